package com.zaldetra.sms.beans.sortabletable;

import com.zaldetra.sms.util.config.BeanConfigurer;
import com.zaldetra.sms.util.debug.BeanDebugger;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Manages up to three sort slots for a table header. _sortedHeaders holds three entries, with
 * placeholder headers in the empty slots. Each change saves the slots to the configuration keys
 * and fires a SortEvent to the table.
 */
public class SortCriteriaMgr
{
    // sort up to 3 headers in order
    // primary sort key:   the header that must be sorted first
    // secondary sort key: this field is sorted only within the primary sort key iff the any two elements of the primary sort keys are equal
    // third sort key:     this field will be sorted within
    //
    // all sortable headers, keyed by header name
    private HashMap _headers;
    
    // a hash of the header names that are currently in the sorted state
    // mapped to their sort directions
    private HashMap _sortedHeaderDirections;
    
    // ordered list of the sorted headers
    // this is here because we can't easily tell from the hashmap what order
    // the headers are in
    // when objects are removed and added, put placeholder SortTableHeaders in
    private LinkedList _sortedHeaders;
    
    // a list of model indexes for the columns
    private ArrayList _modelIndexes;
    
    // reference back to the SortableTable
    private ISortableTable _sortableTable;
    
    // reference back to the resource object
    private ISortResources _sortResources;
    
    // reference to objects which handle debugging and configuration
    private BeanDebugger _beanDebugger;
    private BeanConfigurer _beanConfigurer;
    
    // a resource bundle
    private ResourceBundle _bundle;
    
    // configuration keys
    private static final String SORT_ORDER_PRIMARY = new String("sortorder_"+String.valueOf(1));
    /**
     * Keys sortorder_1 to sortorder_3 hold "name,direction" for slots one to three, or "none" when
     * empty.
     */
    private static final String SORT_ORDER_SECONDARY = new String("sortorder_"+String.valueOf(2));
    private static final String SORT_ORDER_TERTIARY = new String("sortorder_"+String.valueOf(3));
    
    // configuration defaults
    private static final String BLANK_CONFIG = "none";
    
    // name of the placeholder headers that fill empty sort slots
    private static final String PLACEHOLDER_HEADER = "placeholder";
    
    /**
     * A class to manipulate the sorting criteria of this object
     * @param      sortableTable a reference back to the SortableTable object
     * @param      sortResources a reference to an object which provides the
     * resources (images, debugging, configuration) needed by the sort code
     */
    public SortCriteriaMgr(ISortableTable sortableTable, ISortResources sortResources)
    {
        this (sortableTable, sortResources, null);
    }

    /**
     * A class to manipulate the sorting criteria of this object.
     * 
     * @param      sortableTable a reference back to the SortableTable object
     * @param      sortResources a reference to an object which provides the
     * resources (images, debugging, configuration) needed by the sort code
     * @param      mouseEventProcessor a reference to an object which can process mouse
     * events as well (typically to support application defined
     * ctrl+right click menus or ctrl+click handling, etc.)
     */
    public SortCriteriaMgr(ISortableTable sortableTable,
                           ISortResources sortResources,
                           IMouseEventProcessor mouseEventProcessor)
    {
        // set up the global variables
        _sortableTable = sortableTable;
        _sortResources = sortResources;
        // sortableTable and sortResources are dereferenced at once, so both must be non-null.
        _beanDebugger = _sortableTable.getSortDebugger();
        _beanConfigurer = _sortableTable.getSortConfigurer();
        _bundle = _sortResources.getSortBundle();
        
        // set up a dummy header for sorted order slots 1 through 3 to prevent nulls
        _headers = new HashMap();
        _sortedHeaderDirections = new HashMap();
        _sortedHeaders = new LinkedList();
        
        // Three placeholders make slot indexes 0 to 2 always resolve. OrderPopup and the slot
        // replacement code read the slots by index.
        _sortedHeaders.add(new SortTableHeader(PLACEHOLDER_HEADER, _sortResources));
        _sortedHeaders.add(new SortTableHeader(PLACEHOLDER_HEADER, _sortResources));
        _sortedHeaders.add(new SortTableHeader(PLACEHOLDER_HEADER, _sortResources));
        
        _modelIndexes = new ArrayList();
        
        // The final field is declared further down. It may be null, and then clicks go straight to
        // the default handling.
        _mouseEventProcessor = mouseEventProcessor;

        // deal with handling mouse events
        JTableHeader header = _sortableTable.getTable().getTableHeader();
        // clean() removes every mouse listener from this header, this one included.
        header.addMouseListener(new HeaderMouseListener());
    }

