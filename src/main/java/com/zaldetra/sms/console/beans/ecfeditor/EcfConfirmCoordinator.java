package com.zaldetra.sms.console.beans.ecfeditor;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/** 
 * This class is responsible for intializing and retrieving
 * labels for the confirmation dialog in the eventclass format editor
 */


public class EcfConfirmCoordinator
implements IECFEditorParams
{
	private static String description = null;
	private static String title       = null;
	private static ResourceBundle bundle = null;

	// Initialize the coordinator then null out bundle to free resource bundle
	static {
		// The labels are read once, when the class loads. A missing key makes getString throw, and
		// the class then fails to initialize.
		bundle = EcfSingletonFactory.getI18NCoord().getResource("confirmdialog");
		title = bundle.getString("save.confirm.dialog.name");
		description = bundle.getString("save.description.label");
		bundle = null;
	}
	
	/**
	 * Returns the option the user picked: YES, NO or CANCEL, or CLOSED_OPTION if the dialog is
	 * dismissed.
	 */
	public static int getConfirmDialog(EcfEditor editor){
		return JOptionPane.showConfirmDialog(editor, description, title, JOptionPane.YES_NO_CANCEL_OPTION);
	}
	
	public static void getWarningDialog(EcfEditor editor, String warnDescription, String warnTitle){
		JOptionPane.showMessageDialog(editor, warnDescription, warnTitle, JOptionPane.WARNING_MESSAGE);
	}
	
}
