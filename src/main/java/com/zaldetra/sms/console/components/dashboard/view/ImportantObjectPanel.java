/*
 * Shows, inside a dashboard, a table of service components read from one cell, chosen either by a
 * fixed list of ids or by a dynamic filter taken from a DashboardProfile. loadTable builds a query
 * string and fires it on the component bus. The reply then passes through three inner consumers in
 * turn: the selection reply gives a query id and record count, the retrieval reply stores the
 * records in _result, and the close reply calls showResults, which parses _result into
 * SMOComponent objects. The table is redrawn only when the new list differs from the previous one
 * by ids or status slots. Each loadTable installs a new selection consumer, so a reply to an
 * earlier load's query is dropped, or only closed if it was acknowledged. A separate
 * ConnectionListener keeps the header's passive-cell warning in step with cell status events.
 */
package com.zaldetra.sms.console.components.dashboard.view;

import com.zaldetra.sms.beans.dashboard.DashboardProfile;
import com.zaldetra.sms.beans.dataparser.DataParser;
import com.zaldetra.sms.beans.mcobject.ISmc;
import com.zaldetra.sms.beans.mcobject.mccellcache.IMcCell;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.cellcomm.CellDataRequester;
import com.zaldetra.sms.console.components.dashboard.DashboardComponentMainPanel;
import com.zaldetra.sms.console.components.dashboard.DashboardComponentPanel;
import com.zaldetra.sms.console.components.dashboard.SingletonFactory;
import com.zaldetra.sms.console.components.dashboard.util.DynamicFilterManager;
import com.zaldetra.sms.console.components.mccomponent.CellDataType;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Panel with a header row (a title label plus a passive-cell warning label) above a bordered area
 * that holds either the result table or the empty-dashboard message.
 */
public class ImportantObjectPanel extends JPanel
{
	/***************************************************************************
	 * Constants
	 **************************************************************************/
	public final static String EVENTVIEW_RESOURCE = "view";

	/***************************************************************************
	 * IVars
	 **************************************************************************/
	private DashboardSmcJTable _resultTableComponent;
	/**
	 * Holds either _resultTableComponent or _emptyDashboardLabel. addImportantObjectTable(false)
	 * empties it with removeAll before putting the table back.
	 */
	private JPanel _resultListPnlComponent;
	/**
	 * Shows the passive-cell warning text with _warningIcon, or an empty text with no icon.
	 */
	private JLabel _HACellLabel;
	/**
	 * Loaded once for the class and shared by every instance.
	 */
	private static final ImageIcon _warningIcon =
		SingletonFactory.getResourceInstance().getImageResource("WARNING.gif");
	/**
	 * Registered on the "ChangedCellStatus" channel by the constructor.
	 */
	private ConnectionListener _cellStatusConsumer;
	/**
	 * Static, so it is shared by all instances; each constructor assigns it again from
	 * SingletonFactory.
	 */
	private static ComponentBusCoordinator _busCoord = null;

	/**
	 * Guards only the body of ConnectionListener.dataAvailable.
	 */
	private Object _syncLock = new Object();
	/**
	 * Passed to the DashboardSmcJTable when the table is created.
	 */
	private DashboardComponentPanel parentPanel;
        /**
         * Stays null until addImportantObjectTable(true) runs. The constructor makes that call, so
         * loadTable and clear can use it afterwards.
         */
        JLabel impObjLabel = null;

	/**
	 * Name of the resource bundle that supplies the header titles, the empty-dashboard text and
	 * the threshold settings below.
	 */
	public static final String BUNDLE_NAME = "componentpanel"; //$NON-NLS-1$
	public static final String IMP_COMP_LABEL = "dashboard_important_component_label"; //$NON-NLS-1$
	public static final String TROUBLEMAKERS_LABEL = "dashboard_troublemakers_label"; //$NON-NLS-1$
	public static final String EMPTY_DASHBOARD_ERROR_MSG = "empty_dashboard_error_message"; //$NON-NLS-1$

	/**
	 * The value under this key is read with Integer.valueOf in the constructor, so a non-numeric
	 * bundle entry makes construction throw NumberFormatException.
	 */
	private static final String DASHBOARD_CI_THRESHOLD_COUNT_KEY = "dashboard_ci_threshold_count"; //$NON-NLS-1$
	private static final String DASHBOARD_CI_THRESHOLD_MSG_KEY = "dashboard_ci_threshold_message"; //$NON-NLS-1$
	/**
	 * Static, and reassigned by each constructor.
	 */
	private static ResourceBundle _bundle;
	/**
	 * Static, so it is shared across instances. loadTable sets it to false; the selection consumer
	 * sets it to true when the cell reports zero records; while it is true, showResults returns
	 * without touching the table.
	 */
	private static boolean _zeroResultFound = false;
	/**
	 * Identifies the current load. loadTable replaces it, and each consumer compares itself with
	 * it to recognise a reply to an older query.
	 */
	private GetDataSelectionForImportantObjsConsumer _searchImportantObjConsumer;



