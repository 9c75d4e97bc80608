/*
 * Builds Swing editor components for the slots of a component object, and fetches the choice lists
 * that some editors need from a cell over the component bus. getSlotEditor either calls, by
 * reflection, a public method named after one of the five layout slots, or picks an editor from
 * the slot's type structure and value type. Combo-box editors get their rows through getDDA, which
 * takes the cell's CellRetriever, fires a select query and blocks until a bus consumer stores a
 * result in _returnData and wakes that retriever. The select runs in stages: DataConsumer reads
 * the query id and match count, DataGetConsumer fetches and parses the rows, and DataCloseConsumer
 * handles the reply to the close request. DataConsumer and DataGetConsumer store a list, or null
 * on failure, before calling dataRetrieved.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.editor;

import com.zaldetra.sms.beans.dataparser.DataParser;
import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.IMcSlot;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.TypeStructure;
import com.zaldetra.sms.beans.mcobject.ValueType;
import com.zaldetra.sms.console.beans.common.editor.Cost;
import com.zaldetra.sms.console.beans.common.editor.sloteditor.EnumerationEditor;
import com.zaldetra.sms.console.beans.common.editor.sloteditor.IntegerEditor;
import com.zaldetra.sms.console.beans.common.editor.sloteditor.RealEditor;
import com.zaldetra.sms.console.beans.common.editor.sloteditor.ToolTipSlotEditor;
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.CellCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IMOTypeCache;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.gui.ComparableSortComboBoxModel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

public class ComponentSlotEditorFactory {
  /**
   * The Cost constructor takes the same order that costEditor uses for its rows (name, id, unit,
   * rate), so this entry has name "N/A", id "0" and an empty unit and rate.
   */
  public static final Cost EMPTY_COST = new Cost("N/A",  "0", "", "");
  
  /**
   * Static, so every factory instance and every inner consumer uses the same coordinator; it is
   * set once when the class loads.
   */
  private static ComponentBusCoordinator _busCoord;
  
  static {
    _busCoord = SingletonFactory.getBusInstance();
  }
  
  /**
   * Each name plus "Editor" must match a public method of this class taking (IMcSlot, String);
   * otherwise getSpecialSlotEditor prints the lookup failure and yields null.
   */
  private static final String[] LAYOUT_SLOTS = {
    Constants.CLASS_SLOT_NAME,
    "acl_name",
    Constants.SMO_COMPONENT_STATUS_MODEL_SLOT,
    Constants.SMO_COMPONENT_HOME_CELL_SLOT,
    Constants.SMO_COMPONENT_TOOLTIPSLOTS_SLOT
  };
  
  /**
   * This is a fixed-size list view of the array, used only for indexOf lookups in getSlotEditor.
   */
  private static List _layoutSlots =
    Arrays.asList(LAYOUT_SLOTS);
  
  /**
   * Maps a cell name to its CellRetriever. Entries are created on first use, reused for every
   * later query on that cell, and never removed.
   */
  private Map _cellRetrievers = Collections.synchronizedMap(new HashMap());
  
  /**
   * Keyed by getDataKey(cell, query). A null value marks a failed query and an empty list marks
   * zero matches. initiateQuery clears the key before it fires a query and removes it again when
   * it reads the result.
   */
  private Map _returnData = Collections.synchronizedMap(new HashMap());
  
  public JComponent getSlotEditor(IMcSlot slot, String cell) {
      // Delegates with useDefaults set to true.
      return getSlotEditor(slot,true,cell);
  }
  /**
   * Layout slots go to reflective dispatch. Otherwise, Simple Integer, Real and Enumeration slots
   * get editors built from the cell name and slot, while Simple String and Pointer slots and every
   * List slot get the component that McKbCache holds for the cell identifier and slot.
   */
  public JComponent getSlotEditor(IMcSlot slot, boolean useDefaults, String cell) {
    JComponent comp = null;
    if (_layoutSlots.indexOf(slot.getName()) > -1) {
      comp = getSpecialSlotEditor(slot, cell);
    } else {
      // The identifier is used only by the McKbCache branches below.
      CellIdentifier ci =
        CellCache.getInstance().getCellIdentifier(cell);  
    
      if (slot.getTypeStructure() == TypeStructure.Simple) {
        if (slot.getValueType() == ValueType.Integer) {
	    comp = new IntegerEditor(cell,slot);
        } else if (slot.getValueType() == ValueType.Real) {
	    comp = new RealEditor(cell,slot);
        } else if (slot.getValueType() == ValueType.String) {
	  comp = McKbCache.getInstance().getMcSlotComponent(ci, slot).getComponent();
        } else if (slot.getValueType() == ValueType.Enumeration) {
	    comp = new EnumerationEditor(cell,slot);
        } else if (slot.getValueType() == ValueType.Pointer) {
	  comp = McKbCache.getInstance().getMcSlotComponent(ci, slot).getComponent();
        }
      } else if (slot.getTypeStructure() == TypeStructure.List) {
        if (slot.getValueType() == ValueType.Integer) {
	  comp = McKbCache.getInstance().getMcSlotComponent(ci, slot).getComponent();
        } else if (slot.getValueType() == ValueType.Real) {
	  comp = McKbCache.getInstance().getMcSlotComponent(ci, slot).getComponent();
        } else if (slot.getValueType() == ValueType.String) {
	  comp = McKbCache.getInstance().getMcSlotComponent(ci, slot).getComponent();
        } else if (slot.getValueType() == ValueType.Enumeration) {
	  comp = McKbCache.getInstance().getMcSlotComponent(ci, slot).getComponent();
        } else if (slot.getValueType() == ValueType.Pointer) {
	  comp = McKbCache.getInstance().getMcSlotComponent(ci, slot).getComponent();
        }
      }
    }
    
    boolean parsed = slot.getIsParsed();
    boolean readOnly = slot.getIsReadOnly();
    // The editor is enabled only if the slot is parsed and not read-only; for example, parsed true
    // with readOnly true gives a disabled editor.
    comp.setEnabled(parsed && (!readOnly));
    // This replaces any name set by a special editor method (costEditor sets "cost"), so the
    // returned component carries the slot name.
    comp.setName(slot.getName());
    return comp;
  }
  
  /**
   * Fills a plain combo box with the formatted SMO type list in list order; a null list leaves it
   * empty. DefaultComboBoxModel selects the first element added, so that type starts selected.
   */
  public JComponent CLASSEditor(IMcSlot slot, String cell) {
    JComboBox editor = new JComboBox();
    
    CellIdentifier ci =
      CellCache.getInstance().getCellIdentifier(cell);
    
    List types = IMOTypeCache.getInstance().getFormattedSMOTypeList(ci);
    
    if (types != null) {
      // The cast holds because a JComboBox built with no arguments uses a DefaultComboBoxModel.
      DefaultComboBoxModel tmod = (DefaultComboBoxModel)editor.getModel();
      tmod.removeAllElements();
      Iterator i = types.iterator();
      while (i.hasNext()) {
        tmod.addElement(i.next());
      }
    }
    
    editor.setName(Constants.CLASS_SLOT_NAME);
    return editor;
  }
  
  public JComponent acl_nameEditor(IMcSlot slot, String cell) {
    // Gets a fresh sortable model, then fills it through the same public method that callers can
    // use to refill an existing editor.
    JComboBox editor = getNewSortableComboBox();
    
    populateAclNameEditor(editor, cell);
    
    editor.setName("acl_name");
    return editor;
  }
  
  
  /**
   * The model is cleared first, so repeated calls don't duplicate entries. A null result
   * (disconnected cell, failed query or timeout) leaves the box empty and skips the default
   * lookup.
   */
  public void populateAclNameEditor(JComboBox editor, String cell) {
    String nameSlot = "name";
    String[] slots = new String[] {nameSlot};
    
    // With no where clause, buildSelectQuery yields "[name] from MC_ACL options {lnsz=0} END".
    List data = getDDA(cell, "MC_ACL", null, slots);
    
    ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel)editor.getModel();
    cmod.removeAllElements();

    if (data != null) {
      Iterator i = data.iterator();
      while (i.hasNext()) {
        // Each row is a String array in the order of the requested slots, so index 0 is the ACL
        // name.
        String[] vals = (String[])i.next();
        cmod.addElement(vals[0]);
      }

      // Now get the default
      selectDefault(cell, "MC_ACL", nameSlot, cmod);

    } /* endif -- !=null */
    
  }
  
  
  /**
   * With no class on the slot, only EMPTY_COST is offered. Otherwise each MC_SM_COST row becomes a
   * Cost. The row whose name equals COST_DEFAULT is selected, and if several rows share that name
   * the last one wins.
   */
  public JComponent costEditor(IMcSlot slot, String cell) {
    JComboBox editor = getNewSortableComboBox();
    ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel)editor.getModel();
    
    if (slot.getMcClass() == null) {
      // if no class is specified, then, cost can only be null. So we just populate a default value
      cmod.addElement(EMPTY_COST);
      cmod.setSelectedItem(EMPTY_COST);
    } else {
      
      String nameSlot = Constants.COST_NAME_SLOT;
      String idSlot = Constants.SMO_COMPONENT_MC_UDID_SLOT;
      String unitSlot = Constants.COST_UNIT_SLOT;
      String costSlot = Constants.COST_RATE_SLOT;
      
      String[] slots = new String[] {nameSlot, idSlot, unitSlot, costSlot};
      
      List data = getDDA(cell, "MC_SM_COST", null, slots);
      
      cmod.removeAllElements();

      if (data != null) {
        Iterator i = data.iterator();
        while (i.hasNext()) {
          String[] vals = (String[])i.next();
          // The values follow the slots array: name, id, unit, rate.
          Cost cost = new Cost(vals[0], vals[1], vals[2], vals[3]);
          cmod.addElement(cost);
          
          if (cost.getName().equals(Constants.COST_DEFAULT)) {
            cmod.setSelectedItem(cost);
          }
        }
      } /* endif -- !null */
      
    }
    
    editor.setName("cost");
    return editor;
  }
  /**
   * Follows the same pattern as the ACL editor, with model_name rows from BMC_STATUS_COMPUTATION
   * and the default taken from that class's slot in the cell's data model.
   */
  public JComponent StatusModelEditor(IMcSlot slot, String cell) {
    JComboBox editor = getNewSortableComboBox();
    
    
    String nameSlot = "model_name";
    String[] slots = new String[] {nameSlot};
    
    List data = getDDA(cell, "BMC_STATUS_COMPUTATION", null, slots);
    
    ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel)editor.getModel();
    cmod.removeAllElements();

    if (data != null) {
      Iterator i = data.iterator();
      while (i.hasNext()) {
        String[] vals = (String[])i.next();
        cmod.addElement(vals[0]);
      }
      
      // now get default 
      selectDefault(cell, "BMC_STATUS_COMPUTATION", nameSlot, cmod);
    } /* endif -- !=null */
    
    editor.setName(Constants.SMO_COMPONENT_STATUS_MODEL_SLOT);
    return editor;
  }
    
  /**
   * Lists the identifiers of the connected cells from CellCache rather than querying a cell, so it
   * never blocks.
   */
  public JComponent HomeCellEditor(IMcSlot slot, String cell) {
    JComboBox editor = getNewSortableComboBox();
    ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel)editor.getModel();
    
    cmod.removeAllElements();
    
    // The set drops duplicate identifiers before they reach the model. Insertion order follows
    // HashSet iteration, which is unspecified.
    HashSet<String> connectedCells = new HashSet<String>();
    Iterator i = CellCache.getInstance().getConnectedCells();
    while (i.hasNext()) {
      String connectedCell=((CellIdentifier)i.next()).getIdentifier();
      connectedCells.add(connectedCell);
    }

    for (String connectedCell: connectedCells) {
      cmod.addElementUniquely(connectedCell);
    }
    
    editor.setName(Constants.SMO_COMPONENT_HOME_CELL_SLOT);
    return editor;
  }
  
  public JComponent ToolTipSlotsEditor(IMcSlot slot, String cell) {
    // The slot editor is built from the cell name and slot; only its component name is set here.
    JComponent editor = new ToolTipSlotEditor(cell, slot);
    editor.setName(Constants.SMO_COMPONENT_TOOLTIPSLOTS_SLOT);
    
    return editor;
  }
  
  
  /**
   * Blocks the calling thread for up to MAX_CELL_QUERY_TIMEOUT seconds. It returns a list of
   * String arrays, an empty list for zero matches, or null for a disconnected cell, a failed query
   * or a timeout.
   */
  private List getDDA(String cell, String className, String whereClause, String[] slots) {
    CellRetriever retriever = getCellRetriever(cell);
    List data = retriever.getDDAFromCell(cell, className, whereClause, slots);
    return data;
  }
  
  /**
   * Synchronized, so two queries that start at once for a new cell share one retriever, the one
   * their consumers wake.
   */
  private synchronized CellRetriever getCellRetriever(String cell) {
    CellRetriever retriever = null;
    
    if (_cellRetrievers.containsKey(cell)) {
      retriever = (CellRetriever)_cellRetrievers.get(cell);
    } else {
      retriever = new CellRetriever();
      _cellRetrievers.put(cell, retriever);
    }
    
    return retriever;
  }
  
  /**
   * Class.getMethod finds only public methods, so every editor method must be public. Lookup,
   * access and invocation failures are printed and produce null; an exception thrown inside the
   * editor method arrives wrapped in InvocationTargetException.
   */
  private JComponent getSpecialSlotEditor(IMcSlot slot, String cell) {
    JComponent comp = null;
    
    // getClass returns the runtime class, so public overrides in a subclass are the ones called.
    Class clz = this.getClass();
    
    Class[] paramType = new Class[] {IMcSlot.class, String.class};
    Object[] args = new Object[] {slot, cell};
    
    // editor methods are looked up by slot name, e.g. "acl_nameEditor"
    StringBuffer sb = new StringBuffer();
    sb.append(slot.getName());
    sb.append("Editor");
    
    try {
      Method meth = clz.getMethod(sb.toString(), paramType);
      
      comp = (JComponent)meth.invoke(this, args);
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
    
    return comp;
  }
  
  /**
   * Selects the default value of the named slot in the cell's data model. If the model is null
   * nothing is selected, and an unregistered cell is printed and ignored.
   */
  private void selectDefault(String cellName, String className, String slotName, ComparableSortComboBoxModel cmod) {
      CellIdentifier ci =
        CellCache.getInstance().getCellIdentifier(cellName);
      McModel dataModel;
      try {
          dataModel = McKbCache.getInstance().getDataModel(ci);
          if(null != dataModel){
              McClass cmClz = dataModel.getClassByName(className);
              IMcSlot slot = cmClz.getSlotByName(slotName);
              cmod.setSelectedItem(slot.getDefaultValue());
          }
      }catch (CellNotRegisteredException cnre) {
          cnre.printStackTrace();
      }
  }

  /**
   * Each call creates its own model, so editors never share contents or selection.
   */
  private JComboBox getNewSortableComboBox() {
    JComboBox editor = new JComboBox();
    editor.setModel(new ComparableSortComboBoxModel());
    return editor;
  }
  
  /**
   * For example, cell "c1" with query "[name] from MC_ACL options {lnsz=0} END" gives "[name] from
   * MC_ACL options {lnsz=0} END@c1". Identical queries on the same cell therefore share one key.
   */
  private String getDataKey(String cell, String query) {
    StringBuffer sb = new StringBuffer();
    sb.append(query);
    sb.append("@");
    sb.append(cell);
    
    return sb.toString();
  }
  
  private void dataCreated() {
    synchronized(this) {
      notify();
    }
  }
  
  /**
   * The request is fire-and-forget: nobody waits for the reply, and the new consumer removes
   * itself from the bus once its reply arrives.
   */
  private void closeQuery(CellIdentifier cell, int qid) {
    Vector v = new Vector();
    v.add(cell);
    v.add(new Integer(qid));
    
    DataCloseConsumer cqConsumer =
      new DataCloseConsumer(qid);
    
    _busCoord.addConsumer(cqConsumer, "CloseDataQuery");
    _busCoord.fireDataRequest(cqConsumer,"CloseDataQuery",v);  
  }
  
  /**
   * First stage of a select. It reads the query id and match count, then either fetches the rows
   * or finishes with an empty result. NAK, ERR or an exception store null for the query and wake
   * the waiter, so the caller gets null.
   */
  private class DataConsumer
  implements ICBDataConsumer {
    /**
     * The slots are passed on to DataGetConsumer for parsing, and the query text forms part of the
     * result key.
     */
    private String[] _slots;
    private String _query;
    
    public DataConsumer(String[] slots, String query) {
      _slots = slots;
      _query = query;
    }
    
    public synchronized void dataAvailable(IComponentBusEvent cbe) {
      // Only events for this consumer's own request are handled.
      if (cbe.getSource() == this) {
        CellResponseData respData =
          (CellResponseData)cbe.getData();
        
        CellIdentifier cell =
          respData.getIdentity();
        
        // Results are keyed by the responding cell's identifier, so that identifier must equal the
        // cell name initiateQuery waits on.
        CellRetriever retriever =
          getCellRetriever(cell.getIdentifier());
        
        try {
          if (respData.isACK()) {
            String data = respData.getI18NResponseStr();
            StringTokenizer st =
              new StringTokenizer(data);
            // The reply holds whitespace-separated tokens: the query id first, then the match
            // count. For example, "17 3" gives qid 17 and num 3, so rows are requested with 17, 1
            // and 3. A missing or non-numeric token lands in the catch below and stores null.
            int qid = Integer.parseInt(st.nextToken());
            int num = Integer.parseInt(st.nextToken());
            
            if (num > 0) {
              Vector v = new Vector();
              v.add(respData.getIdentity());
              v.add(new Integer(qid));
              v.add(new Integer(1));
              v.add(new Integer(num));
              
              DataGetConsumer getConsum =
                new DataGetConsumer(qid, _slots, _query);
              
              _busCoord.addConsumer(getConsum, "GetDataSolutions");
              _busCoord.fireDataRequest(getConsum, "GetDataSolutions",v);
            } else {
              // The empty list is stored before the wakeup, because the waiter re-checks for the
              // key and would otherwise wait on until the timeout.
              _returnData.put(getDataKey(cell.getIdentifier(),
                                         _query), new ArrayList());
              retriever.dataRetrieved();
              closeQuery(cell, qid);
            }
          } else if (respData.isNAK()) {
            String msg =
              respData.getI18NResponseStr();
            _returnData.put(getDataKey(cell.getIdentifier(), _query), null);
            retriever.dataRetrieved();
            System.out.println("NAK (DataConsumer): " + msg);
          } else if (respData.isERR()) {
            _returnData.put(getDataKey(cell.getIdentifier(), _query), null);
            retriever.dataRetrieved();
            System.out.println("ERROR (DataConsumer): in search query.");
          }
        } catch (Exception e) {
          e.printStackTrace();
          _returnData.put(getDataKey(cell.getIdentifier(), _query), null);
          retriever.dataRetrieved();
          return;
        }
      }
    }
  }
  
  /**
   * Second stage of a select: it parses the rows into one String array per match, in the order of
   * _slots, stores them, wakes the waiter and closes the query.
   */
  private class DataGetConsumer
  implements ICBDataConsumer {
    
    private int _qid;
    private String[] _slots;
    private String _query;
    
    public DataGetConsumer(int qid, String[] slots, String query) {
      _qid = qid;
      _slots = slots;
      _query = query;
    }
    
    public void dataAvailable(IComponentBusEvent cbe) {
      if (cbe.getSource() == this) {
        synchronized(this) {
          CellResponseData respData =
            (CellResponseData)cbe.getData();
          
          CellRetriever retriever =
            getCellRetriever(respData.getIdentity().getIdentifier());
          
          try {
            DataParser myDataParser =
              new DataParser();
            if (respData.isACK()) {
              CellIdentifier cell = respData.getIdentity();
              ArrayList pd = null;
              String dary = respData.getI18NResponseStr();
              pd = myDataParser.parseSlotValues(
                                                dary,
                                                _slots);
              
              // The result is stored before dataRetrieved for the same reason as in DataConsumer.
              _returnData.put(getDataKey(cell.getIdentifier(),
                                         _query), pd);
              
              retriever.dataRetrieved();
              
              closeQuery(respData.getIdentity(), _qid);
            } else if (respData.isNAK()) {
              String msg =
                respData.getI18NResponseStr();
              _returnData.put(getDataKey(respData.getIdentity().getIdentifier(), _query), null);
              retriever.dataRetrieved();
              System.out.println("NAK (DataGetConsumer): " + msg);
            } else if (respData.isERR()) {
              _returnData.put(getDataKey(respData.getIdentity().getIdentifier(), _query), null);
              retriever.dataRetrieved();
              System.out.println("ERROR (DataGetConsumer): in search query.");
            }
            
            // Removes itself after an ACK, NAK or ERR reply; DataConsumer is instead removed by
            // initiateQuery once its wait ends.
            _busCoord.removeConsumer(this,"GetDataSolutions");
          } catch (Exception e) {
            e.printStackTrace();
            _returnData.put(getDataKey(respData.getIdentity().getIdentifier(), _query), null);
            retriever.dataRetrieved();
            return;
          }
        }
      }
    }
  }
  
  /**
   * Logs NAK and ERR replies to a close request, and removes itself from the bus after any reply
   * addressed to it.
   */
  private class DataCloseConsumer
  implements ICBDataConsumer {
    private int _qid;
    
    public DataCloseConsumer(int qid) {
      _qid = qid;
    }
    
    public synchronized void dataAvailable(IComponentBusEvent cbe) {
      if (cbe.getSource() == this) {
        
        CellResponseData respData = (CellResponseData)cbe.getData();
        if (!respData.isACK()) {
          if (respData.isNAK()) {
            String msg = respData.getI18NResponseStr();
            System.out.println("close query id " + _qid + " NAK (DataCloseConsumer): " + msg);
          } else if (respData.isERR()) {
            System.out.println("ERROR (DataCloseConsumer): in closing query id:" + _qid);
          }
        }
        
        _busCoord.removeConsumer(this,"CloseDataQuery");
      }
    }
    
  }
  
  /**
   * Serves as the monitor for one cell: the querying thread waits on it and the consumers' bus
   * threads notify it.
   */
  private class CellRetriever {
    
    /**
     * Returns null when the cell is not connected or no result was stored before the timeout. wait
     * releases this monitor, so a second query for the same cell can start while the first waits,
     * and each dataRetrieved wakes every waiter, each of which waits on until its own query's
     * result is stored.
     */
    public synchronized List getDDAFromCell(String cellName,
                                            String className,
                                            String whereClause,
                                            String[] slots) {
      
      // A disconnected cell returns null at once, without any request being fired.
      if (!CellCache.getInstance().getConnectedCellNames().contains(cellName)) {
        return null;
      }
      
      CellCache.getInstance().getCellIdentifier(cellName);
      
      List data = null;
      
      String query = buildSelectQuery(className, whereClause, slots);
      
      DataConsumer consumer = new DataConsumer(slots, query);
      
      // The first reply arrives on the "GetdSelections" channel and is handled by the DataConsumer
      // created above.
      data = initiateQuery(cellName, query, consumer,"GetdSelections");
      
      return data;
    }
    
    /**
     * Results stored before this call are seen even if the notification comes before the waiter
     * enters wait, because the loop checks _returnData before waiting.
     */
    public void dataRetrieved() {
      synchronized(this) {
        notifyAll();
      }
    }
    
    private List initiateQuery(String cellName, String query, ICBDataConsumer consumer, String channel) {
      
      Vector v = new Vector();
      v.add(CellCache.getInstance().getCellIdentifier(cellName));
      v.add(query);
      
      if (!CellCache.getInstance().getConnectedCellNames().contains(cellName)) {
        return null;
      }
      
      // Clears any earlier result under the same key, so it isn't mistaken for this query's
      // result.
      _returnData.remove(getDataKey(cellName, query));
      // The consumer is registered before the request is fired, so a fast reply isn't missed.
      _busCoord.addConsumer(consumer, channel);
      _busCoord.fireDataRequest(consumer,channel,v);
      
      // wait until a consumer stores this query's result or the timeout expires
      synchronized(this) {
        try{
          // The timeout constant is in seconds, hence the factor of 1000. A wakeup for another
          // query's result waits on for the time left. An interrupt just ends the wait early, and
          // whatever was stored is returned.
          long end = System.currentTimeMillis() + Constants.MAX_CELL_QUERY_TIMEOUT*1000;
          long left = Constants.MAX_CELL_QUERY_TIMEOUT*1000;
          // The loop ends as soon as the key exists, even when its value is null. For example,
          // with a 30-second timeout and a wakeup after 10 s for another query, left becomes about
          // 20000 ms and the wait resumes.
          while (!_returnData.containsKey(getDataKey(cellName, query)) && left > 0) {
            wait(left);
            left = end - System.currentTimeMillis();
          }
        } catch(InterruptedException e){
        }
      }
      _busCoord.removeConsumer(consumer, channel);
      
      // Removing the entry here keeps _returnData from growing; a missing key yields null.
      List data =
        (List)_returnData.remove(getDataKey(cellName, query));
      
      return data;
    }
    
    /**
     * For example, class "X", where clause "a=1" and slots {"a","b"} give "[a,b] from X where
     * [a=1] options {lnsz=0} END"; an empty slots array gives "[]" in place of the slot list.
     */
    private String buildSelectQuery(String className, String whereClause, String[] slots) {
      StringBuffer sb = new StringBuffer();
      sb.append("[");
      Iterator i = Arrays.asList(slots).iterator();
      
      while (i.hasNext()) {
        sb.append((String)i.next());
        if (i.hasNext()) {
          sb.append(",");
        }
      }
      
      sb.append("]");
      sb.append(" from ");
      sb.append(className);
      
      if (whereClause != null) {
        sb.append(" where [");
        sb.append(whereClause);
        sb.append("]");
      }
      
      sb.append( " options {lnsz=0}");
      
      sb.append(" END");
      
      return sb.toString();
    }
  }
  
}
