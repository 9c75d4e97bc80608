/*
 * Shows a plain-text editor for one component's configuration file or log file in its own frame,
 * with a menu bar, a toolbar, a right-click menu, a find dialog, undo and redo, and local loading
 * and saving. Callers put content in with setDocumentInNotepad or setBinaryDocumentInNotepad,
 * supply the earlier text and identifiers through the setters, and receive the results through an
 * IEditorResponse callback when the user exits or asks for a remote save. Menus and toolbar
 * buttons are read from system properties that list keys; labels come from a resource bundle, and
 * each key is bound to an Action looked up by name in a command table. The constructor builds
 * everything, AddEditorReponse attaches the responder, and displayEditor shows the frame and must
 * run before the find dialog is used. _bDocChanged is shared by listeners, loaders and exit paths,
 * and decides whether closing asks for confirmation.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.util;

import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.administration.centraladmin.console.provider.IEditorResponse;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.ixscomm.util.io.FileHelper;
import com.zaldetra.sms.util.i18n.I18NUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;
import javax.swing.text.Segment;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.TextAction;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * Panel that holds the editor, toolbar and status bar; it is placed in _notepadFrame, and many
 * methods reach that frame through getFrame by walking up the parent chain.
 */
public class Notepad extends JPanel {

    /**
     * Frame created with each instance; createEditorFrame makes _objFrame refer to this same
     * frame, so the two names are interchangeable after construction.
     */
    JFrame _notepadFrame = new JFrame();
    
    /**
     * Name shown in the title and offered as the default name in the save chooser; FileSaver
     * replaces it with the saved file's name.
     */
    private String		_strFileName = "";
    /**
     * Name reported to the responder on exit and remote save; setFileName sets it together with
     * _strFileName, but a local save changes only _strFileName, so this keeps the name the caller
     * supplied.
     */
    private String		_strorgFileName = "";
    /**
     * Bundle text that begins every title, chosen in the constructor from the remote-save flag.
     */
    private String		_strFileType = "";
    private String		_strComponentName = "";
    /**
     * Absolute path of the last locally saved file, used as the save chooser's starting location.
     */
    private String		_strSavedFilePath = "";
    /**
     * Opaque identifier that is passed to the responder unchanged.
     */
    private String		_strComponentID = "";
    /**
     * Bundle shared by all instances, loaded once in the static initializer; the constructor and
     * every label lookup depend on it.
     */
    private static ResourceBundle _resources;

	private static boolean _exitAfterFirstPaint = false;
	/**
	 * True for configuration files; when false, remote-save menu items and toolbar buttons are
	 * hidden and disabled.
	 */
	private boolean		_bRemoteSave = false;
	
	
	@Override
	public void paintChildren(Graphics g) {
		super.paintChildren(g);
		if ( _exitAfterFirstPaint ) {
		}
	}

	
	/**
	 * Supplies the icons for toolbar buttons and menu items, from image names read out of system
	 * properties.
	 */
	private static final ResourceCoordinator _resCoord;

	private static final String REMOTE_SAVE = "remoteSaveLabel"; //$SW
	private static final String REMOTE_SAVE_KEY = "remoteSave"; //$SW
	
    /**
     * Name of the bundle that the static initializer loads through the I18N coordinator.
     */
    private static final String BUNDLE_NAME = "centraladmin_notepad"; //$SW
    
    private static final String FINDWHAT = "findwhat"; //$SW
    private static final String TITAL_STRING = "Title"; //$SW
    private static final String CA_EDITOR_STRING = "ca_editor_string"; //$SW
    private static final String EXIT_CONFIRMATION = "exit_confirmation"; //$SW
    private static final String TOOLBAR_STRING = "toolbar"; //$SW
    private static final String MENUBAR_STRING = "menubar"; //$SW
    private static final String OPEN_FILE_ERROR_MSG = 
		"open_file_error_message"; //$SW
    private static final String OPEN_FILE_ERROR_TITAL = 
		"open_file_error_tital"; //$SW
    private static final String SAVE_FILE_ERROR_MSG = 
		"save_file_error_message"; //$SW
    private static final String SAVE_FILE_ERROR_TITAL = 
		"save_file_error_tital"; //$SW
    private static final String ELEMENT_STRING = "ElementTreeFrameTitle"; //$SW
    private static final String CANNOT_FIND_STRING = "cannot_find_string"; //$SW
    private static final String MATCH_CASE_STRING = "match_case_string"; //$SW
    private static final String SEARCH_BK_STRING = "search_backword_string"; //$SW
    private static final String FIND_BTN_STRING = "find_button_label"; //$SW
    private static final String CANCEL_BTN_STRING = "cancel_button_label"; //$SW
    private static final String DASH_STRING = "-"; //$SW
    private static final String COLON_STRING = ":"; //$SW
    
    /**
     * Bundle keys for the two file-type labels, picked by the constructor's flag.
     */
    private static final String CONFIG_FILE = "config_file_string"; //$SW
    private static final String LOG_FILE = "log_file_string"; //$SW
    /**
     * Bundle keys for the name and description under which the static initializer registers a
     * debug module.
     */
    private static final String CA_EDITOR_DEBUG = "ca_editor_debug"; //$SW
    private static final String CA_EDITOR_DEBUG_DESC = "ca_editor_debug_desc"; //$SW
    private static final String FILE_REPLACE_CONFIRMATION = "file_replace_confirmation"; //$SW
    private static final String NULL_FILE_NAME = "error_file_name"; //$SW
    

    /**
     * Suffixes joined to a key to form lookup names: for the key "save", the label comes from the
     * bundle entry "saveLabel", and the system properties "saveImage" and "saveAction" give the
     * icon name and the bound action's name.
     */
    private static final String IMAGE_SUFFIX = "Image"; //$SW
    private static final String LABEL_SUFFIX = "Label"; //$SW
    private static final String ACTION_SUFFIX = "Action"; //$SW
    private static final String TIP_SUFFIX = "Tooltip"; //$SW

    /**
     * Action names; a menu or toolbar key finds its action only when the key, or its "...Action"
     * system property, equals one of these names or a name the text component registers.
     */
    private static final String OPEN_ACTION = "open"; //$SW
    private static final String NEW_ACTION = "new"; //$SW
    private static final String SAVE_ACTION = "save"; //$SW
    private static final String REMOTE_SAVE_ACTION = "remoteSave"; //$SW
    private static final String SELECT_ALL_ACTION = "selectall"; //$SW
    private static final String SEARCH_ACTION = "search"; //$SW
    private static final String EXIT_ACTION = "exit"; //$SW
    private static final String SHOW_ELEMENT_TREE_ACTION = "showElementTree"; //$SW

    /**
     * Top-level menu keys that receive the F and E mnemonics in createMenubar.
     */
    private static final String FILE_MENU = "file"; //$SW
    private static final String EDIT_MENU = "edit"; //$SW
    
    
    /**
     * Item keys compared case-insensitively in createMenuItem to assign Ctrl accelerators, and
     * used in createPopupMenu for the right-click items.
     */
    private static final String LSAVE_MENU_ITEM = "save"; //$SW
    private static final String RSAVE_MENU_ITEM = "remoteSave"; //$SW
    private static final String CUT_MENU_ITEM = "cut"; //$SW
    private static final String COPY_MENU_ITEM = "copy"; //$SW
    private static final String PASTE_MENU_ITEM = "paste"; //$SW
    private static final String FIND_MENU_ITEM = "search"; //$SW
    private static final String SELECT_ALL_MENU_ITEM = "selectall"; //$SW
    
    /**
     * Frame that shows this panel, the same object as _notepadFrame; exit paths hide and dispose
     * it and pass it to the responder.
     */
    private JFrame		_objFrame = null;

    // Document change info
    private boolean _bDocChanged = false;
    
    
    /**
     * Callback for exit and remote-save results; it may stay null, and every call site checks for
     * that before calling it.
     */
    IEditorResponse theEditorResponder;

    /**
     * Right-click menu items; showPopupMenu recomputes their enabled state each time the menu
     * opens.
     */
    private JMenuItem cutMenu = null;
    
    private JMenuItem copyMenu = null;
    
    private JMenuItem pasteMenu = null;
    
    private JMenuItem selAllMenu = null;

    /**
     * Create an editor for a configuration file (remote save enabled)
     * or a log file.
     */
    public Notepad(boolean bRemoteSave, String strComponentName) {
    	// Creates a double-buffered panel.
    	super(true);
        _bRemoteSave = bRemoteSave;
    	_strComponentName = strComponentName;
    	// The file type label is resolved before initialize because createEditorFrame builds the
    	// frame title from it.
    	if (_bRemoteSave) {
    		_strFileType =  _resources.getString(CONFIG_FILE);
    	}
    	else {
    		_strFileType =  _resources.getString(LOG_FILE);
    	}
        initialize();
    }

