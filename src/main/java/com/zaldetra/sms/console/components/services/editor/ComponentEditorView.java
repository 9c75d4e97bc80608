/*
 * A singleton Swing dialog for creating or editing a service component. It lays out a label and
 * editor pair for each component slot, copies values between those editors and an SMOComponent,
 * and submits changes through ComponentEditorModel. Callers set the mode, and for editing the
 * component, before calling setVisible(true). That call builds the fixed slot rows once, rebuilds
 * the type-specific rows, and fills them with defaults or with the component's values. Editors are
 * kept by slot name in _editorMap and labels in _labelMap, and getUiValue and setUiValue translate
 * between those widgets and slot strings. Item listeners on the cell and type combo boxes rebuild
 * the extended rows when the selection changes, and OK and Apply call applyChanges after checking
 * the host name for the computer-system class.
 */
package com.zaldetra.sms.console.components.services.editor;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.IMcSlot;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.beans.common.editor.Cost;
import com.zaldetra.sms.console.beans.common.editor.sloteditor.SlotEditor;
import com.zaldetra.sms.console.beans.util.gui.AbstractConsoleDialog;
import com.zaldetra.sms.console.components.dashboard.consumers.ComponentAddDbRefreshConsumer;
import com.zaldetra.sms.console.components.mccomponent.CellDataType;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.components.mccscmpnt.IXSUtil;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SMOTypeNode;
import com.zaldetra.sms.console.components.services.ServiceViewUtils;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.components.services.cache.SMOCache;
import com.zaldetra.sms.console.components.services.cache.SMOTypeCache;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.IComponentBus;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.gui.ComparableSortComboBoxModel;
import com.quamevan.apps.console.Console;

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
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.WeakHashMap;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * State such as the mode, the component and the built editors lasts between showings, because
 * getInstance always returns the same dialog; _mode starts at CREATE_MODE.
 */
public class ComponentEditorView extends AbstractConsoleDialog {
    /**
     * Extra pixels added to the font line height when createUiTuple sizes an editor; a 16-pixel
     * line height gives a 20-pixel tall editor.
     */
    private static final int EDITOR_V_BUF = 4;
    /**
     * Editor width counted in widths of the character W; with W 9 pixels wide, an editor's
     * preferred width is 90 pixels.
     */
    private static final int EDITOR_H_NUM_CHARS = 10;
    /**
     * Values accepted by setMode; any other value is ignored there. Because _mode starts at
     * CREATE_MODE, a dialog shown without calling setMode opens in create mode.
     */
    public static final int EDIT_MODE   = 0;
    public static final int CREATE_MODE = 1;
    private static final String  DIALOG_ID       = "component_editor_creator";
    private static final int DEFAULT_WIDTH   = 1100;
    private static final int DEFAULT_HEIGHT  = 500;
    /**
     * Kept in a field, unlike the type listener, so that destruct can detach it from the cell
     * combo box.
     */
    private CellEditorListener _cellEditorListener = null;
    
    /**
     * Set while the type editor is being repopulated so that the type listener
     * ignores the intermediate selection changes.
     */
    private boolean _bProgress = false;

    /**
     * Slots that get fixed rows, in this order, the first time the dialog is shown;
     * removeExtendedSlots keeps them and buildExtendedSlots skips them. A slot the main component
     * class lacks is dropped, except ImpactCostPerSec, which is replaced by a placeholder slot
     * named cost.
     */
    private static final String[] LAYOUT_SLOTS = {
        Constants.SMO_COMPONENT_NAME_SLOT,
        Constants.SMO_COMPONENT_MC_UDID_SLOT,
        Constants.CLASS_SLOT_NAME,
        Constants.SMO_COMPONENT_HOME_CELL_SLOT,
        Constants.SMO_COMPONENT_SHORT_DESCRIPTION_SLOT,
        Constants.SMO_COMPONENT_DESCRIPTION_SLOT,
        Constants.SMO_COMPONENT_OWNER_NAME_SLOT,
        Constants.SMO_COMPONENT_OWNER_CONTACT_SLOT,
        Constants.SMO_COMPONENT_STATUS_MODEL_SLOT,
        Constants.BMC_ASSETBASE_IMPACT_COST_PER_SEC_SLOT,
        Constants.BMC_ASSETBASE_IMPACT_COST_UNIT_SLOT
    };
    
    /**
     * Security slots edited on the permissions tab instead of in the component panel;
     * buildExtendedSlots leaves them out, and getUiValue reads them from the ACL model.
     */
    private static final String[] LAYOUT2_SLOTS = {
        Constants.BMC_ASSETBASE_READ_SECURITY_SLOT,
        Constants.BMC_ASSETBASE_WRITE_SECURITY_SLOT,
        Constants.BPPM_READ_SECURITY_SLOT,
        Constants.BPPM_WRITE_SECURITY_SLOT
    };

    // these are the slots that require ACLs for editing
    private static final String[] LAYOUT_ACL_RESTRICTED_SLOTS = {
        Constants.SMO_COMPONENT_TOOLTIPSLOTS_SLOT,
        Constants.SMO_COMPONENT_STATUS_MODEL_SLOT
    };

    private static final String[] REQUIRED_SLOTS = {
        Constants.SMO_COMPONENT_NAME_SLOT,
    };

    /******* RESOURCE BUNDLE KEYS ********/
    private static final String BUNDLE_NAME                 = "editor";
    /**
     * Keys looked up in the editor bundle for the titles, tab names and button captions. These
     * lookups call the bundle directly, so a missing key throws MissingResourceException; only the
     * public getString method falls back to a default.
     */
    private static final String KEY_EDIT_TITLE              = "component_edit_title";
    private static final String KEY_CREATE_TITLE            = "component_create_title";
    private static final String KEY_COMPONENT_TAB           = "component_component_tab";
    private static final String KEY_PERMISSIONS_TAB         = "component_permissions_tab";
    private static final String KEY_OK_BTN                  = "ok_button";
    private static final String KEY_APPLY_BTN               = "apply_button";
    private static final String KEY_CANCEL_BTN              = "cancel_button";
    private static final String KEY_TIP_COL_LBL             = "tip_col_label";
    private static final String KEY_CELL_LBL                = "component_cell";

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed dialog.
     */
    private static volatile ComponentEditorView _singleton;
    /**
     * The bundle and the coordinators are static, fetched once by the static initializer and
     * shared by every use of the singleton.
     */
    private static ResourceBundle _bundle;
    private static AclCoordinator _aclCoord;
    private static ComponentBusCoordinator _busCoord;          // component bus coordinator
    private static ResourceCoordinator _resCoord;              // resource coordinator
    private static StatusbarCoordinator _statusBarCoord;    // status bar coordinator
    private static DebugCoordinator _debug;                    // debug coordinator

    /**
     * Component bus taken from IXSUtil when the dialog is constructed.
     */
    private IComponentBus _bus;
    private ComponentEditorModel _model;
    private int _mode = 1;
    /**
     * Component being edited. setMode(CREATE_MODE) sets it to null, and after each edit
     * applyChanges replaces it with a fresh deep copy from SMOCache.
     */
    private SMOComponent _smo;
    /**
     * Slot name to editor widget (a combo box, a text component or a SlotEditor); createUiTuple
     * enters every row here and in _labelMap, and both maps are synchronized weak maps created in
     * the constructor.
     */
    private Map _editorMap;
    private Map _labelMap;
    /**
     * Set by buildLayoutSlots, so the fixed rows are built only on the first setVisible(true).
     */
    private boolean _initd = false;
    private ComponentSlotEditorFactory _uiFactory;
    /**
     * Slot names filled in by buildLayoutSlots. buildExtendedSlots shows these slots only when a
     * component is loaded and its value is neither empty nor "0".
     */
    private ArrayList _hideslots;
    
    // last visibility requested through setVisible(boolean)
    private static boolean _winVisState = false;

    /**
     * Grid of label and editor rows on the component tab; PropertyPanel decides how the rows are
     * placed.
     */
    private PropertyPanel _componentPanel;
    private ComponentAclsEditorView _aclsEditorView;
    private JButton _okBtn;
    private JButton _applyBtn;

