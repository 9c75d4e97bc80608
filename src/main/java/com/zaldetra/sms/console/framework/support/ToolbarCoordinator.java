package com.zaldetra.sms.console.framework.support;

import com.zaldetra.sms.console.framework.IToolbarSite;
import com.zaldetra.sms.console.framework.action.ConsoleAction;
import com.zaldetra.sms.console.framework.action.ConsoleToggleAction;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JToolBar;

/**
 * Class to manage the toolbar of a desktop
 */
public class ToolbarCoordinator {
	/**
	 * When _factory is non-null, each per-component operation is repeated for every component name
	 * the factory yields. Otherwise it is applied once to _component.
	 */
	private String _component;
	private IToolbarSite _toolbarSite;
	/**
	 * A null value selects single-component mode, and every fan-out method tests it first.
	 */
	private MultiComponentFactory _factory = null;
	

	public ToolbarCoordinator(String component, IToolbarSite toolbarSite) {
		_component = component;
		_toolbarSite = toolbarSite;
	}
	
	/**
	 * _component stays null here, because in this mode every per-component call takes its name
	 * from the factory.
	 */
	public ToolbarCoordinator(MultiComponentFactory factory, IToolbarSite toolbarSite) {
		_factory = factory;
		_toolbarSite = toolbarSite;
	}

	/**
	 * Add a normal toolbar button.
	 * 
	 * @param consoleAction The console action that defines the button.
	 */
	public void addButton(ConsoleAction consoleAction) {
		// The factory's iterator must yield Strings, or the cast throws ClassCastException. An
		// empty iterator means the site is never called.
		if (_factory != null) {
			Iterator it = _factory.getComponents();
			while (it.hasNext()) {
				_toolbarSite.addButton((String) it.next(), consoleAction);
			}
		} else {
			_toolbarSite.addButton(_component, consoleAction);
		}
	}

	/**
	 * Add a dropdown list.
	 * 
	 * @param consoleAction The ConsoleAction that handles the dropdown
	 * @param dropDownList A list of strings to be shown in the dropdown
	 */
	public void addDropDown(ConsoleAction consoleAction, List dropDownList) {
		if (_factory != null) {
			Iterator it = _factory.getComponents();
			while (it.hasNext()) {
				_toolbarSite.addDropDown((String) it.next(), consoleAction, dropDownList);
			}
		} else {
			_toolbarSite.addDropDown(_component, consoleAction, dropDownList);
		}
	}
	
	/**
	 * Load or reload an existing dropdown or custom combobox.
	 * 
	 * @param consoleAction The ConsoleAction that handles the dropdown
	 * @param newList The new list of items to be shown on the dropdown
	 * @param selectFirst flag passed on to the toolbar site
	 */
	public void loadDropDown(ConsoleAction consoleAction, List newList, boolean selectFirst) {
		if (_factory != null) {
			Iterator it = _factory.getComponents();
			while (it.hasNext()) {
				// The same newList instance is handed to the dropdown of every component.
				_toolbarSite.loadDropDown((String) it.next(), consoleAction, newList, selectFirst);
			}
		} else {
			_toolbarSite.loadDropDown(_component, consoleAction, newList, selectFirst);
		}
	}
	
	/**
	 * Unloads an existing dropdown or custom combobox.
	 * 
	 * @param consoleAction The ConsoleAction that handles the dropdown
	 */
	public void unloadDropDown(ConsoleAction consoleAction) {
		if (_factory != null) {
			Iterator it = _factory.getComponents();
			while (it.hasNext()) {
				_toolbarSite.unloadDropDown((String) it.next(), consoleAction);
			}
		} else {
			_toolbarSite.unloadDropDown(_component, consoleAction);
		}
		
	}
	
	/**
	 * Add a toggle button.
	 * 
	 * @param consoleToggleAction The console action that defines the button.
	 */
	public void addToggleButton(ConsoleToggleAction consoleToggleAction) {
		if (_factory != null) {
			Iterator it = _factory.getComponents();
			while (it.hasNext()) {
				_toolbarSite.addToggleButton((String) it.next(), consoleToggleAction);
			}
		} else {
			_toolbarSite.addToggleButton(_component, consoleToggleAction);
		}
	}

	/**
	 * Adds a custom toolbar button
	 * 
	 * @param consoleAction The console action component used for the toolbar item
	 */
	public void addCustomButton(ConsoleAction consoleAction) {
		if (_factory != null) {
			Iterator it = _factory.getComponents();
			while (it.hasNext()) {
				_toolbarSite.addCustomButton((String) it.next(), consoleAction);
			}
		} else {
			_toolbarSite.addCustomButton(_component, consoleAction);
		}
	}

	/**
	 * Removes a custom toolbar button
	 * 
	 * @param consoleAction The console action component used for the toolbar item
	 */
	public void removeCustomButton(ConsoleAction consoleAction) {
		if (_factory != null) {
			Iterator it = _factory.getComponents();
			while (it.hasNext()) {
				_toolbarSite.removeCustomButton((String) it.next(), consoleAction);
			}
		} else {
			_toolbarSite.removeCustomButton(_component, consoleAction);
		}
	}

	/**
	 * Remove all toolbar buttons.
	 */
	public void removeAll() {
		if (_factory != null) {
			Iterator it = _factory.getComponents();
			while (it.hasNext()) {
				_toolbarSite.removeAll((String) it.next());
			}
		} else {
			_toolbarSite.removeAll(_component);
		}
	}

