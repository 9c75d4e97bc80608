package com.zaldetra.sms.console.beans.classdefinition;

import com.zaldetra.sms.beans.floatablejpnl.FloatableTabEvent;
import com.zaldetra.sms.beans.floatablejpnl.FloatableTabListener;
import com.zaldetra.sms.beans.floatablejpnl.FloatableTabbedPane;
import com.zaldetra.sms.console.framework.support.StatusbarCoordinator;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Reusable MultiPane implementation. <p>
 * A MultiPane is tabbed pane with some extra convenient features. <p>
 * Using {@link #pane}, one can focus the pane with a given id if it already exists, or add it otherwise. <p>
 * Using {@link #exclPane}, one can ask the new pane to replace the removable panes already displayed. <p>
 * A limit can be set to the maximum number of panes displayed at any given time (using {@link #setMax}). <p>
 * Alternatively each added pane can be automatically undocked upon insertion in the tabbed pane. <p>
 * The popup menu that shows up when one clicks on one of the tab can be set to allow the undocking of the pane (using {@link #setAllowFloat}). <p>
 * Removing a pane notifies the factory of the removed pane and, if any, of its undock frame.
 */
public class MultiPane extends FloatableTabbedPane implements IMultiPane {

    /**
     * Static and read by the constructor, so setFloatLabel must be called before a MultiPane is
     * built for the label to reach the tabbed pane.
     */
    private static String _floatLabel;
    private static String _maxExceededMsg;
    private IMultiPaneFactory _multiPaneFactory;
    private StatusbarCoordinator _statusBarCoord;
    private boolean _autoFloat;
    private int _max;
    /**
     * _ids, _panes, _frames, _titles, _locked and _docked are parallel lists: entry i of each
     * describes the same pane, so every insertion and removal must touch all six at the same
     * index.
     */
    ArrayList _ids;
    ArrayList _panes;
	/** MultiPane displays two sorts of tabs: docked tabs and floatable tabs.
	 *  The _frames list stores the undock frame of each pane, or null if
	 *  none has been created yet. */
    ArrayList _frames;
    ArrayList _titles;
    ArrayList _locked;
    ArrayList _docked;

    /**
     * Number of pending pane creations that have been cancelled.
     */
    public int _cancel;
    /**
     * Number of panes currently loading.
     */
    public int _loading;
    /**
     * Guards _loading and _cancel, which are changed both by the calling thread and by the thread
     * that inserts a new pane.
     */
    private Object _syncLoading;

    /**
     * Tab color for panes the factory marks as passive; the passive_cell_color system property can
     * replace it.
     */
    private Color _passiveTabColor = Color.yellow;

/* ------------------- public methods -------------------- */

    /**
     * Creates a multipane.
     * @param multiPaneFactory multipane factory implementing {@link IMultiPaneFactory}
     */
    public MultiPane(IMultiPaneFactory multiPaneFactory, StatusbarCoordinator statusBarCoord) {

        super(_floatLabel);

        _multiPaneFactory = multiPaneFactory;
        _statusBarCoord = statusBarCoord;

        // Any change to the floatable tabs is reported as a state change.
        addFloatableTabListener(new FloatableTabListener() {
        	public void tabAdded(FloatableTabEvent e) {
                fireStateChanged();
            }
        	public void tabRemoved(FloatableTabEvent e) {
                fireStateChanged();
            }
        	public void tabFloated(FloatableTabEvent e) {
                fireStateChanged();
            }
        	public void tabDocked(FloatableTabEvent e) {
                fireStateChanged();
            }
        });

        _ids = new ArrayList();
        _panes = new ArrayList();
        _frames = new ArrayList();
        _titles = new ArrayList();
        _locked = new ArrayList();
        _docked = new ArrayList();
        _syncLoading = new Object();
        _cancel = 0;
        // The property holds bare hex digits, and "0x" is prepended before decoding; "FF0000"
        // gives 0xFF0000, red. A value that is not hex is ignored and the default passive color
        // is kept.
        String hexClr = System.getProperty("passive_cell_color");
        if (hexClr != null) {
            try {
                int clr = Integer.decode("0x" + hexClr).intValue();
                _passiveTabColor = new Color(clr);
            } catch (NumberFormatException e) {
                // keep the default passive color
            }
        }

    }
    
/* ---------- read/write methods: setters ---------- */

    /**
     * Sets whether the pane will allow floating.
     * @param allowFloat flag indicating whether to allow floating of the pane.
     */
    public void setAllowFloat(boolean allowFloat) {
        // A new popup menu is built on each call, and it picks up the static menu labels as they
        // stand at that moment.
        setPopupMenu(new MultiPanePopupMenu(this, allowFloat));
    }

    /**
     * Sets whether every insertion shall result in a newly float window.
     * @param autoFloat flag indicating whether new window will automatically float.
     */
    public void setAutoFloat(boolean autoFloat) {
        _autoFloat = autoFloat;
    }
    
    /**
     * Sets the maximum number of panes allowed in the multipane.
     * @param max maximum number of panes allowed in the multipane.
     */
    public void setMax(int max) {
        // maxExceeded compares the limit with the current and pending pane count, so the limit must be above
        // zero; with the default 0, an empty multipane already counts as full.
        _max = max;
    }

/* ---------- read/write methods: getters ---------- */

    /** Returns the panel at specified index.
    * @param index index of the panel.
    * @return the panel.
    */
    public Component getPaneAt(int index) {
        return (Component)_panes.get(index);
    }

    /**
    * Tells whether the associated pane indicated by index is parented into the multipane.
    * @param index index of the panel we want to check we can remove if requested.
    * @return flag indicating whether the indexth pane is parented into the multipane or not.
    */
    public boolean isDocked(int index) {
        return ((Boolean)_docked.get(index)).booleanValue();
    }

    /**
    * Tells whether the pane indicated by index is locked.
    * @param index index of the panel we want to check whether it's locked.
    * @return flag indicating whether the indexth pane is locked or not.
    */
    public boolean isLocked(int index) {
        return ((Boolean)_locked.get(index)).booleanValue();
    }

    /**
    * Returns all existing panes.
    * @return list of all panes.
    */
    public List getPanes() {
        // Returns the internal list itself, so any change made through it bypasses the parallel
        // bookkeeping.
        return _panes;
    }

    /**
    * Returns desired pane, identified by its window id.
    * @param id window id of the desired pane.
    * @return the desired pane or null if no panel matches id.
    */
    public Component getPane(String id) {
        int index = _ids.indexOf(id);
        if (index == -1) return null;
        return (Component)_panes.get(index);
    }

    /**
    * Returns currently selected pane's id.
    * @return id of currently selected pane or null if no panel is selected.
    */
    synchronized public String getSelectedPaneId() {
        Component selectedPane = getSelectedComponent();
        if (selectedPane == null) return null;
        int index = _panes.indexOf(selectedPane);
        if (index == -1) return null;
        String selectedId = (String)_ids.get(index);
        return selectedId;
    }
    
    /**
     * Checks whether a given pane is currently selected or not.
     * @param id window id of the pane we want to know the status of.
     * @return flag indicating whether the specified pane is selected or not.
     */
    synchronized public boolean isSelectedPane(String id) {
        String selectedId = getSelectedPaneId();
        if (selectedId == null) return false;
        return id.equals(selectedId);
    }

    /**
     * Tells whether there's a loading pane in background.
     * @return flag indicating whether there's a loading pane in background.
     */
    public boolean isLoading() {
        boolean z;
        synchronized (_syncLoading) {
            z = _loading > 0;
        }
        return z;
    }

/* ---------- structural methods ---------- */

    /**
     * Removes the pane identified by its window id.
     * @param force flag indicating whether to force the removal even if the pane is locked.
     * @param id window id of the pane we want to remove.
     * @return the removed pane or null in case of none.
     */
    synchronized public Component removePane(boolean force, String id) {
        int index = _ids.indexOf(id);
	return removePaneAt(force, index);
    }
    
    /**
     * Removes the indexth pane if it is docked.
     * @param force flag indicating whether to force the removal even if the pane is locked.
     * @param index index of the pane we want to remove.
     * @return the removed pane or null in case of none.
     */
    synchronized public Component removePaneAt(boolean force, int index) {

        // Also catches -1 from an indexOf miss, such as an unknown id or no selection.
        if (index < 0 || index > _ids.size()-1) return null;
        // Floated panes are skipped here; only removeAt and removeAll remove them.
        if (!isDocked(index)) return null;

        if (!force && isLocked(index)) return null;

	/*
	 * The remove(Component) method is the only method of MultiPane
	 * allowed to remove an item from the multipane. This is important for
	 * updating our bookkeeping correctly. Do not call any superclass
	 * removal methods directly.
	 */
        Component pane = getPaneAt(index);
        // Goes through the overridden remove so the parallel lists and the factory stay in step.
        remove(pane);
        return pane;
    }

    /**
     * Removes the indexth pane. Allows the removal of a floatable pane
     * (i.e. pane that is not docked)
     * @param force flag indicating whether to force the removal even if the pane is locked.
     * @param index index of the pane we want to remove.
     * @return the removed pane or null in case of none.
     */
    synchronized public Component removeAt(boolean force, int index) {
        if (index < 0 || index > _ids.size()-1) return null;

        // A floated pane is removed whatever its lock state and the force flag.
        if (!isDocked(index)) {    	
        	Component pane = getPaneAt(index);
        	remove(pane); 
        	return pane;
		}
		else {		
	        if (!force && isLocked(index)) return null;

			/*
			 * The remove(Component) method is the only method of
			 * MultiPane allowed to remove an item from the multipane.
			 * This is important for updating our bookkeeping correctly. Do not
			 * call any superclass removal methods directly.
			 */
	        Component pane = getPaneAt(index);
	        remove(pane);
	        return pane;
		}
    }


    /**
     * Removes all panes allowed to be removed, including floating ones.
     * @param force flag indicating whether to force the removal even if a pane is locked.
     */
    synchronized public void removeAll(boolean force) {
        // Walks backwards so that removing entry i does not shift the entries still to be visited.
        for (int i=_ids.size()-1; i>=0 ; i--) {
        	removeAt(force, i);
        }
    }
    
    /**
     * Removes all docked panes allowed to be removed
     * @param force flag indicating whether to force the removal even if a pane is locked.
     */
    synchronized public void removeAllPanes(boolean force) {
        for (int i=_ids.size()-1; i>=0 ; i--)
            removePaneAt(force, i);
    }

/* ---------------- adding panes -------------------- */

    /**
     * Identical to {@link #addPane} except that all removable docked panes are removed before the
     * new pane is added. Always returns immediately.
     *
     * @param id preferred id of the pane
     * @param data vector containing {@link IMultiPaneFactory} custom <code>Vector</code>
     * @return the newly created pane or null if not created
     */
    public Component exclPane(String id, Vector data) {
        return addPane(id, data, true);
    }

    /**
     * Adds a new panel to the multipane.
     * If id already exists, the corresponding window is focused.
     * @param id preferred id of the pane
     * @param data vector containing {@link IMultiPaneFactory} custom <code>Vector</code>
     * @return the newly created pane or null if not created
     */
    public Component pane(String id, Vector data) {
        Component selectedPane = getSelectedComponent();

        // no panel selected, simplest case, add a new panel
        if (selectedPane == null) return addPane(id, data);

        int selIndex = _panes.indexOf(selectedPane);
        // no corresponding panel found, add a new panel
        if (selIndex == -1) return addPane(id, data);

        //--------------------------------------------------------
        // a panel is already selected. Two situations:
        // - a panel with the specific id exists. Focus it.
        // - no panel with the specific id exists. Add it.
        //--------------------------------------------------------

        int index;
        // Starts just after the selected pane and wraps to 0 at the end, so every other pane is
        // visited once. With 4 panes and the selection at 2, it checks 3, 0 and 1, then stops with
        // index == selIndex.
        for (index = (selIndex + 1); index != selIndex; index++)
        {
            // parse all panel excluding selected one
            if (index == _ids.size()) index = 0;
	        if (index == selIndex) break;
            String tryId = (String) _ids.get(index);
            if (tryId.equals(id))
            {
                Component pane = (Component) _panes.get(index);
                if (isDocked(index)){
                	setSelectedComponent(pane);
                }
                else{
                	// A floated pane has no tab to select, so its frame is brought to the front
                	// instead.
                	UndockFrame frame = (UndockFrame) _frames.get(index);
                	frame.toFront();
                }
                return pane;
            }
        }
        // tries the selected one
        String tryId = (String) _ids.get(index);
        if (tryId.equals(id)) {
            Component pane = (Component) _panes.get(index);
            if (isDocked(index)){
            	setSelectedComponent(pane);
            }
            else{
            	UndockFrame frame = (UndockFrame) _frames.get(index);
            	frame.toFront();
            }
            return pane;
            
        }

        // no corresponding panel found, add a new panel
        return addPane(id, data);
    }

// -------------------------------------------------

    /**
     * Adds a new panel to the multipane.
     * Use this method only for readability improvements.
     * @param id preferred id of the pane
     * @param data vector containing {@link IMultiPaneFactory} custom <code>Vector</code>
     * @return the newly created pane or null if not created
     */
    public Component newPane(String id, Vector data) {
        return addPane(id, data);
    }

    /**
     * Cancels the creation of a new panel.
     */
    public void cancelPane() {
        // if not loading, cancelPane is useless
        synchronized (_syncLoading) {
            // A cancel counts only while a creation is pending. It moves one load from _loading to
            // _cancel, and addPane consumes that cancel after the factory returns.
            if (_loading > 0) {
                _cancel++;
                _loading--;
            }
        }
    }

    /**
     * Adds a new panel to the multipane.
     * This method is private.
     * @param id preferred id of the pane
     * @param data vector containing {@link IMultiPaneFactory} custom <code>Vector</code>
     * @return the newly created pane or null if not created
     */
    private Component addPane(String id, Vector dataIn) {
    	return addPane(id, dataIn, false);
    }

    /**
     * Adds a new panel to the multipane.
     *
     * @param id -- preferred id of the pane
     * @param data -- vector containing {@link IMultiPaneFactory} custom <code>Vector</code>
     * @param removeAll -- whether to flush existing panes first
     * @return the newly created pane or null if not created
     */
    private Component addPane(String id, Vector dataIn, final boolean removeAll) {
        // Checked before the load counter is raised, so a refused pane never counts as loading.
        // exclPane skips the limit, since it clears existing panes before adding.
        if (!removeAll && maxExceeded()) return null;

        // counter of loading thread ++
        synchronized (_syncLoading) {
            // Raised before the factory call so that a cancelPane arriving while newPane runs is
            // recorded and honoured below.
            _loading++;
        }
        // The factory runs on the caller's thread. Its vector must hold five entries, and entry 4
        // must be a non-null Boolean because it is unboxed during insertion.
        final Vector dataOut =_multiPaneFactory.newPane(id, dataIn);
        final Component pane = (Component) dataOut.get(0);

        // if pane creation cancelled, exit
        synchronized (_syncLoading) {
            // The cancelled pane is handed back to the factory for cleanup. _loading was already
            // lowered by cancelPane.
            if (_cancel > 0) {
                _cancel--;
                _multiPaneFactory.removePane(id, pane);
                return null;
            }
        }

        // insert the pane later on the event dispatch thread
        Runnable service = new Runnable() {
            // The pane is returned before this runs, so until then getPane(id) and the tab list do
            // not include it.
            public void run() {
				// Holds the MultiPane monitor so that the synchronized removal and lookup methods
				// never see the six lists half updated.
				synchronized (MultiPane.this) {

	                // Without force, locked panes and floated panes survive the flush.
	                if (removeAll) removeAllPanes(false);

					String title = (String) dataOut.get(1);
					ImageIcon icon = (ImageIcon) dataOut.get(2);
					String tip = (String) dataOut.get(3);
                    Boolean isCellPassive = (Boolean)dataOut.get(4);

					_ids.add(id);
					_panes.add(pane);
					_titles.add(title);
					_locked.add(new Boolean(false));

					// get the index of the last tab
					int ndx = getTabCount();
                    UndockFrame frame = null;
					if (_autoFloat) {
			            frame = _multiPaneFactory.newUndockFrame(id, pane);
                        // Notify the frame we are its parent.
                        frame.setMultiPane(MultiPane.this);
                        // The frame entry is added before the tab is created so that the lists
                        // stay parallel with _ids and _panes.
                        _frames.add(frame);
                        if (isCellPassive.booleanValue()) {
                            createAndFloat(title, icon, pane, tip, ndx, frame, _passiveTabColor);
                        }
                        else {
                            createAndFloat(title, icon, pane, tip, ndx, frame, null);

                        }
						_docked.add(new Boolean(false));					
					}
					else {
						// add a new docked tab
						_frames.add(frame);
                        if (isCellPassive.booleanValue()) {
                            insertTab(title, icon, pane, tip, ndx, frame, _passiveTabColor);
                        }
                        else {
                            insertTab(title, icon, pane, tip, ndx, frame, null);
                        }
						_docked.add(new Boolean(true));
						// select the newly added tab
						int tabIndex = getTabCount() - 1;
						setSelectedIndex(tabIndex);
					}
                    // Lowered only after the pane is fully inserted, so isLoading stays true until
                    // the tab exists. A cancel recorded after addPane's check removes the pane.
                    synchronized (_syncLoading) {
                        if (_cancel > 0) {
                            _cancel--;
                            remove(pane);
                        }
                        else {
                            _loading--;
                        }
                    }
				}
            }
        };
        SwingUtilities.invokeLater(service);
        return pane;
    }

    /**
     * Indicates whether the maximum allowed number of panes has been reached.
     * {@link #setMax} must have been called with a value greater than zero.
     * @return flag indicating whether the maximum number of panes has been reached.
     * If true, the statusbar coordinator displays an internationalized warning message.
     */
    public boolean maxExceeded() {
    	
        // Pending insertions count too, and >= keeps refusing if the count ever passes _max.
        int loading;
        synchronized (_syncLoading) {
            loading = _loading;
        }
        if (_ids.size() + loading >= _max) {
        	_statusBarCoord.showStatus(_maxExceededMsg + _max);
            return true;
        }
        return false;
    }

/* ----------------- Swing callbacks ------------------- */

    /**
     * Overrides {@link javax.swing.JTabbedPane#remove}.
     * @param pane component to be removed.
     */
    synchronized public void remove(Component pane) {
        // Components not added through addPane are not in _panes and are ignored.
        int index = _panes.indexOf(pane);
        if (index == -1) return;
        String id = (String) _ids.get(index);

        UndockFrame frame = (UndockFrame) _frames.get(index);
 
		// remove from internal lists. Will need to be change to map ...
		_ids.remove(index);
		_panes.remove(index);
		_frames.remove(index);
		_titles.remove(index);
		_locked.remove(index);
		_docked.remove(index);

        // Notify pane factory that the requested window id will be removed.
		_multiPaneFactory.removePane(id, pane);
        
        if (frame != null) {
            // Notify pane factory that the undock frame of this pane is no longer used.
        	_multiPaneFactory.removeUndockFrame(id, frame);
        }
        
        // Now that the backup ArrayList has been updated, proceed with the removal of
        // the specified tab from the FloatableTabbedPane.
		super.remove(pane);
    }

    /**
     * After a tab has been floated and that frame has been docked,
     * update the backup ArrayList accordingly.
     */
    public void dock(UndockFrame frame) {
        // Matched by frame identity. The frame stays in _frames, so a later float reuses it rather
        // than creating a new one.
        int index = _frames.indexOf(frame);
        if (index == -1) {
            System.out.println("impossible to dock what was not undocked.");
            return;
        }
        _docked.set(index, new Boolean(true));
    }

/* ---------------- public methods ----------------------- */

    public boolean isLocked() {
        Component pane = getSelectedComponent();
        int index = _panes.indexOf(pane);
        return isLocked(index);
    }

    public void floatSelectedPane() {
        Component pane = getSelectedComponent();
        int index = _panes.indexOf(pane);
        // Marked floated before the frame is looked up or created.
        _docked.set(index, new Boolean(false));

        String id = (String) _ids.get(index);
        UndockFrame frame = (UndockFrame) _frames.get(index);
        // Frames are created lazily on the first float and kept across dock/float cycles.
        if (frame == null) {
            frame = _multiPaneFactory.newUndockFrame(id, pane);
            frame.setMultiPane(MultiPane.this);
            _frames.set(index, frame);

            // The tab already exists; only attach the new floatable frame to it.
            setFloatableFrame(pane, frame);
        }
        boolean locked = ((Boolean) _locked.get(index)).booleanValue();
        String title = (String) _titles.get(index);
        // A locked pane carries a "*" suffix in its title; _titles always keeps the plain title.
        if (locked) {
            frame.setTabTitle(title + "*");
        }
        else {
            frame.setTabTitle(title);
        }
        // remove the selected tab and show associated pane in a new window
        floatSelectedTab();
    }

    /*
     * Close the selected pane.
     */
    public void closeSelectedPane() {
        Component pane = getSelectedComponent();
        int index = _panes.indexOf(pane);
        // Closing from the menu overrides the lock, but removePaneAt still removes only docked
        // panes.
        removePaneAt(true, index);
    }

    /**
     * Lock the selected pane if not already locked.
     */
    public void lockSelectedPane() {
        lockSelectedPane(true);
    }

    /**
     * Unlock the selected pane if not already unlocked.
     */
    public void unlockSelectedPane() {
        lockSelectedPane(false);
    }

    private void lockSelectedPane(boolean flag) {
        Component pane = getSelectedComponent();
        int index = _panes.indexOf(pane);
        boolean locked = isLocked(index);
        // Returns early when the state is unchanged, so "*" is never appended twice.
        if (locked == flag) return;

        _locked.set(index, new Boolean(flag));
        if (flag) {
            // Only the displayed tab title changes: "Report" shows as "Report*", while _titles
            // still holds "Report" for unlocking.
            setTitleAt(getSelectedIndex(), ((String) _titles.get(index)) + "*");
        }
        else {
            setTitleAt(getSelectedIndex(), (String) _titles.get(index));
        }
    }

    /**
     * Sets the labels of the lock and unlock menu items.
     */
    public static void setLockLabels(String lockLabel, String unlockLabel) { MultiPanePopupMenu.setLockLabels(lockLabel, unlockLabel); }

    /**
     * Sets the label for the floated pane.
     */
    public static void setFloatLabel(String floatLabel) {
        // Affects only MultiPanes and popup menus created after this call.
        _floatLabel = floatLabel;
        MultiPanePopupMenu.setFloatLabel(floatLabel);
    }

    /**
     * Sets the label of the close menu item.
     */
    public static void setCloseLabel(String closeLabel) { MultiPanePopupMenu.setCloseLabel(closeLabel); }
    
    public static void setMaxExceededMsg(String msg) { _maxExceededMsg = msg; }

    /**
     * Returns the JFrame of the pane or null if the pane has no frame.
     */
    public JFrame getFrame(JPanel panel) {
        int index = _panes.indexOf(panel);
        JFrame frame = null;
        if (index != -1) {
            // Null for a pane that has never been floated.
            frame = (JFrame) _frames.get(index);
        }
        return frame;
    }

}
