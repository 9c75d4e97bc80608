package com.zaldetra.sms.console.components.mcobject;

import com.zaldetra.sas.domain.user.User;
import com.zaldetra.sms.beans.dataparser.DataParser;
import com.zaldetra.sms.beans.mcobject.Acl;
import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.console.components.administration.Administration;
import com.zaldetra.sms.console.components.administration.pnadmin.PnetAdmin;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.StringUtilities;
import com.quamevan.api.properties.UserPlatform;
import com.quamevan.apps.admin.usermgmt.UserMgtUIServiceImpl;
import com.quamevan.apps.console.Console;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p>Title: AclCache</p>
 *
 * <p>Description: contains cache of all ACLs for all sites</p>
 */
public class AclCache {

    // class name for ACL object in legacy knowledge base (MC)
    public static String ACL_CLASS = "MC_ACL";

    // slot name for name of ACL
    public static String ACL_NAME_SLOT = "name";

    // slot name for ACL read list
    public static String ACL_READ_SLOT = "read_list";

    // slot name for ACL write list
    public static String ACL_WRITE_SLOT = "write_list";

    // slot name for ACL execute list
    public static String ACL_EXECUTE_SLOT = "execute_list";

    // private list of acl slot names
    private static final String[] ACL_SLOTS = new String[] {
        ACL_NAME_SLOT,
        ACL_READ_SLOT,
        ACL_WRITE_SLOT,
        ACL_EXECUTE_SLOT};

    // name of property to give acl class name
    public static final String PROPERTY_ACL_CLASS = "acl_data_class";

    // name of property to give acl class name slot name
    public static final String PROPERTY_ACL_NAME_SLOT = "acl_name_slot";

    // name of property to give acl read slot name
    public static String PROPERTY_ACL_READ_SLOT = "acl_read_slot";

    // name of property to give acl write slot name
    public static String PROPERTY_ACL_WRITE_SLOT = "acl_write_slot";

    // name of property to give acl execute slot name
    public static String PROPERTY_ACL_EXECUTE_SLOT = "acl_execute_slot";

    /**
     * property name which allows the maximum cell query timeout to be
     * set in seconds
     */
    public static final String PROPERTY_MAX_CELL_QUERY_TIMEOUT =
        "max_cell_query_timeout";

    // maximum time in seconds to wait for cell response
    public static int MAX_CELL_QUERY_TIMEOUT = 60;

    /**
     * AclCache instance used for singleton access
     */
    private static volatile AclCache _singleton = null;

    /**
     * component bus coordinator needed for component bus events
     */
    private static ComponentBusCoordinator _busCoord = SingletonFactory.getBusCoord();

    /**
     * cache for holding ACL's, key = cellname
     */
    private Map _cache = Collections.synchronizedMap(new HashMap());

    /**
     * data parser
     */
    private DataParser _dataParser;

    /**
     * cell retrievers, key = cellname
     */
    private HashMap _cellRetrievers = new HashMap();

    /**
     * user logged in roles
     */
    private List _userRoles;

    /**
     * mccs role consumer for component bus
     */
    private MccsRoleConsumer _rolesConsumer;

    /**
     * function used to retrieve user roles from mccs
     */
    private RoleRetriever _roleRetriever;

    private User _user;
    private static Administration administration = null;
    /**
     * static constructor which reads system properties
     */
    static {
        // A value that does not parse as an int is ignored, and the default of 60 stays.
        String s = System.getProperty(PROPERTY_MAX_CELL_QUERY_TIMEOUT);
        if (s != null) {
            try {
                int val = Integer.parseInt(s);
                MAX_CELL_QUERY_TIMEOUT = val;
            } catch (NumberFormatException nfe) { }
        }

        s = System.getProperty(PROPERTY_ACL_CLASS);
        if (s != null) {
            ACL_CLASS = s;
        }

        // ACL_SLOTS was filled from the default names when its declaration ran, before this block.
        // It is refilled after these overrides, so buildQuery selects the same slots that
        // ACL_NAME_SLOT and the other single fields name.
        s = System.getProperty(PROPERTY_ACL_NAME_SLOT);
        if (s != null) {
            ACL_NAME_SLOT = s;
        }

        s = System.getProperty(PROPERTY_ACL_READ_SLOT);
        if (s != null) {
            ACL_READ_SLOT = s;
        }

        s = System.getProperty(PROPERTY_ACL_WRITE_SLOT);
        if (s != null) {
            ACL_WRITE_SLOT = s;
        }

        s = System.getProperty(PROPERTY_ACL_EXECUTE_SLOT);
        if (s != null) {
            ACL_EXECUTE_SLOT = s;
        }

        ACL_SLOTS[0] = ACL_NAME_SLOT;
        ACL_SLOTS[1] = ACL_READ_SLOT;
        ACL_SLOTS[2] = ACL_WRITE_SLOT;
        ACL_SLOTS[3] = ACL_EXECUTE_SLOT;
    }
    /**
     * getInstance implementation of Singleton pattern
     *
     * @return AclCache instance
     */
    public static AclCache getInstance() {
        // Created lazily. The class lock is taken only while the instance is still null, and the
        // check is repeated inside so only one instance is built.
        if (_singleton == null) {
            synchronized (AclCache.class) {
                if (_singleton == null) {
                    _singleton = new AclCache();
                }
            }
        }
        return _singleton;
    }

