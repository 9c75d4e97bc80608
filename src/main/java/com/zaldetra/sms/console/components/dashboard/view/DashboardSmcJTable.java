package com.zaldetra.sms.console.components.dashboard.view;

import com.zaldetra.sms.console.components.dashboard.DashboardComponentPanel;
import com.zaldetra.sms.console.components.services.SMO;
import com.zaldetra.sms.console.components.services.SMOComponent;
import com.zaldetra.sms.console.components.services.actions.OpenDefaultModeServiceViewAction;
import com.zaldetra.sms.console.components.services.cache.SMOCache;
import com.zaldetra.sms.console.components.services.provider.SmcJTable;
import com.zaldetra.sms.console.components.services.views.SVController;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Component table used by the dashboard.
 */

public class DashboardSmcJTable extends SmcJTable {

    

    private DashboardComponentPanel _parentPanel = null;

    // if the table is hosted in JSplitePane2 panel we will handle the selection listener in different way

    private boolean pane2Table = false;

    // if service graph is hosted in the JSplitPane3 panel

    private static SVController _displayedServiceGraph = null;
    private int[] columnPrefferedWidth = new int[]{10, 136}; // {size of icon, size of text}

    
	/**
	 * @param parentPanel
	 *            the dashboard panel hosting the table
	 * @param inPane2Table
	 *            whether the table is hosted in the second split pane
	 */
	public DashboardSmcJTable(DashboardComponentPanel parentPanel, boolean inPane2Table) {
		super(null);
		_parentPanel = parentPanel;
		pane2Table = inPane2Table;
        // set default selection mode
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// With auto resize off, the preferred widths below hold, and wide tables scroll instead of
		// shrinking their columns.
		_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumnModel tcm = _table.getColumnModel();
		int countColumns = tcm.getColumnCount();
		// Columns 0 and 1 get 10 pixels; all others get 136.
		for(int idx = 0; idx < countColumns; idx++)
		    if((idx == 0)||(idx == 1)) tcm.getColumn(idx).setPreferredWidth(columnPrefferedWidth[0]);
		    else   tcm.getColumn(idx).setPreferredWidth(columnPrefferedWidth[1]);
		setDisplayOnlyComponentName(true);
        _table.addMouseListener(new MouseAdapter() {
            
                /*
                 * (non-Javadoc)
                 * 
                 * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
                 */
                public void mouseClicked(MouseEvent e) {
                	// Acts only on a single click whose modifiers equal the left button alone.
                	// Clicks with Shift, Ctrl or other buttons are ignored.
                	if ((e.getClickCount() == 1 )&&(e.getModifiers() == InputEvent.BUTTON1_MASK)){
					int row = _table.rowAtPoint(e.getPoint());
                    // rowAtPoint returns -1 for a click outside any row.
                    if (row > -1) {                           
                        SMOComponent smo = getSMOAtRow(row);
                        // if the cached component is not found, nothing to do
                        smo = SMOCache.getInstance().getSMOComponent(smo.getCellName(), smo.getId());
                        if (smo ==null) return;
                        _parentPanel.setLastSelectedComponent(smo);
                        // the current table is hosted by the JSplit2
                        if (pane2Table) {
                            // _displayedServiceGraph is static, so this is the graph last built by
                            // any DashboardSmcJTable.
                            if (_displayedServiceGraph != null) {
                                // set selection on the same componnet
                                _displayedServiceGraph.setSelectionOnComponent(smo);
                            }
                        } else {
                            if (_parentPanel != null) {
                                // create new SVController
                                createSVControllerGraph(smo);                                
                                // update the parentPanel
                                _parentPanel.updateServiceGraphView(_displayedServiceGraph, smo);
                                // causal modeling
                                _parentPanel.reloadCausalComponent(smo);
                                // update the home page
                                _parentPanel.updateComponentHomePage(smo);
                                // reset mode status
                                _parentPanel.setAreOtherPanelsClosed(false);
                            }
                        }
                        // seteventList & its action
                        if (_parentPanel != null) {
                        	// The event list is refreshed in both cases.
                        	_parentPanel.updateEventList(smo);
						}
                        
                    }
                }
                }
            });        
    }

