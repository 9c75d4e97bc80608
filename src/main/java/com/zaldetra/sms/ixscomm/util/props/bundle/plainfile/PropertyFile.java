package com.zaldetra.sms.ixscomm.util.props.bundle.plainfile;

import com.zaldetra.sms.ixscomm.util.collection.HashLinkedMultiMap;
import com.zaldetra.sms.ixscomm.util.collection.MultiMap;
import com.zaldetra.sms.ixscomm.util.encode.Unicode;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectStreamException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * This implementation is able to parse individual lines; lines it doesn't understand are kept as unknown entries.
 * Parsing works a little differently than the java.util.Properties implementation (only in
 * ways that seem appropriate to its consumers, which pretty much take anything they
 * can parse).  Here are some differences:
 * <ul>
 * <li>Anything starting with a # or a @ is a comment</li>
 * <li>Properties require the '=' to be directly after the key (with nothing but optional whitespace or comment markers in between)</li>
 * <li>Line continuation characters (backslashes) that end a line signal that there is another line, with the characters from the next line being included up until finding a line that <em>doesn't</em> end with a '\'</li>
 * </ul>
 * <p>
 * While the parsing here can read in anything, even if it's gibberish, the utility methods always try to make sure
 * that whatever is written can be parsed again (using any code that parses using similar rules, like the Properties
 * implementation or even older utility programs like IxsProperties).
 * </p>
 *
 * @threadsafety This implementation is <em>not</em> guaranteed to be thread-safe.
 */
public class PropertyFile
{
    /**
     * Reads the contents of the(ASCII, unless you escape the Unicode with a
     * '\' followed by 'u'/'U' passed-in file
     * 
     * @param filename
     * The file; if it contains non-US-ASCII chars, you must insulate
     * them with backslash-u
     * @return
     * An in-memory object representing the parsed file
     * @throws IOException
     * Thrown if there is an I/O error reading the file
     */
    public static PropertyFile read(String filename) throws IOException
    {
        return(read(new File(filename)));
    }
    
    /**
     * Parses and returns the ASCII, unless you escape the Unicode with a
     * '\' followed by 'u'/'U', contained in the passed-in reader.
     * Note that this method does <em>NOT</em> close the passed-in reader;
     * it's the caller's responsibility to do that.
     * 
     * @param reader
     * The reader; if it contains non-US-ASCII chars, you must insulate
     * them with backslash-u
     * @return
     * An in-memory object representing the parsed file
     * @throws IOException
     * Thrown if there is an I/O error reading the file
     */
    public static PropertyFile read(Reader reader) throws IOException
    {
        PropertyFile propFile = new PropertyFile();
        propFile.createFromReader(reader);
        return(propFile);
    }
    
    /**
     * Parses and returns the ASCII, unless you escape the Unicode with a
     * '\' followed by 'u'/'U', contained in the passed-in File.
     * @param file
     * The file; if it contains non-US-ASCII chars, you must insulate
     * them with backslash-u
     * @return
     * An in-memory object representing the parsed file
     * @throws IOException
     * Thrown if there is an I/O error reading the file
     */
    public static PropertyFile read(File file) throws IOException
    {
        // The reader is closed on both the success and the failure path. A failure while closing
        // after a read error is swallowed, so the caller sees the original read exception.
        FileReader reader = new FileReader(file);
        try {
            PropertyFile propFile = read(reader);
            reader.close();
            return(propFile);
        } catch(IOException ex) {
            try {
                reader.close();
            } catch(IOException ex2) { }
            throw(ex);
        }
    }
    
    /**
     * Writes the contents to the passed-in destination file
     * @param destFile
     * The File to be written
     * @throws IOException
     * Thrown if there is an error writing the file
     */
    public static void write(File destFile, PropertyFile pFile) throws IOException
    {
        PrintWriter pw = null;
        try {
            // FileWriter writes in the platform default charset. Any existing file is truncated,
            // not appended to.
            pw = new PrintWriter(new BufferedWriter(new FileWriter(destFile)));
            // The text is whatever toString() builds. Every entry, including the last, is followed
            // by a line separator, so a written file always ends with one.
            pw.print(pFile.toString());
            pw.flush();
            if (pw.checkError()) {
                throw(new IOException("Error writing " + destFile));
            }
        
        } finally {
            if (pw != null) {
                pw.close();
            }
        }
    }
    
