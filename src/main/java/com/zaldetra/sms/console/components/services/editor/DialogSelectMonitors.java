/*
 * Shows a dialog where the user picks a monitor type and then one or more instances of that type,
 * each listed with a path built from its parent device and its place in the hierarchy. A change in
 * the type editor reaches actionPerformed, which reloads the table through fillMonitorList;
 * getInstanceFullPath and the recursive getHierarchicalPath rewrite each path name before the rows
 * are added. The caller reads the choice with getSelected after the dialog is hidden.
 */
package com.zaldetra.sms.console.components.services.editor;

import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.quamevan.api.mo.AttributeMetaType;
import com.quamevan.api.mo.MO;
import com.quamevan.api.mo.MOKey;
import com.quamevan.api.mo.MOPathNameWithType;
import com.quamevan.api.mo.MOTypeMeta;
import com.quamevan.api.system.Device;
import com.quamevan.apps.mo.util.MOTypeEditor;
import com.quamevan.apps.mo.util.MOTypeEditorEssence;
import com.quamevan.apps.table.EntityTable;
import com.quamevan.apps.util.CmdMessageListDialog;
import com.quamevan.apps.util.PNDialog;
import com.quamevan.server.PlatformFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DialogSelectMonitors extends PNDialog implements ActionListener 
 {
   private MOTypeEditor    mMOTypeEditor;
	 private static final String BUNDLE_NAME = "editor";
   /**
    * Action command set on the type editor, so choosing another type reaches actionPerformed and
    * reloads the table.
    */
   private static final String MOTYPE_SELECTED ="MOTypeSelected"; 
   private EntityTable       mMembersTable = null; 
   private static final String APPLY_ACTION = "Add Selected";

   private static ResourceBundle _bundle = SingletonFactory.getI18NInstance().getResource(BUNDLE_NAME);
	 
   public 
   DialogSelectMonitors( PlatformFactory pf, Component owner)
    {
	  super(pf, owner, "DialogSelectMonitors", true, false,
					new String[] { _bundle.getString("dialog.select.monitors.button.add.selected"),_bundle.getString("dialog.select.monitors.button.close"),_bundle.getString("dialog.select.monitors.button.help") } );
      this.setTitle(_bundle.getString("dialog.select.monitors.title.add.monitors"));

      addActionListenerForButtons(this);
    
      // Limits the type editor to displayable statistics types of licensed SNMP monitor objects
      // that have instances, and offers no None or All entry, so the editor's value names one
      // concrete type.
      MOTypeEditorEssence mE = new MOTypeEditorEssence();
      mE.setAttrType(AttributeMetaType.STATS);
      mE.setDisplayable(true);
      mE.setOnlyAppSnmpMOs(true);               // SNMP monitors only
      mE.setOnlyMonitorTypeMOs(true);
      mE.setAllowNone(false);
      mE.setAllowAll(false);
      mE.setOnlyLicensed(true);
      mE.setHasInstances(true);
      
      mMOTypeEditor = new MOTypeEditor(mPF, mE);
      mMOTypeEditor.addActionListener(this);
      mMOTypeEditor.setActionCommand(MOTYPE_SELECTED);
        
      JLabel monitorTypeLabel = new JLabel(_bundle.getString("dialog.select.monitors.monitor.type"));
    
      String[] columnNames = { "Type", "PathName" };
      mMembersTable = new EntityTable( MOPathNameWithType.class, null, columnNames );
      mMembersTable.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS );
      mMembersTable.getTable().setPreferredScrollableViewportSize( new Dimension(400,300) );

      mMembersTable.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener()
      {
      	public void valueChanged(ListSelectionEvent e) 
          {
            int numSelected = mMembersTable.getTable().getSelectedRowCount();
            
            // "Add Selected" is only enabled while rows are selected
            JButton okB = getJButtonAt(0);
            okB.setEnabled( numSelected != 0 );
          }
      });
      
      // Starts disabled because nothing is selected yet; the listener above then follows the
      // selected row count, e.g. 2 rows enable it and 0 disable it.
      JButton okB = getJButtonAt(0);
      okB.setEnabled(false);
          
      GridBagLayout layout = new GridBagLayout();

      //Start adding components to content pane
      Container pane = getContentPane();
      pane.setLayout(layout);
        
      JPanel typeP = new JPanel();
      typeP.setLayout( new BoxLayout(typeP, BoxLayout.X_AXIS) );
       
      typeP.add(monitorTypeLabel);
      JComponent mmEC = (JComponent)mMOTypeEditor.getComponent();
      typeP.add(mmEC);
        
      // Row 0 holds the type panel across the full width with zero weight; row 1 holds the table
      // with weight 1.0 both ways, so resizing the dialog grows only the table.
      GridBagConstraints c = new GridBagConstraints();
      c.anchor = GridBagConstraints.WEST;
      c.gridx = 0;
      c.gridy = 0;
      c.insets = new Insets(5, 5, 5, 5);
      c.gridwidth = GridBagConstraints.REMAINDER;
      c.gridheight = 1;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.weightx = 0.0; c.weighty = 0.0;
      pane.add(typeP,c);
        
      c.anchor = GridBagConstraints.WEST;
      c.gridy = 1;
      c.gridwidth = 1;
      c.gridheight = 1;
      c.fill = GridBagConstraints.BOTH;
      c.weightx = 1.0; c.weighty = 1.0;
      pane.add(new JScrollPane(mMembersTable.getTable()),c);
      
      fillMonitorList();
       
      this.requestFocus();
    }
     
    private void 
  fillMonitorList()
    {
      MOTypeMeta mm = (MOTypeMeta)mMOTypeEditor.getValue();
      // A RemoteException leaves the table empty and is shown in a message dialog.
      try
      {
        // Clearing first keeps rows of the previously chosen type from mixing with the new ones.
        mMembersTable.getTableModel().deleteAll();
        MO[] moA = MO.load(mPF,mm);
        MOPathNameWithType[] nameWithTypes = MO.loadPathNameWithType(mPF, moA);
        // Path names are rebuilt only for a non-empty result; entries whose rebuild failed come
        // back null and are dropped, so 5 instances with one failure give 4 rows.
        if( (nameWithTypes != null) && (nameWithTypes.length != 0))
        {
           List<MOPathNameWithType> found = new ArrayList<MOPathNameWithType>();
           for(MOPathNameWithType n : getInstanceFullPath(nameWithTypes))
             if(n != null) found.add(n);
           nameWithTypes = found.toArray(new MOPathNameWithType[found.size()]);
        }
        mMembersTable.getTableModel().addObjects(nameWithTypes);
      }
      catch(RemoteException e) { CmdMessageListDialog.show(e); }
    }

	/**
	 * Returns an array of the same length, position for position, with each element's path name
	 * set to its parent device's display name plus its hierarchical path, e.g. device "R1" and
	 * "eth0" under "ifs" under the root give "R1/ifs/eth0". The objects are changed in place. An
	 * exception for one element is printed and leaves that slot null, and the loop goes on.
	 */
	private MOPathNameWithType[] getInstanceFullPath(MOPathNameWithType[] nameWithTypes)
	{
		MOPathNameWithType[] result =  new MOPathNameWithType[nameWithTypes.length];
		StringBuffer sb = null;
 		for(int i=0;i<nameWithTypes.length;i++) 	
 		{
 			try
 			{
 				MOPathNameWithType tmp = nameWithTypes[i];
				MO deviceMO = Device.getPlatform(mPF).loadParentDeviceMO(tmp.getKey());
 			 	// A fresh buffer per element, because getHierarchicalPath only prepends and would
 			 	// otherwise extend the previous path.
 			 	sb = new StringBuffer();
 		   	getHierarchicalPath(tmp.getKey(),sb);
			 	tmp.setPathName(deviceMO.getDisplayName() + sb.toString());  
 			 	result[i] = tmp;
 		 	} 
 		 	catch (Exception e) 
 		 	{
 		 		e.printStackTrace();
 		 	}
 		}
 		return result;
	}

	/**
	 * Prepends "/" and the display name of the object at key, then recurses to its hierarchy
	 * parent until the loaded object equals MO.ROOT, so names come out root first and the root
	 * itself is left out. A failed load throws to the caller.
	 */
	private void getHierarchicalPath(MOKey key, StringBuffer sb) throws Exception 
	{
		MO mo = MO.load( mPF, key );
		if( MO.ROOT.equals( mo ) )
			return;
			
		sb.insert(0, "/" + mo.getDisplayName());
		 
		getHierarchicalPath( mo.getHierarchyParent(), sb );
	}

    @Override
	public void requestFocus()
	 {
      mMOTypeEditor.requestFocus();
	 }

  /**
   * Only moves focus back to the type editor; it neither clears the selection nor reloads the
   * table.
   */
  public void reset()
  {
    requestFocus();
  }

  /**
   * @return the selected MOPathNameWithType rows, in reverse selection order
   */
  public MOPathNameWithType[] getSelected()
    {
      // Selected indices are walked from last to first, so rows 1 and 4 give the object of row 4
      // and then row 1. The result is never null: no selection yields an empty array.
      int[] rows = mMembersTable.getTable().getSelectedRows();
      if(rows == null || rows.length == 0)
        return new MOPathNameWithType[0];

      List<MOPathNameWithType> list = new ArrayList<MOPathNameWithType>();
      for(int i=rows.length-1; i>=0; i--)
      {
        MOPathNameWithType path = (MOPathNameWithType)mMembersTable.getTableModel().getObjectAt(rows[i]);
        list.add(path);
      }
      return list.toArray(new MOPathNameWithType[list.size()]);
    }

  /**
   * ActionListener responsibilities:
   * MOTypeSelected  - reload the monitor list for the chosen type
   * Add Selected    - close the dialog, keeping the selection
   * Close           - clear the selection and close the dialog
   */
  public void actionPerformed(ActionEvent e) 
    {
        try
        {
          getContentPane();
          
          if(e.getActionCommand().equals(MOTYPE_SELECTED))
          {
        	  fillMonitorList();
          } 
          else if(e.getActionCommand().equals(APPLY_ACTION))
          {
        	  	// The selection is left in place so getSelected can still read it after the dialog
        	  	// is gone.
        	  	this.setVisible(false);
        	  	this.dispose();
          }
          else if(e.getActionCommand().equals("Close"))
          {
        	  // Clearing first makes a later getSelected return an empty array.
        	  mMembersTable.getTable().clearSelection();
            this.setVisible(false);
            this.dispose();
          }
        } 
        catch(Exception ex)
        {
          CmdMessageListDialog.show(ex);
        }
	}
}
