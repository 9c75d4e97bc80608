/*
 * Callback an editor uses to report how it closed, as one of three exit codes, with its frame,
 * text buffer and identifying names.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.provider;

import javax.swing.JFrame;

public interface IEditorResponse {
	public static final int EXIT_WITHOUT_SAVE = 0;
	public static final int EXIT_WITH_REMOTE_SAVE = 1;
	public static final int EXIT_WITH_LOCAL_SAVE = 2;
		
	void editorResponse(int resp,JFrame comp, String buffer, String cellName, String cmpInstance, String classType, String fileName);
}
