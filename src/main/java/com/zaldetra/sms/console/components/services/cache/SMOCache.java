package com.zaldetra.sms.console.components.services.cache;

import com.zaldetra.sms.beans.dataparser.DataParser;
import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.beans.common.cache.CellStatusListener;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMO;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SMORelationship;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.util.SmoStatus;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.util.AclUtilities;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.dtype.StrKeyHashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Process-wide cache of components and relationships per cell, keyed by MC_UDID. It is filled by a
 * bulk load when a cell connects and by single component-bus queries on cache misses.
 */
public class SMOCache {

	private static final String BUNDLE_NAME = "view"; //$NON-NLS-1$

	private static ResourceBundle _bundle;

	private static AclCoordinator _aclCoord;

	// Resource bundle keys
	public static final String SMO_COMPONENT_MASTERREPOSITORY_ATRIUM_SPACE_CMBD = "smo_component_masterrespository_atrim_space_cmdb";

	public static final String SMO_COMPONENT_MASTERREPOSITORY_OTHER = "smo_component_masterrepository_other";

	public static final String SMO_COMPONENT_EDITABLE_YES = "smo_component_editable_yes";

	public static final String SMO_COMPONENT_EDITABLE_NO = "smo_component_editable_no";

	public static final String SMO_CELL_HYPHEN = "smo_cell_hyphen";

	/**
	 * Two places use this array: the select query takes its column list from it and SMOGetConsumer
	 * maps returned values back by position. Its order is therefore the column order of every bulk
	 * load, and a slot added here is both requested and mapped.
	 */
	static public String[] SHALLOW_COMPONENT_SLOTS = new String[] {
			Constants.SMO_COMPONENT_DESCRIPTION_SLOT,
			Constants.SMO_COMPONENT_MC_UDID_SLOT,
			Constants.SMO_COMPONENT_NAME_SLOT,
			Constants.SMO_COMPONENT_OWNER_NAME_SLOT,
			Constants.SMO_COMPONENT_OWNER_CONTACT_SLOT,
			Constants.SMO_COMPONENT_ICON_SLOT,
			Constants.BMC_ASSETBASE_READ_SECURITY_SLOT,
			Constants.BMC_ASSETBASE_WRITE_SECURITY_SLOT,
			Constants.BPPM_READ_SECURITY_SLOT,
			Constants.BPPM_WRITE_SECURITY_SLOT,
			Constants.SMO_COMPONENT_TOOLTIPSLOTS_SLOT,
			Constants.SMO_COMPONENT_CLASS_SLOT,
			Constants.SMO_COMPONENT_DATASETID_SLOT,
			Constants.SMO_COMPONENT_INSTANCE_SLOT,
			Constants.SMO_COMPONENT_PRIMARY_STATUS_SLOT,
			Constants.SMO_COMPONENT_SECONDARY_STATUS_SLOT,
			Constants.SMO_COMPONENT_IMPACT_EVENT_STATUS_SLOT,
			Constants.CONSUMER_NUM_SLOT, Constants.SHADOW_CELLS_SLOT,
			Constants.SMO_COMPONENT_MAINTENANCE_SLOT,
			Constants.SMO_COMPONENT_MANUAL_STATUS_SLOT, Constants.DATA_ID_SLOT,
			Constants.SMO_COMPONENT_HOME_CELL_SLOT,
			Constants.SMO_COMPONENT_SCOPE,
			Constants.SMO_COMPONENT_SLA_ROLLUP_STATUS_SLOT,
			Constants.SMO_COMPONENT_PRIORITY_SLOT,
			Constants.SMO_COMPONENT_SCHEDULE_STATUS_SLOT,
			Constants.SMO_COMPONENT_SHORT_DESCRIPTION_SLOT,
			"sub_type",
			"publish_env_id",
			Constants.SMO_COMPONENT_HOME_PAGE_URI};

	public static final String[] SHALLOW_RELATIONSHIP_SLOTS = new String[] {
			Constants.SMO_COMPONENT_MC_UDID_SLOT,
			Constants.BMC_IMPACT_READ_SECURITY_SLOT,
			Constants.BMC_IMPACT_WRITE_SECURITY_SLOT,
			Constants.SMO_RELATIONSHIP_CONSUMER_ID_SLOT,
			Constants.SMO_RELATIONSHIP_PROVIDER_ID_SLOT,
			Constants.SMO_RELATIONSHIP_PROPAGATION_MODEL,
			Constants.SMO_RELATIONSHIP_TRUE_IMPACT_SLOT,
			Constants.SMO_RELATIONSHIP_STATE_SLOT,
			Constants.SMO_RELATIONSHIP_DESCRIPTION_SLOT,
			Constants.SMO_RELATIONSHIP_STATUSWEIGHT_SLOT,
			Constants.SMO_RELATIONSHIP_PROPAGATED_STATUS_SLOT,
			Constants.DATA_ID_SLOT, Constants.CLASS_SLOT_NAME, "publish_env_id"};

	private static volatile SMOCache _singleton = null;

	private static ComponentBusCoordinator _busCoord;

	private Map _cache; // { CellName -> {MCUDID -> SMO } }

	private DataParser _dataParser;

	private Map _retrieverMap;

	/**
	 * The ACL setup in the inner block runs once, for the thread that creates the instance.
	 */
	public static SMOCache getInstance() {
		if (_singleton == null) {
			synchronized (SMOCache.class) {
				if (_singleton == null) {
					SMOCache instance = new SMOCache();
					// The current user's ACL settings are pushed into AclUtilities only when the
					// instance is first created.
					AclUtilities.setUnrestrictedAccess(_aclCoord
							.currentUserHasUnrestrictedAccess());
					AclUtilities
							.setUnrestrictedComponentAccess(_aclCoord
									.currentUserHasUnrestrictedComponentAccess());
					AclUtilities.setUserGroupNames(_aclCoord
							.currentUserGetUserGroups());
					_singleton = instance;
				}
			}
		}
		return _singleton;
	}

	/**
	 *  This method checks to see if data is in the cache
	 * 
	 * @param cellName
	 * @param mcUdid
	 * @return If the component with mcUdid from cell cellName doesn't exist
	 *         yet, then a retrieve call is made. If the component already
	 *         exists in the cache and has been retrieved, then it's returned
	 *         from the cache.
	 */
	public SMOComponent getSMOComponent(String cellName, String mcUdid) {
		if (cellName == null || mcUdid == null) {
			return null;
		}

		SMOComponent smo = (SMOComponent) getSMOfromCache(cellName, mcUdid);
		CellRetriever retriever = getCellRetriever(cellName);
		if (smo == null) {
			// The cache is checked before locking the retriever, so cache hits do not contend with
			// queries running on the cell.
			synchronized (retriever) {
				smo = (SMOComponent) retriever
						.getShallowSMOComponentFromCell(cellName, mcUdid);
			}
		}
		// For a shadow, the real component is looked up under the same mcUdid in its home cell and
		// the shadow is attached to it. If the home cell yields nothing, null is returned, not the
		// shadow.
		if (smo != null && smo.isShadow()) {
			// grab the real component
			String homeCell = smo.getHomeCell();
			retriever = getCellRetriever(homeCell);
			SMOComponent shadow = smo;
			smo = (SMOComponent) getSMOfromCache(homeCell, mcUdid);
			if (smo == null) {
				synchronized (retriever) {
					smo = (SMOComponent) retriever
							.getShallowSMOComponentFromCell(homeCell, mcUdid);
				}
			}
			if (smo != null) {
				smo.setOverlayedShadow(shadow);
			}
		}
		return smo;

	}

