/*
 * Runs configured local programs or scripts against selected cell events and reports their output
 * to feedback listeners. The constructor runs once through getInstance. It wires the coordinators,
 * adds toolbar and menu entries, optionally converts an actions directory, parses LocalActions.xml
 * into the top ActionGroup and snapshots the process environment. setUserRoles must then prune
 * that tree to the user's roles and fill the label map before getActions(LinkedList) or getAction
 * return anything useful. executeLocalAction filters events by class, fetches their details over
 * the component bus and hands them to an Executioner thread, which launches the process and starts
 * one FeedbackReader thread each for stdout and stderr.
 */
package com.zaldetra.sms.console.beans.eventop.localaction;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.console.beans.eventop.EventOperationDelegate;
import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.beans.eventop.actionconverter.LocalActionConverter;
import com.zaldetra.sms.console.framework.action.ConsoleAction;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.MenuCoordinator;
import com.zaldetra.sms.console.framework.support.PolicyCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.console.framework.support.ToolbarCoordinator;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.xml.XMLCoordinator;
import com.zaldetra.sms.util.xml.XMLOutputter;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ImageIcon;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Responsible for the execution of all local actions from the Explorer.
 */
public class LocalActionMgr
{

	/**
	 * Resource name that loadActions asks the ResourceCoordinator for; it is also appended to the
	 * status message when parsing fails.
	 */
	protected static final String LOCAL_ACTIONS_FILE = "LocalActions.xml";
    
    /**
     * Set in the constructor from MsgUtil and used as the start of the status bar message shown
     * when LocalActions.xml fails to parse.
     */
    protected static String _actionParseErrorMsg;

    /**
     * Description passed with the feedback event fired after the process has been launched and its
     * bookkeeping done; the feedback text is empty.
     */
    public static final String EXECUTION_ACK = "execution_ack";
    
    /**
     * Description used when the launch fails with an IOException or NullPointerException; the
     * feedback text is the exception message.
     */
    public static final String EXECUTION_NAK = "execution_nak";
    
    /**
     * Description used when actionTargetExists finds no file for the target, in which case no
     * process is started.
     */
    public static final String TARGET_MISSING = "target_missing";
    
    private static final String ACTION_PARSE_ERROR = "local_action_parse_error";
    
    private static final String SEP = File.separator;
    
    /**
     * Name of the variable added to the child environment on each launch, holding the user name
     * from EventOperationDelegate, in both single and batch mode.
     */
    private static final String MCCS_USER_ENV_VAR = "MCCS_USER";
    
    /**
     * Script path relative to the admin_home directory; getExternalEnvironment runs it on Windows
     * and reads the environment from its output.
     */
    private static final String ENV_WIN_FILENAME = "etc" + SEP + "event_op" + SEP + "env.bat";
    
    private static final String ENV_OUT_FILENAME = "etc" + SEP + "event_op" + SEP + "env.out";
    
    /**
     * Script path relative to admin_home that getExternalEnvironment runs when not on Windows.
     */
    private static final String ENV_UNIX_FILENAME = "etc" + SEP + "event_op" + SEP + "env.sh";

    /**
     * Name of the system property holding the base directory; relative action targets and the
     * batch event file are resolved under its etc/event_op folder.
     */
    private static final String ADMIN_HOME = "admin_home";
    
    /**
     * Computed when the class loads, so admin_home must already be set by then; if the property is
     * absent, string concatenation puts the text null at the start of the path. Every batch
     * execution rewrites this one file before launching.
     */
    private static final String CELL_EVENT_DATA_FILE = System.getProperty(ADMIN_HOME) + SEP + "etc" + SEP + "event_op" + SEP + "celleventdata.xml";

	/**
	 * Created lazily by getInstance and then returned on every call.
	 */
	private static LocalActionMgr _singleton = null;
    
    /**
     * These coordinator fields are static but are assigned only in the private constructor, so
     * they are null until getInstance has run once.
     */
    private static DebugCoordinator _debug;
    
    private static ResourceCoordinator _resource;
    
    private static MenuCoordinator _menuCoord;
    
    private static ToolbarCoordinator _toolbarCoord;
    
    private static StatusbarCoordinator _statusCoord;
    
    private static PolicyCoordinator _policyCoord;
    
    private static I18NCoordinator _i18n;
    
    /**
     * Local actions bundle, loaded in the constructor before initActions, which reads the button
     * names from it.
     */
    private ResourceBundle _bundle;
    
    private boolean _menusInitialized = false;

    /**
     * Bundle key for the label attached to a process's standard output when no user log file name
     * is given.
     */
    private static final String STDOUT_DESC_KEY = "stdout_description";

    /**
     * Bundle key for the label attached to a process's standard error when no user log file name
     * is given.
     */
    private static final String STDERR_DESC_KEY = "stderr_description";

    /**
     * Bundle key for the status bar text shown by getExternalEnvironment when the environment
     * script is missing or exits non-zero.
     */
    private static final String NO_EXT_ENV_KEY = "no_external_env_msg";
    
    /**
     * Bundle key for the text that starts the TARGET_MISSING feedback message; the action label
     * follows after a space.
     */
    private static final String NO_TARGET_KEY = "no_target_msg";
    
    /**
     * Bundle key for the name of the hot-action editor entry on the toolbar and menu.
     */
    private static final String EDIT_HOTLOCAL_NAME_KEY = "edit_hotlocal_name";
    
    /**
     * Bundle key for the name of the show-feedback entry, used both for the primary action and for
     * each copy.
     */
    private static final String SHOW_FEEDBACK_NAME_KEY = "show_feedback_name";

    /**
     * Bundle key for the text placed between the list of rejected event classes and the action in
     * the status bar message.
     */
    private static final String EVENT_NOT_EXECUTED_KEY = "event_not_executed_msg";
    
    /**
     * Top group pruned to the current user's roles by setUserRoles; it is null until then, and
     * getActions(LinkedList) returns it as is for a null list.
     */
    private ActionGroup roleSupportedGroup = null;
    
    /**
     * Full action tree parsed by loadActions; it is an empty ActionGroup when parsing throws, so
     * later code always has a group to walk.
     */
    private static ActionGroup _topGroup = null;
    
    /**
     * Maps each label to its LocalAction for the role-filtered tree only; it is created empty in
     * the constructor and rebuilt by setUserRoles.
     */
    private HashMap _allActions;
    
    /**
     * The JVM's environment as name=value strings, taken once in the constructor and appended
     * after the event variables on every launch.
     */
    private String[] _externalEnv = null;
    
    /**
     * Window that receives feedback; it is registered as a listener in the constructor and raised
     * by showFeedbackGUI or when unredirected output arrives.
     */
    private FeedbackGUI _feedback;
    
