/*
 * Checked exception for HTTP channel failures, made from a message or a wrapped cause.
 */
package com.zaldetra.sms.console.components.httptunnel;

public class HttpChannelException extends Exception
{
    public HttpChannelException(String msg)
    {
        super(msg);
    }

    public HttpChannelException(Throwable thr)
    {
        super(thr);
    }
}
