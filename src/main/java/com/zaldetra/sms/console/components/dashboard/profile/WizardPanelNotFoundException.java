/*
 * An unchecked exception that carries no message or fields of its own.
 */
package com.zaldetra.sms.console.components.dashboard.profile;

public class WizardPanelNotFoundException extends RuntimeException {
}
