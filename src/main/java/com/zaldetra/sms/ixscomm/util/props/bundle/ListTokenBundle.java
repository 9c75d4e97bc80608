package com.zaldetra.sms.ixscomm.util.props.bundle;

import com.zaldetra.sms.ixscomm.util.props.TokenBundle;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * A bundle of token bundles.  This primarily is used to scan all files
 * matching a pattern
 *
 */
public final class ListTokenBundle extends ListBundle implements TokenBundle {

    /**
     * Create with named bundles
     */
    public ListTokenBundle(String name, List tokenBundles) {
        // Every element must be a TokenBundle, or construction throws IllegalArgumentException.
        super(name, tokenBundles, TokenBundle.class);
    }

    /**
     * Get a set (minus dups) of all <code>tokens</code> in all bundles.
     */
    public Set getUniqueTokens()  {
        startCheckInfiniteLoop();
        try {
            // Insertion order is kept, so tokens follow the bundle order and then their first
            // appearance.
            Set returnSet = new LinkedHashSet();
            for (Iterator iter = getListBundles().iterator();
                    iter.hasNext();) {
                TokenBundle bundle = (TokenBundle) iter.next();
                returnSet.addAll(bundle.getUniqueTokens());
            }
            return returnSet;
        } finally {doneCheckInfiniteLoop();}
    }

    /**
     * Get a complete list of <code>tokens</code> in all bundles.
     * This method will return duplicate tokens -- see
     * {@link #getUniqueTokens()} for a method that returns all
     * unique tokens.
     */
    public List getAllTokens() {
        startCheckInfiniteLoop();
        try {
            // Duplicates within a bundle and across bundles are kept, in bundle order.
            List returnList = new LinkedList();
            for (Iterator iter = getListBundles().iterator();
                    iter.hasNext();) {
                TokenBundle bundle = (TokenBundle) iter.next();
                returnList.addAll(bundle.getAllTokens());
            }
            return returnList;
        } finally {doneCheckInfiniteLoop();}
    }
}