    /**
     * Synchronized list; add and remove also lock on it, and fireFeedbackEvent walks a copy, so
     * listeners can be added or removed during delivery.
     */
    private List _feedbackListeners;

    /**
     * Primary show-feedback action, placed on the toolbar and menu by initActions and updated by
     * FeedbackReader when output is shown.
     */
    private ConsoleAction _showFeedbackAction;
    
    private ConsoleAction _edithotLocalAction;
    
    /**
     * Executable extensions taken from the semicolon-separated PATHEXT value, filled only on
     * Windows; actionTargetExists appends each one to the target path in turn.
     */
    private LinkedList _pathExt;

    /**
     * Every action handed out by getFeedbackActionCopy, kept for the life of the manager so
     * FeedbackReader can update each copy along with the primary action.
     */
    private Vector _feedBackActionCopies = new Vector();

    private String _os;
    
    /**
     * True when os.name contains the substring indows; it selects argument quoting, target quoting
     * and the PATHEXT handling.
     */
    private boolean _isWin;

    /**
     * Retrieve a reference to this singleton.
     * 
     * @return a reference to this singleton
     */
    public static LocalActionMgr getInstance()
    {
        // The first call runs the constructor, which parses the actions and adds toolbar and menu
        // entries; every later call returns that same instance.
        if (_singleton == null) _singleton = new LocalActionMgr();
        return _singleton;
    }
    
    /**
     * Opens the feedback GUI from the LocalActionMgr so that it displays
     * as the top-most window on the screen.
     */
    public void showFeedbackGUI()
    {
    	// Both calls act on the single FeedbackGUI built in the constructor; the always-on-top
    	// setting stays on afterwards.
    	_feedback.setVisible(true);
        _feedback.setAlwaysOnTop(true);
    }

    /**
     * Returns true if there is any feedback available for the LocalActionMgr
     * to show in the FeedbackGUI
     */
    public boolean hasFeedback()
    {
    	// The answer comes entirely from the FeedbackGUI, which receives every feedback event as
    	// the first registered listener.
    	return _feedback.hasFeedback();
    }
    
    public void showHotActionEditor()
    {
    	// Delegates to the HotButtonMgr singleton; this manager keeps no editor state of its own.
    	HotButtonMgr.getInstance().showHotButtonGUI();
    }
    
    /**
     * Runs one action against one event on a thread of its own, so the bus consumer that calls it
     * returns at once. Deleted events get only a debug message, with no feedback event.
     */
    private void executeLocalAction(CellEvent cellEvent, ExecutableLocalAction executable)
    {
        // status 4 marks a deleted event
        if(cellEvent.getStatus() == CellEvent.STATUS_DELETED)
        {
            _debug.debugIt("Not executing action " + executable.getLocalAction().getLabel() + " against deleted event.", "LocalActions", 1);
            return;
        }
        
        _debug.debugIt("Executing action " + executable.getLocalAction().getLabel() + " against " + cellEvent.getUEID(), "LocalActions", 1);
        // Each event gets its own Executioner and thread, so the events of one non-batch request
        // run in parallel with no set order.
        Executioner cutioner = new Executioner(cellEvent, executable);
        Thread t = new Thread(cutioner);
        t.setName("LocalActionMgr.executeLocalAction single-event");
        t.start();
    }

    /**
     * Execute the given <code>ExecutableLocalAction</code> against the list 
     * of <code>CellEvent</code>s.  If the <code>LocalAction</code> is in batch mode
     * then that action will be executed as a single batch on all the CellEvents.  
     * Otherwise the action will be executed one at a time for each CellEvent.  
     * Subject to policy, all CellEvents for the batch will be annotated with a note 
     * explaining the execution of the batch.
     * 
     * @param evts a list of CellEvents to execute the command against
     * @param executable
     *             a wrapper for a specific {@link LocalAction}
     */
    public void executeLocalAction(LinkedList evts, ExecutableLocalAction executable)
    {
        //Filter the LinkedList events for only the ones that allow the LocalAction
        final LinkedList execEvts = this.getActionSupportedEvents(evts, executable.getLocalAction());
        // Nothing is fetched or run when no event's class is accepted; getActionSupportedEvents
        // has already put the rejected classes on the status bar.
        if (execEvts.isEmpty())
            return;
        
        // Collects the detailed copies of the events as they arrive on the bus and starts
        // execution once their count reaches execEvts.size(). It then unregisters itself so that
        // later detail replies are not counted.
        ICBDataConsumer event_detail_consumer = new ICBDataConsumer(){
            
            private final LinkedList list = new LinkedList();
            
            public void dataAvailable(IComponentBusEvent cbe){
                // The bus delivers the fetched detail as the data and the original event as the
                // source; only sources found in the caller's original list are kept.
                CellEvent dataEvent = (CellEvent)cbe.getData();
                CellEvent srcEvent = (CellEvent)cbe.getSource();
                
                //If the fetched CellEvent is in one of the original events then add to 
                //the output list.
                if(evts.contains(srcEvent))
                    list.add(dataEvent);

                // Example: three selected events with two of them accepted gives execEvts.size()
                // of 2, so execution starts when the second matching detail arrives. If fewer
                // replies ever arrive, nothing runs and the consumer stays registered.
                if(list.size() == execEvts.size()) {
                    SingletonFactory.getBusInstance().removeConsumer(this);
                    // Batch mode gives a single process for all events, fed through the -b data
                    // file. Otherwise each event goes through the single-event method, which also
                    // skips deleted events.
                    if(executable.getLocalAction().isBatchModeEnabled())
                    {
                        Executioner cutioner = new Executioner(list, executable);
                        Thread t = new Thread(cutioner);
                        t.setName("LocalActionMgr.executeLocalAction batch-events");
                        t.start();
                    }
                    else
                    {
                        Iterator eventIt = list.iterator();
                        while (eventIt.hasNext())
                        {
                            LocalActionMgr.this.executeLocalAction((CellEvent)eventIt.next(), executable);
                        }
                    }
                }
            }
        };
        // The consumer is registered before the detail request goes out, so a reply that comes
        // back at once is still caught.
        SingletonFactory.getBusInstance().addConsumer(event_detail_consumer, "retrieve_event_detail"); 
        EventOperationDelegate.getInstance().eventDetails(execEvts);
    }
    
