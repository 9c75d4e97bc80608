package com.zaldetra.sms.console.beans.metacollectors;

import java.util.EventListener;

/**
 * This interface handles all types of Meta Collector actions.
 * 
 */
public interface MetaCollectorListener extends EventListener {

    /**
    * This method should be implemented to handle the "opening" of
    * meta collectors.  <BR>
    * @param e The MetaCollectorEvent tells what should be done.
    */
    public void openMetaCollector(MetaCollectorEvent e);

    /**
    * This method should be implemented to handle the "closing" and "opening"
    * of meta collectors.  <BR>
    * @param e The MetaCollectorEvent tells what should be done.
    */
    public void closeOpenMetaCollector(MetaCollectorEvent e);
    
    /**
    * This method should be implemented to handle the duplicate "opening" of
    * meta collectors.  <BR>
    * @param e The MetaCollectorEvent tells what should be done.
    */
    public void dupOpenMetaCollector(MetaCollectorEvent e);

    /**
     * This method should be implemented to handle the "redefining" of
     * meta collectors.  <BR>
     * @param e The MetaCollectorEvent tells what should be done.
     */
    public void redefineMetaCollector(MetaCollectorEvent e);
    
    /**
     * This method should be implemented to handle the "closing" of
     * meta collectors.  <BR>
     * @param e The MetaCollectorEvent tells what should be done.
     */
    public void closeMetaCollector(MetaCollectorEvent e);

    /**
    * This method should be implemented to handle the "closing" of
    * specified meta collectors.  <BR>
    * @param e The MetaCollectorEvent tells what should be done.
    */
    public void closeSpecifiedMetaCollector(MetaCollectorEvent e);
}
