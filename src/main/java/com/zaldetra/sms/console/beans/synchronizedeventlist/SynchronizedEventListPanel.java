/*
 * Shows one tab per cell's event list in a tabbed pane and tells registered selection listeners
 * which list became selected or deselected. Each tab is tracked in two parallel lists, one of
 * cells and one of identifiers, and in a map from tab index to tab colour that is handed to the
 * custom tab UI delegate. Every add and remove must keep these aligned by index with the pane's
 * tabs. A change listener on the pane turns each selection change into a deselect event for the
 * previous list and a select event for the new one. Severity updates tint the severity image and
 * are applied on the Swing event thread.
 */
package com.zaldetra.sms.console.beans.synchronizedeventlist;

import com.zaldetra.sms.console.beans.eventlist.EventListIdentifier;
import com.zaldetra.sms.console.beans.eventlist.EventListSelectionEvent;
import com.zaldetra.sms.console.beans.eventlist.IEventListSelectionListener;
import com.zaldetra.sms.console.beans.eventlist.control.EventListControl;
import com.zaldetra.sms.console.beans.eventlist.view.TabbedPaneUIDelegate;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.util.ColorConverter;
import com.zaldetra.sms.util.Severity;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultSingleSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class represents the JTabbedPane for the multicell view.
 */
