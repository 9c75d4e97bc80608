package com.zaldetra.sms.console.framework.support;

import com.zaldetra.sms.console.framework.IConsoleComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;

/**
 * This class is used to create the coordinator classes for the console components.
 *
 */
public class CoordinatorFactory {
  /**
   * Each coordinator field starts null, is built from the matching container site on first
   * request, and is then reused. One factory hands out one instance per kind.
   */
  private IPluggableComponentContainer _container;
  private IConsoleComponent            _component;
  private AclCoordinator               _aclCoord = null;
  private ComponentBusCoordinator      _busCoord = null;
  private ConfigurationCoordinator     _configCoord = null;
  private DebugCoordinator             _debugCoord = null;
  private I18NCoordinator              _i18nCoord = null;
  private MenuCoordinator              _menuCoord = null;
  private MessageCoordinator           _messageCoord = null;
  private PolicyCoordinator            _policyCoord = null;
  private ResourceCoordinator          _resourceCoord = null;
  private StatusbarCoordinator         _statusbarCoord = null;
  private ToolbarCoordinator           _toolbarCoord = null;

  /**
   * Create a new CoordinatorFactory.
   *
   * @param container the container that should create the coordinator
   * @param component the component that should be supported
   */
  public CoordinatorFactory(IPluggableComponentContainer container,
                            IConsoleComponent component) {
    _container = container;
    _component = component;
    // Built eagerly, so the container must be non-null and must supply a debug site at
    // construction time.
    getDebugCoord();
  }


  /**
   * Delete the factory.
   *
   */
  public void destruct() {
    // After this, any getter that still has to build a coordinator dereferences the null container
    // or component and throws NullPointerException.
    _container = null;
    _component = null;
    _aclCoord = null;
    _busCoord = null;
    _configCoord = null;
    _debugCoord = null;
    _i18nCoord = null;
    _menuCoord = null;
    _messageCoord = null;
    _policyCoord = null;
    _resourceCoord = null;
    _statusbarCoord = null;
    _toolbarCoord = null;
  }


  /**
   * Get the message coordinator.
   *
   * @return the message coordinator
   * @see MessageCoordinator
   */
  public MessageCoordinator getMessageCoord() {
    // Lazy creation: the site is fetched only on the first call, so a later change of site in the
    // container is not picked up.
    if (_messageCoord!=null) {
      return _messageCoord;
    }
    _messageCoord = new MessageCoordinator(_container.getMessageSite());
    return _messageCoord;
  }

  /**
   * Get the menu coordinator.
   *
   * @return the menu coordinator
   * @see MenuCoordinator
   */
  public MenuCoordinator getMenuCoord() {
    if (_menuCoord!=null) {
      return _menuCoord;
    }
    // The menu coordinator is keyed by the component name, while the toolbar coordinator below
    // uses the component ID.
    _menuCoord = new MenuCoordinator(_component.getName(), _container.getMenuSite());
    return _menuCoord;
  }

  /**
   * Get the toolbar coordinator.
   *
   * @return the toolbar coordinator
   * @see ToolbarCoordinator
   */
  public ToolbarCoordinator getToolbarCoord() {
    if (_toolbarCoord!=null) {
      return _toolbarCoord;
    }
    _toolbarCoord = new ToolbarCoordinator(_component.getID(),
                                           _container.getToolbarSite());
    return _toolbarCoord;
  }

  /**
   * Get the i18n coordinator.
   *
   * @return the i18n coordinator
   * @see I18NCoordinator
   */
  public I18NCoordinator getI18NCoord() {
    if (_i18nCoord!=null) {
      return _i18nCoord;
    }
    // The I18N and resource coordinators also keep the component, so their calls need no component
    // argument.
    _i18nCoord = new I18NCoordinator(_component, _container.getI18NSite());
    return _i18nCoord;
  }

  /**
   * Get the debug coordinator.
   *
   * @return the debug coordinator
   * @see DebugCoordinator
   */
  public DebugCoordinator getDebugCoord() {
    if (_debugCoord!=null) {
      return _debugCoord;
    }
    _debugCoord = new DebugCoordinator(_container.getDebugSite());
    return _debugCoord;
  }

  /**
   * Get the ComponentBus coordinator.
   *
   * @return the bus coordinator
   * @see ComponentBusCoordinator
   */
  public ComponentBusCoordinator getBusCoord() {
    if (_busCoord!=null) {
      return _busCoord;
    }
    // Wraps whatever bus the container returns on the first call, and every later caller of this
    // factory shares that instance.
    _busCoord = new ComponentBusCoordinator(_container.getComponentBus());
    return _busCoord;
  }


  /**
   * Get the configuration coordinator.
   *
   * @return the configuration coordinator
   * @see ConfigurationCoordinator
   */
  public ConfigurationCoordinator getConfigCoord() {
    if (_configCoord!=null) {
      return _configCoord;
    }
    _configCoord = new ConfigurationCoordinator(_container.getConfigurationSite());
    return _configCoord;
  }


  /**
   * Get the StatusbarCoordinator
   *
   * @return the statusbar coordinator
   * @see StatusbarCoordinator
   */
  public StatusbarCoordinator getStatusbarCoord() {
    if (_statusbarCoord!=null) {
      return _statusbarCoord;
    }
    _statusbarCoord = new StatusbarCoordinator(_container.getStatusbarSite());
    return _statusbarCoord;
  }


  /**
   * Get the ResourceCoordinator
   *
   * @return the resource coordinator
   * @see ResourceCoordinator
   */
  public ResourceCoordinator getResourceCoord() {
    if (_resourceCoord!=null) {
      return _resourceCoord;
    }
    _resourceCoord = new ResourceCoordinator(_component,
                                             _container.getResourceSite());
    return _resourceCoord;
  }

  /**
   * Get the AclCoordinator
   *
   * @return the Acl coordinator
   * @see AclCoordinator
   */
  public AclCoordinator getAclCoord() {
    if (_aclCoord!=null) {
      return _aclCoord;
    }
    _aclCoord = new AclCoordinator(_container.getAclSite());
    return _aclCoord;
  }

  /**
   * Get the PolicyCoordinator
   *
   * @return the policy coordinator
   * @see PolicyCoordinator
   */
  public PolicyCoordinator getPolicyCoord() {
    if (_policyCoord!=null) {
      return _policyCoord;
    }
    _policyCoord = new PolicyCoordinator(_container.getPolicySite());
    return _policyCoord;
  }
}
