/*
 * Builds a summary panel for one map node, stacking the node's state label, a caption row and a
 * row of counters. The constructor creates one DefaultStateModel for the component's ID and shares
 * it with a severity label, a priority label and both counters, each of which subscribes to it.
 * installGUI lays out the three rows and puts in either the severity or the priority pair,
 * following the summary model's metric. clean unsubscribes all of them and then has the state
 * model drop its tree subscription.
 */
package com.zaldetra.sms.beans.MapRenderer.map.MapObject;

import com.zaldetra.sms.beans.MapRenderer.event.StateModelEvent;
import com.zaldetra.sms.beans.MapRenderer.event.StateModelListener;
import com.zaldetra.sms.beans.MapRenderer.map.MapComponentModel;
import com.zaldetra.sms.beans.MapRenderer.map.MapMediator;
import com.zaldetra.sms.beans.MapRenderer.map.MapResourceManager;
import com.zaldetra.sms.beans.MapRenderer.map.MapWidget;
import com.zaldetra.sms.beans.MapRenderer.map.State.DefaultStateModel;
import com.zaldetra.sms.beans.MapRenderer.map.State.PriorityCounter;
import com.zaldetra.sms.beans.MapRenderer.map.State.PriorityLabel;
import com.zaldetra.sms.beans.MapRenderer.map.State.SeverityCounter;
import com.zaldetra.sms.beans.MapRenderer.map.State.SeverityLabel;
import com.zaldetra.sms.beans.MapRenderer.map.State.StateLabel;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class MapSummaryWidget extends MapWidget implements StateModelListener
{
  MapMediator med;
  MapSummaryObjectModel summaryObjectModel;
  /**
   * Shared by both labels and both counters, so one tree-node change reaches all four through its
   * listener list.
   */
  DefaultStateModel stateModel;
  /**
   * Holds whichever of severityLabel or priorityLabel installGUI last chose, and is null until
   * installGUI first runs.
   */
  StateLabel stateLabel = null;
  SeverityLabel severityLabel;
  PriorityLabel priorityLabel;
  SeverityCounter severityCounter;
  PriorityCounter priorityCounter;

  /**
   * The summary model must also be a MapComponentModel, because it is cast for the ID and for the
   * labels. Both label and counter pairs are built, but only one of each is laid out, so a metric
   * change needs only installGUI and no new components.
   */
  public MapSummaryWidget(MapSummaryObjectModel _model, MapMediator _med)
  {
    med = _med;
    summaryObjectModel = _model;
    // Fills the inherited field that the labels read their label model and category from.
    mapComponentModel = (MapComponentModel)_model;
    String nodeID = mapComponentModel.getID();
    // The state model fetches the node by this ID and subscribes to tree changes, so it has to
    // exist before the labels and counters that subscribe to it.
    stateModel = new DefaultStateModel(med, nodeID);
    stateModel.addStateModelListener(this);
    severityLabel = new SeverityLabel(mapComponentModel, stateModel, med);
    severityCounter = new SeverityCounter(stateModel,med);
    priorityLabel = new PriorityLabel(mapComponentModel, stateModel, med);
    priorityCounter = new PriorityCounter(stateModel,med);
    installGUI();
  }

  /**
   * Starts with removeAll so that a repeat call does not stack duplicate rows. Rows are 0 for the
   * state label, which stretches, 1 for the caption, kept at its preferred height, and 2 for the
   * counter, which stretches.
   */
  public void installGUI()
  {
    removeAll();
    setLayout(new GridBagLayout());
    // Matte insets run top, left, bottom, right, so this is a one-pixel black line under the label
    // only.
    Border border = BorderFactory.createMatteBorder(0,0,1,0,Color.black);
    // The label shown follows the summary metric, matching the counter below.
    if (summaryObjectModel.isSeveritySummaryMetric())
    {
      stateLabel = severityLabel;
    }
    else
    {
      stateLabel = priorityLabel;
    }
    stateLabel.setBorder(border);
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.BOTH;
    c.anchor = GridBagConstraints.FIRST_LINE_START;
    // REMAINDER makes each added component fill its whole row.
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.gridx = 0;
    c.gridy = 0;
    add(stateLabel,c);
    JLabel title = new JLabel(" "+summaryObjectModel.getCounterCaption());
    // Parses to an 11-point size.
    int fontSize = new Integer("11").intValue();
    int fontStyle = Font.BOLD;
    Font font=new java.awt.Font("sansserif", fontStyle, fontSize);
    title.setOpaque(true);
    title.setFont(font);
    // Zero weights keep the caption from growing, and ipady adds 3 pixels to its height.
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.ipadx = 0;
    c.ipady = 3;
    c.gridx = 0;
    c.gridy = 1;
    c.gridx = 0;
    c.gridy = 1;
    add(title,c);
    // The constraints object is reused, so the counter row has to set the weights back to 1.0 and
    // the padding back to 0.
    c.gridx = 0;
    c.gridy = 2;
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.ipadx = 0;
    c.ipady = 0;
    if (summaryObjectModel.isSeveritySummaryMetric())
    {
      add(severityCounter,c);
    }
    else
    {
      add(priorityCounter,c);
    }
  }

  /**
   * Lays the panel out again in case the metric changed, then has the chosen label read its
   * settings and colours again.
   */
  public void updateGUI()
  {
    installGUI();
    stateLabel.init();
  }

  /**
   * After this the widget and its four children stop reacting to tree changes.
   */
  public void clean()
  {
    stateModel.removeStateModelListener(this);
    stateModel.clean();
    severityLabel.clean();
    priorityLabel.clean();
    severityCounter.clean();
    priorityCounter.clean();
  }

  /**
   * Colours the whole widget by the node's current severity or priority and moves the caption into
   * a titled border drawn below the state label, in the foreground colour looked up for that
   * value.
   */
  private void setCounterTitle()
  {
    if (summaryObjectModel.isSeveritySummaryMetric())
    {
      String severity = stateModel.getSeverity();
      // set border
      MapResourceManager rm = med.getMapResourceManager();
      Color severityColor = rm.getSeverityColor(severity);
      Color severityForeColor = rm.getSeverityForegroundColor(severity);
      setBackground(severityColor);
      // Zero insets leave the titled border only the caption text to draw.
      Border border = BorderFactory.createMatteBorder(0,0,0,0,severityForeColor);
      int fontSize = new Integer("11").intValue();
      int fontStyle = Font.BOLD;
      Font font=new java.awt.Font("sansserif", fontStyle, fontSize);
      stateLabel.setBorder(BorderFactory.createTitledBorder(border, summaryObjectModel.getCounterCaption(),
         TitledBorder.LEADING, TitledBorder.BELOW_BOTTOM,
         font, severityForeColor));
      // One black pixel along the top edge only.
      Border border1 = BorderFactory.createMatteBorder(1,0,0,0,Color.black);
      severityCounter.setBorder(border1);
      priorityCounter.revalidate();
    }
    else
    {
      String priority = stateModel.getPriority();
      // set border
      MapResourceManager rm = med.getMapResourceManager();
      Color priorityColor = rm.getPriorityColor(priority);
      Color priorityForeColor = rm.getPriorityForegroundColor(priority);
      setBackground(priorityColor);
      Border border = BorderFactory.createMatteBorder(0,0,0,0,priorityForeColor);
      int fontSize = new Integer("11").intValue();
      int fontStyle = Font.BOLD;
      Font font=new java.awt.Font("sansserif", fontStyle, fontSize);
      stateLabel.setBorder(BorderFactory.createTitledBorder(border, summaryObjectModel.getCounterCaption(),
         TitledBorder.LEADING, TitledBorder.BELOW_BOTTOM,
         font, priorityForeColor));
      Border border1 = BorderFactory.createMatteBorder(1,0,0,0,Color.black);
      priorityCounter.setBorder(border1);
      priorityCounter.revalidate();
    }
    stateLabel.revalidate();
  }

  /**
   * Subscribed but takes no action, because the labels and counters each refresh themselves on the
   * same event.
   */
  public void modelChanged(StateModelEvent e)
  {
  }
}
