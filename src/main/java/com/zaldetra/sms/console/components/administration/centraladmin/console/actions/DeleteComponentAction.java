package com.zaldetra.sms.console.components.administration.centraladmin.console.actions;

import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.editor.ComponentRemover;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * This class is responsible for removing a component from the
 * services tab, after the user confirms the deletion.
 */

public class DeleteComponentAction extends AbstractIMOComponentAction {

    private static volatile DeleteComponentAction _instance = null;
    private static final String BUNDLE_NAME = "centraladmin_actions";
    private static final String ACTION_DELETE_COMP_INTERNAL_NAME = "delete_topology_component";
    
    /**
     * Loaded during class initialization because the private constructor reads every label from
     * it.
     */
    private static ResourceBundle _bundle = _i18n.getResource(BUNDLE_NAME);

    /**
     * return DeleteComponentAction singleton object
     * @return DeleteComponentAction
     */
    public static DeleteComponentAction getInstance() {
        if (_instance == null) {
            synchronized (DeleteComponentAction.class){
                if (_instance == null) {
                    _instance = new DeleteComponentAction();
                }
            }
        }
        return _instance;
    }

    /**
     * Constructor
     */
    private DeleteComponentAction() {
        super(_bundle.getString("delete_component_label"), SingletonFactory.getResourceInstance().getImageResource("deletecomp.gif"));
        // The internal name is fixed and does not change with the localized label.
        _internalName = ACTION_DELETE_COMP_INTERNAL_NAME;
        putValue(NAME,_bundle.getString("delete_component_action_name"));
        putValue(SHORT_DESCRIPTION,_bundle.getString("delete_component_action_short_desc"));
        putValue(LONG_DESCRIPTION,_bundle.getString("delete_component_action_long_desc"));

        // Starts disabled; verifyAccess decides once a component is known.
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

        String deleteConfirmation = _bundle.getString("delete_confirmation");
        String deleteMsg = _bundle.getString("delete_message");

        // There is no parent frame. Only an explicit Yes deletes; No or closing the dialog leaves
        // the component in place.
        int option = JOptionPane.showConfirmDialog(null, deleteMsg,
                        deleteConfirmation, JOptionPane.YES_NO_OPTION);

        if(option == JOptionPane.YES_OPTION) {
            ComponentRemover remover = new ComponentRemover();
            remover.deleteComponent(smo);
        }
        
    }

    /**
     * Verify access.
     * If access is denied then disable action.
     * @see AbstractIMOComponentAction
     */
    protected void verifyAccess(IMOComponent smo) {
        // With no component the action cannot apply, so it is turned off.
        if ( smo == null ) {
            setEnabled(false);
            return;
        }
        // Needs both write permission on the component and the "services_tab_delete_component"
        // ACL.
        setEnabled(smo.isWritable() && testAcl());
    }

    
    protected void checkEnableStandard() {
    	IMOComponent smo = getSmoComponent();
        // This can keep or turn off the enabled state but never turns it on. An action disabled by
        // verifyAccess stays disabled here.
        setEnabled(smo != null && isEnabled() );
    }

    /**
     * Tests an acl to see if the component can be deleted.
     */
    private boolean testAcl() {
    	return _aclCoord.isAccessEnabled("services_tab_delete_component");
    }

}
