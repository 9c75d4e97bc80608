/*
 * Holds a relationship's provider and consumer components and its id, handle, name, state and
 * description in mutable fields, filled by setters so a caller can describe a relationship to
 * create, edit or remove.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.editor;

import com.zaldetra.sms.console.components.administration.centraladmin.console.IMOComponent;

/**
 * <p>This class defines a transportable interface for manipulating
 * SMORelationships indirectly via a controller class.
 *
 */
public class RelationshipToken
{
	private String _id;
	/**
	 * The editor view fills this only for a relationship that already exists, copying its data-id
	 * slot; a token for a new relationship keeps it null.
	 */
	private String _handle;
	private String _name;
	private String _description;
	private String _state;
	private IMOComponent _provider;
	private IMOComponent _consumer;

	/**
	 * Every field starts null and changes only through its setter, so a field never set reads back
	 * as null.
	 */
	public RelationshipToken()
	{
		_id = null;
		_handle = null;
		_name = null;
		_description = null;
		_state = null;
		_provider = null;
		_consumer = null;
	}

	public void setID(String id)
	{
		_id = id;
	}

	public String getID()
	{
		return _id;
	}

	public void setHandle(String handle)
	{
		_handle = handle;
	}

	public String getHandle()
	{
		return _handle;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public String getName()
	{
		return _name;
	}

	public void setDescription(String description)
	{
		_description = description;
	}

	public String getDescription()
	{
		return _description;
	}

	public void setState(String state)
	{
		_state = state;
	}

	public String getState()
	{
		return _state;
	}

	public void setProvider(IMOComponent provider)
	{
		_provider = provider;
	}

	public IMOComponent getProvider()
	{
		return _provider;
	}

	public void setConsumer(IMOComponent consumer)
	{
		_consumer = consumer;
	}

	public IMOComponent getConsumer()
	{
		return _consumer;
	}

	/**
	 * Writes one labelled line per field in a fixed order, and an unset field prints as null; an
	 * empty token begins "provider:null".
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("provider:"); sb.append(_provider); sb.append("\n");
		sb.append("consumer:"); sb.append(_consumer); sb.append("\n");
		sb.append("id:"); sb.append(_id); sb.append("\n");
		sb.append("handle:"); sb.append(_handle); sb.append("\n");
		sb.append("name:"); sb.append(_name); sb.append("\n");
		sb.append("state:"); sb.append(_state); sb.append("\n");
		sb.append("description:"); sb.append(_description); sb.append("\n");

		return sb.toString();
	}
}