    // cleans up any pre-existing headers, so that we don't retain references
    public void clearCurrentHeaders()
    {
        // _headers is null after clean().
        if (_headers == null)
        {
            return;
        }
        else if (0 < _headers.size())
        {
            // iterate through and remove one at a time
            Iterator itr = _headers.keySet().iterator();
            if (null != itr)
            {
                Object value = null;
                Object key = null;
                
                while (itr.hasNext())
                {
                    key = itr.next();
                    value = (ISortableHeader) _headers.get(key);

                    // Removing through the iterator avoids ConcurrentModificationException while
                    // walking the key set.
                    itr.remove();

                    if (null != value)
                    {
                        // Only SortTableHeader entries get clean(); other implementations are just
                        // dropped.
                        if (value instanceof SortTableHeader)
                        {
                            ((SortTableHeader)value).clean();
                        }

                        value = null;
                    }
                    
                    key = null;
                }
            }
        }
        
        // remove all of the headers in the hash
        _headers.clear();
    }

    /**
     * A function to add a header to the list of sortable headers
     * 
     * @param      header a header which can be sorted
     * @param      modelIndex the modelIndex for a table column
     */
    public void addSortableHeader(ISortableHeader header, int modelIndex)
    {
        // This is null unless one of the three saved slots names this header.
        Vector confdata = getConfigForHeader(header.getName());
        
        if (confdata != null && _sortedHeaders != null)
        {
            // confdata holds the slot number (1 to 3), then the saved direction.
            Integer order = (Integer)confdata.get(0);
            Integer direction = (Integer)confdata.get(1);

            header.setSortIconEnabled(true);
            header.setOrder(order.intValue());
            header.setDirection(direction.intValue());

            // replace the header currently in the slot, if there is one
            int size = _sortedHeaders.size(); // should be 3
            // While the three slots are present, order-1 is always below size, so the slot's
            // occupant is replaced and the list stays at three.
            if (size == 0 || size <= order.intValue()-1)
            {
            } else {
                ISortableHeader prevHeader =
                    (ISortableHeader)_sortedHeaders.get(order.intValue()-1);

                _sortedHeaders.remove(prevHeader);
            }
        
            // put the actual header in its proper order
            _sortedHeaders.add(order.intValue()-1, header);
        
            // add it to the list of headers we're sorted on
            _sortedHeaderDirections.put(header.getName(),
                                        new Integer(header.getDirection()));

            // Fired once for each header found in the configuration. The event is built from the
            // saved keys, so it can name headers not yet added.
            fireSortEventFromSaving();
        }
        
        // put the header in the headers hash
        if (_headers != null)
        {
            // A second header with the same name replaces the first in the map, but its model
            // index is still appended.
            _headers.put(header.getName(), header);
        }
        
        if (_modelIndexes != null)
        {
            _modelIndexes.add(new Integer(modelIndex));
        }
    }