	/**
	 * Writes a message to the debug coordinator.
	 */
	private void debugMessage(String msg, int severity) {
		_debugCoord.debugIt(msg, severity);
	}

    /**
     * The steps run in a fixed order: the editor must exist before getActions reads its actions,
     * the command table must be filled before the toolbar, menus and popup look actions up, and
     * menuItems must exist before createEditorFrame builds the menu bar, which stores each item in
     * it.
     */
    private void initialize() {
    	
        setBorder(BorderFactory.createEtchedBorder());
        setLayout(new BorderLayout());
        
        // create the embedded document editor
        editor = createEditor();
        // Edits on the starting document feed the undo manager through undoHandler.
        editor.getDocument().addUndoableEditListener(undoHandler);

        // install the command table
        commands = new Hashtable();
        Action[] actions = getActions();
        for (int i = 0; i < actions.length; i++) {
            Action a = actions[i];
            commands.put(a.getValue(Action.NAME), a);
        }

        JScrollPane scroller = new JScrollPane();
        JViewport port = scroller.getViewport();
        port.add(editor);
        try {
            // Optional bundle entry; "true" selects backing-store scrolling and any other value
            // selects blit scrolling, while a missing entry keeps the viewport's default mode.
            String vpFlag = _resources.getString("ViewportBackingStore");
            Boolean bs = Boolean.valueOf(vpFlag);
            if (bs.booleanValue()) {
                port.setScrollMode(JViewport.BACKINGSTORE_SCROLL_MODE);
            } else {
                port.setScrollMode(JViewport.BLIT_SCROLL_MODE);
            }
        } catch (MissingResourceException mre) {
            // don't change the scrolling mode by default
        }

        menuItems = new Hashtable();

        // install the UI
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        // The toolbar sits above the scrolling editor and the status bar at the bottom of this
        // panel.
        panel.add("North", createToolbar());
        panel.add("Center", scroller);
        add("Center", panel);
        add("South", createStatusbar());


        // Runs after the panel has its children because it adds this panel to the frame and packs
        // it.
        createEditorFrame();
        createPopupMenu();
        // Any insert, remove or attribute change marks the text as changed; it is attached only to
        // the document present now, while documents installed later get the flag set by the code
        // that installs them.
        DocumentListener docListener = new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				_bDocChanged = true;
			}
			public void removeUpdate(DocumentEvent e) {
				_bDocChanged = true;
				
			}
			
