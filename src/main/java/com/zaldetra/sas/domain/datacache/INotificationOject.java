package com.zaldetra.sas.domain.datacache;

public interface INotificationOject {
	
    /**
     * To distinguish between the callbacks initiated for various
     * operations. one of ADD, UPDATE, DELETE, ALL, CACHE_CREATION_START,
     * CACHE_CREATION_COMPLETE, OVERWRITE.
     * 
     * @return the operation.
     */
    public abstract ICIOperation getOperation();
    
    /**
     * The kind of CI this notification is about.
     */
    public abstract CIType getNotificationCIType();

    /**
     * ALL and the two cache-creation values are operations alongside the per-item ADD, UPDATE,
     * DELETE and OVERWRITE.
     */
    public enum ICIOperation {
        ADD,
        UPDATE,
        DELETE,
        ALL,
        CACHE_CREATION_START,
        CACHE_CREATION_COMPLETE,
        OVERWRITE
    }
}
