package com.zaldetra.sms.console.beans.eventlist.view;

import com.zaldetra.sms.beans.floatablejpnl.FloatableFrame;
import com.zaldetra.sms.beans.floatablejpnl.FloatableTabEvent;
import com.zaldetra.sms.beans.floatablejpnl.FloatableTabListenerAdapter;
import com.zaldetra.sms.beans.floatablejpnl.FloatableTabbedPane;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.console.beans.eventlist.EventListIdentifier;
import com.zaldetra.sms.console.beans.eventlist.EventListMediator;
import com.zaldetra.sms.console.beans.eventlist.EventListSelectionEvent;
import com.zaldetra.sms.console.beans.eventlist.SingletonFactory;
import com.zaldetra.sms.console.beans.eventlist.control.AbstractEventListControl;
import com.zaldetra.sms.console.beans.severityengine.SeverityEngine;
import com.zaldetra.sms.console.framework.GlobalConfigMediator;
import com.zaldetra.sms.console.framework.support.ConfigurationEvent;
import com.zaldetra.sms.console.framework.support.ConfigurationListener;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.util.ColorConverter;
import com.zaldetra.sms.util.Severity;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.DefaultSingleSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SingleSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tabbed display of event lists.
 */
public class TabbedEventListPanel extends AbstractEventListPanel
{
   // constants
   private static final String SEVERITY_IMG_FILE = "ball.gif";
   private static final String CLOSE_KEY = "close";
   private static final String FLOAT_ACTION_KEY = "float_action_label";
   private static final String LOCK_KEY = "lock";
   private static final String UNLOCK_KEY = "unlock";

   // members
   protected FloatableTabbedPane _tabPane;
   private ColorConverter _clrConverter;
   private HashMap _elComponents;  // key -> identifier, value -> component
   
   private static Image _severityImage;
   private static ResourceBundle _bundle;
   private boolean _useFloat;
   private boolean _autoDock;
   private boolean _autoFloat = true;
   private final TabChangeListener _tabListener;
   private Color passiveTabColor = Color.yellow;

   // lock object guarding changes of the tabs
   private int[] _lock = new int[0];
   private static final String LIST_SEPR = ".";
   
   static
   {
      // load the ball.gif icon for tabbed panel
      ResourceCoordinator resCoord = SingletonFactory.getResourceInstance();
      _severityImage = resCoord.getImageResource(SEVERITY_IMG_FILE).getImage();
      _bundle = SingletonFactory.getI18NInstance().getResource("tab_menuitems");
   }
   