	public void updateAllDirtySMOComponents() {
		// Dirty ids are grouped per cell into [components, relationships] so each cell gets one
		// batch query. The dirty entries are replaced when SMOConsumer caches the reply.
		List dirtyList = getAllDirtyComponents();
		if (dirtyList.size() > 0) {
			Map byCell = new HashMap();
			Iterator i = dirtyList.iterator();
			while (i.hasNext()) {
				SMO dirtySmo = (SMO) i.next();
				String cell = dirtySmo.getCellName();
				List[] cellList = null;
				if (byCell.containsKey(cell)) {
					cellList = (List[]) byCell.get(cell);
				} else {
					cellList = new List[2];
					cellList[0] = new LinkedList(); // components
					cellList[1] = new LinkedList(); // relationships
					byCell.put(cell, cellList);
				}
				if (dirtySmo instanceof SMOComponent) {
					cellList[0].add(dirtySmo.getId());
				} else {
					cellList[1].add(dirtySmo.getId());
				}
			}
			// now loop through all of the cells and make the batch calls
			Iterator i2 = byCell.keySet().iterator();
			while (i2.hasNext()) {
				String cell = (String) i2.next();
				CellRetriever retriever = getCellRetriever(cell);
				synchronized (retriever) {
					retriever.batchUpdateCellComponents(cell,
							(List[]) byCell.get(cell));
				}
			}

		}
	}

	/**
	 * This method is to update all SMOs in cache when passing a map key is cell
	 * name and mcUdid
	 */
	public void updateSMOComponentsInCache(Map<String, List<String>> mapCellAndSMOIDs) {
		// A null or empty map does nothing.
		if (mapCellAndSMOIDs != null && mapCellAndSMOIDs.size() > 0) {
			CellRetriever retriever = null;
			String strCell = null;
			List[] arrLis = null;
			Iterator<String> itCell = mapCellAndSMOIDs.keySet().iterator();
			List<String> lstMcUDIDs = null;
			while (itCell.hasNext()) {
				strCell = itCell.next();
				retriever = getCellRetriever(strCell);
				synchronized (retriever) {
					lstMcUDIDs = mapCellAndSMOIDs.get(strCell);
					// Only components are refreshed. The null relationship list becomes an empty
					// rels list in the query.
					arrLis = new List[] {lstMcUDIDs, null};
					retriever.batchUpdateCellComponents(strCell, arrLis);
				}
			}
		}
		else {
			return;
		}
	}

	/**
	 * This method is to clean up smo based mcUdid
	 */
	public void cleanUpSmo(String cellName, String mcUdid) {
		if (cellName == null || mcUdid == null) {
			return;
		}
		synchronized (_cache) {
			if (_cache.containsKey(cellName)) {
				Map cellCache = (Map) _cache.get(cellName);
				if (cellCache.containsKey(mcUdid)) {
					cellCache.remove(mcUdid);
				}
			}
		}
	}

	/**
	 * This method returns the smo component as held by the given cell,
	 * without resolving a shadow to its home cell
	 */
	public SMOComponent getShadowSMOComponent(String cellName, String mcUdid) {
		if (cellName == null || mcUdid == null) {
			return null;
		}
		SMOComponent smo = (SMOComponent) getSMOfromCache(cellName, mcUdid);
		CellRetriever retriever = getCellRetriever(cellName);
		if (smo == null) {
			synchronized (retriever) {
				smo = (SMOComponent) retriever
						.getShallowSMOComponentFromCell(cellName, mcUdid);
			}
		}
		return smo;
	}

	/**
	 * This method first examines the cache for an SMOComponent whose MC_UDID
	 * slot equals mcUdid. If none is found, the retriever for the cell runs a
	 * select query on that MC_UDID and polls the cache until the component
	 * appears or the query times out. If the component is a shadow, the real
	 * component is looked up the same way in its home cell and the shadow is
	 * overlayed on it.
	 * 
	 * @param cellName
	 * @param mcUdid
	 * @return
	 *     
	 *         SMOComponent
	 */
	public SMOComponent getSMOComponentByMcUdid(String cellName, String mcUdid) {
		if (cellName == null || mcUdid == null) {
			return null;
		}

		SMOComponent smo = (SMOComponent) getSMOfromCacheByMcUdid(cellName,
				mcUdid);
		CellRetriever retriever = getCellRetriever(cellName);
		if (smo == null) {
			synchronized (retriever) {
				smo = (SMOComponent) retriever
						.getSMOComponentByMcUdidFromCell(cellName, mcUdid);
			}
		}
		if (smo != null && smo.isShadow()) {
			// grab the real component
			String homeCell = smo.getHomeCell();
			retriever = getCellRetriever(homeCell);
			SMOComponent shadow = smo;
			smo = (SMOComponent) getSMOfromCacheByMcUdid(homeCell, mcUdid);
			if (smo == null) {
				synchronized (retriever) {
					smo = (SMOComponent) retriever
							.getSMOComponentByMcUdidFromCell(homeCell, mcUdid);
				}
			}
			if (smo != null) {
				smo.setOverlayedShadow(shadow);
			}
		}
		return smo;

	}

	/**
	 * @param cellName
	 * @param handle
	 * @return the smo with data handle equal to <code>handle</code> from cell
	 *         <code>cellName</code> If this SMO doesn't exist in the cache,
	 *         then it is retrieved and added to the cache.
	 */
	public SMOComponent getSMOComponentByDataHandle(String cellName,
			String handle) {
		if (cellName == null || handle == null) {
			return null;
		}

		SMOComponent smo = (SMOComponent) getSMOfromCacheWithDataHandle(
				cellName, handle);
		CellRetriever retriever = getCellRetriever(cellName);
		if (smo == null) {
			synchronized (retriever) {
				smo = (SMOComponent) retriever
						.getSMOComponentByDataHandleFromCell(cellName, handle);
			}
		}
		if (smo != null && smo.isShadow()) {
			// grab the real component
			String homeCell = smo.getHomeCell();
			retriever = getCellRetriever(homeCell);
			SMOComponent shadow = smo;
			smo = (SMOComponent) getSMOfromCacheWithDataHandle(homeCell, handle);
			if (smo == null) {
				synchronized (retriever) {

					smo = (SMOComponent) retriever
							.getSMOComponentByDataHandleFromCell(homeCell,
									handle);
				}
			}
			if (smo != null) {
				smo.setOverlayedShadow(shadow);
			}
		}

		return smo;
	}