    // Getters -----------------------------------------------------------------
    
    /**
     * Gets the entries found in the file
     * @return
     * This method returns an unmodifiable List of the entries found in this file
     */
    public List getEntries() { return(Collections.unmodifiableList(entries_)); }
    
    /**
     * Checks the entries in this file to ensure all unique keys.
     * <ul>
     * <li>Any entry that cannot be parsed is considered a parse error</li>
     * </ul>
     * 
     * @return
     * This method returns a ParseResult telling whether there are parse
     * errors.
     */
    public ParseResult getParseResult()
    {
        return(getParseResultDescription().result);
    }
    
    /**
     * Checks the entries in this file to ensure all unique keys.
     * <ul>
     * <li>Any entry that cannot be parsed is considered a parse error</li>
     * </ul>
     * 
     * @return
     * This method returns a ParseResultDescription encapsulting whether there are parse
     * errors.  The possible values are enumerated in the ParseResult enum,
     * as described below.
     */
    public ParseResultDescription getParseResultDescription()
    {
        List entries;
        Set dupKeys;
        
        // Check for any entries that weren't understood
        entries= findEntries(UnknownEntry.class);
        // Unknown entries are checked first and make the whole result ERROR. Duplicate keys and
        // tokens are not reported at all while any unknown entry exists.
        if(entries.size() > 0) {
            return(new ParseResultDescription(ParseResult.ERROR, "contains unknown entries: " + entries));
        }
            
        // Check for duplicate properties (multiple values for the same key)
        dupKeys= findDuplicateKeys();
        if (dupKeys.size() > 0) {
            return(new ParseResultDescription(ParseResult.WARNING, "contains duplicate keys: " + dupKeys));
        }

        // Ensure we don't have duplicate tokens either
        if (getAllTokens().size() != getUniqueTokens().size())
        {
            return(new ParseResultDescription(ParseResult.WARNING, "contains duplicate tokens: " + findDuplicates(getAllTokens())));
        }

        // Everything is kosher
        return(new ParseResultDescription(ParseResult.OK, null));
    }
    
    /**
     * Finds entries of the specified type in the file.
     * 
     * @param filter
     * The Class of Entry you want specifically; note that subclasses are <em>NOT</em>
     * returned by this method.
     * @return
     * A List of Entries in this file that match the type of the specified Class.  May be
     * empty, but not <code>null</code>.
     */
    public List findEntries(Class filter)
    {
        // The filter must be Entry itself or a subclass of it; anything else is rejected before
        // the scan.
        if (!Entry.class.isAssignableFrom(filter)) {
            throw(new IllegalArgumentException( filter + " is not an instance of " + Entry.class ));
        }
        
        List found= new LinkedList();
        Iterator iter= getEntries().iterator();
        while (iter.hasNext()) {
            Entry entry= (Entry) iter.next();
            // This is an exact class match, not instanceof. Asking for Entry.class returns nothing
            // unless plain Entry instances exist.
            if (filter.equals(entry.getClass())) {
                found.add(entry);
            }
        }
        return(found);
    }
    
    /**
     * Finds property keys in the file that appear more than once.
     * 
     * @return
     * A (possibly empty) Set of Strings representing the property keys in this file
     * that appear more than once.
     */
    public Set findDuplicateKeys()
    {
        Set dups= new HashSet();
        Set keys= getPropertyMap().keySet();
        Iterator iter= keys.iterator();
        while(iter.hasNext())
        {
            String key= (String) iter.next();
            // A key appears in the map only because at least one value was added for it, so size()
            // > 1 means the key occurs two or more times.
            Collection values= getPropertyMap().get(key);
            if (values.size() > 1) {
                dups.add(key);
            }
        }
        
        return(dups);
    }
    
