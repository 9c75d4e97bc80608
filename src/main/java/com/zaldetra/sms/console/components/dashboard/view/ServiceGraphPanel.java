/*
 * Shows the graph for the service selected in the dashboard tree and keeps it current by watching
 * cells for changed publish results. A caller gets a controller from getSVController and passes it
 * to reloadServiceGraphPanel, which puts it into the panel under a label naming the service. clear
 * and closeServiceGraph put back the empty placeholder. publishWatchDog opens one selection query
 * per cell over the component bus and keeps it in a map that all instances share.
 * refreshServiceGraphPanel later uses that query's id to ask the cell whether data changed before
 * redrawing.
 */
package com.zaldetra.sms.console.components.dashboard.view;

import com.zaldetra.sms.console.components.dashboard.DashboardComponentMainPanel;
import com.zaldetra.sms.console.components.dashboard.DashboardComponentPanel;
import com.zaldetra.sms.console.components.dashboard.SingletonFactory;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMO;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.actions.OpenDefaultModeServiceViewAction;
import com.zaldetra.sms.console.components.services.views.SVController;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/*
 * This class manages the graph display on the right of the dash board component.
 * Onclick on a service node in the tree, the graph corresponding to that service node
 * is rendered as controller view on this panel.
 *
 */

public class ServiceGraphPanel extends JPanel {

    private JPanel serviceGraphPane = null;

    /**
     * Registered on "ChangedCellStatus" in the constructor and removed again in clear.
     */
    private ServiceGraphPanel.ConnectionListener _cellStatusConsumer = null;

    /**
     * Static, but every constructor assigns it again, so all instances use the bus coordinator
     * fetched last.
     */
    private static ComponentBusCoordinator _busCoord = null;

    /**
     * Held by ConnectionListener while it handles a status event, so those events are handled one
     * at a time.
     */
    private Object _syncLock = new Object();

    private DashboardComponentPanel parentPanel = null;

    /**
     * Controller currently shown. It is null before the first reload and after stop, and
     * refreshServiceGraphPanel checks for that.
     */
    private SVController _controllerGraphPane = null;

    private String _result =
            null;

    private String _cellName =
            null;

    /**
     * A single label is reused across view changes, and its text is rebuilt from the bundle each
     * time.
     */
    private JLabel graphLabel = null;

    /**
     * Service behind the shown graph. Its cell id picks the watch query that a refresh uses.
     */
    private SMOComponent _smo = null;

    public static final String BUNDLE_NAME = "componentpanel";

    public static final String SERVICE_GRAPH_LABEL =
            "dashboard_service_graph_label";

    /**
     * Static like _busCoord and loaded again by each constructor.
     */
    private static ResourceBundle _bundle;

    private DebugCoordinator _debug = null;

    /**
     * Holds one PublishResultQuery per cell and is shared by every instance. publishWatchDog adds
     * entries, abandon removes a single one, and removeAllPublishWatchDog empties it.
     */
    private static HashMap<CellIdentifier, PublishResultQuery> _cellsWatched =
            null;

    /**
     * Built once in the static block and sent unchanged for every watched cell.
     */
    private static String _watchSelect =
            null;

    static {
        _cellsWatched =
                new HashMap<CellIdentifier, PublishResultQuery>();
        _watchSelect = buildSelect();
    }

    public ServiceGraphPanel(DashboardComponentPanel parentPanel) {

        _busCoord =
                SingletonFactory.getBusInstance();

        _debug = SingletonFactory.getDebugInstance();

        // Must be loaded before the label text below is read from it.
        _bundle =
                (SingletonFactory.getI18NInstance()).getResource(ServiceGraphPanel.BUNDLE_NAME);

        this.parentPanel = parentPanel;

        _cellStatusConsumer = new ServiceGraphPanel.ConnectionListener();

        _busCoord.addConsumer(_cellStatusConsumer,
                "ChangedCellStatus");

        setLayout(new BorderLayout());

        serviceGraphPane = new JPanel();

        serviceGraphPane.setLayout(new BorderLayout());

        graphLabel = new JLabel("");

        graphLabel.setText(
                _bundle.getString(ServiceGraphPanel.SERVICE_GRAPH_LABEL)
                +" ");

        graphLabel.setFont(DashboardComponentMainPanel.boldFont);

        // The empty inner panel keeps the graph area blank until a controller is loaded; clear
        // puts this pane back.
        serviceGraphPane.add(new JPanel(), BorderLayout.CENTER);

        add(graphLabel, BorderLayout.NORTH);

        add(serviceGraphPane, BorderLayout.CENTER);
    }