    /**
     * getAcl returns Acl from cache or queries cell directly when
     * necessary, blocks on query
     *
     * @param cellName cell name
     * @param aclName acl name
     * @return Acl, null if none found within timeout
     */
    public Acl getAcl(String cellName, String aclName) {
        CellRetriever cellRetriever;

        /* To ensure only one thread makes query to cell for given ACL */
        synchronized (this) {
            // The retriever is created once per cell under this cache's own monitor, so two
            // threads asking for the same new cell share one retriever.
            cellRetriever = (CellRetriever)_cellRetrievers.get(cellName);
            if (cellRetriever == null) {
                cellRetriever = new CellRetriever(cellName);
                _cellRetrievers.put(cellName, cellRetriever);
            }
        }

        Acl acl = null;
        // Locking the per-cell retriever serializes queries to one cell and keeps its shared
        // _aclName field fixed for the query in flight. A thread that waited here rechecks the
        // cache and finds what the previous holder fetched, so the same ACL is not queried twice.
        synchronized (cellRetriever) {
            acl = getAclfromCache(cellName, aclName);
            /* Only query the cell when the ACL is not cached */
            if (acl == null) {
                acl = cellRetriever.getAclFromCell(aclName);
            }
        }

        return acl;
    }

    /**
     * getAclfromCache return acl from cache
     *
     * @param cellName cell name
     * @param aclName acl name
     * @return Acl, could be null
     */
    private Acl getAclfromCache(String cellName, String aclName) {
        Acl acl = null;

        // Returns null when the cell or the name is unknown. A name the cell reported missing
        // returns its name-only placeholder Acl, not null.
        if (_cache.containsKey(cellName)) {
            Map cellCache = (Map)_cache.get(cellName);
            if (cellCache.containsKey(aclName)) {
                acl = (Acl)cellCache.get(aclName);
            }
        }
        return acl;
    }

    /**
     * addAcl2Cache adds a Acl to the cache
     *
     * @param cellName cell name
     * @param aclName acl name
     * @param acl acl object
     */
    private void addAcl2Cache(String cellName, String aclName, Acl acl) {
        // The per-cell map is created with the first ACL for that cell. A second put under the
        // same name replaces the entry.
        Map cellCache = (Map)_cache.get(cellName);
        if (cellCache == null) {
            cellCache = Collections.synchronizedMap(new HashMap());
            _cache.put(cellName, cellCache);
        }
        cellCache.put(aclName, acl);
    }

    /**
     * getUserRoles returns user roles the are logged into mccs
     *
     * @return List with current users roles
     */
    public List getUserRoles() {
        // The first call after login blocks, with no timeout, until role data arrives. The
        // returned list is the cached field itself, which logout clears in place.
        if (_roleRetriever.isRoleUpToDate() == false) {
            _roleRetriever.getUserRoles();
        }
        return _userRoles;
    }