    /**
     * Returns the caller's own list unchanged when the no-argument isEventClassSupported() is
     * true. Otherwise it returns a new list of the events whose class the action accepts, and
     * reports the rejected classes in one status bar message of the form "A, B <not-executed text>
     * <action>".
     */
    private LinkedList getActionSupportedEvents(LinkedList evtSrc, LocalAction theAction)
    {
        LinkedList execEvts = new LinkedList();
        if(theAction.isEventClassSupported())
            return evtSrc;
        else
        {
            LinkedList theList = new LinkedList();

            Iterator evtIt = evtSrc.iterator();

            while(evtIt.hasNext())
            {
                CellEvent theEvt = (CellEvent)evtIt.next();
                String evtClass = theEvt.getEventClass();

                if(theAction.isEventClassSupported(evtClass)) {
                    execEvts.add(theEvt);
                }
                else if(!theList.contains(evtClass)) {
                    theList.add(evtClass);
                }
            }
            
            if(!theList.isEmpty())
            {
                StringBuffer buf = new StringBuffer();

                int size = theList.size();

                for(int i = 0 ; i < size ; i++)
                {
                    buf.append(theList.get(i));

                    // Commas go only between entries, so classes A, B and C give "A, B, C".
                    if(i < (size - 1))
                        buf.append(", ");
                }
                theList.clear();
                theList = null;
                buf.append(" ");
                // Fetches the local_actions bundle again through SingletonFactory instead of using
                // the cached _bundle field.
                buf.append(SingletonFactory.getI18NInstance().getResource("local_actions").getString(EVENT_NOT_EXECUTED_KEY));
                buf.append(" ");
                buf.append(theAction.toString());
                
                _statusCoord.showStatus(buf.toString());
            }
            return execEvts;
        }
    }
    
    public void addFeedbackListener(FeedbackListener listener)
    {
        // Locks the synchronized list itself, the same monitor its own methods use, so this is
        // consistent with the copy taken in fireFeedbackEvent.
        synchronized(_feedbackListeners)
        {
            _feedbackListeners.add(listener);
        }
    }

    /**
     * Locks the same list monitor as addFeedbackListener.
     */
    public void removeFeedbackListener(FeedbackListener listener)
    {
        synchronized(_feedbackListeners)
        {
            _feedbackListeners.remove(listener);
        }
    }

    /**
     * Full parsed tree, not filtered by user roles.
     */
    public ActionGroup getActions()
    {
        return _topGroup;
    }

    /**
     * A null list returns the role-filtered tree without event filtering. Otherwise it returns a
     * freshly pruned copy, or an empty group when no action fits any of the events.
     */
    public ActionGroup getActions(LinkedList evts)
    {
    	
        if(evts == null)
            return roleSupportedGroup;
        
        ActionGroup group = this.getEventSupportedActions(evts, roleSupportedGroup);
        if(group == null)
            return new ActionGroup();
            
        return group;
    }
    
    public HashMap getAllActions()
    {
        // Returns the map object itself, so callers see its contents change when setUserRoles
        // rebuilds it.
        return _allActions;
    }
    
    /**
     * Returns null when no action with that label survived role filtering, or when setUserRoles
     * has not yet run.
     */
    public LocalAction getAction(String label)
    {
        LocalAction locAct = null;
        if(_allActions.containsKey(label))
            locAct =  (LocalAction)_allActions.get(label);

        return locAct;
    }

 
    /**
     * Order matters. The coordinators and bundle must exist before initActions reads names and
     * icons; _isWin must be set before the environment snapshot reads PATHEXT; and the listener
     * list must exist before addFeedbackListener. _allActions is created last and stays empty
     * until setUserRoles.
     */
    private LocalActionMgr()
    {
        SingletonFactory.getInstance();
        _debug = SingletonFactory.getDebugInstance();
        _resource = SingletonFactory.getResourceInstance();
        _i18n = SingletonFactory.getI18NInstance();
        _menuCoord = SingletonFactory.getMenuInstance();
        _toolbarCoord = SingletonFactory.getToolbarInstance();
        _statusCoord = SingletonFactory.getStatusbarInstance();
        _policyCoord = SingletonFactory.getPolicyInstance();
        _bundle = _i18n.getResource("local_actions");
        this.initActions();
        _debug.addDebugModule("LocalActions", "Responsible for all local actions taken against events in the Explorer.");
        _actionParseErrorMsg = MsgUtil.formatMessage("BMC-BIX010058I");
        _os = System.getProperty("os.name");
        _isWin = (_os.indexOf("indows") != -1); 
        // Check for an actions directory given as a system property
        String actionDir = System.getProperty("actions.dir");
        if (actionDir != null)
        {
            //Convert the actions in the specified directory
            LocalActionConverter converter = new LocalActionConverter();
            converter.convert(actionDir, _resource);
        }
        this.loadActions();

        // Wrapped as synchronized because the bus thread, the Executioner threads and the reader
        // threads may all add, remove or copy listeners.
        _feedbackListeners = Collections.synchronizedList(new LinkedList());
        
        // Depends on _isWin having been set above, since the snapshot fills _pathExt only when it
        // is true.
        _externalEnv = this.getExternalEnvironmentForJava5();

        _feedback = new FeedbackGUI();
        // The FeedbackGUI is the first listener, so every feedback event reaches the window.
        this.addFeedbackListener(_feedback);
        
        _allActions = new HashMap();
    }
    
    private void flattenTopGroup()
    {
        this.flattenGroup(_topGroup);
    }
    
    /**
     * Depth-first walk that puts each action under its label, handling a group's own actions
     * before its subgroups. When two actions share a label, the one visited last replaces the
     * earlier one.
     */
    private void flattenGroup(ActionGroup grp)
    {
        Iterator i = grp.getLocalActions().iterator();
        
        while(i.hasNext())
        {
            LocalAction action = (LocalAction)i.next();
            _allActions.put(action.getLabel(), action);
        }
        
        Iterator subIt = grp.getSubGroups().iterator();
        
        while(subIt.hasNext())
        {
            ActionGroup subGrp = (ActionGroup)subIt.next();
            this.flattenGroup(subGrp);
        }
    }
    