	/**
	 * One array drives the column list of both query builders and both parse calls in showResults.
	 * Adding or reordering a slot therefore changes the query and the parsing together.
	 */
	private static final String[] IMPCIS_SLOTS = new String[]
	                                                        { "mc_udid",
			"Name",
			Constants.CLASS_SLOT_NAME,
			"status",
			"Priority",
			Constants.BMC_ASSETBASE_READ_SECURITY_SLOT,
			Constants.BMC_ASSETBASE_WRITE_SECURITY_SLOT,
			Constants.SMO_COMPONENT_IMPACT_EVENT_STATUS_SLOT,
			Constants.SMO_COMPONENT_SLA_ROLLUP_STATUS_SLOT,
			Constants.SMO_COMPONENT_SCHEDULE_STATUS_SLOT ,
			Constants.SMO_COMPONENT_MANUAL_STATUS_SLOT,
			Constants.SMO_COMPONENT_PRIMARY_STATUS_SLOT
	};
	/**
	 * In this class only element 0 is read: processComponents uses it as the key for a component's
	 * id.
	 */
	private static final String[] COMPONENT_SLOTS = new String[]{ Constants.SMO_COMPONENT_MC_UDID_SLOT,
			Constants.SMO_COMPONENT_NAME_SLOT,
			Constants.SMO_COMPONENT_ICON_SLOT,
			Constants.SMO_COMPONENT_HOME_CELL_SLOT,
			Constants.BMC_ASSETBASE_READ_SECURITY_SLOT,
			Constants.BMC_ASSETBASE_WRITE_SECURITY_SLOT,
			Constants.SHADOW_CELLS_SLOT,
			Constants.CLASS_SLOT_NAME,
			"sub_type",
			Constants.SMO_COMPONENT_PRIMARY_STATUS_SLOT,
			Constants.SMO_COMPONENT_PRIORITY_SLOT
	};
	/**
	 * Passed to parseSmComps as its second slot list.
	 */
	private static final String[] SHADOW_SLOTS = new String[]{ Constants.SMO_COMPONENT_MC_UDID_SLOT,
			Constants.SHADOW_CELLS_SLOT, Constants.SMO_COMPONENT_HOME_CELL_SLOT,
			Constants.SMO_COMPONENT_NAME_SLOT, Constants.SMO_COMPONENT_ICON_SLOT,
			Constants.CLASS_SLOT_NAME, "sub_type"
	};
	/**
	 * Raw record text stored by GetDataSolutionForCauseConsumer and read by showResults. loadTable
	 * resets it to null, so a load that gets no acknowledged records ends with an empty table.
	 */
	private String _result;

	/**
	 * Cell named by the current profile. It is used to look up the cell for the query and is given
	 * to every SMOComponent built from the reply.
	 */
	private String _cellName = null;
	private DebugCoordinator _debug = null;
	/**
	 * title1 is the header for the "Important" dashboard type (and for a null type); title2 is the
	 * header for any other type.
	 */
	private String title1, title2;
	/**
	 * True while the table sits in the result panel. showEmptyDashboardMessage sets it to false,
	 * and loadTable then re-adds the table before querying.
	 */
	private boolean impTableExist = false;
	private JLabel _emptyDashboardLabel = null;;
	private String _emptyDashbaordMsg = null;
	/**
	 * When showResults parses more records than this, the status bar shows
	 * _dashboard_ci_threshold_msg. For example, a count of 50 with 51 records shows the message,
	 * and all 51 records are still displayed.
	 */
	private static int _dashboard_ci_threshold_count = 0;
	private static String _dashboard_ci_threshold_msg = "";

	/** Previous list of components shown on the dashboard
	 */
	private LinkedList<SMOComponent> _lstPreviousSmos;

	/** Current list of components shown on the dashboard
	 */
	private LinkedList<SMOComponent> _lstCurrentSmos;

	/***************************************************************************
	 * Ctor
	 **************************************************************************/
	public ImportantObjectPanel(final DashboardComponentPanel parentPanel)
	{
		// Both lists are created before any other setup, because later code calls size, get and
		// clear on them without null checks.
		_lstPreviousSmos = new LinkedList<SMOComponent>();
		_lstCurrentSmos = new LinkedList<SMOComponent>();
		_busCoord = SingletonFactory.getBusInstance();
		_debug = SingletonFactory.getDebugInstance();
		// The titles, messages and threshold below all come from this bundle. A missing key makes
		// getString throw during construction.
		_bundle = SingletonFactory.getI18NInstance().getResource(
				BUNDLE_NAME);
		this.parentPanel = parentPanel;
		this.title1 = _bundle.getString(IMP_COMP_LABEL);
		this.title2 = _bundle.getString(TROUBLEMAKERS_LABEL);
		_emptyDashbaordMsg =   _bundle.getString(EMPTY_DASHBOARD_ERROR_MSG);
		_emptyDashboardLabel = new JLabel(_emptyDashbaordMsg);
		_dashboard_ci_threshold_count = Integer.valueOf(_bundle.getString(DASHBOARD_CI_THRESHOLD_COUNT_KEY));
		_dashboard_ci_threshold_msg = _bundle.getString(DASHBOARD_CI_THRESHOLD_MSG_KEY);
		// The cell-status listener is registered on the bus for the panel's whole life. Query
		// consumers are added per request in fireSearchQuery instead.
		_cellStatusConsumer = new ConnectionListener();
		_searchImportantObjConsumer = new GetDataSelectionForImportantObjsConsumer();
		_busCoord.addConsumer(_cellStatusConsumer,
				"ChangedCellStatus");
		// Must come after title1 is read, because the header label is created with it.
		addImportantObjectTable();
	}

