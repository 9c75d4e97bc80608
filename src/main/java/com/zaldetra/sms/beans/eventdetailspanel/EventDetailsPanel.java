/*
 * Shows the slots of one CellEvent as a read-only, two-column Swing table of slot names and
 * formatted values, with a sortable name column, a copy action, a value dialog on double-click,
 * and printing. setEvent drives the flow: it looks up the event's class in the knowledge-base
 * cache to drop hidden or unknown slots, fills the slot list that the inner table model reads by
 * row, applies the stored sort order, then sizes the columns and rows. The panel and its inner
 * classes share _slot_list, _event, _table and the static BeanConfigurer, which stores the sort
 * order and column widths that the next setEvent reads back. The constructor must have built the
 * table before setEvent, copy or print are called, and print needs an event to have been set.
 */
package com.zaldetra.sms.beans.eventdetailspanel;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.config.BeanConfigurer;
import com.zaldetra.sms.util.config.BeanConfigurerAdapter;
import com.zaldetra.sms.util.config.ConfigurableBean;
import com.zaldetra.sms.util.i18n.I18NBean;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Panel bean that serves I18NBean by exposing its resource names and taking new bundles, and
 * ConfigurableBean by taking a BeanConfigurer; that configurer is static, so a configurer given to
 * one panel is used by every panel.
 */
public class EventDetailsPanel extends JPanel implements Serializable, I18NBean, ConfigurableBean {

    /**
     * Property name fired when the bean configurer changes.
     */
    public static final String BEAN_CONFIGURER_PROPERTY = "beanConfigurer";
    /**
     * Used as the whole key, with nothing appended, so every panel reads and writes the same
     * stored sort order.
     */
    private static final String SORT_PROPERTY = "event_details_sort_order_";
    /**
     * Prefix for each column's stored width; the column identifier is appended, both when
     * setColumnWidths reads the width and when TableColumnPropertyChangeListener saves it.
     */
    private static final String COLUMN_PROPERTY = "event_detail_column_width_";
    /**
     * Property name fired by setEvent with the old and new event.
     */
    private static final String EVENT_OBJECT = "EventObject";
    /**
     * Keys looked up in the resource bundle; ResourceBundle.getString throws
     * MissingResourceException for any key the bundle lacks.
     */
    private static final String SLOT_COLUMN_TITLE_KEY = "slot_column_title";
    private static final String VALUE_COLUMN_TITLE_KEY = "value_column_title";
    private static final String TOOLTIP_KEY = "tooltip";
    private static final String VALUEDIALOG_TITLE_KEY = "valuedialog_title";
    private static final String PRINTERJOB_NAME_KEY = "printerjob_name";
    private static final String COPY_KEY = "copy_key";
    /**
     * Static and shared by all instances; setConfigurer replaces it for every panel at once.
     */
    protected static BeanConfigurer _beanConfigurer = new BeanConfigurerAdapter();
    /**
     * Sort states cycled by header clicks, UNSORTED to ASCENDING to DESCENDING and back; these
     * numbers are what is stored under SORT_PROPERTY.
     */
    private static int UNSORTED = 1;
    private static int ASCENDING = 2;
    private static int DESCENDING = 3;
    private PropertyChangeSupport _propertySupport;
    private CellEvent _event;
    private JTable _table;
    private EventDetailsTableModel _table_model;
    /**
     * Rows shown, in display order; the table model reads row i from index i, and sorting rewrites
     * this list in place instead of replacing it.
     */
    private LinkedList _slot_list;
    private ImageIcon _arrow_up;
    private ImageIcon _arrow_down;
    /**
     * Image-less icon set on the header icon label while the state is UNSORTED.
     */
    private ImageIcon _unsorted = new ImageIcon();
    /**
     * The constructor's name is first; each setResourceBundle call appends one more, duplicates
     * included.
     */
    private LinkedList _resource_names;
    private ResourceBundle _bundle;
    private String _slot_title;
    private String _value_title;
    private JScrollPane _scrollpane;
    /**
     * Created lazily by getPageFormat; pageSetup depends on getPageFormat having run first to set
     * it.
     */
    private PrinterJob _printerJob;
    private PageFormat _pageFormat;
    private JPopupMenu _popup = new JPopupMenu();
    private AbstractAction _copy;
    private int sort_state = DESCENDING;
    /**
     * Row height the table chose for its font, before the 4 extra pixels; header clicks reset all
     * rows to this value plus 4.
     */
    private int _rowHeight;

