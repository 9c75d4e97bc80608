/*
 * Singleton action that opens a RelationshipSelectionEditor for the current SMO, looked up by
 * module owner. Label, descriptions and icon come from the "actions" bundle and the resource
 * instance at class load. verifyAccess disables the action for the "services" owner on SMOs where
 * isSMOFromCAcell or isSMOcellPassive is true; otherwise it requires a writable SMO and the
 * "services_tab_edit_smo_relationships" ACL. A CellStatusListener, on connect or disconnect, can
 * only keep or clear the current state. fireAction records the owner in the static _moduleOwner,
 * which refreshIfWindowOpen compares to decide whether to re-run that editor's search.
 */
package com.zaldetra.sms.console.components.services.actions;

import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.components.services.cache.SMOCache;
import com.zaldetra.sms.console.components.services.editor.RelationshipSelectionEditor;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class OpenRelationshipEditAction extends AbstractSMOComponentAction {
    
    private static final String EDIT_REL_GIF_FILENAME = "edit_relationship.gif";
    private static final String ACTION_CREATE_REL_INTERNAL_NAME = 
        "edit_topology_relationships";
    private static final String KEY_ACTION_NAME = "edit_relationship_label";
    private static final String KEY_ACTION_SHORT_DESC = "edit_relationship_action_short_desc";
    private static final String KEY_ACTION_LONG_DESC = "edit_relationship_action_long_desc";
    private static final String BUNDLE_NAME = "actions";
    private static final String ACTION_LABEL_KEY = "edit_relationship_label";
    /**
     * Singleton instance of this class
     */
    private static volatile OpenRelationshipEditAction _singleton = null;
    
    private static String LABEL_TXT;
    private static ResourceBundle _bundle;
    private static ImageIcon _myIcon;
    /**
     * Null until the first fire, which keeps refreshIfWindowOpen a no-op until then; each fire
     * overwrites it, even with null.
     */
    private static String _moduleOwner = null;
    
    static {
        // Runs before any instance exists, so the constructor can read the bundle and pass the
        // icon to the base class.
        _bundle = _i18n.getResource(BUNDLE_NAME);
        LABEL_TXT = _bundle.getString(ACTION_LABEL_KEY);
        _myIcon = SingletonFactory.getResourceInstance().getImageResource(
                    EDIT_REL_GIF_FILENAME);
    }
    
    /**
     * Returns the singleton instance of this class
     *
     * @return Singleton instance of this class
     */
    public static OpenRelationshipEditAction getInstance() {
        // Double-checked locking keeps to one instance, and therefore one cell-status listener.
        if(_singleton == null) {
            synchronized(OpenRelationshipEditAction.class) {
                if(_singleton == null) {
                    _singleton = new OpenRelationshipEditAction();
                }
            }
        }
        return _singleton;
    }
    
    
    
    // re-runs the editor's search if it was last opened for the given module owner
    public static void refreshIfWindowOpen(String moduleOner) {
        // The comparison ignores case, so "Services" matches a stored "services"; with no instance
        // or no recorded owner, nothing happens.
        if     (_singleton         != null
             && _moduleOwner       != null
             && _moduleOwner.equalsIgnoreCase(moduleOner))
        {
            // Looks up the editor by the stored owner, the same key fireAction used to show it.
            RelationshipSelectionEditor editor = 
                RelationshipSelectionEditor.getInstance(_moduleOwner);
            editor.performSearch();
        }        
    }
    
    
    private OpenRelationshipEditAction() {
        super(LABEL_TXT, _myIcon);
        // _internalName is inherited; it is set here to the fixed name
        // "edit_topology_relationships".
        _internalName = ACTION_CREATE_REL_INTERNAL_NAME;
        // KEY_ACTION_NAME and ACTION_LABEL_KEY are the same key, so NAME repeats the label passed
        // to super.
        putValue(Action.NAME, 
                    _bundle.getString(KEY_ACTION_NAME));
        putValue(Action.SHORT_DESCRIPTION, 
                    _bundle.getString(KEY_ACTION_SHORT_DESC));
        putValue(Action.LONG_DESCRIPTION, 
                    _bundle.getString(KEY_ACTION_LONG_DESC));
        
        // Registered once, because the constructor runs once per singleton.
        CellCache.getInstance().addCellStatusListener(
                    new CellStatusListener());
        
                
        // With a null SMO, both branches of verifyAccess call setEnabled(false).
        verifyAccess(null);  
        
        // starts disabled until an SMO is set
            setEnabled(false);
    }
    
    public void fireAction(ActionEvent event) {
        SMOComponent smo = getSmoComponent();
        if(smo != null) {
            // Recorded before the null-owner check, so a fire with no owner clears the value used
            // by refreshIfWindowOpen.
            _moduleOwner = getModuleOwner();
            //the smc may not be deep.  So, retrieve the deep smc from the cache.
           if(!smo.isDeep())  {
                smo = SMOCache.getInstance().getDeepSMOComponent(
                        smo.getCellName(), smo.getId()); 
            }
           
           // Without a module owner, no editor is shown.
           if(getModuleOwner() != null) {
                RelationshipSelectionEditor editor = RelationshipSelectionEditor.getInstance(getModuleOwner());
                // The SMO is handed over before the editor is made visible.
                editor.setSmc(smo);
                editor.setVisible(true);
           }
        }
    }
    
    /*
    * Called when the cell connects or disconnects; can only keep or clear
    * the enabled state.
     **/
    protected void checkEnableStandard() {
        SMOComponent smo = getSmoComponent();
        // With no SMO the action is disabled; with an SMO, an enabled action stays enabled and a
        // disabled one stays disabled.
        setEnabled(smo != null && isEnabled());
    }
    
    
    protected void verifyAccess(SMOComponent smo) {
        String mOwner = getModuleOwner();
      
        // For example, owner "services" with an SMO from a passive cell is disabled even if the
        // SMO is writable and the ACL allows it.
        if(
                 mOwner != null
                && mOwner.equals("services")
                && smo != null
                && (smo.isSMOFromCAcell() || smo.isSMOcellPassive()) )
        {
            setEnabled(false);  
        }else{    
            // Requires all three: an SMO, write access to it, and the ACL check.
            setEnabled(smo != null && smo.isWritable() && testAcl());
        }
    }
    
    
    
    /**
     * Asks the ACL coordinator whether the relationship-edit permission is granted.
     */
    private boolean testAcl() {
        return _aclCoord.isAccessEnabled("services_tab_edit_smo_relationships");
    }  
    
    /**
     * The fully qualified interface name is needed because this inner class has the same simple
     * name.
     */
    private class CellStatusListener 
               implements com.zaldetra.sms.console.beans.common.cache.CellStatusListener {
        
        public void cellConnected(CellStatusEvent event) {
             checkEnableStandard();
        }
 
        public void cellDisconnected(CellStatusEvent event) {
            checkEnableStandard();
        }
        
    }
    
    
}
