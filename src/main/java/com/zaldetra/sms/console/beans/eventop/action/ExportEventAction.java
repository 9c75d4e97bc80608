/*
 * Exports selected cell events to a file. checkEnableStandard receives a LinkedList whose elements
 * before the last are CellEvents. It copies the readable ones into the shared _listToExport,
 * reports unreadable ones on the status bar and re-appends the unchecked last element. fireAction
 * opens the export dialog through an EodExportUtility, whose prepareExport pops that element as
 * the Vector of slot names and then exports directly, fetches formatted details, or fetches raw
 * slots per event over the component bus. Bus consumers collect one result per event, and once the
 * count reaches _size they drop _listToExport and call performExport, which brackets the export
 * with started and ended notices to the delegate's modification listeners.
 */
package com.zaldetra.sms.console.beans.eventop.action;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.beans.mcobject.IMcClass;
import com.zaldetra.sms.beans.mcobject.IMcModel;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.console.beans.eventop.EventModificationListener;
import com.zaldetra.sms.console.beans.eventop.EventOperationDelegate;
import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.beans.exportutility.ExportUtility;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.SlotKey;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.dataiterator.FieldIterator;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;

public class ExportEventAction extends AbstractConsoleAction
{
    /**
     * Used to register the consumers and fire the data requests that fetch event details before
     * export.
     */
    private ComponentBusCoordinator _bus_coord;   
    /**
     * Shows one message for each event skipped for lack of read permission.
     */
    private StatusbarCoordinator _statusbar;
    private static final String TITLE_KEY = "export.action.title";
    private static final String DEFAULT_FILE_NAME = "export.action.default.file.name";
    private static final String   EXPORT_DIALOG_ID           = "events";
    private String _noReadPermissionMsg = null;
    private String _wontExportMsg = null;
    /**
     * Holds the readable events from the last enable check followed by the slot-names element;
     * prepareExport removes that element, and the fetch consumers set the field to null once all
     * results arrive.
     */
    private LinkedList _listToExport = null;
    /**
     * Number of fetched results to wait for, set to the event count after the slot-names element
     * has been removed.
     */
    private int _size = -1;
    private String _title;
    private String _defaultFileName;
    
    /**
     * Constructor
     *
     */
    public ExportEventAction(String text, Icon icon)
    {
        super(text, icon);

        _bus_coord = SingletonFactory.getBusInstance();
        _statusbar = SingletonFactory.getStatusbarInstance();
        ResourceBundle i18n = SingletonFactory.getI18NInstance().getResource("statusmsg");
        i18n = null;

        _internalName = "export_event";

        i18n = SingletonFactory.getI18NInstance().getResource("actions");

        putValue(Action.NAME, i18n.getString("export.action.name"));
        putValue(Action.SHORT_DESCRIPTION, i18n.getString("export.action.short.description"));
        putValue(Action.LONG_DESCRIPTION, i18n.getString("export.action.long.description"));
        // Title and default file name are read once here and reused for every export dialog.
        _title = i18n.getString(TITLE_KEY);
        _defaultFileName = i18n.getString(DEFAULT_FILE_NAME);
    }

    /**
     * This method will handle the export event action.
     *
     * @param evt   The action event that originated the action.
     */
    protected void fireAction(ActionEvent evt)
    {
        // The list is only built by checkEnableStandard, so firing before any enable check just
        // logs and opens no dialog.
        if (_listToExport == null){
            System.out.println("null data detected in event action.");
        }
        else if ( _listToExport.size() < 1){
            System.out.println("no data detected in event action.");
        }
        else{
            // A new utility per export holds that export's options, while the event list stays in
            // the outer shared field.
            EodExportUtility utility = new EodExportUtility();
            utility.showExportDialog(EXPORT_DIALOG_ID, _title, _defaultFileName);
        }
    }

