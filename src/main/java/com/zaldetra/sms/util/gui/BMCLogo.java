/*
 * Holds a Base64-encoded image as a string, decodes it once into a byte array when the class
 * loads, and builds a fresh AWT image from those bytes each time the getter is called; the frame
 * class uses that getter for its window icon.
 */
package com.zaldetra.sms.util.gui;

import com.zaldetra.sms.util.Base64;

import java.awt.Image;
import java.awt.Toolkit;

/**
 * This class represents the BMC logo in the form of its image.
 *
 */

public class BMCLogo {
	
	private static String BMCLOGO_16X16_BASE64 =
		"iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAYAAABzenr0AAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAfhJREFUeNq8V4FtwjAQTKIMkG4Q1AXoBrABVReACRomgEwQOgEsUMEGsEFYoCIblBF6L32k1Pp3HMdg6RUFY/v+/nx24khp94/XGR5HREaviC/ELvv+uUcBW2LpaxeP+LlB1AC2DAkgtmR/toy7INZg4/pIBv5hMt5nzEaFyJ4B4B1RCkAKxG1MWVwBRKB7i8cb4mR2IfYAcUZMHwaAQTQIYmOOaEKUJfGhDSAuiElPWYoxAKTshpaFmKh5Rw3bhrwVazy6NS15QZtx7RG50L3C2MNQAAs2I5MZmuxiGVewaZk6eJFcNLHUmWg1UVN2pPYjIlfG7VikZpsOFiEmW1HGgtAWrPitqXj6TXHR66ASGJO2Z0GhCHbNIMNpQAFCNFbarvA5M2IfH2Dr3SjZtmfHWst6tBEJmhja712CnOv83BKwCNv9rYkwYn2EFSEbkjZx2b2mdYB+GkZE/RPJiOKexYnupUItZdVYdktt/DyXHDTtyXwp0c0u2WfFTkaUWggwJ3E5jCrFclfabTq2qP3msjj/d6OU6sqMqYeXxkAu1FxafCsIrhVdyQeTtaWeTmg7+w+ctZMZpR5GVPFpKO2M0kb3KAA9dDv5/hgAR2FhajvO2vt70RVA9qhPM9ud8FdYuOGMD1GglvR8jt2724qu4CEXp/YnwABLK+pq4gTJaQAAAABJRU5ErkJggg==";	
	
	/**
	 * Decoding happens once, during class initialization, and every later call reuses this array.
	 */
	private static byte[] BMCLOGO_16X16 = Base64.decode(BMCLOGO_16X16_BASE64);

	public static Image get16X16Logo() {
		// Each call returns a new Image built from the shared decoded bytes.
		return Toolkit.getDefaultToolkit().createImage(BMCLOGO_16X16);
	}
}
