/*
 * A tabbed pane that tracks its panes by id in six index-aligned lists, so entry i of every list
 * describes the same pane. Panes come from an IMultiPaneFactory, whose newPane returns the pane,
 * title, icon, tooltip and passive flag at positions 0 to 4. addPane calls the factory on the
 * caller's thread, then appends to all six lists and inserts or floats the tab on the Swing event
 * thread. remove drops all six entries at one index. _loading and _cancel let cancelPane discard a
 * pane that is still being built. Float settings arrive from the global configuration.
 */
package com.zaldetra.sms.console.beans.multipane;

import com.zaldetra.sms.beans.floatablejpnl.FloatableTabEvent;
import com.zaldetra.sms.beans.floatablejpnl.FloatableTabListener;
import com.zaldetra.sms.beans.floatablejpnl.FloatableTabbedPane;
import com.zaldetra.sms.console.framework.GlobalConfigMediator;
import com.zaldetra.sms.console.framework.support.ConfigurationEvent;
import com.zaldetra.sms.console.framework.support.ConfigurationListener;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MultiPane extends FloatableTabbedPane implements IMultiPane {
    /**
     * Static and shared by every instance; the constructor passes it to the superclass, so
     * setFloatLabel must be called before a MultiPane is built.
     */
    private static String _floatLabel;
    private static String _maxExceededMsg;
    private IMultiPaneFactory _multiPaneFactory;
    private ConfigurationListener _floatConfigurationListener;
    private boolean _autoFloat;
    /**
     * maxExceeded compares the number of completed adds (the size of _ids) against this limit.
     */
    private int _max = 10;
    /**
     * These six lists are kept index-aligned by the add Runnable and by remove; changing one
     * without the others breaks every index-based lookup.
     */
    ArrayList _ids;
    ArrayList _panes;
    ArrayList _frames;
    ArrayList _titles;
    ArrayList _locked;
    ArrayList _docked;
    /**
     * _cancel counts pending cancellations and _loading counts addPane calls still inside the
     * factory's newPane; both change only while holding this.
     */
    public int _cancel;
    public int _loading;
    /**
     * Used for tabs whose passive flag from the factory is true; the passive_cell_color system
     * property can replace it.
     */
    private Color _passiveTabColor = Color.yellow;

    public MultiPane( IMultiPaneFactory multiPaneFactory ) {
        super( _floatLabel );
        _multiPaneFactory = multiPaneFactory;
        // Turns every tab add, remove, float or dock into a change event, so ChangeListeners see
        // those events as well as selection changes.
        addFloatableTabListener( new FloatableTabListener() {
            public void tabAdded( FloatableTabEvent e ) { fireStateChanged(); }
            public void tabRemoved( FloatableTabEvent e ) { fireStateChanged(); }
            public void tabFloated( FloatableTabEvent e ) { fireStateChanged(); }
            public void tabDocked( FloatableTabEvent e ) { fireStateChanged(); }
        } );
        _ids = new ArrayList();
        _panes = new ArrayList();
        _frames = new ArrayList();
        _titles = new ArrayList();
        _locked = new ArrayList();
        _docked = new ArrayList();
        _cancel = 0;

        // Together with the change listener below, a single tab event reaches selectedPaneChanged
        // both directly and through fireStateChanged.
        addFloatableTabListener( new FloatableTabListener() {
            public void tabAdded( FloatableTabEvent e ) { _multiPaneFactory.selectedPaneChanged(); }
            public void tabRemoved( FloatableTabEvent e ) { _multiPaneFactory.selectedPaneChanged(); }
            public void tabFloated( FloatableTabEvent e ) { _multiPaneFactory.selectedPaneChanged(); }
            public void tabDocked( FloatableTabEvent e ) { _multiPaneFactory.selectedPaneChanged(); }
        } );

        addChangeListener( new ChangeListener() {
            public void stateChanged( ChangeEvent e ) { _multiPaneFactory.selectedPaneChanged(); }
        } );

        // new Boolean(String) is true only for "true" in any case, so a missing key or null value
        // turns the option off.
        _floatConfigurationListener = new ConfigurationListener() {
            public void newConfiguration( ConfigurationEvent e ) {
                String state = ( String ) e.getNewConfig().get( "allow_float" );
                setAllowFloat( new Boolean( state ).booleanValue() );

                state = ( String ) e.getNewConfig().get( "auto_float" );
                setAutoFloat( new Boolean( state ).booleanValue() );

                state = ( String ) e.getNewConfig().get( "auto_dock" );
                setAutoRedock( new Boolean( state ).booleanValue() );
            }
        };
        
        // Registered with the global mediator; destruct removes it again.
        GlobalConfigMediator.getInstance().addConfigurationListener( _floatConfigurationListener );

        // The property holds hex digits without a prefix. For example, "FFFF00" decodes to
        // 0xFFFF00, which is yellow. A non-hex value is ignored and the default passive color is
        // kept.
        String hexClr = System.getProperty( "passive_cell_color" );
        if ( hexClr != null )
        {
            try
            {
                int clr = Integer.decode( "0x" + hexClr ).intValue();
                // Color(int) uses the low 24 bits as RGB and is fully opaque.
                _passiveTabColor = new Color( clr );
            }
            catch ( NumberFormatException e )
            {
                // keep the default passive color
            }
        }
    }

    /**
     * After this the factory reference is null, so adding or removing panes afterwards
     * dereferences null.
     */
    public void destruct() {
        _multiPaneFactory = null;
        GlobalConfigMediator.getInstance().removeConfigurationListener( _floatConfigurationListener );
        _floatConfigurationListener = null;
    }

    public void setAllowFloat( boolean allowFloat ) {
        // Replaces the popup menu each time, so the float option tracks the latest configuration.
        setPopupMenu( new MultiPanePopupMenu( this, allowFloat ) );
    }

    public void setAutoFloat( boolean autoFloat ) {
        _autoFloat = autoFloat;
    }

    public void setMax( int max ) {
        _max = max;
    }

    /**
     * index is a position in the parallel lists; an out-of-range value makes the list lookup throw
     * IndexOutOfBoundsException.
     */
    public Component getPaneAt( int index ) {
        return ( Component ) _panes.get( index );
    }

    public boolean isDocked( int index ) {
        return ( ( Boolean ) _docked.get( index ) ).booleanValue();
    }

    public boolean isLocked( int index ) {
        return ( ( Boolean ) _locked.get( index ) ).booleanValue();
    }

    /**
     * Returns the internal list itself, so callers see later adds and removes.
     */
    public List getPanes() {
        return _panes;
    }

    public Component getPane( String id ) {
        int index = _ids.indexOf( id );
        if ( index == -1 )
            return null;
        return ( Component ) _panes.get( index );
    }

    /**
     * Maps the selected component back to its id. Returns false for a null id, for no selection,
     * or for a selected component not in _panes.
     */
    public synchronized boolean isSelectedPane( String id ) {
        if ( null == id )
            return false;
        Component selectedPane = getSelectedComponent();
        if ( selectedPane == null )
            return false;
        int index = _panes.indexOf( selectedPane );
        if ( index == -1 )
            return false;
        String selectedId = ( String ) _ids.get( index );
        return id.equals( selectedId );
    }

    /**
     * True while at least one addPane call is inside the factory's newPane and has not finished or
     * been cancelled.
     */
    public synchronized boolean isLoading() {
        return _loading > 0;
    }

    /**
     * An unknown id yields -1, which removePaneAt rejects by returning null.
     */
    public synchronized Component removePane( boolean force, String id ) {
        int index = _ids.indexOf( id );
        return removePaneAt( force, index );
    }

    /**
     * Removes only docked panes, and a locked one only when force is true; every rejection returns
     * null. For example, index 3 with three ids is out of range and returns null.
     */
    public synchronized Component removePaneAt( boolean force, int index ) {
        if ( ( index < 0 ) || ( index > ( _ids.size() - 1 ) ) ) {
            return null;
        }
        if ( !isDocked( index ) )
            return null;
        if ( !force && isLocked( index ) )
            return null;
        Component pane = getPaneAt( index );
        remove( pane );
        // remove has already cleaned the six lists; this also drops the tab's entry in the
        // superclass status map.
        removeTabIndexInTabStatusMap(getTabStatusMap(), index);
        return pane;
    }

    /**
     * Unlike removePaneAt, a floated pane is removed whatever its lock; only docked panes respect
     * the lock.
     */
    public synchronized Component removeAt( boolean force, int index ) {
        if ( ( index < 0 ) || ( index > ( _ids.size() - 1 ) ) ) {
            return null;
        }
        Component pane = getPaneAt( index );
        if ( isDocked( index ) ) {
            if ( !force && isLocked( index ) )
                return null;
            remove( pane );
            return pane;
        }
        remove( pane );
        return pane;
    }

    /**
     * Walks backwards so each removal does not shift the indexes still to be visited.
     */
    public synchronized void removeAll( boolean force ) {
        for ( int i = _ids.size() - 1; i >= 0; i-- )
            removeAt( force, i );
    }

    public synchronized void removeAllPanes( boolean force ) {
        for ( int i = _ids.size() - 1; i >= 0; i-- )
            removePaneAt( force, i );
    }

    /**
     * removeAll mode skips the max check and, on the event thread, clears the unlocked docked
     * panes before adding this one.
     */
    public Component exclPane( String id, Vector data ) {
        return addPane( id, data, true );
    }

    /**
     * Reuses an existing pane with the same id by selecting its tab or raising its frame;
     * otherwise adds a new pane.
     */
    public Component pane( String id, Vector data ) {
        Component selectedPane = getSelectedComponent();
        if ( selectedPane == null )
            return addPane( id, data );
        int selIndex = _panes.indexOf( selectedPane );
        if ( selIndex == -1 )
            return addPane( id, data );
        int index;
        // Scans from just after the selection and wraps around. With three ids and selIndex 1 it
        // checks 2, then 0, then stops on reaching 1 again.
        for ( index = selIndex + 1; index != selIndex; index++ ) {
            if ( index == _ids.size() )
                index = 0;
            if ( index == selIndex )
                break;
            String tryId = ( String ) _ids.get( index );
            if ( tryId.equals( id ) ) {
                Component pane = ( Component ) _panes.get( index );
                if ( isDocked( index ) ) {
                    setSelectedComponent( pane );
                }
                else {
                    UndockFrame frame = ( UndockFrame ) _frames.get( index );
                    frame.toFront();
                }
                return pane;
            }
        }
        // Here index equals selIndex, so the selected pane is checked last. With a single entry,
        // the loop wraps straight back to 0 and only this check runs.
        String tryId = ( String ) _ids.get( index );
        if ( tryId.equals( id ) ) {
            Component pane = ( Component ) _panes.get( index );
            if ( isDocked( index ) ) {
                setSelectedComponent( pane );
            }
            else {
                UndockFrame frame = ( UndockFrame ) _frames.get( index );
                frame.toFront();
            }
            return pane;
        }

        // No match means a new pane, subject to the max limit.
        return addPane( id, data );
    }

    public Component newPane( String id, Vector data ) {
        return addPane( id, data );
    }

    /**
     * Does nothing unless a load is in flight; it moves one count from _loading to _cancel so that
     * load's addPane discards its pane.
     */
    public synchronized void cancelPane() {
        if ( _loading > 0 ) {
            _cancel++;
            _loading--;
        }
    }

    private Component addPane( final String id, final Vector dataIn ) {
        return addPane( id, dataIn, false );
    }

    private Component addPane( final String id, final Vector dataIn, final boolean removeAll ) {
        // The exclusive path is exempt because it clears panes before adding.
        if ( !removeAll && maxExceeded() )
            return null;

        synchronized ( this ) {
            _loading++;
        }
        // Called outside the lock so cancelPane can run while the factory builds the pane.
        final Vector dataOut = _multiPaneFactory.newPane( id, dataIn );
        final Component pane = ( Component ) dataOut.get( 0 );
        // must run in sync with cancelPane();
        synchronized ( this ) {
            // The cancel is not tied to an id, so any in-flight add may consume it. The pane goes
            // back to the factory, and _loading was already decremented by cancelPane.
            if ( _cancel > 0 ) {
                _cancel--;
                _multiPaneFactory.removePane( id, pane );
                return null;
            }
            _loading--;
        }

        // List updates and tab insertion run later on the event thread, so the returned pane is
        // not yet found by getPane or counted by maxExceeded.
        Runnable service = new Runnable() {
            public void run() {
                // invokeLater runs this on the event dispatch thread, so that thread takes the
                // name of the most recently added id.
                Thread.currentThread().setName("MultiPane." + id);
                synchronized ( MultiPane.this ) {
                    if ( removeAll )
                        removeAllPanes( false );
                    String title = ( String ) dataOut.get( 1 );
                    ImageIcon icon = ( ImageIcon ) dataOut.get( 2 );
                    String tip = ( String ) dataOut.get( 3 );
                    Boolean isCellPassive = ( Boolean ) dataOut.get( 4 );
                    _ids.add( id );
                    _panes.add( pane );
                    _titles.add( title );
                    _locked.add( Boolean.FALSE );

                    // The tab count before insertion, so the new tab goes at the end.
                    int ndx = getTabCount();
                    UndockFrame frame = null;
                    // With auto float, a frame is made now and the pane starts floated. Otherwise
                    // a null frame is stored until floatSelectedPane creates one.
                    if ( _autoFloat ) {
                        frame = _multiPaneFactory.newUndockFrame( id, pane );
                        frame.setMultiPane( MultiPane.this );
                        _frames.add( frame );

                        if (isCellPassive) {
                            MultiPane.this.createAndFloat( title, icon, pane, tip, ndx, frame, _passiveTabColor );
                        }
                        else {
                            MultiPane.this.createAndFloat( title, icon, pane, tip, ndx, frame, null );
                        }
                        _docked.add( Boolean.FALSE );
                    }
                    else {
                        _frames.add( frame );

                        if (isCellPassive) {
                            MultiPane.this.insertTab( title, icon, pane, tip, ndx, frame, _passiveTabColor );
                        }
                        else {
                            MultiPane.this.insertTab( title, icon, pane, tip, ndx, frame, null );
                        }
                        _docked.add( Boolean.TRUE );
                        // Selects the tab just appended at the end.
                        int tabIndex = getTabCount() - 1;
                        MultiPane.this.setSelectedIndex(  tabIndex );
                    }
                }
            }
        };

        SwingUtilities.invokeLater( service );
        return pane;
    }

    /**
     * Besides answering, it shows a status message with the limit appended, for example the
     * message followed by 10.
     */
    public boolean maxExceeded() {
        if ( _ids.size() >= _max ) {
            MultiPaneComponent.getInstance().getCoordFactory().getStatusbarCoord().showStatus( _maxExceededMsg + _max );
            return true;
        }
        return false;
    }

    // synchronized to ensure integrity of _panes and _ids, etc.
    public synchronized void remove( Component pane ) {
        // A pane that is not tracked is ignored. Otherwise all six lists lose the same index
        // before the factory is told.
        int index = _panes.indexOf( pane );
        if ( index == -1 )
            return;
        String id = ( String ) _ids.get( index );
        UndockFrame frame = ( UndockFrame ) _frames.get( index );

        _ids.remove( index );
        _panes.remove( index );
        _frames.remove( index );
        _titles.remove( index );
        _locked.remove( index );
        _docked.remove( index );

        _multiPaneFactory.removePane( id, pane );
        // Only panes that have been floated, or that were auto-floated, have a frame to release.
        if ( frame != null )
            _multiPaneFactory.removeUndockFrame( id, frame );
        super.remove( pane );
    }

    /**
     * Only flips the docked flag; the frame stays in _frames and is reused on the next float.
     */
    public void dock( UndockFrame frame ) {
        int index = _frames.indexOf( frame );
        if ( index == -1 ) {
            System.out.println( "impossible to dock what was not undocked." );
            return;
        }
        _docked.set( index, Boolean.TRUE );
    }

    /**
     * Requires a selected pane that is in _panes; otherwise index -1 makes the list lookup throw.
     */
    public boolean isLocked() {
        Component pane = getSelectedComponent();
        int index = _panes.indexOf( pane );
        return isLocked( index );
    }

    public void floatSelectedPane() {
        Component pane = getSelectedComponent();
        int index = _panes.indexOf( pane );
        _docked.set( index, Boolean.FALSE );

        String id = ( String ) _ids.get( index );
        UndockFrame frame = ( UndockFrame ) _frames.get( index );
        // The frame is created on the first float and reused afterwards. The superclass is told
        // about it through setFloatableFrame.
        if ( frame == null ) {
            frame = _multiPaneFactory.newUndockFrame( id, pane );
            frame.setMultiPane( MultiPane.this );
            _frames.set( index, frame );
            setFloatableFrame( pane, frame );
        }

        boolean locked = ( ( Boolean ) _locked.get( index ) ).booleanValue();
        String title = ( String ) _titles.get( index );
        // The "*" suffix marks a locked pane, while _titles keeps the plain title.
        if ( locked )
            frame.setTabTitle( title + "*" );
        else
            frame.setTabTitle( title );

        // The superclass floats the tab once the frame's title is set.
        floatSelectedTab();
    }

    public void closeSelectedPane() {
        Component pane = getSelectedComponent();
        int index = _panes.indexOf( pane );
        // force lets a locked docked pane close; a floated pane stays open because removePaneAt
        // rejects undocked panes.
        removePaneAt( true, index );
    }

    public void lockSelectedPane() {
        lockSelectedPane( true );
    }

    public void unlockSelectedPane() {
        lockSelectedPane( false );
    }

    private void lockSelectedPane( boolean flag ) {
        Component pane = getSelectedComponent();
        int index = _panes.indexOf( pane );
        boolean locked = isLocked( index );
        // A request for the current state does nothing; otherwise the lock flag and the tab's "*"
        // suffix change together.
        if ( locked == flag )
            return;
        _locked.set( index, new Boolean( flag ) );
        if ( flag ) {
            setTitleAt( getSelectedIndex(), ( String ) _titles.get( index ) + "*" );
        }
        else {
            setTitleAt( getSelectedIndex(), ( String ) _titles.get( index ) );
        }
    }

    /**
     * Static, so the labels apply to every popup menu.
     */
    public static void setLockLabels( String lockLabel, String unlockLabel ) {
        MultiPanePopupMenu.setLockLabels( lockLabel, unlockLabel );
    }

    /**
     * Affects panes constructed afterwards, through the constructor, as well as the popup menu.
     */
    public static void setFloatLabel( String floatLabel ) {
        _floatLabel = floatLabel;
        MultiPanePopupMenu.setFloatLabel( floatLabel );
    }

    public static void setCloseLabel( String closeLabel ) {
        MultiPanePopupMenu.setCloseLabel( closeLabel );
    }

    public static void setMaxExceededMsg( String msg ) {
        _maxExceededMsg = msg;
    }

    /**
     * Null for a pane that is not tracked or has never been floated.
     */
    public JFrame getFrame( JPanel pane ) {
        int index = _panes.indexOf( pane );
        JFrame frame = null;
        if ( index != -1 )
            frame = ( JFrame ) _frames.get( index );
        return frame;
    }

}