    /**
     * Retrieves all the property keys found in this file
     * @return
     * Returns an unmodifiable Set of the property keys in this file.
     * Use getAllPropertyValues() to get all instances of a property.
     */
    public Set getPropertyKeys() { return(Collections.unmodifiableSet(getPropertyMap().keySet())); }

    /**
     * Retrieves all the pragma keys found in this file
     * @return
     * Returns an unmodifiable Set of the pragma keys in this file.
     */
    public Set getPragmaKeys() { return(Collections.unmodifiableSet(getPragmaMap().keySet())); }
    
    /**
     * Retrieves all the property tokens found in this file
     * @return
     * Returns an unmodifiable List of the tokens in this file.  This list
     * will possibly have duplicates if one or more tokens appear more than once.
     * Use getUniqueTokens() to ensure no duplicates
     */
    public List getAllTokens() { return(Collections.unmodifiableList(getTokens())); }
    
    /**
     * Retrieves the unique property tokens found in this file
     * @return
     * Returns a Set of the (unique) tokens in this file.
     */
    public Set getUniqueTokens() { return(new HashSet(getTokens())); }
    
    /**
     * Retrieves the last value specified for the passed-in property key
     * @param key
     * The key we want the property value for
     * @return
     * The last PropertyEntry with the specified key (in this file), or <code>null</code>
     * if there was none.
     */
    public PropertyEntry getPropertyValue(String key) {
        return((PropertyEntry) getPropertyMap().getObject(key)); 
    }
    
    /**
     * Retrieves the all values specified for the passed-in property key
     * @param key
     * The key we want the property values for (in the order they appeared in the file)
     * @return
     * The unmodifiable list of PropertyEntries with the specified key (in this file)
     */
    public List getAllPropertyValues(String key) {
        return(Collections.unmodifiableList((List) getPropertyMap().get(key)));
    }
    
    /**
     * Retrieves the commented property keys that exist in this file
     * @return
     * An unmodifiable set of property keys for which a commented property exists
     * in the file
     */
    public Set getCommentedPropertyKeys() {
        return(Collections.unmodifiableSet(getCommentedPropertyMap().keySet()));
    }
    
    /**
     * Retrieves the commented pragma keys that exist in this file
     * @return
     * An unmodifiable set of pragma keys for which a commented pragma exists
     * in the file
     */
    public Set getCommentedPragmaKeys() {
        return(Collections.unmodifiableSet(getCommentedPragmaMap().keySet()));
    }
    
    /**
     * Retrieves all the commented property tokens found in this file
     * @return
     * Returns an unmodifiable List of the commented tokens in this file.  This list
     * will possibly have duplicates if one or more tokens appear more than once.
     * Use getUniqueCommentedTokens() to ensure no duplicates
     */
    public List getAllCommentedTokens() { return(Collections.unmodifiableList(getCommentedTokens())); }
    
    /**
     * Retrieves the unique commented property tokens found in this file
     * @return
     * Returns a Set of the (unique) commented tokens in this file.
     */
    public Set getUniqueCommentedTokens() { return(new HashSet(getCommentedTokens())); }
    
    /**
     * Retrieves the last commented property found for the passed-in property key
     * @param key
     * The key we want the commented property for
     * @return
     * The last CommentEntry with the specified key (in this file), or <code>null</code>
     * if there was none.  Note that the CommentEntry's contents are a PropertyEntry.
     */
    public CommentEntry getCommentedPropertyValue(String key) {
        return((CommentEntry) getCommentedPropertyMap().getObject(key)); 
    }
    
    /**
     * Retrieves the last commented pragma found for the passed-in pragma key
     * @param key
     * The key we want the commented pragma for
     * @return
     * The last CommentEntry with the specified key (in this file), or <code>null</code>
     * if there was none.  Note that the CommentEntry's contents are a PragmaEntry.
     */
    public CommentEntry getCommentedPragmaValue(String key) {
        return((CommentEntry) getCommentedPragmaMap().getObject(key)); 
    }
    
