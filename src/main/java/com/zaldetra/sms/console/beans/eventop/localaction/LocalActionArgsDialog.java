/*
 * Shows a modal dialog over the application frame where the user fills in a local action's
 * arguments and runs it on a list of events. A LocalActionPanel built from the action holds the
 * input fields. Execute asks the panel to run the action and closes the dialog only on success;
 * Cancel and the window close box simply close it. Window bounds are read from configuration when
 * the dialog is built and again on each configuration reload. They are written back on every close
 * path, which also unregisters the reload listener.
 */
package com.zaldetra.sms.console.beans.eventop.localaction;

import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.framework.IConfigurationLoadListener;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class LocalActionArgsDialog extends JDialog implements IConfigurationLoadListener
{

  /**
   * Configuration keys for the stored window bounds. With the defaults below, the window is 450 by
   * 450 at the screen origin.
   */
  private static final String X_BOUNDS_KEY = "locactargsdialog_x_bounds";
  private static final String Y_BOUNDS_KEY = "locactargsdialog_y_bounds";
  private static final String H_BOUNDS_KEY = "locactargsdialog_h_bounds";
  private static final String W_BOUNDS_KEY = "locactargsdialog_w_bounds";

  private static final String X_BOUNDS_DEF = "0";
  private static final String Y_BOUNDS_DEF = "0";
  private static final String H_BOUNDS_DEF = "450";
  private static final String W_BOUNDS_DEF = "450";

  private static DebugCoordinator _debug =
    SingletonFactory.getDebugInstance();

  private static I18NCoordinator  _i18n =
    SingletonFactory.getI18NInstance();

  /** Resource bundle for this class. */
  private static final ResourceBundle _bundle =  _i18n.getResource("hot_local_actions");
  
  
  private static ConfigurationCoordinator _config =
    SingletonFactory.getConfigInstance();

  /**
   * Keys into the hot_local_actions resource bundle for the two button captions and the title.
   */
  private static final String EXEC_BTN = "args_dialog_exec_btn";
  
  private static final String CANCEL_BTN = "args_dialog_cancel_btn";
  
  private static final String GUI_TITLE = "launch_localaction_gui_title";
  
  private LocalAction _localAction;
  private LinkedList  _cellEvents;
  private LocalActionPanel _infoPanel;
  
  public LocalActionArgsDialog (LinkedList cellEvents,LocalAction localAction)
  {
    super (Framework.getInstance().getApplicationFrame(), _bundle.getString(LocalActionArgsDialog.GUI_TITLE), true);
    

    _localAction = localAction;
    _cellEvents = cellEvents;
    //ensure the bounds are saved if the window is closed by the window X
    addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent e)
          {
            saveConfig();
          }
    });

    JPanel main = new JPanel();
    main.setLayout(new BorderLayout());
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(main, BorderLayout.CENTER);

    _infoPanel = new LocalActionPanel(_localAction);
    main.add(_infoPanel, BorderLayout.CENTER);

    JPanel btnPnl = new JPanel();
    JButton execBtn = new JButton(_bundle.getString(EXEC_BTN));
    JButton cancelBtn = new JButton(_bundle.getString(CANCEL_BTN));
    btnPnl.add(execBtn);
    btnPnl.add(cancelBtn);
    main.add(btnPnl,BorderLayout.SOUTH);
      
    
    execBtn.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e)
      {
        // The panel reports whether execution went ahead. On false the dialog stays open with the
        // values the user entered. Null is passed as the second argument.
        if (_infoPanel.execute(_cellEvents,null))
        {
        	saveConfig();
        	LocalActionArgsDialog.this.setVisible(false);
            LocalActionArgsDialog.this.dispose();
        }
      }
    });
    
    cancelBtn.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e)
      {
      	saveConfig();
      	LocalActionArgsDialog.this.setVisible(false);
        LocalActionArgsDialog.this.dispose();
      }
    });
    
    // Bounds are applied before the dialog registers for reloads. saveConfig undoes the
    // registration, and it runs on every close path.
    loadConfig();
    _config.addConfigurationLoadListener(this);
  }

  /**
   * Listener callback for the registration made in the constructor; it reapplies the stored
   * bounds.
   */
  public void reloadConfig()
  {
    loadConfig();
  }

  /**
   * Resets to the built-in 0, 0, 450, 450 bounds without writing them to configuration.
   */
  public void loadDefaults() {
        int x = Integer.parseInt(X_BOUNDS_DEF);
        int y = Integer.parseInt(Y_BOUNDS_DEF);
        int h = Integer.parseInt(H_BOUNDS_DEF);
        int w = Integer.parseInt(W_BOUNDS_DEF);
    setBounds(x,y,w,h);
  }

  private void loadConfig()
  {
    // A stored value that is not an integer makes parseInt throw NumberFormatException. setBounds
    // takes width before height, so w and h are passed in the reverse of the order they are read.
    int x = Integer.parseInt(_config.getConfParam(X_BOUNDS_KEY, X_BOUNDS_DEF));
    int y = Integer.parseInt(_config.getConfParam(Y_BOUNDS_KEY, Y_BOUNDS_DEF));
    int h = Integer.parseInt(_config.getConfParam(H_BOUNDS_KEY, H_BOUNDS_DEF));
    int w = Integer.parseInt(_config.getConfParam(W_BOUNDS_KEY, W_BOUNDS_DEF));

    setBounds(x,y,w,h);

  }

  private void saveConfig()
  {
    Rectangle r = getBounds();
    _config.setConfParam(X_BOUNDS_KEY, Integer.toString(r.x));
    _config.setConfParam(Y_BOUNDS_KEY, Integer.toString(r.y));
    _config.setConfParam(H_BOUNDS_KEY, Integer.toString(r.height));
    _config.setConfParam(W_BOUNDS_KEY, Integer.toString(r.width));

    // After the bounds are saved, the dialog no longer follows configuration reloads.
    _config.removeConfigurationLoadListener(this);

  }


}
