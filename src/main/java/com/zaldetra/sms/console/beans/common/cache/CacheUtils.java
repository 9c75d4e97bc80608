/*
 * Scales Swing icons to a given size, or to 16 by 16 through a shortcut; every scaling holds one
 * shared static lock, so concurrent calls run one at a time.
 */
package com.zaldetra.sms.console.beans.common.cache;

import java.awt.Container;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.ImageIcon;

public class CacheUtils
{
	private static Toolkit _toolkit = (new Container()).getToolkit();
	
	private static Object _syncLock = new Object();
	
	public static ImageIcon resizeIconTo16x16(ImageIcon icon)
	{
		return resizeIcon(icon, 16, 16);
	}
	
	public static ImageIcon resizeIcon(ImageIcon icon, int neww, int newh)
	{
		synchronized(_syncLock)
		{
		
			Image startImg = icon.getImage();
			Image finalImg = startImg.getScaledInstance(neww, newh, Image.SCALE_AREA_AVERAGING); 
	
			return new ImageIcon(finalImg);
		}
	}
}
