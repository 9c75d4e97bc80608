/*
 * Callback contract for host choice, taking the chosen host and user, backup hosts, and a user
 * lookup by selection counter.
 */
package com.zaldetra.sms.console.components.mccscmpnt;

import java.util.LinkedList;

public interface IHostListener {

    public void  hostSelected(String host, String user);

    public void setBackupHost(String host, LinkedList backupHosts);

    public void updateDataStructure();

	public String selectedHostUser(int selectedHostCounter) ;

}
