/*
 * Provides a single shared Swing dialog for creating a managed component record or editing an
 * existing one. Each slot gets a label and an editor widget, both kept in maps keyed by slot name.
 * Fixed rows come from the base component class and are built once. Extra rows are rebuilt for the
 * selected type from its parsed, writable slots. getUiValue and setUiValue convert between widgets
 * and string slot values, and applyChanges turns the form into a component handed to the model,
 * firing bus events after an edit. Callers set the mode and component before setVisible, because
 * setVisible reads both to decide what to rebuild and fill.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.editor;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.EnumerationType;
import com.zaldetra.sms.beans.mcobject.IMcSlot;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.beans.common.cache.CellStatusListener;
import com.zaldetra.sms.console.beans.common.editor.Cost;
import com.zaldetra.sms.console.beans.common.editor.sloteditor.SlotEditor;
import com.zaldetra.sms.console.beans.util.gui.AbstractConsoleDialog;
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOTypeNode;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.CellCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IMOCache;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.components.services.SMO;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.gui.ComparableSortComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.WeakHashMap;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Displays the properties editor accessible from the Central Administration
 * console's Services tab to create or edit a Managed Component.
 */
public class ComponentEditorView extends AbstractConsoleDialog {
    private static final int EDITOR_V_BUF = 4;  // Vertical buffer for row height

    /**
     * Editor width is this many widths of the letter W in the editor's font; for example, a W
     * width of 11 px gives 110 px.
     */
    private static final int EDITOR_H_NUM_CHARS = 10;

    /**
     * Values accepted by setMode; any other value leaves the mode, title and editors unchanged.
     */
    public static final int EDIT_MODE = 0;
    public static final int CREATE_MODE = 1;

    private static final String DIALOG_ID = "component_editor_creator";
    private static final int DEFAULT_WIDTH = 400;
    private static final int DEFAULT_HEIGHT = 250;

    private static final int TEXTFIELD_MAX_SZ = 250;

    /**
     * Fixed rows, built once in this order by buildLayoutSlots. Any slot not listed here counts as
     * extended, and its row is removed and rebuilt whenever the type changes or the dialog is
     * shown.
     */
    private static final String[] LAYOUT_SLOTS = {
        Constants.SMO_COMPONENT_NAME_SLOT,
        Constants.SMO_COMPONENT_MC_UDID_SLOT,
        Constants.CLASS_SLOT_NAME,
        Constants.SMO_COMPONENT_SITE_SLOT,
        Constants.SMO_COMPONENT_DESCRIPTION_SLOT,
        Constants.SMO_COMPONENT_OWNER_NAME_SLOT,
        Constants.SMO_COMPONENT_OWNER_CONTACT_SLOT,
        Constants.BMC_ASSETBASE_IMPACT_COST_PER_SEC_SLOT,
        Constants.BMC_ASSETBASE_IMPACT_COST_UNIT_SLOT,
        Constants.SMO_COMPONENT_STATUS_MODEL_SLOT,
        Constants.SMO_COMPONENT_TOOLTIPSLOTS_SLOT
    };

    /**
     * These rows are editable in create mode or when the ACL grants component-internals access. A
     * combo whose model is empty stays disabled either way.
     */
    private static final String[] LAYOUT_ACL_RESTRICTED_SLOTS = {
        Constants.SMO_COMPONENT_TOOLTIPSLOTS_SLOT,
            Constants.SMO_COMPONENT_STATUS_MODEL_SLOT
    };

    private static final String[] REQUIRED_SLOTS = {
        Constants.SMO_COMPONENT_NAME_SLOT
    };

    private static final String BUNDLE_NAME = "centraladmin_editor";
    private static final String SRCH_BUNDLE_NAME = "centraladmin_search";

    private static final String KEY_EDIT_TITLE = "component_edit_title";
    private static final String KEY_CREATE_TITLE = "component_create_title";
    private static final String KEY_OK_BTN = "ok_button";
    private static final String KEY_APPLY_BTN = "apply_button";
    private static final String KEY_CANCEL_BTN = "cancel_button";
    private static final String KEY_TIP_COL_LBL = "tip_col_label";
    private static final String KEY_CELL_LBL = "component_cell";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed dialog
     * to other threads.
     */
    private static volatile ComponentEditorView _singleton;
    private static ResourceBundle _bundle =
        SingletonFactory.getI18NInstance().getResource(BUNDLE_NAME);
    private static ResourceBundle _srchBundle =
        SingletonFactory.getI18NInstance().getResource(SRCH_BUNDLE_NAME);
    private static AclCoordinator _aclCoord = SingletonFactory.getAclInstance();
    private static ComponentBusCoordinator _busCoord =
        SingletonFactory.getBusInstance();

    private ComponentEditorModel _model;

    /**
     * Starts in create mode until setMode says otherwise.
     */
    private int _mode = CREATE_MODE;
    /**
     * Component being edited; null in create mode, and read by applyChanges, setUiValue and
     * buildExtendedSlots.
     */
    private SMO _smo;
    /**
     * Comma-separated role names; getRolesList reads this when filling the read and write security
     * defaults.
     */
    private String roles;
    /**
     * Maps slot name to its editor, which is a JComboBox, JTextComponent or SlotEditor; getUiValue
     * and setUiValue dispatch on that type.
     */
    private Map _editorMap;
    private Map _labelMap;
    /**
     * Becomes true after buildLayoutSlots, so the fixed rows and their listeners are created only
     * once.
     */
    private boolean _initd = false;
    private ComponentSlotEditorFactory _uiFactory;
    /**
     * Names of slots left out of the extended rows unless the edited component holds a non-empty
     * value other than "0" for them.
     */
    private ArrayList _hideslots;
    private JPanel _cntrPnl = new JPanel();
    private MainPanel _mainPanel;
    private JButton _okBtn;
    private JButton _applyBtn;

