/*
 * Builds and runs the data editor tab of the administration view. init reads class names, ACL
 * names and hidden classes from system properties or policy, builds a class tree from them, and
 * wires a TreeMediator and a TabbedPaneMediator around that tree and a tabbed list pane. Tree
 * actions reach displayList through TreeMediator, which opens a class's list in a new, exclusive
 * or current tab. Tab changes reach setSelectedPane through TabbedPaneMediator, which keeps the
 * tree selection and the bottom details panel in step. init must run before the other methods,
 * because they use its fields without null checks.
 */
package com.zaldetra.sms.console.components.administration.dataeditor;

import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McClassNode;
import com.zaldetra.sms.console.beans.celltree.ConsoleCellTree;
import com.zaldetra.sms.console.beans.celltree.ConsoleClassTree;
import com.zaldetra.sms.console.beans.datalist.DataListPane;
import com.zaldetra.sms.console.beans.datalist.DataListTabbedPane;
import com.zaldetra.sms.console.beans.datalist.IDataDetails;
import com.zaldetra.sms.console.beans.extdetails.ExtendedDetails2;
import com.zaldetra.sms.console.components.administration.AdminSubComponent;
import com.zaldetra.sms.console.components.administration.Administration;
import com.zaldetra.sms.console.components.administration.SingletonFactory;
import com.zaldetra.sms.util.CellIdentifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

public class DataEditorSubComponent extends AdminSubComponent 
{

    /**
     * Sole default class, used when neither the classes property nor the classes policy is set.
     */
    private static final String DATA_CLASS = "DATA";

    // 
    // Access Class Definitions.
    private static final String DYNAMIC_DATA_ACL = "MC_DATA_EDITOR";
    private static final String CALENDARING_CLASS = "MC_CALENDARING";  // this class is hidden

    private static final String DYNAMICDATAEDITOR_ICON_FILE = "dynamicDataEditor.gif";
    private static final String DYNAMICDATAEDITOR_KEY = "dynamicDataEditor";
    
    // Key admin editor user specified hidden classes
    private static final String KEY_ADMIN_EDITOR_HIDDEN_CLASSES = "administration_editor_hidden_classes";

    // Key admin editor user specified ACLs
    private static final String KEY_ADMIN_EDITOR_ACLS = "administration_editor_acls";

    // Key admin editor user specified classes
    private static final String KEY_ADMIN_EDITOR_CLASSES = "administration_editor_classes";

    /**
     * Used only while no hidden-classes property or policy exists; a configured value replaces
     * this array rather than adding to it.
     */
    private static final String[] DEFAULT_HIDDEN_CLASSES = { 
        CALENDARING_CLASS };
    
    /**
     * Display name for the class tree, read from the resource bundle in init.
     */
    private String _dynamicDataName;
    private ImageIcon _dynamicDataIcon;

    /**
     * Mediators created in init; each attaches listeners to one of the UI parts below.
     */
    private TreeMediator _treeMediator;
    private ConsoleClassTree _conClassTree;
    private TabbedPaneMediator _tabbedPaneMediator;

    private DataListTabbedPane _dataListTabbedPane;

    /**
     * Details panel shown now. It points either at _emptyExtendedDetails or at the selected list
     * pane's own details, and getDetailsPanel returns it.
     */
    private ExtendedDetails2 _extendedDetailsPane;
    private ExtendedDetails2 _emptyExtendedDetails;


    /**
     * Only passes the view and tab name up; no tree or panes exist until init is called.
     */
    public DataEditorSubComponent(Administration adminView, String tabName) 
    {
        super(adminView, tabName);
    }


