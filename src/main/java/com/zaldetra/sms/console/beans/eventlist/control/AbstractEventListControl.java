package com.zaldetra.sms.console.beans.eventlist.control;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.EnumerationType;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.console.beans.eventlist.AbstractEventListMediator;
import com.zaldetra.sms.console.beans.eventlist.EventListIdentifier;
import com.zaldetra.sms.console.beans.eventlist.EventListSelectionEvent;
import com.zaldetra.sms.console.beans.eventlist.IEventListSelectionListener;
import com.zaldetra.sms.console.beans.eventlist.SingletonFactory;
import com.zaldetra.sms.console.framework.action.ConsoleAction;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * Abstract class for the internal use
 */
public abstract class AbstractEventListControl implements IEventListControl {

    /**
     * This class contains the component pieces that uniquely define
     * a event list 
     */
    protected EventListIdentifier   _evntLstIdent;

    /**
     * This is the class that maintains the internal administrative
     * business logic between objects on the client-side. 
     */
    protected AbstractEventListMediator _eventListMediator;

    /**
     * This is the state of the event list, in terms of whether or not this
     * component has been selected by the user
     */
    protected boolean _selected = false;

    /**
     * This attribute contains a vector of dynamically registered action objects
     */
    protected Vector _eventActions;
        
    /**
     * This instance retrieves resource information from jar or classpath
     */
    protected static ResourceCoordinator    _resourceCoord = SingletonFactory.getResourceInstance();
    
    /**
     * This instance obtains localized message bundles
     */
    protected static I18NCoordinator        _i18nCoord = SingletonFactory.getI18NInstance();
    
    /**
     * This instance logs debug messages based on controlled builds
     */
    protected static DebugCoordinator       _debug = SingletonFactory.getDebugInstance();
    
    /**
     * This instance obtains config properties as needed
     */
    protected static ConfigurationCoordinator _config = SingletonFactory.getConfigInstance();

    /**
     * This instance of the coordinator allows intra-panel communication
     */
    protected static ComponentBusCoordinator _bus = SingletonFactory.getBusInstance();
    
    /**
     * Static icons
     */
    protected static ImageIcon _upArrowIcon      = _resourceCoord.getImageResource("up_arrow.gif");
    /**
     * Icons are loaded once when the class is loaded and are shared by every control.
     */
    protected static ImageIcon _downArrowIcon    = _resourceCoord.getImageResource("down_arrow.gif");
    protected static ImageIcon _recycleIcon      = _resourceCoord.getImageResource("recycle.gif");
    protected static ImageIcon _actionIcon      = _resourceCoord.getImageResource("action.gif");
    protected static ImageIcon _localActionIcon  = _resourceCoord.getImageResource("localaction.gif");
    protected static ImageIcon _cellActionIcon   = _resourceCoord.getImageResource("cell_action.gif");
    protected static ImageIcon _groupActionIcon   = _resourceCoord.getImageResource("folder.gif");

    /**
     * A mapping for severity/icon management.
     */
    protected static HashMap _severityMap;
     
    /**
     * A mapping for status/icon management.
     */
   protected static HashMap _statusMap;
   /**
    * priority
    */
   protected static HashMap _priorityMap;
    

    /**
     * A mapping of slot names to the images that allow cell slot 
     * icons to be displayed on a per-row basis
     */
    protected static HashMap _imageMap = new HashMap();

   
    /**
     * Listener that translates the event list mediator directed event list
     * selection notifications and event into calls to the selected() and
     * deSelected() methods.  
     */
    private IEventListSelectionListener _elSelectListener;
    
    /**
     * Set by closeEventList before the mediator is told to remove this list.
     */
    protected boolean _closing = false;
    static {
        // The slot prefix is dropped before the image is loaded, so "CORE_EVENT.mc_notes" loads
        // "mc_notes.gif" under the key "mc_notes". A name with no dot is used whole, because
        // lastIndexOf returns -1.
        Iterator iter = getIconSlots().iterator();
        while(iter.hasNext()){
            String slotName = (String)iter.next();
            int index = slotName.lastIndexOf('.');
            slotName = slotName.substring(index+1);
            ImageIcon icn = _resourceCoord.getImageResource(slotName+".gif");
            _imageMap.put(slotName, icn.getImage());
        }

        // These maps are static, so they are shared by all controls and all cells. Each
        // constructor fills them in.
        _severityMap = new HashMap();
        _statusMap = new HashMap();
        _priorityMap = new HashMap();
    }
    
