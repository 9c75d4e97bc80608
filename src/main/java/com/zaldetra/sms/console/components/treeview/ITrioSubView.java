/*
 * Contract for a tab with navigation, master and details panels, plus select to show it and
 * destruct to release it.
 */
package com.zaldetra.sms.console.components.treeview;

import com.zaldetra.sms.console.framework.IConsoleComponent;

import javax.swing.JPanel;

/**
 * Tree view component
 */
public interface ITrioSubView extends IConsoleComponent {

    public JPanel getNavigationPanel();

    public JPanel getMasterPanel();

    public JPanel getDetailsPanel();

    public void select();

    public void destruct();

}
