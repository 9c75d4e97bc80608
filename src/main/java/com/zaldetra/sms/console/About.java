package com.zaldetra.sms.console;

import com.zaldetra.sms.console.framework.IConsoleComponent;
import com.zaldetra.sms.console.framework.IResourceSite;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.util.i18n.I18NUtil;
import com.quamevan.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * Class to display the About dialog.
 */
public class About extends JDialog {

    /** Fixed width of the dialog. */
    private static final int WIDTH = 510;

    /** Fixed height of the dialog. */
    private static final int HEIGHT = 500;

    /** Filename for the resource file. */
    private static final String RESOURCE_FILE_NAME = "aboutdialog";

    /** Resource key to the title text for the dialog. */
    private static final String TITLE_KEY = "title.about";

    /** Resource key to the about image file. */
    private static final String ABOUT_IMAGE = "about.image";

    /** Resource key to the about text for the dialog. */
    private static final String ABOUT_TEXT = "about.text";

    /** Resource key to the ts title text for the dialog. */
    private static final String TS_TITLE_KEY = "ts.title.about";

    /** Resource key to the ts about image file. */
    private static final String TS_ABOUT_IMAGE = "ts.about.image";

    /** Resource key to the ts about text for the dialog. */
    private static final String TS_ABOUT_TEXT = "ts.about.text";

    /** Resource key to the release version label. */
    private static final String RELEASE_VERSION_LABEL_KEY = "release.version";

    /** Resource key to the build number label. */
    private static final String BUILD_NUMBER_LABEL_KEY = "build.number";

    /** Resource key to the build date label. */
    private static final String BUILD_DATE_LABEL_KEY = "build.date";

    /** Resource key to the java version label. */
    private static final String JAVA_VERSION_LABEL_KEY = "java.version";

    /** Resource key to the hyperlink text. */
    private static final String URL_TEXT = "url";

    /** Resource key to the OK button label. */
    private static final String OK_BUTTON_TEXT = "ok_button";

    /** Resource key for the build date formatting. */
    private static final String BUILD_DATE_FORMAT = "date_format";

    /** Resource key to the resource string specifiying how to format the localized build date. */
    private static final String LOCALIZED_DATE_FORMAT = "localized_date_format";

    /** Resource key to the error label for failed attempt to browse a url. */
    private static final String BROWSE_ERROR = "browse.error";

    /** Resource key to the error label for not being able to find a browser. */
    private static final String BROWSER_NOT_FOUND_ERROR = "browser.not.found.error";

    /** Product name to use in the title of the dialog. */
    private static final String PRODUCT_NAME = "BMC QuameVan Admin";

    /** TrueSight product name to use in the title of the dialog. */
    private static final String TS_PRODUCT_NAME = "BMC TrueSight Infrastructure Management Administrator Console";

    /** Product type value that selects the TrueSight branding. */
    private static final String TRUESIGHT = "TrueSight";

    /** Service used to read resources associated with the console. */
    private static IResourceSite _resourceSite;

    /** Resource-defined image for the overall area of the dialog. */
    private static ImageIcon _image;

    /** Filename of the image used as the background for the dialog. */
    private static String _imageFilename;

    /** Resource-defined URL for linkage to the www. */
    private static String _url;

    /** Java version of the running JVM. */
    private static String _javaVersion;

    /** Resource-defined title for the dialog. */
    private static String _title;

    /** Resource-defined label for the product version text. */
    private static String _releaseVersionLabel;

    /** Resource-defined label for the product build number. */
    private static String _buildNumberLabel;

    /** Resource-defined label for the product build date. */
    private static String _buildDateLabel;

    /** Resource-defined label for the Java version. */
    private static String _javaVersionLabel;

    /** Resource-defined text for the about area of the dialog. */
    private static String _aboutText;

    /** Resource-defined text for the OK button. */
    private static String _OKButtonText;

    /** Resource-defined date format for the product build date. */
    private static String _buildDateFormat;

    /** Resource-defined localized date format for the product build date. */
    private static String _localizedDateFormat;

    /** Formatted product build date. */
    private static String _buildDate;

    /** Resource-defined label for the browse error message. */
    private static String _browseError;

    /** Resource-defined label for the no browser found error message. */
    private static String _browserNotFoundError;

    /** Flag indicate which product type is going to be rebranded */
    private static String productType = IX.getProperty();

	/*
     * These are done statically so that the resources are only loaded once during System initialization.
	 * Technically, they could be done dynamically in the constructor.
	 */

