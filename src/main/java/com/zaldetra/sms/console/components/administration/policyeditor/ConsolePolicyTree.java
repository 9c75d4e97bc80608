/*
 * Builds and maintains a policy tree for each connected cell, and answers read/write access checks
 * and selection requests against that tree. When a cell's model arrives on the model channel,
 * ModelConsumer does one of two things. For protocol version 11 or lower it builds the policy type
 * hierarchy alphabetically. For newer cells it parks the model in _modelMap and runs a chain of
 * bus requests (priority select, row fetch, query close) whose rows sortPolicies uses to order the
 * policy types. Either path then creates a PolicyTreeBuilder per cell, whose two data managers
 * query selectors and policies and whose GetConsumer feeds the results into the tree. Hierarchy
 * builds are posted to the Swing event thread, and a delayed runnable held in _policyThread waits
 * up to five seconds for the model before reporting a connection.
 */
package com.zaldetra.sms.console.components.administration.policyeditor;

import com.zaldetra.sms.beans.dataparser.DataParser;
import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.console.beans.celltree.ConsoleCellTree;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.console.components.mcobject.AclCache;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class provides the support to getting the policy objects from the
 * internal cell cache, building a tree containing the policy objects and
 * handling selections from the policy tree. Package classes access the policy
 * tree instance via the getter style methods. Tree selections are made by
 * calling one of the "select" style methods.
 */

public class ConsolePolicyTree extends ConsoleCellTree {

    /**
     * Module name passed to the base class and used as the debug module for every debug message
     * here.
     */
    public static final String POLICYTREE_MODULE = "PolicyTree";
    private static final String BY_GROUP_IMAGE_FILE = "group_folder.gif";
    private static final String SELECTOR_GROUP_IMAGE_FILE = "selector_group.gif";
    private static final String SELECTOR_IMAGE_FILE = "selector.gif";
    private static final String POLICY_TYPE_IMAGE_FILE = "policy_type.gif";
    private static final String EVENT_CLASS_IMAGE_FILE = "event_class.gif";
    private static final String STATUSMSG_NOT_SUPPORTED = "notSupported";
    private static final String STATUSMSG_NO_READ_ACCESS = "noReadAccess";
    /**
     * Names of the model classes whose subclasses become policy types; the custom and multicell
     * base classes themselves are kept out of the type lists they help build.
     */
    private static final String BASE_POLICY_CLASS = "IM_POLICY";
    private static final String BASE_CUSTOM_POLICY_CLASS = "IM_BASE_CUSTOM_POLICY";
    private static final String BASE_MULTICELL_POLICY_CLASS = "IM_MULTICELL_POLICY";

    private AclCoordinator _aclCoord;
    private ConfigurationCoordinator _configCoord;
    private ResourceCoordinator _resourceCoord;
    /**
     * Class names queried for the event class hierarchy; on connect they are paired by position
     * with _aclNames, so both lists must keep the same length and order.
     */
    private ArrayList _classNames;
    /**
     * ACL names checked for read access on connect, the one at each position guarding the class
     * name at the same position in _classNames.
     */
    private ArrayList _aclNames;
    /**
     * PolicyTreeBuilder per cell, keyed by the cell's identifier string; filled on the event
     * thread by startPolicyTreeDataMgrs, emptied and set to null by destruct.
     */
    private HashMap _builderMap;
    private String _debugModule;
    /**
     * Told to recheck its actions after each handled cell status change.
     */
    private ISubComponentAccess _subComponent;
    private String _componentName;
    private PolicyTree _policyTree;
    private ModelConsumer _modelConsumer;
    /**
     * Daemon timer, so it does not keep the JVM alive; every data manager the builders create
     * shares it, and destruct cancels it.
     */
    private Timer _refreshTimer;
    private String _mcSelectChannel;
    /**
     * Text of the last priority select query, kept for the debug message and the request
     * arguments.
     */
    private String _policiesPriority;
    /**
     * Query id from the priority reply; PriorityGetConsumer and PriorityCloseQueryConsumer receive
     * it by value, so a later reply cannot change the id they use.
     */
    private int _policiesQueryId;
    /**
     * Row count from the priority reply; 0 or less means no priorities are set and the
     * alphabetical order is used.
     */
    private int _policyCount;

    // variables corresponding to policy control class.
    private static final String SLOT_ORDER = "order"; //$NON-NLS-1$
    private static final String SLOT_TYPE = "type"; //$NON-NLS-1$
    /**
     * The order of this array fixes both the slot list of the select and the column indices
     * PriorityGetConsumer reads: index 0 is type, index 1 is order.
     */
    private static final String[] POLICY_CONTROL_SLOTS = { SLOT_TYPE, SLOT_ORDER };
    private static final String POLICY_CONTROL_CLASS = "POLICY_CONTROL"; //$NON-NLS-1$

    // instance of data parser.
    private DataParser _dataParser;

    // model map.
    Map<CellIdentifier, McModel> _modelMap;

    /* keep track of pending refresh request */
    private DefaultMutableTreeNode _refreshByGroupNode;
    /**
     * Together with _refreshByGroupNode, the selection still waiting for its node to appear; a
     * non-null name means GetConsumer will retry it.
     */
    private String _refreshSelectorName;

    /**
     * The most recent delayed connect runnable; it is both posted to the event thread and used as
     * the monitor that the model handlers notify.
     */
    Thread _policyThread = null;

    /**
     * Wires the tree to its coordinators, icons and model channel. The coordinators come from
     * SingletonFactory, so every instance shares them; each image resource is expected to resolve,
     * as getImage is called on every returned icon directly.
     */
    public ConsolePolicyTree(final IPluggableComponentContainer container, final ISubComponentAccess subComponent,
            final String componentName) {
        super(container, POLICYTREE_MODULE);
        _debugModule = POLICYTREE_MODULE;
        _subComponent = subComponent;
        _componentName = componentName;

        // Only EVENT is listed, so the event class hierarchy gets at most one root class and the
        // connect handler checks one ACL.
        _classNames = new ArrayList();
        _classNames.add(new String("EVENT"));

        _aclNames = new ArrayList();
        _aclNames.add(new String("MC_POLICY_EDITOR"));

        _builderMap = new HashMap();
        _refreshTimer = new Timer(true);
        // Bus channel used for the priority select request and its reply.
        _mcSelectChannel = "GetdSelections";
        _policyCount = 0; // initialized to 0.

        // created an instance of data parser.

        _dataParser = new DataParser();

        // model map

        _modelMap = new HashMap<CellIdentifier, McModel>();

        // tool coordinator objects.
        _aclCoord = SingletonFactory.getAclCoord();
        _configCoord = SingletonFactory.getConfigCoord();
        _resourceCoord = SingletonFactory.getResourceCoord();

        _policyTree = new PolicyTree();
        // The base class works with this same PolicyTree instance that the methods below drive
        // through _policyTree.
        setTree(_policyTree);

        ImageIcon byGroupImageIcon = _resourceCoord.getImageResource(BY_GROUP_IMAGE_FILE);
        ImageIcon selectorGroupImageIcon = _resourceCoord.getImageResource(SELECTOR_GROUP_IMAGE_FILE);
        ImageIcon selectorImageIcon = _resourceCoord.getImageResource(SELECTOR_IMAGE_FILE);
        ImageIcon policyTypeImageIcon = _resourceCoord.getImageResource(POLICY_TYPE_IMAGE_FILE);
        ImageIcon eventClassImageIcon = _resourceCoord.getImageResource(EVENT_CLASS_IMAGE_FILE);

        _policyTree.setByGroupNodeImage(byGroupImageIcon.getImage());
        _policyTree.setSelectorGroupNodeImage(selectorGroupImageIcon.getImage());
        _policyTree.setSelectorNodeImage(selectorImageIcon.getImage());
        _policyTree.setPolicyTypeNodeImage(policyTypeImageIcon.getImage());
        _policyTree.setEventClassNodeImage(eventClassImageIcon.getImage());

        // Model Consumer

        _modelConsumer = new ModelConsumer();
        // Registered last, once the tree and its icons exist, because the consumer writes into
        // _policyTree as soon as a model arrives.
        _busCoord.addConsumer(_modelConsumer, "mckbcache_model");

    }

