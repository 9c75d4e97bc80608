/*
 * Wraps a DataListPane in a window that can be undocked into its own frame and docked back. The
 * window gets a menu bar and a toolbar built from the pane's own action objects. The constructor
 * builds the menus and toolbar. undock places the pane above its extended details in a vertical
 * split pane and restores the divider position from configuration, and a listener then writes each
 * divider move back under a per-title key. dock detaches both components and that listener before
 * the superclass docks, and destruct releases listeners, buttons and references before calling the
 * superclass.
 */
package com.zaldetra.sms.console.beans.datalist;

import com.zaldetra.sms.console.ConsoleJFrame;
import com.zaldetra.sms.console.beans.common.action.FullScreenAction;
import com.zaldetra.sms.console.beans.multipane.FloatableFrame;
import com.zaldetra.sms.console.framework.implementation.Framework;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * FloatableDataListFrame represents a data list who can be undocked into it's own window
 * and re-docked. This class is a holder for the data list pane which provides a JMenuBar 
 * and a JToolBar which mirrors the main window's JMenuBar and JToolBar
 */
public class FloatableDataListFrame extends FloatableFrame 
{
    /** property name of the split pane's divider location */
    private static final String DIVIDER_LOCATION_PROPERTY_NAME = "dividerLocation";
    
    /** default divider size */
    private static final String DIVIDER_DEFAULT = "250";
    
    /** configuration key for storing the divider location */
    private String DIVIDER_KEY;
     
    /** reference to support object */
    private ISupport _support;
    
    /** The contained data list pane */
    private DataListPane _dataListPane;
    /**
     * Created on the first undock; null before that and again after destruct.
     */
    private JSplitPane _splitPane;
    private PropertyChangeListener _dividerLocationListener;
    private JMenu _fileMenu;
    private JMenu _editMenu;
    private JMenu _viewMenu;
    private RefreshAction _refreshAction;
    private AddAction _addAction;
    private CloneAction _cloneAction;
    private UpdateAction _updateAction;
    private DeleteAction _deleteAction;
    private CopyAction _copyAction;
    private PasteAction _pasteAction;
    private PrintAction _printAction;
    private ExportAction _exportAction;
    private UsageReportAction _usageReportAction;
    private FullScreenAction _fullscreenAction;
    private ArrayList _buttons;
    private MouseAdapter _btnMouseAdapter;
    