    /**
     * @return A BeanConfigurer instance that offers access to various bean configuration properties.
     */
    public static BeanConfigurer getBeanConfigurer()
    {
        return _beanConfigurer;
    }

    /**
     * Construct an EventDetailsPanel
     * 
     * @param owner
     *            The frame that will own any dialogs that get opened
     * @param resourceName
     *            The name of the resources to use for internationalization
     * @param bundle
     *            The resource bundle to use for internationalization
     */
    public EventDetailsPanel(Frame owner, String resourceName, ResourceBundle bundle)
    {
        super(new BorderLayout());
        _resource_names = new LinkedList();
        _resource_names.add(resourceName);
        _bundle = bundle;
        _slot_list = new LinkedList();
        // Both titles must be read before the table model is built, because its column_names array
        // copies them when it is created.
        _slot_title = _bundle.getString(SLOT_COLUMN_TITLE_KEY);
        _value_title = _bundle.getString(VALUE_COLUMN_TITLE_KEY);
        // One action shared by the popup menu and getCopyAction; it starts disabled and the mouse
        // listener enables it only while rows are selected.
        _copy = new AbstractAction(_bundle.getString(COPY_KEY)) {

            public void actionPerformed(ActionEvent e)
            {
                EventDetailsPanel.this.copy();
            }
        };
        _popup.add(_copy);
        _copy.setEnabled(false);

        _table_model = new EventDetailsTableModel();

        _table = new JTable(_table_model) {

            // A Ctrl+C key press is consumed and copies the selection; every other key goes to
            // JTable's normal handling. The modifiers must equal CTRL_MASK exactly, so
            // Ctrl+Shift+C is not caught here.
            public void processKeyEvent(KeyEvent ke)
            {
                if (ke.getID() == KeyEvent.KEY_PRESSED & ke.getKeyCode() == KeyEvent.VK_C
                        & ke.getModifiers() == Event.CTRL_MASK) {
                    ke.consume();
                    EventDetailsPanel.this.copy();
                } else {
                    super.processKeyEvent(ke);
                }
            }

            // Returns a new renderer on each call: column 0 right-aligns slot names at the top,
            // column 1 uses the text-area renderer below, and any other column gets a plain
            // default. Because this override ignores per-column renderers, it decides how every
            // body cell is painted.
            public TableCellRenderer getCellRenderer(int row, int col)
            {
                if (col == 0) // the slot names must be displayed in right justified format
                {
                    return new DefaultTableCellRenderer() {

                        public void setValue(Object val)
                        {

                            setHorizontalAlignment(SwingConstants.RIGHT);
                            setVerticalAlignment(SwingConstants.TOP);
                            setFont(UIManager.getFont("Label.font"));
                            setForeground(UIManager.getColor("Label.foreground"));
                            setText(val.toString());
                        }
                    };
                } else if (col == 1) {

                    return new DefaultTableCellRenderer() {

                        public void setValue(Object val)
                        {
                            // Text with a newline after its first character becomes bold HTML with
                            // lines joined by <br>, so "a\nb" becomes <html><b>a<br>b</b></html>.
                            // StringTokenizer skips empty tokens, so blank lines disappear; a
                            // newline at index 0 fails the > 0 test and the text is set unchanged.
                            setHorizontalAlignment(SwingConstants.LEFT);
                            setFont(UIManager.getFont("Label.font"));
                            String text = val.toString();
                            int newlineIndex = text.indexOf('\n');
                            if (newlineIndex > 0) {
                                StringBuffer buf = new StringBuffer("<html>");
                                buf.append("<b>");

                                StringTokenizer tok = new StringTokenizer(text, "\n");
                                while (tok.hasMoreTokens()) {
                                    buf.append(tok.nextToken());
                                    if (tok.hasMoreTokens()) {
                                        buf.append("<br>");
                                    }
                                }
                                buf.append("</b>");
                                buf.append("</html>");

                                setText(buf.toString());

                                // grow the row so the multi-line text fits
                                int h = (int) getPreferredSize().getHeight();
                                // The row only grows, to the label height plus 4; a row that is
                                // already taller is left as it is.
                                int rh = _table.getRowHeight(row);
                                if (h > rh) {
                                    _table.setRowHeight(row, h + 4);
                                }
                            } else {
                                setText(val.toString());
                            }
                        }

                        // Builds a new wrapping JTextArea for every cell paint instead of
                        // configuring this label, using the selection colours when selected and
                        // label colours otherwise. The cast requires each value in the column to
                        // be a String.
                        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                boolean hasFocus, int row, int column)
                        {

                            String text = (String) value;
                            JTextArea textArea = new JTextArea(text);

                            textArea.setLineWrap(true);
                            textArea.setToolTipText(_bundle.getString(TOOLTIP_KEY));
                            textArea.setFont(UIManager.getFont("Label.font"));
                            if (isSelected) {
                                textArea.setBackground(table.getSelectionBackground());
                                textArea.setForeground(table.getSelectionForeground());
                            } else {
                                textArea.setBackground(UIManager.getColor("Label.background"));
                                textArea.setForeground(UIManager.getColor("Label.foreground"));
                            }

                            setFont(table.getFont());
                            return textArea;
                        }
                    };
                } else {
                    return new DefaultTableCellRenderer();
                }
            }
        };

