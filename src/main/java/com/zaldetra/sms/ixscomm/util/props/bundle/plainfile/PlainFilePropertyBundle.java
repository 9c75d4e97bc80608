package com.zaldetra.sms.ixscomm.util.props.bundle.plainfile;

import com.zaldetra.sms.ixscomm.util.encode.Unicode;
import com.zaldetra.sms.ixscomm.util.props.Property;
import com.zaldetra.sms.ixscomm.util.props.PropertyBundle;
import com.zaldetra.sms.ixscomm.util.props.PropertyPersistException;
import com.zaldetra.sms.ixscomm.util.props.PropertyResetException;
import com.zaldetra.sms.ixscomm.util.props.SimpleProperty;
import com.zaldetra.sms.ixscomm.util.props.TokenBundle;
import com.zaldetra.sms.ixscomm.util.regex.Patterns;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlainFilePropertyBundle implements PropertyBundle, TokenBundle, Comparable {
    /**
     * The file is parsed here, so any IOException from reading it fails construction.
     */
    public PlainFilePropertyBundle(File file) throws IOException {
        if (file == null) {
            throw new NullPointerException("file may not be null.");
        } else {
            this.propertyFile_ = PropertyFile.read(file);
            this.file_ = file;
            PragmaEntry nameEntry = this.propertyFile_.getPragmaValue("name");
            this.bundleName_ = nameEntry != null ? nameEntry.getValue() : this.file_.getName();
        }
    }

    public Property get(String key) {
        // Locking keeps a concurrent reset or setPersist from swapping or editing the parsed file
        // during the lookup.
        synchronized(this.fileLock_) {
            PropertyEntry entry = this.propertyFile_.getPropertyValue(key);
            // The collapsed value is passed through Unicode.decode. An absent key yields null, not
            // an exception.
            return entry != null ? new SimpleProperty(key, Unicode.decode(entry.getCollapsedValue()), this.bundleName_) : null;
        }
    }

    public List getAllTokens() {
        LinkedList list = new LinkedList();
        // Only the token text is copied out, in the order the parsed file returns it.
        Iterator iter = this.propertyFile_.getAllTokens().iterator();

        while (iter.hasNext()) {
            TokenEntry token = (TokenEntry) iter.next();
            list.add(token.getToken());
        }

        return list;
    }

    public Set getUniqueTokens() {
        // A LinkedHashSet keeps first-seen order, and a token string that occurs twice appears
        // once.
        LinkedHashSet set = new LinkedHashSet();
        Iterator iter = this.propertyFile_.getUniqueTokens().iterator();

        while (iter.hasNext()) {
            TokenEntry token = (TokenEntry) iter.next();
            set.add(token.getToken());
        }

        return set;
    }

    public void setPersist(String key, String value) throws UnsupportedOperationException, PropertyPersistException {
        if (key == null) {
            throw new NullPointerException("key may not be null. value=" + value);
        } else if (value == null) {
            throw new NullPointerException("value may not be null.  consider remove instead.  key=" + key);
        } else if (!this.file_.canWrite()) {
            throw new UnsupportedOperationException("No write permisssion for file " + this.file_.getPath());
        } else {
            synchronized(this.fileLock_) {
                PropertyEntry entry = this.propertyFile_.getPropertyValue(key);
                if (entry != null) {
                    // An existing entry is edited in place. A new key goes through addEntry
                    // instead.
                    entry.setValue(value);
                } else {
                    try {
                        entry = new PropertyEntry(key, value);
                        this.propertyFile_.addEntry(entry);
                    } catch (LineException e) {
                        // Raised when the PropertyEntry constructor rejects the key or value.
                        throw new PropertyPersistException("Could not create a new property entry for key " + key + "` value=" + value, e);
                    }
                }

                try {
                    // The whole parsed file is rewritten on each call. If the write fails, the
                    // in-memory change stays visible to readers until reset rereads the disk.
                    PropertyFile.write(this.file_, this.propertyFile_);
                } catch (IOException e) {
                    throw new PropertyPersistException("Could not write to property file " + this.file_.getPath(), e);
                }
            }
        }
    }

    public void reset() throws PropertyResetException {
        synchronized(this.fileLock_) {
            try {
                // Reading into a local first means a failed read leaves the previous content in
                // place.
                PropertyFile file = PropertyFile.read(this.file_);
                this.propertyFile_ = file;
            } catch (IOException e) {
                throw new PropertyResetException("Could not refresh bundle " + this.bundleName_, e);
            }
        }
    }

    public String getName() {
        return this.bundleName_;
    }

    public int getWeight() {
        PragmaEntry pe = this.propertyFile_.getPragmaValue("weight");

        try {
            if (pe == null) {
                return 50;
            } else {
                // Values are clamped to 0..100, so 150 becomes 100 and -3 becomes 0. A non-numeric
                // value such as abc throws NumberFormatException, which is caught below and gives
                // 50.
                int i = Integer.parseInt(pe.getValue());
                if (i > 100) {
                    i = 100;
                } else if (i < 0) {
                    i = 0;
                }

                return i;
            }
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Could not parse wieght pragma value " + pe + " from bundle " + this.file_.getName() + ". Defaulting to 50.", e);
            return 50;
        }
    }

    public String getFileAbsolutePath() {
        return this.file_.getAbsolutePath();
    }

    public Set getKeys() {
        // The keys are copied, so changing the returned set does not alter the bundle.
        return new LinkedHashSet(this.propertyFile_.getPropertyKeys());
    }

    public List getAll(Pattern p) {
        if (p == null) {
            return Collections.EMPTY_LIST;
        } else {
            // One matcher is reused for every key through reset. matches requires the whole key to
            // fit the pattern.
            Matcher m = p.matcher("");
            Set keys = this.getKeys();
            LinkedList matches = new LinkedList();
            Iterator i = keys.iterator();

            while (i.hasNext()) {
                String key = (String) i.next();
                m.reset(key);
                if (m.matches()) {
                    PropertyEntry pe = this.propertyFile_.getPropertyValue(key);
                    // Keys whose lookup returns null are skipped, because this loop runs without
                    // the lock.
                    if (pe != null) {
                        matches.add(new SimpleProperty(key, Unicode.decode(pe.getCollapsedValue()), this.bundleName_));
                    }
                }
            }

            return matches;
        }
    }

    public boolean canPersist() {
        return this.file_.canWrite();
    }

    public int compareTo(Object o) {
        if (o == this) {
            return 0;
        } else {
            // Comparing with anything other than a PlainFilePropertyBundle throws
            // ClassCastException.
            PlainFilePropertyBundle bundle = (PlainFilePropertyBundle) o;
            int thisWeight = this.getWeight();
            int otherWeight = bundle.getWeight();
            // The difference is taken as other minus this, so heavier bundles sort first: weights
            // 80 and 50 give -30, which puts the 80 bundle ahead.
            int diff = otherWeight - thisWeight;
            if (diff != 0) {
                return diff;
            } else {
                diff = this.bundleName_.compareTo(bundle.bundleName_);
                if (diff != 0) {
                    return diff;
                } else {
                    // Ties fall back to the file name ignoring case, then to fewer backslash
                    // separators, then to the absolute path.
                    diff = this.file_.getName().toLowerCase().compareTo(bundle.file_.getName().toLowerCase());
                    if (diff != 0) {
                        return diff;
                    } else {
                        int thisNumDirs = countDirectoryLevels(this.file_);
                        int otherNumDirs = countDirectoryLevels(bundle.file_);
                        diff = thisNumDirs - otherNumDirs;
                        return diff != 0 ? diff : this.file_.getAbsoluteFile().compareTo(bundle.file_.getAbsoluteFile());
                    }
                }
            }
        }
    }

    public String toString() {
        StringBuffer buff = new StringBuffer(64);
        buff.append(PlainFilePropertyBundle.class.getName());
        buff.append("(bundleName=");
        buff.append(this.bundleName_);
        buff.append(",file=");
        buff.append(this.file_);
        buff.append(", propertyFile");
        buff.append(this.propertyFile_);
        buff.append(")");
        return buff.toString();
    }

    // Counts the backslash separators in the absolute path
    private static int countDirectoryLevels(File file) {
        Matcher m = Patterns.BACKSLASH.matcher(file.getAbsolutePath());

        int numDirs;
        // Each find moves past one match, so numDirs ends as the match count. A path with no
        // backslash gives 0.
        for (numDirs = 0; m.find(); ++numDirs) {
        }

        return numDirs;
    }

    /**
     * This field is not final because reset replaces it with a fresh parse.
     */
    private PropertyFile propertyFile_;
    private final File file_;
    /**
     * Guards propertyFile_ in get, setPersist and reset.
     */
    private final Object fileLock_ = new Object();
    private final String bundleName_;
    private static final Logger LOGGER = Logger.getLogger(PlainFilePropertyBundle.class.getName());
}