    /** 
     * Retrieves the last uncommented property value, or if there was none, the last
     * commented property, specified for the passed-in property key
     * @param key
     * The key we want the value for
     * @return
     * The last property (commented or uncommented) with the specified key (in this file)
     */
    public PropertyEntry getValue(String key)
    {
        PropertyEntry value= getPropertyValue(key);
        if (value == null)
        {
            CommentEntry comment= getCommentedPropertyValue(key);
            if (comment != null) {
                // This cast holds because the commented-property map only ever receives
                // CommentEntries whose contents are PropertyEntries. Both addEntry(CommentEntry)
                // and commentLine enforce that.
                value= (PropertyEntry) comment.getContents();    
            }
        }
        return(value);
    }
    
    /**
     * Retrieves the last non-commented pragma found in this file
     * @param key
     * The key we want the pragma entry for
     * @return
     * The last non-commented PragmaEntry with the specified key (in this file),
     * or <code>null</code> if there was none.
     */
    public PragmaEntry getPragmaValue(String key) {
        return((PragmaEntry) pragmas_.getObject(key)); 
    }
    
    // Interface ------------------------------------------------------

    /**
     * Transforms the properties file into a multi-line String; ASCII,
     * unless you have non-US ASCII characters (Unicode) in the file.
     * Note that the Unicode characters take six bytes now; if this String
     * is to be written to a file, it's recommended that you run it through
     * the Unicode deencoder.
     * 
     * @return
     * A String representing this file as it would look once written.
     */
    @Override
    public String toString()
    {
        // The "\r\n" fallback is used only when the line.separator system property is unset.
        // Otherwise output follows the running platform, so the same file can serialize
        // differently on different hosts.
        String entrySeparator= System.getProperty("line.separator", "\r\n");
        
        // 64 chars per entry is only a starting capacity; the buffer grows as needed. For example,
        // 10 entries start at 640.
        StringBuffer buffer= new StringBuffer(getEntries().size() * 64);
        Iterator iter= getEntries().iterator();
        while(iter.hasNext())
        {
            Entry entry= (Entry) iter.next();
            // Each stored line is passed through Unicode.encode, so this output can differ from
            // the text getLine() returns.
            buffer.append(Unicode.encode(entry.getLine().toCharArray(), false));
            buffer.append(entrySeparator);
        }
        
        return(buffer.toString());
    }
    
    /**
     * Provides a verbose dump of this file
     * @return
     * A String representing this file in such a way that the internals can
     * be examined.  This includes the parse break down, the parsed properties
     * and tokens, etc.  Note that this shows the parsed version of the file;
     * any Unicode will have been converted to the actual Unicode.
     */
    public String dump()
    {
        StringBuffer buffer= new StringBuffer(getEntries().size() * 128);
        
        buffer.append("--------output\n");
        buffer.append(toString());
        buffer.append("--------parse breakdown\n");
        Iterator iter= getEntries().iterator();
        while (iter.hasNext())
        {
            Entry entry= (Entry) iter.next();
            buffer.append(entry.dump(""));
        }
        
        buffer.append("--------properties: ");
        buffer.append(getPropertyMap().size());
        buffer.append(" key/values(s)\n");
        dumpMap(buffer, getPropertyMap());
        
        buffer.append("--------commented properties: ");
        buffer.append(getCommentedPropertyMap().size());
        buffer.append(" key/value(s)\n");
        dumpMap(buffer, getCommentedPropertyMap());
        
        buffer.append("--------pragmas: ");
        buffer.append(getPragmaMap().size());
        buffer.append(" key/values(s)\n");
        dumpMap(buffer, getPragmaMap());
        
        buffer.append("--------commented pragmas: ");
        buffer.append(getCommentedPragmaMap().size());
        buffer.append(" key/value(s)\n");
        dumpMap(buffer, getCommentedPragmaMap());
        
        buffer.append("--------tokens: ");
        buffer.append(getTokens().size());
        buffer.append(" values(s)\n");
        dumpList(buffer, getAllTokens());
        
        buffer.append("--------commented tokens: ");
        buffer.append(getAllCommentedTokens().size());
        buffer.append(" value(s)\n");
        dumpList(buffer, getAllCommentedTokens());
        
        return(buffer.toString());
    }
    
