package com.zaldetra.sms.console.components.administration.centraladmin.console.actions;

import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IMOCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.editor.ComponentEditorView;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * 
 * This class is used when the menu to edit a component
 * from the services tab is activated.  This class 
 * determines if the component is writable, and then if 
 * the user has the edit_component_basics ACL set to true.
 * If those two conditions are met, the component for editing
 * the component is opened in "edit" mode, and the component
 * has its slots populated with the corrent values from the SMO.
 *
 */

public class EditComponentAction extends AbstractIMOComponentAction {

    private static final String EDIT_COMP_GIF_FILENAME = "editcomp.gif"; 
    
    private static final String ACTION_EDIT_COMP_INTERNAL_NAME = "edit_topology_component";
    private static final String KEY_ACTION_NAME = "edit_component_action_name";
    private static final String KEY_ACTION_SHORT_DESC = "edit_component_action_short_desc";
    private static final String KEY_ACTION_LONG_DESC = "edit_component_action_long_desc";
    
    private static final String BUNDLE_NAME = "centraladmin_actions";
    private static final String ACTION_LABEL_KEY = "edit_component_label";
    private static volatile EditComponentAction _instance = null;
    private static String LABEL_TXT;
    /**
     * Static initializers run in textual order. _bundle must stay above the static block, or
     * LABEL_TXT would be read from a null bundle.
     */
    private static ResourceBundle _bundle = _i18n.getResource(BUNDLE_NAME);
    static {
    	LABEL_TXT = _bundle.getString(ACTION_LABEL_KEY);
    }
    /**
     * Loaded once at class initialization and shared by every instance.
     */
    private static ImageIcon _myIcon = SingletonFactory.getResourceInstance().getImageResource(EDIT_COMP_GIF_FILENAME);
    

    /**
     * return EditComponentAction singleton object
     * @return EditComponentAction
     */
    public static EditComponentAction getInstance() {
        if (_instance == null) {
            synchronized (EditComponentAction.class){
                if (_instance == null) {
                    _instance = new EditComponentAction();
                }
            }
        }
        return _instance;
    }

    /**
     * Constructor
     */
    public EditComponentAction() {
        // This constructor is public, so direct construction makes an instance separate from the
        // one getInstance returns.
        super(LABEL_TXT, _myIcon);
        _internalName = ACTION_EDIT_COMP_INTERNAL_NAME;
        putValue(NAME,_bundle.getString(KEY_ACTION_NAME));
        putValue(SHORT_DESCRIPTION,_bundle.getString(KEY_ACTION_SHORT_DESC));
        putValue(LONG_DESCRIPTION,_bundle.getString(KEY_ACTION_LONG_DESC));

        // Starts disabled; verifyAccess enables it once a writable component and the ACL are
        // present.
        setEnabled(false);
    }

    /**
     * Fire action of what to do when the menu item or popup
     * menu item is selected.
     */
    public void fireAction(ActionEvent event) {
    	IMOComponent smo = getSmoComponent();

        if (smo == null)
		return;

	// Sometimes the smo does not have all of its slots loaded,
	// so fetch the fully loaded copy from the cache
	if (!smo.isDeep())
	{
		smo = IMOCache.getInstance().getDeepSMOComponent(smo.getCellName(), smo.getId());
	}
	
   	// Mode and component are set before setVisible, so the editor already holds this component
   	// when it appears.
   	ComponentEditorView editor = ComponentEditorView.getInstance();	    
    	editor.setMode(ComponentEditorView.EDIT_MODE);
	    editor.setSmoComponent(smo);
	    editor.setVisible(true);
    }

    /**
     * Verify access.
     * If access is denied then disable action.
     * @see AbstractIMOComponentAction
     */
    protected void verifyAccess(IMOComponent smo) {
        if ( smo == null ) {
            setEnabled(false);
            return;
        }
        // Needs write permission plus the "services_tab_edit_component_basics" ACL, the same ACL
        // the maintenance and manual status actions check.
        setEnabled(smo.isWritable() && testAcl());
        
    }
    
    protected void checkEnableStandard() {
    	IMOComponent smo = getSmoComponent();
        // This only keeps or turns off the enabled state, never turns it on.
        setEnabled(smo != null && isEnabled() );
    }

    private boolean testAcl() {
    	return _aclCoord.isAccessEnabled("services_tab_edit_component_basics");
    }
}
