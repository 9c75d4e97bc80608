/*
 * Builds the Swing panel for editing connection hosts and their connection settings, and keeps
 * those settings in a Hashtable that it loads from and saves to a panel data site opened on a
 * properties file. The constructor opens the data site, sets localized text, names the widgets and
 * registers them with a mediator that drives their behaviour. It then loads the table, lets the
 * mediator set its initial state, and lays out the panel last. Saving first calls the mediator's
 * saveData and then hands the table to the data site. Resetting reloads the table before the
 * mediator refreshes the widgets.
 */
package com.zaldetra.sms.console.components.mccscmpnt;

import com.zaldetra.sms.console.framework.AbstractComponentPanel;
import com.zaldetra.sms.util.gui.WholeNumberTextField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.Border;

public class MccsConfPanel  extends AbstractComponentPanel 
{
	private JTree  _mccsTree    = new JTree();
	private JCheckBox _portCBox = new JCheckBox();
	private JCheckBox _autoCBox = new JCheckBox();
	
	private JButton  _addButton = new JButton(); 
	private JButton  _editButton= new JButton();
	private JButton  _removeButton = new JButton();
	/**
	 * Left unassigned here and built in the constructor, because their icons come from the
	 * resource coordinator.
	 */
	private JButton  _upButton ;
	private JButton  _downButton;
	
	/**
	 * Unlike the other labels, _hostLabel, _portLabel and _heartBeatLabel are never named or
	 * registered with the mediator; they only get text, a tooltip and a place in the layout.
	 */
	private JLabel   _hostLabel 		= new JLabel();
	private JLabel	 _portLabel 		= new JLabel();
	private JLabel	 _maxLabel			= new JLabel();
	private JLabel	 _minLabel			= new JLabel();
	private JLabel	 _freqLabel			= new JLabel();
	private JLabel	 _retryNumLabel		= new JLabel();
	private JLabel	 _heartBeatLabel	= new JLabel();		
	private JLabel	 _infoLabel			= new JLabel();

	
	private JTextField   _hostField 	= new JTextField();
	private WholeNumberTextField _portField = new WholeNumberTextField(5);
	private WholeNumberTextField _maxField  = new WholeNumberTextField(5);
	private WholeNumberTextField _minField  = new WholeNumberTextField(5);
	private WholeNumberTextField _freqField = new WholeNumberTextField(5);
	private WholeNumberTextField _retryNumField = new WholeNumberTextField(5);
	private WholeNumberTextField _heartBeatField= new WholeNumberTextField(5);

	/**
	 * Replaced in readInData by an empty table when the data site returns null, so isHostAdded and
	 * writes never see null after construction.
	 */
	private Hashtable _mccsHTable  = null;
	private IDataSourceCreator _dataSourceCreator;
	private IPnlDataSite _pnlDataSite;
	private MccsPanelMediator _mediator;
	
