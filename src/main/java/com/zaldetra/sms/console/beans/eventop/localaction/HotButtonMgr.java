package com.zaldetra.sms.console.beans.eventop.localaction;

import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.framework.action.ConsoleAction;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.console.framework.support.ToolbarCoordinator;
import com.zaldetra.sms.console.util.MsgUtil;

import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * This class provides toolbar integration functionality of the hot button user interface.
 * It will intialize all hot action buttons stored in persitence and then set up an interface
 * to add or remove hotactions from the toolbar. This class will create ConsoleActions that
 * fire off the underlying HotLocalAction.
 */
public class HotButtonMgr
{

	/** Only one of these buggers can be alive at a time */
	private static HotButtonMgr _singleton = null;
	
	/** Reference to the singleton debug instance of the DebugCoordinator */
	private static DebugCoordinator _debug = SingletonFactory.getDebugInstance();
	
	/** Singleton configuration loader/manager reference */
	private static ConfigurationCoordinator _config = SingletonFactory.getConfigInstance();
	
	/** Singleton resource loader/manager reference */
	private static ResourceCoordinator _resource = SingletonFactory.getResourceInstance();
	
	/** Statusbar reference */
	private static StatusbarCoordinator _status = SingletonFactory.getStatusbarInstance();

	/** Toolbar coordinator reference */
	private static ToolbarCoordinator _toolbar = SingletonFactory.getToolbarInstance();

    protected static ComponentBusCoordinator _busCoord;

	/** I18N reference */
	private static I18NCoordinator _i18n = SingletonFactory.getI18NInstance();

	/** HotLocalAction bundle */
	private static final ResourceBundle _bundle = _i18n.getResource("hot_local_actions");
	
	/** Save failure exception localized message */
	private static final String COULD_NOT_SAVE_MSG = "no_save_status_msg";

	/** Load failure exception localized message */
	private static final String COULD_NOT_LOAD_MSG = "no_load_status_msg";

	/** Editor GUI reference */
	private HotButtonEditorGUI _editorGui;

	/** Linked list that holds hot buttons */
	private LinkedList _hotButtons = new LinkedList();	
	
	/** Hot LocalAction keys to ConsoleAction values */
	private HashMap _econActions = new HashMap();
	
	/**
	 * Returns the singleton instance, creating it on first use.
	 */
	public static HotButtonMgr getInstance()
	{
		// Creation is lazy and has no locking.
		if(_singleton == null)
		{
			_singleton = new HotButtonMgr();
		}
		return _singleton;
	}
	
	/**
	 * Destroys the singleton instance, if there is one.
	 */
	public static void destructInstance()
	{
		if(_singleton == null)
		{
			return;
		}
		_singleton.destruct();
		// The next getInstance builds a fresh manager and reloads the saved actions.
		_singleton = null;
	}
	
	/**
	 * Show the hot button editor gui
	 */
	public void showHotButtonGUI()
	{
		//  Get the framework bounds and set the GUI in its middle
		Rectangle framework_bounds = Framework.getInstance().getApplicationFrame().getBounds();
		// Centres the editor on the frame. Example: frame x 100, width 800, editor width 400 gives
		// 100 + 400 − 200 = 300.
		_editorGui.setLocation(
									(framework_bounds.x + ((framework_bounds.width/2)  - (_editorGui.getWidth()/2))),
									(framework_bounds.y + ((framework_bounds.height/2) - (_editorGui.getHeight()/2)))
								  );
		_editorGui.setVisible(true);
	}

	/**
	 * Sets the hot buttons that will be added to the toolbar ConsoleAction.
	 * @param hotButtons A linked list object of HotLocalAction objects.
	 * @see HotLocalAction
	 */
	public void setHotButtons(LinkedList hotButtons) { _hotButtons = hotButtons; }

	/**
	 * @return A LinkedList object of HotLocalAction objects or null.
	 */
	public LinkedList getHotButtons() { return _hotButtons; }

