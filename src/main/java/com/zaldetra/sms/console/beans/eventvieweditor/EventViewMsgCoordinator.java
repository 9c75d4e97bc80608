package com.zaldetra.sms.console.beans.eventvieweditor;

import com.zaldetra.sms.console.framework.implementation.MessageSite;

import java.awt.Component;
import java.util.ResourceBundle;

/**
 * Shows error, warning and info message boxes through the framework message site. Text is either
 * looked up by ID in the "errmsg" bundle or used as given. Variants without a Component argument
 * pass null as the parent.
 */
public class EventViewMsgCoordinator
{
    private MessageSite _msgSite;
    private ResourceBundle _errbundle;

    EventViewMsgCoordinator(MessageSite msgSite)
    {
        _msgSite = msgSite;
        // The bundle is fetched once, so EventViewSingletonFactory.init must have run.
        // ResourceBundle.getString throws MissingResourceException for an unknown ID, so every
        // lookup variant fails with that exception instead of showing a box.
        _errbundle = EventViewSingletonFactory.getI18NInstance().getResource("errmsg");
    }

    /**
     * Show message box containing error message. No parent component
     * The message is looked up from resource file.
     *
     * @param msg_id    id of the message.
     * @return void.
     */
    void sendErrorMsg(String msg_id)
    {
        String msg = _errbundle.getString(msg_id);
        _msgSite.sendErrorMsg(null, msg);
    }

    /**
     * Show message box containing error message. No parent component
     *
     * @param asItIs True = the message is used as is, false = msgid lookup done 
     * @param msg   if asItIs is true the msg is used else msg_id, ie, lookup is done
     * @return void.
     */
    void sendErrorMsg(boolean asItIs, String msg)
    {
        // With asItIs false, msg is treated as an ID and looked up.
        if ( asItIs )
            _msgSite.sendErrorMsg(null, msg); 
        else
        sendErrorMsg(msg);
    }

    /**
     * Show message box containing error message. No parent component
     *
     * @param msg_id    id of the message.
     * @param args      additional string to be appended after the message.
     * @return void.
     */
    void sendErrorMsg(String msg_id, String args)
    {
        String msg = _errbundle.getString(msg_id);
        // A single space separates the looked-up text from args. A null args appends the text
        // "null".
        msg = msg + " " + args;
        _msgSite.sendErrorMsg(null, msg);
    }

    /**
     * Show message box containing warning message. No parent component
     *
     * @param msg_id    id of the message.
     * @param args      additional string to be appended after the message.
     * @return void.
     */
    void sendWarningMsg(String msg_id, String args)
    {
        String msg = _errbundle.getString(msg_id);
        msg = msg + " " + args;
        _msgSite.sendWarningMsg(null,msg);
    }

    /**
     * Show message box containing information message. No parent component
     *
     * @param msg_id    id of the message.
     * @return void.
     */
    void sendInfoMsg(String msg_id)
    {
        sendInfoMsg(msg_id, false);
    }
    
   /**
    * When msgIdIsMessage is true, msgID is shown as given and no lookup happens.
    */
   void sendInfoMsg(String msgID, boolean msgIdIsMessage) {
      String msg = null;
      if (msgIdIsMessage) {
         msg = msgID;
      } else {
         msg = _errbundle.getString(msgID);
      }
      _msgSite.sendInfoMsg(null,msg);
   }

    /**
     * Show message box containing error message. Has parent component.
     *
     * @param parent    parent Component for parent of message box.
     * @param msg_id    id of the message.
     * @return void.
     */
    void sendErrorMsg(Component parent, String msg_id)
    {
        sendErrorMsg(parent, msg_id, false);
    }
    
   void sendErrorMsg(Component parent, String msgID, boolean msgIdIsMessage) {
      String msg = null;
      if (msgIdIsMessage) {
         msg = msgID;
      } else {
         msg = _errbundle.getString(msgID);
      }
      _msgSite.sendErrorMsg(parent,msg);
   }
   /**
    * With asItIs false, msg is looked up as an ID through the three-argument variant.
    */
   void sendErrorMsg(Component parent, boolean asItIs, String msg)
   {
        if ( asItIs ) { 
            _msgSite.sendErrorMsg(parent, msg);
        }
        else {
        	sendErrorMsg(parent, msg, false);
        }
    }
    /**
     * Show message box containing error message. Has parent component.
     *
     * @param parent    parent Component for parent of message box.
     * @param msgID     id of the message.
     * @param extraText additional string to be appended after the message.
     * @return void.
     */
    void sendErrorMsg(Component parent, String msgID, String extraText)
    {
        sendErrorMsg(parent, msgID, extraText, false);
    }

    /**
     * Show message box containing error message. Has parent component.
     *
     * @param parent    parent Component for parent of message box.
     * @param msgID     id of the message.
     * @param extraText additional string to be appended after the message.
     * @param msgIsString Set to true if you need to suppress lookup of errbundle.
     * It is false by default;
     * @return void.
     */
   void sendErrorMsg(Component parent, String msgID, String extraText, boolean msgIsString) {
      String msg = null;
      if (msgIsString ) {
         // Extra text is appended after one space in both branches; only the leading part differs.
         msg = msgID + " " + extraText;
      } else {
         msg = _errbundle.getString(msgID);
         msg = msg + " " + extraText;
      }
      _msgSite.sendErrorMsg(parent,msg);
   }

    /**
     * Show message box containing warning message. Has parent component.
     *
     * @param parent    parent Component for parent of message box.
     * @param msg_id    id of the message.
     * @param args      additional string to be appended after the message.
     * @return void.
     */
    void sendWarningMsg(Component parent, String msg_id, String args)
    {
        String msg = _errbundle.getString(msg_id);
        msg = msg + " " + args;
        _msgSite.sendWarningMsg(parent,msg);
    }

    /**
     * Show message box containing information message. Has parent component.
     *
     * @param parent    parent Component for parent of message box.
     * @param msg_id    id of the message.
     * @return void.
     */
    void sendInfoMsg(Component parent, String msg_id)
    {
        String msg = _errbundle.getString(msg_id);
        _msgSite.sendInfoMsg(parent,msg);
    }
}