   /**
    * Constructor.
    */
   public TabbedEventListPanel(EventListMediator elm)
   {
      super(elm);
      _elComponents = new HashMap();
      _clrConverter = new ColorConverter();
      _clrConverter.setDarkenDouble(1.8);
      setLayout(new BorderLayout());
           
      // setup tabbed panel
      _tabPane = new FloatableTabbedPane(_bundle.getString(FLOAT_ACTION_KEY))
      {
         // While the pane shows the wait cursor, only MOUSE_ENTERED is passed on; presses, clicks
         // and exits are dropped, so no tab or close button reacts until setBusyState(false).
         public void processMouseEvent(MouseEvent me)
         {
            //do not allow the close button to be pushed
            if(this.getCursor().getType()==Cursor.WAIT_CURSOR){
                if(me.getID()==MouseEvent.MOUSE_ENTERED)
                    super.processMouseEvent(me);
            
            }else{
                super.processMouseEvent(me);
            }
           
         }
      };
      
      //register the tabbed panel with the state machine
      SingletonFactory.getStateMachineInstace().register(_tabPane,"EventView_AckCloseEvent");
   
      FloatableTabListenerAdapter ftl = new FloatableTabListenerAdapter()
      {
          public void tabFloated(FloatableTabEvent event)
          {
              Component comp = event.getComponent();
              EventListIdentifier eli = getIdentifier4Component(comp);
              
              // lock the event list of the floated tab
              _elm.lockEventList(eli);
              // the floated list is announced as selected, as TabChangeListener does
              fireEventListSelectionEvent(EVENTLIST_SELECTED, new EventListSelectionEvent(
                    this, eli, (JPanel) comp));
              
              //when close one event list window, clear its hiding detail window and min buttons states
              if(_tabPane.getComponentCount()==0)
              {
                  AbstractEventListControl cntrl = _elm.getEventListControl(eli);
                  cntrl.unsetActionArguments();
              }
          }
          
          public void tabDocked(FloatableTabEvent event)
          {
              EventListIdentifier eli = getIdentifier4Component(event.getComponent());
              // unlock the event list of the docked tab
              _elm.unlockEventList(eli);
              // Runs the selection bookkeeping directly: type 1 for the previously recorded tab,
              // type 0 for the one now selected.
              _tabListener.updateTabState();
              
              // The "*" marker is added only if the list is still in the locked set after the
              // unlock above; the selected index is taken as the docked tab's position.
              if (_elm.getLockedEventLists().contains(eli))
              {
                  String name = getTabName(eli);
                  _tabPane.setTitleAt(_tabPane.getSelectedIndex(), name + "*");
              }
          }
      };
      _tabPane.addFloatableTabListener(ftl);
      add(_tabPane, BorderLayout.CENTER);
            
      // create the popup menu for the tabbed panel - right click options
      JPopupMenu popup = createTabPopupMenu();
      _tabPane.setPopupMenu(popup);
      
      // The listener is created only after _tabPane exists because its constructor casts the
      // pane's model to DefaultSingleSelectionModel; the dock handler above reads _tabListener
      // only when a dock event arrives.
      SingleSelectionModel model = _tabPane.getModel();
      
      // listen for tab changes, fire off events
      _tabListener = new TabChangeListener();
      model.addChangeListener(_tabListener);

      //install configuration listener for auto dock, auto float and allow float
      GlobalConfigMediator.getInstance().addConfigurationListener(new ConfigListener());
      
      //set up the tab color for passive connection
      String hexClr = System.getProperty("passive_cell_color");
      if(hexClr!=null)
      {
          // The property holds hex digits without a prefix, e.g. "FF8000" decodes to 0xFF8000 (red
          // 255, green 128, blue 0); a prefixed or non-hex value is ignored and the default passive
          // color is kept.
          try {
              int clr = Integer.decode("0x" + hexClr).intValue();
              passiveTabColor =  new Color(clr);
          } catch (NumberFormatException e) {
              // keep the default passive color
          }
      }
   }
   
   /**
    * @see com.zaldetra.sms.console.beans.eventlist.view.AbstractEventListPanel#getOpenEventLists()
    */
   public LinkedList getOpenEventLists()
   {
      // A copy of the keys in HashMap order, docked and floated alike, taken without _lock.
      LinkedList list = new LinkedList(_elComponents.keySet());
      return list;
   }

   /**
    * @see com.zaldetra.sms.console.beans.eventlist.view.AbstractEventListPanel#getDockedEventLists()
    */
   public LinkedList getDockedEventLists()
   {
      LinkedList list = new LinkedList();

      synchronized (_lock)
      {
         // Only docked lists are tabs in the pane; getOpenEventLists covers floated ones as well.
         int compNum = _tabPane.getTabCount();
         for (int i = 0; i < compNum; i++)
         {
            Component comp = _tabPane.getComponentAt(i);
            list.add(getIdentifier4Component(comp));
         }
      }
      return list;
   }

   /**
    * @see com.zaldetra.sms.console.beans.eventlist.view.AbstractEventListPanel#addEventList(javax.swing.JPanel, com.zaldetra.sms.console.beans.eventlist.EventListIdentifier)
    */
   public void addEventList(JPanel eventList, EventListIdentifier evntLstIdent)
   {
       addEventList(eventList, evntLstIdent, false);
   }
   
