package com.zaldetra.sms.console.components.administration.centraladmin.console.actions;

import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.editor.RelationshipEditorView;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

/**
 * This action is responsible for bringing up
 * the relationship editor GUI on a relationship
 * that is present on the infrastructure panel.
 *
 */
public class EditRelationshipAction extends AbstractIMORelationshipAction 
{
	private static final String BUNDLE_NAME = "centraladmin_actions";
    private static final String ACTION_LABEL_KEY = "edit_relationship_label";
    private static EditRelationshipAction _singleton = null;
    private static String LABEL_TXT;
    static {
        ResourceBundle bundle = _i18n.getResource(BUNDLE_NAME);
    	LABEL_TXT = bundle.getString(ACTION_LABEL_KEY);
    }
	/**
	 * Constructor
	 */
	public EditRelationshipAction() 
	{
        // The label comes from the static block above; no icon is given.
        super(LABEL_TXT, null);
        
		// Disabled until verifyAccess finds both ends of the relationship.
		setEnabled(false);		
	}
	
	/**
    * Fire action of what to do when the menu item or popup
    * menu item is selected.
    */
   public void fireAction(ActionEvent event) 
   {
       IMOComponent provider = getProvider();
       IMOComponent consumer = getConsumer();
       
       // Both ends are required; if either is missing, nothing opens.
       if (provider == null || consumer == null)
       return;

   	RelationshipEditorView editor = RelationshipEditorView.getInstance();	    
	    editor.setProvider(provider);
	    editor.setConsumer(consumer);
	    editor.setVisible(true);
   }

    
    /**
     * Verify access.
     * If access is denied then disable action.
     * This indicates the action is relavant to the current topology view 
     */
    protected void verifyAccess() 
    {
		IMOComponent provider = getProvider();
		IMOComponent consumer = getConsumer();
		
		if( provider == null || consumer == null )
		{
			setEnabled(false);
			return;
		}
		
		// Both components must be writable. Unlike component editing, no ACL is checked.
		setEnabled(provider.isWritable() && consumer.isWritable());
	}

}
