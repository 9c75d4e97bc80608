/*
 * Event filter that holds a name, an event class and a where clause set at construction, with
 * options and an i18n presentation that may be set later. It serializes itself through
 * Externalizable, writing and reading fields in a fixed order.
 */
package com.zaldetra.sas.domain;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class EventFilterImpl
	implements
		EventFilter, Externalizable{
	
	private String _name = null;
	private String _eventClass = null;
	private String _whereClause = null;
	private String _options = null;
    private String _i18nPresentation = null;



	public EventFilterImpl(String name,String eventClass,String whereClause)
	{
		_name = name;
		_eventClass = eventClass;
		_whereClause = whereClause;		
	}

	public EventFilterImpl(String name,String eventClass,String whereClause, String options)
	{
		_name = name;
		_eventClass = eventClass;
		_whereClause = whereClause;
		_options = options;
	}
	
	/**
	 * Externalizable requires a public no-arg constructor, which deserialization uses to create
	 * the instance before calling readExternal.
	 */
	public EventFilterImpl() {
	}
	
	public String getName() {
		
		return _name;
	}

	public String getEventClass() {
		return _eventClass;
	}

	public String getWhereClause() {
		return _whereClause;
	}
	
	public void setOptions(String options) {
		this._options = options;
	}
	
	public String getOptions() {
		return _options;	
	}

    public void setI18NPresentation(String i18nPresentation) {
        this._i18nPresentation = i18nPresentation;
    }

    public String getI18NPresentation() {
        return _i18nPresentation;
    }

	   
    public void readExternal( ObjectInput input )
        throws
            IOException, ClassNotFoundException
    {
        _name = ( String ) input.readObject( );
        _eventClass = ( String ) input.readObject( );
        _whereClause = ( String ) input.readObject( );
    }
    
    /**
     * Writes only the name, event class and where clause, in that order, and readExternal reads
     * them back in the same order. Options and the i18n presentation therefore come back null
     * after a round trip. Any change here must be mirrored in readExternal.
     */
    public void writeExternal( ObjectOutput output )
        throws
            IOException
    {
        output.writeObject( _name );
        output.writeObject( _eventClass );
        output.writeObject( _whereClause );
    }

}
