package com.zaldetra.sms.console.components.services.nav;

import com.zaldetra.sms.console.components.services.SMO;
import com.zaldetra.sms.console.components.services.SMOComponent;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The interface to the SMO Navitation
 */
public class SMONavigator extends JPanel
{
    // The following members are the functionality heart of the service navigator
    private NavModel _navModel = new NavModel();
    /**
     * Must stay below _navModel; field initializers run in textual order, so the tree would
     * otherwise receive a null model.
     */
    private NavTree _navView = new NavTree(_navModel);



/**
 * Instanciate a new navigator
 */
public SMONavigator()
{
    // Layout the panel.
    setLayout(new BorderLayout());
    add("Center", _navView );
    
}

/**
 * Add a link for the given SMO to the navigation tree.
 */
public void addServiceLink(SMO smo)
{
    // The SMO must also be an SMOComponent, or this cast throws.
    _navView.addServiceLink((SMOComponent)smo );
}



}