	/**
	 * Connects to the given cell if it is currently disconnected.
	 */
	private boolean connectCell(String cellName)
	{
		// Returns true only when the named cell was disconnected, the data site knows its
		// identifier, and a connect request was sent; in every other case it returns false.
		IMcCell cell = McCellCache.getInstance().getCellByName(cellName);
		if (cell.getStatus() == McCellCache.MCCELLSTATUS_DISCONNECTED)
		{
			//connect CELL
			_debug.debugIt(" connecting to cell.." + cellName,
					"dashboard", 3);
			CellIdentifier iden = cell.getCellId();
			// A null CellDataType means the cell is unknown to the data site, so no connect is
			// attempted.
			CellDataType type = MCCompSingletonFactory.getMCCompDataSiteInstance().getCell(iden);
			if (type != null)
			{
				MCCompSingletonFactory.getCellMasterInstance().connect(
						new CellDataRequester(iden));
				return true;
			}
		}
		return false;
	}


	/**
	 * This method is called from Dashboard Component panel to set or change the table based on the profile
	 * @param profile
	 */
	public void loadTable(DashboardProfile profile)
	{
		String selectionMethod = profile.getDashboardProfileComponentSelectionMethod();
		String cellName = profile.getDashboardProfileCellName();
		String dashboardType = profile.getDashboardProfileTypeOfDashboard();
		_cellName = cellName;
		// Clears state left by the previous load. Without this reset, showResults could redraw
		// stale records, or skip drawing because an earlier query found zero records.
		_result = null;
		_zeroResultFound = false;
		// A fresh consumer makes replies to any query still open from an earlier load fail the
		// identity check in its consumer.
		_searchImportantObjConsumer = new GetDataSelectionForImportantObjsConsumer();

		// Any non-null type other than "Important" gets title2. A null type falls to the else
		// branch and gets title1, as "Important" does.
		if(dashboardType !=null && (dashboardType.equals("Important")==false ))
		{
			this.impObjLabel.setText(title2);
			// The warning is based on the first component of the list from the previous result,
			// because the new result has not arrived yet.
			if(_lstCurrentSmos != null && _lstCurrentSmos.size() >0  &&
					_lstCurrentSmos.get(0).isSMOcellPassive())
			{
				_HACellLabel.setText(getHACellPassiveMessage(_lstCurrentSmos.get(0).getCellId()));
				_HACellLabel.setIcon(_warningIcon);
			}
			else
			{
				_HACellLabel.setText("");
				_HACellLabel.setIcon(null);
			}
		}
		else{
			this.impObjLabel.setText(title1);
			if(_lstCurrentSmos != null && _lstCurrentSmos.size() >0  &&
					_lstCurrentSmos.get(0).isSMOcellPassive())
			{
				_HACellLabel.setText(getHACellPassiveMessage(_lstCurrentSmos.get(0).getCellId()));
				_HACellLabel.setIcon(_warningIcon);
			}
			else
			{
				_HACellLabel.setText("");
				_HACellLabel.setIcon(null);
			}
		}

		_cellName = cellName;
		// "StaticMethod" queries a fixed list of component ids from the profile. Any other value
		// queries with the profile's dynamic filter string.
		if(selectionMethod.equals("StaticMethod"))
		{

			List componentList = profile.getDashboardProfileStaticCIsInList();
			_debug.debugIt("Adding imporatnt Object Table: " + cellName + " list :" + componentList,"dashboard",3);

			// An empty or missing static list sends no query at all and shows the empty-dashboard
			// message instead.
			if(componentList!=null && componentList.size()!=0 ){
				// The table may have been swapped out by the empty message, so it is put back
				// before the new query runs.
				if(!impTableExist)
					addImportantObjectTable(false);
				executeQueryAndDisplay(componentList);
			}
			else
				showEmptyDashboardMessage();

		}
		else
		{
			// The dynamic branch always sends a query, even for a null or empty filter. The
			// builder then matches every LOCAL component.
			if(!impTableExist)
				addImportantObjectTable(false);
			String dynamicFilterCondition = profile.getDashboardProfileFiliterSlotsInString();
			_debug.debugIt("Adding imporatnt Object Table -  Dynamic filter condition "+ dynamicFilterCondition,"dashboard",3);
			executeQueryAndDisplay(dynamicFilterCondition);
		}
	}

	public void addImportantObjectTable(){
		addImportantObjectTable(true);
	}

	/**
	 * With firstCall true, builds the layout, the header and the table once. With false, only
	 * empties the result panel, removing the empty-message label, before the existing table is
	 * added back.
	 */
	public void addImportantObjectTable(boolean firstCall){

		if(firstCall){
			_resultTableComponent = new DashboardSmcJTable(this.parentPanel,false);
			_resultTableComponent.setModuleOwner("dashboard");

			setLayout( new BorderLayout());
			_resultListPnlComponent = new JPanel();
			_resultListPnlComponent.setLayout( new BorderLayout());
			_resultListPnlComponent.setBorder( BorderFactory.createRaisedBevelBorder());
	    	JPanel headerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			impObjLabel = new JLabel(this.title1);
			impObjLabel.setFont(DashboardComponentMainPanel.boldFont);
			_HACellLabel = new JLabel("");
			// The header warning uses the look-and-feel's table header font in bold.
			Font _boldHeaderFont = UIManager.getFont("TableHeader.font").deriveFont(Font.BOLD);
			_HACellLabel.setFont(_boldHeaderFont);
			headerPanel.add(impObjLabel);
			headerPanel.add(_HACellLabel);
			add(headerPanel,BorderLayout.NORTH);
			add( _resultListPnlComponent, BorderLayout.CENTER);

		}
		else{
			_resultListPnlComponent.removeAll();
		}
		_resultListPnlComponent.add(_resultTableComponent);

		// Refreshes the component tree after the child was swapped, so the new content is laid out
		// and painted.
		SwingUtilities.updateComponentTreeUI(this);
		impTableExist = true;
	}

