/*
 * Assembles the model browser console component: a class tree shown in a tab on the left and a
 * tabbed pane of class definitions on top, each paired with a mediator that receives this view.
 * init builds every widget and mediator, so it has to run before destruct, getComponentDisplay or
 * any class-definition method. Requests to show a class definition open, replace or remove panes,
 * and setSelectedPane moves the tree selection to match the pane that became selected.
 */
package com.zaldetra.sms.console.components.modelbrowser;

import com.zaldetra.sms.beans.mcobject.IMcClass;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.console.beans.celltree.ConsoleClassTree;
import com.zaldetra.sms.console.beans.classdefinition.ClassDefinitionPane;
import com.zaldetra.sms.console.beans.classdefinition.ClassDefinitionTabbedPane;
import com.zaldetra.sms.console.framework.AbstractComponentPanel;
import com.zaldetra.sms.console.framework.AbstractPluggableComponent;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class View extends AbstractPluggableComponent {
	
	private static final String COMPONENT_NAME = "ModelBrowser";
	
	/**
	 * Also used as the ComponentPane id and as the prefix of keys built by getConfigKey.
	 */
	private static final String COMPONENT_ID = "ModelBrowser";
																
	private static final String COMPONENTNAME_KEY = "componentName";

   private static final String ACL_ACCESS_FUNCTION = "modelbrowser_tab_view_and_access";

   private static final String MODELBROWSER_ICON_FILE = "ModelBrowser.gif";
   
   private static final String MODELBROWSER_KEY = "modelBrowser";

	private String _displayName;

	private ComponentPane _componentPane;
	
	private JTabbedPane _views;
	
	private TreeMediator _treeMediator;
	
	private ConsoleClassTree _conClassTree;
	
	private String _modelBrowserName;
	
	private ImageIcon _modelBrowserIcon;
	
	private TabbedPaneMediator _tabbedPaneMediator;
	
	private ClassDefinitionTabbedPane _classDefinitionTabbedPane;

	public void init(IPluggableComponentContainer container) {
      
		super.init(container);
      // SingletonFactory is initialised with the container before the bundle and icon lookups
      // below, which go through it.
      SingletonFactory.init(container, this);
      
		_displayName = COMPONENT_NAME;

		ResourceBundle rb = SingletonFactory.getI18NCoord().getResource(SingletonFactory.COMPONENTPANEL_RESOURCE);

      // The display name falls back to COMPONENT_NAME when the bundle has no componentName entry.
      try {
   			_displayName = rb.getString(COMPONENTNAME_KEY);
      } catch (MissingResourceException mre) {
      }
      
      // This key has no fallback: if the bundle lacks it, ResourceBundle.getString throws
      // MissingResourceException out of init.
      _modelBrowserName = rb.getString(MODELBROWSER_KEY);
		
		_modelBrowserIcon = SingletonFactory.getResourceCoord().getImageResource(MODELBROWSER_ICON_FILE);
      
      
      // The tree starts from these two class names; aclNames gets one entry per class name, so
      // both lists have size 2.
      ArrayList classNames = new ArrayList(2);
      classNames.add("CORE_DATA");
      classNames.add("CORE_EVENT");

      ArrayList aclNames = new ArrayList(2);
      aclNames.add("");
      aclNames.add("");
		
		_conClassTree = new ConsoleClassTree(container, _modelBrowserName, classNames, aclNames, Collections.EMPTY_LIST);
		
		_treeMediator = new TreeMediator(this, _conClassTree);
		
		_classDefinitionTabbedPane = new ClassDefinitionTabbedPane(getContainer());
		
		_tabbedPaneMediator = new TabbedPaneMediator(this, _classDefinitionTabbedPane);
		
		_views = new JTabbedPane();
          
      // With a null title the tab shows only the icon, and the model browser name becomes its
      // tooltip.
      _views.addTab( null, _modelBrowserIcon, _conClassTree, _modelBrowserName);
		
		JPanel pnl = new JPanel();
		
		pnl.setLayout(new BorderLayout());
		
		pnl.add(_views, BorderLayout.CENTER);
		
		// The tabbed tree fills the left panel, class definitions the top, and an empty panel the
		// bottom.
		_componentPane = new ComponentPane(getID());
		
		_componentPane.setLeftPanel(pnl);
		
		_componentPane.setTopPanel(_classDefinitionTabbedPane);
		
		_componentPane.setBottomPanel(new JPanel());
		
	}

	/**
	 * Empties the component pane and tab container, then destructs each mediator before the widget
	 * it was created with.
	 */
	public void destruct() {
      
		super.destruct();
		
		_componentPane.removeAll();
		
		_views.removeAll();
		
		_treeMediator.destruct();
		
		_conClassTree.destruct();
		
		_tabbedPaneMediator.destruct();
		
		_classDefinitionTabbedPane.destruct();
		
	}

	public void add() {
		super.add();
		
		getContainer().getVisualSite().add(this);
	}

	/**
	 * Besides leaving the visual site, calls removeAll on the shared menu and toolbar
	 * coordinators.
	 */
	public void remove() {
		super.remove();

		getContainer().getVisualSite().remove(this);

      SingletonFactory.getMenuCoord().removeAll();
      SingletonFactory.getToolbarCoord().removeAll();
	}

	public String getName() {
		return _displayName;
	}

	public String getID() {
		return COMPONENT_ID;
	}

	/**
	 * Prefixes the key with the component id, so key "width" gives "ModelBrowser_width".
	 */
	public String getConfigKey(String key) {
		return getID() + "_" + key;
	}

	public AbstractComponentPanel getComponentDisplay() {
		return _componentPane;
	}

   public String getAclAccessFunction() {
      return ACL_ACCESS_FUNCTION;
   }
   
   public boolean isSelectedClassDefinition(CellIdentifier cellId, McClass mcClass) {
		return _classDefinitionTabbedPane.isSelectedPane(cellId, mcClass);
	}
   
   public boolean isLoadingClassDefinition() {
		return _classDefinitionTabbedPane.isLoading();
	}
	
	public void cancelOpenClassDefinition() {
		_classDefinitionTabbedPane.cancelPane();
	}
	
	/**
	 * newTab wins over exclTab: with both true, newPane is used; with both false, pane is used.
	 * The result is whatever the chosen pane call returns.
	 */
	public boolean classDefnition(CellIdentifier cellId, McClass mcClass, boolean newTab, boolean exclTab) {
		boolean success;
		
		if (newTab)
			success = _classDefinitionTabbedPane.newPane(cellId, mcClass);
		else if (exclTab)
			success = _classDefinitionTabbedPane.exclPane(cellId, mcClass);
		else success = _classDefinitionTabbedPane.pane(cellId, mcClass);
		
		return success;
	}
	
	public void removeFromClassDefnition(CellIdentifier cellId, McClass mcClass) {
		_classDefinitionTabbedPane.removePane(false, cellId, mcClass);
	}
	
	/**
	 * Only a true flag acts, closing all panes; false leaves them as they are.
	 */
	public void classDefnition(boolean excl) {
		
		if (excl) _classDefinitionTabbedPane.removeAllPanes(false);
	}
	
	protected void transferFocus() {
		ClassDefinitionPane classDefinitionPane = _classDefinitionTabbedPane.getSelectedPane();
		
		if (classDefinitionPane != null)
			classDefinitionPane.transferFocus();
	}
	
	/**
	 * Skipped while the tree has focus, leaving selections made in the tree untouched. A null pane
	 * clears the tree and tree mediator selection, but only if the last selected node holds an
	 * IMcClass; otherwise the tree selects the pane's cell and class.
	 */
	protected void setSelectedPane(ClassDefinitionPane classDefinitionPane) {
		
		if (!_conClassTree.getJTree().hasFocus())
			if (classDefinitionPane == null) {
				DefaultMutableTreeNode lastSelectedNode = (DefaultMutableTreeNode)_conClassTree.getJTree().getLastSelectedPathComponent();
				
				if (lastSelectedNode != null && lastSelectedNode.getUserObject() instanceof IMcClass) {
					_conClassTree.deselect();
					_treeMediator.deselect();
				}
			} else {
				_conClassTree.select(classDefinitionPane.getCellId().getIdentifier(), classDefinitionPane.getMcClass());
			}
	}
}