    /**
     * hasReadAccess returns true if user has read access
     *
     * @param cellName cell name
     * @param aclName acl name
     * @return boolean, true if user has read access
     */
    public boolean hasReadAccess(String cellName, String aclName) {
        boolean bHasReadAccess;
        String strMethodName = "ACLCache::hasReadAccess(CellName,ACLName)";
        debugMessage(
            strMethodName + ":Cell Name:ACL Name=" + cellName + ":" + aclName);

        // The super-admin check comes before the name check, so a super admin gets true even for a
        // null or blank name.
        if (this.isSuperAdmin()) {
            debugMessage(
                strMethodName
                    + ":User is SuperAdmin. Read Permissions on ACL="
                    + cellName
                    + ":"
                    + aclName
                    + ": true");
            return true;
        }
        // Whitespace-only names count as empty here.
        if (aclName == null || aclName.trim().length() == 0) {
            debugMessage(
                strMethodName + ":ACL Name is NULL. Returning False.");
            return false;
        }

        Acl acl = AclCache.getInstance().getAcl(cellName, aclName);
        // An ACL the cell reported missing is cached as a name-only Acl, so it is not null here
        // and the parent walk below still runs. Null means the lookup failed or timed out.
        if (acl == null) {
            debugMessage(
                strMethodName
                    + ":ACL not found in the cache.Returning False for ACL="
                    + cellName
                    + ":"
                    + aclName);
            return false;
        }
        List userRoles = AclCache.getInstance().getUserRoles();
        bHasReadAccess = acl.hasReadAccess(userRoles);
        debugMessage(
            strMethodName
                + ":Read Permissions on ACL="
                + cellName
                + ":"
                + aclName
                + ":"
                + bHasReadAccess);
        // On denial, aclName is looked up as a knowledge-base class name and its superclasses are
        // checked from the nearest upward. Ancestors without an ACL are skipped, the first
        // granting ACL ends the walk, and if none grants, the result stays false. Each uncached
        // ancestor may block for the full query timeout.
        if (!bHasReadAccess) {
            debugMessage(strMethodName + ":Check Read Permissions on Parent.");
            try {
                CellIdentifier cellID =
                    CellCache.getInstance().getCellIdentifier(cellName);
                // An unknown cell or class denies access.
                if (cellID == null)
                    return false;

                McClass objClass =
                    McKbCache.getInstance().getClassByName(cellID, aclName);
                if (objClass == null)
                    return false;
                while (objClass.getSuperClass() != null) {
                    Acl aclSuperClass =
                        AclCache.getInstance().getAcl(
                            cellName,
                            objClass.getSuperClass().getName());
                    if (aclSuperClass == null) {
                        objClass = objClass.getSuperClass();
                        continue;
                    }
                    bHasReadAccess = aclSuperClass.hasReadAccess(userRoles);
                    debugMessage(
                        strMethodName
                            + ":Read Permissions on Parent="
                            + cellName
                            + ":"
                            + objClass.getSuperClass().getName()
                            + ":"
                            + bHasReadAccess);
                    if (bHasReadAccess)
                        break;
                    objClass = objClass.getSuperClass();
                }
            } catch (CellNotRegisteredException ce) {
                // The exception is logged, and the result so far, false, is returned.
                debugMessage(
                    strMethodName
                        + ":CellNotRegisteredException."
                        + ce.getMessage());
            }
        }

        debugMessage(
            strMethodName
                + ":Final Write Permissions on ACL="
                + cellName
                + ":"
                + aclName
                + ":"
                + bHasReadAccess);

        return bHasReadAccess;
    }