	public void showEmptyDashboardMessage(){
		// The table is removed and not destroyed, so addImportantObjectTable(false) can reuse it.
		_resultListPnlComponent.remove(_resultTableComponent);
		// The message is wrapped as HTML to the panel's current width in pixels.
		String message = StringUtilities.getHTMLFormatString(_emptyDashbaordMsg,(int)_resultListPnlComponent.getSize().getWidth());
		_emptyDashboardLabel.setText(message);
		_resultListPnlComponent.add(_emptyDashboardLabel);
		SwingUtilities.updateComponentTreeUI(this);
		impTableExist = false;

	}

	/**
	 *Queries cell for the important Cis, based on dynamic filter string.
	 * @param dynamicFilterCondition
	 */
	private void executeQueryAndDisplay(String dynamicFilterCondition)
	{
		_debug.debugIt("dynamic component list filter condition: "+ dynamicFilterCondition, "dashboard", 3);
		// The filter text is turned into a where clause by buildDynamicFilterIMPCIsQuery.
		String query = buildDynamicFilterIMPCIsQuery(dynamicFilterCondition);
		_debug.debugIt("dynamic filter query :" + query,
				"dashboard", 3);
		// If no cell with this name is cached, no query is sent and the table keeps its current
		// content.
		IMcCell cell = McCellCache.getInstance().getCellByName(_cellName);
		if (cell != null)
			fireSearchQuery(cell.getCellId(), query, _searchImportantObjConsumer, "GetdSelections");
		else
			_debug.debugIt("dynamic filter query cell is null",
					"dashboard", 3);

	}

	private void executeQueryAndDisplay(List componentList)
	{

		_debug.debugIt(" component list : " + componentList.toString(),
				"dashboard", 3);
		// Selects IMPCIS_SLOTS for exactly the components whose ids are in the list.
		String query = buildIMPCIsQueryforCell(IMPCIS_SLOTS, componentList);
		_debug.debugIt(" query :" + query,
				"dashboard", 3);
		IMcCell cell = McCellCache.getInstance().getCellByName(_cellName);
		if (cell != null)
			fireSearchQuery(cell.getCellId(), query, _searchImportantObjConsumer, "GetdSelections");
		else
			_debug.debugIt(" component list : " + componentList.toString(),
					"dashboard", 3);

	}




	/**
	 * Clear Component List, Previous List
	 */
	public void clearComponentLists()
	{
		// With both lists empty, any non-empty next result differs in size from the previous list
		// and is redrawn. An empty next result counts as unchanged.
		_lstPreviousSmos.clear();
		_lstCurrentSmos.clear();
	}

	/**
	 * This method is called to clear the contents of the Component
	 * Panel 
	 */
	public void clear()
	{

		// _lstPreviousSmos is kept, so the next result is still compared with what was shown
		// before this clear.
		_lstCurrentSmos.clear();
		_resultTableComponent.clear();

               impObjLabel.setText("");
	}

        /**
         * This method returns the list of udids, which are added
         * to Imp subpanel on Dashboard
         *
         * @return
         */
          public ArrayList<String> getUdidList()
          {
                  // Builds a new list each call, holding the ids in the order of the current
                  // component list.
                  ArrayList<String> lstUdIds = new ArrayList<String>();

                  if (null != _lstCurrentSmos)
                  {
                          for (int iIndex1 = 0; iIndex1 < _lstCurrentSmos.size(); iIndex1++)
                          {
                                  lstUdIds.add(_lstCurrentSmos.get(iIndex1).getId());
                          }
                  }

                  return lstUdIds;
          }

	/**
	 * Load the result in the table
	 *
	 * @param results -
	 *            list of result
	 */
	private void displayComponentResult(LinkedList results, boolean sort) {

		_debug.debugIt(" result: " + results,
				"dashboard", 3);

		// A null or empty list clears the table. The first result is passed to the table
		// together with the whole list.
		if (results == null || results.size() == 0) {
			clearResultList();
		} else {
			if(sort)
			{
				// Both table calls receive the first result as an ISmc together with the whole
				// list; the sort flag picks displayAndSortTable over displayTable.
				_resultTableComponent.displayAndSortTable((ISmc)results.get(0),results,null);
			}
			else
			{
				_resultTableComponent.displayTable((ISmc)results.get(0),results,null,true);
			}
		}		
		
		// Refreshes the passive-cell warning after every display, including the empty display done
		// by noResponse.
		if(_lstCurrentSmos != null && _lstCurrentSmos.size() >0  &&
				_lstCurrentSmos.get(0).isSMOcellPassive())
		{
			_HACellLabel.setText(getHACellPassiveMessage(_lstCurrentSmos.get(0).getCellId()));
			_HACellLabel.setIcon(_warningIcon);
		}
		else
		{
			_HACellLabel.setText("");
			_HACellLabel.setIcon(null);
		}

	}

	/**
	 *  Clear the result list
	 */
	private void clearResultList()
	{
		_resultTableComponent.clear();
	}

