package com.zaldetra.sms.console.components.services.editor;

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
import com.zaldetra.sms.console.components.mccomponent.CellDataType;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.ServiceViewUtils;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.components.services.cache.SMOTypeCache;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.gui.ComparableSortComboBoxModel;
import com.quamevan.api.admin.AdminTemplate;
import com.quamevan.apps.console.Console;
import com.quamevan.server.ClientPlatform;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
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

/**
 * Builds the Swing editor for each slot. Slots listed in LAYOUT_SLOTS get editors from the public
 * methods named "<slot name>Editor". Combo box data comes from select queries sent over the
 * component bus and waited on per cell.
 */
public class ComponentSlotEditorFactory {

	/** Instance of component bus coordinator for inter-component communication */
	private static ComponentBusCoordinator _busCoord = SingletonFactory.getBusInstance();
	
	/** Used by the table editing components to represent no cost */
	public static final Cost EMPTY_COST = new Cost("N/A","0","","");
	
	/** A collection of slots for which the layout of their editors deviates from the standard layout */
	private static final String[] LAYOUT_SLOTS = {Constants.CLASS_SLOT_NAME, "acl_name",Constants.SMO_COMPONENT_STATUS_MODEL_SLOT, Constants.SMO_COMPONENT_HOME_CELL_SLOT, Constants.SMO_COMPONENT_TOOLTIPSLOTS_SLOT};
	/** A list of slots for which the layout of their editors deviates from the standard layout */
	private static List _layoutSlots = Arrays.asList(LAYOUT_SLOTS);
	/** A map of dedicated cell query retrievers (<b>cell name --> CellRetriever</b>) */
	private Map _cellRetrievers;
	/** A map used to store data */
	private Map _returnData;

	private static final String CELL_PROP = "pronet.jserver.cell.cellName"; 
	private String mPNCellName = null;
	
	/**
	 * Create an instance, initializing the dedicated CellRetriever and _returnData maps.
	 */
	public ComponentSlotEditorFactory() {
		// One retriever per cell name, so queries to one cell run one at a time while other cells
		// are not blocked.
		_cellRetrievers = Collections.synchronizedMap(new HashMap());
		// Keyed by getDataKey strings. Reply handlers on the bus threads write here and the
		// waiting retriever reads from here.
		_returnData = Collections.synchronizedMap(new HashMap());
	}
	
	/**
	 * Get the editor swing component for a particular slot.
	 * @param slot the particular MCSlot for which we want to get a corresponding editor component.
	 * @param cell the cell in which the slot being displayed exists.
	 * @return the appropriate editor component.
	 */
	public JComponent getSlotEditor(IMcSlot slot, String cell) {
		return getSlotEditor(slot, true, cell);
	}
	
