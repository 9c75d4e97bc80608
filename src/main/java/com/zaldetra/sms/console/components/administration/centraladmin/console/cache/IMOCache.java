package com.zaldetra.sms.console.components.administration.centraladmin.console.cache;

import com.zaldetra.sms.beans.dataparser.DataParser;
import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.beans.common.cache.CellStatusListener;
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMO;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMORelationship;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.util.IMOStatus;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.dtype.StrKeyHashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The IMOCache manages IMOComponent data retrieval and storage in an in-memory cache.
 * It also tracks cell connect/disconnect transitions and removes cached data associated
 * with a cell that has been disconnected.
 **/

public class IMOCache {

	private static final int		MODE_COMPONENT						= 0;
	private static final int		MODE_RELATIONSHIP					= 1;
	private static final String		BUNDLE_NAME							= "view";
	private static ResourceBundle	_bundle;
	public static final String		SMO_COMPONENT_MASTERREPOSITORY_ATRIUM_SPACE_CMBD	= "smo_component_masterrespository_atrim_space_cmdb";
	public static final String		SMO_COMPONENT_MASTERREPOSITORY_OTHER	= "smo_component_masterrepository_other";
	public static final String		SMO_COMPONENT_EDITABLE_YES				= "smo_component_editable_yes";
	public static final String		SMO_COMPONENT_EDITABLE_NO				= "smo_component_editable_no";
	public static final String		SMO_CELL_HYPHEN							= "smo_cell_hyphen";

	/**
	 * Load the view resource bundle.
	 */
	static {
		// The bundle is loaded once, at class initialisation, and supplies the editable and master
		// repository labels set on fetched components.
		I18NCoordinator i18n = SingletonFactory.getI18NInstance();
		_bundle = i18n.getResource(BUNDLE_NAME);
	}

	/**
	 * Shallow SMOComponent coverage - these are the component slots that are explicitly
	 * populated and tracked in the IMO cache.
	 */
	public static String[]					SHALLOW_COMPONENT_SLOTS				= new String[] { Constants.SMO_COMPONENT_MC_UDID_SLOT,
			Constants.SMO_COMPONENT_NAME_SLOT, Constants.SMO_COMPONENT_ICON_SLOT, Constants.BMC_ASSETBASE_READ_SECURITY_SLOT,
			Constants.BMC_ASSETBASE_WRITE_SECURITY_SLOT, Constants.SMO_COMPONENT_TOOLTIPSLOTS_SLOT, Constants.SMO_COMPONENT_CLASS_SLOT,
			Constants.SMO_COMPONENT_DATASETID_SLOT, Constants.SMO_COMPONENT_INSTANCE_SLOT, Constants.SMO_COMPONENT_PRIMARY_STATUS_SLOT,
			Constants.SMO_COMPONENT_SECONDARY_STATUS_SLOT, Constants.SMO_COMPONENT_IMPACT_EVENT_STATUS_SLOT,
			Constants.CONSUMER_NUM_SLOT, Constants.SHADOW_CELLS_SLOT, Constants.SMO_COMPONENT_MAINTENANCE_SLOT,
			Constants.SMO_COMPONENT_MANUAL_STATUS_SLOT, Constants.DATA_ID_SLOT, Constants.SMO_COMPONENT_HOME_CELL_SLOT,
			Constants.SMO_COMPONENT_SCOPE, Constants.SMO_COMPONENT_SLA_ROLLUP_STATUS_SLOT, Constants.SMO_COMPONENT_PRIORITY_SLOT,
			Constants.SMO_COMPONENT_SCHEDULE_STATUS_SLOT, Constants.SMO_COMPONENT_SHORT_DESCRIPTION_SLOT,
			"sub_type", "host", "port", "os_class", "run_state",
			"object", "home_dir", "bin_dir", "kb_dir", "conf_files", "dir_file", "trace_conf_file", "trace_files", "filter_files",
			"selector_files", "map_files", "default_support_files", "additional_support_files", "cell_server_name", "service_name",
			"role" };

	/**
	 * Shallow SMORelationship coverage - these are the relationship slots that are explicitly
	 * populated and tracked in the IMO cache.
	 */
	public static final String[]			SHALLOW_RELATIONSHIP_SLOTS			= new String[] { Constants.SMO_COMPONENT_MC_UDID_SLOT,
			Constants.BMC_IMPACT_READ_SECURITY_SLOT, Constants.BMC_IMPACT_WRITE_SECURITY_SLOT, Constants.SMO_RELATIONSHIP_CONSUMER_ID_SLOT,
			Constants.SMO_RELATIONSHIP_PROVIDER_ID_SLOT, Constants.SMO_RELATIONSHIP_PROPAGATION_MODEL, Constants.SMO_RELATIONSHIP_TRUE_IMPACT_SLOT,
			Constants.SMO_RELATIONSHIP_STATE_SLOT, Constants.SMO_RELATIONSHIP_DESCRIPTION_SLOT, Constants.SMO_RELATIONSHIP_PROPAGATED_STATUS_SLOT,
			Constants.DATA_ID_SLOT, Constants.CLASS_SLOT_NAME							};

	/**
	 * Singleton instance
	 */
	private static volatile IMOCache					_singleton							= null;

	/**
	 * Singleton ComponentBus Coordinator instance
	 */
	private static ComponentBusCoordinator	_busCoord							= SingletonFactory.getBusInstance();

	/**
	 * The cache of smos, indexed first by cell name and then by id
	 */
	private Map								_cache								= Collections.synchronizedMap(new StrKeyHashMap());

	/**
	 * The internal Agent DataParser instance
	 */
	private DataParser						_dataParser;

	/**
	 * The map used to map cell names to retrievers, for lock management purposes
	 */
	private Map								_retrieverMap						= Collections.synchronizedMap(new StrKeyHashMap());

	/**
	 * Get the singleton instance of IMOCache
	 * 
	 * @return The singleton instance of the IMOCache
	 */
	public static IMOCache getInstance() {
		// Double-checked creation, so later calls skip the class lock once the instance exists.
		if (_singleton == null) {
			synchronized (IMOCache.class) {
				if (_singleton == null) {
					_singleton = new IMOCache();
				}
			}
		}

		return _singleton;
	}