    /**
     * hasWriteAccess returns true if user has write access
     *
     * @param cellName cell name
     * @param aclName acl name
     * @return boolean, true if user has write access
     */
    public boolean hasWriteAccess(String cellName, String aclName) {
        boolean bHasWriteAccess;

        String strMethodName = "ACLCache::hasWriteAccess(CellName,ACLName)";
        debugMessage(
            strMethodName + ":Cell Name:ACL Name=" + cellName + ":" + aclName);
        if (this.isSuperAdmin()) {
            debugMessage(
                strMethodName
                    + ":User is SuperAdmin. Write Permissions on ACL="
                    + cellName
                    + ":"
                    + aclName
                    + ": true");
            return true;
        }
        // Only null and the exact empty string are rejected here. A whitespace-only name goes on
        // to a cell lookup.
        if (aclName == null || aclName.equals("")) {
            debugMessage(
                strMethodName + ":ACL Name is NULL. Returning False.");
            return false;
        }

        Acl acl = AclCache.getInstance().getAcl(cellName, aclName);
        if (acl == null) {
            debugMessage(
                strMethodName
                    + ":ACL not found in the cache.Returning False for ACL="
                    + cellName
                    + ":"
                    + aclName);
            return false;
        }

        List userRoles = AclCache.getInstance().getUserRoles();
        bHasWriteAccess = acl.hasWriteAccess(userRoles);
        debugMessage(
            strMethodName
                + ":Write Permissions on ACL="
                + cellName
                + ":"
                + aclName
                + ":"
                + bHasWriteAccess);
        // Same parent walk as in hasReadAccess, using write lists.
        if (!bHasWriteAccess) {
            debugMessage(strMethodName + ":Check Write Permissions on Parent.");
            try {
                CellIdentifier cellID = CellCache.getInstance().getCellIdentifier(cellName);
                if (cellID == null)
                    return false;
                McClass objClass = McKbCache.getInstance().getClassByName(cellID, aclName);
                if (objClass == null)
                    return false;
                while (objClass.getSuperClass() != null) {
                    Acl aclSuperClass =
                        AclCache.getInstance().getAcl(
                            cellName,
                            objClass.getSuperClass().getName());
                    if (aclSuperClass == null) {
                        objClass = objClass.getSuperClass();
                        continue;
                    }
                    bHasWriteAccess = aclSuperClass.hasWriteAccess(userRoles);
                    debugMessage(
                        strMethodName
                            + ":Write Permissions on Parent="
                            + cellName
                            + ":"
                            + objClass.getSuperClass().getName()
                            + ":"
                            + bHasWriteAccess);
                    if (bHasWriteAccess)
                        break;
                    objClass = objClass.getSuperClass();
                }
            } catch (CellNotRegisteredException ce) {
                debugMessage(
                    strMethodName
                        + ":CellNotRegisteredException."
                        + ce.getMessage());
            }
        }
        debugMessage(
            strMethodName
                + ":Final Write Permissions on ACL="
                + cellName
                + ":"
                + aclName
                + ":"
                + bHasWriteAccess);
        return bHasWriteAccess;
    }

    /**
     * hasExecuteAccess returns true if user has execute access
     *
     * @param cellName cell name
     * @param aclName acl name
     * @return boolean, true if user has execute access
     */
    public boolean hasExecuteAccess(String cellName, String aclName) {
        // Unlike read and write, there is no super-admin shortcut and no parent walk: only this
        // ACL's execute list counts.
        if (aclName == null || aclName.equals("")) {
            return false;
        }

        Acl acl = AclCache.getInstance().getAcl(cellName, aclName);
        if (acl == null) {
            return false;
        }

        List userRoles = AclCache.getInstance().getUserRoles();
        return acl.hasExecuteAccess(userRoles);
    }

    /**
     * constructor
     */
    private AclCache() {
        /* Maintain this cache */
        _busCoord.addConsumer(
            new ICBDataConsumer() {
                // When a cell disconnects, its cached ACLs and its retriever are dropped, so the
                // next lookup builds a new retriever and queries afresh. destruct removes any
                // select consumer still registered.
                public void dataAvailable(IComponentBusEvent cbe) {
                    CellIdentifier cellId = (CellIdentifier) cbe.getSource();
                    String data = (String) cbe.getData();
                    if (data.equals("disconnected")) {
                        _cache.remove(cellId.getIdentifier());
                        CellRetriever cellRetriever;
                        synchronized (AclCache.this) {
                            cellRetriever =
                                (CellRetriever) _cellRetrievers.remove(
                                    cellId.getIdentifier());
                        }
                        if (cellRetriever != null) {
                            cellRetriever.destruct();
                        }
                    }
                }
            },
            "ChangedCellStatus");

        _dataParser = new DataParser();
        _userRoles = new CopyOnWriteArrayList();
        _roleRetriever = new RoleRetriever();
        // The login consumer is registered last because its handler calls _roleRetriever, which in
        // turn registers _rolesConsumer.
        _rolesConsumer = new MccsRoleConsumer();
        /* Set up component bus to register on mccs login state change */
        _busCoord.addConsumer(
            new MccsLoginConsumer(),
            "produce_login_state");
    }

    /**
     * CellRetriever retrieves Acl from cell
     */
    private class CellRetriever {
        private String _cellName;
        private CellIdentifier _cellId;
        private String _aclName;
        private Object _syncObject;
        private AclSelectConsumer _selectConsumer;

