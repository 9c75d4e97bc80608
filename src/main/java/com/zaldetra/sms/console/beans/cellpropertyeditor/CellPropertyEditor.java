package com.zaldetra.sms.console.beans.cellpropertyeditor;

import com.zaldetra.sms.console.components.mccomponent.RemotePropertyEditor;
import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Console bean that asks the component bus for a property editor for one cell and shows the
 * returned panel in a modal dialog titled with the cell name.
 */
public class CellPropertyEditor implements IConsoleBean, ICBDataConsumer
{
    private static final String COMPONENT_NAME = "Cell Property Editor";
    private static final String COMPONENT_ID = "CellPropertyEditor";
    private String _cellname;

    private I18NCoordinator _i18NCoord;

    private ComponentBusCoordinator _busCoord;

    private static String DIALOG_RESOURCE = "dialog";
    private static String DIALOG_TITLE_KEY = "dialog_title";
    private static String OK_BUTTON_TEXT_KEY = "OK_button";
    private static String CANCEL_BUTTON_TEXT_KEY = "Cancel_button";

    public CellPropertyEditor(IPluggableComponentContainer container, CellIdentifier cellId)
    {
        _cellname = cellId.getIdentifier();

        // Register for remote service
        _busCoord = new ComponentBusCoordinator(container.getComponentBus());
        // Created before the request is fired, since dataAvailable reads the dialog strings
        // through it.
        _i18NCoord = new I18NCoordinator(this, container.getI18NSite());
        // The consumer is registered before the request so that the reply is not missed.
        _busCoord.addConsumer(this, "GetPropertyEditor");

        // Invoke remote service
        _busCoord.fireDataRequest(this, "GetPropertyEditor", cellId);
    }

    /* (non-Javadoc)
     * @see com.zaldetra.sms.console.framework.IConsoleBean#getID()
     */
    public String getID()
    {
        String id = COMPONENT_ID;
        return id;
    }

    /* (non-Javadoc)
     * @see com.zaldetra.sms.console.framework.IConsoleBean#getName()
     */
    public String getName()
    {
        return COMPONENT_NAME;
    }

    /* (non-Javadoc)
     * @see com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer#dataAvailable(com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent)
     */
    public void dataAvailable(IComponentBusEvent cbe)
    {
        //Get the component from the data returned from the remote call
        final RemotePropertyEditor prop_edit_panel = (RemotePropertyEditor)cbe.getData();
        // The title, OK and Cancel keys must all be in this bundle, or getString throws
        // MissingResourceException.
        ResourceBundle bundle =_i18NCoord.getResource(DIALOG_RESOURCE);

        // Create the editor dialog
        JFrame framework = Framework.getInstance().getApplicationFrame();
        final JDialog dialog = new JDialog(framework, bundle.getString(DIALOG_TITLE_KEY) + " " + _cellname);
        dialog.setModal(true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter()
        {
            // Closing from the title bar discards edits like Cancel does. dispose() from the
            // buttons does not raise windowClosing, so a save from OK is not followed by a reset.
            public void windowClosing(WindowEvent e)
            {
                // Upon close, reset the property editor to reflect the actual
                // data values in the cell
                prop_edit_panel.reset();
            }
        });
        //Lay the dialog out
        Container content_pane = dialog.getContentPane();
        content_pane.setLayout(new BorderLayout());
        JPanel button_panel = new JPanel();
        JButton ok_button = new JButton(bundle.getString(OK_BUTTON_TEXT_KEY));
        JButton cancel_button = new JButton(bundle.getString(CANCEL_BUTTON_TEXT_KEY));

        // Bind actions to the individual buttons
        ok_button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Tell the editor to save changes in the same manner as if
                // an edit had just occurred.
                prop_edit_panel.save();
                // Destroy the dialog
                dialog.dispose();
            }
        });
        cancel_button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Restore editor fields to match the existing data in the cell
                prop_edit_panel.reset();
                // Destroy the dialog
                dialog.dispose();
            }
        });

        // Lay out the dialog components.
        button_panel.add(ok_button);
        button_panel.add(cancel_button);
        content_pane.add(button_panel, BorderLayout.SOUTH);
        content_pane.add(prop_edit_panel, BorderLayout.CENTER);
        // Compute preferred size of dialog
        dialog.pack();
        // Center the dialog within the application
        Rectangle framework_bounds = framework.getBounds();
        // Centers the dialog over the application frame. For example, a frame at x=100 that is 800
        // wide and a dialog 300 wide give x = 100 + (400 - 150) = 350. A dialog larger than the
        // frame gets a negative offset.
        dialog.setLocation(framework.getLocation().x +
                           (framework_bounds.width / 2 - dialog.getWidth() / 2),
                framework_bounds.y +
                (framework_bounds.height / 2 - dialog.getHeight() / 2));
        //Show the dialog
        dialog.setVisible(true);
        //Remove the component bus consumer
        _busCoord.removeConsumer(this, "GetPropertyEditor");
    }
}
