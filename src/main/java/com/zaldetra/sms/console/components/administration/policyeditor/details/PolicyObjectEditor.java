/*
 * Builds and fills a two-column form for the own slots of one McClass. init must run first: it
 * makes a label for each slot in column 1 and gets a value editor from the KB cache plus a
 * read-only text field for each slot, but places no value component yet. One of initAdd,
 * initAdd(IMcObject) or initUpdate then loads values and puts either the editor or the read-only
 * field in column 2 of each row. saveData writes changed editor values back to _mcObject. All
 * per-slot arrays and loops use the index order of getOwnSlots, so slot i always lives in grid row
 * i+1.
 */
package com.zaldetra.sms.console.components.administration.policyeditor.details;

import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.ISlotComponent;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.console.beans.extdetails.AbstractDetailPanel;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Detail panel showing one label and one value component per own slot of an McClass.<br>
 * Parsed slots get an editor from the KB cache, the others a read-only text field.
 */
public final class PolicyObjectEditor extends AbstractDetailPanel {

  private CellIdentifier _cellId;
  private McClass _mcClass;

  /**
   * Entry i belongs to own slot i; both arrays are reallocated by every init call.
   */
  private ISlotComponent[] _slotValueEditors;
  /**
   * Shows the formatted value of a slot wherever the editor is not placed.
   */
  private JTextField[] _slotValueRenderers;
  
  /** 
   * Font used for labels displaying slot names.
   *
   * @see javax.swing.UIManager#getFont
   */  
  private static final Font _labelFont;

  /** 
   * Bold font for slot names.
   *
   * @see javax.swing.UIManager#getFont
   */  
  private static final Font _boldFont;

  /**
   * In order to make the editors look homegenious
   */
  private static final Dimension _preferredSize = new JTextField().getPreferredSize();
  
  /**
   * Background color for disabled slots.
   */
  private static final Color _disabledBackground = UIManager.getColor("Panel.background");

  private final GridBagPanel _slotsPnl;

  /**
   * Loop bound for every fill method; it assumes getOwnSlots holds at least this many entries.
   */
  private int _slotCount;


  static {
    _labelFont  = UIManager.getFont("Label.font");
    _boldFont   = _labelFont.deriveFont(Font.BOLD);
  }
  