    static {

        // Runs once, on first use of the class, so the Framework instance and its sites must
        // already be set up before anything touches About. A missing bundle key throws here and
        // leaves the whole class unusable for the rest of the session.
        _resourceSite = Framework.getInstance().getResourceSite();

        // This placeholder component is passed to both the bundle lookup and the image lookup, so
        // text and image resolve against the same owner ID.
        IConsoleComponent tmpComp = new IConsoleComponent() {

            @Override
            public String getID() {
                return "framework";
            }

            @Override
            public String getName() {
                return "Framework";
            }
        };

        /* Setup dialog variables.  */
        String pattern = null;
        Object[] args = null;
        ResourceBundle bundle = Framework.getInstance().getI18NSite().getResource(tmpComp, RESOURCE_FILE_NAME);
        // The constant is on the left so a null productType falls through to the default branding
        // instead of throwing.
        if (TRUESIGHT.equals(productType)) {
            _imageFilename = bundle.getString(TS_ABOUT_IMAGE);
            _image = _resourceSite.getImageResource(tmpComp, _imageFilename);
        } else {
            _imageFilename = bundle.getString(ABOUT_IMAGE);
            _image = _resourceSite.getImageResource(tmpComp, _imageFilename);
        }
        if (TRUESIGHT.equals(productType)) {
            pattern = bundle.getString(TS_TITLE_KEY);
            args = new Object[]{
                    TS_PRODUCT_NAME
            };
            // MessageFormat replaces {0} with the product name. A single quote in the bundle
            // pattern acts as an escape, so an apostrophe there must be doubled.
            _title = MessageFormat.format(pattern, args);
        } else {
            pattern = bundle.getString(TITLE_KEY);
            args = new Object[]{
                    PRODUCT_NAME
            };
            _title = MessageFormat.format(pattern, args);
        }
        pattern = bundle.getString(RELEASE_VERSION_LABEL_KEY);
        args = new Object[]{
                "11.0.00.001"
        };
        _releaseVersionLabel = MessageFormat.format(pattern, args);
        pattern = bundle.getString(BUILD_NUMBER_LABEL_KEY);
        args = new Object[]{
                Util.getProductBuildNumber()
        };
        _buildNumberLabel = MessageFormat.format(pattern, args);
        _buildDateFormat = bundle.getString(BUILD_DATE_FORMAT);
        // With an English system locale the parse pattern also serves as the display pattern, so
        // the shown date keeps the same form as the source string.
        if (isEnglishSystemLocale()) {
            _localizedDateFormat = bundle.getString(BUILD_DATE_FORMAT);
        } else {
            _localizedDateFormat = bundle.getString(LOCALIZED_DATE_FORMAT);
        }
        // The bundle's parse pattern must match the form of this literal. Otherwise formatDate
        // returns its fixed fallback string instead of a real date.
        _buildDate = formatDate("31-Jan-2018", _buildDateFormat, _localizedDateFormat);
        pattern = bundle.getString(BUILD_DATE_LABEL_KEY);
        args = new Object[]{
                _buildDate
        };
        _buildDateLabel = MessageFormat.format(pattern, args);
        // This reports the JVM actually running the console, read once at class load.
        _javaVersion = System.getProperty("java.version");
        pattern = bundle.getString(JAVA_VERSION_LABEL_KEY);
        args = new Object[]{
                _javaVersion
        };
        _javaVersionLabel = MessageFormat.format(pattern, args);
        _url = bundle.getString(URL_TEXT);
        if (TRUESIGHT.equals(productType)) {
            _aboutText = bundle.getString(TS_ABOUT_TEXT);
        } else {
            _aboutText = bundle.getString(ABOUT_TEXT);
        }
        _OKButtonText = bundle.getString(OK_BUTTON_TEXT);
        _browseError = bundle.getString(BROWSE_ERROR);
        _browserNotFoundError = bundle.getString(BROWSER_NOT_FOUND_ERROR);
    }

