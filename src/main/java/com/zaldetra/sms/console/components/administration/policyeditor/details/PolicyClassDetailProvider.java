package com.zaldetra.sms.console.components.administration.policyeditor.details;

import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.KbConfigListener;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.console.beans.extdetails.AbstractDetailProvider;
import com.zaldetra.sms.console.beans.extdetails.ProviderContextConfig;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

/**
 * Lists the slot values of a policy class.
 */
public final class PolicyClassDetailProvider extends AbstractDetailProvider {
  
  /**
   * Set to "true" to see hidden slots.
   */
  private static final String HIDDEN_SLOTS = "ClassDetailProvider_shows_hidden_slots";
  
  /**
   * Enable or disable visibility of hidden slots, which can be switched on by
   * setting the system property HIDDEN_SLOTS.
   */
  private static boolean _hiddenSlots = false;
  
  static {
    // The flag is read once, when the class loads. new Boolean(String) gives true only for "true"
    // in any letter case; any other value leaves hidden slots off.
    String hiddenSlotsString = System.getProperty(HIDDEN_SLOTS);
    if (hiddenSlotsString != null) {
      _hiddenSlots  = (new Boolean(hiddenSlotsString)).booleanValue();
    }
  }
  
  /**
   * The names of the slots displayed in this view.
   */
  private ArrayList _slotNames = new ArrayList();
  
  /**
   * The labels of the slots (which might differ from slot names) displayed in this view.
   */
  private ArrayList _slotLabels = new ArrayList();
  
  /**
   * Text fields which contain the slot values.
   */
  private ArrayList _slotValueFields = new ArrayList();
  
  /**
   * Panels that show the context.
   */
  private final JPanel _scrollPanePnl;
  private GridBagPanel _contextPnl = new GridBagPanel();
  private final GridBagPanel _emptyContextPnl = new GridBagPanel();
  
  /**
   * The class currently displayed.
   */
  private McClass _mcClass;
  
  /**
   * Listener for KB configuration changes.
   */
  private final KbConfigListener _kbConfigListener;
  
  /**
   * The listener registered here is only removed in destruct, so every instance must be destructed
   * or the KB cache keeps it alive.
   */
  public PolicyClassDetailProvider() {
    _scrollPanePnl = new JPanel(new BorderLayout());
    _scrollPanePnl.addMouseListener(getMouseListener());
    _scrollPanePnl.add(_contextPnl, BorderLayout.CENTER);
    Border border = BorderFactory.createTitledBorder(
        BorderFactory.createEtchedBorder()
    );
    _scrollPanePnl.setBorder(border);
    
    this.setLayout(new BorderLayout());
    
    this.add(_scrollPanePnl);
    
    //register config listener
    _kbConfigListener = new KbConfigListener() {
      // A KB configuration change can alter slot values and the tool tip setting, so both are
      // re-applied to the current fields.
      public void configChanged(EventObject e) {
        refresh();
        setToolTips();
      }
    };
    McKbCache.getInstance().addKbConfigListener(_kbConfigListener);
  }

  /**
   * Destruct the detail provider.
   */
  public final void destruct() {
    
    // remove config listener
    McKbCache.getInstance().removeKbConfigListener(_kbConfigListener);
    
    // Clearing the parallel lists after the listener is removed leaves nothing for a late refresh
    // or copy to walk.
    _mcClass = null;
    _slotValueFields.clear();
    _slotLabels.clear();
    _slotNames.clear();
    
    super.destruct();
  }
  
