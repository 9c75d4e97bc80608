package com.zaldetra.sms.console.components.administration.centraladmin.console.nav;

/**
 * Narrower NavNodeException for parse failures, so handlers of the base type also catch it.
 */
public class NavNodeParsingException extends NavNodeException 
{
    public NavNodeParsingException(String msg) 
    {
        super (msg);
    }
}
