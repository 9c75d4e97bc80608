package com.zaldetra.sms.console.beans.slotcondition;

import com.zaldetra.sms.beans.mcobject.DefaultSlotComponent;
import com.zaldetra.sms.beans.mcobject.IMcSlot;
import com.zaldetra.sms.beans.mcobject.ISlotComponent;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.RepresentationType;
import com.zaldetra.sms.beans.mcobject.TypeStructure;
import com.zaldetra.sms.beans.mcobject.ValueType;
import com.zaldetra.sms.console.beans.util.gui.AbstractOkCancelDialog;
import com.zaldetra.sms.console.components.administration.actions.HelpContextAction;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * The condition editor.
 */
public class SlotConditionEditor extends AbstractOkCancelDialog
{
    /** Resource bundle that contains the strings for this class */
    protected static final String RESOURCE_NAME = "QuickFilterDialog";

    private static final String TITLE = "title";
    private static final String OK = "ok";
    private static final String HELP = "help";
    private static final String CANCEL = "cancel";
    private static final String SLOTNAME = "slotName";
    private static final String OPERATOR = "operator";
    private static final String SLOTVALUE = "slotValue";
    private static String _title;
    private static String _slotNameLabel;
    private static String _operatorLabel;
    private static String _slotValueLabel;
    private static String _helpLabel;
    private JLabel         _slotNameJLabel;
    private McClass	       _mcClass;
    private GridBagPanel   _pane;
    private JComboBox      _slotsCB;
    private JComboBox      _operatorsCB;
    private ISlotComponent _slotValueComponent;
    private JButton        _btnHelp = null;
    private RepresentationType _representationType;
    /**
     * Holds _McWrap entries in the same order as the items of _slotsCB, so a combo index is also
     * an index into this list.
     */
    private ArrayList _mcSlots;

    /**
     * Wraps a slot for the slot list. Sorting and the combo box use the display name, while
     * toString gives the slot name used in the cell condition.
     */
    private class _McWrap implements Comparable
    {
        private IMcSlot _mySlot;
        private String dispName = null;

        _McWrap(IMcSlot mcSlot)
        {
            _mySlot = mcSlot;
        }

        public IMcSlot getSlot()
        {
            return _mySlot;
        }

        public String toString()
        {
            return _mySlot.toString();
        }

        /**
         * The display name is looked up once and then cached, because compareTo calls it on every
         * comparison.
         */
        public String getDisplayName()
        {
            if (dispName == null)
            {
                dispName = _mySlot.getResourceString(_mySlot.getName());
            }
            return dispName;
        }

        /**
         * Case-insensitive, so "name" and "Name" sort together. Collections.sort is stable, so
         * equal names keep their order.
         */
        public int compareTo(Object o)
        {
            return String.CASE_INSENSITIVE_ORDER.compare(this.getDisplayName(), ((_McWrap)o).getDisplayName());
        }
    }

    /**
     * The last values accepted with OK. Cancel restores the widgets from them, and the getters
     * read them.
     */
    private _McWrap _mcSlot;
    private String _operator;
    private String _slotValue;