	/**
	 * Builds the message shown when the cell is running as passive,
	 * including the time the primary cell went down.
	 */
	private String getHACellPassiveMessage(CellIdentifier cellId)
	{
		String strPassiveMessage = null;
		try
		{
			// Uses the default time zone. The stored time is a primary-cell down time in epoch
			// milliseconds.
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(cellId.getPrimaryCellDownTimeStamp());
			// Calendar.MONTH counts from 0, so 1 is added; January is shown as 1.
			int month = cal.get(Calendar.MONTH) + 1;
			StringBuffer time = new StringBuffer();
			time.append(month);
			time.append(":" + cal.get(Calendar.DAY_OF_MONTH));
			time.append(":" + cal.get(Calendar.YEAR));
			// HOUR is the 12-hour clock (0 to 11), so 0 is shown as 12 for noon and midnight. Fields are not
			// zero-padded: 14:05:09 becomes "2:5:9" followed by the PM text.
			int hour = cal.get(Calendar.HOUR);
			time.append(" " + (hour == 0 ? 12 : hour));
			time.append(":" + cal.get(Calendar.MINUTE));
			time.append(":" + cal.get(Calendar.SECOND));
			String AmPm = null;
			if (cal.get(Calendar.AM_PM) == Calendar.AM)
			{
				AmPm = MsgUtil.formatMessage("BMC-BIX010076I", false);
			}
			else
			{
				AmPm = MsgUtil.formatMessage("BMC-BIX010077I", false);
			}
			String[] args = { time.toString(), AmPm };
			// The time text and the AM/PM text fill the two arguments of the formatted
			// passive-cell message.
			strPassiveMessage = MsgUtil.formatMessage("BMC-BIX010081I", args, false);
		}
		catch (MissingResourceException exp1)
		{
			// When a message resource is missing, the method returns null, and callers pass that
			// null to setText.
			System.out.println("Missing resource exception.......!!!");
		}
		return strPassiveMessage;
	}

	/**
	 * Reacts to "ChangedCellStatus" events, whose source is a CellIdentifier and whose data is a
	 * status string.
	 */
	private class ConnectionListener implements ICBDataConsumer
	{

		public void dataAvailable(IComponentBusEvent cbe)
		{
			synchronized (_syncLock)
			{
				CellIdentifier cellId = (CellIdentifier) cbe.getSource();
				_debug.debugIt(" connection listener for cell "
						+ cellId.getIdentifier(),
						"dashboard", 3);
				String connectionStatus = (String) cbe.getData();
				// Only the cell of the first current component is considered. On "connected", the
				// warning is set when the connection is neither primary nor active; otherwise the
				// label is left as it was.
				if (connectionStatus.equals("connected")
						&& _lstCurrentSmos != null
						&& _lstCurrentSmos.size() > 0
						&& _lstCurrentSmos.get(0).getCellName().equals(
								cellId.getIdentifier()))
				{

					if (!cellId.isPrimaryConnection() && !cellId.isCellActive())
					{

						_HACellLabel.setText(getHACellPassiveMessage(cellId));
						_HACellLabel.setIcon(_warningIcon);
					}
				}

				// On "disconnected", the warning is cleared when no components are shown or when
				// the event is for the cell of the first component.
				if (connectionStatus.equals("disconnected")
						&& (_lstCurrentSmos == null || _lstCurrentSmos.size() == 0
								|| _lstCurrentSmos.get(0).getCellName().equals(
										cellId.getIdentifier())))
				{

					_HACellLabel.setText("");
					_HACellLabel.setIcon(null);
					_debug.debugIt("disconnected cell "
							+ cellId.getIdentifier(),
							"dashboard", 3);
				}
			}
		}
	}



	/**
	 * Example with no filter: "[mc_udid,Name,...] from BMC_BaseElement where [component_scope:
	 * equals LOCAL] sort [ <name slot> ASC ] options {lnsz=0} END". A non-empty filter is
	 * converted by DynamicFilterManager and added as " AND (clause)" just before the closing
	 * bracket.
	 */
	public static String buildDynamicFilterIMPCIsQuery(
			String dynamicFilterCondition)
	{
		String type = "BMC_BaseElement";
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < IMPCIS_SLOTS.length; i++)
		{
			sb.append(IMPCIS_SLOTS[i]);
			// A comma is added between slot names and not after the last one.
			if (i + 1 != IMPCIS_SLOTS.length) sb.append(",");
		}
		sb.append("]");
		sb.append(" from ");

		sb.append(type);
		sb.append(" where [");
		sb.append("component_scope");
		sb.append(": equals ");
		sb.append("LOCAL");
		// A null or empty filter leaves only the LOCAL scope condition.
		if (dynamicFilterCondition != null
				&& !dynamicFilterCondition.equals(""))
		{
			dynamicFilterCondition = DynamicFilterManager
			.getWhereClauseForQuery(dynamicFilterCondition);
			sb.append(" AND ");
			sb.append("(");
			sb.append(dynamicFilterCondition);
			sb.append(")");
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
	 * Example for ids a and b: "[slot1,slot2,...] from MC_SM_COMPONENT where [$THIS.mc_udid within
	 * ['a','b']] END". Each id is written in single quotes using its toString text.
	 */
	private String buildIMPCIsQueryforCell(String[] slots, List listOfUdid)
	{
		StringBuffer sb = new StringBuffer();

		sb.append("[");
		for (int i = 0; i < slots.length; i++)
		{
			sb.append(slots[i]);
			if (i + 1 != slots.length) sb.append(",");
		}
		sb.append("]");
		sb.append(" from ");
		sb.append("MC_SM_COMPONENT");
		sb.append(" where [");
		sb.append("$THIS.");
		sb.append("mc_udid");
		sb.append(" within ");
		sb.append("[");
		for (int i = 0; i < listOfUdid.size(); i++)
		{
			String udid = "'" + listOfUdid.get(i) + "'";
			sb.append(udid);
			if (i + 1 != listOfUdid.size()) sb.append(",");
		}
		sb.append("]");
		sb.append("]");
		sb.append(" END");
		return sb.toString();
	}

