/*
 * Pastes into a PolicyListPane when the action's current argument is one, bound to Ctrl+V. The
 * pane also decides whether the action is enabled. The icon comes from PolicyListTabbedPane's
 * coordinator factory resources, and the texts come from the support's actions bundle.
 */
package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Pastes copied policies into the current policy list pane
 *
 */
public class PasteAction extends AbstractConsoleAction
{
  private static final String PASTE_INTERNAL_NAME       = "admin.policies.paste_policy";

  private static final String PASTE_ICON                = "paste.gif";
  private static final String PASTE_NAME                = "paste.name";
  private static final String PASTE_SHORT_DESCRIPTION   = "paste.short.description";
  private static final String PASTE_LONG_DESCRIPTION    = "paste.long.description";

  /**
   * The support is used only to read the bundle and is not kept.
   */
  public PasteAction(ISupport support)
  {
    super(null, PolicyListTabbedPane.getCoordFactory().getResourceCoord().getImageResource(PASTE_ICON));

    _internalName = PASTE_INTERNAL_NAME;

    ResourceBundle bundle = support.getActionsBundle();

    putValue(Action.NAME,              bundle.getString(PASTE_NAME));
    putValue(Action.SHORT_DESCRIPTION, bundle.getString(PASTE_SHORT_DESCRIPTION));
    putValue(Action.LONG_DESCRIPTION,  bundle.getString(PASTE_LONG_DESCRIPTION));

    KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK);
    putValue(Action.ACCELERATOR_KEY, keyStroke);
  }

  protected void fireAction(ActionEvent event)
  {
      // Any argument that is not a PolicyListPane, including null, makes the action do nothing.
      if (actionArg != null & actionArg instanceof PolicyListPane)
      {
          PolicyListPane dataListPane = (PolicyListPane)actionArg;
          dataListPane.paste();
      }
  }

  protected void checkEnableStandard()
  {
      // Re-evaluated on each enable check: the pane's enabledPaste result decides the state.
      // Without a pane as argument, the action is disabled.
      if (actionArg != null && actionArg instanceof PolicyListPane)
      {
        PolicyListPane dataListPane = (PolicyListPane)actionArg;
        setEnabled(dataListPane.enabledPaste());
      }
      else
        setEnabled(false);
  }
}