    /**
     * Constructor for an Abstract Event List Control class
     */
    public AbstractEventListControl(AbstractEventListMediator eventListMediator,
                                    EventListIdentifier evntLstIdent,
                                    Vector actions) {
        _eventListMediator = eventListMediator;
        _evntLstIdent      = evntLstIdent;
        _eventActions      = actions;

        // leave refresh and edit views to always be enabled
        Enumeration e = _eventActions.elements();
        // Every entry must be a ConsoleAction or the cast fails. The vector is the caller's own
        // object, not a copy, so disabling an action here also affects the caller.
        while (e.hasMoreElements()) {
            Action action = (Action) e.nextElement();
            if (!((ConsoleAction)action).getInternalName().equals("refresh_event_list") &&
                !((ConsoleAction)action).getInternalName().equals("edit_views"))
            	  action.setEnabled(false);
        }

	      // Add listeners to be notified when the user selects or deselects an
	      // event list from the mediator.
	      //
	      _elSelectListener = new IEventListSelectionListener() {
		        @Override
		        public void eventListSelected(EventListSelectionEvent event) {
		            selected(event);
		        }
		        
		        @Override
		        public void eventListDeselected(EventListSelectionEvent event) {
		            deSelected(event);
		        }
	      };
	      // The listener is kept in a field so closeEventList can remove this same instance.
	      _eventListMediator.addEventListSelectionListener(_elSelectListener);


        //
        //load the severity map
        //

        McKbCache kbCache = McKbCache.getInstance();
        EnumerationType severityEnum = null;
        EnumerationType priorityEnum = null;
        EnumerationType statusEnum = null;
        // The lookups run in order. If one throws, the later ones are skipped and their enums stay
        // null.
        try {
            severityEnum = kbCache.getEnumType(
                            _evntLstIdent.getCell(), "SEVERITY");

            priorityEnum = kbCache.getEnumType(
                            _evntLstIdent.getCell(), "MC_PRIORITY");

            statusEnum = kbCache.getEnumType(_evntLstIdent.getCell(),"STATUS");


        } catch (CellNotRegisteredException ex) {
            // Ignore.
        }
        // A null enum leaves its map as earlier controls filled it.
        if(severityEnum != null){
           String[] severityValues = severityEnum.getEnumValues();
           for(int i = 0; i < severityValues.length;i++){
              // The first icon stored for a value name is kept, even if another cell defines the
              // same value. Value "V" loads "V.gif".
              if(!_severityMap.containsKey(severityValues[i])){
                 ImageIcon icn = _resourceCoord.getImageResource(severityValues[i]+".gif");
                 _severityMap.put(severityValues[i], icn);
              }
           }
        }

        //load Priority ENUM
        if(priorityEnum != null){
            String[] priorityValues = priorityEnum.getEnumValues();
            for(int i = 0; i < priorityValues.length;i++){
                if(!_priorityMap.containsKey(priorityValues[i])){
                    ImageIcon icn = _resourceCoord.getImageResource(priorityValues[i]+".gif");
                    _priorityMap.put(priorityValues[i], icn);
                }
            }
        }

        //load status map with ENUM's
        if(statusEnum != null){
            String[] statusValues = statusEnum.getEnumValues();
            for(int i = 0; i < statusValues.length;i++){
                if(!_statusMap.containsKey(statusValues[i])){
                    ImageIcon icn = _resourceCoord.getImageResource(statusValues[i]+".gif");
                    _statusMap.put(statusValues[i], icn);
                }
            }
        }
   }

   public static Set getIconSlots(){
      // The system property overrides the default list when it is set and non-empty. Entries are
      // split on commas and trimmed, and duplicates collapse in the Set. For example, "A.x, B.y"
      // gives {"A.x", "B.y"}, and a blank entry between commas becomes an empty name.
      String iconSlotsString = System.getProperty("eventlist_icon_slots");
      if(iconSlotsString==null || iconSlotsString.equals(""))
         iconSlotsString = "CORE_EVENT.mc_abstracted, " +
                       "CORE_EVENT.mc_abstraction, " +
                       "CORE_EVENT.mc_action_count, " +
                       "CORE_EVENT.mc_cause, " +
                       "CORE_EVENT.mc_effects, " +
                       "CORE_EVENT.mc_event_relations, " + 
                       "CORE_EVENT.mc_history, " +
                       "CORE_EVENT.mc_notes, " +                                            
                       "CORE_EVENT.mc_smc_causes, " +
                       "CORE_EVENT.mc_smc_effects, " +
                       "CORE_EVENT.mc_smc_impact";
      StringTokenizer st = new StringTokenizer(iconSlotsString,",");
      HashSet iconSlots = new HashSet();
      String slot = null;
      while(st.hasMoreTokens()){
         slot = st.nextToken().trim();
         iconSlots.add(slot);
      }
      return iconSlots;
   }
    

    /**
     * Closes the event list, and notifies the mediator
     */
    @Override
    public void closeEventList() {
    	// The flag is set before the mediator calls below.
    	_closing = true;
        _eventListMediator.removeEventList(_evntLstIdent);
        _eventListMediator.deregisterActions(_evntLstIdent);
	      _eventListMediator.removeEventListSelectionListener(_elSelectListener);
	      _elSelectListener = null;
    } // End-of-closeEventList()


    /**
     * This method registers new actions to be associated with the event
     * list.  This set of actions are unique to this event list.  See the
     * <tt>EventListMediator</tt> class for registering a common set of 
     * actions that can be performed against all event lists.
     * @param actions The set of custom user registered actions.
     */
    @Override
    public void registerActions(Vector actions) {
        // The actions are appended to the same vector passed to the constructor.
        _eventActions.addAll(actions);
    } // End-of-registerActions()

    /**
     * This method removes all of the previously registered custom actions.  
     */
    @Override
    public void deregisterActions() {
        // This clears that shared vector, including the actions given to the constructor.
        _eventActions.clear();
    } // End-of-deregisterActions()

  
    public abstract void unsetActionArguments();

    public abstract void setActionArguments(LinkedList events);
    

    /**
     * This method is invoked when the user has made this list of events 
     * "active" with respect to all other event list components that are
     * managed by the <b>EventListMediator</b>.  Only one "active" event 
     * list object exists at a given time. <p>
     * @param event The notification event for the selection
     */
    protected abstract void selected(EventListSelectionEvent event);

    
    
    /**
     * This method is invoked when the user has made this list of events NOT 
     * "active" with respect to all other event list components that are 
     * managed by the <b>EventListMediator</b>.  There can only be one
     * active event list component at a time. <p>
     * @param event The deselection notification
     */
    protected abstract void deSelected(EventListSelectionEvent event);

} // End-of-AbstractEventListControl
