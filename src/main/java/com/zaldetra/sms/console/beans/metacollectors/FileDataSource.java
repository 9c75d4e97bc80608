/*
 * Stores metacollector data as named file resources, reading and writing raw bytes through the
 * resource instance that SingletonFactory supplies.
 */
package com.zaldetra.sms.console.beans.metacollectors;

public class FileDataSource implements IDataSource {

    public byte[] getMccsData(String source) {
        return SingletonFactory.getResourceInstance().getFileResource(source);
    }

    public void setMccsData(String target, byte[] data) {
        SingletonFactory.getResourceInstance().setFileResource(target, data);
    }
}