    /**
     * A function to get the configuration for a header
     * 
     * @param      headerName the name of the header to get config info for
     * @return     a Vector containing the order and direction
     */
    private Vector getConfigForHeader(String headerName)
    {
        // Slots are tried in order 1, 2, 3. The first whose value names the header wins, and its
        // slot number becomes the order. A null or "none" value skips the slot.
        Vector config = null;
        String confData = _beanConfigurer.getConfParam(SORT_ORDER_PRIMARY,
                                                       BLANK_CONFIG);
        
        if (confData != null && !confData.equals(BLANK_CONFIG))
        {
            config = parseConfigData(confData, headerName, SortEvent.FIRST);

            if (config != null)
            {
                return config;
            }
        }

        confData = _beanConfigurer.getConfParam(SORT_ORDER_SECONDARY,
                                                BLANK_CONFIG);
        
        if (confData != null && !confData.equals(BLANK_CONFIG))
        {
            config = parseConfigData(confData, headerName, SortEvent.SECOND);

            if (config != null)
            {
                return config;
            }
        }

        confData = _beanConfigurer.getConfParam(SORT_ORDER_TERTIARY,
                                                BLANK_CONFIG);
        
        if (confData != null && !confData.equals(BLANK_CONFIG))
        {
            config = parseConfigData(confData, headerName, SortEvent.THIRD);

            if (config != null)
            {
                return config;
            }
        }

        return null;
    }

    /**
     * A function to parse the configuration data string and determine the order
     * and direction of a header sort
     * 
     * @param      data the configuration data for the sort parameter
     * @param      headerName the header name
     * @param      order the order to use if the configuration is valid
     * @return     a vector containing the order as the first item and the
     * direction as the second item
     */
    private Vector parseConfigData(String data, String headerName, int order)
    {
        StringTokenizer strtok = null;
        String header_name = null;
        Integer direction = null;
        Vector vec = null;
        
        // Values look like "name,direction"; "Size,1" yields direction 1, DESCENDING. An empty
        // value throws NoSuchElementException. A non-numeric direction throws
        // NumberFormatException, but it is only parsed when the name matches.
        strtok = new StringTokenizer(data, ",");
        header_name = strtok.nextToken();
        
        if (header_name.equals(headerName))
        {
            vec = new Vector(2);
            vec.add(new Integer(order));
            direction = new Integer(strtok.nextToken());
            vec.add(direction);
        }
        
        // This is null when the slot names another header.
        return vec;
    }

    // disables all headers from sorting
    private void disableAllSortOrder()
    {
        ISortableHeader header;
        
        if (_sortedHeaders == null || _sortedHeaderDirections == null)
        {
            return;
        }
        
        // turn off the sort icon for each of the headers in the sorted list
        for (int i = 0; i < _sortedHeaders.size(); i++)
        {
            header = (ISortableHeader)_sortedHeaders.get(i);
            header.setSortIconEnabled(false);
            // Orders and icons are cleared without firing an event; the caller sets the new order
            // next.
            header.setOrder(SortEvent.NONE);                
            _sortedHeaderDirections.remove(header.getName());
        }
        
        // remove all the elements from the sorted headers list
        _sortedHeaders.clear();
        
        // add dummy headers
        _sortedHeaders.add(new SortTableHeader(PLACEHOLDER_HEADER, _sortResources));
        // Restores the three placeholder slots.
        _sortedHeaders.add(new SortTableHeader(PLACEHOLDER_HEADER, _sortResources));
        _sortedHeaders.add(new SortTableHeader(PLACEHOLDER_HEADER, _sortResources));
    }