	/**
	 * This method checks to see if the smo exists with its tooltips slots, then
	 * depending on the results either tries to retrieve or returns data from
	 * the cache
	 * 
	 * @param cellName
	 * @param mcUdid
	 * @return
	 */
	public SMOComponent getSMOComponentWithTooltipSlots(String cellName,
			String mcUdid) {
		if (cellName == null || mcUdid == null) {
			return null;
		}

		SMOComponent smo = getSMOComponent(cellName, mcUdid);
		// The component is refetched only when some tooltip slot has no value. The retriever is
		// picked by smo.getCellName(), which after shadow resolution is the home cell.
		if (smo != null && !hasTooltipSlots(smo)) {
			CellRetriever retriever = getCellRetriever(smo.getCellName());
			synchronized (retriever) {
				smo = (SMOComponent) retriever
						.getSMOComponentWithTooltipSlotsFromCell(
								smo.getCellName(), mcUdid);
			}
		}
		return smo;

	}

	/**
	 * This method returns a component with all of the slots defined for its
	 * class in the cell's data model
	 * 
	 * @param cellName
	 * @param mcUdid
	 * @return
	 */
	public SMOComponent getDeepSMOComponent(String cellName, String mcUdid) {
		if (cellName == null || mcUdid == null) {
			return null;
		}

		SMOComponent smo = getSMOComponent(cellName, mcUdid);
		// This always goes back to the cell, even when a deep copy is cached. The cached entry
		// supplies the class whose data-model slots are requested.
		if (smo != null) {
			CellRetriever retriever = getCellRetriever(smo.getCellName());
			synchronized (retriever) {
				smo = (SMOComponent) retriever.getDeepSMOComponentFromCell(smo
						.getCellName(), mcUdid);
			}
		}
		return smo;

	}

	public SMORelationship getSMORelationship(String cellName, String mcUdid) {
		SMO smo = getSMOfromCache(cellName, mcUdid);
		CellRetriever retriever = getCellRetriever(cellName);
		if (smo == null) {
			synchronized (retriever) {
				smo = retriever
						.getShallowSMORelationshipFromCell(cellName, mcUdid);
			}
		}
		return (SMORelationship) smo;

	}

	public SMORelationship getDeepSMORelationship(String cellName, String mcUdid) {
		SMO smo = getSMOfromCache(cellName, mcUdid);
		CellRetriever retriever = getCellRetriever(cellName);
		if (smo == null) {
			smo = retriever.getDeepSMORelationshipFromCell(cellName, mcUdid);
		}
		return (SMORelationship) smo;

	}

	/**
	 * This method gets a list of attributes that are associated with this smo
	 * to be displayed in the tooltip
	 * 
	 * @param smo
	 * @return
	 */
	public List getSmoTooltipSlots(SMO smo) {
		List slots = null;
		if (smo == null) {
			return slots;
		}

		String val = smo.getSlot(Constants.SMO_COMPONENT_TOOLTIPSLOTS_SLOT);
		if (val != null) {
			slots = StringUtilities.parseList(val);
		}

		return slots;
	}

	/**
	 * This method checks to make sure that the object has all of the attributes
	 * specified in the defined tooltip slots, otherwise we have to go back to
	 * the cell to grab that info since the original call will not have pulled
	 * back all of the slots yet.
	 */
	public boolean hasTooltipSlots(SMO smo) {
		boolean hasTooltipSlots = false;
		if (smo != null) {
			List slots = getSmoTooltipSlots(smo);
			// A null slot list counts as missing the tooltip slots. An empty list counts as having
			// them, because the loop never runs.
			if (slots != null) {
				hasTooltipSlots = true;
				Iterator i = slots.iterator();
				while (i.hasNext()) {
					String slot = (String) i.next();
					hasTooltipSlots = smo.hasSlotValue(slot);
					if (!hasTooltipSlots) {
						break;
					}
				}
			}
		}
		return hasTooltipSlots;
	}

	/**
	 * This method marks the cached SMOs with the given ids from the cell
	 * cellName as dirty
	 * 
	 * @param cellName
	 * @param ids
	 */
	private void setSmoAsDirty(String cellName, ArrayList ids) {
		synchronized (ids) {
			Iterator i = ids.iterator();
			while (i.hasNext()) {
				String id = (String) i.next();
				setSmoAsDirty(cellName, id);
			}
		}
	}

	/**
	 * This method marks the cached SMO with the given id from the cell
	 * cellName as dirty
	 * 
	 * @param cellName
	 * @param id
	 */
	public void setSmoAsDirty(String cellName, String id) {
		synchronized (_cache) {
			if (!_cache.containsKey(cellName)) {
				return;
			}
			Map cellCache = (Map) _cache.get(cellName);
			if (!cellCache.containsKey(id)) {
				return;
			}
			SMO smo = (SMO) cellCache.get(id);
			smo.setDirty(true);
		}

	}

	/**
	 * This method returns a list of all of the dirty SMOs cached for a cell.
	 * 
	 * @param cellname
	 * @return List of dirty SMOs from cellname
	 */
	private List getDirtyComponents(String cellname) {
		LinkedList dirty = new LinkedList();
		synchronized (_cache) {
			if (_cache.containsKey(cellname)) {
				Map cellCache = (Map) _cache.get(cellname);
				synchronized (cellCache) {
				Iterator i = cellCache.keySet().iterator();
				while (i.hasNext()) {
					String id = (String) i.next();
					SMO smo = (SMO) cellCache.get(id);
					if (smo.isDirty()) {
						dirty.add(smo);
					}
				}
				}
			}
		}
		return dirty;
	}

	/**
	 * This method returns a list of all of the dirty SMOs from all cells.
	 * 
	 * @return List of dirty SMOs
	 */
	private List getAllDirtyComponents() {
		LinkedList dirty = new LinkedList();
		synchronized (_cache) {
			Iterator i = _cache.keySet().iterator();
			while (i.hasNext()) {
				String cellname = (String) i.next();
				List l = getDirtyComponents(cellname);
				dirty.addAll(l);
			}
		}
		return dirty;

	}

	/**
	 * This method waits until the cell's cache initialization is done, then
	 * returns the cached SMO. A dirty SMO is removed and null is returned.
	 * 
	 * @param cellName
	 * @param mcUdid
	 * @return SMO object
	 */
	private SMO getSMOfromCache(String cellName, String mcUdid) {
		SMO smo = null;
		// A lookup blocks here in 50 ms steps while the cell's initial bulk load runs, so it sees
		// the bulk-loaded entries. Every end path of SMOSelectConsumer and SMOGetConsumer removes
		// the cell from _listInitProgress. A path that skipped the removal would leave lookups for
		// the cell looping here.
		while (_listInitProgress.contains(cellName)) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
		synchronized (_cache) {
			if (!_cache.containsKey(cellName)) {
				return smo;
			}
			Map cellCache = (Map) _cache.get(cellName);
			if (!cellCache.containsKey(mcUdid)) {
				return smo;
			}
			smo = (SMO) cellCache.get(mcUdid);
			// Dirty entries are evicted on read instead of being returned, so the caller falls
			// through to a fresh fetch from the cell. setSmoAsDirty only sets the flag.
			if (smo.isDirty()) {
				cellCache.remove(mcUdid);
				smo = null;
			}
			
		}
		return smo;
	}
	
