package com.zaldetra.sms.console.components.treeview.collectortree;

import com.zaldetra.sms.console.components.mccscmpnt.MccsSingletonFactory;
import com.zaldetra.sms.console.components.treeview.TreeViewSingletonFactory;
import com.zaldetra.sms.console.components.treeview.eventlist.IEventListMediator;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.util.AclUtilities;
import com.zaldetra.sms.util.CollectorIdentifier;
import com.zaldetra.sms.util.Identifier;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * <p>Title: ViewPermissionsCommand</p>
 */

public class ViewPermissionsCommand extends AbstractCollectorCommand
{
	private ResourceBundle _bundle = TreeViewSingletonFactory.getI18NInstance().getResource("viewpermissionspanel");
	private static final String DIALOG_TITLE_KEY = "dialog_title";
	private static final String ROLE_COLUMN_TITLE_KEY ="role_column_title";
	private UserRoleMgr userMgr = UserRoleMgr.getInstance();
	
	/**
	 * constructor
	 */
	public ViewPermissionsCommand(IEventListMediator eventlistMediator)
	{
		super(eventlistMediator);
	}
	
	/**
	 * execute
	 */
	public void execute(Identifier ident) {
		
		_debugCoord.debugIt("ViewPermissionsCommand: Viewing permissions for  " + ident, "EventsView", 1);
		
		// Building the model can block this call until the user's roles have been read, because
		// getRoleDisplayNameMap waits on the role lock.
		JTable table = new JTable(new ViewPermissionsTableModel(ident));
		//remove the ability to move columns around
		table.getTableHeader().setReorderingAllowed(false);
		table.getTableHeader().setResizingAllowed(false);

		JPanel panel = new JPanel(new BorderLayout());
		TableColumn column = null;
		int count = table.getColumnModel().getColumnCount();
		for(int i=0; i < count; i++)
		{
			column = table.getColumnModel().getColumn(i);
			// Column 0 holds the role name, so it is wider; the R, W and X flag columns get 75
			// each.
			if (i == 0)
			{
				column.setPreferredWidth(150);
			}
			else
			{
				column.setPreferredWidth(75);
			}
		}

		// The table is not inside a JScrollPane, so its header has to be added by hand or the
		// column titles never appear.
		panel.add(table.getTableHeader(), BorderLayout.NORTH);
		panel.add(table, BorderLayout.CENTER);

		
		//		dialog
		JFrame framework = Framework.getInstance().getApplicationFrame();
		JDialog dialog = new JDialog(framework);
		
		String dialog_title = new String( _bundle.getString(DIALOG_TITLE_KEY) + " " + ident.getIdentifier());
		dialog.setTitle(dialog_title + " - " + Framework.getInstance().getTitle());
		dialog.getContentPane().add(panel);
		dialog.pack();

		Rectangle framework_bounds = Framework.getInstance().getApplicationFrame().getBounds();
		// Centres the dialog on the application frame. For example, a frame at x=100 with width
		// 800 and a dialog of width 300 gives x = 100 + (400 - 150) = 350.
		dialog.setLocation(framework_bounds.x + (framework_bounds.width / 2 - dialog.getWidth() / 2),
						   framework_bounds.y + (framework_bounds.height / 2 - dialog.getHeight() / 2));
		// Each call creates a new dialog, so closing it disposes it rather than hiding it.
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setVisible(true);
	}
	
	/**
	 * <p>Title: ViewPermissionsTableModel</p>
	 */
	private class ViewPermissionsTableModel implements TableModel {
		
		/**
		 * Read-only model. Each row is a Vector of [display name, read, write, execute], and
		 * column_names has the same four entries.
		 */
		Vector table_data;
		Vector column_names;
		
		public ViewPermissionsTableModel(Identifier ident)
		{
			// Only a CollectorIdentifier is accepted; any other Identifier throws
			// ClassCastException here.
			CollectorIdentifier c_ident = (CollectorIdentifier)ident;
			table_data = new Vector();
			column_names = new Vector();
			column_names.add(_bundle.getString(ROLE_COLUMN_TITLE_KEY));
			column_names.add(new String("R"));
			column_names.add(new String("W"));
			column_names.add(new String("X"));
	   
			//use HashMap to find out whether the non-qualified roles or the qualified roles use.
			//The display names is based on these non-qualified roles that user belongs to
			HashMap roleWithDisplayNameMap = getRoleDisplayNameMap();
	   
			//loop through the roles using the HashMap returned from getRoleDisplayNameMap(),
			//adding one row per role in sorted order.
			LinkedList roleDisplayNames = new LinkedList(roleWithDisplayNameMap.keySet());
			// Rows come out in alphabetical order of key. The plain role and its account-qualified
			// form are separate keys, so each role fills two rows.
			Collections.sort(roleDisplayNames);
	   
			for(Iterator roleDisplayNamesIter = roleDisplayNames.iterator();roleDisplayNamesIter.hasNext();)
			{
				Vector row = new Vector();
				String displayRole  = (String)roleDisplayNamesIter.next();
				// The list holds every name the role may be known by, and the support checks
				// receive all of them.
				LinkedList roleList = (LinkedList)roleWithDisplayNameMap.get(displayRole);
		  
				//the role name is the first column of the row.
				row.add(displayRole);
				//taking care of cases with qualified role, we pass in the whole list to be checked
				//If the roleList contains one of the role in supportedReadRole, we set it to be true.  Otherwise, false.
				row.add(new Boolean(c_ident.isReadRoleSupported(roleList)));
				row.add(new Boolean(c_ident.isWriteRoleSupported(roleList)));
				row.add(new Boolean(c_ident.isExecuteRoleSupported(roleList)));   
				table_data.add(row);
			}
		}
   