        /**
         * constructor
         *
         * @param cellName cell name
         */
        public CellRetriever(String cellName) {
            _cellName = cellName;
            _cellId = new CellIdentifier(cellName);
            _syncObject = new Object();
            // One select consumer per retriever, reused for every query on this cell.
            _selectConsumer = new AclSelectConsumer();;
        }

        /**
         * destruct cleanup
         */
        public void destruct() {
            /* Remove ACL select consumer just in case it has not
             * been auto removed due to time out
             */
            _busCoord.removeConsumer(
                _selectConsumer,
                "GetdSelections");
        }

        /**
         * getAclFromCell retrieves Acl from cell
         *
         * @param aclName acl name
         * @return acl object
         */
        public Acl getAclFromCell(String aclName) {
            // This is kept in a field because the select consumer reads it to cache a placeholder
            // when the cell finds no match. The retriever lock held by getAcl keeps it unchanged
            // until the query completes.
            _aclName = aclName;

            /* Build query */
            String query = buildQuery(ACL_SLOTS, ACL_CLASS, _aclName);
            return initiateQuery(_cellId, _aclName, query);
        }

        /**
         * dataRetrieved notify waiting thread that data is available
         */
        public void dataRetrieved() {
            synchronized (_syncObject) {
                _syncObject.notify();
            }
        }

        /**
         * initiateQuery runs a query against a cell to retrieve acl
         *
         * @param cellId cell identifier
         * @param aclName ACL name
         * @param query query to run
         * @return Acl from cache, null if none arrived within timeout
         */
        private Acl initiateQuery(
            CellIdentifier cellId,
            String aclName,
            String query) {

            debugMessage("Cell " + cellId + " fireAclSelectRequest: " + query);

            /* Register for select query response */
            _busCoord.addConsumer(_selectConsumer, "GetdSelections");
            Vector v = new Vector();
            v.add(cellId);
            v.add(query);
            // Firing the request while holding _syncObject means the reply handler's notify in
            // dataRetrieved cannot run until wait has released the monitor. A reply arriving on
            // another thread therefore cannot slip in between firing and waiting and be lost.
            synchronized(_syncObject) {
                _busCoord.fireDataRequest(_selectConsumer, "GetdSelections", v);
                // The wait lasts MAX_CELL_QUERY_TIMEOUT seconds, 60 by default, giving 60000 ms. A
                // value of 0 makes it wait until notified, with no limit. Timeout, interrupt and
                // notify all fall through to the cache read below.
                try {
                    // wait for response from cell or timeout
                    _syncObject.wait(MAX_CELL_QUERY_TIMEOUT * 1000);
                } catch (InterruptedException ie) {
                    // this routine was interrupted by another thread
                    // ignore, we will use the response we have
                }
            }

            // The answer is read back from the cache rather than handed over. Null here means
            // nothing was cached in time: a timeout, a NAK or ERR, or no reply at all.
            return getAclfromCache(cellId.getIdentifier(), aclName);
        }

        /**
         * buildQuery build a query string
         *
         * @param slots slot names to query for
         * @param className class name
         * @param aclName acl name
         * @return query string
         */
        private String buildQuery(
            String[] slots,
            String className,
            String aclName) {

            // Example with the default names and an ACL named X:
            // "[name,read_list,write_list,execute_list] from MC_ACL where [name: equals 'X']
            // options {lnsz=0} END".
            StringBuffer sb = new StringBuffer();
            sb.append("[");

            for (int i = 0; i < slots.length;) {
                sb.append(slots[i]);
                // The pre-increment puts a comma between slots and none after the last.
                if (++i != slots.length) {
                    sb.append(",");
                }
            }
            sb.append("]");
            sb.append(" from ");
            sb.append(className);
            sb.append(" where [");
            sb.append(ACL_NAME_SLOT);
            sb.append(": equals ");
            sb.append("'");
            sb.append(aclName);
            sb.append("'");
            sb.append("]");
            sb.append(" options {lnsz=0}");
            sb.append(" END");

            return sb.toString();
        }

