package com.zaldetra.sms.console.components.mccomponent.gui;

import com.zaldetra.sms.console.components.mccomponent.CellDataTypeWrapper;
import com.zaldetra.sms.console.components.mccomponent.CellGroupWrapper;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class CellPropertyPanel 
	extends JPanel 
	implements ActionListener
{
	/******************************************************************************
	 * Member Data
	 *****************************************************************************/
	
	/**
	 * the visual component factory
	 */
	private MCCompVisualComponentFactory visualFactory;
	
	/**
	 * The field used to store the cell name
	 */
	protected JLabel	cellNameLbl;
	
	/**
	 * The field used to store the cell's host name
	 */
	protected JLabel	cellHostLbl;
	
	/**
	 * The field used to store the cell's port number 
	 */
	protected JLabel	cellPortLbl;
	
	/**
	 * labels associated with the hostname and port number for a normal cell
	 */
	private JLabel hostLbl;
	private JLabel portLbl;
	
	/**
	 * panel that holds host and port information for an HACell
	 */
	private JPanel HAPanel;
	
	/**
	 * the labels associated with the primary and secondary hostname and
	 * port labels for an HA cell
	 */
	protected JLabel primaryCellLbl;
	protected JLabel primaryCellPortLbl;
	protected JLabel secondaryCellLbl;
	protected JLabel secondaryCellPortLbl;
		
	/**
	 * The field used to store the cell/group timeout value 
	 */
	protected JTextField	timeoutFld;	
	
	/**
	 * The field used to store the cell/group frequency value 
	 */
	protected JTextField	freqFld;
	
	/**
	 * The field used to store the cell/group reconnect attempt value 
	 */
	protected JTextField	attemptFld;
	
	/**
	 * The field used to store the cell/group reconnect frequency value 
	 */
	protected JTextField	connectFreqFld;
	
	
	/**
	 * The field used to store the minimum port
	 */
	protected JTextField	minPortFld;
	
	/**
	 * the field used to store the maximum port
	 */
	 protected JTextField	maxPortFld;
	 
	 
	 /**
	  * The button used to enable/disable the encrption option 
	  */
	 protected JCheckBox encryptBtn;
	 
	 /**
	  * The button used to enable/disable the auto connect option 
	  */
	 protected JCheckBox autoConnectBtn;
	 
	 /**
	  * The button used to enable/disable the auto switch option 
	  */
	 protected JCheckBox autoSwitchBtn;
	 
	 /**
	  * The button used to enable/disable port range 
	  */
	 protected JCheckBox portRangeBtn;
	 
	 
	 /**
	  * The button used to enable/disable the ability to bind to any port on
	  * the selected local host
	  */
	  protected JCheckBox autoBindBtn;
	  
	  /**
	   * the list of local ip address for this host and 
	   * automatic select if none specified
	   */
	  protected JComboBox ipBtn;
	  
	  /**
	   * The string that is used to store the cell title value
	   */
	  protected String cellTitle = "";
	  
	  /**
	   * the string that is used to store Cell Group title value
	   */
	  protected String groupTitle = "";
	  
	  /**
	   * The String that is used as a prompt to select an IP.
	   */
	  private String ipPrompt = "";
	  
	  /**
	   * The border for the edit pane
	   */
	  private TitledBorder border;
	  
	 /**
	  * The bundle used for i18N
	  */
	  private ResourceBundle bundle;
	  
	  /**
	   * The member data used to store the current cell or cell group, connected with
	   * the property editor
	   */
	  private Object currentObj;
	  
	  
	  /**
	   * min and max port as indicated in the GUI can not change while there are 
	   * components depending on it's value.  In order to make this easier, these 
	   * two values were created to store the value
	   */
	  private int minPort = 0;
	  private int maxPort = 0;	
	  
	  /******************************************************************************
			 * Methods
			 *****************************************************************************/
	
	protected void setAclAccessEditable(boolean editable) {
		this.editable = editable;
	}
	  
	/**
	 * Read each time setButtonsEnabled runs, so it must be set before populate to take effect. It
	 * defaults to false, which leaves every editor control disabled.
	 */
	private boolean editable;
	
	public CellPropertyPanel(MCCompVisualComponentFactory visualFactory){
		// Order matters: init must run before buildPanel, which lays out the fields it creates,
		// and the bundle used for the titles below is only loaded inside init. buildPanel also
		// creates the border and the host/port labels, so setTitle and populate work only after
		// the constructor finishes.
		this.visualFactory = visualFactory;
		
		//create all the components necessary
		init();
		
		//layout the panel
		this.setLayout(new BorderLayout());
		
		//Add the panel in
		this.add(buildPanel(), BorderLayout.CENTER);
		
		//get the string resource that hold the cell title text and 
		//build the title string;
		try{
			// Both titles are used as MessageFormat patterns, and populate passes the cell or
			// group name as argument 0.
			cellTitle = bundle.getString("cellProperty");
			groupTitle = bundle.getString("groupProperty");
		}
		catch (Exception e){
			// Any failure, including a missing key, falls back to fixed text. These fallbacks hold
			// no placeholder, so the name does not appear in the title then.
			cellTitle = "Cell Property Editor";
			groupTitle = "Cell Group Property Editor";
		}
		
		
		//set the preferred size
		this.setPreferredSize(new Dimension(360, 200));
	} 
	
	
	/**
	 * retrieves the local IP addresses and adds them to the list of available
	 * IPs.  The last item on the list is used to clear the IP settings for the cell or group.
	 */
	private void initIP(){
		// If the local host name cannot be resolved, the list stays empty and even the prompt
		// entry is not added. setData copes by treating a null selection as no address.
		InetAddress[] inet = null;
		try {
			inet = InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());
		} catch (UnknownHostException e) {
			//this should never happen because we attempting to obtain a host name on a local machine
			MCCompSingletonFactory.getDebugInstance().debugItException("Cannot obtain ip address.", e, 3);
		}
		
		if(inet == null){
			//can't add any IPs, so just return
			return;
		}
		
		for(int i = 0; i < inet.length; i++){
			ipBtn.addItem(inet[i].getHostAddress());
		}
		
		//add the selection at the end of the list
		ipBtn.addItem(ipPrompt);
	}
	
	private void init(){
		//instantiate all the labels
		cellNameLbl = new JLabel();
		cellHostLbl = new JLabel();
		cellPortLbl = new JLabel();
		HAPanel = new JPanel();
		primaryCellLbl = new JLabel();
		primaryCellPortLbl = new JLabel();
		secondaryCellLbl = new JLabel();
		secondaryCellPortLbl = new JLabel();
		
		timeoutFld = new JTextField();
		attemptFld = new JTextField();
		freqFld = new JTextField();
		connectFreqFld = new JTextField();
		
	
		
		encryptBtn = visualFactory.getCheckBox("encryptButton"); 
		autoConnectBtn = visualFactory.getCheckBox("autoConnectButton");
		autoSwitchBtn = visualFactory.getCheckBox("autoSwitchButton");
		portRangeBtn = visualFactory.getCheckBox("portButton");
		
		minPortFld = new JTextField();
		maxPortFld = new JTextField();

		autoBindBtn = visualFactory.getCheckBox("bindButton");
		ipBtn = new JComboBox();
		// A small preferred size keeps the combo from widening the layout. The grid weight still
		// stretches it to the column width.
		ipBtn.setPreferredSize( new Dimension(22, 22));
		
		//by default, disable the port range components
		minPortFld.setEnabled(false);
		maxPortFld.setEnabled(false);
		autoBindBtn.setEnabled(false);
		ipBtn.setEnabled(false);
		
		//add the listener
		portRangeBtn.addActionListener(this);
		// Only these two boxes drive other components. The remaining check boxes are just read in
		// setData.
		autoBindBtn.addActionListener(this);
		
		//create the bundle 
		bundle = MCCompSingletonFactory.getI18NInstance().getResource("resource");
		
		//try to obtain the string keyed from the IP selection
		try{
			// ipPrompt must be fixed before initIP runs. The same String instance is added to the
			// list and later recognised by identity (ip == ipPrompt) in setData.
			ipPrompt = bundle.getString("ipSelection.prompt");
		}
		catch (Exception e){
			ipPrompt = "Select IP";
		}
		
		//initialize the IP button
		initIP();
		
	}
	
	
	protected void setTitle(String title){
		// border is created in buildPanel, so this works only after construction.
		border.setTitle(title);
		//repaint in case we need to change the border
		this.repaint();
	}
	
	/**
	 * Copies the editor values into the cell and then calls save(). Numbers are passed as the raw
	 * field text, so parsing and range checks happen in the wrapper.
	 */
	private void setData(CellDataTypeWrapper theType){
		if(theType == null)
			return;
		
		theType.setTimeout(timeoutFld.getText());
		theType.setReconnectAttempts(attemptFld.getText());
		theType.setReconnectFrequency(connectFreqFld.getText());
		theType.setPollFrequency(freqFld.getText());
		theType.setEncryptionEnabled(encryptBtn.isSelected());
		theType.setAutoConnectEnabled(autoConnectBtn.isSelected());
		theType.setAutoSwitchEnabled(autoSwitchBtn.isSelected());
		theType.setMinPortNumber(minPortFld.getText());
		theType.setMaxPortNumber(maxPortFld.getText());
		
		//store the IP we're getting the server randomly
		Object ip = ipBtn.getSelectedItem();
		// A null selection (empty list), the prompt entry and an empty string are all stored as
		// "". populateData reads "" back as auto bind.
		if(ip == null || ip == ipPrompt || ip.toString().equals("")){
			theType.setLocalIPAddress("");
		}
		else
			theType.setLocalIPAddress(ip.toString());
		
		theType.save();
	}
	
	/**
	 * Same field and IP mapping as the cell variant, applied to a group.
	 */
	private void setData(CellGroupWrapper theType){
		if(theType == null)
			return;
		
		theType.setTimeout(timeoutFld.getText());
		theType.setReconnectAttempts(attemptFld.getText());
		theType.setReconnectFrequency(connectFreqFld.getText());
		theType.setPollFrequency(freqFld.getText());
		theType.setEncryptionEnabled(encryptBtn.isSelected());
		theType.setAutoConnectEnabled(autoConnectBtn.isSelected());
		theType.setAutoSwitchEnabled(autoSwitchBtn.isSelected());
		theType.setMinPortNumber(minPortFld.getText());
		theType.setMaxPortNumber(maxPortFld.getText());
		
		//store the IP we're getting the server randomly
		Object ip = ipBtn.getSelectedItem();
		if(ip == null || ip == ipPrompt || ip.toString().equals("")){
			theType.setLocalIPAddress("");
		}
		else
			theType.setLocalIPAddress(ip.toString());
	}
	
	
	/**
	 * Dispatches on the runtime type. Any other object type is ignored.
	 */
	protected void setData(Object obj){
		if(obj == null)
			return;
		
		//make sure what type it is
		if(obj instanceof CellDataTypeWrapper)
			setData((CellDataTypeWrapper)obj);
		
		if(obj instanceof CellGroupWrapper)
			setData((CellGroupWrapper)obj);
	}
	
	
	/**
	 * Flushes the editor into the previously shown object before anything else, so edits are kept
	 * even when obj is the same instance and the method returns early. With null, the fields are
	 * cleared and currentObj becomes null, so the next call has nothing to flush.
	 */
	protected void populate(Object obj){
		//store/update the last values
		setData(this.currentObj);
		
		//if the current object is the same, just return
		if(currentObj == obj)
			return;
		
		// Stored before the fields are filled. An object of neither wrapper type is kept but
		// leaves the fields as they were.
		this.currentObj = obj;
		
		if(obj == null){
			
			//set the title
			setTitle(MessageFormat.format(cellTitle, new Object[] { new String()}));
			
			//clear out all the fields
			cellNameLbl.setText(null);
			cellHostLbl.setText(null);
			cellPortLbl.setText(null);
			primaryCellLbl.setText(null);
			primaryCellPortLbl.setText(null);
			secondaryCellLbl.setText(null);
			secondaryCellPortLbl.setText(null);
			timeoutFld.setText(null);
			attemptFld.setText(null);
			connectFreqFld.setText(null);
			freqFld.setText(null);
			portRangeBtn.setSelected(false);
			encryptBtn.setSelected(false);
			autoConnectBtn.setSelected(false);
			autoSwitchBtn.setSelected(false);
			minPortFld.setText(null);
			maxPortFld.setText(null);
			// Selects the prompt only if it is in the list. With an empty list the selection stays
			// null.
			ipBtn.setSelectedItem(ipPrompt);
			setButtonsEnabled(false);
			
		}
		else{
			if(obj instanceof CellDataTypeWrapper){
				setTitle(MessageFormat.format(cellTitle, new Object[]{((CellDataTypeWrapper)obj).getCellName()}));
				populateData((CellDataTypeWrapper)obj);
			}
			
			else if(obj instanceof CellGroupWrapper){
				setTitle(MessageFormat.format(groupTitle, new Object[]{((CellGroupWrapper)obj).getName()}));
				populateData((CellGroupWrapper)obj);
			}
		}
	}
	
	
	/**
	 * Groups have no name, host or port of their own, so those labels are blanked.
	 */
	protected void populateData(CellGroupWrapper type){
		setButtonsEnabled(true);
		cellNameLbl.setText(null);
		cellHostLbl.setText(null);
		cellPortLbl.setText(null);
		primaryCellLbl.setText(null);
		primaryCellPortLbl.setText(null);
		secondaryCellLbl.setText(null);
		secondaryCellPortLbl.setText(null);
		timeoutFld.setText(String.valueOf(type.getTimeout()));
		attemptFld.setText(String.valueOf(type.getReconnectAttempts()));
		connectFreqFld.setText(String.valueOf(type.getReconnectFrequency()));
		freqFld.setText(String.valueOf(type.getPollFrequency()));
		encryptBtn.setSelected(type.isEncryptionEnabled());
		autoConnectBtn.setSelected(type.isAutoConnectEnabled());
		autoSwitchBtn.setSelected(type.isAutoSwitchEnabled());
		
		//store the current min/max in case a change is made before a 
		//selection is made.  Right now the components are depending on it.
		minPort = type.getMinPortNumber();
		maxPort = type.getMaxPortNumber();
		
		minPortFld.setText(String.valueOf(minPort));
		maxPortFld.setText(String.valueOf(maxPort));
		
		// A 0 in either bound means no range. Example: min 2000 and max 0 load as unchecked, with
		// the fields showing 2000 and 0 but disabled.
		if(minPort == 0 || maxPort == 0){
			//there is no port range
			portRangeBtn.setSelected(false);
			minPortFld.setEnabled(false);
			maxPortFld.setEnabled(false);
			autoBindBtn.setEnabled(false);
			ipBtn.setEnabled(false);
			ipBtn.setSelectedItem(ipPrompt);
		}
		else{
			//there is a range, so enable the selection
			portRangeBtn.setSelected(true);
			minPortFld.setEnabled(editable);
			maxPortFld.setEnabled(editable);
			autoBindBtn.setEnabled(editable);
			// An empty stored address means bind to any local IP, shown as auto bind checked with
			// the list disabled.
			if(type.getLocalIPAddress().equals("")){
				//if there is no name set, then allow the user to select any IP 
				autoBindBtn.setSelected(true);
				ipBtn.setEnabled(false);
				ipBtn.setSelectedItem(ipPrompt);
			}
			else{
				//bind to this address
				autoBindBtn.setSelected(false);
				ipBtn.setEnabled(editable);
				// For a non-editable combo, an address missing from the local list is not
				// selected. The previous selection stays and is what setData later saves.
				ipBtn.setSelectedItem(type.getLocalIPAddress());
			}
		}
	}
	
	/**
	 * Same as the group variant plus the identity rows. HA cells show primary and secondary
	 * host/port in HAPanel instead of the single host/port row. hostLbl and portLbl exist only
	 * after buildCellInfoPanel has run.
	 */
	protected void populateData(CellDataTypeWrapper type){
		setButtonsEnabled(true);
		if(type.isHACell()){
			//if this is an HA cell, we need to setup differently
			//hide the normal host/port labels
			hostLbl.setVisible(false);
			portLbl.setVisible(false);
			
			//make the HA host ports visible
			HAPanel.setVisible(true);
			
			cellNameLbl.setText(type.getCellName());
			cellHostLbl.setText(null);
			cellPortLbl.setText(null);
			primaryCellLbl.setText(type.getHostName());
			primaryCellPortLbl.setText(String.valueOf(type.getPortNumber()));
			secondaryCellLbl.setText(type.getHostName2());
			secondaryCellPortLbl.setText(String.valueOf(type.getPortNumber2()));
		}
		else{
			//show the normal host/port settings
			hostLbl.setVisible(true);
			portLbl.setVisible(true);
			
			//hide the HA ports
			HAPanel.setVisible(false);
			
			cellNameLbl.setText(type.getCellName());
			cellHostLbl.setText(type.getHostName());
			cellPortLbl.setText(String.valueOf(type.getPortNumber()));
			primaryCellLbl.setText(null);
			primaryCellPortLbl.setText(null);
			secondaryCellLbl.setText(null);
			secondaryCellPortLbl.setText(null);
		}
		timeoutFld.setText(String.valueOf(type.getTimeout()));
		attemptFld.setText(String.valueOf(type.getReconnectAttempts()));
		connectFreqFld.setText(String.valueOf(type.getReconnectFrequency()));
		freqFld.setText(String.valueOf(type.getPollFrequency()));
		encryptBtn.setSelected(type.isEncryptionEnabled());
		autoConnectBtn.setSelected(type.isAutoConnectEnabled());
		autoSwitchBtn.setSelected(type.isAutoSwitchEnabled());
		
		//store the current min/max in case a change is made before a 
		//selection is made.  Right now the components are depending on it.
		minPort = type.getMinPortNumber();
		maxPort = type.getMaxPortNumber();
		
		minPortFld.setText(String.valueOf(minPort));
		maxPortFld.setText(String.valueOf(maxPort));
		
		if(minPort == 0 || maxPort == 0){
			//there is no port range
			portRangeBtn.setSelected(false);
			minPortFld.setEnabled(false);
			maxPortFld.setEnabled(false);
			autoBindBtn.setEnabled(false);
			ipBtn.setEnabled(false);
			ipBtn.setSelectedItem(ipPrompt);
		}
		else{
			//there is a range, so enable the selection
			portRangeBtn.setSelected(true);
			minPortFld.setEnabled(editable);
			maxPortFld.setEnabled(editable);
			autoBindBtn.setEnabled(editable);
			if(type.getLocalIPAddress().equals("")){
				//if there is no name set, then allow the user to select any IP 
				autoBindBtn.setSelected(true);
				ipBtn.setEnabled(false);
				ipBtn.setSelectedItem(ipPrompt);
			}
			else{
				//bind to this address
				autoBindBtn.setSelected(false);
				ipBtn.setEnabled(editable);
				ipBtn.setSelectedItem(type.getLocalIPAddress());
			}
		}
	}
	
	
	/**
	 * Each control is enabled only when flag and editable are both true. With editable false, the
	 * panel stays read-only whatever flag is.
	 */
	private void setButtonsEnabled(boolean flag){
		timeoutFld.setEnabled(flag & editable);
		attemptFld.setEnabled(flag & editable);
		freqFld.setEnabled(flag & editable);
		connectFreqFld.setEnabled(flag & editable);
		encryptBtn.setEnabled(flag & editable);
		autoConnectBtn.setEnabled(flag & editable);
		autoSwitchBtn.setEnabled(flag & editable);
		portRangeBtn.setEnabled(flag & editable);
		minPortFld.setEnabled(flag & editable);
		maxPortFld.setEnabled(flag & editable);
		autoBindBtn.setEnabled(flag & editable);
		ipBtn.setEnabled(flag & editable);
	}
	
	
	@Override
	public void actionPerformed(ActionEvent evt) {
		Object obj = evt.getSource();
		if(obj == portRangeBtn){
			if(portRangeBtn.isSelected()){
				//if this is checked, enable the two fields
				minPortFld.setEnabled(true);
				maxPortFld.setEnabled(true);
				
				// Re-checking restores the range cached by the last populate, not the field text,
				// which was zeroed on uncheck. Example: loaded 2000–3000, uncheck shows 0/0,
				// re-check shows 2000–3000 again. A cell that had no range starts at 1/1.
				if(minPort == 0)
					minPort = 1;
				minPortFld.setText(String.valueOf(minPort));
				if(maxPort == 0)
					maxPort = 1;
				maxPortFld.setText(String.valueOf(maxPort));

				
				autoBindBtn.setEnabled(true);
				// Auto bind is set programmatically, which fires no ActionEvent, so the IP list
				// keeps whatever enabled state it had.
				autoBindBtn.setSelected(true);
				
			}
			else{
				//clear both fields and set them disabled
				minPortFld.setText(String.valueOf(0));
				maxPortFld.setText(String.valueOf(0));	

				
				//disable all components relating to port range selection
				minPortFld.setEnabled(false);
				maxPortFld.setEnabled(false);
				// setSelected fires no ActionEvent, so the IP list is disabled explicitly below
				// instead of through the auto bind branch.
				autoBindBtn.setSelected(false);
				autoBindBtn.setEnabled(false);
				ipBtn.setEnabled(false);
			}
		}
		else if(obj == autoBindBtn){
			//disable the IP selection if "auto" bind is checked
			if(autoBindBtn.isSelected()){
			
				ipBtn.setEnabled(false);
				
			}
			else{
				//enable the IP field list
				ipBtn.setEnabled(true);
			}
		}
	}
	

	private JPanel buildCellInfoPanel(){
		
		
		//build the components
		JLabel nameLbl = visualFactory.getLabel("cellLabel");
		hostLbl = visualFactory.getLabel("hostLabel");
		portLbl = visualFactory.getLabel("portLabel");
		JLabel primaryHostLbl = visualFactory.getLabel("primaryHostLabel");
		JLabel primaryPortLbl = visualFactory.getLabel("primaryPortLabel");
		JLabel secondaryHostLbl = visualFactory.getLabel("secondaryHostLabel");
		JLabel secondaryPortLbl = visualFactory.getLabel("secondaryPortLabel");
		
		JLabel timeoutLbl = visualFactory.getLabel("timeoutLabel");
		JLabel attemptLbl = visualFactory.getLabel("attemptLabel");
		JLabel freqLbl = visualFactory.getLabel("pollfrequencyLabel");
		JLabel connectFreqLbl = visualFactory.getLabel("connectfrequencyLabel");
		
		//build the containers
		GridBagLayout grid = new GridBagLayout();
		// One GridBagLayout and one constraints object serve several panels. setConstraints stores
		// a copy per component, so changing c afterwards does not affect components already
		// registered.
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(0,0,0,4);
		
		//create name container
		JPanel namePanel = new JPanel();
		namePanel.setLayout(grid);
		c.weightx = 0;
		// RELATIVE then REMAINDER puts a label and its value on one row, with the value taking the
		// remaining width.
		c.gridwidth = GridBagConstraints.RELATIVE;
		c.weighty = 0;
		c.gridheight = 1;
		grid.setConstraints(nameLbl, c);
		namePanel.add(nameLbl);
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(cellNameLbl, c);
		namePanel.add(cellNameLbl);
	
		//create host container
		JPanel hostPanel = new JPanel();
		hostPanel.setLayout(grid);
		c.weightx = 0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		grid.setConstraints(hostLbl, c);
		hostPanel.add(hostLbl);
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(cellHostLbl, c);
		hostPanel.add(cellHostLbl);
		
		
		//create port container
		JPanel portPanel = new JPanel();
		portPanel.setLayout(grid);
		c.weightx = 0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		c.gridheight = 1;
		grid.setConstraints(portLbl, c);
		portPanel.add(portLbl);
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(cellPortLbl, c);
		portPanel.add(cellPortLbl);
		
		//re-create the insets to even the side
		c.insets = new Insets(0, 2, 1, 0);
		
		//now create a panel to hold all the information
		JPanel identityPanel = new JPanel();
		identityPanel.setLayout(grid);
		c.weightx = 1;
		// gridwidth 1 places the name, host and port panels side by side in one row.
		c.gridwidth = 1;
		c.gridheight = 1;
		grid.setConstraints(namePanel, c);
		identityPanel.add(namePanel);
		grid.setConstraints(hostPanel, c);
		identityPanel.add(hostPanel);
		grid.setConstraints(portPanel, c);
		identityPanel.add(portPanel);
		
		
		//re-define the insets for the HA host panel
		c.insets = new Insets(0,0,1,4);
	
		//create the primary host panel
		JPanel haHostPanel = new JPanel();
		haHostPanel.setLayout(grid);
		c.weightx = 0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		grid.setConstraints(primaryHostLbl, c);
		haHostPanel.add(primaryHostLbl);
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(primaryCellLbl, c);
		haHostPanel.add(primaryCellLbl);
		
		//create the secondary host panel
		c.weightx = 0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		grid.setConstraints(secondaryHostLbl, c);
		haHostPanel.add(secondaryHostLbl);
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(secondaryCellLbl, c);
		haHostPanel.add(secondaryCellLbl);
		
		//now create the ports GUI
		JPanel haPortPanel = new JPanel();
		haPortPanel.setLayout(grid);
		c.weightx = 0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		c.gridheight = 1;
		grid.setConstraints(primaryPortLbl, c);
		haPortPanel.add(primaryPortLbl);
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(primaryCellPortLbl, c);
		haPortPanel.add(primaryCellPortLbl);
		c.weightx = 0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		c.gridheight = 1;
		grid.setConstraints(secondaryPortLbl, c);
		haPortPanel.add(secondaryPortLbl);
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(secondaryCellPortLbl, c);
		haPortPanel.add(secondaryCellPortLbl);
		
		//add the ports to the HAPanel
		c.insets = new Insets(0, 2, 0, 0);
		HAPanel.setLayout(grid);
		c.weightx = 1;
		c.gridwidth = 1;
		grid.setConstraints(haHostPanel, c);
		HAPanel.add(haHostPanel);
		grid.setConstraints(haPortPanel, c);
		HAPanel.add(haPortPanel);
		
		
		//create poll panel
		c.insets = new Insets(0,0,1,4);
		JPanel pollPanel = new JPanel();
		pollPanel.setLayout(grid);
		c.weightx = 0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		grid.setConstraints(timeoutLbl, c);
		pollPanel.add(timeoutLbl);
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(timeoutFld, c);
		pollPanel.add(timeoutFld);
		c.weightx = 0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		grid.setConstraints(freqLbl, c);
		pollPanel.add(freqLbl);
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(freqFld, c);
		pollPanel.add(freqFld);
		
		//create frequency panel
		JPanel freqPanel = new JPanel();
		freqPanel.setLayout(grid);
		c.weightx = 0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		c.gridheight = 1;
		grid.setConstraints(attemptLbl, c);
		freqPanel.add(attemptLbl);
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(attemptFld, c);
		freqPanel.add(attemptFld);
		c.weightx = 0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		c.gridheight = 1;
		grid.setConstraints(connectFreqLbl, c);
		freqPanel.add(connectFreqLbl);
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(connectFreqFld, c);
		freqPanel.add(connectFreqFld);
		
		
		//now create a panel to hold the poll and frequency panels
		c.insets = new Insets(0, 2, 0, 0);
		JPanel pollFreqPanel = new JPanel();
		pollFreqPanel.setLayout(grid);
		c.weightx = 1;
		c.gridwidth = 1;
		grid.setConstraints(pollPanel, c);
		pollFreqPanel.add(pollPanel);
		grid.setConstraints(freqPanel, c);
		pollFreqPanel.add(freqPanel);
		
		//set the inset back for the next panel
		c.insets = new Insets(0,0,0,0);
		
		//create the cell details panel, which holds the identity panel and the others
		JPanel infoPanel = new JPanel();
		infoPanel.setLayout(grid);
		c.weightx = 1;
		c.gridwidth = 1;
		// The gridwidth of 1 just above is overwritten. REMAINDER stacks each panel on its own
		// row.
		c.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(identityPanel, c);
		infoPanel.add(identityPanel);
		grid.setConstraints(HAPanel, c);
		infoPanel.add(HAPanel);
		//by default hide the HA panel
		HAPanel.setVisible(false);
		grid.setConstraints(pollFreqPanel, c);
		infoPanel.add(pollFreqPanel);
		
		
		//now get the check boxes
		c.insets = new Insets(0, 2, 0, 0);
		JPanel checkBoxPanel = new JPanel();
		checkBoxPanel.setLayout(grid);
		c.weightx = 1;
		c.weighty = 0;
		c.gridheight = 1;
		c.gridwidth = 1;
		grid.setConstraints(encryptBtn, c);
		checkBoxPanel.add(encryptBtn);
		grid.setConstraints(autoConnectBtn, c);
		checkBoxPanel.add(autoConnectBtn);
		grid.setConstraints(autoSwitchBtn, c);
		checkBoxPanel.add(autoSwitchBtn);
		
		//reset the insets
		c.insets = new Insets(0,0,0,0);
		//create the root panel
		JPanel root = new JPanel();
		root.setLayout(grid);
		c.weightx = 1;
		c.weighty = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(infoPanel, c);
		root.add(infoPanel);
		grid.setConstraints(checkBoxPanel, c);
		root.add(checkBoxPanel);
		

		return root;
	}
	
	
	/**
	 * build the port range panel
	 * @return the built panel
	 */
	private JPanel buildPortPanel(){
		//instantiate the layout managers
		GridBagLayout grid = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		//add an inset for the border to separate the two only on the left side
		c.insets = new Insets(0, 2, 0, 0);
		
		//create the container to hold the range selection
		JPanel portRangePanel = new JPanel();
		portRangePanel.setLayout(grid);
		c.weightx = 1;
		c.weighty = 0;
		c.gridheight = 1;
		grid.setConstraints(portRangeBtn, c);
		portRangePanel.add(portRangeBtn);

		
		JLabel minPortLbl = visualFactory.getLabel("minLabel");
		JLabel maxPortLbl = visualFactory.getLabel("maxLabel");
		JLabel ipAddressLbl = visualFactory.getLabel("ipLabel");

		//create the insets back to pad the bottom
		c.insets = new Insets(0,0,1,4);
		
		//create the min port panel
		JPanel minPortPanel = new JPanel();
		minPortPanel.setLayout(grid);
		c.weightx = 0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		c.weighty = 0;
		c.gridheight = 1;
		grid.setConstraints(minPortLbl, c);
		minPortPanel.add(minPortLbl);
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(minPortFld, c);
		minPortPanel.add(minPortFld);
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(autoBindBtn, c);
		minPortPanel.add(autoBindBtn);
		
		JPanel maxIpPanel = new JPanel();
		maxIpPanel.setLayout(grid);
		c.weightx = 0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		c.gridheight = 1;
		grid.setConstraints(maxPortLbl, c);
		maxIpPanel.add(maxPortLbl);
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(maxPortFld, c);
		maxIpPanel.add(maxPortFld);
		c.weightx = 0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		c.gridheight = 1;
		grid.setConstraints(ipAddressLbl, c);
		maxIpPanel.add(ipAddressLbl);
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(ipBtn, c);
		maxIpPanel.add(ipBtn);
		
		//finally create a panel to hold the details
		c.insets = new Insets(0, 2, 0, 0);
		JPanel rangeDetailPanel = new JPanel();
		rangeDetailPanel.setLayout(grid);
		c.weightx = 1;
		c.gridwidth = 1;
		grid.setConstraints(minPortPanel, c);
		rangeDetailPanel.add(minPortPanel);
		grid.setConstraints(maxIpPanel, c);
		rangeDetailPanel.add(maxIpPanel);
		
		
		//set the insets to zero
		c.insets = new Insets(0, 0, 0, 0);
		
		//create the root panel
		JPanel portPanel = new JPanel();
		portPanel.setBorder(BorderFactory.createEtchedBorder());
		portPanel.setLayout(grid);
		c.weightx = 1;
		c.gridwidth = 1;
		// As above, only REMAINDER takes effect, so the check box row sits above the range
		// details.
		c.gridwidth = GridBagConstraints.REMAINDER;
		grid.setConstraints(portRangePanel, c);
		portPanel.add(portRangePanel);
		grid.setConstraints(rangeDetailPanel, c);
		portPanel.add(rangeDetailPanel);
		
		return portPanel;
	}
	
	
	/**
	 * Stacks the cell information above the port range panel inside the titled border that
	 * setTitle changes.
	 */
	private JPanel buildPanel(){
		// instatiate the layout manager
		GridBagLayout grid = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(2,2,2,2);
		
		//instatiate the panel
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(grid);
		
		//create the border
		border = new TitledBorder(BorderFactory.createEtchedBorder());
		
		mainPanel.setBorder(border);
		
		//add the cell info panel
		JPanel cellPanel = buildCellInfoPanel();
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		grid.setConstraints(cellPanel, c);
		mainPanel.add(cellPanel);
		
		//add the PortPanel panel
		JPanel groupPanel = buildPortPanel();
		grid.setConstraints(groupPanel, c);
		mainPanel.add(groupPanel);
		
		return mainPanel;
	}



}