	/**
	 * Get the SMO with the given IMOComponentId.
	 * 
	 * @param cellName
	 *            Name of cell where data object resides.
	 * @param id
	 *            Id of SMOComponent that is to be retrieved
	 */
	public IMOComponent getSMOComponent(String cellName, String id) {
		if ((cellName == null) || (id == null)) {
			return null;
		}
		// Get the smo, if it's cached
		IMOComponent smo = (IMOComponent) getSMOfromCache(cellName, id);
		// The retriever is looked up even on a cache hit, since the shadow branch below may
		// replace it with the home cell's.
		CellRetriever retriever = getCellRetriever(cellName);

		// If not, get it from cell
		if (smo == null) {
			synchronized (retriever) {
				smo = (IMOComponent) retriever.getShallowSMOComponentFromCell(cellName, id);
			}
		}

		// If the object is a shadow, need to load the home cell object and
		// overlay the shadow
		if ((smo != null) && smo.isShadow()) {
			String homeCell = smo.getHomeCell();
			retriever = getCellRetriever(homeCell);
			IMOComponent shadow = smo;

			// Try to get the home obj from cache
			smo = (IMOComponent) getSMOfromCache(homeCell, id);

			// No, so get it from the cell
			if (smo == null) {
				synchronized (retriever) {
					smo = (IMOComponent) retriever.getShallowSMOComponentFromCell(homeCell, id);
				}
			}
			if (smo != null) {
				smo.setOverlayedShadow(shadow);
			}
		}
		return smo;
	}

	/**
	 * Update and retrieve all smos in the cache that are marked dirty.
	 */
	public void updateAllDirtySMOComponents() {
		List dirty = getAllDirtyComponents();
		if (dirty.size() > 0) {
			// Dirty objects are grouped by cell into a pair of id lists, so each cell gets one
			// batch query instead of one query per object.
			HashMap byCell = new HashMap();

			// separate into cells
			Iterator i = dirty.iterator();
			while (i.hasNext()) {
				IMO dirtySmo = (IMO) i.next();
				String cell = dirtySmo.getCellName();
				List cellList[] = null;
				if (byCell.containsKey(cell)) {
					cellList = (List[]) byCell.get(cell);
				} else {
					// first entry is for components, and second is for relationship
					cellList = new List[2];
					cellList[0] = new LinkedList();
					cellList[1] = new LinkedList();
					byCell.put(cell, cellList);
				}

				// Anything that is not a component is treated as a relationship.
				if (dirtySmo instanceof IMOComponent) {
					cellList[0].add(dirtySmo.getId());

				} else {
					cellList[1].add(dirtySmo.getId());
				}
			}

			Iterator cellIterator = byCell.keySet().iterator();
			while (cellIterator.hasNext()) {
				String cell = (String) cellIterator.next();
				CellRetriever retriever = getCellRetriever(cell);
				// The batch runs under the cell's retriever lock, so it cannot overlap a single
				// fetch for the same cell.
				synchronized (retriever) {
					retriever.batchUpdateCellComponents(cell, (List[]) byCell.get(cell));
				}
			} // end while
		}
	}

	/**
	 * Remove the given smo from the cell's cache.
	 * 
	 * @param cellName
	 *            Name of cell where data object resides.
	 * @param id
	 *            Id of smo that is to be deleted
	 */
	public void cleanUpSmo(String cellName, String id) {

		if ((cellName == null) || (id == null)) {
			return;
		}

		synchronized (_cache) {
			if (_cache.containsKey(cellName)) {
				Map cellCache = (Map) _cache.get(cellName);

				if (cellCache.containsKey(id)) {
					// Remove it
					cellCache.remove(id);
				}
			}
		}

	}

	/**
	 * Get the shallow SMO with the given IMOComponentId.
	 * 
	 * @param cellName
	 *            Name of cell where data object resides.
	 * @param id
	 *            Id of smo that is to be retrieved
	 */
	public IMOComponent getShadowSMOComponent(String cellName, String id) {

		if ((cellName == null) || (id == null)) {
			return null;
		}

		// Get the smo, if it's cached
		IMOComponent smo = (IMOComponent) getSMOfromCache(cellName, id);
		CellRetriever retriever = getCellRetriever(cellName);
		// If not, get it from cell
		if (smo == null) {
			synchronized (retriever) {
				smo = (IMOComponent) retriever.getShallowSMOComponentFromCell(cellName, id);
			}
		}
		return smo;
	}

	/**
	 *
	 * Get the SMO with the given IMOComponentMcUdid.
	 * 
	 * @param cellName
	 *            Name of cell where data object resides.
	 * @param mcUdid
	 *            Identifying Mc Udid that is to be retrieved
	 */
	public IMOComponent getSMOComponentByMcUdid(String cellName, String mcUdid) {
		if ((cellName == null) || (mcUdid == null)) {
			return null;
		}
		// Get the smo, if it's cached
		IMOComponent smo = (IMOComponent) getSMOfromCacheByMcUdid(cellName, mcUdid);
		CellRetriever retriever = getCellRetriever(cellName);
		// If not, get it from cell
		if (smo == null) {
			synchronized (retriever) {
				smo = (IMOComponent) retriever.getSMOComponentByMcUdidFromCell(cellName, mcUdid);
			}
		}
		// If the object is a shadow, need to load the home cell object and
		// overlay the shadow
		if ((smo != null) && smo.isShadow()) {
			String homeCell = smo.getHomeCell();
			retriever = getCellRetriever(homeCell);
			IMOComponent shadow = smo;

			// Try to get the home obj from cache
			smo = (IMOComponent) getSMOfromCacheByMcUdid(homeCell, mcUdid);

			// No, so get it from the cell
			if (smo == null) {
				synchronized (retriever) {
					smo = (IMOComponent) retriever.getSMOComponentByMcUdidFromCell(homeCell, mcUdid);
				}
			}
			if (smo != null) {
				smo.setOverlayedShadow(shadow);
			}
		}
		return smo;
	}

	/**
	 * Get the SMO with the given DataHandle.
	 * 
	 * @param cellName
	 *            Name of cell where data object resides.
	 * @param handle
	 *            DataHandle of SMOComponent that is to be retrieved
	 */
	public IMOComponent getSMOComponentByDataHandle(String cellName, String handle) {
		if ((cellName == null) || (handle == null)) {
			return null;
		}
		// Get the smo, if it's cached
		IMOComponent smo = (IMOComponent) getSMOfromCacheWithDataHandle(cellName, handle);
		CellRetriever retriever = getCellRetriever(cellName);
		// If not, get it from cell
		if (smo == null) {
			synchronized (retriever) {
				smo = (IMOComponent) retriever.getSMOComponentByDataHandleFromCell(cellName, handle);
			}
		}
		// If the object is a shadow, need to load the home cell object and
		// overlay the shadow
		if ((smo != null) && smo.isShadow()) {
			String homeCell = smo.getHomeCell();
			retriever = getCellRetriever(homeCell);
			IMOComponent shadow = smo;

			// Try to get the home obj from cache
			smo = (IMOComponent) getSMOfromCacheWithDataHandle(homeCell, handle);

			// No, so get it from the cell
			if (smo == null) {
				synchronized (retriever) {
					smo = (IMOComponent) retriever.getSMOComponentByDataHandleFromCell(homeCell, handle);
				}
			}
			if (smo != null) {
				smo.setOverlayedShadow(shadow);
			}
		}
		return smo;
	}