        // blend the table background into the enclosing panel
        _table.setBackground(UIManager.getColor("Panel.background"));

        // Figure out the default row height based on the current font.
        _table.setShowGrid(false);
        _rowHeight = _table.getRowHeight();
        // Each row starts 4 pixels taller than the font-based default, with 4-pixel spacing
        // between cells; resizeTable later multiplies the table's default row height by each
        // value's line count.
        _table.setRowHeight(_rowHeight + 4);
        _table.setIntercellSpacing(new Dimension(4, 4));

        // columns cannot be moved
        _table.getTableHeader().setReorderingAllowed(false);

        // sortable header for the slot column
        _table.getColumnModel().getColumn(0).setHeaderRenderer(new SortColumnHeaderRenderer());

        // tooltip for the value column
        DefaultTableCellRenderer default_renderer = new DefaultTableCellRenderer();
        // With auto-resize off, the preferred widths from setColumnWidths become the real widths,
        // and the scroll pane scrolls sideways when their sum exceeds the view.
        _table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        default_renderer.setToolTipText(_bundle.getString(TOOLTIP_KEY));
        _table.getColumnModel().getColumn(1).setCellRenderer(default_renderer);

        _scrollpane = new JScrollPane(_table);
        add(_scrollpane, BorderLayout.CENTER);
        // Dialog size is fixed here from the panel's preferred size while the table is still
        // empty: full preferred width and half the preferred height. The click handler only moves
        // x and y.
        final Rectangle bounds = new Rectangle(0, 0, getPreferredSize().width, getPreferredSize().height / 2);

