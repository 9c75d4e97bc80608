package com.zaldetra.sms.console.beans.celltree;

import com.zaldetra.sms.beans.celltree.ClassTree;
import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.IMcClass;
import com.zaldetra.sms.beans.mcobject.IMcModel;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McClassNode;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.mccellcache.IMcCell;
import com.zaldetra.sms.beans.mcobject.mccellcache.McCellCache;
import com.zaldetra.sms.console.components.mcobject.AclCache;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.AclCoordinator;
import com.zaldetra.sms.util.CellIdentifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class handles all interface calls for the Classes tree which are linked to the component bus
 *
 */
public class ConsoleClassTree extends ConsoleCellTree
{
    /**
     * name of component  "ClassTree"
     */
	private static final String COMPONENT_NAME = "ClassTree";
    /**
     * component id "ClassTree"
     */
    private static final String COMPONENT_ID = "ClassTree";
    /**
     * debug module name "ClassTree"
     */
	private static final String CLASSTREE_MODULE = "ClassTree";
    /**
     * image file name of class icon "instancesTable.gif"
     */
	private static final String CLASS_IMAGE_FILE = "instancesTable.gif";

	private static final String STATUSMSG_NOT_SUPPORTED = "notSupported";
    private static final String STATUSMSG_NO_READ_ACCESS = "noReadAccess";

    /**
     * ACL Coordinator used by this component
     */
	private AclCoordinator _aclCoord;

    /**
     * name for debug module
     */
    private String _debugModule = CLASSTREE_MODULE;

    private String _componentName; // name of component

    private List _classNames; // names of classes to be displayd
    private List _aclNames; // names of ACL to be used when fetching read access
    private List _hiddenClasses; // names of classes which can be hidden


    
    private ClassTree _classTree; // cooresponding class tree bean

    /**
     * Creates an instance of the ConsoleClassTree, associating it with the specified
     * component container.
     *
     * @param container the container this component is to be associated with
     * @param componentName where the class names are to be taken from and the name used in
     * error messages.
     * @param classNames the exact names from the event model to be used when creating the class tree
     * @param aclNames the names of the ACLs which are to be used when fetching read access (usually same as classNames)
     * @param hiddenClasses names of classes which can be hidden
     */
    public ConsoleClassTree( IPluggableComponentContainer container, String componentName, List classNames, List aclNames, List hiddenClasses )
    {
        super( container, COMPONENT_ID );
        _componentName = componentName;
        _classNames = classNames;
        // The ACL list is paired by position with the class names, so the two iterators in
        // handleCellStatusChanged advance in step.
        _aclNames = aclNames;
        _hiddenClasses = hiddenClasses;

        _aclCoord = new AclCoordinator( container.getAclSite() );

		_classTree = new ClassTree();
		// Set the tree at the super class.
		// This will add the tree into the tree panel (view panel).
		// Use the same getter (this.getTree()) to get it.
		super.setTree( _classTree );

		ImageIcon classImageIcon = _resourceCoord.getImageResource( CLASS_IMAGE_FILE );
		_classTree.setClassNodeImage( classImageIcon.getImage());

		// Models arrive on the bus under "mckbcache_model"; the event data is a Vector with the
		// cell id at index 0 and the model at index 1.
		_busCoord.addConsumer( new ICBDataConsumer()
        {
            public void dataAvailable( IComponentBusEvent cbe )
            {
                Vector data = (Vector)cbe.getData();
                CellIdentifier cellId = (CellIdentifier)data.get( 0 );
                McModel model= (McModel)data.get( 1 );

                handleGotModel( cellId, model );
            }
        }, "mckbcache_model" );
		
		// Picks up models the cache already holds at construction, in addition to those that later
		// arrive through the consumer above.
		handleCachedModels();
    }

    /**
     * gets any data and event models which are currently in the cell cache
     */
    protected void handleCachedModels()
    {
        IMcModel mcModel;
		McKbCache mcKbCache = McKbCache.getInstance();

		CellIdentifier cellId;

        Iterator iter = _cellCache.getCells().iterator();
        while( iter.hasNext() )
        {
            cellId = ((IMcCell)iter.next()).getCellId();
            try
            {

                // Each cell can yield both a data model and an event model; each non-null one is
                // handled on its own.
                mcModel = mcKbCache.getDataModel( cellId, -1 );
                if( null != mcModel )
                {
                    handleGotModel( cellId, mcModel );
                }
                mcModel = mcKbCache.getEventModel( cellId, -1 );
                if( null != mcModel )
                {
                    handleGotModel( cellId, mcModel );
                }
            }
            catch( CellNotRegisteredException e ) {}
        }
    }

