/*
 * Checked exception for navigator node errors that carries only a message.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.nav;

public class NavNodeException extends Exception 
{
    public NavNodeException(String msg) 
    {
        super (msg);
    }
}
