/*
 * Provides one shared Swing action that opens the tenant management dialog, enabled only while the
 * cell named by the ACL coordinator is connected and has cell type SIM. The static block loads the
 * bundle, ACL coordinator, icon and debug module before the first instance is built. The
 * constructor registers a cell status listener and starts disabled. Connect and disconnect events
 * rerun checkEnableStandard, which uses getNGPCell to set the enabled state. fireAction calls
 * getNGPCell again and shows a TenantManagement dialog owned by the application frame for the cell
 * found.
 */
package com.zaldetra.sms.console.beans.TenantManagement;

import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.components.mccomponent.CellDataType;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class TenantManagementAction extends AbstractConsoleAction
{

  private static final long serialVersionUID = 1L;

  private static final String BUNDLE_NAME = "tenant_management";

  private static final String TENANT_MANAGEMENT_ACTION_IMAGE_FILENAME = "tenant_management.png";

  private static final String TENANT_MANAGEMENT_DEBUG_MODULE = "debug_module";

  private static final String TENANT_MANAGEMENT_INTERNAL_NAME = "tenant_management";

  private static final String KEY_ACTION_NAME = "tenant_management_action_name";
  private static final String KEY_ACTION_SHORT_DESC = "tenant_management_action_short_desc";
  private static final String KEY_ACTION_LONG_DESC = "tenant_management_action_long_desc";

  private static final Object objSync = new Object();

  private static ResourceBundle _bundle = null;
  private static AclCoordinator _aclCoord = null;

  private static volatile TenantManagementAction _instance = null;

  private static ImageIcon _myIcon = null;

  private static DebugCoordinator _debug = null;
  private static String _strDebugModule = null;

  private CellIdentifier _ngpCellID = null;

  /**
   * Runs once at class load, so _bundle, _myIcon and _debug are set before the private constructor
   * reads them; a missing "debug_module" key makes ResourceBundle.getString throw and the class
   * fails to initialize.
   */
  static
  {
    _bundle = SingletonFactory.getI18NInstance().getResource(BUNDLE_NAME);

    _aclCoord = SingletonFactory.getAclInstance();

    _myIcon =
      SingletonFactory.getResourceInstance().getImageResource(
        TENANT_MANAGEMENT_ACTION_IMAGE_FILENAME);

    _debug = SingletonFactory.getDebugInstance();
    _strDebugModule = _bundle.getString(TENANT_MANAGEMENT_DEBUG_MODULE);
    _debug.addDebugModule(_strDebugModule, _strDebugModule);
  }

  /*
   * Constructs an <em>Action</em> with default parameters.
   */
  private TenantManagementAction()
  {
    super(_bundle.getString(KEY_ACTION_NAME), _myIcon);

    _internalName = TENANT_MANAGEMENT_INTERNAL_NAME;
    putValue(NAME, _bundle.getString(KEY_ACTION_NAME));
    putValue(SHORT_DESCRIPTION, _bundle.getString(KEY_ACTION_SHORT_DESC));
    putValue(
      LONG_DESCRIPTION,
      _bundle.getString(KEY_ACTION_LONG_DESC));

    // Ctrl+Alt+T triggers the action.
    KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_MASK | InputEvent.ALT_MASK);
    putValue(ACCELERATOR_KEY, keyStroke);

    // The listener is an inner class, so its events clear this instance's cached cell and reset
    // its enabled state; until the first event the action stays disabled.
    CellCache.getInstance().addCellStatusListener(new CellStatusListener());
    this.setEnabled(false);
  }

  /**
   * Returns the single shared instance, creating it on first use.
   * 
   * @return TenantManagementAction - the action to invoke to show the view
   */
  public static TenantManagementAction getInstance()
  {
    // Double-checked locking: the volatile field lets the unlocked first read see a fully built
    // object, and the second check inside the lock stops two threads from each constructing one,
    // which would also register two listeners.
    if (_instance == null)
    {
      synchronized (objSync)
      {
        if (_instance == null)
        {
          _instance = new TenantManagementAction();
        }
      }
    }

    return _instance;
  }

  public void fireAction(ActionEvent event)
  {
    _debug.debugIt("TenantManagementAction::fireAction", _strDebugModule, 1);
    CellIdentifier ngpCell = getNGPCell();
    _debug.debugIt("TenantManagementAction::fireAction..NGP Cell=" + ngpCell, _strDebugModule,
      1);
    // Null means no connected SIM cell matches the ACL name at this moment, so no dialog opens and
    // only a level-3 debug line is written.
    if (ngpCell != null)
    {
      TenantManagement tenentManagementScreen =
        new TenantManagement(Framework.getInstance().getApplicationFrame(), ngpCell);
      tenentManagementScreen.setVisible(true);
    }
    else
    {
      _debug.debugIt(
        "TenantManagementAction::fireAction..NGP Cell Not Found..",
        _strDebugModule,
        3);
    }
  }

  private String getNGPCellName()
  {
    return _aclCoord.getPnCellName();
  }

  private CellIdentifier getNGPCell()
  {
    _debug.debugIt("TenantManagementAction::getNGPCell entry..NGP Cell=" + _ngpCellID,
      _strDebugModule, 1);
    // A found cell is cached until any cell disconnects, when the listener clears it; a null
    // result is not cached, so each call searches again until a match appears.
    if (_ngpCellID == null)
    {
      // We will trust ACL to identify the NGP
      String pnCellName = getNGPCellName();
      _debug.debugIt("TenantManagementAction::getNGPCell..NGP Cell using ACLSite=" + pnCellName,
        _strDebugModule, 1);
      // A null, empty or whitespace-only name skips the search, so the method returns whatever is
      // cached, which is null here.
      if (pnCellName != null && pnCellName.trim().length() > 0)
      {
        // The labeled break ends the loop at the first match, so with duplicate identifiers the
        // earliest one in the cache's iteration order wins.
        collect: for (CellIdentifier cell : CellCache.getInstance().getConnectedCellIds())
        {

          // Cells for which the data site returns no CellDataType are skipped, since their type
          // cannot be checked.
          CellDataType cellDataType =
            MCCompSingletonFactory.getMCCompDataSiteInstance().getCell(cell);
          _debug.debugIt("TenantManagementAction::getNGPCell..Connected Cell in Cache=" + cell,
            _strDebugModule, 1);
          if (cellDataType != null)
          {
            String ctype = cellDataType.getCellType();
            _debug.debugIt("TenantManagementAction::getNGPCell..Connected Cell in Cache=" + cell
              + ":" + ctype, _strDebugModule, 1);
            // The type test trims and ignores case, so " sim " matches; the identifier test below
            // is exact and case-sensitive against the trimmed ACL name.
            if (ctype != null && ctype.trim().equalsIgnoreCase("SIM"))
            {
              if (cell.getIdentifier().equals(pnCellName.trim()))
              {
                _ngpCellID = cell;
                break collect;
              }
            }
          }
        }
      }
    }
    _debug.debugIt("TenantManagementAction::getNGPCell Exit..NGP Cell=" + _ngpCellID,
      _strDebugModule, 1);
    return _ngpCellID;
  }

  @Override
  protected void checkEnableStandard()
  {
    // Because a null result is not cached, each check searches the connected cells again, so the
    // action turns on as soon as the SIM cell shows up.
    if (getNGPCell() != null)
    {
      _debug.debugIt(
        "TenantManagementAction::checkEnableStandard. Setting Action enabled.",
        _strDebugModule,
        1);
      setEnabled(true);
    }
    else
    {
      _debug.debugIt(
        "TenantManagementAction::checkEnableStandard. Setting Action disabled.",
        _strDebugModule,
        1);
      setEnabled(false);
    }
  }

  private class CellStatusListener implements com.zaldetra.sms.console.beans.common.cache.CellStatusListener
  {

    /**
     * The cached cell is kept on connect; only a null cache causes a new search.
     */
    public void cellConnected(CellStatusEvent event)
    {
      checkEnableStandard();
    }

    public synchronized void cellDisconnected(CellStatusEvent event)
    {
      // Cleared first so the following check searches the current connected set rather than
      // returning the cell that may have just gone.
      _ngpCellID = null;
      checkEnableStandard();
    }
  }
}