    /**
     * Builds every part of the sub-component and returns the class tree.
     */
    @Override
    public ConsoleCellTree init()
    {
        super.adminSubComponentInit();

        // Get the Resource Bundle.
        ResourceBundle rb = SingletonFactory.getI18NCoord().getResource(SingletonFactory.COMPONENTPANEL_RESOURCE);

        // Dynamic Data Editor name
        this._dynamicDataName = rb.getString(DYNAMICDATAEDITOR_KEY);
        this._dynamicDataIcon = SingletonFactory.getResourceCoord().getImageResource(DYNAMICDATAEDITOR_ICON_FILE);


        // 
        // Set the classes and ACL's
        
        // Set default values
        ArrayList classesList = new ArrayList(1);
        // Class and ACL lists are matched by position, so the code below keeps aclsList exactly as
        // long as classesList.
        ArrayList aclsList = new ArrayList(1);
        classesList.add( DATA_CLASS );
        aclsList.add( DYNAMIC_DATA_ACL );
        
        // Now get the user values and override the defaults.
        
        // Set user specified classes
        String classesString = System.getProperty(KEY_ADMIN_EDITOR_CLASSES); 
        // A non-empty system property wins over policy; an empty property counts as unset.
        if( (classesString == null) || classesString.equals("") )
        {
            classesString = SingletonFactory.getPolicyCoord().getPolicy(KEY_ADMIN_EDITOR_CLASSES);
        }
        
        final String delim = ",";
        // A configured value replaces the DATA default entirely. With neither source set, the list
        // stays [DATA].
        if( (classesString != null) && !classesString.equals("") ) 
        {
            // Delimiters come back as tokens so the loop can tell empty entries apart. For
            // example, "A,,B" yields A , , B and gives [A, "", B], a leading comma in ",A" gives
            // ["", A], and a trailing comma in "A," adds nothing.
            StringTokenizer st = new StringTokenizer(classesString, delim, true);
            classesList = new ArrayList();
            String token = delim; // a leading comma yields an empty entry
            while (st.hasMoreTokens()) 
            {
                String prevToken = token;
                // Trimming lets "A, B" give [A, B]; a blank entry such as "A, ,B" gives [A, "",
                // B].
                token = st.nextToken().trim();
                if (!token.equals(delim)) 
                {	    
                    classesList.add(token);
                }  else if (prevToken.equals(delim)) 
                { 	    
                    // empty entry (from ",,)
                    classesList.add("");	
                }
            }
        }
        // Fixes the class count that caps and pads the ACL list.
        final int classesNr = classesList.size();
        
        // Set user specified ACLs
        String aclsString = System.getProperty(KEY_ADMIN_EDITOR_ACLS); 
        // Same precedence as for classes: a non-empty system property first, then policy.
        if ( (aclsString == null) || aclsString.equals("") )
        {
            aclsString = SingletonFactory.getPolicyCoord().getPolicy(KEY_ADMIN_EDITOR_ACLS);
        }
        
        // If classes are configured but ACLs are not, aclsList keeps [MC_DATA_EDITOR]. For
        // example, classes "A,B" end up paired with [MC_DATA_EDITOR, ""].
        if( (aclsString != null) && !aclsString.equals("") ) 
        {
            StringTokenizer st = new StringTokenizer(aclsString, delim, true);
            aclsList = new ArrayList();
            String token = delim; // a leading comma yields an empty entry
            // Parsing stops once there are as many ACLs as classes. For example, with classes
            // "A,B" and ACLs "x,y,z", the list becomes [x, y] and z is ignored.
            while( st.hasMoreTokens() && (aclsList.size()<classesNr) ) 
            {
                String prevToken = token;
                token = st.nextToken().trim();
                if( ! token.equals(delim) ) 
                {
                    aclsList.add(token);
                }  else if( prevToken.equals(delim) ) 
                {
                    // empty entry (from ",,)
                    aclsList.add("");	
                }
            }
        }
        
        // If the user specified number of ACLs is != the 
        // set number of classes, then fill the remaining
        // ACL List with empty strings.
        for (int i=aclsList.size(); i < classesNr; i++) 
        {  
            // For example, three classes and ACLs "x" give [x, "", ""].
            aclsList.add("");
        }
        
        // Now get the hidden classes.
        String[] hiddenClasses = DEFAULT_HIDDEN_CLASSES;
        
        // Unlike the classes and ACLs, only null counts as unset here. An empty property therefore
        // gives [""], which replaces the default and leaves MC_CALENDARING visible.
        String hiddenString = System.getProperty( KEY_ADMIN_EDITOR_HIDDEN_CLASSES, null );
        if ( hiddenString == null )
        {
            hiddenString = SingletonFactory.getPolicyCoord().getPolicy( KEY_ADMIN_EDITOR_HIDDEN_CLASSES, null );
        }
        
        if ( hiddenString != null )
        {
            // String.split does not trim entries and drops trailing empty ones, so "A, B," gives
            // [A, " B"].
            hiddenClasses = hiddenString.split(delim);
        }

        
        // The tree receives the position-matched class and ACL lists plus the hidden-class list.
        this._conClassTree = new ConsoleClassTree( this._adminView.getContainer(), this._dynamicDataName, classesList, aclsList, Arrays.asList(hiddenClasses) );

        this._conClassTree.enableCellControlOperations(true);
        // Must follow tree creation, because the mediator registers its mouse, key and selection
        // listeners on this tree's JTree.
        this._treeMediator = new TreeMediator(this, this._conClassTree);

        // passes the 'details' message along towards the AdminView
        IDataDetails dataDetails = new IDataDetails()
        {
			// Called by the list pane to show or hide the bottom panel.
			public void showDetails(boolean show)
			{
			   _adminView.selectBottomPanel(show);
	        }
        };
        
        // The list pane is built with the view's container, ID and name.
        this._dataListTabbedPane = new DataListTabbedPane(
                this._adminView.getContainer(), this._adminView.getID(), 
                this._adminView.getName(), dataDetails);

        // Registers a tab change listener, so every tab switch from here on calls setSelectedPane.
        this._tabbedPaneMediator = new TabbedPaneMediator(this, this._dataListTabbedPane);

        this._emptyExtendedDetails = new ExtendedDetails2("DataEditor");
        // Start with the empty details, so getDetailsPanel has a panel to return before any list
        // tab is selected.
        this._extendedDetailsPane = this._emptyExtendedDetails;

        return this._conClassTree;
    }


