/*
 * Runs the page setup of the ISupport it was built with. Its label and descriptions come from that
 * support's actions bundle, and it is always enabled.
 */
package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Action;

public class PageSetupAction extends AbstractConsoleAction {

   public static final String PAGESETUP_INTERNAL_NAME                   = "admin.policies.pageSetup";
   public static final String PAGESETUP_NAME                            = "pageSetup.name";
   public static final String PAGESETUP_SHORT_DESCRIPTION               = "pageSetup.short.description";
   public static final String PAGESETUP_LONG_DESCRIPTION                = "pageSetup.long.description";

   ISupport _support;

   public PageSetupAction(ISupport support) {

		super(null, null);
		_support = support;
		_internalName = PAGESETUP_INTERNAL_NAME;

		ResourceBundle bundle = support.getActionsBundle();
		// The label gets a trailing ellipsis. A missing key makes getString throw
		// MissingResourceException, so construction fails.
		putValue(Action.NAME, bundle.getString(PAGESETUP_NAME) + "...");
		putValue(Action.SHORT_DESCRIPTION, bundle.getString(PAGESETUP_SHORT_DESCRIPTION));
		putValue(Action.LONG_DESCRIPTION, bundle.getString(PAGESETUP_LONG_DESCRIPTION));
	}

	protected void fireAction(ActionEvent event) {

		_support.pageSetup();
	}

	/**
	 * Enablement ignores actionArg and all other state.
	 */
	protected void checkEnableStandard() {
      setEnabled(true);
   }
}
