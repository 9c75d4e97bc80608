/*
 * The panel shows a bold header with the selected component's name and a blue, underlined label
 * holding that component's home page URL. Clicking the URL strips the HTML wrapper and passes the
 * plain text to BrowserLaunch.openURL. reloadComponentHomePage picks the URL in a fixed order:
 * first a slot named by a system property, then the default slot, then a system-property URL, else
 * an empty string. The icons and the resource bundle are loaded once in a static block and shared
 * by every instance. The constructor must build the labels before reloadComponentHomePage or clear
 * are called.
 */
package com.zaldetra.sms.console.components.dashboard.view;

import com.zaldetra.sms.console.components.dashboard.DashboardComponentMainPanel;
import com.zaldetra.sms.console.components.dashboard.DashboardComponentPanel;
import com.zaldetra.sms.console.components.dashboard.SingletonFactory;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.util.BrowserLaunch;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Panel class contains the control for the home page for the component software
 * instance, selected from the component table.
 */
public class ComponentHomepagePanel extends JPanel  {

    private static final long serialVersionUID = 1L;

    /**
     * Header row that clear re-adds after removeAll, so it must survive across resets.
     */
    private JPanel _homepageHeaderPane              = null;

    private JLabel homeUrlLabel                     = null;

    private JLabel    homePageLabel                 = null;

    private JButton   backward                      = null;

    private JButton   fwdward                       = null;

    private static ImageIcon backIcon               = null;
    private static ImageIcon fwdIcon               = null;

    public static final String BUNDLE_NAME              = "componentpanel";   //$NON-NLS-1$
    public static final String HOMEPAGE_LABEL           = "dashboard_homepage_label";     //$NON-NLS-1$
    public static final String HOMEPAGE_LINK_TOOLTIP           = "homepage_link_tooltip";     //$NON-NLS-1$
   
    private static ResourceBundle _bundle               = null;

    private final static String BACKWARD_GIF_FILENAME   = "backward.gif";    //$NON-NLS-1$
    private final static String FORWARD_GIF_FILENAME    = "forward.gif";     //$NON-NLS-1$
    
    private static final String HOME_PAGE_DEFAULT_URI = "HomePageURI"; //$NON-NLS-1$
    
    // system property names
    private static final String CI_HOME_PAGE_DEFAULT_URI = "ci_home_page_uri"; //$NON-NLS-1$
    /**
     * Key of the system property that holds the last-resort URL, used when neither component slot
     * yields one.
     */
    private static final String CI_HOME_PAGE_DEFAULT_URL = "ci_home_page_default_uri"; //$NON-NLS-1$
	
    //{{{ HTML Tags
    /**
     * Start tag to create hyperlink.
     */
    private static final String HYPERLINK_START_TAG   = "<html><u>"; //$NON-NLS-1$
    
    /**
     * End tag to create hyperlink.
     */
    private static final String HYPERLINK_END_TAG     = "</u></html>"; //$NON-NLS-1$
    
    //}}}
    
    
    static {
        // Runs once when the class loads, so every panel shares these icons and this bundle.
        backIcon = SingletonFactory.getResourceInstance().getImageResource(BACKWARD_GIF_FILENAME);
        fwdIcon = SingletonFactory.getResourceInstance().getImageResource(FORWARD_GIF_FILENAME);
        _bundle = SingletonFactory.getI18NInstance().getResource(BUNDLE_NAME);
    }

 
    /**
     * The method reloads the component panel with the parameter component.
     * 
     * @param component
     */
    public void reloadComponentHomePage(SMOComponent component) {
        // The header text is the localized label, a space, then the component's name slot.
        homePageLabel.setText(_bundle.getString(HOMEPAGE_LABEL) + " "+component.getSlot(Constants.SMO_COMPONENT_NAME_SLOT)); //$NON-NLS-1$
        String urislot = System.getProperty(CI_HOME_PAGE_DEFAULT_URI);
        String url = null;
        // A system property may name the slot to read; if the property is absent or blank, the
        // lookup is skipped and url stays null.
        if((urislot != null) && ( urislot.trim().length() >= 1))
        	{
        	url = component.getSlot(urislot);
        	}
        // Falls back when either the property or the slot it names is blank. For example, if the
        // property is "X" and slot X is empty, the HomePageURI slot is read instead.
        if((url == null) || ( url.trim().length() <1) || (urislot == null) || ( urislot.trim().length() <1))
        {
        	// fall back to the default home page slot
        	urislot=HOME_PAGE_DEFAULT_URI;
        	url = component.getSlot(urislot);
        }
	    try
        {
        // Third fallback: the system-property URL. If that is blank too, url becomes "", so the
        // label never shows the text "null".
        if (url == null || url.trim().length() == 0)
		{	
       	 url = System.getProperty(CI_HOME_PAGE_DEFAULT_URL);
       	 if  (url == null || url.trim().length() == 0)
       	       url = ""; //$NON-NLS-1$
		}
        }
        catch (Exception e)
        {
         e.printStackTrace();
       	}
      	// The html and u tags make Swing render the label text underlined, like a link.
      	String hyperlink=getHyperlink(url);
		homeUrlLabel.setText(hyperlink);
		// setting tool tip for more details
        homeUrlLabel.setToolTipText(_bundle.getString(HOMEPAGE_LINK_TOOLTIP));      
    }

