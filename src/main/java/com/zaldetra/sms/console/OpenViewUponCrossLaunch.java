/*
 * Declares the cross-launch callbacks: open a view, select a component, show status.
 */
package com.zaldetra.sms.console;

public interface OpenViewUponCrossLaunch
{
    public void selectComponent(String componentName);

    public void showStatus(String message);
    
    public void openView(CrossLaunchInfo crossLaunchInfo);
}