    /**
     * The standard check method for enable. This will enable if we have arguments passed. It is possible user's do not
     * have read permissions in some cases so we will check to make sure they do in this enable check method
     * 
     * If we do not have a read permission then the cell event will not appear in the final list. In order to inform
     * them we will use the statusbar to signal the user, else, we would have to open a different window to list
     * everything we find in order to comply with enable on selection check.
     *
     * The last element of the argument list is kept at the end of the export list as it is.
     */
    protected void checkEnableStandard()
    {
        // A null argument disables the action; an argument that is not a LinkedList leaves the
        // enabled state and the export list unchanged.
        if (actionArg == null)
        {
            setEnabled(false);
        }
        else if (actionArg instanceof LinkedList)
        {
            EventOperationDelegate eod = EventOperationDelegate.getInstance();
            LinkedList curList = (LinkedList) actionArg;

            // The export list is rebuilt on every check with a list argument, so a new selection
            // replaces whatever a pending export would read.
            _listToExport = new LinkedList();

            if (curList.size() < 1)
            {
                setEnabled(false);
            }
            else
            {
                CellEvent cellEvent;

                // The last element is excluded from the permission loop; for three events plus the
                // slot vector, size is 3 and indices 0 to 2 are checked.
                int size = curList.size() - 1;

                for (int i = 0; i < size; i++)
                {
                    cellEvent = (CellEvent) curList.get(i);

                    boolean isReadable = cellEvent.hasReadPermission(eod.getUserRoles());
                    if (isReadable)
                    {
                        _listToExport.add(cellEvent);
                    }
                    else
                    {
                        String mcUeid = cellEvent.getUEID();
                        String[] args = { mcUeid };
                        // Each unreadable event produces its own status message, formatted with
                        // that event's UEID.
                        _statusbar.showStatus(MsgUtil.formatMessage("BMC-BIX010186I",
                                                                    args));
                    }
                }
                // Enablement counts only readable events and is decided before the last element is
                // appended; for example, two unreadable events give size 0 and a disabled action.
                setEnabled(_listToExport.size() > 0);
                _listToExport.add(curList.get(size));
            }
        }
    }

    /**
     * This class handles all the work required to do an export.  showExportDialog will show
     * the "save as" box and calls prepareExport which reuses the data on the view and prepares
     * the data based on the options chosen in the "save as" box. Where needed, a request is
     * fired to fetch the cell event data before it is exported to file.
     */
    protected class EodExportUtility extends ExportUtility
    {
    	int _slotRange;
    	int _fileFormat;
    	int _dataFormat;
    	boolean _filterOutNonParsableSlot;
    	String _filePath;
    	
    	Vector _slotNames;
    	
	    /**
	     * @see com.zaldetra.sms.console.beans.exportutility.ExportUtility#prepareExport(int, int, int, boolean, java.lang.String)
	     */
	    public void prepareExport(int slotRange, int fileFormat, 
	    		int dataFormat, boolean filterOutNonParsableSlot,
	    		String filePath)
	    {
	    	// Options are kept in fields because the fetch paths finish later in bus callbacks,
	    	// which pass them on to performExport.
	    	_slotRange = slotRange;
	    	_fileFormat = fileFormat;
	    	_dataFormat = dataFormat;
	    	_filterOutNonParsableSlot = filterOutNonParsableSlot;
	    	_filePath = filePath; 
	    	
	    	// Expects the last element to be the Vector appended by checkEnableStandard; removing
	    	// it leaves only events in the list.
	    	_slotNames = (Vector)_listToExport.removeLast();
	    	
	        // slotRange 0 fetches every slot, with dataFormat 1 asking for formatted details and
	        // any other value reading raw slots; slotRange values other than 0 and 1 export
	        // nothing.
	        if (slotRange == 0) {
	        	if (dataFormat == 1) {
	        		getFormattedAllSlots();
	        	} else {
	        		getRawAllSlots();
	        	}
	        } else if (slotRange == 1) {
	        	// With slotRange 1 the chosen slots normally export straight from the events in
	        	// hand; only a dataFormat 1 export naming mc_notes or mc_operations fetches full
	        	// details first.
	        	boolean containsNotesOrOperations = false;
	        	if (dataFormat == 1) {
	        		if (_slotNames.contains("mc_notes")
	        				|| _slotNames.contains("mc_operations")) {
	        			containsNotesOrOperations = true;
	        		}
	        	}
	        	if (containsNotesOrOperations) {
	        		getFormattedAllSlots();
	        	} else {
	        		performExport(_listToExport, slotRange, _slotNames, fileFormat, dataFormat, filterOutNonParsableSlot, filePath);
	        	}
	        }
	    }
		
