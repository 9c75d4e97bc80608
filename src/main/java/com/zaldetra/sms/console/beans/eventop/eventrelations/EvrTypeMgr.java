package com.zaldetra.sms.console.beans.eventop.eventrelations;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.mccellcache.IMcCell;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.console.beans.datalist.McQueryObject;
import com.zaldetra.sms.console.beans.eventlist.AbstractEventListMediator;
import com.zaldetra.sms.console.beans.eventlist.EventListIdentifier;
import com.zaldetra.sms.console.beans.eventop.EventOperationDelegate;
import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.beans.eventop.action.RelatedEventsAction;
import com.zaldetra.sms.console.beans.eventop.action.RelatedEventsMenuAction;
import com.zaldetra.sms.console.components.mccscmpnt.IXSUtil;
import com.zaldetra.sms.console.components.treeview.eventlist.EconsoleEventListMediator;
import com.zaldetra.sms.console.framework.action.ConsoleAction;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.ixscomm.util.exception.DirectoryNotFoundException;
import com.zaldetra.sms.ixscomm.util.exception.InvalidCksumException;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CollectorIdentifier;
import com.zaldetra.sms.util.StringUtilities;

import java.awt.BorderLayout;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;

/**
 * EvrTypeMgr manages event relations type-related menu actions,
 * used in the various Related Events menu items.
 * <p/>
 * Class methods used by EvrTypeMgr clients to obtain related
 * events information:
 * <pre>
 *    // setup delayed enabling action for Related Events menu
 *    setupRelatedEventsMenuInFrame(RelatedEventsMenuAction, cellEvent)
 *
 *    // open an event list with related events to cellEvent
 *    showRelatedEvents(cellEvent, relationType)
 *
 *    // create a relations menu in a context menu
 *    JMenu menu = createRelatedEventsMenu(label, cellEvent, allRelatedAction);
 *
 *    // insert a related events menu
 *    JMenu evrMenu = new JMenu(relatedEventsMenuAction);
 *    addRelatedEventMenus(evrMenu, cellEvent, allRelatedAction);
 *
 *    // associate a notating collector with the event list mediator
 *    setRelatedEventsActionInfo(VIEW_*, collectorIdent, eventListMediator);
 *    setRelatedEventsActionInfo(VIEW_*, collectorIdentsList, eventListMediator);
 *
 *    // associate a view identifier
 *    setSelectedView(VIEW_*);
 *
 *    // generate a slot predicate for a specific relation type
 *    String predicate = relationsWhereClause(cellEvent, relationType);
 * </pre>
 */
public class EvrTypeMgr
{
    private static final ComponentBusCoordinator _busCoord;
    private static final DebugCoordinator _debugCoord;
    private static final ResourceCoordinator _resourceCoord;
    private static final ImageIcon _genericIcon;
    private static boolean doFloat = true;

    /**
     * View identifiers
     */
    public static final int VIEW_COLLECTOR = 0;
    public static final int VIEW_METACOLLECTOR = 1;
    public static final int VIEW_MAPS = 2;
    /**
     * Shared by all cells, unlike _actionInfo, which is held per instance and indexed by these
     * view constants.
     */
    private static int _selectedView = VIEW_COLLECTOR;
    private ActionInfo _actionInfo[] = new ActionInfo[3];


    // Map of per-cell instances of EvrTypeMgr
    private static Map _cellMap = Collections.synchronizedMap(new HashMap());

    static
    {
        // setup shared singletons
        _busCoord = SingletonFactory.getBusInstance();
        _debugCoord = SingletonFactory.getDebugInstance();
        _resourceCoord = SingletonFactory.getResourceInstance();

        _genericIcon = _resourceCoord.getImageResource("all_related_events.gif");

        // An IXS reconnect drops every cached instance, so the next getInstance rebuilds and
        // requeries each cell.
        IXSUtil.IXSReconLstnr reconListener = new IXSUtil.IXSReconLstnr()
        {
            public void ixsReconnect()
            {
                _debugCoord.debugIt("cleared all cache for IXS reconnect", 1);
                destruct();
            }
        };

        IXSUtil.setupIXSReconListener(reconListener);

    }

    /**
     * Relation categories listed in the integrations category properties.
     */
    private static Set _relationCategories = new HashSet();

    /**
     * Represents queried event relation types
     */
    private Map _typeMap = new HashMap();