    /**
     * Assembles the selection text from Constants in a fixed order: the severity slot in brackets,
     * the from key and publish result class, and the where key. Next comes a bracketed condition
     * with three this-prefixed slot tests, for created, modified and deleted, each "> 0" and
     * joined by the or key. The end key closes it.
     */
    private static String buildSelect()
    {

        StringBuffer sb =
                new StringBuffer();

        sb.append("[");

        sb.append(Constants.MC_CELL_PUBLISH_RESULT_SEVERITY_SLOT);

        sb.append("]");

        sb.append(" ");

        sb.append(Constants.QUERY_FROM_KEY);

        sb.append(" ");

        sb.append(Constants.PUBLISH_RESULT_CLASS);
        
        sb.append(" ");

        sb.append(Constants.QUERY_WHERE_KEY);

        sb.append(" ");

        sb.append("[");

        sb.append(Constants.QUERY_THIS_KEY);

        sb.append (Constants.MC_CELL_PUBLISH_RESULT_CREATED_SLOT);

        sb.append(" > 0 ");
        
        sb.append(Constants.QUERY_OR_KEY);
        
        sb.append(" ");
        
        sb.append(Constants.QUERY_THIS_KEY);

        sb.append (Constants.MC_CELL_PUBLISH_RESULT_MODIFIED_SLOT);

        sb.append(" > 0 ");
        
        sb.append(Constants.QUERY_OR_KEY);
        
        sb.append(" ");
        
        sb.append(Constants.QUERY_THIS_KEY);

        sb.append (Constants.MC_CELL_PUBLISH_RESULT_DELETED_SLOT);

        sb.append(" > 0 ]");
        
        sb.append(" ");
        
        sb.append(Constants.QUERY_END_KEY);

        return sb.toString();
    }

    // Set the controller view with selected SMO  
    protected SVController getSVController(SMOComponent smo) {

        SVController controller = null;

        // These values are put on the shared action singleton before the SVController is created.
        OpenDefaultModeServiceViewAction.getInstance().putValue("cellname",
                smo.getCellName());
        OpenDefaultModeServiceViewAction.getInstance().putValue("smoid",
                smo.getId());
        OpenDefaultModeServiceViewAction.getInstance().putValue("module_owner",
                "services");

        controller = new SVController(smo, 2, "dashboard");

        String uid = createUniqueID(smo);

        // The timestamped name keeps two controllers for the same SMO apart, unless both are
        // created in the same millisecond.
        controller.setName(uid);

        return controller;
    }

    /**
     * Joins id, cell name and current time with '#'. For example, id 42 on cell c1 at millisecond
     * 1000 gives "42#c1#1000".
     */
    private String createUniqueID(SMO smo) {

        StringBuffer sb =
                new StringBuffer();

        sb.append(smo.getId());

        sb.append("#");

        sb.append(smo.getCellName());

        sb.append("#");

        sb.append(System.currentTimeMillis());

        return sb.toString();
    }

    /**
     * With ignoreRefreshCheck true, or when the shown service's cell has no watch query, the whole
     * graph is redrawn at once. Otherwise the cell is only asked whether data changed, and the
     * query's refresh consumer does the redraw later. Nothing happens while no SMO or controller
     * is loaded.
     */
    public void refreshServiceGraphPanel(boolean ignoreRefreshCheck)
    {

        _debug.debugIt(" Refresh service Graph Panel. IgnoreRefreshCheck = "+ignoreRefreshCheck,
                "dashboard",
                3);

        if (_smo != null && _controllerGraphPane != null) {

            CellIdentifier cell =
                    _smo.getCellId();

            if (ignoreRefreshCheck == true || !_cellsWatched.containsKey(cell)) {

                _controllerGraphPane.refreshWithHistory();

            } else {
                PublishResultQuery query =
                        _cellsWatched.get(cell);

                // Until the ACK for the selection arrives the query has no id, so this refresh is
                // dropped rather than sent.
                if (query.hasId()) {

                    query.refreshNow();
                }
            }
        }
    }

    public void reloadServiceGraphPanel(SVController controller,
            SMOComponent smo) {

        // Both are stored before the view changes, so later refreshes and closeServiceGraph see
        // the new pair.
        _smo = smo;

        _controllerGraphPane = controller;

        updateServiceGraphView(_controllerGraphPane);
    }

    public void updateServiceGraphView(SVController graphPane) {

        // Detaches the previous controller and label before the new ones are added.
        removeAll();

        // The service name is read from the controller's selected SMO, not from _smo.
        graphLabel.setText(
                _bundle.getString(ServiceGraphPanel.SERVICE_GRAPH_LABEL)
                +" "+
                graphPane.getSelectedSmo().getSlot(Constants.SMO_COMPONENT_NAME_SLOT));

        add(graphLabel, BorderLayout.NORTH);

        add(graphPane, BorderLayout.CENTER);

        // Updates look and layout of the whole subtree after the swap.
        SwingUtilities.updateComponentTreeUI(this);
    }