	private SMO getSMOfromCacheByMcUdid(String cellName, String mcUdid) {
		SMO smoResult = null;
		// Return null if mcUdid is null
		if (mcUdid == null) {
			return null;
		}
		// This is a linear scan of the cell's entries by MC_UDID slot value, and the first match
		// wins. Unlike getSMOfromCache, it neither waits for initialization nor drops dirty
		// entries.
		Map cellCache = (Map) _cache.get(cellName);
		if (cellCache != null) {
			synchronized (cellCache) {
			Iterator i = cellCache.values().iterator();
			SMO smo = null;
			String slot = null;
			while (i.hasNext()) {
				smo = (SMO) i.next();
				if (smo != null) {
					slot = smo.getSlot(Constants.SMO_COMPONENT_MC_UDID_SLOT);
					if (slot != null && slot.equals(mcUdid)) {
						smoResult = smo;
						break;
					}
				}	
			}	
			}
		}
		return smoResult;
	}

	private SMO getSMOfromCacheWithDataHandle(String cellName, String handle) {
		SMO handleSmo = null;

		// Return null if handle is null
		if (handle == null) {
			return null;
		}
		// This is the same kind of scan by DATA_ID_SLOT value, and the first match wins.
		Map cellCache = (Map) _cache.get(cellName);
		if (cellCache != null) {
			synchronized (cellCache) {
			Iterator i = cellCache.values().iterator();
			SMO smo = null;
			String slot = null;
			while (i.hasNext()) {
				smo = (SMO) i.next();
				if (smo != null) {
					slot = smo.getSlot(Constants.DATA_ID_SLOT);
					if (slot != null && slot.equals(handle)) {
						handleSmo = smo;
						break;
					}
				}	
			}	
			}
		}
		return handleSmo;
	}

	/**
	 * This method is a helper used internally to cache the instantiated SMO.
	 * 
	 * @param cellName
	 * @param mcUdid
	 * @param smo
	 */
	private void addSMO2Cache(String cellName, String mcUdid, SMO smo) {
		Map cellCache = null;
		synchronized (_cache) {
			if (_cache.containsKey(cellName)) {
				cellCache = (Map) _cache.get(cellName);
			} else {
				// A cell's map is created as a synchronized map when its first entry arrives.
				cellCache = Collections.synchronizedMap(new HashMap());
				_cache.put(cellName, cellCache);
			}
		}
		cellCache.put(mcUdid, smo);
	}

	/**
	 * This method returns one of many retriever objects. A retriever object is
	 * responsible for fetching slots from a cell. If a retriever object isn't
	 * found for the given cellname, then one gets instantiated and placed in a
	 * map <cellname->retriever>.
	 * 
	 * @param cell
	 * @return
	 */
	private CellRetriever getCellRetriever(String cell) {
		// Each cell name gets one retriever, created on first use and never removed. Waits and
		// notifications for one cell therefore always meet on the same object.
		synchronized (_retrieverMap) {
			CellRetriever retriever = null;
			if (_retrieverMap.containsKey(cell)) {
				retriever = (CellRetriever) _retrieverMap.get(cell);
			} else {
				retriever = new CellRetriever();
				_retrieverMap.put(cell, retriever);
			}
			return retriever;
		}
	}

	private SMOCache() {
		_cache = Collections.synchronizedMap(new StrKeyHashMap());
		_retrieverMap = Collections.synchronizedMap(new StrKeyHashMap());
		CellCache cc = CellCache.getInstance();
		// The listener is registered before the connected cells are loaded, so a cell that
		// connects during construction is still initialized.
		cc.addCellStatusListener(new SmoCacheCellStatusListener());
		_dataParser = new DataParser();
		
		// The loop iterates a copy of the connected cell names.
		Set<String> setCells = new HashSet<String>(CellCache.getInstance().getConnectedCellNames());
		Iterator<String> it = setCells.iterator();
		String strCell = null;
		while (it.hasNext()) {
			strCell = it.next();
			
			if (!_listInitProgress.contains(strCell)) {
				_listInitProgress.add(strCell);
				initializeSMOCache(CellCache.getInstance().getCellIdentifier(strCell));
			}
			
			
		}
	}
	
	/**
	 * Selects every component of the component class in one cell, since the query has no where
	 * clause. The reply is handled asynchronously, first by SMOSelectConsumer and then by
	 * SMOGetConsumer.
	 */
	private synchronized void initializeSMOCache(CellIdentifier cell) {
		
		String strQuery = this.buildSelectQuery(null, null);
		SMOSelectConsumer consumer = new SMOSelectConsumer();
		Vector v = new Vector();
		v.add(cell);
		v.add(strQuery);
		_busCoord.addConsumer(consumer, "GetdSelections");
		_busCoord.fireDataRequest(consumer, "GetdSelections", v);
	}

	/**
	 * Starts a bulk load when a cell connects and drops the cell's entries when it disconnects.
	 */
	private class SmoCacheCellStatusListener implements CellStatusListener {

		public void cellConnected(CellStatusEvent event) {
			
			// The progress list keeps a cell from being initialized twice when it connects while
			// the constructor is already loading it.
			if (!_listInitProgress.contains(event.getCell().getIdentifier())) {
				_listInitProgress.add(event.getCell().getIdentifier());
				initializeSMOCache(event.getCell());
			}
		}

		/**
		 * The cell's cached map is dropped and a thread waiting on its retriever is woken, so that
		 * thread returns instead of sitting out the query timeout. The retriever itself stays in
		 * the map.
		 */
		public void cellDisconnected(CellStatusEvent event) {
			String cell = event.getCell().getIdentifier();
			_cache.remove(cell);
			CellRetriever retriever = getCellRetriever(cell);
			// notifying the waiting retrievers to go on
			retriever.dataRetrieved();
		}

	}

	/**
	 * Handles replies to select queries, both for the bulk load and for MC_UDID or data-handle
	 * lookups. A successful reply carries only a query id and a match count.
	 */
	private class SMOSelectConsumer implements ICBDataConsumer {

