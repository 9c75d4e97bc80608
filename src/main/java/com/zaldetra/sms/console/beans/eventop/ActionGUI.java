/*
 * Presents a modal dialog that lets the user pick and run an action against a set of selected cell
 * events. launchAction rebuilds a tree of cell actions and local actions from two group
 * hierarchies, stores the events, and shows the dialog. Selecting an action node swaps its
 * argument panel, cached in _argPanels, into the right side of a split pane. The Execute button
 * passes the stored events and the ActionMgr to the current panel's execute, and the dialog hides
 * and disposes itself only when that call returns true. Dialog bounds and the divider location are
 * read from the configuration coordinator at construction and on reload, and written back when the
 * window is closing.
 */
package com.zaldetra.sms.console.beans.eventop;

import com.zaldetra.sms.console.beans.eventop.cellaction.CellAction;
import com.zaldetra.sms.console.beans.eventop.cellaction.CellActionGroup;
import com.zaldetra.sms.console.beans.eventop.cellaction.CellActionPanel;
import com.zaldetra.sms.console.beans.eventop.cellaction.CellActionResponseListener;
import com.zaldetra.sms.console.beans.eventop.localaction.ActionGroup;
import com.zaldetra.sms.console.beans.eventop.localaction.LocalAction;
import com.zaldetra.sms.console.beans.eventop.localaction.LocalActionPanel;
import com.zaldetra.sms.console.framework.IConfigurationLoadListener;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.framework.support.ConfigurationCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.util.gui.DefaultItmTree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * GUI component for displaying set of actions available for a set of
 * selected cell events. Local actions and cell actions are displayed
 * in separated tree structure. By clicking on an action node on the
 * tree, corresponding argument entry form is displayed in the panel on
 * the right of the tree.
 *
 * @see ActionPanel
 * @see DefaultItmTree
 */