    // change the order for a particular header; if the header is not within the sorted headers list, will add; otherwise, update
    private void setNewSortOrder(ISortableHeader header, int newOrder)
    {
        // newOrder is NONE to THIRD. Once past the null check, every path renumbers the slots,
        // repaints the header, saves the slots to configuration and fires a SortEvent.
        ISortableHeader h;
    
        // can't do this unless the sorted list is initialized properly
        if (_sortedHeaderDirections == null || _sortedHeaders == null)
        {
            return;
        }
        
        // slot index for the new order
        int ndx = newOrder - 1;

        // the header is already sorted: remove it or move it to its new slot
        if (_sortedHeaders.contains(header))
        {
            // This is overwritten by the renumbering below; only the slot position counts.
            header.setOrder(newOrder);
            
            // Removing moves later headers up one slot and appends a placeholder. Removing A from
            // [A, B, C] gives [B, C, placeholder], and the renumbering below makes B first and C
            // second.
            if (newOrder == SortEvent.NONE)
            {
                // get its current index
                int index = _sortedHeaders.indexOf(header);
                
                // remove it from the linked list
                _sortedHeaders.remove(index);
                _sortedHeaderDirections.remove(header.getName());
                // re-apply placeholders to make sure there are 3
                for (int i = _sortedHeaders.size(); i < 3; i++)
                {
                    // i equals the current size, so each placeholder is appended at the end.
                    _sortedHeaders.add(i, new SortTableHeader(PLACEHOLDER_HEADER, _sortResources));
                }
                
            } else {
                // Get its current index and delete it so it can be replaced...
                _sortedHeaders.remove(header);
                // Moving shifts the other headers instead of dropping one. Slots [A, B, C] with C
                // moved to 1 become [C, A, B], and the list keeps its size.
                _sortedHeaders.add(ndx, header);
            }
        } else if (ndx >= 0) {
            int size = _sortedHeaders.size(); // should be 3
            
            // A header new to the slots replaces the slot's occupant. Slots [A, placeholder,
            // placeholder] with D set to 2 become [A, D, placeholder]. A header outside the slots
            // must arrive with newOrder FIRST to THIRD, so ndx is 0 to 2.
            if (size == 0 || size <= ndx)
            {
            } else {
                ISortableHeader prevHeader =
                    (ISortableHeader)_sortedHeaders.get(ndx);
                _sortedHeaderDirections.remove(prevHeader.getName());
                
                _sortedHeaders.remove(prevHeader);
            }
            
            _sortedHeaders.add(ndx, header);
            
            // add it to the list of headers we're sorted on
            _sortedHeaderDirections.put(header.getName(),
                                        new Integer(header.getDirection()));
        }

        // check all of the headers and take away any icon that is currently on
        Iterator all = _headers.keySet().iterator();
        String key;
        // Every known header is reset first, so a header that lost its slot shows no icon.
        while (all.hasNext())
        {
            key = (String)all.next();
            h = (ISortableHeader)_headers.get(key);
            h.setSortIconEnabled(false);
            h.setOrder(SortEvent.NONE);
        }
        
        // for each header in the sorted header list, reset the order field
        Iterator sorted = _sortedHeaders.iterator();
        // Orders are renumbered by position, placeholders included, so after this loop a header's
        // order always equals its slot index plus one.
        int sortOrder = 1;

        // also, reset the orders to follow the 1, 2, 3 order
        // this is for when we add a middle element
        while (sorted.hasNext())
        {
            h = (ISortableHeader)sorted.next();
            h.setSortIconEnabled(true);
            h.setOrder(sortOrder++);
        }
        
        // print the headers out
        _beanDebugger.debugIt("resorted slots=" + _sortedHeaders,
                              1);
        
        // pass an actual event down to the object that uses this control
        // only pass down non-null values
        JTableHeader th = _sortableTable.getTable().getTableHeader();
        // Repaint so the new icons and order numbers show.
        th.repaint();

        fireSortEvent();
    }