    /**
     * Type counters by category
     */
    private Map _categoryCounters = new TreeMap();

    /**
     * Controls whether to hit the integrations wharehouse for new resources
     * defined for the current integrations deployment.  All integrations data
     * is loaded the first time it is referenced.
     */
    private boolean _loadResources = true;

    // watch for changes to the cell status
    private final static String CELL_STATUS_DISCONNECTED = "disconnected";

    static
    {
        ICBDataConsumer statusConsumer = new ICBDataConsumer()
        {
            public void dataAvailable(IComponentBusEvent cbe)
            {
                CellIdentifier cellId = (CellIdentifier) cbe.getSource();
                String data = (String) cbe.getData();

                // purge cached instances related to cell
                if (data.equals(CELL_STATUS_DISCONNECTED))
                {
                    _debugCoord.debugIt("cleared cache for cell " + cellId, 1);
                    // Only the instance for the disconnected cell is dropped. Other status strings
                    // leave the cache untouched.
                    destructInstance(cellId);
                }
            }
        };

        // Events on the "ChangedCellStatus" topic carry the CellIdentifier as source and the
        // status string as data.
        _busCoord.addConsumer(statusConsumer, "ChangedCellStatus");
    }

    // per instance attributes

    /**
     * Per-cell identifier and name
     */
    private final CellIdentifier _cellId;
    private final String _cellName;

    /**
     * Only set once if cell is connected. Use to perform query
     * to identify relation types.
     */
    private McClass _mcClass = null;

    private McModel _mcModel;
    /**
     * Only create and run once if cell is connected. Use query results
     * to populate _typeMap.
     */
    private RelationTypeQueryConsumer _queryConsumer = null;

    /**
     * Construction starts the type query right away, so the first getTypeData may wait for its
     * response.
     */
    private EvrTypeMgr(CellIdentifier cellId)
    {
        _cellId = cellId;
        _cellName = cellId.getIdentifier();

        // initiate type loading sequence
        queryRelationTypes();
    }

    /**
     * Obtain a per-cell instance of the Event Relation Type Manager
     */
    public static EvrTypeMgr getInstance(CellIdentifier cellId)
    {
        // Instances are cached by cell identifier string, one manager per cell.
        String cellName = cellId.getIdentifier();
        EvrTypeMgr typeMgr = (EvrTypeMgr) _cellMap.get(cellName);
        if (typeMgr == null)
        {
            typeMgr = new EvrTypeMgr(cellId);
            _cellMap.put(cellName, typeMgr);
        }
        return typeMgr;
    }

    /**
     * Destroy an instance of the Event Relation Type Manager
     * related to the specified cell
     */
    public static void destructInstance(CellIdentifier cellId)
    {
        _cellMap.remove(cellId.getIdentifier());
    }

    /**
     * Destroy all instances of the Event Relation Type Manager
     * for all cells registered with the singleton instance
     * of this class.
     */
    public static void destruct()
    {
        _cellMap.clear();
    }

    /**
     * Create menu actions from the related events slot value,
     * for events that have a non-empty set of relations.
     * <p/>
     * Relations information is in the form of paired or tupled
     * values: the name of the related event type and the UEID
     * of the same.  Only recognized relation types are displayed.
     *
     * @param menu
     * @param slotVal
     * @param actionArg
     * @return number of relation types added
     */
    private int addRelatedEventMenus(JMenu menu, String slotVal, Object actionArg)
    {
        List types = extractRelationTypes(slotVal);
        Iterator iter = types.iterator();
        while (iter.hasNext())
        {
            RelatedEventsAction action;
            String type = (String) iter.next();
            EvrTypeData typeData = getTypeData(type);
            // Types in the "generic" category get the generic icon and only their type name,
            // because KB label and tool tip are loaded only for non-generic categories.
            if (typeData.getCategory().equals("generic"))
            {
                action = new RelatedEventsAction(getGenericIcon(), type);
            }
            else
            {
                action = new RelatedEventsAction(
                    getIconByType(type), type,
                    typeData.getLabel(),
                    typeData.getToolTip());
            }
            // Every per-type action carries the same argument as the show-all action, so they act
            // on the same target.
            action.putValue("action_argument", actionArg);
            menu.add(action);
        }

        return types.size();
    }