    /**
     * Builds a pruned copy of grp for the given roles, or returns null when neither actions nor
     * subgroups survive, so empty branches drop out of the parent. The source tree is read but
     * also changed: subgroups may receive the parent's roles.
     */
    private ActionGroup getRoleSupportedActions(LinkedList roles, ActionGroup grp)
    {
        LinkedList acts = new LinkedList();
        LinkedList groups = new LinkedList();
            
        // When grp.isRoleSupported() is false, actions whose own isRoleSupported() is true are
        // held back in inActs; they are kept only if some non-null user role passes
        // grp.isRoleSupported(role).
        if(!grp.isRoleSupported())
        {
            LinkedList inActs = new LinkedList();
            Iterator i = grp.getLocalActions().iterator();
            while(i.hasNext())
            {
                LocalAction action = (LocalAction)i.next();
                if(action == null)
                    continue;
                // Any other action is kept as soon as one non-null user role passes
                // action.isRoleSupported(role); the break stops it from being added twice.
                if(action.isRoleSupported())
                {
                    inActs.add(action);
                }
                else
                {
                    Iterator roleIt = roles.iterator();
                    while(roleIt.hasNext())
                    {
                        Object role = roleIt.next();
                        if(role == null)
                            continue;
                        if(action.isRoleSupported(role))
                        {
                            acts.add(action);
                            break;
                        }
                    }
                }
             }
            // A single matching role releases all held-back actions at once; if none matches, they
            // are dropped.
            Iterator roleIt = roles.iterator();
            while(roleIt.hasNext())
            {
                Object role = roleIt.next();
                if(role == null)
                    continue;
                if(grp.isRoleSupported(role))
                {
                    acts.addAll(inActs);
                    inActs.clear();
                    inActs = null;
                    break;
                }
            }
            Iterator subIt = grp.getSubGroups().iterator();
            while(subIt.hasNext())
            {
                ActionGroup subGrp = (ActionGroup)subIt.next();
                if(subGrp == null)
                    continue;
                if(subGrp.isRoleSupported())
                {
                    // Subgroups whose isRoleSupported() is true are given this group's roles
                    // before the recursion, so the parent's roles flow down. This edits the
                    // original subgroup, not a copy.
                    subGrp.addRole(grp.getRoles());
                }
                ActionGroup theSubGrp = this.getRoleSupportedActions(roles, subGrp);
                if(theSubGrp != null)
                    groups.add(theSubGrp);
            }
        }
        else
        {
            // When grp.isRoleSupported() is true, actions whose isRoleSupported() is true are kept
            // outright, and the rest still need a matching user role.
            Iterator i = grp.getLocalActions().iterator();
            while(i.hasNext())
            {
                LocalAction action = (LocalAction)i.next();
                if(action == null)
                    continue;
                if(action.isRoleSupported())
                {
                    acts.add(action);
                }
                else
                {
                    Iterator roleIt = roles.iterator();
                    while(roleIt.hasNext())
                    {
                        Object role = roleIt.next();
                        if(role == null)
                            continue;
                        if(action.isRoleSupported(role))
                        {
                            acts.add(action);
                            break;
                        }
                    }
                }
            }
            Iterator subIt = grp.getSubGroups().iterator();
            while(subIt.hasNext())
            {
                ActionGroup subGrp = (ActionGroup)subIt.next();
                if(subGrp == null)
                    continue;
                ActionGroup theSubGrp = this.getRoleSupportedActions(roles, subGrp);
                if(theSubGrp != null)
                    groups.add(theSubGrp);
            }
        }
        
        // Example: a group with no surviving actions whose only subgroup also returns null yields
        // null, and the caller leaves it out.
        if(acts.isEmpty() && groups.isEmpty())
            return null;
        else
        {
            // The copy takes its name, display name and event classes from grp, but not its roles.
            ActionGroup theGrp = new ActionGroup();
            theGrp.setName(grp.getName());
            theGrp.setDisplayName(grp.getDisplayName());
            theGrp.addLocalAction(acts);
            theGrp.addSubGroup(groups);
            theGrp.addEventClass(grp.getEventClasses());
            return theGrp;
        }
    }
    
    /**
     * Same pruning scheme as getRoleSupportedActions, but tested against the event classes of the
     * given events, skipping null events; returns null when nothing survives.
     */
    private ActionGroup getEventSupportedActions(LinkedList evts, ActionGroup grp)
    {
        LinkedList acts = new LinkedList();
        LinkedList groups = new LinkedList();
        
        if(!grp.isEventClassSupported())
        {
            LinkedList inActs = new LinkedList();
            Iterator i = grp.getLocalActions().iterator();
            while(i.hasNext())
            {
                LocalAction action = (LocalAction)i.next();
                if(action == null)
                    continue;
                
                if(action.isEventClassSupported())
                {
                    // In this branch the action object itself receives the group's event classes,
                    // which changes the shared tree, not just the returned copy.
                    action.addEventClass(grp.getEventClasses());
                    inActs.add(action);
                }
                else
                {
                    Iterator evtIt = evts.iterator();
                    while(evtIt.hasNext())
                    {
                        CellEvent evt = (CellEvent)evtIt.next();
                        if(evt == null)
                            continue;
                        String evtClass = evt.getEventClass();

                        if(action.isEventClassSupported(evtClass))
                        {
                            acts.add(action);
                            break;
                        }
                    }
                }
            }
            
            Iterator evtIt = evts.iterator();
            while(evtIt.hasNext())
            {
                CellEvent evt = (CellEvent)evtIt.next();
                if(evt == null)
                    continue;
                String evtClass = evt.getEventClass();

                // Any one event whose class the group accepts releases all held-back actions.
                if(grp.isEventClassSupported(evtClass))
                {
                    acts.addAll(inActs);
                    inActs.clear();
                    inActs = null;
                    break;
                }
            }
            
            Iterator subIt = grp.getSubGroups().iterator();
            while(subIt.hasNext())
            {
                ActionGroup subGrp = (ActionGroup)subIt.next();
                if(subGrp == null)
                    continue;
                if(subGrp.isEventClassSupported())
                {
                    // Subgroups whose isEventClassSupported() is true receive this group's event
                    // classes before the recursion, again editing the original subgroup.
                    subGrp.addEventClass(grp.getEventClasses());
                }
                ActionGroup theSubGrp = this.getEventSupportedActions(evts, subGrp);
                if(theSubGrp != null)
                    groups.add(theSubGrp);
            }
        }
        else
        {
            Iterator i = grp.getLocalActions().iterator();
            while(i.hasNext())
            {
                LocalAction action = (LocalAction)i.next();
                if(action == null)
                    continue;
                if(action.isEventClassSupported())
                {
                    acts.add(action);
                }
                else
                {
                    Iterator evtIt = evts.iterator();
                    while(evtIt.hasNext())
                    {
                        CellEvent evt = (CellEvent)evtIt.next();
                        if(evt == null)
                            continue;
                        String evtClass = evt.getEventClass();
                        
                        if(action.isEventClassSupported(evtClass))
                        {
                            acts.add(action);
                            break;
                        }
                    }
                }
            }
            Iterator subIt = grp.getSubGroups().iterator();
            while(subIt.hasNext())
            {
                ActionGroup subGrp = (ActionGroup)subIt.next();
                if(subGrp == null)
                    continue;
                ActionGroup theSubGrp = this.getEventSupportedActions(evts, subGrp);
                if(theSubGrp != null)
                    groups.add(theSubGrp);
            }
        }
        
        if(acts.isEmpty() && groups.isEmpty())
            return null;
        else
        {
            // Unlike the role copy, the new group is not given any event classes.
            ActionGroup theGrp = new ActionGroup();
            theGrp.setName(grp.getName());
            theGrp.setDisplayName(grp.getDisplayName());
            theGrp.addLocalAction(acts);
            theGrp.addSubGroup(groups);
            
            return theGrp;
        }
    }


    	
	/**
	 * Builds the two fixed actions and puts each one on both the toolbar and the menu; it needs
	 * _resource, _bundle and the coordinators, which the constructor sets first.
	 */
	private void initActions() {
        ImageIcon hotIcon = _resource.getImageResource("edit_hot_localaction.gif");
        ImageIcon feedbackIcon = _resource.getImageResource("localaction_feedback.gif");
        
    	String edit_hotlocal_name = _bundle.getString(EDIT_HOTLOCAL_NAME_KEY);
        String show_feedback_name = _bundle.getString(SHOW_FEEDBACK_NAME_KEY);

        
        _edithotLocalAction = new EditHotLocalAction(edit_hotlocal_name, hotIcon);
        _showFeedbackAction = new ShowFeedbackAction(show_feedback_name, feedbackIcon);
        
        _toolbarCoord.addButton(_edithotLocalAction);
        _toolbarCoord.addButton(_showFeedbackAction);
        _menuCoord.addMenuElement(_edithotLocalAction);  
        _menuCoord.addMenuElement(_showFeedbackAction);  
    }
    
	
	public Action getEditHotAction() {
		return _edithotLocalAction;
	}
	