		private HashMap getRoleDisplayNameMap()
		{
		   HashMap roleMap = new HashMap();
		   
		   // Waits until the user's roles have been read. The flag is checked again after every
		   // wakeup, so a notify that arrives before the roles are read does not let this
		   // continue.
		   synchronized(userMgr.getRoleLock())
		   {
			  while( !userMgr.getReadInRole())
			  {
				 try
				 {
					_debugCoord.debugIt("ViewPermissionsCommand$ViewPermissionsTableModel->getRoleDisplayNameMap()"+
										"BEFORE WAIT of userMgr.getRoleLock()", "EventsView", 1);
					userMgr.getRoleLock().wait();
					_debugCoord.debugIt("ViewPermissionsCommand$ViewPermissionsTableModel->getRoleDisplayNameMap()"+
										"AFTER WAIT of userMgr.getRoleLock()", "EventsView", 1);
				 }
				 catch(InterruptedException e){}
			  }
		   }
		   
		   // Iterates over a copy of the role list.
		   LinkedList nonQualifiedRoles = new LinkedList(userMgr.getNonQualifiedRoles());
		   String account = userMgr.getAccount();
   
		   ResourceBundle userGroupBundle = MccsSingletonFactory.getChannelInstance().getUserGroupResource();
		   //looping through the roles to get both non-qualified and qualified role from the display name
		   //put them all in the role map
		   for(Iterator nonQualifiedRolesIter = nonQualifiedRoles.iterator(); nonQualifiedRolesIter.hasNext();)
		   {
			  String nonQuaRole = (String)nonQualifiedRolesIter.next();
			  // For example, account "ops" and role "admin" give "ops::admin".
			  String qualifiedRole = account + "::" + nonQuaRole;
		  
			  LinkedList nonQuaRoleList = new LinkedList();
			  LinkedList qualifiedRoleList = new LinkedList();
		  
			  nonQuaRoleList.add(nonQuaRole);
			  qualifiedRoleList.add(qualifiedRole);
			  String nonQuaRoleDisplayName = nonQuaRole;
			  String qualifiedRoleDisplayName = qualifiedRole;
			  // When the bundle has no entry, getString throws a RuntimeException and the lists
			  // keep only the raw names set above.
			  try
			  {
				 nonQuaRoleDisplayName = userGroupBundle.getString(nonQuaRole);
				 qualifiedRoleDisplayName = account + "::" + nonQuaRoleDisplayName;
				 nonQuaRoleList.add(nonQuaRoleDisplayName);
				 qualifiedRoleList.add(qualifiedRoleDisplayName);
			  }
			  catch (RuntimeException e)
			  {
				 //if no mapping in MC, the english is used for display name and that's done already above.
			  }
		  
			  String defaultGroupName = (String)AclUtilities.getDefaultRolesMap().get(nonQuaRole);
			  // The default group name is added only when it differs from the display name, so the
			  // same name is not listed twice.
			  if(defaultGroupName != null && !defaultGroupName.equals(nonQuaRoleDisplayName))
			  {
				 nonQuaRoleList.add(defaultGroupName);
				 qualifiedRoleList.add(account + "::" + defaultGroupName);
			  }
		  
			  roleMap.put(nonQuaRole, nonQuaRoleList);
			  roleMap.put(qualifiedRole,qualifiedRoleList);
		   }
		   return roleMap;
		}
   		//
		// Methods required by the TableModel interface
		//

		public String getColumnName(int col)
		{
			return (String)column_names.get(col);
		}

		public Object getValueAt(int row, int col)
		{
			return ((Vector)table_data.get(row)).get(col);
		}

		public int getRowCount()
		{
			return table_data.size();
		}

		public int getColumnCount()
		{
			return column_names.size();
		}

		public Class getColumnClass(int column)
		{
			return getValueAt(0, column).getClass();
		}

		public boolean isCellEditable(int row, int column)
		{
			return false;
		}

		public void setValueAt(Object value, int row, int col)
		{
		}

		public void addTableModelListener(TableModelListener listener)
		{
		}

		public void removeTableModelListener(TableModelListener listener)
		{
		}
   }
}
