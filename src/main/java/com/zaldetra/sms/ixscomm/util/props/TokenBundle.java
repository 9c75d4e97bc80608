package com.zaldetra.sms.ixscomm.util.props;

import java.util.List;
import java.util.Set;

/**
 * Interface to signal a Bundle that has token values in it. This interface provides 
 * methods to get those values.
 */
public interface TokenBundle {

    /**
     * Gets all tokens of this bundle.
     *
     * @return A List of tokens. Will not return null.
     */
    public List getAllTokens();

    /**
     * Convenience method for retrieving tokens w/o value.  This does not
     * repeat tokens just because a value is found.
     * 
     * @return A Set of Strings containing tokens. Will not return null.
     *
     * @see #getAllTokens()
     */
    public Set getUniqueTokens();

}