	public Action getShowFeedbackAction() {
		return _showFeedbackAction;
	}
	
	/**
	 * Makes a new ShowFeedbackAction with the same name and icon and records it, so FeedbackReader
	 * updates it along with the primary action whenever output is shown.
	 */
	public Action getFeedbackActionCopy()
    {
        ImageIcon feedbackIcon = _resource.getImageResource("localaction_feedback.gif");
        
        String show_feedback_name = _bundle.getString(SHOW_FEEDBACK_NAME_KEY);
        
		Action action = new ShowFeedbackAction(show_feedback_name, feedbackIcon);
		_feedBackActionCopies.addElement(action);
		return action;
	}
	
	/**
	 * Each listener gets its own FeedbackEvent built from the same values, taken from a snapshot
	 * of the list. The method is synchronized on the manager, so the stdout and stderr readers
	 * deliver one at a time.
	 */
	private synchronized void fireFeedbackEvent(Object event, ExecutableLocalAction action, String description, String feedback)
    {
        Iterator i = new LinkedList(_feedbackListeners).iterator();
        while(i.hasNext())
        {
            FeedbackListener listener = (FeedbackListener)i.next();
            listener.feedback(new FeedbackEvent(this, event, action, description, feedback));
        }
    }

    /**
     * Variant used when the action has a feedback file directory; the directory is passed to each
     * listener together with the event.
     */
    private synchronized void fireFeedbackEvent(Object event, ExecutableLocalAction action, String description, String feedback, String logDestDir)
    {
        Iterator i = new LinkedList(_feedbackListeners).iterator();
        while(i.hasNext())
        {
            FeedbackListener listener = (FeedbackListener)i.next();
            listener.feedback(new FeedbackEvent(this, event, action, description, feedback), logDestDir);
        }
    }
    
    /**
     * Retrieves the external environment from the operating system.
     * 
     * @return a string array containing the environment in name=value format
     */
    private String[] getExternalEnvironmentForJava5() 
    {
        Map<String, String> variables = System.getenv();
        // One slot per variable, filled in the map's iteration order.
        String[] env = new String[variables.size()];
        int counter = 0;
        for (Map.Entry<String, String> entry : variables.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();
            env[counter] = name + "=" + value;
            counter++;
            // Only an exact PATHEXT name counts, and only on Windows. A value of .COM;.EXE;.BAT
            // gives three entries, which actionTargetExists tries as suffixes.
            if (name.equals("PATHEXT") && _isWin)
            {
                _pathExt = new LinkedList();
                StringTokenizer tok = new StringTokenizer(value, ";");
                while(tok.hasMoreTokens())
                    _pathExt.add(tok.nextToken());
            }
        }       
        return env;
    }
    
    /**
     * Another way to obtain the environment: runs env.bat or env.sh under admin_home and turns
     * each output line containing '=' into an entry, collecting PATHEXT extensions on Windows.
     * Returns an empty array when the script is missing or cannot be started.
     */
    private String[] getExternalEnvironment()
    {
        String[] env = new String[0];
        
        String home = System.getProperty(ADMIN_HOME);
        
        _debug.debugIt("Retrieving external environment.", "LocalActions", 1);
        String envExeStr = ""; 
        if(_isWin)
        {
            _pathExt = new LinkedList();
            envExeStr = home + SEP + ENV_WIN_FILENAME;
        }
        else
        {
            envExeStr = home + SEP + ENV_UNIX_FILENAME;
        }
        
        File tstFile = new File(envExeStr);
        
        if(tstFile.exists() && tstFile.isFile())
        {
            Runtime rTime = Runtime.getRuntime();
            Process p;
            try {
                p = rTime.exec(envExeStr);
            }
            catch(IOException ioe) {
                _debug.debugItException("Exception while getting external environment.", ioe, "LocalActions", 3);
                return env;
            }

            Vector v = new Vector();

            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            try {
                String line;

                while((line = br.readLine()) != null)
                {
                    int idx = line.indexOf('=');
                    // Blank lines and other lines without '=' never reach the environment.
                    if ((idx < 0))
                        continue;
                    
                    // Any line that contains PATHEXT anywhere feeds _pathExt from the text after
                    // its first '='.
                    if((line.indexOf("PATHEXT") > -1) && _isWin)
                    {
                        StringTokenizer tok = new StringTokenizer(line.substring(idx + 1), ";");
                        while(tok.hasMoreTokens())
                            _pathExt.add(tok.nextToken());
                    }
                    
                    //brute force remove the "set " from the output...
                    idx = line.indexOf("set");
                    // Cuts through the first occurrence of set anywhere in the line, so "set
                    // FOO=1" becomes "FOO=1" after the trim.
                    if(idx >= 0)
                        line = line.substring(idx + 3); //3 == length of "set"
                    
                    v.addElement(line.trim());
                }
            } catch(IOException ioe) {
                _debug.debugItException("Exception while getting external environment.", ioe, "LocalActions", 3);
            } finally {
                try {
                    br.close();
                } catch (IOException e) {
                    // what can we do really?
                }
            }

            try {
                // Waits only after stdout has been read to its end, so a script that fills the
                // pipe is not blocked before its output is read. The lines already read are kept
                // even when the exit code is non-zero.
                int rc = p.waitFor();

                if(rc != 0)
                {
                    _debug.debugIt("Error in retrieve external environment. LocalActions will not have the external environment!", "LocalActions", 2);
                    _statusCoord.showStatus(_bundle.getString(NO_EXT_ENV_KEY));
                }
            } catch (InterruptedException e) {
                // what can we do really?
            }

            p.destroy();

            // Copies the lines in output order into a plain array, the form exec expects for an
            // environment.
            env = new String[v.size()];
            for(int i=0 ; i < v.size() ; i++)
            {
                env[i] = (String)v.elementAt(i);
            }

            return env;
        }
        else
        {
            _debug.debugIt("Could not retrieve external environment. " + envExeStr + " does not exist or is not a file. " +
                    "LocalActions will not have the external environment!", "LocalActions", 2);
            _statusCoord.showStatus(_bundle.getString(NO_EXT_ENV_KEY));
        }
            
        return env;
    }
    