public class ActionGUI
	extends	JDialog
	implements IConfigurationLoadListener {

    // configuration parameter keys
    private static final String X_BOUNDS_KEY     = "act_x_bounds";
    /**
     * Keys under which the dialog's position, size and split-pane divider location are stored
     * through the configuration coordinator.
     */
    private static final String Y_BOUNDS_KEY     = "act_y_bounds";
    private static final String H_BOUNDS_KEY     = "act_h_bounds";
    private static final String W_BOUNDS_KEY     = "act_w_bounds";
    private static final String SPLI_LOC_KEY     = "act_splitter_loc";
    private static final String TOOLBAR_ORIEN_KEY     = "act_toolbar_orien";
    private static final String TOOLBAR_DIRECTION_KEY     = "act_toolbar_direction";

    /**
     * Fallbacks are kept as strings because getConfParam returns strings that are then parsed with
     * Integer.parseInt; together they give a 550 by 450 dialog at the screen origin with the
     * divider 150 pixels from the left.
     */
    private static final String X_BOUNDS_DEF     = "0";
    private static final String Y_BOUNDS_DEF     = "0";
    private static final String H_BOUNDS_DEF     = "450";
    private static final String W_BOUNDS_DEF     = "550";
    private static final String SPLI_LOC_DEF     = "150";
    private static final String TOOLBAR_ORIEN_DEF     = Integer.toString( JToolBar.HORIZONTAL );
    private static final String TOOLBAR_DIRECTION_DEF = BorderLayout.NORTH;

    /**
     * Image file names looked up through the resource coordinator to give action nodes their
     * icons.
     */
    private static final String LOCAL_ACTION_IMG_FILE = "localaction.gif";
    private static final String CELL_ACTION_IMG_FILE = "cell_action.gif";

    // resource keys
    private static final ResourceBundle _bundle;
    /**
     * Keys into the action_gui resource bundle for the generic title, the per-kind titles shown
     * while an action is selected, and the labels of the root and the two category nodes.
     */
    private static final String GUI_TITLE                = "action_gui_title";
    private static final String EXECUTE_LOCAL_ACTION_TITLE = "local_action_title";
    private static final String EXECUTE_REMOTE_ACTION_TITLE = "remote_action_title";
    private static final String ROOT_NODE_KEY            = "root_node_name";
    private static final String CELLACTION_NODE_KEY      = "cellaction_node_name";
    private static final String LOCALACTION_NODE_KEY     = "localaction_node_name";
   
    private static final String EXE_BUTTON_KEY           = "exe_button";
    private static final String CLOSE_BUTTON_KEY         = "close_button";

    private static final String PATTERN_ERROR_MSG        = "pattern_error_msg";
    private static final String REQUIRED_STATUS_MSG_KEY  = "required_status_msg";

    // key prefixes
    private static final String LOCAL_ACTION_PREFIX  = "local_";
    private static final String CELL_ACTION_PREFIX   = "cell_";

    /**
     * Coordinators are fetched once when the class loads and shared by every dialog instance.
     */
    private static DebugCoordinator _debug = SingletonFactory.getDebugInstance();
    private static I18NCoordinator _i18n = SingletonFactory.getI18NInstance();
    private static ConfigurationCoordinator _config = SingletonFactory.getConfigInstance();
    private static ResourceCoordinator _resource = SingletonFactory.getResourceInstance();
    static {
        // This runs after _i18n is assigned because static initializers execute in textual order;
        // placing this block above the coordinator fields would leave _i18n null here.
        _bundle = _i18n.getResource( "action_gui" );
    }

    private static Icon _cellActIcon = _resource.getImageResource( CELL_ACTION_IMG_FILE );
    private static Icon _localActIcon = _resource.getImageResource( LOCAL_ACTION_IMG_FILE );

    /**
     * Execute starts disabled and is enabled only once an action node is clicked or its panel is
     * displayed.
     */
    private JButton exeBtn, closeBtn;
    /**
     * Cache of argument panels, keyed by "local_" plus the label for local actions and by the
     * CellAction object itself for cell actions. Entries persist across launchAction calls, so a
     * panel and its listener registration are reused. Two local actions with the same label share
     * one panel.
     */
    private HashMap _argPanels;
    /**
     * The panel currently in the center of _actionPanel, or null when a group node or nothing is
     * selected.
     */
    private ActionPanel _currentArgPanel = null;
    private JSplitPane _splitter;
    private JPanel _actionPanel, _treePanel;
    /**
     * Events handed to each execute call; replaced on every launchAction.
     */
    private LinkedList _cellEvents;
    private JTree tree;
    /**
     * The two category nodes are created once and reattached under rootNode by launchAction only
     * when they have children.
     */
    private DefaultMutableTreeNode rootNode, cellActionNode, localActionNode;
    private ActionMgr _actionMgr;

    public ActionGUI( ActionMgr mgr ){
    	// Owned by the application frame so the modal dialog stays over it.
    	super(Framework.getInstance().getApplicationFrame() );

        Container cPane = this.getContentPane();

        _actionMgr = mgr;
        this.setTitle( _bundle.getString( GUI_TITLE ));
        // Because the dialog is modal, setVisible(true) in launchAction blocks the caller until
        // the dialog is hidden.
        this.setModal(true);

        //create a panel for holding all the argument panels for
        //different actions.
        _argPanels = new HashMap();

        //main panel
        JPanel main = new JPanel();
        main.setLayout( new BorderLayout() );
        cPane.setLayout( new BorderLayout() );
        cPane.add( main, BorderLayout.CENTER );

        //split pane for tree and command bar
        _splitter = new JSplitPane();
        main.add( _splitter, BorderLayout.CENTER );

        /*left*/
        _treePanel = new JPanel();
        _treePanel.setLayout( new BorderLayout() );
        _splitter.setLeftComponent( _treePanel );


        /*right*/
        //panel for current argument panel
        _actionPanel = new JPanel();
        _actionPanel.setBorder( BorderFactory.createRaisedBevelBorder() );
        _actionPanel.setLayout( new BorderLayout() );

        JPanel btnPnl = new JPanel();
        exeBtn = new JButton( _bundle.getString( EXE_BUTTON_KEY ) );
        exeBtn.setEnabled(false);
        closeBtn = new JButton( _bundle.getString( CLOSE_BUTTON_KEY ) );
        btnPnl.add( exeBtn );
        btnPnl.add( closeBtn );

        JPanel argPanel = new JPanel();
        argPanel.setLayout( new BorderLayout() );
        argPanel.add( _actionPanel, BorderLayout.CENTER );
        argPanel.add( btnPnl, BorderLayout.SOUTH );

        //panel for holding current argument panel
        _splitter.setRightComponent( argPanel );

        //execute button pressed, handle the action
        exeBtn.addActionListener(
            new ActionListener() {
                public void actionPerformed( ActionEvent e ){
                    execute();
                }
            }
        );

        //close button pressed, handle the action
        closeBtn.addActionListener(
            new ActionListener() {
                public void actionPerformed( ActionEvent e ){
                    // Restores the generic title and disables Execute so the next launch starts
                    // from a neutral state; unlike closing the window, this path does not call
                    // saveConfig.
                    setTitle( _bundle.getString( GUI_TITLE ) );
                    setVisible(false);
                    exeBtn.setEnabled(false);
                    dispose();
                }
            }
        );

        //create the root of the tree
        rootNode = new DefaultMutableTreeNode( _bundle.getString( ROOT_NODE_KEY ) );
		cellActionNode = new DefaultMutableTreeNode( _bundle.getString( CELLACTION_NODE_KEY ));
		rootNode.add( cellActionNode );

		localActionNode = new DefaultMutableTreeNode( _bundle.getString( LOCALACTION_NODE_KEY ) );
		rootNode.add( localActionNode );

        // The tree starts with both category nodes. Each node's text comes from its user object's
        // toString, which is how DefaultTreeCellRenderer renders a DefaultMutableTreeNode.
        tree = new DefaultItmTree(rootNode);

        //create a scroll bar for the search tree
        JScrollPane leftScroller = new JScrollPane( tree );

        _treePanel.add( leftScroller, BorderLayout.CENTER );

        DefaultTreeCellRenderer renderer = 
            new DefaultTreeCellRenderer () {
                public Component getTreeCellRendererComponent(
                    JTree tree,
                    Object value,
                    boolean sel,
                    boolean expanded,
                    boolean leaf,
                    int row,
                    boolean hasFocus) {
                    
                    // Called first so the label picks up its text, colors and default icon; only
                    // action leaves then get a replacement icon, while group nodes keep the
                    // default icons.
                    super.getTreeCellRendererComponent(
                        tree, value, sel,
                        expanded, leaf, row,
                        hasFocus);

                    // This cast holds because every node in this tree is built as a
                    // DefaultMutableTreeNode in this class.
                    Object val = ((DefaultMutableTreeNode)value).getUserObject();
                    if( val instanceof LocalAction ){
                        setIcon( _resource.getImageResource( LOCAL_ACTION_IMG_FILE ) );
                    } else if( val instanceof CellAction ){
                        setIcon( _resource.getImageResource( CELL_ACTION_IMG_FILE ) );
                    }
                    return this;
                }
            };
        tree.setCellRenderer(renderer);
        // Single selection keeps one argument panel on screen at a time.
        tree.getSelectionModel().
            setSelectionMode
            ( DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
        //listener that handle node selection
        tree.addTreeSelectionListener(
            new TreeSelectionListener() {
                public void valueChanged(TreeSelectionEvent e) {
                    TreePath path = e.getPath();
                    
                    // Guards against an event with no path; the title falls back to the generic
                    // one.
                    if( path == null ){
                        setTitle( _bundle.getString(GUI_TITLE) );
                        return;
                    }

                    DefaultMutableTreeNode node =
                        (DefaultMutableTreeNode)path.getLastPathComponent();

                    if( node == null ){
                        setTitle( _bundle.getString( GUI_TITLE ) );
                        return;
                    }
                    
                    //local action node selected
                    if( node.getUserObject() instanceof LocalAction){
                        // A local action gets the local title; displayActionInfo then swaps in its
                        // panel and enables Execute.
                        setTitle( _bundle.getString( EXECUTE_LOCAL_ACTION_TITLE ));
                        LocalAction action = (LocalAction)node.getUserObject();
                        displayActionInfo(action);
                    }
                    // cell event action node selected
                    else if( node.getUserObject() instanceof CellAction ){
                        setTitle( _bundle.getString( EXECUTE_REMOTE_ACTION_TITLE ));
                        CellAction action = (CellAction)node.getUserObject();
                        displayActionInfo(action);
                    }
                    // local or cell action group node selected
                    else{
                        // Group and category nodes hold an ActionGroup, a display-name string or a
                        // bundle label, none of which is an action. So the argument area is
                        // cleared and Execute is disabled.
                        setTitle( _bundle.getString(GUI_TITLE) );
                        //disable execute button
                        exeBtn.setEnabled(false);
                        //remove the current display argument panel
                        if( _currentArgPanel != null ){
                            _actionPanel.remove( _currentArgPanel );
                            _currentArgPanel = null;
                        }

                        // Revalidate and repaint are needed because a component was removed from a
                        // displayed container.
                        _actionPanel.revalidate();
                        repaint();
                    }
                }
            }
        );

        tree.addMouseListener( new MouseAdapter() {
                public void mouseClicked( MouseEvent e ){
                    // getRowForLocation returns -1 when the click misses every row, so clicks on
                    // empty tree space do nothing.
                    int selRow = tree.getRowForLocation( e.getX(), e.getY() );
                    if( selRow != -1 ){
                        TreePath selPath = tree.getPathForLocation( e.getX(), e.getY() );
                        if( selPath == null ) {
							return;
						}

                        //handle single mouse click event
                        if( e.getClickCount() == 1 ){
                            DefaultMutableTreeNode node =
                                (DefaultMutableTreeNode)selPath.getLastPathComponent();
                            if( node == null ) {
								return;
							}
                            Object userObj = node.getUserObject();

                            //if user object is "cell action" or "local action"
                            //enable "execute" button.
                            if( userObj instanceof CellAction ||
                                userObj instanceof LocalAction ){
                                // Re-enables Execute when an already selected action node is
                                // clicked again, which fires no selection event.
                                exeBtn.setEnabled(true);
                            }
                        }
                    }
                }
            }
        );

        //load configuration.
        loadConfig();
        // Registering after the first loadConfig lets the coordinator notify this dialog of later
        // configuration loads.
        _config.addConfigurationLoadListener(this);

        //added the window listener for saving the
        //configuration parameters.
        this.addWindowListener(
            new WindowAdapter(){
                public void windowClosing( WindowEvent e ){
                    // Bounds and divider location are saved only on this window-closing path.
                    saveConfig();
                    setTitle( _bundle.getString(GUI_TITLE) );
                    exeBtn.setEnabled(false);
                }
            }
        );
    }//end of constructor

 	/**
     * launch action gui.
     */
	protected void launchAction(
        CellActionGroup cellAction,
        ActionGroup localAction,
        LinkedList cellEvents
    ){
        // Root children are removed first, and each category node is re-added only if it gained
        // children, so an empty category never shows. For example, with cell actions but an empty
        // local group, the root ends up holding just the cell action category. Because the nodes
        // are changed directly rather than through the model, the model is reloaded afterwards so
        // the tree redraws.
        rootNode.removeAllChildren();
        cellActionNode.removeAllChildren();
        localActionNode.removeAllChildren();

		_cellEvents = cellEvents;

        // Both populate calls recurse through subgroups, attaching the actions before the subgroup
        // nodes at each level.
        populateCellActionNode( cellAction, cellActionNode );
        populateLocalActionNode( localAction, localActionNode );

        if( !cellActionNode.isLeaf() ){
            rootNode.add( cellActionNode );
        }

        if( !localActionNode.isLeaf() ){
            rootNode.add( localActionNode );
        }
        ((DefaultTreeModel)tree.getModel()).reload();

        // Clears any panel left from a previous launch so the dialog opens with nothing selected
        // and Execute disabled.
        exeBtn.setEnabled(false);
		setTitle( _bundle.getString( GUI_TITLE ));
 		if ( _currentArgPanel != null ){
            _actionPanel.remove( _currentArgPanel );
            _currentArgPanel = null;
        }

        _actionPanel.revalidate();
        repaint();

		// The call blocks here until the dialog is hidden, since the dialog is modal.
		this.setVisible( true );
    }

    /**
     * Adds one node per local action holding the LocalAction itself, then one node per subgroup
     * holding the ActionGroup, recursing so nested groups become nested tree nodes.
     */
    private void populateLocalActionNode( ActionGroup group, DefaultMutableTreeNode parentNode ){
        Iterator actionIterator = group.getLocalActions().iterator();

		while( actionIterator.hasNext() ){
			LocalAction action = (LocalAction)actionIterator.next();
			DefaultMutableTreeNode aNode = new DefaultMutableTreeNode ( action );
			parentNode.add(aNode);
		}
            
        Iterator subGroupIterator = group.getSubGroups().iterator();
        while( subGroupIterator.hasNext() ){
            ActionGroup grp = (ActionGroup)subGroupIterator.next();
            DefaultMutableTreeNode gNode = new DefaultMutableTreeNode(grp);
            parentNode.add( gNode );    
            populateLocalActionNode( grp, gNode );
        }
    }

    /**
     * Mirrors populateLocalActionNode, but each subgroup node holds the group's display-name
     * string rather than the group, so selecting it falls into the group branch of the selection
     * listener.
     */
    private void populateCellActionNode( CellActionGroup group, DefaultMutableTreeNode parentNode ){
        Iterator actionIterator = group.getCellActions().iterator();

		while( actionIterator.hasNext() ){
			CellAction action = (CellAction)actionIterator.next();
			DefaultMutableTreeNode aNode = new DefaultMutableTreeNode ( action );
			parentNode.add(aNode);
		}
            
        Iterator subGroupIterator = group.getSubGroups().iterator();
        while( subGroupIterator.hasNext() ){
            CellActionGroup grp = (CellActionGroup)subGroupIterator.next();
            String groupName = grp.getName();

            //skip display the "im_operations" node because
            //this node is specially used by IM to parse the
            //command to be a group of names.
            if( groupName.startsWith("im_operations")  )continue;

            DefaultMutableTreeNode gNode = new DefaultMutableTreeNode(grp.getDisplayName());
            parentNode.add( gNode );    
            populateCellActionNode( grp, gNode );
        }
    }

    /**
     * Looks up or creates the LocalActionPanel for this action by its prefixed label, places it in
     * the argument area, clears its status text and enables Execute.
     */
    private void displayActionInfo( LocalAction action ){
        //remove the current display argument panel
        if( _currentArgPanel != null ){
            // Removing the old panel first keeps only one panel in the BorderLayout center slot.
            _actionPanel.remove( _currentArgPanel );
        }
        
        if( action == null ) {
            _currentArgPanel = new ActionPanel();
        } else {
            String key = LOCAL_ACTION_PREFIX + action.getLabel();
            if( _argPanels.containsKey(key) ){
                _currentArgPanel = (LocalActionPanel)_argPanels.get(key);
            } else {
                _currentArgPanel = new LocalActionPanel( action );
                _argPanels.put( key, _currentArgPanel );
            }
        }
        
        //add/display the argument panel to the action panel
        _actionPanel.add( _currentArgPanel, BorderLayout.CENTER );
        ((LocalActionPanel)_currentArgPanel).setStatusText( "" );

        _actionPanel.revalidate();
        repaint();
        exeBtn.setEnabled(true);
    }

    /**
     * Same flow as the local variant, but a newly created CellActionPanel is also registered with
     * the ActionMgr as a response listener. Since a panel is created once per CellAction key, each
     * panel is registered once.
     */
    private void displayActionInfo( CellAction action ){
        //remove the current display argument panel
        if( _currentArgPanel != null ){
            _actionPanel.remove( _currentArgPanel );
        }
        
        if( action == null ){
            _currentArgPanel = new ActionPanel();
        } else if( _argPanels.containsKey( action ) ){
            _currentArgPanel = (CellActionPanel)_argPanels.get( action );
        } else {
            _currentArgPanel = new CellActionPanel( action );
            _argPanels.put( action, _currentArgPanel);
            _actionMgr.addCellActionResponseListener(
                (CellActionResponseListener)_currentArgPanel );
        }

        //add/display the argument panel to the action panel
        _actionPanel.add( _currentArgPanel, BorderLayout.CENTER );
        ((CellActionPanel)_currentArgPanel).setStatusText( "" );

        _actionPanel.revalidate();
        repaint();
        exeBtn.setEnabled(true);
    }

    // execute the command with the given parameter and
    // cleans up before leaving.
    private void execute(){
        // The panel's execute decides success; on false the dialog stays open with the same panel
        // and its arguments still shown.
        if( _currentArgPanel.execute( _cellEvents, _actionMgr ) ) {
            setTitle( _bundle.getString(GUI_TITLE) );
            setVisible(false);
            exeBtn.setEnabled(false);
			dispose();
        }
    }

    // configuration interface methods
    public void reloadConfig(){
        // Re-reads the stored bounds and divider location when the configuration is reloaded.
        loadConfig();
    }

    /**
     * Applies the built-in defaults and ignores stored values, giving setBounds(0, 0, 550, 450)
     * and a divider at 150. setBounds takes width before height, which is why w is passed before
     * h.
     */
    public void loadDefaults(){
        int x = Integer.parseInt( X_BOUNDS_DEF );
        int y = Integer.parseInt( Y_BOUNDS_DEF );
        int h = Integer.parseInt( H_BOUNDS_DEF );
        int w = Integer.parseInt( W_BOUNDS_DEF );
        setBounds( x, y, w, h );

        int loc = Integer.parseInt( SPLI_LOC_DEF );
        _splitter.setDividerLocation(loc);
    }

    private void loadConfig(){
        // Each stored value falls back to its default when absent; a stored value that is not a
        // number makes Integer.parseInt throw NumberFormatException.
        int x = Integer.parseInt( _config.getConfParam( X_BOUNDS_KEY, X_BOUNDS_DEF) );
        int y = Integer.parseInt( _config.getConfParam( Y_BOUNDS_KEY, Y_BOUNDS_DEF) );
        int h = Integer.parseInt( _config.getConfParam( H_BOUNDS_KEY, H_BOUNDS_DEF) );
        int w = Integer.parseInt( _config.getConfParam( W_BOUNDS_KEY, W_BOUNDS_DEF) );
        setBounds( x, y, w, h );

        int loc = Integer.parseInt( _config.getConfParam( SPLI_LOC_KEY, SPLI_LOC_DEF) );
        _splitter.setDividerLocation(loc);    }

    private void saveConfig(){
        // Height and width are written under the keys loadConfig reads them from, so a dialog
        // saved at 600 wide by 400 high reopens at 600 by 400.
        Rectangle r = this.getBounds();
        _config.setConfParam( X_BOUNDS_KEY, Integer.toString( r.x ) );
        _config.setConfParam( Y_BOUNDS_KEY, Integer.toString( r.y ) );
        _config.setConfParam( H_BOUNDS_KEY, Integer.toString( r.height ) );
        _config.setConfParam( W_BOUNDS_KEY, Integer.toString( r.width ) );
        _config.setConfParam( SPLI_LOC_KEY, Integer.toString( _splitter.getDividerLocation()) );
    }

} //end of ActionGUI class
