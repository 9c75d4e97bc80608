/*
 * Collects the input values for an action on an IMO through a modal dialog with one labelled field
 * per parameter. The caller builds it with a comma-separated header string, calls addInputParam
 * once per parameter, then calls showMe, which blocks until OK, Cancel or window close. Each field
 * is stored under its parameter ID and rechecked on every key event so that OK is enabled only
 * while every field has a value. On OK, setOutputValues copies the field contents into an
 * ID-to-value map that getActionParams returns. For ENUM parameters, the shown label is swapped
 * for its actual value, and choosing an item swaps the header text.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.util;

import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * This dialog class is used to accept all the user input passed to the
 * action execution of some operation on IMO.
 * Since the Action might declared more than one parameter this dialog should
 * provide an interface to acccept all the input the user. This dialog
 * support all different types of the input the user can provide
 * as a possible value of the action input parameter.
 *
 * Using this dialog class one can select and ENUM value and depending on what value
 * user has selected the HEADER information get modified accordingly.
 */
public class ActionInputParams extends JDialog{
	private Font _boldFont = null; // we will use this font to draw labels
	// OK button
	private JButton _btnOK = null;
	// Cancel button
	private JButton _btnCancel = null;	
	// flag indicating the result of this dialog action	
	private boolean _dialogResult = false;   // By default this is NOT confirmed
	/**
	 * Next free grid row: the header takes row 0 when present, and each addInputParam call takes
	 * one more row.
	 */
	private int _nRow = 0;
	private String _strHeader = null; // MESSAGE LABEL FROM META MODEL
	/**
	 * Comma-split header pieces: piece 0 is shown first, and piece i is shown when ENUM item i is
	 * selected.
	 */
	private String[] _arrHeader = null; // MESSAGE LABEL FOR ENUM VALUES
	private JTextArea _header = null;
	private GridBagPanel _input_params_panel = null;
	/**
	 * Parameter ID to value; stays null until OK is pressed with at least one field present.
	 */
	private Map<String, String> _mapOutput = null; // MAP OF ID, VALUE
	/**
	 * Parameter ID to its input component; both OK-button validation and output collection iterate
	 * this map.
	 */
	private Map<String, Component> _mapParamLabelField = null;
	/**
	 * Shown label to actual value, shared by all parameters, so a label repeated in a later
	 * parameter overwrites the earlier entry.
	 */
	private Map<String, String> _mapDefaultValLabelAndVal = null;
	private static ResourceBundle _bundle = null;
	private static I18NCoordinator _i18n = null;
	private static final String BUNDLE_NAME = "centraladmin_action_params";
	private static final String PARAM_BORDER_TITLE = "param_border_title";
	private static final String OK_BTN_LBL = "ok_button";
	private static final String CANCEL_BTN_LBL = "cancel_button";
	// set static initializers	
	static{
		// Runs once when the class loads; every instance shares this bundle, and the constructor
		// reads the button and border texts from it.
		_i18n = SingletonFactory.getI18NInstance();
		_bundle = _i18n.getResource(BUNDLE_NAME);
	}
	