    /**
     * Used with indexOf to tell fixed layout slots apart from extended ones.
     */
    private static List _layoutSlots = Arrays.asList(LAYOUT_SLOTS);
    private static List _requiredSlots = Arrays.asList(REQUIRED_SLOTS);

    /**
     * Builds the entire dialog on the first call; later calls return the same instance, so mode
     * and component state carry over between uses.
     */
    public static ComponentEditorView getInstance() {
        if (_singleton == null) {
            synchronized (ComponentEditorView.class) {
                if (_singleton == null) {
                    _singleton = new ComponentEditorView();
                }
            }
        }

        return _singleton;
    }

    public void setSmoComponent(final SMO smo) {
        _smo = smo;
    }

    /**
     * Before the first setVisible the editor map is empty, so the enable calls find no editors and
     * clearUi has nothing to reset. Create mode drops the current component; edit mode keeps
     * whatever setSmoComponent stored.
     */
    public void setMode(final int mode) {
        if (mode == CREATE_MODE) {
            _mode = CREATE_MODE;
            setSmoComponent(null);
            setTitle(_bundle.getString(KEY_CREATE_TITLE));
            clearUi();
            enableTypeEditor(true);
            enableMcUdidEditor(true);
            enableScheduleIdEditor(false);
        }
        else if (mode == EDIT_MODE) {
            _mode = EDIT_MODE;
            setTitle(_bundle.getString(KEY_EDIT_TITLE));
            enableTypeEditor(false);
            enableMcUdidEditor(false);
            enableScheduleIdEditor(false);
        }
    }

    /**
     * Wraps the roles in brackets and drops any role starting with BMCIXS. For example,
     * "Admin,BMCIXSx,Ops" gives "[Admin,Ops]", and a string with no kept roles gives "[]".
     */
    private String getRolesList() {
        StringTokenizer st = new StringTokenizer(roles, ",");
        StringBuffer roleList = new StringBuffer("[");

        while (st.hasMoreTokens()) {
            String str = st.nextToken();
            if (!str.startsWith("BMCIXS")) {
                roleList.append(str);
                roleList.append(",");
            }
        }
        // Drop the trailing separator, but keep the opening bracket
        if (roleList.length() > 1) {
            roleList.deleteCharAt(roleList.length() - 1);
        }
        roleList.append("]");
        return roleList.toString();
    }

    public void setRoles(final String roles) {
        this.roles = roles;
    }

    /**
     * Shows the dialog through the superclass only, skipping the rebuild in setVisible(boolean);
     * TypeListener uses this to re-show after it has already rebuilt the rows.
     */
    public void setVisible() {
        super.setVisible(true);
    }

    /**
     * Every call, including a hide, runs the same rebuild. The fixed rows are built once, then the
     * extended rows are rebuilt for the selected type, then filled with defaults or with the
     * component's values. The type must be selected before buildExtendedSlots, because that method
     * reads the current type selection.
     */
    public void setVisible(final boolean b) {
        if (!_initd) {
            buildLayoutSlots();
        }

        enableTypeEditor(_mode == CREATE_MODE);
        enableMcUdidEditor(_mode == CREATE_MODE);
        // The condition always evaluates to false, so the schedule id editor stays disabled in
        // both modes.
        enableScheduleIdEditor(_mode == CREATE_MODE && false);

        if (_mode == EDIT_MODE) {
            selectSmoCell();
            // Changing the type selection can fire TypeListener, which rebuilds the extended rows
            // on its own before the rebuild below.
            selectSmoType();
        }

        // The old type's extra rows are removed first; otherwise rows from both types would pile
        // up in the panel.
        removeExtendedSlots();
        buildExtendedSlots();

        if (_mode == CREATE_MODE) {
            // clearUi selects the first item of each combo, type included, so setUiDefaults(true)
            // then applies that type's defaults.
            clearUi();
            setUiDefaults(true);
            enableRestrictedSlots(true);
        } else if (_mode == EDIT_MODE) {
            setUiSmoValues();
            enableRestrictedSlots(false);
        }

        // Recheck after filling, because setting the name text may or may not have left a
        // non-blank name.
        testButtonEnable();

        // The base class must define the name slot, since its editor is used here without a null
        // check.
        JComponent nameEditor = (JComponent) _editorMap.get(Constants.SMO_COMPONENT_NAME_SLOT);
        nameEditor.requestFocusInWindow();

        super.setVisible(b);
    }

