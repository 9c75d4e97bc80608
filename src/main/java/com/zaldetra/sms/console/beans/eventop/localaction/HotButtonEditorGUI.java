/*
 * Provides a window for editing hot actions, with a list of action names on the left and, on the
 * right, the editing panel for the selected name. The names in the list model are also the keys of
 * a map of per-action panels, so every add, rename, delete and reorder has to keep the two in
 * step. Edits from the panels, toolbar, popup menu and drag-and-drop all set one shared changes
 * flag. OK saves through HotButtonMgr and then closes; Cancel, or closing without saving, reloads
 * the stored hot buttons so unsaved edits are dropped. Window bounds, divider position and toolbar
 * placement are read from and written back to the configuration coordinator.
 */
package com.zaldetra.sms.console.beans.eventop.localaction;

import com.zaldetra.sms.console.beans.common.cache.CellStatusEvent;
import com.zaldetra.sms.console.beans.common.cache.CellStatusListener;
import com.zaldetra.sms.console.beans.eventop.SingletonFactory;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.console.framework.IConfigurationLoadListener;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.util.gui.BMCJFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class HotButtonEditorGUI extends BMCJFrame implements IConfigurationLoadListener
{
    /**
     * Configuration keys for the window geometry, the splitter divider and the toolbar layout. The
     * matching defaults below are strings because they are handed to getConfParam as fallbacks and
     * then parsed with Integer.parseInt. The one exception is the direction, which is used as a
     * BorderLayout constraint name.
     */
    private final static String X_BOUNDS_KEY       = "hotbtned_x_bounds";
    private final static String Y_BOUNDS_KEY       = "hotbtned_y_bounds";
    private final static String H_BOUNDS_KEY       = "hotbtned_h_bounds";
    private final static String W_BOUNDS_KEY       = "hotbtned_w_bounds";
    private final static String SPLI_LOC_KEY       = "hotbtned_splitter_loc";
    private final static String TOOLBAR_ORIEN_KEY  = "hotbtned_toolbar_orien";
    private final static String TOOLBAR_DIRECTION_KEY  = "hotbtned_toolbar_direction";
    private final static String X_BOUNDS_DEF       = "0";
    private final static String Y_BOUNDS_DEF       = "0";
    private final static String H_BOUNDS_DEF       = "350";
    private final static String W_BOUNDS_DEF       = "450";
    private final static String SPLI_LOC_DEF       = "150";
    private final static String TOOLBAR_ORIEN_DEF  = Integer.toString(SwingConstants.HORIZONTAL);
    /**
     * Must be a BorderLayout constraint string, because addToolBar passes the stored direction
     * straight to getContentPane().add.
     */
    private final static String TOOLBAR_DIRECTION_DEF  = "North";

    /**
     * Keys looked up in the "hot_local_actions" resource bundle for the window's labels, tooltips,
     * error texts and dialog captions.
     */
    private final static String PARAMS_PNL_TITLE  = "params_pnl_title";
    private final static String NAME_LABEL        = "name_field_label";
    private final static String TIP_LABEL         = "tip_field_label";
    private final static String ICON_CHOOSER_BTN_TEXT  = "icon_chooser_button_text";
    private final static String ACTION_COMBO_LABEL     = "action_combo_label";
    private final static String CHOOSER_BTN_TIP        = "custom_icon_btn_tip";
    private final static String CUSTOM_ICN_NOT_FOUND   = "custom_icon_not_found";
    private final static String CUSTOM_ICN_NOT_FILE    = "custom_icon_not_file";
    private final static String CUSTOM_ICN_LOAD_ERROR  = "custom_icon_load_error";
    private final static String CUSTOM_ICN_WRONG_SIZE  = "custom_icon_wrong_size";
    private final static String CREATE_HOT_BUTTON_TIP  = "create_new_button_tip";
     private final static String DELETE_HOT_BUTTON_TIP  = "delete_button_tip";
    private final static String MOVE_UP_BUTTON_TIP     = "move_up_button_tip";
    private final static String MOVE_DOWN_BUTTON_TIP   = "move_down_button_tip";
    private final static String NEW_HOT_ACTION_NAME   = "new_hot_action_name";
    private final static String DELETE_POPUP_ITEM_TEXT = "delete_popup_item_text";
    private final static String CLOSING_MSG = "close_confirm_msg";
    private final static String CLOSING_TITLE = "close_confirm_title";
    private final static String GUI_TITLE = "hotbutton_editor_gui_title";
    private final static String OK_BUTTON_TEXT = "ok_button";
    private final static String CANCEL_BUTTON_TEXT = "cancel_button";
    private final static String ERROR_MSG_TITLE = "error_msg_title";
    private final static String GIF_IMAGE_FILTER = "gif_image_filter";

    /**
     * A custom icon is accepted only if it is exactly this size; validateCustomIcon rejects any
     * other height or width.
     */
    private final static int ICON_HEIGHT = 16;
    private final static int ICON_WIDTH = 16;

    private static DebugCoordinator _debug =
        SingletonFactory.getDebugInstance();
    private static I18NCoordinator _i18n =
        SingletonFactory.getI18NInstance();
    /**
     * Resolved once, when the class is loaded, from the shared I18N coordinator, so every instance
     * reads text from the same bundle.
     */
    private final static ResourceBundle _bundle =
        _i18n.getResource("hot_local_actions");
    private static ConfigurationCoordinator _config =
        SingletonFactory.getConfigInstance();
    private static ResourceCoordinator _resource =
        SingletonFactory.getResourceInstance();

    private JToolBar _toolBar;
    private JSplitPane _splitter;
    /**
     * The left-hand list; it displays the names held in _listModel and handles drag-and-drop
     * reordering itself.
     */
    private HotActionList _hotList;
    private DefaultListModel _listModel;
    /**
     * Maps each action name to its HotActionDefinitionPanel. Every name in _listModel must be a
     * key here, because selection, drag and save all look panels up by the displayed name.
     */
    private HashMap _definitionPanels;
    /**
     * Alias for this frame, used as the dialog parent inside anonymous and inner classes.
     */
    private HotButtonEditorGUI _gui;
    /**
     * Set by any edit in the list or the panels. close uses it to decide whether to throw away
     * edits and reload, and saveConfig uses it to decide whether to push the list to HotButtonMgr.
     */
    private boolean _changesMade = false;
    private JButton _moveUpButton;
    private JButton _moveDownButton;
    /**
     * Container for the right half of the splitter; it holds at most the one definition panel that
     * is currently shown.
     */
    private JPanel right;
    /**
     * Selection that close remembers before reloading, so that initHotList can restore it when the
     * list is rebuilt; -1 means there is nothing to restore.
     */
    private int lastSelNdx = -1;

    /**
     * Builds the frame: a splitter with the list and the panel area, the toolbar, and OK and
     * Cancel buttons. It then registers for configuration reloads and cell status changes.
     */
    public HotButtonEditorGUI(LinkedList hotActions)        
    {
        setTitle(_bundle.getString(GUI_TITLE) + " - " + Framework.getInstance().getTitle());        

        _definitionPanels = new HashMap();
        _toolBar = new JToolBar();
        _gui = this;

        // Closing is handled by the window listener so that unsaved changes can be confirmed
        // first; the frame itself ignores the close request.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
                  {
                      public void windowClosing(WindowEvent e)
                      {                                                  
                          // With changes pending, Cancel in the dialog keeps the window open, Yes
                          // saves first, and No falls through to close, which discards the edits
                          // by reloading.
                          if (_changesMade) {
                              int answer = saveConfirmMsg();
                              if (answer == JOptionPane.CANCEL_OPTION) {
                                 return;
                              } else if (answer == JOptionPane.YES_OPTION) {
                                 // saveConfig clears _changesMade, so the close that follows does
                                 // not reload and the saved list stays in place.
                                 saveConfig();
                              }                              
                          } 
                          close();
                      }
                  }
        );

        JPanel main = new JPanel();
        main.setLayout(new BorderLayout());
        main.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(main, BorderLayout.CENTER);

        _splitter = new JSplitPane();
        main.add(_splitter, BorderLayout.CENTER);

        // left half of splitter (selectable list)
        JPanel left = new JPanel();
        // right half of splitter (definition panels)
        right = new JPanel();
        right.setLayout(new BorderLayout());

        _listModel = new DefaultListModel();
        _hotList = new HotActionList(_listModel);
        left.setLayout(new BorderLayout());
        JScrollPane scroller = new JScrollPane(_hotList);
        left.add(scroller, BorderLayout.CENTER);

        _splitter.setLeftComponent(left);
        _splitter.setRightComponent(right);

        // Single selection matters because the selection listener, exchangeActions and drop all
        // work from one selected index.
        _hotList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _hotList.addListSelectionListener(new ListSelectionListener()
                        {
                            public void valueChanged(ListSelectionEvent e)
                            {
                                // if the selecion process is still running
                                // do nothing until we reach the end of selection
                                if (!e.getValueIsAdjusting()) {
                                    // getSelectedIndex can raise this exception while the model is
                                    // changing under the list; in that case the event is simply
                                    // ignored.
                                    int ndx = 0;
                                    try {
                                      ndx = _hotList.getSelectedIndex();
                                    } catch (ArrayIndexOutOfBoundsException aiobe) {
                                      return;
                                    }
                                    // No selection, for example after the last entry is deleted:
                                    // the right side is emptied and the move buttons are updated
                                    // for index -1.
                                    if (ndx < 0) {
                                      right.removeAll();
                                      right.revalidate();
                                      right.repaint();
                                      resetMoveButtonState(ndx);
                                      return;
                                    }
                                    // pull the name out and use it to retrieve the
                                    // hot locaction definition panel
                                    String hotActionName =
                                     (String)(_hotList.getModel().getElementAt(ndx));
                                    HotActionDefinitionPanel defPnl = (HotActionDefinitionPanel)
                                     _definitionPanels.get(hotActionName);
                                    // Swapping the right component and revalidating can move the
                                    // divider, so its position is saved here and restored
                                    // afterwards.
                                    int loc = _splitter.getDividerLocation();
                                    right.removeAll();
                                    right.add(defPnl);
                                    right.revalidate();
                                    right.repaint();
                                    _splitter.setDividerLocation(loc);

                                    resetMoveButtonState(ndx);
                                }
                            }
                        }
        );

        // provide a context menu (popup) containing a delete
        // item when the right hand mouse button is clicked
        _hotList.addMouseListener(new MouseAdapter()
                                 {
                                    public void mouseClicked(MouseEvent e)
                                    {
                                        // right mouse button
                                        if (e.getModifiers() == MouseEvent.BUTTON3_MASK &&
                                         e.getClickCount() == 1) {
                                            // The row under the pointer is selected first, so that
                                            // Delete acts on the clicked row rather than on an
                                            // earlier selection.
                                            _hotList.setSelectedIndex(_hotList.locationToIndex(
                                                new Point(e.getX(), e.getY())));
                                            JPopupMenu popup = new JPopupMenu();
                                            JMenuItem delete = new JMenuItem(_bundle.getString(
                                             DELETE_POPUP_ITEM_TEXT));

                                            popup.add(delete);

                                            delete.addActionListener(new ActionListener()
                                                      {
                                                            public void actionPerformed(ActionEvent ae)
                                                            {
                                                                deleteSelectedAction();
                                                            }
                                                      });

                                            popup.show(_hotList, e.getX(), e.getY());
                                        }
                                    }
                                 });

        // This order matters. The move buttons are created in addToolBar, after initHotList. On
        // first construction lastSelNdx is -1, so initHotList selects nothing and no selection
        // event reaches resetMoveButtonState before the buttons exist.
        initHotList(hotActions);
        loadConfig();
        addToolBar();

        // add some buttons
        JButton okButton = new JButton(new OKButtonAction());
        JButton cancelButton = new JButton(new CancelButtonAction());
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(20, 0, 20, 0));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // pack lays out the components so that the cancel button has a real size; the OK button's
        // preferred size is then copied from it.
        pack();
        validate();

        // give the ok button the same size as the cancel button
        int width = cancelButton.getWidth();
        int height = cancelButton.getHeight();
        okButton.setPreferredSize(new Dimension(width, height));
        okButton.revalidate();

        // Registering makes reloadConfig and loadDefaults callbacks reach this window.
        _config.addConfigurationLoadListener(this);
        // When the cell disconnects, the listener disposes the window without saving or asking.
        CellCache.getInstance().addCellStatusListener(new cellStatusListener());
    }

    /**
     * Holds the one editor window. The first call constructs it; later calls reuse it and replace
     * its list contents with the given actions.
     */
    private static HotButtonEditorGUI _instance = null;
    public static HotButtonEditorGUI getInstance(LinkedList hotActions) {

        if (_instance == null) {
            _instance = new HotButtonEditorGUI(hotActions);
        } else {
            _instance.reinitHotList(hotActions);
        }
        return _instance;
    }

    /**
     * Configuration reload callback; it reapplies the stored bounds and divider position.
     */
    public void reloadConfig() {
        loadConfig();
    }

    /**
     * Applies the built-in defaults directly, without reading the configuration. With the
     * constants above the window is placed at 0,0 with width 450 and height 350, and the divider
     * at 150.
     */
    public void loadDefaults() {

        int x = Integer.parseInt(X_BOUNDS_DEF);
        int y = Integer.parseInt(Y_BOUNDS_DEF);
        int h = Integer.parseInt(H_BOUNDS_DEF);
        int w = Integer.parseInt(W_BOUNDS_DEF);
        setBounds(x, y, w, h);

        int loc = Integer.parseInt(SPLI_LOC_DEF);
        _splitter.setDividerLocation(loc);
    }

    /**
     * Creates the editing panel for the action, files it under the action's current name and
     * appends the name to the list. A name that is already present would replace the map entry
     * while the list showed the name twice.
     */
    private void addHotAction(HotLocalAction hotAction)
    {
        HotActionDefinitionPanel defPnl = new HotActionDefinitionPanel(hotAction);

        _definitionPanels.put(hotAction.getName(), defPnl);
        _listModel.addElement(hotAction.getName());
        // force the gui to redraw itself.
        _hotList.revalidate();
        _hotList.repaint();
    }

    /**
     * Removes the name from the list and the panel from the map. removeElement drops only the
     * first matching entry in the list.
     */
    private void removeHotAction(HotLocalAction hotAction)
    {
        _listModel.removeElement(hotAction.getName());
        _definitionPanels.remove(hotAction.getName());
    }

    private void removeHotAction(String hotAction)
    {
        _listModel.removeElement(hotAction);
        _definitionPanels.remove(hotAction);
    }

    /**
     * Appends every action in iteration order, then restores the remembered selection, clamped to
     * the last row. For example, lastSelNdx 5 with 3 actions selects index 2.
     */
    private void initHotList(LinkedList hotActions)
    {

        Iterator i = hotActions.iterator();

        while (i.hasNext()) {
            HotLocalAction hotAction = (HotLocalAction)i.next();
            addHotAction(hotAction);
        }

        if (lastSelNdx >= 0) {
          if (lastSelNdx < hotActions.size()) 
            _hotList.setSelectedIndex(lastSelNdx);
          else
            _hotList.setSelectedIndex(hotActions.size()-1);
        }
    }

    /**
     * Clears both the list and the panel map before refilling them, so that no stale panels stay
     * keyed by old names.
     */
    private void reinitHotList(LinkedList hotActions)
    {

        _listModel.removeAllElements();
        _definitionPanels.clear();

        initHotList(hotActions);
    }

    /**
     * Removes the selected action, then selects a neighbour. Deleting index 2 of 4 selects index
     * 1. Deleting index 0 selects the new first row if any rows remain, or nothing if the list is
     * now empty.
     */
    private void deleteSelectedAction()
    {
        int ndx = _hotList.getSelectedIndex();

        if (ndx < 0)
            return;                                                                                                             

        String name = (String)_listModel.elementAt(ndx);
        removeHotAction(name);

        if (ndx > 0) {
          _hotList.setSelectedIndex(ndx - 1);
        } else if (_listModel.getSize() > ndx) {
          _hotList.setSelectedIndex(ndx);
        } else if (_listModel.getSize() <= 0) {
          _hotList.setSelectedIndex(-1);
        }
        _changesMade = true;
    }

    /**
     * Adds a new action under a unique name and selects it as the last row.
     */
    public void createNewHotAction()
    {
        HotLocalAction newAction = new HotLocalAction();
        String newActionName = _bundle.getString(NEW_HOT_ACTION_NAME);
        String nameToUse = newActionName;
        int num = 1;
        // check for uniqueness
        while (_listModel.indexOf(nameToUse) > -1) {
            nameToUse = newActionName + num++;
        }
        newAction.setName(nameToUse);
        addHotAction(newAction);

        // The new action was appended, so its row is size minus one.
        int ndx = _hotList.getModel().getSize();
        _hotList.setSelectedIndex(ndx-1);

        _changesMade = true;
    }

    /**
     * Checks, in order, that the path exists, that it is a regular file, that it loads, and that
     * the image is exactly 16 by 16. Each failing check shows an error dialog and returns false.
     */
    public boolean validateCustomIcon(String file)
    {
        File f = new File(file);

        if (!f.exists()) {
          JOptionPane.showMessageDialog(_gui, _bundle.getString(CUSTOM_ICN_NOT_FOUND) +
           " " + file, _bundle.getString(ERROR_MSG_TITLE), JOptionPane.ERROR_MESSAGE);

          return false;
        } else if (!f.isFile()) {
          JOptionPane.showMessageDialog(_gui, _bundle.getString(CUSTOM_ICN_NOT_FILE),
           _bundle.getString(ERROR_MSG_TITLE), JOptionPane.ERROR_MESSAGE);

          return false;
        }

        ImageIcon tstIcn = loadCustomIcon(file);
        // loadCustomIcon has already shown its own error dialog when it returns null.
        if (tstIcn == null) return false;
        
        int h = tstIcn.getIconHeight();
        int w = tstIcn.getIconWidth();

        if (h != ICON_HEIGHT || w != ICON_WIDTH) {
           JOptionPane.showMessageDialog(_gui, _bundle.getString(CUSTOM_ICN_WRONG_SIZE),
            _bundle.getString(ERROR_MSG_TITLE), JOptionPane.ERROR_MESSAGE);

           return false;
        } else {
          return true;
        }
    }

    /**
     * Returns the icon built from the path. It returns null only if the ImageIcon constructor
     * throws, and in that case it shows a load error dialog.
     */
    public ImageIcon loadCustomIcon(String file)
    {
        ImageIcon icn = null;
        
        try {
            icn = new ImageIcon(file);
            return icn;
        } catch (Exception e) {            
                JOptionPane.showMessageDialog(_gui, _bundle.getString(CUSTOM_ICN_LOAD_ERROR),
                    _bundle.getString(ERROR_MSG_TITLE), JOptionPane.ERROR_MESSAGE);
        }
        return icn;
    }

    /**
     * Places the toolbar at the stored orientation and border position, then adds the create,
     * delete, move-up and move-down buttons.
     */
    private void addToolBar()
    {
        int orien = Integer.parseInt(_config.getConfParam(TOOLBAR_ORIEN_KEY, TOOLBAR_ORIEN_DEF));
        String direction = _config.getConfParam(TOOLBAR_DIRECTION_KEY, TOOLBAR_DIRECTION_DEF);
        _toolBar.setOrientation(orien);

        getContentPane().add(_toolBar, direction);

        // throw a couple of action buttons into the toolbar
        // create button
        JButton create = new JButton();
        create.setIcon(_resource.getImageResource("create_hot_localaction.gif"));
        create.setToolTipText(_bundle.getString(CREATE_HOT_BUTTON_TIP));

        _toolBar.add(create);

        create.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                createNewHotAction();
            }
        });

        // delete button
        JButton delete = new JButton();
        delete.setIcon(_resource.getImageResource("delete_hot_localaction.gif"));
        delete.setToolTipText(_bundle.getString(DELETE_HOT_BUTTON_TIP));

        _toolBar.add(delete);

        delete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                deleteSelectedAction();
            }
        });

        // move up button
        _moveUpButton  = new JButton();
        _moveUpButton.setIcon(_resource.getImageResource("arrowup.gif"));
        _moveUpButton.setToolTipText(_bundle.getString(MOVE_UP_BUTTON_TIP));
        _moveUpButton.addActionListener(new ActionListener() {
                                            public void actionPerformed(ActionEvent e)
                                            {
                                                exchangeActions("up");
                                            }
                                        });

        // move down button
        _moveDownButton = new JButton();
        _moveDownButton.setIcon(_resource.getImageResource("arrowdown.gif"));
        _moveDownButton.setToolTipText(_bundle.getString(MOVE_DOWN_BUTTON_TIP));
        _moveDownButton.addActionListener(new ActionListener() {
                                              public void actionPerformed(ActionEvent e)
                                              {
                                                  exchangeActions("down");
                                              }
                                          });

        // Both move buttons start disabled; resetMoveButtonState enables them once a selection
        // exists.
        _moveUpButton.setEnabled(false);
        _moveDownButton.setEnabled(false);
        _toolBar.addSeparator();
        _toolBar.add(_moveUpButton);
        _toolBar.add(_moveDownButton);
    }

    /**
     * Swaps the selected name with its neighbour: one row up for "up", one row down for "down".
     * The panel map is keyed by name, so swapping the two names is enough to reorder. The method
     * relies on resetMoveButtonState disabling the button that would step past either end. For
     * example, index 2 with "up" swaps rows 2 and 1 and then selects row 1.
     */
    private void exchangeActions(String mode)
    {
        int dif = 0;

        // Any mode other than "up" or "down" leaves dif at 0, which swaps the row with itself.
        if (mode.equalsIgnoreCase("up"))
            dif = -1;
        else if (mode.equalsIgnoreCase("down"))
            dif = 1;

        int index = _hotList.getMinSelectionIndex();

        Object selectedElement = _listModel.getElementAt(index);
        Object exchangeElement = _listModel.getElementAt(index + dif);

        _listModel.setElementAt(exchangeElement, index);
        _listModel.setElementAt(selectedElement, index + dif);

        _hotList.setSelectedIndex(index+dif);
        resetMoveButtonState(index+dif);

        _changesMade = true;
    }

    /**
     * Reads the bounds and divider position, falling back to the defaults for missing keys. A
     * stored value that is not an integer makes parseInt throw.
     */
    private void loadConfig()
    {
        int x = Integer.parseInt(_config.getConfParam(X_BOUNDS_KEY, X_BOUNDS_DEF));
        int y = Integer.parseInt(_config.getConfParam(Y_BOUNDS_KEY, Y_BOUNDS_DEF));
        int h = Integer.parseInt(_config.getConfParam(H_BOUNDS_KEY, H_BOUNDS_DEF));
        int w = Integer.parseInt(_config.getConfParam(W_BOUNDS_KEY, W_BOUNDS_DEF));
        setBounds(x, y, w, h);

        int loc = Integer.parseInt(_config.getConfParam(SPLI_LOC_KEY, SPLI_LOC_DEF));
        _splitter.setDividerLocation(loc);
    }

    /**
     * Writes the window geometry, divider and toolbar layout to the configuration every time it
     * runs. The hot action list is handed to HotButtonMgr only when there are unsaved changes.
     */
    private void saveConfig()
    {
        // config save
        Rectangle r = getBounds();
        _config.setConfParam(X_BOUNDS_KEY, Integer.toString(r.x));
        _config.setConfParam(Y_BOUNDS_KEY, Integer.toString(r.y));
        _config.setConfParam(H_BOUNDS_KEY, Integer.toString(r.height));
        _config.setConfParam(W_BOUNDS_KEY, Integer.toString(r.width));
        _config.setConfParam(SPLI_LOC_KEY, Integer.toString(_splitter.getDividerLocation()));

        // save toolbar settings
        int orien = _toolBar.getOrientation();
        _config.setConfParam(TOOLBAR_ORIEN_KEY, Integer.toString(orien));

        // The toolbar's position inside the content pane is mapped back to a border name for
        // addToolBar to use next time.
        Point p = _toolBar.getLocation();
        String nsew = "North";

        // At the origin a horizontal bar is North and a vertical bar is West. Otherwise a nonzero
        // x means East and a nonzero y means South. For example, a bar found at x 400, y 0 is
        // saved as East.
        if ((p.x == 0 )&(p.y == 0) && orien == SwingConstants.HORIZONTAL)
          nsew = "North";

        if ((p.x == 0 )&(p.y == 0) && orien == SwingConstants.VERTICAL )
          nsew = "West";
        else if (p.x != 0)
          nsew = "East";
        else if (p.y != 0)
          nsew = "South";  
        
        _config.setConfParam(TOOLBAR_DIRECTION_KEY, nsew);

        // Panels are collected in list order, so the saved order follows the order the user
        // arranged in the list. getHotAction copies each panel's field values into its action
        // first.
        LinkedList hotActions = new LinkedList();
        int size = _listModel.size();
        for (int i=0; i < size; i++) {
            String key = (String)_listModel.elementAt(i);
            HotActionDefinitionPanel defPnl =
                (HotActionDefinitionPanel) _definitionPanels.get(key);

            _debug.debugIt("Retrieved hot locaction definition panel for: " + key,
                "LocalActions", 1);

            hotActions.add(defPnl.getHotAction());
        }

        if (_changesMade) {
          HotButtonMgr.getInstance().setHotButtons(hotActions);
          HotButtonMgr.getInstance().saveHotButtons();
          _changesMade = false;
        }
    }

    /**
     * Hides and disposes the frame. If edits are still unsaved, it first rebuilds the list from
     * the hot buttons HotButtonMgr loads, which drops those edits while keeping the selected row
     * in lastSelNdx.
     */
    private void close()
    {
        if (_changesMade) {
            lastSelNdx = _hotList.getSelectedIndex();
            _definitionPanels.clear();
            _listModel.clear();

            // force the gui to redraw itself.
            _hotList.revalidate();
            _hotList.repaint();
            right.removeAll();
            right.revalidate();
            right.repaint();

            _changesMade = false;
            initHotList(HotButtonMgr.getInstance().loadHotButtons());
        }
        setVisible(false);
        dispose();
    }

    /**
     * Enables the move buttons according to where the index sits. For example, with 3 rows, index
     * 0 allows only down, index 2 allows only up, and index 1 allows both. With fewer than 2 rows
     * both are disabled.
     */
    private void resetMoveButtonState(int index)
    {
        int size = _listModel.size();

        if (size > 1) {
            if (index == 0) {
                _moveUpButton.setEnabled(false);
                _moveDownButton.setEnabled(true);
            } else if (index == size-1) {
                _moveUpButton.setEnabled(true);
                _moveDownButton.setEnabled(false);
            } else {
                _moveUpButton.setEnabled(true);
                _moveDownButton.setEnabled(true);
            }
        } else {
            _moveUpButton.setEnabled(false);
            _moveDownButton.setEnabled(false);
        }
    }

    /**
     * Returns YES_OPTION, NO_OPTION or CANCEL_OPTION from a confirm dialog; the window listener
     * acts on each of these differently.
     */
    private int saveConfirmMsg() {

      int answer = JOptionPane.showConfirmDialog(this,
      _bundle.getString(CLOSING_MSG),	 
	  _bundle.getString(CLOSING_TITLE),
	  JOptionPane.YES_NO_CANCEL_OPTION,
	  JOptionPane.QUESTION_MESSAGE);

	  return answer;
    }
    
    /**
     * Reacts only to disconnection, which closes the editor without confirming.
     */
    private class cellStatusListener implements CellStatusListener {
        public void cellConnected(CellStatusEvent event) {
        }

        public void cellDisconnected(CellStatusEvent event) {
            dispose();
        }
    }

    /**
     * Saves first and then closes. Because saveConfig clears the changes flag, close keeps what
     * was just saved instead of reloading.
     */
    private class OKButtonAction extends AbstractAction
    {
        public OKButtonAction()
        {
            putValue(NAME, _bundle.getString(OK_BUTTON_TEXT));
            setEnabled(true);
        }

        public void actionPerformed(ActionEvent e)
        {
            saveConfig();
            close();
        }
    }

    /**
     * Closes without saving, so any pending changes are discarded by the reload in close.
     */
    private class CancelButtonAction extends AbstractAction
    {
        public CancelButtonAction()
        {
            putValue(NAME, _bundle.getString(CANCEL_BUTTON_TEXT));
            setEnabled(true);
        }

        public void actionPerformed(ActionEvent e)
        {
            close();
        }
    }

    /**
     * Editing panel for one action, with its name, the local action it runs, a custom icon and a
     * tooltip. Renames and icon choices are written into the action straight away; the tip and the
     * combo choice are copied only when getHotAction is called.
     */
    private class HotActionDefinitionPanel extends JPanel
    {
        private HotLocalAction _hotAction;
        private JTextField _nameField;
        private JTextField _tipField;
        /**
         * Never read within this panel; the icon path is stored on the action itself when a file
         * is chosen.
         */
        private String _iconPath = "";
        private DefaultComboBoxModel _comboModel;
        private ImageIcon _imgIcn = null;

        public HotActionDefinitionPanel(HotLocalAction hotAction)
        {
            _hotAction = hotAction;

            JPanel paramsPnl = new JPanel();
            paramsPnl.setBorder(BorderFactory.createTitledBorder( _bundle.getString(PARAMS_PNL_TITLE)));
            paramsPnl.setLayout(new GridLayout(0,1));
            setLayout(new BorderLayout());
            add(paramsPnl, BorderLayout.CENTER);

            JPanel namePnl = new JPanel();
            namePnl.setLayout(new FlowLayout(FlowLayout.LEFT));

            JLabel nameLabel = new JLabel(_bundle.getString(NAME_LABEL));
            _nameField = new JTextField(_hotAction.getName(), 30);
            namePnl.add(nameLabel);
            namePnl.add(_nameField);
            paramsPnl.add(namePnl);

            // Keeps the panel map key and the list entry equal to the text in the name field on
            // every keystroke.
            _nameField.getDocument().addDocumentListener(new DocumentListener()
                  {
                      // The key this panel is currently filed under. It starts as the action's
                      // name and follows each accepted rename.
                      private String actName = _hotAction.getName();

                      public void insertUpdate(DocumentEvent e)
                      {
                          update();
                      }

                      public void removeUpdate(DocumentEvent e)
                      {
                          update();
                      }

                      public void changedUpdate(DocumentEvent e)
                      {
                      }

                      // re-key the definition panel and the list entry
                      // under the newly typed name
                      private void update()
                      {
                          // A name that belongs to a different action is not applied, so map keys
                          // stay unique; only the changes flag is set. Typing back the panel's own
                          // current name passes this check and re-keys under that same name.
                          if (!_nameField.getText().equals(actName) &&
                              _definitionPanels.containsKey(_nameField.getText())) {
                              _changesMade = true;
                              return;
                          }
                          // first remove the affected definition panel such
                          // that interface list is aware of the new entry.
                          HotActionDefinitionPanel defPnl =
                              (HotActionDefinitionPanel)_definitionPanels.get(actName);

                          // remove the selected hot action panel
                          _definitionPanels.remove(actName);
                          // now locate the index of the entity to chage in the list
                          int ndx = _listModel.indexOf(actName);
                          String listName = _nameField.getText();
                          // change the individual entities in the list
                          _listModel.setElementAt(listName, ndx);
                          // change the name entity in the hot action definition panel
                          _hotAction.set("setName", listName);
                          // put the hot action panel back into the hash with a new key
                          _definitionPanels.put(listName, defPnl);

                          _hotList.revalidate();
                          _changesMade = true;
                          actName = listName;
                      }
                  }
            );

            JPanel comboPnl = new JPanel();
            comboPnl.setLayout(new FlowLayout(FlowLayout.LEFT));
            _comboModel = new DefaultComboBoxModel();
            JComboBox actionsCombo = new JComboBox(_comboModel);
            // The combo is filled before the action's current local action is selected, so that
            // the selection can match one of the added labels.
            addComboActions();
            _comboModel.setSelectedItem(_hotAction.getLocalActionName());

            JLabel comboLabel = new JLabel(_bundle.getString(ACTION_COMBO_LABEL));
            comboPnl.add(comboLabel);
            comboPnl.add(actionsCombo);
            paramsPnl.add(comboPnl);

            actionsCombo.addActionListener(new ActionListener()
            {
                public void actionPerformed (ActionEvent e)
                {
                    _changesMade = true;
                }
            });

            JPanel icnPnl = new JPanel();
            icnPnl.setLayout(new FlowLayout(FlowLayout.LEFT));

            // load the custom icon (if needed)
            if (!_hotAction.isUseDefaultIconEnabled() && validateCustomIcon(_hotAction.getIconPath())) {
              _imgIcn = loadCustomIcon(_hotAction.getIconPath());
            }
            if (_imgIcn == null) {
                _imgIcn = _resource.getImageResource("default_hot_localaction.gif");
            }

            JButton chooserBtn = new JButton(_bundle.getString(ICON_CHOOSER_BTN_TEXT));
            chooserBtn.setToolTipText(_bundle.getString(CHOOSER_BTN_TIP));
            // left side of icon panel (the icon)
            icnPnl.add(new JLabel(_imgIcn));
            // right side of icon panel (the icon choose button
            icnPnl.add(chooserBtn);
            paramsPnl.add(icnPnl);

            // Lets the user pick a GIF. A file that passes validation replaces the image in the
            // existing icon object, so the label already showing that object updates in place, and
            // the action is switched to the custom icon at that path.
            chooserBtn.addActionListener(new ActionListener()
            {
                public void actionPerformed (ActionEvent e)
                {
                    JFileChooser chooser = new JFileChooser();

                    // only gif images can be chosen
                    FileChooserFilter filter = new FileChooserFilter();
                    filter.addExtension("gif");
                    filter.setDescription(_bundle.getString(GIF_IMAGE_FILTER));
                    chooser.setFileFilter(filter);

                    int returnVal =  chooser.showOpenDialog(_gui);

                    if (returnVal == JFileChooser.APPROVE_OPTION) {
                        String file = chooser.getSelectedFile().getAbsolutePath();
                        if (validateCustomIcon(file)) {
                           ImageIcon newIcn = loadCustomIcon(file);
                           if (newIcn == null) {
                             return;
                           }   
                           _imgIcn.setImage(newIcn.getImage());
                           _hotAction.set("setUseDefaultIcon", new Boolean(false));
                           _hotAction.set("setIconPath", file);
                           _changesMade = true;
                           revalidate();
                           repaint();
                        }
                    }
                }
            });

            JPanel tipPnl = new JPanel();
            tipPnl.setLayout(new FlowLayout(FlowLayout.LEFT));
            JLabel tipLabel = new JLabel(_bundle.getString(TIP_LABEL));
            _tipField = new JTextField(_hotAction.getTip(), 30);

            // Any tip edit only marks changes; the text itself is read later by getHotAction.
            _tipField.getDocument().addDocumentListener(new DocumentListener()
                  {
                      public void insertUpdate(DocumentEvent e)
                      {
                          _changesMade = true;
                      }

                      public void removeUpdate(DocumentEvent e)
                      {
                          _changesMade = true;
                      }

                      public void changedUpdate(DocumentEvent e)
                      {
                      }
                  }
            );

            tipPnl.add(tipLabel);
            tipPnl.add(_tipField);
            paramsPnl.add(tipPnl);
        }

        /**
         * Copies the current name, tip and combo choice into the action and returns that same
         * action object, which saveConfig then collects.
         */
        public HotLocalAction getHotAction()
        {
            _hotAction.set("setName", _nameField.getText());
            _hotAction.set("setTip", _tipField.getText());
            // select the action out of the combo
            _hotAction.set("setLocalActionName", (String)_comboModel.getSelectedItem());

            return _hotAction;
        }

        /**
         * Adds the label of every known local action to the combo. A label is added only once,
         * even if several actions share it. The order follows the iteration order of the manager's
         * map values.
         */
        private void addComboActions()
        {
            HashMap actionMap = LocalActionMgr.getInstance().getAllActions();
            Iterator i = actionMap.values().iterator();

            while (i.hasNext()) {
                LocalAction action = (LocalAction)i.next();
                if (_comboModel.getIndexOf(action.getLabel()) < 0)
                    _comboModel.addElement(action.getLabel());
            }
        }
    }

    /**
     * The name list doubles as its own drag source and drop target, so rows can be reordered by
     * dragging. draggedIndex records the source row between the gesture and the drop.
     */
    private class HotActionList extends JList
                                implements DragGestureListener,
                                DragSourceListener,
                                DropTargetListener
    {
        private DragSource dragSource = null;
        private DropTarget dropTarget = null;
        private int draggedIndex = -1;

        public HotActionList(ListModel dataModel)
        {
            super(dataModel);

            // Setup the dragging listeners
            dragSource = DragSource.getDefaultDragSource();
            // Only move drags are recognised on this list.
            dragSource.createDefaultDragGestureRecognizer (
                this, DnDConstants.ACTION_MOVE, this);
            // Setup droptarget listener
            dropTarget = new DropTarget(this, this);
        }

        //DragGestureListener Event Handlers
        public void dragGestureRecognized(DragGestureEvent event)
        {
            draggedIndex = locationToIndex(event.getDragOrigin());

            if (draggedIndex < 0)
                return;

            String selectedElement = (String)_listModel.getElementAt(draggedIndex);

            // set the right had panel to be the correct definition panel.
            HotActionDefinitionPanel defPnl =
                (HotActionDefinitionPanel)_definitionPanels.get(selectedElement);
            int loc = _splitter.getDividerLocation();
            right.removeAll();
            right.add(defPnl);
            right.revalidate();
            right.repaint();
            _splitter.setDividerLocation(loc);

            // initiate the drag event (wait for a drop
            StringSelection text = new StringSelection(selectedElement);
            dragSource.startDrag(event, DragSource.DefaultMoveDrop, text, this);
        }

        //DragSourceListener Event Handlers
        public void dragDropEnd(DragSourceDropEvent e)
        {
            draggedIndex = -1;
        }

        public void dragEnter(DragSourceDragEvent e) {}

        /**
         * Shows the no-drop cursor once the drag leaves the list, and dragOver switches back to
         * the drop cursor.
         */
        public void dragExit(DragSourceEvent e)
        {
            DragSourceContext dsc = e.getDragSourceContext();
            dsc.setCursor(DragSource.DefaultMoveNoDrop);
        }

        public void dragOver(DragSourceDragEvent e)
        {
            DragSourceContext dsc = e.getDragSourceContext();
            dsc.setCursor(DragSource.DefaultMoveDrop);
        }

        public void dropActionChanged(DragSourceDragEvent e) {}

        //DropTargetListener Event Handlers
        public void drop(DropTargetDropEvent event)
        {
            try {
                Transferable transferable = event.getTransferable();
                if (transferable.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                    String draggedAction = (String) transferable.getTransferData(DataFlavor.stringFlavor);

                    int droppedIndex = this.getMinSelectionIndex();
                    // The drop is refused if no drag began on this list or no row is selected.
                    if (draggedIndex < 0 || droppedIndex < 0) {
                        event.rejectDrop();
                        event.getDropTargetContext().dropComplete(false);
                        return;
                    }

                    if (draggedIndex > droppedIndex) {
                        for (int i=draggedIndex; i>droppedIndex; i--) {
                            String element = (String)_listModel.getElementAt(i-1);
                            _listModel.setElementAt(element, i);
                        }
                        _listModel.setElementAt(draggedAction, droppedIndex);
                    }
                    else if (draggedIndex < droppedIndex) {
                        for (int i=draggedIndex; i<droppedIndex; i++) {
                            String element = (String)_listModel.getElementAt(i+1);
                            _listModel.setElementAt(element, i);
                        }
                        _listModel.setElementAt(draggedAction, droppedIndex);
                    }

                    event.acceptDrop(DnDConstants.ACTION_MOVE);
                    event.getDropTargetContext().dropComplete(true);

                    resetMoveButtonState(droppedIndex);
                    _changesMade = true;
                }
                else {
                    event.rejectDrop();
                    event.getDropTargetContext().dropComplete(true);
                }
            }
            catch (IOException exception) {
                event.rejectDrop();
                event.getDropTargetContext().dropComplete(true);
                exception.printStackTrace();
            }
            catch (UnsupportedFlavorException ufException ) {
                event.rejectDrop();
                event.getDropTargetContext().dropComplete(true);
                ufException.printStackTrace();
            }
            finally {
                // Always resets the source row, including after a rejection or an exception.
                draggedIndex = -1;
            }
        }

        /**
         * Accepts move drags as soon as they enter the list.
         */
        public void dragEnter(DropTargetDragEvent e)
        {
            e.acceptDrag(DnDConstants.ACTION_MOVE);
        }

        public void dragExit(DropTargetEvent e) {}

        /**
         * Selecting the row under the cursor during the drag is what makes the drop position
         * available to drop through getMinSelectionIndex.
         */
        public void dragOver(DropTargetDragEvent event)
        {
            // select the row under the cursor; it marks where
            // the dragged entry will be dropped
            int row = locationToIndex(event.getLocation());

            if (!isSelectedIndex(row))
                setSelectedIndex(row);
        }

        public void dropActionChanged(DropTargetDragEvent dtde) {}
    }
}