    /**
     * Creates a related events menu using the supplied action
     * and cell event.
     * <p/>
     * <i>Only use JMenu containers with regular ConsoleAction actions.</i>
     *
     * @param menu          existing menu
     * @param cellEvent
     * @param showAllAction the show all action (its argument is applied to the related actions)
     */
    public static void addRelatedEventMenus(JMenu menu, CellEvent cellEvent, ConsoleAction showAllAction)
    {
        // With a null event, numTypes stays 0 and the menu is disabled below.
        int numTypes = 0;
        Object actionArg = showAllAction.getValue("action_argument");
        if (cellEvent != null)
        {
            String slotVal = cellEvent.getSlotValueByName("mc_event_relations");
            EvrTypeMgr typeMgr = EvrTypeMgr.getInstance(cellEvent.getCell());
            numTypes = typeMgr.addRelatedEventMenus(menu, slotVal, actionArg);
        }

        // The show-all item is added only when there are at least two types, because with one type
        // it would repeat that type's own item.
        if (numTypes > 1)
        {
            menu.add(showAllAction);
        }

        // check dynamic menu action matches the show all actionArg
        if (actionArg == null || numTypes == 0)
        {
            menu.setEnabled(false);
        }
        else if (actionArg instanceof LinkedList)
        {
            // related events is a single value action
            LinkedList list = (LinkedList) actionArg;
            // When the shared argument is a LinkedList, the menu is enabled only if it holds
            // exactly one element.
            menu.setEnabled(list.size() == 1);
        }

        // related events are disabled in the maps view
        if (_selectedView == VIEW_MAPS)
        {
            // Applied last, so the maps view disables the menu whatever the checks above decided.
            menu.setEnabled(false);
        }

    }

    /**
     * Creates a related events menu using the supplied action
     * and cell event.
     *
     * @see {public static void addRelatedEventMenus(JMenu, CellEvent, ConsoleAction)}
     */
    public static JMenu createRelatedEventsMenu(String label, CellEvent cellEvent, ConsoleAction showAllAction)
    {
        JMenu menu = new JMenu(label);
        addRelatedEventMenus(menu, cellEvent, showAllAction);
        return menu;
    }

    /**
     * Locate the related events menu in the frame and setup
     * related events actions
     */
    public static void setupRelatedEventsMenuInFrame(RelatedEventsMenuAction menuAction, CellEvent cellEvent)
    {
        // The menu recorded in the action is preferred. Otherwise the application frame's menu bar
        // is searched, and if neither yields a menu nothing is changed.
        JMenu menu = menuAction.getRelatedEventsMenu();
        if (menu == null)
        {
            JFrame frame = Framework.getInstance().getApplicationFrame();
            menu = findRelatedEventsMenu(frame.getJMenuBar());
        }

        ConsoleAction showAllAction = menuAction.getShowAllAction();
        if (showAllAction == null)
        {
            showAllAction = getShowAllRelatedEventsAction();
        }

        if (menu != null)
        {
            /*
             * Completes the structure of the dynamic action by
             * associating actions to the menu items.
             */
            menu.removeAll();
            // The menu is emptied first, so repeated calls for different events do not accumulate
            // items.
            addRelatedEventMenus(menu, cellEvent, showAllAction);
        }
    }

    /**
     * Recursively searches the menu element for the menu whose
     * action is a RelatedEventsMenuAction.
     *
     * @param menuElement
     * @return the related events menu or null
     */
    private static JMenu findRelatedEventsMenu(MenuElement menuElement)
    {
        JMenu evrMenu = null;
        MenuElement[] me = menuElement.getSubElements();
        // Depth-first search that stops at the first match. A JMenu's only sub-element is its
        // JPopupMenu, which is why both branches are needed to descend through submenus.
        for (int i = 0; i < me.length && evrMenu == null; i++)
        {
            if (me[i] instanceof JMenu)
            {
                JMenu menu = (JMenu)me[i];
                Action action =  menu.getAction();
                if (action instanceof RelatedEventsMenuAction)
                {
                    evrMenu = menu;
                }
                else
                {
                    evrMenu = findRelatedEventsMenu(menu);
                }
            }
            else if (me[i] instanceof JPopupMenu)
            {
                JPopupMenu menu = (JPopupMenu)me[i];
                evrMenu = findRelatedEventsMenu(menu);
            }
        }
        return evrMenu;
    }