	/**
	 * Get the editor swing component for a particular slot.
	 * @param slot the particular MCSlot for which we want to get a corresponding editor component.
	 * @param useDefaults currently ignored.
	 * @param cell the cell in which the slot being displayed exists.
	 * @return the appropriate editor component.
	 */
	public JComponent getSlotEditor(IMcSlot slot, boolean useDefaults, String cell) {
		JComponent comp = null;
		
		// Membership is an exact, case-sensitive match on the slot name.
		if (_layoutSlots.indexOf(slot.getName()) > -1) { // we have special layout requirements for this slot
			comp = getSpecialSlotEditor(slot, cell);
		} else { // we have general layout requirements
			CellIdentifier ci = CellCache.getInstance().getCellIdentifier(cell);
			// Simple Integer, Real and Enumeration slots get dedicated editors. Simple String and
			// Pointer slots, and all List slots, use the component supplied by McKbCache for this
			// cell.
			if (slot.getTypeStructure() == TypeStructure.Simple) {
				if (slot.getValueType() == ValueType.Integer)
					comp = new IntegerEditor(cell, slot);
				else if (slot.getValueType() == ValueType.Real)
					comp = new RealEditor(cell, slot);
				else if (slot.getValueType() == ValueType.String)
					comp = McKbCache.getInstance().getMcSlotComponent(ci, slot).getComponent();
				else if (slot.getValueType() == ValueType.Enumeration)
					comp = new EnumerationEditor(cell, slot);
				else if (slot.getValueType() == ValueType.Pointer)
					comp = McKbCache.getInstance().getMcSlotComponent(ci, slot).getComponent();
			} else if (slot.getTypeStructure() == TypeStructure.List) {
				if (slot.getValueType() == ValueType.Integer)
					comp = McKbCache.getInstance().getMcSlotComponent(ci, slot).getComponent();
				else if (slot.getValueType() == ValueType.Real)
					comp = McKbCache.getInstance().getMcSlotComponent(ci, slot).getComponent();
				else if (slot.getValueType() == ValueType.String)
					comp = McKbCache.getInstance().getMcSlotComponent(ci, slot).getComponent();
				else if (slot.getValueType() == ValueType.Enumeration)
					comp = McKbCache.getInstance().getMcSlotComponent(ci, slot).getComponent();
				else if (slot.getValueType() == ValueType.Pointer)
					comp = McKbCache.getInstance().getMcSlotComponent(ci, slot).getComponent();
			}
		}
		
		boolean parsed = slot.getIsParsed();
		boolean readOnly = slot.getIsReadOnly();
		// Editable only when the slot is parsed and not read-only. The schedule id check below can
		// only disable further, never re-enable.
		comp.setEnabled(parsed && !readOnly);
		
		// some special slots need to be always disabled
		if (slot.getName().equals(Constants.SMO_COMPONENT_SCHEDULE_ID_SLOT))
			comp.setEnabled(false);
			
		// The editor carries the slot's name whichever branch built it.
		comp.setName(slot.getName());
		
		return comp;
	}
	
	/**
	 * The editor for the CLASS slot of an SMO component, which is a combo box that lists the CellCache names of SMO Components.
	 * @param slot the SMO class slot.
	 * @param cell the cell in which the slot being displayed exists.
	 * @return the editor component.
	 */
	public JComponent CLASSEditor(IMcSlot slot, String cell) {
		JComboBox editor = new JComboBox();
		
		CellIdentifier ci = CellCache.getInstance().getCellIdentifier(cell);
		// When the type list is null the combo stays empty.
		List types = SMOTypeCache.getInstance().getFormattedSMOTypeList(ci);
		
		if (types != null) {
			// The cast holds because a JComboBox built with no arguments uses a
			// DefaultComboBoxModel.
			DefaultComboBoxModel tmod = (DefaultComboBoxModel) editor.getModel();
			tmod.removeAllElements();
			Iterator i = types.iterator();
			while (i.hasNext()) {
				tmod.addElement(i.next());
			}
		}
		
		editor.setName(Constants.CLASS_SLOT_NAME);
		return editor;
	}
	
	/**
	 * The editor for the ACL_NAME slot of an SMO component, which is a combo box that lists the CellCache names of ACL components.
	 * @param slot the SMO Editor class slot.
	 * @param cell the cell in which the slot being displayed exists.
	 * @return the editor component.
	 */
	public JComponent acl_nameEditor(IMcSlot slot, String cell) {
		JComboBox editor = getNewSortableComboBox();
		
		populateAclNameEditor(editor, cell);
		editor.setName("acl_name");
		return editor;
	}
	
