package com.zaldetra.sms.console.beans.mappage.control;

import com.zaldetra.sms.console.beans.mappage.MapPageIdentifier;
import com.zaldetra.sms.console.beans.mappage.model.MapPageModel;

import java.util.LinkedList;

/**
 * This is the MapPage controller public interface.
 */

public interface IMapPageControl {

	/**
	 * Get Map Page Identifier
	 * @return Map Page Identifier
	 */
	MapPageIdentifier getMapPageIdentifier();	

	/**
	 * This method should be called to close the Map Page.
	 *
	 * @see	com.zaldetra.sms.console.beans.mappage.MapPageMediator
	 *
	 */
	void closeMapPage();

	/**
	 * MapPageControl returns null here once the page has been closed.
	 */
	LinkedList getSelectedEvents();

	String getSelectedMapObject();

	void setSelectedMapObject(String mapObjectID);

	boolean isSelected();

	void hide();

	void show();
	
	MapPageModel getMapPageModel();
	
	/**
	 * MapPageControl only records this flag.
	 */
	public void setBusyState(boolean busy);
	

}