    public static void main(String[] arglist) throws IOException, InvalidPropertyFileException
    {
        if (arglist.length > 1)
        {
            System.err.println("Usage:\tPropertyFile [filename]");
            return;
        }
        
        // With no argument the file is read from standard input.
        PropertyFile file= (arglist.length == 1) ? PropertyFile.read(arglist[0]) : PropertyFile.read(new InputStreamReader(System.in));
        ParseResultDescription desc= file.getParseResultDescription();
        System.out.println("file:\t" + desc.result);
        if (desc.description != null) {
            System.out.println("\t" + desc.description);
        }
    }
    
    /**
     * Protected constructor; instances are created through the read methods
     */
    protected PropertyFile() { }
    
    /**
     * Transforms this object into the passed-in file (takes that object's data and copies it into this one).
     * @param file
     * The file whose data we want (copied into) this one.
     */
    protected void become(PropertyFile file)
    {
        // Every index is emptied before re-parsing, so no entry from the previous contents
        // survives in any map or list.
        entries_.clear();
        entries_.ensureCapacity(file.getEntries().size());
        properties_.clear();
        commentedProperties_.clear();
        pragmas_.clear();
        commentedPragmas_.clear();
        tokens_.clear();
        commentedTokens_.clear();
        
        // Entries are re-parsed from their string form rather than shared, so this object ends up
        // with its own Entry instances and indexes rebuilt by the normal add path.
        Iterator iter= file.getEntries().iterator();
        while(iter.hasNext())
        {
            String entry= iter.next().toString();
            parseAndSave(entry);
        }
    }
    
    /**
     * @return This object's key/property (Entry) mapping
     */
    protected HashLinkedMultiMap getPropertyMap() { return(properties_); }

    /**
     * @return This object's key/pragma (Entry) mapping
     */
    protected HashLinkedMultiMap getPragmaMap() { return(pragmas_); }

    /**
     * @return This object's TokenEntrys (List)
     */
    protected List getTokens() { return(tokens_); }
    
    /**
     * @return This object's key/property map of commented properties
     */
    protected MultiMap getCommentedPropertyMap() { return(commentedProperties_); }
    
    /**
     * @return This object's key/pragma map of commented pragmas
     */
    protected MultiMap getCommentedPragmaMap() { return(commentedPragmas_); }
    
    /**
     * @return This object's commented tokens (List)
     */
    protected List getCommentedTokens() { return(commentedTokens_); }

    /**
     * Returns the property key set for both the non-commented and commented maps
     * @return
     * An unmodifiable Set (of Strings)
     */
    protected Set getAllPropertyKeys()
    {
        // This is the union of commented and uncommented keys; a key present in both appears once.
        HashSet keys= new HashSet(getPropertyKeys());
        keys.addAll(getCommentedPropertyKeys());
        return(Collections.unmodifiableSet(keys));
    }
    
    /**
     * Returns the pragma key set for both the non-commented and commented maps
     * @return
     * An unmodifiable Set (of Strings)
     */
    protected Set getAllPragmaKeys()
    {
        HashSet keys= new HashSet(getPragmaKeys());
        keys.addAll(getCommentedPragmaKeys());
        return(Collections.unmodifiableSet(keys));
    }
    
    // Entry Adding ------------------------------------------------------------
    
    /**
     * @see Entry#addTo(PropertyFile)
     */
    void addEntry(Entry parsedEntry) { entries_.add(parsedEntry); }
    
    /**
     * @see Entry#addTo(PropertyFile)
     */
    void addEntry(PropertyEntry parsedEntry)
    {
        // The cast selects the Entry overload; without it the call would resolve back to this
        // method and recurse forever. Every typed overload goes through here first, so entries_
        // always holds every line in file order.
        addEntry((Entry) parsedEntry);
        properties_.add(parsedEntry.getKey(), parsedEntry);
    }
    
