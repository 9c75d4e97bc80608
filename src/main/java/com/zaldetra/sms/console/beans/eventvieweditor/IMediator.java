package com.zaldetra.sms.console.beans.eventvieweditor;

/**
 * IMediator Interface.
 *
 */
public interface IMediator {
    /**
     * Interface to register a component with colleague components.
     *
     * @param component the component to register
     */
    public void register(Object component);

    /**
     * Interface to execute initial state .
     */
    public void initialState();
}
