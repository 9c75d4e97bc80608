package com.zaldetra.sms.console.beans.ecfeditor;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.DefaultSlotComponent;
import com.zaldetra.sms.beans.mcobject.IMcClass;
import com.zaldetra.sms.beans.mcobject.IMcModel;
import com.zaldetra.sms.beans.mcobject.IMcSlot;
import com.zaldetra.sms.beans.mcobject.ISlotComponent;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.RepresentationType;
import com.zaldetra.sms.beans.mcobject.TypeStructure;
import com.zaldetra.sms.beans.mcobject.ValueType;
import com.zaldetra.sms.console.beans.slotcondition.SlotCondition;
import com.zaldetra.sms.console.beans.util.gui.SlotComboBox;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * 
 *  Title:        Event Condition Filter Expression display panel.
 */
public class ECESlotPanel extends JPanel implements IECFEditorParams
{

/** Combo box to hold slots*/
private SlotComboBox _slotBox = null;

/** Combo box to hold second column of slots */
private SlotComboBox _slotBox2 = null;


/**Combo box to hold the relation for the slot */
private JComboBox _relationBox = null;


/**Text field to hold the value*/
private JTextField _slotValue = null;

/**Slot label */
private JLabel _slotLabel = null;

/**Relation Label */
private JLabel _relationLabel = null;

/**Value Label */
private JLabel _valueLabel = null;

/**The text displayed as the slot label*/
private String _slotTxt = "";

/**Text displayed as the Relation label*/
private String _relationTxt = "";

/**Text displayed as the value label*/
private String _valueTxt = "";

/** The slot value panel */
private JPanel _slotValuePanel = null;

/** The slot value editor */
private ISlotComponent _slotValueEditor = null;

/** The option panel containing the second slot box */
private JPanel _slotBox2Panel = null;

/** Panel holding the first radio button */
private JPanel _slot1ButtonPanel = null;

/** Panel holding the second radio button */
private JPanel _slot2ButtonPanel = null;

/** First radio button for choosing the regular value slot */
private JRadioButton _slot1RadioButton = null;

/** Second radio button for choosing the second choice slot */
private JRadioButton _slot2RadioButton = null;

/** Text label for the relative variable */
private JLabel _relVarLabel = null;

/** The current selected slot editor for use when slot is not changed */
private IMcSlot _cacheMcSlot = null;

/** The current selected value representation for use when slot is not changed  */
private RepresentationType _cacheSlotRepType = null;

/** The current slot operator value representation for use when slot is not changed */
private RepresentationType _cacheSlotOpRepType = null;

/** The flag shows that the current selected slot editor may should be used when it is editing */
private boolean _inEdit = false;

/**
 * The editing state of the ECF editor: true for slot value editable and slot box 2 disabled;
 * false for slot value state not editable and slot box 2 enabled.
 */
private boolean _chooserEditState = true;

/**
 * The MC class associated with this expression selection panel.
 */
IMcClass _mcClass = null;

/**
 * The variable reference associated with this row's slot selection.
 * This value may be null if there is no variable for a native object.
 */
private String _varRef = null;

/**
 * An McClass representing the class of a related object in an event context.
 */
IMcClass _relClass = null;

/**The variable reference associated with the related class variable. */
private String _relVarRef = null;

/** The flag shows that the selected slot just changed. */
private boolean _slotChanged = false;

/** Quote constant*/
private static final String FQUOTE = "'";

/** Quote char constant */
private static final char FCHAR = '\'';

/** Double quote for list values*/
private static final char QCHAR = '"';

/** Left list syntax constant*/
private static final char L_LISTCHAR = '[';

/** Right list syntax constant*/
private static final char R_LISTCHAR = ']';

/** The current state of the expression. */
private boolean _exprState = true;

/** The list of slot names for the displayed class. */
private List _slots = new Vector();


/**
 * Constructor. Build the object and set the labels.
 * @param slots A Vector of slots to be displayed
 * 
 * @param slotTxt The text label for the slot
 * @param relationTxt the text label for the relationship criteria
 * @param valueTxt the text label for the value
 */
public
ECESlotPanel(Vector slots, String slotTxt, String relationTxt, String valueTxt)
{
  // The label texts must be stored before buildGUI runs, because each label getter reads its text
  // field when it first creates the label.
  _slotTxt = slotTxt;
  _relationTxt = relationTxt;
  _valueTxt = valueTxt;
  buildGUI(slots);
}


/**
 * Constructor. Build the object and set the labels.
 * @param slotTxt The text label for the slot
 * @param relationTxt the text label for the relationship criteria
 * @param valueTxt The text label for the value
 */
public
ECESlotPanel(String slotTxt, String relationTxt, String valueTxt)
{
  this(null, slotTxt, relationTxt, valueTxt);
}


/**
 * Build the GUI portion of the panel
 * @param slots A vector of slots representing the slots to be displayed
 */
private void
buildGUI(Vector slots)
{
    if (slots == null)
    {
      slots = new Vector();
    }

    this.setLayout(new GridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.gridx = 0;
    gc.gridy = 0;
    gc.weightx = 0.0;
    gc.weighty = .0;
    // Row 0 columns: slot label 0, slot box 2, relation label 4, relation box 6, value label 8,
    // value panel 10, first radio panel 12, with spacers at the odd columns.
    this.add(getSlotLabel(), gc);
    gc.gridx++;
    add(Box.createRigidArea(new Dimension(5,0)), gc);
    gc.gridx++;
    // The slot box must exist before the value panel is built, since the value editor copies the
    // slot box's preferred size.
    add(getSlotBox().getControl(), gc);
    gc.gridx++;
    add(Box.createRigidArea(new Dimension(10,0)), gc);
    gc.gridx++;
    add(getRelationLabel(), gc);
    gc.gridx++;
    add(Box.createRigidArea(new Dimension(5,0)), gc);
    gc.gridx++;
    add(getRelationBox(), gc);
    gc.gridx++;
    add(Box.createRigidArea(new Dimension(10,0)), gc);
    gc.gridx++;
    add(getValueLabel(), gc);
    gc.gridx++;
    add(Box.createRigidArea(new Dimension(5,0)), gc);
    gc.gridx++;
    // Only the value panel takes extra width.
    gc.weightx = 1.0;
    add(getSlotValuePanel(), gc);
    gc.gridx++;
    gc.weightx = 0.0;
    add(Box.createRigidArea(new Dimension(5,0)), gc);
    gc.gridx++;
    // The first radio panel must be built before the second, because the second getter puts the
    // first button into the shared ButtonGroup.
    add(getSlot1ButtonPanel(), gc);

    gc.gridy++;
    // After row 0 gridx is 12, and 12 - 4 = 8. This puts the related variable label under the
    // value label, slot box 2 under the value panel (10) and the second radio panel under the
    // first (12).
    gc.gridx -= 4;
    gc.weightx = 0.0; 
    add(getRelVarLabel(), gc);
    gc.gridx++;
    add(Box.createRigidArea(new Dimension(5,0)), gc);
    gc.gridx++;
    gc.weightx = 0.0;
    add(getSlotBox2Panel(), gc);
    gc.gridx++;
    gc.weightx = 0.0;
    add(Box.createRigidArea(new Dimension(5,0)), gc);
    gc.gridx++;
    add(getSlot2ButtonPanel(), gc);

    // Needs the value editor created by getSlotValuePanel above, because enableChooser calls it.
    initialState();
}

/**
 * Resets the panel to an empty state: no class, no slots, no operators.
 */
void
initialState()
{
    _mcClass = null;
    _varRef  = null;
    _relVarRef  = null;
    _relClass = null;

    // With editing off, the next slot selection builds a fresh value editor instead of keeping the
    // cached one.
    setEditing(false);

    _cacheMcSlot = null;
    _cacheSlotRepType  = null;
    _cacheSlotOpRepType = null;

    getSlotBox().removeAllItems();
    getSlotBox2().removeAllItems();
    getRelVarLabel().setText("");
    // Takes slot box 2 out of its panel; setUpEventClass adds it back only when a related class is
    // given.
    getSlotBox2Panel().removeAll();
    getRelationBox().removeAllItems();
    enableChooser(true);
}

/**
 * Returns an ECF slot expression representing the user interaction.
 * @return null if there is not enough information to provide a complete expression.
 *
 */
public ECSlotExpression
getSlotExpression()
{
  String fval = null;
  String uiFval = null;
  ECSlotExpression result = null;

  // Value mode. Brackets are added before quoting, so list quoting sees the bracketed form, e.g.
  // a,b becomes [a,b]. The UI form gets brackets but no quotes.
  if (_chooserEditState) {
          uiFval = mustListify(_slotValueEditor.getFormattedValue().trim());
          fval = mustListify(_slotValueEditor.getValue().trim());
          fval = mustQuote(fval);
          }
  else { 
      // Related-slot mode: the value is the name of the slot chosen in slot box 2.
      IMcSlot mcSlot = (IMcSlot)getSlotBox2().getSelectedItem();
      if (mcSlot != null) {
          fval = mcSlot.getName();
          uiFval = mcSlot.getResourceString();
          }
      }
      
  
  // An empty value gives a null result, meaning the expression is incomplete.
  if (fval !=  null && fval.length() > 0)
  {
    String relOp = (String)getRelationBox().getSelectedItem();
    IMcSlot mcSlot = (IMcSlot)getSlotBox().getSelectedItem();
    String slotName = mcSlot.getName();
    String uiSlotName = mcSlot.getResourceString();
    // The seven-argument form leaves the related variable null, so isRegularValue is true. The
    // eight-argument form stores _relVarRef and uses the related slot as the value.
    if (_chooserEditState) {
            result = new ECSlotExpression(slotName, uiSlotName, 
                                          SlotCondition.getInstance().getOperator4I18n(relOp), 
                                          relOp, fval, uiFval, _varRef);
            }
    else {
            result = new ECSlotExpression(slotName, uiSlotName, 
                                          SlotCondition.getInstance().getOperator4I18n(relOp), 
                                          relOp, _varRef, _relVarRef, fval, uiFval);
            }
  }

  return result;
}


/**
 * Sets the objects state to edit the given expression.
 * @param expr The expression to be edited.
 */
public void
editExpression(ECSlotExpression expr)
{
   if (expr != null)
   {
        String val = null;

        // Selecting the slot fires the slot box listener, which refills the relation box, so the
        // operator has to be set after the slot.
        _slotBox.setSelectedSlotName(expr.getSlot());
        _relationBox.setSelectedItem(expr.getUiOp());

        if (expr.isRegularValue()) {
           // doClick fires the button listener, putting the panel in value mode before the editor
           // is rebuilt for the chosen operator.
           _slot1RadioButton.doClick();
           setSlotValueEditor();
           val = expr.getVal();
           // A single string value is held quoted, so it is unquoted for display; list values keep
           // their quoting. val must not be null.
           if (val.length() > 0 && _cacheSlotOpRepType != null &&
               _cacheSlotOpRepType.getValueType() == ValueType.String
               && _cacheSlotOpRepType.getTypeStructure() != TypeStructure.List) {
                val = StringUtilities.unquoteBaroc(val);
                }
           _slotValueEditor.setValue(val);
           // Marks editing, so later events for the same slot and types keep this editor and its
           // value.
           setEditing(true);
           }
        else {
           // Switches to related-slot mode; the stored value is the related slot name.
           _slot2RadioButton.doClick();
           getSlotBox2().setSelectedSlotName(expr.getVal());
           }
   }
}

/**
 * The function to create the first radio button panel.
 */
private JPanel
getSlot1ButtonPanel()
{
    if (_slot1ButtonPanel == null) {
        _slot1ButtonPanel = new JPanel();
        _slot1ButtonPanel.setLayout(new BorderLayout());
        _slot1RadioButton = new JRadioButton();
        _slot1RadioButton.addActionListener(new ActionListener() {
            public void
            actionPerformed(ActionEvent e) {
                enableChooser(true);
                }
            });
        }
    return _slot1ButtonPanel;
}

/**
 * The function to create the second radio button panel.
 */
private JPanel
getSlot2ButtonPanel()
{
    if (_slot2ButtonPanel == null) {
        _slot2ButtonPanel = new JPanel();
        _slot2ButtonPanel.setLayout(new BorderLayout());
        _slot2RadioButton = new JRadioButton();
        _slot2RadioButton.addActionListener(new ActionListener() {
            public void
            actionPerformed(ActionEvent e) {
                enableChooser(false);
                }
            });
        // Groups the two buttons so selecting one clears the other; this relies on
        // _slot1RadioButton already existing.
        ButtonGroup g = new ButtonGroup();
        g.add(_slot1RadioButton);
        g.add(_slot2RadioButton);
        }
    return _slot2ButtonPanel;
}

/**
 * The function to set the editing state of the ECF editor.
 * @param editState True for slot value editable and slot box 2 disabled;
 *  false for slot value state not editable and slot box 2 enabled.
 */
private void
enableChooser(boolean editState)
{
    // Needs a value editor. The two modes are exclusive: only one of the value editor and slot box
    // 2 is enabled.
    _slotValueEditor.setEditEnabled(editState);
    getSlotBox2().setEnabled(!editState);
    _chooserEditState = editState;
}

/**
 * add the radio button to the panel after both button panels are created 
 * and set default selected one
 */
private void
addRadioButtons()
{
   // The buttons are shown only once a related class is set; until then the panel stays in value
   // mode.
   _slot1ButtonPanel.add(_slot1RadioButton, BorderLayout.CENTER);
   _slot1RadioButton.setSelected(true);
   _slot2ButtonPanel.add(_slot2RadioButton, BorderLayout.CENTER);
   // setSelected fires no action event, hence the explicit call.
   enableChooser(true);
   revalidate();
}

/**
 *  The function to create the slot value panel.
 */
private JPanel
getSlotValuePanel()
{
   if (_slotValuePanel == null) {
    _slotValuePanel  = new JPanel();
    _slotValuePanel.setName("ECF_slotValuePanel");
    _slotValuePanel.setLayout(new BoxLayout(_slotValuePanel, BoxLayout.X_AXIS));
    _slotValueEditor = new DefaultSlotComponent();
    // Reads _slotBox, so getSlotBox must have been called first.
    _slotValueEditor.getComponent().setPreferredSize(_slotBox.getPreferredSize());
    _slotValuePanel.add(_slotValueEditor.getComponent(), BorderLayout.CENTER);
    }

   return _slotValuePanel;
}

/**
 * The function to create the second option panel.
 */
private JPanel
getSlotBox2Panel()
{
   if (_slotBox2Panel == null) {
    _slotBox2Panel  = new JPanel();
    _slotBox2Panel.setLayout(new BoxLayout(_slotBox2Panel, BoxLayout.X_AXIS));
    }

   return _slotBox2Panel;
}


/**
 * The function to initial the slot value panel when switch slot.
 */
private void
initialValueState()
{
    removeSlotValueEditor();

    _slotValueEditor = new DefaultSlotComponent();
    _slotValueEditor.getComponent().setPreferredSize(_slotBox.getPreferredSize());
    _slotValuePanel.add(_slotValueEditor.getComponent());
}

/**
 * The function to do the Listify operator.
 */
private String
mustListify(String val)
{
    // Applies only when the operator's value is a list. A missing bracket is added at either end,
    // e.g. a,b becomes [a,b] and [a becomes [a]. Relies on the operator type cached by
    // setSlotValueEditor.
    if (val != null &&  val.length() > 0 && _cacheSlotOpRepType != null &&
        _cacheSlotOpRepType.getTypeStructure() == TypeStructure.List) {

        if (val.charAt(0) != L_LISTCHAR)
            val = L_LISTCHAR + val;
        if (val.charAt(val.length() - 1) != R_LISTCHAR)
            val = val + R_LISTCHAR;

    }

    return val;
}


/**
 * The function to quote operator for string and string list.
 */
private String
mustQuote(String val)
{
    // val must not be null. Only string and string-list operator values are quoted; other values
    // pass through unchanged.
    String result = val;
    if (val.length() > 0 && _cacheSlotOpRepType != null &&
        _cacheSlotOpRepType.getValueType() == ValueType.String) {
        if (_cacheSlotOpRepType.getTypeStructure() == TypeStructure.List) {
            result = StringUtilities.quoteList4Baroc(val, true);
            }
        else {
            result = StringUtilities.quote4Baroc(val, true);
            }
        }

    return result;
}



/**
 * Checks to see if the object is in a consistent state.
 *
 * @return True if this object is in a consistent state, otherwise false.
 */
public boolean
isConsistent()
{
    return _exprState;
}

/**
 * The slot label.
 */
JLabel
getSlotLabel()
{
  if (_slotLabel == null)
  {
     _slotLabel = new JLabel();
     _slotLabel.setText(_slotTxt);
     _slotLabel.setName("EC.SlotLabel");
     _slotLabel.setBorder(null);
  }
  return _slotLabel;
}

/**
 * The realation (operator) label.
 */
private JLabel getRelationLabel()
{
  if (_relationLabel == null)
  {
     _relationLabel = new JLabel();
     _relationLabel.setText(_relationTxt);
     _relationLabel.setName("EC.RelationLabel");
     _relationLabel.setBorder(null);
  }

  return _relationLabel;
}


/**
 * The value label.
 */
private JLabel getValueLabel()
{
  if (_valueLabel == null)
  {
     _valueLabel = new JLabel();
     _valueLabel.setText(_valueTxt);
     _valueLabel.setName("EC.ValueLabel");
     _valueLabel.setBorder(null);
  }

  return _valueLabel;
}

/**
 * The slot combobox.
 */
SlotComboBox getSlotBox()
{
  if (_slotBox == null)
  {
     _slotBox = new SlotComboBox(new Vector());
     _slotBox.addActionListener (new ActionListener ()
         {
           public void actionPerformed (ActionEvent e)
           {
             // Index -1 occurs while items are cleared or reloaded; those events are ignored.
             if (_slotBox.getSelectedIndex() != -1) {
                // Forces the next setSlotValueEditor call to build a new editor, even while
                // editing.
                _slotChanged = true;

                // The relation box is filled first, so the editor is chosen for an operator of the
                // new slot.
                setRelationOperator();
                setSlotValueEditor();
                }
            }
         });

     _slotBox.setName("EC.SlotBox");
     _slotBox.setBorder(null);
  }
  return _slotBox;
}


/**
 * The Relation (Operator) slot combobox.
 */
JComboBox getRelationBox()
{
  if (_relationBox == null)
  {
     _relationBox = new JComboBox();
     _relationBox.addActionListener (new ActionListener ()
         {
           public void actionPerformed (ActionEvent e)
           {
             // Index -1 occurs while the operators are cleared and refilled; those events are
             // ignored.
             if (_relationBox.getSelectedIndex() != -1) {

                setSlotValueEditor();
                }
            }
         });

     _relationBox.setName("EC.RelationBox");
     _relationBox.setBorder(null);

  }
  return _relationBox;
}


/**
 * The slot value textfield.
 */
JTextField getSlotValueField()
{
  if (_slotValue == null)
  {
     _slotValue = new JTextField();
     _slotValue.setName("EC.ValueField");
     _slotValue.setColumns(25);
  }
  return _slotValue;
}


/**
 * Text label for the second slot relative variable
 */
JLabel
getRelVarLabel()
{
  if (_relVarLabel == null)
  {
     _relVarLabel = new JLabel();
     _relVarLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
     // _relVarRef is null until a related class is set, so the label starts empty.
     _relVarLabel.setText(_relVarRef);
     _relVarLabel.setName("EC.RelVarLabel");
     _relVarLabel.setBorder(null);
  }
  return _relVarLabel;
}

/**
 * The second slot combobox.
 */
SlotComboBox getSlotBox2()
{
  if (_slotBox2 == null)
  {
     _slotBox2 = new SlotComboBox(new Vector());
     _slotBox2.setName("EC.SlotBox2");
     _slotBox2.setBorder(null);
  }
  return _slotBox2;
}


/**
 * Add the slots for the given class.
 */
public void
eventClassIsReady(IMcClass mcClass)
{
  setEventClass(mcClass);
}


/**
 * Add the slots for the given class.
 * relC and relCV will be non-null if the
 * event class contains an embedded object.
 */
public void
setUpEventClass(IMcClass mcClass,
                              String varRef,
                              IMcClass relC,
                              String relCV)
{
   _varRef = varRef;
   setEventClass(mcClass);

   // Slot box 2 and the radio buttons appear only when both the related class and its variable are
   // given.
   if (relC != null && relCV != null) {
    _relClass = relC;
    _relVarRef = relCV;
    // The label shows the related variable followed by a dot, in front of slot box 2.
    getRelVarLabel().setText(relCV + ".");

    SlotComboBox s2 = getSlotBox2();
    fillUpSlots(relC, s2);
    getSlotBox2Panel().add(s2.getControl());
    addRadioButtons();
   }
}

public void
endEdit()
{
  setEditing(false);
}

public void
endEdit(boolean val)
{
  // Inverted: true ends editing, false keeps it on.
  setEditing(!val);
}





/**
 * Add the slots for the given class.
 */
private void
setEventClass(IMcClass mcClass)
{
  // Compared by reference: passing the same class object again keeps the current slots and
  // selection.
  if (_mcClass != mcClass)
  {
     _mcClass = mcClass;
     // _slots receives all visible slots of the class, not only those loaded into the box.
     _slots = fillUpSlots(_mcClass, _slotBox);
     setRelationOperator();
     EcfEditor.debugPrint("Slots for " + mcClass + ": " + _slots);
  }
}

/**
 * Returns an MC class for the given name and description.
 *
 * @param eventClass The name of the class.
 * @param cellId The cell name.
 */
private IMcClass
getClassFromName(String eventClass, CellIdentifier cellId) throws CellNotRegisteredException
{
 IMcClass result = null;
 IMcModel mcEventModel  = McKbCache.getInstance().getEventModel(cellId);

 result = mcEventModel.getClassByName(eventClass);

 return result;
}


/**
 * This just calls the the following with the 3rd parameter to false
 * @see #fillUpSlots(IMcClass,SlotComboBox,boolean)
 * @param mcClass the class for which to fill up slots
 * @param slotBox the slot box to fill up
 * @return the list of slots
 */
private List
fillUpSlots(IMcClass mcClass, SlotComboBox slotBox)
{
     return fillUpSlots(mcClass, slotBox, false);
}
/**
 * Adds the slots for the given class to the given slot combo box.
 *
 * @param mcClass The MC class.
 * @param slotBox The combo box.
 * @param constrain Whether to constrain the slots or not.
 */
private List
fillUpSlots(IMcClass mcClass, SlotComboBox slotBox, boolean constrain)
{
  List slots = mcClass.getVisibleSlots();
  String defaultSlotName = SlotCondition.getInstance().getDefaultSlotName((McClass)mcClass);
  int len = slots.size();
  // useSlot is set once, outside the loop; without constraint it stays true and every slot is
  // loaded.
  boolean useSlot = true;
  Vector useSlots = new Vector();
   for (int i=0; i<len; i++)
  {
    IMcSlot slt = (IMcSlot)slots.get(i);
    slt.getName();
    // With the constraint on, a slot is kept only if its representation type equals the current
    // operator's value type. When both it and the cached slot have enum types, they must also be
    // the same enum object.
    if (constrain && _cacheSlotOpRepType != null) {
        if (_cacheSlotOpRepType.equals(slt.getRepresentationType())){
                useSlot = true;
                if (_cacheMcSlot != null && _cacheMcSlot.getEnumType() != null &&
                    slt.getEnumType() != null &&
                    slt.getEnumType() != _cacheMcSlot.getEnumType()) {
                    useSlot = false;
                    }
                }
          else {
               useSlot = false;
               }
        }
    if (useSlot)  {
       useSlots.add(slt);
    }
  }
  slotBox.loadSlots(useSlots);
  // Prefers the class's default slot and falls back to the first entry.
  slotBox.setSelectedSlotName(defaultSlotName);
  if (slotBox.getSelectedIndex() < 0)
  {
    slotBox.setSelectedIndex(0);
  }


  // Returns every visible slot, not the filtered list.
  return slots;
}


/**
 * The function to update the second slot box options.
 */
private void
setSlotBox2Slots()
{
  // Offers only related slots whose type matches the first slot's current operator.
  fillUpSlots(_relClass, _slotBox2, true);
  revalidate();
}

/**
 * Fills the relation box with the operators of the selected slot.
 */
private void
setRelationOperator()
{
  IMcSlot mcSlot = (IMcSlot)_slotBox.getSelectedItem();
  if (mcSlot != null)
  {
    _relationBox.removeAllItems();
    RepresentationType representationType = mcSlot.getRepresentationType();
    List operators = representationType.getOperators();
    LinkedList i18nOperators = new LinkedList();
    Iterator iter = operators.iterator();
    while (iter.hasNext())
    {
      String operator = (String)iter.next();
      // contains_all and matched_by are never offered.
      if (!operator.equals("contains_all") && !operator.equals("matched_by"))
      {
        i18nOperators.add(SlotCondition.getInstance().getI18n4Operator(operator));
      }
    }
    // Sorted by translated name, so the order follows the UI language.
    Collections.sort(i18nOperators);
    Iterator iter1 = i18nOperators.iterator();
    while (iter1.hasNext())
    {
      String i18nOperator = (String)iter1.next();
      _relationBox.addItem(i18nOperator);
    }
    String defaultOperator = SlotCondition.getInstance().getI18n4Operator(representationType.getDefaultOperator());
    // Selecting the default fires the relation box listener, which rebuilds the value editor.
    _relationBox.setSelectedItem(defaultOperator);
  }
}

private boolean
isEditing()
{
    return _inEdit;
}

private void
setEditing(boolean val)
{
    _inEdit = val;
}

/**
 * The function to use the editor for the specific slot type and operator type.
 */
private void
setSlotValueEditor()
{
    // The current editor and its value are kept only when editing an existing expression, the slot
    // is unchanged, and both representation types equal the cached ones.
    boolean useCacheP = isEditing() && !_slotChanged;
    IMcSlot mcSlot = (IMcSlot)_slotBox.getSelectedItem();
    if (mcSlot != null) {
        String operator = (String)_relationBox.getSelectedItem();
                                // I18N string
        String realOp   = SlotCondition.getInstance().getOperator4I18n(operator);
        RepresentationType slotRepType =
                mcSlot.getRepresentationType();
        RepresentationType slotOpRepType = slotRepType.getSlotValueRepresentationType(realOp);
        if (!useCacheP ||
            !slotRepType.equals(_cacheSlotRepType) ||
            !slotOpRepType.equals(_cacheSlotOpRepType)) {

                         // I18N String
            changeValueEditor(McKbCache.getInstance().getSlotValueComponent(
                               slotRepType, 
                               SlotCondition.getInstance().getOperator4I18n(operator),
                               mcSlot.getEnumType()));
        }

        // The cache is updated after the comparison, whether or not the editor changed;
        // mustListify and mustQuote read it.
        _cacheMcSlot = mcSlot;
        _cacheSlotRepType = slotRepType;
        _cacheSlotOpRepType = slotOpRepType;
        }
    else {
        // With no slot selected, a plain default editor is shown and the caches stay as they were.
        changeValueEditor(new DefaultSlotComponent());
        }

    // In related-slot mode, slot box 2 is refilled to match the new operator.
    if (!_chooserEditState) {
        setSlotBox2Slots();
        }
}

/**
 * Replaces the value editor currently shown with the given one.
 * The current editor is removed from the container and destructed,
 * then the new editor is added to the container.
 *
 */
private void
changeValueEditor(ISlotComponent newEditor)
{
    // A null editor leaves the current one in place.
    if (newEditor != null) {
       removeSlotValueEditor();

       _slotValueEditor = newEditor;
       _slotValueEditor.getComponent().setPreferredSize(_slotBox.getPreferredSize());
       _slotValuePanel.add(_slotValueEditor.getComponent());
       // The new editor follows the current mode and is disabled in related-slot mode.
       _slotValueEditor.setEditEnabled(_chooserEditState);

       revalidate();
       }
}


/**
 * Remove the expression value editor from GUI.
 */
private void
removeSlotValueEditor()
{
    // Clearing the flag here means a slot change forces only one rebuild.
    _slotChanged = false;
    _slotValuePanel.remove(_slotValueEditor.getComponent());

    _slotValueEditor.destruct();
    // Callers must assign a new editor straight after this.
    _slotValueEditor = null;
}

}
