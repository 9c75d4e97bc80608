/*
 * Shows a modal dialog where the user picks event slots of one event class, drawn from the event
 * model of the cell named by the caller. The constructor reads the class names from that model,
 * builds the widgets, fills the class combo and the two slot lists, then lays everything out, and
 * each step needs the ones before it. Both lists are rebuilt from sorted maps that key each slot's
 * display label to its slot name, so every move or class change keeps a map and its list model in
 * step. The caller gets the OK or cancel result from showScreen, which returns only after the
 * dialog is disposed, and then reads the chosen class and slot names from the getters.
 */
package com.zaldetra.sms.console.beans.eventop.eventutilities;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.mccomponent.MCConstants;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.Position;

/**
 * This class displays User interface (Swing Components) for Adding the additional slots to the selected table
 *
 */
public class selectSlots extends JDialog {
    /**
     * Filled once by the static block when the class loads, and shared by every dialog and by the
     * inner warning dialog for titles, labels and messages.
     */
    private static ResourceBundle _searchBundle;
    private static ImageIcon _warningIcon;
    private static DebugCoordinator _debugCoord;
    /**
     * Static, so once the user ticks the warning check box and confirms, the class-change warning
     * is skipped for every later dialog of this class in the same JVM.
     */
    private static boolean _warningCheckboxSelected = false;
    /**
     * Chooses the flavour of the dialog: 0 shows the send messages and lists the children of the
     * EVENT class, 1 lists all classes, and any value other than 0 shows the delete messages.
     */
    private int _nParentScreen = 0;
    /**
     * Set only by setOutputValues; showScreen returns it once the modal dialog has closed.
     */
    private boolean _dialogOKSelected = false;
    /**
     * Cell name looked up in the cell cache each time classes or slots are loaded.
     */
    private String _strImpactManager = "";
    private String _strEventClass = "";
    /**
     * Class whose slots are shown now; the combo listener compares new picks with it to skip
     * reloads and to put the combo back after a refused change.
     */
    private String _strPrevioslySelClass = "";
    private String _strSelctedClass = "";
    /**
     * Used as a sorted set of class names; the values are always empty strings and only the key
     * order matters when the combo is filled.
     */
    private Map<String, String> _mapClasses = null;
    /**
     * Slot names already in the calling dialog; they are kept out of the available list and taken
     * out of the caller's selected list.
     */
    private List<String> _listOriginalDlgSlots = null;
    /**
     * The caller's list, changed in place: original dialog slots are taken out of it on load, and
     * on OK it is cleared and refilled with the chosen slot names.
     */
    private List<String> _listSelectedSlots = null;
    /**
     * Both slot maps key the display label to the real slot name, so the lists show labels while
     * setOutputValues hands back names.
     */
    private Map<String, String> _mapAvailableSlots = null;
    private Map<String, String> _mapSelectedSlots = null;
    private JButton _selectBtn = null;
    private JButton _deselectBtn = null;
    private JButton _findSlotBtn = null;
    private JButton _okBtn = null;
    private JButton _cancelBtn = null;
    private JList _availableList = null;
    private JList _selectedList = null;
    private JLabel _selSlotProcLbl = null;
    private JLabel _classLbl = null;
    private JTextArea _changeSelClassNoteLbl = null;
    private JComboBox _classCombo = null;
    private JTextField _txtFindSlot = null;
    private KeyListener _txtFindListener = null;
    private DefaultListModel _availableListModel = null;
    private DefaultListModel _selectedListModel = null;
    private static final String BUNDLE_NAME = "eventutilities";
    private static final String SELECT_CLASS_SLOT_TITLE = "select_class_slots_title";
    private static final String AVAILABLE_SLOTS_TITLE = "available_slots_title";
    private static final String SELECTED_SLOTS_TITLE = "selected_slots_title";
    private static final String SELECT_SLOT_PROCESS_MSG = "select_slot_process_msg";
    private static final String CLASS_LABEL = "class_label_title";
    private static final String SEND_CLASS_CHANGE_NOTE_MSG = "send_class_change_note_msg";
    private static final String SEND_CLASS_CHANGE_WARN_MSG = "send_change_class_warning_msg";
    private static final String DEL_CLASS_CHANGE_NOTE_MSG = "del_class_change_note_msg";
    private static final String DEL_CLASS_CHANGE_WARN_MSG = "del_change_class_warning_msg";
    private static final String FIND_SLOT_BTN_LABEL = "find_slot_btn_label";
    private static final String OK_BTN_LABEL = "ok_btn_label";
    private static final String CANCEL_BTN_LABEL = "cancel_btn";
    /**
     * A combo item equal to this text is drawn as a separator line by ComboBoxRenderer.
     */
    private static final String COMBOBOX_SEPARATOR = "SEPARATOR";
    /**
     * Root event class name; it is added to the class map ahead of the model's classes and is the
     * default selection when the caller passes no class.
     */
    private static final String EVENT_CLASS = "EVENT";
    private static final String WARNING_CHECK_BOX__LABEL = "warning_check_box_label";
    private static final String WARNING_GIF_FILENAME = "warning.gif";
    // Module constants
    private static final String SELECT_SLOTS_MODULE = "select_slots_module";
    private static final String DONOT_SHOW_WARNING_SELECTED = "donot_show_warning_selected";
    private static final String CELL_NOT_REGISTERED = "cell_not_registered";