	public MccsConfPanel(String panelName) 
	{
		super(panelName);
		_dataSourceCreator = new PnlDataSiteCreator();
		
		String fileName = "mccs.prop";
		// The created data source is cast to IPnlDataSite, so a creator returning another type
		// ends construction with a ClassCastException.
		_pnlDataSite =(IPnlDataSite) 
		_dataSourceCreator.createDataSource(fileName);
		
		// The first coordinator lookup dereferences the container held by MccsSingletonFactory, so
		// MccsSingletonFactory.init must have run before this panel is built.
		setLanguageResource();
		// Some names are shared by a field and its label (maximum, minimum, frequency,
		// retrynumber), so a name alone does not single out one component.
		_portCBox.setName("enablePortRange");
		_autoCBox.setName("autoReconnect");
		_addButton.setName("add");
		_editButton.setName("edit");
		_removeButton.setName("remove");
		_hostField.setName("host");
		_portField.setName("port");
		_maxField.setName("maximum");
		_minField.setName("minimum");
		_freqField.setName("frequency");
		_retryNumField.setName("retrynumber");
		_heartBeatField.setName("heartbeat");
		_maxLabel.setName("maximum");
		_minLabel.setName("minimum");
		_freqLabel.setName("frequency");
		_retryNumLabel.setName("retrynumber");
		_infoLabel.setName("info");

		ImageIcon upButtonIcon   = MccsSingletonFactory.getResourceInstance().getImageResource("arrowup.gif");
		ImageIcon downButtonIcon = MccsSingletonFactory.getResourceInstance().getImageResource("arrowdown.gif"); 
		_upButton   = new JButton(upButtonIcon);
		_upButton.setName("Up");
		_downButton = new JButton(downButtonIcon);
		_downButton.setName("Down");
		_mediator = new MccsPanelMediator(this);
		
        // A logon scriptable is given the mediator as a host listener and is added to the macro
        // coordinator.
        LogonToMCCSScriptable logon = new LogonToMCCSScriptable();
        logon.addHostListener(_mediator);
        MccsSingletonFactory.getMacroCoordinator().addScriptable(logon);

		
		// Every widget must exist before it is registered, which is why the arrow buttons are
		// created above.
		_mediator.register( _mccsTree  );
		_mediator.register( _portCBox  );
		_mediator.register( _autoCBox  );
		_mediator.register( _addButton );		
		_mediator.register( _editButton);
		_mediator.register( _removeButton );
		_mediator.register( _upButton );
		_mediator.register( _downButton );
		_mediator.register( _hostField );
		_mediator.register( _portField );
		_mediator.register( _maxField  );
		_mediator.register( _minField  );
		_mediator.register( _freqField );
		_mediator.register( _retryNumField  );
		_mediator.register( _heartBeatField );
		_mediator.register( _maxLabel  );
		_mediator.register( _minLabel  );
		_mediator.register( _freqLabel );
		_mediator.register( _retryNumLabel );		
		_mediator.register( _infoLabel );
		
		// The table is loaded before the mediator sets its initial state, and layout runs only
		// once all widgets are built and registered.
		readInData();
		_mediator.initialState();
		layoutPanel();
	}
	
	/**
	 * Returns the live table, not a copy, so a caller's changes are what the next write saves.
	 */
	public Hashtable getHashtable()
	{
		return _mccsHTable;
	}
	public void setHashtable(Hashtable data)
	{
		_mccsHTable = data;
	}
	/**
	 * Lets the mediator save its data before writing; writeDataThruDataSite below skips that step
	 * and writes the table exactly as it stands.
	 */
	public void writeOutData()
	{
		_mediator.saveData();
		_pnlDataSite.writeOutData(_mccsHTable);
	}
	public void writeDataThruDataSite()
	{
		_pnlDataSite.writeOutData(_mccsHTable);
	}

	/**
	 * Reads mccs_host_count as a String, and treats a missing key as "0". For example, "3" gives
	 * true and "0" gives false. A non-numeric value throws NumberFormatException, and a non-String
	 * value throws ClassCastException.
	 */
	public boolean isHostAdded(){
		String hostCount = (String)_mccsHTable.get("mccs_host_count");
		if (hostCount == null) hostCount = "0";
		int size = Integer.parseInt(hostCount);
		return (size > 0);
	}
	
	/**
	 * Uses the confpanel bundle for texts and the tooltip bundle for tooltips.
	 * ResourceBundle.getString throws MissingResourceException for any absent key.
	 */
	private void setLanguageResource()
	{
		ResourceBundle _bundle  = MccsSingletonFactory.getI18NInstance().getResource("confpanel");

		_portCBox.setText(_bundle.getString("port.checkbox"));
		_autoCBox.setText(_bundle.getString("auto.checkbox"));

		_addButton.setText(_bundle.getString("add.button"));
		_editButton.setText(_bundle.getString("edit.button"));
		_removeButton.setText(_bundle.getString("remove.button"));

		_hostLabel.setText(_bundle.getString("host.label"));
		_portLabel.setText(_bundle.getString("port.label"));
		
		_maxLabel.setText(_bundle.getString("max.label"));
		_minLabel.setText(_bundle.getString("min.label"));
		_freqLabel.setText(_bundle.getString("freq.label"));
		_retryNumLabel.setText(_bundle.getString("retrynum.label"));
		_heartBeatLabel.setText(_bundle.getString("heartbeat.label"));
		
		_bundle = MccsSingletonFactory.getI18NInstance().getResource("tooltip");
		_heartBeatLabel.setToolTipText(_bundle.getString("heartbeat.tooltip"));
		_freqLabel.setToolTipText(_bundle.getString("frequency.tooltip"));

		
	}
	private void readInData(){
		_mccsHTable = _pnlDataSite.readInData();
		if (_mccsHTable == null) _mccsHTable = new Hashtable();

	}
    /**
     * Reloading the table discards any changes that were not written out, and only then does the
     * mediator redraw from the reloaded data.
     */
    public void resetGUI(){
    	readInData();
    	_mediator.resetGUI();
    }
    