		private void getFormattedAllSlots() {
	        final LinkedList newDetailList;		
	    	// Events to wait for, counted after the slot names were removed.
	    	_size = _listToExport.size();
	        newDetailList = new LinkedList();
	        // One consumer handles every reply, and it is synchronized so that concurrent replies
	        // update newDetailList one at a time.
	        ICBDataConsumer eventFormattedDetailsConsumer = new ICBDataConsumer() {
	            public synchronized void dataAvailable(IComponentBusEvent p_cbe)
	            {
	                if (_listToExport != null)
	                {
	                    Object sourceObj = p_cbe.getSource(); 
	                    // Replies whose source is not one of the events being exported are
	                    // ignored.
	                    if (_listToExport.contains(sourceObj)){
	                        CellEvent event = (CellEvent) p_cbe.getData(); 
	                        // A repeated reply for the same event is not added twice, so only
	                        // distinct events count toward _size.
	                        if (!newDetailList.contains(event)){
	                            newDetailList.add(event);
	                        }
	                        // When every event has arrived, the consumer unregisters, the shared
	                        // list is dropped, and the export uses the detailed events with the
	                        // saved slot names.
	                        if (newDetailList.size() == _size){
	                            _bus_coord.removeConsumer(this);
	                            _listToExport.clear();
	                            _listToExport = null;
	                            performExport(newDetailList, _slotRange, _slotNames, _fileFormat, _dataFormat, _filterOutNonParsableSlot, _filePath);
	                        }
	                    }
	                }
	            }
	        };	
	        // Registering before the requests are fired ensures that no early reply is missed.
	        _bus_coord.addConsumer(eventFormattedDetailsConsumer, "retrieve_event_detail");
	        for (int i=0; i<_size; i++){
	            _bus_coord.fireDataRequest(eventFormattedDetailsConsumer, 
                                           "retrieve_event_detail",
                                           (CellEvent) _listToExport.get(i));
	        }
		}
		
		private void getRawAllSlots() {
	        final LinkedList newDetailList;
	    	_size = _listToExport.size();
	        newDetailList = new LinkedList();
	        for (int i1=0; i1<_size; i1++){
	        	CellEvent cellEvent = (CellEvent) _listToExport.get(i1);
	        	CellIdentifier cellId = cellEvent.getCellId();
	        	Vector slotNames = null;
	        	try {
	        		// Slot names come from the event class in the cell's event model; any failure
	        		// is logged and falls back to an empty list of names.
	        		IMcModel mcEventModel = McKbCache.getInstance().getEventModel(cellId);
	        		IMcClass mcClass = mcEventModel.getClassByName(cellEvent.getEventClass());
	        		slotNames = new Vector(mcClass.getSlotNames());
	        	} catch (Exception ex){
	                _debug.debugIt("Error when retrieving all raw slots for cell " 
	                		+ cellId.toString() + ": " + ex.toString(),
	                            "EventOperationDelegate",
	                            3);
	        		slotNames = new Vector();
	        	}

	        	// Each event gets its own consumer holding its slot-name order, which is used to
	        	// pair the positional reply values with names.
	        	GetSlotsConsumer getSlotsConsumer = new GetSlotsConsumer(cellEvent, slotNames, newDetailList); 
	            _bus_coord.addConsumer(getSlotsConsumer, "GetSlots");
	            // The request arguments are the cell id, the event handle, the slot names and a
	            // fixed option string, in that order.
	            Vector getSlotsArgs = new Vector(3);
	            getSlotsArgs.add(cellId);
	            getSlotsArgs.add(new Integer(cellEvent.getEventHandle()));
	            getSlotsArgs.add(slotNames);
	            getSlotsArgs.add("{lnsz = 0, format = quoted}");
	            
	            _bus_coord.fireDataRequest(getSlotsConsumer, 
	                                       "GetSlots",
	                                       getSlotsArgs);
	        }
		}
		
		/**
		 * Turns one GetSlots reply for one event into a cloned event carrying the parsed slot
		 * values.
		 */
		private class GetSlotsConsumer implements ICBDataConsumer
		{
			private CellEvent _eventIn;
			private Vector _slotNames;
	        private List _newDetailList;
	        