    /**
     * @see Entry#addTo(PropertyFile)
     */
    void addEntry(PragmaEntry parsedEntry)
    {
        addEntry((Entry) parsedEntry);
        pragmas_.add(parsedEntry.getKey(), parsedEntry);
    }
    
    /**
     * @see Entry#addTo(PropertyFile)
     */
    void addEntry(TokenEntry parsedEntry)
    {
        addEntry((Entry) parsedEntry);
        tokens_.add(parsedEntry);
    }
    
    /**
     * @see Entry#addTo(PropertyFile)
     */
    void addEntry(CommentEntry parsedEntry)
    {
        addEntry((Entry) parsedEntry);
        Entry contents= parsedEntry.getContents();
        
        if (contents instanceof PropertyEntry)
        {
            String key= ((PropertyEntry) contents).getKey();
            commentedProperties_.add(key, parsedEntry);
        
        } else if (contents instanceof PragmaEntry) {
            String key= ((PragmaEntry) contents).getKey();
            commentedPragmas_.add(key, parsedEntry);
            
        } else if (contents instanceof TokenEntry) {
            commentedTokens_.add(parsedEntry);
        }
    }
    
    // Mutators ----------------------------------------------------------------

    /**
     * Removes any and all lines corresponding to the specified key from this file
     */
    void removeLinesWithKey(String key)
    {
        Object removedProps= properties_.removeAll(key);
        Object removedComts= commentedProperties_.removeAll(key);
        
        Object removedPragmas= pragmas_.removeAll(key);
        Object removedComtsPragmas= commentedPragmas_.removeAll(key);
        
        // The line list is scanned only when some map actually held the key. Tokens carry no key,
        // so token lines are never removed here.
        if (removedProps != null || removedComts != null || removedPragmas != null || removedComtsPragmas != null)
        {
            Iterator iter= entries_.iterator();
            while(iter.hasNext())
            {
                Entry entry= (Entry) iter.next();
                // keyMatches looks inside comments too, so commented lines with this key are
                // removed along with the live ones.
                if (keyMatches(key, entry)) {
                    iter.remove();
                }
            }
        }
    }
    
    /**
     * Comments the line at index.  If the specified index is already a CommentEntry, then
     * nothing is done.
     */
    void commentLine(int index)
    {
        // The index is a position in entries_ (file order) and must be in range, or ArrayList.get
        // throws IndexOutOfBoundsException.
        Entry entry= (Entry) entries_.get(index);
        if (entry instanceof CommentEntry) {
            return;
        }
        
        Entry comment= new CommentEntry(entry);
        String key= null;
        
        if (entry instanceof PropertyEntry) {
            key= ((PropertyEntry) entry).getKey();
            // The live entry leaves the uncommented index before the comment is indexed. getValue
            // then falls back to the last commented value for this key if no other live value
            // remains.
            properties_.remove(key, entry);
            // A null key still gets its line commented in entries_, but it is not added to the
            // commented map.
            if (key != null) {
                commentedProperties_.add(key, comment);
            }
            
        } else if (entry instanceof PragmaEntry) {
            key= ((PragmaEntry) entry).getKey();
            pragmas_.remove(key, entry);
            if (key != null) {
                commentedPragmas_.add(key, comment);
            }
            
        } else if (entry instanceof TokenEntry) {
            tokens_.remove(entry);
            commentedTokens_.add(comment);
        }
        
        // The entry is replaced at the same index so line order, and therefore the written file,
        // keeps its layout.
        entries_.remove(index);
        entries_.add(index, comment);
    }
    
