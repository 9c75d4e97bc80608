/*
 * Holds the console menu definition as an XML string, and getXml returns it as bytes in the
 * platform default charset.
 */
package com.zaldetra.sms.console.components.mccscmpnt;

public class MenuBar {

	public static final String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
		+ "<ConsoleMenu>"
		+ "  <Component id=\"mccscommunication\">"
		+ "     <menu internal_name=\"mccs.menu\">"
		+ "        <action internal_name=\"login.item\" />"
		+ "        <action internal_name=\"logout.item\" />"
		+ "        <action internal_name=\"change.password.item\" />"
		+ "    </menu>"
		+ "  </Component>"
		+ "</ConsoleMenu>";

	public static byte[] getXml() {
			return xml.getBytes();
	}
}