    /**
     * Tears down each mediator before the component it listens to. The current details pane is
     * only dropped, not destructed, because it is either the empty details, destructed next, or a
     * list pane's own details.
     */
    @Override
    public void destruct() 
    {
        super.destruct();

        this._treeMediator.destruct();
        this._conClassTree.destruct();
        
        this._tabbedPaneMediator.destruct();
        this._extendedDetailsPane = null;
        this._emptyExtendedDetails.destruct();
        this._dataListTabbedPane.destruct();
    }


    // Sets the particular panel/subcomponent that will be active.
    // We override this to show or hide the cell tree pane associated with this subcomponent.
    @Override
    public void setActiveSubComponent(String tabName)
    {
        super.setActiveSubComponent(tabName);

        // Shows the tree only when the named tab is this sub-component's own tab; any other name
        // hides it.
        if ( tabName.equals(this._tabName) )
        {    
            this._conClassTree.showTree();
        } else
        {
            this._conClassTree.hideTree();
        }
    }



    /**
     * Fixed identifier, independent of the tab name.
     */
    @Override
    public String getID() 
    {
        return "administration.editor";
    }


    /**
     * Returns the tab name given to the constructor.
     */
    @Override
    public String getName() 
    {
        return this._tabName;
    }


    /**
     * obj must be an McClassNode, or the cast throws. TreeMediator's delayed task uses this to
     * skip reloading a list that is already showing.
     */
    @Override
    public boolean isSelectedList(CellIdentifier cellId, Object obj) 
    {
        return this._dataListTabbedPane.isSelectedPane(cellId,  
                ((McClassNode)obj).getMcClass());
    }


    /**
     * TreeMediator checks this to decide whether to clear its busy state and whether a delayed
     * selection may start a load.
     */
    @Override
    public boolean isLoadingList() 
    {
        return this._dataListTabbedPane.isLoading();
    }