    /**
     * Constructor
     *
     * @param mcClass
     */
    public SlotConditionEditor(McClass mcClass)
    {
        super();
        setTitle(_title);
        _pane = new GridBagPanel();
        getContentPane().add(_pane);
        _slotNameJLabel = new JLabel(_slotNameLabel);
        _slotsCB = new JComboBox();
        // On this first call _mcClass is still null, so setMcClass cannot reach unsetCondition,
        // which needs _operatorsCB. No listeners are attached yet, so selecting a default slot
        // here fires nothing.
        setMcClass(mcClass);
        _operatorsCB = new JComboBox();
        // Must run before setSlotValueComponent, because it sets _representationType for the
        // selected slot.
        setOperatorsCb();
        setSlotValueComponent();
        int index = _slotsCB.getSelectedIndex();
        if (index != -1)
        {
            _mcSlot = (_McWrap) _mcSlots.get(index);
        }
        _operator = (String) _operatorsCB.getSelectedItem();
        _slotValue = "";

        // Changing the slot rebuilds the operator list, and the operator listener then rebuilds
        // the value component.
        _slotsCB.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                int index = _slotsCB.getSelectedIndex();
                if (index != -1)
                {
                    _McWrap mcSlot = (_McWrap) _mcSlots.get(index);
                    setLabelToolTip(mcSlot.toString());
                }
                setOperatorsCb();
            }
        });
        _operatorsCB.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                setSlotValueComponent();
            }
        });

        _pane.addAnchoredComponent(_slotNameJLabel, 1, 1, GridBagConstraints.EAST);
        _pane.addFilledComponent(_slotsCB, 1, 2, 3, 1, GridBagConstraints.HORIZONTAL);
        _pane.addAnchoredComponent(new JLabel(_operatorLabel), 2, 1, GridBagConstraints.EAST);
        _pane.addFilledComponent(_operatorsCB, 2, 2, 3, 1, GridBagConstraints.HORIZONTAL);
        _pane.addAnchoredComponent(new JLabel(_slotValueLabel), 3, 1, GridBagConstraints.EAST);
        _pane.addFilledComponent(_slotValueComponent.getComponent(), 3, 2, 3, 1, GridBagConstraints.HORIZONTAL);

        this._btnHelp = new JButton();
        this._btnHelp.setText(_helpLabel);
        this._btnHelp.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                HelpContextAction hca;
                hca = new HelpContextAction();

                hca.setHelpId("Slot_Condition_Editor");
                hca.actionPerformed(ae);

            }
        });

        // The buttons sit in row 4, in columns 2 to 4.
        _pane.addComponent(_okButton, 4, 2);
        _pane.addComponent(_cancelButton, 4, 3);
        _pane.addComponent(_btnHelp, 4, 4);
    }

    public void destruct()
    {
        if (_slotValueComponent != null)
        {
            _slotValueComponent.destruct();
        }
    }

    /**
     * Called when user clicked OK.
     *
     * @return false when no slot is selected, true otherwise.
     */
    public boolean ok()
    {
        int index = _slotsCB.getSelectedIndex();
        // With no slot selected there is no condition to accept, so the dialog stays open.
        if (index == -1)
        {
            return false;
        }
        _mcSlot = (_McWrap) _mcSlots.get(index);
        _operator = (String) _operatorsCB.getSelectedItem();
        _slotValue = _slotValueComponent.getValue();
        return true;
    }

    /**
     * Called when user clicked Cancel. Resets the values to their original.
     *
     * @return true.
     */
    public boolean cancel()
    {
        // If no condition was accepted, _mcSlot is null and the slot selection is cleared.
        // Otherwise the slot is reselected by its display name.
        if (_mcSlot != null)
        {
            _slotsCB.setSelectedItem(_mcSlot.getDisplayName());
        }
        else
        {
            _slotsCB.setSelectedIndex(-1);
        }
        _operatorsCB.setSelectedItem(_operator);
        _slotValueComponent.setValue(_slotValue);
        return true;
    }

    private void setLabelToolTip(String txt)
    {
        if (txt != null)
        {
            _slotNameJLabel.setToolTipText(txt);
        }
    }

    /**
     * Called when user makes a slot selection. Initializes the operators combo box.
     */
    private void setOperatorsCb()
    {
        // Cleared first, so an unselected slot leaves an empty operator list.
        _operatorsCB.removeAllItems();

        int index = _slotsCB.getSelectedIndex();
        if (index == -1)
        {
            return;
        }
        _McWrap mcSlot = (_McWrap) _mcSlots.get(index);
        _representationType = mcSlot.getSlot().getRepresentationType();

        List operators = _representationType.getOperators();
        // Operators are shown and sorted by their translated text, so their order depends on the
        // locale.
        ArrayList i18nOperators = new ArrayList();

        for (Iterator iter = operators.iterator(); iter.hasNext();)
        {
            String operator = (String) iter.next();
            i18nOperators.add(SlotCondition.getInstance().getI18n4Operator(operator));
        }

        // need to sort the i18nOperators list.

        Collections.sort(i18nOperators);

        for (Iterator iter = i18nOperators.iterator(); iter.hasNext();)
        {
            String i18nOperator = (String) iter.next();
            _operatorsCB.addItem(i18nOperator);
        }
        // Selected by its translated text, since the combo only holds translated strings.
        String defaultOperator = SlotCondition.getInstance().getI18n4Operator(_representationType.getDefaultOperator());
        _operatorsCB.setSelectedItem(defaultOperator);
    }

    /**
     * Builds the appropriate component for the value entry.
     */
    private void setSlotValueComponent()
    {
        // The old component is released and removed before the new one takes the same cell (row 3,
        // column 2).
        if (_slotValueComponent != null)
        {
            _slotValueComponent.destruct();
            _pane.remove(_slotValueComponent.getComponent());
        }

        int index = _slotsCB.getSelectedIndex();
        _McWrap mcSlot = null;
        if (index != -1)
        {
            mcSlot = (_McWrap) _mcSlots.get(index);
        }
        String operator = (String) _operatorsCB.getSelectedItem();
        // With no slot or no operator, a DefaultSlotComponent is shown.
        if (mcSlot == null || operator == null)
        {
            _slotValueComponent = new DefaultSlotComponent();
        }
        else
        {
            // The value editor depends on the representation type, the internal operator mapped
            // back from the shown text, and the slot's enum type.
            _slotValueComponent = McKbCache.getInstance().getSlotValueComponent(_representationType,
                                                                                SlotCondition.getInstance().getOperator4I18n(operator),
                                                                                mcSlot.getSlot().getEnumType());
        }
        _pane.addFilledComponent(_slotValueComponent.getComponent(), 3, 2, 2, 1, GridBagConstraints.HORIZONTAL);
        _pane.revalidate();
    }

    /**
     * PRIV: populates the list of slots, removing the excluded ones from allSlots.
     * @param allSlots
     * @param excludes
     */
    private void buildSlots(List allSlots, List excludes)
    {
        // Excluded entries are also removed from allSlots itself. A null excludes keeps every
        // slot.
        for (Iterator iter = allSlots.iterator(); iter.hasNext();)
        {
            IMcSlot mcSlot = (IMcSlot) iter.next();
            if ((excludes != null) && (excludes.contains(mcSlot.getName())))
            {
                iter.remove();
            }
            else
            {
                _mcSlots.add(new _McWrap( mcSlot));
            }
        }
    }

    /**
     * Initializes the static variables of the class.
     *
     * @param bundle
     */
    public static void setResources(ResourceBundle bundle)
    {
        // Must run before any editor is built, because the constructor reads these labels. The OK
        // and Cancel labels are inherited fields.
        _title = bundle.getString(TITLE);
        _okLabel = bundle.getString(OK);
        _helpLabel = bundle.getString(HELP);
        _cancelLabel = bundle.getString(CANCEL);
        _slotNameLabel = bundle.getString(SLOTNAME);
        _operatorLabel = bundle.getString(OPERATOR);
        _slotValueLabel = bundle.getString(SLOTVALUE);
    }

    /**
     * Returns the slot name. It will be used when a slot name is
     * contained in the condition.
     * @return String
     */
    public String getSlotName()
    {
        return _mcSlot.toString();
    }

    /**
     * Returns the slot display name. It will be used to put it in the field
     * with a quick filter.
     * @return String
     */
    public String getSlotFormattedName()
    {
        return _mcSlot.getDisplayName();
    }

    /**
     * Returns the operator
     * @return String
     */
    public String getOperator()
    {
        return _operator;
    }

    /**
     * Returns the slot value. It will be used when the slot value
     * is contained in the condition.
     * @return String
     */
    public String getSlotValue()
    {
        return _slotValue;
    }

    /**
     * Returns the formatted slot value. It will be used to put
     * it in the field with a quick filter.
     * @return String
     */
    public String getFormattedSlotValue()
    {
        if (_slotValueComponent == null)
        {
            return null;
        }
        return _slotValueComponent.getFormattedValue();
    }

    /**
     * Returns the cell condition based on the selection of the user.
     *
     * @param protocolVersion
     *
     * @return String
     */
    public String getCellCondition(int protocolVersion)
    {
        // The operator is stored in translated form, so it is mapped back before the condition is
        // built.
        String operator = SlotCondition.getInstance().getOperator4I18n(getOperator());
        String slotValue = getSlotValue();

        // Only the value of the slots of type String and with base
        // representation type String need to be quoted according to Baroc spec.

        RepresentationType slotValueReprType = _representationType.getSlotValueRepresentationType(operator);
        // Simple string values are quoted as a single string, and list-structured ones with the
        // list quoting. Other value types are passed unquoted.
        if ((slotValueReprType != null) && (slotValueReprType.getValueType() == ValueType.String))
        {
            if (slotValueReprType.getTypeStructure() == TypeStructure.Simple)
            {
                slotValue = StringUtilities.quote4Baroc(slotValue, true);
            }
            else
            {
                slotValue = StringUtilities.quoteList4Baroc(slotValue, true);
            }
        }
        return SlotCondition.getInstance().getCellCondition(protocolVersion, getSlotName(), operator, slotValue);
    }

    /**
     * Returns the formatted condition. It will be used to put it in the field with a quick filter.
     * @return String
     */
    public String getFormattedCondition()
    {
        // Each part is padded with one space, e.g. " Name = abc ".
        return ' ' + getSlotFormattedName() + ' ' + getOperator() + ' ' + getFormattedSlotValue() + ' ';
    }

    /**
     * Returns the class from which is taken the slot. It depends of slots
     * hierarchy.
     *
     * @return McClass instance
     */
    public McClass getMcClass()
    {
        // With no slot chosen, this returns the editor's class. A slot whose class is an ancestor
        // of the editor's class also yields the editor's class; otherwise the slot's own class is
        // returned.
        if (_mcSlot == null)
        {
            return _mcClass;
        }

        McClass slotClass = _mcSlot.getSlot().getMcClass();
        if (_mcClass.hasAncestorClass(slotClass.getName()))
        {
            return _mcClass;
        }

        return slotClass;
    }

    /**
     * Sets the class
     *
     * @return boolean true if condition changed
     */
    public boolean  setMcClass(McClass mcClass)
    {
        // The current condition is kept only when the new class descends from getMcClass().
        // Otherwise it is cleared and true is returned. The first call never clears it.
        boolean unsetCondition = (_mcClass != null) &&
                !getMcClass().hasDescendantClass(mcClass.getName());

        if (unsetCondition)
        {
            unsetCondition();
        }
        _slotsCB.removeAllItems();
        _mcClass = mcClass;
        _mcSlots = new ArrayList();

        // This property lists hidden slots that are nevertheless shown in the quick filter.

        String filterHiddenSlotsString = System.getProperty("filter_hidden_slots");
        if ((filterHiddenSlotsString != null) && !filterHiddenSlotsString.equals(""))
        {
            // The property needs to be in the form: <class1>.<slot1>, <class2>.<slot2>
            // Example: Class.Name,Class.Code

            Set filterHiddenSlots = new HashSet();
            // Each token is trimmed and split at its last dot, so "Class.Name" gives class "Class"
            // and slot "Name". Only entries for this class or one of its ancestors apply.
            StringTokenizer st = new StringTokenizer(filterHiddenSlotsString,",");
            while (st.hasMoreTokens())
            {
                String slotName = st.nextToken().trim();
                int index = slotName.lastIndexOf('.');
                String className = slotName.substring(0, index);
                slotName = slotName.substring(index + 1);
                if (mcClass.getName().equals(className) || mcClass.hasAncestorClass(className))
                {
                    filterHiddenSlots.add(slotName);
                }
            }

            // The excluded slots are the hidden slots of mcClass minus those named in the
            // property.
            List nonFilterHiddenSlotNames = new ArrayList(mcClass.getHiddenSlotNames());
            nonFilterHiddenSlotNames.removeAll(filterHiddenSlots);

            // Computes the slots to be excluded: the hidden slots of mcClass
            // that are not in the list of filter hidden slots

            buildSlots(mcClass.getSlots(), nonFilterHiddenSlotNames);
        }
        else
        {
            buildSlots(mcClass.getVisibleSlots(), null);
        }

        // Sorted before the combo is filled, so the list and the combo keep the same order.
        Collections.sort(_mcSlots);

        String mcSlotLabel;
        for (Iterator iter = _mcSlots.iterator(); iter.hasNext();)
        {
            _McWrap mcSlot = (_McWrap) iter.next();
            mcSlotLabel = mcSlot.getDisplayName();
            _slotsCB.addItem(mcSlotLabel);
        }

        String defaultSlotName = null;
        // A kept slot is reselected by its display name. Otherwise the class's default slot, if
        // any, is selected, and its raw name becomes the label tooltip.
        if (_mcSlot != null)
        {
            _slotsCB.setSelectedItem(_mcSlot.getDisplayName());
        }
        else if ((defaultSlotName = SlotCondition.getInstance().getDefaultSlotName(_mcClass)) != null)
        {
            IMcSlot slot = _mcClass.getSlotByName(defaultSlotName);
            setLabelToolTip(defaultSlotName);
            defaultSlotName = slot.getResourceString(defaultSlotName);
            _slotsCB.setSelectedItem(defaultSlotName);
        }
        return unsetCondition;
    }

    /**
     * Initializes the condition
     */
    public
    void unsetCondition()
    {
        // Clearing the slot first makes setOperatorsCb empty the operators and
        // setSlotValueComponent fall back to a DefaultSlotComponent.
        _slotsCB.setSelectedIndex(-1);
        setOperatorsCb();
        setSlotValueComponent();
        _mcSlot = null;
        _operator = null;
        _slotValue = null;
    }

}
