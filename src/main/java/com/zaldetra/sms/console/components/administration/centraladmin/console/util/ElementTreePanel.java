/*
 * Mirrors the element structure of a text component's document as a JTree and rebuilds the whole
 * tree from the root elements on each insert, remove or attribute change. setEditor moves the
 * document listener from the old editor to the new one, so only one document is listened to, and
 * it rebuilds the tree on every switch.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.util;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Shows the element structure of the Notepad editor's document as a tree (the Notepad's
 * tree-view window). setEditor(null) detaches it from the editor.
 */
public class ElementTreePanel extends JPanel implements DocumentListener
{
	private JTextComponent _editor;

	private final JTree _tree = new JTree(new DefaultMutableTreeNode());

	public ElementTreePanel(JTextComponent editor)
	{
		super(new BorderLayout());
		_tree.setRootVisible(true);
		JScrollPane scrollPane = new JScrollPane(_tree);
		scrollPane.setPreferredSize(new Dimension(300, 400));
		add(scrollPane, BorderLayout.CENTER);
		// Going through setEditor both registers the listener and builds the first tree.
		setEditor(editor);
	}

	public void setEditor(JTextComponent editor)
	{
		if (_editor != null)
		{
			// The listener is taken off the document the old editor holds now.
			_editor.getDocument().removeDocumentListener(this);
		}
		_editor = editor;
		if (_editor != null)
		{
			_editor.getDocument().addDocumentListener(this);
		}
		rebuild();
	}

	private void rebuild()
	{
		// A fresh root for every rebuild. With no editor the tree is left empty.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		if (_editor != null)
		{
			Document doc = _editor.getDocument();
			Element[] roots = doc.getRootElements();
			for (int i = 0; i < roots.length; i++)
			{
				root.add(createNode(roots[i]));
			}
		}
		_tree.setModel(new DefaultTreeModel(root));
		// The root is hidden, so each root element of the document shows as a top-level row.
		_tree.setRootVisible(false);
		// getRowCount grows as rows open, so this loop also reaches and expands every nested row.
		for (int row = 0; row < _tree.getRowCount(); row++)
		{
			_tree.expandRow(row);
		}
	}

	private DefaultMutableTreeNode createNode(Element element)
	{
		// Each label is the element name and its offset range, for example "paragraph [0, 12]".
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(element.getName() + " ["
				+ element.getStartOffset() + ", " + element.getEndOffset() + "]");
		for (int i = 0; i < element.getElementCount(); i++)
		{
			node.add(createNode(element.getElement(i)));
		}
		return node;
	}

	public void insertUpdate(DocumentEvent e)
	{
		rebuild();
	}

	public void removeUpdate(DocumentEvent e)
	{
		rebuild();
	}

	public void changedUpdate(DocumentEvent e)
	{
		rebuild();
	}
}
