/*
 * Keeps the view's selected pane in step with the class definition tabs by registering a change
 * listener on the tab pane, which hands each newly selected tab to the view.
 */
package com.zaldetra.sms.console.components.modelbrowser;

import com.zaldetra.sms.console.beans.classdefinition.ClassDefinitionPane;
import com.zaldetra.sms.console.beans.classdefinition.ClassDefinitionTabbedPane;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TabbedPaneMediator {
    private View _view;
    private ClassDefinitionTabbedPane _classDefinitionTabbedPane;

    public TabbedPaneMediator(View view, ClassDefinitionTabbedPane classDefinitionTabbedPane) {
        _view = view;
        _classDefinitionTabbedPane = classDefinitionTabbedPane;
        _classDefinitionTabbedPane.getJTabbedPane().addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                final JTabbedPane pane = (JTabbedPane) e.getSource();

                // The cast assumes every tab is a ClassDefinitionPane; with no tab selected,
                // getSelectedComponent returns null, and the view receives that null.
                final ClassDefinitionPane classDefinitionPane = (ClassDefinitionPane) pane.getSelectedComponent();
                _view.setSelectedPane(classDefinitionPane);
            }
        });
    }

    public void destruct() {
        _view = null;
        _classDefinitionTabbedPane = null;
    }
}
