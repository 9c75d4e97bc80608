/*
 * Table display for a list of components, built on the panel base that supplies the popup menu and
 * drag support. Subclasses fill the rows in displayTable and map a row back to its component
 * through getSMOAtRow, which both the selection lookup and the cell renderer depend on. The
 * constructor sets up a read-only single-selection table in a scroll pane. It also installs a
 * renderer that draws the name cell with the component's icon, a bold label and an optional status
 * image, plus a right-click handler that selects the row and opens the popup. Columns can have
 * their own renderers, registered by header label.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.util;

import com.zaldetra.sms.beans.mcobject.ISmc;
import com.zaldetra.sms.console.beans.common.Constants;
import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.IconCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.StatusCache;
import com.zaldetra.sms.console.components.administration.centraladmin.console.cache.StatusImageCache;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.dnd.DnDConstants;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

public abstract class AbstractSmcJTable extends AbstractSmcDisplayComponent
{
	protected static final String MODE_CONFIG_PARAM = "mode";
	
    protected int RESULT_TABLE_ACCEPTABLE_ACTIONS = DnDConstants.ACTION_COPY_OR_MOVE;
	
	protected JTable _table = null;
    protected DefaultTableModel _model = null;
    protected MyTableCellRenderer _myCellRenderer = null;
    protected MyHeaderRenderer _myHeaderRenderer = null;

	protected String _mode = null;
    protected Vector _columnNames = null;
	private MouseListener _mouseListener;

	protected IMOComparator _smoComparator;
	private boolean _displaySmcStatus = false;
	
	/**
	 * Maps a column header label to a renderer that replaces MyTableCellRenderer for every cell in
	 * that column; the map is wrapped as synchronized.
	 */
	private Map _customCellRenderers = Collections.synchronizedMap(new HashMap());
	
	
	
	public AbstractSmcJTable() {
		
	    _smoComparator = new IMOComparator();
	    _columnNames = new Vector();
		_table = new JTable();
		
	    // The model starts with no rows and shares the still empty _columnNames vector;
	    // setColumnNames later replaces both the model's columns and the field.
	    _model = new MyTableModel(new Vector(), _columnNames);
		
		_table.setModel(_model);
		// With single selection, the minimum selection index used by getSelectedSMO is the one
		// selected row; setSelectionMode can relax this.
		_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		_table.setShowGrid(false);
		
		_myCellRenderer = new MyTableCellRenderer();
		// DefaultTableModel reports Object.class for every column, so this renderer handles all
		// cells.
		_table.setDefaultRenderer(Object.class, _myCellRenderer); 
		
		_myHeaderRenderer = new MyHeaderRenderer(_table);
		_table.getTableHeader().setDefaultRenderer(_myHeaderRenderer);
		_table.getTableHeader().setReorderingAllowed(false);

		JScrollPane scroller = new JScrollPane();
		scroller.getViewport().add(_table);
		scroller.getViewport().setBackground(UIManager.getColor("List.background"));
		scroller.getViewport().setOpaque(true);
		scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// Preferred height is the height of two rows; the width comes from the table as it is at
		// construction, before any columns are set.
		scroller.setPreferredSize(new Dimension(_table.getPreferredSize().width,
												_table.getRowHeight() * 2));
		
		setLayout(new BorderLayout());
		add(scroller, BorderLayout.CENTER);
		
		_mouseListener = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // The modifiers must equal BUTTON3_MASK exactly, so a right click with Shift or
                // Ctrl held is ignored, as is a double right click.
                if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
                    if (e.getClickCount() == 1) {
                        // rowAtPoint gives -1 below the last row, so clicking empty space opens no
                        // menu; otherwise the row is selected first so that showPopup acts on it.
                        int ndx = _table.rowAtPoint(e.getPoint());
                        if (ndx > -1) {
                            ListSelectionModel lsm = _table.getSelectionModel();
                            lsm.setSelectionInterval(ndx, ndx);
                            showPopup(e.getComponent(), e.getX(), e.getY());
                        }
                    }
                }
            }
        };
        _table.addMouseListener(_mouseListener);
		
        // Drags start from the table itself; destruct removes the listener again through the
        // superclass.
        registerDragSource(_table);
	}

	
	/**
	 * Returns the component for the lowest selected row, looked up through getSMOAtRow, or null
	 * when the selection is empty.
	 */
	protected  IMOComponent getSelectedSMO() {
        ListSelectionModel lsm = _table.getSelectionModel();

        if (lsm.isSelectionEmpty()) {
            return null;
        }
        IMOComponent smo = 
        	getSMOAtRow(lsm.getMinSelectionIndex());

        return smo;
    }

	
    public void setSelectionMode(int mode)
    {
    	_table.setSelectionMode(mode);
    }
    
    public ListSelectionModel getSelectionModel()
    {
    	return _table.getSelectionModel();
    }
    
	public void setMode(String mode)
	{
		_mode = mode;
	}
	
	public String getMode()
	{
		return _mode;
	}
	
	public void setDisplaySmcStatus(boolean enable) {
		_displaySmcStatus = enable; 
	}
	
	public boolean isSmcStatusDisplayed() {
		return _displaySmcStatus;
	}
	
	/**
	 * setColumnIdentifiers replaces the model's columns; these labels must match the ones passed
	 * to registerCustomCellRenderer for custom renderers to apply.
	 */
	public void setColumnNames(Vector columnNames) 
	{
		_model.setColumnIdentifiers(columnNames);
		_columnNames = columnNames;
		_table.revalidate();	
	}
	
	public void clear()
	{
		// Removes all rows but keeps the columns.
		_model.setRowCount(0);
	}
	
	/**
	 * The superclass step detaches the drag listener; afterwards _table is null, so no method that
	 * uses the table may be called on this object again.
	 */
	public void destruct()
	{
		super.destruct();
		
		_table.setDefaultRenderer(String.class, null);
        _table.removeMouseListener(_mouseListener);
		_table = null;
		_myCellRenderer = null;
        _myHeaderRenderer = null;
	}

	public void clearSmoSelection() {
	    ListSelectionModel rowSM = _table.getSelectionModel();
	    rowSM.clearSelection();
	}

	/**
	 * Sorts comps in place with IMOComparator, so the caller's list order changes, then passes the
	 * sorted list to displayTable.
	 */
	public void displayAndSortTable(com.zaldetra.sms.beans.mcobject.ISmc selectedComp, 
									LinkedList comps, LinkedList relations)
	{
		
		Collections.sort(comps, _smoComparator);
		displayTable(selectedComp, comps, relations);
	}
	
	/**
	 * Takes the row index as given by the table; both getSelectedSMO and the cell renderer call
	 * it, and the renderer treats a null result as a row without a component.
	 */
	public abstract IMOComponent getSMOAtRow(int row);
	
	public abstract void displayTable(com.zaldetra.sms.beans.mcobject.ISmc selectedComp, 
									  LinkedList comps, LinkedList relations);
	
	protected void registerCustomCellRenderer(String columnLabel,
											  TableCellRenderer renderer)
	{
		_customCellRenderers.put(columnLabel, renderer);
	}
	
	protected void deregisterCustomCellRenderer(String columnLabel)
	{
		_customCellRenderers.remove(columnLabel);
	}
	
	protected class MyTableCellRenderer extends DefaultTableCellRenderer
	{

		private Color _selectedBckgrndColor = UIManager.getColor("Table.selectionBackground");
		private Color _selectedForgrndColor = UIManager.getColor("Table.selectionForeground");
		private Color _notSelectedBckgrndColor = UIManager.getColor("Table.textBackground");
		private Color _notSelectedForgrndColor = UIManager.getColor("Table.textForeground");
		
		private Font _boldFont;
		private Font _plainFont;
		
		public MyTableCellRenderer()
		{
			Font labelFont = UIManager.getFont("Label.font");
			// Both fonts are one point smaller than the look and feel's label font.
			_boldFont = labelFont.deriveFont(Font.BOLD, labelFont.getSize2D() - 1);
			_plainFont = labelFont.deriveFont(Font.PLAIN, labelFont.getSize2D() - 1);
		}
		 
		/**
		 * A custom renderer is chosen first, by the column's header label. Otherwise non-null
		 * values are cast to String, so model values must be strings, and a cell whose text equals
		 * the component's name slot is drawn as the name cell, whatever column it is in. When the
		 * component or the value is null, c stays null. A new component is built on every call.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, 
												 	   boolean isSelected, boolean hasFocus,
													   int row, int column) 
		{
			Component c = null;
			
			String colName = table.getColumnName(column);
			if (_customCellRenderers.containsKey(colName))
			{
				TableCellRenderer tcr = (TableCellRenderer) _customCellRenderers.get(colName);
				return tcr.getTableCellRendererComponent(table, value, isSelected,
														 hasFocus, row, column);
			}
			
			IMOComponent smo = getSMOAtRow(row);
			
			if ((smo != null) && (value != null))
			{
				String text = (String) value;
				
				// the cell holding the component's name gets its icon and a bold label
				if (text.equals(smo.getSlot(Constants.SMO_COMPONENT_NAME_SLOT))) 
				{
	
					JPanel pnl = new JPanel();
					pnl.setLayout(new BorderLayout());
					pnl.setBackground((isSelected ? _selectedBckgrndColor : 
													_notSelectedBckgrndColor));
					pnl.setForeground(isSelected ? _selectedForgrndColor :  
													_notSelectedForgrndColor);
					pnl.setOpaque(true);
					
					JLabel label1 = new JLabel();
					label1.setIcon(IconCache.getInstance().getIconAt16x16(smo));
					label1.setText("");
					label1.setBackground((isSelected ? _selectedBckgrndColor : 
						_notSelectedBckgrndColor));
					label1.setForeground(isSelected ? _selectedForgrndColor :  
						_notSelectedForgrndColor);
					label1.setOpaque(true);
					pnl.add(label1, BorderLayout.WEST);
					JLabel label2 = new JLabel();
					label2.setFont(_boldFont);
					label2.setText((String) value);
					
					// A status image is drawn only when setDisplaySmcStatus(true) was called and
					// StatusCache holds a status for this cell name and id.
					if ( _displaySmcStatus )
					{
						IMOStatus stat = StatusCache.getInstance().getSmoStatus(smo.getCellName(), smo.getId());
						if (null != stat)
						{
							// For a selected row with a secondary status, the image is built on
							// the selection background colour; otherwise the status alone decides
							// the image.
							if (isSelected && stat.hasSecondary())
							{
							    label2.setIcon(StatusImageCache.getInstance().
							        create16x16ImageForStatus(
							                  stat.getPrimary(),
							                  stat.getSecondary(),
							                  _selectedBckgrndColor));
							}
							else
							{
							    label2.setIcon(StatusImageCache.getInstance().create16x16ImageForStatus(stat));
							}
						}
					}
					
					label2.setBackground((isSelected ? _selectedBckgrndColor : 
						_notSelectedBckgrndColor));
					label2.setForeground(isSelected ? _selectedForgrndColor :  
						_notSelectedForgrndColor);
					label2.setOpaque(true);
					// Three pixels of left padding separate the bold label from the icon label to
					// its left.
					label2.setBorder(new EmptyBorder(0,3,0,0));
					
					pnl.add(label2, BorderLayout.CENTER);
					c = pnl;
				}
				else
				{
					JLabel label = new JLabel();
					label.setFont(_plainFont);
					label.setText((String) value);
					label.setBackground((isSelected ? _selectedBckgrndColor : 
						_notSelectedBckgrndColor));
					label.setForeground(isSelected ? _selectedForgrndColor :  
						_notSelectedForgrndColor);
					label.setOpaque(true);
					c = label;
				}
			}
			
			return c;
		}
	}
	
    protected class MyHeaderRenderer extends JLabel implements TableCellRenderer
    {
        MyHeaderRenderer( JTable table )
		{
		    super();

			JTableHeader header = table.getTableHeader();
            setOpaque(true);
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            setHorizontalAlignment(CENTER);
            setForeground(header.getForeground());
            setBackground(header.getBackground());
			
			Font font = header.getFont();

			// just a smidgen smaller than default
			// the default table cell renderer uses a smaller version
			// of the system font so we want to be consistent with
			// that
			Font newFont = font.deriveFont(Font.BOLD, font.getSize2D() - 2);
			setFont(newFont);
        }

        public Component getTableCellRendererComponent( JTable table, Object value,
                                                        boolean isSelected, boolean hasFocus,
                                                        int row, int column )
        {
            // One label instance serves every header cell; only its text changes, and a null
            // header value shows as empty.
            setText( (value ==null) ? "" : value.toString() );
            return this;
        }
    }

	private class MyTableModel extends DefaultTableModel
	{
		public MyTableModel(Vector data, Vector columnNames)
		{
			super(data, columnNames);
		}
		
		/**
		 * Every cell is read-only, so a double click never opens an editor.
		 */
		public boolean isCellEditable(int row, int column)
		{
			return false;
		}
	}
}
