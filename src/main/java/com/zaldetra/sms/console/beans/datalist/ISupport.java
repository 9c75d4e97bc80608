/*
 * Declares the services a data list gives its actions and panes: the naming interface, the
 * localized actions bundle and each action instance, the clipboard, sort resources, page format
 * and setup, export, the usage report and the refresh timer. The actions here take an ISupport in
 * their constructors and read getActionsBundle for their labels, while PageSetupAction calls
 * pageSetup when fired.
 */
package com.zaldetra.sms.console.beans.datalist;

import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.sortabletable.ISortResources;
import com.zaldetra.sms.console.beans.mcinterface.McObjectInterface;
import com.zaldetra.sms.console.beans.util.gui.UsageReport;
import com.zaldetra.sms.console.framework.action.ConsoleAction;

import java.awt.print.PageFormat;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Timer;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

public interface ISupport
{
  // Mc Naming Accessor
  public McObjectInterface getMcObjectInterface();

  // Actions
  public ResourceBundle getActionsBundle();
  public ConsoleAction[] getActions();
  public RefreshAction getRefreshAction();
  public AddAction getAddAction();
  public CloneAction getCloneAction();
  public UpdateAction getUpdateAction();
  public DeleteAction getDeleteAction();
  public CopyAction getCopyAction();
  public PasteAction getPasteAction();
  public PrintAction getPrintAction();
  public ExportAction getExportAction();
  public UsageReportAction getUsageReportAction();

  // Miscellaneous
  public Timer getRefreshTimer( );
  public void showDetails(boolean isDetailed);
  public Object copy(McClass mcClass);
  public void setClipBoardObjects(Object source, List objects);
  public List getClipboardObjects();
  public List getClipboardObjects(String className);
  public McClass getClipboardClass();
  public boolean enabledCopy();
  public boolean enabledPaste();
  public void addClipboardListener(ChangeListener listener);
  public void removeClipboardListener(ChangeListener listener);
  public ISortResources getSortResources();
  /**
   * getRefreshTimer hands out a java.util.Timer, whose scheduled tasks run on that timer's own
   * background thread rather than the Swing event thread.
   */
  public void destructTimerTask();
  public PageFormat getPageFormat();
  public void pageSetup();
  public DataListExport getExport();
  public UsageReport getUsageReport();
  public JFrame getFrame(JPanel pan);
}
