package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.console.framework.IConsoleComponent;
import com.zaldetra.sms.console.framework.IResourceSite;

import java.io.InputStream;

import javax.swing.ImageIcon;

/**
 * AbstractResourceSite supports the detection and registration of
 * PluggableComponent resources such as images, html, and help files.
 */
public abstract class AbstractResourceSite implements IResourceSite
{

  /**
   * Constructs a ResourceSite.
   */
  protected AbstractResourceSite()
  {
  }


  public void init()
  {
  }

  
  /**
   * The resource is looked up by component ID, and the bytes are decoded as an image by ImageIcon.
   */
  public ImageIcon getImageResource(
    IConsoleComponent component,
    String resource)
  {
    return new ImageIcon(readByteArray(component.getID(), resource));
  }

  public byte[] getFileResource(IConsoleComponent component, String resource)
  {
    return readByteArray(component.getID(), resource);
  }

  /**
   * Returns exactly what writeByteArray reports. No retry or fallback is attempted.
   */
  public boolean setFileResource(
    IConsoleComponent component,
    String resource,
    byte[] data)
  {
    if (writeByteArray(component.getID(), resource, data) == false) {
      return false;
    }
    
    return true;
  }

  /**
   * getStreamResource gets a stream for the given resource
   */
  public abstract InputStream getStreamResource(String resource);
  
  /**
   * readByteArray reads the given resource and returns a byte array
   */
  protected abstract byte[] readByteArray(String componentId, String resource);
  

  /**
   * writeByteArray writes a byte array to a resource place
   */
  protected abstract boolean writeByteArray(String componentId, String resource, byte[] data);
}