    protected Rectangle getDefaultSize() {
        return new Rectangle(DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    /**
     * Left empty; Cancel hides the dialog through setVisible(false) instead.
     */
    protected void close() { }

    private JComboBox getTypeEditor() {
        return (JComboBox) _editorMap.get(Constants.CLASS_SLOT_NAME);
    }

    private void enableTypeEditor(final boolean enabled) {
        JComboBox editor = getTypeEditor();

        if (editor != null) {
            editor.setEnabled(enabled);
        }
    }

    /**
     * Returns the type combo's class name, trimmed, or an empty string when nothing is selected.
     */
    private String getSelectedType() {
        return getUiValue(Constants.CLASS_SLOT_NAME);
    }

    private void enableMcUdidEditor(final boolean enabled) {
        JTextField editor = (JTextField) _editorMap.get(Constants.SMO_COMPONENT_MC_UDID_SLOT);

        if (editor != null) {
            editor.setEnabled(enabled);
        }
    }

    private void enableScheduleIdEditor(final boolean enabled) {
        JTextField editor = (JTextField) _editorMap.get(Constants.SMO_COMPONENT_SCHEDULE_ID_SLOT);

        if (editor != null) {
            editor.setEnabled(enabled);
        }
    }

    /**
     * Always returns the central admin cell from the data site, whatever any widget shows, so
     * every class lookup and new record uses that cell.
     */
    private String getSelectedCell() {
        CellIdentifier ci =
            MCCompSingletonFactory.getMCCompDataSiteInstance().getCentralAdminCell();

        return ci.getIdentifier();
    }

    /**
     * Returns a data handle. In create mode it comes from the model; in edit mode it is the
     * refreshed record's data id slot parsed as an int; for any other mode it is -1. In edit mode
     * the component is reloaded from the cache after the edit, and the bus is notified.
     */
    private int applyChanges() {
        int handle = -1;
        if (_mode == CREATE_MODE) {
            ComponentToken token = new ComponentToken(getUiSMO());
            handle = _model.createComponent(token);
        } else if (_mode == EDIT_MODE) {
            // Must run before _smo is replaced below; after the refresh, the new name would be
            // compared with itself and the change would be missed.
            boolean changed = hasNameChanged();
            ComponentToken token = new ComponentToken(getUiSMO(), _smo);
            _model.editComponent(token);
            IMOComponent modifiedSmo = IMOCache.getInstance().getDeepSMOComponent(
                _smo.getCellName(), _smo.getId());
            setSmoComponent(modifiedSmo);
            // The data id slot must hold a decimal integer, or parseInt throws.
            handle = Integer.parseInt(_smo.getSlot(Constants.DATA_ID_SLOT));
            if (changed) {
                // The name-change payload is cell name, component id and the new name, in that
                // order.
                Vector v = new Vector();
                v.add(_smo.getCellName());
                v.add(_smo.getId());
                v.add(_smo.getSlot(Constants.SMO_COMPONENT_NAME_SLOT));

                CBDataAvailableEvent e = new CBDataAvailableEvent(this,
                    "navigation.component.name.change", v);
                _busCoord.fireDataAvailable(e, "navigation.component.name.change");
            }

            // Fired after every edit, whether or not the name changed.
            _busCoord.fireDataAvailable(
                new CBDataAvailableEvent(this, "navigation.component.change", _smo),
                "navigation.component.change");
        }
        return handle;
    }

    /**
     * Fills the UI with the non-empty defaults of the selected class. The type slot's default is
     * applied only when resetType is true, which keeps a type the user just picked from being
     * reset to the first item.
     */
    private void setUiDefaults(final boolean resetType) {
        String cell = getSelectedCell();
        String type = getSelectedType();
        McClass clz = getComponentClass(type);
        List slots = clz.getSlots();
        Iterator i = slots.iterator();

        while (i.hasNext()) {
            IMcSlot slot = (IMcSlot) i.next();
            String slotDef = slot.getDefaultValue();
            String slotName = slot.getName();

            if ((resetType || !slotName.equals(Constants.CLASS_SLOT_NAME)) &&
                    !slotDef.equals("")) {
                setUiValue(slotName, slotDef);
            }
            // When the class has an ImpactCostPerSec slot, its cost editor is reset to the default
            // cost.
            if (slot.getName().equals("ImpactCostPerSec")) {
                setUiValue(slot.getName(), Constants.COST_DEFAULT);
            }

            // The security slots are overwritten after their defaults, so the filtered role list
            // wins; roles "A,BMCIXSb" give "[A]".
            if (slotName.equals(Constants.BMC_ASSETBASE_READ_SECURITY_SLOT) ||
                    slotName.equals(Constants.BMC_ASSETBASE_WRITE_SECURITY_SLOT)) {
                setUiValue(slotName, getRolesList());
            }
        }
    }

    /**
     * Builds a component in the central admin cell with no id, carrying the type plus only the
     * slots worth sending. In edit mode these are parsed, writable slots whose UI value differs
     * from the original. In create mode they are parsed slots whose UI value differs from the
     * default.
     */
    private IMOComponent getUiSMO() {
        String cell = getSelectedCell();
        IMOComponent uiSMO = new IMOComponent(cell, null);
        String type = getSelectedType();
        McClass clz = getComponentClass(type);
        List slots = clz.getSlots();

        uiSMO.setSlot(Constants.CLASS_SLOT_NAME, getSelectedType());

        Iterator i = slots.iterator();

        while (i.hasNext()) {
            IMcSlot slot = (IMcSlot) i.next();
            String val = getUiValue(slot.getName());
            boolean parsed = slot.getIsParsed();
            boolean readOnly = slot.getIsReadOnly();

            if (_mode == EDIT_MODE) {
                boolean origVal = val.equals(_smo.getSlot(slot.getName()));

                if (!origVal && parsed && !readOnly) {
                    uiSMO.setSlot(slot.getName(), val);
                }
            } else if (_mode == CREATE_MODE) {
                boolean defVal = val.equals(slot.getDefaultValue());

                if (!defVal && parsed) {
                    // A blank field falls back to a non-empty default. With default "5", a blank
                    // field sends "5", "5" sends nothing, and "7" sends "7".
                    if (val.length() < 1 && slot.getDefaultValue().length() > 0) {
                        uiSMO.setSlot(slot.getName(), slot.getDefaultValue());
                    } else {
                        uiSMO.setSlot(slot.getName(), val);
                    }
                }
            }
        }

        // The home cell is set last, so it overrides any value a slot loop wrote.
        uiSMO.setSlot(Constants.SMO_COMPONENT_HOME_CELL_SLOT,
            getSelectedCell());

        return uiSMO;
    }

    /**
     * The comparison is exact with no trimming, so "Foo " against "Foo" counts as a change.
     */
    private boolean hasNameChanged() {
        String origName = _smo.getSlot(Constants.SMO_COMPONENT_NAME_SLOT);
        String newName = getUiValue(Constants.SMO_COMPONENT_NAME_SLOT);

        return !origName.equals(newName);
    }

    private void selectSmoCell() {
        changeUiCell(_smo.getCellName());
    }

    /**
     * setUiValue matches the type combo against _smo's own class slot, so it does not use val when
     * choosing the type.
     */
    private void selectSmoType() {
        String val = _smo.getSlot(Constants.CLASS_SLOT_NAME);
        setUiValue(Constants.CLASS_SLOT_NAME, val);
    }

    private void changeUiCell(final String cell) { }

    /**
     * A slot with no editor reads as an empty string. Cost combos give the selected cost id, and
     * the empty cost gives a blank. Type combos may hold IMOTypeNode items, which are read through
     * their class name. Other combos are read as String items.
     */
    private String getUiValue(final String slot) {
        Object o = _editorMap.get(slot);
        String val = "";
        if (o != null) {
            if (o instanceof JComboBox) {
                JComboBox combo = (JComboBox)o;
                if (slot.equals("ImpactCostPerSec")) {
                    Cost cost = (Cost)combo.getSelectedItem();
                    if (cost != null && cost != ComponentSlotEditorFactory.EMPTY_COST) {
                        val = cost.getId();
                    }
                } else if (combo.getSelectedItem() instanceof IMOTypeNode) {
                    String s = ((IMOTypeNode)combo.getSelectedItem()).getMcClass().toString();
                    if (s != null) {
                        val = s.trim();
                    }
                } else  {
                    String s = (String) combo.getSelectedItem();
                    if (s != null) {
                        val = s.trim();
                    }
                }
            } else if (o instanceof JTextComponent) {
                val = ((JTextComponent)o).getText();
            } else if (o instanceof SlotEditor) {
                val = ((SlotEditor)o).getValue();
            }
        }

        // Any value equal to the schedule id placeholder reads back as empty, so the placeholder
        // text put in by clearUi and createUiTuple is never sent.
        if (val.equals(Constants.SMO_COMPONENT_SCHEDULE_ID_DEFAULT_VALUE)) {
            val = "";
        }

        return val;
    }

    /**
     * Does nothing when the slot has no editor. Setting a combo selection can fire its item
     * listeners; for the type combo that means TypeListener.
     */
    private void setUiValue(final String slot, String val) {
        Object o = _editorMap.get(slot);

        if (o instanceof JComboBox) {
            JComboBox combo = (JComboBox) o;
            if (slot.equals(Constants.CLASS_SLOT_NAME)) {
                // With a component loaded, items are scanned from last to first for one whose
                // trimmed name equals the component's class; with no match the selection stays.
                // Without a component, the first item is selected.
                int ndx = combo.getItemCount();

                if (_smo != null) {
                    for (int j = ndx - 1; j >= 0; j--) {
                        String itm = "";

                        if (combo.getItemAt(j) instanceof IMOTypeNode) {
                            itm = ((IMOTypeNode)combo.getItemAt(j)).
                                getMcClass().toString();
                        } else {
                            itm = (String)combo.getItemAt(j);
                        }

                        if (itm.trim().
                                equals(_smo.getSlot(Constants.CLASS_SLOT_NAME))) {
                            combo.setSelectedIndex(j);

                            return;
                        }
                    }
                } else {
                    int selNdx = ndx > 0 ? 0 : -1;

                    if (selNdx != -1) {
                        combo.setSelectedIndex(selNdx);
                    }
                }
            } else {
                // A blank cost means the default. The scan matches on cost id, or on the default
                // cost's name when the default is requested; with no match the selection is left
                // as it was.
                if (slot.equals("cost") || slot.equals("ImpactCostPerSec")) {
                    if (val.equals("")) {
                        val = Constants.COST_DEFAULT;
                    }
                    int ndx = combo.getItemCount();
                    for (int j = ndx - 1; j >=0; j--) {
                        Cost cost = (Cost)combo.getItemAt(j);
                        if (cost.getId().equals(val) || (val.equals(Constants.COST_DEFAULT) &&
                                cost.getName().equals(Constants.COST_DEFAULT))) {
                            combo.setSelectedIndex(j);
                            return;
                        }
                    }
                } else {
                    // For a non-editable JComboBox, a value not in its list leaves the current
                    // selection unchanged.
                    combo.setSelectedItem(val);
                }
            }
        } else if (o instanceof JTextComponent) {
            ((JTextComponent)o).setText(val);
        } else if (o instanceof SlotEditor) {
            ((SlotEditor) o).setValue(val);
        }
    }

    /**
     * Fills each editor from the edited component's slots.
     */
    private void setUiSmoValues() {
        selectSmoCell();

        Iterator i = _smo.getSlots().iterator();

        while (i.hasNext()) {
            String slot = (String) i.next();

            try {
                // A slot whose class default starts with "[" is shown through the class's
                // formatted value.
                String val =
                    _smo.getMcClass().getSlotByName(slot).getDefaultValue().startsWith("[") ?
                        _smo.getMcClass().getSlotByName(slot).getFormattedSlotValue(
                        _smo.getSlot(slot)) :
                        _smo.getSlot(slot);
                // The schedule id editor always shows the placeholder, never the stored value.
                if (slot.equals(Constants.SMO_COMPONENT_SCHEDULE_ID_SLOT)) {
                    setUiValue(slot, Constants.SMO_COMPONENT_SCHEDULE_ID_DEFAULT_VALUE);
                } else {
                    setUiValue(slot, val);
                }
            } catch (Exception e) {
                String val = _smo.getSlot(slot);
                setUiValue(slot, val);
            }
        }
    }

    private void clearUi() {
        // Iterates a copy of the map, because resetting the type combo may fire TypeListener,
        // which removes and adds extended editors during this loop.
        HashMap tmpMap = new HashMap(_editorMap);
        Iterator i = tmpMap.keySet().iterator();

        while (i.hasNext()) {
            String key = (String) i.next();
            Object o = tmpMap.get(key);

            if (o instanceof JComboBox) {
                JComboBox combo = (JComboBox) o;
                int ndx = (combo.getItemCount() > 0 ) ? 0 : -1;

                if (ndx != -1) {
                    combo.setSelectedIndex(ndx);
                }
            } else if (o instanceof JTextComponent) {
                if (key.equals(Constants.SMO_COMPONENT_SCHEDULE_ID_SLOT)) {
                    ((JTextComponent)o).setText(Constants.SMO_COMPONENT_SCHEDULE_ID_DEFAULT_VALUE);
                } else {
                    ((JTextComponent)o).setText("");
                }
            } else if (o instanceof SlotEditor) {
                ((SlotEditor) o).clearValue();
            }
        }
    }

    /**
     * Looks the class up in the central admin cell's data model first, swallowing any error. It
     * then falls back to the first connected cell only. It returns null when neither model has the
     * class, and several callers use the result without a null check.
     */
    private McClass getComponentClass(final String className) {
        McClass cmClz = null;

        try {
            CellIdentifier celid = CellCache.getInstance()
                .getCellIdentifier(getSelectedCell());

            if (celid != null) {
                try {
                    McModel dataModel =
                        McKbCache.getInstance().getDataModel(celid);

                    if (null != dataModel) {
                        cmClz = dataModel.getClassByName(className);
                    }
                } catch (CellNotRegisteredException cnre) {
                    cnre.printStackTrace();
                }
            }
        } catch (Exception e) { }

        if (cmClz == null) {
            Iterator i = CellCache.getInstance().getConnectedCells();

            if (i.hasNext()) {
                CellIdentifier ci = (CellIdentifier) i.next();

                try {
                    McModel dataModel =
                        McKbCache.getInstance().getDataModel(ci);

                    if (null != dataModel) {
                        cmClz = dataModel.getClassByName(className);
                    }
                } catch (CellNotRegisteredException cnre) {
                    cnre.printStackTrace();
                }
            }
        }

        return cmClz;
    }

    /**
     * Base component class; its slots supply the fixed layout rows.
     */
    private McClass getMainComponentClass() {
        return getComponentClass(Constants.SMO_COMPONENT_CLASS);
    }

    /**
     * The ACL grant overrides the requested state. For example, edit mode without the grant
     * disables these rows, while with the grant they are enabled. Combo editors here must use a
     * ComparableSortComboBoxModel because of the cast below.
     */
    private void enableRestrictedSlots(boolean enabled) {
        if (_aclCoord.isAccessEnabled("services_tab_edit_component_internals")) {
            enabled = true;
        }
        List restrictedSlots = Arrays.asList(LAYOUT_ACL_RESTRICTED_SLOTS);
        Iterator i = restrictedSlots.iterator();

        while (i.hasNext()) {
            String slot = (String) i.next();
            Component editor = getSlotComponent(JComponent.class, slot);

            boolean toEnable = enabled;
            if (editor instanceof JComboBox) {
                ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel)
                    ((JComboBox) editor).getModel();
                if (cmod.getSize() <= 0) {
                    toEnable = false;
                }
            }

            if (editor != null) {
                editor.setEnabled(toEnable);
            }
        }
    }

    /**
     * Creates a label and editor for one slot and returns them in that order. Both are registered
     * in the maps under the slot name, replacing any earlier entry. The label text comes from the
     * context class's slot resource, or from the KB cache with the slot name as the fallback.
     */
    private JComponent[] createUiTuple(final IMcSlot slot, final McClass contextClass) {
        JComponent[] comps = new JComponent[2];
        String slotName = slot.getName();
        JLabel label = new JLabel();
        String labelTxt = "";
        McSlot contextMcSlot = contextClass.getSlotByName(slotName);

        if (contextMcSlot != null) {
            labelTxt = contextMcSlot.getResourceString();
        } else {
            labelTxt =
                McKbCache.getInstance().getResourceString(slotName, slotName);
        }

        label.setText(labelTxt);
        // MainPanel reads the label's name to choose the tooltip row's anchor.
        label.setName(slotName);
        _labelMap.put(slotName, label);
        comps[0] = label;

        // Empty subtype enum entries are replaced by the slot default, and the result is written
        // back onto the context class's slot, changing that shared class model.
        if (slotName.equals(Constants.IMO_COMPONENT_SUBTYPE_SLOT)) {
            EnumerationType enumType = slot.getEnumType();
            String[] enumValues = enumType.getEnumValues();
            String[] newValues = new String[enumValues.length];

            for (int i = 0; i < enumValues.length; i++) {
                if (enumValues[i].equals("")) {
                    newValues[i] = slot.getDefaultValue();
                } else {
                    newValues[i] = enumValues[i];
                }
            }
            enumType.setEnumValues(newValues);
            contextMcSlot.setEnumType(enumType);
        }

        JComponent editor = _uiFactory.getSlotEditor(slot, getSelectedCell());
        _editorMap.put(slotName, editor);
        if (slotName.equals(Constants.SMO_COMPONENT_SCHEDULE_ID_SLOT)) {
            if (editor instanceof JTextField &&
                    ((JTextField)editor).getText().equals("")) {
                ((JTextField)editor).setText(Constants.SMO_COMPONENT_SCHEDULE_ID_DEFAULT_VALUE);
            }
        }

        comps[1] = editor;

        // Every editor except the tooltip one is fixed to ten W widths by the font height plus
        // four; a 15 px font with an 11 px W gives 110 by 19.
        if (!slotName.equals(Constants.SMO_COMPONENT_TOOLTIPSLOTS_SLOT)) {
            int mxHt = editor.getFontMetrics(editor.getFont()).getHeight();
            int mxWd = editor.getFontMetrics(editor.getFont()).charWidth('W');
            editor.setPreferredSize(new Dimension(mxWd * EDITOR_H_NUM_CHARS, mxHt + EDITOR_V_BUF));
            editor.setMaximumSize(new Dimension(mxWd * EDITOR_H_NUM_CHARS, mxHt + EDITOR_V_BUF));
        }

        return comps;
    }

    /**
     * Adds rows in LAYOUT_SLOTS order and skips slots the base class lacks. The exception is
     * ImpactCostPerSec, which gets a row for a slot named cost. It then wires the listeners and
     * marks the dialog initialized.
     */
    private void buildLayoutSlots() {
        McClass cmClz = getMainComponentClass();
        for (int i = 0; i < LAYOUT_SLOTS.length; i++) {
            IMcSlot slot = cmClz.getSlotByName(LAYOUT_SLOTS[i]);
            if (slot == null) {
                if (LAYOUT_SLOTS[i].equals("ImpactCostPerSec")) {
                    slot = new McSlot("cost");
                } else {
                    continue;
                }
            }
            if (slot.getName().equals(Constants.SMO_COMPONENT_HOME_CELL_SLOT)) {
                continue;
            }

            JComponent[] comps = createUiTuple(slot, cmClz);
            _mainPanel.add(comps[0]);
            _mainPanel.add(comps[1]);
        }

        // Needs the type, name and unique id editors to exist, with text fields for the last two,
        // because addLayoutSlotListeners casts them without checks.
        addLayoutSlotListeners();
        _hideslots = new ArrayList();
        _hideslots.add("InstanceID");
        _hideslots.add("DatasetID");
        _initd = true;
    }

    /**
     * The type combo rebuilds rows on a type change; edits to the name or id text recheck the OK
     * and Apply buttons.
     */
    private void addLayoutSlotListeners() {
        JComboBox typeEditor = getTypeEditor();
        typeEditor.addItemListener(new TypeListener());

        JTextField nameEditor =
            (JTextField) getSlotComponent(JComponent.class, Constants.SMO_COMPONENT_NAME_SLOT);
        nameEditor.getDocument().addDocumentListener(new NameIdListener());

        JTextField idEditor =
            (JTextField) getSlotComponent(JComponent.class, Constants.SMO_COMPONENT_MC_UDID_SLOT);
        idEditor.getDocument().addDocumentListener(new NameIdListener());
    }

    /**
     * JLabel.class selects the label map, and any other class selects the editor map; the class is
     * not checked any further.
     */
    private Component getSlotComponent(final Class clz, final String slot) {
        Component slotComp = null;

        if (clz.equals(JLabel.class)) {
            slotComp = (Component) _labelMap.get(slot);
        } else {
            slotComp = (Component) _editorMap.get(slot);
        }
        return slotComp;
    }

    /**
     * Removes every label and editor whose slot is neither a fixed layout slot nor cost. Each
     * removed label moves MainPanel's row counter back, so rows rebuilt next reuse the freed rows.
     */
    private void removeExtendedSlots() {
        Iterator i = new WeakHashMap(_editorMap).keySet().iterator();

        while (i.hasNext()) {
            String slotName = (String) i.next();

            if (_layoutSlots.indexOf(slotName) < 0 && !slotName.equals("cost")) {
                Component c = getSlotComponent(JLabel.class, slotName);
                _mainPanel.remove(c);
                c = getSlotComponent(JComponent.class, slotName);
                _mainPanel.remove(c);
                _editorMap.remove(slotName);
                _labelMap.remove(slotName);
            }
        }
    }

    /**
     * Adds rows for the selected class's slots that are not fixed, are parsed, are writable and
     * are not hidden. They are added in alphabetical order by name after the fixed rows, and the
     * home cell slot is skipped.
     */
    private void buildExtendedSlots() {
        String cell = getSelectedCell();
        String type = getSelectedType();
        McClass clz = getComponentClass(type);
        List slots = clz.getSlots();
        Iterator i = slots.iterator();
        IMcSlot slot = null;
        boolean hideflg = true;

        LinkedList extendedList = new LinkedList();
        HashMap mcslotMap = new HashMap();

        while (i.hasNext()) {
            slot = (IMcSlot) i.next();
            String sltname = slot.getName().trim();
            // A hidden slot is dropped in create mode, and in edit mode when the stored value is
            // empty or "0"; otherwise it is shown.
            Iterator islnme = _hideslots.iterator();
            hideflg = true;
            while (islnme.hasNext()) {
                String itnme = (String) islnme.next();
                if (itnme.trim().equalsIgnoreCase(sltname)) {
                    if (_smo != null &&
                        (_smo.getSlot(sltname).length() <= 0 || _smo.getSlot(sltname).equals("0"))) {
                        hideflg = false;
                        continue;
                    } else if (_smo == null) {
                        hideflg = false;
                    }
                }
            }

            boolean extended = _layoutSlots.indexOf(slot.getName()) < 0;
            boolean parsed = slot.getIsParsed();
            boolean readOnly = slot.getIsReadOnly();

            if (extended && parsed && !readOnly && hideflg) {
                extendedList.add(slot.getName());
                mcslotMap.put(slot.getName(), slot);
            }
        }
        Collections.sort(extendedList);
        Iterator i2 = extendedList.iterator();
        while (i2.hasNext()) {
             String slot2 = (String) i2.next();
             IMcSlot mcslot = (IMcSlot) mcslotMap.get(slot2);
             if (mcslot.getName().equals(Constants.SMO_COMPONENT_HOME_CELL_SLOT)) {
                continue;
            }

            JComponent[] comps = createUiTuple(mcslot, clz);
            _mainPanel.add(comps[0]);
            _mainPanel.add(comps[1]);
        }
        extendedList.clear();
        extendedList = null;
        mcslotMap.clear();
        mcslotMap = null;
    }

    /**
     * OK and Apply are enabled only when the trimmed name is non-empty; a name of three spaces
     * disables both. Cancel is always enabled.
     */
    private void testButtonEnable() {
        JTextField nameEditor =
                (JTextField) getSlotComponent(JTextField.class, Constants.SMO_COMPONENT_NAME_SLOT);
        boolean enable = true;
        String strComponentName = nameEditor.getText();
        if (strComponentName.trim().length() == 0) {
            enable = false;
        }
        _okBtn.setEnabled(enable);
        _applyBtn.setEnabled(enable);
    }

    /**
     * Builds the frame, scroll area and buttons only; slot rows are created on the first
     * setVisible. Any cell disconnect disposes the dialog.
     */
    private ComponentEditorView() {
        super("", DIALOG_ID);

        _model = new ComponentEditorModel();
        _uiFactory = new ComponentSlotEditorFactory();
        _editorMap = Collections.synchronizedMap(new WeakHashMap());
        _labelMap = Collections.synchronizedMap(new WeakHashMap());

        CellCache.getInstance().addCellStatusListener(new CompEditorCellStatusListener(this));

        JPanel contentPnl = new JPanel();
        contentPnl.setLayout(new BorderLayout());
        getContentPane().add(contentPnl);

        _cntrPnl.setBorder(
            BorderFactory.createEmptyBorder(10, 10, 10, 10));
        _cntrPnl.setLayout(new BorderLayout());
        JScrollPane scroller = new JScrollPane(
            ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scroller.setViewportView(_cntrPnl);

        _mainPanel = new MainPanel();
        _cntrPnl.add(_mainPanel, BorderLayout.CENTER);

        JPanel southPnl = new JPanel();
        southPnl.setLayout(new FlowLayout(FlowLayout.CENTER));

        _okBtn = new JButton(_bundle.getString(KEY_OK_BTN));
        _applyBtn = new JButton(_bundle.getString(KEY_APPLY_BTN));
        JButton cancelBtn = new JButton(_bundle.getString(KEY_CANCEL_BTN));

        southPnl.add(_okBtn);
        southPnl.add(_applyBtn);
        southPnl.add(cancelBtn);

        // Hides after applying whatever handle comes back; the hide runs the full rebuild in
        // setVisible.
        _okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                applyChanges();
                setVisible(false);
            }
        });