   /**
    * @see com.zaldetra.sms.console.beans.eventlist.view.AbstractEventListPanel#addEventList(javax.swing.JPanel, com.zaldetra.sms.console.beans.eventlist.EventListIdentifier, boolean)
    */
   public void addEventList(JPanel eventList, EventListIdentifier evntLstIdent, boolean forceToFloat)
   {    
       FloatableEventListFrame frame = null;
       synchronized (_lock)
       {        
           // "&" binds tighter than "||", so this is (_useFloat & _autoFloat) || forceToFloat; a
           // tab that will float gets the full hierarchy name, a docked one the short name.
           String name = getTabName(evntLstIdent, _useFloat & _autoFloat || forceToFloat);
           Color _tabColor = null;
          
           if(!evntLstIdent.getCell().isPrimaryConnection() 
              && !evntLstIdent.getCell().isCellActive())
              _tabColor = passiveTabColor;
           
           _debug.debugIt("Adding event list for collector " + name,  
                 "EventListView", 1);

           // in auto float mode with another tab selected, fire an unselection event first
           if (_useFloat & _autoFloat && _tabPane.getSelectedComponent() != null && 
               eventList != (JPanel)_tabPane.getSelectedComponent())
           { 
               fireEventListSelectionEvent(EVENTLIST_DESELECTED, 
                  new EventListSelectionEvent(this, evntLstIdent, eventList));
           }
        
           eventList.setOpaque(true);
           eventList.setVisible(true);
           String tip = evntLstIdent.getCollector().toString();
           int ndx = _tabPane.getTabCount();
           // The map entry is added before the tab is inserted or floated, so selection changes
           // set off by the insert and by setSelectedComponent can resolve the identifier through
           // getIdentifier4Component.
           _elComponents.put(evntLstIdent, eventList);
       
           // float the event list when forced or in auto float mode, otherwise dock it as a tab
           if (forceToFloat)
           {
               // create a floatable frame for the tab
               frame = new FloatableEventListFrame(_elm, evntLstIdent, name, _tabColor);
               _tabPane.addFloatableTabListener(frame);
               
               // Only the forced path sets force-no-dock; the auto-float path below leaves the
               // frame's default.
               frame.setForceNoDock(true);
               
               // float the tab
               _tabPane.createAndFloat(name, new ImageIcon(_severityImage), eventList,
                  tip, ndx, frame, _tabColor);  
           }
           else if (_useFloat & _autoFloat)
           {
        	   // create a floatable frame for the tab
               frame = new FloatableEventListFrame(_elm, evntLstIdent, name, _tabColor);
               _tabPane.addFloatableTabListener(frame);
               
               // float the tab
               _tabPane.createAndFloat(name, new ImageIcon(_severityImage), eventList,
                  tip, ndx, frame, _tabColor);  
        	             
          }
          else
          {
              StringBuffer buf = new StringBuffer(name);
             
              // A trailing "*" marks a locked list; tabDocked and the lock menu item use the same
              // marker.
              if (_elm.getLockedEventLists().contains(evntLstIdent))
                 buf.append("*");
             
              // insert the docked tab
              _tabPane.insertTab(buf.toString(), new ImageIcon(_severityImage), eventList, tip, ndx, frame, _tabColor);
                  
              // Selecting the new tab drives TabChangeListener, which fires type 1 for the
              // previous tab and type 0 for this one.
              _tabPane.setSelectedComponent(eventList);
          } 
           
          // set the max severity for the event list icon
          Severity sev = SeverityEngine.getInstance().getCurrentCollectorSeverity(evntLstIdent.getCollector());
          // Runs under _lock, but the icon itself changes later on the event dispatch thread.
          setEventListMaxSeverity(evntLstIdent, sev);
       }
   }

