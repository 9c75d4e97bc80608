package com.zaldetra.sms.ixscomm.client;

import com.zaldetra.sms.ixscomm.util.CommandArgs;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;

/**
 * CommandsIF is the interface that supports execution of MCCS commands on 
 * servers running MCCS Listener and establishing connections with them.
 *
 */
public interface CommandsIF
{

    /**
     * Executed commandID passed and and returns the response sent by the server.
     * @param commandID the command to be executed
     * @return response sent by the server
     * @throws MccsException
     */
    public String executeCommand(int commandID) throws MccsException;

    /**
     * Executes commandID passed using the command arguments provided
     * and returns the response sent by the server.
     * @param commandID is the command to be executed
     * @param commandArgs are the arguments for the command to be executed
     * @return response sent by the server
     * @throws MccsException 
     */
    public String executeCommand(int commandID, CommandArgs commandArgs) 
                                                         throws MccsException;

    /**
     * Sets the thread number of the client talking to the server
     * @param threadNum thread number of the client talking to the server
     */
    public void setThreadNum(int  threadNum);

}