        MouseAdapter mouse_listener = new MouseAdapter() {

            public void mouseClicked(MouseEvent e)
            {
                // copy is only available while rows are selected
                EventDetailsPanel.this._copy.setEnabled(EventDetailsPanel.this._table.getSelectedRowCount() > 0);

                Point point = e.getPoint();
                int row = _table.rowAtPoint(point);
                Point scrnLoc = EventDetailsPanel.this.getLocationOnScreen();
                int panelHeight = EventDetailsPanel.this.getBounds().height;
                bounds.x = point.x + scrnLoc.x;
                // Table coordinates grow as the table scrolls, so y is folded into one panel
                // height before it is added to the panel's screen position; with a panel height of
                // 200 and a click at y 450, panelIndex is 2 and yInPanel is 50. x is used
                // unchanged.
                int panelIndex = point.y / panelHeight;
                int yInPanel = point.y - (panelIndex * panelHeight);
                bounds.y = scrnLoc.y + yInPanel;

                // Only a double-click on the value column opens the dialog; its text is the slot
                // name, a colon and a newline, then the value.
                if (e.getClickCount() == 2 && EventDetailsPanel.this._table.columnAtPoint(point) == 1) {
                    String output = (String) _table.getValueAt(row, 0) + ":\n"
                            + (String) EventDetailsPanel.this._table.getValueAt(row, 1);
                    // owner is the frame given to the constructor; bounds is the one shared
                    // rectangle, updated by every click before the dialog is built.
                    ValueDialog vd = new ValueDialog(owner, bounds, output);
                    vd.setTitle(_bundle.getString(VALUEDIALOG_TITLE_KEY));
                    vd.setVisible(true);
                }
            }

            // Platforms signal the popup on press or on release, so both handlers test
            // isPopupTrigger, and both refresh the copy action first so the menu shows the current
            // state.
            public void mousePressed(MouseEvent e)
            {
                EventDetailsPanel.this._copy.setEnabled(EventDetailsPanel.this._table.getSelectedRowCount() > 0);
                maybeShowPopup(e);
            }

            public void mouseReleased(MouseEvent e)
            {
                EventDetailsPanel.this._copy.setEnabled(EventDetailsPanel.this._table.getSelectedRowCount() > 0);
                maybeShowPopup(e);
            }

            private void maybeShowPopup(MouseEvent e)
            {
                if (e.isPopupTrigger()) {
                    EventDetailsPanel.this._popup.show(EventDetailsPanel.this._table, e.getX(), e.getY());
                }
            }

        };
        _table.addMouseListener(mouse_listener);

        // Single clicks on the header over column 0 cycle the model's sort state.
        _table_model.addMouseListenerToColumnHeader(_table);

