package com.zaldetra.sms.console.beans.collectortree.control;

import com.zaldetra.sms.console.beans.collectortree.CellNodeListener;
import com.zaldetra.sms.console.beans.collectortree.CollectorNodeListener;
import com.zaldetra.sms.console.beans.collectortree.GroupNodeListener;
import com.zaldetra.sms.console.beans.collectortree.RootNodeListener;

import java.awt.event.KeyListener;

import javax.swing.JPanel;

/**
 * Controller of the collector tree bean: creates the tree views over the one model and hands
 * mouse interactions on their nodes to the node listeners. A listener is attached to the view
 * (a panel from createNewView) it was added with.
 */
public interface ICollectorTreeController {

  void shutdown();

  void addCellNodeListener(CellNodeListener listener, JPanel view);

  void removeCellNodeListener(CellNodeListener listener);

  void addCollectorNodeListener(CollectorNodeListener listener, JPanel view);

  void removeCollectorNodeListener(CollectorNodeListener listener);

  void addGroupNodeListener(GroupNodeListener listener, JPanel view);

  void removeGroupNodeListener(GroupNodeListener listener);

  void addRootNodeListener(RootNodeListener listener, JPanel view);

  void removeRootNodeListener(RootNodeListener listener);

  void addTreeKeyListener(KeyListener listener, JPanel view);

  void removeTreeKeyListener(KeyListener listener, JPanel view);

  JPanel createNewView(boolean enableDragAndDrop, boolean enableSeverity);

  void allViewsCreated();

}
