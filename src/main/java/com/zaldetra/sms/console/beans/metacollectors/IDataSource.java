/*
 * Contract for loading raw metacollector bytes by name and saving them under a name.
 */
package com.zaldetra.sms.console.beans.metacollectors;

public interface IDataSource {

    public abstract byte[] getMccsData(String source);
    
    public abstract void setMccsData(String target, byte[] data);
}
