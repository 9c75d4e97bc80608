/*
 * Builds a usage report that maps localized labels to counts of server and integration components,
 * and to totals of servers seen through the cells in the cell list. getUsageReportingMetrics first
 * fires a GetdSelections query over the component bus. Three inner consumers then answer in turn:
 * select, fetch the rows, close the query. They append rows to _dataList and wake the waiting
 * caller through the _sync monitor and the _searchDone flag. After that wait, parseData tallies
 * the rows into _parameters, a table of counters keyed by OS. getBEMServers and getSIMServers add
 * the server totals, and the counters above zero are turned into labelled entries.
 */
package com.zaldetra.sms.console.beans.util.gui;

import com.zaldetra.sms.beans.dataparser.DataParser;
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.provider.WorkLoadCellMetrics;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.components.mccscmpnt.MccsChannel;
import com.zaldetra.sms.console.components.mccscmpnt.MccsSingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.ixscomm.client.IXSClient;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * One instance holds one set of counters. The query methods and the bus consumers share its
 * _dataList, _sync, _searchDone and _dataParser fields, so one report should be built at a time
 * per instance.
 */
public class
        UsageReportingBackEnd {
    /**
     * Resource bundle keys for the labels of the OS-independent integration counters, which are
     * stored under COMMON.
     */
    private static final String IIP3_DESC = "iip3_desc";
    private static final String IIP7_DESC = "iip7_desc";
    private static final String IIOVO_DESC = "iiovo_desc";
    private static final String IINNM_DESC = "iinnm_desc";
    private static final String IIARS_DESC = "iiars_desc";
    private static final String IBRSD_DESC = "ibrsd_desc";

    /**
     * A role equal to this value, ignoring case, marks a single server. SIM_SERVER_1, EM_SERVER_1
     * and IAS rows are counted as the non-HA kind only with this role.
     */
    private static final String STANDALONE = "STANDALONE";
    /**
     * Used only to keep IAS rows with this role out of the IASHA counter.
     */
    private static final String NONE = "NONE";

    /**
     * Each counter key comes paired with a bundle key. The bundle key's text is joined with the OS
     * label to form the report label.
     */
    private static final String BEMNONHA = "BEMNONHA";
    private static final String BEMNONHA_DESC = "bemnonha_desc";

    private static final String BEMHA = "BEMHA";
    private static final String BEMHA_DESC = "bemha_desc";

    private static final String SIMHA = "SIMHA";
    private static final String SIMHA_DESC = "simha_desc";

    private static final String SIMNONHA = "SIMNONHA";
    private static final String SIMNONHA_DESC = "simnonha_desc";

    private static final String IASHA_DESC = "iasha_desc";
    private static final String IASNONHA_DESC = "iasnonha_desc";

    private static final String IASNONHA = "IASNONHA";
    private static final String IASHA = "IASHA";

    /**
     * These OS keys must equal the os_class slot value exactly, because parseData looks them up
     * case-sensitively in _parameters.
     */
    private static final String WINDOWS = "WINDOWS";
    private static final String SOLARIS = "SOLARIS";
    private static final String HPUX = "HPUX";
    private static final String LINUX = "LINUX";
    private static final String AIX = "AIX";
    /**
     * Bucket for counters that don't depend on OS: the integration subtypes and the two server
     * totals.
     */
    private static final String COMMON = "COMMON";

    private static final String BEMSERVERS = "BEMSERVERS";
    /**
     * Compared, ignoring case, with the text after the first dot of a cell list line's first
     * field, so a line starting "x.EM" is an EM cell.
     */
    private static final String BEM = "EM";
    private static final String SIM = "SIM";
    private static final String BEMSERVERS_DESC = "bemservers_desc";
    private static final String SIMSERVERS = "SIMSERVERS";
    /**
     * getSIMServers counts a row only when its class slot equals one of these three names,
     * ignoring case.
     */
    private static final String BMC_COMPUTER_SYSTEM = "BMC_ComputerSystem";
    private static final String BMC_MAINFRAME = "BMC_Mainframe";
    private static final String BMC_VIRTUALSYSTEM = "BMC_VirtualSystem";
    private static final String SIMSERVERS_DESC = "simservers_desc";

    /**
     * Base name of the localized bundle that supplies every label in the returned map.
     */
    private static final String BUNDLE_NAME = "usage_report"; //$NON-NLS-1$
    private static final String _DESC = "_desc";
    /**
     * Static, so one bundle and one bus coordinator are shared by all instances. Both are set once
     * in the static initializer.
     */
    private static ResourceBundle _searchBundle;
    private static ComponentBusCoordinator _busCoord;
    private SearchSelectConsumer _searchSlctConsumer;
    private DataParser _dataParser;
    /**
     * Rows from the latest query. performSearch and performSearch2 replace this list, and
     * SearchGetConsumer appends to it while holding _sync.
     */
    private LinkedList _dataList;
    /**
     * Monitor used both to wait for a query to finish and to guard appends to the row list.
     */
    private java.lang.Object _sync;
    /**
     * Set under _sync by whichever consumer ends a query. The waiter checks it first, so a signal
     * sent before the wait starts is not lost.
     */
    private boolean _searchDone;
    /**
     * Maps each OS_LIST key to its own counter map. Counts are kept as Integer values, and each
     * increment replaces the value.
     */
    private Hashtable<String, Map<String,Integer>> _parameters = null;

    /**
     * The order matters twice. buildSearchQuery lists the slots in this order, and
     * SearchGetConsumer maps each returned value to a slot by its position. parseData and
     * getSIMServers read sub_type, os_class, role and the class slot, so those must stay in the
     * list.
     */
    private static final String[] SEARCHSLOTS = new String[]{
        Constants.SMO_COMPONENT_MC_UDID_SLOT,
        Constants.SMO_COMPONENT_NAME_SLOT,
        Constants.SMO_COMPONENT_ICON_SLOT,
        Constants.BMC_ASSETBASE_READ_SECURITY_SLOT,
        Constants.BMC_ASSETBASE_WRITE_SECURITY_SLOT,
        Constants.SMO_COMPONENT_HOME_CELL_SLOT,
        Constants.CLASS_SLOT_NAME,
        "sub_type",
        "os_class",
        "role"};

    /**
     * COMMON must stay at index 0, because the per-OS label loop starts at index 1 to skip it.
     */
    private String[] OS_LIST = new String[]{
            COMMON,
            WINDOWS,
            SOLARIS,
            AIX,
            HPUX,
            LINUX};

    static {
        // Runs once, when the class loads. Every later lookup and bus call depends on these two
        // fields.
        I18NCoordinator i18n = SingletonFactory.getI18NInstance();
        _searchBundle = i18n.getResource(BUNDLE_NAME);
        _busCoord = SingletonFactory.getBusInstance();
    }

    /**
     * Creates one counter map per OS_LIST entry, six in all. Each map holds the same 14 keys, all
     * starting at zero. The zero Integer objects are shared across maps, but this is harmless
     * because an increment puts a new Integer rather than changing the shared one.
     */
    public UsageReportingBackEnd() {
        _parameters = new Hashtable<String, Map<String, Integer>>();
        _sync = new java.lang.Object();
        Integer simNonHA = new Integer(0);
        Integer simHA = new Integer(0);

        Integer bemNonHA = new Integer(0);
        Integer bemHA = new Integer(0);

        Integer iasNonHA = new Integer(0);
        Integer iasHA = new Integer(0);
        Integer iip7 = new Integer(0);
        Integer iip3 = new Integer(0);
        Integer iiovo = new Integer(0);
        Integer iinnm = new Integer(0);
        Integer iiars= new Integer(0);
        Integer ibrsd= new Integer(0);
        Integer bemservers= new Integer(0);
        Integer simservers= new Integer(0);

        for(int iter=0; iter<OS_LIST.length;iter++) {
            HashMap<String,Integer> map = new HashMap<String, Integer>();
            map.put(BEMNONHA,bemNonHA);
            map.put(BEMHA,bemHA);
            map.put(SIMHA,simHA);
            map.put(SIMNONHA,simNonHA);
            map.put(IASNONHA,iasNonHA);
            map.put(IASHA,iasHA);
            map.put("IIP3",iip3);
            map.put("IIP7",iip7);
            map.put("IIOVO",iiovo);
            map.put("IINNM",iinnm);
            map.put("IIARS",iiars);
            map.put("IBRSD",ibrsd);
            map.put(BEMSERVERS,bemservers);
            map.put(SIMSERVERS,simservers);
            _parameters.put(OS_LIST[iter],map);
        }

    }

    /**
     * Returns labels in insertion order: the server totals first, then the server counts per OS,
     * then the common integration counts. A counter that is zero or missing gets no entry, so an
     * empty map means nothing was found.
     */
    public Map<String,String> getUsageReportingMetrics() {
        Map<String,String> guiMap = new LinkedHashMap<String,String>();
        // Cleared before performSearch, because with no central admin cell performSearch itself
        // sets the flag to true, and the wait below must then be skipped.
        _searchDone = false;
        performSearch();

        if (_sync != null) {
            synchronized (_sync) {
                try {
                    if (!_searchDone) {
                        // Waits at most 10 seconds. On a timeout or an interrupt it goes on with
                        // whatever rows have arrived so far.
                        _sync.wait(10000);
                    }
                } catch (InterruptedException e) {
                }
            }
        }
        // _dataList stays null only when no query has ever started on this instance, for example
        // when no central admin cell exists on the first call.
        if (null != _dataList) {
            parseData(_dataList);
        }

        // Calculate BEM and SIM Servers
        HashMap<String,Integer> map = (HashMap) _parameters.get(COMMON);
        if(null != map) {
            // The totals overwrite the COMMON entries rather than adding to them. getSIMServers
            // must run after parseData, because its queries replace _dataList.
            Integer tmp = getBEMServers();
            map.put(BEMSERVERS,tmp);

            tmp = getSIMServers();
            map.put(SIMSERVERS,tmp);
        }

        // Servers info first
        if((null != _parameters.get(COMMON).get(BEMSERVERS)) &&
           (_parameters.get(COMMON).get(BEMSERVERS).intValue() >0)){
            // The label text comes from the bundle, and the value is the count as a decimal
            // string.
            guiMap.put(_searchBundle.getString(BEMSERVERS_DESC),_parameters.get(COMMON).get(BEMSERVERS).toString());
        }
        if((null != _parameters.get(COMMON).get(SIMSERVERS)) &&
           (_parameters.get(COMMON).get(SIMSERVERS).intValue() >0)){
            guiMap.put(_searchBundle.getString(SIMSERVERS_DESC),_parameters.get(COMMON).get(SIMSERVERS).toString());
        }

        // Example: if LINUX has BEMHA at 2, the entry key is the bemha_desc text followed by the
        // linux_desc text, and its value is "2". A bundle key is built from the lower-cased OS
        // name plus _DESC.
        for(int iter=1;iter<OS_LIST.length;iter++) {
            if((null != _parameters.get(OS_LIST[iter]).get(BEMNONHA)) &&
               (_parameters.get(OS_LIST[iter]).get(BEMNONHA).intValue() >0)){
                guiMap.put(_searchBundle.getString(BEMNONHA_DESC)+_searchBundle.getString(OS_LIST[iter].toLowerCase()+_DESC),
                                                   _parameters.get(OS_LIST[iter]).get(BEMNONHA).toString());
            }
            if((null != _parameters.get(OS_LIST[iter]).get(BEMHA)) &&
               (_parameters.get(OS_LIST[iter]).get(BEMHA).intValue() >0)){
                guiMap.put(_searchBundle.getString(BEMHA_DESC)+_searchBundle.getString(OS_LIST[iter].toLowerCase()+_DESC),
                                                   _parameters.get(OS_LIST[iter]).get(BEMHA).toString());
            }
            if((null != _parameters.get(OS_LIST[iter]).get(SIMHA)) &&
               (_parameters.get(OS_LIST[iter]).get(SIMHA).intValue() >0)){
                guiMap.put(_searchBundle.getString(SIMHA_DESC)+_searchBundle.getString(OS_LIST[iter].toLowerCase()+_DESC),
                                                   _parameters.get(OS_LIST[iter]).get(SIMHA).toString());
            }
            if((null != _parameters.get(OS_LIST[iter]).get(SIMNONHA)) &&
               (_parameters.get(OS_LIST[iter]).get(SIMNONHA).intValue() >0)){
                guiMap.put(_searchBundle.getString(SIMNONHA_DESC)+_searchBundle.getString(OS_LIST[iter].toLowerCase()+_DESC),
                                                   _parameters.get(OS_LIST[iter]).get(SIMNONHA).toString());
            }
        }

        // Common Count:
        if((null != _parameters.get(COMMON).get("IIP3")) &&
           (_parameters.get(COMMON).get("IIP3").intValue() >0)){
            // The integration counts come from the COMMON map alone, whatever os_class the rows
            // had.
            guiMap.put(_searchBundle.getString(IIP3_DESC),_parameters.get(COMMON).get("IIP3").toString());
        }
        if((null != _parameters.get(COMMON).get("IIP7")) &&
           (_parameters.get(COMMON).get("IIP7").intValue() >0)){
            guiMap.put(_searchBundle.getString(IIP7_DESC),_parameters.get(COMMON).get("IIP7").toString());
        }
        if((null != _parameters.get(COMMON).get("IIOVO")) &&
           (_parameters.get(COMMON).get("IIOVO").intValue() >0)){
            guiMap.put(_searchBundle.getString(IIOVO_DESC),_parameters.get(COMMON).get("IIOVO").toString());
        }
        if((null != _parameters.get(COMMON).get("IINNM")) &&
           (_parameters.get(COMMON).get("IINNM").intValue() >0)){
            guiMap.put(_searchBundle.getString(IINNM_DESC),_parameters.get(COMMON).get("IINNM").toString());
        }
        if((null != _parameters.get(COMMON).get("IIARS")) &&
           (_parameters.get(COMMON).get("IIARS").intValue() >0)){
            guiMap.put(_searchBundle.getString(IIARS_DESC),_parameters.get(COMMON).get("IIARS").toString());
        }
        if((null != _parameters.get(COMMON).get("IBRSD")) &&
           (_parameters.get(COMMON).get("IBRSD").intValue() >0)){
            guiMap.put(_searchBundle.getString(IBRSD_DESC),_parameters.get(COMMON).get("IBRSD").toString());
        }

        return guiMap;
    }


    /**
     * Sends the component query to the central admin cell and returns at once. The reply arrives
     * later through SearchSelectConsumer.
     */
    private void performSearch() {
        CellIdentifier cell = MCCompSingletonFactory.getMCCompDataSiteInstance().getCentralAdminCell();

        // With no cell it sets the done flag and notifies, so the caller's wait ends at once and
        // the previous _dataList is left as it was.
        if(null == cell) {
            if (_sync != null) {
                synchronized (_sync) {
                    _searchDone = true;
                    _sync.notify();
                }
            }
            return;
        }
        String type = "ALL";
        String query = buildSearchQuery(type, "");
        // The list must exist before the consumer is built, because the consumer's _rows field
        // copies the reference to _dataList when it is constructed.
        _dataList = new LinkedList();
        _searchSlctConsumer = new SearchSelectConsumer();
        _dataParser = new DataParser();
        // The consumer is registered before the request is fired, so that the reply can reach it.
        _busCoord.addConsumer(_searchSlctConsumer, "GetdSelections");
        Vector<Object> v = new Vector<Object>();
        v.add(cell);
        v.add(query);
        _busCoord.fireDataRequest(_searchSlctConsumer, "GetdSelections", v);

    }


    /**
     * Does the same as performSearch, but against a given cell and without the null check or the
     * immediate done signal. getSIMServers uses it once per SIM cell.
     */
    private void performSearch2(CellIdentifier cell) {
        String type = "ALL";
        String query = buildSearchQuery(type, "");
        _dataList = new LinkedList();
        _searchSlctConsumer = new SearchSelectConsumer();
        _dataParser = new DataParser();
        _busCoord.addConsumer(_searchSlctConsumer, "GetdSelections");
        Vector<Object> v = new Vector<Object>();
        v.add(cell);
        v.add(query);
        _busCoord.fireDataRequest(_searchSlctConsumer, "GetdSelections", v);

    }


   /**
    * With type "ALL" and empty criteria, the result is "[" + the SEARCHSLOTS names joined by
    * commas + "] from " + the base element class + " where [component_scope: equals LOCAL] sort [
    * " + the name slot + " ASC ] options {lnsz=0} END".
    */
   private String buildSearchQuery(String type, String criteria) {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < SEARCHSLOTS.length;) {
            sb.append(SEARCHSLOTS[i]);
            // The pre-increment both advances the loop and checks for the last slot, so commas go
            // only between names. Ten slots give nine commas.
            if (++i != SEARCHSLOTS.length) {
                sb.append(",");
            }
        }
        sb.append("]");

        // Only a type other than ALL or BUSINESS_SERVICE queries the component class and adds a
        // subtype filter equal to type.
        Boolean setType = false;
        if (type.equals("ALL")) {
            sb.append(" from BMC_BaseElement");
        } else if (type.equals("BUSINESS_SERVICE")) {
            sb.append(" from BMC_BusinessService");
        } else {
            sb.append(" from " + Constants.IMO_SEARCH_COMPONENT_CLASS);
            setType = true;
        }

        // add filters
        sb.append(" where [");
        sb.append("component_scope");
        sb.append(": equals LOCAL");

        if (setType.equals(true)) {
            sb.append(" AND ");
            sb.append(Constants.IMO_COMPONENT_SUBTYPE_SLOT);
            sb.append(": equals " + type);
        }

        // Blank or whitespace-only criteria add no name filter. Other criteria are inserted into
        // the quotes as given.
        if (!criteria.trim().equals("")) {
            sb.append(" AND ");
            sb.append(Constants.SMO_COMPONENT_NAME_SLOT);
            sb.append(": contains '");
            sb.append(criteria);
            sb.append("'");
        }

        sb.append("]");
        sb.append(" sort [ ");
        sb.append(Constants.SMO_COMPONENT_NAME_SLOT);
        sb.append(" ASC ]");
        sb.append(" options {lnsz=0}");
        sb.append(" END");

        return sb.toString();
    }


    /**
     * Adds one to a counter for each row that is an IMOComponent and whose sub_type, role and
     * os_class slots are all non-empty. Counters are never reset here, so each call adds to the
     * existing counts.
     */
    void parseData(LinkedList list) {
        int size = list.size();
        String subtype = "";
        String role = "";
        String os = "";

        for (int i = 0;i < size;i++) {
            // Entries that are not components are skipped without error.
            if (list.get(i) instanceof IMOComponent) {
                IMOComponent imo = (IMOComponent)list.get(i);
                subtype = imo.getSlotValueByName("sub_type");
                role =  imo.getSlotValueByName("role");
                os = imo.getSlotValueByName("os_class");

                // A row missing any of the three slots, or having any of them empty, is not
                // counted anywhere.
                if(null != imo && null != subtype && null != role && null != os && subtype.length() != 0 && role.length() != 0 && os.length() != 0) {
                    // Only the first matching branch counts. A SIM_SERVER_1 row whose role isn't
                    // STANDALONE matches none of the later subtypes, so it is not counted at all.
                    if(subtype.equalsIgnoreCase(Constants.SIM_SERVER_1) && role.equalsIgnoreCase(STANDALONE)) {

                        // A null map means the os_class isn't an OS_LIST key, for example "Linux"
                        // rather than "LINUX". The row is then dropped.
                        HashMap<String,Integer> map = (HashMap) _parameters.get(os);
                        if(null != map) {
                            Integer tmp = map.get(SIMNONHA);
                            tmp++;
                            map.put(SIMNONHA,tmp);
                        }

                    } else if(subtype.equalsIgnoreCase(Constants.SIM_SERVER_2)) {
                        HashMap<String,Integer> map = (HashMap) _parameters.get(os);
                        if(null != map) {
                            Integer tmp = map.get(SIMHA);
                            tmp++;
                            map.put(SIMHA,tmp);
                        }

                    } else if(subtype.equalsIgnoreCase(Constants.EM_SERVER_1) && role.equalsIgnoreCase(STANDALONE)) {
                        HashMap<String,Integer> map = (HashMap) _parameters.get(os);
                        if(null != map) {
                            Integer tmp = map.get(BEMNONHA);
                            tmp++;
                            map.put(BEMNONHA,tmp);
                        }

                    } else if(subtype.equalsIgnoreCase(Constants.EM_SERVER_2)) {
                        HashMap<String,Integer> map = (HashMap) _parameters.get(os);
                        if(null != map) {
                            Integer tmp = map.get(BEMHA);
                            tmp++;
                            map.put(BEMHA,tmp);
                        }

                    } else if(subtype.equalsIgnoreCase("IAS") && role.equalsIgnoreCase(STANDALONE)) {
                        HashMap<String,Integer> map = (HashMap) _parameters.get(os);
                        if(null != map) {
                            Integer tmp = map.get(IASNONHA);
                            tmp++;
                            map.put(IASNONHA,tmp);
                        }

                    } else if(subtype.equalsIgnoreCase("IAS") && !role.equalsIgnoreCase(STANDALONE) && !role.equalsIgnoreCase(NONE)) {
                        HashMap<String,Integer> map = (HashMap) _parameters.get(os);
                        if(null != map) {
                            Integer tmp = map.get(IASHA);
                            tmp++;
                            map.put(IASHA,tmp);
                        }

                    } else if(subtype.equalsIgnoreCase("IIP7")) {
                        // Integration subtypes go to COMMON whatever the OS value, but they still
                        // needed a non-empty os_class to pass the check above.
                        HashMap<String,Integer> map = (HashMap) _parameters.get(COMMON);
                        if(null != map) {
                            Integer tmp = map.get("IIP7");
                            tmp++;
                            map.put("IIP7",tmp);
                        }

                    } else if(subtype.equalsIgnoreCase("IIP3")) {
                        HashMap<String,Integer> map = (HashMap) _parameters.get(COMMON);
                        if(null != map) {
                            Integer tmp = map.get("IIP3");
                            tmp++;
                            map.put("IIP3",tmp);
                        }

                    } else if(subtype.equalsIgnoreCase("IIOVO")) {
                        HashMap<String,Integer> map = (HashMap) _parameters.get(COMMON);
                        if(null != map) {
                            Integer tmp = map.get("IIOVO");
                            tmp++;
                            map.put("IIOVO",tmp);
                        }

                    } else if(subtype.equalsIgnoreCase("IINNM")) {
                        HashMap<String,Integer> map = (HashMap) _parameters.get(COMMON);
                        if(null != map) {
                            Integer tmp = map.get("IINNM");
                            tmp++;
                            map.put("IINNM",tmp);
                        }

                    } else if(subtype.equalsIgnoreCase("IIARS")) {
                        HashMap<String,Integer> map = (HashMap) _parameters.get(COMMON);
                        if(null != map) {
                            Integer tmp = map.get("IIARS");
                            tmp++;
                            map.put("IIARS",tmp);
                        }

                    } else if(subtype.equalsIgnoreCase("IBRSD")) {
                        HashMap<String,Integer> map = (HashMap) _parameters.get(COMMON);
                        if(null != map) {
                            Integer tmp = map.get("IBRSD");
                            tmp++;
                            map.put("IBRSD",tmp);
                        }

                    }
                }
            }
        }

    }

    /**
     * Returns the live counter table itself, so any changes a caller makes show up in later
     * reports.
     */
    public Hashtable get_parameters() {
        return _parameters;
    }

    /**
     * Adds up the connected resources of every EM cell in the cell list. A null list, because
     * there is no channel or client or fetching failed, gives 0.
     */
    private int getBEMServers() {
        int iTotalCount = 0;
        String cellType = BEM;

        ArrayList cellList = getCellList(cellType);
        if(null == cellList) {
            return iTotalCount;
        }

        for(int i=0; i<cellList.size(); i++) {
            CellIdentifier cellId = new CellIdentifier((String)cellList.get(i));
            // A metrics object is made per cell with a null second argument. The count is read
            // straight after the request is fired.
            WorkLoadCellMetrics metrics = new WorkLoadCellMetrics(cellId,null);
            metrics.fireConnectedMetricsRequest();
            iTotalCount += metrics.getConnectedResources();
        }

        return iTotalCount;
    }

    /**
     * Runs the component query on each SIM cell in turn and counts rows whose class slot is one of
     * the three system classes. A null list gives 0.
     */
    private int getSIMServers() {
        int iTotalCount = 0;
        String cellType = SIM;

        ArrayList cellList = getCellList(cellType);
        if(null == cellList) {
            return iTotalCount;
        }

        for(int i=0; i<cellList.size(); i++) {
            // This replaces _dataList, so the rows of the earlier central-cell query are gone
            // after the first SIM cell.
            performSearch2(new CellIdentifier((String)cellList.get(i)));
            if (_sync != null) {
                synchronized (_sync) {
                    try {
                        // Waits at most one second, or until the first notify, without checking
                        // _searchDone. Rows arriving later are not counted for this cell.
                        _sync.wait(1000);
                    } catch (InterruptedException e) {
                    }
                }
            }

            LinkedList rows;
            synchronized (_sync) {
                // The snapshot is taken under _sync because SearchGetConsumer appends under the
                // same lock, and the copy lets the count run without holding it.
                rows = new LinkedList(_dataList);
            }
            int size = rows.size();
            int iPerCellCount = 0;
            for (int iTer = 0;iTer < size;iTer++) {
                if (rows.get(iTer) instanceof IMOComponent) {
                    IMOComponent imo = (IMOComponent)rows.get(iTer);
                    String className = imo.getSlotValueByName(Constants.CLASS_SLOT_NAME);
                    if(null != className &&
                       (className.equalsIgnoreCase(BMC_COMPUTER_SYSTEM)||
                        className.equalsIgnoreCase(BMC_MAINFRAME)||
                        className.equalsIgnoreCase(BMC_VIRTUALSYSTEM))) {
                        iPerCellCount++;
                    }
                }
            }
            iTotalCount += iPerCellCount;

        }

        return iTotalCount;
    }

    /**
     * Returns null when there is no channel, no client, or the cell list fetch throws
     * MccsException. Otherwise it returns the names of the cells whose type matches cellType.
     */
    private ArrayList getCellList(String cellType) {
        MccsChannel _channel = MccsSingletonFactory.getChannelInstance();
        if(null == _channel) {
            return null;
        }
        IXSClient client = _channel.getIXSClient();
        if (null == client) {
            return null;
        }
        String strData = "";
        try {
            strData = client.getCellList();
        } catch(MccsException e) {
            e.printStackTrace();
            return null;
        }
        return parseData(strData,cellType);
    }

    /**
     * Reads the cell list line by line and takes tokens from their position. Field 0 gives the
     * type after its first dot, and field 1 is the name. Tracing "x.EM cell1 key host/port …" with
     * cellType "EM" gives the pattern "EM" and the name "cell1", so "cell1" is added.
     */
    private ArrayList parseData(String data, String cellType) {
        StreamTokenizer tok = new StreamTokenizer(new InputStreamReader(new ByteArrayInputStream(data.getBytes())));
        // resetSyntax makes every character ordinary first, so that only the word and whitespace
        // ranges set below take effect.
        tok.resetSyntax();
        tok.ordinaryChars(48, 57);
        tok.ordinaryChars(97, 122);
        tok.ordinaryChars(65, 90);
        tok.ordinaryChars(44,44);
        tok.ordinaryChars(45, 45);
        tok.ordinaryChars(95, 95);
        tok.ordinaryChars(60, 60);
        tok.ordinaryChars(62, 62);

        tok.wordChars(48, 57); // Digits are word chars.
        tok.wordChars(97, 122); // Characters a-z are word chars.
        tok.wordChars(65, 90); // Characters A-Z are word chars
        tok.wordChars(44,44); // comma is word char - for GUID usage.
        tok.wordChars(45, 45); // Character '-' is also a word char - for GUID usage.
        tok.wordChars(95, 95); // Character '_' is also a word char.
        tok.wordChars(46, 46); // '.' is a word char.
        tok.wordChars(60, 60); // '<' is also a word char.
        tok.wordChars(62, 62); // '>' is also a word char.

        tok.whitespaceChars(58, 58); // ':' is a whitespace char.
        tok.whitespaceChars(9, 9); // tab.
        // The administration server's get_cell_list answers "x.EM cell1 key host/port host2/port2 env"
        // (the form ProcessMCCSLoginStatus parses at logon); blank and '/' separate its fields too, so
        // the positions below are those of both forms.
        tok.whitespaceChars(32, 32); // blank.
        tok.whitespaceChars(47, 47); // '/'.
        // Each end of line becomes a token of its own, which is what ends one record's field loop.
        tok.eolIsSignificant(true);
        ArrayList cellList = new ArrayList();

        try {
            // One pass of this loop is one line. The field variables are reset at its start.
            for (int c; (c = tok.nextToken()) != StreamTokenizer.TT_EOF;) {
                String cellPattern = null;
                String cellName = null;
                String encryptKey = null;
                String hostName = null;
                String portNumber = null;
                String hostName2 = null;
                String portNumber2 = null;
                String environment = null;
                // j goes up for every token, words or not, so a stray ordinary character shifts
                // the later fields by one.
                int j= 0;

                while(c != StreamTokenizer.TT_EOL && c != StreamTokenizer.TT_EOF) {
                    if (c == StreamTokenizer.TT_WORD) {
                        switch (j) {
                        case 0:
                            String tokStr = tok.sval;
                            // A first field with no dot, or one starting with a dot, leaves
                            // cellPattern null, and the line is skipped.
                            if(tokStr != null && tokStr.indexOf(".") > 0) {
                                cellPattern = tokStr.substring(tokStr.indexOf(".")+1);
                            }
                            break;
                        case 1:
                            cellName = tok.sval;
                            break;
                        case 2:
                            encryptKey = tok.sval;
                            break;
                        case 3:
                            hostName = tok.sval;
                            break;
                        case 4:
                            portNumber = tok.sval;
                            break;
                        case 5:
                            hostName2 = tok.sval;
                            break;
                        case 6:
                            portNumber2 = tok.sval;
                            break;
                        case 7:
                            environment = tok.sval;
                        default:
                            break;
                        }
                    }
                    c = tok.nextToken();
                    j++;
                }

                 // Compared ignoring case, so "x.em" also matches "EM". A line that matches but
                 // has only one field adds a null name.
                 if(null != cellPattern && null != cellType && null != cellList &&
                    true == cellPattern.equalsIgnoreCase(cellType) ){
                    cellList.add(cellName);
                }
            }
            } catch (IOException e) {
                // On a read error the list gathered so far is dropped and null is returned, which
                // the server counters treat as no cells.
                MCCompSingletonFactory.getDebugInstance().debugItException("Cannot parse Impact Manager preference.", e,
                3);
                cellList = null;
            }
        return cellList;
    }

    /**
     * Consumer of the reply to a GetdSelections query request. On success it
     * sends a GetDataSolutions request to the cell.
     */
    private class SearchSelectConsumer implements ICBDataConsumer {
        /**
         * Takes the reference to _dataList when the consumer is created, so rows always go into
         * the list of the query that made it.
         */
        private LinkedList _rows = _dataList;

        /**
         * Ignores events from other sources. It unregisters on its first reply, so each consumer
         * handles exactly one answer.
         */
        public void dataAvailable(IComponentBusEvent cbe) {
            if (cbe.getSource() == this) {
                _busCoord.removeConsumer(this, "GetdSelections");
                CellResponseData respData = (CellResponseData)cbe.getData();
                if (respData.isACK()) {
                    // Get the query id and the result count.
                    String data = respData.getI18NResponseStr();
                    StringTokenizer st = new StringTokenizer(data);
                    // An ACK carries the query id and then the row count as whitespace-separated
                    // integers. For example "12 40" gives qid 12 and num 40.
                    int qid = Integer.parseInt(st.nextToken());
                    int num = Integer.parseInt(st.nextToken());
                    if (num > 0) {
                        // The request arguments go in this order: the cell identity, the query id,
                        // the integer 1, and the row count.
                        Vector v = new Vector();
                        v.add(respData.getIdentity());
                        v.add(new Integer(qid));
                        v.add(new Integer(1));
                        v.add(new Integer(num));
                        SearchGetConsumer getConsum
                                       = new SearchGetConsumer(qid);
                        // Passes the same row list on, so the fetched rows reach the list that the
                        // waiting method reads.
                        getConsum._rows = _rows;
                        _busCoord.addConsumer(getConsum,
                              "GetDataSolutions");
                        _busCoord.fireDataRequest(getConsum,
                              "GetDataSolutions", v);
                    }
                } else if (respData.isNAK()) {
                    String msg = respData.getI18NResponseStr();
                    System.out.println("NAK (SearchSelectConsumer): "+msg);

                   // A NAK or ERR ends the query here. The waiter is woken with whatever rows it
                   // already has, which is none.
                   if (_sync != null) {
                        synchronized (_sync) {
                            _searchDone = true;
                            _sync.notify();
                        }
                    }

                 } else if (respData.isERR()) {
                    System.out.println("ERROR (SearchSelectConsumer): in search query.");

                    if (_sync != null) {
                        synchronized (_sync) {
                            _searchDone = true;
                            _sync.notify();
                        }
                    }

                }
            }
        }
    }


    /**
     * Turns the fetched rows into components, appends them to the shared list, and then asks the
     * cell to close the query. The close consumer is the one that signals completion on success.
     */
    private class SearchGetConsumer implements ICBDataConsumer {
        private int _qid;
        private LinkedList _rows;

        public SearchGetConsumer(int qid) {
            _qid = qid;
        }
        public void dataAvailable(IComponentBusEvent cbe) {
            if (cbe.getSource() == this) {
                CellResponseData respData = (CellResponseData)cbe.getData();
                if (respData.isACK()) {
                    CellIdentifier cell = respData.getIdentity();
                    String value = respData.getI18NResponseStr();
                    // Each array is one row. Its values are mapped by position onto SEARCHSLOTS.
                    ArrayList pd = _dataParser.parseSlotValues(value, SEARCHSLOTS);
                    Iterator it = pd.iterator();
                    while (it.hasNext()) {
                        HashMap<String, String> item = new HashMap<String, String>();
                        String[] s = (String [] )it.next();
                        for (int x = 0; x < s.length; x++) {
                            item.put(SEARCHSLOTS[x], s[x]);
                        }
                        // The component takes the responding cell's identifier, the row's UDID
                        // slot value, and the full slot map.
                        IMOComponent imo = new IMOComponent(cell.getIdentifier(),
                            item.get(Constants.SMO_COMPONENT_MC_UDID_SLOT),
                            item);
                        synchronized (_sync) {
                            _rows.add(imo);
                        }

                    }
                    // create the close query message
                    Vector<Object> v = new Vector<Object>();
                    // The close request carries the cell identity and the same query id.
                    v.add(respData.getIdentity());
                    v.add(new Integer(_qid));
                    SearchCloseQueryConsumer cqConsumer
                                                 = new SearchCloseQueryConsumer(_qid);
                    _busCoord.addConsumer(cqConsumer,
                                          "CloseDataQuery");
                    _busCoord.fireDataRequest(cqConsumer,
                                              "CloseDataQuery",
                                              v);
                } else if (respData.isNAK()) {
                    String msg = respData.getI18NResponseStr();
                    System.out.println("NAK (SearchGetConsumer): "+msg);
                    if (_sync != null) {
                        synchronized (_sync) {
                            _searchDone = true;
                            _sync.notify();
                        }
                    }

                } else if (respData.isERR()) {
                    System.out.println("ERROR (SearchGetConsumer): in search query.");
                     if (_sync != null) {
                        synchronized (_sync) {
                            _searchDone = true;
                            _sync.notify();
                        }
                     }
                }
                // Unregistered after any reply, whether ACK, NAK or ERR.
                _busCoord.removeConsumer(this, "GetDataSolutions");
            }
        }
    }

    /**
     * Logs any reply other than ACK. Whatever the reply, it then marks the search done and wakes
     * the waiter.
     */
    private class SearchCloseQueryConsumer implements ICBDataConsumer {
        private int _qid;

        public SearchCloseQueryConsumer(int qid) {
            _qid = qid;
        }

        public void dataAvailable(IComponentBusEvent cbe) {
            if (cbe.getSource() == this) {
                CellResponseData respData = (CellResponseData)cbe.getData();
                if (!respData.isACK()) {
                    if (respData.isNAK()) {
                        String msg = respData.getI18NResponseStr();
                        System.out.println("close query id "+_qid+
                                           " NAK (SearchCloseQueryConsumer): "+
                                           msg);
                    } else if (respData.isERR()) {
                        System.out.println("ERROR (SearchCloseQueryConsumer): in closing query id:"+_qid);
                    }
                }
                // Unregistered before the signal, so a waiter that resumes finds no consumer left
                // on the bus for this query.
                _busCoord.removeConsumer(this, "CloseDataQuery");
                 if (_sync != null) {
                    synchronized (_sync) {
                        _searchDone = true;
                        _sync.notify();
                    }
                }
            }
        }
    }
}