    /**
     * Method to format a String in the source format, to the target format.
     *
     * @param strDate      String containing the date in the source format.
     * @param strDateFormat String containing the date pattern of the date contained in
     *                     strDate.
     * @param localizedFormat String containing the string pattern corresponding to the format
     *                        that the date in strDate should be put into.
     *
     * @return String This returns the date in the format passed to the method.
     */
    public static String formatDate(String strDate, String strDateFormat, String localizedFormat) {

        // Any failure returns the fixed fallback string, never null or an exception. That covers
        // an unparsable date, a bad pattern or a null argument.
        String formattedString = "29-Feb-2008";
        try {
            // Parsing always uses English, so month abbreviations in the source string parse
            // whatever the system locale is.
            SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat, Locale.ENGLISH);
            Date tempDate = sdf.parse(strDate);

            // For non-English locales, format with the localized pattern in the system's locale.
            if (!isEnglishSystemLocale()) {
                // Only the output switches locale. The date was already parsed with the English
                // pattern above.
                sdf = new SimpleDateFormat(localizedFormat, I18NUtil.getSystemLocale());
            }
            formattedString = sdf.format(tempDate);
        } catch (Exception e) {
            formattedString = "29-Feb-2008";
        }
        return (formattedString);
    }

    /**
     * Tells whether the system locale's language is English, whatever its country.
     *
     * @return true if the system locale is an English one.
     */
    private static boolean isEnglishSystemLocale() {
        Locale locale = I18NUtil.getSystemLocale();
        return locale != null && Locale.ENGLISH.getLanguage().equals(locale.getLanguage());
    }

    /**
     * Instantiate the About dialog.
     */
    public About() {

        /* Set options on the dialog. */
        super(Framework.getInstance().getApplicationFrame(), _title, true);

        /* Name the top level content pane and set its size. */
        Container dialogPane = getContentPane();

        // BoxLayout stacks the image area, about text, spacer, OK button and spacer from top to
        // bottom within this fixed size.
        dialogPane.setPreferredSize(new Dimension(WIDTH, HEIGHT));
        dialogPane.setLayout(new BoxLayout(dialogPane, BoxLayout.Y_AXIS));

        /* Create the top level (i.e. image) area of the dialog. */
        JLayeredPane layeredPane = new JLayeredPane();

        // JLayeredPane has no layout manager, so every child below is placed only by its
        // setBounds.
        layeredPane.setAlignmentX(Component.CENTER_ALIGNMENT);

        JLabel label = new JLabel(_image);
        // The image sits on layer 1. Everything added on layer 2 paints above it.
        label.setBounds(10, 10, 500, 188);  
        label.setAlignmentX(Component.CENTER_ALIGNMENT);
        layeredPane.add(label, new Integer(1));
        
        JPanel panel = new JPanel();
        panel.setToolTipText(_url);
        // Being transparent, this panel keeps the image visible underneath. The area x 344–470, y
        // 16–40 is the only spot that opens the URL.
        panel.setBounds(344, 16, 126, 24);
        panel.setOpaque(false);
        int cursorType = Cursor.HAND_CURSOR;
        panel.setCursor(Cursor.getPredefinedCursor(cursorType));
        panel.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent event) {

                // This runs on the event thread. On non-Windows systems each "which" probe is
                // waited on, so the dialog stalls until the probes finish.
                openURL(_url);
            }
        });
        layeredPane.add(panel, new Integer(2));

        label = new JLabel(_releaseVersionLabel);
        /* Non-English locales show the version details in the system font instead of Arial. */
        if (!isEnglishSystemLocale()) {
            label.setFont(new Font("System", Font.PLAIN, 14));
        } else {
            label.setFont(new Font("Arial", Font.PLAIN, 14));
        }
        label.setForeground(Color.black);
        label.setOpaque(false);
        label.setVerticalAlignment(JLabel.TOP);
        label.setHorizontalAlignment(JLabel.RIGHT);
        // The version labels share a right-aligned 180-px column ending at x 474, with tops at y
        // 124, 144, 157 and 172. All of them fit within the image's 10–198 span.
        label.setBounds(294, 124, 180, 18);
        layeredPane.add(label, new Integer(2));

        label = new JLabel(_buildNumberLabel);
        if (!isEnglishSystemLocale()) {
            label.setFont(new Font("System", Font.PLAIN, 11));
        } else {
            label.setFont(new Font("Arial", Font.PLAIN, 11));
        }
        label.setForeground(Color.black);
        label.setOpaque(false);
        label.setVerticalAlignment(JLabel.TOP);
        label.setHorizontalAlignment(JLabel.RIGHT);
        label.setBounds(294, 144, 180, 16);
        layeredPane.add(label, new Integer(2));

        label = new JLabel(_buildDateLabel);
        if (!isEnglishSystemLocale()) {
            label.setFont(new Font("System", Font.PLAIN, 11));
        } else {
            label.setFont(new Font("Arial", Font.PLAIN, 11));
        }
        label.setForeground(Color.black);
        label.setOpaque(false);
        label.setVerticalAlignment(JLabel.TOP);
        label.setHorizontalAlignment(JLabel.RIGHT);
        label.setBounds(294, 157, 180, 16);
        label.setVisible(false);
        layeredPane.add(label, new Integer(2));

        label = new JLabel(_javaVersionLabel);
        if (!isEnglishSystemLocale()) {
            label.setFont(new Font("System", Font.PLAIN, 10));
        } else {
            label.setFont(new Font("Arial", Font.PLAIN, 10));
        }
        label.setForeground(Color.black);
        label.setOpaque(false);
        label.setVerticalAlignment(JLabel.TOP);
        label.setHorizontalAlignment(JLabel.RIGHT);
        label.setBounds(294, 172, 180, 14);
        layeredPane.add(label, new Integer(2));

        if (TRUESIGHT.equals(productType)) {
            // This tooltip covers the whole image area wherever no child sets its own.
            layeredPane.setToolTipText(Util.getDetailedProductVersionInfoForTrueSight());
        } else {
            layeredPane.setToolTipText(Util.getDetailedProductVersionInfo());
        }

        dialogPane.add(layeredPane);

        /* Create the bottom level text area of the dialog. */
        label = new JLabel(_aboutText);
        // At 459×290 the label is taller than the 70-px viewport below, so the about text scrolls
        // vertically.
        label.setPreferredSize(new Dimension(WIDTH - 51, HEIGHT - 210));

        JScrollPane scrollPane = new JScrollPane(label);

        scrollPane.setBorder(new EmptyBorder(0, 10, 0, 0));
        // The width is 469: the 459-px label plus the 10-px left border.
        scrollPane.setPreferredSize(new Dimension(WIDTH - 41, 70));
        dialogPane.add(scrollPane);
        dialogPane.add(Box.createRigidArea(new Dimension(0, 10)));

        /* Create the button area (i.e. OK ...). */
        JButton button = new JButton(_OKButtonText);
        button.setSize(new Dimension(85, 24));
        button.setAlignmentX(Component.CENTER_ALIGNMENT);
        dialogPane.add(button);
        dialogPane.add(Box.createRigidArea(new Dimension(0, 10)));
        button.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                 
                dispose();
            }
        });

        /* Do layout and display the dialog. */
        pack();
        // The constructor never shows the dialog. The caller's setVisible(true) blocks, because
        // the dialog is modal, until OK or the window close disposes it.
        setLocationRelativeTo(Framework.getInstance().getApplicationFrame());
        setModal(true);
        setResizable(false);

        // Closing from the title bar releases the dialog the same way as the OK button.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
 
    }

    /**
     * Method to open the URL in the default web browser.
     *
     * @param url A string representing the URL to open.
     */
    @SuppressWarnings("deprecation")
    private static void openURL(String url) {

        // Only the "Windows" prefix picks the rundll32 route. Every other OS goes through the
        // browser probe.
        String osName = System.getProperty("os.name");
        try {
            if (osName.startsWith("Windows")) {
                // exec does not wait here, so only a failure to start rundll32 reaches the catch.
                // Errors inside the launched handler are never reported.
                Runtime.getRuntime().exec("rundll32 url.dll, FileProtocolHandler " + url);
            } else {
                String[] browsers = {
                        "firefox", "opera", "konqueror", "epiphany", "mozilla", "netscape"
                };
                String browser = null;
                // Candidates are tried in list order, and the first whose "which" exits 0 is used.
                // The loop stops as soon as one is found.
                for (int count = 0; count < browsers.length && browser == null; count++) {
                    Process probe = Runtime.getRuntime().exec(new String[]{
                            "which", browsers[count]
                    });
                    try {
                        if (probe.waitFor() == 0) {
                            browser = browsers[count];
                        }
                    } finally {
                        probe.getOutputStream().close();
                        probe.getInputStream().close();
                        probe.getErrorStream().close();
                        probe.destroy();
                    }
                }
                if (browser == null) {
                    // The bundle text becomes the exception message, which the catch appends to
                    // the browse error.
                    throw new Exception(_browserNotFoundError);
                } else {
                    // The array form hands the URL to the browser as a single argument. The
                    // launched process is not waited on.
                    Runtime.getRuntime().exec(new String[]{
                            browser, url
                    });
                }
            }
        } catch (Exception e) {
            // With a null parent the message box is centred on the screen rather than over the
            // dialog.
            JOptionPane.showMessageDialog(null, _browseError + ":\n" + e.getLocalizedMessage());
        }
    }
}
