package com.zaldetra.sms.console.beans.eventop.localaction;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.beans.eventop.Constants;
import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.framework.IConfigurationLoadListener;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.util.gui.BMCJFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

/**
 * FeedbackGUI is a window with tabbed panels that are used to display feedback data
 * to a user.  The tab names are defined by the creator of the FeedbackEvent.  Each
 * feedback message whose description matches a tab name is placed ahead of the text
 * already shown in that tab.
 */
public class FeedbackGUI extends BMCJFrame implements FeedbackListener, IConfigurationLoadListener, Constants, WindowFocusListener
{	
	//-----------------------------------------------------------------------------
	//  Attributes
	//-----------------------------------------------------------------------------

	/**  Configuration keys to save the  position */
    private static final String X_BOUNDS_KEY = "feedback_x_bounds";
    private static final String Y_BOUNDS_KEY = "feedback_y_bounds";
    
    /**  Configuration keys to save the  size */
    private static final String H_BOUNDS_KEY = "feedback_h_bounds";
    private static final String W_BOUNDS_KEY = "feedback_w_bounds";

    /** Default values for the position */
    private static final String X_BOUNDS_DEF = "0";
    private static final String Y_BOUNDS_DEF = "0";

    /** Default values for the size */
    private static final String H_BOUNDS_DEF = "450";
    private static final String W_BOUNDS_DEF = "450";

    /** Reference to the Debug coordinator */
    private static DebugCoordinator _debug  = SingletonFactory.getDebugInstance();

    /** Reference to the I18N coordinator */
    private static I18NCoordinator _i18n  = SingletonFactory.getI18NInstance();
        
    /** Reference to the Configuration coordinator */
    private static ConfigurationCoordinator _config = SingletonFactory.getConfigInstance();

    /** Reference to the Resource coordinator */
    private static ResourceCoordinator _resource = SingletonFactory.getResourceInstance();

	/** LocalActions Bundle */
	private static final ResourceBundle _bundle = _i18n.getResource("local_actions");

    /** Close button label key */
    private static final String CLOSE_BTN_KEY = "feedback_close_button";
    
    /**  Tooltip key of the "Clear" button */
    private static final String CLEAR_TIP_KEY	= "clear_tip";
    
    /**  Localized feedback action header */
    private static final String FEEDBACK_ACTION_HEADER_KEY = "feedback_action_header";

    /** Localized feedback mcueid header */
    private static final String FEEDBACK_MCUEID_HEADER_KEY = "feedback_mcueid_header";
    
    /** GUI title in the bundle */
    private static final String GUI_TITLE = "feedback_gui_title";
    
    /** Token feedback line separator*/
    private static final String FEEDBACK_SEP = "\n--------------------------------------\n";
    
    /** Feedback messages are placed in these display panels */
    private JTabbedPane _tabPane;
    

	//-----------------------------------------------------------------------------
	//  Constructors
	//-----------------------------------------------------------------------------

