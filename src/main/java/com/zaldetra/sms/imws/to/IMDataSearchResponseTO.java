/*
 * Extends ClientResponseTO with a list of IMDataSearchResult entries and renders that list for
 * logs through toString.
 */
package com.zaldetra.sms.imws.to;

import com.zaldetra.sms.wscommon.client.ClientResponseTO;

import java.io.Serializable;
import java.util.List;

public class IMDataSearchResponseTO  extends ClientResponseTO implements Serializable{

	private static final long serialVersionUID = 1L;
	private List<IMDataSearchResult> searchResult;

	public List<IMDataSearchResult> getSearchResult() {
		return searchResult;
	}

	public void setSearchResult(List<IMDataSearchResult> searchResult) {
		this.searchResult = searchResult;
	}

	@Override
	public String toString() {
	    StringBuilder builder = new StringBuilder();
	    builder.append("IMDataSearchResponse [searchResult=");
	    // StringBuilder.append(Object) goes through String.valueOf, so a null list prints as
	    // "null". A list prints through its own toString, which for standard lists shows each
	    // IMDataSearchResult.
	    builder.append(searchResult);
	    builder.append("]");
	    return builder.toString();
	}
	
}