	/**
	 * Get the SMO with the given IMOComponentId, with all of its tooltip slots filled in.
	 * 
	 * @param cellName
	 *            Name of cell where data object resides.
	 * @param id
	 *            Id of smo that is to be retrieved
	 */
	public IMOComponent getSMOComponentWithTooltipSlots(String cellName, String id) {
		if ((cellName == null) || (id == null)) {
			return null;
		}

		IMOComponent smo = getSMOComponent(cellName, id);
		// The cell is asked again only when some listed tooltip slot lacks a value. The cell name
		// comes from the object, so for a shadow the home cell is queried.
		if ((smo != null) && !hasTooltipSlots(smo)) {
			CellRetriever retriever = getCellRetriever(smo.getCellName());
			synchronized (retriever) {
				smo = (IMOComponent) retriever.getSMOComponentWithTooltipSlotsFromCell(smo.getCellName(), id);
			}
		}

		return smo;
	}

	/**
	 * Get the SMO with the given IMOComponentId, with all possible slots filled in.
	 * 
	 * @param cellName
	 *            Name of cell where data object resides.
	 * @param id
	 *            Id of smo that is to be retrieved
	 */
	public IMOComponent getDeepSMOComponent(String cellName, String id) {
		if ((cellName == null) || (id == null)) {
			return null;
		}

		// The shallow lookup runs first, so the deep query goes to the home cell for a shadow and
		// only for ids that resolve.
		IMOComponent smo = getSMOComponent(cellName, id);
		if (smo != null) {
			CellRetriever retriever = getCellRetriever(smo.getCellName());
			synchronized (retriever) {
				smo = (IMOComponent) retriever.getDeepSMOComponentFromCell(smo.getCellName(), id);
			}
		}

		return smo;
	}

	/**
	 * Get the shallow SMO with the given IMORelationshipId.
	 * 
	 * @param cellName
	 *            Name of cell where data object resides.
	 * @param id
	 *            Id of smo that is to be retrieved
	 */
	public IMORelationship getSMORelationship(String cellName, String id) {
		// No null check here; the retriever map is keyed by whatever cell name is given.
		IMO smo = getSMOfromCache(cellName, id);
		CellRetriever retriever = getCellRetriever(cellName);
		if (smo == null) {
			synchronized (retriever) {
				smo = retriever.getShallowSMORelationshipFromCell(cellName, id);
			}
		}
		return (IMORelationship) smo;
	}

	/**
	 * Get the deep SMO with the given IMORelationshipId.
	 * 
	 * @param cellName
	 *            Name of cell where data object resides.
	 * @param id
	 *            Id of smo that is to be retrieved
	 */
	public IMORelationship getDeepSMORelationship(String cellName, String id) {
		IMO smo = getSMOfromCache(cellName, id);
		CellRetriever retriever = getCellRetriever(cellName);
		if (smo == null) {
			// The deep relationship fetch always yields null, so this returns an object only when
			// it is already cached.
			smo = retriever.getDeepSMORelationshipFromCell(cellName, id);
		}
		return (IMORelationship) smo;
	}

	/**
	 * Internal utility used to get tooltip slots from a smo, if available
	 * 
	 * @param smo
	 *            SMOComponent or SMORelationship to process
	 */
	public List getSmoTooltipSlots(IMO smo) {
		List slots = null;
		if (smo == null) return slots;
		String val = smo.getSlot(Constants.SMO_COMPONENT_TOOLTIPSLOTS_SLOT);
		if (val != null) {
			slots = StringUtilities.parseList(val);
		}
		return slots;
	}

	/**
	 * Determine if an object has all of its tooltip slots filled in. Note that this
	 * will return false if the object has no tooltip slots specified.
	 * 
	 * @param smo
	 *            SMOComponent or SMORelationship to process
	 */
	public boolean hasTooltipSlots(IMO smo) {
		// False when the object has no tooltip slot list. An empty list gives true, because there
		// is nothing to fill.
		boolean hasTooltipSlots = false;

		if (smo != null) {
			List slots = getSmoTooltipSlots(smo);

			/* If slots is null, the object hasn't been checked at all and needs to be */
			if (slots != null) {
				hasTooltipSlots = true;
				Iterator i = slots.iterator();
				while (i.hasNext()) {
					String slot = (String) i.next();
					if (!smo.hasSlotValue(slot)) {
						hasTooltipSlots = false;
						break;
					}
				}
			}
		}
		return (hasTooltipSlots);
	}

	/**
	 * Set the given smos, if exists in this cache, as dirty.
	 * 
	 * @param cellName
	 *            the cell where data object resides.
	 * @param ids
	 *            Ids of data objects that are to be updated
	 */
	public void setSmoAsDirty(String cellName, ArrayList ids) {

		// The caller's list is locked for the iteration. Ids not present in the cache are ignored.
		synchronized (ids) {
			Iterator i = ids.iterator();
			while (i.hasNext()) {
				String id = (String) i.next();
				setSmoAsDirty(cellName, id);
			}
		}
	}

	/**
	 * Set the given smo, if exists in this cache, as dirty.
	 * 
	 * @param cellName
	 *            the cell where data object resides.
	 * @param id
	 *            Id of smo that is to be updated
	 */
	public void setSmoAsDirty(String cellName, String id) {
		// Only objects already cached are marked; nothing is fetched. The entry stays until the
		// next read by id evicts it or a refresh replaces it.
		synchronized (_cache) {
			if (_cache.containsKey(cellName)) {
				Map cellCache = (Map) _cache.get(cellName);

				if (cellCache.containsKey(id)) {
					// Get and set the smo as dirty
					IMO smo = (IMO) cellCache.get(id);
					smo.setDirty(true);
				}
			}
		}
	}

