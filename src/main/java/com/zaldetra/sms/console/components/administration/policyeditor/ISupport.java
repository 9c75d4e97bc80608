/*
 * Services that a policy list pane and its actions draw on: resource bundles, the action set, a
 * refresh timer, clipboard handling, sorting, page setup, export and usage reports, and frame
 * lookup for a panel. ExportAction, for example, reads its labels through getActionsBundle.
 */
package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.sortabletable.ISortResources;
import com.zaldetra.sms.console.beans.util.gui.UsageReport;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.action.ConsoleAction;

import java.awt.print.PageFormat;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Timer;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

public interface ISupport {
   IPluggableComponentContainer getContainer();
   
   ResourceBundle getResourceBundle();
   ResourceBundle getActionsBundle();

   ConsoleAction[] getActions();
   
   /**
    * Each named action getter returns one of the action types that the floating frame places in
    * its menus and toolbar.
    */
   RefreshAction getRefreshAction();
   AddAction getAddAction();
   CloneAction getCloneAction();
   EditAction getUpdateAction();
   DeleteAction getDeleteAction();
   CopyAction getCopyAction();
   PasteAction getPasteAction();
   PrintAction getPrintAction();
   ExportAction getExportAction();
   UsageReportAction getUsageReportAction();

   void checkEnableActions();

   Timer getRefreshTimer();
   
   void showDetails(boolean show);

   Object copy(McClass mcClass);
	/**
	 * Clipboard content is set together with an owner object and read back either whole or through
	 * a type string.
	 */
	void setClipBoardObjects(Object owner, List objects);
   List getClipboardObjects();
	List getClipboardObjects(String type);
	McClass getClipboardClass();
   boolean enabledCopy();
   boolean enabledPaste();
   void addClipboardListener(ChangeListener listener);
   void removeClipboardListener(ChangeListener listener);

	ISortResources getSortResources();
	
	void destructTimerTask();

   PageFormat getPageFormat();
   void pageSetup();
   PolicyListExport getExport();
   UsageReport getUsageReport();

   JFrame getFrame(JPanel component);
}