    /**
     * List views of the slot arrays, used for indexOf membership tests.
     */
    private static List _layoutSlots;
    private static List _layout2Slots;
    private static List _requiredSlots;
	/**
	 * True when the class last laid out by buildExtendedSlots matches CS_CLAZZ_NAME, ignoring
	 * case; OK and Apply then refuse to continue while the HostName editor is blank.
	 */
	private boolean mIsCSClzz=false;
	/**
	 * Prefix of every alias built by generateAlias, and the class name that turns on host name
	 * checking. TITLE and MESSAGE below make up the error shown for a blank host name.
	 */
	private static final String  CS_CLAZZ_NAME = "BMC_ComputerSystem";
	private static final String  HOSTNAME_SLOT = "HostName";
	private static final String  DOMAINNAME_SLOT = "Domain";
	private static final String TITLE = "Error Message";
	private static final String MESSAGE = "The Host Name is required.";

    static {
        // Runs once when the class loads, before the first instance is built.
        _resCoord = SingletonFactory.getResourceInstance();
        _bundle = SingletonFactory.getI18NInstance().getResource(BUNDLE_NAME);
        _aclCoord = SingletonFactory.getAclInstance();                 // get acl coordinator
        _busCoord = SingletonFactory.getBusInstance();                 // get console bus
        _debug = SingletonFactory.getDebugInstance();                  // get debug
        _statusBarCoord = SingletonFactory.getStatusbarInstance();     // get status bar
        _layoutSlots = Arrays.asList(LAYOUT_SLOTS);
        _layout2Slots = Arrays.asList(LAYOUT2_SLOTS);
        _requiredSlots = Arrays.asList(REQUIRED_SLOTS);
    }

    /**
     * Creates the dialog lazily on the first call; the second null check inside the lock stops two
     * threads that both saw null from building two dialogs.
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

    /**
     * Takes effect the next time setVisible(true) or applyChanges runs; setting it alone does not
     * refresh the editors.
     */
    public void setSmoComponent(SMOComponent smo) {
        _smo = smo;
    }

    /**
     * Create mode clears the component and every editor, and unlocks the cell, type and id
     * editors. Edit mode relabels the dialog and locks those editors, but keeps the editor
     * contents until setVisible(true) reloads them.
     */
    public void setMode(int mode) {
        if (mode == CREATE_MODE) {
            _mode = CREATE_MODE;
            setSmoComponent(null);
            setTitle(_bundle.getString(KEY_CREATE_TITLE));
            // Resets editors that may still hold the previous component's values.
            clearUi();
            enableCellEditor(true);
            enableTypeEditor(true);
            enableMcUdidEditor(true);
            // The schedule id editor is left disabled in both modes.
            enableScheduleIdEditor(false);
        }
        else if (mode == EDIT_MODE) {
            _mode = EDIT_MODE;
            setTitle(_bundle.getString(KEY_EDIT_TITLE));
            enableCellEditor(false);
            enableTypeEditor(false);
            enableMcUdidEditor(false);
            enableScheduleIdEditor(false);
        }
    }

    /**
     * Used by the cell and type listeners after they rebuild rows; it reshows the dialog only
     * while the last setVisible(boolean) request was true, so a hidden dialog does not pop up.
     */
    public void setVisible() {
        if (_winVisState) {
            super.setVisible(true);
        }
    }

    /**
     * Showing the dialog follows a fixed order: build the fixed rows once, enable editors by mode,
     * select the component's cell and type when editing, rebuild the extended rows, then load
     * values or defaults. Hiding only records the state.
     */
    public void setVisible(boolean b) {
        if (b) {
            if (!_initd)
                buildLayoutSlots();

            enableCellEditor(_mode == CREATE_MODE);
            enableTypeEditor(_mode == CREATE_MODE);
            enableMcUdidEditor(_mode == CREATE_MODE);
            enableScheduleIdEditor(false);

            // The cell and type are selected first, because buildExtendedSlots reads the selected
            // type to decide which extended slots to show.
            if (_mode == EDIT_MODE) {
                selectSmoCell();
                selectSmoType();
            }

            // The extended rows are always rebuilt, since the type may differ from the last
            // showing.
            removeExtendedSlots();
            buildExtendedSlots();

            if (_mode == CREATE_MODE) {
                clearUi();
                // Passing true also resets the type slot to the class's default type, if it has
                // one.
                setUiDefaults(true);
                enableRestrictedSlots(true);
            }
            else if (_mode == EDIT_MODE) { 
                setUiSmoValues();
                // Passing false still ends with the slots enabled when the user holds the
                // internals edit permission.
                enableRestrictedSlots(false);
                //Alias is not editable for ComputerSystem class.
                String type = getSelectedType();
                // For the class slot, getUiValue returns "" rather than null when nothing is
                // selected, so this comparison needs no null check.
                if(type.equals(Constants.SMO_COMPONENT_COMPUTER_SYSTEM))
                {
                  enableAliasEditor(false);  
                }
                // Sets OK and Apply from the loaded name; NameIdListener keeps them in step after
                // that.
                testButtonEnable();
                JComponent nameEditor = (JComponent) _editorMap.get(Constants.SMO_COMPONENT_NAME_SLOT);
                nameEditor.requestFocusInWindow();
            }
        }

        super.setVisible(b);

        // Recorded after the super call, so setVisible() sees the latest request.
        _winVisState = b;
    }