    static {
        // Get I18n Instance...
        I18NCoordinator i18n = SingletonFactory.getI18NInstance();
        // Get the Resource Bundle and Images
        _searchBundle = i18n.getResource(BUNDLE_NAME);
        _warningIcon = SingletonFactory.getResourceInstance().getImageResource(WARNING_GIF_FILENAME);
        _debugCoord = SingletonFactory.getDebugInstance();
        // Registers this dialog's debug module under the bundle's name, so messages sent through
        // debugMessage can be told apart in the debug output.
        _debugCoord.addDebugModule(_searchBundle.getString(SELECT_SLOTS_MODULE), _searchBundle
                .getString(SELECT_SLOTS_MODULE));
    }

    /**
     * Class to create the dialog for selecting event slot
     *
     * @param strCell
     *            the IM to get the selected slots
     *
     * @param strEventClass
     *            the event class
     *
     * @param listOriginalDlgSlots
     *            list of original slots in the dialog
     *
     * @param listSelectedSlots
     *            list of selected slots to be displayed in the option
     *
     * @param nParentScreen
     *            the parent from which this dialog is called
     */
    public selectSlots(String strCell, final String strEventClass, List<String> listOriginalDlgSlots,
            List<String> listSelectedSlots, final int nParentScreen) {
        // Modal on the application frame, so setVisible in showScreen blocks until one of the
        // closing paths calls dispose.
        super(Framework.getInstance().getApplicationFrame(), _searchBundle.getString(SELECT_CLASS_SLOT_TITLE), true);
        _strImpactManager = strCell;
        _strEventClass = strEventClass;
        _listOriginalDlgSlots = listOriginalDlgSlots;
        _listSelectedSlots = listSelectedSlots;
        // A negative value leaves the default of 0, which gives the send flavour.
        if (nParentScreen >= 0) {
            _nParentScreen = nParentScreen;
        }
        // Locale collation orders the class names for the combo; when either argument is null the
        // comparator returns -1 rather than comparing.
        _mapClasses = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(final String s1, final String s2) {
                int comp = -1;
                if (s1 != null && s2 != null) {
                    final Collator objCollator = Collator.getInstance();
                    comp = objCollator.compare(s1, s2);
                }
                return comp;
            }
        });
        // Keys are compared in lower case, so the lists sort without regard to case and two labels
        // that differ only in case share one entry, the later put replacing the slot name of the
        // earlier.
        _mapAvailableSlots = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(final String s1, final String s2) {
                return s1.toLowerCase(getLocale()).compareTo(s2.toLowerCase(getLocale()));
            }
        });
        // Same case-insensitive order as the available map, so a slot moved back and forth lands
        // in the same relative place in both lists.
        _mapSelectedSlots = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(final String s1, final String s2) {
                return s1.toLowerCase(getLocale()).compareTo(s2.toLowerCase(getLocale()));
            }
        });
        // Order matters: the class map must be filled before initGUIElements loads it into the
        // combo, and the widgets must exist before addGUIElements places them and pack sizes the
        // dialog.
        getClasssFromIM();
        initGUIElements();
        addGUIElements();
        pack();
    }

    /**
     * Method to initialize the GUI components
     *
     *
     */
    private void initGUIElements() {
        /* calculate screen location where dialog should be opened */
        final Dimension screen_size = Toolkit.getDefaultToolkit().getScreenSize();
        // Places the dialog a quarter of the screen from the left and a sixth from the top; on a
        // 1920x1080 screen that is x = 960 - 480 = 480 and y = 540 - 360 = 180.
        final int xpos = screen_size.width / 2 - screen_size.width / 4;
        final int ypos = screen_size.height / 2 - screen_size.height / 3;
        setLocation(xpos, ypos);
        // Available list
        _availableListModel = new DefaultListModel<String>();
        _availableList = new JList<String>(_availableListModel);
        _availableList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // A click in one list clears the other list's selection and disables its move button, so
        // only one move direction is offered at a time; the own button is enabled only when
        // something is selected.
        _availableList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent e) {
                _selectedList.clearSelection();
                _deselectBtn.setEnabled(false);
                if (!_availableList.isSelectionEmpty()) {
                    _selectBtn.setEnabled(true);
                }
            }
        });
        // Selected list
        _selectedListModel = new DefaultListModel<String>();
        _selectedList = new JList<String>(_selectedListModel);
        _selectedList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Mirror of the available list listener: selecting here enables removal and blocks adding.
        _selectedList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent e) {
                _availableList.clearSelection();
                _selectBtn.setEnabled(false);
                if (!_selectedList.isSelectionEmpty()) {
                    _deselectBtn.setEnabled(true);
                }
            }
        });
        // Clicks move the chosen available labels into the selected list; it stays disabled until
        // the available list has a selection.
        _selectBtn = new JButton();
        _selectBtn.setIcon(MCConstants.SELECT_ICON);
        _selectBtn.setBorder(null);
        _selectBtn.setBounds(0, 0, 0, 0);
        _selectBtn.setEnabled(false);
        _selectBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                moveSlotToSelectedSlotsList();
            }
        });
        _deselectBtn = new JButton();
        _deselectBtn.setIcon(MCConstants.REMOVE_ICON);
        _deselectBtn.setBorder(null);
        _deselectBtn.setBounds(0, 0, 0, 0);
        _deselectBtn.setEnabled(false);
        _deselectBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                moveSlotToAvailableSlotsList();
            }
        });
        _selSlotProcLbl = new JLabel();
        _selSlotProcLbl.setForeground(Color.black);
        _selSlotProcLbl.setText(_searchBundle.getString(SELECT_SLOT_PROCESS_MSG));
        _selSlotProcLbl.setHorizontalAlignment(SwingConstants.LEFT);
        _classLbl = new JLabel();
        _classLbl.setForeground(Color.black);
        _classLbl.setText(_searchBundle.getString(CLASS_LABEL));
        _classLbl.setHorizontalAlignment(SwingConstants.LEFT);
        // Items are plain class names added later by setClassSlotsInitValues; the custom renderer
        // lets a SEPARATOR entry show as a line.
        _classCombo = new JComboBox<String>(new DefaultComboBoxModel());
        _classCombo.setBackground(Color.white);
        _classCombo.setFont(UIManager.getFont("Label.font"));
        _classCombo.setRenderer(new ComboBoxRenderer());
        _classCombo.setPreferredSize(new Dimension(285, 25));
        // Runs on user picks and on programmatic selection changes alike, including the first item
        // added to the empty combo.
        _classCombo.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                final String strClass = (String) _classCombo.getSelectedItem();
                // A pick equal (ignoring case) to the class already shown is ignored; this also
                // stops the revert on refusal below from reloading or asking again.
                if (strClass.equalsIgnoreCase(_strPrevioslySelClass)) {
                    return;
                }
                // Changing class clears the selected list, so the user is warned only when there
                // is something to lose; with an empty list the slots reload at once.
                if (_selectedListModel.size() > 0) {
                    // display the message with OK and Cancel button
                    final WarningMessage objWarningMsg = new WarningMessage();
                    final boolean warningOK = objWarningMsg.showWarningMessage();
                    if (warningOK) {
                        getEventSlotsForSelectedClasss(strClass);
                    } else {
                        // Refused change: the combo goes back to the old class, and the equality
                        // check above makes this reselection a no-op.
                        _classCombo.setSelectedItem(_strPrevioslySelClass);
                    }
                } else {
                    getEventSlotsForSelectedClasss(strClass);
                }
            }
        });
        _changeSelClassNoteLbl = new JTextArea();
        _changeSelClassNoteLbl.setAlignmentY(JTextArea.TOP_ALIGNMENT);
        _changeSelClassNoteLbl.setAlignmentX(JTextArea.LEFT_ALIGNMENT);
        _changeSelClassNoteLbl.setEditable(false);
        _changeSelClassNoteLbl.setWrapStyleWord(true);
        _changeSelClassNoteLbl.setLineWrap(true);
        _changeSelClassNoteLbl.setForeground(Color.black);
        _changeSelClassNoteLbl.setBackground(UIManager.getColor("Label.background"));
        _changeSelClassNoteLbl.setFont(UIManager.getFont("Label.font"));
        _changeSelClassNoteLbl.setPreferredSize(new Dimension(300, 35));
        // The note under the combo follows the dialog flavour: send text for 0, delete text
        // otherwise.
        String strNote = "";
        if (0 == _nParentScreen) {
            strNote = _searchBundle.getString(SEND_CLASS_CHANGE_NOTE_MSG);
        } else {
            strNote = _searchBundle.getString(DEL_CLASS_CHANGE_NOTE_MSG);
        }
        _changeSelClassNoteLbl.setText(strNote);
        // Must be created before the OK and Cancel buttons and before any WarningMessage, since
        // those copy this button's font.
        _findSlotBtn = new JButton(_searchBundle.getString(FIND_SLOT_BTN_LABEL));
        _findSlotBtn.setFont(_findSlotBtn.getFont().deriveFont(Font.PLAIN));
        _findSlotBtn.setBorder(BorderFactory.createRaisedBevelBorder());
        _findSlotBtn.setPreferredSize(new Dimension(100, 25));
        _findSlotBtn.setHorizontalAlignment(SwingConstants.CENTER);
        _findSlotBtn.setEnabled(false);
        _findSlotBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                findInAvailableSlotsList();
            }
        });
        _okBtn = new JButton(_searchBundle.getString(OK_BTN_LABEL));
        _okBtn.setFont(_findSlotBtn.getFont().deriveFont(Font.PLAIN));
        _okBtn.setBorder(BorderFactory.createRaisedBevelBorder());
        _okBtn.setPreferredSize(new Dimension(75, 25));
        _okBtn.setHorizontalAlignment(SwingConstants.CENTER);
        _okBtn.setEnabled(true);
        _okBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // OK stores the class and the chosen slot names before dispose, so showScreen
                // returns true and the getters see the new values.
                setOutputValues(true);
                dispose();
            }
        });
        _cancelBtn = new JButton(_searchBundle.getString(CANCEL_BTN_LABEL));
        _cancelBtn.setFont(_findSlotBtn.getFont().deriveFont(Font.PLAIN));
        _cancelBtn.setBorder(BorderFactory.createRaisedBevelBorder());
        _cancelBtn.setPreferredSize(new Dimension(75, 25));
        _cancelBtn.setHorizontalAlignment(SwingConstants.CENTER);
        _cancelBtn.setEnabled(true);
        _cancelBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Cancel records false and a blank class; the caller's slot list is not refilled,
                // though any original dialog slots were already taken out of it when the slots
                // loaded.
                setOutputValues(false);
                setVisible(false);
                dispose();
            }
        });
        // Find Slot text field
        _txtFindSlot = new JTextField();
        _txtFindSlot.setEditable(true);
        _txtFindSlot.setFont(UIManager.getFont("Label.font"));
        _txtFindSlot.setPreferredSize(new java.awt.Dimension(150, 25));
        // All three key events recompute the Find button state, so it tracks the text however it
        // was typed or deleted.
        _txtFindListener = new java.awt.event.KeyListener() {
            @Override
            public void keyPressed(final KeyEvent e) {
                setFindSlotButton();
            }

            @Override
            public void keyTyped(final KeyEvent kevt) {
                setFindSlotButton();
            }

            @Override
            public void keyReleased(final KeyEvent kevt) {
                setFindSlotButton();
            }
        };
        _txtFindSlot.addKeyListener(_txtFindListener);
        // Closing from the title bar counts as cancel, so showScreen returns false.
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(final java.awt.event.WindowEvent e) {
                setOutputValues(false);
                setVisible(false);
                dispose();
            }
        });
        // Fill the class combo box and the slot lists with their initial values
        setClassSlotsInitValues();
    }

    /**
     * Method to add the GUI components
     *
     * @return void returns nothing
     */
    private void addGUIElements() {
        // Create the combo panel
        final JPanel comboPnl = new JPanel();
        // Top block: the class label and combo on one row, with the class-change note under the
        // combo in the same column.
        final GridBagLayout grid = new GridBagLayout();
        comboPnl.setLayout(grid);
        final java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();
        c.insets = new java.awt.Insets(5, 0, 0, 0);
        c.gridx = 0;
        c.gridy = 0;
        grid.setConstraints(_classLbl, c);
        comboPnl.add(_classLbl);
        c.gridx = 1;
        grid.setConstraints(_classCombo, c);
        comboPnl.add(_classCombo);
        c.gridx = 1;
        c.gridy = 1;
        grid.setConstraints(_changeSelClassNoteLbl, c);
        comboPnl.add(_changeSelClassNoteLbl);
        // Create the available Slots List Panel
        final JPanel availListPanel = buildListPanel();
        // Create the selected and deselect button panel
        final JPanel selDelButtonPanel = buildButtonPanel();
        // Create the selected Slots List Panel
        final JPanel selListPanel = buildTreePanel();
        // Create the panel holding both lists and the buttons
        final JPanel listPnl = new JPanel();
        // Available list, move buttons and selected list sit side by side, left to right.
        listPnl.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        listPnl.add(availListPanel);
        listPnl.add(selDelButtonPanel);
        listPnl.add(selListPanel);
        // Create the find slots panel
        final JPanel findSlotPnl = new JPanel();
        findSlotPnl.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        findSlotPnl.add(_txtFindSlot);
        findSlotPnl.add(_findSlotBtn);
        // Create button panel
        final JPanel buttonPnl = new JPanel();
        buttonPnl.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
        buttonPnl.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        buttonPnl.add(_okBtn);
        buttonPnl.add(_cancelBtn);
        // The instruction label spans three columns in row 0, then the combo block, the lists and
        // the find row follow in rows 2, 4 and 5.
        GridBagPanel slotsPnl = new GridBagPanel();
        slotsPnl.setInsets(4, 5, 2, 5);
        slotsPnl.addFilledComponent(_selSlotProcLbl, 0, 0, 3, 1, GridBagConstraints.HORIZONTAL);
        slotsPnl.addAnchoredComponent(comboPnl, 2, 0, GridBagConstraints.NORTHWEST);
        slotsPnl.setInsets(4, 2, 2, 5);
        slotsPnl.addAnchoredComponent(listPnl, 4, 0, GridBagConstraints.NORTHWEST);
        slotsPnl.setInsets(6, 3, 2, 5);
        slotsPnl.addAnchoredComponent(findSlotPnl, 5, 0, GridBagConstraints.NORTHWEST);
        slotsPnl.setBorder(new TitledBorder(BorderFactory.createEtchedBorder()));
        final JPanel mainPnl = new JPanel();
        mainPnl.setLayout(new BorderLayout());
        mainPnl.add(slotsPnl, BorderLayout.NORTH);
        mainPnl.add(buttonPnl, BorderLayout.CENTER);
        add(mainPnl);
    }

    /**
     * Method to build the list panel with available slots
     *
     * @return JPanel
     */
    private JPanel buildListPanel() {
        // Wraps the available list in a scroll pane that fills the panel; the fixed 150x350 size
        // keeps both list panels the same width whatever the labels.
        final JScrollPane pane = new JScrollPane();
        final JPanel panel = new JPanel();
        final GridBagLayout grid = new GridBagLayout();
        final java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();
        pane.getViewport().setView(_availableList);
        panel.setLayout(grid);
        c.insets = new java.awt.Insets(0, 0, 0, 0);
        c.fill = java.awt.GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.gridheight = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        grid.setConstraints(pane, c);
        panel.add(pane);
        // Put a titled border around the panel.
        final TitledBorder border = new TitledBorder(BorderFactory.createEmptyBorder(), _searchBundle
                .getString(AVAILABLE_SLOTS_TITLE));
        panel.setBorder(border);
        panel.setPreferredSize(new Dimension(150, 350));
        return panel;
    }

    /**
     * method to create the panel with the list of selected event slots
     *
     * @return JPanel
     */
    private JPanel buildTreePanel() {
        // Same layout as buildListPanel but for the selected list, so the two columns line up.
        final JScrollPane pane = new JScrollPane(_selectedList);
        final JPanel panel = new JPanel();
        final GridBagLayout grid = new GridBagLayout();
        panel.setLayout(grid);
        final java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();
        c.insets = new java.awt.Insets(0, 0, 0, 0);
        c.fill = java.awt.GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.gridheight = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        grid.setConstraints(pane, c);
        panel.add(pane);
        /* Put a titled border around the panel. */
        final TitledBorder border = new TitledBorder(BorderFactory.createEmptyBorder(), _searchBundle
                .getString(SELECTED_SLOTS_TITLE));
        panel.setBorder(border);
        panel.setPreferredSize(new Dimension(150, 350));
        return panel;
    }

    /**
     * method to build the select and remove buttons
     *
     * @return JPanel
     */
    private JPanel buildButtonPanel() {
        // Stacks the select and remove icons in one column, each on its own row through the
        // REMAINDER width.
        final JPanel panel = new JPanel();
        final GridBagLayout grid = new GridBagLayout();
        panel.setLayout(grid);
        final java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();
        c.insets = new java.awt.Insets(1, 5, 1, 5);
        c.fill = java.awt.GridBagConstraints.BOTH;
        c.weightx = 1;
        c.gridheight = 1;
        c.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        c.weighty = 0.0;
        grid.setConstraints(_selectBtn, c);
        panel.add(_selectBtn);
        c.weightx = 1;
        c.gridheight = 1;
        c.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        c.weighty = 0.0;
        grid.setConstraints(_deselectBtn, c);
        panel.add(_deselectBtn);
        return panel;
    }

    /**
     * Display the dialog
     *
     * @return _dialogOKSelected boolean - true if OK is selected, otherwise false
     *
     */
    public boolean showScreen() {
        // Blocks while the modal dialog is shown; the returned flag was set by the OK, Cancel or
        // close handler just before dispose.
        setVisible(true);
        return _dialogOKSelected;
    }

    /**
     * Method to enable disable the Find button according to the text entered
     */
    private void setFindSlotButton() {
        // Whitespace alone does not count, so a blank search never runs.
        if (_txtFindSlot.getText().trim().length() > 0) {
            _findSlotBtn.setEnabled(true);
        } else {
            _findSlotBtn.setEnabled(false);
        }
    }

    /**
     * method to get the event classes of the connected IM
     */
    private void getClasssFromIM() {
        // The cell is looked up by name; if the model reports the cell not registered, the class
        // map stays empty and the combo has no items.
        CellIdentifier cellID = McCellCache.getInstance().getCellByName(_strImpactManager).getCellId();
        if (null != cellID) {
            try {
                final McModel eventModel = McKbCache.getInstance().getEventModel(cellID);
                List arrClasses;
                // Parent screen 1 lists every class of the model; any other value lists the
                // children of the EVENT class.
                if (1 == _nParentScreen) {
                    arrClasses = eventModel.getClasses();
                } else {
                    arrClasses = eventModel.getClassByName("EVENT").getAllChildClasses();
                }
                // EVENT is added only when the model returned at least one class, so with no
                // classes the combo is left empty.
                if ((null != arrClasses) && (arrClasses.size() > 0)) {
                    _mapClasses.put(EVENT_CLASS, "");
                    final int nClasscount = arrClasses.size();
                    for (int i = 0; i < nClasscount; i++) {
                        _mapClasses.put(arrClasses.get(i).toString(), "");
                    }
                }
            } catch (CellNotRegisteredException cnre) {
                // Severity 3 entry naming the cell; the dialog still opens, just without classes.
                debugMessage(_searchBundle.getString(CELL_NOT_REGISTERED) + _strImpactManager, 3);
            }
        }
    }

    /**
     * method to set the initial values the GUI element - set values for combo box, slot list
     */
    private void setClassSlotsInitValues() {
        // Adding the first item to the empty combo selects it and fires the combo listener, which
        // loads that class's slots before the explicit selection below.
        Iterator it = _mapClasses.keySet().iterator();
        while (it.hasNext()) {
            _classCombo.addItem(it.next());
        }
        // A class from the caller is trimmed and preselected; the explicit load that follows fills
        // the lists even when setSelectedItem fired nothing because the item was already selected
        // or is not in the combo.
        if ((null != _strEventClass) && (_strEventClass.trim().length() > 0)) {
            _classCombo.setSelectedItem(_strEventClass.trim());
            getEventSlotsForSelectedClasss(_strEventClass.trim());
        } else {
            // With no class from the caller the dialog starts on EVENT, and _strEventClass is set
            // to it so the caller's selected slots are applied for that class.
            _classCombo.setSelectedItem(EVENT_CLASS);
            _strEventClass = EVENT_CLASS;
            getEventSlotsForSelectedClasss(EVENT_CLASS);
        }
    }

    /**
     * method to set the values in the selected slots list from parent.
     * 
     * @param eventModel
     *            instance of McModel
     * @param strEventClass
     *            the selected class
     */
    private void setSelectedSlotsFromParent(final McModel eventModel, final String strEventClass) {
        // Runs only when the caller passed selected slots; it moves them from the available side
        // to the selected side by label.
        if ((null != _listSelectedSlots) && (_listSelectedSlots.size() > 0)) {
            // remove the original slots of dialog from Selected slot List
            if ((null != _listOriginalDlgSlots) && (_listOriginalDlgSlots.size() > 0)) {
                Iterator itAvail = _listOriginalDlgSlots.iterator();
                while (itAvail.hasNext()) {
                    String strTempOrg = (String) itAvail.next();
                    // Takes out only the first occurrence of each original slot name; the removal
                    // changes the caller's list itself, not a copy.
                    int nOrgSlotInSelectedSlotList = _listSelectedSlots.indexOf(strTempOrg);
                    if (-1 != nOrgSlotInSelectedSlotList) {
                        _listSelectedSlots.remove(nOrgSlotInSelectedSlotList);
                    }
                }
            }
            String strSlot = "";
            String strSlotLabel = "";
            final Iterator it = _listSelectedSlots.iterator();
            while (it.hasNext()) {
                strSlot = (String) it.next();
                // The slot name is turned into its display label, because both lists and map keys
                // hold labels.
                strSlotLabel = eventModel.getClassByName(strEventClass).getSlotByName(strSlot).getResourceString(
                        strSlot);
                _availableListModel.removeElement(strSlotLabel);
                _mapAvailableSlots.remove(strSlotLabel);
                _mapSelectedSlots.put(strSlotLabel, strSlot);
            }
            // The selected list is rebuilt from the map rather than appended to, so it keeps
            // case-insensitive label order.
            _selectedListModel.clear();
            Iterator itSelSlots = _mapSelectedSlots.keySet().iterator();
            while (itSelSlots.hasNext()) {
                _selectedListModel.addElement(itSelSlots.next());
            }
        }
    }

    /**
     * Method to remove the slots which are already present in the dialog from Available Slots list
     *
     * @param eventModel
     *            instance of McModel
     *
     * @param strEventClass
     *            the selected class
     */
    private void RemoveOrgDlgSlotsFromAvailableSlots(final McModel eventModel, final String strEventClass) {
        // Slots already in the calling dialog are hidden so they cannot be picked twice; names are
        // turned into labels first because the list and map hold labels.
        if ((null != _listOriginalDlgSlots) && (_listOriginalDlgSlots.size() > 0)) {
            String strSlot = "";
            final Iterator it = _listOriginalDlgSlots.iterator();
            while (it.hasNext()) {
                strSlot = (String) it.next();
                strSlot = eventModel.getClassByName(strEventClass).getSlotByName(strSlot).getResourceString(strSlot);
                _availableListModel.removeElement(strSlot);
                _mapAvailableSlots.remove(strSlot);
            }
        }
    }

    /**
     * method to get the slots associates with the selected class
     *
     * @param strSelectedClass
     *            the selected class name
     */
    private void getEventSlotsForSelectedClasss(String strSelectedClass) {
        // Recorded first, so the combo listener treats this class as current even if the load
        // below fails.
        _strPrevioslySelClass = strSelectedClass;
        // All four containers are cleared, so switching class drops every earlier selection; the
        // combo listener's warning exists because of this.
        _availableListModel.clear();
        _selectedListModel.clear();
        _mapAvailableSlots.clear();
        _mapSelectedSlots.clear();
        CellIdentifier cellID = McCellCache.getInstance().getCellByName(_strImpactManager).getCellId();
        if (null != cellID) {
            try {
                String strEventSlotLabel = "";
                final McModel eventModel = McKbCache.getInstance().getEventModel(cellID);
                // Slot names of the class; each one is mapped to its display label, and the map
                // orders them for the list.
                final List listSlots = eventModel.getClassByName(strSelectedClass).getSlots();
                if ((null != listSlots) && (listSlots.size() > 0)) {
                    final int nClasscount = listSlots.size();
                    for (int i = 0; i < nClasscount; i++) {
                        strEventSlotLabel = eventModel.getClassByName(strSelectedClass).getSlotByName(
                                listSlots.get(i).toString()).getResourceString(listSlots.get(i).toString());
                        // Label to name; if two slots share a label ignoring case, only the last
                        // one survives.
                        _mapAvailableSlots.put(strEventSlotLabel, listSlots.get(i).toString());
                    }
                    final Iterator it = _mapAvailableSlots.keySet().iterator();
                    while (it.hasNext()) {
                        _availableListModel.addElement(it.next());
                    }
                }
                // Runs even when the class has no slots, after the available list is filled, so
                // the hidden slots are removed from a full list.
                RemoveOrgDlgSlotsFromAvailableSlots(eventModel, strSelectedClass);
                // If the class is event class which will be the source class
                // any slots passed from parent those should be shown in the
                // selected slots list
                if (strSelectedClass.equalsIgnoreCase(_strEventClass)) {
                    // The caller's slots are applied only when the shown class is the caller's own
                    // class (ignoring case); for other classes the selected list starts empty.
                    setSelectedSlotsFromParent(eventModel, strSelectedClass);
                }
            } catch (CellNotRegisteredException cnre) {
                debugMessage(_searchBundle.getString(CELL_NOT_REGISTERED) + _strImpactManager, 3);
            }
        }
    }

    /**
     * method to move the selected slot to selected list
     */
    private void moveSlotToSelectedSlotsList() {
        // All highlighted labels are moved in one go; each label's slot name is carried over from
        // the available map to the selected map.
        final Object[] strAvailSlots = _availableList.getSelectedValues();
        String strSlot = "";
        for (int i = 0; i < strAvailSlots.length; i++) {
            strSlot = (String) strAvailSlots[i];
            _mapSelectedSlots.put(strSlot, _mapAvailableSlots.get(strSlot));
            _mapAvailableSlots.remove(strSlot);
            _availableListModel.removeElement(strSlot);
            _availableList.clearSelection();
            _selectBtn.setEnabled(false);
        }
        // Rebuilt from the map so the new entries fall into sorted place instead of the end.
        _selectedListModel.clear();
        final Iterator it = _mapSelectedSlots.keySet().iterator();
        while (it.hasNext()) {
            _selectedListModel.addElement(it.next());
        }
        /* Set the selection to the selected values back to the list box */
        final int[] listIndices = new int[strAvailSlots.length];
        for (int j = 0; j < strAvailSlots.length; j++) {
            // getNextMatch looks from index 0 for the first item whose text starts with the label,
            // ignoring case; entries left unset in the array stay 0.
            int nSelectedIndex = _selectedList.getNextMatch(strAvailSlots[j].toString(), 0, Position.Bias.Forward);
            if (-1 != nSelectedIndex) {
                listIndices[j] = nSelectedIndex;
            }
        }
        // Highlights the moved labels in their new positions, which lets the remove button be
        // enabled right away.
        _selectedList.setSelectedIndices(listIndices);
        _availableList.clearSelection();
        _selectBtn.setEnabled(false);
        if (!_selectedList.isSelectionEmpty()) {
            _deselectBtn.setEnabled(true);
        }
    }

    /**
     * method to move the selected slot to available slots list
     */
    private void moveSlotToAvailableSlotsList() {
        // Reverse of the select move: labels go back with their slot names, and the available list
        // is rebuilt in sorted order with nothing highlighted.
        final Object[] strSelSlots = _selectedList.getSelectedValues();
        String strSlot = "";
        for (int i = 0; i < strSelSlots.length; i++) {
            strSlot = (String) strSelSlots[i];
            _mapAvailableSlots.put(strSlot, _mapSelectedSlots.get(strSlot));
            _mapSelectedSlots.remove(strSlot);
            _selectedListModel.removeElement(strSlot);
            _selectedList.clearSelection();
            _deselectBtn.setEnabled(false);
        }
        _availableListModel.clear();
        final Iterator it = _mapAvailableSlots.keySet().iterator();
        while (it.hasNext()) {
            _availableListModel.addElement(it.next());
        }
    }

    /**
     * method to find a slot in the available slots list
     */
    private void findInAvailableSlotsList() {
        // Searches the available labels for the find text as a case-insensitive substring,
        // starting after the current selection and wrapping to the top when nothing matches
        // further down.
        boolean bFindSlot = false;
        String strTempSlot = "";
        String strFindSlot = _txtFindSlot.getText().trim();
        // With several rows highlighted this is the lowest index; with none it is -1, so the
        // search starts at row 0.
        int nSelectedIndex = _availableList.getSelectedIndex();
        // Worked case: labels Alpha, Beta, Gamma, text "a", Gamma selected (index 2): nothing
        // follows, so the index resets to -1 and Alpha is found; with Alpha selected the search
        // goes on to Beta.
        boolean bFindNext = isFindNextPossible(nSelectedIndex, strFindSlot);
        if (!bFindNext) {
            nSelectedIndex = -1;
        }
        // The map size is used as the row count; it matches the list model because the two are
        // always filled and emptied together.
        for (int i = nSelectedIndex + 1; i < _mapAvailableSlots.size(); i++) {
            strTempSlot = (String) _availableListModel.elementAt(i);
            if ((null != strTempSlot) && (strTempSlot.trim().length() > 0) && (null != strFindSlot)
                    && (strFindSlot.trim().length() > 0)) {
                bFindSlot = strTempSlot.toLowerCase().contains(strFindSlot.toLowerCase());
                if (bFindSlot == true) {
                    // Selects and scrolls to the first match, clears the other list and enables
                    // only the select button, as a mouse click would.
                    _availableList.setSelectedValue(strTempSlot, true);
                    _selectedList.clearSelection();
                    _deselectBtn.setEnabled(false);
                    _selectBtn.setEnabled(true);
                    return;
                }
            }
        }
    }

    /**
     * Method to find if the next find is possible or not
     *
     * @param nSelectedIndex
     *            integer - selected index of the availablelist
     *
     * @param strFindSlot
     *            String - the text to be found
     *
     * @return boolean - true if next item found otherwise false
     */
    private boolean isFindNextPossible(int nSelectedIndex, String strFindSlot) {
        boolean bNextFind = false;
        String strTempSlot = "";
        // Reads the map keys in sorted order, which is the same order as the available list rows,
        // so indexes line up with the list.
        Object[] slotList = _mapAvailableSlots.keySet().toArray();
        // Returns true on the first later label containing the text; false tells the caller to
        // restart from the top.
        for (int i = nSelectedIndex + 1; i < slotList.length; i++) {
            strTempSlot = (String) slotList[i];
            if (null != strTempSlot && strTempSlot.trim().length() > 0 && null != strFindSlot
                    && strFindSlot.trim().length() > 0) {
                bNextFind = strTempSlot.toLowerCase().contains(strFindSlot.toLowerCase());
                if (true == bNextFind) {
                    return bNextFind;
                }
            }
        }
        return bNextFind;
    }

    /**
     * method to return the selected class
     *
     * @return String the selected class
     */
    public String getSelectedClass() {
        // Empty until OK is pressed; after cancel or close it is set to an empty string.
        return _strSelctedClass;
    }

    /**
     * method to return the selected slot list
     *
     * @return List<String> the list of user selected slots
     */
    public List<String> getSelectedSlotsList() {
        // The same list object the caller passed in, unless that was null and OK created a new
        // one.
        return _listSelectedSlots;
    }

    /**
     * method to debug a message
     *
     * @param msg
     *            the message to be logged in debug
     * @param severity
     *            the severity of the log message
     */
    private void debugMessage(String msg, int severity) {
        _debugCoord.debugIt(msg, severity);
    }

    /**
     * method to set the out put values
     *
     * @param bResult
     *            boolean value
     */
    private void setOutputValues(boolean bResult) {
        // Both OK and cancel paths pass through here so showScreen and the getters agree on the
        // outcome.
        _dialogOKSelected = bResult;
        if (bResult) {
            _strSelctedClass = (String) _classCombo.getSelectedItem();
            // A null caller list is replaced with a new ArrayList, so after OK the getter never
            // returns null.
            if (null == _listSelectedSlots) {
                _listSelectedSlots = new ArrayList<String>();
            }
            // Values come out in label order, so the returned slot names follow the on-screen
            // order of the selected list.
            _listSelectedSlots.clear();
            Iterator itSelSlots = _mapSelectedSlots.values().iterator();
            while (itSelSlots.hasNext()) {
                _listSelectedSlots.add((String) itSelSlots.next());
            }
        } else {
            _strSelctedClass = "";
        }
    }

    /**
     * One label instance is reused for every combo row, with only the colours, font and text
     * changed per call.
     */
    private class ComboBoxRenderer extends JLabel implements ListCellRenderer {
        JSeparator separator;

        public ComboBoxRenderer() {
            setOpaque(true);
            setBorder(new EmptyBorder(1, 1, 1, 1));
            separator = new JSeparator(SwingConstants.HORIZONTAL);
        }

        @Override
        public Component getListCellRendererComponent(final JList list, final Object value, final int index,
                boolean isSelected, boolean cellHasFocus) {
            String str = ((value == null) ? "" : value.toString());
            // A SEPARATOR entry is drawn as a horizontal line instead of text; a null value draws
            // as an empty label.
            if (COMBOBOX_SEPARATOR.equals(str)) {
                return separator;
            }
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            setFont(list.getFont());
            setText(str);
            return this;
        }
    }

    /**
     * Modal confirmation shown before a class change throws away the selected slots; the user's
     * choice comes back from showWarningMessage.
     */
    private class WarningMessage extends JDialog {
        private JLabel warningLbl = null;
        private JCheckBox warningCheckBox = null;
        private JButton okBtn = null;
        private JButton cancelBtn = null;
        /**
         * Starts true, so when the warning is skipped or OK is pressed the class change goes
         * ahead; only Cancel and closing set it false.
         */
        private boolean warningOK = true;

        public WarningMessage() {
            super(Framework.getInstance().getApplicationFrame(), _searchBundle.getString(SELECT_CLASS_SLOT_TITLE),
                    true);
            initWarningGUIElements();
            addWarningGUIElements();
        }

        /**
         * method to initialize the warning message
         */
        private void initWarningGUIElements() {
            setResizable(false);
            warningLbl = new JLabel();
            warningLbl.setForeground(Color.black);
            warningLbl.setIcon(_warningIcon);
            warningLbl.setSize(new Dimension(50, 25));
            warningLbl.setHorizontalAlignment(SwingConstants.LEFT);
            String strWarning = "";
            // Same flavour rule as the outer note: send warning for 0, delete warning otherwise.
            if (0 == _nParentScreen) {
                strWarning = _searchBundle.getString(SEND_CLASS_CHANGE_WARN_MSG);
            } else {
                strWarning = _searchBundle.getString(DEL_CLASS_CHANGE_WARN_MSG);
            }
            warningLbl.setText(strWarning);
            warningCheckBox = new JCheckBox(_searchBundle.getString(WARNING_CHECK_BOX__LABEL));
            okBtn = new JButton(_searchBundle.getString(OK_BTN_LABEL));
            // Copies the outer Find button's font, so this dialog can be built only after the
            // outer dialog's widgets exist.
            okBtn.setFont(_findSlotBtn.getFont().deriveFont(Font.PLAIN));
            okBtn.setBorder(BorderFactory.createRaisedBevelBorder());
            okBtn.setPreferredSize(new Dimension(75, 25));
            okBtn.setHorizontalAlignment(SwingConstants.CENTER);
            okBtn.setEnabled(true);
            okBtn.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(final ActionEvent e) {
                    warningOK = true;
                    // The skip flag is set only on OK with the box ticked; ticking and then
                    // cancelling leaves the warning on for next time.
                    if (warningCheckBox.isSelected()) {
                        _warningCheckboxSelected = true;
                    }
                    dispose();
                }
            });
            cancelBtn = new JButton(_searchBundle.getString(CANCEL_BTN_LABEL));
            cancelBtn.setFont(_findSlotBtn.getFont().deriveFont(Font.PLAIN));
            cancelBtn.setBorder(BorderFactory.createRaisedBevelBorder());
            cancelBtn.setPreferredSize(new Dimension(75, 25));
            cancelBtn.setHorizontalAlignment(SwingConstants.CENTER);
            cancelBtn.setEnabled(true);
            cancelBtn.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(final ActionEvent e) {
                    warningOK = false;
                    setVisible(false);
                    dispose();
                }
            });
            addWindowListener(new java.awt.event.WindowAdapter() {
                @Override
                public void windowClosing(final java.awt.event.WindowEvent e) {
                    // Closing the warning counts as cancel, so the combo goes back to the previous
                    // class.
                    warningOK = false;
                    setVisible(false);
                    dispose();
                }
            });
        }

        /**
         * method to add components
         */
        private void addWarningGUIElements() {
            JPanel buttonPnl = new JPanel();
            buttonPnl.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
            buttonPnl.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            buttonPnl.add(okBtn);
            buttonPnl.add(cancelBtn);
            GridBagPanel warningPnl = new GridBagPanel();
            warningPnl.setInsets(4, 5, 2, 5);
            warningPnl.addAnchoredComponent(warningLbl, 0, 0, GridBagConstraints.NORTHWEST);
            warningPnl.addAnchoredComponent(warningCheckBox, 2, 0, GridBagConstraints.NORTHWEST);
            JPanel mainPnl = new JPanel();
            mainPnl.setLayout(new BorderLayout());
            mainPnl.add(warningPnl, BorderLayout.NORTH);
            mainPnl.add(buttonPnl, BorderLayout.CENTER);
            add(mainPnl);
            /* calculate screen location where dialog should be opened */
            final Dimension screen_size = Toolkit.getDefaultToolkit().getScreenSize();
            final int xpos = screen_size.width / 2 - screen_size.width / 4;
            // A quarter of the screen from the left and from the top; on 1920x1080 that is x =
            // 480, y = 270.
            final int ypos = screen_size.height / 2 - screen_size.height / 4;
            setLocation(xpos, ypos);
            pack();
        }

        /**
         * show warning message
         *
         * @return boolean
         */
        public boolean showWarningMessage() {
            // Shown modally, so setVisible blocks until a button or close sets warningOK and
            // disposes the dialog.
            if (!_warningCheckboxSelected) {
                setVisible(true);
            } else {
                // write the debug message about the warning is not displayed
                debugMessage(_searchBundle.getString(DONOT_SHOW_WARNING_SELECTED), 1);
                // Skipped warning: the unshown dialog is disposed and the default true lets the
                // class change go through.
                dispose();
            }
            return warningOK;
        }
    }
}
