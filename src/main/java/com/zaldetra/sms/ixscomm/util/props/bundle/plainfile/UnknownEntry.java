package com.zaldetra.sms.ixscomm.util.props.bundle.plainfile;

/**
 * An UnknownEntry represents a line in a file given to this parser that it could not parse.
 * 
 * @threadsafety Instances of this class are immutable, and therefore thread-safe.
 */
public class UnknownEntry extends Entry
{
    /**
     * Copy constructor
     */
    public UnknownEntry(UnknownEntry line)
    {
        // The copy takes the same line string as-is.
        this(line.getLine());
    }
    
    /**
     * The single-line parsing constructor
     * @param line
     * The line parsed from the file
     */
    public UnknownEntry(String line)
    {
        // No validation is done; the line is kept verbatim, so toString() reproduces unparsable
        // text.
        line_= line;
    }

    // Getters ------------------------------------------------------------------------
    
    /**
     * @see Entry#getLine()
     */
    @Override
    public String getLine() { return(line_); }
    
    // Overrides ---------------------------------------------------------------------
    
    @Override
    protected Object createClone()
    {
        return(new UnknownEntry(this));
    }
    
    // Package Methods -------------------------------------------------------------------------
    
    /**
     * @see Entry#addTo(PropertyFile)
     */
    @Override
    void addTo(PropertyFile file) { file.addEntry(this); }
    
    // Data Members -------------------------------------------------------------------------
    
    String line_;
}