   /**
    * @see com.zaldetra.sms.console.beans.eventlist.view.AbstractEventListPanel#removeEventList(com.zaldetra.sms.console.beans.eventlist.EventListIdentifier)
    */
   public void removeEventList(EventListIdentifier evntLstIdent)
   {   
       _debug.debugIt("Removing event list for collector " + getTabName(evntLstIdent),  
             "EventListView", 1);
  
       synchronized (_lock)
       {
           //Selection comp will be change after remove. One exception case is when we remove the last 
           // tab. Tab index will become -1.        
           Component removedComp = (Component) _elComponents.get(evntLstIdent);
           Component selectedComp = _tabPane.getSelectedComponent();
           // if we are about to remove the selected tab
           boolean selectedRemoved;
           // An identifier not in the map gives a null component; if no tab is selected either,
           // this still counts as removing the selected tab.
           if (removedComp == selectedComp)
           {
               selectedRemoved = true;
               fireEventListSelectionEvent(EVENTLIST_DESELECTED, new EventListSelectionEvent(this, evntLstIdent,
                                           (JPanel)selectedComp));
           }
           else
               selectedRemoved = false;
               
           // From here on getIdentifier4Component no longer finds the removed component, so the
           // event below can only name the tab selected next.
           _elComponents.remove(evntLstIdent);

           // The frame is looked up and disposed before the tab leaves the pane; its floatable tab
           // listener is detached before the removal too, so the frame, shut down here, does not
           // close itself a second time on hearing it.
           FloatableEventListFrame frame = (FloatableEventListFrame)_tabPane.getFloatableFrame(removedComp);
           if(frame != null)
           {
               // close/dispose the frame            
               frame.setVisible(false);
               frame.shutdown();
               frame.dispose();
           }
           
           // remove the floatable tab listener we attached
           if(frame != null)
           {
               _tabPane.removeFloatableTabListener(frame);
               frame = null;
           }
           
           // remove the tab 
           _tabPane.remove(removedComp);

           // if we removed the selected tab, notify about the newly selected tab
           if (selectedRemoved)
           {
               // If the last tab was removed nothing is selected, so c and el are both null and
               // the event carries nulls.
               Component c = _tabPane.getSelectedComponent();
               EventListIdentifier el = getIdentifier4Component(c);
               fireEventListSelectionEvent(EVENTLIST_SELECTED, new EventListSelectionEvent(this, el,
                                           (JPanel)c));
           }
       }

   }

   /**
    * @see com.zaldetra.sms.console.beans.eventlist.view.AbstractEventListPanel#selectEventList(com.zaldetra.sms.console.beans.eventlist.EventListIdentifier)
    */
   public void selectEventList(EventListIdentifier ident)
   {
      Component cmp = (Component)_elComponents.get(ident);
      int ndx = _tabPane.indexOfComponent(cmp);
      if(ndx >= 0)
         _tabPane.setSelectedIndex(ndx);
      else
      {
         // then there may be a floated event list for this collector - locate it and focus
         FloatableFrame frame = _tabPane.getFloatableFrame(cmp);
         if(frame != null)
            frame.toFront();
      }
   }

   /**
    * @see com.zaldetra.sms.console.beans.eventlist.view.AbstractEventListPanel#setEventListMaxSeverity(com.zaldetra.sms.console.beans.eventlist.EventListIdentifier, com.zaldetra.sms.util.Severity)
    */
   public void setEventListMaxSeverity(EventListIdentifier ident, Severity severity)
   {
       final Component comp = (Component)_elComponents.get(ident);
       _tabPane.indexOfComponent(comp);
       // A new icon per call, so tabs never share one image object.
       final ImageIcon sevIcon = new ImageIcon(_severityImage);
       final Color myClr = severity.getBackgroundColor();
       
       // The icon is recoloured later on the event dispatch thread with the colour read now;
       // updates run in the order queued, so the last severity set wins.
       SwingUtilities.invokeLater(new Runnable()
       {
           public void run()
           {
               sevIcon.setImage(_clrConverter.convert(_severityImage, myClr));
               _tabPane.setIcon4Component(comp, sevIcon);
               _tabPane.repaint();
           }
       });
   }
   
   /**
    * Return a name which identifies an event list.
    * @param ei EventListIdentifier identifier for the event list
    * @return tabName tab name.
    */
   private String getTabName(EventListIdentifier ei)
   {
      return getTabName(ei, false);
   }
   