    // fire an sort event to cause the sort to take effect
    private void fireSortEvent()
    {
        // Saves the slots to the three configuration keys, then fires a SortEvent without
        // placeholders. All keys are reset first, so a slot that became empty keeps no stale
        // header name.
        LinkedList orders = null;
        HashMap headers_out = null;
        LinkedList orders_out = null;

        // clear the old values in slots
        _beanConfigurer.setConfParam(SORT_ORDER_PRIMARY,BLANK_CONFIG);
        _beanConfigurer.setConfParam(SORT_ORDER_SECONDARY,BLANK_CONFIG);
        _beanConfigurer.setConfParam(SORT_ORDER_TERTIARY,BLANK_CONFIG);

        // passing up the order changes to the configuration parameters
        orders = new LinkedList();
        
        Iterator i = _sortedHeaders.iterator();
        
        while (i.hasNext())
        {
            ISortableHeader h = (ISortableHeader)i.next();
            String name = h.getName();
            orders.add(name);
            
            String confvalue = new String(name + "," + String.valueOf(h.getDirection()));
            
            // The key is chosen by order, not position; after setNewSortOrder these match.
            // Placeholders are saved as well, and fireSortEventFromSaving skips them when reading.
            // A header with order NONE is not saved.
            switch (h.getOrder())
            {
                case SortEvent.FIRST:
                    _beanConfigurer.setConfParam(SORT_ORDER_PRIMARY, confvalue);
                    break;
                case SortEvent.SECOND:
                    _beanConfigurer.setConfParam(SORT_ORDER_SECONDARY, confvalue);
                    break;
                case SortEvent.THIRD:
                    _beanConfigurer.setConfParam(SORT_ORDER_TERTIARY, confvalue);
                    break;
            }
        }
        
        // leave out the dummy headers
        Iterator iter = _sortedHeaderDirections.keySet().iterator();
        // Directions come from the direction map, minus the placeholder name.
        headers_out = new HashMap();
        while (iter.hasNext())
        {
            String name = (String) iter.next();
            if (!name.equals(PLACEHOLDER_HEADER))
                headers_out.put(name, _sortedHeaderDirections.get(name));
        }

        // The order comes from the slots: slots [A, placeholder, C] give orders [A, C].
        iter = orders.iterator();
        orders_out = new LinkedList();
        while (iter.hasNext())
        {
            String name = (String) iter.next();
            if (!name.equals(PLACEHOLDER_HEADER))
                orders_out.add(name);
        }

        if (_sortableTable != null)
        {
            _sortableTable.fireSortEvent(new SortEvent(_sortableTable, headers_out, orders_out));
        }
    }

    // fire an sort event from the saved configuration to cause the sort to take effect
    private void fireSortEventFromSaving()
    {
        // Rebuilds the event from the three configuration keys, slot 1 first, so it reflects what
        // was saved rather than the current slots. Each value read must be "name,direction"; an
        // empty value or a non-numeric direction throws.
        HashMap headers_out = null;
        LinkedList orders_out = null;

        // reading the order from the configuration parameters
        orders_out = new LinkedList();
        headers_out = new HashMap();

        String confData = _beanConfigurer.getConfParam(SORT_ORDER_PRIMARY, BLANK_CONFIG);
        if (confData != null && !confData.equals(BLANK_CONFIG))
        {
            StringTokenizer strtok = new StringTokenizer(confData, ",");
            String header_name = strtok.nextToken();
            Integer direction = new Integer(strtok.nextToken());
            
            if (!header_name.equals(PLACEHOLDER_HEADER))
            {
                orders_out.add(header_name);
                headers_out.put(header_name, direction);
            }
        }

        confData = _beanConfigurer.getConfParam(SORT_ORDER_SECONDARY, BLANK_CONFIG);
        if (confData != null && !confData.equals(BLANK_CONFIG))
        {
            StringTokenizer strtok = new StringTokenizer(confData, ",");
            String header_name = strtok.nextToken();
            Integer direction = new Integer(strtok.nextToken());
            
            if (!header_name.equals(PLACEHOLDER_HEADER))
            {
                orders_out.add(header_name);
                headers_out.put(header_name, direction);
            }
        }

        confData = _beanConfigurer.getConfParam(SORT_ORDER_TERTIARY, BLANK_CONFIG);
        if (confData != null && !confData.equals(BLANK_CONFIG))
        {
            StringTokenizer strtok = new StringTokenizer(confData, ",");
            String header_name = strtok.nextToken();
            Integer direction = new Integer(strtok.nextToken());
            
            if (!header_name.equals(PLACEHOLDER_HEADER))
            {
                orders_out.add(header_name);
                headers_out.put(header_name, direction);
            }
        }

        _sortableTable.fireSortEvent(new SortEvent(_sortableTable, headers_out, orders_out));
    }

