/*
 * Connects the data list tab pane to its sub-component. A change listener on the inner JTabbedPane
 * passes the newly selected tab, or null when no tab is selected, to setSelectedPane, which keeps
 * the tree selection and the details panel in step.
 */
package com.zaldetra.sms.console.components.administration.dataeditor;

import com.zaldetra.sms.console.beans.datalist.DataListPane;
import com.zaldetra.sms.console.beans.datalist.DataListTabbedPane;
import com.zaldetra.sms.console.components.administration.AdminSubComponent;
import com.zaldetra.sms.console.components.administration.Administration;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TabbedPaneMediator 
{
    private Administration _view;
    private AdminSubComponent _subComponent;
    private DataListTabbedPane _dataListTabbedPane;


    public TabbedPaneMediator(DataEditorSubComponent panelSet, DataListTabbedPane dataListTabbedPane) 
    {
        this._subComponent = panelSet;
        this._view = panelSet.getAdminView();
        this._dataListTabbedPane = dataListTabbedPane;

        this._dataListTabbedPane.getJTabbedPane().addChangeListener(new ChangeListener() 
        {
            public void stateChanged(ChangeEvent e) 
            {
                // The cast requires every tab component to be a DataListPane.
                DataListPane dataListPane = (DataListPane)((JTabbedPane)e.getSource()).getSelectedComponent();
                _subComponent.setSelectedPane(dataListPane);
            }
        });
    }


    /**
     * Clears references only; the change listener stays registered on the tab pane and still
     * refers to the sub-component.
     */
    public void destruct() 
    {
        this._view = null;
        this._dataListTabbedPane = null;
    }

}