    /**
     * Holds the last undock task queued with invokeLater, so destruct can clear it.
     */
    private Runnable _undockRunnable;
    
    
    /** color to indicate data list is backed by a passive cell */
    private static Color _passiveTabColor;

/**
 * Runs once when the class loads, before any frame is built, so the passive color and the
 * CONF_KEY_PREFIX used to build DIVIDER_KEY are both set when the first constructor runs.
 */
static
{

    // default value
    _passiveTabColor = Color.yellow;

    CONF_KEY_PREFIX = "float_dynamicdataframe_";

    // optional override of the passive color, given as hex digits
    String hexClr = System.getProperty("passive_cell_color");
    // Without the system property the passive color stays yellow.
    if (hexClr != null)
    {
        // The property holds bare hex digits, e.g. "FF8800" decodes as 0xFF8800 (orange). Non-hex
        // text, or eight digits above 7FFFFFFF, is ignored and the default passive color is kept.
        try {
            int clr = Integer.decode("0x" + hexClr);
            _passiveTabColor = new Color(clr);
        } catch (NumberFormatException e) {
            // keep the default passive color
        }
    }

}
    
    
    /**
     * Expects a pane whose getTitle and getCellId return non-null values; the title feeds both the
     * window title and the divider key.
     */
    public FloatableDataListFrame(ISupport support, DataListPane dataListPane)
    {
        // Passes the passive color only when the pane's cell is neither the primary connection nor
        // active; for example, primary false and active false gives the passive color, while
        // either flag true passes null.
        super(DataListTabbedPane.getCoordFactory().getConfigCoord(), 
              dataListPane.getTitle() + " - " + Framework.getInstance().getTitle(),
              !dataListPane.getCellId().isPrimaryConnection() && !dataListPane.getCellId().isCellActive() ? _passiveTabColor : null);
                
        _support = support;
        _dataListPane = dataListPane;
        
        // generate keys for storing config
        StringBuffer sb = new StringBuffer(64);
        // For a pane titled Users the key becomes float_dynamicdataframe_DIVIDER_Users, so frames
        // whose panes share a title also share one stored divider position.
        sb.append(CONF_KEY_PREFIX);
        sb.append("DIVIDER_");
        sb.append(dataListPane.getTitle());
        DIVIDER_KEY = sb.toString();

        _dividerLocationListener = new PropertyChangeListener()
        {
            /**
             * Persist the location of the divider.
            */
            @Override
            public void propertyChange(PropertyChangeEvent event)
            {
                // Stores the new location as text, for example Integer 300 becomes "300", which
                // undock later reads back with Integer.parseInt.
                DataListTabbedPane.getCoordFactory().getConfigCoord().setConfParam(DIVIDER_KEY,event.getNewValue().toString());
            }
        };

        WindowFocusListener wfl = new WindowFocusListener()
        {
            /**
            * Bring the frame to the front.
            */
            @Override
            public void windowGainedFocus(WindowEvent e)
            {
                // Raises this frame whenever it gains window focus.
                FloatableDataListFrame.this.toFront();
            }
            
            @Override
            public void windowLostFocus(WindowEvent e)
            {
            }
        };
        addWindowFocusListener(wfl);

        // Menu items and toolbar buttons built from these actions follow each action's enabled
        // state and fire into that action.
        _refreshAction = _dataListPane.getRefreshAction();
        _addAction = _dataListPane.getAddAction();
        _cloneAction = _dataListPane.getCloneAction();
        _updateAction = _dataListPane.getUpdateAction();
        _deleteAction = _dataListPane.getDeleteAction();
        _copyAction = _dataListPane.getCopyAction();
        _pasteAction = _dataListPane.getPasteAction();
        _printAction = _dataListPane.getPrintAction();
        _exportAction = _dataListPane.getExportAction();
        _usageReportAction= _dataListPane.getUsageReportAction();
        
        //create the menu bar
        JMenuBar menubar = new JMenuBar();
        setJMenuBar(menubar);
        // Menu titles reuse ConsoleJFrame's constants; the mnemonics give Alt+F, Alt+E and Alt+V.
        _fileMenu = new JMenu(ConsoleJFrame.FILE_MENU);
        _fileMenu.setMnemonic('F');
        _editMenu = new JMenu(ConsoleJFrame.EDIT_MENU);
        _editMenu.setMnemonic('E');
        _viewMenu = new JMenu(ConsoleJFrame.VIEW_MENU);
        _viewMenu.setMnemonic('V');
        
        menubar.add(_fileMenu);
        menubar.add(_editMenu);
        menubar.add(_viewMenu);
        
        JToolBar toolbar = new JToolBar();
        // the listener attached to the buttons to manage the border painting
        _btnMouseAdapter = new MouseAdapter(){
            // Shows a button's border on hover only while its action is enabled, so disabled
            // buttons give no hover feedback; leaving the button always hides the border again.
            @Override
            public void mouseEntered(MouseEvent e){
                AbstractButton src = (AbstractButton)e.getSource();
                if(src.getAction().isEnabled())
                    src.setBorderPainted(true);
            }
            @Override
            public void mouseExited(MouseEvent e){
                AbstractButton src = (AbstractButton)e.getSource();
                src.setBorderPainted(false);
            }
        };
        
        // Each toolbar button is recorded here so destruct can detach its action and mouse
        // listener; 10 is only the initial capacity.
        _buttons = new ArrayList(10);
        
        
        //add actions to menubar, aswell as the toolbar
        JMenuItem item = _viewMenu.add(_refreshAction);
        // Menu items get the action's accelerator set explicitly. Buttons get empty text so only
        // the action's icon shows, zero margins, and no border until hovered.
        item.setAccelerator((KeyStroke)_refreshAction.getValue(Action.ACCELERATOR_KEY));
        JButton button = new JButton(_refreshAction);
        button.setText("");
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setBorderPainted(false);
        button.addMouseListener(_btnMouseAdapter);
        toolbar.add(button);
        _buttons.add(button);
        
        // Separators split the toolbar into groups: refresh, edit operations, clipboard, output,
        // and full screen.
        toolbar.addSeparator();

        item = _editMenu.add(_addAction);
        item.setAccelerator((KeyStroke)_addAction.getValue(Action.ACCELERATOR_KEY));
        button = new JButton(_addAction);
        button.setText("");
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setBorderPainted(false);
        button.addMouseListener(_btnMouseAdapter);
        toolbar.add(button);
        _buttons.add(button);
        
        
        item = _editMenu.add(_cloneAction);
        item.setAccelerator((KeyStroke)_cloneAction.getValue(Action.ACCELERATOR_KEY));
        button = new JButton(_cloneAction);
        button.setText("");
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setBorderPainted(false);
        button.addMouseListener(_btnMouseAdapter);
        toolbar.add(button);
        _buttons.add(button);
        
        item = _editMenu.add(_updateAction);
        item.setAccelerator((KeyStroke)_updateAction.getValue(Action.ACCELERATOR_KEY));
        button = new JButton(_updateAction);
        button.setText("");
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setBorderPainted(false);
        button.addMouseListener(_btnMouseAdapter);
        toolbar.add(button);
        _buttons.add(button);
        
        item = _editMenu.add(_deleteAction);
        item.setAccelerator((KeyStroke)_deleteAction.getValue(Action.ACCELERATOR_KEY));
        button = new JButton(_deleteAction);
        button.setText("");
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setBorderPainted(false);
        button.addMouseListener(_btnMouseAdapter);
        toolbar.add(button);
        _buttons.add(button);
        
        toolbar.addSeparator();
        _editMenu.addSeparator();
        
        item = _editMenu.add(_copyAction);
        item.setAccelerator((KeyStroke)_copyAction.getValue(Action.ACCELERATOR_KEY));
        button = new JButton(_copyAction);
        button.setText("");
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setBorderPainted(false);
        button.addMouseListener(_btnMouseAdapter);
        toolbar.add(button);
        _buttons.add(button);
        
        item = _editMenu.add(_pasteAction);
        item.setAccelerator((KeyStroke)_pasteAction.getValue(Action.ACCELERATOR_KEY));
        button = new JButton(_pasteAction);
        button.setText("");
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setBorderPainted(false);
        button.addMouseListener(_btnMouseAdapter);
        toolbar.add(button);
        _buttons.add(button);
        
        toolbar.addSeparator();

        // Export and usage report get no accelerator; ExportAction defines none.
        item = _fileMenu.add(_exportAction);
        button = new JButton(_exportAction);
        button.setText("");
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setBorderPainted(false);
        button.addMouseListener(_btnMouseAdapter);
        toolbar.add(button);
        _buttons.add(button);
        
        item = _fileMenu.add(_usageReportAction);
        button = new JButton(_usageReportAction);
        button.setText("");
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setBorderPainted(false);
        button.addMouseListener(_btnMouseAdapter);
        toolbar.add(button);
        _buttons.add(button);
        
        item = _fileMenu.add(_printAction);
        item.setAccelerator((KeyStroke)_printAction.getValue(Action.ACCELERATOR_KEY));
        button = new JButton(_printAction);
        button.setText("");
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setBorderPainted(false);
        button.addMouseListener(_btnMouseAdapter);
        toolbar.add(button);
        _buttons.add(button);
        
        toolbar.addSeparator();

        // The full screen action is created here rather than taken from the pane, and it gets a
        // toolbar button but no menu item.
        _fullscreenAction = new FullScreenAction(this);
        button = new JButton(_fullscreenAction);
        button.setText("");
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setBorderPainted(false);
        button.addMouseListener(_btnMouseAdapter);
        toolbar.add(button);
        _buttons.add(button);
        
        toolbar.addSeparator();
        
        // The toolbar fills the north edge; undock later adds the split pane to the center.
        this.getContentPane().add(toolbar,BorderLayout.NORTH);
        
    }
    
    
    /**
     * Clean up.
     */
    @Override
    public void destruct()
    {
        // The split pane is stripped before _dataListPane is cleared, and super.destruct runs
        // last, after this class has released its own fields.
        _support = null;
        getContentPane().removeAll();

        // remove property change listeners from the split pane
        if (_splitPane != null)
        {
            _splitPane.removeAll();
            _splitPane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME,_dividerLocationListener);
            _splitPane = null;
        }
        _dividerLocationListener = null;
        _dataListPane = null;
        _undockRunnable = null;
        
