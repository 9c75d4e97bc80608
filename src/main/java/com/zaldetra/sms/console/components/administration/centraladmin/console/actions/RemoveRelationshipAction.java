package com.zaldetra.sms.console.components.administration.centraladmin.console.actions;

import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMORelationship;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IMOCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.editor.RelationshipEditorModel;
import com.zaldetra.sms.console.components.administration.centraladmin.console.editor.RelationshipToken;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

/**
 * Removes the relationship between the selected provider and consumer
 */
public class RemoveRelationshipAction  extends AbstractIMORelationshipAction
{
  private static final String BUNDLE_NAME = "centraladmin_actions";

  // ACTION_LABEL_KEY is required to access the display name for the
  // remove relationship Action.
  private static final String ACTION_LABEL_KEY = "remove_relationship_label";

  // Display name fetched from the properties file
  private static String LABEL_TXT = null;

  static
  {
    ResourceBundle bundle = _i18n.getResource(BUNDLE_NAME);
    LABEL_TXT = bundle.getString(ACTION_LABEL_KEY);
  }
  private RelationshipEditorModel _editorModel = null;

  public RemoveRelationshipAction()
  {
    super(LABEL_TXT,
          null);
    this.setEnabled(false);
    // Each action owns its own editor model, which destruct releases.
    _editorModel = new RelationshipEditorModel();
  } // end RemoveRelationshipAction() constructor()

  /**
   * fireAction removes the relationship between provider and consumer
   *
   * @param event the action event
   */
  public void fireAction(ActionEvent event)
  {
    // The relationship is looked up in the consumer's cell, using the id the model derives from
    // provider and consumer.
    String id = _editorModel.getRelationshipID(getProvider(), getConsumer());
    IMORelationship smor =
      IMOCache.getInstance().getSMORelationship(getConsumer().getCellName(),
                                                id);
    // If no cached relationship matches, nothing is removed and nothing is logged.
    if ( smor!= null)
    {
      RelationshipToken token = new RelationshipToken();
      
      token.setProvider(getProvider());
      token.setConsumer(getConsumer());
      // The token's handle is the relationship's data id slot.
      token.setHandle(smor.getSlot(Constants.DATA_ID_SLOT));

      _editorModel.removeRelationship(token);
    }
  }   // end of fireAction()


  protected void verifyAccess()
  {
    IMOComponent provider = getProvider();
    IMOComponent consumer = getConsumer();

    if (provider !=null && consumer != null)
    {
      // Removal requires write access on both ends.
      this.setEnabled(provider.isWritable()
                      && consumer.isWritable());
    }
    else
    {
      this.setEnabled(false);
    }
  }  // end of verifyAccess()

  public void destruct()
  {
    _editorModel.destruct();
    // The model reference is dropped, so the action cannot be fired after destruct.
    _editorModel = null;
  }

} // end of RemoveRelationshipAction
