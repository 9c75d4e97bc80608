package com.zaldetra.sms.ixscomm.util.props.bundle.plainfile;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A TokenEntry basically just wraps one or more File tokens.
 * Note that instances of this class are immutable.
 * 
 * @threadsafety Instances of this class are immutable, and therefore thread-safe.
 */
public class TokenEntry extends Entry
{
    public TokenEntry() { }
    
    public TokenEntry(TokenEntry entry)
    {
        // The copy shares the same line string, which is immutable, so no defensive copy is
        // needed.
        line_= entry.getLine();
    }

    /**
     * Initializes this Entry from the specified String.
     * @param line
     * The token String from which this object should be created; must not be <code>null</code>.
     * @throws LineException
     * Thrown if the line couldn't be used to create an TokenEntry
     */
    public TokenEntry(String line) throws LineException
    {
        // The constructor throws on null or non-matching input. createTokenEntry returns null in
        // both cases, so callers can probe without exceptions.
        if (line == null) {
            throw(new IllegalArgumentException("line cannot be null"));
        }

        Matcher matcher= PATTERN.matcher(line);
        if (!matcher.matches()) {
            throw(new LineException("failed regex", line));
        }

        line_= line;
    }
    
    // Static Constructors ---------------------------------------------------
    
    /**
     * Attempts to create an TokenEntry from the passed-in String 
     * @param line
     * The token String from which this object should be created (which may
     * span multiple lines)
     * @return
     * Returns an TokenEntry object created from the passed-in String, or
     * <code>null</code> if this String couldn't be used to create a TokenEntry
     */
    public static TokenEntry createTokenEntry(String line)
    {
        if (line == null) {
            return(null);
        }

        Matcher matcher= PATTERN.matcher(line);
        if (!matcher.matches()) {
            return(null);
        }

        TokenEntry retval= new TokenEntry();
        // The line is assigned directly, since it has already matched PATTERN just above.
        retval.line_= line;
        return(retval);
    }
            
    // Getters ------------------------------------------------------------------------
    
    /**
     * @see Entry#getLine()
     */
    @Override
    public String getLine() { return(line_); }
    
    /**
     * Returns the token as a single line; that is, all newlines are removed.
     * This method does <em>not</em> encode or unencode the token; however,
     * it does collapse to a single line (no embedded newlines).
     * 
     * @return Returns the token.
     */
    public String getToken() { return(collapseToSingleLine(getLine()).trim()); }
    
    // Conversions -------------------------------------------------------------------
    
    @Override
    protected Object createClone()
    {
        return(new TokenEntry(this));
    }
    
    // Overrides ---------------------------------------------------------------------
    
    /**
     * @return
     * Overridden to return true if the tokens of this and the passed-in TokenEntry (or an
     * object of a subclass) are the same.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof TokenEntry)) {
            return(false);
        }
        
        TokenEntry other= (TokenEntry) obj;
        return(getToken().equals(other.getToken()));
    }
    
    /**
     * @return
     * Overridden to stay consistent with equals (based on the token).
     */
    @Override
    public int hashCode()
    {
        return(getToken().hashCode());
    }
    
    // Package Methods --------------------------------------------------
    
    /**
     * @see Entry#addTo(PropertyFile)
     */
    @Override
    void addTo(PropertyFile file) { file.addEntry(this); }
    
    // Private Data Members --------------------------------------------------------
    
    private String line_;
    
    private static final String TOKEN= "[\\p{Graph}&&[^#@\\\\=]]+(?:(?:\\\\\\n)[\\p{Graph}&&[^#@\\\\=]]*)*";
    
    /**
     * This is how we break a line into parts
     */
    private static final Pattern PATTERN= Pattern.compile(
            "^(?:\\s*(?:\\\\\\n)?)*(" + TOKEN + ")(?:\\s*(?:\\\\\\n)?)*$",
            Pattern.MULTILINE | Pattern.DOTALL);
}