    /**
     * Find the show all related events action by searching through
     * the action list maintained by the Event Operation Delegate.
     */
    private static ConsoleAction getShowAllRelatedEventsAction()
    {
        ConsoleAction showAllAction = null;
        EventOperationDelegate delegate = EventOperationDelegate.getInstance();
        List actions = delegate.getActions();
        Iterator iter = actions.iterator();
        while (iter.hasNext())
        {
            ConsoleAction action = (ConsoleAction) iter.next();
            // Matched by internal name. The result is null when no action with that name is
            // registered.
            if (action.getInternalName().equals("all_related_events"))
            {
                showAllAction = action;
                break;
            }
        }
        return showAllAction;
    }

    /**
     * Uses the Event Operation workflow to find the target
     * instance of the event list mediator.  This structure
     * is also used by the menu actions.
     */
    public void openRelatedEventsList(CellEvent cellEvent, String relationType)
    {
        // launch the selected related events list
        if (cellEvent != null)
        {
            // The cell name is the first entry of the notated collector list.
            String cellName = cellEvent.getCellId().getIdentifier();

            // include a single relationship familiy and all events related to the specified relation type
            StringBuffer sb = new StringBuffer();
            // Produces "MC_Related_Events" for all relations, or "MC_Related_Events.<class name>"
            // for one type, as the second entry of the notated collector after the cell name.
            sb.append("MC_Related_Events");
            if (relationType != null)
            {
                EvrTypeData typeData = getTypeData(relationType);
                sb.append(".");
                sb.append(typeData.getClassName());
            }

            LinkedList notatedCollector = new LinkedList();
            notatedCollector.add(cellName);
            notatedCollector.add(sb.toString());

            // Uses the mediator and roles stored for the currently selected view through
            // setRelatedEventsActionInfo on this cell's instance.
            ActionInfo info = _actionInfo[_selectedView];
            CollectorIdentifier collector = new CollectorIdentifier(
                cellEvent.getCell(),
                info.getIdentifier().getRoles(),
                notatedCollector, "0");

            // The Econsole mediator is tested first, so it takes the createNewEventList path. Any
            // other AbstractEventListMediator gets createEventList, and any other mediator type
            // opens nothing.
            Object mediator = info.getMediator();
            if (mediator instanceof EconsoleEventListMediator)
            {
                EconsoleEventListMediator el = (EconsoleEventListMediator) mediator;
                el.createNewEventList(collector, doFloat, relationsWhereClause(cellEvent, relationType));
            }
            else if (mediator instanceof AbstractEventListMediator)
            {
                AbstractEventListMediator el = (AbstractEventListMediator) mediator;
                el.createEventList(new EventListIdentifier(collector), doFloat, relationsWhereClause(cellEvent, relationType));
            }

        }
        else
        {
            _debugCoord.debugIt("openRelatedEventsList: null cellEvent", 3);
        }
    }

    /**
     * Entry point to use to open an event list of events
     * related to the given cell event.
     *
     * @param cellEvent
     * @param relationType
     */
    public static void showRelatedEvents(CellEvent cellEvent, String relationType)
    {
        EvrTypeMgr typeMgr = EvrTypeMgr.getInstance(cellEvent.getCell());
        typeMgr.openRelatedEventsList(cellEvent, relationType);
    }

    //
    // The following method/class combination obtains the
    // current notating collector of the event list
    //

    private class ActionInfo
    {
        private final Object _eventListMediator;
        private final CollectorIdentifier _ident;

        ActionInfo(CollectorIdentifier ident, Object eventListMediator)
        {
            _ident = ident;
            _eventListMediator = eventListMediator;
        }

        CollectorIdentifier getIdentifier()
        {
            return _ident;
        }

        Object getMediator()
        {
            return _eventListMediator;
        }
    }

    /**
     * Register the specified view with the EvrTypeMgr
     *
     * @param view views must match values defined in this class
     */
    public static void setSelectedView(int view)
    {
        _selectedView = view;
    }

    private void storeRelatedEventsActionInfo(int view, CollectorIdentifier ident, Object eventListMediator)
    {
        // Null arguments and views outside 0..2 are ignored. That range matches the VIEW_*
        // constants and the size of _actionInfo.
        if (ident != null
            && eventListMediator != null
            && view >= 0
            && view <= 2)
        {
            _actionInfo[view] = new ActionInfo(ident, eventListMediator);
        }
    }

