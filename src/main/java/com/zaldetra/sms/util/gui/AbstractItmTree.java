package com.zaldetra.sms.util.gui;

import com.sun.java.swing.plaf.motif.MotifTreeUI;
import com.sun.java.swing.plaf.windows.WindowsTreeUI;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A abstract Swing tree for use with the ITM Admin Console.
 */
abstract public class AbstractItmTree extends JTree {
	/** Non-leaf node icon. */
	private static Icon _collapsedIcon = null;
	/** Non-leaf node icon. */
	private static Icon _expandedIcon = null;
	/**
	 * These static settings are read only in the constructor. Changing them affects only trees
	 * created afterwards.
	 */
	private static boolean _rootHandleVisible = true;
	private static String _lineStyle = "Angled";
	private TreeUI _treeUi;
	private String _plaf;
	/**
	 * Set while a mouse press or a deep expand or collapse is handled. processMouseEvent and
	 * processKeyEvent drop input while it is set.
	 */
	private boolean _busy = false;

	/**
	 * Instantiate this tree object.
	 */
	public AbstractItmTree() {
		// The look-and-feel ID picks which UI delegate to subclass, so the tree keeps that look's
		// painting and shares one mouse behaviour. Any ID other than these three gets BasicTreeUI.
		_plaf = UIManager.getLookAndFeel().getID();

		if (_plaf.equals("Windows")) {
			_treeUi = new WindowsTreeUI() {
				/**
				 * Never treats a click as a toggle-selection event.
				 * 
				 * @param event
				 *            The mouse event that caused the method to be called.
				 * @return Always <code>false</code>.
				 */
				protected boolean isToggleSelectionEvent(MouseEvent event) {
					// With toggle-selection disabled, a modifier click cannot add or remove nodes,
					// so a click always leaves a single selected node.
					return false;
				}

				/**
				 * Selects the path only for left mouse button events, so that a
				 * single node is selected at a time.
				 */
				protected void selectPathForEvent(TreePath path, MouseEvent event) {
					// Presses with other buttons never change the selection.
					if (SwingUtilities.isLeftMouseButton(event)) {
						setSelectionPath(path);
					}
				}

				/** Override of JTree mouse handler. */
				protected MouseListener createMouseListener() {
					// This replaces the delegate's own mouse listener, so all press and click
					// handling on the tree comes from TreeMouseHandler.
					return new TreeMouseHandler();
				}

				/** Action that expands or collapses a node. */
				protected void toggleItmExpandState(TreePath path, MouseEvent e) {
					// Here only Alt requests the deep toggle. The Metal and basic delegates also
					// accept Meta, and Motif accepts only Meta.
					if (e.isAltDown()) {
						toggleDeepExpandState(path);
					} else {
						toggleExpandState(path);
					}
				}

				/**
				 * Our mouse handler.
				 */
				class TreeMouseHandler extends MouseAdapter {

					/**
					 * Method called by the mouse adapter when a mouse button is
					 * pressed. <br>
					 * A left click on the expand control toggles the node, and a
					 * click on a node selects it unless editing starts. The tree
					 * is busy while the press is handled.
					 * 
					 * @param e
					 *            The MouseEvent that triggered the call to this
					 *            method.
					 */
					public void mousePressed(MouseEvent e) {
						if (AbstractItmTree.this == null
								|| !AbstractItmTree.this.isEnabled()) {
							return;
						}
						// The busy flag blocks further mouse and key events while this press is
						// handled. Every return below must clear it, or the tree keeps the wait
						// cursor and ignores input.
						AbstractItmTree.this.setBusy(true);
						AbstractItmTree.this.requestFocus();
						// The closest path is returned even for a point below the last row, which
						// is why the bounds check follows.
						TreePath path = getClosestPathForLocation(
								AbstractItmTree.this, e.getX(), e.getY());

						if (path == null) {
							AbstractItmTree.this.setBusy(false);
							return;
						}
						// Example: if the last row has bounds.y = 80 and height = 16, a press at y
						// = 120 is past 96 and is ignored.
						Rectangle bounds = getPathBounds(AbstractItmTree.this, path);
						// If the click was in the empty space below the last tree's
						// node then we should ignore it.
						//
						if (e.getY() > (bounds.y + bounds.height)) {
							AbstractItmTree.this.setBusy(false);
							return;
						}

						if (SwingUtilities.isLeftMouseButton(e)) {
							if (isLocationInExpandControl(path, e.getX(), e.getY())) {
								toggleItmExpandState(path, e);
							}
						}

						/** Propagate the selection if a node is clicked. */
						int x = e.getX();
						// Only presses inside the node's horizontal bounds select it. With
						// bounds.x = 40 and width = 60, x from 41 to 100 selects, while a press in
						// the indentation does not.
						if (x > (bounds.x) && x <= (bounds.x + bounds.width)) {
							// When an edit starts, the selection is left unchanged.
							if (!startEditing(path, e)) {
								selectPathForEvent(path, e);
							}
						}
						AbstractItmTree.this.setBusy(false);
					}

					/**
					 * Method called by the mouse adapter when a mouse button is
					 * clicked. <br>
					 * We're really only interested in left double mouse button
					 * clicks here.
					 * 
					 * @param e
					 *            The MouseEvent that triggered the call to this
					 *            method.
					 */
					public void mouseClicked(MouseEvent e) {
						if (AbstractItmTree.this == null
								|| !AbstractItmTree.this.isEnabled()) {
							return;
						}
						AbstractItmTree.this.requestFocus();
						TreePath path = getClosestPathForLocation(
								AbstractItmTree.this, e.getX(), e.getY());

						if (path == null)
							return;

						Rectangle bounds = getPathBounds(AbstractItmTree.this, path);
						// If the click was in the empty space below the last tree's
						// node then we should ignore it.
						if (e.getY() > (bounds.y + bounds.height))
							return;

						if (SwingUtilities.isLeftMouseButton(e)) {
							// Presses on the expand control have already toggled the node.
							// Toggling here only for double-clicks elsewhere keeps a double-click
							// on the control from flipping it once more.
							if (e.getClickCount() == 2) {
								// A double-click outside the expander button
								// expands or collapses the node.
								if (!isLocationInExpandControl(path, e.getX(),
										e.getY())) {
									toggleItmExpandState(path, e);
								}
							}
						}
					}
				}
			};
		} else if (_plaf.equals("Metal")) {
			_treeUi = new MetalTreeUI() {
				/**
				 * Never treats a click as a toggle-selection event.
				 * 
				 * @param event
				 *            The mouse event that caused the method to be called.
				 * @return Always <code>false</code>.
				 */
				protected boolean isToggleSelectionEvent(MouseEvent event) {
					return false;
				}

				/**
				 * Selects the path only for left mouse button events, so that a
				 * single node is selected at a time.
				 */
				protected void selectPathForEvent(TreePath path, MouseEvent event) {
					if (SwingUtilities.isLeftMouseButton(event)) {
						setSelectionPath(path);
					}
				}

				/** Override of JTree mouse handler. */
				protected MouseListener createMouseListener() {
					return new TreeMouseHandler();
				}

				/** Action that expands or collapses a node. */
				protected void toggleItmExpandState(TreePath path, MouseEvent e) {
					// Metal accepts either Alt or Meta for the deep toggle.
					if (e.isAltDown() || e.isMetaDown()) {
						toggleDeepExpandState(path);
					} else {
						toggleExpandState(path);
					}
				}

				/**
				 * Our mouse handler.
				 */
				class TreeMouseHandler extends MouseAdapter {

					/**
					 * Method called by the mouse adapter when a mouse button is
					 * pressed. <br>
					 * A left click on the expand control toggles the node, and a
					 * click on a node selects it unless editing starts. The tree
					 * is busy while the press is handled.
					 * 
					 * @param e
					 *            The MouseEvent that triggered the call to this
					 *            method.
					 */
					public void mousePressed(MouseEvent e) {
						if (AbstractItmTree.this == null
								|| !AbstractItmTree.this.isEnabled()) {
							return;
						}
						AbstractItmTree.this.setBusy(true);
						AbstractItmTree.this.requestFocus();
						TreePath path = getClosestPathForLocation(
								AbstractItmTree.this, e.getX(), e.getY());

						if (path == null) {
							AbstractItmTree.this.setBusy(false);
							return;
						}
						Rectangle bounds = getPathBounds(AbstractItmTree.this, path);
						// If the click was in the empty space below the last tree's
						// node then we should ignore it.
						//
						if (e.getY() > (bounds.y + bounds.height)) {
							AbstractItmTree.this.setBusy(false);
							return;
						}

						if (SwingUtilities.isLeftMouseButton(e)) {
							if (isLocationInExpandControl(path, e.getX(), e.getY())) {
								toggleItmExpandState(path, e);
							}
						}

						/** Propagate the selection if a node is clicked. */
						int x = e.getX();
						if (x > (bounds.x) && x <= (bounds.x + bounds.width)) {
							if (!startEditing(path, e)) {
								selectPathForEvent(path, e);
							}
						}
						AbstractItmTree.this.setBusy(false);
					}

					/**
					 * Method called by the mouse adapter when a mouse button is
					 * clicked. <br>
					 * We're really only interested in left double mouse button
					 * clicks here.
					 * 
					 * @param e
					 *            The MouseEvent that triggered the call to this
					 *            method.
					 */
					public void mouseClicked(MouseEvent e) {
						if (AbstractItmTree.this == null
								|| !AbstractItmTree.this.isEnabled()) {
							return;
						}
						AbstractItmTree.this.requestFocus();
						TreePath path = getClosestPathForLocation(
								AbstractItmTree.this, e.getX(), e.getY());

						if (path == null)
							return;

						Rectangle bounds = getPathBounds(AbstractItmTree.this, path);
						// If the click was in the empty space below the last tree's
						// node then we should ignore it.
						if (e.getY() > (bounds.y + bounds.height))
							return;

						if (SwingUtilities.isLeftMouseButton(e)) {
							if (e.getClickCount() == 2) {
								// A double-click outside the expander button
								// expands or collapses the node.
								if (!isLocationInExpandControl(path, e.getX(),
										e.getY())) {
									toggleItmExpandState(path, e);
								}
							}
						}
					}
				}
			};
		} else if (_plaf.equals("Motif")) {
			_treeUi = new MotifTreeUI() {
				/**
				 * Never treats a click as a toggle-selection event.
				 * 
				 * @param event
				 *            The mouse event that caused the method to be called.
				 * @return Always <code>false</code>.
				 */
				protected boolean isToggleSelectionEvent(MouseEvent event) {
					return false;
				}

				/**
				 * Selects the path only for left mouse button events, so that a
				 * single node is selected at a time.
				 */
				protected void selectPathForEvent(TreePath path, MouseEvent event) {
					if (SwingUtilities.isLeftMouseButton(event)) {
						setSelectionPath(path);
					}
				}

				/** Override of JTree mouse handler. */
				protected MouseListener createMouseListener() {
					return new TreeMouseHandler();
				}

				/** Action that expands or collapses a node. */
				protected void toggleItmExpandState(TreePath path, MouseEvent e) {
					// Only Meta requests the deep toggle here, not Alt.
					if (e.isMetaDown()) {
						toggleDeepExpandState(path);
					} else {
						toggleExpandState(path);
					}
				}

				/**
				 * Our mouse handler.
				 */
				class TreeMouseHandler extends MouseAdapter {

					/**
					 * Method called by the mouse adapter when a mouse button is
					 * pressed. <br>
					 * A left click on the expand control toggles the node, and a
					 * click on a node selects it unless editing starts. The tree
					 * is busy while the press is handled.
					 * 
					 * @param e
					 *            The MouseEvent that triggered the call to this
					 *            method.
					 */
					public void mousePressed(MouseEvent e) {
						if (AbstractItmTree.this == null
								|| !AbstractItmTree.this.isEnabled()) {
							return;
						}
						AbstractItmTree.this.setBusy(true);
						AbstractItmTree.this.requestFocus();
						TreePath path = getClosestPathForLocation(
								AbstractItmTree.this, e.getX(), e.getY());

						if (path == null) {
							AbstractItmTree.this.setBusy(false);
							return;
						}
						Rectangle bounds = getPathBounds(AbstractItmTree.this, path);
						// If the click was in the empty space below the last tree's
						// node then we should ignore it.
						//
						if (e.getY() > (bounds.y + bounds.height)) {
							AbstractItmTree.this.setBusy(false);
							return;
						}

						if (SwingUtilities.isLeftMouseButton(e)) {
							if (isLocationInExpandControl(path, e.getX(), e.getY())) {
								toggleItmExpandState(path, e);
							}
						}

						/** Propagate the selection if a node is clicked. */
						int x = e.getX();
						if (x > (bounds.x) && x <= (bounds.x + bounds.width)) {
							if (!startEditing(path, e)) {
								selectPathForEvent(path, e);
							}
						}
						AbstractItmTree.this.setBusy(false);
					}

					/**
					 * Method called by the mouse adapter when a mouse button is
					 * clicked. <br>
					 * We're really only interested in left double mouse button
					 * clicks here.
					 * 
					 * @param e
					 *            The MouseEvent that triggered the call to this
					 *            method.
					 */
					public void mouseClicked(MouseEvent e) {
						if (AbstractItmTree.this == null
								|| !AbstractItmTree.this.isEnabled()) {
							return;
						}
						AbstractItmTree.this.requestFocus();
						TreePath path = getClosestPathForLocation(
								AbstractItmTree.this, e.getX(), e.getY());

						if (path == null)
							return;

						Rectangle bounds = getPathBounds(AbstractItmTree.this, path);
						// If the click was in the empty space below the last tree's
						// node then we should ignore it.
						if (e.getY() > (bounds.y + bounds.height))
							return;

						if (SwingUtilities.isLeftMouseButton(e)) {
							if (e.getClickCount() == 2) {
								// A double-click outside the expander button
								// expands or collapses the node.
								if (!isLocationInExpandControl(path, e.getX(),
										e.getY())) {
									toggleItmExpandState(path, e);
								}
							}
						}
					}
				}
			};
		} else {
			_treeUi = new BasicTreeUI() {
				/**
				 * Never treats a click as a toggle-selection event.
				 * 
				 * @param event
				 *            The mouse event that caused the method to be called.
				 * @return Always <code>false</code>.
				 */
				protected boolean isToggleSelectionEvent(MouseEvent event) {
					return false;
				}

				/**
				 * Selects the path only for left mouse button events, so that a
				 * single node is selected at a time.
				 */
				protected void selectPathForEvent(TreePath path, MouseEvent event) {
					if (SwingUtilities.isLeftMouseButton(event)) {
						setSelectionPath(path);
					}
				}

				/** Override of JTree mouse handler. */
				protected MouseListener createMouseListener() {
					return new TreeMouseHandler();
				}

				/** Action that expands or collapses a node. */
				protected void toggleItmExpandState(TreePath path, MouseEvent e) {
					// The basic delegate accepts either Alt or Meta for the deep toggle.
					if (e.isAltDown() || e.isMetaDown()) {
						toggleDeepExpandState(path);
					} else {
						toggleExpandState(path);
					}
				}

				/**
				 * Our mouse handler.
				 */
				class TreeMouseHandler extends MouseAdapter {

					/**
					 * Method called by the mouse adapter when a mouse button is
					 * pressed. <br>
					 * A left click on the expand control toggles the node, and a
					 * click on a node selects it unless editing starts. The tree
					 * is busy while the press is handled.
					 * 
					 * @param e
					 *            The MouseEvent that triggered the call to this
					 *            method.
					 */
					public void mousePressed(MouseEvent e) {
						if (AbstractItmTree.this == null
								|| !AbstractItmTree.this.isEnabled()) {
							return;
						}
						AbstractItmTree.this.setBusy(true);
						AbstractItmTree.this.requestFocus();
						TreePath path = getClosestPathForLocation(
								AbstractItmTree.this, e.getX(), e.getY());

						if (path == null) {
							AbstractItmTree.this.setBusy(false);
							return;
						}
						Rectangle bounds = getPathBounds(AbstractItmTree.this, path);
						// If the click was in the empty space below the last tree's
						// node then we should ignore it.
						//
						if (e.getY() > (bounds.y + bounds.height)) {
							AbstractItmTree.this.setBusy(false);
							return;
						}

						if (SwingUtilities.isLeftMouseButton(e)) {
							if (isLocationInExpandControl(path, e.getX(), e.getY())) {
								toggleItmExpandState(path, e);
							}
						}

						/** Propagate the selection if a node is clicked. */
						int x = e.getX();
						if (x > (bounds.x) && x <= (bounds.x + bounds.width)) {
							if (!startEditing(path, e)) {
								selectPathForEvent(path, e);
							}
						}
						AbstractItmTree.this.setBusy(false);
					}

					/**
					 * Method called by the mouse adapter when a mouse button is
					 * clicked. <br>
					 * We're really only interested in left double mouse button
					 * clicks here.
					 * 
					 * @param e
					 *            The MouseEvent that triggered the call to this
					 *            method.
					 */
					public void mouseClicked(MouseEvent e) {
						if (AbstractItmTree.this == null
								|| !AbstractItmTree.this.isEnabled()) {
							return;
						}
						AbstractItmTree.this.requestFocus();
						TreePath path = getClosestPathForLocation(
								AbstractItmTree.this, e.getX(), e.getY());

						if (path == null)
							return;

						Rectangle bounds = getPathBounds(AbstractItmTree.this, path);
						// If the click was in the empty space below the last tree's
						// node then we should ignore it.
						if (e.getY() > (bounds.y + bounds.height))
							return;

						if (SwingUtilities.isLeftMouseButton(e)) {
							if (e.getClickCount() == 2) {
								// A double-click outside the expander button
								// expands or collapses the node.
								if (!isLocationInExpandControl(path, e.getX(),
										e.getY())) {
									toggleItmExpandState(path, e);
								}
							}
						}
					}
				}
			};
		}

		// Installing the delegate loads its default expand and collapse icons. The custom icons
		// are applied after this call so those defaults do not overwrite them.
		setUI(_treeUi);

		// A null icon leaves the look-and-feel default in place.
		if (_expandedIcon != null && _treeUi instanceof BasicTreeUI) {
			((BasicTreeUI) _treeUi).setExpandedIcon(_expandedIcon);
		}

		if (_collapsedIcon != null && _treeUi instanceof BasicTreeUI) {
			((BasicTreeUI) _treeUi).setCollapsedIcon(_collapsedIcon);
		}

		setShowsRootHandles(_rootHandleVisible);

		// "Angled", "None" or "Horizontal"
		putClientProperty("JTree.lineStyle", _lineStyle);

		// Single selection matches the mouse handler, which always replaces the selection with one
		// path.
		getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);

	}
	
	/**
	 * Default processing of mouse events.  We add behavior that prevents mouse
	 * event processing if we currently are busy.  In other words, while we're 
	 * processing a mouse event like a expand/contract tree node, we don't want
	 * the user to click on anything else.
	 *
	 * @param e A MouseEvent describing the mouse event.
	 */
	public void processMouseEvent(MouseEvent e) {
		// Events that arrive while busy are dropped, not queued.
		if (_busy) {
			return;
		}
		super.processMouseEvent(e);
	}

    /**
     * Default processing of keyboard events.  While the tree is busy, only the
     * release of the Escape key is processed; all other key events are ignored.
     *
     * @param e A KeyEvent describing the keyboard event.
     */
    public void processKeyEvent(KeyEvent e) {
        if (_busy && (e.getID() != KeyEvent.KEY_RELEASED || e.getKeyCode() != KeyEvent.VK_ESCAPE)) {
            return;
        }
        // The event is consumed after the default handling runs. Any exception from that handling
        // is discarded, so no key press raises an error out of the tree.
        try
        {
            super.processKeyEvent(e);
        } catch (Exception ex) {}
        e.consume();
    }
	
	/**
	 * Set the state of the tree to be busy.  When the tree is busy, the user
	 * can't click on the tree.  This method also changes the tree's cursor to 
	 * an hourglass (where the hardware supports it) so the user can tell that 
	 * the ITM Admin Console is busy processing his latest prior command.
	 *
	 * @param busy Whether or not the tree's in a busy state.  If this is <code>
	 *		false</code> then the mouse cursor  is set to it's normal state.
	 */
	public void setBusy(boolean busy) {
		// Busy states do not nest. A single call with false clears the state, however many calls
		// set it.
		_busy = busy;
		if (_busy) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		} else {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Set the icon that will be displayed for expanded tree nodes.
	 * 
	 * @param expandedIcon
	 *            The icon that will be displayed for expanded tree nodes.
	 */
	public static void setExpandedIcon(Icon expandedIcon) {
		_expandedIcon = expandedIcon;
	}

	/**
	 * Set the icon that will be displayed for collapsed tree nodes.
	 * 
	 * @param collapsedIcon
	 *            The icon that will be displayed for collapsed tree nodes.
	 */
	public static void setCollapsedIcon(Icon collapsedIcon) {
		_collapsedIcon = collapsedIcon;
	}

	/**
	 * Set whether or not a handle will be displayed for the root node in a tree.
	 * 
	 * @param rootHandleVisible
	 *            Whether or not a handle will be displayed for the root node in a
	 *            tree.
	 */
	public static void setRootHandleVisible(boolean rootHandleVisible) {
		_rootHandleVisible = rootHandleVisible;
	}

	/**
	 * Set the style for the lines that connect nodes in the tree.
	 * 
	 * @param lineStyle
	 *            Must be one of "Angled", "None", or "Horizontal".
	 */
	public static void setLineStyle(String lineStyle) {
		// Matching ignores case and stores the canonical spelling. Any other value leaves the
		// previous style, and null throws NullPointerException.
		if (lineStyle.equalsIgnoreCase("Angled")) {
			_lineStyle = "Angled";
		} else if (lineStyle.equalsIgnoreCase("Horizontal")) {
			_lineStyle = "Horizontal";
		} else if (lineStyle.equalsIgnoreCase("None")) {
			_lineStyle = "None";
		}
	}

	/**
	 * Action to be perfomed when a node needs to be expanded or contracted, and
	 * the user indicated that the full subtree should be expanded or collapsed.
	 * Implemented here differently based on the tree model in use.
	 * 
	 * @param path
	 *            The path to the tree node to be expanded or contracted.
	 */
	abstract public void toggleDeepExpandState(TreePath path);
}