		public synchronized void dataAvailable(IComponentBusEvent cbe) {
			if (cbe.getSource() == this) {
				_busCoord.removeConsumer(this, "GetdSelections");
				CellResponseData respData = (CellResponseData) cbe.getData();
				CellIdentifier cell = respData.getIdentity();
				CellRetriever retriever = getCellRetriever(cell
						.getIdentifier());

				try {
					if (respData.isACK()) {
						String data = respData.getI18NResponseStr();
						StringTokenizer st = new StringTokenizer(data);

						// The ACK text starts with two whitespace-separated integers: the query
						// id, then the match count. A missing or non-numeric token throws and ends
						// in the catch below.
						int qid = Integer.parseInt(st.nextToken());
						int num = Integer.parseInt(st.nextToken());
						

						// Matching rows are fetched in a second request on query id qid. Its
						// SMOGetConsumer carries qid so the query can be closed afterwards.
						if (num > 0) {
							Vector v = new Vector();
							v.add(respData.getIdentity());
							v.add(new Integer(qid));
							v.add(new Integer(1));
							v.add(new Integer(num));

							SMOGetConsumer getConsum = new SMOGetConsumer(qid);
							_busCoord.addConsumer(getConsum, "GetDataSolutions");
							_busCoord.fireDataRequest(getConsum, "GetDataSolutions", v);
						} else {
							retriever.dataRetrieved();
							_listInitProgress.remove(cell.getIdentifier());
							
						}

					} else if (respData.isNAK()) {
						_listInitProgress.remove(cell.getIdentifier());

						String msg = respData.getI18NResponseStr();
						retriever.dataRetrieved();
						System.out.println("NAK (SMOSelectConsumer): " + msg);
					} else if (respData.isERR()) {
						_listInitProgress.remove(cell.getIdentifier());

						retriever.dataRetrieved();
						System.out
								.println("ERROR (SMOSelectConsumer): in search query.");
					}
				} catch (Exception e) {
					_listInitProgress.remove(cell.getIdentifier());

					e.printStackTrace();
					retriever.dataRetrieved();
				} 
			}
		}
	}
	
	/**
	 * Instance field initializers run before the constructor body wherever they appear, so this
	 * list exists when the constructor adds cells to it. It holds the identifiers of cells whose
	 * initial bulk load has not finished.
	 */
	private List<String> _listInitProgress = Collections.synchronizedList(new ArrayList<String>());
	
