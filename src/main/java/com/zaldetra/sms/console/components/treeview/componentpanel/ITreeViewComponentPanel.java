package com.zaldetra.sms.console.components.treeview.componentpanel;

import com.zaldetra.sms.console.components.treeview.CollectorsSubView;
import com.zaldetra.sms.console.components.treeview.ITrioSubView;
import com.zaldetra.sms.console.components.treeview.MapsSubView;
import com.zaldetra.sms.console.components.treeview.MetaCollectorsSubView;

/**
 * <p>Title: ITreeViewComponentPanel</p>
 */
public interface ITreeViewComponentPanel 
{

	/**
	 * Sets the appropriate menu bar according to the given subview.
	 * @param subView - the given subview
	 */
	public void setMenuBar(ITrioSubView subView);

	/**
	 * Returns the selected subview, either the Collectors view, the Meta-Collectors view
	 * or the Maps view.
	 * @return the selected subview.
	 */
	public ITrioSubView getSelectedView();

	/**
	 * Selects Collectors tab.
	 *
	 */
	public void selectCollectorsSubView();
	
	/**
	 * Sets the collectors view.
	 * @param collectorsSubView - the given Collectors subview
	 */
	public void setCollectorsSubView(CollectorsSubView collectorsSubView);
	
	/**
	 * Selects Meta-Collectors tab.
	 *
	 */
	public void selectMetaCollectorsSubView();
	
	/**
	 * Sets the Meta-Collectors view.
	 * @param  metaCollectorsSubView -  the given MetaCollectors subview
	 */
	public void setMetaCollectorsSubView(MetaCollectorsSubView metaCollectorsSubView);
	
	/**
	 * Selects Maps tab.
	 *
	 */
	public void selectMapsSubView();
	
	/**
	 * Sets the maps view.
	 * @param mapsSubView - the given Maps subview
	 */
	public void setMapsSubView(MapsSubView mapsSubView);
}