    /**
     * Register the specified view belonging to the cell associated
     * with the collectorIdent.
     *
     * @param view               views must match values defined in this class
     * @param collectorIdent
     * @param eventListMediator obtained from the selected window
     */
    public static void setRelatedEventsActionInfo(int view, CollectorIdentifier collectorIdent, Object eventListMediator)
    {
        EvrTypeMgr typeMgr = EvrTypeMgr.getInstance(collectorIdent.getCell());
        typeMgr.storeRelatedEventsActionInfo(
            view, collectorIdent, eventListMediator);
    }

    public static void setRelatedEventsActionInfo(int view, List collectorIdentList, Object eventListMediator)
    {
        Iterator iter = collectorIdentList.iterator();
        while (iter.hasNext())
        {
            Object obj = iter.next();
            // Elements that are not CollectorIdentifier are skipped. Each identifier is stored on
            // the manager of its own cell.
            if (obj instanceof CollectorIdentifier)
            {
                setRelatedEventsActionInfo(view, (CollectorIdentifier) obj, eventListMediator);
            }
        }
    }

    /**
     * The following method returns the default icon for
     * generic related events resource.
     */
    public static ImageIcon getGenericIcon()
    {
        return _genericIcon;
    }

    /**
     * Return the icon for the specified resource type.
     * An icon not yet cached for the type is queried from the
     * related events integrations warehouse by category.
     *
     * @param type
     * @return the type icon, or the generic icon for an unknown type
     */
    public ImageIcon getIconByType(String type)
    {
        ImageIcon icon = _genericIcon;
        EvrTypeData typeData = getTypeData(type);
        if (typeData != null)
        {
            // careful here if and when we remove
            // a type from the _typeMap, we don't blow away the icon
            icon = typeData.getIcon();
            if (icon == null)
            {
                // The icon is queried once per type and cached on its type data. Because queryIcon
                // falls back to the generic icon, a failed lookup caches the generic icon and is
                // not retried.
                icon = queryIcon(typeData.getCategory());
                typeData.setIcon(icon);
            }
        }

        return icon;
    }

    /**
     * Returns a JComponent capable of rendering the related events
     * type icons, with the category counters as tool tip.
     */
    private JComponent renderRelationsTypeIcons(String slotVal)
    {
        // iterate through slotVal, retrieve and serve icons for each type
        List types = extractRelationTypes(slotVal);
        Map icons = new TreeMap();

        Iterator iter = types.iterator();
        while (iter.hasNext())
        {
            // order the icons by category name, skip duplicates
            String type = (String) iter.next();
            // Keyed by category, so each category shows one icon, in category-name order. When two
            // types share a category, the later type's icon replaces the earlier one.
            icons.put(getTypeData(type).getCategory(), getIconByType(type));
        }

        Box box = Box.createHorizontalBox();
        box.add(Box.createHorizontalStrut(2));
        iter = icons.values().iterator();
        while (iter.hasNext())
        {
            JLabel label = new JLabel((Icon) iter.next());
            box.add(label);
            box.add(Box.createHorizontalStrut(2));
        }
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(box, BorderLayout.CENTER);
        // The counters are valid here only because extractRelationTypes ran on the same slot value
        // at the top of this method.
        if (!types.isEmpty())
        {
            panel.setToolTipText(toolTipCounters());
        }
        return panel;
    }

    /**
     * Entry point to use to render the related events formatted
     * cell for integrated facilities.
     *
     * @param cellEvent
     * @return the rendering component
     */
    public static JComponent renderRelationsTypeIcons(CellEvent cellEvent)
    {
        String slotVal = cellEvent.getSlotValueByName("mc_event_relations");
        EvrTypeMgr typeMgr = EvrTypeMgr.getInstance(cellEvent.getCell());
        return typeMgr.renderRelationsTypeIcons(slotVal);
    }


    /**
     * Formats the category counters as HTML, for cell tool tip text.
     */
    private String toolTipCounters()
    {
        McKbCache kbCache = McKbCache.getInstance();
        // Entries follow the TreeMap's category-name order, one per line. With {c1=2}, the text is
        // "<html><p>&nbsp;&nbsp;" plus the "CATEGORY.c1" resource string, then ":
        // 2&nbsp;&nbsp;</p></html>".
        StringBuffer sb = new StringBuffer("<html><p>&nbsp;&nbsp;");
        Iterator iter = _categoryCounters.entrySet().iterator();
        while (iter.hasNext())
        {
            Map.Entry entry = (Map.Entry) iter.next();
            String category = (String) entry.getKey();
            Integer counter = (Integer) entry.getValue();

            sb.append(kbCache.getResourceString("CATEGORY." + category));
            sb.append(": ");
            sb.append(counter);
            if (iter.hasNext())
            {
                sb.append("&nbsp;&nbsp;<br>&nbsp;&nbsp;");
            }
        }
        sb.append("&nbsp;&nbsp;</p></html>");
        return sb.toString();
    }