    /**
     * fires a request to get the priority order for all policy types.
     * 
     * @param cellId
     */
    private void policyPriority(final CellIdentifier cellId) {

        // create and register consumer
        PolicyPriorityConsumer priorityConsumer = new PolicyPriorityConsumer();
        // The consumer is registered before the request is fired so the reply has a listener; it
        // removes itself when that reply comes.
        _busCoord.addConsumer(priorityConsumer, _mcSelectChannel);

        // list of slots to be passed
        List prioritySlots = new ArrayList();

        // builtin_policy_control model.
        McClass policyControl = null;
        try {
            // Reads POLICY_CONTROL from the cell's model of type 1 in the shared cache; an
            // unregistered cell only prints the exception and leaves policyControl null.
            policyControl = McKbCache.getInstance().getModel(cellId, (byte) 1).getClassByName(
                    POLICY_CONTROL_CLASS);
        } catch (CellNotRegisteredException e) {
            e.printStackTrace();
        }

        // Slots are gathered in POLICY_CONTROL_SLOTS order, type then order; a slot the class does
        // not have is skipped.
        for (int i = 0; i < POLICY_CONTROL_SLOTS.length; i++) {
            McSlot slot = policyControl.getSlotByName(POLICY_CONTROL_SLOTS[i]);
            if (slot != null) {
                prioritySlots.add(slot);
            }
        }

        // For slots named type and order this yields "[type, order] format quoted from
        // POLICY_CONTROL options {lnsz = 256} END".
        _policiesPriority = buildSelect(policyControl, prioritySlots);
        _debugCoord.debugIt("got query string " + _policiesPriority + "in ConsolePolicyTree policyPriority()",
                _debugModule, 1);

        // fire data request to policy priority

        Vector args = new Vector();
        args.add(cellId);
        args.add(_policiesPriority);

        // Arguments are the cell id followed by the query text; the reply arrives at
        // PolicyPriorityConsumer on the same channel.
        _busCoord.fireDataRequest(priorityConsumer, _mcSelectChannel, args);

    }

    /**
     * class for consumer that will respond to Policy Priority
     */
    private class PolicyPriorityConsumer implements ICBDataConsumer {

        /**
         * Reads the priority query's reply, a space-separated text whose first token is the query
         * id and whose second is the number of priority rows, then either fetches those rows or
         * builds the tree without priorities.
         */
        public void dataAvailable(final IComponentBusEvent cbe) {

            // Every consumer on the channel sees the event; only the one that fired the request
            // reacts, and it unregisters at once so it handles a single reply.
            if (cbe.getSource() == this) {
                _busCoord.removeConsumer(this, _mcSelectChannel);

                // got the response.
                CellResponseData respData = (CellResponseData) cbe.getData();

                // get the cell identifier
                CellIdentifier cellId = respData.getIdentity();

                if (respData.isACK()) {

                    // retrieve the data.

                    String data = respData.getI18NResponseStr();

                    _debugCoord.debugIt("got data " + data + "in ConsolePolicyTree PolicyPriorityConsumer",
                            _debugModule, 1);

                    // parse the policy priority response.
                    StringTokenizer st = new StringTokenizer(data, " ");

                    // get the query id
                    try {
                        // If the first token is not a number the message is printed and
                        // _policiesQueryId keeps the value of the previous reply.
                        _policiesQueryId = new Integer(Integer.parseInt(st.nextToken()));

                    } catch (NumberFormatException e) {
                        System.out.println("NumberFormatException");
                        e.printStackTrace();
                    }

                    // policy order count.
                    try {
                        // For a reply "7 3" the query id is 7 and the count 3, so rows are fetched
                        // with arguments (cell, 7, 1, 3) on GetDataSolutions; a count of 0 goes
                        // straight to sortPolicies with no order map.
                        _policyCount = (Integer.parseInt(st.nextToken()));
                        if (_policyCount > 0) {

                            Vector v = new Vector();

                            v.add(respData.getIdentity());
                            v.add(new Integer(_policiesQueryId));
                            v.add(new Integer(1));
                            v.add(new Integer(_policyCount));
                            PriorityGetConsumer getConsum = new PriorityGetConsumer(_policiesQueryId);
                            _busCoord.addConsumer(getConsum, "GetDataSolutions");
                            _busCoord.fireDataRequest(getConsum, "GetDataSolutions", v);

                        } else {

                            // no priorities are set.
                            sortPolicies(cellId, null);
                        }
                    } catch (NumberFormatException e) {
                        System.out.println("NumberFormatException");
                        e.printStackTrace();
                    }

                } else if (respData.isNAK()) {
                    // On NAK nothing is built, so sortPolicies does not run for this cell and its
                    // model stays in _modelMap.
                    System.out.println("response isNAK in PolicyPriorityConsumer");
                }

            }

        }
    }

    /**
     * return a String for the SELECT statement built from McClass mcClass and a
     * list slots.
     * 
     * @param mcClass
     * @param slots
     * @return String the select statement.
     */
    private String buildSelect(final McClass mcClass, final List slots) {
        // Joins the slot names in list order inside brackets, separated by a comma and space, then
        // appends the fixed clauses naming the class; an empty list gives "[]" before the clauses.
        StringBuffer sb = new StringBuffer();

        // append [ and slots
        sb.append('[');
        for (Iterator iter = slots.iterator(); iter.hasNext();) {
            McSlot slot = (McSlot) iter.next();
            sb.append(slot.getName());
            if (iter.hasNext()) {
                sb.append(", "); //$NON-NLS-1$
            }
        }
        // append ]
        sb.append(']');
        // append " format quoted"
        sb.append(" format quoted"); //$NON-NLS-1$
        // append " from class"
        sb.append(" from " + mcClass.getName()); //$NON-NLS-1$
        // for longer line numbers
        sb.append(" options {lnsz = 256}"); //$NON-NLS-1$
        // The statement is closed by the END keyword after the options clause.
        sb.append(" END"); //$NON-NLS-1$

        return sb.toString();

    }

    /**
     * helper class for getting the policy types in the order as assigned.
     */
    private class PriorityGetConsumer implements ICBDataConsumer {

        /**
         * Query id of the fetch, kept so the close request names the same query.
         */
        private int _qid;

        public PriorityGetConsumer(final int qid) {
            _qid = qid;

        }