	/**
	 * Synchronized on the panel. It passes an empty list, so displayComponentResult clears the
	 * table.
	 */
	public synchronized void noResponse(String cellName)
	{
		LinkedList dataList = new LinkedList();
		displayComponentResult(dataList, false);
		freeAllResources();
	}

	private void freeAllResources()
	{
	}

	private void fireSearchQuery(CellIdentifier cell, String query,
			ICBDataConsumer consumerCpnt, String dataChannel)
	{
		// The consumer is registered before the request is fired, so the reply can reach it. Each
		// consumer removes itself when its reply arrives.
		_busCoord.addConsumer(consumerCpnt, dataChannel);
		// Request payload order is cell identifier, then query string.
		Vector v = new Vector();
		v.add(cell);
		v.add(query);
		_busCoord.fireDataRequest(consumerCpnt, dataChannel, v);
	}
	
	private void showResults(){
		_debug.debugIt("Inside 'showResults' method",1);
		Iterator it = null;
		StringTokenizer udidTokens = null;
		// Char values 28 and 30 are ASCII control characters, used here to split fields and
		// records in the rebuilt buffer.
		char fieldSeprator = 28, recordSeprator = 30;
		  StringBuilder mulData = new StringBuilder();
		int countOfCIFromAllCell=0;
		// Cleared before the early return, so after a zero-record reply the current list stays
		// empty.
		_lstCurrentSmos.clear();
		// The selection consumer has already shown the empty-dashboard message in this case, so
		// the table is not touched.
		if(_zeroResultFound)
			return;
		if(_result != null && !_result.equals("")){
			DataParser _dataParser = new DataParser();
			// Yields one String array of slot values per record, in IMPCIS_SLOTS order.
			ArrayList<String[]> pd = _dataParser.parseSlotValues(_result, IMPCIS_SLOTS);
			
			if(pd.size() > _dashboard_ci_threshold_count) {
				SingletonFactory.getStatusbarInstance().showStatus(_dashboard_ci_threshold_msg);
			}

			// Rebuilds the records in a delimited form. For two records with fields a,b and c,d
			// the buffer becomes a<28>b<30>c<28>d<30>.
			for (String[] singleRec : pd) {
				StringBuilder singleData = new StringBuilder();
				for(String record : singleRec){
					singleData.append(record+fieldSeprator);				}
				// Drops the trailing field separator. Each record must have at least one field,
				// since an empty builder makes substring(0, -1) throw.
				mulData.append(singleData.substring(0, singleData.length()-1));
				mulData.append(recordSeprator);
				countOfCIFromAllCell++;
			}
			Integer objCounter = new Integer(countOfCIFromAllCell);
			// Prefixes the record count and a field separator: the example becomes
			// 2<28>a<28>b<30>c<28>d<30>.
			String  finalData = objCounter.toString()+fieldSeprator+mulData;
			_debug.debugIt(" final data :" + finalData,
					"dashboard", 3);
			// Concatenating the int 0 appends the character '0' to the text, not a zero byte.
			finalData = finalData+0;
			DataParser _parser = new DataParser();
			// getBytes uses the platform's default charset. Element 0 of the returned array holds
			// the component records as HashMaps.
			ArrayList[] arlst = _parser.parseSmComps(finalData.getBytes(), IMPCIS_SLOTS, SHADOW_SLOTS);
			LinkedList dataList = new LinkedList();
			LinkedList shadList = new LinkedList();
			// shadList is passed in but is not filled by processComponents.
			processComponents(this._cellName, arlst[0].iterator(), dataList,shadList);
			// Replaced even when nothing changed, so getUdidList and the warning label always
			// reflect the latest result.
			_lstCurrentSmos = dataList;

			_debug.debugIt("IMP previous list size : " + _lstPreviousSmos.size(), "dashboard", 1);
			_debug.debugIt("IMP current list size : " + dataList.size(), "dashboard", 1);

			boolean blSmoChanged = checkForChange(_lstPreviousSmos, dataList);

			// When nothing changed, the table is not redrawn and _lstPreviousSmos keeps the older
			// list, which holds the same ids and statuses.
			if (blSmoChanged == false)
			{
				_debug.debugIt ( "matching.. NO REFRESH " , "dashboard", 3);
				return;
			}

			_debug.debugIt ( "Not matching..  REFRESH " , "dashboard", 3);

			_debug.debugIt( " calling displayComponentResult :" + dataList,
					"dashboard", 3);
			displayComponentResult(dataList, false);

			// make this as Previous List
			_lstPreviousSmos = dataList;

			freeAllResources();
		}
		else
			displayComponentResult(null, false);
	}
	
	
	