	/**
	 * Saves HotLocalAction objects that have been creating by user interface.
	 */
	public void saveHotButtons()
	{
		// The toolbar buttons are rebuilt first. That calls save() on every action, so cached
		// edits are committed before the list is serialized.
		_debug.debugIt("Saving hot actions. " + _hotButtons, "LocalActions", 1);

		//  Creates the actions that are used to fire off hot actions
		createHotEconsoleActions();
		
		ByteArrayOutputStream out = null;
		try
		{
			out = new ByteArrayOutputStream();
			ObjectOutputStream s = new ObjectOutputStream(out);

			s.writeObject(_hotButtons);
			s.flush();
		}
		catch (IOException ioe)
		{
			_debug.debugItException("Could not save Hot Actions.", ioe, "LocalActions", 3);
			_status.showStatus(_bundle.getString(COULD_NOT_SAVE_MSG));
			out = null;
		}
	  
		// Do not save null
		if(out == null)
			return;
	  
		// Same resource name that loadHotButtons reads.
		_resource.setFileResource("cstmact", out.toByteArray());		
	}
	
	/**
	 * Loads the hot actions from the save file.
	 * @return A LinkedList object of HotLocalAction objects.
	 */
	public LinkedList loadHotButtons()
	{
		LinkedList diskBtns = new LinkedList();
		
		// Read the file as a byte array.
		byte[] buf = _resource.getFileResource("cstmact");
		// An empty array means nothing was saved, and the empty list is returned.
		if(buf.length > 0)
		{
			_debug.debugIt("Loading hot actions.", "LocalActions", 1);
			
			try
			{
				ByteArrayInputStream in = new ByteArrayInputStream(buf);
				ObjectInputStream s = new ObjectInputStream(in);
				
				// Any failure leaves diskBtns as the empty list, so the manager starts with no hot
				// buttons. A stored object that isn't a LinkedList is only logged.
				diskBtns = (LinkedList)s.readObject();
			}
			catch (IOException ioe)
			{
				_debug.debugItException("Could not read Hot Actions.", ioe, "LocalActions", 3);
				_status.showStatus(MsgUtil.formatMessage("BMC-BIX010059I"));
			}
			catch(ClassCastException cca)
			{
				_debug.debugItException("Could not read Hot Actions.", cca, "LocalActions", 3);
				// Nothing really to report on.
			}
			catch(ClassNotFoundException cnfe)
			{
				_debug.debugItException("Could not read Hot Actions.", cnfe, "LocalActions", 3);
				_status.showStatus(MsgUtil.formatMessage("BMC-BIX010059I"));
			}
			_debug.debugIt("Loaded. " + diskBtns, "LocalActions", 1);
		}
		
		return diskBtns;
	}
	
	/**
	 * Adds a hot button based on information contained in the HotLocalAction object.
	 * @param hotAction Information about the hot button.
	 * @see HotLocalAction
	 */
	public void addHotButton(HotLocalAction hotAction, boolean enable)
	{
		Icon icon = loadActionIcon(hotAction);
		
		HotLocalEconsoleAction econAction = new HotLocalEconsoleAction(hotAction.getName(), icon, hotAction);
		econAction.setEnabled(enable);
		_toolbar.addCustomButton(econAction);
		
		// The key's hashCode depends on its mutable fields; editing an action while it is a key
		// means removeHotButton can no longer find it.
		_econActions.put(hotAction, econAction);
	}

	/**
	 * Removes a hot button based on information contained in the HotLocalAction object.
	 * @param hotAction Information about the hot button.
	 * @see HotLocalAction
	 */
	public void removeHotButton(HotLocalAction hotAction)
	{
		if(_econActions.containsKey(hotAction))
		{
			ConsoleAction econAction = (ConsoleAction)_econActions.get(hotAction);
			_toolbar.removeCustomButton(econAction);
		
			_econActions.remove(hotAction);
		}
	}
	