    /**
     * Called by TreeMediator when Escape is released during a load.
     */
    @Override
    public void cancelOpenList() 
    {
        this._dataListTabbedPane.cancelPane();
    }


    /**
     * Only an McClass opens a list; any other node object returns false. newTab is checked before
     * exclTab, so both being true opens a new pane.
     */
    @Override
    public boolean displayList(CellIdentifier cellId, String aclName, Object nodeObject, boolean newTab, boolean exclTab) 
    {
        boolean success = false;
    
        if( nodeObject instanceof McClass ) 
        {
            McClass dataClass = (McClass)nodeObject;
            if( newTab ) 
            {
	           success = this._dataListTabbedPane.newPane(cellId, aclName, dataClass);
            } else if( exclTab ) 
            {
	           success = this._dataListTabbedPane.exclPane(cellId, aclName, dataClass);
            } else 
            {
	           success = this._dataListTabbedPane.pane(cellId, aclName, dataClass);
            }
        }
	
        return success;
    }


    /**
     * Called by TreeMediator with force false when the clicked class has no read access.
     */
    public void RemoveAllPanes(boolean force) 
    {
        this._dataListTabbedPane.removeAllPanes(force);
    }


    /**
     * obj must be an McClassNode; its class's pane is removed with force false.
     */
    @Override
    public void removeFromList(CellIdentifier cellId, Object obj) 
    {
        this._dataListTabbedPane.removePane(false, cellId, ((McClassNode)obj).getMcClass());
    }


    /**
     * Triggered by F9 in the tree; does nothing while no list tab is selected.
     */
    @Override
    public void transferFocusToList() 
    {
        DataListPane dataListPane = this._dataListTabbedPane.getSelectedPane();
        if ( dataListPane != null )
        {
            dataListPane.transferFocusToList();
        }
    }


    /**
     * Called by TabbedPaneMediator with the newly selected tab component, or null when no tab is
     * selected. A non-null argument must be a DataListPane for the cast to succeed.
     */
    @Override
    public void setSelectedPane(JPanel listPane) 
    {        
        DataListPane dataListPane = (DataListPane)listPane;
    
        // Skipped while the tree has focus, so a selection the user is making in the tree is not
        // overwritten by the tab change that selection causes.
        if ( ! this._conClassTree.getJTree().hasFocus() ) 
        {
            if ( dataListPane == null ) 
            {
                // With no tab left, a class node still selected in the tree is cleared both in the
                // tree and in the mediator's remembered nodes, so a later revert cannot return to
                // it.
                DefaultMutableTreeNode lastSelectedNode = (DefaultMutableTreeNode)this._conClassTree.getJTree().getLastSelectedPathComponent();
    	
                if (lastSelectedNode != null &&  
                    lastSelectedNode.getUserObject() instanceof McClassNode ) 
                {
                    this._conClassTree.deselect();
                    this._treeMediator.deselect();
                }
    	   
            } else  
                this._conClassTree.select(dataListPane.getCellId().getIdentifier(),  dataListPane.getMcClass());
        }

        // The details panel always follows the selected tab, whether or not the tree was adjusted
        // above.
        if ( dataListPane == null) 
        {
            this._extendedDetailsPane = this._emptyExtendedDetails;
        } else 
        {
            this._extendedDetailsPane = dataListPane.getExtendedDetails();
        }
                
        // update view
        this._adminView.setBottomPanel(this._tabName, this._extendedDetailsPane, true);
        // Repaints after the bottom panel has been swapped.
        this._adminView.repaintView();
    }


    /**
     * The tabbed pane itself serves as the list panel.
     */
    @Override
    public JPanel getListPanel() 
    {
        return this._dataListTabbedPane;
    }


    /**
     * Returns null after destruct.
     */
    @Override
    public JPanel getDetailsPanel() 
    {
        return this._extendedDetailsPane;
    }   

}
