package com.zaldetra.sms.console.components.services.actions;

import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SMORelationship;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.cache.SMOCache;
import com.zaldetra.sms.console.components.services.editor.RelationshipEditorModel;
import com.zaldetra.sms.console.components.services.editor.RelationshipToken;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * This Action is used to start the process of interactively removing
 * relationships between SMO application components that have reference
 * attributes that reference an SMORelationship.
 *
 * @see com.zaldetra.sms.console.components.services.editor.RelationshipEditorModel
 *
 */

public class RemoveRelationshipAction extends AbstractSMORelationshipAction {
  private static final String BUNDLE_NAME = "actions";
  private static final String ACTION_LABEL_KEY = "remove_relationship_label";
  private static final String REM_REL_GIF_FILENAME = "remove_relationship.gif";

  // the text that will be used for this action's label.
  private static String LABEL_TXT;

  private static ImageIcon _remRelIcon; 
  private RelationshipEditorModel _editorModel;

  static {
    // get resource bundle that supports i18n here
    ResourceBundle bundle = _i18n.getResource(BUNDLE_NAME);

    // get an ImageIcon that will be applied to this action
    _remRelIcon = SingletonFactory.getResourceInstance().getImageResource(REM_REL_GIF_FILENAME);
    // The static block must run before any constructor, because the constructor passes LABEL_TXT
    // and _remRelIcon to super.
    LABEL_TXT = bundle.getString(ACTION_LABEL_KEY);
  }// static

  /**
   * By default, this action will be disabled.
   *
   *@param moduleOwner the string that defines the module that owns this action
   *                   specifying how to verify access rights.
   *@see AbstractSMORelationshipAction#verifyAccess
   */

  public RemoveRelationshipAction(String moduleOwner) {
    super(LABEL_TXT, _remRelIcon);
    // Stays disabled until verifyAccess finds both a provider and a consumer it may modify.
    setEnabled(false);

		//add a new property in order to store the ModuleOwner correctly
		putValue("module_owner", moduleOwner);

    // remove relationship editor model
    _editorModel = new RelationshipEditorModel(getModuleOwner());

  }// RemoveRelationshipAction

  /**
   * This method is invoked as the result of a user's interaction with
   * the menu item or button to which this AbstractAction has been bound.<p>
   * After the user confirms, the relationship between the provider and
   * the consumer is removed.
   *
   * @param ev The ActionEvent associated with this action.
   */
  public void fireAction(ActionEvent ev) {

    // Re-syncs the model with the current module owner before each removal.
    _editorModel.setModuleOwner(getModuleOwner());
    String id = _editorModel.getRelationshipID(getProvider(), getConsumer());
    SMORelationship smor = SMOCache.getInstance().getSMORelationship(getConsumer().getCellName(), id);

    // With no cached relationship for this pair there is nothing to remove, so no confirmation is
    // shown.
    if(smor == null) return;

    ResourceBundle bundle = _i18n.getResource(BUNDLE_NAME);

    String removeRelationshipConfirmation = bundle.getString("remove_relationship_confirmation");
    String removeMsg = bundle.getString("remove_relationship_message");
    
    int option = JOptionPane.showConfirmDialog(null, removeMsg, 
                                               removeRelationshipConfirmation,
                                               JOptionPane.YES_NO_OPTION);

    // Closing the dialog returns CLOSED_OPTION, which is treated the same as No.
    if (JOptionPane.YES_OPTION == option) {
      RelationshipToken token = new RelationshipToken();
      token.setProvider(getProvider());
      token.setConsumer(getConsumer());
      // The relationship is identified to the model by its data id slot, not by the id looked up
      // above.
      token.setHandle(smor.getSlot(Constants.DATA_ID_SLOT));
      _editorModel.removeRelationship(token);      
    }

  }// fireAction


  
  protected void verifyAccess() {
    // Make sure the User is allowed to modify the Consumers Cell:
    SMOComponent provider, consumer;

    provider = getProvider();
    consumer = getConsumer();
    
    // Both ends are required; a missing end keeps the action disabled.
    if(provider == null || consumer == null) {
      setEnabled(false);
      return;
    }

		// Unlike fireAction, this looks the relationship up from the "rel_id" and "rel_cell_name"
		// properties.
		String rID = (String)getValue("rel_id");
		String CellName = (String)getValue("rel_cell_name");
		SMORelationship smor = SMOCache.getInstance().getSMORelationship(CellName, rID);

		//if Module == Services, Check SMO Published ?
		//if located on CA Cell ?
		//if located on cell hosting a PV ?
		String mOwn = getModuleOwner();

		// Only the "services" owner adds these restrictions. A published relationship, or either
		// end on a CA cell or a passive cell, disables the action even if both ends are writable.
		if(mOwn != null && mOwn.equals("services")
		  && smor != null && (smor.isSMOPublishedComponent() || 
			provider.isSMOFromCAcell() || provider.isSMOcellPassive() ||
			consumer.isSMOFromCAcell() || consumer.isSMOcellPassive())) {
			
			setEnabled(false);
			return;
		}

    setEnabled(provider.isWritable() && consumer.isWritable());

  }// verifyAccess




// destruct
  
  public void destruct(){
    
    // After destruct the model is gone, so the action must not fire again.
    _editorModel.destruct();
    _editorModel = null;

  }// destruct  




}// RemoveRelationshipAction
