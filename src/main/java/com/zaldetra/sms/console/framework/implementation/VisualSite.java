/*
 * Shows each visible pluggable component as a tab titled with its name, in a tabbed pane placed on
 * the framework's visual panel, and keeps the base class's visibility map in line with which tab
 * is selected. Components are registered by name in add, get a tab only through showComponent, and
 * lose it through hideComponent or hideComponents. Every change clones the visibility map, marks
 * the affected names true or false and passes the copy to notifyShowHide. The component bus can
 * ask for the current tab titles and can bring a named tab to the front.
 */
package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.console.framework.AbstractComponentPanel;
import com.zaldetra.sms.console.framework.ComponentVisibilityChangedEvent;
import com.zaldetra.sms.console.framework.IComponentVisibilityChangedListener;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.componentbus.CBDataAvailableEvent;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataProducer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultSingleSelectionModel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SingleSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class VisualSite extends AbstractVisualSite {
    private JTabbedPane _tabPane = null;
    private JPanel _visualPanel = null;
    private static final String SERVICE_ID = "services";
    private static final int SERVICE_INDEX = 1;
    
    public VisualSite() {
        _tabPane = new JTabbedPane();
        _tabPane.setTabPlacement(JTabbedPane.TOP);

	    SingleSelectionModel model = _tabPane.getModel();
	    // Runs on every selection change, including those caused by adding or removing tabs: the
	    // newly selected tab's component is marked visible and the previously selected one hidden,
	    // both looked up by tab title.
	    model.addChangeListener(new ChangeListener() {
	        // Index that was selected before the current change; -1 until the first selection.
	        int oldShowNdx = -1;
	        
	        @Override
	        public void stateChanged(ChangeEvent e) {
	            String showTitle = "";
	            String hideTitle = "";
	            HashMap newVis = (HashMap) _visibilityMap.clone();
	            int newShowNdx = ((DefaultSingleSelectionModel) e.getSource()).getSelectedIndex();
	            if (newShowNdx > -1) {
	                showTitle = _tabPane.getTitleAt(newShowNdx);
	            }
	            
	            // The old index is skipped if removed tabs have taken it out of range; an empty or
	            // unknown title finds no component and changes nothing.
	            if ((oldShowNdx > -1) && (_tabPane.getTabCount() > oldShowNdx)) {
	                hideTitle = _tabPane.getTitleAt(oldShowNdx);
	            }
	            
	            IPluggableComponent cShow = (IPluggableComponent) _componentHash.get(showTitle);
	            IPluggableComponent cHide = (IPluggableComponent) _componentHash.get(hideTitle);
	            if (cShow != null) {	                
	                newVis.put(cShow.getName(), new Boolean(true));
	            }
	            if (cHide != null) {
	                newVis.put(cHide.getName(), new Boolean(false));
	            }
                oldShowNdx = newShowNdx;

	            notifyShowHide(newVis);
	        }
	    });
	}

    /**
     * selects the tab associated with the corresponding component 
     * 
     * @param comp the component whose tab should be selected
     */
    @Override
    public void selectComponent(IPluggableComponent comp) {
        // Selecting a different tab fires the selection listener, which sends the visibility
        // update; a name without a tab is ignored.
        int newShowNdx = _tabPane.indexOfTab(comp.getName());
        if (newShowNdx > -1) {
            _tabPane.setSelectedIndex(newShowNdx);
        }
    }
	
    @Override
    public void init() {
        super.init();
        
	    // The framework's visual panel must already exist; the tab pane becomes one of its
	    // children.
	    _visualPanel = Framework.getInstance().getVisualPanel();
	    _visualPanel.add(_tabPane);
	    
	    // Register a producer and consumer for getting Component names
	    ComponentNameProducer producer = new ComponentNameProducer();
	    Framework.getInstance().getComponentBus().addProducer(producer, "get_component_names");
	    
	    SetTopComponentConsumer consumer = new SetTopComponentConsumer();
	    Framework.getInstance().getComponentBus().addConsumer(consumer, "set_top_component");
		}

	@Override
    public void add(IPluggableComponent component) {
	    // Replaces any earlier component registered under the same name.
	    _componentHash.put(component.getName(), component);	    
                
	    // newly added components start out hidden
	    hideComponent(component);
	    
	    _visualPanel.revalidate();
	    _visualPanel.repaint();    
	}

	@Override
    public void remove(IPluggableComponent component) {
		String cName = component.getName();
		_componentHash.remove(cName);
		_visibilityMap.remove(cName);
        // The tab is found by its display panel, and the visibility map entry is dropped rather
        // than set to false.
        _tabPane.remove(component.getComponentDisplay());
	    _visualPanel.revalidate();
	    _visualPanel.repaint();
	}

	@Override
    public void showComponent(IPluggableComponent component) {
		String cName = component.getName();  
		HashMap newVis = (HashMap) _visibilityMap.clone();
		AbstractComponentPanel cmpPnl = component.getComponentDisplay();
		// The tab is appended at the end; when it is the first tab, the pane selects it and it is
		// marked visible, otherwise it starts as not visible.
		_tabPane.addTab(cName, cmpPnl);
		int sel = _tabPane.getSelectedIndex();
		int myNdx = _tabPane.indexOfTab(component.getName());
		if (sel == myNdx)
		    newVis.put(cName, new Boolean(true));	
		else
		    newVis.put(cName, new Boolean(false));
		 
		 // The services tab is disabled for HTTP user connections
		 if((Framework.getInstance().isUserConTypeHttp()) && 
				 (component.getID().equalsIgnoreCase(SERVICE_ID))){
			 // The disabled tab is the component's own, wherever it stands.
			 _tabPane.setEnabledAt(myNdx,false);
		 }

		 notifyShowHide(newVis);
	}

	@Override
    public void hideComponent(IPluggableComponent component) {
		String cName = component.getName();
		HashMap newVis = (HashMap) _visibilityMap.clone();
		boolean notifyNew = false;
		
		// If the removed tab was the selected one, the pane moves the selection to another tab,
		// and that tab's component is marked visible in the same update.
		int ndx = _tabPane.indexOfTab(cName);
		if (ndx == _tabPane.getSelectedIndex()) {
		    notifyNew = true;
		}
		if (ndx >= 0) {
			_tabPane.removeTabAt(ndx);
	    	newVis.put(cName, new Boolean(false));    		
		}
		
		if (notifyNew) {
		    String title = "";
		    int newSelNdx = _tabPane.getSelectedIndex();
		    if (newSelNdx > -1) {
		        title = _tabPane.getTitleAt(newSelNdx);    
		    }
	        IPluggableComponent cShow = (IPluggableComponent) _componentHash.get(title);
		    if (cShow != null) {
		        newVis.put(cShow.getName(), new Boolean(true));
		    }
		}

		notifyShowHide(newVis);
	 }

	@Override
    public void hideComponents(List components) {
	    // The tabs are removed on the event thread. The list is copied, as the caller clears it.
	    final List hidden = new ArrayList(components);
	    SwingUtilities.invokeLater(new Runnable() {
	        @Override
	        public void run() {
	            hideTabs(hidden);
	        }
	    });
	}

	/**
	 * Compares the selected title before and after all listed tabs are removed, so the component
	 * that ends up selected is marked visible only if the selection moved to a different title;
	 * names without a tab are skipped.
	 */
	private void hideTabs(List components) {
	    HashMap newVis = (HashMap) _visibilityMap.clone();
	    boolean notifyNew = false;

	    int ndx = _tabPane.getSelectedIndex();
	    String title = "";
	    if (ndx > -1) {
	        title = _tabPane.getTitleAt(ndx);    
	    }
	
	    Iterator iter = components.iterator();
	    while(iter.hasNext()) {
	        IPluggableComponent component = (IPluggableComponent)iter.next();
	        String cName = component.getName();
	        ndx = _tabPane.indexOfTab(cName);
	        if (ndx >= 0) {
	            _tabPane.removeTabAt(ndx);
	            newVis.put(cName, new Boolean(false));	    		
	        }
	    }
	
	    ndx = _tabPane.getSelectedIndex();
	    if (ndx > -1) {
	        String newTitle = _tabPane.getTitleAt(ndx);	
	        if (!title.equals(newTitle)) {
	            IPluggableComponent cShow = (IPluggableComponent) _componentHash.get(newTitle);
	            if (cShow != null) {
	                newVis.put(cShow.getName(), new Boolean(true));
	            }
	        }
	    }
	    
	    notifyShowHide(newVis);
	}

	@Override
	protected void fireComponentVisibilityChangedEvent(ComponentVisibilityChangedEvent event) {
		// Listeners are called in list order on the caller's thread; an exception from one stops
		// the rest.
		Iterator iter = _visibilityListeners.iterator();
		while(iter.hasNext()) {
			IComponentVisibilityChangedListener listener = (IComponentVisibilityChangedListener)iter.next();
			listener.stateChanged(event);
		}
	}
	
	 /**
	  * Answers a get_component_names request with the titles of all current tabs in tab order,
	  * which are the names of shown components only; the reply goes back on the bus under the same
	  * data type with the request's source.
	  */
	 private class ComponentNameProducer implements ICBDataProducer {

	     @Override
	     public void dataRequest(IComponentBusEvent cbe) {
	         if (cbe.getDataType().equals("get_component_names")) {
	        	 Object source = cbe.getSource();
	             int size = _tabPane.getTabCount();
	             Vector names = new Vector();
	             for (int i=0;i<size;i++) {
	            	 System.out.println("==> "+_tabPane.getTitleAt(i));
	                 names.addElement(_tabPane.getTitleAt(i));
	             }
	             
	             CBDataAvailableEvent event = new CBDataAvailableEvent(source, "get_component_names", names);
	             Framework.getInstance().getComponentBus().fireDataAvailable(event, "get_component_names");
	  	    }	
	     }	 }
	 
	 /**
	  * On a set_top_component event, selects the first tab whose title equals the given name,
	  * which in turn fires the selection listener; an unknown name, or a tab that is already
	  * selected, leaves the pane unchanged.
	  */
	 private class SetTopComponentConsumer implements ICBDataConsumer {

	     @Override
	     public void dataAvailable(IComponentBusEvent cbe) {
	         if (cbe.getDataType().equals("set_top_component")) {
	             // The event data must be a String, or the cast throws ClassCastException.
	             String componentName = (String)cbe.getData();
	             
	             boolean exist = false;
	             int index = -1;
	             
	             int size = _tabPane.getTabCount();
	             
	             for (int i=0;i<size;i++) {
	                 if (_tabPane.getTitleAt(i).equals(componentName)) {
	                     exist = true;
	                     index = i;
	                     break;
	                 }
	             }
	             
	             if (exist) {
	                 if (index != _tabPane.getSelectedIndex()) {
	                     _tabPane.setSelectedIndex(index);
	                 }
	             }
	         }
	     }
	 }
		
}