    /**
     * Returns the panel to the placeholder, closes every watch query and unsubscribes from cell
     * status events. The controller itself is not stopped here; closeServiceGraph does that next
     * through stop.
     */
    public void clear() {

        removeAll();

        graphLabel.setText(
                _bundle.getString(
                ServiceGraphPanel.SERVICE_GRAPH_LABEL)
                +" ");

        add(graphLabel, BorderLayout.NORTH);

        add(serviceGraphPane, BorderLayout.CENTER);

        SwingUtilities.updateComponentTreeUI(this);

        // The map is static, so queries opened by any instance are closed as well.
        removeAllPublishWatchDog();

        // After this the panel gets no more status events; the constructor is the only place in
        // this class that subscribes.
        _busCoord.removeConsumer(_cellStatusConsumer,
                "ChangedCellStatus");
    }

    /**
     * Handles "ChangedCellStatus" events whose source is a CellIdentifier and whose data is a
     * status string. "connected" goes to handleConnectionStatusChange, "disconnected" is only
     * logged, and any other value is ignored.
     */
    private class ConnectionListener
            implements ICBDataConsumer {

        public ConnectionListener() {
        }

        public void dataAvailable(IComponentBusEvent cbe) {

            synchronized (_syncLock) {
                CellIdentifier cellId =
                        (CellIdentifier) (cbe.getSource());

                _debug.debugIt(" connection listener for cell "+cellId.getIdentifier(),
                        "dashboard",
                        3);

                String connectionStatus =
                        (String) (cbe.getData());

                if (connectionStatus.equals("connected")) {
                    handleConnectionStatusChange(cellId, connectionStatus);
                }

                if (connectionStatus.equals("disconnected")) {

                    _debug.debugIt("disconnected cell "+cellId.getIdentifier(),
                            "dashboard",
                            3);
                }

            }
        }
    }

    private void handleConnectionStatusChange(CellIdentifier cellId,
            String connectionStatus) {
        // no connectionStatus change handling needed at this time
    }

    /* Stops the current graph controller and releases it. */
    public void stop() {

        if (_controllerGraphPane != null) {

            _controllerGraphPane.stop();

            _controllerGraphPane = null;
        }
    }

    /**
     * Closes the graph only if the given service's name slot equals that of the shown SMO. clear
     * runs before stop, so the controller is removed from the panel before it is stopped and
     * dropped.
     */
    public void closeServiceGraph(com.zaldetra.sms.console.components.services.SMOComponent smo) {

        if (_controllerGraphPane != null && _controllerGraphPane.getSelectedSmo() != null) {

            String smoInServices =
                    smo.getSlot(Constants.SMO_COMPONENT_NAME_SLOT);

            String smoInDashboard =
                    _controllerGraphPane.getSelectedSmo().getSlot(Constants.SMO_COMPONENT_NAME_SLOT);

            if (smoInServices.equals(smoInDashboard)) {

                clear();

                stop();
            }
        }

    }

    public SMOComponent getSMOComponent() {
        return _smo;
    }

    /**
     * Watches a cell at most once; null and already watched ids are ignored. The new query
     * registers its consumers when built and is stored in the map. Only then does the selection
     * request go out with the cell and the shared selection text.
     */
    public void publishWatchDog(CellIdentifier cellId)
    {

        if (cellId != null) {

            if (!_cellsWatched.containsKey(cellId)) {

                PublishResultQuery query =
                        new PublishResultQuery(cellId);

                _cellsWatched.put(cellId,
                        query);

                Vector args = new Vector();

                args.add(cellId);

                args.add(_watchSelect);

                // Passing the query's own select consumer lets the reply be matched back to this
                // query by its source.
                _busCoord.fireDataRequest(query.getSelectConsumer(),
                        "GetSelections",
                        args);

                _debug.debugIt(" Dashboard watchDog added for "+cellId.getIdentifier(),
                        "dashboard",
                        3);
            }
        }
    }

    /**
     * Closes each query, then empties the map. A query still waiting for its id only sets its
     * pending flag and finishes closing when its ACK arrives.
     */
    public void removeAllPublishWatchDog()
    {

        if (_cellsWatched != null && !_cellsWatched.isEmpty()) {

            Iterator keys = _cellsWatched.keySet().iterator();

            while (keys.hasNext()) {

                CellIdentifier cellId =
                        (CellIdentifier) keys.next();

                PublishResultQuery query =
                        _cellsWatched.get(cellId);

                query.close();
            }

            _cellsWatched.clear();

            _debug.debugIt("All dashboard watchDog removed ",
                    "dashboard",
                    3);
        }
    }

    /**
     * Represents one bus selection on one cell. The id returned in the ACK ties later Refresh and
     * CloseQuery requests to that selection. Until the id arrives, refresh is skipped and close is
     * deferred through _closePending.
     */
    private class PublishResultQuery {

