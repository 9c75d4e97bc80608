/*
 * Keeps the sub-component's selected pane in step with the tab chosen in a policy list tabbed
 * pane. The constructor hooks a change listener onto the wrapped JTabbedPane that forwards each
 * newly selected tab to the sub-component, and destruct unhooks it and drops the references.
 */
package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.console.components.administration.AdminSubComponent;
import com.zaldetra.sms.console.components.administration.Administration;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PolicyTabbedPaneMediator
{
    private Administration _view;

    private AdminSubComponent _subComponent;

    private PolicyListTabbedPane _policyListTabbedPane;

    private ChangeListener _changeListener;

    public PolicyTabbedPaneMediator(AdminSubComponent subComponent, PolicyListTabbedPane policyListTabbedPane)
    {
        _subComponent = subComponent;
        _view = subComponent.getAdminView();

        _policyListTabbedPane = policyListTabbedPane;
        _changeListener = new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                JTabbedPane pane = (JTabbedPane) e.getSource();
                // Every tab must be a PolicyListPane or this cast throws; with no tab selected,
                // null is forwarded.
                PolicyListPane policyListPane = (PolicyListPane) (pane.getSelectedComponent());
                _subComponent.setSelectedPane(policyListPane);
            }
        };
        // The listener stays attached until destruct removes it.
        _policyListTabbedPane.getJTabbedPane().addChangeListener(_changeListener);
    }

    public void destruct()
    {
        _view = null;
        // The null check lets a second destruct call pass harmlessly.
        if (_policyListTabbedPane != null)
        {
            _policyListTabbedPane.getJTabbedPane().removeChangeListener(_changeListener);
        }
        _policyListTabbedPane = null;
    }

}
