/*
 * Shows the action results recorded for one cell event in a table, with a detail area below for
 * the selected result. execute stores the event and, on the event thread, registers
 * _selectConsumer and sends a GetSelections query for result rows whose event field equals the
 * event's UEID. The select reply gives a query id and a count; if the count is above zero,
 * _solutionsConsumer is registered and a GetSolutions request fetches every row. The parsed rows
 * fill _events, which the table model, the renderer and the selection listener all read, and then
 * a CloseQuery request is sent. The split divider position is stored in configuration per cell,
 * and the shared static date format follows configuration changes.
 */
package com.zaldetra.sms.console.beans.eventop.cellaction;

import com.zaldetra.sms.beans.dataparser.DataParser;
import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.beans.severityengine.SeverityEngine;
import com.zaldetra.sms.console.framework.GlobalConfigMediator;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationEvent;
import com.zaldetra.sms.console.framework.support.ConfigurationListener;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.Severity;
import com.zaldetra.sms.util.SlotOrder;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.gui.NonEditableValueField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.DateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Build with a manager, call execute for each event to show (it may be called again to switch
 * events), and call close to detach both bus consumers and drop the references.
 */
public class CellActionResultPanel
   extends JPanel
{

   /**
    * These three font settings apply only to the info label at the bottom of the panel.
    */
   private static String fontName          = "Dialog";
   private static int fontStyle            = Font.BOLD;
   private static int fontSize             = 11;
   /**
    * Supplies the column headers, tab titles, slot labels and refresh note; its keys are the slot
    * name constants below.
    */
   private static final ResourceBundle bundle =
      SingletonFactory.getI18NInstance().getResource("actionresultframe");
   private static final ImageIcon info_icon =
      SingletonFactory.getResourceInstance().getImageResource
      ("info.gif");

   private CellActionMgr mgr;
   private JTextArea stdDataArea;
   private JTextArea errDataArea;
   private JLabel infoLbl;

   /**
    * One border object is shared by the three scroll panes built for the tabs.
    */
   private Border empty = BorderFactory.createEmptyBorder(5,5,5,5);

   // bean that we will be working with to run commands through
   private ComponentBusCoordinator _busCoord;
   private DebugCoordinator        _debug;
   private ConfigurationCoordinator _config;
   private ICBDataConsumer         _selectConsumer;
   private ICBDataConsumer         _solutionsConsumer;
   /**
    * Field order the parser uses to split GetSolutions data; it is built in the constructor to
    * match the select string's column list.
    */
   private SlotOrder               _slots;

   // selection string to get all the action results of an event
   private String selection =
      "[name,action,event,requestor,arguments,start_time,end_time,exit,"
      + "output_val,output_ref,error_val,error_ref,severity] from MC_CELL_ACTION_RESULT "
      + "where [event : equals ";

   // variables used for displaying informations to the user
   protected static final String NAME_KEY    = "name";
   protected static final String ACTION_KEY  = "action";
   protected static final String EVENT_KEY   = "event";
   protected static final String REQUESTOR_KEY  = "requestor";
   protected static final String ARGUMENTS_KEY   = "arguments";
   protected static final String START_TIME_KEY      = "start_time";
   protected static final String END_TIME_KEY = "end_time";
   protected static final String EXIT_KEY = "exit";

   protected static final String OUTPUT_VAL_KEY = "output_val";
   protected static final String ERROR_VAL_KEY = "error_val";
   /**
    * Only a bundle key for the third tab's title; no result slot has this name.
    */
   protected static final String SLOT_VAL_KEY = "slot_val";

   protected static final String OUTPUT_REF_KEY = "output_ref";
   protected static final String ERROR_REF_KEY = "error_ref";
   /**
    * Bundle key for the note shown in the info label, alone or after a reference message.
    */
   protected static final String REFRESH_NOTE_KEY = "refresh_note";

   /**
    * Set from the select reply and read again by the solutions consumer to close the same query.
    */
   private String _queryID           = null;
   /**
    * Event whose results are shown; null after close, and execute skips the query when it is null.
    */
   private CellEvent _cellEvt        = null;
   private DataParser _parser;
   /**
    * Slots shown as label and value rows in the third tab; these names become the keys of
    * _compHash.
    */
   private String[] _slotNames =
   {
      NAME_KEY, ACTION_KEY, EVENT_KEY, REQUESTOR_KEY, ARGUMENTS_KEY,
      START_TIME_KEY, END_TIME_KEY, EXIT_KEY
   };

   /**
    * Maps each slot name from _slotNames to its value field; filled by buildInfoComponent and read
    * by displayResponse.
    */
   private HashMap _compHash = new HashMap();

   private ActionEventTableModel model;
   private JTable table;

  /**
   * Create a new action result panel and run the query for the given event
   */
   protected CellActionResultPanel(CellActionMgr mgr, CellEvent evt)
   {
      // The one-argument constructor must run first, because execute uses the consumers, the model
      // and _pane that it creates.
      this(mgr);
      execute(evt);
   }

  /**
   * Create a new action result panel
   */
   protected CellActionResultPanel(CellActionMgr mgr)
   {

      this.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
      this.mgr     = mgr;

      model = new ActionEventTableModel();
      TableCellRenderer cellRenderer = new EventTableCellRenderer();
      table = new JTable(model);
      // This renderer takes effect because getColumnClass reports the class of the returned
      // values, and every column returns a String.
      table.setDefaultRenderer(String.class, cellRenderer);

      ListSelectionModel selModel = table.getSelectionModel();
      // Only one result can be shown in the detail area at a time, so only one row may be
      // selected.
      selModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      selModel.addListSelectionListener(new ListSelectionListener()
      {
         public void valueChanged(ListSelectionEvent e)
         {
            // Wait for the final event of a drag so the detail area is filled once.
            if ( e.getValueIsAdjusting() )
            {
               return;
            }
            int sel = table.getSelectedRow();
            try
            {
               // With no selection the index is -1, so get throws and the catch clears the details
               // instead.
               displayResponse( (CellEvent) _events.get(sel));
            } catch (Exception ioe)
            {
               displayResponse(null);
            }
         }
      });

      stdDataArea = new JTextArea();
      stdDataArea.setEditable(false);
      stdDataArea.setLineWrap(true);
      stdDataArea.setWrapStyleWord(true);
      // Wrapping with the panel colour makes the read-only output look like a label rather than an
      // input field.
      stdDataArea.setBackground(UIManager.getColor("Panel.background"));

      errDataArea = new JTextArea();
      errDataArea.setEditable(false);
      errDataArea.setLineWrap(true);
      errDataArea.setWrapStyleWord(true);
      errDataArea.setBackground(UIManager.getColor("Panel.background"));

      infoLbl = new JLabel(info_icon, JLabel.LEFT);
      infoLbl.setFont(new Font(fontName, fontStyle, fontSize));

      // build the layout
      this.setLayout(new BorderLayout());

      // buildMainPanel assigns _pane, so it must run before the divider listener is added at the
      // end of this constructor.
      add(buildMainPanel(), BorderLayout.CENTER);
      add(infoLbl, BorderLayout.SOUTH);

      // build the slotorder
      Vector vt = new Vector();
      // This order matches the column list in the select string exactly: the 8 table slots, output
      // value and reference, error value and reference, then severity, which is 13 fields in all.
      vt.add(NAME_KEY);
      vt.add(ACTION_KEY);
      vt.add(EVENT_KEY);
      vt.add(REQUESTOR_KEY);
      vt.add(ARGUMENTS_KEY);

      vt.add(START_TIME_KEY);
      vt.add(END_TIME_KEY);
      vt.add(EXIT_KEY);

      vt.add(OUTPUT_VAL_KEY);
      vt.add(OUTPUT_REF_KEY);

      vt.add(ERROR_VAL_KEY);
      vt.add(ERROR_REF_KEY);
      vt.add("severity");
      _slots = new SlotOrder("action_result_event", vt);
      _parser = new DataParser();

      // Bus, debug and configuration services are shared singletons; both consumers below send and
      // log through them.
      _busCoord = SingletonFactory.getBusInstance();
      _debug = SingletonFactory.getDebugInstance();
      _config = SingletonFactory.getConfigInstance();

      // this is our consumer for select commands
      _selectConsumer = new ICBDataConsumer()
      {
         // Result count from the latest select reply; if parsing fails, the count from an earlier
         // reply stays in place.
         private int totalEvents = 0;

         public void dataAvailable(IComponentBusEvent cbe)
         {
            // ignore response for other objects
            if (cbe.getSource().equals(this))
            {
               // The consumer is registered under a command name, so it checks the source first
               // and handles only replies to its own request.
               CellResponseData dataObj = (CellResponseData) cbe.getData();
               _debug.debugIt("Handling select : ",
                              "EventOperationDelegate",
                              1);
               if (dataObj.isACK())
               {
                  String data = dataObj.getI18NResponseStr();

                  // get first blank delimited token and use it as query id.
                  // get second blank delimited token and use it as total number in series
                  StringTokenizer st  = new StringTokenizer(data, " ");

                  // A reply of "12 3" gives query id "12" and a count of 3.
                  _queryID = st.nextToken();
                  _debug.debugIt("New query ID: " + _queryID,
                                 "EventOperationDelegate",
                                 1);
                  String evtNbr = st.nextToken();
                  try
                  {
                     totalEvents = Integer.parseInt(evtNbr);
                  }
                  catch (NumberFormatException e)
                  { // should never happen
                  }

                  // With a count of zero nothing more is requested, and the table stays empty as
                  // execute left it.
                  if (totalEvents > 0)
                  {
                     // register data consumer for this query
                     _busCoord.addConsumer(_solutionsConsumer, "GetSolutions");

                     // now build the query to get all the elements in this
                     // selected list
                     Integer qid = Integer.valueOf(_queryID);
                     // Range 1 to totalEvents asks for every row of the query in one GetSolutions
                     // request, for example 1 to 3.
                     Integer beg = new Integer(1);
                     Integer end = new Integer(totalEvents);

                     Vector args = new Vector();
                     args.add(_cellEvt.getCell());
                     args.add(qid);
                     args.add(beg);
                     args.add(end);

                     _debug.debugIt("Performing get: " + args,
                                    "EventOperationDelegate",
                                    1);

                     // _solutionsConsumer was registered just above, before this request, so it is
                     // in place when the reply arrives.
                     _busCoord.fireDataRequest(_solutionsConsumer,
                                                    "GetSolutions", args);
                  }
               }
               else if (dataObj.isNAK()) // failure performing query
               {
                  // NAK and ERR replies are only logged, at levels 2 and 3, and no rows are
                  // fetched.
                  String msg = "NAK from select command: "
                     + dataObj.getI18NResponseStr();
                  _debug.debugIt(msg, "EventOperationDelegate",
                                 2);
               }
               else if (dataObj.isERR())
               {
                  _debug.debugIt("ERROR performing select command: " + dataObj.getI18NResponseStr(),
                                 "EventOperationDelegate",
                                 3);
               }
               // It deregisters after any reply, so each registration made by execute handles
               // exactly one select result.
               _busCoord.removeConsumer(this);
            }
         }
      };

      // this is our consumer for solutions commands
      _solutionsConsumer = new ICBDataConsumer()
      {
         public synchronized void dataAvailable(IComponentBusEvent cbe)
         {
            if (cbe.getSource() == this)
            {
               // Synchronized so that two replies cannot fill _events at the same time.
               CellResponseData dataObj = (CellResponseData) cbe.getData();

               if (dataObj.isACK()) // build table
               {
                  _debug.debugIt("Handling solutions :",
                                 "EventOperationDelegate",
                                 1);
                  String eventData = dataObj.getI18NResponseStr();
                  // Rebuilds _events and refreshes the table before the query is released.
                  parseEventData(eventData);

                  // Now close the query off...
                  _debug.debugIt("Closing query ID: " + _queryID,
                                 "EventOperationDelegate",
                                 1);
                  Vector args = new Vector();
                  args.add(_cellEvt.getCell());
                  // The query id saved by the select consumer is sent back with the cell to close
                  // that server-side query.
                  args.add(Integer.decode(_queryID));

                  // we are not interested in the response
                  _busCoord.fireDataRequest(null, "CloseQuery", args);
               }
               else if (dataObj.isNAK())
               {
                  _debug.debugIt("NAK from get command: " + dataObj.getI18NResponseStr(),
                                 "EventOperationDelegate",
                                 2);
               }
               else if (dataObj.isERR())
               {
                  _debug.debugIt("ERROR performing get command: " + dataObj.getI18NResponseStr(),
                                 "EventOperationDelegate",
                                 3);
               }
               // As with the select consumer, one registration covers one reply; the select
               // consumer registers it again for each query.
               _busCoord.removeConsumer(this);
            }
         }
      };

      // Both settings are read as numbers: the style feeds DateFormat and the zone text feeds
      // TimeZone.
      String styleVal =
         _config.getConfParam("formats_date_style",
                              GlobalConfigMediator.DATE_STYLE_DEFAULT);
      String zoneVal =
         _config.getConfParam("formats_timezone_style",
                              GlobalConfigMediator.DATE_TIMEZONE_DEFAULT);

      try
      {
         // The same style value sets both the date part and the time part.
         dateFormat = DateFormat.getDateTimeInstance(
            Integer.parseInt(styleVal), Integer.parseInt(styleVal));
         // If parsing fails, the catch leaves the shared format as it was, which may be one set by
         // another panel.
         dateFormat.setTimeZone(TimeZone.getTimeZone(zoneVal));
      }
      catch (NumberFormatException e1)
      {
      }

      // listen for changes to the pane divider placement property
      // when they happen, update the config manager
      _pane.addPropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME,
                                      new PropertyChangeListener()
      {
         // JSplitPane fires this property when the divider moves, including through
         // setDividerLocation in execute, so the stored value is rewritten then too.
         public void propertyChange(PropertyChangeEvent event)
         {
            // DIVIDER_KEY is per cell and is set by execute before the divider is positioned.
            _config.setConfParam(DIVIDER_KEY, event.getNewValue().toString());
         }
      });
   }

   /**
    * Retrieves the CellEvent currently displayed
    * <p>
    * @return the cell event currently displayed
    */
   public CellEvent getCellEvent()
   {
      return _cellEvt;
   }

   protected CellEvent getSelectedResultEvent()
   {
      // Returns null when nothing is selected (index -1) or the row is no longer in _events.
      int sel = table.getSelectedRow();
      try
      {
         return (CellEvent) _events.get(sel);
      } catch (Exception e)
      {
         return null;
      }
   }

   /**
    * Fills the detail area from one result event, or blanks it when given null; it is called by
    * the selection listener and by execute.
    */
   protected void displayResponse(CellEvent evt)
   {
      if (evt == null)
      {
         // Clears every slot field, both text areas and the info label back to the plain note.
         Iterator it = _compHash.values().iterator();
         while (it.hasNext())
         {
            JTextField comp = (JTextField) it.next();
            comp.setText(null);
         }

         // reset text areas to blank
         stdDataArea.setText(null);
         errDataArea.setText(null);
         infoLbl.setText(bundle.getString(REFRESH_NOTE_KEY));

      } else
      {
         // now display all the informations
         Iterator it = _compHash.keySet().iterator();
         while (it.hasNext())
         {
            // The iteration order of the map does not matter, because each slot name updates only
            // its own field.
            String slotName = (String) it.next();
            String slotVal = evt.getSlotValue(slotName);
            JTextField comp = (JTextField) _compHash.get(slotName);

            // Matches start_time and end_time; these hold seconds, and "0" or "" means no time was
            // recorded.
            if (slotName.indexOf("time") > -1)
            {
               if (slotVal.equals("0") || slotVal.equals(""))
               {
                  comp.setText(null);
               } else
               {
                  // Appending "000" turns seconds into milliseconds, so "5" becomes 5000 ms after
                  // the epoch, shown in the configured style and zone.
                  comp.setText(dateFormat.format(new java.util.Date(Long.
                     parseLong(slotVal + "000"))));
               }
            } else if (slotName.equals(ARGUMENTS_KEY))
            { // format it
               // The arguments slot holds a list, which is reformatted for display.
               comp.setText(StringUtilities.formatList(slotVal));
            } else
            {
               comp.setText(slotVal);
            }
         }

         //update the output/error screen
         stdDataArea.setText(evt.getSlotValue(OUTPUT_VAL_KEY));
         // Full output and error text go to the two tabs; the slot tab shows only the fields in
         // _slotNames.
         errDataArea.setText(evt.getSlotValue(ERROR_VAL_KEY));

         // check to see if there are any messages relative to action status failure or disabled
         String stdRef = evt.getSlotValue(OUTPUT_REF_KEY);
         _debug.debugIt("Output ref: "+stdRef, "EventOperationDelegate",
            1);
         String errRef = evt.getSlotValue(ERROR_REF_KEY);
         _debug.debugIt("Error ref: "+errRef, "EventOperationDelegate",
            1);
         StringBuffer buf = new StringBuffer();
         String strErrorMsg = null;
         // An output reference wins over an error reference, and each picks its own message id
         // with the reference as its only argument.
         if (!stdRef.equals(""))
         {
            Object msgArgs[] = {stdRef};
            String msg = MsgUtil.formatMessage("BMC-BIX010055I",msgArgs);
            strErrorMsg = msg;
         } else if (!errRef.equals(""))
         {
            Object msgArgs[] = {errRef};
            String msg = MsgUtil.formatMessage("BMC-BIX010054I",msgArgs);
            strErrorMsg = msg;
         } else {
            // buf is never filled, so with neither reference set the message is empty and only the
            // note is shown.
            strErrorMsg = buf.toString();
         }
         if (strErrorMsg != null && strErrorMsg.length() > 0)
         {
            // Joins message and note with one separator, so "Saved." becomes "Saved. note" and
            // "Saved" becomes "Saved. note".
            if (strErrorMsg.endsWith("."))
            {
               infoLbl.setText(strErrorMsg + " " + bundle.getString(REFRESH_NOTE_KEY));
            } else
            {
               infoLbl.setText(strErrorMsg + ". " + bundle.getString(REFRESH_NOTE_KEY));
            }
         } else
         {
            infoLbl.setText(bundle.getString(REFRESH_NOTE_KEY));
         }
      }
   }

   /**
    * Starts loading results for evt and replaces whatever the table shows; passing null clears the
    * panel without sending a query.
    */
   protected void execute(final CellEvent evt)
   {
      _cellEvt = evt;
      // The list is emptied at once, but the table is told on the event thread, where the query is
      // also started.
      _events.clear();

      // get all the history for this event and display it
      SwingUtilities.invokeLater(new Runnable()
      {
         public void run()
         {
            // Refreshes the now empty table, and the explicit call below blanks the details.
            model.dataChanged();
            displayResponse(null);
            // start the next query off
            if ( _cellEvt == null )
            {
               // nothing to do, they just closed the window
            } else
            {
               // register data consumer for this query
               _busCoord.addConsumer(_selectConsumer, "GetSelections");

               Vector args = new Vector();
               args.add(evt.getCellId());

               // For UEID abc the text ends: where [event : equals "abc"] options {lnsz=65536}
               // END.
               StringBuffer buf = new StringBuffer(selection);
               buf.append("\"");
               buf.append(_cellEvt.getUEID());
               buf.append("\"");
               buf.append("]");
               buf.append(" ");
               buf.append("options {lnsz=65536}");
               buf.append(" ");
               buf.append("END");
               args.add(buf.toString());

               _busCoord.fireDataRequest(_selectConsumer, "GetSelections", args);

               // also, update the divider placement
               StringBuffer sb = new StringBuffer("action_result_");
               // Gives keys such as action_result_DEVIDER_ followed by the cell identifier, so
               // each cell keeps its own divider position.
               sb.append("DEVIDER_");
               sb.append(_cellEvt.getCell().getIdentifier());
               DIVIDER_KEY = sb.toString();

               // Reads the stored position, using 300 pixels when none is stored; the property
               // listener then writes it back.
               _pane.setDividerLocation(Integer.parseInt(_config.getConfParam(
                  DIVIDER_KEY, DEFAULT_DIVIDER)));
            }
         }
      });
   }

   /**
    * Top half of the split: the result table in a scroll pane so that its headers and scrolling
    * work.
    */
   private JPanel buildTablePanel()
   {
      JPanel tbPnl = new JPanel();
      tbPnl.setLayout(new BorderLayout());

      JScrollPane tbPane = new JScrollPane();
      tbPane.getViewport().setView(table);

      tbPnl.add(tbPane);
      return tbPnl;
   }

   /**
    * Bottom half: output, error and slot tabs, each built by a helper that wraps its content in a
    * scroll pane.
    */
   private JPanel buildTabPanel()
   {
      JTabbedPane tabPane = new JTabbedPane();
      String tip = null;
      tabPane.addTab(bundle.getString(OUTPUT_VAL_KEY), null,
                     buildStdoutComponent(), tip);
      tabPane.addTab(bundle.getString(ERROR_VAL_KEY), null,
                     buildStderrComponent(), tip);
      tabPane.addTab(bundle.getString(SLOT_VAL_KEY), null,
                     buildInfoComponent(_slotNames), tip);

      JPanel tabPnl = new JPanel();
      tabPnl.setLayout(new BorderLayout());
      tabPnl.add(tabPane);
      return tabPnl;
   }

   private JPanel buildMainPanel()
   {
      JPanel panel = new JPanel();
      _pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
      // A resize weight of 1.0 gives all extra height to the table, so the tab area keeps its size
      // until the divider is moved.
      _pane.setResizeWeight(1.0);

      _pane.setTopComponent(buildTablePanel());
      _pane.setBottomComponent(buildTabPanel());

      panel.setLayout(new BorderLayout());
      panel.add(_pane);

      return panel;
   }

   /**
    * Puts the shared stdout area in a bordered panel, where it grows in both directions, inside a
    * scroll pane.
    */
   private Component buildStdoutComponent()
   {
      JPanel stdPanel = new JPanel();
      stdPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

      GridBagLayout grid = new GridBagLayout();
      GridBagConstraints c = new GridBagConstraints();
      c.fill = GridBagConstraints.BOTH;

      stdPanel.setLayout(grid);
      c.insets = new Insets(4,4,4,4);

      // area
      c.weightx = 1.0;
      c.weighty = 1.0;
      // REMAINDER with weights of 1.0 lets the single area take the whole panel.
      c.gridwidth = GridBagConstraints.REMAINDER;

      grid.setConstraints(stdDataArea, c);
      stdPanel.add(stdDataArea);

      JScrollPane stdPane = new JScrollPane(stdPanel);
      stdPane.setBorder(empty);
      return stdPane;
   }

   /**
    * Same layout as the stdout tab, but for the stderr area.
    */
   private Component buildStderrComponent()
   {
      JPanel errPanel = new JPanel();
      errPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

      GridBagLayout grid = new GridBagLayout();
      GridBagConstraints c = new GridBagConstraints();
      c.fill = GridBagConstraints.BOTH;

      errPanel.setLayout(grid);
      c.insets = new Insets(4,4,4,4);

      // area
      c.weightx = 1.0;
      c.weighty = 1.0;
      c.gridwidth = GridBagConstraints.REMAINDER;

      grid.setConstraints(errDataArea, c);
      errPanel.add(errDataArea);

      JScrollPane errPane = new JScrollPane(errPanel);
      errPane.setBorder(empty);
      return errPane;
   }

   /**
    * Builds one row per slot name, a right-aligned label then a value field, and records each
    * field in _compHash for displayResponse.
    */
   private Component buildInfoComponent(String[] slots)
   {
      JPanel infoPnl = new JPanel();
      infoPnl.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

      GridBagLayout grid = new GridBagLayout();
      GridBagConstraints c = new GridBagConstraints();
      c.fill = GridBagConstraints.BOTH;

      infoPnl.setLayout(grid);

      int slotNbr = slots.length;
      for (int index = 0; index < slotNbr; index++)
      {
         // insets
         if (index == 0)
         {
            // Only the first row gets extra top space and only the last row extra bottom space;
            // the rows between are packed 1 pixel apart.
            c.insets = new Insets(2,4,0,4);
         } else if (index == (slotNbr-1))
         {
            c.insets = new Insets(1,4,2,4);
         } else
         {
            c.insets = new Insets(1,4,0,4);
         }

         String slotName = slots[index];
         // Each slot name is also the bundle key for its label, so a missing key fails here while
         // the panel is being built.
         JLabel slotNameLbl = new JLabel(bundle.getString(slotName), JLabel.RIGHT);

         // label
         c.weightx = 0.0;
         // RELATIVE keeps the label in the same row as the value field that follows; REMAINDER on
         // the field then ends the row.
         c.gridwidth = GridBagConstraints.RELATIVE;

         grid.setConstraints(slotNameLbl, c);
         infoPnl.add(slotNameLbl);

         // comp
         NonEditableValueField slotValComp = new NonEditableValueField();
         _compHash.put(slotName, slotValComp);

         c.weightx = 1.0;
         c.gridwidth = GridBagConstraints.REMAINDER;

         grid.setConstraints(slotValComp, c);
         infoPnl.add(slotValComp);
      }

      JPanel pnl = new JPanel();
      pnl.setLayout(new BorderLayout());
      // Placing the rows at NORTH keeps them at their preferred height at the top instead of
      // spread over the tab.
      pnl.add(infoPnl, BorderLayout.NORTH);

      JScrollPane infoPane = new JScrollPane(pnl);
      infoPane.setBorder(empty);
      return infoPane;
   }

   private void parseEventData(String data)
   {
      // Splits the GetSolutions data into events using the 13-field slot order, attached to the
      // current event's cell.
      LinkedList list = _parser.parseEventData(data, _slots, _cellEvt.getCell(), null);

      Iterator it = list.iterator();
      // Cleared here again as well as in execute, so a late reply does not add to old rows.
      _events.clear();
      while (it.hasNext())
      {
         CellEvent ce = (CellEvent) it.next();
         _debug.debugIt("Action result event: " + ce,
                        "EventOperationDelegate",
                        1);
         // addFirst puts rows in the reverse of the parser's order, so the last parsed result
         // becomes row 0.
         _events.addFirst(ce);
         // Each refresh selects row 0, so after the loop the first row of the table is shown in
         // the detail area.
         model.dataChanged();
      }
   }

   /**
    * Removes both consumers so late replies are not delivered, then drops the model, table and
    * query state; the panel is not reused afterwards.
    */
   protected void close()
   {
      _busCoord.removeConsumer(_selectConsumer);
      _busCoord.removeConsumer(_solutionsConsumer);
      _events.clear();
      _compHash.clear();
      model = null;
      table = null;
      _parser = null;
      _cellEvt = null;
      _slots = null;
      _queryID = null;
   }

   /**
    * Configuration key for the divider position; execute sets it per cell, and the divider
    * listener writes to it.
    */
   private String DIVIDER_KEY;
   private static final String DIVIDER_LOCATION_PROPERTY_NAME = "dividerLocation";
   private JSplitPane _pane;
   private static final String DEFAULT_DIVIDER = "300";
   /**
    * Result events in table row order, shared by the model, the renderer, the selection listener
    * and getSelectedResultEvent.
    */
   private LinkedList _events = new LinkedList();

   private static final String SEP = File.separator;
   /**
    * Static, so a configuration change or a new panel resets the format for every open panel.
    */
   private static DateFormat dateFormat;

   /**
    * Read-only table model over _events; each row is one result event, shown through the slot
    * named by its column.
    */
   private class ActionEventTableModel
      extends AbstractTableModel
   {

      /**
       * Column keys are both slot names and bundle keys for the headers.
       */
      private String[] column_names =
      {
         NAME_KEY, START_TIME_KEY, END_TIME_KEY, EXIT_KEY, ACTION_KEY
      };

      public int getRowCount()
      {
         return _events.size();
      }

      public int getColumnCount()
      {
         return column_names.length;
      }

      public String getColumnName(int col)
      {
         return bundle.getString(column_names[col]);
      }

      public Class getColumnClass(int col)
      {
         return getValueAt(0, col).getClass();
      }

      public boolean isCellEditable(int row, int col)
      {
         return false;
      }

      public Object getValueAt(int row, int col)
      {
         // Each cell value is read from the event when it is drawn, so the rows always show
         // _events as it is at that moment.
         CellEvent evt = (CellEvent) _events.get(row);
         if (evt == null)
         {
            return "";
         }

         String slotVal = evt.getSlotValue(column_names[col]);

         // Times are shown like the detail fields: "0" or "" gives an empty cell, any other value
         // is seconds turned into a formatted date.
         if (column_names[col].indexOf("time") > -1)
         {
            if (slotVal.equals("0") || slotVal.equals(""))
            {
               return "";
            } else
            {
               return dateFormat.format(new java.util.Date(Long.
                  parseLong(slotVal + "000")));
            }
         } else if (column_names[col].indexOf("action") > -1)
         {
            // Only the file name part of the action is shown, so "/opt/x/run.sh" becomes "run.sh".
            return new File(slotVal).getName();
         } else
         {
            return slotVal;
         }
      }

      /**
       * Tells the table that every row may have changed, then selects row 0, which drives the
       * selection listener and so the detail area.
       */
      public void dataChanged()
      {
         super.fireTableDataChanged();
         super.fireTableRowsUpdated(0, _events.size());
         table.changeSelection(0,0,false,false);
      }
   }

   /**
    * Colours each row by the severity of its event, as given by the severity engine, and adjusts
    * selected rows so they still look selected.
    */
   private class EventTableCellRenderer
      extends DefaultTableCellRenderer
   {
      public EventTableCellRenderer()
      {
      }

      public Component getTableCellRendererComponent(JTable table,
         Object value, boolean isSelected, boolean hasFocus, int row,
         int column)
      {

         Component component = super.getTableCellRendererComponent(table,
            value, isSelected, hasFocus, row, column);

         CellEvent evt = null;

         try
         {
            // A row with no event, or an index outside the list, leaves evt null and keeps the
            // default look.
            evt = (CellEvent) _events.get(row);
         } catch (Exception e)
         {
         }

         if (evt == null)
         {
            return component;
         }

         // No severity for the event also keeps the default look.
         Severity severity = SeverityEngine.getInstance().getSeverityForEvent(
            evt);

         if (severity == null)
         {
            return component;
         }

         Color foreClr = severity.getForegroundColor();
         Color backClr = severity.getBackgroundColor();

         // Selected rows cannot use the usual selection colours here because the severity colours
         // are set over them, so the colours are changed instead.
         if (isSelected)
         {
            // Special Case - Black Backgrounds => black text on a light background.
            if (backClr.equals(Color.black))
            {
               // A black background would hide the selection, so a selected row with a black
               // background gets black text on a near-white background.
               foreClr = Color.black;
               backClr = new Color(250,250,250);
            } else
            {
               // Other selected rows keep their text colour on a darker shade of their severity
               // background.
               backClr = backClr.darker();
            }
         }

         component.setForeground(foreClr);
         component.setBackground(backClr);

         return component;
      }
   }

   /**
    * Registered once per class, so every configuration change updates the shared format used by
    * all panels.
    */
   static
   {
      GlobalConfigMediator.getInstance().addConfigurationListener(new
         ConfigurationListener()
      {
         public void newConfiguration(ConfigurationEvent e)
         {
            Map p = e.getNewConfig();
            // The new configuration holds these settings as strings, under the same keys the
            // constructor reads.
            String zoneVal = (String) p.get("formats_timezone_style");
            String styleVal = (String) p.get("formats_date_style");

            try
            {
               // A style that is not a number leaves the previous format in place, as in the
               // constructor.
               dateFormat = DateFormat.getDateTimeInstance(
                  Integer.parseInt(styleVal), Integer.parseInt(styleVal));
               dateFormat.setTimeZone(TimeZone.getTimeZone(zoneVal));
            }
            catch (NumberFormatException e1)
            {
            }
         }
      });
   }
}