        private class AclSelectConsumer implements ICBDataConsumer {
            public synchronized void dataAvailable(IComponentBusEvent cbe) {
                /*
                 * If this response is addressed to this source, then handle
                 * response, else ignore.
                 */
                if (cbe.getSource() == this) {
                    // Every consumer on the topic sees every event, so only events whose source is
                    // this consumer are handled. It deregisters after the first one, since each
                    // retriever has one select outstanding at a time.
                    _busCoord.removeConsumer(this);

                    CellResponseData respData = (CellResponseData) cbe.getData();
                    String module =
                        "Cell " + respData.getIdentity() + " AclSelectConsumer ";

                    if (respData.isACK()) {
                        String data = respData.getI18NResponseStr();
                        debugMessage(module + "ACK: " + data);

                        /* Parse response: query ID followed by number of results */
                        StringTokenizer st = new StringTokenizer(data);
                        // The reply text holds the query id and then the number of matching
                        // records, as whitespace-separated integers.
                        int qid = Integer.parseInt(st.nextToken());
                        int num = Integer.parseInt(st.nextToken());

                        // A zero count is cached as an Acl carrying only the requested name, so
                        // later lookups hit the cache and do not query the cell again. The entry
                        // is added before the waiter is woken, because the waiter reads only the
                        // cache.
                        if (num > 0) {
                            // getDataSolutions is where we retrieve the Acl object instance
                            Vector v = new Vector();
                            v.add(respData.getIdentity());
                            v.add(new Integer(qid));
                            v.add(new Integer(1));
                            v.add(new Integer(num));
                            AclGetConsumer getConsum = new AclGetConsumer(qid);
                            _busCoord.addConsumer(getConsum,
                                "GetDataSolutions");

                            _busCoord.fireDataRequest(getConsum,
                                "GetDataSolutions", v);
                        } else {
                            // no data was retrieved for this request
                            AclCache.this.addAcl2Cache(_cellName, _aclName, new Acl(_aclName));
                            // call data retrieved for no data
                            CellRetriever.this.dataRetrieved();
                            // close data queries
                            Vector v = new Vector();
                            v.add(_cellId);
                            v.add(new Integer(qid));
                            AclCloseQueryConsumer cqConsumer = new AclCloseQueryConsumer(qid);
                            _busCoord.addConsumer(cqConsumer,
                                "CloseDataQuery");

                            _busCoord.fireDataRequest(cqConsumer,
                                "CloseDataQuery", v);
                        }
                    } else if (respData.isNAK() || respData.isERR()) {
                        /* NAK or ERR from cell */
                        CellResponseNotACK(respData, module);
                        // Nothing is cached on NAK or ERR, so getAcl returns null now and the next
                        // call queries the cell again.
                        dataRetrieved();
                    }
                }
            };
        };

        private class AclGetConsumer implements ICBDataConsumer {
            private int _qid;

            /**
             * constructor
             *
             * @param qid query id to handle
             */
            public AclGetConsumer(int qid) {
                _qid = qid;
            }

            public void dataAvailable(IComponentBusEvent cbe) {
                /*
                 * If this response is addressed to this source, then handle
                 * response, else ignore.
                 */
                if (cbe.getSource() == this) {

                    CellResponseData respData = (CellResponseData) cbe.getData();
                    String module = "Cell " + respData.getIdentity() + " AclGetConsumer ";

                    if (respData.isACK()) {
                        CellIdentifier cellId = respData.getIdentity();

                        /* Extract data from response */
                        String value = respData.getI18NResponseStr();

                        debugMessage(module + "ACK: " + value);

                        /* Parse acl slot data */
                        List<String[]> pd = _dataParser.parseStrSlotValues(value, ACL_SLOTS);

                        Acl acl = null;

                        /* Create Acl object and add to Acl cache */
                        HashMap<String,String> item = new HashMap<String,String>();
                        // Parsed values map to ACL_SLOTS by position. When several records come
                        // back, each overwrites the previous record's values, so the last record
                        // wins.
                        for (String[] s : pd) {
                            for (int x=0; x<s.length; x++) {
                                item.put(ACL_SLOTS[x], s[x]);
                            }
                        }

                        String name = item.get(ACL_NAME_SLOT);
                        List rlst = StringUtilities.parseList(item.get(ACL_READ_SLOT));
                        List wlst = StringUtilities.parseList(item.get(ACL_WRITE_SLOT));
                        List xlst = StringUtilities.parseList(item.get(ACL_EXECUTE_SLOT));
                        acl = new Acl(name, rlst, wlst, xlst);
                        // The entry is keyed by the name slot the cell returned, which the query's
                        // where clause matches to the requested name. It is cached before
                        // dataRetrieved wakes the waiter, which reads only the cache.
                        addAcl2Cache(cellId.getIdentifier(), acl.getName(), acl);
                        /* Notify other thread that we're finished */
                        dataRetrieved();

                        /* close the data query on cell based on qid */
                        Vector v = new Vector();
                        // The cell-side query is closed by its qid once the record is cached.
                        v.add(cellId);
                        v.add(new Integer(_qid));
                        AclCloseQueryConsumer cqConsumer = new AclCloseQueryConsumer(_qid);
                        _busCoord.addConsumer(cqConsumer, "CloseDataQuery");
                        _busCoord.fireDataRequest(cqConsumer, "CloseDataQuery", v);
                    } else if (respData.isNAK() || respData.isERR()) {
                        /* NAK or ERR from cell */
                        CellResponseNotACK(respData, module);
                        dataRetrieved();
                    }
                    // Deregisters whatever the reply kind, once an event matched this consumer.
                    _busCoord.removeConsumer(this, "GetDataSolutions");
                }
            }
        }

