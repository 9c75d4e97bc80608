package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.console.framework.IDebugSite;
import com.zaldetra.sms.console.framework.IStatusbarSite;
import com.zaldetra.sms.console.framework.action.ConsoleAction;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * AbstractStatusbarSite handles simple messages shown on the status bar
 * in the lower part of the main interface of the framework. The status bar
 * consists of a left, a center (status) and a right panel.
 */
public abstract class AbstractStatusbarSite implements IStatusbarSite
{
  protected IDebugSite _debug_site;  
  protected boolean _statusbar_enabled = true;
  private JPanel _main_panel;
  protected JPanel _left_panel;
  protected JPanel _center_panel;
  protected JPanel _right_panel;
  /**
   * These sizes are static and not final, so a change affects every status bar site.
   */
  protected static int STATUSBUTTON_WIDTH = 25;
  protected static int STATUSBUTTON_HEIGHT = 25;


  /**
   * Constructs a AbstractStatusbarSite.
   */
  protected AbstractStatusbarSite()
  {
    // prepare the left, center and right panels
    _left_panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 1, 0));
    // getStatusPanel is abstract and called from this constructor, so a subclass implementation
    // runs before the subclass's own fields are initialized. It must not rely on them.
    _center_panel = getStatusPanel();
    _right_panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 1, 0));

    _left_panel.setBorder(BorderFactory.createEtchedBorder());
    _right_panel.setBorder(BorderFactory.createEtchedBorder());
    _center_panel.setBorder(BorderFactory.createEtchedBorder());
  }

  /**
   * Must run after the Framework provides the status bar panel. That panel's layout is replaced
   * with a BorderLayout.
   */
  public void init()
  {
    _debug_site = Framework.getInstance().getDebugSite();
    _main_panel = Framework.getInstance().getStatusbarPanel();
    _main_panel.setLayout(new BorderLayout());
    _main_panel.add(_left_panel, BorderLayout.WEST);
    _main_panel.add(_center_panel, BorderLayout.CENTER);
    _main_panel.add(_right_panel, BorderLayout.EAST);
  }

  /**
   * returns an object representing the visual status panel  
   */
  protected abstract JPanel getStatusPanel();
  
  public abstract void showStatus(String message);

  public abstract void showStatus(String message, int durationMillis);

  /**
   * Only stores the flag. Subclasses decide what a disabled status bar does.
   */
  public void setStatusbarEnabled(boolean enable)
  {
    _statusbar_enabled = enable;
  }

  public abstract void clearStatus();

  public abstract void addStatusButton(ConsoleAction action, String buttonId);

  public abstract void removeStatusButton(String buttonId);
  
  /**
   * MessageQueue is a collection of messages for the statusbar
   */
  protected class MessageQueue
  {
  }


  /**
   * StatusMsg represents the parameters used to draw a status message.
   */
  protected class StatusMsg
  {
  }


  /*
   * QueueHandler is a thread that processes status messages.
   */
  protected class QueueHandler extends Thread
  {
  }  
}
