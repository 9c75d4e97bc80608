/*
 * Extends ClientResponseTO with a list of CellDirInfo entries; the setter stores the given list
 * reference and the getter returns it.
 */
package com.zaldetra.sas.domain;

import com.zaldetra.sms.wscommon.client.ClientResponseTO;

import java.util.List;

public class CellInfoResponseTO extends ClientResponseTO
{
	private static final long serialVersionUID = 8468504920999791587L;

	private List<CellDirInfo> response;

	public List<CellDirInfo> getResponse()
	{
		return this.response;
	}

	public void setResponse( List<CellDirInfo> cellList )
	{
		this.response = cellList;
	}

}