    /**
     * handles getting a model from the components in the mcbuscoord
     *
     * @param cellId ID of cell which owns the model
     * @param model the model object which was received
     */
    public void handleGotModel( CellIdentifier cellId, IMcModel model )
    {
        // A null cell id or model is ignored.
        if( null == cellId || null == model )
            return;

   		// Stays 0 when the cell is not registered, so such a cell fails the version check below
   		// and its model is dropped.
   		int protocolVersion = 0;
    	try {
				protocolVersion = McKbCache.getInstance().getProtocolVersion( cellId );
		} catch (CellNotRegisteredException e) {
			System.out.println("CellNotRegisteredException");
			e.printStackTrace();
		}
        // Class trees need protocol version 4 or higher; models from older cells are not shown.
        if( protocolVersion < 4 )
            return;

        // Classes are collected in the order of _classNames.
        ArrayList classList = new ArrayList();

        String className = null;
		McClass mcClass = null;
		for(Iterator classNameIter = _classNames.iterator(); classNameIter.hasNext();)
        {
		    className = (String)classNameIter.next();

	        // Before protocol version 6, CORE_EVENT and CORE_DATA are looked up as EVENT and DATA.
	        // The else binds to the inner if, so other names pass unchanged.
	        if ( protocolVersion < 6)
    	        if (className.equals("CORE_EVENT")) {
        	        className = "EVENT";
	            } else if (className.equals("CORE_DATA")) {
    	            className = "DATA";
        	    }

		    if( null != className )
		    {
		      	mcClass = model.getClassByName(className);
		    }
		    if( mcClass != null )
            {
                classList.add( mcClass );
            }
        }
        
        // Final copies let the Runnable capture them; the tree bean is updated on the Swing event
        // thread.
        final List finalClassList = classList;
        final CellIdentifier finalCellIdentifier = cellId;
		SwingUtilities.invokeLater(new Runnable()
		{
	        public void run()
			{
	            // The event thread is renamed for the duration of the update so it can be told
	            // apart in thread dumps, and the old name is put back afterwards.
	            String origName = Thread.currentThread().getName();
	            Thread.currentThread().setName( "ConsoleClassTree GotModel (" + finalCellIdentifier.getIdentifier() + ")" );

	        	_classTree.handleGotModel( finalCellIdentifier.getIdentifier(), finalClassList, _hiddenClasses );

	            Thread.currentThread().setName( origName );
	        }
		});
    }