	public boolean isCacheInitializationInProgress(String strCellName) {
		if (strCellName != null) {
			if (_listInitProgress.contains(strCellName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Fetches and caches the rows of one select query, pushes their statuses to StatusCache, then
	 * closes the query.
	 */
	private class SMOGetConsumer implements ICBDataConsumer {

		private int _qid;

		public SMOGetConsumer(int qid) {
			_qid = qid;
		}

		public void dataAvailable(IComponentBusEvent cbe) {
			// Events whose source is another consumer on the same channel are ignored.
			if (cbe.getSource() == this) {
				synchronized (this) {
					CellResponseData respData = (CellResponseData) cbe.getData();
					CellIdentifier cell = respData.getIdentity();
					CellRetriever retriever = getCellRetriever(cell
							.getIdentifier());

					try {
						if (respData.isACK()) {
							DataParser myDataParser = new DataParser();
							ArrayList pd = null;
							String dary = respData.getI18NResponseStr();
							pd = myDataParser.parseSlotValues(dary,
									SHALLOW_COMPONENT_SLOTS);
							SMO smo = null;
							Iterator it = pd.iterator();
							String[] s = null;
							HashMap item = null;
							HashMap<String, SmoStatus> mapSmoIDAndSmoStatus = new HashMap<String, SmoStatus>();
							while (it.hasNext()) {
								item = new HashMap();
								s = (String[]) it.next();
								// Values arrive in the column order of the select query, which
								// buildSelectQuery builds from SHALLOW_COMPONENT_SLOTS. Position x
								// therefore maps to SHALLOW_COMPONENT_SLOTS[x]. A row longer than
								// that array throws and ends in the catch below, while a shorter
								// row leaves the trailing slots absent.
								for (int x = 0; x < s.length; x++) {
									item.put(SHALLOW_COMPONENT_SLOTS[x], s[x]);
								}
								smo = new SMOComponent(cell.getIdentifier(),
										(String) item
												.get(Constants.SMO_COMPONENT_MC_UDID_SLOT),
										item);
								addSMO2Cache(
										cell.getIdentifier(),
										smo
												.getSlot(Constants.SMO_COMPONENT_MC_UDID_SLOT),
										smo);
								String primStat = smo
										.getSlot(Constants.SMO_COMPONENT_PRIMARY_STATUS_SLOT);
								String secStat = smo
										.getSlot(Constants.SMO_COMPONENT_SECONDARY_STATUS_SLOT);
								String impactStat = smo
										.getSlot(Constants.SMO_COMPONENT_IMPACT_EVENT_STATUS_SLOT);
								String slaStat = smo
										.getSlot(Constants.SMO_COMPONENT_SLA_ROLLUP_STATUS_SLOT);
								String priority = smo
										.getSlot(Constants.SMO_COMPONENT_PRIORITY_SLOT);
								String schedStat = smo
										.getSlot(Constants.SMO_COMPONENT_SCHEDULE_STATUS_SLOT);
								String manualStat = smo
										.getSlot(Constants.SMO_COMPONENT_MANUAL_STATUS_SLOT);
								SmoStatus smostat = new SmoStatus(
										cell.getIdentifier(), smo.getId(),
										primStat, secStat, impactStat);

								smostat.setOtherStatus(slaStat, schedStat,
										manualStat, priority);

								StatusCache
										.getInstance()
										.add2Cache(cell.getIdentifier(), smo.getId(), smostat);

								mapSmoIDAndSmoStatus.put(smo.getId(), smostat);
							}
							// Each status has already gone into StatusCache one at a time. The
							// whole batch from this reply is then reported once.
							StatusCache.getInstance().externalStatusUpdate(cell.getIdentifier(), mapSmoIDAndSmoStatus);
							// Removing the cell here releases threads held in getSMOfromCache.
							// This happens after every row is cached and the statuses are pushed,
							// so those threads see the complete load.
							_listInitProgress.remove(cell.getIdentifier());

							retriever.dataRetrieved();


								// The query id is closed once its rows are consumed. The reply
								// goes to SMOCloseQueryConsumer, which only logs failures.
								closeQuery(cell);
						


						} else if (respData.isNAK()) {
							_listInitProgress.remove(cell.getIdentifier());

							String msg = respData.getI18NResponseStr();
							retriever.dataRetrieved();
							System.out.println("NAK (SMOGetConsumer): " + msg);
						} else if (respData.isERR()) {
							_listInitProgress.remove(cell.getIdentifier());

							retriever.dataRetrieved();
							System.out
									.println("ERROR (SMOGetConsumer): in search query.");
						}
						_busCoord.removeConsumer(this, "GetDataSolutions");

					} catch (Exception e) {
						_listInitProgress.remove(cell.getIdentifier());
						_busCoord.removeConsumer(this, "GetDataSolutions");
						closeQuery(cell);

						e.printStackTrace();
						retriever.dataRetrieved();
					} 
				}
			}
		}

		private void closeQuery(CellIdentifier cell) {
			Vector v = new Vector();
			v.add(cell);
			v.add(new Integer(_qid));
			SMOCloseQueryConsumer cqConsumer = new SMOCloseQueryConsumer(_qid);
			_busCoord.addConsumer(cqConsumer, "CloseDataQuery");
			_busCoord.fireDataRequest(cqConsumer, "CloseDataQuery", v);
		}

	}

	/**
	 * Handles the reply to a close request. An ACK needs no action, and the consumer is removed in
	 * every case.
	 */
	private class SMOCloseQueryConsumer implements ICBDataConsumer {

		private int _qid;

		public SMOCloseQueryConsumer(int qid) {
			_qid = qid;
		}

		public synchronized void dataAvailable(IComponentBusEvent cbe) {
			if (cbe.getSource() == this) {
				CellResponseData respData = (CellResponseData) cbe.getData();
				if (respData.isACK()) {



				} else {
					if (respData.isNAK()) {
						String msg = respData.getI18NResponseStr();
						System.out
								.println("close query id " + _qid + " NAK (SMOCloseQueryConsumer): "
										+ msg);
					} else if (respData.isERR()) {
						System.out
								.println("ERROR (SMOCloseQueryConsumer): in closing query id:" + _qid);
					}

				}
				_busCoord.removeConsumer(this, "CloseDataQuery");
			}
		}

	}

	/**
	 * Inner class ICBDataConsumer for retrieving MC slots from the cell through
	 * the CellRetriever class.
	 * 
	 */
	private class SMOConsumer implements ICBDataConsumer {

		private DataParser _parser;

		private String[] _compSlots = new String[0];

		private String[] _relateSlots = new String[0];

		/**
		 * Constructor.
		 */
		public SMOConsumer() {
			_parser = new DataParser();
		}

		public void dataAvailable(IComponentBusEvent cbe) {
			if (cbe.getSource() == this) {
				CellResponseData respData = (CellResponseData) cbe.getData();
				CellRetriever retriever = getCellRetriever(respData
						.getIdentity().getIdentifier());

				try {
					if (respData.isACK()) {
						CellIdentifier cell = respData.getIdentity();
						String data = respData.getI18NResponseStr();

						ArrayList[] crAry = _dataParser.parseSmGraph(data
								.getBytes(), _compSlots, _relateSlots);

						// crAry[0] holds component slot maps and crAry[1] holds relationship slot
						// maps, parsed with _compSlots and _relateSlots.
						Iterator it = crAry[0].iterator();

						HashMap item = null;

						while (it.hasNext()) {
							item = (HashMap) it.next();

							SMO smo = null;

							// The icon slot gets IMAGE_URL prepended only when IMAGE_URL is set
							// and the slot was returned. An icon value of icon.gif becomes
							// IMAGE_URL followed by icon.gif.
							if (!Constants.IMAGE_URL.equals("")
									&& item
											.containsKey(Constants.SMO_COMPONENT_ICON_SLOT)) {
								String icnImagFile = (String) item
										.get(Constants.SMO_COMPONENT_ICON_SLOT);

								item
										.put(
												Constants.SMO_COMPONENT_ICON_SLOT,
												Constants.IMAGE_URL
														+ icnImagFile);
							}

							smo = new SMOComponent(cell.getIdentifier(),
									(String) item
											.get(Constants.SMO_COMPONENT_MC_UDID_SLOT),
									item);

							if (smo != null) {

								//Set the slot value EditableHere for smo based on publish_env_id
								//In here if publish_env_id is null show Yes  else No
								String pubID = smo.getSlot("publish_env_id");
								// An empty publish_env_id counts the same as an absent one.
								if (pubID == null || pubID.equals("")) {
									smo.setSlot("EditableHere", _bundle.getString(SMO_COMPONENT_EDITABLE_YES) );
									// MasterRepository becomes the localized hyphen text followed
									// by the cell name.
									String CellName=_bundle.getString(SMO_CELL_HYPHEN) +smo.getCellName();
									smo.setSlot("MasterRepository",CellName);
								} else {
									smo.setSlot("EditableHere", _bundle.getString(SMO_COMPONENT_EDITABLE_NO) );
									// Only the trimmed part before the first dot picks the label.
									// A value such as A.B.C is judged by A, and a value with no
									// dot is judged by the whole string.
									String []iterStr=pubID.split("\\.");
									if(iterStr[0].trim().equals("AtriumCMDB")){
										smo.setSlot("MasterRepository",_bundle.getString(SMO_COMPONENT_MASTERREPOSITORY_ATRIUM_SPACE_CMBD));
									}else{
										smo.setSlot("MasterRepository",_bundle.getString(SMO_COMPONENT_MASTERREPOSITORY_OTHER));
									}
		
								}
								
					

								// The entry is stored under its MC_UDID slot value and replaces
								// any older or dirty entry for that id in the cell.
								addSMO2Cache(
										cell.getIdentifier(),
										smo
												.getSlot(Constants.SMO_COMPONENT_MC_UDID_SLOT),
										smo);
							}
						}

						it = crAry[1].iterator();

						item = null;

						// Relationships go into the same per-cell map as components, keyed by
						// MC_UDID, so both share one id space per cell.
						while (it.hasNext()) {
							item = (HashMap) it.next();

							SMO smo = null;

							smo = new SMORelationship(cell.getIdentifier(),
									(String) item
											.get(Constants.SMO_COMPONENT_MC_UDID_SLOT),
									item);

							if (smo != null) {
								addSMO2Cache(
										cell.getIdentifier(),
										smo
												.getSlot(Constants.SMO_COMPONENT_MC_UDID_SLOT),
										smo);
							}
						}
					} else if (respData.isNAK()) {
						String msg = respData.getI18NResponseStr();
						System.out.println("NAK (SMOConsumer): " + msg);
					} else if (respData.isERR()) {
						System.out
								.println("ERROR (SMOConsumer): in search query.");
					}
				} finally {
					_busCoord.removeConsumer(this, "RetrieveComponentSlots");
					retriever.dataRetrieved();
				}
			}
		}

		/**
		 * This method sets the list of component slots that you want to pull
		 * from the mc cell.
		 * 
		 * @param compSlots
		 */
		public void setCompSlots(String[] compSlots) {
			// A null array is stored as an empty one, so the parser always receives an array.
			if (compSlots == null) {
				_compSlots = new String[0];
			} else {
				_compSlots = compSlots;
			}
		}

		/** 
		 * This method sets the list of relationship slots that you want to pull 
		 * from the mc cell. 
		 * 
		 * @param relateSlots 
		 */
		public void setRelateSlots(String[] relateSlots) {
			if (relateSlots == null) {
				_relateSlots = new String[0];
			} else {
				_relateSlots = relateSlots;
			}
		}
	}

	/**
	 * Runs queries for one cell. Its monitor is also the object callers wait on until a consumer
	 * calls dataRetrieved.
	 */
	private class CellRetriever {

		/**
		 * This method updates the shallow component slots for the list
		 * <code>ids</code> of SMOComponent in the cell, and the shallow relate
		 * slots for the list <code>ids</code> of SMORelationship in the cell.
		 * 
		 * @param cellName
		 *            name of the cell to retrieve the data from
		 * @param ids
		 *            list of identifiers to look up. Item [0] is for
		 *            components, item [1] is for relationships.
		 */
		public synchronized void batchUpdateCellComponents(String cellName,
				List[] ids) {
			// build list of all items to update
			String query = buildQuery(Arrays.asList(SHALLOW_COMPONENT_SLOTS),
					Arrays.asList(SHALLOW_RELATIONSHIP_SLOTS), ids[0], ids[1]);
			SMOConsumer consumer = new SMOConsumer();
			consumer.setCompSlots(SHALLOW_COMPONENT_SLOTS);
			consumer.setRelateSlots(SHALLOW_RELATIONSHIP_SLOTS);
			initiateQuery(cellName, query, consumer, "RetrieveComponentSlots");
		}

		/**
		 * This method retrieves all of the shallow slots
		 * (SHALLOW_COMPONENT_SLOTS) from the cell for an SMOComponent The method
		 * returns null if the SMOComponent doesn't exist from the cell.
		 * 
		 * @param cellName
		 * @param mcUdid
		 * @return
		 */
		private synchronized SMO getShallowSMOComponentFromCell(
				String cellName, String mcUdid) {
			// For a cell that is not connected, returns null without touching the cache.
			if (!CellCache.getInstance().getConnectedCellNames().contains(
					cellName)) {
				return null;
			}

			List idList = new LinkedList();
			idList.add(mcUdid);

			String query = buildQuery(Arrays.asList(SHALLOW_COMPONENT_SLOTS),
					null, idList, null);
			SMOConsumer consumer = new SMOConsumer();
			consumer.setCompSlots(SHALLOW_COMPONENT_SLOTS);
			return initiateRegularQuery(cellName, mcUdid, query, consumer);
		}

		/**
		 * This method selects the shallow slots from the cell for the
		 * SMOComponent with the given MC_UDID. The method returns null if the
		 * SMOComponent doesn't exist from the cell .
		 * 
		 * @param cellName
		 * @param mcUdid
		 * @return SMO
		 */
		public synchronized SMO getSMOComponentByMcUdidFromCell(
				String cellName, String mcUdid) {
			if (!CellCache.getInstance().getConnectedCellNames().contains(
					cellName)) {
				return null;
			}

			// SMOSelectConsumer and then SMOGetConsumer cache every matching row and close the
			// query. The component is then found by polling the cache.
			String query = buildSelectQuery(Constants.SMO_COMPONENT_MC_UDID_SLOT, mcUdid);
			SMOSelectConsumer consumer = new SMOSelectConsumer();
			return initiateMcUdidQuery(cellName, mcUdid, query, consumer);
		}

		public synchronized SMO getSMOComponentByDataHandleFromCell(
				String cellName, String handle) {
			if (!CellCache.getInstance().getConnectedCellNames().contains(
					cellName)) {
				return null;
			}

			String query = buildSelectQuery(Constants.DATA_ID_SLOT, handle);
			SMOSelectConsumer consumer = new SMOSelectConsumer();
			return initiateDataHandleQuery(cellName, handle, query, consumer);
		}

		/**
		 * This method retrieves the shallow slots plus the tooltip slots from
		 * the cell for an SMOComponent. The method returns null if the
		 * SMOComponent doesn't exist from the cell .
		 * 
		 * @param cellName
		 * @param mcUdid
		 * @return SMO
		 */
		public synchronized SMO getSMOComponentWithTooltipSlotsFromCell(
				String cellName, String mcUdid) {
			if (!CellCache.getInstance().getConnectedCellNames().contains(
					cellName)) {
				return null;
			}

			SMO smo = getSMOfromCache(cellName, mcUdid);

			ArrayList allSlots = new ArrayList();

			allSlots.addAll(Arrays.asList(SHALLOW_COMPONENT_SLOTS));
			// Tooltip slot names are read from the cached entry. A slot that is also a shallow
			// slot appears twice in the list.
			List tooltipSlots = getSmoTooltipSlots(smo);
			if (tooltipSlots != null) {
				allSlots.addAll(tooltipSlots);
			}

			List idList = new LinkedList();
			idList.add(mcUdid);

			String query = buildQuery(allSlots, null, idList, null);
			String[] slotsAry = new String[allSlots.size()];
			Iterator it = allSlots.iterator();
			String slot = null;
			int i = 0;
			while (it.hasNext()) {
				slot = (String) it.next();
				slotsAry[i++] = slot;
			}
			SMOConsumer consumer = new SMOConsumer();

			consumer.setCompSlots(slotsAry);
			return initiateRegularQuery(cellName, mcUdid, query, consumer);
		}

		/**
		 * This method retrieves the deep display slots from the cell for an
		 * SMOComponent The method returns null if the SMOComponent doesn't exist
		 * from the cell .
		 * 
		 * @param cellName
		 * @param mcUdid
		 * @return SMO
		 */
		public synchronized SMO getDeepSMOComponentFromCell(String cellName,
				String mcUdid) {
			if (!CellCache.getInstance().getConnectedCellNames().contains(
					cellName)) {
				return null;
			}
			CellIdentifier cell = CellCache.getInstance().getCellIdentifier(
					cellName);
			SMO smo = getSMOfromCache(cellName, mcUdid);

			String clz = smo.getSlot(Constants.CLASS_SLOT_NAME);

			List allSlots = null;

			try {
				McModel dataModel = McKbCache.getInstance().getDataModel(cell);
				McClass cmClz = dataModel.getClassByName(clz);
				allSlots = cmClz.getSlots();
			} catch (CellNotRegisteredException cnre) {
				cnre.printStackTrace();
				return null;
			}

			String[] slots = new String[allSlots.size()];

			Iterator it = allSlots.iterator();
			McSlot slot = null;
			int i = 0;
			while (it.hasNext()) {
				slot = (McSlot) it.next();
				slots[i++] = slot.getName();
			}

			List idList = new LinkedList();
			idList.add(mcUdid);

			String query = buildQuery(Arrays.asList(slots), null, idList, null);

			SMOConsumer consumer = new SMOConsumer();

			consumer.setCompSlots(slots);
			SMO deepSmo = initiateRegularQuery(cellName, mcUdid, query, consumer);

			if (null != deepSmo) {
				// Marks the result as carrying the full slot set of its class.
				deepSmo.setDeep(true);
			}

			return deepSmo;
		}

		public synchronized SMO getShallowSMORelationshipFromCell(
				String cellName, String mcUdid) {
			if (!CellCache.getInstance().getConnectedCellNames().contains(
					cellName)) {
				return null;
			}

			List idList = new LinkedList();
			idList.add(mcUdid);

			String query = buildQuery(null, Arrays
					.asList(SHALLOW_RELATIONSHIP_SLOTS), null, idList);

			SMOConsumer consumer = new SMOConsumer();

			consumer.setRelateSlots(SHALLOW_RELATIONSHIP_SLOTS);
			return initiateRegularQuery(cellName, mcUdid, query, consumer);
		}

		public synchronized SMO getDeepSMORelationshipFromCell(
				String cellName, String mcUdid) {

			return null;
		}



		/**
		 * This method notifies the object that it can continue.
		 */
		public void dataRetrieved() {
			synchronized (this) {
				// notify wakes only one thread waiting on this retriever.
				notify();
			}
		}


		/**
		 * This method initiates the query via a call to initiateQuery, which
		 * waits until the consumer signals the data arrived or the query times
		 * out, and then returns the item from the cache.
		 * 
		 * @param cellName
		 * @param mcUdid
		 * @param query
		 * @param consumer
		 * @return SMO
		 */
		private SMO initiateRegularQuery(String cellName, String mcUdid,
				String query, SMOConsumer consumer) {
			initiateQuery(cellName, query, consumer, "RetrieveComponentSlots");
			// Returns null when the reply did not arrive within the timeout or did not contain the
			// id.
			return getSMOfromCache(cellName, mcUdid);
		}
		
		private SMO initiateMcUdidQuery(String cellName, String mcUdid,
				String query, SMOSelectConsumer consumer) {
			initiateQuery(cellName, query, consumer, "GetdSelections");
			SMO smo = null;
			// poll the cache every 100 ms until the component shows up or the timeout passes
			for (int i = 0; i < Constants.MAX_CELL_QUERY_TIMEOUT * 10;
					i++) {
				smo = getSMOfromCacheByMcUdid(cellName, mcUdid);
				if (smo == null) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}
				} else {
					break;
				}
			}
			return smo;
		}


		private SMO initiateDataHandleQuery(String cellName, String handle,
				String query, SMOSelectConsumer consumer) {
			initiateQuery(cellName, query, consumer, "GetdSelections");
			// Unlike the MC_UDID path, there is no polling here. The cache is read once after the
			// wait.
			return getSMOfromCacheWithDataHandle(cellName, handle);

		}


		/**
		 * This method initiates the actual CB query.
		 * 
		 * @param cellName
		 *            name of the cell that contains the slots
		 * @param query
		 *            the query belonging to the cell
		 * @param consumer
		 *            the consumer listening for data events
		 */
		private void initiateQuery(String cellName, String query,
				ICBDataConsumer consumer, String channel) {
			Vector v = new Vector();
			v.add(CellCache.getInstance().getCellIdentifier(cellName));
			v.add(query);
			// For a cell that is not connected, no request is sent and no wait happens. The caller
			// then reads the cache at once and normally gets null.
			if (!CellCache.getInstance().getConnectedCellNames().contains(
					cellName)) {
				return;
			}
			_busCoord.addConsumer(consumer, channel);
			_busCoord.fireDataRequest(consumer, channel, v);
			// Callers hold this retriever's monitor through a synchronized method or block. wait
			// releases that monitor so the consumer thread can enter dataRetrieved and call notify
			// on the same object.
			synchronized (this) {
				try {
					// The timeout is in seconds; a value of 30 would wait at most 30000 ms. The
					// wait ends early when a consumer calls dataRetrieved or the cell disconnects.
					// Either way the caller then reads whatever the cache holds.
					wait(Constants.MAX_CELL_QUERY_TIMEOUT * 1000);
				} catch (InterruptedException e) {
				}
			}
		}

		/**
		 * This method will build the query based on the slots passed in.
		 * 
		 * @param compSlots
		 * @param relateSlots
		 * @param compIdList
		 * @param relateIdList
		 * @return String containing the query
		 */
		private String buildQuery(List compSlots, List relateSlots,
				List compIdList, List relateIdList) {
			StringBuffer sb = new StringBuffer();

			// Given compSlots [a,b], compIdList [id1] and nulls for the rest, the result is {
			// comps=["id1"], rels=[], since="0", compinfo=["a","b"] , relinfo=[] }. A null list
			// gives empty brackets.
			sb.append("{ comps=[");
			if (compIdList != null) {
				Iterator i = compIdList.iterator();
				while (i.hasNext()) {
					sb.append("\"");
					sb.append((String) i.next());
					sb.append("\"");
					if (i.hasNext()) {
						sb.append(",");
					}
				}
			}

			sb.append("], rels=[");
			if (relateIdList != null) {
				Iterator i = relateIdList.iterator();
				while (i.hasNext()) {
					sb.append("\"");
					sb.append((String) i.next());
					sb.append("\"");
					if (i.hasNext()) {
						sb.append(",");
					}
				}
			}
			sb.append("], since=\"0\", compinfo=[");
			String slot = null;
			if (compSlots != null) {
				Iterator i = compSlots.iterator();
				while (i.hasNext()) {
					slot = (String) i.next();
					sb.append("\"");
					sb.append(slot);
					sb.append("\"");
					if (i.hasNext()) {
						sb.append(",");
					}
				}
			}
			sb.append("] , relinfo=[");
			if (relateSlots != null) {
				Iterator i = relateSlots.iterator();
				while (i.hasNext()) {
					slot = (String) i.next();
					sb.append("\"");
					sb.append(slot);
					sb.append("\"");
					if (i.hasNext()) {
						sb.append(",");
					}
				}
			}
			sb.append("] }");
			return sb.toString();
		}
	}
	
	/**
	 * With slot mc_udid and val X the result is [s1,s2,...] from <SMO_COMPONENT_CLASS> where
	 * [mc_udid: equals "X"] options {lnsz=0} END, with the slots taken from
	 * SHALLOW_COMPONENT_SLOTS. A null slot drops the where clause.
	 */
	private String buildSelectQuery(String slot, String val) {
		StringBuffer sb = new StringBuffer();

		sb.append("[");
		
		Iterator i = Arrays.asList(SHALLOW_COMPONENT_SLOTS).iterator();
		while (i.hasNext()) {
			sb.append((String) i.next());
			if (i.hasNext()) {
				sb.append(",");
			}
		}
		
		sb.append("]");
		sb.append(" from ");
		sb.append(Constants.SMO_COMPONENT_CLASS);

		
		
		if (slot != null) {
			sb.append(" where [");
			sb.append(slot);
			sb.append(": equals \"");
			sb.append(val);
			sb.append("\"]");	
		}
		sb.append(" options {lnsz=0}");
		sb.append(" END");
		return sb.toString();
		
	}

	public Map get_cache() {
		return _cache;
	}

	static {
		//  get the internationalization coordinator
		I18NCoordinator i18n = SingletonFactory.getI18NInstance();
//		  get the resource bundle
		_bundle = i18n.getResource(BUNDLE_NAME);
	
		_aclCoord = SingletonFactory.getAclInstance();
		
		// Static initialization runs before getInstance can create the instance. The bus and ACL
		// coordinators are therefore set when the constructor sends its first requests.
		_busCoord = SingletonFactory.getBusInstance();
	}


}