	/**
	 * This method checks whether the previously shown dashboard components
	 * differ from the newly retrieved ones
	 * 
	 * @param lstComponents
	 * @param datalist
	 * @return
	 */
	private boolean checkForChange(LinkedList<SMOComponent> lstComponents,
            LinkedList<SMOComponent> datalist)
	{
		// Returns true when the sizes differ, when an id in the previous list is missing from the
		// new one, or when a matched pair differs in any of six status and priority slots. Order
		// is ignored: [A,B] then [B,A] with equal slots counts as unchanged. A null list returns
		// false.
		boolean blChanged = false;
		
		if(null == datalist || null == lstComponents)
			return blChanged;
		
		if(lstComponents.size() != datalist.size())
   	{
   		blChanged = true;
   		return blChanged;
   	}
   	
   	int iComponent = lstComponents.size();
   	int iIndex2 = 0;
   	SMOComponent smo1=null, smo2=null;
   	String strSmo1Id = null, strSmo2Id = null;
   	
   	for(int iIndex1=0;iIndex1< iComponent;iIndex1++)
   	{
   		smo1 = lstComponents.get(iIndex1);
   		
   		if (null != smo1)
   			strSmo1Id = smo1.getId();
   		
   		// Linear search of the new list; break leaves iIndex2 at the matching element.
   		for(iIndex2=0;iIndex2< datalist.size();iIndex2++)
   		{
   			smo2 = datalist.get(iIndex2);
   			if (null != smo2)
   				strSmo2Id = smo2.getId();
   			
   			if (null != strSmo1Id && null != strSmo2Id && strSmo1Id.equals(strSmo2Id))
       		{
       			break;
       		}
   		}
   		
   		// Reaching the end without a break means this previous id is absent from the new list.
   		if(iIndex2 >= datalist.size())
   		{
   			blChanged = true;
   			return blChanged;
   		}
   		
   		// Negated conjunction: any one of the six slots differing between the matched components
   		// marks the list as changed.
   		if (!(smo1.getSlot(Constants.SMO_COMPONENT_PRIMARY_STATUS_SLOT).equals(smo2.getSlot(Constants.SMO_COMPONENT_PRIMARY_STATUS_SLOT)) &&
   				smo1.getSlot(Constants.SMO_COMPONENT_IMPACT_EVENT_STATUS_SLOT).equals(smo2.getSlot(Constants.SMO_COMPONENT_IMPACT_EVENT_STATUS_SLOT)) &&
   				smo1.getSlot(Constants.SMO_COMPONENT_SLA_ROLLUP_STATUS_SLOT).equals(smo2.getSlot(Constants.SMO_COMPONENT_SLA_ROLLUP_STATUS_SLOT)) &&
   				smo1.getSlot(Constants.SMO_COMPONENT_SCHEDULE_STATUS_SLOT).equals(smo2.getSlot(Constants.SMO_COMPONENT_SCHEDULE_STATUS_SLOT)) &&
   				smo1.getSlot(Constants.SMO_COMPONENT_MANUAL_STATUS_SLOT).equals(smo2.getSlot(Constants.SMO_COMPONENT_MANUAL_STATUS_SLOT)) &&
   				smo1.getSlot(Constants.SMO_COMPONENT_PRIORITY_SLOT).equals(smo2.getSlot(Constants.SMO_COMPONENT_PRIORITY_SLOT))))
   		{
   			blChanged = true;
   			return blChanged;
   		}
   	}

   	return blChanged;
	}
	
	
	/**
	 * This method processes the query results and adds the readable
	 * components to dataList as SMOComponent objects.
	 * 
	 * @param cellName
	 * @param it
	 * @param dataList
	 * @param shadList
	 */
	protected void processComponents(String cellName, Iterator it,
            LinkedList dataList, LinkedList shadList)
	{

		// Each item maps slot names to values. The component id is taken from the key in
		// COMPONENT_SLOTS[0].
		while (it.hasNext())
		{
			HashMap item = (HashMap) it.next();

			SMOComponent smo = new SMOComponent(cellName,
					(String) item.get(COMPONENT_SLOTS[0]), item);

			// Unreadable components are dropped, so dataList can be shorter than the record count
			// parsed in showResults.
			if (smo.isReadable())
			{
				dataList.add(smo);
			}
		}

	}