    /**
     * handles cell status change
     *
     * @param cellName unique name of cell
     * @param newStatus the new status of the cell
     */
    public void handleCellStatusChanged(final String cellName, Object newStatus)
    {
        // Identity comparison: the status must be the McCellCache.MCCELLSTATUS_CONNECTED object
        // itself.
        if( newStatus == McCellCache.MCCELLSTATUS_CONNECTED)
        {
			int protocolVersion = 0;
			CellIdentifier cellId = new CellIdentifier( cellName );
			// Unlike handleGotModel, an unregistered cell ends this handler without any tree
			// update.
			try {
					protocolVersion = McKbCache.getInstance().getProtocolVersion( cellId );
			} catch (CellNotRegisteredException e) {
				System.out.println("CellNotRegisteredException");
				e.printStackTrace();
				return;
			}

            // Cells below protocol 4 are still reported as connected, but with support false and
            // no class list.
            if( protocolVersion < 4 )
            {
                List paras = new ArrayList( 2 );// There are two parameters
                paras.add (cellName);
                paras.add (_componentName);
                _debugCoord.debugIt("Cell " + cellName + " (protocolVersion " + protocolVersion + ") does not support "+_componentName+".", _debugModule, 1);
                
	            final String finalCellName = cellName;
		        SwingUtilities.invokeLater(new Runnable()
				{
			        public void run()
					{
			            String origName = Thread.currentThread().getName();
			            Thread.currentThread().setName( "ConsoleClassTree Connected (" + finalCellName + ")" );

    			        _classTree.handleCellStatusConnected( finalCellName, false, null );

			            Thread.currentThread().setName( origName );
			        }
				});

                return;
            }

			// Class names for the connected cell in the order of _classNames, mapped to the pre-6
			// names where needed.
			ArrayList classNameList = new ArrayList(_classNames.size());
			String className = null;
            for( Iterator classNamesIter = _classNames.iterator(); classNamesIter.hasNext(); )
			{
				className = (String)classNamesIter.next();
				// Rename if Event or Data and protocol < 6.0
    		    if ( protocolVersion < 6)
        		    if (className.equals("CORE_EVENT")) {
            		    className = "EVENT";
		            } else if (className.equals("CORE_DATA")) {
    		            className = "DATA";
	            }
				classNameList.add( className );
			}
			final List finalClassNameList = classNameList;
			final String finalCellName = cellName;
	        SwingUtilities.invokeLater(new Runnable()
			{
		        public void run()
				{
		            String origName = Thread.currentThread().getName();
		            Thread.currentThread().setName( "ConsoleClassTree Connected (" + finalCellName + ")" );

			        _classTree.handleCellStatusConnected( finalCellName, true, finalClassNameList );
			        
		            Thread.currentThread().setName( origName );
		        }
			});
			
			// now fill with acl info
	        ArrayList readAccessList = new ArrayList();
            // The iterators advance together, pairing each ACL name with the class name at the
            // same position. _classNames must be at least as long as _aclNames, or next() throws
            // NoSuchElementException.
            Iterator aclNamesIter = _aclNames.iterator();
            Iterator classNamesIter = _classNames.iterator();
			String aclName;
			boolean readAccess;
	        while( aclNamesIter.hasNext() )
			{
				aclName = (String)aclNamesIter.next();
				className = (String)classNamesIter.next();

               	// check read access
                readAccess = AclCache.getInstance().hasReadAccess( cellId.getIdentifier(), aclName );
                // Classes without read access are left out of the list passed to handleReadAccess;
                // only a debug message records them.
                if( !readAccess )
                {
                    List paras = new ArrayList( 3 );// There are 3 parameters
                    paras.add (cellName); // 1st parameter
                    paras.add (aclName); // 2nd parameter
                    paras.add (_componentName); // 3rd parameter

                    _debugCoord.debugIt("Cell " + cellName + ": The acl " + aclName + " does not grant you read permission to the "+ _componentName + ".", _debugModule, 1);
                    continue;
                }
				// Rename if Event or Data and protocol < 6.0
        		if ( protocolVersion < 6)
		            if (className.equals("CORE_EVENT")) {
                		className = "EVENT";
            		} else if (className.equals("CORE_DATA")) {
                		className = "DATA";
            	}

				readAccessList.add(className);
			}

            final List finalreadAccessList = readAccessList;
            final String finalReadCellName = cellName;
	        SwingUtilities.invokeLater(new Runnable()
			{
		        public void run()
				{
		            String origName = Thread.currentThread().getName();
		            Thread.currentThread().setName( "ConsoleClassTree ReadAccess (" + finalReadCellName + ")" );

			        _classTree.handleReadAccess( finalReadCellName, finalreadAccessList );
			        
		            Thread.currentThread().setName( origName );
		        }
			});
        }
        else
        {
            // Any status other than connected is passed to the tree unchanged, on the event
            // thread.
            final Object finalNewStatus = newStatus;
            final String finalReadCellName = cellName;
	        SwingUtilities.invokeLater(new Runnable()
			{
		        public void run()
				{
		            String origName = Thread.currentThread().getName();
		            Thread.currentThread().setName( "ConsoleClassTree CellStatusChg (" + finalReadCellName + ", " + McCellCache.cellStatusToString(finalNewStatus) + ")" );

			        _classTree.handleCellStatusChanged( finalReadCellName, finalNewStatus );
			        
		            Thread.currentThread().setName( origName );
		        }
			});
        }
    }