        private class AclCloseQueryConsumer implements ICBDataConsumer {
            private int _qid;

            /**
             * constructor
             *
             * @param qid query id to handle
             */
            public AclCloseQueryConsumer(int qid) {
                _qid = qid;
            }

            public void dataAvailable(IComponentBusEvent cbe) {
                /*
                 * If this response is addressed to this source, then handle
                 * response, else ignore.
                 */
                if (cbe.getSource() == this) {
                    CellResponseData respData = (CellResponseData)cbe.getData();
                    String module = "Cell "+respData.getIdentity()+" AclCloseConsumer "+_qid;

                    // Any non-ACK reply is logged through CellResponseNotACK, and the consumer
                    // deregisters either way.
                    if (respData.isACK()) {
                        debugMessage(module + " ACK.");
                    } else {
                        CellResponseNotACK(respData, module);
                    }
                    _busCoord.removeConsumer(this, "CloseDataQuery");
                }
            };
        }

    }

    /**
     * MccsLoginConsumer consumes login state data
     */
    private class MccsLoginConsumer implements ICBDataConsumer {
        public void dataAvailable(IComponentBusEvent cbe) {
            // The login state is the first element, a Boolean, of the vector in the response data.
            Vector data = (Vector)((MccsResponseData) cbe.getData()).getData();
            boolean state = ((Boolean)data.get(0)).booleanValue();
            _roleRetriever.handleUserStateChange(state);
        }
    }

    /**
     * MccsRoleConsumer consumes role data
     */
    private class MccsRoleConsumer implements ICBDataConsumer {
        public void dataAvailable(IComponentBusEvent cbe) {
            // Acts only while roles are stale. It appends to the current list, wakes the waiter in
            // getUserRoles, and deregisters until the next fetch.
            if (_roleRetriever.isRoleUpToDate() == false) {
                _userRoles.addAll(
                    SingletonFactory.getAclInstance().getUserRoles());
                _roleRetriever.dataRetrieved();
                _busCoord.removeConsumer(this, "produce_roles");
            }
        }
    }

    /**
     * RoleRetriever is responsible to get mccs user role data and waiting
     * for it to arrive
     */
    private class RoleRetriever {
        private boolean _roleUpToDate = false;
        private Object _syncObject = new Object();

        /**
         * Synchronized, so concurrent callers queue. After the first one fills the roles and sets
         * the flag, the others skip the fetch.
         */
        public synchronized void getUserRoles() {
            if (_roleUpToDate == false) {
                _busCoord.addConsumer(_rolesConsumer, "produce_roles");
                // Firing inside the _syncObject lock keeps the role consumer's notify from running
                // before this wait has started.
                synchronized (_syncObject) {
                    _busCoord.fireDataRequest(_rolesConsumer,
                        "produce_roles");
                    try {
                        // Waits with no time limit.
                        debugMessage("In AclCache$RoleRetriever->getUserRoles(): BEFORE WAIT of _syncObject");
                        // wait for role data to arrive
                        _syncObject.wait();
                        debugMessage("In AclCache$RoleRetriever->getUserRoles(): AFTER WAIT of _syncObject");
                    } catch (InterruptedException ie) {
                        // this routine was interrupted by another thread
                        // ignore, we will use the response we have
                    }
                }
                // Set even if the wait was interrupted, so the roles are then treated as current
                // with whatever arrived.
                _roleUpToDate = true;
            }
        }

