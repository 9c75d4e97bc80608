/*
 * Shows each open map page either as a tab of a floatable tabbed pane or in a floating frame. It
 * turns tab changes, floats and docks into map page selection events and lock or unlock calls on
 * the mediator. _pages maps each identifier to its page panel and is the only source for looking
 * up a component's identifier; adding, removing and listing docked pages hold the _lock monitor. A
 * configuration listener rereads the float and redock settings and rebuilds the popup menu.
 * Severity icons are tinted copies of one shared ball image, set later on the event thread.
 */
package com.zaldetra.sms.console.beans.mappage.view;

import com.zaldetra.sms.beans.floatablejpnl.FloatableFrame;
import com.zaldetra.sms.beans.floatablejpnl.FloatableTabEvent;
import com.zaldetra.sms.beans.floatablejpnl.FloatableTabListenerAdapter;
import com.zaldetra.sms.beans.floatablejpnl.FloatableTabbedPane;
import com.zaldetra.sms.console.beans.mappage.MapPageIdentifier;
import com.zaldetra.sms.console.beans.mappage.MapPageMediator;
import com.zaldetra.sms.console.beans.mappage.MapPageSelectionEvent;
import com.zaldetra.sms.console.beans.mappage.SingletonFactory;
import com.zaldetra.sms.console.components.treeview.maptree.IMapViewMediator;
import com.zaldetra.sms.console.framework.GlobalConfigMediator;
import com.zaldetra.sms.console.framework.support.ConfigurationEvent;
import com.zaldetra.sms.console.framework.support.ConfigurationListener;
import com.zaldetra.sms.util.ColorConverter;
import com.zaldetra.sms.util.Severity;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tabbed display of map pages: one tab per open page, with a severity ball, a popup to float,
 * close and lock a page, and floating frames for floated pages.
 */
public class TabbedMapPagePanel extends AbstractMapPagePanel {
  private static final String SEVERITY_IMG_FILE = "ball.gif";
  /**
   * Keys looked up in the tab_menuitems bundle for the popup labels and the pane's float action.
   */
  private static final String CLOSE_KEY = "close";
  private static final String FLOAT_ACTION_KEY = "float_action_label";
  private static final String LOCK_KEY = "lock";
  private static final String UNLOCK_KEY = "unlock";

  /**
   * Loaded once for all panels by the static block; setMapPageMaxSeverity does nothing while it is
   * null.
   */
  private static Image _severityImage;
  private static ResourceBundle _bundle;

  protected FloatableTabbedPane _tabPane;
  private ColorConverter _clrConverter;
  /**
   * A HashMap, so getOpenMapPages returns the pages in no set order.
   */
  private HashMap _pages; // key -> identifier, value -> page panel
  private boolean _useFloat;
  /**
   * Floating a new page automatically needs both this and _useFloat, and _useFloat starts false,
   * so nothing floats on its own before the first configuration arrives.
   */
  private boolean _autoFloat = true;
  private final TabChangeListener _tabListener;
  /**
   * An empty array used only as a monitor for addMapPage, removeMapPage and getDockedMapPages.
   */
  private int[] _lock = new int[0];

  static {
    _severityImage = SingletonFactory.getResourceInstance().getImageResource(SEVERITY_IMG_FILE).getImage();
    _bundle = SingletonFactory.getI18NInstance().getResource("tab_menuitems");
  }

