/*
 * Runs a modal editor for a two-level tree of meta collectors: named groups at the top level under
 * a hidden root, with collector entries beneath them. The dialog loads its root from
 * EconsoleMetaCollectors on each showMe, and the user then creates, copies, pastes, deletes and
 * sorts groups through actions shared by a toolbar and a popup menu. Component-bus consumers mark
 * entries as connected or disconnected while the dialog is visible. OK saves the edited root back
 * and fires a close event for connected collectors whose nodes were deleted, while Cancel and
 * window-close only hide the dialog.
 */
package com.zaldetra.sms.console.beans.metacollectors;

import com.zaldetra.sms.console.beans.collectortree.EconsoleCollectorTree;
import com.zaldetra.sms.console.framework.IPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.util.CollectorIdentifier;
import com.zaldetra.sms.util.dnd.AutoScrollingJTree;

import java.awt.BorderLayout;
import java.awt.Component;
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
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ToolTipManager;
import javax.swing.border.EtchedBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class MetaCollectorEditor extends JDialog {

	/**
	 * Static, so it is shared by every editor instance; showMe refreshes it from
	 * EconsoleMetaCollectors, and it gates creating, copying, pasting and deleting groups.
	 */
	protected static boolean _editPersonal = false;

	private EconsoleMetaCollectors _econMeta = null;

	private AbstractAction _newAction = null;

	private AbstractAction _copyAction = null;

	private AbstractAction _pasteAction = null;

	private AbstractAction _deleteAction = null;

	private AbstractAction _asendAction = null;

	private AbstractAction _desendAction = null;

	private JButton _okButton = null;

	private JButton _cancelButton = null;

	private JPopupMenu _popup = null;

	private EconsoleCollectorTree _collectorTree = null;

	private JPanel _econPanel = null;

	private AutoScrollingJTree _metaTree = null;

	private DefaultTreeModel _metaModel = null;

	private MetaCollectorNodeEditor _nodeEditor = null;

	private JButton _leftArrow = null;

	private JButton _rightArrow = null;

	/**
	 * Node last chosen by a click in the meta tree, kept by MyMouseListener; copy, paste, delete
	 * and sort act on it.
	 */
	private MetaCollectorNode _selectedNode = null;

	/**
	 * Snapshot taken at copy time; each paste copies it again, so repeated pastes insert distinct
	 * nodes.
	 */
	private MetaCollectorNode _copiedNode = null;

	/**
	 * Collects CollectorIdentifier objects of connected collectors removed by DeleteAction; it is
	 * cleared in showMe and sent with the close event only when OK is pressed.
	 */
	protected LinkedList _closeList = new LinkedList();

	private String _oldNodeName = null;

	/**
	 * Set true just before the modal show and false on every hide path; the bus consumers drop
	 * events while it is false.
	 */
	private boolean _isVisible = false;

	private MetaEditorMediator _mediator;

	private CustomInputDialog _dialog = null;

	/**
	 * Message patterns from the "menuitems" bundle: the first takes the old name as {0}, and the
	 * duplicate form takes a counter as {0} and the old name as {1}.
	 */
	private String _copyMessage;

	private String _copyDupMessage;

	protected MetaCollectorEditor(EconsoleMetaCollectors econMeta,
			IPluggableComponent plugComponent,
			IPluggableComponentContainer componentContainer) {

		// Modal over the application frame, so setVisible(true) in showMe blocks the caller until
		// the dialog is hidden.
		super(Framework.getInstance().getApplicationFrame(), true);
		_econMeta = econMeta;

		_collectorTree = EconsoleCollectorTree.getInstance();
		_econPanel = _collectorTree.createNewView(true, false);

		_metaTree = new AutoScrollingJTree();
		_metaModel = (DefaultTreeModel) _metaTree.getModel();
		ToolTipManager.sharedInstance().registerComponent(_metaTree);
		_metaTree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		_metaTree.setRootVisible(false);
		_metaTree.setShowsRootHandles(true);
		_metaTree.putClientProperty("JTree.lineStyle", "Angled");

		if (EconsoleMetaCollectors._backgroundColor != null)
			_metaTree.setBackground(EconsoleMetaCollectors._backgroundColor);

		// buildGUI creates the arrow and OK buttons, so it must run before the mediator registers
		// them below; buildActions then installs the renderer, cell editor and mouse listener on
		// the tree.
		this.buildGUI();

		this.buildActions();

		_mediator = new MetaEditorMediator(this, _econPanel, _metaTree);

		_mediator.register(_leftArrow);
		_mediator.register(_rightArrow);
		_mediator.register(_okButton);

		// Each bus event carries a LinkedList of CollectorIdentifier; the list is locked while it
		// is iterated so that other holders of the same lock cannot change it mid-loop.
		ICBDataConsumer collectorCreation = new ICBDataConsumer() {

			public synchronized void dataAvailable(IComponentBusEvent cbe) {

				if (!_isVisible)
					return;

				LinkedList colList = (LinkedList) cbe.getData();
				synchronized (colList) {
					for (Iterator it = colList.iterator(); it.hasNext();) {

						CollectorIdentifier collectorIdentifier = (CollectorIdentifier) it
								.next();
						connectCollector(collectorIdentifier);
					}
				}
			}
		};
		// Registration happens once per editor, so these consumers remain attached after the
		// dialog is hidden; the visibility checks are what make them inert then.
		SingletonFactory.getBusInstance().addConsumer(collectorCreation,
				"ecc_collector_creation");
		ICBDataConsumer collectorDestruction = new ICBDataConsumer() {

			public synchronized void dataAvailable(IComponentBusEvent cbe) {

				if (!_isVisible)
					return;

				LinkedList colList = (LinkedList) cbe.getData();
				synchronized (colList) {
					for (Iterator it = colList.iterator(); it.hasNext();) {

						CollectorIdentifier collectorIdentifier = (CollectorIdentifier) it
								.next();
						disconnectCollector(collectorIdentifier);
					}
				}
			}
		};
		SingletonFactory.getBusInstance().addConsumer(collectorDestruction,
				"ecc_collector_destruction");

		_dialog = new CustomInputDialog(this);

		// Centre the contents
		JFrame parent = Framework.getInstance().getApplicationFrame();
		Point location = parent.getLocation();
		Dimension size = parent.getSize();
		// Centres on the parent using the size set by pack in buildGUI; for example, a parent at
		// (100, 50) of size 800x600 and a 500x400 dialog give (100+400-250, 50+300-200) = (250,
		// 150).
		setLocation(
				(int) location.getX() + (size.width / 2) - (getWidth() / 2),
				(int) location.getY() + (size.height / 2)
						- (getHeight() / 2));

	}

	public void showMe() {

		// Every show resets editor state: the root is reloaded from the model owner, selection and
		// clipboard are cleared, and everything except New (when personal editing is allowed)
		// starts disabled.
		_editPersonal = _econMeta.isEditPersonalEnabled();
		_mediator.setEditPersonal(_editPersonal);
		_metaModel.setRoot(_econMeta.getMetaTreeRoot());
		_metaModel.reload();
		_metaTree.revalidate();
		_metaTree.repaint();
		_econPanel.revalidate();
		_econPanel.repaint();
		_selectedNode = null;
		_copiedNode = null;
		_newAction.setEnabled(_editPersonal);
		_okButton.setEnabled(false);
		_copyAction.setEnabled(false);
		_pasteAction.setEnabled(false);
		_deleteAction.setEnabled(false);
		_asendAction.setEnabled(false);
		_desendAction.setEnabled(false);
		_leftArrow.setEnabled(false);
		_rightArrow.setEnabled(false);
		_closeList.clear();

		// Set before the modal show, which blocks until the dialog is hidden again.
		_isVisible = true;
		this.setVisible(true);
	}

	/**
	 * Matches an announced collector against the collector entries under each top-level group by
	 * the key "cell:fullPath", compared case-insensitively.
	 */
	private void connectCollector(CollectorIdentifier identifier) {
		if (this.isVisible()) {
			String name = identifier.getCell() + ":"
					+ identifier.getPath().toString();

			DefaultMutableTreeNode root = (DefaultMutableTreeNode) _metaModel
					.getRoot();
			MetaCollectorNode metaNode;
			int count = root.getChildCount();
			for (int i = 0; i < count; i++) {

				metaNode = (MetaCollectorNode) root.getChildAt(i);
				metaNode.getNodeName();
				MetaCollectorNode child;

				int size = metaNode.getChildCount();
				for (int j = 0; j < size; j++) {
					child = (MetaCollectorNode) metaNode.getChildAt(j);

					// Entries already connected are skipped, so a second entry with the same key
					// can pick up a later announcement.
					if (child.isConnected()) {
						continue;
					}
					String temp = child.getCellName() + ":"
							+ child.getFullPathName();
					if (temp.equalsIgnoreCase(name)) {
						child.setConnected(true);
						child.setCollectorIdentifier(identifier);
						metaNode.setConnected(true);
						// Only the inner loop ends here, so at most one entry per group connects,
						// but each group that has a match connects one; the group is marked
						// connected with it.
						break;
					}
				}

			}
			_metaTree.revalidate();
			_metaTree.repaint();
		}
	}

	/**
	 * Reverses connectCollector with an exact, case-sensitive comparison of "cell:fullPath"; every
	 * matching connected entry in a group is disconnected, not just the first.
	 */
	private void disconnectCollector(CollectorIdentifier identifier) {
		if (this.isVisible()) {
			String name = identifier.getCell() + ":"
					+ identifier.getPath().toString();

			DefaultMutableTreeNode root = (DefaultMutableTreeNode) _metaModel
					.getRoot();
			MetaCollectorNode metaNode;
			int count = root.getChildCount();
			for (int i = 0; i < count; i++) {

				metaNode = (MetaCollectorNode) root.getChildAt(i);

				MetaCollectorNode child;

				// Counts the entries left connected after this pass; for example, a group with
				// three connected entries where one matches ends with connected = 2 and stays
				// connected.
				int connected = 0;
				int size = metaNode.getChildCount();
				for (int j = 0; j < size; j++) {
					child = (MetaCollectorNode) metaNode.getChildAt(j);

					if (child.isConnected()) {
						String temp = child.getCellName() + ":"
								+ child.getFullPathName();
						if (temp.equals(name)) {
							child.setConnected(false);
						} else
							connected++;
					}
				}

				// A group is marked disconnected only when none of its entries remain connected.
				if (connected == 0)
					metaNode.setConnected(false);

			}
			_metaTree.revalidate();
			_metaTree.repaint();
		}
	}

	private void buildGUI() {

		ResourceBundle bundle = SingletonFactory.getI18NInstance().getResource(
				"menuitems");

		this.setTitle(bundle.getString("edit.frame.title") + " - "
				+ Framework.getInstance().getTitle());

		ImageIcon icon = SingletonFactory.getResourceInstance()
				.getImageResource("new.gif");
		_newAction = new CreateAction(bundle.getString("new.menu.item"), icon);

		icon = SingletonFactory.getResourceInstance().getImageResource(
				"copy.gif");
		_copyAction = new CopyAction(bundle.getString("copy.menu.item"), icon);

		icon = SingletonFactory.getResourceInstance()
				.getImageResource("paste.gif");
		_pasteAction = new PasteAction(bundle.getString("paste.menu.item"),
				icon);

		icon = SingletonFactory.getResourceInstance().getImageResource(
				"delete.gif");
		_deleteAction = new DeleteAction(bundle.getString("delete.menu.item"),
				icon);

		icon = SingletonFactory.getResourceInstance().getImageResource(
				"ascending.gif");
		_asendAction = new SortAscendAction(bundle
				.getString("sort.asending.menu.item"), icon);

		icon = SingletonFactory.getResourceInstance().getImageResource(
				"descending.gif");
		_desendAction = new SortDescendAction(bundle
				.getString("sort.desending.menu.item"), icon);

		_copyMessage = bundle.getString("copy.item.message");
		_copyDupMessage = bundle.getString("copy.item.dup.message");

		// One shared adapter paints a button's border on hover, which is why each toolbar button
		// starts with setBorderPainted(false).
		ButtonMouseAdapter mouseAdapter = new ButtonMouseAdapter();

		JToolBar toolbar = new JToolBar();
		toolbar.removeAll();
		JButton button = new JButton(_newAction);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setText("");
		button.setToolTipText(bundle.getString("new.menu.item"));
		button.addMouseListener(mouseAdapter);
		button.setBorderPainted(false);
		toolbar.add(button);
		toolbar.addSeparator();

		button = new JButton(_copyAction);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setText("");
		button.setToolTipText(bundle.getString("copy.menu.item"));
		button.addMouseListener(mouseAdapter);
		button.setBorderPainted(false);
		toolbar.add(button);

		button = new JButton(_pasteAction);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setText("");
		button.setToolTipText(bundle.getString("paste.menu.item"));
		button.addMouseListener(mouseAdapter);
		button.setBorderPainted(false);
		toolbar.add(button);

		button = new JButton(_deleteAction);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setBorderPainted(false);
		button.setText("");
		button.setToolTipText(bundle.getString("delete.menu.item"));
		button.addMouseListener(mouseAdapter);
		toolbar.add(button);

		toolbar.addSeparator();
		button = new JButton(_asendAction);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setText("");
		button.setToolTipText(bundle.getString("sort.asending.menu.item"));
		button.addMouseListener(mouseAdapter);
		button.setBorderPainted(false);
		toolbar.add(button);

		button = new JButton(_desendAction);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setText("");
		button.setToolTipText(bundle.getString("sort.desending.menu.item"));
		button.addMouseListener(mouseAdapter);
		button.setBorderPainted(false);
		toolbar.add(button);

		toolbar.revalidate();
		toolbar.repaint();

		this.getContentPane().add(toolbar, BorderLayout.NORTH);

		// The popup reuses the same action objects as the toolbar, so enabling or disabling an
		// action updates both places at once.
		_popup = new JPopupMenu();
		JMenuItem item = new JMenuItem(_newAction);
		_popup.add(item);
		_popup.addSeparator();

		item = new JMenuItem(_copyAction);
		_popup.add(item);
		item = new JMenuItem(_pasteAction);
		_popup.add(item);
		item = new JMenuItem(_deleteAction);
		_popup.add(item);
		_popup.addSeparator();
		item = new JMenuItem(_asendAction);
		_popup.add(item);
		item = new JMenuItem(_desendAction);
		_popup.add(item);

		JScrollPane rightPane = new JScrollPane(_metaTree);
		Dimension dim = new Dimension(250, 300);
		rightPane.setMinimumSize(dim);
		rightPane.setPreferredSize(dim);
		_econPanel.setMinimumSize(dim);
		_econPanel.setPreferredSize(dim);

		_leftArrow = new JButton(SingletonFactory.getResourceInstance()
				.getImageResource("arrowleft.gif"));
		_leftArrow.setName("left");
		_rightArrow = new JButton(SingletonFactory.getResourceInstance()
				.getImageResource("arrowright.gif"));
		_rightArrow.setName("right");
		_leftArrow.setAlignmentX(Component.CENTER_ALIGNMENT);
		_rightArrow.setAlignmentX(Component.CENTER_ALIGNMENT);

		JPanel shiftPanel = new JPanel();
		shiftPanel.setLayout(new BoxLayout(shiftPanel, BoxLayout.Y_AXIS));
		shiftPanel.add(_leftArrow);
		shiftPanel.add(Box.createRigidArea(new Dimension(0, 10)));
		shiftPanel.add(_rightArrow);

		JPanel mainPanel = new JPanel();
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		mainPanel.setLayout(gridbag);

		// Both tree panels get weightx 0.4 and fill both ways; shiftPanel is added without
		// constraints, so it keeps GridBagLayout defaults with zero weight and does not grow.
		c.fill = GridBagConstraints.BOTH;
		c.weighty = 1.0;
		c.weightx = 0.4;

		c.insets = new Insets(10, 10, 10, 10);
		c.gridx = GridBagConstraints.RELATIVE;
		gridbag.setConstraints(_econPanel, c);
		mainPanel.add(_econPanel);
		mainPanel.add(shiftPanel);
		gridbag.setConstraints(rightPane, c);
		mainPanel.add(rightPane);

		mainPanel.setBorder(BorderFactory
				.createEtchedBorder(EtchedBorder.RAISED));
		this.getContentPane().add(mainPanel, BorderLayout.CENTER);

		_okButton = new JButton(bundle.getString("ok.button"));
		_okButton.setName("ok");

		// Saves the edited root and hands it back as the current root before hiding; the close
		// event is fired only if deletions put connected collectors in _closeList.
		_okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_econMeta
						.saveConfiguration((DefaultMutableTreeNode) _metaModel
								.getRoot());
				_econMeta
						.setMetaTreeRoot((MetaCollectorNode) _metaModel
								.getRoot());
				setVisible(false);
				_isVisible = false;
				if (_closeList.size() > 0)
					_econMeta.fireMetaCollectorEvent(new MetaCollectorEvent(
							_metaTree, _closeList), IMetaConstants.CLOSE__METACOLLECTOR_TYPE);
			}
		});
		_cancelButton = new JButton(bundle.getString("cancel.button"));
		// Hides without saving and without firing the close event; the pending _closeList entries
		// are dropped by the next showMe.
		_cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				_isVisible = false;
			}
		});

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(20, 0, 20, 0));
		buttonPanel.add(_okButton);
		buttonPanel.add(_cancelButton);
		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		this.pack();
		this.validate();
		// Measured after pack so the sizes are real; the OK button is then given the Cancel
		// button's size, keeping the two buttons equal.
		int width = _cancelButton.getWidth();
		int height = _cancelButton.getHeight();
		_okButton.setPreferredSize(new Dimension(width, height));
		_okButton.revalidate();

	}

	private void buildActions() {

		// Closing through the window frame is handled entirely by the listener below, so unsaved
		// changes can be offered for saving first.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// An enabled OK button marks unsaved edits; with none, the dialog just hides.
				if (_okButton.isEnabled()) {
					int answer = saveConfirmMessge();

					// Cancel keeps the editor open; Yes saves through the OK handler, which also
					// hides the dialog.
					if (answer == JOptionPane.CANCEL_OPTION)
						return;
					if (answer == JOptionPane.YES_OPTION) {
						_okButton.doClick();
						return;
					}
				}
				// Reached on No, when nothing was edited, or when the confirm box is closed, since
				// that returns JOptionPane.CLOSED_OPTION and matches neither case above; edits are
				// not saved.
				MetaCollectorEditor.this.setVisible(false);
				_isVisible = false;
			}
		});

		MetaCollectorNodeRenderer renderer = new MetaCollectorNodeRenderer(
				false, false);

		_metaTree.setCellRenderer(renderer);
		_metaTree.setEditable(true);

		_nodeEditor = new MetaCollectorNodeEditor(this, _metaTree, renderer,
				false);
		_metaTree.setCellEditor(_nodeEditor);

		_metaTree.addMouseListener(new MyMouseListener());
	}

	/**
	 * Returns the JOptionPane result of a yes/no/cancel question whose text comes from the
	 * "message" bundle.
	 */
	private int saveConfirmMessge() {
		ResourceBundle bundle = SingletonFactory.getI18NInstance().getResource(
				"message");
		String message = bundle.getString("save.confirm.msg");
		String title = bundle.getString("save.confirm.dialog.title");

		int reply = JOptionPane.showConfirmDialog(MetaCollectorEditor.this,
				message, title, JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE);

		return reply;
	}

	/**
	 * Called when a group name has been edited, to mark the tree as changed.
	 */
	protected void nameChanged() {

		_okButton.setEnabled(true);
	}

	/**
	 * Builds a paste name that no top-level group already uses, compared case-insensitively; the
	 * first try uses the plain copy pattern and later tries use the counter pattern starting at 2.
	 */
	protected String getNameForPasteNode(String oldName) {
		boolean isDuplicate = true;
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) _metaModel
				.getRoot();
		String newName = null;
		int count = 1;

		while (isDuplicate) {

			if (count == 1)
				newName = MessageFormat.format(_copyMessage, new Object[] { oldName });
			else
				newName = MessageFormat.format(_copyDupMessage, new Object[] {
						new Integer(count), oldName });
			Enumeration enu = root.children();

			isDuplicate = false;
			while (enu.hasMoreElements()) {
				MetaCollectorNode ele = (MetaCollectorNode) enu.nextElement();
				// For example, if the first formatted name already exists, count becomes 2 and the
				// duplicate pattern is tried with 2; this repeats until no group matches.
				if (ele.getNodeName().equalsIgnoreCase(newName)) {
					isDuplicate = true;
					break;
				} else
					isDuplicate = false;
			}

			count++;
		}

		return newName;
	}

	/**
	 * Unlike getNameForPasteNode, this compares names exactly, with case, and checks only the
	 * direct children of the root.
	 */
	protected boolean isNameDuplicate(String newName) {
		boolean isDuplicate = false;
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) _metaModel
				.getRoot();
		Enumeration enu = root.children();

		while (enu.hasMoreElements()) {
			MetaCollectorNode ele = (MetaCollectorNode) enu.nextElement();
			if (ele.getNodeName().equals(newName)) {
				isDuplicate = true;
				break;
			}
		}
		return isDuplicate;
	}

	/**
	 * New groups are always appended as the last top-level child.
	 */
	protected void createNewMetaNode(String nodeName) {

		MetaCollectorNode newNode = new MetaCollectorNode(
				MetaCollectorNode.META_TYPE);
		newNode.setNodeName(nodeName);
		MetaCollectorNode root = (MetaCollectorNode) _metaModel.getRoot();
		_metaModel.insertNodeInto(newNode, root, root.getChildCount());

		// When this is the first group, the whole root is reloaded and the node editor's timer is
		// reset.
		if (root.getChildCount() == 1) {
			_metaModel.reload(root);
			_nodeEditor.resetTimer();
		}
		_okButton.setEnabled(true);
	}

	/**
	 * Reorders parent's children by the text of their name labels, and does nothing when there are
	 * fewer than two; for the root, the expanded state of each group is recorded first and
	 * restored afterwards.
	 */
	private void sortNode(MetaCollectorNode parent, boolean ascending) {
		int count = parent.getChildCount();
		if (count > 1) {
			HashMap map = new HashMap();
			HashMap status = null;
			MetaCollectorNode metaNode;

			if (parent.isRoot())
				status = new HashMap();

			for (int i = 0; i < count; i++) {
				metaNode = (MetaCollectorNode) parent.getChildAt(i);
				// Children are keyed by label text, so the sort order follows what the label
				// displays.
				map.put(metaNode.getNameLabel().getText(), metaNode);
				if (parent.isRoot()) {

					status.put(metaNode.getNodeName(), new Boolean(_metaTree
							.isExpanded(new TreePath(metaNode.getPath()))));

				}
			}

			Object[] metaNames = map.keySet().toArray();

			// Natural String order, which is case-sensitive, so uppercase letters sort before
			// lowercase ones.
			Arrays.sort(metaNames);
			// Children are detached and reinserted through the model so that it fires insert
			// events for each one.
			parent.removeAllChildren();

			String metaName;
			MetaCollectorNode node;
			if (ascending) {
				for (int i = 0; i < metaNames.length; i++) {
					metaName = (String) metaNames[i];
					node = (MetaCollectorNode) map.get(metaName);

					_metaModel.insertNodeInto(node, parent, i);

				}
			} else {
				// Walks the sorted keys backwards; for example, sorted A, B, C inserts C at 0, B
				// at 1 and A at 2.
				for (int i = metaNames.length - 1, j = 0; i >= 0; i--, j++) {
					metaName = (String) metaNames[i];
					node = (MetaCollectorNode) map.get(metaName);
					_metaModel.insertNodeInto(node, parent, j);

				}
			}
			// Reloading collapses the subtree, which is why root expansion states are restored
			// after it.
			_metaModel.reload(parent);
			if (parent.isRoot()) {

				for (int i = 0; i < metaNames.length; i++) {

					metaName = (String) metaNames[i];
					node = (MetaCollectorNode) map.get(metaName);
					boolean state = ((Boolean) status.get(metaName))
							.booleanValue();
					if (state)

						_metaTree.expandPath(new TreePath(node.getPath()));
				}

			}
		}
	}

	private class MyMouseListener extends MouseAdapter {

		public void mouseClicked(MouseEvent e) {

			// A row of -1 means the click missed every row, which leads to the else branch that
			// clears the selection.
			if (_metaTree.getRowForLocation(e.getX(), e.getY()) != -1) {

				MetaCollectorNode newSelectedNode = (MetaCollectorNode) _metaTree
						.getLastSelectedPathComponent();

				if (newSelectedNode == null) {
					_selectedNode = null;
					_copyAction.setEnabled(false);
					_deleteAction.setEnabled(false);
					_asendAction.setEnabled(false);
					_desendAction.setEnabled(false);

					return;
				}

				// A click on the already selected node leaves the action states as they are.
				if (newSelectedNode == _selectedNode) {
					return;
				} else {
					_selectedNode = newSelectedNode;
				}

				// Only groups enable these actions; copy and delete also need personal editing,
				// while sort is always allowed for a group.
				if (_selectedNode.getNodeType() == MetaCollectorNode.META_TYPE) {
					_copyAction.setEnabled(_editPersonal);

					_deleteAction.setEnabled(_editPersonal);
					_asendAction.setEnabled(true);
					_desendAction.setEnabled(true);
					// The name is recorded only on a plain single left click, since the modifiers
					// must equal BUTTON1_MASK exactly.
					if (_editPersonal
							&& e.getClickCount() == 1
							&& e.getModifiers() == InputEvent.BUTTON1_MASK)
						_oldNodeName = _selectedNode.getNodeName();
				} else {
					_copyAction.setEnabled(false);
					_deleteAction.setEnabled(false);
					_asendAction.setEnabled(false);
					_desendAction.setEnabled(false);
				}

			} else {
				_metaTree.setSelectionRow(-1);
				_selectedNode = null;
				_copyAction.setEnabled(false);
				_deleteAction.setEnabled(false);
				_asendAction.setEnabled(false);
				_desendAction.setEnabled(false);
				_nodeEditor.resetTimer();
			}

		}

		public void mouseReleased(MouseEvent event) {
			// && binds tighter than ||, so this means a platform popup trigger, or an exact
			// right-button single click.
			if (event.isPopupTrigger()
					|| event.getModifiers() == InputEvent.BUTTON3_MASK
					&& event.getClickCount() == 1) {
				// The menu appears with no selection or with a group selected, never for a
				// collector entry.
				if (_selectedNode == null
						|| _selectedNode.getNodeType() == MetaCollectorNode.META_TYPE) {
					_popup.show(event.getComponent(), event.getX(), event
							.getY());
				}
			}

		}
	}

	private class CreateAction extends AbstractAction {

		public CreateAction(String name, Icon icon) {
			super(name, icon);

		}

		/**
		 * Opens the input dialog built in the constructor for naming a new group.
		 */
		public void actionPerformed(ActionEvent event) {

			_dialog.setVisible(true);
		}

	}

	private class CopyAction extends AbstractAction {

		public CopyAction(String name, Icon icon) {
			super(name, icon);
		}

		public void actionPerformed(ActionEvent event) {

			// Assumes a selected node; copying is enabled only after a group is clicked.
			_copiedNode = _selectedNode.copy();
			_pasteAction.setEnabled(_editPersonal);
		}
	}

	private class PasteAction extends AbstractAction {

		public PasteAction(String name, Icon icon) {
			super(name, icon);
		}

		public void actionPerformed(ActionEvent event) {

			// A fresh copy on each paste keeps the stored snapshot reusable for further pastes.
			MetaCollectorNode newNode = _copiedNode.copy();
			newNode.setNodeName(getNameForPasteNode(_copiedNode.getNodeName()));

			MetaCollectorNode root = (MetaCollectorNode) _metaModel.getRoot();
			// A selected group gets the new node right after it among the root's children;
			// otherwise the node goes at the end.
			if (_selectedNode != null
					&& _selectedNode.getNodeType() == MetaCollectorNode.META_TYPE) {

				int index = root.getIndex(_selectedNode);

				_metaModel.insertNodeInto(newNode, root, index + 1);
			} else
				_metaModel.insertNodeInto(newNode, root, root.getChildCount());

			// The pasted node becomes the selection and is scrolled into view, so later actions
			// target it.
			TreePath path = new TreePath(newNode.getPath());
			_metaTree.setSelectionPath(path);
			_metaTree.scrollPathToVisible(path);
			_selectedNode = newNode;

			_okButton.setEnabled(true);
		}

	}

	private class DeleteAction extends AbstractAction {

		public DeleteAction(String name, Icon icon) {
			super(name, icon);
		}

		public void actionPerformed(ActionEvent event) {

			// The node is removed from the tree, but it keeps its own children, which are still
			// read below to fill the close list.
			_metaModel.removeNodeFromParent(_selectedNode);
			_copyAction.setEnabled(false);
			_pasteAction
					.setEnabled(_copiedNode != null && _editPersonal);
			_deleteAction.setEnabled(false);
			_okButton.setEnabled(true);
			_nodeEditor.resetTimer();

			// For a group, each connected child is queued for closing; for a single connected
			// collector entry, that entry is queued.
			int type = _selectedNode.getNodeType();
			if (type == MetaCollectorNode.META_TYPE) {

				int count = _selectedNode.getChildCount();
				MetaCollectorNode child;
				for (int i = 0; i < count; i++) {

					child = (MetaCollectorNode) _selectedNode.getChildAt(i);

					if (child.isConnected())
						_closeList.addLast(child.getCollectorIdentifier());

				}
			} else if (type == MetaCollectorNode.COLLECTOR_TYPE
					&& _selectedNode.isConnected()) {
				_closeList.addLast(_selectedNode.getCollectorIdentifier());
			}
			// Cleared so that no later action targets the removed node.
			_selectedNode = null;

		}
	}

	private class SortAscendAction extends AbstractAction {

		public SortAscendAction(String name, Icon icon) {
			super(name, icon);
		}

		public void actionPerformed(ActionEvent event) {

			// With no selection the top-level groups are sorted; otherwise the selected node's
			// children are.
			if (_selectedNode == null) {
				sortNode((MetaCollectorNode) _metaModel.getRoot(), true);
			} else
				sortNode(_selectedNode, true);

		}
	}

	private class SortDescendAction extends AbstractAction {

		public SortDescendAction(String name, Icon icon) {
			super(name, icon);
		}

		public void actionPerformed(ActionEvent event) {
			if (_selectedNode == null) {
				sortNode((MetaCollectorNode) _metaModel.getRoot(), false);
			} else
				sortNode(_selectedNode, false);
		}
	}

	private class ButtonMouseAdapter extends MouseAdapter {
		public void mouseEntered(final MouseEvent e) {
			AbstractButton src = (AbstractButton) e.getSource();
			// Borders appear only for enabled actions, so disabled buttons give no hover feedback;
			// the cast assumes the adapter is attached only to buttons built from actions.
			if (src.getAction().isEnabled())
				src.setBorderPainted(true);
		}

		public void mouseExited(final MouseEvent e) {
			AbstractButton src = (AbstractButton) e.getSource();
			src.setBorderPainted(false);
		}
	}

}
