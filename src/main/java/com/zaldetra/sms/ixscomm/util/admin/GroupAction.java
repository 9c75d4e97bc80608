/*
 * Named and identified group of actions whose list may hold CompAction and nested GroupAction
 * objects, in the order ParseGlobalActions adds them.
 */
package com.zaldetra.sms.ixscomm.util.admin;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupAction implements Serializable
{
     private ArrayList _actionList;
     private String _Name;
     private String _id;

     public String getName() {
         return _Name;
     }

     public void setName(String name) {
         this._Name = name;
     }

     /**
      * Package-private and starts with an empty list; the parser fills the list returned by
      * getActionList in place.
      */
     GroupAction(String Name, String id) {
         this._Name = Name;
         this._id = id;
         _actionList = new ArrayList();
     }

     public ArrayList getActionList() {
         return _actionList;
     }

     public void setActionList(ArrayList actionList) {
         this._actionList = actionList;
     }

     public String get_id() {
         return _id;
     }

     public void set_id(String _id) {
         this._id = _id;
     }
 }
