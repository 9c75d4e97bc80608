/*
 * Opens the component editor to create a new component, but only when no component is selected. A
 * single lazily built instance registers a listener on the cell cache, so each cell connect or
 * disconnect re-runs the access check. The action is enabled only while at least one connected
 * cell has a type other than Admin or Adapter and the user holds the create-component ACL right.
 */
package com.zaldetra.sms.console.components.services.actions;

import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.components.mccomponent.CellDataType;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.components.services.editor.ComponentEditorView;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * This Action is responsible for opening the component editor to create a
 * new component.
 *
 */

public class CreateComponentAction extends AbstractSMOComponentAction
{
  /********************************************************
   * Constants
   *******************************************************/

  private static final String CREATE_COMP_GIF_FILENAME = "createcomp.gif";
  private static final String ACTION_CREATE_COMP_INTERNAL_NAME = "create_component";
  private static final String KEY_ACTION_NAME = "create_component_action_name";
  private static final String KEY_ACTION_SHORT_DESC = "create_component_action_short_desc";
  private static final String KEY_ACTION_LONG_DESC = "create_component_action_long_desc";

  private static final String BUNDLE_NAME = "actions";
  private static final String ACTION_LABEL_KEY = "create_component_label";

  /********************************************************
   * Members
   *******************************************************/

  private static String LABEL_TXT;

  // singleton instance
  private static volatile CreateComponentAction _singleton = null;
  /**
   * Initialized before the static block reads LABEL_TXT from it, because static initializers run
   * in textual order.
   */
  private static ResourceBundle _bundle = _i18n.getResource(BUNDLE_NAME); // I18n

  static
  { // Class Initializer
    LABEL_TXT = _bundle.getString(ACTION_LABEL_KEY);
    // Assigns the icon before the field's declaration below; that declaration has no initializer,
    // so it keeps this value instead of resetting it to null.
    _myIcon = SingletonFactory.getResourceInstance().getImageResource(CREATE_COMP_GIF_FILENAME);
  }

  private static ImageIcon _myIcon;

  /********************************************************
   * Constructors/Initializers/Finalizers
   *******************************************************/

  public static CreateComponentAction getInstance()
  {
    if (_singleton == null)
    {
      synchronized (CreateComponentAction.class)
      {
        if (_singleton == null)
        {
          _singleton = new CreateComponentAction();
        }
      }
    }
    return _singleton;
  }

  /**
   * Default constructor. Private to be called only by the getInstance method
   */
  private CreateComponentAction()
  {
    // The icon is already set here because the static block runs before any instance is built.
    super(LABEL_TXT, _myIcon);

    _internalName = ACTION_CREATE_COMP_INTERNAL_NAME;

    putValue(Action.NAME, _bundle.getString(KEY_ACTION_NAME));
    putValue(Action.SHORT_DESCRIPTION, _bundle.getString(KEY_ACTION_SHORT_DESC));
    putValue(Action.LONG_DESCRIPTION, _bundle.getString(KEY_ACTION_LONG_DESC));

    // keep the enabled state in line with the connected cells
    CellCache.getInstance().addCellStatusListener(new CellStatusListener());
    // The listener is registered first, and then the state is computed once, so the action starts
    // in the right state before any cell event arrives.
    verifyAccess(null);

  }

  /**
   * This class manages the operation to be done on the performAction method of this action.
   */
  public void fireAction(ActionEvent event)
  {
    SMOComponent smo = getSmoComponent();
    // Creation goes ahead only when no component is selected; the editor then receives that null
    // component and mode 1.
    if (smo != null) { return; }
    ComponentEditorView editor = ComponentEditorView.getInstance();
    editor.setMode(1);
    editor.setSmoComponent(smo);
    editor.setVisible(true);
  }

  protected void checkEnableStandard()
  {
    verifyAccess(null);
  }

  protected void verifyAccess(SMOComponent smo)
  {
    // Any selected component disables creation.
    if (smo != null)
    {
      setEnabled(false);
      return;
    }
    boolean cellAvail = false;

    Iterator it = CellCache.getInstance().getConnectedCells();
    if (null != it)
    {
      while (it.hasNext())
      {
        Object obj = it.next();
        // Entries that are not CellIdentifier instances are skipped.
        if (null != obj && obj instanceof CellIdentifier)
        {
          CellIdentifier cell = (CellIdentifier)obj;
          CellDataType dataType = MCCompSingletonFactory.getMCCompDataSiteInstance().getCell(cell);
          String ctype = null;
          if (dataType != null)
          {
            ctype = dataType.getCellType();
          }
          
          // A cell with no known type, or one typed Admin or Adapter, does not count. For example,
          // if the only connected cells are typed Admin and Adapter, cellAvail stays false. The
          // loop stops at the first cell of any other type.
          if (ctype != null && !ctype.equals("Admin") && !ctype.equals("Adapter"))
          {
            cellAvail = true;
            break;
          }
        }
      }
    }
    // The single & always evaluates the ACL check, even when no cell qualifies; both values must
    // be true.
    setEnabled(cellAvail & _aclCoord.isAccessEnabled("services_tab_create_component"));
  }

  /* CellCache Listener */
  private class CellStatusListener implements com.zaldetra.sms.console.beans.common.cache.CellStatusListener
  {
    /**
     * Connect and disconnect events both re-run the check with no component, matching the
     * constructor's initial call.
     */
    public void cellConnected(CellStatusEvent event)
    {
      checkEnableStandard();
    }

    public void cellDisconnected(CellStatusEvent event)
    {
      checkEnableStandard();
    }
  }
}
