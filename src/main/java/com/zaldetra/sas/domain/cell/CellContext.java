/*
 * Serializable contract for a cell's name, type and CellStatus, each with a getter and a setter.
 */
package com.zaldetra.sas.domain.cell;

import java.io.Serializable;

public interface CellContext extends Serializable
{
	public String getName();
	
	public void setName( String name );
	
	public String getType();
	
	public void setType( String type );
	
	public CellStatus getStatus();
	
	public void setStatus( CellStatus status );
}
