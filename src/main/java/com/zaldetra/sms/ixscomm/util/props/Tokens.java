package com.zaldetra.sms.ixscomm.util.props;

import com.zaldetra.sms.ixscomm.util.io.FileHelper;
import com.zaldetra.sms.ixscomm.util.props.bundle.ListTokenBundle;
import com.zaldetra.sms.ixscomm.util.props.bundle.plainfile.PlainFilePropertyBundle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * Token queries.  Tokens are matched pairs of %<string>% strings.  This class
 * handles all token-related functionality in the property framework.
 * <p>
 * Examples of tokens:
 * <ul>
 *      <li>%a%
 *      <li>%    %
 *      <li>%.%
 *      <li>%&%
 * </ul>
 * <p>
 * Examples of non-tokens:
 * <ul>
 *      <li>%
 *      <li>%%
 *      <li>%%%
 *      <li>%%%%
 *      <li>(blank line)
 *      <li>(null pointer)
 * </ul>
 *
 * <p>This class is a singleton.  Use {@link #getInstance()} to get the static reference.
 * </p>
 * <p>
 * This class can be used as a command line tool.  Use the following command:
 * <pre>
 *      java com.zaldetra.sms.ixscomm.util.props.Tokens &lt;filename&gt;
 * </pre>
 * This will dump the set of all unique tokens found in files with that
 * name to standard out.
 * </p>
 * <p>
 * It is necessary for this class to interact with the plain file property file
 * parser.  This is needed to preserve the integrity of values (ie, a normal
 * <code>Properties</code> load will collapse all lines in a multi-line value).
 * </p>
 *
 */
public class Tokens {
    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    private static final Tokens INSTANCE = new Tokens();
    private static final String CLASS_NAME = Tokens.class.getName();
    private static final Logger LOGGER = Logger.getLogger(CLASS_NAME);

    /**
     * Get singleton instance.
     * @return singleton instance
     */
    public static final Tokens getInstance() {
        return INSTANCE;
    }

    /**
     * Scan all files named <code>filename</code> in the default directory
     * and get a set (no dups) of all tokens contained in the files.
     *
     * @param filename name of file, such as 'ixs.properties'.
     * @return a set of tokens.
     */
    public Set getUniqueTokens(String filename) {
        return loadTokenBundles(filename).getUniqueTokens();
    }

    /**
     * Scan all files named <code>filename</code> in the default directory
     * and get a list (all values, possible dups) of all tokens contained in the files.
     *
     * @param filename name of file, such as 'ixs.properties'.
     * @return a list of tokens.
     */
    public List getAllTokens(String filename) {
        return loadTokenBundles(filename).getAllTokens();
    }

    /**
     * Load all token bundles and return a single wrapped token bundle
     * containing all the tokens.
     *
     * @return a wrapped token bundle containing all of the token bundles
     */
    protected TokenBundle loadTokenBundles(String filename) {
        File dir = getDefaultDirectory();

        // The capacity is only a starting size; the list grows when more files match.
        List tokenBundles = new ArrayList(10);
        // A file that fails to load is logged and left out, so the list can end up holding fewer
        // bundles than there are matching files, or none.
        buildTokenBundles(tokenBundles, dir, filename);

        // For consistency, sort all the loaded bundles
        Collections.sort(tokenBundles);

        // Wrap all the bundles in our special multi-bundle
        TokenBundle allBundles = new ListTokenBundle(dir.getName(), tokenBundles);
        // This is logged on every call, even when no file was found.
        LOGGER.logp(Level.INFO, CLASS_NAME, "loadTokenBundles",
                "Resetting property manager." +
                        "  Config directory={0}." +
                        "  Filename={1}.",
                new Object[]{dir.getAbsolutePath(), filename});

        return allBundles;
    }

    /**
     * Recursively search <code>dir</code> for files named
     * <code>filename</code> and add them to <code>bundles</code>.
     *
     * @param bundles list to add PropertyBundles to
     * @param dir directory to search
     * @param filename filename to search for
     */
    protected void buildTokenBundles(List bundles, File dir,
                                     String filename) {
        // Quote and anchor the pattern, and compile it
        // (with default options)
        Pattern namePattern = Pattern.compile("^\\Q" + filename + "\\E$");
        // The \Q...\E quoting makes characters such as '.' in the filename match literally. The
        // ^...$ anchors require the whole name to match, so 'ixs.properties' does not match
        // 'old.ixs.properties'.
        List files = FileHelper.findRecursive(dir, namePattern);

        // Returning here leaves the caller's list unchanged.
        if (files.size() == 0) {
            // Nothing to load, skip
            return;
        }

        // Add each bundle to the list
        for (Iterator iter = files.iterator();
             iter.hasNext();) {
            File f = (File) iter.next();
            // IOException is caught for each file separately so one unreadable file does not stop
            // the others from loading.
            try {
                bundles.add(new PlainFilePropertyBundle(f));
                LOGGER.logp(Level.FINE, CLASS_NAME, "buildTokenBundles",
                        "Loaded: " + f.getAbsolutePath());
            }  catch (IOException ex) {
                // Log the error, but keep loading the other files
                LOGGER.logp(Level.WARNING, CLASS_NAME, "buildTokenBundles",
                        "Could not instantiate file: " + f, ex);
            }
        }
    }

    /**
     * Find the default directory that we should find token bundles in.
     *
     * @return default directory for the current property manager
     */
    protected File getDefaultDirectory() {
        PropertyManager manager = Properties.getInstance().getManager();
        DefaultPropertyManager sdkManager = null;
        // If no manager is set, or it is of another type, a new DefaultPropertyManager is created
        // here only to read its directories. It is not installed anywhere.
        if (manager == null || !(manager instanceof DefaultPropertyManager)) {
            sdkManager = new DefaultPropertyManager();
        } else {
            sdkManager = (DefaultPropertyManager) manager;
        }

        File dir = sdkManager.getCurrentDirectory();
        // When no current directory is set, the reset directory is used instead.
        if (dir == null) {
            dir = sdkManager.getResetDirectory();
        }

        return dir;
    }

    private Tokens() {
    }

    /**
     * Main method.  Dump to System.out all the different unique tokens found.
     *
     * @param args a single file name; any other number of arguments
     *        prints the usage
     */
    public static void main(String[] args) {
        // Any argument count other than exactly one prints the usage to standard error and returns
        // normally.
        if (args.length == 1) {
            // Prints the name, a newline, then the set, e.g. "ixs.properties:\n[%a%, %b%]".
            System.out.println(args[0] + ":\n" + getInstance().getUniqueTokens(args[0]));
        } else {
            System.err.println("USAGE: java " + CLASS_NAME + " <filename>");
        }
    }
}