public class SynchronizedEventListPanel
    extends JPanel
    implements ISynchronizedEventListPanel
{
	/**
	 * Event type codes passed to fireEventListSelectionEvent; any other value notifies no
	 * listener.
	 */
	protected static final int EVENTLIST_SELECTED      = 0;
	protected static final int EVENTLIST_DESELECTED    = 1;

	private static final String SEVERITY_IMG_FILE = "ball.gif";

	/** severity image */
	private static Image _severityImage=null;

	/**
	 * Tints the severity image with a severity's colour for each tab icon; its darken setting is
	 * fixed in the constructor.
	 */
	private ColorConverter _clrConverter;

	/** resource bundle */
	private static ResourceBundle _bundle=null;

	/* ------------ Variables declaration start ----------------- */
	// NonVisual variables
	private final TabChangeListener _tabListener;
	
	// These Arrays store the 'keys' for the hashed Maps
	private int []             _lock                = new int[0];
	/**
	 * Cells in tab order; index i here, in tabEvtListIdIndex_, in tabStatusMap and in tabPane_ all
	 * refer to the same tab, and a cell appears at most once because addEventList skips cells
	 * already present.
	 */
	ArrayList                  tabCellIndex_        = new ArrayList();
	ArrayList                  tabEvtListIdIndex_   = new ArrayList();
	Vector<IEventListSelectionListener> selectionListeners_ = new Vector<IEventListSelectionListener>();

	// GUI variables
	JTabbedPane                tabPane_             = new JTabbedPane();

	/**
	 * Maps a tab index, as an Integer, to that tab's colour, or to null for tabs that are not
	 * passive; the same map object is given to the UI delegate in the constructor.
	 */
	private HashMap tabStatusMap = new HashMap();             
	/**
	 * Colour for tabs of cells that are neither the primary connection nor active; the
	 * passive_cell_color system property can replace it.
	 */
	private Color passiveCellColor = Color.yellow;

	/* ------------ Variables declaration end ----------------- */

	static
	{
		// Runs once when the class loads, so every panel shares one severity image.
		final ResourceCoordinator resCoord = SingletonFactory.getResourceInstance();
	    _severityImage = resCoord.getImageResource(SEVERITY_IMG_FILE).getImage();
	    _bundle = SingletonFactory.getI18NInstance().getResource("tab_menuitems"); //$NON-NLS-1$
	}

	/**
	 * Create a new tabbed panel.
	 */
	public SynchronizedEventListPanel()
	{
		_clrConverter = new ColorConverter();
		_clrConverter.setDarkenDouble(1.8);
		setLayout(new BorderLayout());
		// Created after tabPane_ is initialised, since the listener's constructor reads the pane's
		// selection model.
		_tabListener = new TabChangeListener();
	    tabPane_.addChangeListener(_tabListener);
	    add(tabPane_);
		 
	    // set our custom UI delegate on the tabbed pane
	    TabbedPaneUIDelegate tpDel = new TabbedPaneUIDelegate();
	    tpDel.setTabStatusMap(tabStatusMap);
	    tabPane_.setUI(tpDel);
							   
		// Hex digits without a prefix, e.g. "FF8000" decodes to 0xFF8000, an orange; if the
		// property is absent, yellow is kept. Text that is not hex is ignored and yellow is kept
		// too.
		String hexClr = System.getProperty("passive_cell_color");						   
		if(hexClr != null)
		{
		   try {
		      int  clr = Integer.decode("0x" + hexClr).intValue(); 
		      passiveCellColor = new Color(clr); 
		   } catch (NumberFormatException e) {
		      // keep the default passive color
		   }
		}
	}

	/**
	 * @see com.zaldetra.sms.console.beans.eventlist.IEventListComponent#addEventList(javax.swing.JPanel, com.zaldetra.sms.console.beans.eventlist.EventListIdentifier)
	 */
	public void addEventList(final JPanel eventListView , EventListIdentifier evntLstIdent)
	{
		//Add eventlist only it it is not already added
		if ( tabCellIndex_.contains(evntLstIdent.getCell())  )
		{
			// A second list for a cell that already has a tab is ignored, even if its identifier
			// differs.
			return; 
		}
		else
		{
			tabCellIndex_.add( evntLstIdent.getCell() );
			// The identifier is stored before addTab because adding the first tab selects it and
			// fires the change listener, which reads tabEvtListIdIndex_ at the selected index.
			tabEvtListIdIndex_.add( evntLstIdent );			
			Color tabColor = null;
			if(!evntLstIdent.getCell().isPrimaryConnection() && !evntLstIdent.getCell().isCellActive())
			{   
		          tabColor = passiveCellColor;
			}
			// The new tab's index is size minus one, e.g. the third list gets key 2; the colour
			// stays null for cells that are primary or active.
			tabStatusMap.put(new Integer(tabEvtListIdIndex_.size() -1), tabColor);			
		    tabPane_.addTab(evntLstIdent.getCell().toString(),eventListView);						     
			if(!evntLstIdent.getCell().isPrimaryConnection() && !evntLstIdent.getCell().isCellActive())
			{
		       tabPane_.setBackgroundAt(tabEvtListIdIndex_.size() -1,passiveCellColor);
			}   
		}
	}

	/**
	 * Adds a tab for each entry whose key is an EventListIdentifier and whose value is an
	 * EventListControl, using the controller's view; other entries are skipped. Tab order follows
	 * the HashMap's iteration order, not the order in which the caller inserted entries.
	 */
	public void addEventLists( HashMap controllers )
	{
		Iterator iterator = controllers.keySet().iterator();
	Object obj		= null;
	Object objController = null;
	EventListIdentifier eventListIdentifier	= null;

	while ( iterator.hasNext() )
	{
	    obj	= iterator.next();

	    if ( ( null != obj )
		   && ( obj instanceof EventListIdentifier ) )
	    {
		eventListIdentifier	= (EventListIdentifier)obj;
		objController		= controllers.get(eventListIdentifier);

		if ( ( null != objController )
			 && ( objController instanceof EventListControl ) )
		{
		EventListControl controller = (EventListControl)objController;
		addEventList(controller.getView(), eventListIdentifier);
		}
	    }
	}

}
	

	/**
	 * @see com.zaldetra.sms.console.beans.eventlist.IEventListComponent#addEventList(javax.swing.JPanel, com.zaldetra.sms.console.beans.eventlist.EventListIdentifier, boolean)
	 */
	public void addEventList(
		JPanel eventList,
		EventListIdentifier evntLstIdent,
		boolean forceToFloat)
	{
		// Adds the tab exactly as the two-argument form does.
		addEventList( eventList, evntLstIdent );
	}

	/**
	 * @see com.zaldetra.sms.console.beans.eventlist.IEventListComponent#removeEventList(com.zaldetra.sms.console.beans.eventlist.EventListIdentifier)
	 */
	public void removeEventList( EventListIdentifier evntLstIdent )
	{
		// Matches by cell, so any identifier for the same cell removes its tab; a cell with no tab
		// changes nothing.
		int index = tabCellIndex_.indexOf( evntLstIdent.getCell() );
		if ( index >= 0 )
		{
			tabCellIndex_.remove( index );
			tabEvtListIdIndex_.remove( index );
			// Shifts colours down one slot to follow the tabs, e.g. removing index 1 of three tabs
			// copies key 2 into key 1, then the stale top key 2 is dropped.
			for ( int i = index ; i < tabEvtListIdIndex_.size() ; i++ )
				tabStatusMap.put( new Integer(i), tabStatusMap.get( new Integer(i + 1) ) );
			tabStatusMap.remove( new Integer( tabEvtListIdIndex_.size() ) );
			// remove the selected index
			tabPane_.removeTabAt(index);
		}
	}

	/**
	 * @see com.zaldetra.sms.console.beans.eventlist.IEventListComponent#getOpenEventLists()
	 */
	public LinkedList getOpenEventLists()
	{
		// A copy in tab order, so callers cannot change the panel's own list.
		return new LinkedList( tabEvtListIdIndex_ );
	}

	/**
	 * @see com.zaldetra.sms.console.beans.eventlist.IEventListComponent#getDockedEventLists()
	 */
	public LinkedList getDockedEventLists()
	{
		return getOpenEventLists();
	}

	/**
	 * @see com.zaldetra.sms.console.beans.eventlist.IEventListComponent#addEventListSelectionListener(com.zaldetra.sms.console.beans.eventlist.IEventListSelectionListener)
	 */
	public void addEventListSelectionListener(
		IEventListSelectionListener listener)
	{
		// Listeners are notified in the order they were added; one added twice is notified twice.
		selectionListeners_.add( listener );
	}

	/**
	 * @see com.zaldetra.sms.console.beans.eventlist.IEventListComponent#removeEventListSelectionListener(com.zaldetra.sms.console.beans.eventlist.IEventListSelectionListener)
	 */
	public void removeEventListSelectionListener(
		IEventListSelectionListener listener)
	{
		selectionListeners_.remove( listener );
	}

	/**
	 * @see com.zaldetra.sms.console.beans.eventlist.IEventListComponent#selectEventList(com.zaldetra.sms.console.beans.eventlist.EventListIdentifier)
	 */
	public void selectEventList( EventListIdentifier ident )
	{
		int index = tabCellIndex_.indexOf( ident.getCell() );
		if ( index >= 0 )
		{
		// If the index actually changes, the pane fires the tab change listener, which sends the
		// deselect and select events.
		tabPane_.setSelectedIndex( index );
		}
	}

	/**
	 * @see com.zaldetra.sms.console.beans.eventlist.IEventListComponent#setEventListMaxSeverity(com.zaldetra.sms.console.beans.eventlist.EventListIdentifier, com.zaldetra.sms.util.Severity)
	 */
	public void setEventListMaxSeverity(
		EventListIdentifier ident,
		Severity severity)
	{
		// The index is looked up on the event thread when the icon change runs there.
		final Object     cell     = ident.getCell();
		// Each call makes its own icon, so tinting one tab's icon does not alter another tab's.
		final ImageIcon sevIcon = new ImageIcon(_severityImage);
		final Color      myClr = severity.getBackgroundColor();
		SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
	            // If the cell's tab was removed before this runs, nothing is changed.
	            int index = tabCellIndex_.indexOf( cell );
	            if ( index < 0 )
	            	return;
	            // The event thread carries this name only while the icon is tinted and set, then
	            // gets its own name back.
	            String origName = Thread.currentThread().getName();
	            Thread.currentThread().setName("SynchronizedEventListPanel");
				sevIcon.setImage( _clrConverter.convert( _severityImage,  myClr ) );
	            tabPane_.setIconAt( index, sevIcon );
				repaint();
				Thread.currentThread().setName(origName);
            }
        });
	}

	/**
	 * @see com.zaldetra.sms.console.beans.eventlist.IEventListComponent#setBusyState(boolean)
	 */
	public void setBusyState( boolean busy )
	{
		
	}

	/**
	 * @see com.zaldetra.sms.console.beans.eventlist.IEventListComponent#getSelectedEventList()
	 */
	public EventListIdentifier getSelectedEventList()
	{
			int selectedIndex =  tabPane_.getSelectedIndex() ;
			
			// -1 means no tab is selected, as when the pane is empty.
			if(selectedIndex == -1)
			return null;
			
			return (EventListIdentifier)tabEvtListIdIndex_.get( selectedIndex );
	}

    /**
     * Deselect the currently selected Synchronized EventList
     */
    public void deSelectSynEventList()
    {
        DefaultSingleSelectionModel _model = (DefaultSingleSelectionModel)tabPane_.getModel();
		

		// Sends only a deselect event for the current tab; the pane's selection is left as it is,
		// so the next tab change reports this tab as deselected again.
		int selectedIndex =  tabPane_.getSelectedIndex() ;
		
		if(selectedIndex == -1)
		    return;
		
		EventListIdentifier eli = null;
		Component newComp= null;
		
		// Any exception from these lookups leaves eli null, so no event is sent.
		try
		{
			eli = (EventListIdentifier)tabEvtListIdIndex_.get( selectedIndex );
			newComp = tabPane_.getComponentAt(selectedIndex); 
		}
		catch (Exception e)
		{
			;
		}

		if ( null != eli )
		{
		    fireEventListSelectionEvent(EVENTLIST_DESELECTED,
						new EventListSelectionEvent(this, eli, (JPanel)newComp) );
		}        
        
        
    }
    
	
	protected void fireEventListSelectionEvent(int type, EventListSelectionEvent event)
	{
		// Holding the Vector's own lock blocks listener adds and removes from other threads while
		// events are delivered.
		synchronized( selectionListeners_ )
		{
			for ( Iterator i = selectionListeners_.iterator() ; i.hasNext() ; )
			{
				IEventListSelectionListener listener = (IEventListSelectionListener)i.next();
				switch( type )
				{
					case EVENTLIST_SELECTED:
						listener.eventListSelected( event );
						break;
					case EVENTLIST_DESELECTED:
						listener.eventListDeselected( event );
						break;
				}
			}
		}
	}
	/**
	 * Turns each selection change of the tab pane into events, remembering the previous tab's
	 * component and identifier between calls.
	 */
	private class TabChangeListener implements ChangeListener
	{
		private Component _oldComp = null;
		private EventListIdentifier _oldEli = null;

		/* Internal reference to the "Model" used by the TabbedPane to manage selection */
		private DefaultSingleSelectionModel _model;

		public TabChangeListener()
		{
			_model = (DefaultSingleSelectionModel)tabPane_.getModel();
		}

		public void stateChanged(ChangeEvent e)
		{
			updateTabState();
		}

		/**
		 * Maintain tab selection state
		 */
		public void updateTabState()
		{
			// we need to notify the selection listeners which view is now active and which is not
			int newShowNdx =  _model.getSelectedIndex();
			Component newComp = null;

			// When no tab is selected the index is -1 and no select event is sent.
			if(newShowNdx > -1)
				newComp = tabPane_.getComponentAt(newShowNdx);

			// if there is an old tab set, we need to notify the selection listeners
			// that this EventListComponent has been unselected
			if ( null != _oldComp  && _oldComp instanceof JPanel)
			{
				// The list remembered at the last change, so removals cannot shift it.
				EventListIdentifier eli = _oldEli;

				if ( null != eli )
				{
					// The deselect for the previous tab is always sent before the select for the
					// new one.
					fireEventListSelectionEvent(EVENTLIST_DESELECTED,
						   new EventListSelectionEvent(SynchronizedEventListPanel.this, eli, (JPanel)_oldComp) );
				}
			}
			if ( null != newComp && newComp instanceof JPanel )
			{
			   EventListIdentifier eli = (EventListIdentifier)tabEvtListIdIndex_.get( newShowNdx );

			   if ( null != eli )
			   {
				   fireEventListSelectionEvent(EVENTLIST_SELECTED,
					   new EventListSelectionEvent(SynchronizedEventListPanel.this, eli, (JPanel)newComp) );
			   }   
			}
			_oldComp = newComp;
			// Reset to null when nothing is selected, so the next change sends no deselect event.
			_oldEli = ( newShowNdx > -1 ) ? (EventListIdentifier)tabEvtListIdIndex_.get( newShowNdx ) : null;
		}
	}
}
