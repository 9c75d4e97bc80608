package com.zaldetra.sms.console.framework.support;

import com.zaldetra.sms.console.framework.IConsoleComponent;
import com.zaldetra.sms.console.framework.II18NSite;

import java.util.ResourceBundle;

/**
 * This class is used to hide the access to the console I18N site interface.
 * Every component does not have to know, how to access the site interface.
 * However it is possible that coord methods differ in their parameters to the
 * methods at the site.
 *
 * Furthermore this class can be easily modified or extended without affecting
 * to much other components.
 *
 */
public class I18NCoordinator {


  private IConsoleComponent _component;
  /**
   * The component is bound once here, so getResource looks up bundles for that component only.
   */
  private II18NSite _i18nSite;

  /**
   * Create a new I18NCoordinator.
   *
   * @param component The ConsoleComponent that is connected to this site
   * @param i18nSite The I18NSite that should be coordinated
   */
  public I18NCoordinator(IConsoleComponent component,
                         II18NSite i18nSite) {
    _component = component;
    _i18nSite = i18nSite;
  }

  /**
   * @see II18NSite#getResource
   */
  public ResourceBundle getResource (String resourceName) {
    // Nothing is cached; each call asks the site again, and a missing bundle yields whatever the
    // site returns.
    ResourceBundle bundle = _i18nSite.getResource(_component, resourceName);
    return bundle;
  }
}
