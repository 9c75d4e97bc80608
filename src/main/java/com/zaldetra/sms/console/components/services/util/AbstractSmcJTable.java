/*
 * Builds a read-only, single-selection Swing table of service model objects inside a scroll pane,
 * with its own header and cell renderers, a right-click popup trigger and drag support. Subclasses
 * supply getSMOAtRow and displayTable. getSMOAtRow maps a row back to its object for the selection
 * helpers and the cell renderer. displayTable fills the rows, and displayAndSortTable sorts the
 * components by name before calling it. How cells look depends on state set from outside:
 * renderers registered by column header text, the name-only flag and the owner field. destruct
 * drops the table reference, so it must be the last call.
 */
package com.zaldetra.sms.console.components.services.util;

import com.zaldetra.sms.beans.mcobject.ISmc;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.components.services.cache.IconCache;
import com.zaldetra.sms.console.components.services.cache.StatusCache;
import com.zaldetra.sms.console.components.services.cache.StatusImageCache;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.dnd.DnDConstants;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

public abstract class AbstractSmcJTable extends
		AbstractSmcDisplayComponent {

	// -----------------------------------------------------------//
	//           C L A S S     V A R I A B L E S                  //
	// -----------------------------------------------------------//

	protected int 						RESULT_TABLE_ACCEPTABLE_ACTIONS = DnDConstants.ACTION_COPY_OR_MOVE;	

	protected static final String  		MODE_CONFIG_PARAM = "mode";

	protected JTable 					_table = null;
	protected DefaultTableModel			_model = null;

	protected MyTableCellRenderer 		_myCellRenderer = null;
	protected MyHeaderRenderer			_myHeaderRenderer = null;

	protected String					_mode = null;

	protected Vector					_columnNames = null;  // Table column names.

	private	MouseListener	_mouseListener;

	protected SmoComparator  		_smoComparator;
	
	private boolean _displaySmcStatus= false; // default: hide SMC state.
	
	/**
	 * Keyed by column header text and wrapped in a synchronized map; the cell renderer checks it
	 * before anything else, so an entry replaces the default rendering for that whole column.
	 */
	private Map _customCellRenderers;

	/** Display only the component name in a cell */
	private boolean _displayOnlyComponentName= false;
	
	private static final String BUNDLE_NAME = "topology_detail";
	/**
	 * Static, yet reassigned by every instance's initializer, so all tables share the bundle
	 * loaded last; its no-name text marks rows that get no popup and no name rendering.
	 */
	private static ResourceBundle _searchBundle;
	private static final String NO_NAME_AVAILABLE= "no_name_available";

	{
		// Runs before the constructor body of each instance, so the bundle and the renderer map
		// are ready when the first cell is painted.
		I18NCoordinator i18n = com.zaldetra.sms.console.components.services.SingletonFactory.getI18NInstance();
		_searchBundle = i18n.getResource(BUNDLE_NAME);
		_customCellRenderers = Collections.synchronizedMap(new HashMap());
	}
	


	// -----------------------------------------------------------//
	//           C O N S T R U C T O R                            //
	// -----------------------------------------------------------//

	public AbstractSmcJTable() {  
		super();		
		_smoComparator = new SmoComparator();

		_columnNames = new Vector();

		_table = new JTable();
		// The model starts with no rows and no columns, and every cell is read-only.
		_model = new MyTableModel(new Vector(), _columnNames);
		_table.setModel(_model);
		_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_table.setShowGrid(false);

		_myCellRenderer = new MyTableCellRenderer();
		// Registered for Object.class, which covers every column here because DefaultTableModel
		// reports Object as each column's class.
		_table.setDefaultRenderer(Object.class, _myCellRenderer);

		_myHeaderRenderer = new MyHeaderRenderer(_table);
		_table.getTableHeader().setDefaultRenderer(_myHeaderRenderer);

		_table.getTableHeader().setReorderingAllowed(false);

		/*
		 * The table is put into the viewport with getViewport().add(component),
		 * and the viewport background is explicitly set to the "List.background" UIManager color.
		 */
		JScrollPane scroller = new JScrollPane();
		scroller.getViewport().add(_table);
		scroller.getViewport().setBackground(UIManager.getColor("List.background"));
		scroller.getViewport().setOpaque(true);

		scroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// The preferred height is two rows' worth, so the pane asks for little vertical space and
		// scrolls beyond that.
		scroller.setPreferredSize(new Dimension(_table.getPreferredSize().width,
				_table.getRowHeight() * 2));

		setLayout(new BorderLayout());
		add(scroller, BorderLayout.CENTER);

		// add popup menu support
		_mouseListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Only a plain single right-click counts: the modifiers must equal BUTTON3_MASK
				// exactly, so the same click with Shift or Ctrl held does nothing.
				if(e.getModifiers() == MouseEvent.BUTTON3_MASK &&
						e.getClickCount() == 1)
				{
					int ndx = _table.rowAtPoint(e.getPoint());
					if (ndx > -1) {
						ListSelectionModel lsm = _table.getSelectionModel();
						// The clicked row is selected first so that getSelectedSMO and the popup
						// act on that row rather than on the earlier selection.
						lsm.setSelectionInterval(ndx, ndx);
						// A row whose first column contains the localized no-name text is still
						// selected but gets no popup; the cast expects column 0 to hold a String.
						if(!((String)_table.getValueAt(_table.getSelectedRow(), 0)).contains(_searchBundle.getString(NO_NAME_AVAILABLE)))
							showPopup(e.getComponent(), e.getX(), e.getY());

					}
				}
			}
		};
		_table.addMouseListener(_mouseListener);

		registerDragSource(_table);
	}

	// -----------------------------------------------------------//
	//           L O C A L    M E T H O D S                       //
	// -----------------------------------------------------------//

	protected SMOComponent getSelectedSMO()
	{
		ListSelectionModel lsm = _table.getSelectionModel();
		if( lsm.isSelectionEmpty() )
		{
			return null;
		}

		// With several rows selected this returns the object of the lowest selected row.
		SMOComponent smo = getSMOAtRow(lsm.getMinSelectionIndex());
		return smo;
	}

	protected List<SMOComponent> getSelectedSmos()
	{

		List<SMOComponent> l = new ArrayList<SMOComponent>();

		ListSelectionModel lsm = _table.getSelectionModel();
		// With nothing selected both bounds are -1, isSelectedIndex(-1) is false, and an empty
		// list comes back. The isSelectedIndex test also skips gaps: selecting rows 1 and 4 walks
		// rows 1 to 4 but yields two entries.
		for(int i=lsm.getMinSelectionIndex(); i<=lsm.getMaxSelectionIndex(); ++i)
		{
			if( lsm.isSelectedIndex(i) )
			{
				l.add(getSMOAtRow(i));
			}
		}

		return l;
	}

	protected List<String> getSelectedSmoIds()
	{

		List<String> l = new ArrayList<String>();

		ListSelectionModel lsm = _table.getSelectionModel();
		for(int i=lsm.getMinSelectionIndex(); i<=lsm.getMaxSelectionIndex(); ++i)
		{
			if( lsm.isSelectedIndex(i) )
			{
				// Same walk as getSelectedSmos, keeping only each object's id.
				l.add(getSMOAtRow(i).getId());
			}
		}

		return l;
	}

	protected boolean isMultiSelection()
	{
		ListSelectionModel lsm = _table.getSelectionModel();
		// Compares only the bounds: no selection (-1, -1) and a single row both give false, while
		// any two or more selected rows give true.
		return  ( lsm.getMinSelectionIndex() != lsm.getMaxSelectionIndex() );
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

	public void setDisplaySmcStatus(boolean enable)
	{
		_displaySmcStatus = enable;
	}
	
	public boolean isSmcStatusDisplayed()
	{
		return _displaySmcStatus;
	}
	
	public void setColumnNames(Vector columnNames)
	{
		_model.setColumnIdentifiers(columnNames);
		// Header text set here is also the key that registerCustomCellRenderer entries must match.
		_columnNames = columnNames;
		_table.revalidate();
	}

	public void clear()
	{
		// Drops all rows but keeps the columns.
		_model.setRowCount(0);
	}

	public void destruct() {

		// Call super()
		super.destruct();

		// Default Implementation
		_table.setDefaultRenderer(String.class, null);
		_table.removeMouseListener(_mouseListener);

		if (_customCellRenderers != null)
		{
			_customCellRenderers.clear();
		}

		// After this _table is null, so the selection, column and clear methods here would throw
		// NullPointerException if called again.
		_table = null;
		_myCellRenderer = null;
		_myHeaderRenderer = null;
	}

	public void clearSmoSelection()
	{
		ListSelectionModel rowSM = _table.getSelectionModel();
		rowSM.clearSelection();
	}
	
	// to display table with sorted components
	public void displayAndSortTable(ISmc selectedComp, LinkedList comps, LinkedList relations){
		// Sort components, it will Sort on basis of name of SMC
		Collections.sort(comps, _smoComparator);
		// Collections.sort reorders the caller's list in place, and the comparator casts every
		// element to SMO.
		displayTable(selectedComp, comps, relations);
	}


	// -----------------------------------------------------------//
	//           A B S T R A C T    M E T H O D S                 //
	// -----------------------------------------------------------//
	public abstract SMOComponent getSMOAtRow(int row); 
	
	/**
	 * Rows placed in _model must line up with getSMOAtRow, since rendering and selection look
	 * objects up by row index.
	 */
	public abstract void displayTable(ISmc selectedComp, LinkedList comps, LinkedList relations);

	// -----------------------------------------------------------//
	//           C H I L D    C L A S S E S                       //
	// -----------------------------------------------------------//

	protected class MyHeaderRenderer extends JLabel implements TableCellRenderer 
	{

		MyHeaderRenderer(JTable table) {
			JTableHeader header = table.getTableHeader();
			setOpaque(true);
			setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			setHorizontalAlignment(CENTER);
			setForeground(header.getForeground());
			setBackground(header.getBackground());
			Font font = header.getFont();
			// Header text is bold and two points smaller than the header's own font.
			Font newFont = font.deriveFont(Font.BOLD, font.getSize2D() - 2);
			setFont(newFont);
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus,
				int row, int column)
		{
			// An empty heading becomes a single space, so the label still measures one line of
			// text in height.
			if (value.toString().equals("")) {
				value = " ";
			}
			setText((value == null) ? "" : value.toString());
			return this;
		}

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
			// Both cell fonts are one point smaller than the look-and-feel label font; the colours
			// are read once, when the renderer is created.
			_boldFont = labelFont.deriveFont(Font.BOLD, labelFont.getSize2D()-1);
			_plainFont = labelFont.deriveFont(Font.PLAIN, labelFont.getSize2D()-1);
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus,
				int row, int column)	
		{

			Component c = null;

			String colName = table.getColumnName(column);

			// A renderer registered under this column's header text takes over completely, before
			// any object lookup.
			if(_customCellRenderers.containsKey(colName))
			{
				TableCellRenderer tcr = (TableCellRenderer)_customCellRenderers.get(colName);
				return tcr.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			}
			SMOComponent smo = getSMOAtRow(row);

			// With no object or no value, no component is returned; every later branch treats the
			// value as a String.
			if(smo == null || value == null)
			{
				return null;
			}
			String text = (String)value;
			
			// A cell is the name cell when its text equals the object's name slot and does not
			// contain the no-name text. For example, a row named Web whose cell reads Web takes
			// this branch, while the no-name placeholder falls through to the other cases.
			if( !text.contains(_searchBundle.getString(NO_NAME_AVAILABLE)) && text.equals(smo.getSlot(Constants.SMO_COMPONENT_NAME_SLOT))) 
			{

				if(isDisplayOnlyComponentName())
				{
					JLabel label2 = new JLabel();
					// In name-only mode, column index 2 is bold and any other column is plain.
					if(column == 2)
						label2.setFont(_boldFont);
					else
						label2.setFont(_plainFont);

					label2.setText((String)value);
				
					label2.setBackground( isSelected ?  _selectedBckgrndColor : _notSelectedBckgrndColor );
					label2.setForeground( isSelected ?  _selectedForgrndColor : _notSelectedForgrndColor );
					label2.setOpaque(true);

					label2.setBorder(new EmptyBorder(0,3,0,0));
					
					c= label2;
				}
				else
				{
					// Full mode builds a panel with the object's 16x16 icon on the west and the
					// bold name in the center, both painted in the selection colours.
					JPanel pnl = new JPanel();
					pnl.setLayout(new BorderLayout());
					pnl.setBackground( isSelected ?  _selectedBckgrndColor : _notSelectedBckgrndColor );
					pnl.setForeground( isSelected ?  _selectedForgrndColor : _notSelectedForgrndColor );			
					pnl.setOpaque(true);

					JLabel label1 = new JLabel();
					label1.setIcon(IconCache.getInstance().getIconAt16x16(smo));
					label1.setText("");
					label1.setBackground( isSelected ?  _selectedBckgrndColor : _notSelectedBckgrndColor );
					label1.setForeground( isSelected ?  _selectedForgrndColor : _notSelectedForgrndColor );
					label1.setOpaque(true);

					pnl.add(label1, BorderLayout.WEST);

					JLabel label2 = new JLabel();

					label2.setFont(_boldFont);
					label2.setText((String)value);
					
					// A status icon beside the name appears only when the owner field equals
					// centraladmin, ignoring case, and the status cache holds an entry for this
					// cell name and id.
					if(_modOwner!= null && _modOwner.equalsIgnoreCase("centraladmin")){
						SmoStatus stat = StatusCache.getInstance().getSmoStatus(smo.getCellName(), smo.getId());
						if(null != stat){
							// A selected row with a secondary status gets an icon drawn against
							// the selection background; otherwise the status's own icon is used.
							if(isSelected && stat.hasSecondary()){
								label2.setIcon(StatusImageCache.getInstance().create16x16ImageForStatus(stat.getPrimary(), 
										stat.getSecondary(), _selectedBckgrndColor));
							}else{
								label2.setIcon(StatusImageCache.getInstance().create16x16ImageForStatus(stat));
							}
						}
					}

					label2.setBackground( isSelected ?  _selectedBckgrndColor : _notSelectedBckgrndColor );
					label2.setForeground( isSelected ?  _selectedForgrndColor : _notSelectedForgrndColor );
					label2.setOpaque(true);

					label2.setBorder(new EmptyBorder(0,3,0,0));
					pnl.add(label2, BorderLayout.CENTER);				

					c= pnl;
				}
			}
			// Status or priority cell: shown as an icon only when only component names are displayed
			else if( text.equals(smo.getSlot("status")) || text.equals(smo.getSlot("Priority")))
			{
				// When the name-only flag is off, nothing is built here, c stays null and null is
				// returned.
				if(isDisplayOnlyComponentName())
				{
				String statusOrPriority = (String)value;

				ImageIcon icon = null;
				if( text.equals(smo.getSlot("status")) )
				{
					// The status icon is built from the object's status and priority slots, not
					// from the cell text or the status cache.
					SmoStatus stat = new SmoStatus(smo.getCellName(), smo.getId(),  smo.getSlot(Constants.SMO_COMPONENT_PRIMARY_STATUS_SLOT),
							smo.getSlot(Constants.SMO_COMPONENT_IMPACT_EVENT_STATUS_SLOT));
					stat.setOtherStatus(smo.getSlot(Constants.SMO_COMPONENT_SLA_ROLLUP_STATUS_SLOT),
							smo.getSlot(Constants.SMO_COMPONENT_SCHEDULE_STATUS_SLOT),
							smo.getSlot(Constants.SMO_COMPONENT_MANUAL_STATUS_SLOT),
							smo.getSlot(Constants.SMO_COMPONENT_PRIORITY_SLOT));
					icon = StatusImageCache.getInstance().createImageForMultiStatus(stat);
				}
				else
				{
					// Priority icons come from the cell text itself.
					icon = StatusImageCache.getInstance().createImageForPriority(text);
				}

				JLabel label = new JLabel();
				label.setIcon(icon);
				label.setText("");
				label.setBackground( isSelected ?  _selectedBckgrndColor : _notSelectedBckgrndColor );
				label.setForeground( isSelected ?  _selectedForgrndColor : _notSelectedForgrndColor );			
				label.setOpaque(true);

				c = label;
			}

			}
			else
			{
				// Any other cell shows plain text in the smaller plain font, with no icon.
				JLabel label = new JLabel();

				label.setFont(_plainFont);
				label.setText((String)value);

				label.setBackground( isSelected ?  _selectedBckgrndColor : _notSelectedBckgrndColor );
				label.setForeground( isSelected ?  _selectedForgrndColor : _notSelectedForgrndColor );			
				label.setOpaque(true);

				c= label;
			}

			return c;

		}
	}

	private class MyTableModel extends DefaultTableModel 
	{
		public MyTableModel(Vector data, Vector columnNames) 
		{
			super(data, columnNames);
		}

		public boolean isCellEditable(int row, int column) 
		{
			// No cell is editable, so clicks never open an editor.
			return false;
		}

	}

	// Registers a custom renderer for the column with the given label
	protected void registerCustomCellRenderer(String columnLabel,
			TableCellRenderer renderer)
	{
		// The label must match the header text exactly as getColumnName returns it; registering
		// the same label again replaces the earlier renderer.
		_customCellRenderers.put(columnLabel, renderer);
	}

	protected void deregisterCustomCellRenderer(String columnLabel)
	{
		_customCellRenderers.remove(columnLabel);
	}

	/** Display only the component name in a cell */
	public boolean isDisplayOnlyComponentName() {
		return _displayOnlyComponentName;
	}

	/** Display only the component name in a cell */
	public void setDisplayOnlyComponentName(boolean onlyComponentName) {
		// The renderer reads this flag on every cell paint, so a change shows once the table
		// repaints.
		this._displayOnlyComponentName = onlyComponentName;
	}
}