	/**
	 * Handles the reply to a "GetdSelections" request, which reports a query id and a record
	 * count, and starts the next step of the reply chain.
	 */
	private class GetDataSelectionForImportantObjsConsumer implements
	ICBDataConsumer {

		/**
		 * Synchronized on the consumer instance, not on the panel.
		 */
		public synchronized void dataAvailable(IComponentBusEvent cbe) {

				// Every consumer on a channel sees every event. Only replies addressed to this
				// instance are handled, and the consumer unregisters after its one reply.
				// A reply to the query of an earlier load is dropped; its query is only closed.
				if (cbe.getSource() == this) {
					_busCoord.removeConsumer(this,
							"GetdSelections");
					CellResponseData respData = (CellResponseData) cbe.getData();
					// A stale reply that is not an ACK is dropped. A stale ACK continues so that
					// its query can be closed.
					if (this != _searchImportantObjConsumer && !respData.isACK())
						return;
					CellIdentifier cell = respData.getIdentity();
					String cellName = cell.toString();
						// Process the result
						_debug.debugIt("GetDataSelectionForCauseConsumer response data: "
										+ respData.getI18NResponseStr(), "dashboard",
										3);


						if (respData.isACK()) {
							String data = respData.getI18NResponseStr();
							_debug.debugIt(" data response : " + data, "dashboard",
										3);
							// Parse the response
							//tokenise the string
							int qid = 0, num = 0;
							String strQryId = null;
							String strRecs = null;

							try
							{
								// The tokens are split on whitespace: the first is the query id
								// and the second the record count. For example, "17 42" gives qid
								// 17 and num 42.
								StringTokenizer st = new StringTokenizer(data);

								if (st.hasMoreTokens())
								{
									strQryId = st.nextToken();
								}
								if (st.hasMoreTokens())
								{
									strRecs = st.nextToken();
								}
								if (null != strQryId)
								{
									qid = Integer.parseInt(strQryId.trim());
								}
								if (null != strRecs)
								{
									num = Integer.parseInt(strRecs.trim());
								}
							}
							catch (NumberFormatException e)
							{
								// Unparsable numbers become 0. For the current load this leads to
								// the zero-record branch, which closes query 0.
								qid = 0;
								num = 0;
							}

							// A stale ACK only closes its query. No consumer is given, and nothing
							// is displayed.
							if (this != _searchImportantObjConsumer)
							{
								Vector v = new Vector();
								v.add(cell);
								v.add(new Integer(qid));
								_busCoord.fireDataRequest(null, "CloseDataQuery", v);
							}
							else if (num > 0)
							{
								// Get the Query Id and Fire a Get Request
								Vector v = new Vector();
								// The retrieval request carries the cell, the query id, the value
								// 1 and the record count; for the example that is cell, 17, 1, 42.
								v.add(cell);
								v.add(new Integer(qid));
								v.add(new Integer(1));
								v.add(new Integer(num));

								GetDataSolutionForCauseConsumer getConsum = new GetDataSolutionForCauseConsumer(
										qid);
								_busCoord.addConsumer(getConsum,
										"GetDataSolutions");
								_busCoord.fireDataRequest(getConsum,
										"GetDataSolutions", v);
							}
							else
							{
								//There are no records found, Close the Query
								showEmptyDashboardMessage();
								// Set after the empty message is shown, so that showResults, run
								// when the close reply arrives, leaves that message in place.
								_zeroResultFound = true;
								Vector v = new Vector();
								v.add(cell);
								v.add(new Integer(qid));
								CloseDataQueryForCauseConsumer cqConsumer = new CloseDataQueryForCauseConsumer(
										qid);
								_busCoord.addConsumer(cqConsumer,
										"CloseDataQuery");
								_busCoord.fireDataRequest(cqConsumer,
										"CloseDataQuery", v);

							}

						}
						else if (respData.isNAK()) {
							respData.getI18NResponseStr();
							// noResponse passes an empty list, so displayComponentResult clears
							// the table and refreshes the HA label.
							noResponse(cellName);
						}
						else if (respData.isERR()) {
							noResponse(cellName);
						}
					
				}
		}

	}
	/**
	 * This Class retrieves the records of a query and then closes the query
	 */
	private class GetDataSolutionForCauseConsumer implements ICBDataConsumer
	{

		/**
		 * Id of the query whose records are fetched and then closed.
		 */
		private int _qid;

		public GetDataSolutionForCauseConsumer(int qid)
		{
			_qid = qid;
		}

		public void dataAvailable(IComponentBusEvent cbe)
		{
			if (cbe.getSource() == this)
			{
				_busCoord.removeConsumer(this,
						"GetDataSolutions");
				CellResponseData respData = (CellResponseData) cbe.getData();
				CellIdentifier cell = respData.getIdentity();
				String cellName = cell.toString();
				// Only stores the text. Parsing and display wait for showResults, which runs when
				// the close reply arrives.
				if (respData.isACK())
				{
					// Store the result, it is displayed once the query is closed
					_result = respData.getI18NResponseStr();
					_debug.debugIt(" result data :" + _result,
							"dashboard", 3);
				}
				else if (respData.isNAK())
				{
					respData.getI18NResponseStr();
					// The table is cleared now. _result keeps its earlier value (null after
					// loadTable), so showResults clears it again after the close.
					noResponse(cellName);
				}
				else if (respData.isERR())
				{
					noResponse(cellName);
				}
				//In either case Close the Data
				Vector v = new Vector();
				v.add(cell);
				v.add(new Integer(_qid));

				CloseDataQueryForCauseConsumer cqConsumer = new CloseDataQueryForCauseConsumer(
						_qid);
				_busCoord.addConsumer(cqConsumer,
						"CloseDataQuery");
				_busCoord.fireDataRequest(cqConsumer,
						"CloseDataQuery", v);
			}

		}

	}

	private class CloseDataQueryForCauseConsumer implements ICBDataConsumer
	{

		private int _qid;

		public CloseDataQueryForCauseConsumer(int qid)
		{
			_qid = qid;
		}

		public void dataAvailable(IComponentBusEvent cbe)
		{
			// Ignores events meant for other consumers on the "CloseDataQuery" channel.
			if (cbe.getSource() == this)
			{
				_busCoord.removeConsumer(this,
						"CloseDataQuery");
				CellResponseData respData = (CellResponseData) cbe.getData();
				// The outcome of the close does not change what happens next: showResults runs
				// after every close reply.
				if (!respData.isACK())
				{
					if (respData.isNAK())
					{
						respData.getI18NResponseStr();
					}
					else if (respData.isERR())
					{
					}
				}
				
				showResults();
			}
		}

	}


	public void stop()
	{

	}


	/**
	 * Returns the same array that the query builders and parsers use, so its order is the column
	 * order of every query built here.
	 */
	public static String[] getIMPCIS_SLOTS()
	{
		return IMPCIS_SLOTS;
	}

}