	/**
	 * Destructs the toolbar
	 */
	public void destructToolbar() {
		// Unlike removeAll, the factory mode also calls destructToolbar once after clearing each
		// component. The single-component mode only clears and never calls destructToolbar.
		if (_factory != null) {
			Iterator it = _factory.getComponents();
			while (it.hasNext()) {
				_toolbarSite.removeAll((String) it.next());
			}
			// only done once for the multi object
			_toolbarSite.destructToolbar();
		} else {
			_toolbarSite.removeAll(_component);
		}
	}

	/**
	 * Makes the toolbar item visible
	 */
	public void enableToolbarVisibility() {
		// These two visibility methods are the only ones that tolerate a null site. They act on
		// the site as a whole, not per component.
		if (_toolbarSite != null) {
			_toolbarSite.enableToolbarVisibility();
		}			
	}

	/**
	 * Makes the toolbar item invisible
	 */
	public void disableToolbarVisibility() {
		if (_toolbarSite != null) {
			_toolbarSite.disableToolbarVisibility();
		}			
	}	

	/**
	 * Remove a (toggle) button from the toolbar
	 * 
	 * @param actionName The name used as ID for this button
	 */
	public void removeButton(String actionName) {
		if (_factory != null) {
			Iterator it = _factory.getComponents();
			while (it.hasNext()) {
				_toolbarSite.removeButton((String) it.next(), actionName);
			}
		} else {
			_toolbarSite.removeButton(_component, actionName);
		}
	}

	/**
	 * Add a separator to the toolbar
	 */
	public void addSeparator() {
		if (_factory != null) {
			Iterator it = _factory.getComponents();
			while (it.hasNext()) {
				_toolbarSite.addSeparator((String) it.next());
			}
		} else {
			_toolbarSite.addSeparator(_component);
		}
	}
	
	/**
	 * Create a new component toolbar.
	 * 
	 * @param newComponent the new component requesting management of the toolbar.
	 */	
	public void createComponentToolBar(String newComponent) {
		// This is not fanned out: the given name is used even when a factory is set.
		_toolbarSite.createComponentToolBar(newComponent);
	}
	
	/**
	 * Create a new component toolbar.
	 * 
	 * @param toolbar the new toolbar to be set into the framework.
	 * @param newComponent the new component requesting management of the toolbar.
	 */	
	public void createComponentToolBar(JToolBar toolbar, String newComponent) {
		_toolbarSite.createComponentToolBar(toolbar, newComponent);
	}
		
	/**
	 * Create a new component toolbar.
	 * 
	 * @param toolbar the new toolbar to be set into the framework.
	 * @param newComponent the new component requesting management of the toolbar.
	 * @param componentActions the actions for this toolbar
	 */
	public void createComponentToolBar(JToolBar toolbar, String newComponent, Map componentActions) {
		_toolbarSite.createComponentToolBar(toolbar, newComponent, componentActions);
	}

	/** 
	 * Appends the specified component to the component toolbar.
	 * 
	 * @param requestingComponent - Name of the component which is requesting for appending a 
	 * component to the toolbar
	 */
	public void appendComponentToolBar(String requestingComponent){
		_toolbarSite.appendComponentToolBar(requestingComponent);
	}
	
	/** 
	 * Appends the specified toolbar to the component toolbar.
	 * 
	 * @param requestingComponentToolbar - New component toolbar for a requesting component
	 * @param requestingComponent - Name of the component which is requesting for appending a 
	 * component to the toolbar
	 */	
	public void appendComponentToolBar(JToolBar requestingComponentToolbar, String requestingComponent) {
		_toolbarSite.appendComponentToolBar(requestingComponentToolbar, requestingComponent);
	}
	
	/**
	 * Remove the button of the passed action from the toolbar cache
	 * 
	 * @param consoleAction - Action whose button is to be removed
	 */
	public void removeButtonFromCache(ConsoleAction consoleAction) {
		// This call is made once for the whole site and takes no component name.
		_toolbarSite.removeButtonFromCache(consoleAction);
	}
	
	/**
	 * Sets the selected item in the drop down to the specified String.
	 * 
	 * @param drowDownAction the ConsoleAction for the toolbar drop down
	 * @param item String representing the item to be selected
	 */	
	public void setSelectedInDropDown(ConsoleAction drowDownAction, String item) {
		if (_factory != null) {
			Iterator it = _factory.getComponents();
			while (it.hasNext()) {
				// The site takes the action first and the component second here, unlike the other
				// site calls, which take the component first.
				_toolbarSite.setSelectedInDropDown(drowDownAction, (String) it.next(), item);
			}
		} else {
			_toolbarSite.setSelectedInDropDown(drowDownAction, _component, item);
		}
	}
	
	/**
	 * Returns the List that holds the items that make up the drop down menu.
	 * 
	 * @param consoleAction - the ConsoleAction the drop down was created with 
	 * on the toolbar.
	 * 
	 * @return List of the items that make up the drop down menu.
	 */
	public List getDropDown(ConsoleAction consoleAction) {
		// No component name is passed, so factory mode gets a single list back however many
		// components there are.
		return _toolbarSite.getDropDown(consoleAction);
	}
}