        _fileMenu.removeAll();
        _fileMenu = null;
        _editMenu.removeAll();
        _editMenu = null;
        _viewMenu.removeAll();
        _viewMenu = null;
        
        // Setting a null action makes each button drop its link to the action, which was obtained
        // from the pane.
        Iterator iter = _buttons.iterator();
        while(iter.hasNext())
        {
            JButton button = (JButton)iter.next();
            button.setAction(null);
            button.removeMouseListener(_btnMouseAdapter);
        }
        _buttons.clear();
        _buttons = null;
        _btnMouseAdapter = null;
        
        _refreshAction = null;
        _addAction = null;
        _cloneAction = null;
        _updateAction = null;
        _deleteAction = null;
        _copyAction = null;
        _pasteAction = null;
        _printAction = null;
        _exportAction = null;
        _usageReportAction = null;
        _fullscreenAction = null;
        
        DIVIDER_KEY = null;
        
        // call super
        super.destruct();
    }

    // this method is overridden to add divider location info
    @Override
    public void undock() 
    {
        // inform dataListPane that it is undocked
        _dataListPane.setDocked(false);
        
        // create split pane and apply dataListPane and extended details
        if (_splitPane == null)
        {
            // The split pane is built on the first undock only and reused afterwards; a resize
            // weight of 1.0 gives all extra height to the top component, the data list.
            _splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
            _splitPane.setOneTouchExpandable(true);
            _splitPane.setResizeWeight(1.0);            
        }
        
        // run later on the event dispatch thread
        _undockRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                // Filling the split pane runs on the event dispatch thread. The divider is set
                // from configuration, defaulting to 250, before the listener is attached, so
                // restoring the position does not write it back.
                _splitPane.setTopComponent(_dataListPane);
                _splitPane.setBottomComponent(_dataListPane.getExtendedDetails());
                _splitPane.setDividerLocation(Integer.parseInt(
                              DataListTabbedPane.getCoordFactory().getConfigCoord().getConfParam(DIVIDER_KEY,DIVIDER_DEFAULT)));    
                _splitPane.revalidate();
                _splitPane.repaint();
                _splitPane.addPropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME,_dividerLocationListener);
            }
        };
        // The split pane itself is added to the content pane at once, before this queued task sets
        // its components.
        SwingUtilities.invokeLater(_undockRunnable);
        // add split pane as center of the content pane
        getContentPane().add(_splitPane,BorderLayout.CENTER);
    }
    
    
    // this method is overridden to remove dataListPane and extended details from split pane
    // so that they will not be destroyed
    @Override
    public void dock() 
    {
        // inform dataListPane that it is docked
        _dataListPane.setDocked(true);
        // Requires an earlier undock, since _splitPane is used here without a null check; the
        // listener is removed first so that detaching the components cannot record a changed
        // divider location.
        _splitPane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME,_dividerLocationListener);
        _splitPane.setTopComponent(null);
        _splitPane.setBottomComponent(null);
                
        // call super
        super.dock();
    }
    
}