   /**
    * Return a name which identifies an event list.
    * @param ei EventListIdentifier identifier for the event list
    * @param isFloat include full hierarchy info
    * @return tabName tab name.
    */
   private String getTabName(EventListIdentifier ei, boolean isFloat)
   {
      McKbCache kbCache = McKbCache.getInstance();
      String tabName;
      if (ei.getCollectors().size() > 1)
      {
         // multiple collectors, don't extract the name
         tabName = ei.getCell().toString() + " - Multiple Collectors";
      }
      else if (isFloat)
      {
         // Resource keys and path elements are walked in step, so the path needs at least as many
         // elements as there are keys or pit.next() throws. Keys [k1, k2] with path [p1, p2] give
         // "<k1 string>.<k2 string>".
         List listName = ei.getCollector().getResourceKeys();
         StringBuffer sb = new StringBuffer();
         
         Iterator it = listName.iterator();
         Iterator pit = ei.getCollector().getPath().iterator();
         while(it.hasNext())
         {
            sb.append(kbCache.getResourceString((String)it.next(), pit.next().toString()));
            if (it.hasNext()) sb.append(LIST_SEPR); 
            
         }
         tabName = sb.toString();
      }
      else
      {
         // The resource string for the last path element, then "@" and the cell name.
         tabName = kbCache.getResourceString(ei.getCollector().getResourceKey(),
            ei.getCollector().getPath().getLast().toString()) + "@" + ei.getCell().toString();
      }
      return tabName;
   }
   
   
   /**
    * Reverse lookup by identity over all entries; null or unknown components give null, so callers
    * must check.
    */
   private EventListIdentifier getIdentifier4Component(Component component)
   {
      EventListIdentifier eli = null;
      Iterator i = _elComponents.keySet().iterator();
      while (i.hasNext())
      {
         EventListIdentifier e = (EventListIdentifier)i.next();
         Component c = (Component) _elComponents.get(e);
         if (c == component)
         {
            eli = e;
            break;
         }
      }
      return eli;
   }
   
   
   private class TabChangeListener implements ChangeListener
   {
      /**
       * Last selected component, so each change fires type 1 for it before type 0 for the new one.
       */
      private Component _oldComp = null;
      private DefaultSingleSelectionModel _model;
      
      public TabChangeListener()
      {
         _model = (DefaultSingleSelectionModel) _tabPane.getModel();
      }
      
      public void stateChanged(ChangeEvent e)
      {
          updateTabState();
      }
      
      public void updateTabState()
      {
          int newShowNdx = _model.getSelectedIndex();
          Component newComp = null;
          if(newShowNdx > -1)
          {
              newComp = _tabPane.getComponentAt(newShowNdx);                
          }
                 
          if(_oldComp != null && _oldComp instanceof JPanel)
          {
              EventListIdentifier eli = getIdentifier4Component(_oldComp);
              if(eli != null)
              {
                  fireEventListSelectionEvent(EVENTLIST_DESELECTED, new EventListSelectionEvent(
                           this, eli, (JPanel)_oldComp));
              }
          }
          
          if(newComp != null && newComp instanceof JPanel)
          {
              EventListIdentifier eli = getIdentifier4Component(newComp);
              if(eli != null)
              {
                  fireEventListSelectionEvent(EVENTLIST_SELECTED, new EventListSelectionEvent(
                           this, eli, (JPanel)newComp));
              }
          }
             
          _oldComp = newComp;
      }
   }
   
   
   /**
    * get the configuration change.
    */
   private class ConfigListener implements ConfigurationListener
   {
       
       /**
        * listen to configuration change.
        */
       public void newConfiguration(ConfigurationEvent e)
       {
           Map config = e.getNewConfig();

           // A missing or non-"true" value reads as false, since Boolean.valueOf(null) is false.
           _autoDock = (Boolean.valueOf((String) config.get("auto_dock")))
                   .booleanValue();
           _tabPane.setAutoRedock(_autoDock);

           boolean newUseFloat = (Boolean
                   .valueOf((String) config.get("allow_float"))).booleanValue();

           if (newUseFloat != _useFloat)
           {
               if (newUseFloat)
               {
               } else
               {
               }
           }
           // _useFloat is set before the popup is rebuilt, because the float item is added only if
           // _useFloat is true when the menu is built.
           _useFloat = newUseFloat;

           JPopupMenu popup = createTabPopupMenu();
           _tabPane.setPopupMenu(popup);
           
           // A missing "auto_float" key turns auto float off, overriding the initial true.
           _autoFloat = (Boolean.valueOf((String) config.get("auto_float"))).booleanValue();
       }
   }

   /**
    * Popup menu for the tabs of the FloatableTabbedPane.
    */
   private class EventListPopupMenu extends JPopupMenu implements ActionListener {
           
       private String lockTxt = _bundle.getString(LOCK_KEY);
       private String unlockTxt = _bundle.getString(UNLOCK_KEY);
       private final JMenuItem floatItem = new JMenuItem(_bundle.getString(FLOAT_ACTION_KEY));
       private JMenuItem closeItem = new JMenuItem(_bundle.getString(CLOSE_KEY));
       private final JMenuItem lockItem = new JMenuItem(lockTxt);
       
