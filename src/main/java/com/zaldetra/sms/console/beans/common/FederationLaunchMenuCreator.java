package com.zaldetra.sms.console.beans.common;

import com.zaldetra.sas.domain.GenericDataObject;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 *
 * This class creates a list of launch interfaces as menu items for a given component and its ID (self-mapped component and dataset)
 *
 * 
 */
public class FederationLaunchMenuCreator {
    private static final String BUNDLE_NAME = "centraladmin_control_panel";
    private static final String LAUNCH_KEY = "launch";
    
    /**
     * Shared by all instances; each new creator reloads it from its own component's I18N
     * coordinator.
     */
    private static ResourceBundle _bundle = null;
	private CommonSingletonFactory _comFac = null;
	
	/**
	 * Construct a menu creator to create the menu
	 * @param _comp
	 * @param _cont
	 */
    public FederationLaunchMenuCreator(IPluggableComponent _comp, IPluggableComponentContainer _cont) {
        _comFac = new CommonSingletonFactory();
		_comFac.init(_cont, _comp);
		I18NCoordinator i18n = _comFac.getI18NInstance();
		_bundle = i18n.getResource(BUNDLE_NAME);
	}

    /**
     * Builds a menu titled by the "launch" resource, with one item per launch point that has an action, in
     * case-insensitive Name order. Returns null only when launchPoints is null; an empty list
     * gives an empty menu.
     */
    public JMenu createLaunchMenu(String componentClassName, String componentInstanceId, String datasetId, ArrayList<GenericDataObject> launchPoints, 
    								IPluggableComponent comp, IPluggableComponentContainer cont) {

    	if (launchPoints == null) {
    		return null;
    	}
        JMenu launchMenu = new JMenu(_bundle.getString(LAUNCH_KEY));
        // sort the list
        sortList(launchPoints);
        for (GenericDataObject launchPoint : launchPoints) {
        	String entryPoint = launchPoint.getAttributeStringValue("Name");
            FederationLaunchAction theAction;
			theAction = FederationLaunchMethodFactory.getFederationLaunchAction(entryPoint, launchPoint, componentClassName, componentInstanceId, datasetId, 
				                                                                comp, cont);
            if (theAction == null) {
                continue;
            }
            JMenuItem productMenu = new JMenuItem(theAction);
            launchMenu.add(productMenu);
        }
        return launchMenu;
    }

	/**
	 * Every launch point must carry a "Name" attribute, since the comparator calls
	 * compareToIgnoreCase on it.
	 */
	private void sortList(ArrayList<GenericDataObject> launchPointList) {
		Comparator< GenericDataObject > lpComparator = new Comparator< GenericDataObject > (){
			
			public int compare(GenericDataObject lp1, GenericDataObject lp2) {
				String name1 = lp1.getAttributeStringValue("Name");
				String name2 = lp2.getAttributeStringValue("Name");
				return name1.compareToIgnoreCase(name2);
			}
		};

        Collections.sort( launchPointList, lpComparator );
    }
}