        // After a successful create, the new record is found in the cache by its data handle and
        // the dialog switches to edit mode, so a second Apply edits it instead of creating
        // another. If the cache has no record for the handle, the dialog stays in create mode.
        _applyBtn.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                int handle = applyChanges();

                if (-1 == handle) {
                    return;
                }
                if (_mode == CREATE_MODE) {
                    String cell = getSelectedCell();
                    IMOComponent smo = IMOCache.getInstance().getSMOComponentByDataHandle(cell,
                            Integer.toString(handle));

                    if (null == smo) {
                        return;
                    }
                    IMOComponent newDeepSmo =
                            IMOCache.getInstance().getDeepSMOComponent(cell, smo.getId());

                    setSmoComponent(newDeepSmo);
                    setMode(EDIT_MODE);
                }
            }
        });

        // Hides without applying any changes.
        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                setVisible(false);
            }
        });

        contentPnl.add(scroller, BorderLayout.CENTER);
        contentPnl.add(southPnl, BorderLayout.SOUTH);
        centerDialog();
    }

    /**
     * Two-column grid. Each label starts a new row, and the next added component goes in column 1
     * of that row, so components must be added as label, editor pairs. The first row used is 1,
     * because the counter is incremented before the first label.
     */
    private class MainPanel extends JPanel {
        private GridBagLayout _gridbag;
        private GridBagConstraints _c;
        private Insets _edIns = new Insets(0, 2, 0, 0);
        private Insets _lblIns = new Insets(0, 0, 0, 0);

        public MainPanel() {
            super();

            _gridbag = new GridBagLayout();
            _c = new GridBagConstraints();
            setLayout(_gridbag);
            _c.gridx = 0;
            _c.gridy = 0;
            _c.weighty = 1.0;
            _c.fill = GridBagConstraints.NONE;
            _c.anchor = GridBagConstraints.NORTHWEST;
        }

        public Component add(final Component comp) {
            String cName = comp.getName();

            if (comp instanceof JLabel) {
                _c.gridx = 0;
                _c.gridy++;
                // A low label weight gives most of the extra width to the editor column.
                _c.weightx = 0.1;
                _c.fill = GridBagConstraints.NONE;
                _c.insets = _lblIns;

                // The tooltip row's editor is taller than the others, so its label is pinned to
                // the top instead of centered.
                if (cName.equals(Constants.SMO_COMPONENT_TOOLTIPSLOTS_SLOT)) {
                    _c.anchor = GridBagConstraints.NORTHWEST;
                } else {
                    _c.anchor = GridBagConstraints.WEST;
                }
            } else {
                _c.gridx = 1;
                _c.weightx = 1.0;
                _c.fill = GridBagConstraints.BOTH;
                _c.insets = _edIns;
                _c.anchor = GridBagConstraints.NORTHWEST;
            }

            _gridbag.setConstraints(comp, _c);

            return super.add(comp);
        }

        /**
         * Each removed label moves the row counter back one. This keeps the layout consistent only
         * when the removed rows are the last rows added.
         */
        public void remove(final Component comp) {
            if (comp instanceof JLabel) {
                _c.gridy--;
            }

            super.remove(comp);
        }
    }

    /**
     * Any text change in the name or id field rechecks the buttons.
     */
    private class NameIdListener implements DocumentListener {
        public void insertUpdate(final DocumentEvent e) {
            testButtonEnable();
        }

        public void removeUpdate(final DocumentEvent e) {
            testButtonEnable();
        }

        public void changedUpdate(final DocumentEvent e) {
            testButtonEnable();
        }
    }

    /**
     * _lastType makes repeated events for the same selected type rebuild only once.
     */
    private class TypeListener implements ItemListener {
        String _lastType = "";

        public void itemStateChanged(final ItemEvent e) {
            String newType =  getSelectedType();
            JComboBox subTypeEd = null;

            if (!_lastType.equals(newType)) {
                McClass cmClz = null;
                String cell = getSelectedCell();
                CellIdentifier ci =
                    CellCache.getInstance().getCellIdentifier(cell);

                try {
                    McModel dataModel =
                        McKbCache.getInstance().getDataModel(ci);

                    cmClz = dataModel.getClassByName(newType);
                } catch (CellNotRegisteredException cnre) {
                    cnre.printStackTrace();
                }

                _lastType = newType;
                removeExtendedSlots();
                buildExtendedSlots();

                // false keeps the type the user just chose instead of resetting the combo to its
                // first item.
                if (_mode == CREATE_MODE) {
                    setUiDefaults(false);
                }
                // Enables the restricted rows regardless of mode.
                enableRestrictedSlots(true);
                // Re-shows through the superclass only, avoiding the full rebuild of
                // setVisible(boolean).
                if (ComponentEditorView.this.isVisible()) {
                    ComponentEditorView.this.setVisible();
                }
            }
        }
    }

    /**
     * When the cell changes to a non-blank new value, it swaps the status model combo's model for
     * one built for that cell and selects the slot default. It returns early when the cell id, its
     * data model or the base class cannot be found.
     */
    private class CellEditorListener implements ItemListener {
        String _lastCell = "";

        public void itemStateChanged(final ItemEvent e) {
            String newCell =  getSelectedCell();

            if (newCell != null && newCell.trim().length() > 0 && !newCell.equals(_lastCell)) {
                _lastCell = newCell;
                McClass cmClz = null;

                try {
                    CellIdentifier ci =
                        CellCache.getInstance().getCellIdentifier(newCell);

                    if (null == ci) {
                        return;
                    }
                    McModel dataModel =
                        McKbCache.getInstance().getDataModel(ci);

                    if (null == dataModel) {
                        return;
                    }
                    cmClz = dataModel.getClassByName(Constants.SMO_COMPONENT_CLASS);
                    if (null == cmClz) {
                        return;
                    }
                } catch (CellNotRegisteredException cnre) {
                    cnre.printStackTrace();
                    return;
                }

                IMcSlot statusModelSlot =
                    cmClz.getSlotByName(Constants.SMO_COMPONENT_STATUS_MODEL_SLOT);
                IMcSlot impactCostPerSecSlot =
                    cmClz.getSlotByName("ImpactCostPerSec");

                JComponent editor =
                    _uiFactory.getSlotEditor(statusModelSlot, newCell);
                ComboBoxModel statModCmod = ((JComboBox)editor).getModel();
                JComboBox statModEditor =
                    (JComboBox) getSlotComponent(
                        JComponent.class, Constants.SMO_COMPONENT_STATUS_MODEL_SLOT);

                statModEditor.setModel(statModCmod);
                statModEditor.setSelectedItem(statusModelSlot.getDefaultValue());

                JComboBox box = (JComboBox)getSlotComponent(
                    JComponent.class,
                    "Cost");
            }
        }
    }

    /**
     * Connections are ignored; any cell disconnect disposes the dialog given at construction.
     */
    private class CompEditorCellStatusListener implements CellStatusListener {
        private JDialog _dialog;

        public CompEditorCellStatusListener(final JDialog dialog) {
            _dialog = dialog;
        }

        public void cellConnected(final CellStatusEvent event) { }

        public void cellDisconnected(final CellStatusEvent event) {
            _dialog.dispose();
        }
    }
}
