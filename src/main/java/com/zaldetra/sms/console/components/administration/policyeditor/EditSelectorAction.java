/*
 * Swing action that lets the user edit the selector of the policy sub component bound as the
 * action argument. The constructor fills the standard Action keys from a resource bundle.
 * fireAction forwards to the sub component's editSelector, and checkEnableStandard takes the
 * enabled state from its enableUpdateSelector. Both act only when the argument is a
 * PolicyEditorSubComponent.
 */
package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class EditSelectorAction extends AbstractConsoleAction {
	   public final static String	ACTION_INTERNAL_NAME	= "admin.policies.edit_selector";
	   public final static String	ACTION_ICON	= "edit_selector.gif";
	   public final static String	ACTION_NAME	= "edit_selector.name";
	   public final static String	ACTION_SHORT_DESCRIPTION	= "edit_selector.short.description";
	   public final static String	ACTION_LONG_DESCRIPTION	= "edit_selector.long.description";
	      
	   
	public EditSelectorAction(ResourceBundle bundle, Icon actionIcon){
		 super(null, actionIcon);
	     _internalName = "admin.policies.edit_selector";
	     // The name gets a trailing ellipsis, and Ctrl+O is bound as the accelerator shown on menu
	     // items.
	     putValue(Action.NAME, bundle.getString(ACTION_NAME) + "...");
	     putValue(Action.SHORT_DESCRIPTION, bundle.getString(ACTION_SHORT_DESCRIPTION));
	     putValue(Action.LONG_DESCRIPTION, bundle.getString(ACTION_LONG_DESCRIPTION));
	     KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_O,  ActionEvent.CTRL_MASK);
	     putValue(Action.ACCELERATOR_KEY,  keyStroke);
	     
	}
	
	/*
	 * @see com.zaldetra.sms.console.framework.action.AbstractConsoleAction#fireAction(java.awt.event.ActionEvent)
	 */
	protected void fireAction(ActionEvent event) {
      
	      // Any argument that is not a PolicyEditorSubComponent, null included, makes this a
	      // no-op.
	      if (actionArg != null  & actionArg instanceof PolicyEditorSubComponent) {
	         PolicyEditorSubComponent subComponent = (PolicyEditorSubComponent) actionArg;
	         subComponent.editSelector();
	         
	      }
	   }


	/*
	 * @see com.zaldetra.sms.console.framework.action.AbstractConsoleAction#checkEnableStandard()
	 */
	protected void checkEnableStandard() {
		if(actionArg != null && actionArg instanceof PolicyEditorSubComponent){	
			PolicyEditorSubComponent subComponent = (PolicyEditorSubComponent)actionArg;
	  	    setEnabled(subComponent.enableUpdateSelector());
		}
		else{
	  	    // With no suitable argument the action stays disabled, so its menu and toolbar entries
	  	    // are greyed out.
	  	    setEnabled(false);
		}

	}


        
}