        /**
         * dataRetrieved notify waiting thread that role data is available
         */
        public void dataRetrieved() {
            /* Notify other thread that data has been retrieved */
            synchronized (_syncObject) {
                _syncObject.notify();
            }
        }

        /**
         * isRoleUpToDate returns true if role is up to date
         *
         * @return boolean, true if roles are up to date
         */
        public boolean isRoleUpToDate() {
            return _roleUpToDate;
        }

        /**
         * handleUserStateChange handles user state change and triggers
         * an update of role data
         *
         * @param state state data
         */
        public synchronized void handleUserStateChange(boolean state) {
            /*
             * Check state.  Is user logged in and are roles not up to date,
             * then retrieve roles.  If user is not logged in, then clear roles
             * and set flag as not up to date
             */
            if (state == true) {
                // On login, roles are fetched only if stale. On logout they are cleared and marked
                // stale, so the next getUserRoles fetches again.
                if (_roleUpToDate == false) {
                    getUserRoles();
                }
            } else {
                _userRoles.clear();
                _roleUpToDate = false;
            }
        }
    }

    /**
     * debugMessage send message to debugger
     *
     * @param msg message
     */
    private void debugMessage(String msg) {
        debugMessage(msg, 1);
    }

    /**
     * debugMessage send message to debugger
     *
     * @param msg message
     * @param severity severity
     */
    private void debugMessage(String msg, int severity) {
        SingletonFactory.getDebugCoord().debugIt(msg, SingletonFactory.MCOBJECT_MODULE, severity);
    }

    /**
     * CellResponseNotACK handles NAK or ERR responses from Cell
     *
     * @param respData cell response
     * @param module classname + method
     */
    private void CellResponseNotACK(CellResponseData respData, String module) {
        // NAK logs the cell's response text; ERR logs only the marker.
        if (respData.isNAK()) {
            String msg = respData.getI18NResponseStr();
            debugMessage(module + " NAK: " + msg);
        } else if (respData.isERR()) {
            debugMessage(module + " ERR.");
        }
    }
    private boolean isSuperAdmin(){
        // The user is looked up once and kept. Any failure returns false and leaves _user null, so
        // the next call tries again.
        if(_user==null){
            Console c = Console.getConsole();
            UserPlatform up = null;
            try {
                up = (UserPlatform)c.getClientPlatform().getPlatform("com.quamevan.api.properties.UserPlatform");
            }catch(RemoteException e){
                SingletonFactory.getDebugCoord().debugIt("AclSite RemoteException "+e.getLocalizedMessage(), SingletonFactory.MCOBJECT_MODULE, 1);
                return false;
            }
            UserMgtUIServiceImpl uService = new UserMgtUIServiceImpl(up,c.getUser().getLogin(),false);
            try {
                _user = uService.getCurrentUser();
            }catch(Exception e){
                SingletonFactory.getDebugCoord().debugIt("AclSite Exception "+e.getLocalizedMessage(), SingletonFactory.MCOBJECT_MODULE, 1);
                return false;
            }
            if(_user==null){
                SingletonFactory.getDebugCoord().debugIt("backend UserService is not returning current user", SingletonFactory.MCOBJECT_MODULE, 1);
                return false;
            }
        }
        return _user.isSuperAdmin();
    }

    private PnetAdmin getPnetAdmin(){
        // The administration component is looked up once by its id and kept in a static field. If
        // no component has the id "administration", the field stays null.
        if(administration==null){
            Iterator<IPluggableComponent> itrIPComps = null;
            IPluggableComponent ipcAdminComp = null;
            LinkedList<IPluggableComponent> ipComps  = Framework.getInstance().getComponents();
             if(null != ipComps)
                itrIPComps = ipComps.iterator();

             while(( null != itrIPComps ) && (itrIPComps.hasNext()) ){

                 ipcAdminComp = itrIPComps.next();
                 if(ipcAdminComp.getID().equals("administration")) {
                     break;
                 }
                 ipcAdminComp = null;

             }
            if(ipcAdminComp != null){
                administration = (Administration)ipcAdminComp;
            }
        }

        PnetAdmin pnetAdmin = (PnetAdmin)administration.getAdminComponent("administration.pnetadmin");
        return pnetAdmin;
    }

}
