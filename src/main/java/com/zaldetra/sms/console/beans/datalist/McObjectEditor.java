/*
 * Builds and drives a Swing form that adds or updates one object of a single McClass in a cell.
 * Each slot gets one row holding a label, an editable slot component and a read-only text field.
 * The constructor builds these once. initAdd, initUpdate and update2Add then place either the
 * editor or the read-only field in each row and queue the panel as a tab in the shared tabbed
 * pane. OK sends the collected values through the support's object interface as an add or a
 * modification, chosen by whether _mcObject is null. SEVERITY_MAP fills two linked combo boxes
 * from asynchronously fetched data, and BMC_SIM_MATCH_TABLE output expressions are unescaped for
 * editing and re-escaped when saved.
 */
package com.zaldetra.sms.console.beans.datalist;

import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.ISlotComponent;
import com.zaldetra.sms.beans.mcobject.KbConfigListener;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.beans.mcobject.SimpleComboSlotComponent;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.console.beans.extdetails.AbstractDetailPanel;
import com.zaldetra.sms.console.components.administration.actions.HelpContextAction;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class McObjectEditor extends AbstractDetailPanel
{
  /**
   * Resource strings and icons are static and come from the static setters; the constructor reads
   * _okLabel, _cancelLabel and HELP, so those setters must run before any editor is built.
   */
  private static String _addDisplayLabel;
  private static ImageIcon _addIcon;
  private static String _addDesc;
  private static String _updateDisplayLabel;
  /**
   * MessageFormat pattern for a slot value missing from a filled combo box; it receives four
   * arguments: table name, column name, the stored value and the slot label.
   */
  private static String _dataInstanceNotFoundMsg;
  private static ImageIcon _updateIcon;
  private static String _updateDesc;
  private static String _okLabel;
  private static String _cancelLabel;
  /**
   * MessageFormat patterns for the empty-key prompt: the first takes one slot label, the second a
   * comma-separated list of labels.
   */
  private static String _emptyKeySlot;
  private static String _emptyKeySlots;
  private final ISupport _support;
  private DataListPane _dataList;
  private JTabbedPane _tabbedPane;
  private final CellIdentifier _cellId;
  private final int _protocolVersion;
  private final McClass _mcClass;
  /**
   * The slot arrays are filled in the order of mcClass.getSlots() and later read with
   * _mcClass.getSlot(i) and getSlotValue(i), so all of these must give the same slot order.
   */
  private final ISlotComponent[] _slotValueEditors;
  private final JTextField[] _slotValueRenderers;
  private final JLabel[] _slotLabels; 
  /**
   * Preferred size of an empty text field, applied to every slot editor so the rows line up.
   */
  private static Dimension _preferredSize = (new JTextField()).getPreferredSize();
  private final GridBagPanel _slotsPnl;
  private final int _slotCount;
  private final JButton _okButton;
  private final JButton _cancelButton;
  private ActionListener _okActionListener;
  private ActionListener _cancelActionListener;
  private static final Font _labelFont;
  private static final Font _boldFont;
  /**
   * Panel background used for the read-only fields so they look disabled.
   */
  private static final Color _disabledBackground = UIManager.getColor("Panel.background");
  private KbConfigListener _kbConfigListener;
  private static String HELP;
  private String _strHelpId = "Mc_Object_Editor";
  private JButton _helpButton;
  /**
   * Tool-tip state last applied to the labels; setToolTip compares against it, so callers update
   * it only after their loop.
   */
  private boolean showingToolTip = false;
  /**
   * Maps each SEVERITY_MAP origin_class value to its origin_sev values; set by
   * populateOriginClassValues and read by the origin_class item listener.
   */
  Map<String, List<String>> _mapOriginClassOriginSev = null;
  
  static
  {
    _labelFont = UIManager.getFont("Label.font");
    _boldFont = _labelFont.deriveFont(Font.BOLD);
  }
  
  public McObjectEditor
  (
    ISupport support,
    DataListPane dataList,
    JTabbedPane tabbedPane,
    CellIdentifier cellId,
    McClass mcClass,
    String strHelpId
  )
  {
    _support = support;
    _dataList = dataList;
    _tabbedPane = tabbedPane;
    _strHelpId = strHelpId;
    _cellId = cellId;
    // Protocol version of the cell, looked up once; below 7, key slots are not editable in update
    // mode.
    _protocolVersion = McCellCache.getInstance().getCellByName(_cellId.getIdentifier()).getProtocolVersion();
    _mcClass = mcClass;

    setLayout(new BorderLayout());

    _slotsPnl = new GridBagPanel();

    add(new JScrollPane(_slotsPnl), BorderLayout.CENTER);

    _slotCount = mcClass.getSlotsCount();
    _slotLabels = new JLabel[_slotCount];
    _slotValueEditors = new ISlotComponent[_slotCount];
    _slotValueRenderers = new JTextField[_slotCount];  
    boolean showTip = McKbCache.getInstance().kbToolTip();

    int i = 0;
    Iterator iter = mcClass.getSlots().iterator();
    while (iter.hasNext())
    {
      McSlot mcSlot = (McSlot)iter.next();

      // The first row gets a larger top inset and the last row a larger bottom inset; with a
      // single slot only the first-row insets apply.
      if (i == 0)
      {
        _slotsPnl.setInsets(2,4,0,4);
      }
      else if (i == (_slotCount - 1))
      {
        _slotsPnl.setInsets(1,4,2,4);
      }
      else
      {
        _slotsPnl.setInsets(1,4,0,4);
      }

      JLabel slotNameLabel = new JLabel();
      String slotLabel = mcSlot.getResourceString();
      // Key slots are marked with a leading "* " and a bold font.
      if (mcSlot.getIsKey())
      {
        slotNameLabel.setText("* " + slotLabel);
        slotNameLabel.setFont(_boldFont);
      }
      else
      {
        slotNameLabel.setText(slotLabel);
        slotNameLabel.setFont(_labelFont);
      }

      // Stored before setToolTip, which reads the label back from _slotLabels.
      _slotLabels[i] = slotNameLabel;
      setToolTip(i, mcSlot, showTip);
      _slotsPnl.addAnchoredComponent(slotNameLabel, i + 1, 1, GridBagConstraints.EAST);

      // SEVERITY_MAP gets its own combo components; any other slot, or a null result, falls back
      // to the component the KB cache supplies.
      ISlotComponent slotValueEditor = createSpecialSlotComponents(_cellId, mcSlot);

      if(slotValueEditor == null){
    	  slotValueEditor = McKbCache.getInstance().getMcSlotComponent(_cellId, mcSlot);
      }
      
      slotValueEditor.getComponent().setPreferredSize(_preferredSize);
      _slotValueEditors[i] = slotValueEditor;
      // Each slot also gets a non-editable text field, used where the value is shown but not
      // edited.
      _slotValueRenderers[i] = new JTextField();
      _slotValueRenderers[i].setEditable(false);
      _slotValueRenderers[i].setBackground(_disabledBackground);
      i++;
    }
    // Recorded only after the loop because setToolTip compares each call with the previous state;
    // starting from false, no tips are set when tips are off.
    showingToolTip = showTip;

    _okButton = new JButton(_okLabel);
    _cancelButton = new JButton(_cancelLabel);
    _helpButton = new JButton(HELP);
    _helpButton.addActionListener(new ActionListener()
    {
    	public void actionPerformed(ActionEvent ae) 
        {
    		HelpContextAction hca = new HelpContextAction();
    		hca.setHelpId(_strHelpId);
    		hca.actionPerformed(ae);
    	}
    });
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(_okButton);
    buttonPanel.add(_cancelButton);
    buttonPanel.add(_helpButton);
    add(buttonPanel, BorderLayout.SOUTH);

    // OK picks its action from the mode: a non-null _mcObject means update, null means add.
    _okActionListener = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (_mcObject != null)
        {
          applyUpdate();
        }
        else
        {
          applyAdd(false);
        }
      }
    };
    _okButton.addActionListener(_okActionListener);

    _cancelActionListener = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        applyCancel();
      }
    };
    _cancelButton.addActionListener(_cancelActionListener);

    // Tool tips follow KB configuration changes; destruct must remove this listener from the
    // shared cache.
    _kbConfigListener = new KbConfigListener()
    {
      public void configChanged(EventObject e)
      {
        refreshToolTips();
      }
    };
    McKbCache.getInstance().addKbConfigListener(_kbConfigListener);
  }

	/**
	 * Returns a plain combo component for SEVERITY_MAP's origin_sev and origin_class slots, wiring
	 * an item listener on origin_class so that choosing a class refills the severities; returns
	 * null in every other case.
	 */
	private ISlotComponent createSpecialSlotComponents(CellIdentifier cellId, McSlot mcSlot) {
		ISlotComponent slotComp = null;
	
		if(_mcClass.getName().equals("SEVERITY_MAP") ){
			if(mcSlot.getName().equals("origin_sev")){
				slotComp = new SimpleComboSlotComponent();
			}else if(mcSlot.getName().equals("origin_class")){
				slotComp = new SimpleComboSlotComponent();
				((JComboBox)slotComp.getComponent()).addItemListener( new OrginClassComponentListener());
			}
		}
		
		return slotComp;
	}

  /**
   * Releases the editor: destroys each slot component, empties the panel, detaches the button
   * listeners and unregisters the KB listener, so the cache singleton stops calling
   * refreshToolTips on this panel.
   */
  public void destruct()
  {
    for (int i = 0 ; i < _slotCount ; i++)
    {
      _slotValueEditors[i].destruct();
      _slotValueEditors[i] = null;
      _slotLabels[i] = null;
    }
    removeAll();
    _dataList = null;
    _tabbedPane = null;
    _okButton.removeActionListener(_okActionListener);
    _okActionListener = null;
    _cancelButton.removeActionListener(_cancelActionListener);
    _cancelActionListener = null;
    _mcObject = null;
    McKbCache.getInstance().removeKbConfigListener(_kbConfigListener);
  }

  /**
   * Reapplies tool tips only when the KB setting changed since they were last applied.
   */
  private void refreshToolTips()
  {
    boolean showTip = McKbCache.getInstance().kbToolTip();
    if (showingToolTip != showTip)
    {
      for (int i = 0 ; i < _slotCount ; i++)
      {
        McSlot mcSlot = _mcClass.getSlot(i);
        setToolTip(i, mcSlot, showTip);
      }
    }
    showingToolTip = showTip;
  }

  /**
   * Acts only when enable differs from showingToolTip. When enabling, the tip is the slot's
   * internal name, left null if the label already shows exactly that name; when disabling, the tip
   * is cleared.
   */
  private void setToolTip(int index, McSlot mcSlot, boolean enable)
  {
    if (showingToolTip != enable)
    {
      String tip = null;
      if (enable)
      {
        String name = mcSlot.getName();
        if (!_slotLabels[index].getText().equals(name))
        {
          tip = name;
        }
      }
      _slotLabels[index].setToolTipText(tip);
    }
  }

  /**
   * Prepares an empty add form: tells the data list an add editor is open, queues adding and
   * selecting the tab, resets every editor to its slot default and clears the read-only text.
   * Parsed slots show their editor; other slots show the empty read-only field.
   */
  public void initAdd()
  {
    _dataList.openAddObjectEditor();
    super.setDisplayName(_addDisplayLabel);
    setDescription(_addDesc);
    SwingUtilities.invokeLater
    (
      new Runnable()
      {
        public void run()
        {
          // Tab creation runs later on the event thread, while the fields below are reset
          // immediately.
          _tabbedPane.addTab(getDisplayName(), _addIcon, McObjectEditor.this, getDescription());
          _tabbedPane.setSelectedComponent(McObjectEditor.this);
        }
      }
    );

    // A null _mcObject marks add mode for OK, Cancel and the origin_class listener.
    _mcObject = null;
    boolean showTip = McKbCache.getInstance().kbToolTip();
    for (int i = 0 ; i < _slotCount ; i++)
    {
      McSlot mcSlot = _mcClass.getSlot(i);
      String defaultValue = mcSlot.getDefaultValue();
      _slotValueEditors[i].setValue(defaultValue);
      _slotValueRenderers[i].setText("");

      if(_mcClass.getName().equals("SEVERITY_MAP") && mcSlot.getName().equals("origin_class") ){
    	  retrieveDefaultProvidersDataInstances(_slotValueEditors[i]);
    	  
      }
      setToolTip(i, mcSlot, showTip);

      if (i == 0)
      {
        _slotsPnl.setInsets(2,4,0,4);
      }
      else if (i == (_slotCount - 1))
      {
        _slotsPnl.setInsets(1,4,2,4);
      }
      else
      {
        _slotsPnl.setInsets(1,4,0,4);
      }

      if (!mcSlot.getIsParsed())
      {
        _slotsPnl.addFilledComponent(_slotValueRenderers[i], i + 1, 2, 2, 1, GridBagConstraints.HORIZONTAL);
      }
      else
      {
        _slotValueRenderers[i].setVisible(false);
        _slotValueEditors[i].getComponent().setVisible(true);
        _slotValueEditors[i].getComponent().setEnabled(true);
        _slotsPnl.addFilledComponent(_slotValueEditors[i].getComponent(), i + 1, 2, 2, 1, GridBagConstraints.HORIZONTAL);
      }
    }
    showingToolTip = showTip;
  }

  /**
   * Disables OK and asks the object interface for this cell's default-provider data, passing the
   * data list's consumer; OK is enabled again only when populateOriginClassValues receives a
   * non-empty map.
   */
  private void retrieveDefaultProvidersDataInstances(ISlotComponent slotComp) {
	  _okButton.setEnabled(false);
	  _support.getMcObjectInterface().retrieveAllDefaultProvidersDataInstances(_dataList.getDeaultProviderDetailsConsumer(), _cellId);
}