    /**
     * Size requested from the base dialog: 1100 by 500 pixels.
     */
    protected Rectangle getDefaultSize() {
        return new Rectangle(DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    protected void close() {
    }

    /**
     * The type editor is the combo box registered under the class slot name; it is null until
     * buildLayoutSlots has added it.
     */
    private JComboBox getTypeEditor() {
        return (JComboBox)_editorMap.get(Constants.CLASS_SLOT_NAME);
    }

    /**
     * The null check lets setMode run before any rows exist.
     */
    private void enableTypeEditor(boolean enabled) {
        JComboBox editor = getTypeEditor();
        if (editor != null)
            editor.setEnabled(enabled);

    }

    /**
     * Returns the selected type's class name, or "" when nothing is selected.
     */
    private String getSelectedType() {
        return getUiValue(Constants.CLASS_SLOT_NAME);
    }

    private JComboBox getCellEditor() {
        return (JComboBox)_editorMap.get(Constants.SMO_COMPONENT_HOME_CELL_SLOT);
    }

    private void enableCellEditor(boolean enabled) {
        JComboBox editor = getCellEditor();
        if (editor != null)
            editor.setEnabled(enabled);
    }

    /**
     * The cast expects the factory to build a text field for the id slot.
     */
    private void enableMcUdidEditor(boolean enabled) {
        JTextField editor = (JTextField)_editorMap.get(Constants.SMO_COMPONENT_MC_UDID_SLOT);
        if (editor != null)
            editor.setEnabled(enabled);
    }
    //Alias is not editable for ComputerSystem class.
    private void enableAliasEditor(boolean enabled) {
        JTextField editor = (JTextField)_editorMap.get(Constants.SMO_COMPONENT_ALIAS_SLOT_NAME);
        if (editor != null)
            editor.setEnabled(enabled);
    }
  private void enableScheduleIdEditor(boolean enabled) {
    JTextField editor = (JTextField) _editorMap.get(Constants.SMO_COMPONENT_SCHEDULE_ID_SLOT);
    if (editor != null)
      editor.setEnabled(enabled);
  }

  /**
   * Returns the selected cell name. With no cell editor, it returns the first connected cell whose
   * type is known and is neither Admin nor Adapter. It returns null if no cell qualifies or the
   * combo has no selection.
   */
  private String getSelectedCell() {
    JComboBox editor = getCellEditor();
    String item = null;
    // Without a cell editor, use the first connected cell that is neither
    // an admin nor an adapter cell
    if (editor == null) {
      // Cells with no CellDataType are skipped, because their type cannot be checked.
      Iterator i = CellCache.getInstance().getConnectedCells();
      while (i.hasNext()) {
        CellIdentifier ci = (CellIdentifier) i.next();
        String ctype = null;
        if (ci != null) {
          CellDataType cellDataType = MCCompSingletonFactory.getMCCompDataSiteInstance().getCell(ci);
          if (null != cellDataType)
            ctype = cellDataType.getCellType();
          if (null != ctype && !ctype.equals("Admin") && !ctype.equals("Adapter")) {
            item = ci.getIdentifier();
            break;
          }
        }
      }
    } else
      item = (String) editor.getSelectedItem();
    return item;
  }

    /**
     * Returns a data handle: in create mode whatever createComponent returns, in edit mode the
     * DATA_ID slot of the reloaded component, and -1 when editing with no component set. Apply
     * stops on -1; OK ignores the value.
     */
    private int applyChanges() {

        int handle = -1;

        if (_mode == CREATE_MODE) {
            // Create sends only the values getUiSMO collected, with no original component
            // attached.
            ComponentToken token = new ComponentToken(getUiSMO());
            handle = _model.createComponent(token);
        }
        else if (_mode == EDIT_MODE) {
            if (_smo == null)
                return handle;

            // Checked before the reload, because afterwards _smo holds the new name and the
            // comparison would no longer see a change.
            boolean changed = hasNameChanged();

            // The edit token carries both the editor values and the component as it was loaded.
            ComponentToken token = new ComponentToken(getUiSMO(), _smo);
            _model.editComponent(token);
            
            // reload the edited component from the deep cache
            SMOComponent modifiedSmo = SMOCache.getInstance().getDeepSMOComponent(_smo.getCellName(), _smo.getId());
            setSmoComponent(modifiedSmo);
            // parseInt throws NumberFormatException unless the DATA_ID slot holds a decimal
            // integer.
            handle = Integer.parseInt(_smo.getSlot(Constants.DATA_ID_SLOT));

            // The name change data holds cell name, component ID and new name, in that order. Each
            // topic is fired with an event carrying its own id.
            if (changed) {
                // The same vector is passed to both name change events.
                Vector v = new Vector();
                v.add (_smo.getCellName());
                v.add (_smo.getId());
                v.add (_smo.getSlot(Constants.SMO_COMPONENT_NAME_SLOT));
                CBDataAvailableEvent e = new CBDataAvailableEvent(this,
                            "navigation.component.name.change", v);
                _busCoord.fireDataAvailable(e, "navigation.component.name.change");
                
                e = new CBDataAvailableEvent(this, "service.component.name.change", v);
                _busCoord.fireDataAvailable(e, "service.component.name.change");
            }
            // Fired after every edit, whether or not the name changed, and carries the reloaded
            // component.
            CBDataAvailableEvent e2 = new CBDataAvailableEvent(this,
                    "navigation.component.change", _smo);
            _busCoord.fireDataAvailable(e2, "navigation.component.change");

            // refresh the dashboard
            IComponentBus bus = Framework.getInstance().getComponentBus();
            String id = "refresh_for_add_database_service";
            ComponentAddDbRefreshConsumer dashboardServiceConsumer = new ComponentAddDbRefreshConsumer();
            bus.addConsumer(dashboardServiceConsumer, id);
            // fire event
            Vector vecData = new Vector();
            vecData.add (new Boolean(true));
            CBDataAvailableEvent cae = new CBDataAvailableEvent(dashboardServiceConsumer,
                    id, new MccsResponseData(vecData, 1));
            bus.fireDataAvailable(cae, id);
        }

        return handle;
    }

    /**
     * Copies each non-empty slot default of the selected type's class into that slot's editor;
     * slots with an empty default keep their current value. The listeners pass false, so the type
     * the user just picked is not reset.
     */
    private void setUiDefaults(boolean resetType) {
        String cell = getSelectedCell();
        String type = getSelectedType();
        McClass clz = getComponentClass(type);
        List slots = clz.getSlots();
        Iterator i = slots.iterator();
        while (i.hasNext()) {
			IMcSlot slot = (IMcSlot) i.next();
			String slotDef = slot.getDefaultValue();
			String slotName = slot.getName();
			// Skipping the class slot stops a type change from being undone by the new class's own
			// default type.
			if (resetType == false && slotName.equals(Constants.CLASS_SLOT_NAME))
				continue;
			if (!slotDef.equals(""))
				setUiValue(slotName, slotDef);
        }
    }

    /**
     * Builds a new SMOComponent for the selected cell, holding the class slot plus the slots to
     * send. In edit mode these are the parsed, writable slots whose value differs from the
     * component. In create mode they are mainly the parsed slots whose value is not the default.
     */
    private SMOComponent getUiSMO() {
        String cell = getSelectedCell();
        SMOComponent uiSMO = new SMOComponent(cell, null);
        String type = getSelectedType();
        McClass clz = getComponentClass(type);
        List slots = clz.getSlots();
        uiSMO.setSlot(Constants.CLASS_SLOT_NAME, getSelectedType());
        Iterator i = slots.iterator();
        while (i.hasNext()) {
            IMcSlot slot = (IMcSlot)i.next();
            String val = getUiValue(slot.getName());
            boolean parsed = slot.getIsParsed();
            boolean readOnly = slot.getIsReadOnly();
            if (_mode == EDIT_MODE) {
                // A slot counts as unchanged when its text equals the stored value. The name slot
                // is judged by hasNameChanged instead, which quotes the stored name the same way
                // getUiValue quotes the editor text.
                boolean origVal = val.equals(_smo.getSlot(slot.getName())) || (slot.getName().equals(Constants.SMO_COMPONENT_NAME_SLOT) && !hasNameChanged());
                boolean defVal = val.equals(slot.getDefaultValue());
                // A changed slot that was cleared is sent as its formatted default when that
                // default is non-empty. When the default is also empty, defVal is true and the
                // empty value is sent as is.
                if (!origVal && parsed && !readOnly) {
                    if(val.length() <= 0 && !defVal){
                        if (defVal == false)
                            uiSMO.setSlot(slot.getName(), slot.getFormattedSlotValue(slot.getDefaultValue()));
                    }else
                        uiSMO.setSlot(slot.getName(), val);
                }
            } else if (_mode == CREATE_MODE) {
                boolean defVal = val.equals(slot.getDefaultValue());
                // For the computer-system type, the alias slot is always sent in create mode,
                // built from the typed alias, HostName and Domain.
                if(type.equals(Constants.SMO_COMPONENT_COMPUTER_SYSTEM)&& slot.getName().equals(Constants.SMO_COMPONENT_ALIAS_SLOT_NAME))
                {
                uiSMO.setSlot(slot.getName(), generateAlias(val,slot.getDefaultValue()));
                }
                else if (!defVal && parsed) {

                    // An empty value reaches here only when the default is non-empty (otherwise
                    // defVal would be true), so the default is sent in its place.
                    if(val.length() < 1 &&slot.getDefaultValue().length() > 0){
                        uiSMO.setSlot(slot.getName(), slot.getDefaultValue());
                    }else {
                        uiSMO.setSlot(slot.getName(), val);
                    }

                } else if (slot.getName().equals(Constants.BMC_ASSETBASE_READ_SECURITY_SLOT) ||  slot.getName().equals(Constants.BMC_ASSETBASE_WRITE_SECURITY_SLOT)){
                
                    // The two security slots are sent even when they equal the default; an empty
                    // value is replaced by a non-empty default.
                    if(val.length() < 1 &&slot.getDefaultValue().length() > 0){
                        uiSMO.setSlot(slot.getName(), slot.getDefaultValue());
                    }else {
                        uiSMO.setSlot(slot.getName(), val);
                    }
                }
            }
        }
        return uiSMO;
    }
    //To Generate the Alias.
	private String generateAlias(String val, String defVal)
	{
        // Builds CS_CLAZZ_NAME:host, adding :domain when Domain is not empty. It returns that
        // wrapped in brackets when the typed alias is blank or equals the default, so host h1 with
        // an empty domain gives [CS_CLAZZ_NAME:h1].
        String hostName = getUiValue(HOSTNAME_SLOT);
		String domainName = getUiValue(DOMAINNAME_SLOT);
		String domainString = ":"+domainName;
		String domain = domainName.length()==0?"":domainString;
		String generatedAlias = CS_CLAZZ_NAME+":"+hostName+domain;
		String returnVal;
		// Trimming means input made only of spaces counts as blank.
		if ((val.trim().equals(defVal)?true:false) || (val.trim().isEmpty()?true:false)) {
			returnVal = "[" + generatedAlias + "]";
			return returnVal;
		}
		
		//If user added alias exists then append the generated alias unless it is already there.
		int index1 = val.indexOf("[");
		int index2 = val.indexOf("]");
		// Uses the first [ and the first ]; anything outside that pair is dropped, so x[a1]y keeps
		// only a1. Input such as ]a[b], where the first ] comes before the first [, is passed
		// through unchanged.
		if(index1 != -1 && index2 > index1)
			{
			// The user text runs from after the first "[" up to the first "]". With the example
			// above, [a1] becomes [a1,BMC_ComputerSystem:h1:d.com], or stays [a1] when a1 already
			// contains the generated alias.
			String userAlias = val.substring(index1+1,index2);
			String appendedAlias = "["+userAlias+","+generatedAlias+"]";
			String nonAppendedAlias = "["+userAlias+"]";
			returnVal = duplicateAliasExists(userAlias,generatedAlias)?nonAppendedAlias:appendedAlias;
		}
		else
		{
			// Without both brackets, in that order, the typed value is passed through untouched.
			returnVal = val;
		}
		
		return returnVal;
	}
	//Check that Duplicate Alias is not there in Alias sring. 
	private boolean duplicateAliasExists(String userValue, String generatedValue) {
		// A substring test on trimmed values, so a user alias that contains the generated alias
		// with extra text around it also counts as a duplicate.
		return userValue.trim().contains(generatedValue.trim())?true:false;
	}
    /**
     * Compares the stored name, after quoting and escaping, with the editor text that getUiValue
     * quotes the same way; with no component it reports no change. Stored O'Neil becomes
     * 'O\'Neil', which matches the editor text O'Neil.
     */
    private boolean hasNameChanged() {
        if (_smo == null)
            return false;
        String origName = _smo.getSlot(Constants.SMO_COMPONENT_NAME_SLOT);
        String newName = getUiValue(Constants.SMO_COMPONENT_NAME_SLOT);
        return !appendQuotesForNameSlot(origName).equals(newName);
    }

    /**
     * Selecting a different cell fires CellEditorListener, which refills the types and rebuilds
     * the extended rows for that cell.
     */
    private void selectSmoCell() {
        JComboBox editor = getCellEditor();
        if (_smo != null && null != editor) {
            editor.setSelectedItem(_smo.getCellName());
            changeUiCell(_smo.getCellName());
        }
    }

    /**
     * When a component is set, setUiValue ignores the passed value for the class slot and searches
     * the combo for the component's stored class.
     */
    private void selectSmoType() {
        if (_smo != null) {
            String val = _smo.getSlot(Constants.CLASS_SLOT_NAME);
            setUiValue(Constants.CLASS_SLOT_NAME, val);
        }
    }

    private void changeUiCell(String cell) {
    }

    // escapes single quotes and wraps the 'name' value in single quotes
    private String appendQuotesForNameSlot(String name){
        // Each ' becomes \' before wrapping; the regex replacement needs four backslashes in
        // source to produce one literal backslash.
        if(name.contains("\'")){
            name = name.replaceAll("\'","\\\\\'");
        } 
        String finalString = "'"+name+"'";
        
        return finalString;
    }
    
    /**
     * Returns a slot's value as text. Security slots come from the ACL model, combo boxes give a
     * cost id, a type class name or the selected string, text fields give their text (quoted for
     * the name slot), and SlotEditors give their value. A slot with no editor gives "", and so
     * does the schedule id placeholder, so the placeholder is never sent.
     */
    private String getUiValue(String slot) {
        // _aclsEditorView is created in the constructor, so it exists before any row is built.
        ComponentAclModel aclModel = _aclsEditorView.getAclModel();
        if (slot.equals(Constants.BMC_ASSETBASE_READ_SECURITY_SLOT))
            return aclModel.getReadSecurity();
        if (slot.equals(Constants.BMC_ASSETBASE_WRITE_SECURITY_SLOT))
            return aclModel.getWriteSecurity();
        if (slot.equals(Constants.BPPM_READ_SECURITY_SLOT))
            return aclModel.getBppmReadSecurity();
        if (slot.equals(Constants.BPPM_WRITE_SECURITY_SLOT))
            return aclModel.getBppmWriteSecurity();
        
        Object o = _editorMap.get(slot);
        String val = "";
        if (o != null) {
            if (o instanceof JComboBox) {
                JComboBox combo = (JComboBox)o;
                // For the cost combo, the empty placeholder entry reads as "" instead of an id.
                if(slot.equals("ImpactCostPerSec")){
                    Cost cost = (Cost)combo.getSelectedItem();
                    if(cost != null && cost != ComponentSlotEditorFactory.EMPTY_COST)
                        val = cost.getId(); 
                }
                else if ( combo.getSelectedItem() instanceof SMOTypeNode ) {
                    String s = ((SMOTypeNode)combo.getSelectedItem()).getMcClass().toString();
                    if (s != null)
                        val = s.trim();
                }else{
                    String s = (String)combo.getSelectedItem();
                    if (s != null)
                        val = s.trim();
                }
            } else if (o instanceof JTextComponent) {
                if(slot.equals(Constants.SMO_COMPONENT_NAME_SLOT)){
                    val = appendQuotesForNameSlot(((JTextComponent)o).getText());
                } else {
                    val = ((JTextComponent)o).getText();
                }
            }
            else if (o instanceof SlotEditor)  {
                val = ((SlotEditor)o).getValue();
            }
        }
    if(val.equals(Constants.SMO_COMPONENT_SCHEDULE_ID_DEFAULT_VALUE)){
        val = "";
    }
        return val;
    }

    /**
     * Shows a slot value in its editor; a slot with no editor is ignored. The class slot is
     * matched against the component's stored class, or set to the first entry when creating, and
     * cost slots are matched by id.
     */
    private void setUiValue(String slot, String val) {
        Object o = _editorMap.get(slot);

        if (o instanceof JComboBox) {

            JComboBox combo = (JComboBox)o;

            if ( slot.equals( Constants.CLASS_SLOT_NAME ) ) {

                // Searches from the last entry backwards; if nothing matches, the selection is
                // left unchanged.
                int ndx = combo.getItemCount();
                if (_smo != null) {

                    for (int j = ndx-1; j >= 0; j--) {
                        String itm = "";
                        if ( combo.getItemAt(j) instanceof SMOTypeNode )
                            itm = ((SMOTypeNode)combo.getItemAt(j)).getMcClass().toString();
                        else
                            itm = (String)combo.getItemAt(j);
                        if (itm.trim().equals(_smo.getSlot(Constants.CLASS_SLOT_NAME))) {
                            combo.setSelectedIndex(j);
                            return;
                        }
                    }
                }
                else {
                    // In create mode the first type is selected, whatever val holds.
                    int selNdx = ndx > 0 ? 0 : -1;
                    if (selNdx != -1)
                        combo.setSelectedIndex(selNdx);
                    return;
                }

            } else if (slot.equals("cost") || slot.equals("ImpactCostPerSec")) {
                // An empty cost selects the entry whose id or name is COST_DEFAULT.
                if (val.equals(""))
                    val = Constants.COST_DEFAULT;
                int ndx = combo.getItemCount();
                for (int j = ndx-1; j >= 0; j--) {
                    Cost cost = (Cost)combo.getItemAt(j);
                    if (cost.getId().equals(val) || (val.equals(Constants.COST_DEFAULT) && cost.getName().equals(Constants.COST_DEFAULT))) {
                        combo.setSelectedIndex(j);
                        return;
                    }
                }

            } else {
                // On a non-editable combo, Swing leaves the selection unchanged when val is not
                // one of its items.
                combo.setSelectedItem(val);
            }

        } else if (o instanceof JTextComponent) {
            ((JTextComponent)o).setText(val);
        }
        else if (o instanceof SlotEditor) {
            ((SlotEditor)o).setValue(val);
        }
    }

    /**
     * Loads the component: first its cell, then the ACL model from five slot values, then every
     * stored slot into its editor. Slots whose class default starts with [ are shown formatted by
     * the slot definition. The schedule id editor shows its placeholder instead of the stored
     * value.
     */
    private void setUiSmoValues() { 
        if (_smo == null)
            return;

        selectSmoCell();

        _aclsEditorView.setAclModel(new ComponentAclModel(
            _smo.getSlotValueByName(
            "publish_env_id"),
            _smo.getSlotValueByName(Constants.BMC_ASSETBASE_READ_SECURITY_SLOT),
            _smo.getSlotValueByName(Constants.BMC_ASSETBASE_WRITE_SECURITY_SLOT),
            _smo.getSlotValueByName(Constants.BPPM_READ_SECURITY_SLOT),
            _smo.getSlotValueByName(Constants.BPPM_WRITE_SECURITY_SLOT)
        ));

        Iterator i = _smo.getSlots().iterator();
        while (i.hasNext()) {
            String slot = (String) i.next();
            String val = null;
            // Any exception while looking up or formatting the slot definition falls back to
            // showing the raw stored value.
            try{
                val = (_smo.getMcClass().getSlotByName(slot).getDefaultValue().startsWith("["))? _smo.getMcClass().getSlotByName(slot).getFormattedSlotValue(_smo.getSlot(slot)):_smo.getSlot(slot);
                if (slot.equals(Constants.SMO_COMPONENT_SCHEDULE_ID_SLOT)) {
                	setUiValue(slot, Constants.SMO_COMPONENT_SCHEDULE_ID_DEFAULT_VALUE);
                } else {
                    setUiValue(slot, val); 
                }
            }catch(Exception e){
                val = _smo.getSlot(slot);
                setUiValue(slot, val);
            }
        }
    }

    /**
     * Resets the ACL model to empty lists and every editor: combos to their first entry, text
     * fields to "" (the schedule id to its placeholder), and SlotEditors cleared. It walks a copy
     * of the map, because selecting the type entry can fire TypeListener, which removes and adds
     * rows in _editorMap.
     */
    private void clearUi() {
        _aclsEditorView.setAclModel(new ComponentAclModel("", "[]", "[]", "[]","[]"));
        java.util.HashMap tmpMap = new java.util.HashMap(_editorMap);
        Iterator i = tmpMap.keySet().iterator();
        String key = "";
        while (i.hasNext()) {
            key = (String)i.next();
            Object o = tmpMap.get(key);
            if (o instanceof JComboBox) {
                JComboBox combo = (JComboBox)o;
                int ndx = combo.getItemCount() > 0 ? 0 : -1;
                if (ndx != -1)
                    combo.setSelectedIndex(ndx);

            } else if (o instanceof JTextComponent) {
                if(key.equals(Constants.SMO_COMPONENT_SCHEDULE_ID_SLOT)) {
                    ((JTextComponent)o).setText(Constants.SMO_COMPONENT_SCHEDULE_ID_DEFAULT_VALUE);
                } else {
                    ((JTextComponent)o).setText("");
                }
            }
            else if (o instanceof SlotEditor) {
                ((SlotEditor)o).clearValue();
            }
        }

    }

    // looks the class up in the selected cell's data model, falling back to the first connected cell
    private McClass getComponentClass(String className) {
        // Returns null when neither lookup finds the class. The fallback tries only the first
        // connected cell, whatever its type.
        McClass cmClz = null;
        try{
            CellIdentifier celid = CellCache.getInstance().getCellIdentifier(getSelectedCell());
            if ( celid != null ) {
                try {
                    McModel dataModel = McKbCache.getInstance().getDataModel(celid);
                    if ( null != dataModel )
                        cmClz = dataModel.getClassByName(className);
                }
                catch ( CellNotRegisteredException cnre ) {
                    cnre.printStackTrace();      
                }
            }
        } catch(Exception e){
            
        }
        
        // Also reached when the first lookup threw, since any exception there is swallowed.
        if(cmClz == null){
            
            Iterator i = CellCache.getInstance().getConnectedCells();

            if ( i.hasNext() ) {
                CellIdentifier ci = (CellIdentifier) i.next();
                try {
                    McModel dataModel = McKbCache.getInstance().getDataModel(ci);
                    if ( null != dataModel )
                        cmClz = dataModel.getClassByName(className);
                }
                catch ( CellNotRegisteredException cnre ) {
                    cnre.printStackTrace();      
                }
            }

        }
        
        return cmClz;
    }

    /**
     * The class whose slots define the fixed rows.
     */
    private McClass getMainComponentClass() {
        return getComponentClass(Constants.SMO_COMPONENT_CLASS);
    }

    // restricted slots stay disabled when their combo box has no entries
    private void enableRestrictedSlots(boolean enabled) {

        // For a published component nothing is changed here.
        if (_smo != null &&
            _smo.isSMOPublishedComponent())
            return;

        // Holders of the internals edit permission get the slots enabled even when false was
        // passed.
        if (_aclCoord.isAccessEnabled("services_tab_edit_component_internals"))
            enabled = true;
        
        List restrictedSlots = Arrays.asList( LAYOUT_ACL_RESTRICTED_SLOTS );
        
        Iterator i = restrictedSlots.iterator();
        
        while ( i.hasNext() ) {
            String slot = (String) i.next();
            Component editor = getSlotComponent( JComponent.class, slot );
            boolean toEnable = enabled;

            if ( editor instanceof JComboBox ) {
                // The cast expects a ComparableSortComboBoxModel, including the model
                // CellEditorListener installs from the factory for the status model slot.
                ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel) ( (JComboBox)editor).getModel();
                if ( cmod.getSize() <= 0 ) {
                    toEnable = false;
                }
            }

            if (editor != null) {
                editor.setEnabled(toEnable);
            }
        }
    }

    /**
     * Uses the slot's own resource string. When the class has no slot of that name, it looks up a
     * resource by the name, falling back to the name itself.
     */
    private String getSlotLabel(String slotName, McClass clzz) {
        IMcSlot mcSlot = clzz.getSlotByName(slotName);
        if (mcSlot == null) {
            return McKbCache.getInstance().getResourceString(slotName, slotName);
        }
        return getSlotLabel(mcSlot);
    }

    /**
     * The label text is the slot definition's resource string.
     */
    private String getSlotLabel(IMcSlot mcSlot) {
        if (mcSlot != null) {
            return mcSlot.getResourceString();
        } else {
            return McKbCache.getInstance().getResourceString(mcSlot.getName(), mcSlot.getName());
        } 
    }

    /**
     * Returns {label, editor} for one slot and registers both under the slot name, replacing any
     * earlier entry. Callers add them to the panel in that order, so PropertyPanel starts a new
     * row at the label. The editor comes from the factory for the currently selected cell.
     */
    private JComponent[] createUiTuple(IMcSlot slot, McClass contextClass) {
        JComponent[] comps = new JComponent[2];
        String slotName = slot.getName();
        JLabel label = new JLabel();
        String labelTxt = "";
        labelTxt = getSlotLabel(slotName, contextClass);
        
        label.setText(labelTxt);
        label.setName(slotName);
        _labelMap.put (slotName, label);
        comps[0] = label;
        
        JComponent editor = _uiFactory.getSlotEditor(slot, getSelectedCell());
        _editorMap.put(slotName, editor);
        	// An empty schedule id field shows the placeholder text, which getUiValue later reads
        	// back as "".
        	if (slotName.equals(Constants.SMO_COMPONENT_SCHEDULE_ID_SLOT)) {
        		if (editor instanceof JTextField && ((JTextField) editor).getText().equals("")) {
        			((JTextField) editor).setText(Constants.SMO_COMPONENT_SCHEDULE_ID_DEFAULT_VALUE);
				}
			}
        comps[1] = editor;

        // the tooltip slots editor keeps its own size
        if (!slotName.equals(Constants.SMO_COMPONENT_TOOLTIPSLOTS_SLOT)) {
            // Height is the line height plus EDITOR_V_BUF, width is ten W widths; a line height of
            // 15 and a W width of 11 give 110 by 19 pixels.
            int mxHt = ( editor.getFontMetrics(editor.getFont())).getHeight();
            int mxWd = ( editor.getFontMetrics(editor.getFont())).charWidth('W');
            // (mxWd * 10 chars)
            editor.setPreferredSize(new Dimension(mxWd*EDITOR_H_NUM_CHARS, mxHt+EDITOR_V_BUF)); 
            editor.setMaximumSize(new Dimension(mxWd*EDITOR_H_NUM_CHARS, mxHt+EDITOR_V_BUF));
        }

        return comps;
    }

    /**
     * Adds the fixed rows of the main component class once, then the listeners and a divider, so
     * extended rows added later appear below the divider. Editors of a published component are
     * disabled. This must run before the listener and value methods that need the type, cell and
     * name editors.
     */
    private void buildLayoutSlots() {
        McClass cmClz = getMainComponentClass();
        
        boolean published = false;
        if (_smo != null)
            published = _smo.isSMOPublishedComponent();

        for (int i = 0 ; i < LAYOUT_SLOTS.length ; i++) {

            IMcSlot slot = cmClz.getSlotByName(LAYOUT_SLOTS[i]);
            
            // ImpactCostPerSec falls back to a slot named cost; its editor is stored under cost,
            // which removeExtendedSlots keeps.
            if(slot == null){
                if(!LAYOUT_SLOTS[i].equals("ImpactCostPerSec"))
                    continue;
                else
                    slot = new McSlot("cost");
            }
            
            JComponent[] comps = createUiTuple(slot, cmClz);
            _componentPanel.add(comps[0]);
            _componentPanel.add(comps[1]);

            if (published == true)
                comps[1].setEnabled(false);
        }
        // Listeners are attached only here, and this method runs once, so each listener is added
        // once.
        addLayoutSlotListeners();
        _componentPanel.divide();
        // Built after the fixed rows; buildExtendedSlots reads this list.
        _hideslots = new ArrayList();
        _hideslots.add("InstanceID");
        _hideslots.add("DatasetID");

        _initd = true;
    }

    /**
     * The type listener is added without a check, so the type editor must exist; the cell listener
     * is added only when a cell combo exists. The name and id fields both recheck the buttons on
     * every edit.
     */
    private void addLayoutSlotListeners() {
        JComboBox typeEditor = getTypeEditor();
        typeEditor.addItemListener(new TypeListener());

        JComboBox cellEditor = getCellEditor();
        if (null != cellEditor)
            cellEditor.addItemListener( _cellEditorListener );

        JTextField nameEditor = (JTextField) getSlotComponent(JComponent.class, Constants.SMO_COMPONENT_NAME_SLOT);
        nameEditor.getDocument().addDocumentListener( new NameIdListener() );

        JTextField idEditor = (JTextField) getSlotComponent(JComponent.class, Constants.SMO_COMPONENT_MC_UDID_SLOT);
        idEditor.getDocument().addDocumentListener( new NameIdListener() );
    }

    // returns the label for JLabel.class, otherwise the editor of the slot
    private Component getSlotComponent( Class clz, String slot ) {
        // Any class other than JLabel.class, such as JComponent or JTextField, selects the editor
        // map.
        Component slotComp = null;
        if ( clz.equals( JLabel.class ) )
            slotComp = (Component)_labelMap.get(slot);
        else
            slotComp = (Component)_editorMap.get(slot);
        return slotComp;
    }

    /**
     * Removes every row whose slot is neither in LAYOUT_SLOTS nor the cost placeholder, taking the
     * label and editor out of both the panel and the maps. Keys are copied first because the maps
     * change inside the loop. PropertyPanel.remove steps its row counter back for each label, so
     * rows added next reuse the freed row numbers.
     */
    private void removeExtendedSlots() {

        Iterator i = new WeakHashMap(_editorMap).keySet().iterator();
        while (i.hasNext()) {
            // get the slot name
            String slotName = (String)i.next();
            // slots listed in LAYOUT_SLOTS, and the "cost" placeholder, are kept
            if (_layoutSlots.indexOf(slotName) < 0 && !slotName.equals("cost")) {
                // remove label
                Component c = getSlotComponent( JLabel.class, slotName);
                _componentPanel.remove(c);
                // remove editor
                c = getSlotComponent( JComponent.class, slotName);
                _componentPanel.remove(c);
                // remove key in map
                _editorMap.remove(slotName);
                _labelMap.remove(slotName);
            }
        }
    }

    /**
     * Adds a row for each parsed, writable slot of the selected type that is in neither fixed
     * list, ordered by label text. It also records whether the type is the computer-system class.
     * Nothing is added if the class cannot be found.
     */
    private void buildExtendedSlots() {
        // add editors for the slots of the selected type that are not part of the fixed layout
        String cell = getSelectedCell();
        String type = getSelectedType();

        McClass clz = getComponentClass(type);

        if(null==clz){
            return;
        }
        List slots = clz.getSlots();

        boolean hideflg = true;

        if(clz.getName().equalsIgnoreCase(CS_CLAZZ_NAME))
            mIsCSClzz = true;
        else
            mIsCSClzz = false;

        //extendedSlots<Label,SlotName>
        Map<String,String> extendedSlots = new HashMap<String,String>();
        HashMap mcslotMap = new HashMap();
        Iterator i = slots.iterator();
        while (i.hasNext()) {
            IMcSlot slot = (IMcSlot) i.next();
            String sltname = slot.getName();
            Iterator islnme = _hideslots.iterator();
            hideflg = true;
            while (islnme.hasNext()) {
                String itnme = (String) islnme.next();
                if (itnme.equals(sltname)) {

                    // hideflg false leaves the slot out, so a slot on the hidden list is shown
                    // only when a component is set and its value is neither empty nor "0".
                    if (_smo != null && (_smo.getSlot(sltname).length() <= 0 || _smo.getSlot(sltname).equals("0"))) {

                        hideflg = false;
                        break;
                    } else if (_smo == null) {

                        hideflg = false;
                        break;
                    }
                }
            }

            // A slot is extended when it appears in neither LAYOUT_SLOTS nor LAYOUT2_SLOTS.
            boolean extended = _layoutSlots.indexOf(slot.getName()) < 0 && _layout2Slots.indexOf(slot.getName())<0 ;
            boolean parsed = slot.getIsParsed();
            boolean readOnly = slot.getIsReadOnly();

            if ((extended) && parsed && !readOnly && hideflg) {
                // Keyed by label, so when two slots share the same label text only the later one
                // keeps a row.
                extendedSlots.put(getSlotLabel(slot), slot.getName());
                //hash map Name,McSlot 
                mcslotMap.put(slot.getName(),slot);
            }
        }

        boolean published = false;
        if (_smo != null)
            published = _smo.isSMOPublishedComponent();

        List<String> labels = new ArrayList<String>(extendedSlots.keySet());
        // Sorting the labels gives alphabetical row order, whatever the class's slot order.
        Collections.sort(labels);

        for (String label : labels) {
            String name = extendedSlots.get(label);
            // These rows go below the divider, because the fixed rows and the divider were added
            // first.
            JComponent[] comps = createUiTuple(clz.getSlotByName(name), clz);
            _componentPanel.add(comps[0]);
            _componentPanel.add(comps[1]);
            if (published == true){
                comps[1].setEnabled(false);
                
                }
        }
        extendedSlots.clear();
        extendedSlots = null;
        mcslotMap.clear();
        mcslotMap = null;
    }

    /**
     * Returns the bundle entry for k, or d when the key is missing, logging the miss at debug
     * level 2.
     */
    public String getString(String k, String d) {
        String s = d;
        try {
            s = _bundle.getString(k);
        } catch (MissingResourceException e) {
            _debug.debugIt(e.getMessage(), 2);
        }
        return s;
    }

    /**
     * Must run before anything that reads _aclsEditorView, including getUiValue, clearUi and the
     * permissions tab.
     */
    private void buildPermissionsPanel() {
        _aclsEditorView = new ComponentAclsEditorView( this );
    }

    /**
     * OK and Apply are enabled only when the name, ignoring surrounding spaces, is not empty; the
     * id field's listener also calls this, but only the name is checked.
     */
    private void testButtonEnable() {
        JTextField nameEditor = (JTextField) getSlotComponent(JTextField.class, Constants.SMO_COMPONENT_NAME_SLOT);
        boolean enable = true;
        String strComponentName = nameEditor.getText();
        if (strComponentName.trim().length() == 0) {
            enable = false;
        } 
        _okBtn.setEnabled(enable);
        _applyBtn.setEnabled(enable);
    }

    /**
     * Builds only the dialog shell: a tabbed pane holding the scrollable component panel and, when
     * allowed, the permissions tab, plus OK, Apply and Cancel. Slot rows are built later, on the
     * first setVisible(true). The cell status listener is registered here.
     */
    private ComponentEditorView() {
        super("", DIALOG_ID);

        _bus = IXSUtil.getInstance().getBus();

        _model = new ComponentEditorModel();

        _uiFactory = new ComponentSlotEditorFactory();
        
        _cellEditorListener   =  new CellEditorListener();

        // Both maps are keyed by slot name strings; the synchronized wrappers guard only single
        // calls, not the loops that walk them.
        _editorMap = Collections.synchronizedMap(new WeakHashMap());
        _labelMap  = Collections.synchronizedMap(new WeakHashMap());
        CellCache.getInstance().addCellStatusListener(new CellStatusListener());

        JPanel contentPnl = new JPanel();
        contentPnl.setLayout(new BorderLayout());
        getContentPane().add(contentPnl);

        JTabbedPane tabbedPane = new JTabbedPane();
        JPanel southPnl = new JPanel();
        contentPnl.add(tabbedPane, BorderLayout.CENTER);
        contentPnl.add(southPnl, BorderLayout.SOUTH);

        JPanel compContrPnl = new JPanel();
        compContrPnl.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        compContrPnl.setLayout(new BorderLayout());
        JScrollPane scroller = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scroller.setViewportView(compContrPnl);
        _componentPanel = new PropertyPanel();
        compContrPnl.add(_componentPanel, BorderLayout.CENTER);

        tabbedPane.addTab(_bundle.getString(KEY_COMPONENT_TAB), scroller);

        buildPermissionsPanel();

        // the permissions tab is shown only when user detail editing is allowed
        boolean bShowUserDetails = Console.isUserDetailsEditAllowed();
        if ( bShowUserDetails ) {
            tabbedPane.addTab(_bundle.getString(KEY_PERMISSIONS_TAB), _aclsEditorView);
        }

        southPnl.setLayout(new FlowLayout(FlowLayout.CENTER));
        _okBtn = new JButton(_bundle.getString(KEY_OK_BTN));
        _applyBtn = new JButton(_bundle.getString(KEY_APPLY_BTN));
        JButton cancelBtn = new JButton(_bundle.getString(KEY_CANCEL_BTN));
        southPnl.add(_okBtn);
        southPnl.add(_applyBtn);
        southPnl.add(cancelBtn);

        // For the computer-system class, a blank host name shows an error and keeps the dialog
        // open. Otherwise changes are applied and the dialog is hidden, whatever handle
        // applyChanges returns.
        _okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                
                if (mIsCSClzz) {
                    //Show message if hostname is empty and just return to continue edit.
                        JTextField hostEditor = (JTextField)getSlotComponent(JComponent.class, HOSTNAME_SLOT);
                        String hostName = hostEditor.getText().trim();
                        if(hostName.length() == 0)
                        {
                           JOptionPane.showMessageDialog(null,MESSAGE,TITLE,
                                                         JOptionPane.ERROR_MESSAGE);
                           hostEditor.requestFocusInWindow();
                        }
                        else
                        {
                            applyChanges();
                            setVisible(false);                            
                        }
                } else {
                    applyChanges();
                    setVisible(false);
                }
                
            }
        });

        // Apply keeps the dialog open. After a create that returns a handle, it finds the new
        // component by that handle, reloads it deeply and switches to edit mode. A blank host name
        // leaves handle at -1, which returns early.
        _applyBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                int handle = -1;
				if (mIsCSClzz) 
				{
					//Show message if hostname is empty and just return to continue edit.
						JTextField hostEditor = (JTextField)getSlotComponent(JComponent.class, HOSTNAME_SLOT);
						String hostName = hostEditor.getText().trim();
						if(hostName.length() == 0)
						{
						   JOptionPane.showMessageDialog(null,MESSAGE,TITLE,
														 JOptionPane.ERROR_MESSAGE);
						   hostEditor.requestFocusInWindow();
						}
						else
						{
							handle = applyChanges();
						}
				}
				else
				{
					handle = applyChanges();
				}
				if(-1 == handle) return;
                // if we created the SMO, now flip to edit mode and search for it
                if (_mode == CREATE_MODE) {

                    String cell = getSelectedCell();

                    SMOComponent smo = SMOCache.getInstance().getSMOComponentByDataHandle(cell, Integer.toString(handle));

                    if (smo != null) {
						SMOComponent newDeepSmo = SMOCache.getInstance().getDeepSMOComponent(cell,smo.getId());
                        setSmoComponent(newDeepSmo);
                    }
                    setMode(EDIT_MODE);
                }

                // Reshowing rebuilds the extended rows and reloads the values for the current
                // mode.
                setVisible(true);
            }
        });

        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        // Positions the dialog once, at construction.
        centerDialog();
    }

    /**
     * Keeps the cell combo in step with cell connections; both handlers do nothing until the cell
     * editor exists.
     */
    private class CellStatusListener implements com.zaldetra.sms.console.beans.common.cache.CellStatusListener {

        public void cellConnected(CellStatusEvent event) {
            
            JComboBox editor = getCellEditor();            
            if (null == editor) {
                return;
            }
            CellIdentifier aCell = event.getCell();
            String ctype = null;
            if (aCell != null) {
                CellDataType cellDataType = MCCompSingletonFactory.getMCCompDataSiteInstance().getCell(aCell);
                if (null != cellDataType)
                    ctype = cellDataType.getCellType();
                // Only cells of a known type other than Admin or Adapter that ServiceViewUtils
                // does not report as passive are offered, and alreadyExist keeps the list free of
                // duplicates.
                if (ctype != null && !ctype.equals("Admin") && !ctype.equals("Adapter") && !ServiceViewUtils.isHACellPassive(aCell)) {
                    String cellName = event.getCell().getIdentifier();
                    if(! alreadyExist(editor, cellName)){
                        editor.addItem( cellName );
                }
            }
        }
        
        }
        /**
         * Removes the cell from the combo, disables OK when no cells remain, and disposes the
         * dialog if the removed cell was the selected one. The selection is read before removal,
         * because removing the selected item changes the selection.
         */
        public void cellDisconnected(CellStatusEvent event) {
            
            if ((null != event) && (null != event.getCell()) && (null !=event.getCell().getIdentifier())) {
                JComboBox editor = getCellEditor();
                if (null == editor) {
                return;
                }
                
                String strAlreadySelectedCell = getSelectedCell();
                
                editor.removeItem(event.getCell().getIdentifier());
                if(editor.getItemCount()<=0) {
                    _okBtn.setEnabled(false);
                }
                if ( (null!= strAlreadySelectedCell) && (event.getCell().getIdentifier().equals(strAlreadySelectedCell)) ) 
                    dispose();
                
            }
        } 
    }


    /**
     * When the selection moves to a registered cell that has the main component class, it refills
     * the type list, rebuilds the extended rows, applies defaults (not the type) when creating,
     * and installs that cell's status model choices. _lastCell filters the repeated events a combo
     * fires for a single change.
     */
    private class CellEditorListener implements ItemListener {
        String _lastCell = "";
        public void itemStateChanged(ItemEvent e) {

            String newCell = getSelectedCell();
            // Blank or unchanged cells are ignored. An unknown cell, a missing model or a missing
            // main class returns without changes, but _lastCell has already been updated.
            if ( newCell == null || newCell.trim().length() <= 0 || newCell.equals( _lastCell ) )
                return;
                
            _lastCell = newCell;

            McClass cmClz = null;

            try {
                CellIdentifier ci = CellCache.getInstance().getCellIdentifier( newCell );
                if ( null == ci )
                    return;
                
                McModel dataModel = McKbCache.getInstance().getDataModel(ci);
                
                if ( null == dataModel )
                    return;
                    
                cmClz = dataModel.getClassByName(Constants.SMO_COMPONENT_CLASS);

                if ( null == cmClz )
                    return;

                // Rows are removed before the type list is refilled, so no row of the old cell's
                // type is left behind.
                removeExtendedSlots();
                repopulateTypes(newCell);
                buildExtendedSlots();
                if (_mode == CREATE_MODE)
                    setUiDefaults(false);
                enableRestrictedSlots(true);
                // Reshows only if the dialog is meant to be visible, so the rebuilt rows get laid
                // out.
                setVisible();
            }
            catch ( CellNotRegisteredException cnre ) {
                    cnre.printStackTrace();      
                    return;
            }
            
            IMcSlot statusModelSlot = cmClz.getSlotByName(Constants.SMO_COMPONENT_STATUS_MODEL_SLOT);
            IMcSlot costSlot = cmClz.getSlotByName("ImpactCostPerSec");
            
            // populate status models
            JComponent editor = _uiFactory.getSlotEditor(statusModelSlot, newCell);
            ComboBoxModel statModCmod = ((JComboBox)editor).getModel();
            JComboBox statModEditor = (JComboBox) getSlotComponent(JComponent.class, Constants.SMO_COMPONENT_STATUS_MODEL_SLOT);
            statModEditor.setModel( statModCmod );
            statModEditor.setSelectedItem( statusModelSlot.getDefaultValue() );
            
            JComboBox costModEditor = (JComboBox) getSlotComponent(JComponent.class, "Cost");

        }
    }

    /**
     * Replaces the type combo's entries with the cell's formatted type list and selects the first
     * entry; it returns without change if the cell, editor or list is missing. _bProgress is set
     * while the model is emptied and refilled, so TypeListener ignores those events. The final
     * setSelectedIndex(0) runs after the flag is cleared, so TypeListener does see it.
     */
    private void repopulateTypes(String cell) {

        CellIdentifier cellID = CellCache.getInstance().getCellIdentifier(cell);
        if (null == cellID)
            return;

        JComboBox typeEditor = getTypeEditor();
        if (null == typeEditor)
            return;

        List types = SMOTypeCache.getInstance().getFormattedSMOTypeList(cellID);
        if (null == types)
                return;

        _bProgress = true;

        DefaultComboBoxModel tmod = (DefaultComboBoxModel) typeEditor.getModel();
        tmod.removeAllElements();
        Iterator i = types.iterator();
        while (i.hasNext()) {

            tmod.addElement( i.next() );

        }

        _bProgress = false;

        if ( tmod.getSize() > 0 )
            typeEditor.setSelectedIndex(0);

    }

    /**
     * On a type change, rebuilds the extended rows for the new type, applies its defaults (not the
     * type) when creating, and re-enables the restricted slots. _lastType filters the deselect and
     * select event pair a single change produces.
     */
    private class TypeListener implements ItemListener {
        String _lastType = "";
        public void itemStateChanged(ItemEvent e) {
            if(_bProgress)
                return;
            String newType = getSelectedType();
            JComboBox subTypeEd = null;

            if (!_lastType.equals(newType)) {
                
                McClass cmClz = null;
                String cell = getSelectedCell();
                CellIdentifier ci = CellCache.getInstance().getCellIdentifier( cell );
                try {
                    McModel dataModel = McKbCache.getInstance().getDataModel(ci);
                    if ( null != dataModel )
                        cmClz = dataModel.getClassByName(newType);
                }
                catch ( CellNotRegisteredException cnre ) {
                    cnre.printStackTrace();      
                }
                
                
                _lastType = newType;
                removeExtendedSlots();
                buildExtendedSlots();
                if (_mode == CREATE_MODE)
                    setUiDefaults(false);
                enableRestrictedSlots(true);
                setVisible();
            }
        }
    }
    
    /**
     * Rechecks the OK and Apply state on every insert, removal or attribute change in the
     * document.
     */
    private class NameIdListener implements DocumentListener {

    public void insertUpdate(DocumentEvent e) { testButtonEnable(); }

    public void removeUpdate(DocumentEvent e) { testButtonEnable(); }

    public void changedUpdate(DocumentEvent e) { testButtonEnable(); }

    }

    /**
     * Two-column GridBag panel: each JLabel added starts a new row in column 0, and any other
     * component goes to column 1 of the current row, so rows must be added label first. _c is a
     * single constraints object changed on every add; GridBagLayout copies it in setConstraints,
     * so later changes do not move components already placed.
     */
    private class PropertyPanel extends JPanel {

        private GridBagLayout _gridbag;
        private GridBagConstraints _c;
        // top, left, bottom, right
        private Insets _edIns = new Insets(0,2,0,0);
        private Insets _lblIns = new Insets(0,0,0,0);
        private Insets _divIns = new Insets(10,0,10,2);

        public PropertyPanel() {
            super();
            _gridbag = new GridBagLayout();
            _c = new GridBagConstraints();
            setLayout(_gridbag);
            // init constraints to default margins
            _c.gridx = 0;
            _c.gridy = 0;
            _c.weighty = 1; // absorb all remaining vertical space
            _c.fill = GridBagConstraints.NONE; // stick to a certain size
            _c.anchor = GridBagConstraints.NORTHWEST;
        }

        /**
         * Adds a full-width separator row, called once after the fixed rows.
         */
        public void divide() {
            // The divider goes on a new row, spans both columns and fills horizontally
            _c.gridx = 0;
            _c.gridy++;
            _c.weightx = 0.1;
            _c.weighty = 0.1;
            _c.gridwidth = 2;
            _c.fill = GridBagConstraints.HORIZONTAL;
            _c.insets = _divIns;
            JSeparator sep = new JSeparator();
            _gridbag.setConstraints(sep, _c);
            super.add(sep);
            // reset for next component
            _c.gridwidth = 1;
            _c.fill = GridBagConstraints.NONE;
        }

        /**
         * gridy advances only for labels, so an editor added without a label first would land
         * beside the last label. The label's name, which createUiTuple sets to the slot name,
         * decides the top anchor for the tooltip slots label.
         */
        public Component add(Component comp) {
            String cName = comp.getName();
            if (comp instanceof JLabel) {
                _c.gridx = 0;
                _c.gridy++;
                _c.weightx = 0.1;
                _c.fill = GridBagConstraints.NONE;
                _c.insets = _lblIns;
                if (cName.equals(Constants.SMO_COMPONENT_TOOLTIPSLOTS_SLOT))
                    _c.anchor = GridBagConstraints.NORTHWEST;
                else
                    _c.anchor = GridBagConstraints.WEST;
            } else {
                _c.gridx = 1;
                _c.weightx = 1;
                _c.fill = GridBagConstraints.BOTH;
                _c.insets = _edIns;
                _c.anchor = GridBagConstraints.NORTHWEST;
            }
            _gridbag.setConstraints(comp, _c);
            
            return super.add(comp);
        }

        /**
         * Steps the row counter back for each removed label, so rows added afterwards continue
         * from the lower row number.
         */
        public void remove(Component comp) {
            if (comp instanceof JLabel)
                _c.gridy--;
            super.remove(comp);
        }
    }
	
    /**
     * Verifies if the cell name is already in the cell editor.
     */
    public boolean alreadyExist(JComboBox cellEditor, String cellName){
	// A linear scan using equals; a null cell editor counts as not containing the name.
	boolean exists = false;
		if(cellEditor != null ){
		  for (int i = 0; i < cellEditor.getItemCount(); i++) {
	 		String listCellName = (String) cellEditor.getItemAt(i);
	 		if (cellName.equals(listCellName)){
				exists = true;
				break;
			   }
			}
		}
		return exists;
    }
    
    /**
     * Removes the cell editor listener and disposes the singleton.
     */
   private void destruct(){

       // Detaches the cell listener first, so the discarded dialog no longer reacts to cell
       // selection. It then disposes the dialog and clears the singleton, so the next getInstance
       // builds a new one.
       JComboBox cellEditor = getCellEditor();
       if ( ( null != cellEditor ) && (null != _cellEditorListener)  )
            cellEditor.removeItemListener(_cellEditorListener);
    
       if ( null != _singleton ) {
           _singleton.dispose();
           _singleton = null;
       }
   }
}