  public TabbedMapPagePanel(MapPageMediator elm, IMapViewMediator mapViewMediator) {
    super(elm, mapViewMediator);
    _pages = new HashMap();
    _clrConverter = new ColorConverter();
    // Set before any page is added, so every tinted severity icon uses this darkening.
    _clrConverter.setDarkenDouble(1.8);
    setLayout(new BorderLayout());

    _tabPane = new FloatableTabbedPane(_bundle.getString(FLOAT_ACTION_KEY)) {
      // while busy, only MOUSE_ENTERED gets through, so no tab reacts
      public void processMouseEvent(MouseEvent me) {
        // The pane's cursor is the busy flag set by setBusyState; there is no separate field.
        if (getCursor().getType() != Cursor.WAIT_CURSOR || me.getID() == MouseEvent.MOUSE_ENTERED) {
          super.processMouseEvent(me);
        }
      }
    };
    _tabPane.addFloatableTabListener(new FloatableTabListenerAdapter() {
      public void tabFloated(FloatableTabEvent event) {
        Component comp = event.getComponent();
        MapPageIdentifier id = getIdentifier4Component(comp);
        // a floated page is locked so that it stays open
        _elm.lockMapPage(id);
        // The event's source is the listener adapter, not the panel.
        fireMapPageSelectionEvent(MAPPAGE_SELECTED, new MapPageSelectionEvent(this, id, (JPanel) comp));
      }

      public void tabDocked(FloatableTabEvent event) {
        MapPageIdentifier id = getIdentifier4Component(event.getComponent());
        // Docking unlocks the page and reruns the tab-change logic, so listeners learn which tab
        // is selected now.
        _elm.unlockMapPage(id);
        _tabListener.updateTabState();
      }
    });
    add(_tabPane, BorderLayout.CENTER);
    // Built while _useFloat is still false, so the float item is missing until a configuration
    // rebuilds the menu.
    _tabPane.setPopupMenu(new MapPagePopupMenu());

    // The floatable-tab adapter above reads _tabListener only when a dock happens, after this
    // assignment.
    _tabListener = new TabChangeListener();
    _tabPane.getModel().addChangeListener(_tabListener);

    GlobalConfigMediator.getInstance().addConfigurationListener(new ConfigListener());
  }

  public LinkedList getOpenMapPages() {
    // A new list, so callers may change it; it includes floated pages as well as docked ones.
    return new LinkedList(_pages.keySet());
  }

  public LinkedList getDockedMapPages() {
    LinkedList list = new LinkedList();
    // Walks the pane's tabs in order; a tab component missing from _pages adds null to the list.
    synchronized (_lock) {
      for (int i = 0; i < _tabPane.getTabCount(); i++) {
        list.add(getIdentifier4Component(_tabPane.getComponentAt(i)));
      }
    }
    return list;
  }

  public void addMapPage(JPanel page, MapPageIdentifier id, boolean forceToFloat) {
    synchronized (_lock) {
      // the same page added again (its model was loaded again) is only redrawn
      if (_pages.get(id) == page) {
        page.revalidate();
        page.repaint();
        return;
      }
      String name = id.getNodeName();
      _debug.debugIt("Adding map page " + name, "MapPageView", 1);
      page.setOpaque(true);
      page.setVisible(true);
      // The new page goes after the last tab.
      int ndx = _tabPane.getTabCount();
      _pages.put(id, page);
      ImageIcon icon = new ImageIcon(_severityImage);
      // Floats when the caller forces it, or when both allow_float and auto_float are on;
      // allow_float true with auto_float false and no force gives a docked tab.
      if (forceToFloat || (_useFloat && _autoFloat)) {
        FloatableMapPageFrame frame = new FloatableMapPageFrame(_elm, id, name, null);
        // The frame listens to the pane's float and dock events; removeMapPage unregisters it
        // again.
        _tabPane.addFloatableTabListener(frame);
        if (forceToFloat) {
          frame.setForceNoDock(true);
        }
        _tabPane.createAndFloat(name, icon, page, id.getNodeTip(), ndx, frame, null);
      } else {
        // Locked pages carry a trailing "*", the same marker the popup's lock item sets; a locked
        // page "Core" shows as "Core*".
        String title = _elm.getLockedMapPages().contains(id) ? name + "*" : name;
        _tabPane.insertTab(title, icon, page, id.getNodeTip(), ndx, null, null);
        // Selecting the new tab goes through TabChangeListener, which deselects the old page and
        // selects this one.
        _tabPane.setSelectedComponent(page);
      }
      // Tints the ball at once when the tree node already has a severity; otherwise the plain ball
      // stays.
      if (id.getMapTreeNode() != null && id.getMapTreeNode().getSeverity() != null) {
        setMapPageMaxSeverity(id, id.getMapTreeNode().getSeverity());
      }
    }
  }