/**
 * Fills the origin_class combo with the map's keys in the map's iteration order. A null or empty
 * map is stored but returns at once, leaving OK disabled. In update mode the object's current
 * class is then selected, or a warning is shown if the fetched data lack it; selecting fires the
 * origin_class listener, which refills origin_sev.
 */
public void populateOriginClassValues( Map<String, List<String>> mapOriginClassOriginSev)  {

	int 	i = 0;
   _mapOriginClassOriginSev = mapOriginClassOriginSev;
	 
   if (mapOriginClassOriginSev == null || mapOriginClassOriginSev.size() <= 0 ) {
   	return;
   }
   
   _okButton.setEnabled(true);
		
   for ( i = 0; i < _slotCount; i++)   {
		McSlot mcSlot = _mcClass.getSlot(i);
		if( mcSlot.getName().equals("origin_class") ){
			break;
		}
   }
   // The class has no origin_class slot, so there is nothing to fill.
   if (i == _slotCount) {
   	return;
   }
	ISlotComponent comp = _slotValueEditors[i];
	
	if(comp.getComponent() instanceof JComboBox){
	
		((JComboBox)comp.getComponent()).removeAllItems();
	   Iterator<String> it = mapOriginClassOriginSev.keySet().iterator();
		while( it.hasNext() )
		{
			 ((JComboBox)comp.getComponent()).addItem( it.next() );
		}
	}
	if(_mcObject != null){
	// getIndexOf gives -1 when the object's stored class is not among the fetched keys.
	int nIndex = ((DefaultComboBoxModel)((JComboBox)_slotValueEditors[i].getComponent()).getModel()). getIndexOf(_mcObject.getSlotValue(i));
	
	if ( nIndex == -1) 
	{
		MessageFormat msgFormat = new MessageFormat(_dataInstanceNotFoundMsg);
		Object[] args = {"DEFAULT_PROVIDERS_SEV", "provider_class", _mcObject.getSlotValue(i), 
					_mcClass.getSlot(i).getResourceString()};
		String msg = msgFormat.format(args);
		JOptionPane.showMessageDialog(this, msg, _updateDisplayLabel, JOptionPane.WARNING_MESSAGE);
		return;
	}
	
	((JComboBox)_slotValueEditors[i].getComponent()).setSelectedItem(_mcObject.getSlotValue(i));
	}
}

  /**
   * Opens an add form prefilled from an existing object, matching slots by name. mc_udid is
   * blanked, and _mcObject stays null, so OK adds a new object instead of modifying the source.
   */
  public void initAdd(IMcObject mcObject)
  {
    _dataList.openAddObjectEditor();
    super.setDisplayName(_addDisplayLabel);
    setDescription(_addDesc);
    SwingUtilities.invokeLater
    (
      new Runnable()
      {
        public void run()
        {
          _tabbedPane.addTab(getDisplayName(), _addIcon, McObjectEditor.this, getDescription());
          _tabbedPane.setSelectedComponent(McObjectEditor.this);
        }
      }
    );

    _mcObject = null;
    boolean showTip = McKbCache.getInstance().kbToolTip();
    for (int i = 0 ; i < _slotCount ; i++)
    {
      McSlot mcSlot = _mcClass.getSlot(i);
      String slotName = mcSlot.getName();
      String objectValue;
      if ( slotName.equals("mc_udid") )
        objectValue = "";
      else
    	objectValue = mcObject.getSlotValueByName(slotName);
      
      // Example: stored text with two backslashes before a quote, such as \\"a\\", becomes "a",
      // and each remaining pair of backslashes becomes one.
      if(_mcClass.getName().equals("BMC_SIM_MATCH_TABLE") && mcSlot.getName().equals("output_expressions")){
    	//unescape quotes and backslashes for editing
          objectValue = objectValue.replaceAll("\\\\\\\\\"", "\"");
          objectValue = objectValue.replaceAll("\\\\\\\\", "\\\\");
          _slotValueEditors[i].setValue(objectValue);
      }
      else
    	  _slotValueEditors[i].setValue(objectValue);
      _slotValueRenderers[i].setText("");
      setToolTip(i, mcSlot, showTip);

      if (i == 0)
      {
        _slotsPnl.setInsets(2,4,0,4);
      }
      else if (i == (_slotCount - 1))
      {
        _slotsPnl.setInsets(1,4,2,4);
      }
      else
      {
        _slotsPnl.setInsets(1,4,0,4);
      }

      if (!mcSlot.getIsParsed())
      {
        _slotsPnl.addFilledComponent(_slotValueRenderers[i], i + 1, 2, 2, 1, GridBagConstraints.HORIZONTAL);
      }
      else
      {
        _slotValueRenderers[i].setVisible(false);
        _slotValueEditors[i].getComponent().setVisible(true);
        _slotValueEditors[i].getComponent().setEnabled(true);
        _slotsPnl.addFilledComponent(_slotValueEditors[i].getComponent(), i + 1, 2, 2, 1, GridBagConstraints.HORIZONTAL);
      }
    }
    showingToolTip = showTip;
  }
  
  /**
   * Turns an open update tab into an add form that keeps the values currently in the editors. The
   * tab is found by scanning from the last tab. If this panel is not a tab, the method returns
   * after the data list's editor state has already switched. Parsed slots that update mode showed
   * read-only (read-only slots, and key slots below protocol 7) get their editor back.
   */
  public void update2Add()
  {
    _dataList.closeUpdateObjectEditor();
    _dataList.openAddObjectEditor();

    int index = _tabbedPane.getTabCount() - 1;
    for (; index >= 0 ; --index)
    {
      if (_tabbedPane.getComponentAt(index) == this)
      {
        break;
      }
    }
    if (index == -1)
    {
      return;
    }

    _mcObject = null;
    _tabbedPane.setIconAt(index, _addIcon);
    _tabbedPane.setTitleAt(index, _addDisplayLabel);
    _tabbedPane.setSelectedComponent(this);

    boolean showTip = McKbCache.getInstance().kbToolTip();
    for (int i = 0 ; i < _slotCount ; i++)
    {
      McSlot mcSlot = _mcClass.getSlot(i);
      setToolTip(i, mcSlot, showTip);
      if (mcSlot.getIsParsed())
      {
        if (mcSlot.getIsReadOnly() || (_protocolVersion < 7 && mcSlot.getIsKey()))
        {
          _slotValueRenderers[i].setVisible(false);
          _slotValueEditors[i].getComponent().setVisible(true);
          _slotValueEditors[i].getComponent().setEnabled(true);
          _slotsPnl.addFilledComponent(_slotValueEditors[i].getComponent(), i + 1, 2, 2, 1, GridBagConstraints.HORIZONTAL);
        }
      }     
    }
    showingToolTip = showTip;    
  }

  /**
   * Opens an update form: editors get raw slot values and read-only fields get formatted values. A
   * slot is editable only if it is parsed, not read-only, and either the protocol is at least 7 or
   * the slot is not a key. Otherwise the formatted field is shown and the editor is hidden and
   * disabled. For example, a key slot on a protocol 6 cell is displayed but never sent by
   * execUpdate.
   */
  public void initUpdate(IMcObject mcObject)
  {
    _dataList.openUpdateObjectEditor();
    super.setDisplayName(_updateDisplayLabel);
    setDescription(_updateDesc);
    SwingUtilities.invokeLater
    (
      new Runnable()
      {
        public void run()
        {
          _tabbedPane.addTab(getDisplayName(), _updateIcon, McObjectEditor.this, getDescription());
          _tabbedPane.setSelectedComponent(McObjectEditor.this);
        }
      }
    );

    _mcObject = mcObject;
    boolean showTip = McKbCache.getInstance().kbToolTip();
    for (int i = 0 ; i < _slotCount ; i++)
    {
      McSlot mcSlot = _mcClass.getSlot(i);
      // No value is set here for SEVERITY_MAP origin_class; the fetched data fill the combo, and
      // populateOriginClassValues selects the object's value.
      if(_mcClass.getName().equals("SEVERITY_MAP") && mcSlot.getName().equals("origin_class") ){
    	  retrieveDefaultProvidersDataInstances(_slotValueEditors[i]);
    	  
      }else{
	      String slotName = mcSlot.getName();
	      McClass mcClassName = mcObject.getMcClass();
	      String className	  = mcClassName.getName();
	      String slotVal = mcObject.getSlotValue(i);
	      if(className.equals("BMC_SIM_MATCH_TABLE") && slotName.equals("output_expressions")){
	    	  //unescape quotes and backslashes for editing
	          slotVal = slotVal.replaceAll("\\\\\\\\\"", "\"");
	          slotVal = slotVal.replaceAll("\\\\\\\\", "\\\\");
	          _slotValueEditors[i].setValue(slotVal);
	      }
	      else
		      _slotValueEditors[i].setValue(mcObject.getSlotValue(i));
	      _slotValueRenderers[i].setText(mcObject.getFormattedSlotValue(i));
      }
      setToolTip(i, mcSlot, showTip);

      if (i == 0)
      {
        _slotsPnl.setInsets(2,4,0,4);
      }
      else if (i == (_slotCount - 1))
      {
        _slotsPnl.setInsets(1,4,2,4);
      }
      else
      {
        _slotsPnl.setInsets(1,4,0,4);
      }

      boolean editable = mcSlot.getIsParsed() && !mcSlot.getIsReadOnly()
        && (_protocolVersion >= 7 || !mcSlot.getIsKey());

      if (!editable)
      {
        _slotValueRenderers[i].setVisible(true);
        _slotValueEditors[i].getComponent().setVisible(false);
        _slotValueEditors[i].getComponent().setEnabled(false);
        _slotsPnl.addFilledComponent(_slotValueRenderers[i], i + 1, 2, 2, 1, GridBagConstraints.HORIZONTAL);
      }
      else
      {
        _slotsPnl.addFilledComponent(_slotValueEditors[i].getComponent(), i + 1, 2, 2, 1, GridBagConstraints.HORIZONTAL);
      }
    }
    showingToolTip = showTip;
  }

  /**
   * Runs the add, then tells the data list the add editor is closed; update is passed through to
   * mcAddExec.
   */
  public void applyAdd(boolean update)
  {
    execAdd(update);
    _dataList.closeAddObjectEditor();
  }
  /**
   * Sends the parsed slot values as one add request. Empty key slots that are import slots trigger
   * a yes/no prompt, and only an explicit No stops the add before the tab is removed or anything
   * is sent. Non-parsed slots are left out, so slots and values are compacted to k entries in slot
   * order.
   */
  public void execAdd(boolean update)
  {
    ArrayList emptyKeySlots = new ArrayList();
    McKbCache kbCache = McKbCache.getInstance();
    for (int i = 0 ; i < _slotCount ; i++)
    {
      McSlot mcSlot = _mcClass.getSlot(i);
      String slotValue = _slotValueEditors[i].getValue();
      if (mcSlot.getIsKey() && kbCache.getIsImportSlot(mcSlot) && (slotValue == null || slotValue.equals("")))
      {
        emptyKeySlots.add(mcSlot.getResourceString());
      }
    }
    String emptyKeyMsg = null;
    // One empty key uses the singular pattern; several are joined as "A, B, C" into the plural
    // pattern.
    if (emptyKeySlots.size() == 1)
    {
      MessageFormat msgFormat = new MessageFormat(_emptyKeySlot);
      String slotName = (String)emptyKeySlots.get(0);
      Object[] args = {slotName};
      emptyKeyMsg = msgFormat.format(args);
    }
    else if (emptyKeySlots.size() > 1)
    {
      MessageFormat msgFormat = new MessageFormat(_emptyKeySlots);
      StringBuffer sb = new StringBuffer();
      Iterator iter = emptyKeySlots.iterator();
      sb.append(iter.next());
      while (iter.hasNext())
      {
        sb.append(", ");
        sb.append(iter.next());
      }
      String slotNames = sb.toString();
      Object[] args = {slotNames};
      emptyKeyMsg = msgFormat.format(args);
    }
    if (emptyKeyMsg != null)
    {
      int option = JOptionPane.showConfirmDialog(null, emptyKeyMsg, "", JOptionPane.YES_NO_OPTION);
      if (option == JOptionPane.NO_OPTION)
        return;
    }

    SwingUtilities.invokeLater
    (
      new Runnable()
      {
        public void run()
        {
          _tabbedPane.remove(McObjectEditor.this);
        }
      }
    );

    // Sized for all slots; only the first k entries get filled.
    McSlot[] slotsTemp = new McSlot[_slotCount];
    String[] valuesTemp = new String[_slotCount];
    int k = 0;
    for (int j = 0 ; j < _slotCount ; j++)
    {
      McSlot mcSlot = _mcClass.getSlot(j);
      if (mcSlot.getIsParsed())
      {
        slotsTemp[k] = mcSlot;
        // A sprintf-style expression is cut into the text up to the first quote, the format text,
        // the argument list between "[" and the character before the last ")", and the tail;
        // isFormatExpression has already checked that these cuts fit.
        if(_mcClass.getName().equals("BMC_SIM_MATCH_TABLE") && mcSlot.getName().equals("output_expressions")
          && isFormatExpression(_slotValueEditors[j].getValue())){
        	String valueadd = _slotValueEditors[j].getValue();
        	String END_BRACKET = ")";
        	int count = 0;
        	String sprintStr, formatStrWithTextStr, noSprintfStr, beforeFunctionStr, formatStr, functionStr, afterFunctionStr, newFunctionStr = "";
        	// for the first part of the string that includes printf and format string
			int startIndex = valueadd.indexOf("\"");
        	sprintStr = valueadd.substring(0, startIndex + 1);
        	noSprintfStr = valueadd.substring(startIndex + 1);
        	
        	// for the second part of the string that includes the format string
        	int endIndex = noSprintfStr.indexOf("\",");
        	formatStrWithTextStr = noSprintfStr.substring(0, endIndex);
        	// Quotes inside the format text get escaped: say "hi" becomes say \"hi\". The quote
        	// before ",[" lies outside this substring and stays plain.
        	formatStrWithTextStr = formatStrWithTextStr.replaceAll("\"", "\\\\\"");
        	// Keeps the three characters ",[ that close the format and open the argument list.
        	beforeFunctionStr = noSprintfStr.substring(endIndex, endIndex + 3);
        	formatStr = formatStrWithTextStr + beforeFunctionStr;
        	
            // for the third part of the string that includes the function
        	startIndex = noSprintfStr.indexOf("[");
        	// endIndex points at the character before the last ")", normally "]", so
        	// afterFunctionStr keeps "])" and anything after it.
        	endIndex = noSprintfStr.lastIndexOf(END_BRACKET) - 1;
        	functionStr = noSprintfStr.substring(startIndex + 1, endIndex);
        	afterFunctionStr = noSprintfStr.substring(endIndex, noSprintfStr.length());
        	// Unescaping first and escaping again leaves every quote in the arguments escaped
        	// exactly once, whether or not the user typed backslashes.
        	functionStr = functionStr.replaceAll("\\\\\"", "\"");
        	functionStr = functionStr.replaceAll("\"", "\\\\\"");
        	
        	// split the function arguments on commas outside quotes and unescape the quotes around each argument
        	String tokens[] = functionStr.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)", -1);
        	// The split lookahead matches only commas followed by an even number of quotes, that
        	// is, outside quoted arguments, and limit -1 keeps empty trailing arguments. A leading
        	// or trailing \" in each token becomes a plain quote, so $A,\"x,y\" is rebuilt as
        	// $A,"x,y" with the inner comma intact.
        	for (String t : tokens) {
        		count++;
        		t = t.replaceAll("^\\\\\"|\\\\\"$", "\"");
        		if(count == 1){
        			newFunctionStr += t;
        		}else{
        			newFunctionStr += "," + t;
        		}
        	}

        	// Example: sprintf("say "hi" %s",[$A,"x"]) is sent as sprintf("say \"hi\"
        	// %s",[$A,"x"]).
        	sprintStr = sprintStr + formatStr + newFunctionStr + afterFunctionStr;
        	valuesTemp[k] = sprintStr;
        }
        else
        	valuesTemp[k] = _slotValueEditors[j].getValue();
        k++;
      }
    }
    McSlot[] slots = new McSlot[k];
    String[] values = new String[k];
    System.arraycopy(slotsTemp, 0, slots, 0, k);
    System.arraycopy(valuesTemp, 0, values, 0, k);
    _support.getMcObjectInterface().mcAddExec(update, _dataList.getAddConsumer(), _cellId, _mcClass, slots, values);
    _dataList.refresh();
  }

  /**
   * Decides whether the sprintf rewrite runs. There must be a quote, then ",[ somewhere after it,
   * and the first "[" after that quote must come before the character preceding the last ")".
   * These match the cuts execAdd and execUpdate make, so the substring bounds stay in range. A
   * null value or any other value is sent unchanged.
   */
  private static boolean isFormatExpression(String value)
  {
    int startIndex = (value == null) ? -1 : value.indexOf("\"");
    if (startIndex < 0)
      return false;
    String rest = value.substring(startIndex + 1);
    int endIndex = rest.indexOf("\",");
    return endIndex >= 0 && rest.startsWith(",[", endIndex + 1)
      && rest.lastIndexOf(")") - 1 > rest.indexOf("[");
  }

  /**
   * Delegates the modification to the data list's execUpdate, then closes the data list's update
   * editor.
   */
  public void applyUpdate()
  {
    _dataList.execUpdate();
    _dataList.closeUpdateObjectEditor();
  }
  /**
   * Sends only editable slots whose editor value differs from the object's raw value, using the
   * same sprintf re-escaping as execAdd. The tab removal is queued first, so it happens even when
   * nothing changed and no request is made.
   */
  public void execUpdate()
  {
    SwingUtilities.invokeLater
    (
      new Runnable()
      {
        public void run()
        {
          _tabbedPane.remove(McObjectEditor.this);
        }
      }
    );

    McSlot[] slotsTemp = new McSlot[_slotCount];
    String[] valuesTemp = new String[_slotCount];
    int k = 0;
    for (int j = 0 ; j < _slotCount ; j++)
    {
      McSlot mcSlot = _mcClass.getSlot(j);
      if (mcSlot.getIsParsed() && !mcSlot.getIsReadOnly()
        && (_protocolVersion >= 7 || !mcSlot.getIsKey()))
      {
        String slotValue = _slotValueEditors[j].getValue();
        if (!slotValue.equals(_mcObject.getSlotValue(j)))
        {
          slotsTemp[k] = mcSlot;
          if(_mcClass.getName().equals("BMC_SIM_MATCH_TABLE") && mcSlot.getName().equals("output_expressions")
            && isFormatExpression(slotValue)){
          	String slotValueNew = slotValue;
          	String END_BRACKET = ")";
          	int count = 0;
          	String sprintStr, formatStrWithTextStr, noSprintfStr, beforeFunctionStr, formatStr, functionStr, afterFunctionStr, newFunctionStr = "";
          	// for the first part of the string that includes printf and format string
  			int startIndex = slotValueNew.indexOf("\"");
          	sprintStr = slotValueNew.substring(0, startIndex + 1);
          	noSprintfStr = slotValueNew.substring(startIndex + 1);
          	
          	
          	// for the second part of the string that includes the format string
          	int endIndex = noSprintfStr.indexOf("\",");
          	formatStrWithTextStr = noSprintfStr.substring(0, endIndex);
          	formatStrWithTextStr = formatStrWithTextStr.replaceAll("\"", "\\\\\"");
          	beforeFunctionStr = noSprintfStr.substring(endIndex, endIndex + 3);
          	formatStr = formatStrWithTextStr + beforeFunctionStr;
          	
              // for the third part of the string that includes the function
          	startIndex = noSprintfStr.indexOf("[");
          	endIndex = noSprintfStr.lastIndexOf(END_BRACKET) - 1;
          	functionStr = noSprintfStr.substring(startIndex + 1, endIndex);
          	afterFunctionStr = noSprintfStr.substring(endIndex, noSprintfStr.length());
          	functionStr = functionStr.replaceAll("\\\\\"", "\"");
          	functionStr = functionStr.replaceAll("\"", "\\\\\"");
          	
          	// split the function arguments on commas outside quotes and unescape the quotes around each argument
          	String tokens[] = functionStr.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)", -1);
          	for (String t : tokens) {
          		count++;
          		t = t.replaceAll("^\\\\\"|\\\\\"$", "\"");
          		if(count == 1){
          			newFunctionStr += t;
          		}else{
          			newFunctionStr += "," + t;
          		}
          	}
          	
          	sprintStr = sprintStr + formatStr + newFunctionStr + afterFunctionStr;
          	valuesTemp[k] = sprintStr;
          }
          else
          	valuesTemp[k] = slotValue;
          k++;
        }
      }
    }
    // Example: when two of five editable slots were changed, k is 2 and two slot/value pairs are
    // sent; with k == 0 nothing is sent.
    if (k == 0)
    {
      return;
    }

    McSlot[] slots = new McSlot[k];
    String[] values = new String[k];
    System.arraycopy(slotsTemp, 0, slots, 0, k);
    System.arraycopy(valuesTemp, 0, values, 0, k);
    // The object's handle identifies the target; slots and values are compacted to the k changed
    // entries.
    _support.getMcObjectInterface().mcModifExec(_dataList.getModifConsumer(), _cellId, 
      _mcClass, _mcObject.getHandle(), slots, values);
  }
  /**
   * Replaces the object being edited; when refresh is true, every editor and read-only field is
   * reloaded with raw, unformatted values.
   */
  public void dirtyModif(IMcObject mcObject, boolean refresh)
  {
    _mcObject = mcObject;
    if (refresh)
    {
      for (int i = 0 ; i < _slotCount ; i++)
      {
        _slotValueEditors[i].setValue(mcObject.getSlotValue(i));
        _slotValueRenderers[i].setText(mcObject.getSlotValue(i));
      }
    }
  }

  /**
   * Closes the data list's add or update editor according to the mode, then removes the tab and
   * refreshes the list.
   */
  public void applyCancel()
  {
    if (_mcObject == null)
    {
      _dataList.closeAddObjectEditor();
    }
    else
    {
      _dataList.closeUpdateObjectEditor();
    }
    execCancel();
  }
  /**
   * Queues the tab removal on the event thread and refreshes the data list.
   */
  public void execCancel()
  {
    SwingUtilities.invokeLater
    (
      new Runnable()
      {
        public void run()
        {
          _tabbedPane.remove(McObjectEditor.this);
        }
      }
    );
    _dataList.refresh();
  }

  /**
   * Stored as the parent panel's long description and used as the tab's tooltip when the tab is
   * added.
   */
  public void setDescription(String desc)
  {
    super.setLongDescription(desc);
  }
  public String getDescription()
  {
    return super.getLongDescription();
  }

  public static void setAddResources(ImageIcon addIcon, String addDisplayLabel, String addDesc)
  {
    _addIcon = addIcon;
    _addDisplayLabel = addDisplayLabel;
    _addDesc = addDesc;
  }
  public static void setEmptyKeySlotsMsg(String emptyKeySlot, String emptyKeySlots)
  {
    _emptyKeySlot = emptyKeySlot;
    _emptyKeySlots = emptyKeySlots;
  }
  public static void setUpdateResources(ImageIcon updateIcon, String updateDisplayLabel, String updateDesc)
  {
    _updateIcon = updateIcon;
    _updateDisplayLabel = updateDisplayLabel;
    _updateDesc = updateDesc;
  }
  /**
   * Must run before construction, because the constructor reads these labels for its buttons.
   */
  public static void setOkCancelLabel(String okLabel, String cancelLabel,String strHelpLabel)
  {
    _okLabel = okLabel;
    _cancelLabel = cancelLabel;
	HELP = strHelpLabel;
  }

	public static void setDataInstanceNotFoundMsg(
			String strMsg) {
		_dataInstanceNotFoundMsg = strMsg;		
	}

	 /**
	  * Keeps origin_sev in step with origin_class. On each selection it clears the severity combo
	  * and refills it with the sorted list mapped to the chosen class; the sort reorders that list
	  * inside the shared map. In update mode, when the chosen class is the object's own, the
	  * object's severity is selected, or a warning is shown if it is missing.
	  */
	 private class OrginClassComponentListener implements ItemListener {
	    	
		    
			public void itemStateChanged(ItemEvent e) {
	    		// Only SELECTED events act; the DESELECTED event for the previous item is ignored.
	    		if(e.getStateChange() == ItemEvent.SELECTED){
	    			Object item = e.getItem();
					int i = 0;
	    			
	    			for ( i = 0; i < _slotCount; i++)   {
	    				McSlot mcSlot = _mcClass.getSlot(i);
	    				if( mcSlot.getName().equals("origin_sev") ){
	    					break;
	    				}
	    			}
	    			// The class has no origin_sev slot, so there is nothing to refill.
	    			if (i == _slotCount) {
	    				return;
	    			}
	    			
	     			ISlotComponent comp = _slotValueEditors[i];
	     			if(comp.getComponent() instanceof JComboBox){	    					
						((JComboBox)comp.getComponent()).removeAllItems();
						
						List<String> listSev = _mapOriginClassOriginSev.get( item.toString() );
			    		Collections.sort(listSev);
						
						Iterator<String> it = listSev.iterator();
						while( it.hasNext() )
						{
							((JComboBox)comp.getComponent()).addItem( it.next() );
						}
					}
	     			if(_mcObject != null && _mcObject.getSlotValueByName("origin_class") != null){
						if(_mcObject.getSlotValueByName("origin_class").equals(item.toString())){
							int nIndex = ((DefaultComboBoxModel)((JComboBox)_slotValueEditors[i].getComponent()).getModel()). getIndexOf(_mcObject.getSlotValue(i));
		    				if ( nIndex == -1) 
		    				{
		    					MessageFormat msgFormat = new MessageFormat(_dataInstanceNotFoundMsg);
		    					Object[] args = {"DEFAULT_PROVIDERS_SEV", "severity", _mcObject.getSlotValue(i), 
		    								_mcClass.getSlot(i).getResourceString()};
		    					String msg = msgFormat.format(args);
		    					
		    					JOptionPane.showMessageDialog(McObjectEditor.this, msg
		    							, _updateDisplayLabel, JOptionPane.WARNING_MESSAGE);
		    					return;
		    				}
		    				((JComboBox)_slotValueEditors[i].getComponent()).setSelectedItem(_mcObject.getSlotValue(i));
						}
	     			}
	    		}
	    	}
	    }

}
