package com.zaldetra.sms.console.framework;

import java.io.InputStream;

import javax.swing.ImageIcon;

public interface IResourceSite extends IFrameworkService {

	public static final String DEBUG_MODULE="ResourceSite";
	public static final String DEBUG_MODULE_DESCRIPTION="Manages loading and saving of application resources.";

    public void init();
	/**
	 * Loads an image .
	 * It checks for icons in the following order:
	 * deployment location on local machine and deployment location
	 * on server.
	 * @param component Name of the component using this icon.
	 * @param resourceName Icon name.
	 * @return The loaded icon.
	 */
	public ImageIcon getImageResource(IConsoleComponent component, String resourceName);

    /**
     * Returns file resource content.
     */

    public InputStream getStreamResource(String resourceName);

    /**
     * Returns file resource content as byte array.
     */

    public byte[] getFileResource(IConsoleComponent component, String resourceName);

    /**
     * Save file resource on local machine. This file will overwrite local
     * files. If file cannot be saved false will be returned.
     */

    public boolean setFileResource(IConsoleComponent component, String resourceName, byte[] content);

}
