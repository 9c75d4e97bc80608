package com.zaldetra.sms.console.components.services.editor;

import com.zaldetra.sms.console.beans.util.gui.AbstractOkCancelDialog;
import com.zaldetra.sms.console.framework.implementation.Framework;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * This class is used to display a dialog to the user, informing him about unsaved changes in the
 * userGroup component-permissions view and lets him decide whether to apply the changes or
 * cancel this operation.
 */
public class UserGroupComponentsApply
extends AbstractOkCancelDialog
{
  // string keys

  private static final String KEY_USERGROUP_APPLY_TITLE               = "permissions_apply_changes_title";
  private static final String KEY_USERGROUP_APPLY_TEXT                = "permissions_apply_changes_text";
  
  // constants

  private static final int DEFAULT_WIDTH      = 294;
  private static final int DEFAULT_HEIGHT     = 120;


  /**********************************************************************
   *
   *
   * @param owner The owner of this window.
   *
   *********************************************************************/
  public UserGroupComponentsApply(JDialog owner)
  {
    // The parent is always the application frame. owner is used only for positioning.
    super(Framework.getInstance().getApplicationFrame());

    setTitle(UserGroupComponentsEditorView.getString(KEY_USERGROUP_APPLY_TITLE, "Apply Permissions Changes"));

    // create and add dialog canvas panel

    Container contentCont = getContentPane();

    JPanel contentPane = new JPanel();

    contentCont.add (contentPane);

    contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));

    contentPane.setLayout    (new BorderLayout());

    // create the text explaining the dialog purpose

    JTextArea expl = new JTextArea ();

    expl.setText       (UserGroupComponentsEditorView.getString(KEY_USERGROUP_APPLY_TEXT, "Click OK to apply the permission changes of the usergroup."));
    expl.setEditable   (false);
    expl.setLineWrap   (true);
    expl.setWrapStyleWord (true);
    // Matching the panel background makes the read-only text look like a label rather than an
    // input field.
    expl.setBackground (contentPane.getBackground());

    // add the text panel to the canvas

    contentPane.add("North", expl);

    setLocationRelativeTo(owner);

    // create bottom panel holding both buttons

    JPanel bPnl = new JPanel ();

    bPnl.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));

    bPnl.setLayout(new FlowLayout(FlowLayout.CENTER));

    // _okButton and _cancelButton come from AbstractOkCancelDialog.
    bPnl.add (_okButton);
    bPnl.add (_cancelButton);

    // add the button panel to the canvas

    contentPane.add ("South", bPnl);

    // enable both buttons

    _okButton    .setEnabled(true);
    _cancelButton.setEnabled(true);

    // set a meaningful dimension

    Dimension d = new Dimension (DEFAULT_WIDTH, DEFAULT_HEIGHT);

    // pack sizes the window from the preferred size, so it opens at 294 by 120 pixels, and the
    // maximum is the same.
    setPreferredSize (d);
    setMaximumSize   (d);

    pack();

    return;
  }

  /**
   * Returns the default size of this dialog, in pixels.
   *
   * @return default size.
   */
  protected Rectangle getDefaultSize()
  {
    // Same size as the constructor sets, placed at origin 0,0.
    return new Rectangle(DEFAULT_WIDTH, DEFAULT_HEIGHT);
  }

  /**
   * Nothing to do on close.
   */
  protected void close()
  {
  }
}
