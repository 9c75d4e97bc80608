package com.zaldetra.sms.console.components.administration.centraladmin.console.actions;

import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IMOCache;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.components.services.editor.RelationshipSelectionEditor;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * This action opens the relationship selection editor
 */
public class OpenRelationShipEditAction extends AbstractIMOComponentAction
{
  // edit relationship gif filename
  private static final String EDIT_REL_GIF_FILENAME = "edit_relationship.gif";

  // unique internal name assigned to the action
  private static final String ACTION_CREATE_REL_INTERNAL_NAME =
    "edit_topology_relationship";

  // keys for the action names in the property file
  private static final String KEY_ACTION_NAME =
    "edit_relationship_action_name";
  private static final String KEY_ACTION_SHORT_DESC =
    "edit_relationship_action_short_desc";
  private static final String KEY_ACTION_LONG_DESC =
    "edit_relationship_action_long_desc";
  // BUNDLE_NAME is used to access property file for action names
  private static final String BUNDLE_NAME =
    "centraladmin_actions";

  // ACTION_LABEL_KEY is required to access the display name for the
  // edit topology relationship action.
  private static final String ACTION_LABEL_KEY =
    "edit_relationship_label";
  private static volatile OpenRelationShipEditAction _singleton = null;
  // edit relationship display name fetched from the propert file
  private static String LABEL_TXT = null;
  private static ResourceBundle _bundle = null;
  private static ImageIcon _myIcon = null;
  /**
   * This holds the module owner of the editor opened last. It is written on every firing and read
   * by refreshIfWindowOpen.
   */
  private static  String _moduleOwner = null;

  /**
   * The bundle, label and icon are loaded at class load, because the constructor hands the label
   * and icon to super before any instance code runs.
   */
  static
  {
    
    _bundle = _i18n.getResource(BUNDLE_NAME);
    LABEL_TXT = _bundle.getString(ACTION_LABEL_KEY);
    _myIcon =
      SingletonFactory.getResourceInstance().getImageResource(EDIT_REL_GIF_FILENAME);
  }

  /**
   * getInstance is used to provide access to the singleton instance of this class
   * @return the singleton instance
   */
  public static OpenRelationShipEditAction getInstance()
  {
    if (_singleton == null)
    {
      synchronized (OpenRelationShipEditAction.class)
      {
        if (_singleton == null)
        {
          _singleton = new OpenRelationShipEditAction();
        }
      }
    }
    return _singleton;
  }

  /**
   * Refresh selection editor if opened with smo from this explorer
   * @param moduleOner explorer module owner
   */
  public static void refreshIfWindowOpen(String moduleOner)
  {
    // A refresh happens only if the action has been created and the last editor was opened for the
    // same owner, compared ignoring case. Otherwise nothing happens.
    if (_singleton!=null
        && _moduleOwner!=null
        && _moduleOwner.equalsIgnoreCase(moduleOner))
    {
      RelationshipSelectionEditor.getInstance(_moduleOwner).performSearch();
    }
  } // end of refreshIfWindowOpen()


  /**
   * private constructor initializes the action from properties and registers
   * a cell status listener.
   */
  private OpenRelationShipEditAction()
  {
    super(LABEL_TXT,
          _myIcon);

    // This internal name is fixed for the action; the display texts below come from the bundle.
    _internalName = ACTION_CREATE_REL_INTERNAL_NAME;

    // initialize from properties
    putValue(Action.NAME,
             _bundle.getString(KEY_ACTION_NAME));
    putValue(Action.SHORT_DESCRIPTION,
             _bundle.getString(KEY_ACTION_SHORT_DESC));
    putValue(Action.LONG_DESCRIPTION,
             _bundle.getString(KEY_ACTION_LONG_DESC));

    // initialize CellCache status listeners
    CellCache.getInstance().addCellStatusListener(new CellStatusListener());
    // verifyAccess(null) disables the action, and setEnabled(false) confirms it. The action
    // therefore starts disabled until a selection with write access and ACL permission enables it.
    verifyAccess(null);
    setEnabled(false);

  } // end of OpenRelationShipEditAction() constructor()


  /**
   * fireAction is used to open the relationship selection editor
   * @param event the action event
   */
  public void fireAction(ActionEvent event)
  {
    IMOComponent smo = getSmoComponent();
    if (smo != null)
    {
      // The owner is recorded before the null check below, so it is stored even when no editor is
      // opened.
      _moduleOwner =getModuleOwner();
      // Fetch the deep component to be used by the relationship editor
      if (!smo.isDeep())
      {
        // The editor is given the deep form of the SMO, so a shallow one is replaced by a cache
        // lookup using its cell and id.
        smo =
          IMOCache.getInstance().getDeepSMOComponent(smo.getCellName(), smo.getId());
      }
      // Each module owner has its own editor instance.
      if (getModuleOwner()!=null)
      {
        RelationshipSelectionEditor editor =
          RelationshipSelectionEditor.getInstance(getModuleOwner());
        editor.setSmc(smo);
        editor.setVisible(true);
      }
    }
  }   // end of fireAction()

  /**
   * This can only keep or clear the current enabled state, never set it. A cell connecting
   * therefore never enables the action by itself; only verifyAccess can.
   */
  protected void checkEnableStandard()
  {
    // check for a SMO component selection from the action source

    IMOComponent smo = getSmoComponent();

    // set enable based on SMO being found

    setEnabled((smo != null)&&(this.isEnabled()));
  } // end of checkEnableStandard()


  /**
   * This method verifies the access rights of edit relationship
   * @param smo SMO
   */
  protected void verifyAccess(IMOComponent smo)
  {
    if (smo==null)
    {
      setEnabled(false);
    }
    else
    {
      // Both write access on the SMO and the ACL permission are required.
      this.setEnabled(smo.isWritable() && testAcl());
    }
  }  // end of verifyAccess()


  /**
   * Tests the acl coordinator for the edit SMO relationships access.
   * @return boolean true if Access enabled
   */
  private boolean testAcl()
  {
    // The ACL key must match the one defined for editing SMO relationships.
    return _aclCoord.isAccessEnabled("services_tab_edit_smo_relationships");

  } // end testAcl

  /**
   *<code>CellStatusListener</code> is used to set the multi-cell action
   * enable status when cells are connected or disconnected
   */
  private class CellStatusListener implements com.zaldetra.sms.console.beans.common.cache.CellStatusListener
  {
    /**
     * cellConnected is used to set the multi-cell action enabled
     * status on cell connect
     * @param event the Infrastructure View cell status event
     */
    public void cellConnected(CellStatusEvent event)
    {
      // Cell connects and disconnects re-run the selection check, which can only disable the
      // action.
      checkEnableStandard();
    } // end of cellConnected()

    /**
     * cellDisconnected is used to set the multi-cell action enabled
     * status on cell disconnect
     * @param event the Infrastructure View cell status event
     */
    public void cellDisconnected(CellStatusEvent event)
    {
      checkEnableStandard();
    } // end of cellDisconnected()

  } // end of CellStatusListener class


} // end of OpenRelationShipEditAction