    /**
     * Creates the hyperlink for the given url.
     * @param url URL
     * @return hyperlinkURL
     */
    private String getHyperlink(final String url) {
        String hyperLinkUrl = HYPERLINK_START_TAG + url + HYPERLINK_END_TAG;
        return hyperLinkUrl;
    }
    private String getURL(final String  labelHyperlink) {
    	// Reverses getHyperlink. The tags contain no regex metacharacters, so replaceAll matches
    	// them literally; for example, "<html><u>abc</u></html>" becomes "abc".
    	String Url = labelHyperlink.replaceAll( HYPERLINK_START_TAG,""); //$NON-NLS-1$
    	Url = Url.replaceAll( HYPERLINK_END_TAG,""); //$NON-NLS-1$
        return Url;
    }

    public void clear() { 
        homePageLabel.setText(_bundle.getString(HOMEPAGE_LABEL));
        // removeAll drops everything, including the header; re-adding only the header pane leaves
        // a header-only layout.
        removeAll();
        homeUrlLabel.setText(null);
        add(_homepageHeaderPane, BorderLayout.NORTH);

        // This function updates the component tree for this container.
        // It iterates through the contents of this container and invokes
        // the updateUI() on each component.
        SwingUtilities.updateComponentTreeUI(this);
    }

    public void stop() {
    }

    public ComponentHomepagePanel(DashboardComponentPanel parentPanel) {
        // The header flows left to right: name label, then control pane, then URL label.
        _homepageHeaderPane = new JPanel( new FlowLayout(FlowLayout.LEFT));
        
        
        homePageLabel = new JLabel(_bundle.getString(HOMEPAGE_LABEL));
        homePageLabel.setFont(DashboardComponentMainPanel.boldFont);
        _homepageHeaderPane.add(homePageLabel);
        
        JPanel controlPane = new JPanel( new FlowLayout(FlowLayout.RIGHT));
        backward = new JButton(backIcon);
        backward.setBorder(null);
        fwdward  = new JButton(fwdIcon);
        fwdward.setBorder(null);
        
        _homepageHeaderPane.add(controlPane);
        
        /** JLabel displays url link, used as hyperlink */
        homeUrlLabel = new JLabel();
        homeUrlLabel.setForeground(Color.BLUE);
        // Sets the hand cursor whenever the mouse moves over the label, to signal that it is
        // clickable.
        homeUrlLabel.addMouseMotionListener(new MouseMotionAdapter(){
        	public void mouseMoved(MouseEvent e) {
        		homeUrlLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        	}
        });
        /** Add listener on homeUrlLabel */
        homeUrlLabel.addMouseListener(new MouseAdapter(){
        	public void mouseClicked(MouseEvent e) {
        		// The URL is read back from the label's displayed text, so that text is the only
        		// place the current URL is kept.
        		String url = getURL(homeUrlLabel.getText()); 
        		BrowserLaunch.openURL(url);
        	}
        });
        _homepageHeaderPane.add(homeUrlLabel);
        // The panel uses BorderLayout with the header in NORTH, matching what clear restores.
        setLayout(new BorderLayout());
        add(_homepageHeaderPane, BorderLayout.NORTH);
    }
}