    /**
     * Reads LocalActions.xml through the resource coordinator and parses it into _topGroup. Any
     * exception during parsing leaves an empty group and a status message naming the file, so
     * construction still completes.
     */
    private void loadActions()
    {
        byte[] locActData = _resource.getFileResource(LOCAL_ACTIONS_FILE);
        
	    // The whole file content is written to the debug log at level 1 before it is parsed.
	    _debug.debugIt("locActData:\n" + new String(locActData), "LocalActions", 1);
        
        Document actionDoc = XMLCoordinator.getInstance().getDocument(locActData);
        
        LocalActionsParser parser = new LocalActionsParser();
        try
        {
            _topGroup = parser.parseLocalActions(actionDoc);
        } catch (Exception e)
        {
            _debug.debugItException("Caught Exception during actions parsing.", e, "LocalActions", 1);
            StringBuffer msgBuf = new StringBuffer(_actionParseErrorMsg);
            msgBuf.append(" ");
            msgBuf.append(LocalActionMgr.LOCAL_ACTIONS_FILE);
            _statusCoord.showStatus(msgBuf.toString());
            _topGroup = new ActionGroup();
        }
    }
    
    /**
     * Runnable whose Object field holds either one CellEvent or a LinkedList of them.
     * executableAction branches on which one it is, choosing per-event environment variables or a
     * batch XML file with the -b argument.
     */
    private class Executioner implements Runnable
    {
        private static final String ARG_QUOTE_PROPERTY = "localaction_arg_quote_char";
        private Object _cellEvent;
        private ExecutableLocalAction _executable;
        /**
         * Wrapped around each argument value: a double quote on Windows, nothing elsewhere.
         */
        private String _argQuoteChar = "";
        
        public Executioner(CellEvent cellEvent, ExecutableLocalAction executable)
        {
            this(executable);
            _cellEvent = cellEvent;
        }
        
        public Executioner(LinkedList cellEvents, ExecutableLocalAction executable)
        {
            this(executable);
            _cellEvent = cellEvents;
        }
        
        private Executioner(ExecutableLocalAction executable)
        {
            _executable = executable;
            if(_isWin)
                _argQuoteChar = "\"";
            else
                _argQuoteChar = "";
        }
        
        /**
         * Only actions whose type equals the string executable do anything; any other type returns
         * without feedback.
         */
        public void run() 
        {
            LocalAction action = _executable.getLocalAction();
            if(action.getType().equals("executable"))
                this.executableAction();
        }
        