  /**
   * Set MC object
   * @param mcObject MC object
   */
  public final synchronized boolean setMcObject(IMcObject mcObject) {
    McClass mcClass = null;
    if(mcObject != null)
    {
	    mcClass = mcObject.getMcClass();
    }
    
    // A null object, or one without a class, shows the shared empty panel instead of slot rows.
    if ( mcClass == null ) {
      // no class - clear view
      _slotNames = new ArrayList();
      clearContextSlots();
      _slotLabels = new ArrayList();
      _slotValueFields = new ArrayList();
      _mcClass = null;
      _contextPnl = _emptyContextPnl;
      
      _scrollPanePnl.removeAll();
        _scrollPanePnl.add(_contextPnl, BorderLayout.CENTER);
      this.revalidate();
      this.repaint();
      return super.setMcObject(mcObject);
    }
    // The superclass must hold the new object before any rows are built, because the value fields
    // read _mcObject.
    super.setMcObject(mcObject);  
    // is the new entry from the same ontology class?
    if ( _mcClass == mcClass ) {
      
      // ... yes, update all slot values fields
      refresh();
      
    } else {
      
      // ... no, build context panel from scratch
      
      // clear all fields...
      _mcClass = mcClass;
      _slotNames = new ArrayList();
      clearContextSlots();
      _slotLabels = new ArrayList();
      _slotValueFields = new ArrayList();
      _contextPnl = new GridBagPanel();
      _contextPnl.addMouseListener(getMouseListener());
      
      // build class panels...
      List superClassesList = _mcClass.getAllSuperClasses();
      // classNr counts the class itself plus all its super classes, so a value of 1 means the
      // class has no super classes.
      int classNr = superClassesList.size() + 1;
      
      // panel for the class, only built if it has super classes
      int groupNr = 1;
      _contextPnl.setInsets(2, 5, 0, 5);
      if ( classNr != 1 ) buildClassPanel(_mcClass, groupNr);
      // The context slot panel always goes in row 2, even when the class panel was skipped.
      groupNr++;
      
      // panel for context slots
      if ( _config != null && ((List) _config).size() > 0 ) {
        
        // create panel for context slots
        _contextPnl.setInsets(2, 5, 2, 5);
        GridBagPanel classPanel = new GridBagPanel(2, 5, 2, 5);
        classPanel.addMouseListener(getMouseListener());
        _contextPnl.addFilledComponent(classPanel, groupNr, 1, 2, 1, 2);
        
        // add context slots to panel
        Iterator iter = ((List) _config).iterator();
        int j = 1;
        while (iter.hasNext()) {
          classPanel.setInsets(2, 5, 2, 5);
          String slotName = ((ProviderContextConfig) iter.next()).getName();
          // Context slots are appended after the class's own slots. _slotNames, _slotLabels and
          // _slotValueFields must stay the same length and order, because refresh, setToolTips and
          // copy walk them in step.
          _slotNames.add(slotName);
          addContextSlot(slotName);
          
          // get slot label
          String labelText = getSlotLabel(mcClass, slotName);
          JLabel slotNameLbl = new JLabel(labelText);
          classPanel.addAnchoredComponent(slotNameLbl, j, 1, GridBagConstraints.EAST);
          
          // value field
          JTextComponent slotValField = new NonEditableValueField();
          slotValField.addMouseListener(getMouseListener());
          String slotVal = _mcObject.getFormattedSlotValueByName(slotName);
          slotValField.setText(slotVal);
          
          _slotLabels.add(slotNameLbl);
          _slotValueFields.add(slotValField);
          classPanel.addFilledComponent(slotValField, j, 2, 2, 1, 2);
          j++;
        }
        setToolTips();
      }
      
      // refresh scrollpane with new contents
      _scrollPanePnl.removeAll();
        _scrollPanePnl.add(_contextPnl, BorderLayout.CENTER);
      this.revalidate();
      this.repaint();
    }
    return true;
  }
  
  /**
   * Refresh the slot values of the current object.
   */
  private void refresh() {
    if ( _mcObject == null ) return;
    
    // An object of the same class keeps the existing fields. Each value is found by slot name, and
    // a field's text is only reset when it differs, which avoids needless text events.
    Iterator iter = _slotNames.iterator();
    Iterator iter2 = _slotValueFields.iterator();
    while (iter.hasNext()) {
      String slotName = (String) iter.next();
      JTextComponent valueField = (JTextComponent) iter2.next();
      
      // slot value
      String slotVal = _mcObject.getFormattedSlotValueByName(slotName);
      if ( ! valueField.getText().equals(slotVal) ) {
        valueField.setText(slotVal);
      }
    }
  }

  /**
   * Set tool tips based on whether to show or hide for the current config.
   *
   */
  private void setToolTips() {
    boolean tips = McKbCache.getInstance().kbToolTip();

    Iterator i1 = _slotNames.iterator();
    Iterator i2 = _slotLabels.iterator();
    while (i1.hasNext() && i2.hasNext()) {
      String name = (String) i1.next();
      JLabel label = (JLabel) i2.next();
      
      String labelText = label.getText();
      String toolTip = null;
      
      // A tool tip is only shown when tips are on and the label differs from the slot name. Null
      // clears a tool tip left from an earlier setting.
      if (tips && (!labelText.equals(name))) {
        toolTip = name;
      }

      label.setToolTipText(toolTip);
    }
  }

