package com.zaldetra.sms.console.beans.eventop.action;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.console.beans.eventop.EventOperationDelegate;
import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.framework.action.AbstractConsoleAction;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;
import com.zaldetra.sms.console.util.MsgUtil;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * PrintEventAction provides a way to print an event from
 * the open events tab by sending a request off to the open events
 * controller
 */
public class PrintEventAction extends AbstractConsoleAction
{
    //  buses
    private ComponentBusCoordinator _bus_coord;
    /**
     * Unreadable events are reported to the status bar as they are filtered out.
     */
    private StatusbarCoordinator _statusbar;

    private String _noReadPermissionMsg = null;
	private String _wontPrintMsg = null;

    // current data

    private LinkedList _listToPrint = null;

    /**
     * PrintEventAction constructor.
     * Simple name and icon initialization is done.
     * 
     * @param name The action name
     * @param icon The action icon
     */
    public PrintEventAction(String name, Icon icon)
    {
        super(name,icon);

            // get busses
            _bus_coord = SingletonFactory.getBusInstance();
            _statusbar = SingletonFactory.getStatusbarInstance();

            java.util.ResourceBundle bundle = SingletonFactory.getI18NInstance().getResource("statusmsg");
            bundle = null;

            _internalName = "print_event";

             // grab resource bundle for internationalization
             bundle = SingletonFactory.getI18NInstance().getResource("actions");

             // name and localized text configuration
             putValue(Action.NAME, bundle.getString("print.action.name"));
             putValue(Action.SHORT_DESCRIPTION, bundle.getString("print.action.short.description"));
             putValue(Action.LONG_DESCRIPTION, bundle.getString("print.action.long.description"));

             // accelerator key specification
             KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_P,KeyEvent.CTRL_MASK);
             putValue(Action.ACCELERATOR_KEY, keyStroke);
       }

    /**
     * fires this action which requests the details of the events to print
     * and prints them once all of them have arrived
     * @param _event
     */
    protected void fireAction(ActionEvent _event)
    {

        // The events printed come from _listToPrint, built in checkEnableStandard, not from
        // actionArg, so it holds only readable events.
        if(_listToPrint == null)
        {
            System.out.println("null data detected in event action.");
            return;
        }

        if(_listToPrint.size() < 1)
        {
            System.out.println("no data detected in event action.");
            return;
        }

        // request the details of each event separately and print them
        // when all of them have arrived
        final LinkedList requestedList = new LinkedList(_listToPrint);
        // This list is final so the anonymous consumer can collect the replies into it.
        final LinkedList newDetailList = new LinkedList();

        ICBDataConsumer event_detail_consumer = new ICBDataConsumer()
        {
            // The method is synchronized on the consumer, so replies arriving on several threads
            // add and compare the count one at a time.
            public synchronized void dataAvailable(IComponentBusEvent cbe)
            {
                // A copy of _listToPrint is taken when the requests go out. A
                // reply whose source is not in that copy is ignored.
                if( requestedList.contains(cbe.getSource()) )
                {
                   CellEvent event = (CellEvent)cbe.getData();                   
                   newDetailList.add(event);

                   // Printing happens once, when the reply count reaches the size of that copy, after the consumer
                   // unregisters itself. If fewer replies match, nothing is printed and the
                   // consumer stays registered.
                   if(newDetailList.size() == requestedList.size())
                   {
                       _bus_coord.removeConsumer(this);
                       EventOperationDelegate.getInstance().printEvent(newDetailList);
                   }
                }
            }
        };
        
        // The consumer is registered before any request goes out, so it is in place for their
        // replies.
        _bus_coord.addConsumer(event_detail_consumer,"retrieve_event_detail");

        
        // Each event gets its own request, with the event as the request argument.
        for(int i = 0; i < requestedList.size(); i++)
        {
            _bus_coord.fireDataRequest( event_detail_consumer,
                                        "retrieve_event_detail",
                                        (CellEvent)requestedList.get(i));
        }
    }

    /**
     * checkEnableStandard is overriden from AbstractConsoleAction cause it uses
     * multiple objects for action execution - action data, a LinkedList and
     * enabling issues. The functionality is so dependent on this linkedlist
     * data that it is simpler and clearer to override this method then use the
     * simpler version 
     */
    protected void checkEnableStandard()
    {
        // With no selection the action is disabled and the print list is dropped.
        if(actionArg == null)
        {
            setEnabled(false);

            if(_listToPrint != null)
            {
                if(_listToPrint.size() > 0)
                    _listToPrint.clear();

                _listToPrint = null;
            }
        }
        else if(actionArg instanceof java.util.LinkedList)
        {
            LinkedList list = (LinkedList)actionArg;

            if(_listToPrint != null)
            {
                if(_listToPrint.size() > 0)
                    _listToPrint.clear();
            
                _listToPrint = null;
            }

            // The list is rebuilt on every selection change, so only the current readable events
            // are printed.
            _listToPrint = new LinkedList();
            // only the events the user has read permission for are printed
            if(list.size() < 1)
                setEnabled(false);
            else
            {
		EventOperationDelegate eod = EventOperationDelegate.getInstance();
	        int size = list.size();

		for(int i = 0; i < size; i++)
		{
		    CellEvent cellEvent = (CellEvent)list.get(i);

		    // Each unreadable event produces its own status message carrying its UEID. The action
		    // stays disabled when no event is readable.
		    boolean isReadable = cellEvent.hasReadPermission(eod.getUserRoles());
                    if(isReadable)
                    {
                        _listToPrint.add(cellEvent);
                     }
                    else
                    {
			String[] args = {cellEvent.getUEID()};
	       		_statusbar.showStatus(MsgUtil.formatMessage("BMC-BIX010187I", args));
                    }
		}

                setEnabled(_listToPrint.size() > 0);
            }
        }        
    }
}
