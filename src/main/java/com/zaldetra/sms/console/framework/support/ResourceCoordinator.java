package com.zaldetra.sms.console.framework.support;

import com.zaldetra.sms.console.framework.IConsoleComponent;
import com.zaldetra.sms.console.framework.IResourceSite;

import javax.swing.ImageIcon;

/**
 * This class is used to hide the access to the console resource site.
 * Every component does not have to know, how to access the site interface.

 * Furthermore this class can be easily modified or extended without affecting
 * to much other components.
 *
 */
public class ResourceCoordinator {

  private IConsoleComponent _component;
  /**
   * The component is fixed at construction, so every resource is looked up or stored for that
   * component.
   */
  private IResourceSite _resourceSite;


  /**
   * Create a new ResourceCoordinator
   *
   * @param component the component that should be coordinated.
   * @param resourceSite the IResourceSite that should be coordinated
   */
  public ResourceCoordinator(IConsoleComponent component,
                             IResourceSite resourceSite) {
    _component = component;
    _resourceSite = resourceSite;
  }


  /**
   * Get a imageresource.
   *
   * @param resource the name of the imageresource to get
   * @return An ImageIcon holding the image specified in resource
   */
  public ImageIcon getImageResource(String resource) {
    return _resourceSite.getImageResource(_component, resource);
  }

  /**
   * Get a file resource
   *
   * @param resource the name of the file resource.
   * @return the content of the file.
   */
  public byte[] getFileResource(String resource) {
    // Returns the whole file content as bytes; a missing resource yields whatever the site
    // returns.
    return _resourceSite.getFileResource(_component, resource);
  }

  /**
   * Store a file resource
   *
   * @param filename the name of the file resource.
   * @param buffer the data to be stored with this file
   * @return true if the file could be stored successfully
   */
  public boolean setFileResource(String filename, byte[] buffer) {
    // Failure is reported through the boolean result, not by an exception from this class.
    return _resourceSite.setFileResource(_component, filename, buffer);
  }
}
