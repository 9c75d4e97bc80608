package com.zaldetra.sms.console.components.administration.centraladmin.console.provider;

import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.console.beans.extdetails.AbstractDetailProvider;
import com.zaldetra.sms.console.beans.extdetails.IDetailProvider;
import com.zaldetra.sms.console.components.administration.centraladmin.console.SingletonFactory;
import com.zaldetra.sms.console.components.mccomponent.CellMaster;
import com.zaldetra.sms.console.components.mccomponent.MCCompSingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.gui.GridBagPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

/**
 * Shows the class names and counts for the cell named in the selected object's "object" slot.
 * Results arrive through the IWorkLoad callbacks.
 */
public class ComponentServiceDetails
	extends AbstractDetailProvider
	implements IDetailProvider, IWorkLoad
{
	private JButton _refreshButton; // Contains details of the Refresh Opertion

	private JPanel _servicePanel; // Contains the details of the class hierarchy

	private GridBagPanel _contentPanel; // This panel holds all the components

	// Cell service helper class
	private WorkLoadCellServices _services;

	private CellIdentifier _cellId; // Cell Identifier

	private StringBuffer _buffer; // Used for copy to clipboard operation

	private JLabel _descLbl; // Provides information

	private JLabel _errLabel; // Shows the error if the cell is disconnected

	private JLabel _compActivityDescLabel; // If Cell running service for any child class

	private String _strCellName = ""; // Cell name

	/**
	 * Only the cell-status consumer synchronizes on this. setMcObject locks the instance instead.
	 */
	private Object _lock;

	// Set when the class data must be fetched once the cell has connected

	private boolean _bGetCellData;

	// Bundle

	private static ResourceBundle _searchBundle;

	// DebugCoordinator

	private static DebugCoordinator _debugCoord;

	// ResourceCoordinator

	private static ResourceCoordinator _resourceCord;

	// ComponentBusCoordinator

	private static ComponentBusCoordinator _busCoord;

	// ImageIcon

	protected static ImageIcon REFRESH_ICON = null;

	// For preloading the properties

	private static final String BUNDLE_NAME = "centraladmin_WorkLoadDtls";

	// Debuging module tags

	private static final String

	WORKLOADDETAILS_MODULE = "Central Admin WorkLoadDetails Module";

	private static final String WORKLOADDETAILS_MODULE_DESC = "Central Admin WorkLoadDetails Module";

	// Icon file names

	private static final String REFERESH_GIF = "refresh.gif";

	private static final String SERVICES_CLASS = "service.class.key";

	private static final String COMPONENT_GROUP_TITLE = "component.group.title";

	private static final String REFRESH_BUTTON_TOOL_TIP = "refresh.button.tooltip";

	private static final String ERROR_NO_COMP = "error_no_comp";

	// Register with an I18NCoordinator

	static {

		I18NCoordinator i18n = SingletonFactory.getI18NInstance();

		_searchBundle = i18n.getResource(BUNDLE_NAME);

		_debugCoord = SingletonFactory.getDebugInstance();

		_resourceCord = SingletonFactory.getResourceInstance();

		_debugCoord.addDebugModule(WORKLOADDETAILS_MODULE_DESC,
				WORKLOADDETAILS_MODULE);

		_busCoord = SingletonFactory.getBusInstance();

	}

	/**
	 * Default constructor. Loads the refresh icon, builds the panel layout and
	 * initializes all other instance variables.
	 * 
	 */

	public ComponentServiceDetails()
	{

		_lock = new Object();

		_buffer = new StringBuffer();

		// REFRESH_ICON is static but is reloaded by every new instance.
		REFRESH_ICON = _resourceCord.getImageResource(REFERESH_GIF);

		_refreshButton = new JButton(REFRESH_ICON);

		// The button is sized to the icon, so it never grows beyond the image.
		Dimension d = new Dimension(REFRESH_ICON.getIconWidth(),
				REFRESH_ICON.getIconHeight());

		_refreshButton.setPreferredSize(d);

		_refreshButton.setMaximumSize(d);

		_refreshButton.addActionListener(new RefreshButtonListener());

		_refreshButton
				.setToolTipText(_searchBundle.getString(REFRESH_BUTTON_TOOL_TIP));

		_servicePanel = new JPanel();

		_compActivityDescLabel = new JLabel(_searchBundle
				.getString(SERVICES_CLASS));

		// Hidden until displayServiceData shows it. It shows either this label or the service
		// panel, not both.
		_errLabel = new JLabel(MsgUtil.formatMessage("BMC-BIX010210I"));

		_errLabel.setForeground(Color.black);

		_errLabel.setHorizontalAlignment(SwingConstants.LEFT);

		_errLabel.setVisible(false);

		_compActivityDescLabel.setVisible(false);

		_servicePanel.setVisible(false);

		_contentPanel = new GridBagPanel();

		_contentPanel.setInsets(4, 1, 2, 5);

		_contentPanel.addFilledComponent(_compActivityDescLabel, 1, 0, 1, 1,
				GridBagConstraints.HORIZONTAL);

		_contentPanel.addAnchoredComponent(_refreshButton, 1, 1,
				GridBagConstraints.EAST);

		// Insets are changed between adds, so the rows added after this use a bottom inset of 10
		// instead of 2.
		_contentPanel.setInsets(4, 1, 10, 5);

		_contentPanel.addAnchoredComponent(_servicePanel, 3, 0,
				GridBagConstraints.NORTHWEST);

		_contentPanel.addAnchoredComponent(_errLabel, 1, 0,
				GridBagConstraints.NORTHWEST);

		JPanel localPanel = new JPanel();

		localPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), _searchBundle
				.getString(COMPONENT_GROUP_TITLE)));

		localPanel.setLayout(new BorderLayout());

		localPanel.add(_contentPanel, BorderLayout.NORTH);

		GridBagPanel centerPnl = new GridBagPanel(5, 0, 0, 0);

		centerPnl.addMouseListener(getMouseListener());

		JScrollPane scrollPane = new JScrollPane(localPanel);

		scrollPane.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));

		centerPnl.addFilledComponent(scrollPane, 1, 1, 2, 2,
				GridBagConstraints.BOTH);

		_descLbl = new JLabel(INFO_ICON, SwingConstants.LEFT);

		_descLbl.setFont(new Font("Dialog", Font.PLAIN, 12));

		centerPnl.setInsets(0, 5, 0, 5);

		centerPnl.addFilledComponent(_descLbl, 3, 1, 2, 1,
				GridBagConstraints.HORIZONTAL);

		setLayout(new BorderLayout());

		add(centerPnl);

	}

	// IDetailProvider interface implementaions

	/**
	 * This method returns a boolean that indicates whether the display data can
	 * be copied to the user's clipboard. The data to be copied in this case, is
	 * the component class information, which is captured while processing the
	 * refresh operation. If the data was captured on a previous operation, the
	 * same data will be placed on the clipboard.
	 * 
	 * @return true if we can copy the data
	 */

	public boolean isCopyEnabled()
	{

		// Copy needs an object with a class. Only the exact run_state "STATE_STOPPED" disables it;
		// a missing slot leaves it enabled, even if _buffer is still empty.
		if (_mcObject == null || _mcObject.getMcClass() == null)
		{
			return false;
		}

		String runstate = _mcObject.getSlotValueByName("run_state");

		if (runstate != null && runstate.equals("STATE_STOPPED"))
		{

			return false;

		}
		else
		{

			return true;

		}

	}

	// This method places class information from the most recent refresh onto the
	// clipboard.

	public void copy()
	{

		// _buffer is replaced on every displayServiceData call. After a failed or empty refresh
		// this copies an empty string.
		StringSelection sel = new StringSelection(_buffer.toString());

		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(sel, sel);

	}

	// RefreshButtonListener implementation

	private class RefreshButtonListener
		implements ActionListener
	{

		/**
		 * Does nothing until setMcObject has created _services. The button stays disabled until
		 * displayServiceData re-enables it.
		 */
		public void actionPerformed(ActionEvent e)
		{

			if (_services == null)
			{

				return;

			}

			// Check cell Information present in CellInfoList

			if (true == isCellPresentInCellInfoList(_strCellName))
			{

				_refreshButton.setEnabled(false);

				_cellId = new CellIdentifier(_strCellName);

				_services = new WorkLoadCellServices(_cellId, ComponentServiceDetails.this);

				connect(); // To establish connection with cell

			}
			else
			{

				// displayServiceData sets this same text again, because the cell is still absent
				// from the list.
				_errLabel.setText(MsgUtil.formatMessage("BMC-BIX010211I"));

				displayServiceData(null, false, 0);

			}

		}

	}

	// connectCellConsumer Implementation

	private class connectCellConsumer
		implements ICBDataConsumer
	{

		/**
		 * One-shot listener registered by connect. A "connecting" status keeps it waiting; it removes
		 * itself on the next status event for this cell. Events for another cell or data type leave
		 * it registered.
		 */
		public void dataAvailable(IComponentBusEvent cbe)
		{

			synchronized (_lock)
			{

				if (cbe.getDataType().equals("ChangedCellStatus")
						&& cbe.getSource().equals(_cellId))
				{

					if (cbe.getData().toString().equalsIgnoreCase("connecting"))
						return;

					_busCoord.removeConsumer(this, "ChangedCellStatus");

					// Any status text other than "connected", in any letter case, counts as a
					// failure.
					if (!cbe.getData().toString().equalsIgnoreCase("connected"))
					{

						// If the cell is not connected, show the error and return

						displayServiceData(null, false, 0);

						return;

					}
					// Register the cell if connected
					McKbCache.getInstance().register(_cellId);

					// Fetch the class data that was requested while the cell was disconnected

					if (null != _services && true == _bGetCellData)
					{

						// Cleared before fetching, so a repeated connected event cannot fetch the
						// data twice.
						_bGetCellData = false;

						_services.getParentClassNames();
						
						_services.getSubClassNames();

					}

				}

			} // End of synchronized

		}// End of dataAvailable

	} // End of connectCellConsumer

	/**
	 * Establish connection with cell
	 * 
	 */

	private void connect()
	{

		// If the cell is down, the consumer is registered before the Connect request is fired, so
		// the resulting status event cannot be missed.
		CellMaster _cellMaster = MCCompSingletonFactory
				.getCellMasterInstance();

		// Cell status for not connected

		boolean bConnect = _cellMaster.getCellStatus(_cellId);

		if (false == bConnect)
		{

			// Tells the consumer to fetch the class data once the cell reports connected.
			_bGetCellData = true;

			connectCellConsumer objconnectCellConsumer = new connectCellConsumer();

			_busCoord
					.addConsumer(objconnectCellConsumer, "ChangedCellStatus");

			_busCoord.fireDataRequest(objconnectCellConsumer, "Connect",
					_cellId);

		}
		else
		{

			_bGetCellData = false;

			_services.getParentClassNames();

			_services.getSubClassNames();

		}

	}

	/**
	 * Sets the MC object that we are displaying and requests the class data
	 * of its cell.
	 * 
	 * @param mc
	 *            the Mc Object
	 * 
	 * @return true if it's deemed that the display data was modified
	 */

	public synchronized boolean setMcObject(IMcObject mc)
	{

		// mc must be non-null; its slot is read without a check.
		boolean show = super.setMcObject(mc);

		_strCellName = mc.getFormattedSlotValueByName("object");

		// Cell Information present in CellInfoList

		if (true == isCellPresentInCellInfoList(_strCellName))
		{

			// A new service helper is built for each selected cell. In the else branch _cellId and
			// _services keep the previous cell's values, and refresh rebuilds them from
			// _strCellName before using them.
			_cellId = new CellIdentifier(_strCellName);

			_services = null;

			_services = new WorkLoadCellServices(_cellId, this);

			this.connect();

		}
		else
		{

			_errLabel.setText(MsgUtil.formatMessage("BMC-BIX010211I"));

			displayServiceData(null, false, 0);

		}

		// The result comes from the superclass alone; it does not depend on whether the cell was
		// found.
		return show;

	}

	// IWorkLoad Implementaion For Callback

	/**
	 * Metrics data is not displayed by this provider.
	 * 
	 * @param data
	 *            the metrics data.
	 * @param bDataAvailable
	 *            true if data is available, else false
	 */

	public void displayMetricsData(Object data, boolean bDataAvailable)
	{

		
	}

	/**
	 * This method returns a boolean to check whether the selected cell
	 * information is present in the cell info list or not
	 * 
	 * @param strCellName
	 *            the cell name
	 * 
	 * @return true if cell Information Present in the cell info list otherwise False
	 */

	private boolean isCellPresentInCellInfoList(String strCellName)
	{

		boolean bCellPresent = false;

		bCellPresent = MCCompSingletonFactory
				.getMCCompDataSiteInstance().isCellPresentInCellInfoList(
						strCellName);

		return bCellPresent;

	}

	/**
	 * This callback fills the service panel with the data retrieved on a refresh.
	 * 
	 * @param data
	 *            the cell service data
	 * @param bDataAvailable
	 *            true if data is available, else false
	 * @param nComponentCount
	 *            number of services found
	 */

	public void displayServiceData(Object data, boolean bDataAvailable,
			int nComponentCount)
	{

		// Runs on every outcome, so the refresh button is always re-enabled and the clipboard text
		// only ever covers this call.
		_refreshButton.setEnabled(true);

		_buffer = null;

		_buffer = new StringBuffer();

		if (!bDataAvailable)
		{

			// Message BIX010211I means the cell is missing from the list. BIX010210I is the
			// default also set in the constructor.
			if (false == isCellPresentInCellInfoList(_strCellName))
			{

				_errLabel.setText(MsgUtil.formatMessage("BMC-BIX010211I"));

			}
			else
			{

				_errLabel.setText(MsgUtil.formatMessage("BMC-BIX010210I"));

			}

			_compActivityDescLabel.setVisible(false);

			_servicePanel.setVisible(false);

			_errLabel.setVisible(true);

			_contentPanel.revalidate();

			revalidate();

			return;

		}

		// _servicePanel and _buffer are never null here. If data is null while bDataAvailable is
		// true, the display is left as it was.
		if (_servicePanel != null && _buffer != null && data != null)
		{

			_servicePanel.removeAll();

			// if there is no service found
			if (0 == nComponentCount)
			{
				// Unlike the failure branch, this path does not revalidate, and the service panel
				// has already been emptied.
				_errLabel.setText(_searchBundle.getString(ERROR_NO_COMP));

				_compActivityDescLabel.setVisible(false);

				_servicePanel.setVisible(false);

				_errLabel.setVisible(true);

				return;
			}// End of if

			_buffer.setLength(0);

			// data maps each parent class name to a map of class name to Integer count. That inner
			// map holds the parent's own count under the parent's name. Example:
			// {"A"={"A"=5,"B"=2}} gives rows "A 5" and "B 2", and the clipboard text
			// "A\t5\nB\t\t2\n".
			HashMap dataMap = (HashMap) data; 
			
			JPanel mainPanel = new JPanel();
			
			GridBagLayout grid = new GridBagLayout();

			GridBagConstraints c = new GridBagConstraints();

			c.fill = GridBagConstraints.BOTH;

			c.weightx = 0.0;

			c.gridheight = 1;

			c.insets = new Insets(0, 0, 0, 0);

			c.ipadx = 0;

			c.ipady = 3;

			mainPanel.setLayout(grid);
			
			 // Placeholder for the middle column. Names go in column 0 and counts in column 2.
			 JLabel labelTwo = new JLabel("");
			    
			 c.gridx = 1;

			 grid.setConstraints(labelTwo, c);

			 mainPanel.add(labelTwo);
					
					Object[] parentClassNames = dataMap.keySet().toArray();

					// Sorting keeps the rows and the clipboard text in name order. The keys must
					// all be Strings or the sort fails.
					Arrays.sort(parentClassNames);
					
					// Row 0 is taken by the placeholder. Each parent uses one row plus one row per
					// subclass.
					int rowCount = 1;
					
					for(int i=0; i<parentClassNames.length;i++){
					   				   
					   String parentClassName = (String)parentClassNames[i];

					   HashMap map = (HashMap)dataMap.get(parentClassName );
					   
					   // Every inner map must contain its own parent name with an Integer value,
					   // or this line throws.
					   String parentClassCount = ((Integer)map.get(parentClassName)).toString();
					   
					   String custParentClassName = parentClassName;
					   
					   JLabel lbl = new JLabel(custParentClassName);
					     
					     lbl.setHorizontalAlignment(SwingConstants.LEFT);
					                        
					     c.gridx = 0;
					     c.gridy = rowCount;

					     grid.setConstraints(lbl, c);
					     
					     // Only the last parent row gets a bottom border, closing the box. The
					     // other rows draw just their top edge, so neighbouring rows share one
					     // line.
					     if (i == parentClassNames.length-1 ){

					       lbl.setBorder(new CompoundBorder(new
					           MatteBorder(1, 1, 1, 0, Color.lightGray), new
					           EmptyBorder(0, 20, 0, 20)));
					    	   
					     }else{
					    	 
					       lbl.setBorder(new CompoundBorder(new
				           MatteBorder(1, 1, 0, 0, Color.lightGray), new
				           EmptyBorder(0, 20, 0, 20)));
					    	 
					     }
					    
					     mainPanel.add(lbl);
					      				     
					     _buffer.append(custParentClassName);
					     
					     _buffer.append("\t");
					     
					     JLabel lblThree = new JLabel(parentClassCount);
							     
					     lblThree.setHorizontalAlignment(SwingConstants.RIGHT);
						                        
					     c.gridx = 2;
					     
					     grid.setConstraints(lblThree, c);
					     
					     if (i == parentClassNames.length-1 ){
					     					      					      
					    	 lblThree.setBorder(new CompoundBorder(new
						           MatteBorder(1, 0, 1, 1, Color.lightGray), new
						           EmptyBorder(0, 20, 0, 20)));					    	 
						}else{
					    	
					       lblThree.setBorder(new CompoundBorder(new
				           MatteBorder(1, 0, 0, 1, Color.lightGray), new
				           EmptyBorder(0, 20, 0, 20)));
					    	 				    	 				    	 
					    }
					      
					       mainPanel.add(lblThree);
					       
					       _buffer.append(parentClassCount);
					       
					       _buffer.append("\n");
					     
					     
					     // System property to enable/disable sub class Counts --
					     
					     String subClassDisabled = System.getProperty("sub_classes_disabled","true");
					                        					     					     					                    
					     // parseBoolean is true only for "true", in any letter case. So the
					     // default hides subclasses, and any other value, such as "no", shows
					     // them.
					     if(!Boolean.parseBoolean(subClassDisabled)){
					    	 					    	 
					    	 Object[] subClassNames = map.keySet().toArray();
					    	 
					    	 Arrays.sort(subClassNames);
					    	 
					    	 for(int j=0; j<subClassNames.length;j++){
					    		 					    		
					    		 String subClassName = (String)subClassNames[j];
					    		 
					    		 // The parent's own entry is skipped because it was already shown
					    		 // as the parent row.
					    		 if(!(subClassName.equals(parentClassName))){
					    		 
					    			 // Incremented before placement, so each subclass row lands
					    			 // directly below its parent or the previous subclass.
					    			 rowCount++;
					    			 
							     String subClassCount = ((Integer)map.get(subClassName)).toString();
							     
							     JPanel pnl = new JPanel();
							     
							     pnl.setLayout(new BoxLayout(pnl, BoxLayout.X_AXIS));
							     
							     JLabel lb = new JLabel("");
							     
							     pnl.add(lb);
							     
							     // This 50-pixel gap indents the subclass name under its parent.
							     pnl.add(Box.createRigidArea(new Dimension(50, 0)));
							     
							     String custSubClassName = subClassName;
							     
							     lb = new JLabel(custSubClassName);
							     
							     lb.setHorizontalAlignment(SwingConstants.LEFT);
							     
							     pnl.add(lb);
							     
							     pnl.setBorder(new CompoundBorder(new
							         MatteBorder(1, 1, 0, 0, Color.lightGray), new
							         EmptyBorder(0, 20, 0, 20)));
							     
							         _buffer.append(custSubClassName);
							         
							         // Two tabs mark subclass lines in the copied text, versus one
							         // tab for parent lines.
							         _buffer.append("\t\t");
							      				     
							     c.gridx = 0;
							     c.gridy = rowCount;
							     
							     grid.setConstraints(pnl, c);
							     mainPanel.add(pnl);
							     
							     JLabel lbTwo = new JLabel("");
							     
							     c.gridx = 1;
							     
							     grid.setConstraints(lbTwo, c);
							     
							     mainPanel.add(lbTwo);

							     JLabel lbThree = new JLabel(subClassCount);
							         
							        lbThree.setHorizontalAlignment(SwingConstants.RIGHT);
							           
							          c.gridx = 2;
							          
							          grid.setConstraints(lbThree, c);
							    
							         lbThree.setBorder(new CompoundBorder(new
							              MatteBorder(1, 0, 0, 1, Color.lightGray), new
							              EmptyBorder(0, 20, 0, 20)));
							     
							         mainPanel.add(lbThree); 
							         
							        _buffer.append(subClassCount);
							       
							        _buffer.append("\n");

					    		 }
					     }
					     
					     }// End Of Sub Class Chechk
					     
					  // Moves past the parent row or its last subclass row.
					  rowCount++;
					     
		          }// End of For loop
					
					_servicePanel.setLayout(new BorderLayout());

					// Added at WEST so the grid keeps its preferred width instead of stretching.
					_servicePanel.add(mainPanel, BorderLayout.WEST);

					_errLabel.setVisible(false);

					_compActivityDescLabel.setVisible(true);

					_servicePanel.setVisible(true);

					// Needed after removeAll and the new adds so the layout is recomputed.
					_servicePanel.revalidate();

					_contentPanel.revalidate();

					revalidate();

		}

	}

	/**
	 * @see com.zaldetra.sms.console.beans.extdetails.AbstractDetailProvider#setLongDescription(java.lang.String)
	 */
	public void setLongDescription(String desc)
	{

		super.setLongDescription(desc);

		// Keeps the label under the scroll pane in step with the stored description.
		_descLbl.setText(getLongDescription());

	}// End of setLongDescription method

}