    /**
     * A function to disable or enable sorting on this table.
     * 
     * @param      enabled whether to enable sorting on this table
     */

   public void setSortingEnabled(boolean enabled)
   {
      // The header cursor doubles as the enabled flag: mouseClicked ignores clicks while it is the
      // WAIT cursor.
      if(_sortableTable == null)
      {
         return;
      }
      
      if(enabled)
      {
         _sortableTable.getTable().getTableHeader().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
      else
      {
         _sortableTable.getTable().getTableHeader().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      }
   }

    /**
     * HeaderMouseListener--handles clicks on the header
     */
    private class HeaderMouseListener extends MouseAdapter
    {
        /**
         * Changes the sort order or direction for the clicked header.
         */
        public void mouseClicked(MouseEvent e) 
        {
            // A false return from the processor ends handling here.
            if (_mouseEventProcessor != null && !_mouseEventProcessor.preProcessMouseEvent(e))
            {
                // the processor consumed the event, so return here
                return;
            }

            // react to a disabled header
            Component comp = (Component) e.getSource();
            // The WAIT cursor set by setSortingEnabled(false) is the only disabled flag. Changing
            // the header cursor elsewhere changes whether clicks sort.
            if(comp.getCursor().getType() == Cursor.WAIT_CURSOR)
            {
                // sorting is disabled,
                // return without doing anything
                return;
            }

            // Double clicks are ignored. The first click of a double click still arrives with a
            // count of 1 and is handled.
            if (e.getClickCount() == 1)
            {
                TableColumnModel colModel = _sortableTable.getTable().getColumnModel();
                int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
                if (columnModelIndex < 0)
                {
                    return;
                }
                TableColumn tc = colModel.getColumn(columnModelIndex);

                // check to see if the columns model index is <0, in which case it should
                // be invisible, and therefore, not a target for sorting
                int modelIndex = tc.getModelIndex();
                
                if (modelIndex < 0)
                {
                    return;
                }
                else
                {
                    // check to see if the modelIndex is an index we care about
                    if (!_modelIndexes.contains(new Integer(modelIndex)))
                    {
                        // Columns never passed to addSortableHeader are not sortable.
                        return;
                    }
                }

                // now that we've confirmed we care about the action
                // get the column identifier
                String ident = (String)tc.getIdentifier();

                // get the header that was acted upon
                // get the identifier and then grab the proper header object for that identifier
                ISortableHeader header = (ISortableHeader)_headers.get(ident);

                // if the header is null because there is no identifier,
                // actually look for a header with the header name
                if (header == null)
                {
                    // Falls back to the header value when the column identifier does not name a
                    // registered header.
                    header = (ISortableHeader) _headers.get((String)tc.getHeaderValue());
                }
                
                // deal with the control key, right click being down
                // and deal with multiselect
                if (e.getModifiers() == MouseEvent.BUTTON3_MASK)
                {
                    // use the header, figure out
                    OrderPopup popup = new OrderPopup(header);
                    // This is reached only when the modifiers equal BUTTON3_MASK exactly, which is
                    // a right click with no modifier keys. A ctrl+right click goes to the control
                    // branch instead.
                    popup.show(_sortableTable.getTable().getTableHeader(), e.getX(), e.getY());
                    
                } else {
                    // if control down, check for highest "open" order
                    // a header gets multisorted if the header is not yet in the list and the control key is down
                    if (e.isControlDown())
                    {
                        int size = _sortedHeaders.size();
                        int index = -1;
                        boolean alreadySortedHeader = false;
                        
                        // The scan stops at the header itself or at the first placeholder,
                        // whichever comes first, so the lowest empty slot is chosen. With slots
                        // [A, placeholder, C], a ctrl+click on C stops at slot 2 and moves C
                        // there, giving [A, C, placeholder].
                        for (int i = 0; i < size; i++)
                        {
                            ISortableHeader hdr = (ISortableHeader)_sortedHeaders.get(i);
                                    
                            if (hdr == header)
                            {
                                alreadySortedHeader = true;
                                break;
                            }
                                    
                            if (hdr.getName().equals(PLACEHOLDER_HEADER))
                            {
                                index = i;
                                break;
                            }
                        }
                                
                        // A ctrl+click on a header already in a slot takes it out of the sort.
                        if (alreadySortedHeader)
                        {   
                            // the header was already in the list, remove it from the sort
                            // set the order to "none" so we can delete it
                            header.setSortIconEnabled(false);
                            header.setOrder(SortEvent.NONE);                
                            setNewSortOrder(header, SortEvent.NONE);
                        } else if (index > -1) {
                            header.setSortIconEnabled(true);
                            header.setOrder(index+1);
                            header.setDirection(SortEvent.ASCENDING); 
                            setNewSortOrder(header, index+1);
                        } else {
                            // header wasn't already in the list and there wasn't a spot, put as third sort
                            // set up icon
                            header.setSortIconEnabled(true);
                            // With no free slot, the new header takes the third slot, so [A, B, C]
                            // becomes [A, B, D].
                            header.setOrder(SortEvent.THIRD);
                            header.setDirection(SortEvent.ASCENDING); 
                            // add as third
                            setNewSortOrder(header, SortEvent.THIRD);
                        }
                    // else it's just a regular click
                    } else {
                        // if the header already exists, switch its sort direction
                        // if the header does not exist in the _sortedHeaders, then do initialization
                        if (_sortedHeaders.contains(header))
                        {
                            // A plain click on a sorted header only flips its direction; the slots
                            // keep their order.
                            header.nextSortDirection();
                            // pass an actual event down to the object that uses this control
                            // only pass down non-null values
                            JTableHeader th = _sortableTable.getTable().getTableHeader();
                            th.repaint();
                            
                            _sortedHeaderDirections.put(header.getName(),
                                                        new Integer(
                                                            header.getDirection()));
                            fireSortEvent();
                        } else {
                            // first clear out any existing sorted headers
                            disableAllSortOrder();
                            
                            // Set up the actual graphic
                            // the indicator should have "1" show up and make sure it's ascending
                            header.setSortIconEnabled(true);
                            // Every other key was dropped just above, so the header becomes the
                            // only primary key, ascending.
                            header.setOrder(SortEvent.FIRST);
                            header.setDirection(SortEvent.ASCENDING); 
                            
                            setNewSortOrder(header, SortEvent.FIRST);
                        }
                    }
                }
            }
        }
    }

    // popup menu that gives a multiselect possibility for sort order
    private class OrderPopup extends JPopupMenu
    {
        // items
        private JCheckBoxMenuItem none = new JCheckBoxMenuItem(_bundle.getString("none"));
        private JCheckBoxMenuItem first = new JCheckBoxMenuItem(_bundle.getString("first"));
        private JCheckBoxMenuItem second = new JCheckBoxMenuItem(_bundle.getString("second"));
        private JCheckBoxMenuItem third = new JCheckBoxMenuItem(_bundle.getString("third"));
        
        // list of checkboxes in order...
        private LinkedList checkBoxes = new LinkedList();
        
        // top-level SortableHeader
        private ISortableHeader _myHeader;
        
        /**
         * The list position of each item equals its order constant: none 0, first 1, second 2,
         * third 3.
         */
        public OrderPopup(ISortableHeader header)
        {
            super();
            
            _myHeader = header;
            
            // fill linked list
            checkBoxes.add(none);
            checkBoxes.add(first);
            checkBoxes.add(second);
            checkBoxes.add(third);
            
            setBorderPainted(true);
            setBorder(BorderFactory.createRaisedBevelBorder());
            
            // add listeners for each of the checkboxes
            addListener(none);
            addListener(first);
            addListener(second);
            addListener(third);
            
            // add the items
            add(none);
            add(first);
            add(second);
            add(third);

            // disable "second" and "third"
            ListIterator li = checkBoxes.listIterator(2);
            // Starting at index 2 disables second and third; first stays enabled.
            while (li.hasNext())
            {
                ((JCheckBoxMenuItem)li.next()).setEnabled(false);
            }
            
            // find out if the header is already selected
            // make it always enabled
            // and if there are open slots for "first throug third," enable them
            int myHeaderIndex = -1;
            ISortableHeader hdr = null;
            JCheckBoxMenuItem checkBox = null;
            // Counts occupied slots. When the header is not yet sorted, the item after that count
            // is enabled too. With slots [A, placeholder, placeholder], another header gets first
            // and second enabled.
            int noPlaceHolderSize = 0;
            
            for (int i = 0; i < 3; i++)
            {
                hdr = (ISortableHeader)_sortedHeaders.get(i);
                
                if (!hdr.getName().equals(PLACEHOLDER_HEADER))
                {
                    // turn on the checkbox
                    checkBox = (JCheckBoxMenuItem)checkBoxes.get(i+1);
                    checkBox.setEnabled(true);
                    
                    noPlaceHolderSize++;
                }
                
                if (hdr == _myHeader)
                {
                    // the index is the same as the array index
                    myHeaderIndex = i+1;
                }
            }
            
            // if the not in the list already
            if (myHeaderIndex < 0 && noPlaceHolderSize < 3)
            {
                // add the next one
                checkBox = (JCheckBoxMenuItem)checkBoxes.get(noPlaceHolderSize+1);
                checkBox.setEnabled(true);
            }
            
            // check the current one
            int selNdx = _myHeader.getOrder();
            
            // getOrder must be 0 to 3 here, the range of the item list.
            JCheckBoxMenuItem selected = (JCheckBoxMenuItem)checkBoxes.get(selNdx);
            selected.setState(true);
        }
        
        private void addListener(JCheckBoxMenuItem item)
        {
            item.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        JCheckBoxMenuItem selItm = (JCheckBoxMenuItem)e.getSource();
                        
                        // get the index for the thing
                        int order = checkBoxes.indexOf(selItm);
                        
                        // The item's list position is the order, so choosing none passes NONE and
                        // removes the header. Choosing any slot also resets the direction to
                        // ascending.
                        _myHeader.setSortIconEnabled(true);
                        _myHeader.setOrder(order);
                        _myHeader.setDirection(SortEvent.ASCENDING); 

                        setNewSortOrder(_myHeader, order);
                    }
                }
            );
        }
    }

    // processing interface for mouse event customization
    private final IMouseEventProcessor _mouseEventProcessor;

    /**
     * Detaches from the table header and releases all headers. Afterwards the collections are
     * null, and disableAllSortOrder and setNewSortOrder return without effect.
     */
    public void clean()
    {
        if (_sortableTable != null &&
            _sortableTable.getTable() != null)
        {
            JTableHeader header = _sortableTable.getTable().getTableHeader();
            if (header != null)
            {
                // Removes every mouse listener on the header, not only the one added in the
                // constructor.
                MouseListener[] mlst = header.getMouseListeners();
                for (int cnt = 0; cnt < mlst.length; cnt++)
                {
                    header.removeMouseListener(mlst[cnt]);
                }
            }
        }
        
        if (_sortedHeaders != null)
        {
            // Each slot entry is cast to SortTableHeader, so the slots must hold only that type
            // when this runs.
            for (int cnt = 0; cnt < _sortedHeaders.size(); cnt++)
            {
                ((SortTableHeader)_sortedHeaders.get(cnt)).clean();
            }
            _sortedHeaders.clear();
            _sortedHeaders = null;
        }

        if (_headers != null)
        {
            clearCurrentHeaders();
            _headers = null;
        }

        if (_sortedHeaderDirections != null)
        {
            _sortedHeaderDirections.clear();
            _sortedHeaderDirections = null;
        }
        
        if (_modelIndexes != null)
        {
            _modelIndexes.clear();
            _modelIndexes = null;
        }
    }
}
