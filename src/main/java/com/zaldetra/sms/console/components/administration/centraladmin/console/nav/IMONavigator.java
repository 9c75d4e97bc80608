/*
 * Swing panel that creates a NavModel, builds a NavTree view over it and fills its centre with
 * that tree. addServiceLink forwards each SMO straight to the tree, so the panel keeps no service
 * state of its own.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.nav;

import com.zaldetra.sms.console.components.services.SMO;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class IMONavigator extends JPanel
{
    private NavModel _navModel;
    private NavTree _navView;
        
    public IMONavigator()
    {
        _navModel = new NavModel();
        _navView = new NavTree (_navModel);
        
        // lay-out the navigator view
        setLayout(new BorderLayout());
        add("Center", _navView);
    }

	public void addServiceLink(SMO smo) 
	{
        _navView.addServiceLink(smo);
	}	
}