    public FeedbackGUI()
    {
        //  Set the title
        setTitle(_bundle.getString(GUI_TITLE) + " - " + Framework.getInstance().getTitle());
        
        //  Main container - layout
        getContentPane().setLayout(new java.awt.BorderLayout());

		//  Create the jtabbed pane
        _tabPane = new JTabbedPane();
        // The tab pane takes the centre, so it absorbs all extra window space; the footer only
        // gets its preferred height.
        getContentPane().add(_tabPane, java.awt.BorderLayout.CENTER);
        
        //  Footer panel
        JPanel btnPnl = new JPanel();
        
        //  Close button
        JButton closeBtn = new JButton(_bundle.getString(CLOSE_BTN_KEY));

		//  Add it
		btnPnl.add(closeBtn);
		
		/** Closes the current GUI **/
		closeBtn.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { setVisible(false); dispose(); }});
        
		//  Create a new button
		JButton clearBtn = new JButton(_resource.getImageResource("clear.gif"));
		
		//  Tooltip and no border
		clearBtn.setToolTipText(_bundle.getString(CLEAR_TIP_KEY));
		clearBtn.setBorder(null);
        
        //  Add a listener
        clearBtn.addActionListener(new ActionListener()
		{
            // Clears only the selected tab; the casts rely on every tab being a JScrollPane around
            // a text component, as getFeedbackComponent builds them.
            public void actionPerformed(ActionEvent e)
            {
				//  Get the selected pane
				JScrollPane scroller = (JScrollPane)_tabPane.getSelectedComponent();
				
				//  From the selected scroll pane, get the viewport, and hence the visible view (text component)
				JTextComponent tc = (JTextComponent)scroller.getViewport().getView();
				
				//  Clear it!
				tc.setText("");
            }
        });
        
        //  Create a panel
        JPanel south = new JPanel();
        // One constraints object serves both cells; this works because
        // GridBagLayout.setConstraints stores a copy, so later edits to c don't touch the clear
        // button.
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

		//	Clear icon starts (NE)
		c.anchor = GridBagConstraints.NORTHEAST;
		c.fill   = GridBagConstraints.HORIZONTAL;

		//  Small gap on the left of the clear button
		c.insets = new Insets(0, 5, 0, 0);

		//  Configure grid
		c.gridx = 1;
		c.gridy = 0;

		//  Adjust
		gridbag.setConstraints(clearBtn, c);
            
        //  Add it
        south.add(clearBtn);
        
		//  Footer buttons
        c.weightx = 1;
		// The button panel at column 0 gets weightx 1 and takes all spare width, which keeps the
		// clear button (column 1, weight 0) at the right edge.
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill   = GridBagConstraints.BOTH;

		//  Configure
		c.insets = new Insets(0, 1, 0, 1);
		c.gridx = 0;
		c.gridy = 0;

        //  Configure
        gridbag.setConstraints(btnPnl, c);
            
        //  Add it
        south.add(btnPnl);
        
		//  Set the layout
		south.setLayout(gridbag);

        // The layout is set after the components are added; it still places them because their
        // constraints were registered with gridbag beforehand.
        getContentPane().add(south, java.awt.BorderLayout.SOUTH);
        
        //  Register listeners
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                // Bounds are saved only here. The Close button hides and disposes the window
                // without a windowClosing event, so it does not save them.
                saveConfig();
            }
        });

        // Load the bounds from configuration
        loadConfig();

        //  Reloadable configurations
		_config.addConfigurationLoadListener(this);
        
		//  We are interested in knowing whether we lose focus or not
		addWindowFocusListener(this);
    }
    

	//-----------------------------------------------------------------------------
	//  Implementation of the IConfigurationLoadListener
	//-----------------------------------------------------------------------------

	//-----------------------------------------------------------------------------
	//  reloadConfig()
	//-----------------------------------------------------------------------------
	public void reloadConfig()
	{
		// Reapplies the stored bounds, so an open window moves and resizes when the configuration
		// reloads.
		loadConfig();
	}


	//-----------------------------------------------------------------------------
	//  loadDefaults()
	//-----------------------------------------------------------------------------
	public void loadDefaults()
	{
        //  Default values for the content
		int x = Integer.parseInt(X_BOUNDS_DEF);
		int y = Integer.parseInt(Y_BOUNDS_DEF);
		int h = Integer.parseInt(H_BOUNDS_DEF);
		int w = Integer.parseInt(W_BOUNDS_DEF);
		
		// setBounds takes width before height; the defaults give a 450 by 450 window at the screen
		// origin.
		setBounds(x, y, w, h);
	}


	//-----------------------------------------------------------------------------
	//  Implementation of the Feedback listener
	//-----------------------------------------------------------------------------

    public void feedback(FeedbackEvent e)
    {
		//  Get the description
		String desc = e.getDescription();

        //  Do not display ack's or nak's
        if(desc.equals("execution_ack") || desc.equals("execution_nak") || desc.equals("target_missing"))	{	return;		}

        //  Get a reference to the text area for feedback events with this description
        JTextComponent tc = getFeedbackComponent(e);
		
		//  Build the message for each event
		StringBuffer sb = new StringBuffer();
		// The cell event is either one CellEvent or a LinkedList whose elements must all be
		// CellEvents, otherwise the cast throws; any other type gives an empty message. The new
		// text is built first and the old text added after it, so the newest feedback shows at the
		// top.
		Object event = e.getCellEvent();
		if(event instanceof CellEvent)
		{
			buildFeedbackMsg(sb, e, (CellEvent)event);
		}
		else if(event instanceof LinkedList)
		{
			// Each event in the list gets its own block, and every block repeats the same feedback
			// text.
			Iterator it  = ((LinkedList)event).iterator();
			CellEvent evt;
			while(it.hasNext())
			{
				evt = (CellEvent)it.next();
				buildFeedbackMsg(sb, e, evt);
			}
		}
		
		// append
		sb.append(tc.getText());
		
        //  Set the appended text
		tc.setText(sb.toString());
    }

	//-----------------------------------------------------------------------------
	//  feedback() AUTOEVENT
	//-----------------------------------------------------------------------------
    public void feedback(FeedbackEvent e, String destDir)
	{
		//  Get the description
		String desc = e.getDescription();

        //  Do not display ack's or nak's
        if(desc.equals("execution_ack") || desc.equals("execution_nak") || desc.equals("target_missing"))	{	return;		}

		//  Build the message for each event
		StringBuffer sb = new StringBuffer();
		// Same message building as the display method, but the result goes to a file instead of a
		// tab.
		Object event = e.getCellEvent();
		if(event instanceof CellEvent)
		{
			buildFeedbackMsg(sb, e, (CellEvent)event);
		}
		else if(event instanceof LinkedList)
		{
			Iterator it  = ((LinkedList)event).iterator();
			CellEvent evt;
			while(it.hasNext())
			{
				evt = (CellEvent)it.next();
				buildFeedbackMsg(sb, e, evt);
			}
		}

        //  Create the destination folder if it is missing
        File testFile = new File(destDir);
        // The result of mkdirs is not checked; if the folder can't be made, the write below fails
        // and its exception is printed.
        if(!testFile.exists())	{	testFile.mkdirs();	}

        //  Append the message to the file named after the description
        StringBuffer fileName = new StringBuffer(destDir);
        fileName.append(File.separator);
        // The description is used unchanged as the file name, so each description keeps its own
        // file.
        fileName.append(e.getDescription());
        try
        {
            // Append mode adds blocks at the end of the file, oldest first, which is the reverse
            // of the tab order.
            FileWriter writer = new FileWriter(fileName.toString(), true);
            try
            {
                writer.write(sb.toString());
                writer.flush();
            }
            finally
            {
                writer.close();
            }
        }
        catch(IOException ioe)
        {
			//  text file cannot be written
			ioe.printStackTrace();
        }        
	}
	

    /**
     * Each block is: separator, timestamp, UEID header line, action header line, then the
     * feedback. There is no trailing newline because the next separator starts with one.
     */
    private void buildFeedbackMsg(StringBuffer sb, FeedbackEvent e, CellEvent evt)
    {
        //	Line separator
        sb.append(FEEDBACK_SEP);

		//  Time of occurence for this feedback
   		sb.append(Calendar.getInstance().getTime());
   		// Date.toString formats the time in the default time zone.
   		sb.append("\n");

        //	Append the UEID header
        sb.append(_bundle.getString(FEEDBACK_MCUEID_HEADER_KEY));
        sb.append(" ");

        //	Which evt
        sb.append(evt.getUEID());
        sb.append("\n");
        
        //  Append the action header
        sb.append(_bundle.getString(FEEDBACK_ACTION_HEADER_KEY));
        sb.append(" ");

        //	Local action label
        sb.append(e.getAction().getLocalAction().getLabel());
        // The event's action and its local action must be non-null here.
        sb.append("\n");

        //  The feedback itself
		sb.append(e.getFeedback());
    }


    public boolean hasFeedback()
    {
        // Tabs are never removed, so this stays true after Clear empties every tab.
        return(_tabPane.getTabCount() > 0);
    }


    /**
     * Obtains a reference to the text area that whose tab matches the feedback event's
     * description.
     */
    private JTextComponent getFeedbackComponent(FeedbackEvent e)
    {
        // The tab title is the lookup key: indexOfTab returns the first tab with exactly this
        // description, or -1.
        JTextComponent tc       = null;
        JScrollPane    scroller = null;
        
        //  Get the tab index
        int ndx = _tabPane.indexOfTab(e.getDescription());

        //  If an existing tab holds feedback for this action, let us get the 
        //  JTextComponent, otherwise create a new one
        if(ndx > -1)
        {
            //  Get the tab
            scroller = (JScrollPane)_tabPane.getComponentAt(ndx);
            
            //  Get a reference to the JTextComponent
            tc = (JTextComponent)scroller.getViewport().getView();
        }
        //  A fresh new tab for this action
        else
        {
            //  We are dealing with simple text
            JTextArea ta = new JTextArea();

            //  Set wrap styles
            ta.setLineWrap(true);
            // Word wrap keeps long feedback lines inside the tab width, with no horizontal
            // scrolling.
            ta.setWrapStyleWord(true);
            
            //  Wrap it in a scroll pane
			scroller = new JScrollPane(ta);
            
            //  Assign jtextcomonent
            tc = ta;
            
            //  Add the tab; use the description as the key
            _tabPane.addTab(e.getDescription(), scroller);
        }

        return tc;
    }
    
    
    /**
     *  Moves the scrollbar to the bottom of the specified tab
     */
    private void scrollToBottom(String panelDesc)
    {
        //  Get the tab index
        int ndx = _tabPane.indexOfTab(panelDesc);

        //  We have a tab
        if(ndx > -1)
        {
            //  Get the tab
            JScrollPane scroller = (JScrollPane)_tabPane.getComponentAt(ndx);
            
            //  Get view size
            Dimension d = scroller.getViewport().getViewSize();
            
            //  Create a dummy rectangle
            Rectangle r = new Rectangle();
            
            //  Height is 1 ofr the x, at the bottom for the y
            r.x = 0;
            r.height = 1;
            r.width = d.width;
            // A rectangle 1 pixel high starting at the view's height lies just past the content,
            // so making it visible scrolls as far down as the view allows.
            r.y = d.height;
            
            //  Scroll the rectangle to the visible view
            scroller.getViewport().scrollRectToVisible(r);
            
            JScrollBar sb = scroller.getVerticalScrollBar();            
            
            if(sb!=null)
            {
                // The scrollbar model caps the value at maximum minus extent, so this lands
                // exactly at the bottom.
                sb.setValue(sb.getMaximum());                
            }
        }
    }


	//-----------------------------------------------------------------------------
	//  loadConfig()
	//-----------------------------------------------------------------------------
    private void loadConfig()
    {
        //  Load the configuration settings
        int x = Integer.parseInt(_config.getConfParam(X_BOUNDS_KEY, X_BOUNDS_DEF));
        // Integer.parseInt throws NumberFormatException on a stored value that isn't numeric;
        // nothing here catches it, so the constructor or reload fails.
        int y = Integer.parseInt(_config.getConfParam(Y_BOUNDS_KEY, Y_BOUNDS_DEF));
		int h = Integer.parseInt(_config.getConfParam(H_BOUNDS_KEY, H_BOUNDS_DEF));
		int w = Integer.parseInt(_config.getConfParam(W_BOUNDS_KEY, W_BOUNDS_DEF));
		
		setBounds(x, y, w, h);
    }


	//-----------------------------------------------------------------------------
	//  saveConfig()
	//-----------------------------------------------------------------------------
    private void saveConfig()
    {
        //  Get the current bounds
        Rectangle r = getBounds();

        //  Save them back
        _config.setConfParam(X_BOUNDS_KEY, Integer.toString(r.x));
        _config.setConfParam(Y_BOUNDS_KEY, Integer.toString(r.y));
        // Stored as decimal strings under the same keys that loadConfig reads.
        _config.setConfParam(H_BOUNDS_KEY, Integer.toString(r.height));        
        _config.setConfParam(W_BOUNDS_KEY, Integer.toString(r.width));        
    }

    public void windowGainedFocus(WindowEvent e)
    {
    }

    public void windowLostFocus(WindowEvent e)
    {
        //  This will be a stand alone non-modal internal GUI
        if(isAlwaysOnTop())
        {
            // Drops always-on-top once focus leaves, so a window raised above others stops
            // covering them after the user moves away.
            setAlwaysOnTop(false);        
        }
    }

}