	/**
	 * To get the smos marked dirty in the given cell.
	 * 
	 * @param cellname
	 *            the cell where data object resides.
	 * 
	 * @return a list of dirty smos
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
					IMO smo = (IMO) cellCache.get(id);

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
	 * To get all the smos marked dirty from all cells.
	 * 
	 * @return a list of dirty smos
	 */
	private List getAllDirtyComponents() {
		LinkedList dirty = new LinkedList();
		// The cache lock must be held while iterating a synchronized map's key set.
		// getDirtyComponents re-enters that same lock.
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
	 * Get the SMO with the given id from the cache for the given cell.
	 * 
	 * @param cellName
	 *            name of cell
	 * @param id
	 *            Id of smo that is to be retrieved
	 * 
	 * @return The smo with given id, null if smo does not exists
	 * *
	 */
	private synchronized IMO getSMOfromCache(String cellName, String id) {
		IMO smo = null;
		// See if it's in the cache
		synchronized (_cache) {
			if (_cache.containsKey(cellName)) {
				Map cellCache = (Map) _cache.get(cellName);

				if (cellCache.containsKey(id)) {
					// Get the smo from the cache
					smo = (IMO) cellCache.get(id);

					// If the smo is dirty, remove it from the cache,
					// so that it will get rebuilt
					if (smo.isDirty()) {
						cellCache.remove(id);
						smo = null;
					}
				}
			}
		}
		return smo;
	}

	/**
	 * Get the SMO with the given Mc Udid from the cache for the given cell.
	 * 
	 * @param cellName
	 *            name of cell
	 * @param mcUdid
	 *            Identifying McUdid of smo that is to be retrieved
	 * 
	 * @return The smo with given id, null if smo does not exists
	 * *
	 */
	private IMO getSMOfromCacheByMcUdid(String cellName, String mcUdid) {
		IMO smoResult = null;
		if (mcUdid == null) {
			return null;
		}
		// we must iterate through the cache to search for the proper McUdid
		Map cellCache = (Map) _cache.get(cellName);
		if (cellCache != null) {
			synchronized (cellCache) {
			Iterator i = cellCache.values().iterator();
			while (i.hasNext()) {
				IMO smo = (IMO) i.next();
				// Get the smo from the cache and check the McUdid
				if (smo != null) {
					String slot = smo.getSlot(Constants.SMO_COMPONENT_MC_UDID_SLOT);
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

	/**
	 * Get the SMO with the given Data Handle from the cache for the given cell.
	 * 
	 * @param cellName
	 *            name of cell
	 * @param handle
	 *            Handle of smo that is to be retrieved
	 * 
	 * @return The smo with given id, null if smo does not exists
	 * *
	 */
	private IMO getSMOfromCacheWithDataHandle(String cellName, String handle) {
		IMO handleSmo = null;
		if (handle == null) {
			return null;
		}
		// we must iterate through the cache to search for the proper DataHandle
		Map cellCache = (Map) _cache.get(cellName);
		if (cellCache != null) {
			synchronized (cellCache) {
			Iterator i = cellCache.values().iterator();
			while (i.hasNext()) {
				IMO smo = (IMO) i.next();
				// Get the smo from the cache and check the DataHandle
				if (smo != null) {
					String slot = smo.getSlot(Constants.DATA_ID_SLOT);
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
	 * Add the given smo to the cache for the given cell.
	 * 
	 * @param cellName
	 *            name of cell
	 * @param id
	 *            Id of smo that is to be added
	 * @param smo
	 *            the smo to add
	 */
	private void addSMO2Cache(String cellName, String id, IMO smo) {
		Map cellCache = null;

		// Get the cell cache, if it already exists
		synchronized (_cache) {
			if (_cache.containsKey(cellName)) {
				cellCache = (Map) _cache.get(cellName);

			} else {
				// Create a new synchronized map for the cell's cache
				cellCache = Collections.synchronizedMap(new HashMap());
				_cache.put(cellName, cellCache);
			}
		}

		// Add the smo to the cell's cache
		cellCache.put(id, smo);

	}

	/**
	 * Returns an instance of a CellRetriever used to lock on cell queries. Creates
	 * and caches a new lock for each cell, if necessary.
	 * 
	 * @param cell
	 *            The cell name.
	 * @return The cell's retriever
	 */
	private CellRetriever getCellRetriever(String cell) {
		CellRetriever retriever;

		synchronized (_retrieverMap) {
			CellRetriever cachedRetriever = null;

			// There is one retriever per cell name, created on first use. All cell fetches for a
			// cell serialize on it. This class never removes entries, so later queries to a
			// reconnected cell reuse the same lock.
			if (_retrieverMap.containsKey(cell)) {
				cachedRetriever = (CellRetriever) _retrieverMap.get(cell);
			} else {
				cachedRetriever = new CellRetriever();
				_retrieverMap.put(cell, cachedRetriever);
			}
			retriever = cachedRetriever;
		}

		return retriever;
	}

	/**
	 * Retrievers are used to help eliminate multiple queries for the same data
	 */
	private class CellRetriever {

		/**
		 * Performs a batch query to refresh the relevant subset of objects in
		 * the current cell. The query is designed to force a refresh of all objects in the
		 * list regardless of whether the objects have changed.
		 * 
		 * @param ids
		 *            The set of object id's that need to be refreshed.
		 */
		public synchronized void batchUpdateCellComponents(String cellName, List ids[]) {
			// ids[0] holds component ids and ids[1] relationship ids, as built by
			// updateAllDirtySMOComponents. Fetched objects replace the dirty entries with the same
			// key.
			String query = buildQuery(Arrays.asList(SHALLOW_COMPONENT_SLOTS), Arrays.asList(SHALLOW_RELATIONSHIP_SLOTS), ids[0], ids[1]);
			SMOConsumer consumer = new SMOConsumer();

			// here is assuming that the columns in dataparser is consistent with the ones in slot array.
			consumer.setCompSlots(SHALLOW_COMPONENT_SLOTS);
			consumer.setRelateSlots(SHALLOW_RELATIONSHIP_SLOTS);

			initiateQuery(cellName, query, consumer, "RetrieveComponentSlots");
		}

		/**
		 * Get the given shallow SMO id from the given cell. The actual get cell data may be
		 * executed asynchronously.
		 * 
		 * @param cellName
		 *            name of cell
		 * @param id
		 *            the smo id to be retrieved
		 */
		public synchronized IMO getShallowSMOComponentFromCell(String cellName, String id) {
			// If the cell is already offline, just return
			if (!CellCache.getInstance().getConnectedCellNames().contains(cellName)) return null;

			List idList = new LinkedList();
			idList.add(id);
			// The query asks for one component id with the shallow slot set; the relationship
			// lists stay empty.
			String query = buildQuery(Arrays.asList(SHALLOW_COMPONENT_SLOTS), null, idList, null);
			SMOConsumer consumer = new SMOConsumer();
			consumer.setCompSlots(SHALLOW_COMPONENT_SLOTS);

			return initiateRegularQuery(cellName, id, query, consumer);
		}

		/**
		 * Get the given SMO by Mc Udid from the given cell.
		 * 
		 * @param cellName
		 *            the cell where the smo resides
		 * @param mcUdid
		 *            the smo Mc Udid id to be retrieved
		 */
		public synchronized IMO getSMOComponentByMcUdidFromCell(String cellName, String mcUdid) {
			// If the cell is already offline, just return
			if (!CellCache.getInstance().getConnectedCellNames().contains(cellName)) return null;

			String query = buildSelectQuery(Constants.SMO_COMPONENT_MC_UDID_SLOT, mcUdid);
			SMOSelectConsumer consumer = new SMOSelectConsumer();

			return initiateMcUdidQuery(cellName, mcUdid, query, consumer);
		}

		/**
		 * Get the given SMO by Data Handle from the given cell.
		 * 
		 * @param cellName
		 *            the cell where the smo resides
		 * @param handle
		 *            the smo data handle id to be retrieved
		 */
		public synchronized IMO getSMOComponentByDataHandleFromCell(String cellName, String handle) {
			// If the cell is already offline, just return
			if (!CellCache.getInstance().getConnectedCellNames().contains(cellName)) return null;

			String query = buildSelectQuery(Constants.DATA_ID_SLOT, handle);
			SMOSelectConsumer consumer = new SMOSelectConsumer();

			return initiateDataHandleQuery(cellName, handle, query, consumer);
		}

		/**
		 * Gets an SMO component fully including all of its tooltip slots.
		 * 
		 * @param cellName
		 *            the cell where the smo resides
		 * @param id
		 *            the smo id to be retrieved
		 * 
		 * @return the full requested smo
		 */
		public synchronized IMO getSMOComponentWithTooltipSlotsFromCell(String cellName, String id) {
			// If the cell is already offline, just return
			if (!CellCache.getInstance().getConnectedCellNames().contains(cellName)) return null;

			IMO smo = getSMOfromCache(cellName, id);

			// Get the tooltip slots
			ArrayList allSlots = new ArrayList(Arrays.asList(SHALLOW_COMPONENT_SLOTS));
			List list = getSmoTooltipSlots(smo);
			if (list != null) {
				allSlots.addAll(list);
			}

			List idList = new LinkedList();
			idList.add(id);
			String query = buildQuery(allSlots, null, idList, null);

			// The array keeps the query's slot order, which the parser needs to match columns to
			// slot names.
			String[] slotsAry = new String[allSlots.size()];
			Iterator it = allSlots.iterator();
			int i = 0;
			while (it.hasNext()) {
				String slot = (String) it.next();
				slotsAry[i++] = slot;
			}

			SMOConsumer consumer = new SMOConsumer();
			consumer.setCompSlots(slotsAry);
			return initiateRegularQuery(cellName, id, query, consumer);
		}

		/**
		 * Gets an SMO with all slots of its class populated from the cell.
		 * This can be very computationally expensive and is
		 * recommended only when an object needs to be edited.
		 * 
		 * @param cellName
		 *            Name of cell where the smo resides
		 * @param id
		 *            Id of smo component
		 * 
		 * @return A fully populated IMO
		 * */

		public synchronized IMO getDeepSMOComponentFromCell(String cellName, String id) {
			// If the cell is already offline, just return
			if (!CellCache.getInstance().getConnectedCellNames().contains(cellName)) return null;

			CellIdentifier cell = CellCache.getInstance().getCellIdentifier(cellName);

			IMO smo = getSMOfromCache(cellName, id);

			// Get the class slot
			String clz = smo.getSlot(Constants.CLASS_SLOT_NAME);

			// Get the list of slots for this class
			List allSlots = null;

			try {
				// The deep slot list comes from the cell's data model for the object's cached
				// class, so every slot of that class is requested.
				McModel dataModel = McKbCache.getInstance().getDataModel(cell);
				McClass cmClz = dataModel.getClassByName(clz);
				allSlots = cmClz.getSlots();

			} catch (CellNotRegisteredException cnre) {
				cnre.printStackTrace();
				return null;
			}

			String[] slots = new String[allSlots.size()];
			int i = 0;
			Iterator it = allSlots.iterator();
			while (it.hasNext()) {
				McSlot slot = (McSlot) it.next();
				slots[i++] = slot.getName();
			}

			List idList = new LinkedList();
			idList.add(id);
			String query = buildQuery(Arrays.asList(slots), null, idList, null);
			SMOConsumer consumer = new SMOConsumer();
			consumer.setCompSlots(slots);
			IMO deepSmo = initiateRegularQuery(cellName, id, query, consumer);
			if (deepSmo != null) {
				// Only the deep fetch marks the object deep; shallow fetches leave the flag as the
				// constructor sets it.
				deepSmo.setDeep(true);
			}
			return deepSmo;
		}

		/**
		 * Get the given SMORelationship id from the given cell.
		 * 
		 * @param cellName
		 *            the cell where the smo resides
		 * @param id
		 *            the smo id to be retrieved
		 */
		public synchronized IMO getShallowSMORelationshipFromCell(String cellName, String id) {
			// If the cell is already offline, just return
			if (!CellCache.getInstance().getConnectedCellNames().contains(cellName)) {
				return null;
			}

			List idList = new LinkedList();
			idList.add(id);
			String query = buildQuery(null, Arrays.asList(SHALLOW_RELATIONSHIP_SLOTS), null, idList);
			SMOConsumer consumer = new SMOConsumer();
			consumer.setRelateSlots(SHALLOW_RELATIONSHIP_SLOTS);
			return initiateRegularQuery(cellName, id, query, consumer);
		}

		/**
		 * Deep retrieval of relationships is not supported; always returns null.
		 * 
		 * @param cellName
		 *            Name of cell where the smo resides
		 * @param id
		 *            Id of smo relationship
		 * 
		 * @return null
		 * */
		public synchronized IMO getDeepSMORelationshipFromCell(String cellName, String id) {
			return null;
		}

		/**
		 * Notification that data has been retrieved.
		 */
		public void dataRetrieved() {
			synchronized (this) {
				notifyAll();
			}
		}

		/**
		 * Method used to do common initiation for regular smo data retrieved from cell.
		 * 
		 * @param cellName
		 *            The name of cell where the id of the smo to query.
		 * @param id
		 *            The id of smo to query.
		 * @param query
		 *            The data to query from the cell
		 * @param consumer
		 *            The consumer that will get the requested data.
		 */
		private IMO initiateRegularQuery(String cellName, String id, String query, SMOConsumer consumer) {
			// The result is read from the cache after the wait. It is null if the reply never
			// came, was a NAK or ERR, or was keyed under a McUdid different from the requested id.
			initiateQuery(cellName, query, consumer, "RetrieveComponentSlots");

			// Now get from the cache
			return IMOCache.this.getSMOfromCache(cellName, id);
		}

		/**
		 * Method used to do common initiation for smo data retrieved by McUdid from cell.
		 * 
		 * @param cellName
		 *            The name of cell where the McUdid of the smo to query.
		 * @param mcUdid
		 *            The McUdid of smo to query.
		 * @param query
		 *            The data to query from the cell
		 * @param consumer
		 *            The consumer that will get the requested data.
		 */
		private IMO initiateMcUdidQuery(String cellName, String mcUdid, String query, SMOSelectConsumer consumer) {
			initiateQuery(cellName, query, consumer, "GetdSelections");

			// Poll the cache for the data (up to MAX_CELL_QUERY_TIMEOUT seconds)
			IMO smo = null;
			// Polls every 100 ms for MAX_CELL_QUERY_TIMEOUT × 10 rounds, which is about
			// MAX_CELL_QUERY_TIMEOUT seconds in total. With a timeout of 30, that is 300 checks
			// over about 30 s. This comes after the wait in initiateQuery, because the select/get
			// chain fills the cache from a second consumer.
			for (int i = 0; i < Constants.MAX_CELL_QUERY_TIMEOUT * 10; i++) {
				smo = IMOCache.this.getSMOfromCacheByMcUdid(cellName, mcUdid);
				if (smo != null) {
					break;
				} else {
					try {
						Thread.sleep(100);
					} catch (InterruptedException ie) {
					}
				}
			}

			return smo;
		}

		/**
		 * Method used to do common initiation for smo data retrieved by handle from cell.
		 * 
		 * @param cellName
		 *            The name of cell where the data id of the smo to query.
		 * @param handle
		 *            The data id of smo to query.
		 * @param query
		 *            The data to query from the cell
		 * @param consumer
		 *            The consumer that will get the requested data.
		 */
		private IMO initiateDataHandleQuery(String cellName, String handle, String query, SMOSelectConsumer consumer) {
			initiateQuery(cellName, query, consumer, "GetdSelections");

			// Wait for cached data, before getting out of the cache
			return IMOCache.this.getSMOfromCacheWithDataHandle(cellName, handle);
		}

		/**
		 * Private helper used to execute cell data queries and wait on results.
		 * 
		 * @param cellName
		 *            Name of cell to query.
		 * @param query
		 *            String representation of query to send
		 * @param consumer
		 *            Consumer that accepts returned data
		 * @param channel
		 *            The channel to fire the cell request data on.
		 */
		private void initiateQuery(String cellName, String query, ICBDataConsumer consumer, String channel) {
			Vector v = new Vector();
			v.add(CellCache.getInstance().getCellIdentifier(cellName));
			v.add(query);
			// safety check
			if (!CellCache.getInstance().getConnectedCellNames().contains(cellName)) return;
			// The consumer is registered on the channel before the request is fired, so a reply
			// that arrives at once is not dropped.
			_busCoord.addConsumer(consumer, channel);
			_busCoord.fireDataRequest(consumer, channel, v);

			// Use the retriever to wait on the result
			synchronized (this) {
				try {
					// Callers reach this through synchronized retriever methods, so wait()
					// releases the retriever lock, which lets a consumer thread enter
					// dataRetrieved() and notify every thread waiting on this retriever. The wait
					// ends on that notify, on a cell disconnect, or after MAX_CELL_QUERY_TIMEOUT
					// seconds (timeout × 1000 ms). An interrupt is swallowed. On timeout the
					// caller just reads whatever the cache holds, which may be null.
					wait(Constants.MAX_CELL_QUERY_TIMEOUT * 1000);
				} catch (InterruptedException e) {}
			}
		}

		/**
		 * Private helper used to construct a graph query for the given component and
		 * relationship ids, retrieving the given slots.
		 * 
		 * @param compSlots
		 *            The slots to get for components
		 * @param relateSlots
		 *            The slots to get for relationships
		 * @param compIdList
		 *            List of ids of components
		 * @param relateIdList
		 *            List of ids of relationships
		 */
		private String buildQuery(List compSlots, List relateSlots, List compIdList, List relateIdList) {
			StringBuffer sb = new StringBuffer();
			// Example: component ids ["a","b"], no relationships and component slots ["x"] give {
			// comps=["a","b"], rels=[], since="0", compinfo=["x"] , relinfo=[] }. A null list
			// yields empty brackets.
			sb.append("{ comps=[");

			// Add comp ids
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

			// Add relationship ids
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

			// Add the component and relationship slots
			if (compSlots != null) {
				Iterator i = compSlots.iterator();
				while (i.hasNext()) {
					String slot = (String) i.next();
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
					String slot = (String) i.next();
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
	 * Cell status listener used to manage adding/removing cells.
	 **/
	private class SmoCacheCellStatusListener implements CellStatusListener {

		@Override
		public void cellConnected(CellStatusEvent event) {

		}

		@Override
		public void cellDisconnected(CellStatusEvent event) {
			String cell = event.getCell().getIdentifier();

			// Delete all cached SMO for the cell
			_cache.remove(cell);

			// Release locks owned by the retriever
			CellRetriever retriever = getCellRetriever(cell);
			// Wakes every thread waiting on this cell's retriever, so no query to a cell that just
			// dropped sits out the full timeout. A retriever is created if the cell never had one.
			retriever.dataRetrieved();
		}
	}

	/**
	 * This is the consumer used to handle select query responses for smo lookups.
	 **/
	private class SMOSelectConsumer implements ICBDataConsumer {

		@Override
		public synchronized void dataAvailable(IComponentBusEvent cbe) {
			// The bus delivers every reply on a channel to all consumers registered on it. Only
			// replies to this consumer's own request are handled.
			if (cbe.getSource() == this) {
				_busCoord.removeConsumer(this, "GetdSelections");
				CellResponseData respData = (CellResponseData) cbe.getData();
				CellRetriever retriever = getCellRetriever(respData.getIdentity().getIdentifier());
				try {

					if (respData.isACK()) {
						String data = respData.getI18NResponseStr();
						StringTokenizer st = new StringTokenizer(data);
						// An ACK reply is read as whitespace-separated tokens: the query id first,
						// then the number of matches. A malformed reply throws, and the catch
						// below still releases the waiting retriever.
						int qid = Integer.parseInt(st.nextToken());
						int num = Integer.parseInt(st.nextToken());
						// With no matches there is nothing to fetch, so the waiter is released
						// here instead of waiting out the timeout.
						if (num > 0) {
							Vector v = new Vector();
							v.add(respData.getIdentity());
							v.add(new Integer(qid));
							// The solutions request carries the cell identity, the query id, a
							// fixed 1 and the match count, in that order.
							v.add(new Integer(1));
							v.add(new Integer(num));

							// A new get consumer is made per query, carrying the query id so it
							// can close that query once its rows are in.
							SMOGetConsumer getConsum = new SMOGetConsumer(qid);
							_busCoord.addConsumer(getConsum, "GetDataSolutions");
							_busCoord.fireDataRequest(getConsum, "GetDataSolutions", v);
						} else {
							retriever.dataRetrieved();
						}
					} else if (respData.isNAK()) {
						String msg = respData.getI18NResponseStr();
						retriever.dataRetrieved();
						System.out.println("NAK (SMOSelectConsumer): " + msg);
					} else if (respData.isERR()) {
						retriever.dataRetrieved();
						System.out.println("ERROR (SMOSelectConsumer): in search query.");
					}
				} catch (Exception e) {
					e.printStackTrace();
					retriever.dataRetrieved();
				}
			}
		}
	}

	/**
	 * This is the consumer used to handle retrieval of the selected smo data.
	 **/
	private class SMOGetConsumer implements ICBDataConsumer {
		private int _qid;

		public SMOGetConsumer(int qid) {
			_qid = qid;
		}

		@Override
		public void dataAvailable(IComponentBusEvent cbe) {
			if (cbe.getSource() == this) {
				synchronized (this) {
					CellResponseData respData = (CellResponseData) cbe.getData();
					CellRetriever retriever = getCellRetriever(respData.getIdentity().getIdentifier());
					try {

						DataParser myDataParser = new DataParser();
						if (respData.isACK()) {
							// Comps - there should only be one response here.
							CellIdentifier cell = respData.getIdentity();
							ArrayList pd = null;
							String dary = respData.getI18NResponseStr();

							// Column x of each row is stored under SHALLOW_COMPONENT_SLOTS[x].
							// This holds only because buildSelectQuery lists the slots in that
							// same array order, so reordering the array must keep both in step.
							pd = myDataParser.parseSlotValues(dary, SHALLOW_COMPONENT_SLOTS);
							IMO smo = null;

							Iterator it = pd.iterator();
							// Each row overwrites smo, so if several rows arrive, only the last
							// one is cached and reported.
							while (it.hasNext()) {
								HashMap item = new HashMap();
								String[] s = (String[]) it.next();
								for (int x = 0; x < s.length; x++) {
									item.put(SHALLOW_COMPONENT_SLOTS[x], s[x]);
								}
								smo = new IMOComponent(cell.getIdentifier(), (String) item.get(Constants.SMO_COMPONENT_MC_UDID_SLOT), item);
							}

							// Add to cache
							addSMO2Cache(cell.getIdentifier(), smo.getSlot(Constants.SMO_COMPONENT_MC_UDID_SLOT), smo);

							// Notify retriever
							retriever.dataRetrieved();

							// Fire a status change
							String primStat = smo.getSlot(Constants.SMO_COMPONENT_PRIMARY_STATUS_SLOT);
							String secStat = smo.getSlot(Constants.SMO_COMPONENT_SECONDARY_STATUS_SLOT);
							String impactStat = smo.getSlot(Constants.SMO_COMPONENT_IMPACT_EVENT_STATUS_SLOT);
							String slaStat = smo.getSlot(Constants.SMO_COMPONENT_SLA_ROLLUP_STATUS_SLOT);
							String priority = smo.getSlot(Constants.SMO_COMPONENT_PRIORITY_SLOT);
							String schedStat = smo.getSlot(Constants.SMO_COMPONENT_SCHEDULE_STATUS_SLOT);
							String manualStat = smo.getSlot(Constants.SMO_COMPONENT_MANUAL_STATUS_SLOT);
							String run_state = smo.getSlot("run_state");
							String strSubType = smo.getSlot("sub_type");

							// The fetched status slots are pushed into the status cache so
							// listeners see the component's current state.
							IMOStatus smostat = new IMOStatus(cell.getIdentifier(), smo.getId(), primStat, secStat, impactStat);
							smostat.setOtherStatus(slaStat, schedStat, manualStat, priority, run_state, strSubType);

							// Update the cache, which will fire a change event
							StatusCache.getInstance().externalStatusUpdate(cell.getIdentifier(), smo.getId(), smostat);

							// Close query
							closeQuery(respData.getIdentity());

						} else if (respData.isNAK()) {
							String msg = respData.getI18NResponseStr();
							retriever.dataRetrieved();
							System.out.println("NAK (SMOGetConsumer): " + msg);
						} else if (respData.isERR()) {
							retriever.dataRetrieved();
							System.out.println("ERROR (SMOGetConsumer): in search query.");
						}

						// The consumer unregisters itself after handling a reply, so each get
						// consumer serves exactly one query.
						_busCoord.removeConsumer(this, "GetDataSolutions");
					} catch (Exception e) {
						_busCoord.removeConsumer(this, "GetDataSolutions");
						closeQuery(respData.getIdentity());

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
	 * This is the consumer used to handle close query responses.
	 **/
	private class SMOCloseQueryConsumer implements ICBDataConsumer {
		private int	_qid;

		public SMOCloseQueryConsumer(int qid) {
			_qid = qid;
		}

		@Override
		public synchronized void dataAvailable(IComponentBusEvent cbe) {
			if (cbe.getSource() == this) {
				CellResponseData respData = (CellResponseData) cbe.getData();
				if (respData.isACK()) {
				} else if (respData.isNAK()) {
					String msg = respData.getI18NResponseStr();
					System.out.println("close query id " + _qid + " NAK (SMOCloseQueryConsumer): " + msg);
				} else if (respData.isERR()) {
					System.out.println("ERROR (SMOCloseQueryConsumer): in closing query id:" + _qid);
				}
				// The close consumer unregisters after any reply. ACK needs no further action.
				_busCoord.removeConsumer(this, "CloseDataQuery");
			}
		}
	}

	/**
	 * This is the consumer used to handle shallow SMOComponent and SMORelationship
	 * data retrieval.
	 **/
	private class SMOConsumer implements ICBDataConsumer{
		// 'Agent DataParser
		private DataParser _parser;
		private String [] _compSlots;
		private String [] _relateSlots;

		public SMOConsumer() {
			_compSlots = new String[0];
			_relateSlots = new String[0];
			_parser = new DataParser();
		}

		@Override
		public void dataAvailable(IComponentBusEvent cbe) {
			if (cbe.getSource() == this) {
				CellResponseData respData = (CellResponseData) cbe.getData();
				CellRetriever retriever = getCellRetriever(respData.getIdentity().getIdentifier());
				try {
					if (respData.isACK()) {
						CellIdentifier cell  = respData.getIdentity();
						String data = respData.getI18NResponseStr();

						// Load the objects
						ArrayList[] crAry = _dataParser.parseSmGraph(data.getBytes(), _compSlots, _relateSlots);
						// Comps
						IMO smo = null;
						Iterator it = crAry[0].iterator();
						while (it.hasNext()) {
							HashMap item = (HashMap)it.next();
							smo = null;
							
							// Image URL has been set, so lets use it
							if(!Constants.IMAGE_URL.equals("")){
								// Prefix the icon file with the image URL
								if (item.containsKey(Constants.SMO_COMPONENT_ICON_SLOT)) {
									String icnImagFile = (String) item.get(Constants.SMO_COMPONENT_ICON_SLOT);
									item.put(Constants.SMO_COMPONENT_ICON_SLOT, Constants.IMAGE_URL + icnImagFile);
								}
							}
			
							smo = new IMOComponent(cell.getIdentifier(), (String)item.get(Constants.SMO_COMPONENT_MC_UDID_SLOT), item);
							
							if(smo != null){
								
								String pubID = smo.getSlot("publish_env_id");	
								
								// A non-empty publish_env_id marks the component as not editable
								// here. Its master repository label then depends on whether the
								// first dot-separated part of the id equals the fixed prefix
								// tested below. Without one, the component is editable here and
								// the label is the hyphen text followed by the cell name.
								if(pubID != null && !pubID.equals("")) {
									smo.setSlot("EditableHere", _bundle.getString(SMO_COMPONENT_EDITABLE_NO));
									String[] iterStr = pubID.split("\\.");
									
									if(iterStr[0].trim().equals("AtriumCMDB")) 
										smo.setSlot("MasterRepository", _bundle.getString(SMO_COMPONENT_MASTERREPOSITORY_ATRIUM_SPACE_CMBD));
									else
										smo.setSlot("MasterRepository", _bundle.getString(SMO_COMPONENT_MASTERREPOSITORY_OTHER));
								}else {
									smo.setSlot("EditableHere", _bundle.getString(SMO_COMPONENT_EDITABLE_YES));
									String CellName = _bundle.getString(SMO_CELL_HYPHEN) + smo.getCellName();
									smo.setSlot("MasterRepository", CellName);
								}
								// Add to the cache
								addSMO2Cache(cell.getIdentifier(), smo.getSlot(Constants.SMO_COMPONENT_MC_UDID_SLOT), smo);
							}
						}
						
						// Relationships
						Iterator relationshipIt = crAry[1].iterator();
						while (relationshipIt.hasNext()) {
							HashMap item = (HashMap)relationshipIt.next();
							smo = null;
							// Relationships go into the same per-cell map as components, under
							// their McUdid slot.
							smo = new IMORelationship(cell.getIdentifier(), (String)item.get(Constants.SMO_COMPONENT_MC_UDID_SLOT), item);
							
							if(smo != null){
								addSMO2Cache(cell.getIdentifier(), smo.getSlot(Constants.SMO_COMPONENT_MC_UDID_SLOT), smo);
							}
							
						}

					} else if (respData.isNAK()) {
						String msg = respData.getI18NResponseStr();
						System.out.println("NAK (SMOConsumer): " + msg);
					} else if (respData.isERR()) {
						System.out.println("ERROR (SMOConsumer): in search query.");
					}
				} finally {
					// The finally block guarantees the consumer is unregistered and the waiting
					// retriever released, whether the reply was ACK, NAK, ERR or failed to parse.
					_busCoord.removeConsumer(this, "RetrieveComponentSlots");
					retriever.dataRetrieved();
				}
			}
		}

		public void setCompSlots(String[] compSlots) {
			// A null slot array becomes empty, so the parser is never handed null.
			if(compSlots == null){
				_compSlots = new String[0];
			}else{
				_compSlots = compSlots;
			}
		}

		public void setRelateSlots(String[] relateSlots) {
			if(relateSlots == null){
				_relateSlots = new String[0];
			}else{
				_relateSlots = relateSlots;
			}
		}
	}

	/**
	 * Example: slot s and value v give [slot1,slot2,...] from <component class> where [s: equals
	 * "v"] options {lnsz=0} END. Here slot names are unquoted, unlike in buildQuery.
	 */
	private String buildSelectQuery(String slot, String val) {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		Iterator i = Arrays.asList(SHALLOW_COMPONENT_SLOTS).iterator();
		while (i.hasNext()) {
			sb.append((String) i.next());
			if (i.hasNext()) sb.append(",");
		}
		sb.append("]");
		sb.append(" from ");
		sb.append(Constants.SMO_COMPONENT_CLASS);
		sb.append(" where [");
		sb.append(slot);
		sb.append(": equals \"");
		sb.append(val);
		sb.append("\"]");
		sb.append(" options {lnsz=0}");
		sb.append(" END");
		return sb.toString();
	}

	/**
	 * Constructor: Creates the singleton cache instance.
	 */
	private IMOCache() {
		// Add the listener to manage cell connect, disconnect
		CellCache.getInstance().addCellStatusListener(new SmoCacheCellStatusListener());

		// Build the 'Agent DataParser
		_dataParser = new DataParser();
	}
	
	/**
	 * This returns the live synchronized map; iterating its views requires holding its lock.
	 */
	public Map get_cache() {
		return _cache;
	}
}
