package com.zaldetra.sms.console.framework.support;

import com.zaldetra.sms.console.framework.IMessageSite;

import java.awt.Component;

/**
  * This class is used to hide the access to the message interface.
  * Every component does not have to know, how to access the site interface.
  * Furthermore this class can be easily modified or extended without affecting
  * to much other components.
 *
 */
public class MessageCoordinator {

  /**
   * Every method forwards unchanged; dialog type, default title and display are decided by the
   * site.
   */
  private IMessageSite _message_site;

  /**
    * Create a new MessageCoordinator.
    *
    * @param msgSite the MessageSite that should be coordinated
    */
  public MessageCoordinator(IMessageSite msgSite) {
    _message_site = msgSite;
  }

  /**
   * Write a message to a message output media
   *
   * @param parentComponent The parent component of the message dialog
   * @param message The message to write
  */
  public void sendMsg(Component parentComponent, Object message) {
    // This overload leaves the message kind to the site. Use the info, warning or error variants
    // to choose one.
    _message_site.sendMsg(parentComponent, message);
  }

  /**
   * Write a message to a message output media
   * (messages with INFORMATION_MESSAGE type)
   *
   * @param parentComponent The parent component of the message dialog
   * @param message The message to write
  */
  public void sendInfoMsg(Component parentComponent, Object message) {
    _message_site.sendInfoMsg(parentComponent, message);
  }

  /**
   * Write a message to a message output media
   * (message with INFORMATION_MESSAGE type)
   *
   * @param parentComponent The parent component of the message dialog
   * @param message The message to write
   * @param title The title of the message box
  */
  public void sendInfoMsg(Component parentComponent, Object message, String title) {
    // Same as the two-argument form, but with an explicit title for the message box.
    _message_site.sendInfoMsg(parentComponent, message, title);
  }

  /**
   * Send an Error message
   *
   * @param parentComponent The parent component of the message dialog
   * @param m_object The message to write.
   */
  public void sendErrorMsg(Component parentComponent, Object m_object) {
    // The parent component and the message object are handed on untouched.
    _message_site.sendErrorMsg(parentComponent, m_object);
  }

  /**
   * Send an Warning message
   *
   * @param parentComponent The parent component of the message dialog
   * @param m_object The message to write.
   */
  public void sendWarningMsg(Component parentComponent, Object m_object) {
    _message_site.sendWarningMsg(parentComponent, m_object);
  }
}