		    public GetSlotsConsumer(CellEvent event, Vector slotNames, List newDetailList) {
		    	_eventIn = event;
		    	_slotNames = slotNames;
		    	_newDetailList = newDetailList;
		    }
			
			public void dataAvailable(IComponentBusEvent cbe) {
	            // Replies meant for other consumers are skipped; this consumer unregisters itself
	            // as soon as its own reply arrives.
	            if (cbe.getSource() == this) {
	            	_bus_coord.removeConsumer(this, "GetSlots");
	                CellResponseData data = (CellResponseData)cbe.getData();
	                CellIdentifier cell = _eventIn.getCell();
	                CellEvent eventOut = null;
	                TreeMap slots = new TreeMap();
	                if (data.isACK()) { 
	                    String response = data.getI18NResponseStr();
	                    _debug.debugIt("response: " + response,
	                                   "EventOperationDelegate",
	                                   1);
	                    int nrSlots = _slotNames.size();
	                    FieldIterator fi = new FieldIterator(response);
	                    // Values pair with names by position and parsing stops at whichever runs
	                    // out first; with three names and two values, only the first two slots are
	                    // set.
	                    for (int count=0; count<nrSlots && fi.hasNext(); count++) {
	                        String slotname = (String)_slotNames.get(count);
	                        SlotKey key = new SlotKey(slotname, count);
	                        slots.put(key, StringUtilities.unquoteBaroc(fi.next()));
	                    }
	                    // Leftover values mean the reply held more fields than there were names,
	                    // which is only logged.
	                    if (fi.hasNext()) {
	                        _debug.debugIt("There was a problem in parsing the cell event data. More data than slots detected: " + new String(response), "EventOperationDelegate", 3);
	                    }
	                    eventOut = _eventIn.clone(_eventIn.getEventClass(), slots, cell);
	                }  else if (data.isNAK()) {
	                    String nakMessage = data.getI18NResponseStr();
	                    _debug.debugIt("Event Detail get NAK response: " + nakMessage,
	                                   "EventOperationDelegate",
	                                   2);
	                    // A NAK yields a clone with no class, no slots and deleted status, so it
	                    // still counts as a result.
	                    eventOut = _eventIn.clone(null, slots, cell);
	                    eventOut.setStatus(CellEvent.STATUS_DELETED);  
	                }  else if (data.isERR()) {
	                    _debug.debugIt("Event Detail get ERROR response: " + data.getI18NResponseStr(),
	                                   "EventOperationDelegate",
	                                   3);
	                }
	                // The list is shared by every GetSlotsConsumer of one export, so the add and
	                // the completion check run under its lock; each reply adds one entry whatever
	                // its outcome, so the count reaches _size.
	                synchronized(_newDetailList){
		                _newDetailList.add(eventOut);
		                if (_newDetailList.size() == _size){
	                        _listToExport.clear();
	                        _listToExport = null;
	                        // publish it all at one time
	                        performExport(_newDetailList, _slotRange, null, _fileFormat, _dataFormat, _filterOutNonParsableSlot, _filePath);
		                }
	                }            	
	            } // if CBE source is this consumer
			}
		}
		
	    /**
		 * Exports the given objects, notifying the event modification listeners before and after.
		 */
		private void performExport(List mcObjects, int slotRange, Vector slotNames, 
				int fileFormat, int dataFormat, boolean filterOutNonParsableSlot,
				String filePath)
		{
			//Notify listeners that the modification starts
	        Iterator it = EventOperationDelegate.getInstance().getEventModificationListeners().iterator();
	        // Every listener hears started before any data is written.
	        while (it.hasNext())
	        {
	            EventModificationListener l = (EventModificationListener)it.next();
	            l.eventModificationStarted();
	        }
	        
	        //Export
	        export(mcObjects, slotRange, slotNames, fileFormat, dataFormat, filterOutNonParsableSlot, filePath);
	        
	        //Notify listeners that the modification ended
	        it = EventOperationDelegate.getInstance().getEventModificationListeners().iterator();
	        // The listeners are fetched again after export returns; if export throws, no listener
	        // is told that the modification ended.
	        while (it.hasNext())
	        {
	            EventModificationListener l = (EventModificationListener)it.next();
	            l.eventModificationEnded();
	        }
		}    	
    }
}
