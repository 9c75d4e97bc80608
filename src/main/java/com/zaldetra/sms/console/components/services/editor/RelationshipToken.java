package com.zaldetra.sms.console.components.services.editor;

import com.zaldetra.sms.console.components.services.SMOComponent;

/**
 * A class to keep the state of a relationship between two components.
 */
public class RelationshipToken {

	//	relationship id
	private String _id = null;

	//	relationship handle
	private String _handle = null;

	//	relationship name
	private String _name = null;

	//	relationship description
	private String _description = null;

	//	relationship state
	private String _state = null;

	//	relationship provider
	private SMOComponent _provider = null;

	//	relationship consumer
	private SMOComponent _consumer = null;

	//	status weight
	private String _statusWeight = null;

	/**
	 * Set the id.
	 *
	 * param id Mccs value
	 */
	public void setID( String id ) {
		_id = id;
	}

	/**
	 * Get the id.
	 *
	 * return Mccs value
	 */
	public String getID() {
		return _id;
	}

	/**
	 * Set the handle.
	 *
	 * param handle Handle value
	 */
	public void setHandle( String handle ) {
		_handle = handle;
	}

	/**
	 * Get the handle.
	 *
	 * return Handle value
	 */
	public String getHandle() {
		return _handle;
	}

	/**
	 * Set the name.
	 *
	 * param name Mccs value
	 */
	public void setName( String name ) {
		_name = name;
	}

	/**
	 * Get the name.
	 *
	 * return Mccs relationship class
	 */
	public String getName() {
		return _name;
	}

	/**
	 * Set the description.
	 *
	 * param description Mccs value
	 */
	public void setDescription( String description ) {
		_description = description;
	}

	/**
	 * Get the description.
	 *
	 * return Description value
	 */
	public String getDescription() {
		return _description;
	}

	/**
	 * Set the state.
	 *
	 * param state Mccs value
	 */
	public void setState( String state ) {
		_state = state;
	}

	/**
	 * Get the state.
	 *
	 * return Mccs state value
	 */
	public String getState() {
		return _state;
	}

	/**
	 * Set the provider.
	 *
	 * param provider SMOComponent
	 */
	public void setProvider( SMOComponent provider ) {
		_provider = provider;
	}

	/**
	 * Get the provider.
	 *
	 * return SMOComponent provider
	 */
	public SMOComponent getProvider() {
		return _provider;
	}

	/**
	 * Set the consumer.
	 *
	 * param consumer SMOComponent
	 */
	public void setConsumer( SMOComponent consumer ) {
		_consumer = consumer;
	}

	/**
	 * Get the consumer.
	 *
	 * return SMOComponent consumer
	 */
	public SMOComponent getConsumer() {
		return _consumer;
	}

	/**
	 * Return a string representation of this instance.
	 *
	 * return A string representation of this instance
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append( "provider:" );
		sb.append( _provider );
		sb.append( "\n" );
		sb.append( "consumer:" );
		sb.append( _consumer );
		sb.append( "\n" );
		sb.append( "id:" );
		sb.append( _id );
		sb.append( "\n" );
		sb.append( "handle:" );
		sb.append( _handle );
		sb.append( "\n" );
		sb.append( "name:" );
		sb.append( _name );
		sb.append( "\n" );
		sb.append( "state:" );
		sb.append( _state );
		sb.append( "\n" );
		sb.append( "description:" );
		sb.append( _description );
		sb.append( "\n" );
		return sb.toString();
	}
	
	public String getStatusWeight(){
		return this._statusWeight;
	}
	
	public void setStatusWeight( String weight ) {
		this._statusWeight = weight;
	}
}
