package com.zaldetra.sms.ixscomm.util.props.bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A bundle of bundles of different Class-types.  This primarily
 * is used to collect PropertyBundle's and TokenBundle's, where a
 * PropertyBundle can contain several different bundle implementations.
 *
 */
abstract class ListBundle {

    /**
     * The bundle list is copied at construction and every element is checked against
     * restrictedBy_, so it only ever holds instances of that type.
     */
    final private String name_;
    final private List   bundles_;
    final private Class  restrictedBy_;

    public String getName() {
        return name_;
    }

    /** {@inheritDoc} */
    public String toString() {
        // Guarded because printing the nested bundles would recurse forever if this bundle
        // contained itself.
        startCheckInfiniteLoop();
        try {
            StringBuffer buff = new StringBuffer(64);
            buff.append(ListBundle.class.getName());
            buff.append("(name=");
            buff.append(getName());
            buff.append("(restrictedBy=");
            buff.append(restrictedBy_.getName());
            buff.append(", bundles=");
            buff.append(getListBundles());
            buff.append(")");
            return buff.toString();
        } finally {doneCheckInfiniteLoop();}
    }

    /**
     * Create with named bundles
     */
    protected ListBundle(String name, List bundles, Class restrictedBy) {

        // A null name or a null class is rejected. A null bundle list is treated as empty.
        if (name == null) {
            throw new NullPointerException("Must pass a name.");
        }
        name_ = name;

        if (restrictedBy == null) {
            throw new NullPointerException("Must pass a class.");
        }
        restrictedBy_ = restrictedBy;

        if (bundles == null) {
            bundles = Collections.EMPTY_LIST;
        }
        // The copy means later changes to the caller's list do not affect this bundle.
        bundles_ = new ArrayList(bundles);

        // Validate that each bundle is instance of restrictedBy_
        for (Iterator iter = bundles_.iterator();
                iter.hasNext();) {
            // isInstance is false for null, so null elements are rejected as well.
            if (!restrictedBy_.isInstance(iter.next())) {
                throw new IllegalArgumentException(
                        "Property bundles must contain "
                        + restrictedBy_.getName()
                        + " only.  bundles="
                        + bundles_);
            }
        }
    }

    /**
     * Get all the nested bundles
     * @return the internal list of all bundles
     */
    protected List getListBundles() {
        return bundles_;
    }

    /**
     * Thread local variable to store a set of currently checked objects.
     * Every thread has its own set
     */
    transient private final ThreadLocal infiniteCheck_ = new ThreadLocal() {
        // Each thread gets its own set, so concurrent calls on the same bundle from different
        // threads do not trip the check.
        public Object initialValue() {
            return new HashSet(2);
        }
    };

    /**
     * This object is being called.  If we end up calling it again, throw
     * an error.  This check should not be used at all in normal cases,
     * but should be used in the case when a ListPropertyBundle contains
     * itself (directly or indirectly).
     */
    protected void startCheckInfiniteLoop() throws IllegalStateException {
        // Set.add returns false when this bundle is already present, meaning the call is nested
        // inside another on the same bundle in the same thread. Every start must be paired with a
        // done in a finally block, or later calls on this thread will throw.
        if (!((Set) infiniteCheck_.get()).add(this)) {
            throw new IllegalStateException("ListBundle should not" +
                    " contain itself.  We have recalled ourself.");
        }
    }

    /**
     * Mark that we are done with this object.
     */
    protected void doneCheckInfiniteLoop() {
        ((Set) infiniteCheck_.get()).remove(this);
    }
}