  /**
   * Build panel containing slot values of a class.
   * 
   * @param mcClass class of object
   * @param i row number into which to add this class panel
   */
  private void buildClassPanel(McClass mcClass, int i) {
    GridBagPanel classPanel = new GridBagPanel(2, 5, 2, 5);
    classPanel.addMouseListener(getMouseListener());
    _contextPnl.addFilledComponent(classPanel, i, 1, 2, 1, 2);
    ArrayList slots = new ArrayList(mcClass.getOwnSlots());
    Iterator iter2 = slots.iterator();
    
      int j = 1;
      while (iter2.hasNext()) {
        McSlot mcSlot = (McSlot) iter2.next();
        // Hidden slots get no label or field, but j still advances, so each row number keeps the
        // slot's position in the own-slot list.
        if (_hiddenSlots || !mcSlot.getIsHidden()) {
            classPanel.setInsets(2, 65, 2, 5);
          // add slot name
          String slotName = mcSlot.getName();
          _slotNames.add(slotName);
          addContextSlot(slotName);
            // get slot label
          String labelText = getSlotLabel(mcClass, slotName);
          JLabel slotNameLbl = new JLabel(labelText);
          classPanel.addAnchoredComponent(slotNameLbl, j, 1, GridBagConstraints.EAST);
            // value field
          JTextComponent slotValField = new NonEditableValueField();
          slotValField.addMouseListener(getMouseListener());
          String slotVal = _mcObject.getFormattedSlotValueByName(slotName);
          slotValField.setText(slotVal);
            _slotLabels.add(slotNameLbl);
            _slotValueFields.add(slotValField);
            classPanel.setInsets(2, 10, 2, 5);
            classPanel.addFilledComponent(slotValField, j, 2, 2, 1, 2);
        }
        j++;
      }
      setToolTips();
  }

  /**
   * Copy the class name and the slot names and values to the system clipboard.
   */
  public final void copy() {
    // The result is one "CLASS=name" line and then one "slot=value" line per shown slot. _mcClass
    // is null when no class is shown, and isCopyEnabled reports exactly that case.
    StringBuffer buf = new StringBuffer();
    
    buf.append("CLASS=");
    buf.append(_mcClass.getName());
    buf.append( "\n");
    
    Iterator namesIter = _slotNames.iterator();
    Iterator valueFieldsIter = _slotValueFields.iterator();
    while(namesIter.hasNext() && valueFieldsIter.hasNext()) {
      String slotName = (String)namesIter.next();
      JTextComponent valueField = (JTextComponent)valueFieldsIter.next();
      buf.append(slotName);
      buf.append("=");
      buf.append(valueField.getText());
      buf.append( "\n");
    }
   
    StringSelection sel = new StringSelection(buf.toString());
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(sel, sel);
  }

  /**
   * Are there any slot values to be copied.
   *
   * @return true if copy should be enabled
   */
  public final boolean isCopyEnabled() {
    return _mcClass != null;
  }
  
  public final Object getContextConfig() {
    // The superclass configuration is copied into a new list, and one entry is added for each slot
    // shown. Class slots are included, not only the configured context slots.
    LinkedList contextConfig = new LinkedList((Collection)super.getContextConfig());
    Iterator iter = _slotNames.iterator();
    while (iter.hasNext()) {
      contextConfig.add(new ProviderContextConfig((String) iter.next()));
    }

    return contextConfig;
  }
  
  /**
   * Class to represent a non-editable text fields (JTextFields that are not faded out for non-editable fields).
   * 
   */
  private class NonEditableValueField extends JTextField {
    public NonEditableValueField() {
      super();
      this.setEditable(false);
      // Using the panel background and no border keeps the field from looking faded, while its
      // text can still be selected.
      this.setBackground(UIManager.getColor("Panel.background"));
      this.setBorder(new EmptyBorder(0, 0, 0, 0));
    }
  }
  
  /**
   * Get slot label.
   * 
   * @param mcClass McClass
   * @param slotName slot name
   * @return String
   */
  private String getSlotLabel(McClass mcClass, String slotName) {
    // The label falls back to the raw slot name when there is no class or the class has no slot of
    // that name.
    String slotLabel = slotName;
    if (mcClass != null) {
      McSlot mcslot = mcClass.getSlotByName(slotName);
      if (mcslot != null) {
        slotLabel = mcslot.getResourceString();
      }
    }
    return slotLabel;
  }
}
