/*
 * Callbacks for moving focus between tree and list, toggling details and rechecking actions.
 */
package com.zaldetra.sms.console.components.administration.policyeditor;

public interface ISubComponentAccess {
	void transferFocusToTree();
	void transferFocusToList();
	void showDetails(boolean show);
	void checkEnableActions();
}