        /**
         * Builds the environment, checks the target, builds the command line, launches the
         * process, records the run on the cell when its protocol and policy allow, fires the ACK,
         * and then starts readers for both output streams. An IOException anywhere, including
         * while writing the batch file, becomes an EXECUTION_NAK feedback event.
         */
        private void executableAction()
        {
            try {

                String[] evtEnv = null;
                StringBuffer sb = new StringBuffer();
                sb.append(MCCS_USER_ENV_VAR);
                sb.append("=");
                sb.append(EventOperationDelegate.getInstance().getUserName());
                CellIdentifier cell = null;

                //Create an environment variable for each cell event slot/value
                if(this._cellEvent instanceof CellEvent) {
                    cell = ((CellEvent) _cellEvent).getCell();

                    Vector v = new Vector();
                    Iterator i = ((CellEvent)this._cellEvent).getSlots();
                    while(i.hasNext())
                    {
                        String slot = (String)i.next();
                        String val = ((CellEvent)this._cellEvent).getSlotValue(slot);
                        String envVar = slot + "=" + val;
                        v.addElement(envVar);
                    }
                    v.addElement(sb.toString());
                    int vSize = v.size();
                    evtEnv = new String[vSize];
                    for (int j = 0; j < vSize; j++)
                    {
                        evtEnv[j] = (String) v.elementAt(j);
                    }
                } else if (this._cellEvent instanceof LinkedList) {
                    // The cell comes from the first event only. The list is non-empty here because
                    // the bus consumer fires only after as many events as the non-empty execEvts
                    // have arrived.
                    CellEvent event = ((CellEvent) ((LinkedList) _cellEvent).getFirst());
                    if(event != null)
                        cell = event.getCell();

                    // Build the XML document with all the passed in events
                    Document doc = this.buildCellEventData((LinkedList) this._cellEvent);

                    // Put the XML document into a byte array stream, and then write it out to the disk. Script will read it
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    XMLOutputter outputter = new XMLOutputter();
                    outputter.output(doc, out);

                    // Written to the fixed CELL_EVENT_DATA_FILE, whose path the process later
                    // receives after the -b argument.
                    File evtFile = new File(CELL_EVENT_DATA_FILE);
                    FileOutputStream fileOut = new FileOutputStream(evtFile);
                    try {
                        fileOut.write(out.toByteArray());
                    } finally {
                        fileOut.close();
                    }

                    // Batch mode passes no slot variables, only the user variable; the event data
                    // reaches the process through the file.
                    evtEnv = new String[1];
                    evtEnv[0] = sb.toString();
                }

                //Combine the external environment with the cell event environment
                String[] totEnv = new String[evtEnv.length + _externalEnv.length];
                System.arraycopy(evtEnv, 0, totEnv, 0, evtEnv.length);
                System.arraycopy(_externalEnv, 0, totEnv, evtEnv.length, _externalEnv.length);

                LocalAction action = _executable.getLocalAction();
                String targetInfo = null;
                // On success this also rewrites the action's target to the resolved path. On
                // failure a TARGET_MISSING event is fired and no process starts.
                if(!actionTargetExists(action))
                {
                    _debug.debugIt("Could not execute action" + action.getLabel() + ". Target does not exist or cannot otherwise be found. " + targetInfo,
                            "LocalActions", 2);
                    String noTarget = _bundle.getString(NO_TARGET_KEY) + " " + action.getLabel();
                    fireFeedbackEvent(this._cellEvent, this._executable, TARGET_MISSING, noTarget);
                    return;
                }

                // The target is wrapped in double quotes on Windows and used as is elsewhere.
                if(_isWin)
                    targetInfo = "\"" + action.getTarget() + "\"";
                else
                    targetInfo = action.getTarget();

                LinkedList argsList = action.getArguments();

                String[] args = null;

                // Single event: the target comes first, then each quoted argument value; two
                // arguments a and b give the target, "a" and "b" on Windows.
                if(this._cellEvent instanceof CellEvent) {
                    args = new String[argsList.size() + 1];

                    args[0] = targetInfo;

                    for(int j=1; j <= argsList.size() ; j++)
                    {
                        LocalActionArgument locArg = (LocalActionArgument)argsList.get(j - 1);
                        args[j] = _argQuoteChar + locArg.getValue() + _argQuoteChar;
                    }
                } else if (this._cellEvent instanceof LinkedList) {
                    // Batch: the target, -b and the data file path come first, so argument values
                    // start at index 3; two arguments give an array of 5.
                    final int argSize = argsList.size();
                    args = new String[argSize + 3];

                    args[0] = targetInfo;
                    args[1] = "-b";
                    args[2] = CELL_EVENT_DATA_FILE;

                    for(int j=3; j < argSize + 3 ; j++)
                    {
                        LocalActionArgument locArg = (LocalActionArgument)argsList.get(j - 3);
                        args[j] = _argQuoteChar + locArg.getValue() + _argQuoteChar;
                    }
                }

                Runtime rTime = Runtime.getRuntime();

                Process p;
                boolean isOperationsSupported;
                boolean isNotesSupported;
                int protocolVersion;
                try {
                    // The child receives only totEnv, which already includes the JVM's variables
                    // after the event variables.
                    p = rTime.exec(args, totEnv);

                    isOperationsSupported = false;
                    isNotesSupported = false;
                    protocolVersion = -1;
                } catch (NullPointerException npe) {
                    fireFeedbackEvent(this._cellEvent, this._executable, EXECUTION_NAK, npe.getMessage());
                    _debug.debugItException("Exception while executing action " + this._executable.getLocalAction().getLabel(),
                            npe, "LocalActions", 3);
                    return;
                }

                // protocolVersion stays at -1 when the cell is not registered, which fails both
                // version checks below.
                try {
                    protocolVersion = McKbCache.getInstance().getProtocolVersion(cell);
                } catch (CellNotRegisteredException e) {
                    e.printStackTrace();
                }
                isNotesSupported = protocolVersion >= EventOperationDelegate.MIN_CELL_VERSION_FOR_ANNOTATION;
                isOperationsSupported = protocolVersion >= EventOperationDelegate.MIN_CELL_VERSION_FOR_EVENTOPS;

                // At most one follow-up runs. First choice is an operation record, when the
                // protocol allows event operations and the local_action_event_operations policy
                // (default on) is on. Next is a note, when annotation is allowed and
                // local_action_event_notes is on. Otherwise the cell is refreshed.
                if (isOperationsSupported && _policyCoord.getPolicy("local_action_event_operations", "on").equals("on")) {
                    LinkedList tracking = new LinkedList();

                    if(this._cellEvent instanceof CellEvent) {
                        tracking.add(this._cellEvent);
                    } else if (this._cellEvent instanceof LinkedList) {
                        tracking.addAll((LinkedList) this._cellEvent);
                    }

                    // The tracking list holds the event or events, then the action label, then the
                    // full command line joined by spaces.
                    tracking.add(action.getLabel());
                    
                    StringBuffer actionArgs = new StringBuffer();

                    if(args.length > 0)
                        actionArgs.append(args[0]);
                    
                    for(int i=1; i < args.length ; i++)
                    {
                        actionArgs.append(" ");
                        actionArgs.append(args[i]);
                    }
                    
                    tracking.add(actionArgs.toString());

                    EventOperationDelegate.getInstance().addOperation(tracking);
                } else if (isNotesSupported && _policyCoord.getPolicy("local_action_event_notes", "on").equals("on")) {
                    LinkedList tracking = new LinkedList();

                    if(this._cellEvent instanceof CellEvent) {
                        tracking.add(this._cellEvent);
                    } else if (this._cellEvent instanceof LinkedList) {
                        tracking.addAll((LinkedList) this._cellEvent);
                    }

                    StringBuffer note = new StringBuffer();
                    note.append("Executed LOCAL action '");
                    note.append(action.getLabel());
                    note.append("'.");

                    tracking.add(note.toString());

                    EventOperationDelegate.getInstance().addNote(tracking);
                } else if (cell != null) {
                    EventOperationDelegate.getInstance().refreshCell(cell);
                }

                // Fired synchronously before the reader threads start, so listeners receive the
                // ACK before any output.
                fireFeedbackEvent(this._cellEvent, this._executable, EXECUTION_ACK, "");
                InputStream stdout = p.getInputStream();
                InputStream stderr = p.getErrorStream();

                String strout = "";
                String strerr = "";

                // With the user log file option on, both streams are labelled with the same log
                // file name, falling back to the bundle descriptions when that name is null or
                // empty.
                if (_executable.getUserLogFileOption()) {
                    strout = _executable.getUserLogFileFile();
                    strerr = _executable.getUserLogFileFile();


                    if (null == strout || strout.length() <= 0) {
                        strout = _bundle.getString(STDOUT_DESC_KEY);
                    }
                    if (null == strerr || strerr.length() <= 0) {
                        strerr = _bundle.getString(STDERR_DESC_KEY);
                    }
                } else {
                    strout = _bundle.getString(STDOUT_DESC_KEY);
                    strerr = _bundle.getString(STDERR_DESC_KEY);
                }

                // The two streams are drained on separate threads, so a process that fills one
                // pipe while the other is being read does not stall.
                FeedbackReader stdoutFR = new FeedbackReader(stdout, _cellEvent, _executable, strout);
                FeedbackReader stderrFR = new FeedbackReader(stderr, _cellEvent, _executable, strerr);
                Thread t = new Thread(stdoutFR);
                t.setName("LocalActionMgr.Executioner stdout feedback");
                t.start();
                Thread t2 = new Thread(stderrFR);
                t2.setName("LocalActionMgr.Executioner stderr feedback");
                t2.start();
            } catch(IOException ioe) {
                fireFeedbackEvent(this._cellEvent, this._executable, EXECUTION_NAK, ioe.getMessage());
                _debug.debugItException("Exception while executing action " + this._executable.getLocalAction().getLabel(),
                        ioe, "LocalActions", 3);
            }
        }

