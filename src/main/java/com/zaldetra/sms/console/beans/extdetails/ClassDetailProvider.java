package com.zaldetra.sms.console.beans.extdetails;

import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.KbConfigListener;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.console.components.administration.actions.HelpContextAction;
import com.zaldetra.sms.util.gui.GridBagPanel;
import com.zaldetra.sms.util.gui.NonEditableValueField;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

/**
 * A detail provider that shows the details for a class object as a
 * class frame with all it's slots separated under their owning class
 * panels.
 * 
 */
public class ClassDetailProvider extends AbstractDetailProvider implements
        IDetailProvider {
    /**
     * Read once when the class loads from the "ClassDetailProvider_shows_hidden_slots" system
     * property. Only a case-insensitive "true" turns it on, and it then applies to every instance.
     */
    private static boolean _hiddenSlots = false;

    static {
        String hiddenSlotsString = System
                .getProperty("ClassDetailProvider_shows_hidden_slots");

        if (hiddenSlotsString != null) {
            _hiddenSlots = new Boolean(hiddenSlotsString).booleanValue();
        }
    }

    /**
     * The three slot lists below run in parallel: entry i of the names, label fields and value
     * fields belong to one slot. refresh() and copy() walk them together, so every builder must
     * add to all three in the same order.
     */
    private GridBagPanel _centerPnl = new GridBagPanel(5, 0, 0, 0);
    private JPanel _scrollPanePnl;
    private GridBagPanel _contextPnl;
    private GridBagPanel _emptyContextPnl;
    private JLabel _descLbl;

    private McClass _mcClass;

    // Value fields are of type JTextComponent
    private ArrayList _slotNames;
    private ArrayList _slotValueFields;
    private ArrayList _slotLabelFields;

    private KbConfigListener _kbConfigListener;

    /**
     * Creates a new class detail provider.
     */
    public ClassDetailProvider() {
        // Build center panel
        _centerPnl.addMouseListener(getMouseListener());
        _slotNames = new ArrayList();
        _slotValueFields = new ArrayList();
        _slotLabelFields = new ArrayList();
        _contextPnl = new GridBagPanel();
        _emptyContextPnl = new GridBagPanel();
        _scrollPanePnl = new JPanel(new java.awt.BorderLayout());
        _scrollPanePnl.addMouseListener(getMouseListener());
        _scrollPanePnl.add(_contextPnl, BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane(_scrollPanePnl);
        scrollPane.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));
        _centerPnl.addFilledComponent(scrollPane, 1, 1, 3, 2,
                GridBagConstraints.BOTH);
        _descLbl = new JLabel(INFO_ICON, SwingConstants.LEFT);
        _descLbl.setFont(new Font("Dialog", Font.PLAIN, 12));
        _centerPnl.setInsets(0, 5, 0, 5);
        _centerPnl.addFilledComponent(_descLbl, 3, 1, 2, 1,
                GridBagConstraints.HORIZONTAL);
        // The help listener reads this field at click time, not when the button is built.
        _strHelpId = "Class_Details_Provider.";
        ResourceBundle bundle = ExtDetailsSingletonFactory.getI18NInstance()
                .getResource("extdetails");
        HELP = bundle.getString("help");
        _helpButton = new JButton(HELP);
        _helpButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                HelpContextAction hca = new HelpContextAction();
                hca.setHelpId(_strHelpId);
                hca.actionPerformed(ae);
            }
        });
        _centerPnl.addFilledComponent(_helpButton, 3, 3, 1, 1,
                GridBagConstraints.HORIZONTAL);
        // Add panels to this
        setLayout(new BorderLayout());
        add(_centerPnl);

        // Keeps the displayed values current when the KB configuration changes, for example when
        // the tooltip setting is switched. destruct() removes this listener again.
        _kbConfigListener = new KbConfigListener() {
            @Override
            public void configChanged(EventObject e) {
                refresh();
            }
        };
        McKbCache.getInstance().addKbConfigListener(_kbConfigListener);
    }

    /**
     * Unregisters the KB config listener and clears the displayed class
     * and slot data.
     */
    @Override
    public void destruct() {
        // Unregistering first stops configChanged from calling refresh() on a provider that is
        // being torn down.
        McKbCache.getInstance().removeKbConfigListener(_kbConfigListener);
        _mcClass = null;
        _slotValueFields.clear();
        _slotLabelFields.clear();
        _slotNames.clear();
        super.destruct();
    }

    /**
     * Displays the new long description in the description label.
     * 
     * @param desc
     *            the new long description string
     */
    @Override
    public void setLongDescription(String desc) {
        super.setLongDescription(desc);
        _descLbl.setText(getLongDescription());
    }

    /**
     * Sets the <code>IMcObject</code> from the 3rd party bean's point of
     * view. The object is displayed.
     * 
     * @param mcObject
     *            the new <code>IMcObject</code>
     * @see AbstractDetailProvider#setMcObject
     * @return the result of the parent method if the object or its class
     *         is null, else true.
     */
    @Override
    public synchronized boolean setMcObject(IMcObject mcObject) {
        if (mcObject == null) {
            _slotNames = new ArrayList();
            clearContextSlots();
            _slotValueFields = new ArrayList();
            _slotLabelFields = new ArrayList();
            _mcClass = null;
            // The shared empty panel takes the place of the slot panels, so nothing from the
            // previous object stays visible.
            _contextPnl = _emptyContextPnl;
            _scrollPanePnl.removeAll();
            _scrollPanePnl.add(_contextPnl, BorderLayout.NORTH);
            revalidate();
            repaint();
            return super.setMcObject(mcObject);
        }
        // First determine if the IMcObject is of the same McClass
        // as the previous one. If so, don't rebuild the gui,
        // just get new data of slot values.
        McClass mcClass = mcObject.getMcClass();

        if (mcClass == null) {
            _slotNames = new ArrayList();
            clearContextSlots();
            _slotValueFields = new ArrayList();
            _slotLabelFields = new ArrayList();
            _mcClass = null;
            _contextPnl = _emptyContextPnl;
            _scrollPanePnl.removeAll();
            _scrollPanePnl.add(_contextPnl, BorderLayout.NORTH);
            revalidate();
            repaint();
            return super.setMcObject(mcObject);
        }

        // Called before any panel is built, because the builders below read _mcObject rather than
        // the parameter.
        super.setMcObject(mcObject);

        // When the class is the same as before, the layout and the parallel lists are kept and
        // only the values are reloaded by refresh().
        if (_mcClass != mcClass) {
            // New McClass of object arrived.
            _mcClass = mcClass;

            _slotNames = new ArrayList();
            clearContextSlots();
            _slotValueFields = new ArrayList();
            _slotLabelFields = new ArrayList();
            _contextPnl = new GridBagPanel();
            _contextPnl.addMouseListener(getMouseListener());
            // Create a list with all superclasses of the discovered class.
            List superClassesList = _mcClass.getAllSuperClasses();
            // This counts the class itself plus its superclasses. For example, three superclasses
            // give classNr 4.
            int classNr = superClassesList.size() + 1;
            int groupNr = 1;
            // Determine basic class for context sliced slots
            String basicClassName = mcObject.getBasicClassName();

            McClass superClass = null;
            Iterator iter;

            // Display the class itself, only if it has superclasses.
            _contextPnl.setInsets(2, 5, 0, 5);
            // A class with no superclasses gets no panel of its own here.
            if (classNr != 1)
                buildClassPanel(_mcClass, groupNr);

            // Display all nested classes until basicClassName is reached.
            groupNr++;
            iter = superClassesList.iterator();

            // Superclasses are shown up to, but not including, the basic class. Anything after it
            // in the list is never shown.
            while (iter.hasNext()) {
                superClass = (McClass) iter.next();
                if (superClass.getName().equals(basicClassName)) {
                    break;
                }
                // This gives the bottom inset to the last superclass panel when the basic class is
                // the final entry and no config panel follows. With three superclasses, groups 2
                // and 3 are shown and group 3 == classNr - 1.
                if ((groupNr == classNr - 1)
                        && (_config == null || ((List) _config).size() == 0)) {
                    _contextPnl.setInsets(2, 5, 2, 5);
                } else {
                    _contextPnl.setInsets(2, 5, 0, 5);
                }
                buildClassPanel(superClass, groupNr);
                groupNr++;
            }

            // Display nested class for basicClassName until everything asked
            // by the config is provided.
            if (_config != null && ((List) _config).size() > 0) {
                // The basic class panel holds only the slots named by the config, in config order,
                // below the superclass panels.
                _contextPnl.setInsets(2, 5, 2, 5);
                // Create panel for basicClassName.
                GridBagPanel classPanel = new GridBagPanel(4, 0, 4, 0);
                classPanel.addMouseListener(getMouseListener());
                classPanel.setBorder(BorderFactory.createTitledBorder(
                        BorderFactory.createEtchedBorder(), basicClassName));
                _contextPnl.addFilledComponent(classPanel, groupNr, 1, 2, 1,
                        GridBagConstraints.HORIZONTAL);

                iter = ((List) _config).iterator();
                int j = 1;

                while (iter.hasNext()) {
                    // Only the last configured row gets the bottom inset of 2.
                    if (j == ((List) _config).size()) {
                        classPanel.setInsets(1, 4, 2, 4);
                    } else {
                        classPanel.setInsets(1, 4, 0, 4);
                    }
                    // Add label for slot to panel.
                    String slotName = ((ProviderContextConfig) (iter.next()))
                            .getName();
                    _slotNames.add(slotName);
                    addContextSlot(slotName);
                    String slotLabelString = null;
                    // Label string for context slots, taken from the context class.
                    McClass contextClass = getContextClass(mcObject);
                    if (contextClass != null) {
                        slotLabelString = getLabelString(slotName, contextClass);
                    }
                    if (slotLabelString == null) { // no label found
                        slotLabelString = slotName;
                    }

                    JLabel slotLabelField = new JLabel(slotLabelString);
                    _slotLabelFields.add(slotLabelField);
                    classPanel.addAnchoredComponent(slotLabelField, j, 1,
                            GridBagConstraints.EAST);

                    // Add value field for slot to panel.
                    // Exception for msg slot: use a JTextArea with word-wrap.
                    JTextComponent slotValField = new NonEditableValueField();
                    // The "msg" slot uses a wrapping, read-only text area styled as a label, so
                    // long messages stay readable.
                    if (slotName.equals("msg")) {
                        JTextArea area = new JTextArea();
                        area.setBorder(new EmptyBorder(0, 0, 0, 0));
                        area.setBackground(UIManager.getColor("Panel.background"));
                        area.setFont(UIManager.getFont("Label.font"));
                        area.setEditable(false);
                        area.setLineWrap(true);
                        area.setWrapStyleWord(true);
                        slotValField = area;
                    }
                    slotValField.addMouseListener(getMouseListener());
                    String slotVal = _mcObject
                            .getFormattedSlotValueByName(slotName);

                    //Unescape the slotValue for the output_expressions
                    //slot of BMC_SIM_MATCH_TABLE class.
                    McClass mcClassName = _mcObject.getMcClass();
                    String className = mcClassName.getName();
                    if (className.equals("BMC_SIM_MATCH_TABLE")
                            && slotName.equals("output_expressions")) {
                        // The quote rule must run first. Otherwise the next line would collapse
                        // the backslashes in front of a quote to one and leave a backslash before
                        // it. Four backslashes plus a quote become a quote, and four backslashes
                        // alone become one backslash.
                        slotVal = slotVal.replaceAll("\\\\\\\\\\\\\\\\\"", "\"");
                        slotVal = slotVal.replaceAll("\\\\\\\\\\\\\\\\", "\\\\");
                    }
                    slotValField.setText(slotVal);
                    _slotValueFields.add(slotValField);
                    classPanel.addFilledComponent(slotValField, j, 2, 2, 1,
                            GridBagConstraints.HORIZONTAL);
                    j++;
                }
            }
            _scrollPanePnl.removeAll();
            _scrollPanePnl.add(_contextPnl, BorderLayout.NORTH);
            revalidate();
            repaint();
        } else
            refresh();
        // This is true for any object with a class, whether the panels were rebuilt or only
        // refreshed.
        return true;
    }

    /**
     * Refreshes the values of the slots in the detail panel. Use this method to
     * update the panel when the <code>IMcObject</code> has been changed.
     */
    private void refresh() {
        // This does nothing until an object is set. With no object set, the lists are empty or
        // stale.
        if (_mcObject == null) {
            return;
        }
        // This relies on the three lists having the same length and order. A shorter label or
        // value list would throw when next() is called.
        Iterator slotNameIter = _slotNames.iterator();
        Iterator slotLabelFieldIter = _slotLabelFields.iterator();
        Iterator slotValueFieldIter = _slotValueFields.iterator();

        String slotVal;

        while (slotNameIter.hasNext()) {
            String slotName = (String) slotNameIter.next();
            JLabel slotLabelField = (JLabel) slotLabelFieldIter.next();
            String labelString = slotLabelField.getText();
            JTextComponent valueField = (JTextComponent) slotValueFieldIter
                    .next();

            slotVal = _mcObject.getFormattedSlotValueByName(slotName);

            //Unescape the slotValue for the output_expressions
            //slot of BMC_SIM_MATCH_TABLE class.
            McClass mcClassName = _mcObject.getMcClass();
            String className = mcClassName.getName();
            if (className.equals("BMC_SIM_MATCH_TABLE")
                    && slotName.equals("output_expressions")) {
                slotVal = slotVal.replaceAll("\\\\\\\\\\\\\\\\\"", "\"");
                slotVal = slotVal.replaceAll("\\\\\\\\\\\\\\\\", "\\\\");
            }

            String tip = null;
            // The tooltip is worked out again on every refresh because the KB tooltip setting can
            // change. It shows the raw slot name only when the label differs from it.
            if (McKbCache.getInstance().kbToolTip()
                    && !labelString.equals(slotName)) {
                tip = slotName;
            }
            slotLabelField.setToolTipText(tip);

            // update displayed value
            if (!valueField.getText().equals(slotVal)) {
                valueField.setText(slotVal);
            }
        }
    }

    /**
     * Utility method to build the class panel with all slots.
     */
    private void buildClassPanel(McClass mcClass, int groupNr) {
        // Each class gets a titled, etched panel in row groupNr of the context panel. The title is
        // the class's resource string.
        GridBagPanel classPanel = new GridBagPanel(4, 0, 4, 0);
        classPanel.addMouseListener(getMouseListener());
        String classLabel = mcClass.getResourceString(mcClass.getName());
        classPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), classLabel));
        _contextPnl.addFilledComponent(classPanel, groupNr, 1, 2, 1,
                GridBagConstraints.HORIZONTAL);
        // Create a list of all mcSlots of McClass
        ArrayList slots = new ArrayList(mcClass.getOwnSlots());
        // The slots are sorted so that the display order is stable. This uses McSlot's natural
        // ordering.
        Collections.sort(slots);
        // Fill panel
        int slotNr = slots.size();
        McSlot mcSlot = null;
        String slotName = null;
        Iterator iter = slots.iterator();
        int j = 1;
        while (iter.hasNext()) {
            mcSlot = (McSlot) iter.next();
            // Hidden slots are skipped unless the system property enables them.
            if (_hiddenSlots || !mcSlot.getIsHidden()) {

                // Add label for slot to panel

                if (j == slotNr) {
                    classPanel.setInsets(1, 4, 2, 4);
                } else {
                    classPanel.setInsets(1, 4, 0, 4);
                }

                slotName = mcSlot.getName();
                _slotNames.add(slotName);
                addContextSlot(slotName);
                String slotLabelStr = mcSlot.getResourceString();

                JLabel slotLabelField = new JLabel(slotLabelStr);
                _slotLabelFields.add(slotLabelField);
                if (McKbCache.getInstance().kbToolTip()
                        && !slotLabelStr.equals(slotName)) {
                    slotLabelField.setToolTipText(slotName);
                }
                classPanel.addAnchoredComponent(slotLabelField, j, 1,
                        GridBagConstraints.EAST);

                // Add value field for slot to panel.
                // Exception for msg slot: use a JTextArea with word-wrap.
                JTextComponent slotValField = new NonEditableValueField();
                if (slotName.equals("msg")) {
                    JTextArea area = new JTextArea();
                    area.setBorder(new EmptyBorder(0, 0, 0, 0));
                    area.setBackground(UIManager.getColor("Panel.background"));
                    area.setFont(UIManager.getFont("Label.font"));
                    area.setEditable(false);
                    area.setLineWrap(true);
                    area.setWrapStyleWord(true);
                    slotValField = area;
                }
                slotValField.addMouseListener(getMouseListener());
                String slotVal = _mcObject.getFormattedSlotValueByName(slotName);

                //Unescape the slotValue for the output_expressions
                //slot of BMC_SIM_MATCH_TABLE class.
                McClass mcClassName = _mcObject.getMcClass();
                String className = mcClassName.getName();
                if (className.equals("BMC_SIM_MATCH_TABLE")
                        && slotName.equals("output_expressions")) {
                    slotVal = slotVal.replaceAll("\\\\\\\\\\\\\\\\\"", "\"");
                    slotVal = slotVal.replaceAll("\\\\\\\\\\\\\\\\", "\\\\");
                }

                slotValField.setText(slotVal);
                _slotValueFields.add(slotValField);
                classPanel.addFilledComponent(slotValField, j, 2, 2, 1,
                        GridBagConstraints.HORIZONTAL);
            }
            // j advances for hidden slots too, so visible slots keep their sorted row numbers and
            // the grid has empty rows between them.
            j++;
        }
    }

    /**
     * Convenience method for copying the displayed data.
     * 
     * @see AbstractDetailProvider#copy()
     */
    @Override
    public void copy() {
        // The output is "CLASS=<name>" followed by one "slot=value" line per displayed slot, in
        // display order. isCopyEnabled() guards the _mcClass dereference.
        StringBuffer buf = new StringBuffer();

        // Create string for class detail data.
        buf.append("CLASS=");
        buf.append(_mcClass.getName());
        buf.append("\n");

        // Print slotnames and values.
        Iterator namesIter = _slotNames.iterator();
        Iterator valueFieldsIter = _slotValueFields.iterator();
        // Stops at the shorter of the two lists, so a missing value field never throws.
        while (namesIter.hasNext() && valueFieldsIter.hasNext()) {
            String slotName = (String) namesIter.next();
            JTextComponent valueField = (JTextComponent) valueFieldsIter.next();
            buf.append(slotName);
            buf.append("=");
            buf.append(valueField.getText());
            buf.append("\n");
        }
        StringSelection sel = new StringSelection(buf.toString());
        // The selection also serves as the clipboard owner.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(sel, sel);
    }

    /**
     * Convenience method to check if copy-action is eligible.
     * 
     * @see AbstractDetailProvider#isCopyEnabled()
     */
    @Override
    public boolean isCopyEnabled() {
        // Copy is offered only while a class is displayed. This is false after a null object, an
        // object without a class, or destruct().
        return _mcClass != null;
    }

    /** Overrides parent method to add the displayed slots to the config. */
    @Override
    public Object getContextConfig() {
        // The displayed slot names are appended after the parent's entries, so the saved config
        // also lists every slot shown from the superclass panels.
        LinkedList contextConfig = new LinkedList((List) super.getContextConfig());
        Iterator iter = _slotNames.iterator();
        while (iter.hasNext()) {
            contextConfig.add(new ProviderContextConfig((String) iter.next()));
        }
        return contextConfig;
    }
}