  public void removeMapPage(MapPageIdentifier id) {
    synchronized (_lock) {
      Component removed = (Component) _pages.get(id);
      if (removed == null) {
        return;
      }
      // Taken before removal, because the pane selects another tab once this one is gone.
      boolean selectedRemoved = removed == _tabPane.getSelectedComponent();
      if (selectedRemoved) {
        // Fired while the page is still in _pages and the pane, so listeners still find it.
        fireMapPageSelectionEvent(MAPPAGE_DESELECTED, new MapPageSelectionEvent(this, id, (JPanel) removed));
      }
      _pages.remove(id);
      // Looked up while the pane still holds the component, since the frame is found through it.
      FloatableMapPageFrame frame = (FloatableMapPageFrame) _tabPane.getFloatableFrame(removed);
      if (frame != null) {
        frame.setVisible(false);
        frame.shutdown();
        frame.dispose();
      }
      _tabPane.remove(removed);
      if (frame != null) {
        _tabPane.removeFloatableTabListener(frame);
      }
      // Announces whichever tab the pane selected after the removal; nothing is fired when no
      // known page remains.
      if (selectedRemoved) {
        Component c = _tabPane.getSelectedComponent();
        MapPageIdentifier sel = getIdentifier4Component(c);
        if (sel != null) {
          fireMapPageSelectionEvent(MAPPAGE_SELECTED, new MapPageSelectionEvent(this, sel, (JPanel) c));
        }
      }
    }
  }

  public void selectMapPage(MapPageIdentifier id) {
    Component comp = (Component) _pages.get(id);
    if (comp == null) {
      return;
    }
    // The index is -1 when the page is floated rather than in a tab; then its frame is brought to
    // the front instead.
    int ndx = _tabPane.indexOfComponent(comp);
    if (ndx >= 0) {
      _tabPane.setSelectedIndex(ndx);
    } else {
      FloatableFrame frame = _tabPane.getFloatableFrame(comp);
      if (frame != null) {
        frame.toFront();
      }
    }
  }

