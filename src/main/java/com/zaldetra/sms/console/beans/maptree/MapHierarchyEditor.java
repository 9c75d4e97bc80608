/*
 * Builds a modal dialog for laying out one map's hierarchy of groups and collectors. The left pane
 * is a view of the shared collector tree, and the right pane is a JTree of MapTreeNode objects
 * under a hidden root. showMe fills the right tree: in edit mode, chosen through setEdit, it
 * parses the selected map's Map.xml, and otherwise it creates one new map node. OK serialises the
 * tree back to Map.xml through IXSUtil and, for a new map, adds a Maps.xml entry with default
 * roles. It then passes the results to the ConsoleMapTree in a LinkedList. Component-bus consumers
 * flip collector nodes between connected and disconnected while the dialog is showing.
 */
package com.zaldetra.sms.console.beans.maptree;

import com.zaldetra.sms.console.beans.collectortree.EconsoleCollectorTree;
import com.zaldetra.sms.console.components.mccscmpnt.IXSUtil;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.ixscomm.util.exception.DirectoryNotFoundException;
import com.zaldetra.sms.ixscomm.util.exception.InvalidCksumException;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;
import com.zaldetra.sms.util.CollectorIdentifier;
import com.zaldetra.sms.util.dnd.AutoScrollingJTree;
import com.zaldetra.sms.util.i18n.I18NUtil;
import com.zaldetra.sms.util.message.MessageInfo;
import com.zaldetra.sms.util.xml.XMLOutputter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MapHierarchyEditor extends JDialog
{

	// Internationalization
	protected static ResourceBundle _bundle = null;

	/**
	 * Keys into the "message" bundle, resolved with _bundle.getString when the GUI is built or
	 * when an action fires; a missing key throws from ResourceBundle.
	 */
	public static final String TITLE = "maphierarchy.title";
	public static final String BORDERTITLE_AVAIL_COL =
		"maphierarchy.bordertitle.availablecollectors";
	public static final String BORDERTITLE_EVENTGROUP =
		"maphierarchy.bordertitle.eventgroup";
	public static final String BUTTON_TEXT_INSERTGROUP =
		"maphierarchy.button.text.InsertGroup";
	public static final String BUTTON_TEXT_MOVEUP =
		"maphierarchy.button.text.MoveUp";
	public static final String BUTTON_TEXT_MOVEDOWN =
		"maphierarchy.button.text.MoveDown";
	public static final String BUTTON_TEXT_HIDE =
		"maphierarchy.button.text.Hide";
	public static final String BUTTON_TEXT_SHOW =
		"maphierarchy.button.text.Show";
	public static final String BUTTON_TEXT_DELETE =
		"maphierarchy.button.text.Delete";
	public static final String BUTTON_TEXT_OK =
		"maphierarchy.button.text.Ok";
	public static final String BUTTON_TEXT_CANCEL =
		"maphierarchy.button.text.Cancel";
	public static final String SAVE_CONFIRM_MSG =
		"maphierarchy.save.confirm.msg";
	public static final String SAVE_CONFIRM_DIALOG_TITLE =
		"maphierarchy.save.confirm.dialog.title";
	public static final String NEW_GROUP_TEXT =
		"maphierarchy.new.group.text";
	public static final String NEW_EVENTS_GROUP_TEXT =
		"maphierarchy.new.events.group.text";
	
	/**
	 * Static, so it is shared by every editor instance; showMe always sets it to true, and it
	 * gates whether the copy, delete and paste actions can be enabled.
	 */
	protected static boolean _editPersonal = false;
	/**
	 * Supplies map configuration bytes, the console's current selection, the account and the
	 * default roles, and receives the saved map when OK succeeds.
	 */
	private ConsoleMapTree _econMapTree = null;
	private IXSUtil _util = IXSUtil.getInstance();
	private EconsoleCollectorTree _collectorTree = null;
	private JPanel _econPanel = null;
	private AutoScrollingJTree _egroupTree = null;
	private DefaultTreeModel _egroupModel = null;
	private JButton _delete = null;
	private JButton _rightArrow = null;
	private JButton _okButton = null;
	private JButton _cancelButton = null;
	private JButton _insertGroup = null;
	private JButton _moveUp = null;
	private JButton _moveDown = null;
	private JButton _hideSubCollectors = null;
	/**
	 * Node the tree actions operate on; the mouse listener, CreateAction and PasteAction set it,
	 * and DeleteAction clears it to null.
	 */
	private MapTreeNode _selectedNode = null;
	/**
	 * Snapshot taken by CopyAction; PasteAction copies it again so repeated pastes insert distinct
	 * nodes.
	 */
	private MapTreeNode _copiedNode = null;
	private AbstractAction _newAction = null;
	private AbstractAction _copyAction = null;        
	private AbstractAction _pasteAction = null;       
	private AbstractAction _deleteAction = null;
	private String _oldNodeName = null;
	/**
	 * Mirrors visibility: set in showMe and cleared on every path that hides the dialog.
	 */
	private boolean _isVisible = false;
	/**
	 * Chosen through setEdit before showMe: true loads and overwrites an existing map directory,
	 * false creates a new timestamped directory.
	 */
	private boolean bEdit = false;
	private MapHierarchyEditorMediator _mediator;
	private MapHierarchyTreeNodeEditor _nodeEditor = null;
	private TitledBorder titledBorderCollector = null;
	private TitledBorder titledBorderEventGroup = null;
	/**
	 * Directory name of the edited map under "Map/"; only assigned in edit mode and reused as the
	 * save target.
	 */
	private String _mapDirectory = null;
	/**
	 * Trimmed map name at load time; saveConfiguration compares it with the current name to decide
	 * whether the Maps.xml entry needs renaming.
	 */
	private String _originalMapName = null;
	/**
	 * The single MAP_TYPE node placed under the hidden root; new groups go under it when nothing
	 * is selected.
	 */
	private MapTreeNode _mapNode = null;
	/**
	 * Console selection captured by showMe; OK puts it first in the list it passes on.
	 */
	private MapTreeNode selectedMapTreeNode = null;
	/**
	 * While true, setMapTreeNodeAttributes compares each parsed element id with sSelectedNodeId;
	 * the first match is stored in node2Select and the flag is cleared, so later duplicates are
	 * ignored.
	 */
	private boolean bFindNodeWithId = false;
	private String sSelectedNodeId = "";
	private MapTreeNode node2Select = null;
	/**
	 * Clock state for getId: lPrevTime keeps the last issued value so ids from this editor keep
	 * increasing.
	 */
	private long lCurrentTime = 0;
	private long lPrevTime = 0;
	
	/**
	 * Constructor for the MapHierarchyEditor object
	 */
	protected MapHierarchyEditor( ConsoleMapTree econMapTree, 
		IPluggableComponent plugComponent, 
		IPluggableComponentContainer componentContainer)
	{
		// Modal dialog owned by the application frame.
		super(Framework.getInstance().getApplicationFrame(), true);

		// string resources for this
		_econMapTree = econMapTree;
		// Assigns the static bundle, so the most recently constructed editor decides the strings
		// every instance uses.
		_bundle = SingletonFactory.getI18NInstance().getResource( "message" );
		_collectorTree = EconsoleCollectorTree.getInstance();
		// The left pane is a new view created from the collector tree singleton, not a shared
		// component.
		_econPanel = _collectorTree.createNewView( true, false );
        _egroupTree = new AutoScrollingJTree();
		// Relies on JTree's default model being a DefaultTreeModel; showMe later swaps only its
		// root.
		_egroupModel = (DefaultTreeModel)_egroupTree.getModel();
		// Register the JTree with the tool-tip manager
		ToolTipManager.sharedInstance().registerComponent(_egroupTree);
		// Single selection lets getLastSelectedPathComponent and getSelectionPath name the one
		// node every action works on.
		_egroupTree.getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
		_egroupTree.setRootVisible( false );
		_egroupTree.setShowsRootHandles( true );
		_egroupTree.putClientProperty("JTree.lineStyle", "Angled");
		
        // Determine which background color to use
        if (ConsoleMapTree._backgroundColor != null) {
        	// Keeps this tree's background consistent with the console map tree when a colour has
        	// been set there.
        	_egroupTree.setBackground(ConsoleMapTree._backgroundColor);
        }

		// buildGUI creates the buttons, so it must run before they are registered with the
		// mediator; the Cancel button is the only one not registered.
		buildGUI();
		buildActions();
		_mediator = new MapHierarchyEditorMediator( this, _econPanel, _egroupTree );
		_mediator.register( _delete );
		_mediator.register( _rightArrow );
		_mediator.register( _okButton );
		_mediator.register( _insertGroup );
		_mediator.register( _hideSubCollectors );
		_mediator.register( _moveUp );
		_mediator.register( _moveDown );
		
		ICBDataConsumer collectorCreation = new ICBDataConsumer()
		{
			// The bus delivers a LinkedList of CollectorIdentifier; the list's monitor is held
			// while iterating, and each identifier is matched in connectCollector.
			public synchronized void dataAvailable( IComponentBusEvent cbe)
			{
				final LinkedList colList = (LinkedList) cbe.getData();
				synchronized (colList) {
					final Iterator it = colList.iterator();
					while (it.hasNext()) {
						final CollectorIdentifier collectorIdentifier = (CollectorIdentifier) it.next();
						MapHierarchyEditor.this.connectCollector(collectorIdentifier);
					}
				}
			}
		};
		SingletonFactory.getBusInstance().addConsumer(
			collectorCreation, "ecc_collector_creation");
		
		// One consumer serves two topics: ordinary and dynamic collector destruction both lead to
		// disconnectCollector.
		ICBDataConsumer collectorDestruction = new ICBDataConsumer()
		{
			public synchronized void dataAvailable( IComponentBusEvent cbe)
			{
				final LinkedList colList = (LinkedList) cbe.getData();
				synchronized (colList) {
					final Iterator it = colList.iterator();
					while (it.hasNext()) {
						final CollectorIdentifier collectorIdentifier = (CollectorIdentifier) it.next();
						MapHierarchyEditor.this.disconnectCollector(collectorIdentifier);
					}
				}
			}
		};
		SingletonFactory.getBusInstance().addConsumer(
			collectorDestruction, "ecc_collector_destruction");
		SingletonFactory.getBusInstance().addConsumer(
			collectorDestruction, "ecc_dynamic_collector_destruction");
		
		// show dialog in the center of the parent
        JFrame parent = Framework.getInstance().getApplicationFrame();
        // Centres on the parent using the size pack() gave the dialog in buildGUI; for example, a
        // parent at x=100 that is 800 wide and a dialog 400 wide give x = 100 + 400 - 200 = 300.
        Point location = parent.getLocation();
        Dimension size = parent.getSize();
        setLocation((int)location.getX() + size.width / 2 - this.getWidth() / 2,
                    (int)location.getY() + size.height / 2 - this.getHeight() / 2);
	}
	
	/**
	 * Make the MapHierarchyEditor window visable
	 */
	public void showMe()
	{
		// Personal editing is always on here, and the mediator is told the same value.
		_editPersonal = true;
		_mediator.setEditPersonal(_editPersonal);
		MapTreeNode _treeRoot = null;
		bFindNodeWithId = false;
		sSelectedNodeId = "";
		node2Select = null;
		// Reads the console selection on every call, so edit mode works on whatever map or group
		// is selected now.
		selectedMapTreeNode = _econMapTree.getTree().findCurrentSelectedNode();
		if (bEdit) {
			_mapDirectory = selectedMapTreeNode.getOriginalMapDirectory();
			// group node
			if (selectedMapTreeNode.getNodeType() == MapTreeNode.GROUP_TYPE) {
				// Only a group selection triggers the id search; a map selection leaves
				// node2Select null, so the map node is selected instead.
				bFindNodeWithId = true;
				sSelectedNodeId = selectedMapTreeNode.getId();
			}
			_mapNode = initModel(_mapDirectory);
			_originalMapName = _mapNode.getNodeName().trim();
			_treeRoot = new MapTreeNode(MapTreeNode.ROOT_TYPE);
			_treeRoot.add(_mapNode);
		}
		
		// Reached in create mode; a null or empty default name from the bundle aborts without
		// showing the dialog.
		if (_treeRoot == null) {
			_treeRoot = new MapTreeNode(MapTreeNode.ROOT_TYPE);
			if (!bEdit) {
				String _mapName = _bundle.getString(NEW_EVENTS_GROUP_TEXT);
				if ((_mapName == null) || (_mapName.equalsIgnoreCase(""))) {
					return;
				}
				_mapNode = new MapTreeNode(MapTreeNode.MAP_TYPE);	
				_mapNode.setNodeName(_mapName);
				_treeRoot.add(_mapNode);
			}
		}
		// Replacing the root drops every node left over from an earlier session, including unsaved
		// ones.
		_egroupModel.setRoot(_treeRoot);
		// Prefers the group found during parsing; otherwise the map node is selected.
		if (bEdit && (node2Select != null)) {
			_egroupTree.setSelectionPath(new TreePath(node2Select.getPath()));
		} else {
			_egroupTree.setSelectionPath(new TreePath(_mapNode.getPath()));
		}	
		// Because the dialog is modal, this call returns only after the dialog has been hidden.
		this.setVisible(true);
		_isVisible = true;
	}

	
	/**
	 * 
	 * if in edit mode, find the map and initialize the model.
	 * @param mapDirectory directory of the map
	 * @return treeNode
	 */
	private MapTreeNode initModel(String mapDirectory){
		// The map is addressed by directory only, with an empty name argument. The result is null
		// when no bytes come back; otherwise parsing fills the node and its children and may set
		// node2Select.
		byte[] data = _econMapTree.getMapTreeConfiguration("", mapDirectory);
		MapTreeNode mapTreeRootNode = null;
		if((data != null) && (data.length > 0)){
			mapTreeRootNode = new MapTreeNode(MapTreeNode.MAP_TYPE);
			parseMapTreeConfigXmlDoc(data, mapTreeRootNode, mapDirectory);
		} 
		return mapTreeRootNode;
	}
	
	/**
	 * Handle a collector connecting to the Event Console Cells
	 * 
	 * @param identifier indentifier of an incoming collector
	 */
	private void connectCollector(CollectorIdentifier identifier)
	{
		// Checks the real window visibility, so events that arrive while the dialog is hidden are
		// not applied.
		if (this.isVisible()) {
			// Key is "cell:path"; here it is compared case-insensitively with each child's cell
			// name and full path name.
			String name = identifier.getCell() + ":" + identifier.getPath().toString();
			DefaultMutableTreeNode root = 
				(DefaultMutableTreeNode) _egroupModel.getRoot();
			final int count = root.getChildCount();
			// Only the direct children of each map node under the root are examined, so collectors
			// nested inside groups are not matched.
			for (int i = 0; i < count; ++i) {
				final MapTreeNode metaNode = (MapTreeNode) root.getChildAt(i);
				metaNode.getNodeName();
				int size = metaNode.getChildCount();
				for (int j = 0; j < size; j++) {
					MapTreeNode child = (MapTreeNode) metaNode.getChildAt(j);
					// Children that are already connected are skipped, and the first match ends
					// the scan of that map, which is then also marked connected.
					if (!child.isConnected()) {
						String temp = child.getCellName() + ":" + child.getFullPathName();
						if (temp.equalsIgnoreCase(name)) {
							// Use CollectorIdentifier to update node				
							child.setConnected(true);
							child.setCollectorIdentifier(identifier);
							// Make sure your parent is connected		
							metaNode.setConnected(true);
							// Bail out of the loop
							break;
						}
					}
				} // end for
			}
			_egroupTree.revalidate();
		    _egroupTree.repaint();
		}
	}
	
	/**
	 * Handle a collector disconnecting to the Event Console Cells
	 * 
	 * @param identifier indentifier of an incoming collector
	 */
	private void disconnectCollector(CollectorIdentifier identifier)
	{
		if (this.isVisible()) {
			// Unlike connectCollector, the comparison below is case-sensitive.
			String name = identifier.getCell() + ":" + identifier.getPath().toString();
			DefaultMutableTreeNode root = 
				(DefaultMutableTreeNode) _egroupModel.getRoot();
			final int count = root.getChildCount();
			for (int i = 0; i < count; ++i) {
				final MapTreeNode metaNode = (MapTreeNode) root.getChildAt(i);
				int size = metaNode.getChildCount();
				int connected = 0;
				for (int j = 0; j < size; j++) {
					MapTreeNode child = (MapTreeNode) metaNode.getChildAt(j);
					if (child.isConnected()) {
						String temp = child.getCellName() + ":" + child.getFullPathName();
						if (temp.equals(name)) {
							// Disconnect node				
							child.setConnected(false);
						} else {
							// Counts children that are still connected after this event. The map
							// node is cleared only when that count is zero.
							connected++;
						}
					}
				} // end for
				// For example, a map with three connected children where one matches counts 2 and
				// stays connected; if the only connected child matches, the count is 0 and the map
				// is marked disconnected, as is any map with no connected children.
				if (connected == 0) {
					metaNode.setConnected(false);
				}
			}
			_egroupTree.revalidate();
		    _egroupTree.repaint();
		}
	}
	
	private void buildGUI()
	{	
		setTitle( _bundle.getString(TITLE) );
		
		// These are the action instances the mouse listener and delete logic enable or disable;
		// the Insert button gets its own separate CreateAction below.
		_newAction = new CreateAction(_bundle.getString(BUTTON_TEXT_INSERTGROUP), null);
		_copyAction = new CopyAction( "" , null);
		_pasteAction = new PasteAction( "" , null);
		_deleteAction = new DeleteAction( _bundle.getString(BUTTON_TEXT_DELETE) , null);

        // Mid-grey used for the etched titled borders and the scroll pane's line border.
        Color bcolor = new Color(134,134,134); 
        // borders of the left and right panes
        titledBorderCollector = new TitledBorder( BorderFactory.createEtchedBorder(Color.white,bcolor) , _bundle.getString( BORDERTITLE_AVAIL_COL ) );
        titledBorderEventGroup = new TitledBorder( BorderFactory.createEtchedBorder(Color.white,bcolor) , _bundle.getString( BORDERTITLE_EVENTGROUP ) );
		
        JScrollPane rightScrollPane = new JScrollPane(_egroupTree);
        // Both tree panes share the same 250x300 minimum and preferred size.
        Dimension dim = new Dimension(250,300);
        rightScrollPane.setMinimumSize(dim);
        rightScrollPane.setPreferredSize(dim);
		rightScrollPane.setBorder( BorderFactory.createLineBorder(bcolor) );
		JPanel rightPane = new JPanel();
		rightPane.setLayout( new BorderLayout() );
		rightPane.add(rightScrollPane);
		rightPane.setBorder( titledBorderEventGroup );
		_econPanel.setBorder( titledBorderCollector );
		_econPanel.setMinimumSize( dim );
		_econPanel.setPreferredSize(dim);
		
		// The arrow sits in a vertical BoxLayout (axis 1) below a 10-pixel rigid gap.
		_rightArrow = new JButton(SingletonFactory.getResourceInstance().getImageResource("arrowright.gif"));
		_rightArrow.setName("right");
		_rightArrow.setAlignmentX(JPanel.CENTER_ALIGNMENT);
		JPanel shiftPanel = new JPanel();
		shiftPanel.setLayout( new BoxLayout(shiftPanel,1) );
		shiftPanel.add(Box.createRigidArea( new Dimension(0,10)));
		shiftPanel.add(_rightArrow );
		
		JPanel rightButtonPanel = new JPanel();
		_insertGroup = new JButton( _bundle.getString(BUTTON_TEXT_INSERTGROUP) );
        _insertGroup.setName("insert");
        _insertGroup.setPreferredSize(new Dimension(110, 25));
		// setAction replaces the button's text with the action's name, which is the same bundle
		// string here.
		_insertGroup.setAction(new CreateAction(_bundle.getString(BUTTON_TEXT_INSERTGROUP),null));
		_moveUp = new JButton( _bundle.getString(BUTTON_TEXT_MOVEUP) );
        _moveUp.setName("moveup");
        _moveUp.setPreferredSize(new Dimension(110, 25));
		_moveUp.setAction(new MoveUpAction(_bundle.getString(BUTTON_TEXT_MOVEUP),null));
		_moveDown = new JButton( _bundle.getString(BUTTON_TEXT_MOVEDOWN) );
        _moveDown.setName("movedown");
        _moveDown.setPreferredSize(new Dimension(110, 25));
		_moveDown.setAction(new MoveDownAction(_bundle.getString(BUTTON_TEXT_MOVEDOWN),null));
		_hideSubCollectors = new JButton(_bundle.getString(BUTTON_TEXT_HIDE));
		_hideSubCollectors.setName("hide");
		_hideSubCollectors.setAction(new HideAction(_bundle.getString(BUTTON_TEXT_HIDE),null));
		_hideSubCollectors.setPreferredSize(new Dimension(110, 25));
		// Unlike the other side buttons, _delete gets no action or listener at this point; it is
		// still placed in the panel and registered with the mediator.
		_delete = new JButton( _bundle.getString(BUTTON_TEXT_DELETE) );
        _delete.setName("delete");
        _delete.setPreferredSize(new Dimension(110, 25));
        // One column, rows 0 to 4: insert, up, down, hide, delete; each row has 5-pixel vertical
        // insets, a 10-pixel right inset and 5 pixels of internal padding.
        rightButtonPanel.setLayout( new GridBagLayout() );
        rightButtonPanel.add( _insertGroup , new GridBagConstraints(0,0,1,1,0.14,0.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(5,0,5,10),5,5));
        rightButtonPanel.add( _moveUp , new GridBagConstraints(0,1,1,1,0.14,0.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(5,0,5,10),5,5 ));
        rightButtonPanel.add( _moveDown , new GridBagConstraints(0,2,1,1,0.14,0.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(5,0,5,10),5,5 ));
		rightButtonPanel.add (_hideSubCollectors, 
			new GridBagConstraints(0, 3, 1, 1, 0.14, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0, 5, 10), 5, 5));
		rightButtonPanel.add( _delete , new GridBagConstraints(0,4,1,1,0.14,0.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(5,0,5,10),5,5) );
		
		// main panel
		JPanel mainPanel = new JPanel();
		// RELATIVE gridx places the components left to right in the order they are added. Only the
		// two tree panes get the shared constraints (fill both, weighty 1, weightx 0.25, 10-pixel
		// insets); the arrow and button panels keep default constraints.
		GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        mainPanel.setLayout( gridbag );
        c.fill = GridBagConstraints.BOTH;
        c.weighty = 1.0;
        c.weightx = 0.25;
        c.insets = new Insets(10,10,10,10);
        c.gridx = GridBagConstraints.RELATIVE;
        gridbag.setConstraints(_econPanel,c);
        mainPanel.add(_econPanel);
        mainPanel.add(shiftPanel);
        gridbag.setConstraints( rightPane , c);
        mainPanel.add(rightPane);
        mainPanel.add(rightButtonPanel);
        mainPanel.setBorder( BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        getContentPane().add( mainPanel ,BorderLayout.CENTER);
		
		// ok button
		_okButton = new JButton( _bundle.getString(BUTTON_TEXT_OK ));
        _okButton.setName("ok");
		_okButton.addActionListener( new ActionListener() 
			{
				public void actionPerformed( ActionEvent e )
				{
					MapHierarchyEditor.this.setCursor(Cursor.getPredefinedCursor(
						Cursor.WAIT_CURSOR));
					// List contract: element 0 is the console selection. saveConfiguration then
					// appends the XML text and the directory, and for a new map it also appends
					// "DEVELOPMENT" and the read and write role lists.
					LinkedList newmap = new LinkedList();
					newmap.add(MapHierarchyEditor.this.selectedMapTreeNode);						
					saveConfiguration(newmap); // newmap also collects the saved map data.
					// An empty list means the save failed, so the dialog stays open for another
					// attempt.
					if (newmap.isEmpty()) {
						MapHierarchyEditor.this.setCursor(Cursor.getPredefinedCursor(
							Cursor.DEFAULT_CURSOR));
						return;
					}
					// Edit mode passes element 0 and element 1, the Map.xml text; create mode
					// hands the whole list to addOneMap.
					if (bEdit) {
						MapHierarchyEditor.this._econMapTree.refreshCurrentSelectedMap((MapTreeNode)newmap.get(0), (String)newmap.get(1));
					} else {						
						MapHierarchyEditor.this._econMapTree.addOneMap(newmap);				
					}
					MapHierarchyEditor.this.setCursor(Cursor.getPredefinedCursor(
						Cursor.DEFAULT_CURSOR));
					MapHierarchyEditor.this.setVisible( false );
					MapHierarchyEditor.this._isVisible = false;
				}
			} );
		
		// Cancel hides the dialog without saving; the unsaved tree is discarded when the next
		// showMe replaces the root.
		_cancelButton = new JButton( _bundle.getString( BUTTON_TEXT_CANCEL ) );
		_cancelButton.addActionListener( new ActionListener() 
			{
				public void actionPerformed( ActionEvent e )
				{
					MapHierarchyEditor.this.setVisible( false );
					MapHierarchyEditor.this._isVisible = false;
				}
			} );
		
		JPanel buttonPanel = new JPanel();
		// FlowLayout alignment 1 is CENTER, with a 5-pixel horizontal gap and no vertical gap.
		buttonPanel.setLayout( new FlowLayout(1, 5, 0) );
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(20,0,20,0));
		buttonPanel.add(_okButton);
		buttonPanel.add(_cancelButton );
		getContentPane().add( buttonPanel , BorderLayout.SOUTH);
		// pack() gives the Cancel button its real size, which OK then copies as its preferred
		// size.
		pack();
		this.validate();
		// ensure all of the ok & cancel buttons are same size
		int width = _cancelButton.getWidth();
		int height = _cancelButton.getHeight();
		_okButton.setPreferredSize( new Dimension(width,height) );
		_okButton.revalidate();         
	}


	private void buildActions()
	{
		// Closing is handled entirely by the listener below, so the window never closes on its
		// own.
		setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
		addWindowListener( new WindowAdapter() 
			{
				public void windowClosing( WindowEvent e )
				{
					// An enabled OK button is treated as meaning there are pending changes. Cancel
					// keeps the dialog open, and Yes runs the OK handler, which hides the dialog
					// only if the save succeeds. No, or dismissing the prompt (CLOSED_OPTION),
					// falls through and hides the dialog without saving.
					if(_okButton.isEnabled()) {
						int answer = saveConfirmMessge();
						if(answer==JOptionPane.CANCEL_OPTION)
							return;
						else if(answer==JOptionPane.YES_OPTION)
						{
							_okButton.doClick();
							return;
						}
					}
					MapHierarchyEditor.this.setVisible( false );
					MapHierarchyEditor.this._isVisible = false;
				}
			} ); 

		// The same renderer is given to the cell editor so nodes look the same while being edited.
		MapHierarchyTreeNodeRenderer renderer = new MapHierarchyTreeNodeRenderer(false,false);
		_egroupTree.setCellRenderer(renderer);
		_egroupTree.setEditable(true);
		_nodeEditor = new MapHierarchyTreeNodeEditor(this,_egroupTree,renderer,false);
		_egroupTree.setCellEditor( _nodeEditor );
		_egroupTree.addMouseListener( new MyMouseListener() );
		
	}

	/**
	 * to enable the ok button, 
	 * only use when change group node name
	 */
	protected void nameChanged(){
		_okButton.setEnabled(true);
	}


	/**
	 * response of the confirmation dialog
	 * @return
	 */
	private int saveConfirmMessge()
	{
		// Returns YES_OPTION, NO_OPTION or CANCEL_OPTION, or CLOSED_OPTION when the prompt is
		// dismissed.
		int reply = 
			JOptionPane.showConfirmDialog(this,
				_bundle.getString( SAVE_CONFIRM_MSG ),
				_bundle.getString( SAVE_CONFIRM_DIALOG_TITLE ),
				JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE);    
		return reply;
	}      

	/**
	 * save the configuration using ixscomm.
	 */
	private void saveConfiguration(LinkedList newmap)
	{
		MapTreeNode _root = (MapTreeNode) _egroupModel.getRoot();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = null;
		try 
		{
			db = dbf.newDocumentBuilder();
		} 
		catch (ParserConfigurationException e)
		{
			SingletonFactory.getDebugInstance().
			debugItException("MapHierarchyEditor.saveConfiguration",e,3);
		}
		Document doc = db.newDocument();
		Element _rootElement = doc.createElement("MapTree");
		
		MapTreeNode mapTreeNode = null;
		// Finds the map node among the root's children by a trimmed, case-insensitive comparison
		// with _mapNode's name; if several match, the last one wins.
		for(int i=0; i<_root.getChildCount(); i++) {
			String sNodeName = ((MapTreeNode)_root.getChildAt(i)).getNodeName();
			String _mapName = getMapName();
			if(_mapName.trim().equalsIgnoreCase(sNodeName.trim())) {
				mapTreeNode = ((MapTreeNode)_root.getChildAt(i));
			}
		}
		// The root "MapTree" element carries the map node's name, desc, id and view;
		// populateDomFromTreeModel then adds the nested Group and Collector elements.
		setElementFromMapTreeNodeAttributes(mapTreeNode, _rootElement);
		
		populateDomFromTreeModel(mapTreeNode, _rootElement, doc);

		XMLOutputter xo = new XMLOutputter( "  ", true);
		StringWriter sw = new StringWriter();
		// The root element must be attached to the document before output, or an empty document
		// would be written.
		doc.appendChild(_rootElement);
		try 
		{
			// An IOException here is ignored, so whatever text reached the writer is what gets
			// stored.
			xo.output( doc, sw );
		} 
		catch (IOException e) 
		{
		}
		
		// Target is "Map/" plus the directory; a new map uses "Map" plus the current milliseconds,
		// for example 12345 gives "Map/Map12345".
		String sDir = "Map/";
		String sMapDir = "";
		if(bEdit)
			sMapDir = _mapDirectory;
		else
			sMapDir = "Map" + System.currentTimeMillis();
		
		sDir = sDir+sMapDir;
		boolean bWritten = false;
		try {
			// A new map needs its directory and a MapPages subdirectory created before Map.xml can
			// be written into it.
			if (!bEdit) {
				_util.createDir(sDir);
				_util.createDir(sDir+"/"+"MapPages");
			}
			String xmlString = sw.toString(); 
			// The XML is appended before the write, but any failure below clears the whole list,
			// so OK then sees an empty list.
			newmap.add(xmlString);
			_util.setFile(sDir, "Map.xml", xmlString);
			bWritten = true;
		} 
		catch (DirectoryNotFoundException nsde)
		{
			SingletonFactory.getDebugInstance().debugIt("No Such Directory"+sDir,3);
		} 
		catch (InvalidCksumException ivcse)
		{
			SingletonFactory.getDebugInstance().debugItException("MapHierarchyEditor.saveConfiguration",ivcse,3);
		} 
		catch (MccsException mccse)
		{
			SingletonFactory.getDebugInstance().debugItException("MapHierarchyEditor.saveConfiguration",mccse,3);			
		}
		if (!bWritten) {
			newmap.clear();
			return;
		}
		// The directory is added after the XML entry, so callers always find it there.
		newmap.add(sMapDir);
		// A new map is registered in Maps.xml; an edited map only touches Maps.xml when its
		// trimmed name changed.
		if (!bEdit) {
			addInMapsXml(sMapDir,getMapName(), newmap);
		} else if (!_originalMapName.equals(_mapNode.getNodeName().trim())) {
			changeMapsDom(_mapNode.getNodeName().trim(), sMapDir);
		}
	}
	
	/**
	 * When map name is modified the maps.xml must be chnaged. oterwise when showing the list again, the 
	 * map will be displayed with idential name in two different lines.
	 * @param sChangedName
	 * @param sMapDir
	 */
	private void changeMapsDom(String sChangedName, String sMapDir) {		
		// Finds the entry by its directory attribute, compared case-insensitively, renames it and
		// saves the whole Maps document once. If no entry matches, nothing is saved.
		final Document _doc = MapXmlUtil.getInstance().getMapsDotXmlDom();
		if (_doc != null) {
			final Element _root = _doc.getDocumentElement();
			final NodeList nodeList = _root.getChildNodes();
			for (int i=0; i< nodeList.getLength(); i++) {
				final Node node = nodeList.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					final Element _element = (Element)node;
					String sDirectory = _element.getAttribute("directory");
					if (sMapDir.equalsIgnoreCase(sDirectory)) {
						_element.setAttribute("name" , sChangedName);
						MapXmlUtil.getInstance().saveMapsDotXml(_doc);
						break;
					}
				}
			}
		}
	}

	/**
	 * Configuration map.xml in Map location
	 * Format example
	 * <Maps>
	 * 	  <Map status="DEVELOPMENT" 
	 * 		account="" 
	 * 		name="new.GIF" 
	 * 		directory="Map1130144700000" 
	 * 		desc="dkjfjeifjkejfk">
	 * 		<Rights>
	 * 			<Read>
	 * 				<Role>Administrator</Role>
	 * 			</Read>
	 * 			<Write>
	 * 				<Role>Administrator</Role>
	 * 			</Write>
	 * 		</Rights>
	 * 	  </Map>
	 * <Maps/>
	 */
	private void addInMapsXml(String sMapDir,String mapName, LinkedList newmap)
	{
		// A null Maps document clears the list, which makes OK abort.
		Document _doc = getMapsDomModel();
		if (_doc == null) {
			newmap.clear();
			return;
		}
		// New entries start as DEVELOPMENT, which getMapConfigXmlTree skips because it keeps only
		// PRODUCTION maps.
		Element _element = _doc.createElement("Map");
		_element.setAttribute("desc" , "");
		_element.setAttribute("directory" , sMapDir);
		_element.setAttribute("status" , "DEVELOPMENT");
		
		// A null account is stored as an empty attribute.
		String account = _econMapTree.getAccount();
		if (account == null){
			account = "";
		}
		_element.setAttribute("account" , account);		
		// Appended after the directory, so "DEVELOPMENT" comes just before the two role lists that
		// updateWithDefaultRoles adds.
		newmap.add("DEVELOPMENT");
		_element.setAttribute("name" , mapName);
		_doc.getDocumentElement().appendChild(_element);
		updateWithDefaultRoles(_doc, _element, newmap);
			
		XMLOutputter xo = new XMLOutputter( "  ", true);
		StringWriter sw = new StringWriter();
		try 
		{
			xo.output( _doc, sw );
		} 
		catch (IOException e)
		{
		}
		String sDir = "Map";
		try 
		{
			// Write failures here are only logged; the list is left intact, so OK still treats the
			// save as successful.
			_util.setFile(sDir, "Maps.xml", sw.toString());
		}
		catch (DirectoryNotFoundException nsde)
		{
			SingletonFactory.getDebugInstance().debugIt("No Such Directory"+sDir,3);
		}
		catch (InvalidCksumException ivcse)
		{
			SingletonFactory.getDebugInstance().debugItException("MapHierarchyEditor.addInMapsXml",ivcse,3);
		}
		catch (MccsException mccse)
		{
			SingletonFactory.getDebugInstance().debugItException("MapHierarchyEditor.addInMapsXml",mccse,3);
		}
	}

	/**
	 * Grants each default role both read and write, in the DOM and in the two lists appended to
	 * newmap. For example, roles [A, B] give Read with Role A and Role B, Write with the same two,
	 * and both lists equal to [A, B].
	 */
	private void updateWithDefaultRoles(Document doc, Element mapElement, LinkedList newmap)
	{
		Element _rightsElement = doc.createElement("Rights");
		Element _readElement = doc.createElement("Read");
		Element _writeElement = doc.createElement("Write");
		
		mapElement.appendChild(_rightsElement);
		_rightsElement.appendChild(_readElement);
		_rightsElement.appendChild(_writeElement);
		
		// Add roles now
		Vector vecRoles = _econMapTree.getACLRolesForAddMapAction();
		LinkedList readRole = new LinkedList();
		LinkedList writeRole = new LinkedList();
		newmap.add(readRole);
		newmap.add(writeRole);
		
		Iterator iter = vecRoles.iterator();
		while ( iter.hasNext() )
		{
			String roleName = (String) iter.next();
			readRole.add(roleName);
			writeRole.add(roleName);
			// Separate Role elements are created for Read and Write because a DOM node can have
			// only one parent.
			Element _roleElement = doc.createElement("Role");
			_roleElement.appendChild( doc.createTextNode( roleName ) );
			_readElement.appendChild(_roleElement);
			
			_roleElement = doc.createElement("Role");
			_roleElement.appendChild( doc.createTextNode( roleName ) );
			_writeElement.appendChild(_roleElement);
		}
	}

	/**
	 * 
	 * Method populateDomFromTreeModel.
	 * @param rootNode
	 * @param rootElement
	 * @param doc
	 */
	private void populateDomFromTreeModel(MapTreeNode rootNode,
											  Element rootElement,
											  Document doc)
	{
		// Depth-first copy that keeps child order, so reordering done with Move Up or Move Down is
		// what gets saved; group nodes become Group elements and collector nodes become Collector
		// elements.
		int i = rootNode.getChildCount();
		for (int j = 0; j < i; ++j)
		{
			MapTreeNode treenode = (MapTreeNode) rootNode.getChildAt(j);
			int iNodeType = treenode.getNodeType();
			Element elementNode = null;
			if(iNodeType == MapTreeNode.GROUP_TYPE){
				elementNode = doc.createElement("Group");
			} else if(iNodeType == MapTreeNode.COLLECTOR_TYPE){
				elementNode = doc.createElement("Collector");
			}
			// A node without an id gets a fresh one from getId; the id is written only to the
			// element, and the node itself keeps null.
			setElementFromMapTreeNodeAttributes(treenode, elementNode);
			rootElement.appendChild(elementNode);
			if((treenode.getChildCount() > 0) )
			{
				populateDomFromTreeModel(treenode, elementNode, doc);
			}
		}
	}

	/**
	 * get the map tree dom
	 * @return
	 */
	private Document getMapsDomModel()
	{
		// Tells a missing directory, a missing file and other errors apart; the first two yield a
		// new empty Maps document instead of null.
		Document _document = null;
		String strData = "";
		boolean dirNotFound = false;
		boolean fileNotFound = false;

		try
		{
			strData = _util.getFile("Map", "Maps.xml");
			
		}
		catch (IllegalArgumentException e)
		{
			SingletonFactory.getDebugInstance().debugItException("MapHierarchyEditor.getMapsDomModel",e,3);
		}
		catch (DirectoryNotFoundException dnfe)
		{
			dirNotFound = true;
		}
		catch (FileNotFoundException fnfe)
		{
			fileNotFound = true;
		}
		catch (InvalidCksumException ivcse)
		{
			SingletonFactory.getDebugInstance().debugItException("MapHierarchyEditor.getMapsDomModel",ivcse,3);
		}
		catch (MccsException e)
		{
			SingletonFactory.getDebugInstance().debugItException("MapHierarchyEditor.getMapsDomModel",e,1);
			// A MccsException is mapped either by its message identifier, where two specific
			// values stand for a missing directory and a missing file, or, when it has no message
			// info, by the type of its cause.
			MessageInfo info = e.getMessageInfo();
			if (info != null) {
				String msgId = info.getIdentifier();
				dirNotFound = "BMC-BSW000005E".equals(msgId);
				fileNotFound = "BMC-BSW000004E".equals(msgId);
			} else {
				dirNotFound = (e.getCause() instanceof DirectoryNotFoundException);
				fileNotFound = (e.getCause() instanceof FileNotFoundException);
			}
		}
		
		// A missing directory takes precedence: the Map directory is created, then an empty
		// document is started that addInMapsXml writes out later.
		if (dirNotFound)
		{
			createMapDir();
			return createAndInitMapsDotXml();
		}
		else if (fileNotFound)
		{
			return createAndInitMapsDotXml();
		}
		else
		{
        	// OK, so everything went cool
        	if(strData != null)
        	{
                // The text is encoded as UTF-8 and parsed by XMLCoordinator; the result may be
                // null if parsing fails.
                byte[] data = I18NUtil.getBytes(strData,"UTF-8");
                _document = XMLCoordinator.getInstance().getDocument(data);
        	}
        	else
        	{
        		SingletonFactory.getDebugInstance().debugIt(
        			"EconsoleMapView, IComponentBusEvent.getMapConf, no data found.",1);	
        	}
		}
		return _document;
	}

	/**
	 * Create new Map dir if not exists
	 * @return
	 */
	private boolean createMapDir()
	{
		// Returns true only when createDir succeeds; each failure is logged at level 3 and
		// reported as false.
		String sDir = "Map";
		try 
		{
			_util.createDir(sDir);
			return true;
		}
		catch (IllegalArgumentException e)
		{
			SingletonFactory.getDebugInstance().debugItException("MapHierarchyEditor.createMapDir",e,3);
			return false;
		}
		catch (DirectoryNotFoundException e)
		{
			SingletonFactory.getDebugInstance().debugItException("MapHierarchyEditor.createMapDir",e,3);
			return false;
		}
		catch (InvalidCksumException e)
		{
			SingletonFactory.getDebugInstance().debugItException("MapHierarchyEditor.createMapDir",e,3);
			return false;
		}
		catch (MccsException e)
		{
			SingletonFactory.getDebugInstance().debugItException("MapHierarchyEditor.createMapDir",e,3);
			return false;
		}
	}

	/**
	 * Create the maps.xml dom model and return the Document
	 * 
	 * @return Document
	 */
	private Document createAndInitMapsDotXml()
	{
		// Builds an in-memory document holding only an empty "Maps" root; nothing is written to
		// storage here.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = null;
		try 
		{
			db = dbf.newDocumentBuilder();
		}
		catch (ParserConfigurationException e)
		{
			SingletonFactory.getDebugInstance().debugItException("MapHierarchyEditor.createAndInitMapsDotXml",e,3);
		}
		Document doc = db.newDocument();
		Element _element = doc.createElement("Maps");
		doc.appendChild(_element);
		return doc;
	}

	/**
	 * get the map tree dom
	 * 
	 * for the directory sSubPath, include map.xml
	 * @param sSubPath
	 * @return Document
	 */
	private Document getMapTreeDomModel(String sSubPath)
	{
		Document _document = null;
		String strData = "";
		try
		{
			// Any exception while reading is logged, and parsing then goes ahead with whatever
			// strData holds.
			strData = _util.getFile(sSubPath, "Map.xml");
		}
		catch (Exception e)
		{
			SingletonFactory.getDebugInstance().debugItException("MapHierarchyEditor.getMapTreeDomModel",e,3);
		}	
		
		if(strData != null)
		{
    		byte[] data = I18NUtil.getBytes(strData,"UTF-8");
	        _document = XMLCoordinator.getInstance().getDocument(data);
		}
		else
		{
			SingletonFactory.getDebugInstance().debugIt(
				"EconsoleMapView, IComponentBusEvent.getMapConf, no data found.",1);	
		}
		return _document;
	}

	/**
	 * Finds a paste name not used by any direct child of the hidden root, compared
	 * case-insensitively: "Copy of X", then "Copy (2) of X", "Copy (3) of X", and so on. For
	 * example, if "Copy of A" exists, count 1 is a duplicate and "Copy (2) of A" is returned.
	 */
	protected String getNameForPasteNode(String oldName)
	{
		boolean isDuplicate = true;
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)_egroupModel.getRoot();
		String newName = null;
		int count = 1;
		while(isDuplicate)
		{
			if(count == 1)
				newName = "Copy of "+oldName;
			else 
				newName = "Copy (" +count+") of "+oldName;

			// isDuplicate is reset for each child and set again on a match; the loop stops at the
			// first candidate that matches none of them.
			for(Enumeration enu = root.children(); enu.hasMoreElements();)
			{
				MapTreeNode ele = (MapTreeNode) enu.nextElement();
				if(ele.getNodeName().equalsIgnoreCase(newName))
				{
					isDuplicate = true;
					break;
				}
				else
				{
					isDuplicate = false;
				}
			}
			count++;
		}
		return newName;
	}

	/**
	 * Checks the children of the selected node, which is where a new group will be inserted, or of
	 * the root when nothing is selected; the comparison is exact and case-sensitive.
	 */
	protected boolean isNameDuplicate(String newName)
	{
		boolean isDuplicate = false;
		
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)_egroupTree.getLastSelectedPathComponent();
		if(root == null) 
			root = (DefaultMutableTreeNode)_egroupModel.getRoot();
		for(Enumeration enu = root.children(); enu.hasMoreElements();)
		{
			MapTreeNode ele = (MapTreeNode) enu.nextElement();
			if(ele.getNodeName().equals(newName))
			{
				isDuplicate = true;
				break;
			}
		}
		return isDuplicate;
	}

	protected void createNewEgroupNode(String nodeName)
	{
		MapTreeNode newNode = new MapTreeNode(MapTreeNode.GROUP_TYPE);
		newNode.setNodeName(nodeName);
		MapTreeNode parent = (MapTreeNode)_egroupTree.getLastSelectedPathComponent();
		// The id is assigned when the node is created, so a new group already has one when it is
		// saved.
		newNode.setId(getId(newNode));
		// With no selection the group goes under the map node, and the new path is built from the
		// new node itself.
		if(parent == null)
			parent = _mapNode;
		// Inserting through the model notifies the tree; the new node goes last under its parent,
		// is then selected, and OK is enabled.
		_egroupModel.insertNodeInto(newNode,parent,parent.getChildCount());
		_egroupTree.setSelectionPath(new TreePath(newNode.getPath()));
		_okButton.setEnabled(true);
	}
	
	
	/**
	 * Parses Maps.xml bytes into mcTree; a document that fails to parse, or whose root element is
	 * not "Maps" (case-insensitive), leaves mcTree unchanged.
	 */
	public void parseMapConfigXmlDoc(byte[] data, MapTree mcTree)
	{
		Document _document = XMLCoordinator.getInstance().getDocument(data);

		if(_document == null)
		{
			SingletonFactory.getDebugInstance().debugIt("Error in MapViewXmlHandler.parseMapConfigXmlDoc method.", 1);
			return;
		}
		
		Element rootElement = _document.getDocumentElement();
        String nodename = rootElement.getNodeName();
        if(nodename!=null && nodename.equalsIgnoreCase("Maps"))
        {
        	MapTreeNode root = getMapConfigXmlTree(rootElement);
        	mcTree.setMapTreeRoot(root); 
        }                  
	}
	
	
	/**
	 * Returns null when the Maps element has no child nodes at all. Otherwise it returns a "root"
	 * node holding one loaded subtree per PRODUCTION map the user may read.
	 */
	protected MapTreeNode getMapConfigXmlTree(Element mapGroupNode)
	{
		// Get all nodes under Maps node
		NodeList list = mapGroupNode.getChildNodes();
		int childCount = list.getLength();
		
		// Error condition
		if(childCount <= 0) 
		{
			SingletonFactory.getDebugInstance().debugIt("Error in MapViewXmlHandler.getMapConfigXmlTree method.", 3);
			return null;
		}
		
		MapTreeNode root = new MapTreeNode(MapTreeNode.ROOT_TYPE);
		root.setNodeName("root");	
		
		for(int i = 0; i < childCount; i++)
		{
			// Should catch the Map node			 
			Node mapnode = list.item(i);
			if( mapnode.getNodeType() == Node.ELEMENT_NODE )
			{
				String mapTag = mapnode.getNodeName();
				if( mapTag.equalsIgnoreCase("Map") )
				{
					Element mapelement = (Element)mapnode;
					
					// Check status of current map, Only add the Map whose 
					// status is PRODUCTION. If even there found a map whose 
					// status is DEVELOPMENT, just ignore it.
					String status = mapelement.getAttribute("status");
					if (status.equalsIgnoreCase("PRODUCTION"))
					{
						LinkedList roleList = getReadRole(mapelement);
						// Only the Read roles decide visibility; getMapTreeRootNode then fetches
						// and parses that map's own configuration.
						if (_econMapTree.canUserSeeTheMap(roleList))
        				{
							MapTreeNode mapTreeRootNode = getMapTreeRootNode( mapelement );
							if(mapTreeRootNode != null) 
								root.add( mapTreeRootNode );
        				}
					}					
				}
				else
				{
					// Elements other than Map are logged and skipped.
					SingletonFactory.getDebugInstance().debugIt("Error in MetaCollectorXmlHandler.getMetaCollectorNodes method.", 3);
				}
			}
		}
 
		return root;
	}
	// Parse the input mapelement, Read out mapdirectory, name etc information
	// and constuct the MapTreeNode. 
	protected MapTreeNode getMapTreeRootNode(Element mapelement)
	{
		// An absent attribute reads as an empty string under DOM getAttribute.
		String mapname = mapelement.getAttribute("name");
		String mapdirectory = mapelement.getAttribute("directory");

		// Get the map tree configuration data for this map
		byte[] data = _econMapTree.getMapTreeConfiguration(mapname, mapdirectory);

		// get MapTreeNode object
		MapTreeNode mapTreeRootNode = null;
		// Returns null when no configuration bytes come back, and the caller then skips the map.
		if((data != null) && (data.length > 0))
		{
			mapTreeRootNode = new MapTreeNode( 1 );
			parseMapTreeConfigXmlDoc(data, mapTreeRootNode, mapdirectory);
		}
	    else
		{
    		SingletonFactory.getDebugInstance().debugIt("Error in MapViewXmlHandler.getMapTreeRootNode method, Map's name: "+ mapname, 3);
		}	
		
		return mapTreeRootNode; 
	}		
	
	/**
	 * Fills mapTreeRootNode from Map.xml bytes: the "MapTree" root supplies its attributes, and
	 * each top-level Group or Collector element is built recursively. Other tags and text nodes
	 * are ignored.
	 */
	public void parseMapTreeConfigXmlDoc(byte[] data, MapTreeNode mapTreeRootNode, String mapdirectory)
	{
		Document _document = XMLCoordinator.getInstance().getDocument(data);

		if(_document == null)
		{
			SingletonFactory.getDebugInstance().debugIt("Error in MapViewXmlHandler.parseMapTreeConfigXmlDoc method.", 1);
			return;
		}
		
		Element rootElement = _document.getDocumentElement();
        String nodename = rootElement.getNodeName();
        
		if(nodename!=null && nodename.equalsIgnoreCase("MapTree"))
        {			
			// Put MapTree's attributes into mapTreeRootNode
			setMapTreeNodeAttributes(mapTreeRootNode, rootElement, mapdirectory);
			
			// Get all nodes under MapTree node
			NodeList list = rootElement.getChildNodes();
			int childCount = list.getLength();
				
			for(int i = 0; i < childCount; i++)
			{			
				// Either group node or collectorNode
				Node groupOrCollector = list.item(i);
			
				if( groupOrCollector.getNodeType() == Node.ELEMENT_NODE )
				{					
					String groupOrCollectorTag = groupOrCollector.getNodeName();
						
					if(groupOrCollectorTag.equalsIgnoreCase("Group") || groupOrCollectorTag.equalsIgnoreCase("Collector"))
					{	 							
						getMapTreeGroupOrCollectorNode(mapTreeRootNode, (Element)groupOrCollector, mapTreeRootNode, mapdirectory); 
					}
				}	
			}     
        }         
	} 
	
	protected void getMapTreeGroupOrCollectorNode(MapTreeNode parentTreeNode,
											  Element groupOrCollector,
											  MapTreeNode mapTreeRootNode,
											  String mapdirectory)
	{				
		String groupOrCollectorTag = groupOrCollector.getNodeName();		
		// A collector is always a leaf; any child elements of a Collector element are not read.
		if(groupOrCollectorTag.equalsIgnoreCase("Collector"))
		{
			MapTreeNode collectorNode = new MapTreeNode(MapTreeNode.COLLECTOR_TYPE);
			// Put Collector's attributes into collectorNode
			setMapTreeNodeAttributes(collectorNode, groupOrCollector, mapdirectory);
			parentTreeNode.add( collectorNode );
			collectorNode.addOneMoreCollector(null,null); // for counting
			return;
		}			
		else
		if(groupOrCollectorTag.equalsIgnoreCase("Group"))
		{
			MapTreeNode groupNode = new MapTreeNode(MapTreeNode.GROUP_TYPE);
			// Put Group's attributes into groupnode
			setMapTreeNodeAttributes(groupNode, groupOrCollector, mapdirectory);
			// mapTreeRootNode is passed down unchanged, so groups at every depth are registered
			// with the same map node.
			parentTreeNode.add( groupNode );
			// added for counting map's eventgroup values
			mapTreeRootNode.addOneMoreGroupNode(groupNode);
					
			// Get all nodes under group node
			NodeList list = groupOrCollector.getChildNodes();
			int childCount = list.getLength();			
		
			// Add subnode to this groupnode
			for(int i = 0; i < childCount; i++)
			{
				// Either group node or collectorNode
				Node subGroupOrCollector = list.item(i);
				if(subGroupOrCollector.getNodeType() == Node.ELEMENT_NODE)
				{
					String subGroupOrCollectorTag = subGroupOrCollector.getNodeName();
					// Recursion uses groupNode as the new parent, so the tree mirrors the XML
					// nesting.
					if(subGroupOrCollectorTag.equalsIgnoreCase("Group") || subGroupOrCollectorTag.equalsIgnoreCase("Collector"))
					{
						// Recoursive call current method
						getMapTreeGroupOrCollectorNode(groupNode, (Element)subGroupOrCollector, mapTreeRootNode, mapdirectory);			
					}
				}				
			}
		}		
	}
	
	/**
	 * Collects the trimmed text of every Role under every Read under every Rights child of the map
	 * element; Write roles are ignored. For example, Rights>Read>Role " Admin " gives ["Admin"].
	 */
	private LinkedList getReadRole(Element mapelement)
	{		
		LinkedList rolelist = new LinkedList();

		NodeList list = mapelement.getChildNodes();
		int childCount = list.getLength();
	 
		for(int i = 0; i < childCount; i++)
		{
			Node rightsNode = list.item(i);
			if( rightsNode.getNodeType() == Node.ELEMENT_NODE )
			{
				String rightsNodeTag = rightsNode.getNodeName();
				if( rightsNodeTag.equalsIgnoreCase("Rights") )
				{
					NodeList listTwo = rightsNode.getChildNodes();
					int childCountTwo = listTwo.getLength();
					 
					for(int j = 0; j < childCountTwo; j++)
					{
						Node readNode = listTwo.item(j);
						if( readNode.getNodeType() == Node.ELEMENT_NODE )
						{
							String readNodeTag = readNode.getNodeName();
				    		if( readNodeTag.equalsIgnoreCase("Read") )
							{
								NodeList listThree = readNode.getChildNodes();
								int childCountThree = listThree.getLength();
			
								for(int k = 0; k < childCountThree; k++)
			    				{
									Node roleNode = listThree.item(k);
				    				if( roleNode.getNodeType() == Node.ELEMENT_NODE )
									{
										String roleNodeTag = roleNode.getNodeName();	
										if(roleNodeTag.equalsIgnoreCase("Role") )
										{
											// A Role with no text contributes an empty string.
											rolelist.add(getRealValueForNode( roleNode ).trim());
										}	
									}
			    				}
							}
						}
					}
				}
			}
		}
		return rolelist;
	}

	/**
	 * Returns null for a null node, and also when any exception is caught and logged.
	 */
	private String getRealValueForNode(Node node)
	{
		if( node == null ) 
			return null;
			
       	try
        {
        	String aValue = null;
            NodeList children = node.getChildNodes();               // get the children of the given node
	        
        	// Returns the first text or CDATA child, or an empty string when there is none.
        	for (int iChild = 0; iChild < children.getLength(); iChild++)
	    	{
	    		Node node1 = children.item(iChild);
	    		int type1 = node1.getNodeType();
	    		if (type1 == Node.CDATA_SECTION_NODE || type1 == Node.TEXT_NODE)
	    		{
	    			aValue = node1.getNodeValue();
	    			return aValue;
	    		}
			}
			return "";
		}
		catch (Exception e)
		{
			SingletonFactory.getDebugInstance().debugItException("MapHierarchyEditor.getRealValueForNode",e,3);
		}
		return null;
	}

	/**
	 * Copies element attributes into the node; absent attributes become empty strings. For
	 * collectors, the node name is then replaced by the short form of collectorName.
	 */
	private void setMapTreeNodeAttributes(MapTreeNode treeNode, Element elementNode, String mapdirectory)
	{
		if( (treeNode == null) || (elementNode == null))
			return;
		treeNode.setNodeName( elementNode.getAttribute( "name" ) );
		treeNode.setDesc( elementNode.getAttribute( "desc" ) );
		// The id search also runs on the MapTree root element and compares case-insensitively.
		if (bFindNodeWithId) {
			String sId = "";
			sId = elementNode.getAttribute( "id" );
			if( sSelectedNodeId.equalsIgnoreCase(sId)) {
				node2Select = treeNode;
				bFindNodeWithId = false;
			}
		}
		treeNode.setId( elementNode.getAttribute( "id" ) );
		treeNode.setView( elementNode.getAttribute( "view" ) );
		treeNode.setMapDirectory( mapdirectory);
		String nodeTag = elementNode.getNodeName();			
		if(nodeTag.equalsIgnoreCase("Collector"))
		{
			treeNode.setCellName( elementNode.getAttribute( "cell" ) );
			treeNode.setFullPathName( elementNode.getAttribute( "collectorName" ));
			
			// Only the text "true", in any case, hides the subtree; anything else, including an
			// absent attribute, means false.
			treeNode.setHideSubTree( elementNode.getAttribute( "hideSubTree" ).equalsIgnoreCase("true"));
			treeNode.setNodeName(getShortName(elementNode.getAttribute( "collectorName" )));

		}
	}
	
	/**
	 * Reverse of setMapTreeNodeAttributes: null fields are written as empty strings, and
	 * hideSubTree is always written as "true" or "false".
	 */
	private void setElementFromMapTreeNodeAttributes(MapTreeNode treeNode, Element elementNode){
		if((treeNode == null) || (elementNode == null))
			return;
		elementNode.setAttribute("name", treeNode.getNodeName() == null ? "":treeNode.getNodeName());
		elementNode.setAttribute("desc", treeNode.getDesc() == null ? "":treeNode.getDesc());
		elementNode.setAttribute("id", 
				(treeNode.getId() == null ? getId(treeNode):treeNode.getId()));
		elementNode.setAttribute("view", treeNode.getView() == null ? "":treeNode.getView());
		String nodeTag = elementNode.getNodeName();			
		if(nodeTag.equalsIgnoreCase("Collector")){
			elementNode.setAttribute("cell", treeNode.getCellName() == null ? "":treeNode.getCellName());
			elementNode.setAttribute("collectorName", treeNode.getFullPathName() == null ? "":treeNode.getFullPathName());
			String sHide = "false";
			if (treeNode.getHideSubTree()){
				sHide = "true";
			}
			elementNode.setAttribute("hideSubTree", sHide);
		}
	}
	
	/**
	 * The prefix depends on node type: Group, Collector or MapTree. Any other type returns an
	 * empty string but still advances the clock.
	 */
	public String getId(MapTreeNode node) {
		int nodeType = node.getNodeType();
		String sRet = "";
		// Ids are time based. When the clock has not moved past the last issued value, that value
		// is bumped by one. For example, two calls at 1000 ms give 1000 and then 1001.
		lCurrentTime = System.currentTimeMillis();
		if (lCurrentTime <= lPrevTime) {
			lCurrentTime = lPrevTime + 1;
		}
		if (nodeType == MapTreeNode.GROUP_TYPE){
			sRet = "Group" + lCurrentTime;
		}
		if (nodeType == MapTreeNode.COLLECTOR_TYPE){
			sRet = "Collector" + lCurrentTime;
		}
		if (nodeType == MapTreeNode.MAP_TYPE){
			sRet = "MapTree" + lCurrentTime;
		}
		lPrevTime = lCurrentTime;
		return sRet;
	}

	/**
	 * 
	 * Return short name only from full pathname
	 * @param fullPathName
	 * @return
	 */
	private String getShortName(String fullPathName){
		// Strips one leading "[", cuts at the first "]", and returns the last comma-separated
		// token, trimmed. For example, "[a, b, c]" becomes "a, b, c" and then "c". Input with no
		// tokens returns null.
		String shortName = null;
		if (fullPathName.startsWith("[")){
			fullPathName = fullPathName.substring(fullPathName.indexOf("[")+1);
		}
		if (fullPathName.endsWith("]")){
		  fullPathName = fullPathName.substring(0,fullPathName.indexOf("]"));
		}
		StringTokenizer st = new StringTokenizer(fullPathName,",");
		int size = st.countTokens();
		for (int i = 0; i < size; i++){
			String temp = st.nextToken();
			if (i == (size-1)){
				shortName = temp.trim();
			}
		}
		return shortName;
	}
	private class MyMouseListener
		extends MouseAdapter
	{
        /**
         * Updates copy and delete availability to match the clicked node; a click off any row
         * clears the selection and resets the editor timer.
         */
        public void mouseClicked(MouseEvent e) 
		{
			if (_egroupTree.getRowForLocation(e.getX() , e.getY()) != -1)   
			{
				MapTreeNode newSelectedNode = (MapTreeNode)_egroupTree.getLastSelectedPathComponent();
				if( newSelectedNode == null )
				{
					_selectedNode = null;
					_copyAction.setEnabled(false);
					_deleteAction.setEnabled(false);
					_hideSubCollectors.setEnabled(false);
					return;
				}
				else if(newSelectedNode == _selectedNode)   // no action is performed except editable 
				{
					// A repeat click on the same node leaves the action states as they are.
					return;
				}
				else   
				{
					_selectedNode = newSelectedNode;
				}

				// Copy and delete are enabled only for map nodes, and only while personal editing
				// is on.
				if(_selectedNode.getNodeType() == MapTreeNode.MAP_TYPE)   // map node type
				{		
					_copyAction.setEnabled(_editPersonal);
					_deleteAction.setEnabled(_editPersonal);

					// The equality test on the modifiers means a plain left click with no modifier
					// keys held.
					if(_editPersonal && e.getClickCount()==1&&e.getModifiers()==InputEvent.BUTTON1_MASK)
					{
						_oldNodeName = _selectedNode.getNodeName();
					}
				}
				else
				{
					_copyAction.setEnabled(false);
					_deleteAction.setEnabled(false);
				} 
			}
			else
			{
				_egroupTree.setSelectionRow(-1);
				_selectedNode = null;
				_copyAction.setEnabled(false);
				_deleteAction.setEnabled(false);
				_nodeEditor.resetTimer();
			}
		}
		
		public void mouseReleased( MouseEvent event )
		{
			if( ( event.isPopupTrigger() ) || 
				( ( event.getModifiers() == InputEvent.BUTTON3_MASK ) && 
				  ( event.getClickCount() == 1 ) ) )
			{
				if( ( _selectedNode == null ) || 
				    ( _selectedNode.getNodeType() == MapTreeNode.MAP_TYPE ) )
					return;		// do nothing
			}
		}
	}
	
	/**
	 * Inserts a new group named with the bundle's default text, adding a numeric suffix until the
	 * name is unique among the target's children.
	 */
	private class CreateAction
		extends AbstractAction
	{
		public CreateAction(String name, Icon icon)
		{
			super(name, icon);
		}

		public void actionPerformed(ActionEvent event)
		{
			String sNewGroupStr = _bundle.getString( NEW_GROUP_TEXT );
			String text = _bundle.getString(NEW_GROUP_TEXT);
			int i = 0;
			// For example, if "New" is taken, "New1" is tried next, then "New2"; only the trimmed
			// candidate is checked.
			while (isNameDuplicate(text.trim()))
			{
				text = sNewGroupStr + (i+1);
				i++;
			}
			
			createNewEgroupNode( text );
			// createNewEgroupNode has just selected the new node, so _selectedNode follows it.
			MapTreeNode node = (MapTreeNode)_egroupTree.getLastSelectedPathComponent();
			if( node != null )
				_selectedNode = node;
		}
	}
	
	private class CopyAction
		extends AbstractAction
	{
		public CopyAction(String name, Icon icon) {
			super(name, icon);
		}

		public void actionPerformed(ActionEvent event) {
			// Requires a selected node; the copy is detached, so later edits to the original do
			// not change it.
			_copiedNode = _selectedNode.copy();
			_pasteAction.setEnabled(_editPersonal);
		}
	}

	private class PasteAction
		extends AbstractAction
	{
		public PasteAction(String name, Icon icon) {
			super(name, icon);
		}

		public void actionPerformed(ActionEvent event) {
			// Pasted nodes always become direct children of the hidden root: right after the
			// selected map node, or at the end otherwise.
			MapTreeNode newNode = _copiedNode.copy();
			newNode.setNodeName(getNameForPasteNode(_copiedNode.getNodeName()));
			MapTreeNode root = (MapTreeNode)_egroupModel.getRoot();
			if((_selectedNode != null) && (_selectedNode.getNodeType() == MapTreeNode.MAP_TYPE))
			{
				int index = root.getIndex(_selectedNode);
				_egroupModel.insertNodeInto(newNode,root,index+1);
				// Expands the path that was selected before the new node is selected below.
				_egroupTree.expandPath(_egroupTree.getSelectionPath());
			}
			else
			{
				_egroupModel.insertNodeInto(newNode,root,root.getChildCount());
				_egroupTree.expandPath(_egroupTree.getSelectionPath());
			}
			TreePath path = new TreePath(newNode.getPath());
			_egroupTree.setSelectionPath(path);
			_egroupTree.scrollPathToVisible(path);
			_selectedNode = newNode;
			_okButton.setEnabled(true);
		}
	}

	private class DeleteAction
		extends AbstractAction
	{
		public DeleteAction(String name, Icon icon)
		{
			super(name, icon);
		}
		public void actionPerformed(ActionEvent event)
		{
			// Requires a selected node that still has a parent; the whole subtree is removed
			// through the model so the view updates.
			_egroupModel.removeNodeFromParent(_selectedNode);
			_selectedNode = null;
			_copyAction.setEnabled(false);
			// Paste stays available after a delete when something has been copied.
			_pasteAction.setEnabled(_copiedNode != null && _editPersonal); 
			_deleteAction.setEnabled(false);
			_okButton.setEnabled(true);
			_nodeEditor.resetTimer();
		}
	}

	private class MoveUpAction
		extends AbstractAction
	{
		public MoveUpAction(String name, Icon icon)
		{
			super(name, icon);
		}
		public void actionPerformed(ActionEvent event)
		{
			if(_selectedNode == null){
				_moveUp.setEnabled(false);
				_moveDown.setEnabled(false);
				return;
			}
			MapTreeNode parent = (MapTreeNode) _selectedNode.getParent();
			TreePath currSelPath =_egroupTree.getSelectionPath();
			if (parent != null) {
				if (_selectedNode.getPreviousSibling() == null ){
					return;
				} else {
					int index = parent.getIndex(_selectedNode);
					// insert removes the node from its parent first; for example, a node at index
					// 3 is removed and reinserted at index 2, one place up.
					parent.insert(_selectedNode, index -1);
					// reload rebuilds the parent's display, so the saved selection path is
					// restored afterwards.
					_egroupModel.reload(parent);
					_egroupTree.setSelectionPath(currSelPath);
					_okButton.setEnabled(true);
					_nodeEditor.resetTimer();
				}
			}
		}
	}
	
	private class MoveDownAction
		extends AbstractAction
	{
		public MoveDownAction(String name, Icon icon)
		{
			super(name, icon);
		}
		public void actionPerformed(ActionEvent event)
		{
			if(_selectedNode == null){
				_moveUp.setEnabled(false);
				_moveDown.setEnabled(false);
				return;
			}
			MapTreeNode parent = (MapTreeNode) _selectedNode.getParent();
			TreePath currSelPath =_egroupTree.getSelectionPath();
			if (parent != null) {
				if (_selectedNode.getNextSibling() == null ){
					return;
				} else {
					int index = parent.getIndex(_selectedNode);
					// After removal the siblings shift left; for example, a node at index 1 is
					// reinserted at index 2, landing after the sibling that followed it.
					parent.insert(_selectedNode, index +1);
					_egroupModel.reload(parent);
					_egroupTree.setSelectionPath(currSelPath);
					_okButton.setEnabled(true);
					_nodeEditor.resetTimer();
				}
			}
		}
	}

	private class HideAction
		extends AbstractAction
	{
		public HideAction(String name, Icon icon)
		{
			super(name, icon);
		}
		public void actionPerformed(ActionEvent event)
		{
			// Requires a selected node and acts only on collectors; the button's current label
			// decides the direction of the toggle.
			int iType = _selectedNode.getNodeType();
			// collector node
			if (iType == MapTreeNode.COLLECTOR_TYPE){
				String sText = _hideSubCollectors.getText();
				if (sText.equalsIgnoreCase(_bundle.getString(BUTTON_TEXT_HIDE))) {
					_selectedNode.setHideSubTree(true);
					_hideSubCollectors.setText(_bundle.getString(BUTTON_TEXT_SHOW));
				} else {
					_selectedNode.setHideSubTree(false);
					_hideSubCollectors.setText(_bundle.getString(BUTTON_TEXT_HIDE));
				}
				TreePath tp = _egroupTree.getSelectionPath();
				// Reloading the parent redraws the collector with its new hide state, and the
				// selection is then restored.
				_egroupModel.reload(_selectedNode.getParent());
				_egroupTree.setSelectionPath(tp);				
			}
		}
	}
	
	private class ButtonMouseAdapter
		extends MouseAdapter
	{
        public void mouseEntered( MouseEvent e )
		{
			AbstractButton src = (AbstractButton) e.getSource();
			// Paints the border only while the pointer is over a button whose action is enabled;
			// the button must have an action set.
			if( src.getAction().isEnabled() )
				src.setBorderPainted( true );
        }
		
        public void mouseExited( MouseEvent e )
		{
			AbstractButton src = (AbstractButton) e.getSource();
			src.setBorderPainted( false );
        }
	}

	/**
	 * @return Returns the edit.
	 */
	public boolean isEdit() {
		return bEdit;
	}
	/**
	 * @param edit The edit to set.
	 */
	public void setEdit(boolean edit) {
		// Must be called before showMe, which uses this flag to choose between loading and
		// creating a map.
		bEdit = edit;
	}

	/**
	 * Returns an empty string when no map node exists yet, so callers can trim and compare without
	 * a null check.
	 */
	private String getMapName() {
		String _mapName = "";
		if (_mapNode != null) {
			_mapName = _mapNode.getNodeName();
		}
		return _mapName;
	}

}