	/**
	 * Populate the ACL control with ACL's defined in cell.
	 * @param editor the combo box to fill; its model must be a ComparableSortComboBoxModel.
	 * @param cell the cell to read the ACL's from.
	 */
	public void populateAclNameEditor(JComboBox editor, String cell) {
		//	This slot is an ACL reference, so before we can edit this component we must first get the
		// list of all ACL objects defined in the SIM cell.
		String nameSlot = "name";
		String[] slots = {nameSlot};
		// Only the "name" column is requested, so each row has exactly one value.
		List data = getDDA(cell, "MC_ACL", null, slots);
		

		// The caller's combo must use a ComparableSortComboBoxModel, as getNewSortableComboBox
		// provides, or this cast fails.
		ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel) editor.getModel();
		// Cleared first so repopulating an existing combo does not duplicate entries. A failed
		// query therefore leaves the combo empty rather than stale.
		cmod.removeAllElements();
		
		// If a null list is returned, assume an error occured during the building of this editor, and the combo box should
		//		be left empty.  Otherwise, add all elements of the list to the editor.
		if (data != null) {
			Iterator i = data.iterator();
			while (i.hasNext()) {		// Add all ACL's to the editor's combo box
				String[] vals = (String[]) i.next();
				cmod.addElement(vals[0]);
			}
			
			//Now, select the appropriate value in the combo box
			selectDefault(cell, "MC_ACL", nameSlot, cmod);		
		}
	}
	
	/**
	 * The editor for the cost slot of an SMO component, which is a combo box that lists the Costs, where a cost is a{name, id, unit, cost} tuple of Cost components in the cell of the SMO.
	 * @param slot the SMO Component cost slot.
	 * @param cell the cell in which the slot being displayed exists.
	 * @return the editor component.
	 */
	public JComponent costEditor(IMcSlot slot, String cell) {
		JComboBox editor = getNewSortableComboBox();
		ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel) editor.getModel();
		// Only CI's can have cost components.  If we find the user's not editing a CI, we set the only cost for that SMO
		//		to EMPTY_COST.
		if (slot.getMcClass() == null) {
			cmod.addElement(EMPTY_COST);
			cmod.setSelectedItem(EMPTY_COST);
		} else {
			// this slot is a cost pointer, so before we can edit this component we must first get the list of all
			//		cost components specified in the SIM cell.
			String nameSlot = Constants.COST_NAME_SLOT;
			String idSlot = Constants.SMO_COMPONENT_MC_UDID_SLOT;
			String unitSlot = Constants.COST_UNIT_SLOT;
			String costSlot = Constants.COST_RATE_SLOT;
			// Row values arrive in this slot order, and the Cost constructor below takes them in
			// the same order: name, id, unit, rate.
			String[] slots = {nameSlot, idSlot, unitSlot, costSlot};
			List data = getDDA(cell, "MC_SM_COST", null, slots);
			cmod.removeAllElements();
			// If a null list is returned, assume an error occured during the building of this editor, and the combo box should
			//		be left empty.  Otherwise, add all elements of the list to the editor.
			if (data != null) {
				Iterator i = data.iterator();
				while (i.hasNext()) {
					String[] vals = (String[]) i.next();
					Cost cost = new Cost(vals[0], vals[1], vals[2], vals[3]);
					// add the cost to the combo box
					cmod.addElement(cost);
					// set the default value.
					if (cost.getName().equals(Constants.COST_DEFAULT)) {
						cmod.setSelectedItem(cost);
					}
				}
			}
		}
		editor.setName("cost");
		return editor;
	}
	
	/**
	 * The editor for the SMO status computation slot of an SMO component, which is a combo box that lists the computation
	 * models which have been defined in the cell of the SMO.
	 * @param slot the SMO Component status computation slot.
	 * @param cell the cell in which the slot being displayed exists.
	 * @return the editor component.
	 */
	public JComponent StatusModelEditor(IMcSlot slot, String cell) {
		// since status computation model slots are enumerations that vary depending on the computation models being used, we must 
		//		construct a custom enumeration object at run time.
		JComboBox editor = getNewSortableComboBox();
		String nameSlot = "model_name";
		// Each row holds one value, the computation model name.
		String[] slots = {nameSlot};
		List data = getDDA(cell, "BMC_STATUS_COMPUTATION", null, slots);
		
		ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel) editor.getModel();
		cmod.removeAllElements();
		// If a null list is returned, assume an error occured during the building of this editor, and the combo box should
		//		be left empty.  Otherwise, add all elements of the list to the editor.
		if (data != null) {
			Iterator i = data.iterator();
			while (i.hasNext()) {		// Add all status computation models to the editor's combo box
				String[] vals = (String[]) i.next();
				cmod.addElement(vals[0]);
			}
			//Now, select the appropriate value in the combo box
			selectDefault(cell, "BMC_STATUS_COMPUTATION", nameSlot, cmod);		
		}
		
		editor.setName(Constants.SMO_COMPONENT_STATUS_MODEL_SLOT);
		return editor;
	}
	
	private void populateDefaultSIMCellName()
	{
		Console console = Console.getConsole();
		ClientPlatform lCP = console.getClientPlatform();
		
		try
		{
			// On RemoteException the error is printed and mPNCellName keeps whatever value it held
			// before.
			mPNCellName = AdminTemplate.getAP(lCP).getPropertyValue(CELL_PROP);
		}catch(RemoteException re) {
			re.printStackTrace();
		}
		
	}
	
	/**
	 * The editor for the HOMECELL slot of an SMO component, which is a combo box that lists the connected cells.
	 * @param slot the SMO Component home cell slot.
	 * @param cell the cell in which the slot being displayed exists.
	 * @return the editor component.
	 */
	public JComponent HomeCellEditor(IMcSlot slot, String cell) {
	
		// this slot is a HomeCell reference, so before we can edit this component we must first get the
		// list of all SIM cells defined in the PN cell.
		JComboBox editor = getNewSortableComboBox();
		
		populateDefaultSIMCellName();
		
		ComparableSortComboBoxModel cmod = (ComparableSortComboBoxModel) editor.getModel();
		cmod.removeAllElements();
		
		// A cell can be returned more than once by the iteration. The set also makes insertion
		// order unspecified.
		HashSet<String> connectedCells = new HashSet<String>();
		// using an hashset to avoid duplicates. 
		for (Iterator i = CellCache.getInstance().getConnectedCells(); i.hasNext();) 
		{
			CellIdentifier aCell = (CellIdentifier) i.next();
			
			String ctype = null;

			// Cells are skipped when null or when no cell type is known for them. Admin, Adapter
			// and passive HA cells are also excluded.
			if(aCell != null) {
				CellDataType cellDataType = MCCompSingletonFactory.getMCCompDataSiteInstance().getCell(aCell);

				if (cellDataType != null)
				{
					ctype = cellDataType.getCellType();
				}

				// Add the cell to the list only if it is not an Admin cell, an Adapter cell or a passive HA cell.
				if (ctype != null)
				{
					if (
							!( ctype.equals("Admin") || ctype.equals("Adapter") ||
									ServiceViewUtils.isHACellPassive(aCell))) {
						String connectedCell = aCell.getIdentifier();
						
						connectedCells.add(connectedCell);
					}
				}
			}
		}
		
		for (String connectedCell : connectedCells) 
		{
			cmod.addElementUniquely(connectedCell);
		}

		editor.setName(Constants.SMO_COMPONENT_HOME_CELL_SLOT);		
		return editor;
		
	}
	
	/**
	 * The editor for the tooltip slots slot of an SMO component.
	 * @param slot the SMO Component tooltip slots slot.
	 * @param cell the cell in which the slot being displayed exists.
	 * @return the editor component.
	 */
	public JComponent ToolTipSlotsEditor(IMcSlot slot, String cell) {
		// since ToolTip slots are list slots that vary depending on the set of slots being used on the SMO at run time, we
		//		must construct a custom editor object.
		JComponent editor = new ToolTipSlotEditor(cell, slot);
		editor.setName(Constants.SMO_COMPONENT_TOOLTIPSLOTS_SLOT);

		return editor;
	}
	
	/**
	 * Get a distributed data access set from a cell using the callback technique.
	 * @param cell the cell in which to execute the query.
	 * @param className the class from which to get the instances from.
	 * @param whereClause the where clause.
	 * @param slots the slots included in the query.
	 * @return a list of values from the cell.
	 */
	private List getDDA(String cell, String className, String whereClause, String[] slots) { 
		// Always goes through the per-cell retriever. Its wait releases the retriever, so a second
		// query to the same cell can start while the first waits; each waits for its own result.
		CellRetriever retriever = getCellRetriever(cell);
		return retriever.getDDAFromCell(cell, className, whereClause, slots);
	}
	/**
	 * Returns the dedicated CellRetriever for a cell.
	 * @param cell the name of the cell for which we want the retiever.
	 * @return the dedicated retriever.
	 */
	private synchronized CellRetriever getCellRetriever(String cell) {
		CellRetriever retriever = null;
		// Synchronized, so two queries that start at once for a new cell share one retriever, the
		// one their consumers wake.
		if (_cellRetrievers.containsKey(cell)) {
			retriever = (CellRetriever) _cellRetrievers.get(cell);
		} else {
			retriever = new CellRetriever();
			_cellRetrievers.put(cell, retriever);
		}
		return retriever;
	}
	
	/**
	 * Get the special slot editor.
	 * @param slot the slot that has a special editor.
	 * @param cell the cell in which the slot being constructed an editor for lies.
	 * @return the special editor for the slot.
	 */
	private JComponent getSpecialSlotEditor(IMcSlot slot, String cell) {
		JComponent comp = null;
		// getClass() and getMethod only see public methods, including those of subclasses. The
		// target method must be public and exactly match the name and the (IMcSlot, String)
		// parameters.
		Class clz = getClass();
		Class[] paramType = {IMcSlot.class, String.class};
		Object[] args = {slot, cell};
		StringBuffer sb = new StringBuffer();
		sb.append(slot.getName());
		sb.append("Editor");
		try {
			Method meth = clz.getMethod(sb.toString(), paramType);
			// Lookup or invocation failures are printed and this returns null.
			comp = (JComponent) meth.invoke(this, args);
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
	 * Select the default value for a combo box editor
	 * @param cellName the cell in which we can reference class/slot objects from in order to obtain the default
	 * @param className the name of the class that contains the slot referenced
	 * @param slotName the name of the slot in the class from which we get the default value.
	 * @param cmod the combo box model to set the default value for.
	 */
	private void selectDefault(String cellName, String className, String slotName, ComparableSortComboBoxModel cmod) {
		
		// the default value is found in the definition of the slot in the class of the cell's data model.
		CellIdentifier ci = CellCache.getInstance().getCellIdentifier(cellName);
		IMcSlot slot;	// the slot whose default value is selected.
		
		try {
			McModel dataModel = McKbCache.getInstance().getDataModel(ci);
			// With no data model for the cell, the current selection is left unchanged.
			if (null == dataModel) return;
			McClass cmClz = dataModel.getClassByName(className);
			slot = cmClz.getSlotByName(slotName);
			// Selects the default declared on the class's slot in the cell's data model. The
			// model's selection logic decides what happens when that value is not in the list.
			cmod.setSelectedItem(slot.getDefaultValue());
		} catch(CellNotRegisteredException cnre) {
			cnre.printStackTrace();
		}
	}
	
	// utility method
	/**
	 * Returns an empty combo box with the special sorted model.
	 * @return the editor.
	 */
	private JComboBox getNewSortableComboBox() {
		JComboBox editor = new JComboBox();
		editor.setModel(new ComparableSortComboBoxModel());
		return editor;
	}
	
	/**
	 * Returns the name of the key used to get data from the data map
	 * @param cell the name of the cell from which the data originates
	 * @param query the name of the query used to retrieve the data
	 * @return the key used to get data from the data map.
	 */
	private String getDataKey(String cell, String query) {
		StringBuffer sb = new StringBuffer();
		// Example: query "[name] from MC_ACL options {lnsz=0} END" on cell "c1" gives "[name] from
		// MC_ACL options {lnsz=0} END@c1". The same query text against another cell gets a
		// different key.
		sb.append(query);
		sb.append("@");
		sb.append(cell);
		return sb.toString();
	}
	
	/**
	 * Notify a waiting client that data has been created
	 * note: Currently unused.
	 */
	private void dataCreated() {
		synchronized(this) {
			notify();
		}
	}
	
	/**
	 * Close/cancel a data query with the specified identifier.
	 * @param cell the cell on which the query exists.
	 * @param qid the query id of the query to close/cancel.
	 */
	private void closeQuery(CellIdentifier cell, int qid) {
		// The vector order (cell, query id) is the argument layout for the "CloseDataQuery"
		// request.
		Vector v = new Vector();
		v.add(cell);
		v.add(new Integer(qid));
		// A fresh consumer per close, which unregisters itself when the reply arrives.
		DataCloseConsumer cqConsumer = new DataCloseConsumer(qid);		
		_busCoord.addConsumer(cqConsumer, "CloseDataQuery");
		_busCoord.fireDataRequest(cqConsumer, "CloseDataQuery", v);
	}
	
	/**
	 * Class for intitiating a query 
	 */
	private class DataConsumer implements ICBDataConsumer 
	{
		private String[] _slots;
		private String _query;
	
		/**
		 * Creates an instance of this data consumer
		 * @param slots the slots included in the query.
		 * @param query the find/retrieve query.
		 */
		public DataConsumer(String[] slots, String query)
		{
			_slots = slots;
			_query = query;
		}
	
		public synchronized void dataAvailable(IComponentBusEvent cbe) 
		{
			
			// The bus may deliver events for other requests on this channel. Only the reply to
			// this consumer's own request is handled.
			if(cbe.getSource() == this)
			{
				CellResponseData respData = (CellResponseData) cbe.getData();
				CellIdentifier cell = respData.getIdentity();
				CellRetriever retriever = getCellRetriever(cell.getIdentifier());
				try 
				{
					if(respData.isACK()) 
					{			
						String data = respData.getI18NResponseStr();
						StringTokenizer st = new StringTokenizer(data);
						// An ACK reply starts with two whitespace-separated integers: the query
						// id, then the number of results.
						int qid = Integer.parseInt(st.nextToken());
						int num = Integer.parseInt(st.nextToken());
						if(num > 0) 
						{ //has data!
							// The vector order is identity, query id, 1, count. The result is
							// stored later by DataGetConsumer, so the retriever is not woken here.
							Vector v = new Vector();
							v.add(respData.getIdentity());
							v.add(new Integer(qid));
							v.add(new Integer(1));
							v.add(new Integer(num));
							DataGetConsumer getConsum = new DataGetConsumer(qid, _slots, _query);
							_busCoord.addConsumer(getConsum, "GetDataSolutions");
							_busCoord.fireDataRequest(getConsum, "GetDataSolutions", v);
						} else 
						{ //no data
							// Zero results are stored as an empty list, not null, so callers can
							// tell "no rows" from "failed".
							_returnData.put(getDataKey(cell.getIdentifier(), _query), new ArrayList());
							retriever.dataRetrieved();
							closeQuery(cell, qid);
						}
					} else if(respData.isNAK()) 
					{
						String msg = respData.getI18NResponseStr();
						// Every failure branch stores null for the query and wakes the waiting
						// retriever, so initiateQuery returns null early instead of waiting out
						// the timeout.
						_returnData.put(getDataKey(respData.getIdentity().getIdentifier(), _query), null);
						retriever.dataRetrieved();
						System.out.println("NAK (DataConsumer): " + msg);
					} else if(respData.isERR()) 
					{
						_returnData.put(getDataKey(respData.getIdentity().getIdentifier(), _query), null);
						retriever.dataRetrieved();
						System.out.println("ERROR (DataConsumer): in search query.");
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					_returnData.put(getDataKey(respData.getIdentity().getIdentifier(), _query), null);
					retriever.dataRetrieved();
				}
			}
		}
	}
	
	/**
	 * Class for getting the results of a query.
	 */
	private class DataGetConsumer implements ICBDataConsumer 
	{	
		private int _qid;
		private String[] _slots;
		private String _query;
	
		/**
		 * Creates an instance of this data get consumer.
		 * @param qid the id of the query that we want to get value for.
		 * @param slots the slots included in the query.
		 * @param query the find or retrieve query
		 */
		public DataGetConsumer(int qid, String[] slots, String query)
		{
			_qid = qid;
			_slots = slots;
			_query = query;
		}
	
		public void dataAvailable(IComponentBusEvent cbe) 
		{
			if(cbe.getSource() == this) 
			{
				synchronized(this) 
				{
					CellResponseData respData = (CellResponseData) cbe.getData();
					CellRetriever retriever = getCellRetriever(respData.getIdentity().getIdentifier());
					try
					{
						DataParser myDataParser = new DataParser();
						if(respData.isACK()) 
						{
							CellIdentifier cell = respData.getIdentity();
							ArrayList pd = null;
							String dary = respData.getI18NResponseStr();
							// Parses the reply into rows whose values follow the order of _slots.
							pd = myDataParser.parseSlotValues(dary, _slots);
							// The result is stored before the retriever is woken, so the woken
							// thread finds it under the same key.
							_returnData.put(getDataKey(cell.getIdentifier(), _query), pd);
							retriever.dataRetrieved();
							closeQuery(respData.getIdentity(), _qid);
						} 
						else if(respData.isNAK()) 
						{
							String msg = respData.getI18NResponseStr();
							_returnData.put(getDataKey(respData.getIdentity().getIdentifier(), _query), null);
							retriever.dataRetrieved();
							System.out.println("NAK (DataGetConsumer): " + msg);
						} 
						else if(respData.isERR()) 
						{
							_returnData.put(getDataKey(respData.getIdentity().getIdentifier(), _query), null);
							retriever.dataRetrieved();
							System.out.println("ERROR (DataGetConsumer): in search query.");
						}
						// Unregisters after an ACK, NAK or ERR reply. This line is not reached
						// when an exception is thrown above.
						_busCoord.removeConsumer((ICBDataConsumer)this, "GetDataSolutions");
					} 
					catch(Exception e) 
					{
						e.printStackTrace();
						_returnData.put(getDataKey(respData.getIdentity().getIdentifier(), _query), null);
						retriever.dataRetrieved();
					}
				}
			}
		}
	}

	private class DataCloseConsumer implements ICBDataConsumer {
		
		private int _qid;
		
		public DataCloseConsumer(int qid) {
			_qid = qid;
		}
		
		public synchronized void dataAvailable(IComponentBusEvent cbe) {
			if(cbe.getSource() == this) {
				CellResponseData respData = (CellResponseData) cbe.getData();
				// An ACK is silent. A NAK or ERR is only logged, and the consumer unregisters in
				// every case.
				if(!respData.isACK()) {
					if(respData.isNAK()) {
						String msg = respData.getI18NResponseStr();
						System.out.println("close query id " + _qid + " NAK (DataCloseConsumer): " + msg);
					}
					else if(respData.isERR()) {
						System.out.println("ERROR (DataCloseConsumer): in closing query id:" + _qid);
					}
				}
				_busCoord.removeConsumer((ICBDataConsumer)this, "CloseDataQuery");
			}
		}
	}

	/**
	 * Class used to retreive cell information from IND cells  
	 */
	private class CellRetriever 
	{
		
		/**
		 * Construct an instance.
		 */
		public CellRetriever() {		
		}
		
		/**
		 * Execute a data query against a cell.
		 * @param cellName the name of the cell to query.
		 * @param className the class to query for.
		 * @param whereClause the where clause.
		 * @param slots the slots to include in the query.
		 * @return the data list returned by the query
		 */
		public synchronized List getDDAFromCell(String cellName, String className, String  whereClause, String[] slots) {
			// Returns null for cells that are not connected, without sending anything on the bus.
			if(!CellCache.getInstance().getConnectedCellNames().contains(cellName)) {
				return null;
			}
			
			CellCache.getInstance().getCellIdentifier(cellName);
			
			String query = buildSelectQuery(className, whereClause, slots);
			
			ICBDataConsumer consumer = new DataConsumer(slots, query);
			
			List data = initiateQuery(cellName, query, consumer, "GetdSelections");
			
			return data;
		}
		
		/**
		 * notify a waiting client that data has been retrieved
		 */
		public void dataRetrieved() {
			synchronized(this) {
				notifyAll();
			}
		}

		/**
		 * Initiate a particular select query and notify update method
		 * @param cellName the name of the cell we want to perform this query against.
		 * @param query the query to perform.
		 * @param consumer the callback for the initial response on the component bus (choose: GET data solution  or CREATE query channel).
		 * @param channel the name of the channel to listen on for a response.
		 * @return the query results as a list.
		 */
		private List initiateQuery(String cellName, String query, ICBDataConsumer consumer, String channel) {
			Vector v = new Vector();
			v.add(CellCache.getInstance().getCellIdentifier(cellName));
			v.add(query);
			// Rechecked just before firing. If the cell has disconnected, nothing is registered on
			// the bus and null is returned.
			if(!CellCache.getInstance().getConnectedCellNames().contains(cellName)) {
				return null;
			}
			
			_returnData.remove(getDataKey(cellName, query));
			_busCoord.addConsumer(consumer, channel);
			_busCoord.fireDataRequest(consumer, channel, v);
			
			synchronized(this) {
				try {
					// The timeout constant is in seconds and wait takes milliseconds. A value of 0
					// would make wait block until notified. A wakeup for another query's result
					// waits on for the time left.
					long end = System.currentTimeMillis() + Constants.MAX_CELL_QUERY_TIMEOUT * 1000;
					long left = Constants.MAX_CELL_QUERY_TIMEOUT * 1000;
					while(!_returnData.containsKey(getDataKey(cellName, query)) && left > 0) {
						wait(left);
						left = end - System.currentTimeMillis();
					}
				} catch(InterruptedException ie) {}
			}
			_busCoord.removeConsumer(consumer, channel);
			// The result is null when no reply was stored for this key, for example after a
			// timeout, NAK or error.
			List data = (List) _returnData.remove(getDataKey(cellName, query));
			
			return data;
		}
		
		/**
		 * Build the select query.
		 * @param className the class to select instance of.
		 * @param whereClause the where clause.
		 * @param slots the slots to include in the select query.
		 * @return the select query string.
		 */
		private String buildSelectQuery(String className, String whereClause, String[] slots) {
			StringBuffer sb = new StringBuffer();
			// Example: slots {"name"}, class "MC_ACL", no where clause gives "[name] from MC_ACL
			// options {lnsz=0} END". A where clause "x" adds " where [x]" before the options.
			sb.append("[");
			Iterator i = Arrays.asList(slots).iterator();
			while(i.hasNext()) {
				sb.append((String)i.next());
				if(i.hasNext()) {
					sb.append(",");
				}
			}
			sb.append("]");
			sb.append(" from ");
			sb.append(className);
			if(whereClause != null) {
				sb.append(" where [");
				sb.append(whereClause);
				sb.append("]");
			}
			sb.append(" options {lnsz=0}");
			
			sb.append(" END");
			return sb.toString();
		}
	}
}
