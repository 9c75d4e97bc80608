/*
 * Combines an ordered list of PropertyBundle instances into one PropertyBundle. Lookups return the
 * first bundle's match, so earlier bundles override later ones, while keys and pattern matches are
 * merged from all of them. A write goes to the bundle that already holds the key, or else to the
 * first bundle that can persist. Every delegating method wraps its work in startCheckInfiniteLoop
 * and doneCheckInfiniteLoop from ListBundle. A bundle that contains itself, directly or
 * indirectly, then fails with IllegalStateException instead of recursing forever.
 */
package com.zaldetra.sms.ixscomm.util.props.bundle;

import com.zaldetra.sms.ixscomm.util.props.Property;
import com.zaldetra.sms.ixscomm.util.props.PropertyBundle;
import com.zaldetra.sms.ixscomm.util.props.PropertyPersistException;
import com.zaldetra.sms.ixscomm.util.props.PropertyResetException;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * A bundle of bundles.  This primarily is used to implement the scheme
 * match-sdk-customer-property provider, default
 * file-sdk-customer-property-value.
 *
 */
public final class ListPropertyBundle  extends ListBundle implements PropertyBundle {

    private static final Logger LOGGER = Logger.getLogger(ListPropertyBundle.class.getName());

    /**
     * Create with named bundles
     */
    public ListPropertyBundle(String name, List propertyBundles) {
        // Passing PropertyBundle.class makes ListBundle reject any element that is not a
        // PropertyBundle with IllegalArgumentException; a null list becomes an empty one.
        super(name, propertyBundles, PropertyBundle.class);
    }

    /** {@inheritDoc} */
    public Property get(String key) {
        // Marks this bundle as active on the current thread, so a nested bundle that leads back
        // here throws at once; the finally clears the mark even when a nested bundle throws.
        startCheckInfiniteLoop();
        try {
            for (Iterator i = getListBundles().iterator();
                 i.hasNext();) {
                PropertyBundle bundle = (PropertyBundle) i.next();
                // The first non-null hit wins: if bundles A and B both define "port", A's property
                // is returned and B is never asked.
                Property p = bundle.get(key);
                if (p != null) {
                    return p;
                }
            }
            // Reached when no bundle has the key, including when the list is empty.
            return null;
        } finally {doneCheckInfiniteLoop();}
    }

    /** {@inheritDoc} */
    public void setPersist(String key, String value)
    throws UnsupportedOperationException,
    PropertyPersistException {
        // Checked before the loop guard so that an empty list fails with a message naming the key
        // and value.
        if (getListBundles().isEmpty()) {
            throw new UnsupportedOperationException(
                    "No bundles to set with." +
                            " key=" + key +
                            ", value=" + value);
        }

        startCheckInfiniteLoop();
        try {
            for (Iterator i = getListBundles().iterator();
                 i.hasNext();) {
                PropertyBundle pb = (PropertyBundle) i.next();
                Property p = pb.get(key);

                // If the property exists in this bundle,
                // but the value is the same, return
                if (p != null) {
                    // Values are equal when both are null or when equals holds either way round;
                    // equal values skip the write, so an unchanged value is not persisted again.
                    if (value == null
                            && p.getValue() == null) {
                        return;
                    }
                    if (value != null && value.equals(p.getValue())) {
                        return;
                    }
                    if (p.getValue() != null && p.getValue().equals(value)) {
                        return;
                    }

                    // The key/value pair exists in this bundle,
                    // update it
                    pb.setPersist(key, value);
                    // Stops at the first bundle that holds the key, the same bundle get reads
                    // from, even if a later bundle also defines it.
                    return;
                }
            }

            // We couldn't find the bundle, we will set
            // in any bundle that allows us to persist
            // data
            for (Iterator i = getListBundles().iterator();
                 i.hasNext();) {
                PropertyBundle pb = (PropertyBundle) i.next();
                // Fallback for a new key: it is stored in the first bundle in list order that
                // reports canPersist; if none does, the method returns without storing anything.
                if (pb.canPersist()) {
                    pb.setPersist(key, value);
                    return;
                }
            }
        } finally {doneCheckInfiniteLoop();}
    }

    /** {@inheritDoc} */
    public void reset() throws PropertyResetException  {
        // Resets run in list order; a bundle that throws UnsupportedOperationException is logged
        // and skipped, but a PropertyResetException propagates and the remaining bundles are not
        // reset.
        startCheckInfiniteLoop();
        try {
            for (Iterator i = getListBundles().iterator();
                 i.hasNext();) {
                PropertyBundle pb = (PropertyBundle) i.next();

                // Try/catch an UnsupportedOperationException just in
                // case the PropertyBundle does not support reset
                try {
                    pb.reset();
                } catch (UnsupportedOperationException e) {
                    LOGGER.log(Level.INFO, "Property bundle does not support reset."
                            + "  pb=" + pb.getName(), e);
                }
            }
        } finally {doneCheckInfiniteLoop();}
    }

    /** {@inheritDoc} */
    public Set getKeys() {
        startCheckInfiniteLoop();
        try {
            // LinkedHashSet keeps the keys in the order they are first seen across bundles and
            // drops keys that several bundles share.
            Set returnList = new LinkedHashSet();
            for (Iterator i = getListBundles().iterator();
                 i.hasNext();) {
                PropertyBundle pb = (PropertyBundle) i.next();
                returnList.addAll(pb.getKeys());
            }
            return returnList;
        } finally {doneCheckInfiniteLoop();}
    }

    /** {@inheritDoc} */
    public List getAll(Pattern p) {
        startCheckInfiniteLoop();
        try {
            // Matches from each bundle are appended in bundle order without removing duplicates.
            List returnList = new LinkedList();
            for (Iterator i = getListBundles().iterator();
                 i.hasNext();) {
                PropertyBundle pb = (PropertyBundle) i.next();
                returnList.addAll(pb.getAll(p));
            }
            // An empty result is reported as null rather than as an empty list.
            return returnList.isEmpty() ? null : returnList;
        } finally {doneCheckInfiniteLoop();}
    }

    /** {@inheritDoc} */
    public boolean canPersist() {
        // True exactly when setPersist's fallback loop would find a bundle to store a new key in.
        startCheckInfiniteLoop();
        try {
            for (Iterator i = getListBundles().iterator();
                 i.hasNext();) {
                PropertyBundle pb = (PropertyBundle) i.next();
                if (pb.canPersist()) {
                    return true;
                }
            }
            return false;
        } finally {doneCheckInfiniteLoop();}
    }

    /**
     * Get all the nested PropertyBundle's.
     *
     * @return An unmodifiable view of the PropertyBundle's
     */
    public List getBundles() {
        // Read-only view of the copy ListBundle made at construction, so callers cannot add or
        // remove nested bundles.
        return Collections.unmodifiableList(getListBundles());
    }
}
