/*
 * Floating window that shows one policy list pane with its own File, Edit and View menus and an
 * icon-only toolbar. Menu items and toolbar buttons are built from action objects obtained from
 * the pane. undock places the pane above its extended details in a vertical split pane, restores
 * the divider position from configuration and then saves each later move. dock removes the
 * listener and empties the split pane. destruct detaches buttons, menus and listeners and drops
 * the frame's references.
 */
package com.zaldetra.sms.console.components.administration.policyeditor;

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

public class FloatablePolicyListFrame extends FloatableFrame {
   /**
    * Property name used to track divider moves on the split pane.
    */
   private static final String DIVIDER_LOCATION_PROPERTY_NAME = "dividerLocation";
   /**
    * Divider position, kept as a string for the config lookup, used when no value has been saved
    * under this frame's key.
    */
   private static final String DIVIDER_DEFAULT = "250";
   /**
    * Title-bar tint for frames whose cell is neither the primary connection nor active; it may be
    * overridden when the class loads.
    */
   private static Color _passiveTabColor = Color.yellow;
   private ISupport _support;
   private PolicyListPane _dataListPane;
   private JSplitPane _splitPane;
   private PropertyChangeListener _dividerLocationListener;
   
   private JMenu _fileMenu, _editMenu, _viewMenu;
   /**
    * Configuration key for the saved divider position, built from the prefix and the pane title.
    */
   private String DIVIDER_KEY;
   private RefreshAction _refreshAction;
   private AddAction _addAction;
   private CloneAction _cloneAction;
   private EditAction _updateAction;
   private DeleteAction _deleteAction;
   private CopyAction _copyAction;
   private PasteAction _pasteAction;
   private PrintAction _printAction;
   private ExportAction _exportAction;
   private UsageReportAction _usageReportAction;
   private FullScreenAction _fullscreenAction;
   /**
    * Kept so that destruct can detach each toolbar button from its action and from the mouse
    * listener.
    */
   private ArrayList _buttons;
   private MouseAdapter _btnMouseAdapter;
   private Runnable _undockRunnable;

   static {
      CONF_KEY_PREFIX = "float_dynamicdataframe_";
      // optional hex RGB override for the passive cell color
      String hexClr = System.getProperty("passive_cell_color");
      if (hexClr != null) {
         // A value that is not valid hex is ignored and the default passive color is kept.
         try {
            // Integer.decode needs the 0x prefix to read the digits as hexadecimal.
            int clr = Integer.decode("0x" + hexClr);
            _passiveTabColor = new Color(clr);
         } catch (NumberFormatException e) {
            // keep the default passive color
         }
      }
   }
   