    /**
     * Uncomments the line at index.  If the specified index is <em>not</em> a CommentEntry,
     * then nothing is done.
     */
    void uncommentLine(int index)
    {
        Entry entry= (Entry) entries_.get(index);
        if (!(entry instanceof CommentEntry)) {
            return;
        }
        
        // This mirrors commentLine: the wrapped entry moves from the commented index back to the
        // live one and takes the comment's place in entries_.
        Entry contents= ((CommentEntry) entry).getContents();
        String key= null;
        
        if (contents instanceof PropertyEntry) {
            key= ((PropertyEntry) contents).getKey();
            commentedProperties_.remove(key, entry);
            if (key != null) {
                properties_.add(key, contents);
            }
            
        } else if (contents instanceof PragmaEntry) {
            key= ((PragmaEntry) contents).getKey();
            commentedPragmas_.remove(key, entry);
            if (key != null) {
                pragmas_.add(key, contents);
            }
            
        } else if (contents instanceof TokenEntry) {
            commentedTokens_.remove(entry);
            tokens_.add(contents);
        }
        
        entries_.remove(index);
        // The original wrapped object is restored, not a copy, so uncommenting a line that
        // commentLine produced yields the very entry that was commented.
        entries_.add(index, contents);
    }
    
    // Private Methods ---------------------------------------------------------
    
    /**
     * Returns <code>true</code> if the specified entry matches the passed-in key
     */
    private boolean keyMatches(String key, Entry entry)
    {
        if (entry instanceof PropertyEntry)
        {
            PropertyEntry pLine= (PropertyEntry) entry;
            return(pLine.getKey().equals(key));
            
        } else if (entry instanceof PragmaEntry) {
            PragmaEntry pLine= (PragmaEntry) entry;
            return(pLine.getKey().equals(key));
            
        } else if (entry instanceof CommentEntry) {
            // In the case of comments, check to see if it's a commented property and get the key, if possible
            return(keyMatches(key, ((CommentEntry) entry).getContents()));
        }
        
        return(false);
    }
    
    /**
     * Does the actual parsing and calls the entry's addTo to add the appropriate parsed category
     */
    private void parseAndSave(String entry)
    {
        // Entry.parse picks the entry type, and addTo dispatches back to the addEntry overload for
        // that type. Overloads are chosen by static type, which is why each subclass supplies its
        // own addTo.
        Entry parsedEntry= Entry.parse(entry);
        parsedEntry.addTo(this);
    }
    
    /**
     * Helper method for the read methods
     */
    private void createFromReader(Reader reader) throws IOException
    {
        // An existing BufferedReader is reused rather than wrapped a second time.
        BufferedReader buffer= (reader instanceof BufferedReader) ? (BufferedReader) reader : new BufferedReader(reader);
        String entry;
        boolean multientry= false;
        StringBuffer fullLine= new StringBuffer();
        
        for (;;)
        {
            // readLine strips the line terminator, which is why the break has to be put back below
            // for continued lines.
            entry= buffer.readLine();
            if (entry == null) {
                break;
            }
            
            fullLine.append(entry);
            int len= entry.length();
            // Only a backslash as the very last character continues a line. An empty line never
            // continues, and a backslash followed by a trailing space does not count.
            multientry= (len > 0) ? entry.charAt(len-1) == CONTINUATION : false;

            if (multientry) {
                // The backslash is kept and a "\n" is appended, so a continued entry is stored as
                // "a\\\nb". TokenEntry's pattern relies on exactly this backslash-newline pair.
                fullLine.append("\n"); // put back line break
                continue;
            
            } else {
                parseAndSave(fullLine.toString());
                fullLine.setLength(0);
            }
        }
        
        // If input ends on a continuation line, the pending text, still ending in a backslash and
        // "\n", is parsed as one last entry instead of being dropped.
        if (multientry) {
            parseAndSave(fullLine.toString());
        }
        
        // make sure this object is never empty
        if (getEntries().isEmpty()) {
            // Empty input yields one BlankEntry, so entry-based operations never see an empty
            // file.
            addEntry(new BlankEntry());
        }
    }
    
    /**
     * Helper method for the dump()
     */
    private void dumpMap(StringBuffer buffer, MultiMap map)
    {
        Iterator keyIter= map.keySet().iterator();
        while(keyIter.hasNext())
        {
            String key= (String) keyIter.next();
            Collection values= map.get(key);
            
            buffer.append(key);
            buffer.append("\t");
            buffer.append(values.size());
            buffer.append(" value(s)\n");
            
            Iterator valueIter= values.iterator();
            while(valueIter.hasNext())
            {
                buffer.append("\t");
                buffer.append(valueIter.next());
                buffer.append("\n");
            }
        }
    }
    