     /**
     * Chdeks if the cell node has read acces from the acl on the cell node.
     *
     * @param classNode represents the cellNode
     * @return true if the cell node has read access
     */
    public boolean hasReadAccess( DefaultMutableTreeNode classNode )
    {
      	// Walks up to the nearest ancestor whose user object is a CellIdentifier. The node must
      	// have such an ancestor: otherwise getParent returns null at the root and the loop throws.
      	DefaultMutableTreeNode childNode = classNode;
    	DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)classNode.getParent();
		Object parentObject = parentNode.getUserObject();
		while (!(parentObject instanceof CellIdentifier))
		{
				childNode = parentNode;
    	        parentNode = (DefaultMutableTreeNode)childNode.getParent();
    	        parentObject = parentNode.getUserObject();
        }

		String cellName= ((CellIdentifier)parentObject).getIdentifier();
        // A cell node with a null or empty identifier counts as having no access.
        if (null == cellName || cellName.isEmpty()){
        	// Error
            return false;
        }
        return hasReadAccess (classNode , cellName );

    }

	/**
     * Checks if the class node has read access from the acl on the cell node.
     *
     * @param classNode represents the class node
     * @param cellName name of the parent cell
     * @return true if the class node has read access
     */
    public boolean hasReadAccess( DefaultMutableTreeNode classNode, String cellName )
    {
        String strMethodName = "hasReadAccess(DefaultMutableTreeNode,CellName)";
        // Get the McClass Object
		
        DefaultMutableTreeNode childNode = classNode;
        // The node's user object must be an McClassNode, or this cast throws.
        McClass mcClass = ((McClassNode)childNode.getUserObject()).getMcClass();

	    _debugCoord.debugIt( strMethodName + ": Checking readAccess On =" + cellName +":"+ mcClass.getName(), _debugModule, 1 );

        boolean bHasReadAccess = hasReadAccess( cellName , mcClass.getName() );

	    _debugCoord.debugIt( strMethodName + ": readAccess On =" + cellName + ":" + mcClass.getName() + "=" + bHasReadAccess, _debugModule, 1 );

        // Access is inherited: if the class itself is denied, its parent class node is checked in
        // turn, up to but not including the cell node. Example: for cell > A > B, with B denied
        // and A granted, B gets true.
        if(!bHasReadAccess)
        {
            _debugCoord.debugIt( strMethodName + ": Checking readAccess On Parent Node.", _debugModule, 1 );

            // Check Parent Node
            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)classNode.getParent();
            Object parentObject = parentNode.getUserObject();
    		// Reaching the cell node ends the recursion with no access.
    		if( parentObject instanceof CellIdentifier )
            {
                // If it is a cell node, then access denied on all events
                bHasReadAccess = false;
                _debugCoord.debugIt( strMethodName + ": Parent Node is Cell Node. Read Access is false.", _debugModule, 1 );
            }
            else
            {
                // Check any more parent nodes are there. ie. Check the ACLs on
                // the only parent nodes.
                bHasReadAccess = hasReadAccess( parentNode, cellName );
            }
        }
        return bHasReadAccess;
    }
     /**
     * Chdeks if the cell node has write acces from the acl on the cell node.
     *
     * @param classNode represents the cellNode
     * @return true if the cell node has write access
     */
    public boolean hasWriteAccess( DefaultMutableTreeNode classNode )
    {
    	DefaultMutableTreeNode childNode = classNode;
    	DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)classNode.getParent();
		Object parentObject = parentNode.getUserObject();
		while (!(parentObject instanceof CellIdentifier))
        {
            childNode = parentNode;
            parentNode = (DefaultMutableTreeNode)childNode.getParent();
            parentObject = parentNode.getUserObject();
        }

	    String cellName= ((CellIdentifier)parentObject).getIdentifier();
        if (null == cellName || cellName.isEmpty()){
        	// Error
            return false;
        }
        // Same upward search for the owning cell as in hasReadAccess.
        return hasWriteAccess( classNode , cellName );
    }
    /**
     * Checks if the class node has write access from the acl on the cell node.
     *
     * @param classNode represents the class node
     * @param cellName name of the parent cell
     * @return true if the class node has write access
     */
    public boolean hasWriteAccess( DefaultMutableTreeNode classNode, String cellName )
    {
        String strMethodName = "hasWriteAccess(DefaultMutableTreeNode,CellName)";

		
        // Get the McClass Object
        DefaultMutableTreeNode childNode = classNode;
        McClass mcClass = ((McClassNode)childNode.getUserObject()).getMcClass();
	    _debugCoord.debugIt( strMethodName + ": Checking Write Access On =" + cellName +":"+ mcClass.getName(), _debugModule, 1 );

		// check current node
		boolean bHasWriteAccess = hasWriteAccess( cellName, mcClass.getName());
	    _debugCoord.debugIt( strMethodName + ": Write Access On =" + cellName + ":" + mcClass.getName() + "=" + bHasWriteAccess, _debugModule, 1 );

        // Same upward search through parent class nodes as for read access, ending with false at
        // the cell node.
        if(!bHasWriteAccess)
        {
            _debugCoord.debugIt( strMethodName + ": Checking Write Access On Parent Node.", _debugModule, 1 );

            // Check Parent Node only if allowed node is false
            // ie. If it is false, possible that the parent node is
            // allowed
            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)classNode.getParent();
            Object parentObject = parentNode.getUserObject();
    		if( parentObject instanceof CellIdentifier )
            {
                bHasWriteAccess = false;
                // If it is a cell node, then access denied on all events
                _debugCoord.debugIt( strMethodName + ": Parent Node is Cell Node. Write Access is false.", _debugModule, 1 );
            }
            else
            {
                // Check any more parent nodes are there. ie. Check the ACLs on
                // the only parent nodes.
                bHasWriteAccess = hasWriteAccess( parentNode, cellName );
            }
        }
        return bHasWriteAccess;
    }

	


	/**
	 * Finds the owning cell as hasReadAccess does, then returns the ACL name for the node's class.
	 */
	public String getAclName( DefaultMutableTreeNode classNode )
    {
        // get cellName
    	DefaultMutableTreeNode childNode = classNode;
    	DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)classNode.getParent();
		Object parentObject = parentNode.getUserObject();
		while (!(parentObject instanceof CellIdentifier))
        {
            childNode = parentNode;
            parentNode = (DefaultMutableTreeNode)childNode.getParent();
            parentObject = parentNode.getUserObject();
        }
        String cellName = ((CellIdentifier)parentObject).getIdentifier();
        // get class
        McClass mcClass = ((McClassNode)classNode.getUserObject()).getMcClass();
        
        return getAclName( cellName, mcClass.getName());
    }

	/**
	 * Checks the cached read access of the given class on the given cell.
	 * Returns false if no acl name exists for the class.
	 */
	public boolean hasReadAccess( String cellName, String className )
	{
		String strMethodName = "hasReadAccess(CellName, ClassName)";

        // Because getAclName returns the class name, this is null only for a null class name.
        String aclName = getAclName( cellName, className );

        if( aclName == null )
        	return false;

	    // The cache is queried with the class name, which matches the ACL name only while
	    // getAclName returns the class name unchanged.
	    boolean bReadAccess = AclCache.getInstance().hasReadAccess( cellName,  className );

	    _debugCoord.debugIt( strMethodName + ": Read Access from cache for the node:" + cellName + ":" + className + ":" +bReadAccess, _debugModule, 1 );
        return bReadAccess;
	}
	/**
	 * Checks the cached write access of the given class on the given cell.
	 * Returns false if no acl name exists for the class.
	 */
	 public boolean hasWriteAccess( String cellName, String className )
	 {
		String strMethodName = "hasWriteAccess(CellName, ClassName)";

        String aclName = getAclName( cellName, className );

        if( aclName == null )
        	return false;

	    boolean bWriteAccess = AclCache.getInstance().hasWriteAccess( cellName,  className );
	    _debugCoord.debugIt( strMethodName + ": Write Access from cache for the node:" + cellName + ":" + className + ":" +bWriteAccess, _debugModule, 1 );
        return bWriteAccess;
	 }

	
	/**
	 * Returns the acl name for the given class.
	 * The acl name is the same as the name of the class.
	 */
	public String getAclName( String cellName, String className )
    {
        // The ACL name is the class name itself; the cell name is not used.
        return className;
    }

	
	/**
      *
      *  Deselect the selected node.
      */

    public void deselect()
    {
    	_classTree.deselect();
	 }
    /**
     *
     *   Select the given cell and class.
	 */
    public void select (String cellName, IMcClass mcClass )
    {
        _classTree.select (cellName, mcClass);
    }
    /**
     * Selects the specified node in the tree.
     *
     * @param node the node to be selected
     */
    public void select ( DefaultMutableTreeNode node)
    {
		_classTree.select (node);
    }
}