   public FloatablePolicyListFrame(
      final ISupport support,
      final PolicyListPane dataListPane)
   {
      // Passive cells get _passiveTabColor; all other cells pass null.
      super(
         PolicyListTabbedPane.getCoordFactory().getConfigCoord(),
         dataListPane.getTitle() + " - " + Framework.getInstance().getTitle(),
         !dataListPane.getCellId().isPrimaryConnection() && !dataListPane.getCellId().isCellActive() ? _passiveTabColor : null
      );
      _support = support;
      
      _dataListPane = dataListPane;
      // For a pane titled "Policies" the key becomes float_dynamicdataframe_DIVIDER_Policies, so
      // each title keeps its own divider position.
      StringBuffer sb = new StringBuffer(64);
      sb.append(CONF_KEY_PREFIX);
      sb.append("DIVIDER_");
      sb.append(dataListPane.getTitle());
      DIVIDER_KEY = sb.toString();
      // Writes every new divider location to configuration; it is attached only while the frame is
      // undocked.
      _dividerLocationListener =
         new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
               PolicyListTabbedPane.getCoordFactory().getConfigCoord().setConfParam(
                  DIVIDER_KEY, event.getNewValue().toString());
            }
         };
      // Raises the frame whenever it gains window focus.
      WindowFocusListener wfl = new WindowFocusListener() {
		    public void windowGainedFocus(WindowEvent e) {
		      FloatablePolicyListFrame.this.toFront();
		    }
		    public void windowLostFocus(WindowEvent e) {}
      };
      addWindowFocusListener(wfl);
      // These actions are taken from the pane rather than created here; the full screen action is
      // the exception.
      _refreshAction = _dataListPane.getRefreshAction();
      _addAction = _dataListPane.getAddAction();
      _cloneAction = _dataListPane.getCloneAction();
      _updateAction = _dataListPane.getUpdateAction();
      _deleteAction = _dataListPane.getDeleteAction();
      _copyAction = _dataListPane.getCopyAction();
      _pasteAction = _dataListPane.getPasteAction();
      _printAction = _dataListPane.getPrintAction();
      _exportAction = _dataListPane.getExportAction();
      _usageReportAction = _dataListPane.getUsageReportAction();
      
      JMenuBar menubar = new JMenuBar(); 
      setJMenuBar(menubar);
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
	   // Shared by all toolbar buttons: the border shows on hover only while the button's action
	   // is enabled, and it hides again on exit.
	   _btnMouseAdapter = new MouseAdapter() {
         public void mouseEntered(MouseEvent e) {
            AbstractButton src = (AbstractButton)e.getSource();
            if (src.getAction().isEnabled())
               src.setBorderPainted(true);
         }

         public void mouseExited(MouseEvent e) {
            AbstractButton src = (AbstractButton)e.getSource();
            src.setBorderPainted(false);
         }};
      
      _buttons = new ArrayList(10);

      // Each action follows the same pattern: a menu item that carries the action's accelerator,
      // and an icon-only, marginless toolbar button that is recorded in _buttons.
      JMenuItem item = _viewMenu.add(_refreshAction);
      item.setAccelerator((KeyStroke)_refreshAction.getValue(Action.ACCELERATOR_KEY));
      JButton button = new JButton(_refreshAction);
      // Clearing the text leaves only the action's icon on the button.
      button.setText("");
      button.setMargin(new Insets(0, 0, 0, 0));
	   button.setBorderPainted(false);
      button.addMouseListener(_btnMouseAdapter);
      toolbar.add(button);
      _buttons.add(button);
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
	   
	   // Export and usage report are added without copying an accelerator onto their menu items.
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
      // Full screen is the one action this frame creates, bound to the frame itself; it gets a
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
      getContentPane().add(toolbar, BorderLayout.NORTH);
   }
 
   /**
    * Releases the content, split pane, menus, buttons and action references, and calls
    * super.destruct last.
    */
   public void destruct() {
      _support = null;
      super.getContentPane().removeAll();
      
      // The split pane exists only after undock, so it may be null here.
      if (_splitPane != null) {
         _splitPane.removeAll();
         _splitPane.removePropertyChangeListener(
            DIVIDER_LOCATION_PROPERTY_NAME, _dividerLocationListener);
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
      Iterator iter = _buttons.iterator();
      while (iter.hasNext()) {
         JButton button = (JButton)iter.next();
         // Setting the action to null unhooks the button from the action, so the action no longer
         // updates it.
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
      
      super.destruct();
   }

   /**
    * Marks the pane undocked, then shows it in a vertical split pane with the extended details
    * below.
    */
   public void undock() {
      _dataListPane.setDocked(false);
     
      // The split pane is created once and reused on later undocks; a resize weight of 1.0 gives
      // all extra height to the list on top.
      if (_splitPane == null) {
       _splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
       _splitPane.setOneTouchExpandable(true);
       _splitPane.setResizeWeight(1.0d);
    }

    // Filling the split pane is deferred to the Swing event queue, while the empty split pane is
    // added to the content pane at once, at the end of this method.
    _undockRunnable = new Runnable() {
       public void run() {
          _splitPane.setTopComponent(_dataListPane);
          _splitPane.setBottomComponent(_dataListPane.getExtendedDetails());
          // With no saved value the divider goes to 250; the stored string is parsed as an int.
          _splitPane.setDividerLocation(
             Integer.parseInt(
                PolicyListTabbedPane.getCoordFactory().getConfigCoord().getConfParam(
                   DIVIDER_KEY, DIVIDER_DEFAULT)));
          _splitPane.revalidate();
          _splitPane.repaint();
       	
          // The listener is added after the divider is set, so restoring the saved position is not
          // written back as a new value.
          _splitPane.addPropertyChangeListener(
             DIVIDER_LOCATION_PROPERTY_NAME, _dividerLocationListener);
      }};
      SwingUtilities.invokeLater(_undockRunnable);

      getContentPane().add(_splitPane, BorderLayout.CENTER);
      
    }
    
/**
 * Remove split pane and divider component
 */
   public void dock() {
      // dock relies on undock having run first, since only undock creates _splitPane.
      _dataListPane.setDocked(true);
      // Removing the listener first stops later divider changes from being saved while docked.
      _splitPane.removePropertyChangeListener(DIVIDER_LOCATION_PROPERTY_NAME, _dividerLocationListener);
      _splitPane.setTopComponent(null);
      _splitPane.setBottomComponent(null);
      
      super.dock();
    }
    
}