    /**
     * Helper method for the dump()
     */
    private void dumpList(StringBuffer buffer, List list)
    {
        Iterator iter= list.iterator();
        while(iter.hasNext())
        {
            buffer.append(iter.next());
            buffer.append("\n");
        }
    }
    
    /**
     * Returns the duplicates (as a Set) for the passed-in List.
     * @param list
     * A List of objects, any of which may or may not be duplicated
     * @return
     * A (possibly empty) set of duplicates in the passed-in List
     */
    private Set findDuplicates(List list)
    {
        // Each duplicated value is reported once, however many times it occurs. For example, [a,
        // b, a, a] gives {a}.
        Set seen= new HashSet();
        Set dups= new HashSet();
        Iterator iter= list.iterator();
        while (iter.hasNext())
        {
            Object x= iter.next();
            if (seen.contains(x)) {
                dups.add(x);
            } else {
                seen.add(x);
            }
        }
        
        return(dups);
    }
    
    // Data Members ------------------------------------------------------------
    
    private ArrayList entries_= new ArrayList(); // each Entry object
    private HashLinkedMultiMap properties_= new HashLinkedMultiMap(); // String (key) / PropertyEntry mapping
    
    private HashLinkedMultiMap pragmas_= new HashLinkedMultiMap(); // String (key) / PragmaEntry mapping
    private List tokens_= new LinkedList(); // of TokenEntry objects
    
    private MultiMap commentedProperties_= new HashLinkedMultiMap(); // String (key) / CommentEntry (of a property) mapping
    private MultiMap commentedPragmas_= new HashLinkedMultiMap(); // String (key) / CommentEntry (of a pragma) mapping
    private List commentedTokens_= new LinkedList(); // of CommentEntry objects wrapping tokens
    
    /**
     * A line ending in this character continues onto the next line.
     */
    private static final char CONTINUATION= '\\'; // identifies a line continuation
    
    // Public Subclasses ---------------------------------------------------
    
    /**
     * Enumerated result values for parsing this file.  Note that this class properly
     * implements Java serialization.
     */
    static public final class ParseResult implements Serializable
    {
        /**
         * These are the only instances created here; the constructor is private and readResolve
         * maps deserialized copies back onto them, so == works for values read from a stream.
         */
        public static final ParseResult OK= new ParseResult("OK");
        public static final ParseResult WARNING= new ParseResult("WARNING"); // has duplicates, but not fatal
        public static final ParseResult ERROR= new ParseResult("ERROR"); // fatal (we can't understand the file)
        
        private String value_;
        
        /**
         * Returns <code>true</code> if the passed-in object is a ParseResult with the same value.
         */
        @Override
        public boolean equals(Object obj)
        {
            if (obj == this) {
                return(true);
            }
            if (!(obj instanceof ParseResult)) {
                return(false);
            }
            
            // after deserialization we may not have the same instances, so compare the values
            return(((ParseResult) obj).value_.equals(value_));
        }
        
        @Override
        public int hashCode() { return(value_.hashCode()); }
        
        @Override
        public String toString() { return(value_); }
        
        private ParseResult(String value) { value_= value; }
        
        /**
         * Correctly handles Java serialization
         */
        private Object readResolve() throws ObjectStreamException
        {
            // determine which enum instance to return so we don't get duplicates when we deserialize
            if (value_.equals(OK.value_)) {
                return(OK);
            }
            if (value_.equals(WARNING.value_)) {
                return(WARNING);
            }
            return(ERROR);
        }
    }
    
    /**
     * This just encapsulates a ParseResult and a reason String describing it
     */
    static public final class ParseResultDescription
    {
        public final ParseResult result;
        /**
         * This is null only for OK; WARNING and ERROR always carry text naming the offending keys,
         * tokens or entries.
         */
        public final String description; // may be null
        
        protected ParseResultDescription(ParseResult result, String description)
        {
            this.result= result;
            this.description= description;
        }
    }
}
