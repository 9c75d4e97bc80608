package com.zaldetra.sms.beans.collectortree;

import com.zaldetra.sms.console.beans.collectortree.SingletonFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Lays out the node icon, severity icon, priority icon, name label and
 * event counts of a tree node into a single panel.
 *
 */
public class SeverityNodeRendererUtility 
{
		
	
	/**
	 * The color is read as hexadecimal RGB; for example "FF0000" parses to 0xFF0000, which is red.
	 */
	private static final String KEY_EVENT_NUMBER_COLOR = "color.event.number";
	private static final String KEY_EVENT_NUMBER_REDUCE = "reduce.event.number.font.size";
	
	private static final ResourceBundle _bundle = SingletonFactory.getI18NInstance().getResource("collectortree");
	private static final Color _colorEventNumber;
	private static final float _reduceEventNumberFontSize;

	static{
		Color color = null;
		float reduceSize  = 0;
        try
        {
			String s = _bundle.getString(KEY_EVENT_NUMBER_COLOR);
	        int clrRgb = Integer.parseInt(s, 16);
	        color = new Color(clrRgb);
        }
        catch (Exception ex)
        {
        }
        try
        {
	        String s = _bundle.getString(KEY_EVENT_NUMBER_REDUCE);
	        reduceSize = Float.parseFloat(s);
        }
        catch (Exception ex)
        {
        }
        _colorEventNumber = color;
        _reduceEventNumberFontSize = reduceSize;
	}
	
	       private JPanel _panel;
	
	   /**
	    * The node icon
	    **/
	   private JComponent _node;
	        
	   /**
	    * The severity icon.
	    **/
	   private JComponent _severity;
	        
	   /**
	    * The priority icon.
	    **/
	   private JComponent _priority;
	        
	   /**
	    * The name label.
	    **/
	   private JComponent _name;
	
	   /**
	     * The count label.
	     **/
	    private JLabel _count;
	    
    /**
     * A value of -1 means the count was never set.
     */
    private int     _unacknowledgedEvents = -1;
    private int     _eventNumber = -1;
    private boolean _showSeverity = true;
    private boolean _showPriority = false;
    private boolean _showEventNumber = false;
    
    public SeverityNodeRendererUtility(JPanel panel,
                                   JComponent node,
                                   JComponent severity,
                                   JComponent priority,
                                   JComponent name,
                                   JLabel count)
    {
                _panel = panel;
                _node = node;
                _severity = severity;
                _priority = priority;
                _name = name;
                _count = count;
    }

    public SeverityNodeRendererUtility(JPanel panel,
                                   JComponent node,
                                   JComponent severity,
                                   JComponent name,
                                   JLabel count)
    {
                // With no priority component, the priority icon is never added, whatever
                // setShowPriority says.
                this(panel, node, severity, null, name, count);
    }
        
    /**
     * Sets whether or not the severity icon should be displayed. Default is true.
     *
     * @param   show    Whether or not to show
     **/
    public void setShowSeverity(boolean show)
    {
                _showSeverity = show;
    }
        
    /**
     * Sets whether or not the priority icon should be displayed. Default is false.
     *
     * @param   show    Whether or not to show
     **/
    public void setShowPriority(boolean show)
    {
                _showPriority = show;
    }

    /**
     * Sets whether or not to show the event number for the tree node. Default is false.
     *
     * @param   show    Whether or not to show
     **/
    public void setShowEventNumber(boolean show)
    {
                _showEventNumber = show;
    }
       
    public void setEventNumber(int eventNumber)
    {
    	_eventNumber = eventNumber;
    }
    
    /**
     * Sets the total number of unacknowledged events.
     *
     * @param   numEvents   Number of events
     **/
    public void setUnacknowledgedEventNumber(int numEvents)
    {
                _unacknowledgedEvents = numEvents;
    }
    
    public Component   getTreeNodeRendererComponent()
    {
        // Clear the panel
        _panel.removeAll();
        
        // Node
        _panel.add(_node);
        
        // Severity icon
        if (_showSeverity)
            _panel.add(_severity);
        
        // Priority icon
        if (_showPriority && _priority != null)
            _panel.add(_priority);
        
        // Name label
        _panel.add(_name); 
        
        if (_showEventNumber)
        {
            Font f = _count.getFont();
        	// The count font is the label size minus the configured reduction; for example 12 - 2
        	// gives 10.
        	float smallerSize = _count.getFont().getSize2D() - _reduceEventNumberFontSize;
        	        	
        	// Zero is still shown, as " (0)". The unacknowledged count uses a fresh label so it
        	// can sit beside the reused count label.
        	if (_unacknowledgedEvents >= 0)
            {
                String s = " (" + _unacknowledgedEvents + ")";
                JLabel count = new JLabel(s);
                count.setFont(f.deriveFont(smallerSize));

                if (_colorEventNumber != null)
                {
                	count.setForeground(_colorEventNumber);
                }

                _panel.add(count);
            }
            
            // The total is shown only when positive, unlike the unacknowledged count.
            if (_eventNumber > 0)
            {
                String s = ""+_eventNumber;
                _count.setText(s);

                if (_colorEventNumber != null)
                {
                	_count.setForeground(_colorEventNumber);
                }

                _panel.add(_count);
            }
            
            _panel.revalidate();
        }
        
        return _panel;
    }
    
}