    /**
     * create Service model graph
     * 
     * @param smo
     */
    protected void createSVControllerGraph(SMOComponent smo) {
    	OpenDefaultModeServiceViewAction.getInstance().putValue("cellname", smo.getCellName()); //$NON-NLS-1$
    	OpenDefaultModeServiceViewAction.getInstance().putValue("smoid", smo.getId()); //$NON-NLS-1$
    	OpenDefaultModeServiceViewAction.getInstance().putValue("module_owner", "services"); //$NON-NLS-1$ //$NON-NLS-2$
        // Stops the previous graph before replacing it, so at most one graph built here is live.
        if (_displayedServiceGraph != null) {
            _displayedServiceGraph.stop();
            _displayedServiceGraph = null;
        }
        _displayedServiceGraph = new SVController(smo, 2, "dashboard"); //$NON-NLS-1$
		String uid = createUniqueID(smo);
		_displayedServiceGraph.setName(uid);
    }
	/**
	 * This method will create the unique identifier for the tab panel
	 * This will contain id + cell name + time.
	 * @param smo
	 */
	private String createUniqueID(SMO smo) {		
		// The name has the form id#cell#millis, e.g. "7#cellA#123456". Two calls in the same
		// millisecond for the same component give the same name.
		StringBuffer sb = new StringBuffer();
		sb.append(smo.getId());
		sb.append("#"); //$NON-NLS-1$
		sb.append(smo.getCellName());
		sb.append("#"); //$NON-NLS-1$
		sb.append(System.currentTimeMillis());
		return sb.toString();
	}

	@Override
	public void destruct() {

		// Removes the renderer registered for the column titled by mc_udid_column before the base
		// class tears down.
		this.deregisterCustomCellRenderer(_bundle.getString("mc_udid_column")); //$NON-NLS-1$
		super.destruct();
	}

	protected class ImpObjTableCellRenderer extends DefaultTableCellRenderer {
		private Color _selectedBckgrndColor = UIManager.getColor("Table.selectionBackground"); //$NON-NLS-1$
		private Color _selectedForgrndColor = UIManager.getColor("Table.selectionForeground"); //$NON-NLS-1$
		private Color _notSelectedBckgrndColor = UIManager.getColor("Table.textBackground"); //$NON-NLS-1$
		private Color _notSelectedForgrndColor = UIManager.getColor("Table.textForeground"); //$NON-NLS-1$

        private Font _boldFont, _plainFont;
        
        public ImpObjTableCellRenderer(){
    		Font labelFont =  UIManager.getFont("Label.font"); 
    		// One point smaller than the label font, so 12 becomes 11.
    		_boldFont = labelFont.deriveFont(Font.BOLD, labelFont.getSize2D()-1);
    		_plainFont = labelFont.deriveFont(Font.PLAIN, labelFont.getSize2D()-1);
        }
        

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			
			Component c = null;
			
			SMOComponent smoc = getSMOAtRow(row);
			if (smoc != null) {
	            JLabel label = new JLabel();
	            
	            label.setFont(_plainFont);
	            // The cell value must be a String, or this cast throws.
	            label.setText((String) value);
	            
			if (isSelected) {
				label.setBackground(_selectedBckgrndColor);
				label.setForeground(_selectedForgrndColor);
			} else {
				label.setBackground(_notSelectedBckgrndColor);
				label.setForeground(_notSelectedForgrndColor);
			}
			// A JLabel paints its background only when it is opaque.
			label.setOpaque(true);
			
			c = label;
			}
			if (c == null) {
				// Used when the row has no component.
				c = new JLabel("problem");
			}
			return c;
		}

		


	}

	
}
