/*
 * Contract for a collector tree model: image file names as constants, plus three methods,
 * shutdown, newViewCreated taking one CollectorTree, and allViewsCreated.
 */
package com.zaldetra.sms.console.beans.collectortree.model;

import com.zaldetra.sms.beans.collectortree.CollectorTree;

public interface ICollectorTreeModel {

  /**
   * These are bare file names with no path, and nothing in the interface loads them.
   */
  static final String SEVERITY_IMAGE_FILE = "ball.gif";
  static final String CONNECTED_CELL_IMAGE_FILE = "cell.gif";
  static final String CONNECTED_CELL_PASSIVE_IMAGE_FILE = "cell_passive.gif";
  static final String CONNECTED_BACKUP_CELL_IMAGE_FILE = "backupcell.gif";
  static final String DISCONNECTED_CELL_IMAGE_FILE = "disconnected_cell.gif";
  static final String DISCONNECTED_BACKUP_CELL_IMAGE_FILE = "disconnected_backupcell.gif";
  static final String CELL_GROUP_IMAGE_FILE = "cell_group.gif";
  static final String COLLECTOR_IMAGE_FILE = "collector.gif";
  static final String PASSIVE_COLLECTOR_IMAGE_FILE = "collector_passive.gif";
  static final String HOURGLASS_IMAGE_FILE = "hourglass.gif";
  
  public void shutdown();

  /**
   * Takes the CollectorTree of one new view, and the interface fixes no order relative to
   * allViewsCreated.
   */
  void newViewCreated(CollectorTree cTree);

  void allViewsCreated();


}