        /**
         * Turns the fetched rows into an order map, builds the tree through sortPolicies, then
         * closes the query; NAK and ERR replies are only printed.
         */
        public void dataAvailable(final IComponentBusEvent cbe) {

            if (cbe.getSource() == this) {

                CellResponseData respData = (CellResponseData) cbe.getData();

                if (respData.isACK()) {

                    CellIdentifier cellId = respData.getIdentity();

                    // The model parked by ModelConsumer for this cell; it is read here but removed
                    // only by sortPolicies.
                    McModel model = _modelMap.get(cellId);

                    // Keyed by a long built from the order value and the row's place, so iteration
                    // follows ascending priority.
                    SortedMap priorityOrder = new TreeMap();

                    String value = respData.getI18NResponseStr();

                    // Each parsed row is a String array aligned with POLICY_CONTROL_SLOTS, so
                    // index 0 holds the type slot and index 1 the order slot.
                    ArrayList pd = _dataParser.parseSlotValues(value, POLICY_CONTROL_SLOTS);

                    Iterator it = pd.iterator();

                    while (it.hasNext()) {

                        HashMap dataRow = new HashMap();
                        // array containing two value for respective slots
                        String s[] = (String[]) it.next();

                        // The type value is looked up as a class name in the model; a name the
                        // model does not know yields null, which sortPolicies later skips.
                        McClass clz = model.getClassByName(s[0]);

                        // The order value must parse as an int; otherwise the exception leaves
                        // this method before sortPolicies and the close request run.
                        int order = Integer.parseInt(s[1]);

                        // The TreeMap is keyed by the order, then by the row's place, so its
                        // values come out in ascending priority and rows that share an order value
                        // keep the order they came in. For example, rows (A,2), (B,1), (C,2) yield
                        // B, A, then C.
                        priorityOrder.put(((long) order << 32) + priorityOrder.size(), clz);

                    }

                    // called for sorting policies.

                    sortPolicies(cellId, priorityOrder);

                    // close the query.

                    Vector v = new Vector();

                    // The close is sent after sortPolicies has used the rows; its arguments are
                    // the cell id and the same query id.
                    v.add(respData.getIdentity());
                    v.add(new Integer(_qid));

                    PriorityCloseQueryConsumer cqConsumer = new PriorityCloseQueryConsumer(_qid);
                    _busCoord.addConsumer(cqConsumer, "CloseDataQuery");
                    _busCoord.fireDataRequest(cqConsumer, "CloseDataQuery", v);

                } else if (respData.isNAK()) {
                    String msg = respData.getI18NResponseStr();
                    System.out.println("NAK (PriorityGetConsumer): " + msg);
                } else if (respData.isERR()) {
                    System.out.println("ERROR (PriorityGetConsumer): in search query.");
                }

                // Removed whatever the reply status was, so a failed fetch does not leave this
                // consumer listening on GetDataSolutions.
                _busCoord.removeConsumer(this, "GetDataSolutions");
            }

        }

    }

    /**
     * this method builds the policy types hierarchy. it also builds up the
     * LinkedHashmap for inserting priority aware policy types.
     * 
     * @param cellId
     * @param policyOrder
     */
    private void sortPolicies(final CellIdentifier cellId, final SortedMap policyOrder) {

        // Takes the parked model and removes it from _modelMap, so each stored model drives one
        // build.
        McModel model = _modelMap.get(cellId);

        _modelMap.remove(cellId);

        // Orders classes by their display resource string, ignoring case; in a TreeMap two classes
        // whose strings differ only in case count as one key, and a later put only replaces the
        // value.
        Comparator comparator = new Comparator() {
            public int compare(final Object o1, final Object o2) {
                String name1 = ((McClass) o1).getResourceString();
                String name2 = ((McClass) o2).getResourceString();
                return name1.compareToIgnoreCase(name2);
            }
        };

        SortedMap policyMap = null;

        // Filled only when the tree allows multicell and allow_multicell_policy is enabled;
        // otherwise it stays empty.
        SortedMap multicellpolicyMap = Collections.synchronizedSortedMap(new TreeMap(comparator));

        McClass basePolicyClass = model.getClassByName(BASE_POLICY_CLASS);

        McClass customPolicyClass = model.getClassByName(BASE_CUSTOM_POLICY_CLASS);

        // multicell policy types
        McClass multicellPolicyClass = model.getClassByName(BASE_MULTICELL_POLICY_CLASS);

        LinkedHashMap policies = null;

        // wake up the delayed cell connect handling.
        if (_policyThread != null) {
            // Wakes the delayed connect runnable posted by handleCellStatusChanged so it reports
            // the connection now instead of after its five-second wait; the multicell base class
            // is set first, under the same lock, so it is known when that runnable resumes.
            synchronized (_policyThread) {
                if (multicellPolicyClass != null) {
                    _policyTree.setMultiCellPolicyClass(cellId, multicellPolicyClass);
                }

                _policyThread.notifyAll();
            }
        }

        // Without IM_POLICY in the model, policies stays null and null is handed to
        // buildPolicyTypeHierarchy.
        if (basePolicyClass != null) {
            _policyTree.setBasePolicyClass(cellId, basePolicyClass);
            List childClasses = null;

            // if no policy order.
            if (policyOrder == null) {

                // No priorities: types are sorted by display name, so classes shown as beta, Alpha
                // and gamma come out Alpha, beta, gamma.
                policyMap = Collections.synchronizedSortedMap(new TreeMap(comparator));

                // Leaf children of IM_POLICY and of the custom base class are merged; the filter
                // below leaves out the custom and multicell base classes themselves.
                childClasses = basePolicyClass.getLeafChildClasses();

                if (customPolicyClass != null) {
                    childClasses.addAll(customPolicyClass.getLeafChildClasses());
                }

                for (Iterator iter = childClasses.iterator(); iter.hasNext();) {
                    McClass policyClass = (McClass) iter.next();
                    if (!policyClass.equals(customPolicyClass) && !policyClass.equals(multicellPolicyClass)) {
                        String policyTypeName = policyClass.getResourceString();
                        policyMap.put(policyClass, policyTypeName);
                    }
                }

                // Copied into a LinkedHashMap so both paths hand the tree the same map type while
                // keeping the sorted order.
                policies = new LinkedHashMap(policyMap);

            } else {
                // Priority path: classes named in the priority rows come first, in the order
                // PriorityGetConsumer built.
                policies = new LinkedHashMap();

                // check for custom policy class
                if (customPolicyClass != null) {
                    childClasses = customPolicyClass.getLeafChildClasses();
                }

                // add the class in a order to linkedhashmap
                Iterator iter = policyOrder.values().iterator();
                while (iter.hasNext()) {
                    McClass pclass = (McClass) iter.next();
                    if (pclass != null) {
                        // Null entries come from type names the model did not know and are
                        // dropped.
                        policies.put(pclass, pclass.getResourceString());

                    }
                }

                // do the same for other classes

                if (childClasses != null) {
                    // Custom policy leaf classes are appended after the prioritized ones; one
                    // already present keeps its prioritized place, since putting an existing key
                    // into a LinkedHashMap does not move it. On this path leaf children of
                    // IM_POLICY appear only if the priority rows name them.
                    for (Iterator childIter = childClasses.iterator(); childIter.hasNext();) {
                        McClass policyClass = (McClass) childIter.next();
                        if (!policyClass.equals(customPolicyClass) && !policyClass.equals(multicellPolicyClass)) {
                            String policyTypeName = policyClass.getResourceString();
                            policies.put(policyClass, policyTypeName);
                        }
                    }
                }

            }
        }

        // Multicell types are collected only when the tree allows multicell and
        // allow_multicell_policy is enabled; the custom base class is excluded, the other leaf
        // children are sorted by display name.
        if ((_policyTree != null) && _policyTree.isMulticellAllowed()) {

            // add the new multicell poilicy types to external class

            if (multicellPolicyClass != null) {
                if (_aclCoord.isAccessEnabled("allow_multicell_policy")) {
                    List mcchildClasses = multicellPolicyClass.getLeafChildClasses();
                    for (Iterator iter = mcchildClasses.iterator(); iter.hasNext();) {
                        McClass policyClass = (McClass) iter.next();
                        if (!policyClass.equals(customPolicyClass)) {
                            String policyTypeName = policyClass.getResourceString();
                            multicellpolicyMap.put(policyClass, policyTypeName);
                        }
                    }

                }
            }

        }

        // Posted to the event thread; the LinkedHashMap overload is chosen because policies is
        // declared as one.
        buildPolicyTypeHierarchy(cellId, policies);

        // The multicell hierarchy is built whenever the class exists and access is enabled, even
        // if the map stayed empty because the tree disallows multicell.
        if (multicellPolicyClass != null) {
            if (_aclCoord.isAccessEnabled("allow_multicell_policy")) {
                buildMulticellPolicyHierarchy(cellId, multicellpolicyMap);
            }
        }

        // Queued after the hierarchy builds, and both go through invokeLater, so the builder is
        // created only after the policy type hierarchy has been built.
        startPolicyTreeDataMgrs(cellId, model);

        if (_modelMap.size() == 0) {
            _modelMap.clear();
        }

    }