    /**
     * Returns the type data structure associated with the
     * named type.
     *
     * @param type name of type
     * @return EvrTypeData structure or null
     */
    public EvrTypeData getTypeData(String type)
    {
        if (_loadResources)
        {
            loadIntegrationResources();
        }
        return (EvrTypeData) _typeMap.get(type);
    }

    /**
     * Load resources requires list of relation tuples
     * is available.  The waitForResponse call will block
     * until the relation type query has been processed.
     */
    private void loadIntegrationResources()
    {
        // Blocks the caller until the asynchronous type query has filled _typeMap. Categories,
        // labels and tool tips below can only be assigned to types that are already in the map.
        if (_queryConsumer == null)
        {
            // the cell was not available when this instance was created
            queryRelationTypes();
            if (_queryConsumer == null)
            {
                return;
            }
        }
        _queryConsumer.waitForResponse();

        // synchronous local IXS query of integrations/evr_Category.properties
        queryRelationCategories();

        McKbCache kbCache = McKbCache.getInstance();
        Iterator iter = _typeMap.values().iterator();
        while (iter.hasNext())
        {
            EvrTypeData typeData = (EvrTypeData) iter.next();

            // category, menu label and tool tip come from the KB resources
            String category = kbCache.getResourceString(
                typeData.getType() + ".category", "generic");
            // Types without a "<type>.category" KB resource fall into "generic".
            typeData.setCategory(category);
            if (!category.equals("generic"))
            {
                typeData.setLabel(kbCache.getResourceString(typeData.getType() + ".menu"));
                typeData.setToolTip(kbCache.getResourceString(typeData.getType() + ".tooltip"));
            }
        }
        // Set only after every type has been resolved, so resources are loaded once per instance,
        // on the first getTypeData call.
        _loadResources = false;
    }

    /**
     * Builds an ordered list of relation types based on
     * cell-event slot value (related events).
     */
    private List extractRelationTypes(String slotVal)
    {
        List list = extractRelationTuples(slotVal);
        // TreeSet removes duplicate types and sorts them by name, so the returned list is the
        // order the menu items appear in.
        Set types = new TreeSet();

        // Counters are rebuilt on every call, so toolTipCounters always describes the slot value
        // most recently passed through here.
        _categoryCounters.clear();
        Iterator iter = list.iterator();
        while (iter.hasNext())
        {
            RelationTuple tuple = (RelationTuple) iter.next();
            types.add(tuple.getType());

            // increase by category for simple disciminators
            String category = getTypeData(tuple.getType()).getCategory();
            Integer counter = (Integer) _categoryCounters.get(category);
            int count = 1;
            if (counter != null)
            {
                count += counter.intValue();
            }
            // Counts are per tuple, not per distinct type. For tuples (A,u1), (A,u2), (B,u3),
            // where A is in category c1 and B in c2, the counters become {c1=2, c2=1} and the
            // types become [A, B].
            _categoryCounters.put(category, new Integer(count));
        }

        return new ArrayList(types);
    }

    /**
     * Uses _typeMap to extract relation types from the
     * cell-event related events slot value (related events).
     */
    private List extractRelationTuples(String slotVal)
    {
        List tuples = new ArrayList();
        List list = StringUtilities.parseList(slotVal);
        Iterator iter = list.iterator();
        while (iter.hasNext())
        {
            String type = (String) iter.next();
            type = type.trim();
            // An "action" token is followed by its value, and both are consumed without producing
            // a tuple.
            if (type.equals("action"))
            {
                // skip over action token and value
                iter.next();
                continue;
            }
            // The slot value alternates type and id. For [A, u1, action, x, B, u2], with A and B
            // known, the result is (A,u1) then (B,u2). Only types present in _typeMap yield
            // tuples.
            if (_typeMap.containsKey(type))
            {
                // benefit of using _typeMap to detect unused types
                if (iter.hasNext())
                {
                    String id = (String) iter.next();
                    id = id.trim();
                    tuples.add(new RelationTuple(type, id));
                }
                else
                {
                    _debugCoord.debugIt("extractRelationTuples: unexpected EOD, broken tuple", 2);
                }
            }
            else
            {
                _debugCoord.debugIt("extractRelationTuples: unrecognized type: " + type, 2);
            }
        }
        return tuples;
    }