	public ActionInputParams(JFrame parent, String strHeader){
		// Modal, so setVisible(true) in showMe blocks the caller until the dialog is hidden.
		super(parent, true);
		_strHeader = strHeader;
		_mapParamLabelField = new HashMap<String, Component>();
		_mapDefaultValLabelAndVal = new HashMap<String, String>();
		_boldFont = UIManager.getFont("Label.font").deriveFont(Font.BOLD);
		_input_params_panel = new GridBagPanel();
		_input_params_panel.setInsets(5, 5, 5, 5);
		_input_params_panel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
				_bundle.getString(PARAM_BORDER_TITLE),TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION,_boldFont));
		_btnOK = new JButton(_bundle.getString(OK_BTN_LBL));
		_btnOK.setBorder(BorderFactory.createRaisedBevelBorder());
		_btnOK.setPreferredSize(new Dimension(50, 20));
		_btnOK.setHorizontalAlignment(SwingConstants.CENTER);
		// Starts disabled; setEnabledOKButton turns it on only once every added field holds a
		// non-blank value.
		_btnOK.setEnabled(false);
		_btnOK.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Values must be read before dispose; passing true copies every field into
				// _mapOutput.
				setOutputValues(true);
				setVisible(false);
	            dispose();
			}
		});		
		_btnCancel = new JButton(_bundle.getString(CANCEL_BTN_LBL));
		_btnCancel.setBorder(BorderFactory.createRaisedBevelBorder());
		_btnCancel.setHorizontalAlignment(SwingConstants.CENTER);
		_btnCancel.setPreferredSize(new Dimension(50, 20));
		_btnCancel.setEnabled(true);
		_btnCancel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Cancel records false and leaves _mapOutput as it was, so getActionParams returns
				// null for a fresh dialog.
				setOutputValues(false);
				setVisible(false);
	            dispose();
			}
		});
		// Add the window listener
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				// Closing the window from the title bar counts as Cancel.
				setOutputValues(false);
				setVisible(false);
	            dispose();
			}
		});
		// Build the main frame
		buildGUI();
	}

	/**
	 * Build the main GUI inside the frame, add whatever component you want and populate it.
	 */
	private void buildGUI(){
		if(null != _strHeader && _strHeader.trim().length() > 0){
			// For example, "Stop all,Stop one" yields two pieces; "Stop all" is shown now and
			// "Stop one" appears if ENUM item 1 is chosen.
			_arrHeader = _strHeader.split(",");
			if(null == _arrHeader || _arrHeader.length <= 0){
				return;
			}			
			// we have to have the first default value
			_header = new JTextArea();
			String strHeader = _arrHeader[0];
			// for the header in the height
			int nHgt = 25;
			// Adds 10 pixels per full 25 characters: a 60-character header gives 25 + 10*2 = 45
			// pixels; under 25 characters stays at 25.
			if((strHeader.trim().length()/nHgt) > 0){
				nHgt += (10 * (strHeader.trim().length() / 25));
			}
			_header.setPreferredSize(new Dimension(300,nHgt));
			_header.setAlignmentY(Component.TOP_ALIGNMENT);
			_header.setAlignmentX(Component.LEFT_ALIGNMENT);
			_header.setEditable(false);
			_header.setWrapStyleWord(true);
			_header.setLineWrap(true);
			_header.setForeground(Color.black);
			_header.setBackground(UIManager.getColor("Label.background"));
			_header.setFont(_boldFont);
			_header.setText(strHeader.trim());
			// The header spans 7 grid columns so it sits above both the label and field columns.
			_input_params_panel.addFilledComponent(_header, _nRow, 0, 7, 1, GridBagConstraints.CENTER);
            _nRow++;
		}
		JPanel buttonPnl = new JPanel();
		buttonPnl.add(_btnOK);
		buttonPnl.add(_btnCancel);
		JPanel containerPnl = new JPanel();		
		containerPnl.setLayout(new BorderLayout());
		containerPnl.add(_input_params_panel, BorderLayout.CENTER);
		containerPnl.add(buttonPnl, BorderLayout.SOUTH);
		// add the scroll pane
		JScrollPane scrollPane = new JScrollPane(containerPnl);
		scrollPane.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));
		// The 400x200 size is what showMe's -200 and -100 offsets centre on.
		scrollPane.setPreferredSize(new Dimension(400, 200));
        // add the container panel into content pane
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(scrollPane, BorderLayout.CENTER);        
	}
	/**
	 * Main method that add action params as input to the dialog
	 */
	public void addInputParam(String strLabel, String strID, String strType, String default_val_label, String strVal){
		// Null inputs become empty strings so the trims below cannot fail.
		if(null == strLabel){
			strLabel = "";
		}
		if(null == strVal){
			strVal = "";
		}
		if(null == strID){
			strID = "";
		}
		if(null == default_val_label){
			// With no display label, the value itself is shown as the initial text.
			default_val_label = strVal;
		}
		strLabel = strLabel.trim();
		strVal = strVal.trim();
		strID = strID.trim();
		default_val_label = default_val_label.trim();
		JComponent action_param_val = null;
		JLabel action_param_lbl = new JLabel();
		action_param_lbl.setForeground(Color.black);
		action_param_lbl.setFont(_boldFont);
		action_param_lbl.setText(strLabel);
		action_param_lbl.setHorizontalAlignment(SwingConstants.LEFT);
		// The label goes in column 0; the field goes in column 1 of the same row.
		_input_params_panel.addFilledComponent(action_param_lbl, _nRow, 0, 1, 1, 2);
		if(null != strType && strType.trim().length() > 0){
			if(strType.trim().equalsIgnoreCase("STRING")){
				action_param_val = new JTextField();				
				((JTextField)action_param_val).setText(default_val_label);				
				addKeyListener((JTextField)action_param_val);
				// For text fields, output is the typed text, not this mapped value.
				_mapDefaultValLabelAndVal.put(default_val_label, strVal);
			}else if (strType.trim().equalsIgnoreCase("ENUM")){
				// ENUM pairs comma-separated labels with values by position: labels "Low,High" and
				// values "1,2" give items Low and High, mapped to 1 and 2.
				action_param_val = new JComboBox(new DefaultComboBoxModel());
				String[] arrLables = default_val_label.split(",");
				String[] arrActualValues = strVal.split(",");
				if(null != arrLables && null != arrActualValues
						&& (arrLables.length == arrActualValues.length)){
					for(int nIndex = 0; nIndex < arrLables.length; nIndex++){
						String strEnumLbl = arrLables[nIndex];
						String strEnumVal = arrActualValues[nIndex];
						if(null != strEnumLbl && strEnumLbl.trim().length() > 0
								&& null != strEnumVal){
							strEnumLbl = strEnumLbl.trim();
							strEnumVal = strEnumVal.trim();
							((DefaultComboBoxModel)((JComboBox)action_param_val).getModel()).addElement(strEnumLbl);
							((JComboBox)action_param_val).setSelectedIndex(0);
							_mapDefaultValLabelAndVal.put(strEnumLbl, strEnumVal);
						}
					}
				}
				((JComboBox)action_param_val).addItemListener(new ItemListener(){
					public void itemStateChanged(ItemEvent e) {						
						if(ItemEvent.SELECTED == e.getStateChange()){
							int nSel = ((JComboBox)e.getSource()).getSelectedIndex();
							// Combo index i selects header piece i; an index beyond the pieces, or
							// a blank piece, leaves the header unchanged.
							if(-1 != nSel && null != _arrHeader && _arrHeader.length > nSel){
								String strHeader = _arrHeader[nSel];
								if(null != strHeader && strHeader.trim().length() > 0){
									_header.setText(strHeader.trim());
								}
							}
						}
					}					
				});
			}else if (strType.trim().equalsIgnoreCase("PASSWORD")){
				action_param_val = new JPasswordField();	
				((JPasswordField)action_param_val).setText(default_val_label);
				addKeyListener((JPasswordField)action_param_val);
				_mapDefaultValLabelAndVal.put(default_val_label, strVal);
			}else if (strType.trim().equalsIgnoreCase("CHECKBOX")) {
				action_param_val = new JCheckBox();
				((JCheckBox)action_param_val).setSelected(new Boolean(default_val_label));				
			}else{
				// Any unrecognised type falls back to a plain text field, as does a missing type
				// below.
				action_param_val = new JTextField();				
				((JTextField)action_param_val).setText(default_val_label);				
				addKeyListener((JTextField)action_param_val);
				_mapDefaultValLabelAndVal.put(default_val_label, strVal);
			}
		}else{
			action_param_val = new JTextField();				
			((JTextField)action_param_val).setText(default_val_label);				
			addKeyListener((JTextField)action_param_val);
			_mapDefaultValLabelAndVal.put(default_val_label, strVal);
		}
		action_param_val.setPreferredSize(new Dimension(200, 20));
		_input_params_panel.addAnchoredComponent(action_param_val, _nRow, 1, 1, 1, GridBagConstraints.NORTHWEST);
		// A repeated ID replaces the earlier component here, so only the latest field with that ID
		// is validated and returned.
		_mapParamLabelField.put(strID, action_param_val);
		// Rechecked because the new field may be empty and must disable OK.
		setEnabledOKButton();
        _nRow++;
	}
	
	/**
	 * Add the key listener
	 */
	private void addKeyListener(JComponent comp){
		// All three key events recheck; keyReleased sees the text after the keystroke has been
		// applied.
		comp.addKeyListener(new KeyListener(){
			public void keyPressed(KeyEvent e) {
				setEnabledOKButton();
			}

			public void keyTyped(KeyEvent e) {
				setEnabledOKButton();
			}

			public void keyReleased(KeyEvent e) {
				setEnabledOKButton();
			}			
		});
	}
	
	/**
	 * Simple method triggers on any change of the field by the user
	 * This will ensure the fields are populated with any value
	 */
	private void setEnabledOKButton(){
		// The result is true only if every mapped component yields a non-blank string; with no
		// fields the flag stays false and OK stays disabled.
		String strVal = null;
		boolean bValidData = false;
		Object srcObject = null;
		if(null != _mapParamLabelField){
			Iterator<Component> it = _mapParamLabelField.values().iterator();
			if(null == it){
				return;
			}
			while(it.hasNext()){
				srcObject = it.next();
				if(null == srcObject){
					continue;
				}
				strVal = null;
				if(srcObject instanceof JTextField){
					strVal = ((JTextField)srcObject).getText();	
				}else if(srcObject instanceof JPasswordField){
					strVal = new String(((JPasswordField)srcObject).getPassword());
				}else if(srcObject instanceof JComboBox){
					Object obj = ((JComboBox)srcObject).getSelectedItem();
					if(null != obj){
						strVal = obj.toString();
					}
				}else if(srcObject instanceof JCheckBox){
					// A checkbox always yields "true" or "false", so it never blocks OK.
					strVal = Boolean.toString(((JCheckBox)srcObject).isSelected());
				}
				if(null == strVal || strVal.trim().length() <= 0){
					bValidData = false;
					// The first blank field settles the result, so the rest are skipped.
					break;
				}else{
					bValidData = true;
				}				
			}
		}
		_btnOK.setEnabled(bValidData);
	}
	/**
	 * Set the output values for this dialog
	 */
	private void setOutputValues(boolean bResult){
		this._dialogResult = bResult;
		// On Cancel or close, only the result flag is recorded.
		if(false == bResult){
			return;
		}
		if(null == _mapParamLabelField
				|| _mapParamLabelField.size() <= 0){
			return;
		}
		if(null == _mapOutput){
			_mapOutput = new HashMap<String, String>();
		}
		Iterator<String> it = _mapParamLabelField.keySet().iterator();
		if(null == it){
			return;
		}
		String strParamName = null;
		String strParamValue = null;
		while(it.hasNext()){
			strParamName = it.next();
			if(null == strParamName){
				continue;
			}
			Component srcObject = _mapParamLabelField.get(strParamName);
			if(null == srcObject){
				continue;
			}
			if(srcObject instanceof JTextField){
				strParamValue = ((JTextField)srcObject).getText();	
			}else if(srcObject instanceof JPasswordField){
				strParamValue = new String(((JPasswordField)srcObject).getPassword());
			}else if(srcObject instanceof JComboBox){
				Object obj = ((JComboBox)srcObject).getSelectedItem();
				if(null != obj){
					// Combos return the mapped actual value, not the shown label: selecting "High"
					// from the example above yields "2".
					strParamValue = _mapDefaultValLabelAndVal.get(obj.toString());
				}
			}else if(srcObject instanceof JCheckBox){
				strParamValue = Boolean.toString(((JCheckBox)srcObject).isSelected());
			}
			// Parameters with a blank ID, including a null ID normalised to "", are left out of
			// the output.
			if(null != strParamName && strParamName.trim().length() > 0
					&& null != strParamValue){
				_mapOutput.put(strParamName, strParamValue);
			}
		}
	}
	/**
	 * Accessor methods of this dialog
	 */
	public Map<String, String> getActionParams(){
		// Null unless the dialog was confirmed with OK.
		return this._mapOutput;
	}
    /**
     * Method to display this dialog
     */
    public boolean showMe()
    {   
    	Component c = Framework.getInstance().getApplicationFrame();
        // Offsets by half the 400x200 preferred size: a frame at x=0 with width 1000 puts the
        // dialog at x=300.
        setLocation(c.getX()+(((c.getWidth() /2) - 200)), c.getY()+(((c.getHeight() /2) - 100)));
        this.pack();
        this.setVisible(true);
        // Reached only after the dialog is hidden, because the dialog is modal.
        return this._dialogResult;
    }

    public void setTitleLabel(String strTitle){
		if(null == strTitle){
			return;
		}
		// The border becomes the title, then " - ", then the localized border title; a null title
		// changes nothing.
		this.setTitle(strTitle);
		_input_params_panel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
				strTitle + " - " + _bundle.getString(PARAM_BORDER_TITLE),TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION,_boldFont));
    }
}