			public void changedUpdate(DocumentEvent e) {
				_bDocChanged = true;
				
			}
        };
        editor.getDocument().addDocumentListener(docListener);
        
        // Every key event in the editor, including arrow keys and modifiers, sets the changed
        // flag, so moving the caret with the keyboard is enough to make closing ask for
        // confirmation.
        KeyListener editorKeyListener = new KeyListener() {
			
			public void keyPressed(KeyEvent e) {
				_bDocChanged = true;
				
			}
			
			public void keyTyped(KeyEvent kevt) { 
				_bDocChanged = true;
			}

			public void keyReleased(KeyEvent kevt) { 
				_bDocChanged = true;
			}
        	
        };
        editor.addKeyListener(editorKeyListener);
        
        // Clicking moves the find position, and the last match bounds, to the caret, so the next
        // search starts where the user clicked; this writes to _objFindDialog, which displayEditor
        // creates.
        MouseListener editorMouseListener = new MouseListener () {

			public void mouseClicked(MouseEvent e) {
				_objFindDialog.iFindStrIndex = editor.getCaret().getDot();
				_objFindDialog._nStartIndex = editor.getCaret().getDot();
				_objFindDialog._nEndIndex = editor.getCaret().getDot();
				// The popup trigger is tested on press, release and click because platforms differ
				// in which mouse event carries it.
				if (e.isPopupTrigger())
					showPopupMenu(e);
			}

			public void mouseEntered(MouseEvent e) {


			}

			public void mouseExited(MouseEvent e) {


			}

			public void mousePressed(MouseEvent e) {
				_objFindDialog.iFindStrIndex = editor.getCaret().getDot();
				_objFindDialog._nStartIndex = editor.getCaret().getDot();
				_objFindDialog._nEndIndex = editor.getCaret().getDot();
				if (e.isPopupTrigger())
					showPopupMenu(e);
			}

			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger())
					showPopupMenu(e);
				
			}
        };
        
        editor.addMouseListener(editorMouseListener);
    }
    
    /**
     * All four items start disabled and are enabled by content: whitespace-only text enables only
     * Paste, non-blank text also enables Select All, and a selection adds Cut and Copy. For
     * example, "  " gives Paste only, and "abc" with "b" selected gives all four. With null text
     * the menu is not shown.
     */
    private void showPopupMenu(MouseEvent e) {
    	pasteMenu.setEnabled(false);
    	selAllMenu.setEnabled(false);
    	copyMenu.setEnabled(false);
    	cutMenu.setEnabled(false);        	
		String strContent = editor.getText();
		if (null != strContent) {
	        if ( 0 ==  strContent.trim().length() ){
	        	pasteMenu.setEnabled(true);
	        }
	        else if ( strContent.trim().length() > 0  ){
	        	pasteMenu.setEnabled(true);
	        	selAllMenu.setEnabled(true);
	        	if (null != editor.getSelectedText()) {
	        		copyMenu.setEnabled(true);
	        		cutMenu.setEnabled(true);        		
	        	}
	        }
	        _popupMenu.show(editor, e.getX(), e.getY());
		}
	}



	/**
	 * Builds the four right-click items with labels from "<key>Label" bundle entries and binds
	 * them to actions through addPopupActions.
	 */
	private void createPopupMenu() {
		_popupMenu  = new JPopupMenu();
		
		cutMenu = new JMenuItem(getResourceString(CUT_MENU_ITEM+LABEL_SUFFIX));
		copyMenu = new JMenuItem( getResourceString(COPY_MENU_ITEM+LABEL_SUFFIX));
		pasteMenu = new JMenuItem(getResourceString(PASTE_MENU_ITEM+LABEL_SUFFIX));
		selAllMenu = new JMenuItem(getResourceString(SELECT_ALL_MENU_ITEM+LABEL_SUFFIX));
		
		addPopupActions(CUT_MENU_ITEM, cutMenu);
		addPopupActions(COPY_MENU_ITEM, copyMenu);
		addPopupActions(PASTE_MENU_ITEM, pasteMenu);
		addPopupActions(SELECT_ALL_MENU_ITEM, selAllMenu);
		
	}

	/**
	 * Binds one popup item to its action. The "<key>Action" system property can map the key to a
	 * differently named action; without it the key itself is the action name.
	 */
	private void addPopupActions(String strMenuName, JMenuItem objPopupMenu) {
		String astr = System.getProperty(strMenuName+ACTION_SUFFIX);
		if (astr == null) {
			astr = strMenuName;
		}			
		objPopupMenu.setActionCommand(astr);
		Action action = getAction(astr);
		if (action != null) {
			objPopupMenu.addActionListener(action);
			action.addPropertyChangeListener(createActionChangeListener(objPopupMenu));
			// Items start disabled even when an action is found; showPopupMenu enables them as the
			// menu opens, and the listener above also mirrors the action's enabled changes.
			objPopupMenu.setEnabled(false);	
		} 
		_popupMenu.add(objPopupMenu);
	}
	 /**
     * Get the frame containing the notepad.
     */
    public JFrame getNotepadFrame() {
		  // Returns the frame the constructor built, so a caller can position or inspect it.
		  return _notepadFrame;
    }
    
    /**
     * Sets the callback that receives exit and remote-save results; without it those results are
     * dropped.
     */
    public void AddEditorReponse (IEditorResponse editorresponder) {
    		theEditorResponder = editorresponder;
    }
    
    /* will display the notepad in frame*/
    public void displayEditor() {
    		// The frame is shown first because the FindDialog constructor places itself using the
    		// frame's on-screen location, which Swing can only report for a showing component.
    		// Each call replaces the find dialog with a new one.
    		_objFrame.setVisible(true);
    		_objFindDialog = new FindDialog(getFrame(), false);
        
    }
    
    /**
     * frame which is containing the Notepad
     */
    private void createEditorFrame() {
    		// With file type T, component C and no file name yet, the title reads "T - C : ";
    		// setDocumentInNotepad and FileSaver later rebuild it with a name.
    		_objFrame = _notepadFrame;
    		String strTitle = _strFileType + " " + DASH_STRING + " " + _strComponentName + 
    							 " " + COLON_STRING + " " + _strFileName;
    		_objFrame.setTitle( strTitle );
    		_objFrame.setBackground(Color.lightGray);
    		_objFrame.getContentPane().setLayout(new BorderLayout());
    		_objFrame.getContentPane().add(this);
    		_objFrame.setJMenuBar(createMenubar());
    		// Closing is left to AppCloser, which can keep the frame open when the user declines
    		// to discard changes.
    		_objFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    		_objFrame.addWindowListener(new AppCloser());
    		// pack lays out the contents, then setSize fixes the window at 780 by 650 pixels.
    		_objFrame.pack();
    		_objFrame.setSize(780, 650);

    }
    
    
    /**
     * Fetch a list of the actions supported by this
     * editor.  It is implemented to return the list
     * of actions supported by the embedded JTextComponent
     * augmented with the actions defined locally.
     */
    public Action[] getActions() {
	// Runs from initialize after defaultActions is built, because instance field initializers run
	// before the constructor body; that array in turn relies on undoAction and redoAction being
	// declared above it.
	return TextAction.augmentList(editor.getActions(), defaultActions);
    }

    /**
     * Create the embedded JTextComponent.  This
     * is a protected method so that extensions of
     * this class can statically change what type of
     * text component is used for the editor view.
     */
    protected JTextComponent createEditor() {
	// A monospaced 12-point JTextArea with drag support enabled.
	JTextComponent c = new JTextArea();
	c.setDragEnabled(true);
	c.setFont(new Font("monospaced", Font.PLAIN, 12));

	return c;
    }

    /**
     * Fetch the editor contained in this panel
     */
    protected JTextComponent getEditor() {
	// Returns the current text component; its document is replaced by the new, open and
	// set-document paths.
	return editor;
    }

    /**
     * Handles closing of the editor frame, asking for confirmation
     * when the document has changed.
     */
    protected final class AppCloser extends WindowAdapter {
        /**
         * Reads the current text, the earlier text and the original file name before the frame is
         * disposed, so the responder gets them either way. When the text has changed the user is
         * asked, and answer 0 (Yes) closes; any other answer leaves the frame open and sends
         * nothing. Both closing paths report EXIT_WITHOUT_SAVE.
         */
        public void windowClosing(WindowEvent e) {
        	String strData = getFileDataInNotepad();
        	String oldData = getDataBeforeChanges();
        	String strFileName = get_strorgFileName();
        	
			if(_bDocChanged) {
				int nRet = JOptionPane.showConfirmDialog(null, _resources.getString(EXIT_CONFIRMATION), 
						_resources.getString(CA_EDITOR_STRING) , JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
				// let's make sure we want to exit
				if(0 == nRet) {
					_bDocChanged = false;
					_objFrame.setVisible(false);
					_objFrame.dispose();
					if (null != theEditorResponder) {
					theEditorResponder.editorResponse(IEditorResponse.EXIT_WITHOUT_SAVE, _objFrame, strFileName, strData, oldData, 
							_strComponentID,_strFileMapKey);	
					}
				}
			} else {
				_objFrame.setVisible(false);
				_objFrame.dispose();
				if (null != theEditorResponder) {
				theEditorResponder.editorResponse(IEditorResponse.EXIT_WITHOUT_SAVE, _objFrame, strFileName, strData, oldData, 
						_strComponentID,_strFileMapKey);	
				}
			}                       
                
        }
    }

    /**
     * Try to extract a frame from the parentage of
     * the component.
     */
    protected Frame getFrame() {
	// Walks up the container chain and returns the first Frame, or null when the panel is not
	// inside one; callers that set the title on the result need the panel to be in a frame.
	for (Container p = getParent(); p != null; p = p.getParent()) {
	    if (p instanceof Frame) {
		return (Frame) p;
	    }
	}
	return null;
    }

    /**
     * Create a menu item for the text component and
     * tag it with the given name.  The name is used
     * to lookup an action to bind to the menu item.
     */
    protected JMenuItem createMenuItem(String cmd) {
    	
    	// Builds one menu item: its label from the "<cmd>Label" bundle entry, its icon from the
    	// image named by the "<cmd>Image" system property, and its action from "<cmd>Action" or
    	// the key itself.
    	JMenuItem mi = new JMenuItem(getResourceString(cmd+LABEL_SUFFIX));
    	getResource(cmd+IMAGE_SUFFIX);
    	mi.setIcon( _resCoord.getImageResource(System.getProperty(cmd + IMAGE_SUFFIX)));
    	String astr = System.getProperty(cmd+ACTION_SUFFIX);
    	if (astr == null) {
    		astr = cmd;
       	}
    	mi.setActionCommand(astr);
    	Action action = getAction(astr);
    	if (action != null) {
    	    mi.addActionListener(action);
    	    action.addPropertyChangeListener(createActionChangeListener(mi));
    	    // The item starts with the action's enabled state and then follows it through the
    	    // property listener, so Undo and Redo turn on and off with the undo manager.
    	    mi.setEnabled(action.isEnabled());
    	} else {
    	    mi.setEnabled(false);
    	}
    	
    	// For a log-file editor the remote-save item is disabled, hidden and unbound from its
    	// action.
    	if (false == _bRemoteSave) {
    		boolean b = cmd.equalsIgnoreCase(REMOTE_SAVE_KEY);
    		if(true == b) {
    	    	mi.setEnabled(false);
    	    	mi.setVisible(false);
    	    	mi.removeActionListener(action);
    	    	
    		}
    	}
    	// Accelerators are fixed by key: "save" gets Ctrl+S, "remoteSave" Ctrl+U, and cut, copy,
    	// paste and search get Ctrl+X, C, V and F; other keys get none.
    	if (null != cmd && cmd.equalsIgnoreCase(LSAVE_MENU_ITEM)){
    		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
    	} else if (null != cmd && cmd.equalsIgnoreCase(RSAVE_MENU_ITEM)){
    		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, ActionEvent.CTRL_MASK));
    	}else if (null != cmd && cmd.equalsIgnoreCase(CUT_MENU_ITEM)){
    		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK));
    	}else if (null != cmd && cmd.equalsIgnoreCase(COPY_MENU_ITEM)){
    		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
    	}else if (null != cmd && cmd.equalsIgnoreCase(PASTE_MENU_ITEM)){
    		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK));
    	}else if (null != cmd && cmd.equalsIgnoreCase(FIND_MENU_ITEM)){
    		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.CTRL_MASK));
    	}
    	
    	// Stored under the menu key rather than the action name, which is what getMenuItem
    	// expects.
    	menuItems.put(cmd, mi);
    	return mi;
    	
    }

    /**
     * Fetch the menu item that was created for the
     * given command.
     * @param cmd  Name of the action to find in the menu.
     * @returns item created for the given command or null
     *  if one wasn't created.
     */
    protected JMenuItem getMenuItem(String cmd) {
	// Returns null for a key that createMenuItem never built.
	return (JMenuItem) menuItems.get(cmd);
    }

    /**
     * Fetch the action that was registered with
     * the given command name.
     */
    protected Action getAction(String cmd) {
	// Returns null when no action has that name, which callers treat as an item to disable.
	return (Action) commands.get(cmd);
    }

    /**
     * User visible description of the
     * Action is used for menuitems.
     */
    protected String getResourceString(String nm) {
	// Returns null instead of throwing when the bundle lacks the key, so labels and tooltips may
	// be null.
	String str;
	try {
	    str = _resources.getString(nm);
	} catch (MissingResourceException mre) {
	    str = null;
	}
	return str;
    }

    /**
     * Looks up a class-relative resource whose name is stored in the bundle under the key; null
     * when the key is missing.
     */
    protected URL getResource(String key) {
	String name = getResourceString(key);
	if (name != null) {
	    URL url = this.getClass().getResource(name);
	    return url;
	}
	return null;
    }

    protected Container getToolbar() {
	return toolbar;
    }

    /**
     * Fetch the menu bar to represent the document.
     */
    protected JMenuBar getMenubar() {
	return menubar;
    }

    /**
     * Create a status bar
     */
    protected Component createStatusbar() {
		// Creates the status component that FileLoader and FileSaver fill with a progress bar
		// while they run.
		status = new StatusBar();
		return status;
    }

    /**
     * Reset the undo manager to the initial contents.
     */
    protected void resetUndoManager() {
	// Drops all undo history and refreshes both actions so they become disabled and their names
	// return to "Undo" and "Redo"; it is called whenever a new document is installed.
	undo.discardAllEdits();
	undoAction.update();
	redoAction.update();
    }

    /**
     * Create the toolbar.  The toolbar keys are read from
     * a system property.
     */
    private Component createToolbar() {
	// Reads the toolbar layout from the "toolbar" system property: the value "new open - save"
	// gives two buttons, a 5-pixel gap, and one more button. When the property is missing only the
	// trailing glue is added.
	toolbar = new JToolBar();

	String[] toolKeys = tokenize(System.getProperty(TOOLBAR_STRING));
	if (null != toolKeys) {
		for (int i = 0; i < toolKeys.length; i++) {
			if (toolKeys[i].equals(DASH_STRING)) {
				toolbar.add(Box.createHorizontalStrut(5));
			} else {
				toolbar.add(createTool(toolKeys[i]));
			}
		}		
	}
	toolbar.add(Box.createHorizontalGlue());
	return toolbar;
    }

    /**
     * Hook through which every toolbar item is created.
     */
    protected Component createTool(String key) {
	// Single point where toolbar items are made, so a subclass can return another component for a
	// key.
	return  createToolbarButton(key);
    }

    /**
     * Create a button to go inside of the toolbar.  The icon is
     * loaded through the resource coordinator using the image name
     * given by a system property.
     *
     * @param key The key that serves as the basis of lookups.
     */
    protected JButton createToolbarButton(String key) {
		// The icon comes from the image named by the "<key>Image" system property; overriding
		// getAlignmentY to 0.5 centres the button vertically in the toolbar.
		getResource(key+IMAGE_SUFFIX);
		JButton b = new JButton(_resCoord.getImageResource( System
				.getProperty(key + IMAGE_SUFFIX))) {
			public float getAlignmentY() {
				return 0.5f;
			}
		};
	
		// Keeps a click on the button from taking keyboard focus away from the editor.
		b.setRequestFocusEnabled(false);
		b.setMargin(new Insets(1, 1, 1, 1));
		
		String astr = System.getProperty(key+ACTION_SUFFIX);
		if (astr == null) {
			astr = key;
		}
		Action a = getAction(astr);
		// Unlike menu items, a button is bound without a property listener, so it does not follow
		// later changes to the action's enabled state.
		if (a != null) {
		    b.setActionCommand(astr);
		    b.addActionListener(a);
		} else {
		    b.setEnabled(false);
		}
		
		// For a log-file editor the remote-save button is disabled and hidden but keeps its action
		// listener.
		if (false == _bRemoteSave) {
			boolean bRemote = key.equalsIgnoreCase(REMOTE_SAVE_KEY);
			if (true == bRemote) {
		    	b.setEnabled(false);
		    	b.setVisible(false);
			}
		}
		// A tooltip is set only when the bundle has a "<key>Tooltip" entry.
		String tip = getResourceString(key+TIP_SUFFIX);
		if (tip != null) {
		    b.setToolTipText(tip);
		}


	return b;
    }

    /**
     * Take the given string and chop it up into a series
     * of strings on whitespace boundries.  This is useful
     * for trying to get an array of strings out of a
     * property value.
     */
    protected String[] tokenize(String input) {
    // Splits on whitespace: "file  edit" gives ["file", "edit"], an empty or all-blank string
    // gives an empty array, and null input returns null, which the callers check.
    Vector v = new Vector();
    if (null == input) {
    	return null;
    }

	StringTokenizer t = new StringTokenizer(input);
	String cmd[];

	while (t.hasMoreTokens()) {
		v.addElement(t.nextToken());
	}
	cmd = new String[v.size()];
	for (int i = 0; i < cmd.length; i++) {
	    cmd[i] = (String) v.elementAt(i);
	}
	
	return cmd;
    }

    /**
     * Create the menubar for the app.  The menu keys are read
     * from a system property.
     */
    protected JMenuBar createMenubar() {
	// The "menubar" system property lists menu keys, and each key names another system property
	// listing that menu's items; a missing property yields an empty menu bar.
	JMenuBar mb = new JMenuBar();
	String[] menuKeys = tokenize(System.getProperty(MENUBAR_STRING));
	if (null != menuKeys) {
		for (int i = 0; i < menuKeys.length; i++) {
			JMenu m = createMenu(menuKeys[i]);
			if (m != null) {
				// Mnemonics are assigned only to the "file" and "edit" menus, compared
				// case-insensitively.
				if (null != menuKeys[i] && menuKeys[i].equalsIgnoreCase(FILE_MENU) ){
					m.setMnemonic(KeyEvent.VK_F);
				} else if (null != menuKeys[i] && menuKeys[i].equalsIgnoreCase(EDIT_MENU)){
					m.setMnemonic(KeyEvent.VK_E);
				}
			mb.add(m);
			}
		}
	}	
	// Remembered so getMenubar can return it later.
	menubar = mb;
	
	return mb;
    }

    /**
     * For a property "file" with the value "new open - save", this builds a menu labelled from
     * "fileLabel" with New and Open, a separator, then Save.
     */
    protected JMenu createMenu(String key) {
	JMenuItem mi;
	String[] itemKeys = tokenize(System.getProperty(key));
	JMenu menu = new JMenu(getResourceString(key+LABEL_SUFFIX));
	if (null != itemKeys) {
		for (int i = 0; i < itemKeys.length; i++) {
			if (itemKeys[i].equals(DASH_STRING)) {
				menu.addSeparator();
			} else {
				mi = createMenuItem(itemKeys[i]);
			 	menu.add(mi);
		    }
		}
	}	

	return menu;
    }

    /**
     * Make a PropertyChangeListener for the given menu item.
     */
    protected PropertyChangeListener createActionChangeListener(JMenuItem b) {
	// Gives each bound menu item a listener that keeps it in step with its action.
	return new ActionChangedListener(b);
    }

    /**
     * Copies an action's NAME changes into the item's text and its enabled changes into the item's
     * state; for example, UndoAction.update renaming itself after an edit changes the Undo menu
     * text too.
     */
    private class ActionChangedListener implements PropertyChangeListener {
	JMenuItem menuItem;
	
	ActionChangedListener(JMenuItem mi) {
	  super();
	  this.menuItem = mi;
	}
	
	public void propertyChange(PropertyChangeEvent e) {
	  String propertyName = e.getPropertyName();
	  if (e.getPropertyName().equals(Action.NAME)) {
	    String text = (String) e.getNewValue();
	    menuItem.setText(text);
	  } else if (propertyName.equals("enabled")) {
	    Boolean enabledState = (Boolean) e.getNewValue();
	    menuItem.setEnabled(enabledState.booleanValue());
	  }
	}	
    }


    /**
     * Listener for the edits on the current document.
     */
    protected UndoableEditListener undoHandler = new UndoHandler();

    /** The undo manager that we add each undo edit to. */
    protected UndoManager undo = new UndoManager();

    /** Find dialog of this editor. */
    private FindDialog _objFindDialog = null;

    /**
     * Records each edit of the document it is attached to; the new, open and set-document paths
     * move it from the old document to the new one so history follows the visible text.
     */
    class UndoHandler implements UndoableEditListener {

	/**
	 * Messaged when the Document has created an edit, the edit is
	 * added to <code>undo</code>, an instance of UndoManager.
	 */
	public void undoableEditHappened(UndoableEditEvent e) {
	    // Remember the edit and update the menus.
	    undo.addEdit(e.getEdit());
	    // Both actions are refreshed because a new edit enables Undo and clears any redo history.
	    undoAction.update();
	    redoAction.update();
	}
    }

    /**
     * Horizontal box that stays empty except while a file is loaded or saved.
     */
    class StatusBar extends JComponent {

	public StatusBar() {
	    super();
	    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	}

	public void paint(Graphics g) {
		super.paint(g);

	}
    }

    // This one is used to keep track of undo/redo edit.
    /** The Undoable edit. (UndoManager) */
    private UndoAction undoAction = new UndoAction();

    /** The Undoable edit. (UndoManager) */
    private RedoAction redoAction = new RedoAction();

    static {
    	// Runs once when the class loads, before any constructor, so the bundle and coordinators
    	// are ready; a missing debug-module key here throws during class initialisation and no
    	// Notepad can then be created.
    	I18NCoordinator _i18nCoord;
    	_i18nCoord = SingletonFactory.getI18NInstance();
        _resources = _i18nCoord.getResource(BUNDLE_NAME);
        _resCoord = SingletonFactory.getResourceInstance();
        _debugCoord = SingletonFactory.getDebugInstance();
        Notepad._debugCoord.addDebugModule(_resources.getString(CA_EDITOR_DEBUG),
				_resources.getString(CA_EDITOR_DEBUG_DESC));
    }
    

    /** The editor pane that this notepad is embedded into. */
    private JTextComponent editor;

    /** Actions for this editor, as a hashtable. */
    private Hashtable commands;

    /** Menu items for this editor, as a hashtable. */
    private Hashtable menuItems;

    /** Menu bar for this editor. */
    private JMenuBar menubar;

    /** Tool bar for this editor. */
    private JToolBar toolbar;
    
    /**
     * Built by createPopupMenu and shown by showPopupMenu at the mouse position.
     */
    private JPopupMenu _popupMenu = null;

    /** Status bar for this editor. */
    private JComponent status;

    /** Frame to show document tree in. */
    private JFrame elementTreeFrame;
    
    /**
     * Assigned in the static initializer above, which may assign this field before its
     * declaration.
     */
    private static DebugCoordinator _debugCoord;

    /** Tree controller. */
    protected ElementTreePanel elementTreePanel;

    protected FileDialog fileDialog;

    /** The list of actions supported by this editor. */
    private Action[] defaultActions = { 
        new NewAction(),
        new OpenAction(),
	new SaveAction(this),
	new remoteSaveAction(this),
	new selectAllAction(this),  
    new searchAction(editor),	new ExitAction(this), new ShowElementTreeAction(),
	undoAction, redoAction };

    /**
     * Undoes the last action if possible.
     */
    class UndoAction extends AbstractAction {
        /**
         * Starts disabled because there is no history yet.
         */
        public UndoAction() {
            super("Undo");
            setEnabled(false);
        }

        /**
         * A failed undo is printed and ignored; both actions are refreshed afterwards because
         * undoing makes a redo possible.
         */
        public void actionPerformed(ActionEvent e) {
            try {
                undo.undo();
            } catch (CannotUndoException ex) {
                ex.printStackTrace();
            }
            update();
            redoAction.update();
        }

        /**
         * While an edit can be undone the action is enabled and named with the manager's
         * presentation name for it; otherwise it is disabled and renamed "Undo".
         */
        protected void update() {
            if (undo.canUndo()) {
                setEnabled(true);
                putValue(Action.NAME, undo.getUndoPresentationName());
            } else {
                setEnabled(false);
                putValue(Action.NAME, "Undo");
            }
        }
    }

    /**
     * Redoes the last action if possible.
     */
    class RedoAction extends AbstractAction {
        /**
         * Starts disabled; it becomes usable only after an undo.
         */
        public RedoAction() {
            super("Redo");
            setEnabled(false);
        }

        /**
         * Mirrors UndoAction: a failed redo is printed, and both actions are refreshed.
         */
        public void actionPerformed(ActionEvent e) {
            try {
                undo.redo();
            } catch (CannotRedoException ex) {
                ex.printStackTrace();
            }
            update();
            undoAction.update();
        }

        /**
         * Enabled and renamed from the manager while a redo is possible, otherwise disabled and
         * named "Redo".
         */
        protected void update() {
            if (undo.canRedo()) {
                setEnabled(true);
                putValue(Action.NAME, undo.getRedoPresentationName());
            } else {
                setEnabled(false);
                putValue(Action.NAME, "Redo");
            }
        }
    }

    // reflect a File -> New to the menus.
    class NewAction extends AbstractAction {
    // Create this object with the appropriate identifier.
    NewAction() {
        // Registers under "new", so the key "new" in menu or toolbar properties binds to it.
        super(NEW_ACTION);
    }
        
    /**
     * Lets OpenAction reuse this class under its own action name.
     */
    NewAction(String nm) {
	    super(nm);
	}

        /**
         * Replaces the document with an empty one, moves the undo listener to it and clears
         * history; the title becomes the bundle's "Title" text.
         */
        public void actionPerformed(ActionEvent e) {
            // create a blank Document.
            Document oldDoc = getEditor().getDocument();
            if (oldDoc != null ) {
                oldDoc.removeUndoableEditListener(undoHandler);
            }
            getEditor().setDocument(new PlainDocument());
            getEditor().getDocument().addUndoableEditListener(undoHandler);
            resetUndoManager();
            getFrame().setTitle(_resources.getString(TITAL_STRING));
            revalidate();
        }

    }

    /**
     * Extends NewAction only to share its naming constructor; actionPerformed is entirely
     * replaced.
     */
    @SuppressWarnings("serial")
	class OpenAction extends NewAction {
        
    	
	 OpenAction() {
	    super(OPEN_ACTION);
	}
	
	// Show the file chooser and load the selected file.
	public void actionPerformed(ActionEvent e) {
	    // get file to load.
	    Frame frame = Notepad.this.getFrame();
		         
	    JFileChooser chooser = new JFileChooser();
	 
	    // Cancelling or an error in the chooser ends the action with the editor unchanged.
	    int ret = chooser.showOpenDialog(frame);
	    if (ret != JFileChooser.APPROVE_OPTION) {
	    	return;
	     }

	    File f = chooser.getSelectedFile();
	    // Only an existing, readable regular file is loaded; otherwise an error dialog shows the
	    // bundle message followed by the file's path.
	    if (f.isFile() && f.canRead()) {
	        Document oldDoc = getEditor().getDocument();
	        if (oldDoc != null) {
	            oldDoc.removeUndoableEditListener(undoHandler);
	        }
	            
	        // remove old tree contents
	        if (elementTreePanel != null) {
	            elementTreePanel.setEditor(null);
	        }
	            
	        // discard the undo history
	        getEditor().setDocument(new PlainDocument());
	                
	        // Unlike the other title updates, this sets the bare file name without the type and
	        // component prefix.
	        frame.setTitle(f.getName());
	         
	        // load the document asynchronously
	        Thread loader = new FileLoader(f, editor.getDocument());
	        // Loading continues on a separate thread into the new empty document; FileLoader
	        // re-attaches the undo listener afterwards so the inserted text is not recorded as
	        // undoable edits.
	        loader.start();
	    } 
	    else {
	    	JOptionPane.showMessageDialog(Notepad.this.getFrame(), 
	    	_resources.getString(OPEN_FILE_ERROR_MSG) + f, 
	    	_resources.getString(OPEN_FILE_ERROR_TITAL), JOptionPane.ERROR_MESSAGE);
	    }
	}
    }
    
	/**
	 * Sets both the displayed name and the original name reported to the responder.
	 */
	public void setFileName(String filename){
		_strFileName = filename;
		set_strorgFileName(filename);		
	}
	
	public String getFileName(){
		return  _strFileName;
	}
	/**
	 * The loading of the document is done
	 * by an inner class for threading.
	 */
	class FileLoader extends Thread {

	    /**
	     * Document the loader appends to, fixed when the thread is created.
	     */
	    Document doc;

	    File f;

	    FileLoader(File f, Document doc) {
	        setPriority(4);
	        this.f = f;
	        this.doc = doc;
	    }

	    /**
	     * Shows a progress bar in the status bar while reading the file in chunks of up to 4096
	     * characters, each appended at the document's end. After the try, whether or not reading
	     * failed, it re-attaches the undo listener, clears the status bar, resets undo history and
	     * reconnects the element tree.
	     */
	    public void run() {
	        Reader in = null;
	        try {
	            int nch;
	            status.removeAll();

	            JProgressBar progress = new JProgressBar();
	            progress.setMinimum(0);
	            // The maximum is the file length in bytes while the value counts characters, so
	            // for a file of 10 bytes holding 8 characters the bar ends at 8 of 10.
	            progress.setMaximum((int) f.length());
	            status.add(progress);
	            status.revalidate();

	            in = new FileReader(f);
	            char[] buff = new char[4096];
	            while ((nch = in.read(buff, 0, buff.length)) != -1) {
	                doc.insertString(doc.getLength(), new String(buff, 0, nch), null);
	                progress.setValue(progress.getValue() + nch);
	            }
	        } catch (IOException e) {
	            // The message is copied into a final local so the dialog can be shown later on the
	            // event dispatch thread.
	            final String msg = e.getMessage();
	            SwingUtilities.invokeLater(new Runnable() {

	                public void run() {
	                	JOptionPane.showMessageDialog(Notepad.this.getFrame(), 
	            	    _resources.getString(OPEN_FILE_ERROR_MSG) + msg, 
	            	    _resources.getString(OPEN_FILE_ERROR_TITAL), JOptionPane.ERROR_MESSAGE);
	                }
	            });
	        } catch (BadLocationException e) {
	        	// A bad insert position is only logged; the document keeps whatever was inserted
	        	// before it.
	        	debugMessage( e.getMessage(), 2);
	        } finally {
	            if (in != null) {
	                try {
	                    in.close();
	                } catch (IOException e) {
	                	debugMessage( e.getMessage(), 2);
	                }
	            }
	        }

	        doc.addUndoableEditListener(undoHandler);
	        status.removeAll();
	        status.revalidate();

	        resetUndoManager();

	        // The tree panel was detached before loading and is reattached on the event dispatch
	        // thread once the text is in place.
	        if (elementTreePanel != null) {
	            SwingUtilities.invokeLater(new Runnable() {

	                public void run() {
	                    elementTreePanel.setEditor(getEditor());
	                }
	            });
	        }

	    }
	}

    /**
     * Returns the full document text; the UTF-8 encode and decode leaves well-formed text
     * unchanged. A bad location returns null, and an encoding failure returns the empty string it
     * started with, so callers can receive null.
     */
    public String getFileDataInNotepad(){
    	String  str_file_data = "";
    	try
    	{
    		Document oldDoc = getEditor().getDocument();
			
			str_file_data = new String(oldDoc.getText(0, oldDoc.getLength()).getBytes("UTF-8"),"UTF-8");
  	    }catch (BadLocationException ex) {
  	    		return null;
  	    } catch (UnsupportedEncodingException e) {  	   
  	    	e.printStackTrace();
  	    }
  	    return str_file_data;

     }
    /**
     * Installs caller-supplied text as a fresh document, rebuilds the title with the given name,
     * resets undo history and marks the text as changed, so closing right after loading still asks
     * for confirmation. Any exception, including a null argument or the panel not being in a
     * frame, is logged and returns false; a failure after setDocument leaves the new document
     * installed.
     */
    public boolean setDocumentInNotepad(String str_file_data,String filename) {
    	boolean result = true;	
			try{		
				Document oldDoc = getEditor().getDocument();
	        	if (oldDoc != null) {
	            	oldDoc.removeUndoableEditListener(undoHandler);
	        	}
	    
	        	if (elementTreePanel != null){
	         	   elementTreePanel.setEditor(null);
	        	}

	       		PlainDocument plainfiledata = new PlainDocument();
	       		
	       		String fileDataInUTF8 = new String(str_file_data.getBytes("UTF-8"),"UTF-8");
	       		
				plainfiledata.insertString(0, fileDataInUTF8, new SimpleAttributeSet());
				getEditor().setDocument(plainfiledata); 	
				Frame frame = getFrame();
				String strTitle = _strFileType + " " + DASH_STRING + " " + _strComponentName + 
	    							 " " + COLON_STRING + " " + filename;
				frame.setTitle( strTitle );			
				plainfiledata.addUndoableEditListener(undoHandler);
				resetUndoManager();
				_bDocChanged = true;
				result = true;
			} catch (Exception ex) {		
				debugMessage( ex.toString(), 3);
				result = false;
			}
			return result;
    }

    /**
     * Same sequence as setDocumentInNotepad, but the bytes are decoded with the encoding from
     * I18NUtil.getDefaultEncoding rather than taken as a string.
     */
    public boolean setBinaryDocumentInNotepad(byte[] fileData,String filename) {
    	boolean result = true;	
			try{		
				Document oldDoc = getEditor().getDocument();
	        	if (oldDoc != null) {
	            	oldDoc.removeUndoableEditListener(undoHandler);
	        	}
	    
	        	if (elementTreePanel != null){
	         	   elementTreePanel.setEditor(null);
	        	}

	       		PlainDocument plainfiledata = new PlainDocument();
	       		
	       		String fileDataInUTF8 = new String(fileData, I18NUtil.getDefaultEncoding());
	       		
				plainfiledata.insertString(0, fileDataInUTF8, new SimpleAttributeSet());
				getEditor().setDocument(plainfiledata); 	
				Frame frame = getFrame();
				String strTitle = _strFileType + " " + DASH_STRING + " " + _strComponentName + 
	    							 " " + COLON_STRING + " " + filename;
				frame.setTitle( strTitle );			
				plainfiledata.addUndoableEditListener(undoHandler);
				resetUndoManager();
				_bDocChanged = true;
				result = true;
			} catch (Exception ex) {		
				debugMessage( ex.toString(), 3);
				result = false;
			}
			return result;
    }
    
    /**
     * Saves locally: a chooser subclass confirms overwriting, then starts a FileSaver thread. The
     * responder is not told about local saves.
     */
    class SaveAction extends AbstractAction {
    	Notepad notePad;
    	
    	SaveAction(Notepad editor) {
            super(SAVE_ACTION);
            notePad = editor;
        }
    	
        public void actionPerformed(ActionEvent e) {
        	
        JFileChooser chooser = new JFileChooser() {
			File file;
			
			public void approveSelection() {
				file = getSelectedFile();
				// If the chosen file exists the user is asked; any answer other than Yes returns
				// without approving, so the chooser stays open for another choice.
				if (file != null && file.exists()) {
					String strFileReplaceMsg = file.getAbsolutePath() + " " +_resources.getString(FILE_REPLACE_CONFIRMATION);
		            int answer = JOptionPane.showOptionDialog(this,
		                	strFileReplaceMsg, 
		            	    _resources.getString(CA_EDITOR_STRING),
		                    JOptionPane.YES_NO_OPTION,
		                    JOptionPane.WARNING_MESSAGE,
		                    null, null, null);
		            if (answer != JOptionPane.YES_OPTION) {
				        return;
		            }
				}
				super.approveSelection();
		        // save the document
		        Thread saver = new FileSaver(file, editor.getDocument());
		        saver.start();
			}
		};
			//provide default path for save feature.
		    chooser.setCurrentDirectory(new File(_strSavedFilePath.trim()));      
		    // The starting location is the last saved file's path, whose parent directory the
		    // chooser uses when the path is a file; the file-name field is pre-filled with the
		    // current name.
		    chooser.setSelectedFile(new File(_strFileName.trim()));    
		    int ret = chooser.showSaveDialog(getFrame());
		    if (ret != JFileChooser.APPROVE_OPTION) {
		    	return;
		     }
		 
        } 
    }
    
    /**
     * Opens the find dialog, creating it if displayEditor has not, and remembers which dialog
     * instance already has its window listener.
     */
    class searchAction extends AbstractAction {
		private FindDialog _listenedDialog = null;
		
		searchAction(){
			super(SEARCH_ACTION);
		}
			
		searchAction(JTextComponent editor){
			super(SEARCH_ACTION);			
	   	}
    
        public void actionPerformed(ActionEvent e) {
		    Notepad.this.getFrame();
		    
		    // A new dialog is created only when none exists; displayEditor replaces it, and the
		    // check below then adds the listener to the new instance once.
		    if (null == Notepad.this._objFindDialog) {
		    	Notepad.this._objFindDialog = new FindDialog(Notepad.this.getFrame(), false);
		    }
		    
			if (_listenedDialog != Notepad.this._objFindDialog) {
			_listenedDialog = Notepad.this._objFindDialog;
			// Opening, closing or closed events clear the search text and both check boxes.
			Notepad.this._objFindDialog.addWindowListener (new WindowAdapter() {
			    public void windowClosing (WindowEvent event) {
				    Notepad.this._objFindDialog.resetFindDlgFields();
			    }
			    public void windowClosed (WindowEvent event) {
			    	Notepad.this._objFindDialog.resetFindDlgFields();
			    }
			    public void windowOpened (WindowEvent event) {
			    	Notepad.this._objFindDialog.resetFindDlgFields();
			    }
			});
			}
			// pack is called again before showing because the FindDialog constructor set a fixed
			// 150 by 200 size after its own pack.
			Notepad.this._objFindDialog.pack();
			Notepad.this._objFindDialog.setVisible (true);
		    
        }
    }
    
    class selectAllAction extends AbstractAction {
	    	
    	Frame frame = Notepad.this.getFrame();
		Notepad notePad;
		String strContent = "";	
		selectAllAction(Notepad editor) {
			super(SELECT_ALL_ACTION);
		    notePad = editor;
		}
		        	    
	/**
	 * Selects the whole text and focuses the editor only when the text is not blank; for "   "
	 * nothing is selected.
	 */
	public void actionPerformed(ActionEvent e) {
	        		
	    strContent = editor.getText();	        
		if (null != strContent && strContent.trim().length() > 0 ){	        	
	        editor.select(0, strContent.length());
        	editor.grabFocus();
        }
    }
}
    
    
    /**
     * Sends the current text to the responder as a remote save, together with the earlier text,
     * original file name, component ID and map key.
     */
    class remoteSaveAction extends AbstractAction {
	    	
    	Frame frame = Notepad.this.getFrame();
		Notepad notePad;	
		remoteSaveAction(Notepad editor) {
			super(REMOTE_SAVE_KEY);
		    notePad = editor;
		}
		        	    
	/**
	 * Does nothing without a responder; the title is reset to use the original file name.
	 */
	public void actionPerformed(ActionEvent e) {
	        		
		String strFileName ="";  
		String strTitle = "";
	    if (null != theEditorResponder) {  
	    Frame frame = Notepad.this.getFrame();
	    String strData = getFileDataInNotepad();
		String oldData = getDataBeforeChanges();
	    strFileName = get_strorgFileName();
	    strTitle = _strFileType + " " + DASH_STRING + " " + _strComponentName + 
		" " + COLON_STRING + " " + strFileName;
	    frame.setTitle(strTitle);
	    
	    // Nothing is sent when the text or the original file name is empty. After sending, the
	    // changed flag is cleared so a later exit does not ask for confirmation; the frame is
	    // passed along but not hidden here.
	    if (strData.length() > 0 && strFileName.length() > 0) {
			theEditorResponder.editorResponse(IEditorResponse.EXIT_WITH_REMOTE_SAVE, _objFrame, strFileName, 
					strData, oldData, 
					_strComponentID,_strFileMapKey);
			_bDocChanged = false;
				}
	    }
	}    
}
    
    class ExitAction extends AbstractAction {
    
	Frame frame = Notepad.this.getFrame();
    Notepad notePad;
    
    ExitAction(Notepad editor) {
        super(EXIT_ACTION);
        notePad = editor;
    }

        /**
         * Same decision as AppCloser: confirm when changed, 0 (Yes) closes and reports
         * EXIT_WITHOUT_SAVE, any other answer keeps the frame open.
         */
        public void actionPerformed(ActionEvent e) {
        	String strData = getFileDataInNotepad();
        	String oldData = getDataBeforeChanges();
        	String strFileName = get_strorgFileName();
        	
			if(_bDocChanged) {
				int nRet = JOptionPane.showConfirmDialog(null, _resources.getString(EXIT_CONFIRMATION), 
						_resources.getString(CA_EDITOR_STRING) , JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
				// let's make sure we want to exit
				if(0 == nRet) {
					_bDocChanged = false;
					_objFrame.setVisible(false);
					_objFrame.dispose();
					if (null != theEditorResponder) {
					theEditorResponder.editorResponse(IEditorResponse.EXIT_WITHOUT_SAVE, _objFrame, strFileName, strData, oldData, 
							_strComponentID,_strFileMapKey);	
					}
				}
			} else {
				_objFrame.setVisible(false);
				_objFrame.dispose();
				if (null != theEditorResponder) {
				theEditorResponder.editorResponse(IEditorResponse.EXIT_WITHOUT_SAVE, _objFrame, strFileName, strData, oldData, 
						_strComponentID,_strFileMapKey);	
				}
			}
        }
    }
    
 
    
    /**
     * Find dialog whose state drives repeated searches: iFindStrIndex is the editor offset where
     * the next search starts, and _nStartIndex and _nEndIndex are the bounds of the last match,
     * used when the direction changes.
     */
    public class FindDialog extends JDialog implements ActionListener, ItemListener {
    
    private JButton findButton = null;
    private JTextField textField = null;
    private JCheckBox caseCheckBox = null;
    private JCheckBox backCheckBox = null;
    private JButton cancelButton = null;
    private int iFindStrIndex = 0;
    private String strContent = "";
    /**
     * Starts true, so searches ignore case until "match case" is checked.
     */
    boolean bFindIgnoreCase = true;
    boolean bFindBackword = false;
    private int _nStartIndex = 0;
    private int _nEndIndex = 0;
    
    
    /**
     * Uses its own root pane so Escape anywhere in the dialog hides it.
     */
    protected JRootPane createRootPane() {
    	ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                setVisible(false);
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
    
    /**
     * strFrom is the text from iFindStrIndex onward, so the match offset is added back. For the
     * text "abcabc" with iFindStrIndex 1, finding "abc" searches "bcabc", finds it at 2, selects 3
     * to 6 and moves iFindStrIndex to 6. Ignoring case lowercases both strings first.
     */
    private boolean findText(String strFrom, String strFind , boolean bIgnoreCase) {
    	if (bIgnoreCase) {
    		strFrom = strFrom.toLowerCase();
    		strFind = strFind.toLowerCase();
    	}
    	int iIndex = strFrom.indexOf(strFind);
    	if (-1 != iIndex) {
    		_nStartIndex = iFindStrIndex + iIndex;
    		_nEndIndex = (iFindStrIndex  + iIndex + strFind.length()) ;
   			editor.select(iFindStrIndex + iIndex, iFindStrIndex  + iIndex + strFind.length());
 		    editor.grabFocus();
   			iFindStrIndex = iFindStrIndex + iIndex +  strFind.length();
    		return true;
    	
    	}
    	return false;
    }
    
    /**
     * strFrom is the text before iFindStrIndex, and lastIndexOf returns the last match that ends
     * inside it. For "abcabc" with iFindStrIndex 6, "abc" is found at 3 and selected from 3 to 6,
     * iFindStrIndex becomes 3, the next search finds 0, and the one after that finds nothing.
     */
    private boolean findTextBack(String strFrom, String strFind , boolean bIgnoreCase) {
    	if (bIgnoreCase) {
    		strFrom = strFrom.toLowerCase();
    		strFind = strFind.toLowerCase();
    	}
    	int iIndex = strFrom.lastIndexOf(strFind, iFindStrIndex);
    	if (-1 != iIndex) {
    		_nStartIndex = iIndex;
    		_nEndIndex = iIndex + strFind.length() ;
   			editor.select( iIndex, iIndex + strFind.length());
 		    editor.grabFocus();
   			iFindStrIndex = iIndex;
    		return true;
    	
    	}
    	return false;
    }

    /**
     * initComponents packs the dialog, then setSize fixes it at 150 by 200 until it is packed
     * again.
     */
    public FindDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents ();
        setSize(150,200);
    }

    /**
     * Checking "match case" turns off ignore-case. Switching direction moves the start point:
     * backward restarts at the last match's start and forward at its end, so the current match is
     * not found again.
     */
    public void itemStateChanged(ItemEvent e) {
	    		Object source = e.getItemSelectable();
	    		if (source == caseCheckBox) {
	    			if (e.getStateChange() == ItemEvent.SELECTED) {
	    				bFindIgnoreCase = false;
	    			} else {
	    				bFindIgnoreCase = true;
	    			}
	    		} else if (source == backCheckBox) {
	    			if (e.getStateChange() == ItemEvent.SELECTED) {
	    				bFindBackword = true;
	    				iFindStrIndex = _nStartIndex;
	    			} else {
	    				bFindBackword = false;
	    				iFindStrIndex = _nEndIndex;
	    			}
	    		}
    }
    /**
     * Find searches forward or backward from iFindStrIndex and reports a miss in a message dialog;
     * Cancel clears the fields, hides the dialog and disposes the outer field's dialog.
     */
    public void actionPerformed (ActionEvent e) {
	   	 	boolean bFind = false;
	    	// Search forward from the current index, or backward when requested.
	    	if (e.getSource() == findButton) {
  	 		String strFrom ="";
	    	strContent = editor.getText();
	    	// The text may have shrunk since the last search, so the position is clamped: with
	    	// iFindStrIndex 10 and 6 characters of text it becomes 6.
	    	if (iFindStrIndex > strContent.length()) {
	    		iFindStrIndex = strContent.length();
	    	}
	    	strFrom = strContent;
	    	if (iFindStrIndex < strContent.length()) {
	    		strFrom = strContent.substring(iFindStrIndex);
	    	}
	    	if (true == bFindBackword) {
	    		strFrom = "";
	    		strFrom = strContent.substring(0, iFindStrIndex);
	    		bFind = findTextBack(strFrom, textField.getText(), bFindIgnoreCase);
	    	} else { 
		    	// A forward search that starts at the end of the text is reported as not found
		    	// without searching.
		    	if (iFindStrIndex == strContent.length()){
		    		bFind = false;
		    	}
		    	else {
		    		bFind = findText(strFrom, textField.getText(), bFindIgnoreCase);
		    	}
	    	}
			if (false == bFind) {
				JOptionPane.showMessageDialog(this, 
						 _resources.getString(CANNOT_FIND_STRING)+ " \"" + textField.getText() + "\"",
						 _resources.getString(CA_EDITOR_STRING), 
						 JOptionPane.INFORMATION_MESSAGE);
			}
		} else if (e.getSource() == cancelButton) {
			resetFindDlgFields();
			setVisible(false);
			_objFindDialog.dispose();
		}
    }

	/**
	 * Unchecking a selected check box fires itemStateChanged, which also restores ignore-case and
	 * forward search, and moves iFindStrIndex to the last match end. setText does not fire key
	 * events, so the Find button keeps its enabled state.
	 */
	public void resetFindDlgFields() {
		textField.setText("");
		caseCheckBox.setSelected(false);
		backCheckBox.setSelected(false);
		findButton.setSelected(false);
		cancelButton.setSelected(false);
	}

	private void setFindButton () {
	
    	// Find is enabled only when the search text is not blank, so "  " leaves it disabled.
    	if (textField.getText().trim().length() >  0 ) {
    		findButton.setEnabled(true);
    	} else {
    		findButton.setEnabled(false);
    	}
    }	
	private void initComponents () {
    		Container conPane = this.getContentPane();
    		JLabel label = new JLabel(getResourceString(FINDWHAT));
    		textField = new JTextField();
    		textField.setPreferredSize(new Dimension(20, 25));
    		// Enablement is rechecked on every key event in the field.
    		KeyListener textFieldKeyListener = new KeyListener() {
				
				public void keyPressed(KeyEvent e) {
					setFindButton();
				}
				
				public void keyTyped(KeyEvent kevt) { 
					setFindButton();
				}
				
				public void keyReleased(KeyEvent kevt) { 
					setFindButton();
				}
	        	
	        };
	        textField.addKeyListener(textFieldKeyListener);
    		caseCheckBox  = new JCheckBox(getResourceString(MATCH_CASE_STRING));
    		caseCheckBox.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
    		caseCheckBox.addItemListener(this);
    		backCheckBox = new JCheckBox(getResourceString(SEARCH_BK_STRING));
    		backCheckBox.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
    		backCheckBox.addItemListener(this);
    		findButton = new JButton(getResourceString(FIND_BTN_STRING));
    		findButton.setEnabled(false);
    		findButton.addActionListener(this);
    		cancelButton = new JButton(getResourceString(CANCEL_BTN_STRING));
    		cancelButton.addActionListener(this);
    		GridBagLayout grdLayout = new GridBagLayout();
    		conPane.setLayout(grdLayout);
    		GridBagConstraints grdCon = new GridBagConstraints();
    		grdCon.gridx = 0;
    		grdCon.gridy = 0;
    		grdCon.insets = new Insets(5,5,5,5);
    		conPane.add(label, grdCon);
    		grdCon.gridx = 1;
    		grdCon.gridy = 0;
    		grdCon.fill = GridBagConstraints.HORIZONTAL;
    		grdCon.weightx = 1.0;
    		grdCon.insets = new Insets(10,5,10,5);
    		conPane.add(textField, grdCon);
    		JPanel buttonPanel = new JPanel();
    		GridBagLayout btnPanLay = new GridBagLayout();
    		buttonPanel.setLayout(btnPanLay);
    		GridBagConstraints btnPanCon = new GridBagConstraints();
    		btnPanCon.gridx = 0;
    		btnPanCon.gridy = 0;
    		btnPanCon.fill = GridBagConstraints.BOTH;
    		btnPanCon.insets = new Insets(5,5,5,5);
    		buttonPanel.add(findButton, btnPanCon);
    		btnPanCon.gridx = 0;
    		btnPanCon.gridy = 1;
    		buttonPanel.add(cancelButton, btnPanCon);
    		grdCon.gridx = 2;
    		grdCon.gridy = 0;
    		grdCon.fill = GridBagConstraints.VERTICAL;
    		grdCon.weightx = 0.0;
    		grdCon.weighty = 1.0;
    		grdCon.gridheight = 2;
    		grdCon.insets = new Insets(5,5,5,5);
    		conPane.add(buttonPanel, grdCon);
    		JPanel chkPanel = new JPanel();
    		chkPanel.add(caseCheckBox);
    		chkPanel.add(backCheckBox);
    		grdCon.gridx = 0;
    		grdCon.gridy = 1;
    		grdCon.gridwidth = 2;
    		grdCon.gridheight = 1;
    		conPane.add(chkPanel, grdCon);
    		
    		setTitle(getResourceString(FIND_BTN_STRING));
    		// Placed a third of the way into the editor frame: a frame at (100, 50) sized 780 by
    		// 650 puts the dialog at (360, 266). getLocationOnScreen needs the frame to be
    		// showing.
    		Point objCord =  _objFrame.getLocationOnScreen();
   
    		double x = objCord.getX() + _objFrame.getWidth() / 3;
    		double y = objCord.getY() + _objFrame.getHeight() / 3;
    		setLocation((int) x, (int) y);
    		pack();
	}
    
    }
    
    /**
     * Shows the element tree of the current document in a separate frame.
     */
    class ShowElementTreeAction extends AbstractAction {
    	
    	ShowElementTreeAction() {
            super(SHOW_ELEMENT_TREE_ACTION);
        }
        	
        ShowElementTreeAction(String nm) {
        	super(nm);
        }

        public void actionPerformed(ActionEvent e) {
        	if(elementTreeFrame == null) {
        		try {
					String title = _resources.getString( ELEMENT_STRING );
					elementTreeFrame = new JFrame( title );
					
        		} catch (MissingResourceException mre) {
					elementTreeFrame = new JFrame();
				}
				elementTreeFrame.addWindowListener( new WindowAdapter() {
					public void windowClosing(WindowEvent weeee) {
						elementTreeFrame.setVisible(false);
					}
				});
				Container fContentPane = elementTreeFrame.getContentPane();
				fContentPane.setLayout( new BorderLayout() );
				// Creating the panel sets elementTreePanel, which the open, load and set-document
				// paths then detach and reattach when the document is replaced.
				elementTreePanel = new ElementTreePanel( getEditor() );
				fContentPane.add(elementTreePanel);
				elementTreeFrame.pack();
            }
            elementTreeFrame.setVisible(true);
        }
    }

    /**
     * Save the file to the local desktop
     *
     */
    class FileSaver extends Thread {

        Document doc;

        File f;

        FileSaver(File f, Document doc) {
            setPriority(4);
            this.f = f;
            this.doc = doc;
        }

        public void run() {
            try {
                status.removeAll();

                JProgressBar progress = new JProgressBar();
                progress.setMinimum(0);
                // The bar's range is the document length in characters.
                progress.setMaximum(doc.getLength());
                status.add(progress);
                status.revalidate();

                Segment text = new Segment();
                // The text is copied into a Segment in one call, then written as UTF-8 through
                // FileHelper.
                doc.getText(0, doc.getLength(), text);
				FileHelper.writeTextFile(f, 
				new String(text.toString().getBytes("UTF-8"), "UTF-8"), 
				"UTF-8");

				// After a successful write the title and _strFileName use the saved file's name,
				// the changed flag is cleared, and the absolute path is kept for the next save
				// chooser; _strorgFileName is left unchanged.
				String strTitle =  _strFileType + " " + DASH_STRING + " " + _strComponentName + 
				" " + COLON_STRING + " " + f.getName();
				getFrame().setTitle(strTitle);
				_strFileName = f.getName();      
				set_bDocChanged(false);  
                set_strSavedFilePath(f.getAbsolutePath()); 
                			
            } catch (IOException e) {
                final String msg = e.getMessage();
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                    	JOptionPane.showMessageDialog(Notepad.this.getFrame(), 
                    	    _resources.getString(SAVE_FILE_ERROR_MSG) + msg, 
                    	    _resources.getString(SAVE_FILE_ERROR_TITAL), JOptionPane.ERROR_MESSAGE);
                    }
                });
            } catch (BadLocationException e) {
            	debugMessage( e.getMessage(), 2);
            }

            // The status bar is cleared whether the save succeeded or failed.
            status.removeAll();
            status.revalidate();
        }
    }
    
    /**
     * Lets callers read or override the flag that decides whether exiting asks for confirmation.
     */
    public boolean is_bDocChanged() {
		return _bDocChanged;
	}
	
	public void set_bDocChanged(boolean docChanged) {
		_bDocChanged = docChanged;
	}
	
	/**
	 * Absolute path of the last local save, or the value a caller set; the save chooser starts
	 * there.
	 */
	public String get_strSavedFilePath() {
		return _strSavedFilePath;
	}
	
	public void set_strSavedFilePath(String savedFilePath) {
		_strSavedFilePath = savedFilePath;
	}
	
	public String get_strComponentID() {
		return _strComponentID;
	}
	
	public void set_strComponentID(String componentID) {
		_strComponentID = componentID;
	}
	
	/**
	 * Caller-supplied text from before editing, passed to the responder as the old data; it stays
	 * null until setDataBeforeChanges is called.
	 */
	private String dataBeforeChanges = null;
	/**
	 * Opaque key that is passed to the responder unchanged.
	 */
	private String _strFileMapKey = null;
	
	private String getDataBeforeChanges() {
		return dataBeforeChanges;
	}

	/**
	 * Stores a UTF-8 round trip of the given text; the argument must not be null, because getBytes
	 * is called on it directly.
	 */
	public void setDataBeforeChanges(String dataBeforeChanges) {
		try {
			this.dataBeforeChanges = new String(dataBeforeChanges.getBytes("UTF-8"),"UTF-8");
		} catch (UnsupportedEncodingException e) {		
			e.printStackTrace();
		}
	}

	public String get_strorgFileName() {
		return _strorgFileName;
	}

	/**
	 * Changes only the name reported to the responder, not the displayed name.
	 */
	public void set_strorgFileName(String fileName) {
		_strorgFileName = fileName;
	}
	/**
	 * Sets the key forwarded with every responder call.
	 */
	public void set_strFileMapKey (String strKey) {
		_strFileMapKey = strKey;
	}
	public String get_strFileMapKey() {
		return _strFileMapKey;
	}

}