    private class RelationTuple
    {
        private final String _type;
        private final String _id;

        RelationTuple(String type, String id)
        {
            _type = type;
            _id = id;
        }

        String getType()
        {
            return _type;
        }

        String getId()
        {
            return _id;
        }
    }

    /**
     * Build the content of a slot predicate, used to list all
     * related events for a specified type.  Type may be null.
     */
    public String relationsWhereClause(CellEvent cellEvent, String type)
    {
        StringBuffer sb = new StringBuffer();

        String slotVal = cellEvent.getSlotValue("mc_event_relations");
        List list = extractRelationTuples(slotVal);

        boolean addComma = false;

        Iterator iter = list.iterator();
        while (iter.hasNext())
        {
            RelationTuple tuple = (RelationTuple) iter.next();

            // A null type keeps every tuple. Otherwise only tuples of exactly that type contribute
            // ids.
            if (type != null && !type.equals(tuple.getType()))
            {
                continue;
            }

            if (addComma)
            {
                sb.append(", ");
            }
            else
            {
                // The prefix is written only for the first matching tuple. With type null and
                // tuples (A,u1), (B,u2), the result is "mc_ueid:  within [ 'u1', 'u2'] ". With no
                // match, the result is an empty string.
                sb.append("mc_ueid");
                sb.append(": ");
                sb.append(" within ");
                sb.append("[ ");
            }
            sb.append("'");
            sb.append(tuple.getId());
            sb.append("'");
            addComma = true;
        }
        // close the list only if it was opened
        if (addComma)
        {
            sb.append("] ");
        }

        return sb.toString();
    }

    /**
     * Query the IXS repository for the category icon.  If unable
     * to find the category icon, then return the generic icon.
     *
     * @param category
     * @return the category icon or the generic icon.
     */
    private ImageIcon queryIcon(String category)
    {
        // Any lookup failure below is logged, and the generic icon is returned.
        ImageIcon icon = _genericIcon;
        String subPath = "integrations/Icons";
        // The icon file name is built from the category, e.g. category "network" gives
        // "evr_network.png" under integrations/Icons.
        String fileName = "evr_" + category + ".png";

        IXSUtil util = IXSUtil.getInstance();

        try
        {
            icon = util.getImage(subPath, fileName);
        }
        catch (IllegalArgumentException e)
        {
            _debugCoord.debugItException("EvrTypeMgr.queryIcon", e, 3);
        }
        catch (DirectoryNotFoundException e)
        {
            _debugCoord.debugItException("EvrTypeMgr.queryIcon", e, 3);
        }
        catch (FileNotFoundException e)
        {
            _debugCoord.debugItException("EvrTypeMgr.queryIcon", e, 2);
        }
        catch (InvalidCksumException e)
        {
            _debugCoord.debugItException("EvrTypeMgr.queryIcon", e, 3);
        }
        catch (MccsException e)
        {
            _debugCoord.debugItException("EvrTypeMgr.queryIcon", e, 2);
        }
        return icon;
    }

    /**
     * Query the IXS repository for the relation categories.
     * <p/>
     * The "category.list" property of integrations/evr_Category.properties
     * holds a comma separated list of category names.
     */
    private void queryRelationCategories()
    {
        IXSUtil util = IXSUtil.getInstance();
        Properties props = null;

        try
        {
            props = util.getPropertyList("integrations",
                "evr_Category.properties");

        }
        catch (IllegalArgumentException e)
        {
            _debugCoord.debugItException("EvrTypeMgr.queryRelationCategories", e, 3);
        }
        catch (DirectoryNotFoundException e)
        {
            _debugCoord.debugItException("EvrTypeMgr.queryRelationCategories", e, 3);
        }
        catch (FileNotFoundException e)
        {
            _debugCoord.debugItException("EvrTypeMgr.queryRelationCategories", e, 3);
        }
        catch (InvalidCksumException e)
        {
            _debugCoord.debugItException("EvrTypeMgr.queryRelationCategories", e, 3);
        }
        catch (MccsException e)
        {
            _debugCoord.debugItException("EvrTypeMgr.queryRelationCategories", e, 3);
        }

        // The set is static, so each call replaces the categories seen by every instance. If the
        // properties could not be read, the set stays empty.
        _relationCategories.clear();
        if (props != null)
        {
            String catData = props.getProperty("category.list");
            // "a, b" yields the categories {a, b}, with whitespace trimmed.
            String cats[] = catData.split(",");
            for (int i = 0; i < cats.length; i++)
            {
                _relationCategories.add(cats[i].trim());
            }
        }
    }

