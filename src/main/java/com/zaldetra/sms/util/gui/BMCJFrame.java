package com.zaldetra.sms.util.gui;

import java.awt.GraphicsConfiguration;
import java.awt.Image;

import javax.swing.JFrame;

/**
 * This class is simply a subclass of the JFrame class. Why, besides instantiating
 * the superclass, it sets the image of the window. It is displayed on the top-left
 * corner of the dialog box and also on the Windows taskbar.
 * 
 * 
 */

public class BMCJFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	public BMCJFrame() {
		setupImage();
	}

	public BMCJFrame( GraphicsConfiguration gc ) {
		super( gc );
		setupImage();
	}

	public BMCJFrame( String title ) {
		super( title );
		setupImage();
	}

	public BMCJFrame( String title, GraphicsConfiguration gc ) {
		super( title, gc );
		setupImage();
	}

	/**
	 * Sets the window images on the dialog box and the Windows taskbar.
	 */
	private void setupImage() {
		// Every constructor calls this. A new constructor must do the same, or the frame shows the
		// default window icon.
		Image image = BMCLogo.get16X16Logo();
		setIconImage( image );
	}
}
