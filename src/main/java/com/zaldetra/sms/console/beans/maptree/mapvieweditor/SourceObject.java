/*
 * Makes a palette entry: a fixed-size, white, bordered label showing a name and an optional type
 * icon, which the user drags onto the map. Both constructors end in the full one. It checks the
 * mediator, id and text, applies color and font, registers a copy-only drag gesture, and loads
 * "<type>.gif" from the mediator's resource manager, scaled to fit 16 pixels. When a drag starts,
 * the label's id is carried as plain text, and the drag-source listener only switches the cursor
 * between copy-drop and no-drop.
 */
package com.zaldetra.sms.console.beans.maptree.mapvieweditor;

import com.zaldetra.sms.console.beans.maptree.mapvieweditor.common.MappableObject;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class SourceObject extends JLabel
{
	private static final int LABEL_WIDTH = 100;
	private static final int LABEL_HEIGHT = 18;
	private static final int BORDER_SIZE = 1;
	private static final int ICON_TEXT_GAP = 1;
	private static final int ICON_SIZE = 16;
	private static final String TYPE_ICON_SUFFIX = ".gif";

	protected MapBuilderMediator _mediator = null;
	protected String _id = null;
	protected String _type = null;
	private DragSource _dragSource;
	private DragGestureListener _dgListener;
	private DragSourceListener _dsListener;
	/**
	 * The only drag action accepted. Both the gesture recognizer and the cursor check in dragEnter
	 * use it.
	 */
	private int dragAction = DnDConstants.ACTION_COPY;

	public SourceObject(MapBuilderMediator mediator, MappableObject obj)
	{
		// obj must be non-null, and its id and name must be non-empty or the full constructor
		// throws IllegalArgumentException. No color or font is passed, so the defaults apply.
		this(mediator, obj.getId(), obj.getName(), obj.getType(), null, null);
	}

	public SourceObject(MapBuilderMediator mediator, String id, String text, String type, Color color, Font font)
	{
		super(text, JLabel.LEFT);
		if (mediator == null)
		{
			throw new IllegalArgumentException("Invalid mediator");
		}

		if (id == null || id.length() == 0)
		{
			throw new IllegalArgumentException("Invalid id");
		}

		if (text == null || text.length() == 0)
		{
			throw new IllegalArgumentException("Invalid text");
		}

		_mediator = mediator;

		_id = id;
		_type = type;

		if (color != null)
		{
			setForeground(color);
		}

		// The plain font is applied first, and a supplied font then replaces it completely.
		setFont(getFont().deriveFont(Font.PLAIN));

		if (font != null)
		{
			setFont(font);
		}

		_dgListener = new DGListener();
		_dsListener = new DSListener();
		_dragSource = DragSource.getDefaultDragSource();
		_dragSource.createDefaultDragGestureRecognizer(this, dragAction, _dgListener);
		if (type != null && type.length() != 0)
		{
			ImageIcon icon = _mediator.getMapResourceManager().getImageIcon(type + TYPE_ICON_SUFFIX);
			if (icon != null)
			{
				// Scales so that the longer side becomes 16 and the aspect ratio is kept, with
				// truncation. A 32x16 icon has ratio 2.0, giving 16x8. A 16x32 icon has ratio 0.5,
				// giving 8x16.
				if ((icon.getIconWidth() != ICON_SIZE) || (icon.getIconHeight() != ICON_SIZE))
				{
					int currentIconWidth = icon.getIconWidth();
					int currentIconHeight = icon.getIconHeight();
					double currentIconRatio = (double)currentIconWidth/(double)currentIconHeight;
					int newIconWidth = ICON_SIZE;
					int newIconHeight = ICON_SIZE;
					if (currentIconRatio > 1.0)
					{
						newIconHeight = (int)(newIconWidth/currentIconRatio);
					}
					else
					{
						newIconWidth = (int)(newIconHeight*currentIconRatio);
					}
					BufferedImage newImage = new BufferedImage(newIconWidth, newIconHeight,
																BufferedImage.TYPE_INT_ARGB);
					Graphics2D graphics2D = newImage.createGraphics();
					graphics2D.drawImage(icon.getImage(), 0, 0, newIconWidth, newIconHeight, null);
					// The scaled image is put back into the same ImageIcon object that the
					// resource manager returned.
					icon.setImage(newImage);
				}
				setIcon(icon);
				setIconTextGap(ICON_TEXT_GAP);
			}
		}
		setOpaque(true);
		setBackground(Color.WHITE);
		setToolTipText(text);
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.BLACK, BORDER_SIZE), 
														BorderFactory.createEmptyBorder(2, 2, 2, 2)));
		// The preferred size is fixed at 100x18 whatever the text length, and the full text is
		// also set as the tooltip.
		Dimension d = new Dimension(LABEL_WIDTH, LABEL_HEIGHT);
		setPreferredSize(d);
	}

	public String getId()
	{
		return _id;
	}

	// This method always returns zero
	public int getWidgetType()
	{
		return 0;
	}

	// inner classes for drag and drop add operations

	class DGListener implements DragGestureListener
	{

		public void dragGestureRecognized(DragGestureEvent e)
		{
			// Gestures whose action does not include copy are ignored.
			if ((e.getDragAction() & dragAction) == 0)
			{
				return;
			}
			// The only data carried by the drag is the id string.
			Transferable transferable = new StringSelection(getId());
			try
			{
				// The drag starts with the no-drop cursor until dragEnter changes it. If the drag
				// cannot start, the exception is printed and nothing else happens.
				e.startDrag(DragSource.DefaultCopyNoDrop, transferable, _dsListener);
			}
			catch (InvalidDnDOperationException idoe)
			{
				System.err.println(idoe);
			}
		}
	}

	class DSListener implements DragSourceListener
	{

		public void dragDropEnd(DragSourceDropEvent e)
		{
			if (!e.getDropSuccess())
			{
				return;
			}
		}

		public void dragEnter(DragSourceDragEvent e)
		{
			DragSourceContext context = e.getDragSourceContext();
			int myaction = e.getDropAction();

			// The copy-drop cursor is shown only while the proposed drop action includes copy.
			if ((myaction & dragAction) != 0)
			{
				context.setCursor(DragSource.DefaultCopyDrop);
			}
			else
			{
				context.setCursor(DragSource.DefaultCopyNoDrop);
			}
		}

		public void dragOver(DragSourceDragEvent e)
		{
		}

		public void dragExit(DragSourceEvent e)
		{
		}

		public void dropActionChanged(DragSourceDragEvent e)
		{
		}
	}

}