    /**
     * Initiates an asynchronous query for the MC Event Relation types
     * on the cell associated with the cellName
     */
    private void queryRelationTypes()
    {
        try
        {
            McCellCache MCC = McCellCache.getInstance();
            IMcCell cell = MCC.getCellByName(_cellName);
            // Returns early for a cell that is not connected. _mcClass and _queryConsumer then
            // stay null and no type query is issued.
            if (cell.getStatus() != McCellCache.MCCELLSTATUS_CONNECTED)
            {
                _debugCoord.debugIt("Cell no longer connected", 3);
                return;
            }
            // load MC Event Relation class from cell
            _mcModel = McKbCache.getInstance().getModel(_cellId, (byte) 1);
            // The relation types are the instances of this class on the cell.
            _mcClass = _mcModel.getClassByName("MC_EVENT_RELATION");
        }
        catch (CellNotRegisteredException e)
        {
            _debugCoord.debugItException("CellNotRegisteredException", e, 3);
        }

        // When connected to the cell, use the QueryMgr and McClass to
        // query for the relation class instances.

        if (_mcClass != null)
        {
            QueryMgr queryMgr = new QueryMgr(_cellId, _mcClass);
            _queryConsumer = new RelationTypeQueryConsumer(queryMgr);
            // The consumer is registered before select() runs, so the completion event cannot
            // arrive before anyone is listening for it.
            _busCoord.addConsumer(_queryConsumer,
                "querymgr_get_done");
            queryMgr.select();
        }
    }

    /**
     * The main thread can block on queryConsumer.waitForResponse() until
     * the query results have been processed in the dataAvailable method.
     */
    private final class RelationTypeQueryConsumer implements ICBDataConsumer
    {
        private final QueryMgr _queryMgr;

        /**
         * synchronized access
         */
        private boolean _hasResponse;

        public RelationTypeQueryConsumer(QueryMgr queryMgr)
        {
            _queryMgr = queryMgr;
            _hasResponse = false;
        }

        public synchronized boolean hasResponse()
        {
            return _hasResponse;
        }

        /**
         * The loop re-checks the flag after every wake-up. An interrupt ends the wait early and
         * returns false, and catching the exception clears the thread's interrupt status.
         */
        public synchronized boolean waitForResponse()
        {
            while (hasResponse() == false)
            {
                try
                {
                    wait();
                }
                catch (InterruptedException e)
                {
                    break;
                }
            }
            return hasResponse();
        }

        // interface methods
        final public void dataAvailable(IComponentBusEvent cbe)
        {
            // The consumer listens on the shared "querymgr_get_done" topic, so completions from
            // other QueryMgr instances are ignored. It removes itself on the first match, so only
            // this query's result is ever processed.
            if (cbe.getSource() == _queryMgr)
            {
                _busCoord.removeConsumer(this);
                List objList = _queryMgr.getQueryObjects();

                // A null or empty result still falls through to set the flag below, so waiters are
                // released even when the cell defines no relation types.
                if (objList != null && !objList.isEmpty())
                {
                    // Don't know lifetime of objList so don't keep references to the object
                    Iterator iter = objList.iterator();
                    while (iter.hasNext())
                    {
                        McQueryObject qobj = (McQueryObject) iter.next();
                        if (qobj != null)
                        {
                            // Rows whose type is "action" are skipped, matching the action token
                            // that extractRelationTuples skips in slot values.
                            String type = qobj.getSlotValueByName("type");

                            // ignore the action marker
                            if (!type.equals("action"))
                            {
                                String className = qobj.getSlotValueByName("class");
                                EvrTypeData typeData = new EvrTypeData(type, className);
                                // Maps type name to its type data, recording the class name that
                                // openRelatedEventsList appends to the collector notation.
                                _typeMap.put(type, typeData);
                            }
                        }
                    }
                }

                // signal the loop is finished
                synchronized (this)
                {
                    _hasResponse = true;
                    this.notifyAll();
                }
            }
        }
    }

}