        private CellIdentifier _cellIdent =
                null;

        private String _id =
                null;

        private boolean _closePending =
                false;

        private ICBDataConsumer _selectConsumer;

        private ICBDataConsumer _refreshConsumer;

        public PublishResultQuery(CellIdentifier cellIdent)
        {

            _cellIdent = cellIdent;

            _selectConsumer = new ICBDataConsumer() {
                public void dataAvailable(IComponentBusEvent cbe) {
                    // Every query listens on the same "GetSelections" key, so only events whose
                    // source is this anonymous consumer are handled. Here 'this' is the consumer,
                    // not the query.
                    if (cbe.getSource().equals(this)) {
                        CellResponseData respData =
                                (CellResponseData) cbe.getData();

                        String respStr =
                                respData.getI18NResponseStr();

                        if (respData.isACK()) {

                            StringTokenizer st =
                                    new StringTokenizer(respStr, " ");
                            // The first space-separated token of the ACK text is the query id; for
                            // example, "17 ..." gives the id "17".
                            _id =
                                    st.nextToken();
                            // A close that was requested before the id was known is carried out
                            // now that the id exists.
                            if (_closePending) {
                                close();
                                return;
                            }
                            // The second token is read and not used.
                            st.nextToken();

                        } else if (respData.isNAK()) {

                            // No id will come from a NAK, so the query leaves the map and stops
                            // listening.
                            abandon();

                        } else if (respData.isERR()) {
                            // An error reply is treated the same as a NAK.
                            abandon();

                        }
                    }

                }
            };

            _busCoord.addConsumer(_selectConsumer,
                    "GetSelections");

            _refreshConsumer = new ICBDataConsumer() {
                public void dataAvailable(IComponentBusEvent cbe) {
                    // Filters by source as the select consumer does, but compares by identity
                    // here.
                    if (cbe.getSource() == this) {

                        CellResponseData dataObj =
                                (CellResponseData) cbe.getData();

                        String data =
                                dataObj.getI18NResponseStr();

                        // Only a reply that starts with "Y" counts as changed data and causes a
                        // redraw; anything else leaves the graph as it is.
                        boolean dataChanged =
                                data.startsWith("Y");

                        _debug.debugIt(" Dashboard SM Refresh - dataChanged: "+dataChanged,
                                "dashboard",
                                3);

                        if (dataChanged) {
                            _controllerGraphPane.refreshWithHistory();

                            _debug.debugIt(" Dashboard SM Refresh - Done  ",
                                    "dashboard",
                                    3);
                        }
                    }
                }
            };

            _busCoord.addConsumer(_refreshConsumer,
                    "Refresh");
        }

        /**
         * Expects a decimal numeric id, so callers check hasId first, as refreshServiceGraphPanel
         * does. The id "17" is sent as Integer 17 together with the cell.
         */
        public void refreshNow()
        {

            Integer qid =
                    Integer.valueOf(getId());

            Vector args = new Vector();

            args.add(_cellIdent);

            args.add(qid);

            _busCoord.fireDataRequest(_refreshConsumer,
                    "Refresh",
                    args);
        }

        public String getId() {
            return _id;
        }

        public boolean hasId() {
            return _id != null;
        }

        private void abandon()
        {
            // Removes the map entry only while it still points at this query, so a newer query
            // stored for the same cell is kept.
            if (_cellsWatched.get(_cellIdent) == this) {
                _cellsWatched.remove(_cellIdent);
            }

            _busCoord.removeConsumer(_selectConsumer,
                    "GetSelections");

            _busCoord.removeConsumer(_refreshConsumer,
                    "Refresh");
        }

        public ICBDataConsumer getSelectConsumer() {
            return _selectConsumer;
        }

        public ICBDataConsumer getRefreshConsumer()
        {
            return _refreshConsumer;
        }

        /**
         * With no id there is nothing to close on the cell yet. The flag is set instead, and the
         * select consumer calls close again once the ACK brings the id.
         */
        public void close()
        {

            if (_id == null) {
                _closePending = true;
                return;
            }

            Vector args = new Vector();

            args.add(_cellIdent);

            // Integer.decode also accepts a sign or hex prefix; for a plain "17" it gives 17, the
            // same as refreshNow.
            args.add(Integer.decode(_id));

            // No consumer is passed, so no reply to the close request is handled.
            _busCoord.fireDataRequest(null,
                    "CloseQuery",
                    args);

            _busCoord.removeConsumer(_selectConsumer,
                    "GetSelections");

            _busCoord.removeConsumer(_refreshConsumer,
                    "Refresh");

            // Once both consumers are removed and cleared, the query has nothing left registered
            // on the bus.
            _selectConsumer = null;

            _refreshConsumer = null;
        }

    } // PublishResultQuery

}