        /**
         * Builds the same list as the note branch of executableAction: the event or events,
         * followed by the text Executed LOCAL action 'name'.
         */
        private LinkedList trackActionExecution(Object o, String actionName) {
            LinkedList tracking = new LinkedList();

            if(o instanceof CellEvent) {
                tracking.add(o);
            } else if (o instanceof LinkedList) {
                tracking.addAll((LinkedList) o);
            }

            StringBuffer note = new StringBuffer();
            note.append("Executed LOCAL action '");
            note.append(actionName);
            note.append("'.");

            tracking.add(note.toString());

            return tracking;
        }

        /**
         * Builds a document with a versioned root element and one container element, then appends
         * each event's own toXmlElement output in list order.
         */
        private Document buildCellEventData(LinkedList list)
        {
            // Create the XML DOM document that will hold the resultant assembled resource graph
            Document doc = XMLCoordinator.getInstance().getDocument();

            Element rootElement = doc.createElement("BMC_Impact_Manager");
            rootElement.setAttribute("version", "1.0");
            doc.appendChild(rootElement);

            Element instancesElement = doc.createElement("IMPACT_EVENT");
            rootElement.appendChild(instancesElement);

            Iterator iter = list.iterator();
            CellEvent cellEvent;
            while(iter.hasNext())
            {
                cellEvent = (CellEvent)iter.next();
                instancesElement.appendChild(cellEvent.toXmlElement(doc));
            }

            return doc;
        }
        
        /**
         * Reads a whole stream to its end and then delivers it as a single feedback text, labelled
         * with the description given at construction.
         */
        private class FeedbackReader implements Runnable
        {
            private InputStream _is;
            private Object _cellEvent;
            private ExecutableLocalAction _executable;
            private String _description;

            public FeedbackReader (InputStream is, Object cellEvent, ExecutableLocalAction executable, String description)
            {
                _is = is;
                _cellEvent = cellEvent;
                _executable = executable;
                _description = description;
            }
            
            public void run() {
                try {

                    BufferedReader reader = new BufferedReader(new InputStreamReader(_is));
                    StringBuffer data = new StringBuffer();
                    String line = "";
                    char sch = '\r';
                    char dch = '\n';
                    
                    // A separator follows every line and one more follows the end, so output lines
                    // a and b become a, separator, b, separator, separator; empty output gives one
                    // separator.
                    while (line != null)
                    {
                        line = reader.readLine();
                        if (line != null)
                        {
                            // Any carriage return left inside a line becomes a newline.
                            data.append(line.replace(sch, dch));
                        }
                        data.append(System.getProperty("line.separator"));
                    }
                    
                    String feedback = data.toString();
                    // Suppressed feedback is still read to the end, which keeps the pipe drained,
                    // but nothing is delivered.
                    if (!_executable.isFeedbackSupressed())
                    {
                        String logFile = _executable.getFeedbackFileDir();
                        // With no feedback directory, listeners get the text, the window is
                        // raised, and the primary show-feedback action and every copy receive a
                        // new action_argument object.
                        if (logFile == null)
                        {
                        	fireFeedbackEvent(this._cellEvent, this._executable, this._description, feedback);
                            _feedback.setVisible(true);
                            _feedback.setAlwaysOnTop(true);
                            
                            _showFeedbackAction.putValue("action_argument", new Object());
                            
                            int size = _feedBackActionCopies.size();
                            for(int i = 0; i < size; i++)
                            {
                            	Action action = (Action)_feedBackActionCopies.elementAt(i);
                            	action.putValue("action_argument", new Object());
                            }
                        }
                        else
                        {
                            // With a directory, listeners receive it as the log destination and
                            // the window is not raised.
                            fireFeedbackEvent(this._cellEvent, this._executable, this._description, feedback, logFile);    
                        }                        
                    }
                } catch(IOException ioe) {
                    _debug.debugItException("Exception while reading action feedback for action " + _executable.getLocalAction().getLabel(),
                        ioe, "LocalActions", 3);
                } finally {
                    // The stream is closed whether reading finished or failed.
                    try {
                        _is.close();
                    } catch (IOException e) {
                        // nothing more to do
                    }
                }
            }
        }
    }
    
    /**
     * Prunes the full tree to these roles, keeping an empty group when nothing survives, then
     * rebuilds the label map from the pruned tree only; each call replaces both.
     */
    public void setUserRoles(LinkedList roles)
    {
        roleSupportedGroup = getRoleSupportedActions(roles, _topGroup);
        if(roleSupportedGroup == null)
            roleSupportedGroup = new ActionGroup();
        
        _allActions.clear();
        
        this.flattenGroup(roleSupportedGroup);
    }
    
    /**
     * Resolves a relative target under admin_home/etc/event_op, then on Windows tries each PATHEXT
     * suffix before the bare path. The first file found replaces the action's target. Example:
     * target tool with .BAT in PATHEXT matches admin_home/etc/event_op/tool.BAT if that file
     * exists.
     */
    protected boolean actionTargetExists(LocalAction action)
    {
        String targetInfo = action.getTarget();

        File targetFile = new File(targetInfo);

        if( !targetFile.isAbsolute() )
        {
            StringBuffer buf = new StringBuffer(System.getProperty(ADMIN_HOME));
            buf.append(SEP);
            buf.append("etc");
            buf.append(SEP);
            buf.append("event_op");
            targetFile = new File(buf.toString(), targetInfo);
        }

        if(_isWin)
        {
            Iterator extIt = _pathExt.iterator();

            while(extIt.hasNext())
            {
                String extFile = targetFile.getAbsolutePath() + extIt.next();
                File testFile = new File(extFile);

                if(testFile.exists())
                {
                    action.setTarget(testFile.getPath());

                    return true;
                }
            }

            // The bare path is tried only after every suffix, so on Windows tool.BAT is chosen
            // over an existing tool.
            if(targetFile.exists())
            {
                action.setTarget(targetFile.getPath());
                
                return true;
            }
            else
                return false;
        }
        else
        {
            // Outside Windows, only the resolved path itself is checked, with no extension search.
            if (targetFile.exists())
            {
                action.setTarget(targetFile.getPath());

                return true;
            }
            else
                return false;
        }
    }
}
