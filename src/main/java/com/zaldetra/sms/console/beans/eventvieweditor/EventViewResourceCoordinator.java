package com.zaldetra.sms.console.beans.eventvieweditor;

import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IResourceSite;

import javax.swing.ImageIcon;

/**
 * Resource coordinator. This class is a proxy of framework's resource management
 * functionality.
 */
public class EventViewResourceCoordinator
{
    private IConsoleBean _bean  = null;
    private IResourceSite _resourceSite = null;

    /**
     * Constructor.
     */
    EventViewResourceCoordinator(IConsoleBean bean, IResourceSite resourceSite)
    {
        _bean = bean;
        _resourceSite = resourceSite;
    }

    /**
     * Retrieve icon (image) resource.
     *
     * @param resource      Resource name.
     * @return Resource icon.
     */
    public ImageIcon getImageResource(String resource)
    {
        // Each call forwards the stored bean together with the name; nothing is kept here.
        return _resourceSite.getImageResource(_bean, resource);
    }

    /**
     * Retrieve file resource.
     * 
     * @param resource      Resource name.
     * @return Byte array containing the file data.
     */
    public byte[] getFileResource(String resource)
    {
        return _resourceSite.getFileResource(_bean, resource);
    }

    /**
     * Set file resource.
     *
     * @param resource      Resource name.
     * @param data          File resource.
     */
    public void setFileResource(String resource, byte[] data)
    {
        // The data goes straight to the site; this class holds no copy.
        _resourceSite.setFileResource(_bean, resource, data);
    }
}
