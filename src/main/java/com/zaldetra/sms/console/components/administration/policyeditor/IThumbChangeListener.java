/*
 * Declares three callbacks, each taking a ThumbEvent, named for before, during and after a thumb
 * scroll.
 */
package com.zaldetra.sms.console.components.administration.policyeditor;

import java.util.EventListener;

public interface IThumbChangeListener extends EventListener {

	public void thumbWillScroll(ThumbEvent thumbEvent);

	public void thumbScrolling(ThumbEvent thumbEvent);

	public void thumbScrolled(ThumbEvent thumbEvent);
}