  public void setMapPageMaxSeverity(MapPageIdentifier id, Severity severity) {
    final Component comp = (Component) _pages.get(id);
    if (comp == null || severity == null || _severityImage == null) {
      return;
    }
    // A new icon for each call; its image is replaced on the event thread below.
    final ImageIcon sevIcon = new ImageIcon(_severityImage);
    final java.awt.Color clr = severity.getBackgroundColor();
    // The tinting and icon swap run later on the Swing event thread, so this method can be called
    // from any thread.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        // Tints the ball with the severity's background colour, using the darkening set in the
        // constructor.
        sevIcon.setImage(_clrConverter.convert(_severityImage, clr));
        _tabPane.setIcon4Component(comp, sevIcon);
        _tabPane.repaint();
      }
    });
  }

  public void setBusyState(boolean busy) {
    _tabPane.setCursor(Cursor.getPredefinedCursor(busy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
  }

  private MapPageIdentifier getIdentifier4Component(Component component) {
    // Linear scan by identity over _pages; a null or unknown component gives null.
    Iterator i = _pages.keySet().iterator();
    while (i.hasNext()) {
      MapPageIdentifier id = (MapPageIdentifier) i.next();
      if (_pages.get(id) == component) {
        return id;
      }
    }
    return null;
  }

  /**
   * Fires deselection of the page shown before and selection of the page shown now.
   */
  private class TabChangeListener implements ChangeListener {
    /**
     * The component selected at the last update; it starts null, so the first update fires only a
     * selection.
     */
    private Component _oldComp = null;

    public void stateChanged(ChangeEvent e) {
      updateTabState();
    }

    public void updateTabState() {
      int ndx = _tabPane.getSelectedIndex();
      // Index -1 means no tab is selected: newComp is null and only the deselection fires.
      Component newComp = ndx > -1 ? _tabPane.getComponentAt(ndx) : null;
      // Null when the old page has already left _pages, as after removeMapPage, which fired its
      // own deselection.
      MapPageIdentifier oldId = getIdentifier4Component(_oldComp);
      if (_oldComp != null && oldId != null) {
        fireMapPageSelectionEvent(MAPPAGE_DESELECTED, new MapPageSelectionEvent(this, oldId, (JPanel) _oldComp));
      }
      MapPageIdentifier newId = getIdentifier4Component(newComp);
      if (newComp != null && newId != null) {
        fireMapPageSelectionEvent(MAPPAGE_SELECTED, new MapPageSelectionEvent(this, newId, (JPanel) newComp));
      }
      // Example: tabs A and B with A selected; choosing B deselects A, selects B and leaves B
      // here.
      _oldComp = newComp;
    }
  }

  private class ConfigListener implements ConfigurationListener {
    public void newConfiguration(ConfigurationEvent e) {
      Map config = e.getNewConfig();
      // Boolean.valueOf gives false for null or any text but "true" in any case, so a missing key
      // turns that setting off.
      _tabPane.setAutoRedock(Boolean.valueOf((String) config.get("auto_dock")).booleanValue());
      _useFloat = Boolean.valueOf((String) config.get("allow_float")).booleanValue();
      _autoFloat = Boolean.valueOf((String) config.get("auto_float")).booleanValue();
      // Rebuilt so the float item follows the new allow_float value.
      _tabPane.setPopupMenu(new MapPagePopupMenu());
    }
  }

  /**
   * Right-click menu of the tabs: float (when floating is allowed), close, lock or unlock.
   */
  private class MapPagePopupMenu extends JPopupMenu implements ActionListener {
    /**
     * Read once per menu; lockItem's label switches between these two texts.
     */
    private final String lockTxt = _bundle.getString(LOCK_KEY);
    private final String unlockTxt = _bundle.getString(UNLOCK_KEY);
    /**
     * Always created, but added and listened to only when floating was allowed as the menu was
     * built.
     */
    private final JMenuItem floatItem = new JMenuItem(_bundle.getString(FLOAT_ACTION_KEY));
    private final JMenuItem closeItem = new JMenuItem(_bundle.getString(CLOSE_KEY));
    private final JMenuItem lockItem = new JMenuItem(lockTxt);

    private MapPagePopupMenu() {
      if (_useFloat) {
        floatItem.addActionListener(this);
        add(floatItem);
      }
      closeItem.addActionListener(this);
      add(closeItem);
      lockItem.addActionListener(this);
      add(lockItem);
    }

    public void actionPerformed(ActionEvent e) {
      // Every action applies to the pane's selected component; nothing happens if it is not a
      // known page.
      Component comp = _tabPane.getSelectedComponent();
      MapPageIdentifier id = getIdentifier4Component(comp);
      if (id == null) {
        return;
      }
      Object src = e.getSource();
      if (src == floatItem) {
        // An existing frame for the page is reused; otherwise a new frame is made and registered
        // as in addMapPage.
        FloatableFrame frame = _tabPane.getFloatableFrame(comp);
        if (frame != null) {
          _tabPane.floatSelectedTab();
        } else {
          FloatableMapPageFrame newFrame = new FloatableMapPageFrame(_elm, id, id.getNodeName(), null);
          _tabPane.addFloatableTabListener(newFrame);
          _tabPane.floatSelectedTab(newFrame, null);
        }
      } else if (src == closeItem) {
        // The tab's status-map entry is dropped first, while indexOfComponent can still find the
        // tab.
        _tabPane.removeTabIndexInTabStatusMap(_tabPane.getTabStatusMap(), _tabPane.indexOfComponent(comp));
        _elm.closeOpenMapPage(id);
      } else if (src == lockItem) {
        // The label chosen in show decides the direction; the title gains or loses its "*".
        if (lockItem.getText().equals(lockTxt)) {
          _elm.lockMapPage(id);
          _tabPane.setTitleAt(_tabPane.getSelectedIndex(), id.getNodeName() + "*");
        } else {
          _elm.unlockMapPage(id);
          _tabPane.setTitleAt(_tabPane.getSelectedIndex(), id.getNodeName());
        }
      }
    }

    public void show(Component invoker, int x, int y) {
      // With no known page selected, the lock item keeps its label from the previous showing.
      MapPageIdentifier id = getIdentifier4Component(_tabPane.getSelectedComponent());
      if (id != null) {
        lockItem.setText(_elm.getLockedMapPages().contains(id) ? unlockTxt : lockTxt);
      }
      super.show(invoker, x, y);
    }
  }
}