  public PolicyObjectEditor() {
    super();
    setLayout(new BorderLayout());

    _slotsPnl = new GridBagPanel(2, 5, 2, 5);
    Border border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder());
    _slotsPnl.setBorder(border);
    add(_slotsPnl, BorderLayout.CENTER);
  }

  public final void init(CellIdentifier cellId, McClass mcClass) {
    _cellId = cellId;
    _mcClass = mcClass;
    // Drops the rows of an earlier init, so one panel can be reused for another class.
    _slotsPnl.removeAll();

    int i = 0;
    _slotCount = mcClass.getOwnSlotsCount();
    
    _slotValueEditors = new ISlotComponent[_slotCount];
    _slotValueRenderers = new JTextField[_slotCount];

    List ownSlots = mcClass.getOwnSlots();
    for (Iterator iter = ownSlots.iterator(); iter.hasNext(); ) {
      McSlot mcSlot = (McSlot) iter.next();

      JLabel            slotNameLabel  = new JLabel();

      String labelText = mcSlot.getResourceString();

	  // set the tip of there is a name with diffrent resource string
      if ( !labelText.equals(mcSlot.getName())
          && McKbCache.getInstance().kbToolTip() ){
        slotNameLabel.setToolTipText(mcSlot.getName());
      }

      _slotsPnl.setInsets(2, 65, 2, 5);
      // Key slots are marked with a leading "* " and a bold font, for example "* Name".
      if (mcSlot.getIsKey()){
        slotNameLabel.setText("* "+labelText);
        slotNameLabel.setFont(_boldFont);
      }
      else {
        slotNameLabel.setText(labelText);
        slotNameLabel.setFont(_labelFont);
      }   
      // The label goes in column 1 of row i+1, anchored east; column 2 of that row is filled later
      // by a fill method.
      _slotsPnl.addAnchoredComponent(slotNameLabel, i+1, 1, GridBagConstraints.EAST);

	  ISlotComponent slotValueEditor = McKbCache.getInstance().getMcSlotComponent(_cellId, mcSlot);

      // Every editor gets the preferred size of a plain text field, so rows line up whatever
      // editor type the cache returns.
      slotValueEditor.getComponent().setPreferredSize(_preferredSize);

      _slotValueEditors[i] = slotValueEditor;

	  // A renderer is made even for parsed slots, because initUpdate shows it for key or read-only
	  // slots.
	  _slotValueRenderers[i] = new JTextField();
	  _slotValueRenderers[i].setEditable(false);
	  _slotValueRenderers[i].setBackground(_disabledBackground);
      i++;
    }

  }


  /**
   * Initialize all fields in AddMode.
   */
  public final void initAdd() {
    // Needs init to have run; ownSlots.get(i) matches the array index i.
    List ownSlots = _mcClass.getOwnSlots();

    for(int i=0;i<_slotCount; i++) {
      McSlot mcSlot   = (McSlot) ownSlots.get(i);
      String default_value = mcSlot.getDefaultValue();


	  // Every editor is loaded, even those of unparsed slots, which stay off the grid in this
	  // mode.
	  _slotValueEditors[i].setValue(default_value);  
	  
	  _slotValueRenderers[i].setText("");

      if(!mcSlot.getIsParsed()){
        _slotsPnl.setInsets(2, 65, 2, 5);
        _slotsPnl.addFilledComponent(_slotValueRenderers[i],
                                     i+1, 2, 2, 1, 2);

      }else {
        _slotsPnl.setInsets(2, 10, 2, 5);
        _slotValueRenderers[i].setVisible(false);
        // Visibility and enabled state are set again because an earlier initUpdate may have hidden
        // and disabled this editor.
        _slotValueEditors[i].getComponent().setVisible(true);
        _slotValueEditors[i].getComponent().setEnabled(true);
        _slotsPnl.addFilledComponent(_slotValueEditors[i].getComponent(),
                                     i+1, 2, 2, 1, 2);
      }
    }

  }

  /**
   * Initialize all fields in AddMode.
   */
  public final void initAdd(IMcObject mcObject) {
    List ownSlots = _mcClass.getOwnSlots();

    // Same layout as initAdd(), but values are copied by slot name from the given object.
    for(int i=0;i<_slotCount; i++) {
      McSlot mcSlot   = (McSlot) ownSlots.get(i);
      String slotName = mcSlot.getName();

      String mcSlotValue;
      if (slotName.equals("mc_udid"))
        mcSlotValue = "";  /* make sure we get a new udid */
      else
        mcSlotValue = mcObject.getSlotValueByName(slotName);

	  _slotValueEditors[i].setValue(mcSlotValue);  
	  
	  _slotValueRenderers[i].setText("");

      if(!mcSlot.getIsParsed()){
        _slotsPnl.setInsets(2, 65, 2, 5);
        _slotsPnl.addFilledComponent(_slotValueRenderers[i],
                                     i+1, 2, 2, 1, 2);
      }else {
        _slotsPnl.setInsets(2, 10, 2, 5);
        _slotValueRenderers[i].setVisible(false);
        _slotValueEditors[i].getComponent().setVisible(true);
        _slotValueEditors[i].getComponent().setEnabled(true);
        _slotsPnl.addFilledComponent(_slotValueEditors[i].getComponent(),
                                     i+1, 2, 2, 1, 2);
      }
    }
  }

  public final void initUpdate(IMcObject mcObject) {
    List ownSlots = _mcClass.getOwnSlots();

    for(int i=0;i<_slotCount; i++) {
      McSlot mcSlot   = (McSlot) ownSlots.get(i);
      String slotName = mcSlot.getName();

      // The editor gets the raw slot value, the renderer the formatted one.
      _slotValueEditors[i].setValue(mcObject.getSlotValueByName(slotName));
	  _slotValueRenderers[i].setText(mcObject.getFormattedSlotValueByName(slotName));

      // For example a parsed slot that is also a key stays read-only here. saveData uses the same
      // test, so the two must change together.
      boolean isEditable = (mcSlot.getIsParsed() &&
                            !mcSlot.getIsReadOnly() &&
                            !mcSlot.getIsKey());

      if (!isEditable){
        _slotsPnl.setInsets(2, 65, 2, 5);
		_slotValueRenderers[i].setVisible(true);
		// The editor is hidden and disabled so it cannot take input while the renderer stands in
		// its place.
		_slotValueEditors[i].getComponent().setVisible(false);
		_slotValueEditors[i].getComponent().setEnabled(false);
        _slotsPnl.addFilledComponent(_slotValueRenderers[i],
                                                    i+1, 2, 2, 1, 2);
      } else {
        _slotsPnl.setInsets(2, 10, 2, 5);
        _slotsPnl.addFilledComponent(_slotValueEditors[i].getComponent(),
                                         i+1, 2, 2, 1, 2);
      }
    }
  }

  public final boolean saveData(){
    List ownSlots = _mcClass.getOwnSlots();
    for(int i=0;i<_slotCount; i++) {
      McSlot mcSlot   = (McSlot) ownSlots.get(i);
      String slotName = mcSlot.getName();
      // Only slots that initUpdate made editable are written back.
      if(mcSlot.getIsParsed() && !mcSlot.getIsReadOnly() && !mcSlot.getIsKey()){
	  	String val = _slotValueEditors[i].getValue();
        String val_orig = _mcObject.getSlotValueByName(slotName);
        // Unchanged values are not set again; getValue must not return null, since equals is
        // called on it.
        if( !val.equals(val_orig) ){
          _mcObject.setSlotValueByName(slotName, val);
        }
	  }      
    }

    // Always reports success; no value is checked here.
    return true;
  }

  public synchronized void destruct(){
    // Removes this panel's children; the editor and renderer arrays stay until the next init.
    removeAll();
  }

   
}