        // Created only after all table setup; the setters, setEvent and setConfigurer fire through
        // it, so they can be used only once construction has finished.
        _propertySupport = new PropertyChangeSupport(this);
    }

    /**
     * Sets each row's height to the table's default row height times the number of lines in its
     * value: with a default of 20 and a three-line value the row becomes 60, and a one-line value
     * gets the default. String.split drops trailing empty strings, so "a\n" counts as one line and
     * a value made only of newlines splits to nothing, leaving that row unchanged.
     */
    private void resizeTable()
    {
        TableModel tableModel = _table.getModel();
        int rows = _table.getRowCount();
        int columnIndex = 1;
        for (int rowIndex = 0; rowIndex < rows; rowIndex++) {
            String text = (String) tableModel.getValueAt(rowIndex, columnIndex);
            if (text != null) {
                String[] lines = text.split("\n");
                if (lines.length > 0) {
                    _table.setRowHeight(rowIndex, _table.getRowHeight() * lines.length);
                }
            }
        }
    }

    /**
     * Get this EventDetailsPanel's copy action.
     * 
     * @return the "copy" action for this beans
     */
    public AbstractAction getCopyAction()
    {
        return _copy;
    }

    public CellEvent getEvent()
    {
        return _event;
    }

    /**
     * Show the slots of the given event.
     * 
     * @param event
     *            the event to display
     */
    public void setEvent(CellEvent event)
    {
        CellEvent old_event = _event;
        _event = event;
        _propertySupport.firePropertyChange(EVENT_OBJECT, old_event, event);
        // event must not be null from here on; the field has already changed and the property
        // event has already fired.
        CellIdentifier id = _event.getCell();
        String eventClass = _event.getEventClass();
        Iterator iter;
        String slot;
        LinkedList slt;
        McClass mcClass = null;
        // If the cell is not registered, the trace is printed and mcClass stays null, so every
        // slot of the event is shown without filtering.
        try {
            McModel model = McKbCache.getInstance().getEventModel(id);
            mcClass = model.getClassByName(eventClass);
        } catch (CellNotRegisteredException cnre) {
            cnre.printStackTrace();
        }

        iter = _event.getSlots();
        // _slot_list and slt receive the same names in the event's order; slt becomes the model's
        // unsorted list, which lets UNSORTED restore this order after sorting has rewritten
        // _slot_list.
        _slot_list.clear();
        slt = new LinkedList();
        if (mcClass != null) {
            while (iter.hasNext()) {
                slot = (String) iter.next();
                // hidden slots and slots unknown to the event class are skipped
                McSlot mcSlot = mcClass.getSlotByName(slot);
                if (mcSlot != null && !mcSlot.getIsHidden()) {
                    _slot_list.add(slot);
                    slt.add(slot);
                }
            }
        } else {
            while (iter.hasNext()) {
                slot = (String) iter.next();
                _slot_list.add(slot);
                slt.add(slot);
            }
        }

        // set SortState
        EventDetailsTableModel model = (EventDetailsTableModel) _table.getModel();
        model.setSlotList(slt);
        // Applies the stored sort order, or DESCENDING (3) when none is stored; a stored value
        // that is not a whole number throws NumberFormatException.
        String order = _beanConfigurer.getConfParam(SORT_PROPERTY, new Integer(DESCENDING).toString());
        int sort_state = new Integer(order).intValue();
        model.setSortState(sort_state);
        // Widths and heights are measured after sorting, over the final rows; resizeTable runs
        // last, so its per-row heights are the ones kept.
        setColumnWidths();
        resizeTable();

    }

    /**
     * Get the "up" arrow icon used in column headers.
     * 
     * @return an Icon of an "up" arrow
     */
    public ImageIcon getArrowUpIcon()
    {
        return _arrow_up;
    }

    /**
     * Use this method to explicitly specify the ArrowUp image to use on the column header.
     * 
     * @param icon
     *            the icon image for displaying up arrow sort indicator
     */
    public void setArrowUpIcon(ImageIcon icon)
    {
        ImageIcon old_icon = _arrow_up;
        // Only stores the icon; the header renderer shows it on its next paint while the state is
        // ASCENDING.
        _arrow_up = icon;
        _propertySupport.firePropertyChange("arrowUpIcon", old_icon, icon);
    }

    /**
     * Get the "down" arrow icon used in column headers.
     * 
     * @return an Icon of a "down" arrow
     */
    public ImageIcon getArrowDownIcon()
    {
        return _arrow_down;
    }

    /**
     * Use this method to explicitly specify the ArrowDown image to use on the column header.
     * 
     * @param icon
     *            the icon image for displaying down arrow sort indicator
     */
    public void setArrowDownIcon(ImageIcon icon)
    {
        ImageIcon old_icon = _arrow_down;
        // Shown by the header renderer while the state is DESCENDING, which is also the starting
        // state.
        _arrow_down = icon;
        _propertySupport.firePropertyChange("arrowDownIcon", old_icon, icon);
    }

    /**
     * Add a PropertyChangeListener for a specific property.
     * 
     * @param property
     *            the name of the property to listen on
     * @param listener
     *            the PropertyChangeListener to be added
     */
    public void addPropertyChangeListener(String property, PropertyChangeListener listener)
    {
        _propertySupport.addPropertyChangeListener(property, listener);
    }

    public void removePropertyChangeListener(String property, PropertyChangeListener listener)
    {
        _propertySupport.removePropertyChangeListener(property, listener);
    }

    /**
     * Creates the printer job and its default page once, then returns the cached format, which
     * pageSetup may replace. The printable area starts 36 points (half an inch) from the left and
     * top and measures 480 by 760 points, whatever the paper size.
     */
    private PageFormat getPageFormat()
    {
        if (_printerJob == null) {
            _printerJob = PrinterJob.getPrinterJob();
            _pageFormat = _printerJob.defaultPage();
            // use fixed margins
            Paper paper = _pageFormat.getPaper();
            paper.setImageableArea(36, 36, 480, 760);
            _pageFormat.setPaper(paper);
        }
        return _pageFormat;
    }

    /**
     * Allow the user to setup the page format the output device. This usually of the form "Page Setup".
     */
    public void pageSetup()
    {
        PageFormat pageFormat = getPageFormat();
        // pageDialog returns the format it was given if the user cancels, and a new format
        // otherwise, so _pageFormat is replaced in both cases.
        _pageFormat = _printerJob.pageDialog(pageFormat);
    }

    /**
     * Print this EventDetailsPanel
     */
    public void print()
    {
        // The job name is the bundle's printer-job text, a colon and the event's object id, so an
        // event must be set first.
        DetailsPrintJob printJob = new DetailsPrintJob(_bundle.getString(PRINTERJOB_NAME_KEY) + ": "
                + _event.getMcObjectId(), getPageFormat());
        printJob.print(_event);
    }

    /**
     * Copy the current selections to the clipboard
     */
    public void copy()
    {
        // Builds one name=value line for each selected row, in table order, with newlines between
        // lines and none after the last; selecting rows host and sev gives "host=a\nsev=3". With
        // no selection nothing is copied. The StringSelection serves as both the contents and the
        // clipboard owner.
        int count = _table.getSelectedRowCount();
        if (count < 1) {
            return;
        }
        int[] indices = _table.getSelectedRows();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < count; ++i) {
            buffer.append((String) _table_model.getValueAt(indices[i], 0));
            buffer.append("=");
            buffer.append((String) _table_model.getValueAt(indices[i], 1));
            if (i != count - 1) {
                buffer.append("\n");
            }
        }
        StringSelection sel = new StringSelection(buffer.toString());

        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(sel, sel);
    }

    /**
     * @return a list of name patterns for the JavaBean's resource bundles
     */
    public String[] getResourceNames()
    {
        // Returns a new array on each call, in the order the names were added.
        return (String[]) _resource_names.toArray(new String[0]);
    }

    /**
     * Use this method to set an implementation of BeanConfigurer to load a particular configuration of interest.
     * 
     * @param configurer
     *            A reference to the current BeanConfigurer used by the client
     */
    public void setConfigurer(BeanConfigurer configurer)
    {
        // Fires before the field changes, so listeners receive the old configurer as the old
        // value; the new configurer applies to every panel, and the stored sort order and widths
        // are read from it on the next setEvent.
        _propertySupport.firePropertyChange(BEAN_CONFIGURER_PROPERTY, this._beanConfigurer, configurer);
        this._beanConfigurer = configurer;
    }

    /**
     * @param resourceName
     *            The name of the new resource to use for internationalization
     * @param bundle
     *            The new resource bundle to use for internationalization
     */
    public void setResourceBundle(String resourceName, ResourceBundle bundle)
    {
        // Records the name and swaps the bundle only; the column titles, copy label and the
        // tooltip read in the constructor keep their old text, while print, the value dialog title
        // and the value cells' tooltips read the new bundle.
        _resource_names.add(resourceName);
        _bundle = bundle;
    }

    /*
     * A simple utility method that sets the preferred column widths.
     */
    private void setColumnWidths()
    {
        // For each column, takes the wider of the header text and the widest cell, where a cell
        // counts as its renderer's preferred width plus 10; with a header of 60 and a widest cell
        // of 90, the width is 100. A width stored for the column replaces this result.
        for (int col = 0; col < _table.getColumnCount(); col++) {
            TableColumn column = _table.getColumnModel().getColumn(col);

            int header_width = 0;
            int cellWidth = 0;
            int greatest_cell_width = 0;
            int greatest_width = 0;

            // Need to calculate the size of the value in the header cell...
            Component comp = _table.getDefaultRenderer(_table_model.getColumnClass(col)).getTableCellRendererComponent(
                    _table, column.getHeaderValue(), false, false, 0, col);

            header_width = comp.getPreferredSize().width;

            // Now use the cell renderers to figure out how wide all the cells are.
            for (int row = 0; row < _table.getRowCount(); row++) {
                comp = _table.getCellRenderer(row, col).getTableCellRendererComponent(_table,
                        _table.getValueAt(row, col), false, false, row, col);
                cellWidth = comp.getPreferredSize().width + 10;

                if (cellWidth > greatest_cell_width) {
                    greatest_cell_width = cellWidth;
                }
            }

            // Finally, make sure the column is wide enough for its contents
            if (header_width > greatest_cell_width) {
                greatest_width = header_width;
            } else {
                greatest_width = greatest_cell_width;
            }
            // The cast requires a String identifier. When none is set, TableColumn returns its
            // header value, here the title from the bundle, so the stored key depends on the title
            // text.
            String param = _beanConfigurer.getConfParam(COLUMN_PROPERTY + (String) column.getIdentifier(), null);

            if (param == null) {
                column.setPreferredWidth(greatest_width);
            } else {
                // A stored value that is not a whole number throws NumberFormatException.
                column.setPreferredWidth((new Integer(param)).intValue());
            }
            // On the first call the listener is added after setPreferredWidth, so that width is not
            // saved by it; later calls keep the single listener already added.
            if (!hasWidthListener(column)) {
                column.addPropertyChangeListener(new TableColumnPropertyChangeListener(column.getIdentifier()));
            }
        }
    }

    /**
     * Finds this panel's width listener by its type, so repeated setEvent calls do not stack more
     * listeners on the same column.
     */
    private boolean hasWidthListener(TableColumn column)
    {
        PropertyChangeListener[] listeners = column.getPropertyChangeListeners();
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] instanceof TableColumnPropertyChangeListener) {
                return true;
            }
        }
        return false;
    }

    /**
     * Saves a column's preferred width under that column's key whenever the width changes,
     * including changes made by later setColumnWidths calls, and that saved width is what the next
     * setEvent applies.
     */
    private class TableColumnPropertyChangeListener implements PropertyChangeListener
    {

        private String column_identifier;

        public TableColumnPropertyChangeListener(Object id)
        {
            // Same key that setColumnWidths reads: COLUMN_PROPERTY followed by the identifier.
            column_identifier = COLUMN_PROPERTY + (String) id;
        }

        public void propertyChange(PropertyChangeEvent event)
        {
            if (event.getPropertyName().equals("preferredWidth")) {
                _beanConfigurer.setConfParam(column_identifier.toString(), event.getNewValue().toString());
            }
        }
    }

    /**
     * Reads rows straight from the outer _slot_list and _event; it holds only the column titles,
     * its sort state and the event's original order, and changes row order by rewriting _slot_list
     * in place.
     */
    private class EventDetailsTableModel extends AbstractTableModel implements TableModelListener
    {

        private String[] column_names = new String[] { EventDetailsPanel.this._slot_title,
                EventDetailsPanel.this._value_title };
        /**
         * Starts as DESCENDING, so the header shows the down arrow until setEvent applies the
         * stored state.
         */
        private int sort_state = DESCENDING;
        private LinkedList unsorted_list;

        public int getRowCount()
        {
            return EventDetailsPanel.this._slot_list.size();
        }

        public int getColumnCount()
        {
            return column_names.length;
        }

        public String getColumnName(int col)
        {
            return column_names[col];
        }

        public void setColumnNames(String[] names)
        {
            column_names = names;
            EventDetailsPanel.this._table.getTableHeader().updateUI();
        }

        public Class getColumnClass(int col)
        {
            // The class is taken from row 0. With no rows or a null value there, Object is used.
            if (getRowCount() == 0 || getValueAt(0, col) == null) {
                return Object.class;
            }
            return getValueAt(0, col).getClass();
        }

        public boolean isCellEditable(int row, int col)
        {
            return false;
        }

        /**
         * Column 0 returns the slot name; every other column returns the event's formatted value
         * for that slot. Rows exist only after setEvent has filled _slot_list, so _event is set
         * whenever this is reached.
         */
        public Object getValueAt(int row, int col)
        {
            String slot = (String) EventDetailsPanel.this._slot_list.get(row);
            if (col == 0) {
                return slot;
            } else {
                return EventDetailsPanel.this._event.getFormattedSlotValue(slot);
            }
        }

        public int getSortState()
        {
            return sort_state;
        }

        /**
         * Keeps the given list itself; setEvent passes a new list each time, and UNSORTED copies
         * its order back into _slot_list.
         */
        public void setSlotList(LinkedList slt)
        {
            unsorted_list = slt;
        }

        /**
         * ASCENDING writes the names in String.compareTo order, so uppercase names sort before
         * lowercase. DESCENDING sorts the same way and prepends each name, reversing the list: [b,
         * c, a] sorts to [a, b, c] and ends as [c, b, a]. Any other value restores the order kept
         * by setSlotList(LinkedList), which must have been called first.
         */
        public void setSortState(int state)
        {
            if (state == ASCENDING) {
                setSlotList(getSortedSlotArray());
                sort_state = ASCENDING;
            } else if (state == DESCENDING) {
                String[] sorted = getSortedSlotArray();
                EventDetailsPanel.this._slot_list.clear();
                for (int i = 0; i < sorted.length; i++) {
                    EventDetailsPanel.this._slot_list.addFirst(sorted[i]);
                }
                sort_state = DESCENDING;
            } else {
                setSlotList(getUnsortedSlotArray());
                sort_state = UNSORTED;
            }
        }

        /**
         * A single click over column 0 moves the state on, resets every row to the base height,
         * fires a full table change, repaints the header so the icon follows the state, and stores
         * the new state.
         */
        public void addMouseListenerToColumnHeader(JTable table)
        {

            final JTable tbl = table;
            MouseAdapter mouse_listener = new MouseAdapter() {

                public void mouseClicked(MouseEvent e)
                {
                    if (e.getClickCount() == 1 && tbl.getColumnModel().getColumnIndexAtX(e.getX()) == 0) {
                        if (sort_state == UNSORTED) {
                            setSortState(ASCENDING);
                        } else if (sort_state == ASCENDING) {
                            setSortState(DESCENDING);
                        } else if (sort_state == DESCENDING) {
                            setSortState(UNSORTED);
                        }

                        // setRowHeight(int) discards all per-row heights, including those set by
                        // resizeTable, so every row returns to the base height plus 4.
                        EventDetailsPanel.this._table.setRowHeight(_rowHeight + 4);
                        EventDetailsPanel.this._table.setIntercellSpacing(new Dimension(4, 4));

                        tableChanged(new TableModelEvent(tbl.getModel()));

                        EventDetailsPanel.this._table.getTableHeader().updateUI();

                        // The stored state is the one the next setEvent applies.
                        _beanConfigurer.setConfParam(SORT_PROPERTY, new Integer(sort_state).toString());
                    }
                }
            };

            JTableHeader th = tbl.getTableHeader();
            th.addMouseListener(mouse_listener);
        }

        /**
         * This fires tableChanged event.
         */
        public void tableChanged(TableModelEvent e)
        {
            fireTableChanged(e);

        }

        /**
         * Copies the current _slot_list into an array and sorts it with Arrays.sort; the list
         * itself is not changed here.
         */
        private String[] getSortedSlotArray()
        {
            String[] array = new String[EventDetailsPanel.this._slot_list.size()];

            for (int count = 0; count < array.length; count++) {
                array[count] = (String) EventDetailsPanel.this._slot_list.get(count);
            }

            Arrays.sort(array);
            return array;
        }

        /**
         * Copies the order last given to setSlotList(LinkedList), which must have been set for
         * this to work.
         */
        private String[] getUnsortedSlotArray()
        {
            String[] array = new String[unsorted_list.size()];

            for (int count = 0; count < array.length; count++) {
                array[count] = (String) unsorted_list.get(count);
            }

            return array;
        }

        /**
         * Array overload: unlike setSlotList(LinkedList), which stores the original order, this
         * replaces the contents of the shared _slot_list while keeping the same list object.
         */
        private void setSlotList(String[] slots)
        {
            EventDetailsPanel.this._slot_list.clear();
            for (int count = 0; count < slots.length; count++) {
                EventDetailsPanel.this._slot_list.add(slots[count]);
            }
        }
    }

    /**
     * Header renderer for the slot column: the title label followed by an icon label that shows
     * the model's sort state. It returns itself on every call, so one instance serves every header
     * paint.
     */
    private class SortColumnHeaderRenderer extends JPanel implements TableCellRenderer
    {

        private JLabel string_label;
        private JLabel icon_label;

        public SortColumnHeaderRenderer()
        {
            // The title is read once, when this renderer is built, so later changes to the column
            // names do not reach this label.
            string_label = new JLabel(EventDetailsPanel.this._table.getColumnName(0));
            string_label.setFont(EventDetailsPanel.this._table.getTableHeader().getFont());
            string_label.setForeground(Color.black);
            icon_label = new JLabel();
            setBorder(BorderFactory.createRaisedBevelBorder());
            add(string_label);
            add(icon_label);
        }

        /**
         * value and the other arguments are ignored; only the icon changes, taken from the model's
         * sort state on each paint.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column)
        {
            // set the icon...
            int sort_state = _table_model.getSortState();
            if (sort_state == UNSORTED) {
                icon_label.setIcon(_unsorted);
            } else if (sort_state == ASCENDING) {
                icon_label.setIcon(_arrow_up);
            } else if (sort_state == DESCENDING) {
                icon_label.setIcon(_arrow_down);
            }

            return this;
        }
    }
}
