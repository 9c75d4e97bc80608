/*
 * Asks the user to choose full or read access for components or groups, either for all of them or
 * only for the selected ones, and returns the choice as a ComponentAclModel.Access. The two
 * constructor flags pick the title and texts from the editor bundle, and the two radio buttons
 * share a ButtonGroup so at most one is selected. OK stays disabled until a radio button is
 * clicked, ok() accepts only when one is selected, and the caller reads the result with getAccess.
 */
package com.zaldetra.sms.console.components.services.editor;

import com.zaldetra.sms.console.beans.util.gui.AbstractOkCancelDialog;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.framework.implementation.Framework;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

public class EditPerms extends AbstractOkCancelDialog 
{

  // ////////////////////////////////////////////////////////////////////////////////////////////////////
  // Constantes
  // ////////////////////////////////////////////////////////////////////////////////////////////////////

  /** dialog id */
  private final static String DIALOG_ID    = "component_permissions_editor";
  private static final String BUNDLE_NAME = "editor";
  /**
   * Loaded once at class initialisation and shared by all instances; every key below is looked up
   * in it.
   */
  private static ResourceBundle _bundle = SingletonFactory.getI18NInstance().getResource(BUNDLE_NAME);

  /** Keys to current resource bundle */
  private final static String KEY_TITLE_ALL    = "permissions_edit_all_title";
  private final static String KEY_TITLE_SEL    = "permissions_edit_sel_title";
  private final static String KEY_EXPL_COMP_ALL    = "permissions_expl_comp_all";
  private final static String KEY_EXPL_COMP_SEL    = "permissions_expl_comp_sel";
  private final static String KEY_EXPL_GROUP_ALL    = "permissions_expl_group_all";
  private final static String KEY_EXPL_GROUP_SEL    = "permissions_expl_group_sel";
  private final static String KEY_EXPL2    = "permissions_expl2";
  private final static String KEY_SET_COMP_ALL    = "permissions_set_comp_all";
  private final static String KEY_SET_COMP_SEL    = "permissions_set_comp_sel";
  private final static String KEY_SET_GROUP_ALL    = "permissions_set_group_all";
  private final static String KEY_SET_GROUP_SEL    = "permissions_set_group_sel";
  private final static String KEY_FULL    = "permissions_full";
  private final static String KEY_READ    = "permissions_read";

  /** Default dialog size */
  private final static int DEFAULT_WIDTH  = 294;
  private final static int DEFAULT_HEIGHT = 186;

  /** Access buttons */
  private JRadioButton _readBtn;
  private JRadioButton _fullBtn;
  // ////////////////////////////////////////////////////////////////////////////////////////////////////
  // Constructors
  // ////////////////////////////////////////////////////////////////////////////////////////////////////

  public EditPerms(boolean comp, boolean all, JDialog owner) 
  {  
    super(Framework.getInstance().getApplicationFrame());
    setTitle(_bundle.getString(all ? KEY_TITLE_ALL : KEY_TITLE_SEL));
    Container contentCont = getContentPane();

    JPanel contentPane = new JPanel();
    contentCont.add(contentPane);
    contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
    contentPane.setLayout(new BorderLayout());

    // explanation text
    JTextArea expl = new JTextArea();
    // The two flags give four first parts, e.g. comp true and all false gives KEY_EXPL_COMP_SEL,
    // and KEY_EXPL2 is appended after a space.
    expl.setText(_bundle.getString(comp ? (all ? KEY_EXPL_COMP_ALL : KEY_EXPL_COMP_SEL) : (all ? KEY_EXPL_GROUP_ALL : KEY_EXPL_GROUP_SEL)) + " " + _bundle.getString(KEY_EXPL2));
    expl.setEditable(false);
    expl.setLineWrap(true);
    expl.setWrapStyleWord(true);
    // Matching the panel background makes the read-only, word-wrapped area read like a label.
    expl.setBackground(contentPane.getBackground());
    contentPane.add("North", expl);
    
    JPanel setPnl = new JPanel();
    setPnl.setLayout(new GridBagLayout());
    
    JTextArea set = new JTextArea();
    set.setText(_bundle.getString(comp ? (all ? KEY_SET_COMP_ALL : KEY_SET_COMP_SEL) : (all ? KEY_SET_GROUP_ALL : KEY_SET_GROUP_SEL)));
    set.setEditable(false);
    set.setLineWrap(true);
    set.setWrapStyleWord(true);
    set.setBackground(contentPane.getBackground());
    setPnl.add(set);
    
    // the buttons
    ButtonGroup bg = new ButtonGroup();  
    JPanel btnPnl = new JPanel();
    btnPnl.setLayout(new BorderLayout());
    _fullBtn = new JRadioButton(_bundle.getString(KEY_FULL));
    bg.add(_fullBtn);
    setPnl.add(_fullBtn);
    _readBtn = new JRadioButton(_bundle.getString(KEY_READ));
    bg.add(_readBtn);
    setPnl.add(_readBtn);
    contentPane.add("Center", setPnl );
    

    // Either choice enables OK; clicking a grouped radio button cannot clear the group, so it
    // stays enabled.
    _fullBtn.addActionListener(new ActionListener() 
    {
        public void actionPerformed(ActionEvent e)
        {
         _okButton.setEnabled(true);
        }
    });

    _readBtn.addActionListener(new ActionListener() 
    {
        public void actionPerformed(ActionEvent e)
        {
          _okButton.setEnabled(true);
        }
    });
    
    // OK/cancel buttons
    JPanel bPnl = new JPanel();
    bPnl.setBorder( BorderFactory.createEmptyBorder(5, 0,0,0) );
    bPnl.setLayout( new FlowLayout(FlowLayout.CENTER) );
    bPnl.add(_okButton);
    bPnl.add(_cancelButton);
    contentPane.add("South", bPnl);

    // Disabled at start because no access level is chosen yet.
    _okButton.setEnabled(false);
    _cancelButton.setEnabled(true);

    // Calculate size
    Dimension d = new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
    setPreferredSize(d);
    setMaximumSize(d);

    // pack() follows the size hints so it uses 294 by 186, and positioning next to owner comes
    // after so it uses the final size.
    pack();
    setLocationRelativeTo(owner);
  }

  // ////////////////////////////////////////////////////////////////////////////////////////////////////
  // Abstract AbstractOkCancelDialog's methods implementation
  // ////////////////////////////////////////////////////////////////////////////////////////////////////

  /*
   * (non-Javadoc)
   * 
   * @see com.zaldetra.sms.console.beans.util.gui.AbstractOkCancelDialog#getDefaultSize()
   */
  protected Rectangle getDefaultSize() 
  {
    return new Rectangle(DEFAULT_WIDTH, DEFAULT_HEIGHT);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.zaldetra.sms.console.beans.util.gui.AbstractOkCancelDialog#ok()
   */
  @Override
  public boolean ok() 
  {
    // Accepts only when an access level is chosen.
    if (!_fullBtn.isSelected() && !_readBtn.isSelected())
      return false;

    return true;
  }

  /**
   * Left empty, so the buttons keep their state and getAccess still reports the last choice.
   */
  protected void close() 
  {
  }

  /**
   * Returns FULL or READ for the selected button, or null when neither was selected.
   */
  public ComponentAclModel.Access getAccess()
  {
    if (_fullBtn.isSelected())
      return ComponentAclModel.Access.FULL;
    else if (_readBtn.isSelected())
      return ComponentAclModel.Access.READ;
    else
      return null;
  }
}