	/**
	 * Places two rows in a GridBagLayout: the settings box in row 0 and the host box in row 1. One
	 * constraints object is reused, so only gridy differs between the rows.
	 */
	private void layoutPanel()
	{
		GridBagLayout      gridbag= new GridBagLayout();
		GridBagConstraints c      =  new GridBagConstraints();
		setLayout(gridbag);

		//--- upper panel --- //
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		// Because the constraints object is reused, this weight and the 10-pixel insets also apply
		// to the host box in row 1.
		c.weighty = .40;
		c.insets = new Insets(10,10,10,10);
		_portCBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		_autoCBox.setAlignmentX(Component.LEFT_ALIGNMENT);

		JPanel portRangePanel = new JPanel();
		portRangePanel.setLayout(new BoxLayout(portRangePanel, BoxLayout.X_AXIS));
		// The 20-pixel left border indents the maximum and minimum fields under their checkbox;
		// autoRangePanel does the same for frequency and retry number.
		portRangePanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));		
		portRangePanel.add(_maxLabel);
		portRangePanel.add(Box.createRigidArea(new Dimension(10,0)));
		portRangePanel.add(_maxField);
		portRangePanel.add(Box.createRigidArea(new Dimension(10,0)));
		portRangePanel.add(_minLabel);
		portRangePanel.add(Box.createRigidArea(new Dimension(20,0)));
		portRangePanel.add(_minField);
		portRangePanel.setAlignmentX(Component.LEFT_ALIGNMENT);

		JPanel portPanel = new JPanel();
		portPanel.setLayout(new BoxLayout(portPanel, BoxLayout.Y_AXIS));
		portPanel.add(_portCBox);
		portPanel.add(portRangePanel);

		JPanel autoRangePanel = new JPanel();
		autoRangePanel.setLayout(new BoxLayout(autoRangePanel, BoxLayout.X_AXIS));
		autoRangePanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));		
		autoRangePanel.add(_freqLabel);
		autoRangePanel.add(Box.createRigidArea(new Dimension(10,0)));		
		autoRangePanel.add(_freqField);
		autoRangePanel.add(Box.createRigidArea(new Dimension(10,0)));		
		autoRangePanel.add(_retryNumLabel);
		autoRangePanel.add(Box.createRigidArea(new Dimension(10,0)));		
		autoRangePanel.add(_retryNumField);
		autoRangePanel.setAlignmentX(Component.LEFT_ALIGNMENT);

		JPanel autoPanel = new JPanel();
		autoPanel.setLayout(new BoxLayout(autoPanel, BoxLayout.Y_AXIS));
		autoPanel.add(_autoCBox);
		autoPanel.add(autoRangePanel);
		
		JPanel heartPanel = new JPanel();
		heartPanel.setLayout(new BoxLayout(heartPanel, BoxLayout.X_AXIS));
		heartPanel.add(Box.createRigidArea(new Dimension(10,0))); //left border space
		heartPanel.add(_heartBeatLabel);
		heartPanel.add(Box.createRigidArea(new Dimension(10,0)));
		heartPanel.add(_heartBeatField);
		heartPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

		JPanel checkPanel = new JPanel();
		checkPanel.setLayout(new BoxLayout(checkPanel, BoxLayout.Y_AXIS));
		checkPanel.setBorder(BorderFactory.createEmptyBorder(5, 10,0, 10));
		checkPanel.add(heartPanel);
		checkPanel.add(portPanel);
		
		checkPanel.add(autoPanel);
		checkPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.NORTH;
		Border border = BorderFactory.createCompoundBorder( 
				BorderFactory.createEtchedBorder ( ),
				BorderFactory.createEmptyBorder  ( 5, 5, 5, 5 ) 		  
			);
		// Wraps an etched border with 5 pixels of inner padding inside a 5-pixel outer margin.
		checkPanel.setBorder( 
				BorderFactory.createCompoundBorder 
				( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ),border) 
			);  
		gridbag.setConstraints(checkPanel,c);
		add(checkPanel);
		
		
		//--- middle panel --- //
		
		JPanel buttonPanel = new JPanel();
		// Three rows and a computed column count with a 3-pixel vertical gap stack the add, edit
		// and remove buttons; the arrow panel does the same with two rows.
		buttonPanel.setLayout(new GridLayout(3, 0, 0, 3));
		buttonPanel.add(_addButton);
		buttonPanel.add(_editButton);
		buttonPanel.add(_removeButton);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		buttonPanel.setAlignmentY(Component.CENTER_ALIGNMENT);
		JPanel arrowPanel = new JPanel();
		arrowPanel.setLayout(new GridLayout(2, 0, 0, 2));
		arrowPanel.add(_upButton);
		arrowPanel.add(_downButton);
		arrowPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		arrowPanel.setAlignmentY(Component.CENTER_ALIGNMENT);
		
		JScrollPane scrollPane = new JScrollPane(_mccsTree);
		scrollPane.setAlignmentY(Component.CENTER_ALIGNMENT);
		scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
		// Sets only the preferred size (120 by 100), which the horizontal BoxLayout of listPanel
		// uses as a starting size for the tree area.
		scrollPane.setPreferredSize(new Dimension(120, 100));
		
		ImageIcon infoIcon = MccsSingletonFactory.getResourceInstance().getImageResource("info.gif");
		JLabel  iconLabel = new JLabel(infoIcon);
		_infoLabel.setForeground(Color.black);
		_infoLabel.setFont(new Font ("Dialog", Font.PLAIN, 11));
		JPanel infoPanel = new JPanel();
		infoPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		infoPanel.add(iconLabel);
		infoPanel.add(_infoLabel);
		
		JPanel listPanel = new JPanel();
		listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.X_AXIS));
		listPanel.add(buttonPanel);
		listPanel.add(scrollPane);
		listPanel.add(arrowPanel);
		
		JPanel midPanel = new JPanel();
		midPanel.setLayout(new BoxLayout(midPanel, BoxLayout.Y_AXIS));
		midPanel.add(listPanel);
		midPanel.add(infoPanel);
		midPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		midPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
		
		//--- lower panel --- //

		JPanel serverNportPanel = new JPanel();
		serverNportPanel.setLayout(new BoxLayout(serverNportPanel, BoxLayout.X_AXIS));
		serverNportPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		serverNportPanel.add(_hostLabel);
		serverNportPanel.add(Box.createRigidArea(new Dimension(20,0)));
		serverNportPanel.add(_hostField);
		serverNportPanel.add(Box.createRigidArea(new Dimension(20,0)));
		serverNportPanel.add(_portLabel);
		serverNportPanel.add(Box.createRigidArea(new Dimension(20,0)));
		serverNportPanel.add(_portField);
		serverNportPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		JPanel hostPanel = new JPanel();
		hostPanel.setLayout(new BoxLayout(hostPanel, BoxLayout.Y_AXIS));
		hostPanel.add(serverNportPanel);
		hostPanel.add(midPanel);
		hostPanel.setBorder(BorderFactory.createEtchedBorder());
		// The host box goes below the settings box, with all other constraints unchanged.
		c.gridy = 1;
		gridbag.setConstraints(hostPanel,c);
		add(hostPanel);

	}
}