       /**
        * Handle the menu selections
        */
    public void actionPerformed(ActionEvent e)
    {
        Object src = e.getSource();
        if (src == floatItem)
        {
            Component comp = _tabPane.getSelectedComponent();
            
            if (comp == null)
                return;
            
            // reuse the frame if the tab already has one
            FloatableEventListFrame frame = 
                (FloatableEventListFrame) _tabPane.getFloatableFrame(comp);

            // A frame the tab already has is reused; otherwise a new one named with the full
            // hierarchy is registered as listener before floating.
            if (frame != null)
                _tabPane.floatSelectedTab();
            else
            {
                EventListIdentifier eli = getIdentifier4Component(comp);
                if (eli == null)
                    return;

                // create the frame
                String name = getTabName(eli, true);
                
                // set tab color in case selected tab is for passive connection
                if(!eli.getCell().isPrimaryConnection() 
                   && !eli.getCell().isCellActive())
                {
                    Color tabColor = passiveTabColor;
                    frame = new FloatableEventListFrame(_elm, eli, name, tabColor);
                }
                else
                    frame = new FloatableEventListFrame(_elm, eli, name, null);
               
                _tabPane.addFloatableTabListener(frame);
                _tabPane.floatSelectedTab(frame, null);
            }

        } else if (src == closeItem)
        {
            Component comp = _tabPane.getSelectedComponent();
            EventListIdentifier eli = getIdentifier4Component(comp);
            if (eli != null)
            {
                //when close one event list window, clear its hiding detail window and min buttons states
                if(_tabPane.getComponentCount()==0)
                {
                    AbstractEventListControl cntrl = _elm.getEventListControl(eli);
                    cntrl.unsetActionArguments();
                }
     
                // The tab's entry in the status map (its colour) is dropped by index before the
                // list is closed.
                _tabPane.removeTabIndexInTabStatusMap(_tabPane.getTabStatusMap(),_tabPane.indexOfComponent(comp));
                _elm.closeOpenEventList(eli);
            }

        } else if (src == lockItem)
        {
            Component comp = _tabPane.getSelectedComponent();
            EventListIdentifier eli = getIdentifier4Component(comp);
            if (eli != null)
            {
                String name = getTabName(eli);
                
                // The action follows the item's current text, which show() sets from the locked
                // state each time the menu opens.
                if (lockItem.getText().equals(lockTxt))
                {
                   _elm.lockEventList(eli);
                   _tabPane.setTitleAt(_tabPane.getSelectedIndex(), name + "*");
                }
                else if (lockItem.getText().equals(unlockTxt))
                {
                   _elm.unlockEventList(eli);
                   _tabPane.setTitleAt(_tabPane.getSelectedIndex(), name);
                }
            }
        }
    }
       
       private EventListPopupMenu()
       {
           // The float item exists only if floating was allowed when this menu was built.
           if (_useFloat) 
           {
               floatItem.addActionListener(this);
               add(floatItem);
           }
           closeItem.addActionListener(this);
           add(closeItem);
   	   
           lockItem.addActionListener(this);
           add(lockItem);
       }
    
   	public void show(Component invoker, int x, int y)
       {
           Component comp = _tabPane.getSelectedComponent();
           EventListIdentifier eli = getIdentifier4Component(comp);
           if (eli != null)
           {
               // set the text on the "lock" menu item based on whether the event list is currently locked or not
               if (_elm.getLockedEventLists().contains(eli))
                   lockItem.setText(unlockTxt);
               else
                   lockItem.setText(lockTxt);
           }
           super.show(invoker, x, y);
       }
   }
   
   private JPopupMenu createTabPopupMenu()
   {
       return new EventListPopupMenu();
   }

   public void setBusyState(boolean busy)
   {
      // The wait cursor also makes the pane drop all mouse input except MOUSE_ENTERED.
      if(busy)
         _tabPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      else
         _tabPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
   }
   
   public EventListIdentifier getSelectedEventList() 
   {
       Component comp = _tabPane.getSelectedComponent();
       return (comp == null ? null : getIdentifier4Component(comp));
   }

}