    /**
     * helper class for closing the query from priority response.
     */
    private class PriorityCloseQueryConsumer implements ICBDataConsumer {

        private int _qid;

        public PriorityCloseQueryConsumer(final int qid) {
            _qid = qid;
        }

        /**
         * Handles the close reply for one query: ACK is silent, NAK and ERR print the query id,
         * and the consumer unregisters in every case.
         */
        public void dataAvailable(final IComponentBusEvent cbe) {

            if (cbe.getSource() == this) {
                CellResponseData respData = (CellResponseData) cbe.getData();
                if (respData.isACK()) {
                    // query closed; nothing to report
                } else if (respData.isNAK()) {
                    String msg = respData.getI18NResponseStr();
                    System.out.println("close query id " + _qid + " NAK (PriorityCloseQueryConsumer): " + msg);
                } else if (respData.isERR()) {
                    System.out.println("ERROR (PriorityCloseQueryConsumer): in closing query id:" + _qid);
                }

                _busCoord.removeConsumer(this, "CloseDataQuery");
            }

        }

    }

    // -----------------------------
    // data change/friendly facade methods
    // -----------------------------

    public void buildMulticellPolicyHierarchy(final CellIdentifier cellId, final SortedMap multicellMap) {

        // Runs on the Swing event thread because it changes tree nodes; the caller's map is handed
        // over as is when the runnable runs.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {

                _policyTree.buildMulticellPolicyHierarchy(cellId, multicellMap);
            }
        });
    }

    public void buildPolicyTypeHierarchy(final CellIdentifier cellId, final LinkedHashMap policyMap) {

        // Overload used by sortPolicies, whose map keeps priority order; posted to the event
        // thread like the others.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {

                _policyTree.buildPolicyTypeHierarchy(cellId, policyMap);
            }
        });
    }

    /**
     * Overload used by ModelConsumer, whose alphabetical map is a SortedMap.
     */
    public void buildPolicyTypeHierarchy(final CellIdentifier cellId, final SortedMap policyMap) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                _policyTree.buildPolicyTypeHierarchy(cellId, policyMap);
            }
        });
    }

    /**
     * Builds the event class roots from the classes ModelConsumer found in a type 0 model.
     */
    public void buildEventClassHierarchy(final CellIdentifier cellId, final List classList) {

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {

                _policyTree.buildEventClassHierarchy(cellId, classList);
            }
        });
    }

    /**
     * Called from GetConsumer with selector rows only when multicell is allowed both by ACL and by
     * the tree.
     */
    public void buildmulticellSelectorHierarchy(final CellIdentifier cellId, final List objectList) {

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {

                _policyTree.buildMultiCellSelectorHierarchy(cellId, objectList);

            }
        });

    }

    public void buildSelectorHierarchy(final CellIdentifier cellId, final List objectList) {

        SwingUtilities.invokeLater(new Runnable() {

            public void run() {

                _policyTree.buildSelectorHierarchy(cellId, objectList);

            }
        });

    }

    /**
     * Posted to the event thread like the other facades; GetConsumer calls it with each selector
     * result.
     */
    public void addSelectorsToEventClassHierarchy(final CellIdentifier cellId, final List objectList) {

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {

                _policyTree.addSelectorsToEventClassHierarchy(cellId, objectList);
            }
        });

    }

    /**
     * GetConsumer calls this with each policy query result, to hang policies under their types.
     */
    public void addSelectorsToPolicyTypeHierarchy(final CellIdentifier cellId, final List objectList) {

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {

                _policyTree.addSelectorsToPolicyTypeHierarchy(cellId, objectList);
            }
        });

    }

    // MULTICELL policy types
    public void addSelectorsToMultiCellPolicyTypeHierarchy(final CellIdentifier cellId, final List objectList) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {

                _policyTree.addSelectorsToMultiCellPolicyTypeHierarchy(cellId, objectList);
            }
        });
    }

    private void startPolicyTreeDataMgrs(final CellIdentifier cellId, final McModel model) {

        // The builder is created on the event thread and stored under the cell's identifier
        // string, replacing any earlier builder for that cell; until it exists, select and refresh
        // calls for the cell do nothing.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                PolicyTreeBuilder builder = new PolicyTreeBuilder(cellId, model);
                _builderMap.put(cellId.getIdentifier(), builder);
            }
        });

    }

    /**
     * Returns the base policy class the tree recorded for the cell in sortPolicies or
     * ModelConsumer.
     */
    public McClass getBasePolicyClass(final CellIdentifier cellId) {
        return _policyTree.getBasePolicyClass(cellId);
    }

    /**
     * Reacts to a cell status change. A connect reads the protocol version: below 6 the cell is
     * reported as unsupported, otherwise class names and read access are passed on, and both
     * connect paths post a runnable that waits up to five seconds for the model. Other statuses go
     * straight to the tree.
     */
    public void handleCellStatusChanged(final String cellName, final Object newStatus) {

        // Compared by reference, so newStatus must be the McCellCache constant itself.
        if (newStatus == McCellCache.MCCELLSTATUS_CONNECTED) {

            int protocolVersion = 0;

            CellIdentifier cellId = new CellIdentifier(cellName);
            try {
                protocolVersion = McKbCache.getInstance().getProtocolVersion(cellId);
            } catch (CellNotRegisteredException e) {
                System.out.println("CellNotRegisteredException");
                e.printStackTrace();
                // An unregistered cell ends handling here, before checkEnableActions runs.
                return;
            }

            // Version 5, for example, takes this path; 6 and higher receive the event class list
            // and the read access check.
            if (protocolVersion < 6) {

                ArrayList paras = new ArrayList(2);
                paras.add(cellName);
                paras.add(_componentName);

                _debugCoord.debugIt("Cell " + cellName + " (protocolVersion " + protocolVersion + ") does not support "
                        + _componentName + ".", _debugModule, 1);

                // using thread introduce time delay
                SwingUtilities.invokeLater(_policyThread = new Thread(new Runnable() {

                    // The Thread object is never started; invokeLater runs this method on the
                    // event thread.
                    public void run() {

                        // Reads _policyThread when it runs, so it waits on whichever Thread the
                        // field holds at that moment.
                        Thread policyThread = _policyThread;
                        synchronized (policyThread) {
                            try {
                                // Waits up to 5000 ms, or less if sortPolicies or ModelConsumer
                                // calls notifyAll on the same object when the model arrives; an
                                // interrupt skips the connect call.
                                policyThread.wait(5000);
                                _policyTree.handleCellStatusConnected(cellName, false, null);
                            } catch (InterruptedException e) {
                            }

                        }

                    }
                }));

            } else {
                // A copy of _classNames that the delayed runnable passes to the tree.
                ArrayList classNameList = new ArrayList(_classNames.size());

                String className = null;
                for (Iterator classNamesIter = _classNames.iterator(); classNamesIter.hasNext();) {
                    className = (String) classNamesIter.next();
                    classNameList.add(className);
                }

                // using thread introduce time delay
                SwingUtilities.invokeLater(_policyThread = new Thread(new Runnable() {
                    public void run() {

                        Thread policyThread = _policyThread;
                        synchronized (policyThread) {
                            try {
                                // Same wait as in the older-protocol branch, but the cell is
                                // reported as supported, together with the class name list.
                                policyThread.wait(5000);
                                _policyTree.handleCellStatusConnected(cellName, true, classNameList);
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                }));

                // Collects the class names whose paired ACL grants read access; with the
                // constructor's lists, EVENT is checked against MC_POLICY_EDITOR.
                ArrayList readAccessList = new ArrayList();

                // Both iterators advance together, driven by the ACL list, so each ACL name is
                // paired with the class name at the same position.
                for (Iterator aclNamesIter = _aclNames.iterator(), classNamesIter = _classNames.iterator(); aclNamesIter
                        .hasNext();) {
                    String aclName = (String) aclNamesIter.next();
                    className = (String) classNamesIter.next();

                    // Read access is looked up by the cell's identifier string in the shared
                    // AclCache.
                    boolean readAccess = AclCache.getInstance().hasReadAccess(cellId.getIdentifier(), aclName);

                    if (!readAccess) {
                        ArrayList paras = new ArrayList(3);
                        paras.add(cellName);
                        paras.add(aclName);
                        paras.add(_componentName);

                        _debugCoord.debugIt("Cell " + cellName + ": The acl " + aclName
                                + " does not grant you read permission to the " + _componentName + ".", _debugModule,
                                1);
                    } else {
                        readAccessList.add(className);
                    }

                    // Posted once per ACL name with the same list object; the tree receives the
                    // list as it stands when each runnable runs.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            _policyTree.handleReadAccess(cellName, readAccessList);

                        }
                    });
                }
            }
        } else {

            // Non-connect statuses are passed to the tree without the delay.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    _policyTree.handleCellStatusChanged(cellName, newStatus);
                }
            });
        }

        // Called right after the posts, so the posted tree updates may not have run yet when
        // actions are rechecked.
        _subComponent.checkEnableActions();
    }

    /**
     * Decides read access from the node's user object. Selector groups and selectors need
     * SELECTOR; the selector group title node needs it too; the policy and event class title nodes
     * need every child readable; any other INodeObject needs the ACL named like the node. A null
     * node, another group title, or a non-INodeObject such as a cell node gives false.
     */
    public boolean hasReadAccess(final DefaultMutableTreeNode classNode) {

        String strMethodName = "hasReadAccess(DefaultMutableTreeNode)";

        boolean result = false;

        // Empty Pane selected
        if (classNode == null) {
            return result;
        }

        _debugCoord.debugIt(strMethodName + ":Selected node is of type=" + classNode.getUserObject().getClass().getName(),
                _debugModule, 1);

        if (classNode.getUserObject() instanceof INodeObject) {

            // selector nodes are checked against the SELECTOR class
            if ((classNode.getUserObject() instanceof SelectorGroupNodeObject)
                    || (classNode.getUserObject() instanceof SelectorNodeObject)) {
                return checkReadAccessOnSelectorBaseClass((INodeObject) classNode.getUserObject());
            }

            if (classNode.getUserObject() instanceof ByGroupNodeObject) {

                INodeObject selectedNode = (INodeObject) classNode.getUserObject();

                // Titles are compared ignoring case with the localized resource strings, so the
                // match follows the display language rather than a fixed name.
                String strBySelectorNode = _policyTree.getPolicyTreeResouceString("tree.selector.group.title");
                String strByPolicyNode = _policyTree.getPolicyTreeResouceString("tree.policy.group.title");
                String strByEventClassNode = _policyTree.getPolicyTreeResouceString("tree.event.group.title");

                if (selectedNode.getName().equalsIgnoreCase(strBySelectorNode)) {
                    return checkReadAccessOnSelectorBaseClass(selectedNode);
                }

                else if (selectedNode.getName().equalsIgnoreCase(strByPolicyNode)
                        || selectedNode.getName().equalsIgnoreCase(strByEventClassNode)) {
                    // Recurses through hasReadAccess, so nested group nodes are checked down to
                    // their leaves.
                    return checkReadAccessOnChildNodes(classNode);
                }
            }

            else {
                INodeObject selectedNode = (INodeObject) classNode.getUserObject();

                String strCellName = selectedNode.getCellId().getIdentifier();
                String strClassName = selectedNode.getName();

                // The node's name serves as the ACL name on its cell.
                result = hasReadAccess(strCellName, strClassName);
            }

        }

        return result;
    }

    /**
     * Check the read access for the selected child nodes. returns true if no
     * children
     * 
     * @param selectedNode DefaultMutableTreeNode
     * @return boolean
     */
    private boolean checkReadAccessOnChildNodes(final DefaultMutableTreeNode selectedNode) {

        if (selectedNode == null) {
            return false;
        }

        // Starts true, so a group with no children counts as readable; every child is visited even
        // after one fails, and a single failure makes the result false.
        boolean bReadAccess = true;

        int nChildPolicies = selectedNode.getChildCount();

        for (int nPolicy = 0; nPolicy < nChildPolicies; nPolicy++) {
            boolean bChildPolicyReadAccess = hasReadAccess((DefaultMutableTreeNode) (selectedNode.getChildAt(nPolicy)));

            if (bChildPolicyReadAccess == false) {
                bReadAccess = false;
            }
        }
        return bReadAccess;
    }

    /**
     * @param selectedNode INodeObject
     * @return boolean
     */
    private boolean checkReadAccessOnSelectorBaseClass(final INodeObject selectedNode) {

        if (selectedNode == null) {
            return false;
        }

        String strCellName = selectedNode.getCellId().getIdentifier();
        // Selector access is always judged by the ACL named SELECTOR on the node's cell.
        return hasReadAccess(strCellName, "SELECTOR");
    }

    /**
     * Climbs from the node to the child directly below the nearest cell node; for a policy under
     * cell, type, policy that is the type node. If it holds an McClass, write access on that class
     * decides; a node with no McClass there, including a cell node itself, gets true; a null node
     * gets false.
     */
    public boolean hasWriteAccess(final DefaultMutableTreeNode classNode) {
        boolean result = false;

        // Empty Pane selected
        if (classNode == null) {
            return result;
        }

        // Loop till you get cellNode and policyType Node
        DefaultMutableTreeNode childNode = classNode;
        DefaultMutableTreeNode parentNode = classNode;
        Object parentObject = parentNode.getUserObject();

        // The loop stops when the parent's user object is a CellIdentifier; a cell node passed in
        // skips the loop, leaving childNode equal to it.
        while ((null != parentNode) && !(parentObject instanceof CellIdentifier)) {
            childNode = parentNode;
            parentNode = (DefaultMutableTreeNode) childNode.getParent();
            if (parentNode != null) {
                parentObject = parentNode.getUserObject();
            }
        }

        if (childNode.getUserObject() instanceof McClass) {
            McClass mcClass = (McClass) childNode.getUserObject();
            String cellName = ((CellIdentifier) parentObject).getIdentifier();

            result = hasWriteAccess(cellName, mcClass.getName());
        }

        else { // Cell node
            result = true;
        }

        return result;
    }

    /**
     * Returns the ACL name for a node: null for a cell node, since getAclName(null, null) returns
     * its null class argument, otherwise the name of the node's policy class, or null when it has
     * none. Nodes other than cell nodes must hold an INodeObject.
     */
    public String getAclName(final DefaultMutableTreeNode classNode) {

        String result = null;

        // Empty Pane selected
        if (classNode != null) {

            if (classNode.getUserObject() instanceof CellIdentifier) {
                result = getAclName(null, null);
            }

            else {

                McClass mcClass = ((INodeObject) (classNode.getUserObject())).getPolicyClass();
                if (mcClass != null) {
                    result = getAclName(null, mcClass.getName());
                }
            }
        }

        return result;
    }

    /**
     * Logs the pair and asks AclCache for read permission; a null ACL name is refused without a
     * lookup.
     */
    public boolean hasReadAccess(final String cellName, final String aclName) {
        String strMethodName = "ConsolePolicyTree::hasReadAccess(CellName,ACLName)";
        _debugCoord.debugIt(strMethodName + ":CellName:ACL Name=" + cellName + ":" + aclName, _debugModule,
                1);

        if (aclName == null) {
            return false;
        } else {
            return AclCache.getInstance().hasReadAccess(cellName, aclName);
        }
    }

    public boolean hasWriteAccess(final String cellName, final String className) {
        // The ACL name is the class name itself, so a null class name yields false without
        // consulting AclCache.
        String aclName = getAclName(cellName, className);
        if (aclName == null) {
            return false;
        } else {
            return AclCache.getInstance().hasWriteAccess(cellName, aclName);
        }
    }

    /**
     * The cell name is not used and the class name comes back unchanged, so ACLs are looked up
     * under the names of the classes they guard.
     */
    public String getAclName(final String cellName, final String className) {
        String strMethodName = "getAclName(CellName,ClassName)";
        _debugCoord.debugIt(strMethodName + ":ACL Name=" + className, _debugModule, 1);

        return className;
    }

    public void setFocus() {
        _policyTree.grabFocus();
    }

    public void deselect() {
        _policyTree.deselect();
    }

    /**
     * Selects a selector by name under the selected group node; when none is selected, or it is
     * the policy type group, the cell's selector group is used. The selection goes through the
     * cell's builder, so it stays pending if the node is not in the tree yet.
     */
    public void selectSelector(final CellIdentifier cellId, final String selectorName) {
        DefaultMutableTreeNode byGroupNode = _policyTree.getByGroupNodeForSelection();
        DefaultMutableTreeNode byPolicyTypeNode = _policyTree.getByGroupNode(cellId,
                "tree.policy.group.title");
        if ((byGroupNode == null) || (byGroupNode == byPolicyTypeNode)) {
            byGroupNode = _policyTree.getByGroupNode(cellId, "tree.selector.group.title");
        }
        select(cellId, byGroupNode, selectorName);
    }

    /**
     * Picks the group node the same way as selectSelector, then lets the cell's builder refresh
     * selectors before selecting; nothing happens before the builder exists.
     */
    public void refreshAndSelectSelector(final CellIdentifier cellId, final String selectorName) {
        PolicyTreeBuilder builder = (PolicyTreeBuilder) _builderMap.get(cellId.getIdentifier());

        DefaultMutableTreeNode byGroupNode = _policyTree.getByGroupNodeForSelection();
        DefaultMutableTreeNode byPolicyTypeNode = _policyTree.getByGroupNode(cellId,
                "tree.policy.group.title");
        if ((byGroupNode == null) || (byGroupNode == byPolicyTypeNode)) {
            byGroupNode = _policyTree.getByGroupNode(cellId, "tree.selector.group.title");
        }
        if (builder != null) {
            builder.refreshAndSelectSelector(byGroupNode, selectorName);
        }
    }

    /**
     * Does nothing for a cell whose builder has not been created yet.
     */
    public void select(final CellIdentifier cellId, final DefaultMutableTreeNode byGroupNode, final String nodeName) {
        PolicyTreeBuilder builder = (PolicyTreeBuilder) _builderMap.get(cellId.getIdentifier());
        if (builder != null) {
            builder.select(byGroupNode, nodeName);
        }
    }

    public void select(final DefaultMutableTreeNode node) {
        _policyTree.select(node);
    }

    /**
     * Builder lookups use the cell name as key, the same string startPolicyTreeDataMgrs stores
     * from getIdentifier.
     */
    public void refreshPolicies(final String cellName) {
        PolicyTreeBuilder builder = (PolicyTreeBuilder) _builderMap.get(cellName);
        if (builder != null) {
            builder.refreshPolicies();
        }
    }

    public void refreshSelectors(final String cellName) {
        PolicyTreeBuilder builder = (PolicyTreeBuilder) _builderMap.get(cellName);
        if (builder != null) {
            builder.refreshSelectors();
        }
    }

    public void refresh(final String cellName) {
        PolicyTreeBuilder builder = (PolicyTreeBuilder) _builderMap.get(cellName);
        if (builder != null) {
            builder.refresh();
        }
    }

    /**
     * Tears down the builders, the model consumer and the shared timer. _builderMap is set to
     * null, so no builder lookup may run afterwards.
     */
    public void destruct() {
        super.destruct();

        // Each builder unregisters its consumers and closes its data managers before the map is
        // cleared.
        Iterator iter = _builderMap.values().iterator();
        while (iter.hasNext()) {
            PolicyTreeBuilder builder = (PolicyTreeBuilder) iter.next();
            builder.destruct();
        }
        _builderMap.clear();
        _builderMap = null;

        _busCoord.removeConsumer(_modelConsumer, "mckbcache_model");
        if (_refreshTimer != null) {
            _refreshTimer.cancel();

        }
        if (_refreshTimer != null) {
            _refreshTimer.cancel();
            _refreshTimer = null;

        }
    }

    /**
     * The PolicyTreeBuilder class controls building selector and policy objects
     * using PolicyTreeDataMgr objects. it contains a selector_data_mgr,
     * policy_data_mgr
     */

    private class PolicyTreeBuilder {

        /**
         * The cell this builder serves; RefreshIntervalConsumer matches polling changes against
         * its identifier.
         */
        private CellIdentifier _cellId;

        private McModel _model;

        /**
         * Registered on policytree_get_done for the builder's lifetime and removed in destruct.
         */
        private GetConsumer _getConsumer;

        private PolicyTreeDataMgr _policyDataMgr;

        private PolicyTreeDataMgr _selectorDataMgr;

        private McClass _policyClass;

        private McClass _selectorClass;

        /**
         * Listens on ChangedPollingFrequency for the builder's lifetime and is removed in
         * destruct.
         */
        private RefreshIntervalConsumer _refreshIntervalConsumer;

        /**
         * Sets up one cell: registers the get consumer, starts the selector and policy queries,
         * turns on auto refresh and asks for the polling frequency. The managers are built before
         * setAutoRefresh, which skips any manager that is still null.
         */
        public PolicyTreeBuilder(final CellIdentifier cellId, final McModel model) {

            _cellId = cellId;
            _model = model;
            _getConsumer = new GetConsumer(this);
            _busCoord.addConsumer(_getConsumer, "policytree_get_done");

            // query size, limited to 100..2500
            int querySize = 0;
            int qSize = 0;
            try {
                // query_size comes from the system property, trimmed, default 1024; a value
                // outside 100 to 2500 or not a number falls back to 1024, so " 500 " gives 500
                // while 3000 or abc gives 1024.
                qSize = Integer.parseInt(System.getProperty("query_size", Integer.toString(1024)).trim());
                if ((qSize < 100) | (qSize > 2500)) {
                    _debugCoord
                            .debugIt(
                                    "In ConsolePolicyTreequery$PolicyTreeBuilder->PolicyTreeBuilder(final CellIdentifier cellId, final McModel model)  size in ix.properties specified as:"
                                            + System.getProperty("query_size") + " so default value 1024 considered",
                                    _debugModule, 3);
                    qSize = 1024;
                }
            } catch (NumberFormatException e) {
                _debugCoord
                        .debugIt(
                                "In ConsolePolicyTreequery$PolicyTreeBuilder->PolicyTreeBuilder(final CellIdentifier cellId, final McModel model)  size in ix.properties specified as:"
                                        + System.getProperty("query_size") + " so default value 1024 considered",
                                _debugModule, 3);
                qSize = 1024; // default value
            }
            querySize = qSize;
            int stringSize = 256;

            // SELECTOR query
            _selectorClass = model.getClassByName("SELECTOR");

            // A model without SELECTOR leaves _selectorDataMgr null; the methods below check for
            // that before using it.
            if (_selectorClass != null) {
                String[] slotNames = { "name", "description", "data_handle", "based_on" };

                // Selectors are queried for name, description, data_handle and based_on, using the
                // shared refresh timer.
                _selectorDataMgr = new PolicyTreeDataMgr(cellId, _selectorClass, slotNames, null, null, querySize,
                        stringSize, _refreshTimer);

                _selectorDataMgr.select();
            }

            // POLICY query
            _policyClass = model.getClassByName("IM_POLICY");
            if (_policyClass != null) {
                // Policies carry selector_name in place of based_on, and the tree uses these rows
                // to attach policies under policy types.
                String[] slotNames = { "name", "description", "data_handle", "selector_name" };

                _policyDataMgr = new PolicyTreeDataMgr(cellId, _policyClass, slotNames, null, null, querySize,
                        stringSize, _refreshTimer);

                _policyDataMgr.select();
            }

            // get the poll metric refresh frequency and set the timer
            setAutoRefresh(true);

            // One-shot consumer for the initial polling frequency; the reply text is applied with
            // now set to false, while later changes arrive through RefreshIntervalConsumer with
            // now set to true.
            ICBDataConsumer getRefreshConsumer = new ICBDataConsumer() {

                public void dataAvailable(final IComponentBusEvent cbe) {
                    if (cbe.getSource() == this) {
                        _busCoord.removeConsumer(this, "GetPollingFrequency");
                        CellResponseData respData = (CellResponseData) cbe.getData();
                        PolicyTreeBuilder.this.setRefreshInterval(respData.getI18NResponseStr(), false);
                    }

                }
            };

            _busCoord.addConsumer(getRefreshConsumer, "GetPollingFrequency");
            // The request carries only the cell id; the reply reaches the one-shot consumer above.
            _busCoord.fireDataRequest(getRefreshConsumer, "GetPollingFrequency", cellId);

            _refreshIntervalConsumer = new RefreshIntervalConsumer(this);
            _busCoord.addConsumer(_refreshIntervalConsumer, "ChangedPollingFrequency");

        }

        /**
         * Holds the builder's lock, the same one select and GetConsumer's pending-selection retry
         * take; both consumers are removed before the managers are closed and set to null.
         */
        public synchronized void destruct() {

            _busCoord.removeConsumer(_getConsumer, "policytree_get_done");
            _busCoord.removeConsumer(_refreshIntervalConsumer, "ChangedPollingFrequency");

            if (_policyDataMgr != null) {
                _policyDataMgr.close();
                _policyDataMgr = null;
            }

            if (_selectorDataMgr != null) {
                _selectorDataMgr.close();
                _selectorDataMgr = null;
            }

        }

        /**
         * Method getCellId.
         * 
         * @return CellIdentifier
         */
        public CellIdentifier getCellId() {
            return _cellId;
        }

        public McModel getModel() {
            return _model;
        }

        public PolicyTreeDataMgr getPolicyDataMgr() {
            return _policyDataMgr;
        }

        public PolicyTreeDataMgr getSelectorDataMgr() {
            return _selectorDataMgr;
        }

        /**
         * Applies the flag to whichever managers exist.
         */
        public void setAutoRefresh(final boolean autoRefresh) {
            if (_policyDataMgr != null) {
                _policyDataMgr.setAutoRefresh(autoRefresh);
            }

            if (_selectorDataMgr != null) {
                _selectorDataMgr.setAutoRefresh(autoRefresh);
            }
        }

        /**
         * The interval text must parse as an int; a non-numeric string throws
         * NumberFormatException to the caller. Both managers get the same value.
         */
        public void setRefreshInterval(final String intervalString, final boolean now) {
            int refreshSeconds = Integer.parseInt(intervalString);
            if (_policyDataMgr != null) {
                _policyDataMgr.setRefreshInterval(refreshSeconds, now);
            }

            if (_selectorDataMgr != null) {
                _selectorDataMgr.setRefreshInterval(refreshSeconds, now);
            }
        }

        /**
         * Policies are scheduled before selectors; each call skips a missing manager.
         */
        public void refresh() {
            refreshPolicies();
            refreshSelectors();
        }

        public void refreshPolicies() {
            if (_policyDataMgr != null) {
                _policyDataMgr.scheduleRefresh(true);
            }
        }

        public void refreshSelectors() {
            if (_selectorDataMgr != null) {
                _selectorDataMgr.scheduleRefresh(true);
            }
        }

        /**
         * Tries the selection at once; if the node is not in the tree yet, the target is stored so
         * GetConsumer can retry after the next query result, and a success clears any earlier
         * target. The stored fields belong to the outer class, so one pending target exists across
         * all cells.
         */
        public synchronized void select(final DefaultMutableTreeNode byGroupNode, final String nodeName) {
            if (!_policyTree.select(byGroupNode, nodeName)) {
                _refreshByGroupNode = byGroupNode;
                _refreshSelectorName = nodeName;
            } else {
                _refreshByGroupNode = null;
                _refreshSelectorName = null;
            }
        }

        /**
         * Records the target as pending, registers a one-shot consumer for the selector manager's
         * next result, then starts a selector refresh; on that result it selects on the event
         * thread and schedules one more selector refresh. Without a selector manager nothing is
         * recorded or refreshed.
         */
        public void refreshAndSelectSelector(final DefaultMutableTreeNode groupNode, final String selectorName) {

            if (_selectorDataMgr != null) {
                _refreshByGroupNode = groupNode;
                _refreshSelectorName = selectorName;

                final DefaultMutableTreeNode byGroupNode = groupNode;
                final String nodeName = selectorName;

                // add consumer for after refresh
                ICBDataConsumer refreshDoneConsumer = new ICBDataConsumer() {
                    public void dataAvailable(final IComponentBusEvent cbe) {
                        // Compared with the field at event time; results from the policy manager
                        // leave this consumer registered.
                        if (cbe.getSource() == _selectorDataMgr) {
                            _busCoord.removeConsumer(this, "policytree_get_done");
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    select(byGroupNode, nodeName);
                                    refreshSelectors();
                                }
                            });
                        }
                    }
                };

                _busCoord.addConsumer(refreshDoneConsumer, "policytree_get_done");
                refreshSelectors();

            }
        }

        private synchronized boolean isRefreshPending() {
            return (((_policyDataMgr != null) && _policyDataMgr.isRefreshing()) || ((_selectorDataMgr != null) && _selectorDataMgr
                    .isRefreshing()));
        }

    }

    /**
     * Builds the policy type and event class hierarchies when a cell model
     * arrives.
     */

    private class ModelConsumer implements ICBDataConsumer {

        /**
         * Handles a model arriving for a cell. The event data is a Vector holding the cell id and
         * the model; type 1 models feed the policy type hierarchy, type 0 models the event class
         * hierarchy.
         */
        public void dataAvailable(final IComponentBusEvent cbe) {

            Vector data = (Vector) cbe.getData();

            CellIdentifier cellId = (CellIdentifier) data.get(0);
            McModel model = (McModel) data.get(1);

            // If the cell is not registered the version stays 0, which selects the older paths:
            // the alphabetical build and the class name mapping for versions below 6.
            int protocolVersion = 0;
            try {
                protocolVersion = McKbCache.getInstance().getProtocolVersion(cellId);
            } catch (CellNotRegisteredException e) {
                System.out.println("CellNotRegisteredException");
                e.printStackTrace();
            }

            if (model.getModelType() == 1) {
                // Protocol 11 or lower skips the priority query and sorts types by display name
                // right away; versions above 11 take the priority path further down, so exactly
                // one of the two runs.
                if (protocolVersion <= 11) {

                    Comparator comparator = new Comparator() {
                        public int compare(final Object o1, final Object o2) {
                            String name1 = ((McClass) o1).getResourceString();
                            String name2 = ((McClass) o2).getResourceString();
                            return name1.compareToIgnoreCase(name2);
                        }
                    };

                    SortedMap policyMap = Collections.synchronizedSortedMap(new TreeMap(comparator));

                    SortedMap multicellpolicyMap = Collections.synchronizedSortedMap(new TreeMap(comparator));

                    McClass basePolicyClass = model.getClassByName(BASE_POLICY_CLASS);

                    McClass customPolicyClass = model.getClassByName(BASE_CUSTOM_POLICY_CLASS);

                    // multicell policy types
                    McClass multicellPolicyClass = model.getClassByName(BASE_MULTICELL_POLICY_CLASS);

                    // wake up the delayed cell connect handling.
                    if (_policyThread != null) {
                        // Same wake-up as in sortPolicies: the delayed connect runnable resumes
                        // once the multicell base class is recorded.
                        synchronized (_policyThread) {
                            if (multicellPolicyClass != null) {
                                _policyTree.setMultiCellPolicyClass(cellId, multicellPolicyClass);
                            }

                            _policyThread.notifyAll();
                        }
                    }

                    if (basePolicyClass != null) {
                        _policyTree.setBasePolicyClass(cellId, basePolicyClass);
                        // Unlike sortPolicies, direct child classes are used here rather than leaf
                        // classes.
                        List childClasses = basePolicyClass.getChildClasses();

                        if (customPolicyClass != null) {
                            childClasses.addAll(customPolicyClass.getChildClasses());
                        }
                        for (Iterator iter = childClasses.iterator(); iter.hasNext();) {
                            McClass policyClass = (McClass) iter.next();
                            if (!policyClass.equals(customPolicyClass) && !policyClass.equals(multicellPolicyClass)) {
                                String policyTypeName = policyClass.getResourceString();
                                policyMap.put(policyClass, policyTypeName);
                            }
                        }
                    }

                    if ((_policyTree != null) && _policyTree.isMulticellAllowed()) {

                        // add the new multicell policy types to external class

                        if (multicellPolicyClass != null) {
                            if (_aclCoord.isAccessEnabled("allow_multicell_policy")) {
                                // Direct children of the multicell base class, excluding the
                                // custom base class, sorted by display name.
                                List mcchildClasses = multicellPolicyClass.getChildClasses();
                                for (Iterator iter = mcchildClasses.iterator(); iter.hasNext();) {
                                    McClass policyClass = (McClass) iter.next();
                                    if (!policyClass.equals(customPolicyClass)) {
                                        String policyTypeName = policyClass.getResourceString();
                                        multicellpolicyMap.put(policyClass, policyTypeName);
                                    }
                                }

                            }
                        }

                    }

                    // A SortedMap, so the SortedMap overload is chosen.
                    buildPolicyTypeHierarchy(cellId, policyMap);

                    if (multicellPolicyClass != null) {
                        if (_aclCoord.isAccessEnabled("allow_multicell_policy")) {
                            buildMulticellPolicyHierarchy(cellId, multicellpolicyMap);
                        }
                    }

                    // Queued after the hierarchy builds, so the builder's queries start on a tree
                    // that already has its policy types.
                    startPolicyTreeDataMgrs(cellId, model);

                }

                if (protocolVersion > 11) {

                    // Parked until sortPolicies takes it after the priority replies; if no reply
                    // leads to sortPolicies the model stays here.
                    _modelMap.put(cellId, model);

                    // call policy priority to get the construction builtin
                    // types.
                    policyPriority(cellId);
                }
            }

            if (model.getModelType() == 0) {

                ArrayList classList = new ArrayList();

                String className = null;
                McClass mcClass = null;
                for (Iterator classNameIter = _classNames.iterator(); classNameIter.hasNext();) {
                    className = (String) classNameIter.next();

                    // ProtocolVersion check comes into play
                    if (protocolVersion < 6) {
                        // For protocol versions below 6 the names CORE_EVENT and CORE_DATA are
                        // looked up as EVENT and DATA.
                        if (className.equals("CORE_EVENT")) {
                            className = "EVENT";
                        } else if (className.equals("CORE_DATA")) {
                            className = "DATA";
                        }
                    }

                    if (null != className) {
                        mcClass = model.getClassByName(className);
                    }
                    // Names the model does not have are left out of the list.
                    if (mcClass != null) {
                        classList.add(mcClass);
                    }
                }

                // Posted to the event thread; the classes keep the order of _classNames.
                buildEventClassHierarchy(cellId, classList);
            }
        }
    }

    /**
     * Builds the tree hierarchies from query results and retries a pending
     * selection.
     */
    private class GetConsumer implements ICBDataConsumer {

        private PolicyTreeBuilder _builder;

        public GetConsumer(final PolicyTreeBuilder builder) {
            _builder = builder;
        }

        /**
         * Every builder registers one of these on policytree_get_done, so each sees every result;
         * only results from its own builder's managers change the tree, but every result triggers
         * the pending-selection retry.
         */
        public void dataAvailable(final IComponentBusEvent cbe) {

            Vector data = (Vector) cbe.getData();

            PolicyTreeDataMgr selectorDataMgr = _builder.getSelectorDataMgr();
            PolicyTreeDataMgr policyDataMgr = _builder.getPolicyDataMgr();

            List objectList = null;
            CellIdentifier cellId = null;

            // Selector results build the multicell selector hierarchy when ACL and tree both allow
            // it, then the selector hierarchy, then attach the selectors to the event class
            // hierarchy, posted to the event thread in that order.
            if (cbe.getSource() == selectorDataMgr) {
                objectList = selectorDataMgr.getMcQueryObjects();
                cellId = selectorDataMgr.getCellId();

                // multicell selector support

                if (_aclCoord.isAccessEnabled("allow_multicell_policy")) {
                    if ((_policyTree != null) && _policyTree.isMulticellAllowed()) {
                        buildmulticellSelectorHierarchy(cellId, objectList);
                    }

                }

                buildSelectorHierarchy(cellId, objectList);
                addSelectorsToEventClassHierarchy(cellId, objectList);
            }

            else if (cbe.getSource() == policyDataMgr) {
                // Policy results attach to the policy types and, when the tree allows multicell,
                // to the multicell types; unlike the selector branch, no ACL check is made here.
                objectList = policyDataMgr.getMcQueryObjects();
                cellId = policyDataMgr.getCellId();

                addSelectorsToPolicyTypeHierarchy(cellId, objectList);

                if ((_policyTree != null) && _policyTree.isMulticellAllowed()) {
                    // multicell policy types
                    addSelectorsToMultiCellPolicyTypeHierarchy(cellId, objectList);
                }
            }

            // Retries a selection that failed earlier because its node was missing, and clears it
            // only when the tree reports success; it runs under this builder's lock, the one
            // select and destruct also take.
            synchronized (_builder) {
                if ((_refreshSelectorName != null)
                        && _policyTree.select(_refreshByGroupNode, _refreshSelectorName)) {
                    _refreshByGroupNode = null;
                    _refreshSelectorName = null;
                }
            }
        }
    }

    /**
     * Applies polling frequency changes for the builder's cell.
     */
    private class RefreshIntervalConsumer implements ICBDataConsumer {

        private PolicyTreeBuilder _builder;

        public RefreshIntervalConsumer(final PolicyTreeBuilder builder) {
            _builder = builder;
        }

        /**
         * On ChangedPollingFrequency the event source is a cell identifier string and the data is
         * the new interval text; a matching cell applies it at once with now set to true, other
         * cells' changes are ignored.
         */
        public void dataAvailable(final IComponentBusEvent cbe) {

            if (cbe.getSource().equals(_builder.getCellId().getIdentifier())) {
                _builder.setRefreshInterval((String) cbe.getData(), true);
            }
        }
    }

}