	/**
	 * Constructs a new HotButtonMgr object.
	 */
	private HotButtonMgr()
	{
		_hotButtons = new LinkedList(loadHotButtons());

		//  The editor works on its own copy of the list
		_editorGui = HotButtonEditorGUI.getInstance(new LinkedList(_hotButtons));		

		// With no saved actions, the toolbar is left untouched.
		if(_hotButtons.size() > 0)
		{
			createHotEconsoleActions();
		}
	}

	/**
	 * Sets the argument of every hot action; a null or empty list clears it.
	 * @param l The argument list.
	 */
	public void setHotLocalActionArgument(LinkedList l)
	{
		Iterator i = _econActions.values().iterator();
		while(i.hasNext())
		{
			HotLocalEconsoleAction econAction = (HotLocalEconsoleAction)i.next();
			// The same list instance goes to every action; a null or empty list stores null.
			if(l == null || l.isEmpty())
			{
				econAction.putValue("action_argument", null);
			}
			else
			{
				econAction.putValue("action_argument", l);
			}
		}
	}
	
	/**
	 * Creates hotbutton objects that fire off HotLocalAction objects when they are clicked.
	 */
	private void createHotEconsoleActions()
	{
		// Iterates a copy because removeHotButton deletes from _econActions; looping over the live
		// map would throw ConcurrentModificationException.
		HashMap tmpMap = new HashMap(_econActions);
		boolean enable = false;
		
		Iterator i = tmpMap.keySet().iterator();
		while(i.hasNext())
		{
			HotLocalAction action = (HotLocalAction)i.next();
			if(_econActions.containsKey(action))
			{
				ConsoleAction econAction = (ConsoleAction)_econActions.get(action);
				// Ends as the state of the last key in HashMap order, and that one flag applies to
				// all new buttons. With no existing buttons it stays false, so buttons start
				// disabled.
				enable = econAction.isEnabled();
			}
			removeHotButton(action);
		}
		int size = _hotButtons.size();
		for(int j = 0; j < size; ++j)
		{
			HotLocalAction action = (HotLocalAction)_hotButtons.get(j);
			// Commits cached edits before addHotButton reads the name and icon.
			action.save();
			addHotButton(action, enable);
		}
	}

	private void removeHotEconsoleActions()
	{
		HashMap tmpMap = new HashMap(_econActions);
		
		Iterator i = tmpMap.keySet().iterator();
		while(i.hasNext())
		{
			HotLocalAction action = (HotLocalAction)i.next();
			removeHotButton(action);
		}
	}
	
	/**
	 * Call this method on console shutdown in order to cleanup. This method
	 * will perform all necessary cleanup procedures and nullify all
	 * object references.
	 */
	public void destruct()
	{
		removeHotEconsoleActions();
		
		_editorGui = null;
		// Later instance calls hit null fields; destructInstance also clears the singleton so a
		// new one gets built.
		_hotButtons = null;
		_econActions = null;
	}
	
    public static void disableToolbarVisibility()
    {
        SingletonFactory.getToolbarInstance().disableToolbarVisibility();
    }
    
    public static void enableToolbarVisibility()
    {
        SingletonFactory.getToolbarInstance().enableToolbarVisibility();
    }    

    public Icon loadActionIcon(HotLocalAction action)
    {
    	Icon icn = null;

    	// A custom icon is used only when the default is turned off and the editor accepts the
    	// path. A null load falls back to the bundled default.
    	if(!action.isUseDefaultIconEnabled() && _editorGui.validateCustomIcon(action.getIconPath()))
    	{
    		icn = _editorGui.loadCustomIcon(action.getIconPath());
    	}
    	
    	if(icn == null)
    	{
    		icn = _resource.getImageResource("default_hot_localaction.gif");
    	}
    	
    	return icn;
    }
}
