package com.zaldetra.sms.console.beans.eventlist.config;

import com.zaldetra.sms.console.beans.eventlist.SingletonFactory;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * This class is a <b>JPanel</b> that represents the GUI for showing a 
 * subset of the event list configuration which the user can change. The  
 * model for this panel is a set of variables associated with the panel values.
 */
public class EventListConfigurationPanel extends JPanel {
    /******************************* 
     * Constants and Static if any *
     *******************************
     */
    /**
     * Panel name
     */
    private static final String PANEL_NAME_KEY          = "panel_name";
    /**
     * Every key is looked up in the "configpanel" bundle. ResourceBundle.getString throws
     * MissingResourceException for an absent key, which makes the constructor fail.
     */
    private static final String LN_CLR_SEV_KEY          = "line_color_severity";
    private static final String LN_CLR_SEV_TOOLTIP_KEY  = "line_color_severity_tip";
    private static final String KEEP_CLD_EVT_CLR_KEY    = "keep_closed_event_color";
    private static final String KEEP_CLD_EVT_CLR_TOOLTIP_KEY    = "keep_closed_event_color_tip";
    private static final String GENERAL_PANEL_TITLE_KEY = "general_panel_title";
    private static final String EVENT_CONFIRMATION_KEY = "event_confirmation";
    private static final String EVENT_CONFIRMATION_TOOLTIP_KEY = "event_confirmation_tip";
    
    /********************
     * Instance Members *
     ********************
     */
    /**
     * Resources related to this panel
     */
    private ResourceBundle _bundle = SingletonFactory.getI18NInstance().getResource("configpanel");
    
    /**
     * Line color entire event "button"
     */
    private JCheckBox _lineColorSeverity;
    
    /**
     * Keep closed event color
     */
    private JCheckBox _keepClosedEventColor;

    /**
     * Display event confirmation
     */
    private JCheckBox _eventConfirmation;

    /**
     *    Build Panel 
     */
    public EventListConfigurationPanel() {
        setName(_bundle.getString(PANEL_NAME_KEY));
        Border etched = BorderFactory.createEtchedBorder();
        JPanel cntr = new JPanel();
        // Zero rows with one column lets the container hold any number of stacked sub-panels.
        cntr.setLayout(new GridLayout(0,1));

        // Build general panel fields
        JPanel genPnl = new JPanel();
        // The etched line is on the outside, with 5 pixels of empty space inside it on the left
        // and bottom.
        Border compound = BorderFactory.createCompoundBorder(etched, BorderFactory.createEmptyBorder(0,5, 5,0));
        // Because the row count is fixed, GridLayout works out the columns from the number of
        // components. Three check boxes in 2 rows give ceil(3/2) = 2 columns, with a 5 pixel
        // vertical gap.
        genPnl.setLayout(new GridLayout(2,1,0,5));
        genPnl.setBorder(BorderFactory.createTitledBorder(compound, _bundle.getString(GENERAL_PANEL_TITLE_KEY)));
        _lineColorSeverity = new JCheckBox(_bundle.getString(LN_CLR_SEV_KEY));
        _lineColorSeverity.setToolTipText(_bundle.getString(LN_CLR_SEV_TOOLTIP_KEY));
        
        _keepClosedEventColor = new JCheckBox(_bundle.getString(KEEP_CLD_EVT_CLR_KEY));
        _keepClosedEventColor.setToolTipText(_bundle.getString(KEEP_CLD_EVT_CLR_TOOLTIP_KEY));
        
        _eventConfirmation = new JCheckBox(_bundle.getString(EVENT_CONFIRMATION_KEY));
        _eventConfirmation.setToolTipText(_bundle.getString(EVENT_CONFIRMATION_TOOLTIP_KEY));
            
        genPnl.add(_lineColorSeverity);
        genPnl.add(_keepClosedEventColor);
        genPnl.add(_eventConfirmation);
        cntr.add(genPnl);
        setLayout(new BorderLayout());
        // Placing the container at NORTH keeps it at its preferred height at the top instead of
        // stretching it to fill the panel.
        add(cntr, BorderLayout.NORTH);
    } // End-of-EventListConfigurationPanel()
    
 
    /**
     * Obtain the current line color setting
     */
	protected boolean isLineColorSeverity() {
		return _lineColorSeverity.isSelected();
	} // End-of-isLineColorSeverity()


	/**
	 * This only changes the check box; the value is stored by ConfigMediator.checkPropertyChange.
	 */
	protected void setLineColorSeverity(boolean state) {
		_lineColorSeverity.setSelected(state);
	} // End-of-setLineColorSeverity()
	
	/**
	 * Return if the option to keep the closed event color is enabled
	 * @return true, if keep closed event color option is checked 
	 */
	protected boolean isKeepClosedEventColor() {
		return _keepClosedEventColor.isSelected();
	}
	
	/**
	 * Set the option to keep the closed event color
	 * @param state The new state
	 */
	protected void setKeepClosedEventColor(boolean state) {
		_keepClosedEventColor.setSelected(state);
	}


    protected boolean isEventConfirmationEnabled() {
        return _eventConfirmation.isSelected();
    }


    protected void setEventConfirmationEnabled(boolean state) {
        _eventConfirmation.setSelected(state);
    }

} // End-of-EventListConfigurationPanel
