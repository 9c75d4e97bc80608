package com.zaldetra.sms.console.components.mccomponent;

/**
 * Marker interface for mediators.
 */
public interface IMediator
{
}
