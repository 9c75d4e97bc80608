/*
 * Sends directory, file, image and federated-data requests for the console as data requests on the
 * component bus, and blocks the calling thread until the reply arrives. Most public methods are
 * synchronized on the single instance. Each one registers a fresh IXSUtilConsumer, fires the
 * request and polls a per-type volatile flag every 10 ms until setQueryBack sets it. It then
 * unregisters the consumer and either rethrows the reply's exception or returns its data. The
 * private getFile instead waits on a per-call monitor through IXSUConsumer, and the registration
 * checks call the IXS client directly.
 */
package com.zaldetra.sms.console.components.mccscmpnt;

import com.zaldetra.sas.domain.DataObject;
import com.zaldetra.sas.domain.GenericDataObject;
import com.zaldetra.sas.domain.federated.FederatedActivateInfo;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBus;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.ixscomm.client.IXSClient;
import com.zaldetra.sms.ixscomm.util.exception.DirectoryNotFoundException;
import com.zaldetra.sms.ixscomm.util.exception.InvalidCksumException;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;
import com.zaldetra.sms.util.MccsResponseData;
import com.zaldetra.sms.util.i18n.I18NUtil;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.ImageIcon;

public class IXSUtil {

  /**
   * createDir and deleteDir refuse a path equal to this or PARENT_DIR, so neither the current nor
   * the parent directory can be created or removed.
   */
  private static final String THIS_DIR = ".";

  private static final String PARENT_DIR = "..";

  private static final String INVALID_DIRECTORY = "Invalid directory";

  private static final String INVALID_FILE_NAME = "Invalid file name";
  
  private static final String INVALID_DATA = "Invalid data";

  /**
   * Upper bound for _imageMap; the put that makes the map hold 17 entries drops the eldest
   * inserted one.
   */
  private static final int MAX_CACHED_IMAGES = 16;
  
  /**
   * Completion flags, one per request type. The waiting method clears its flag before firing, and
   * setQueryBack sets it when the reply arrives. They are volatile so the polling thread sees that
   * write.
   */
  private volatile boolean _createDirQueryDone = false;

  private volatile boolean _deleteDirQueryDone = false;

  private volatile boolean _deleteFileQueryDone = false;

  private volatile boolean _getFileQueryDone = false;

  private volatile boolean _getFileListQueryDone = false;

  private volatile boolean _getImageQueryDone = false;
  
  private volatile boolean _setFileQueryDone = false;
  
  /**
   * These three have no initializer and start false like the others; each waiting method clears
   * its own flag anyway before firing.
   */
  private volatile boolean _getFederatedDataInContextDone;

  private volatile boolean _getFederatedDataByFIIDDone;
  
  private volatile boolean _getFederatedDataByNameDone;
  
  /**
   * Taken once when the singleton is built; every request, consumer registration and listener in
   * this class goes through this bus, and getBus returns it.
   */
  private IComponentBus _bus = Framework.getInstance().getComponentBus();

  /**
   * Created on first use by getInstance.
   */
  private static IXSUtil _util = null;

  /**
   * Static, but assigned a new map each time the constructor runs. Keys are subPath and fileName
   * joined by a slash.
   */
  private static LinkedHashMap _imageMap = null;
  
  /**
   * Used only by the registration checks, which fetch it again from the channel when it is null at
   * call time.
   */
  private IXSClient _ixsClient;
  
  /**
   * Builds the instance on the first call and returns the same one afterwards. IXSUtilConsumer
   * relies on this to reach setQueryBack on the instance whose method is waiting.
   */
  public static IXSUtil getInstance() {

    if (_util == null) {
      _util = new IXSUtil();
    }
    return _util;
  }

  private IXSUtil() {
	  _ixsClient = MccsSingletonFactory.getChannelInstance().getIXSClient();
    // Access order is left false, so the map keeps insertion order and a cache hit does not make
    // an entry younger. removeEldestEntry is consulted after each put.
    _imageMap = new LinkedHashMap(MAX_CACHED_IMAGES) {
      protected boolean removeEldestEntry(Map.Entry eldest) {
        return size() > MAX_CACHED_IMAGES;
      }
    };
  }
    
  /**
   * Asks the server to create subPath and returns once the reply arrives. Null, empty, "." and
   * ".." are rejected before anything is sent. If the reply's MccsException has a
   * DirectoryNotFoundException or InvalidCksumException as its cause, that cause is thrown by
   * itself; any other failure throws the MccsException.
   */
  public synchronized void createDir(String subPath)
    throws IllegalArgumentException,
           DirectoryNotFoundException,
           InvalidCksumException,
           MccsException {

    boolean finished;
    
    if (subPath == null ||
        subPath.length() == 0 ||
        subPath.equals(THIS_DIR) ||
        subPath.equals(PARENT_DIR)) {
      throw new IllegalArgumentException(INVALID_DIRECTORY);
    }

    // finished is set true and never cleared, so the body runs exactly once.
    do {
      finished = true;
      // Cleared before the request goes out so that a flag left set by an earlier call cannot end
      // this wait at once.
      _createDirQueryDone = false;

      IXSUtilConsumer consumer = new IXSUtilConsumer();
      // The consumer is registered before the request is fired, so a reply delivered while
      // fireDataRequest is still running has a consumer to reach.
      _bus.addConsumer(consumer, "MapCreateDir");
      _bus.fireDataRequest(consumer, "MapCreateDir", subPath);

      // Polls every 10 ms. An interrupt is swallowed and the wait goes on until the reply sets the
      // flag, so the call has no timeout.
      while (!_createDirQueryDone) {
        try {
          Thread.sleep(10);
        } catch (InterruptedException ex) {}
      }

      // Unregistered before the outcome is examined, so the consumer does not stay on the bus when
      // an exception is thrown below.
      _bus.removeConsumer(consumer);

      if (consumer.hasException()) {
        // Only the wrapper's cause is inspected. Known checked types are rethrown bare so that
        // callers can catch them by type.
        Throwable exception = consumer.getException().getCause();

        if (exception instanceof DirectoryNotFoundException) {
          throw (DirectoryNotFoundException)exception;
        }
        else if (exception instanceof InvalidCksumException) {
          throw (InvalidCksumException)exception;
        }
        throw consumer.getException();
      }
    } while (!finished);
  }

  /**
   * Same flow as createDir with request type "MapDeleteDir", the same path checks and the same
   * unwrapping of DirectoryNotFoundException and InvalidCksumException.
   */
  public synchronized void deleteDir(String subPath)
    throws IllegalArgumentException,
           DirectoryNotFoundException,
           InvalidCksumException,
           MccsException {

    boolean finished;
    
    if (subPath == null ||
        subPath.length() == 0 ||
        subPath.equals(THIS_DIR) ||
        subPath.equals(PARENT_DIR)) {
      throw new IllegalArgumentException(INVALID_DIRECTORY);
    }

    do {
      finished = true;
      _deleteDirQueryDone = false;

      IXSUtilConsumer consumer = new IXSUtilConsumer();
      _bus.addConsumer(consumer, "MapDeleteDir");
      _bus.fireDataRequest(consumer, "MapDeleteDir", subPath);

      while (!_deleteDirQueryDone) {
        try {
          Thread.sleep(10);
        } catch (InterruptedException ex) {}
      }

      _bus.removeConsumer(consumer);

      if (consumer.hasException()) {
        Throwable exception = consumer.getException().getCause();

        if (exception instanceof DirectoryNotFoundException) {
          throw (DirectoryNotFoundException)exception;
        }
        else if (exception instanceof InvalidCksumException) {
          throw (InvalidCksumException)exception;
        }
        throw consumer.getException();
      }
    } while (!finished);
  }

  /**
   * Deletes fileName inside subPath and sends the two-element list [subPath, fileName] as the
   * payload. Unlike the directory methods, "." and ".." are not refused here.
   * FileNotFoundException is unwrapped as well.
   */
  public synchronized void deleteFile(String subPath, String fileName)
    throws IllegalArgumentException,
           DirectoryNotFoundException,
           FileNotFoundException,
           InvalidCksumException,
           MccsException {

    boolean finished;
    
    if (subPath == null || subPath.length() == 0) {
      throw new IllegalArgumentException(INVALID_DIRECTORY);
    }
    if (fileName == null || fileName.length() == 0) {
      throw new IllegalArgumentException(INVALID_FILE_NAME);
    }

    do {
      finished = true;
      _deleteFileQueryDone = false;

      IXSUtilConsumer consumer = new IXSUtilConsumer();
      // 2 is only the initial capacity; the order subPath, fileName is the payload layout.
      ArrayList list = new ArrayList(2);
      list.add(subPath);
      list.add(fileName);
      _bus.addConsumer(consumer, "MapDeleteFile");
      _bus.fireDataRequest(consumer, "MapDeleteFile", list);

      while (!_deleteFileQueryDone) {
        try {
          Thread.sleep(10);
        } catch (InterruptedException ex) {}
      }

      _bus.removeConsumer(consumer);

      if (consumer.hasException()) {
        Throwable exception = consumer.getException().getCause();

        if (exception instanceof DirectoryNotFoundException) {
          throw (DirectoryNotFoundException)exception;
        }
        else if (exception instanceof FileNotFoundException) {
          throw (FileNotFoundException)exception;
        }
        else if (exception instanceof InvalidCksumException) {
          throw (InvalidCksumException)exception;
        }
        throw consumer.getException();
      }
    } while (!finished);
  }

  /**
   * Writes data as the content of fileName in subPath. data may be empty but not null. Only
   * DirectoryNotFoundException and InvalidCksumException are unwrapped; any other cause is thrown
   * inside its MccsException.
   */
  public synchronized void setFile(String subPath, String fileName, String data)
    throws IllegalArgumentException,
           DirectoryNotFoundException,
           InvalidCksumException,
           MccsException {

    boolean finished;
    
    if (subPath == null || subPath.length() == 0) {
      throw new IllegalArgumentException(INVALID_DIRECTORY);
    }
    if (fileName == null || fileName.length() == 0) {
      throw new IllegalArgumentException(INVALID_FILE_NAME);
    }
    if (data == null) {
      throw new IllegalArgumentException(INVALID_DATA);
    }
    
    do {
      finished = true;
      _setFileQueryDone = false;

      IXSUtilConsumer consumer = new IXSUtilConsumer();
      // The capacity of 2 is just a starting size; the list grows to hold the third element, data.
      ArrayList list = new ArrayList(2);
      list.add(subPath);
      list.add(fileName);
      list.add(data);
      _bus.addConsumer(consumer, "MapSetFile");
      _bus.fireDataRequest(consumer, "MapSetFile", list);

      while (!_setFileQueryDone) {
        try {
          Thread.sleep(10);
        } catch (InterruptedException ex) {}
      }

      _bus.removeConsumer(consumer);

      if (consumer.hasException()) {
        Throwable exception = consumer.getException().getCause();

        if (exception instanceof DirectoryNotFoundException) {
          throw (DirectoryNotFoundException)exception;
        }
        else if (exception instanceof InvalidCksumException) {
          throw (InvalidCksumException)exception;
        }
        throw consumer.getException();
      }
    } while (!finished);
  }

  /**
   * Not synchronized. It delegates with request type "MapGetFile", so concurrent reads do not
   * queue on the instance lock held by the other requests.
   */
  public String getFile(String subPath, String fileName)
    throws IllegalArgumentException,
           DirectoryNotFoundException,
           FileNotFoundException,
           InvalidCksumException,
           MccsException {
      return getFile(subPath, fileName, "MapGetFile");
   }

  /**
   * Reads a file and parses it as properties. An MccsException from the "MapGetFile" request leads
   * to one retry as "GetGlobalFile", and an exception from that retry propagates. Exceptions the
   * catch does not match propagate from the first request. A null reply gives an empty Properties.
   * An IOException while parsing is printed, and whatever was loaded by then is returned.
   */
  public Properties getPropertyList(String subPath, String fileName)
    throws IllegalArgumentException,
           DirectoryNotFoundException,
           FileNotFoundException,
           InvalidCksumException,
           MccsException {
	  Properties props = new Properties();
	  String propstring = null;
	  byte[] data = null;
	  try{
		  propstring = getFile(subPath,fileName);
		  
	  }catch   (MccsException  e){
		  
		  if (propstring == null || propstring.equals(""))
	      propstring=getFile(subPath,fileName,"GetGlobalFile");
	  }
	  if(propstring != null ){
		  // The text is encoded to UTF-8 bytes and read back through a UTF-8 reader, so
		  // load(Reader) sees the characters unchanged rather than the ISO 8859-1 decoding used by
		  // load(InputStream).
		  data= I18NUtil.getBytes(propstring,"UTF-8"); 
		  ByteArrayInputStream bas = new ByteArrayInputStream(data);
		  try
		  {
			  props.load(new InputStreamReader(bas, "UTF-8")); 

		  }
		  catch(IOException e)
		  {
			  e.printStackTrace();

		  }
	  }
	  return props;
  }
  /**
   * Sends paramType with the payload [subPath, fileName] and waits on a per-call monitor instead
   * of a shared flag, so no instance lock is needed. It returns the reply data cast to String.
   * Causes of type DirectoryNotFoundException, FileNotFoundException and InvalidCksumException are
   * unwrapped; any other failure throws the MccsException.
   */
  private String getFile(String subPath, String fileName, String paramType)
    throws IllegalArgumentException,
           DirectoryNotFoundException,
           FileNotFoundException,
           InvalidCksumException,
           MccsException  {

    if (subPath == null || subPath.length() == 0) {
      throw new IllegalArgumentException(INVALID_DIRECTORY);
    }
    if (fileName == null || fileName.length() == 0) {
      throw new IllegalArgumentException(INVALID_FILE_NAME);
    }

    // the consumer notifies on this object once the response has arrived
    Object syncObject = new Object();

    // IXSUConsumer does not call setQueryBack; it keeps its own done flag instead.
    IXSUConsumer consumer = new IXSUConsumer(syncObject);
    ArrayList list = new ArrayList(2);
    list.add(subPath);
    list.add(fileName);
    _bus.addConsumer(consumer, paramType);
    boolean interrupted = false;
    // The request is fired while this thread holds syncObject. dataAvailable needs the same
    // monitor to set the flag and notify, so a reply on another thread blocks until wait()
    // releases the monitor, and the notification cannot come before the wait starts. A reply
    // delivered on this thread inside fireDataRequest re-enters the monitor and sets the flag
    // before the loop first checks it.
    synchronized (syncObject) {
      _bus.fireDataRequest(consumer, paramType, list);
      // The loop guards against spurious wakeups. isDone is read under the same monitor it is
      // written under, so the write is visible here.
      while (!consumer.isDone()) {
        try {
          syncObject.wait();
        }
        catch (InterruptedException ex) {
          // The interrupt is only recorded; the wait continues until the reply arrives.
          interrupted = true;
        }
      }
    }
    // wait() cleared the interrupt status when it threw, so it is restored here for the caller to
    // see.
    if (interrupted) {
      Thread.currentThread().interrupt();
    }

    _bus.removeConsumer(consumer);

    if (consumer.hasException()) {
      Throwable exception = consumer.getException().getCause();

      if (exception instanceof DirectoryNotFoundException) {
        throw (DirectoryNotFoundException)exception;
      }
      else if (exception instanceof FileNotFoundException) {
        throw (FileNotFoundException)exception;
      }
      else if (exception instanceof InvalidCksumException) {
        throw (InvalidCksumException)exception;
      }
      throw consumer.getException();
    }
    return (String)consumer.getData();
  }

  /**
   * Returns the directory listing as the reply data cast to List; a reply without data returns
   * null. It has a single pass with no retry loop and uses the same flag wait and unwrapping as
   * createDir.
   */
  public synchronized List getFileList(String subPath)
    throws IllegalArgumentException,
           DirectoryNotFoundException,
           InvalidCksumException,
           MccsException {

    if (subPath == null || subPath.length() == 0) {
      throw new IllegalArgumentException(INVALID_DIRECTORY);
    }

    _getFileListQueryDone = false;

    IXSUtilConsumer consumer = new IXSUtilConsumer();
    _bus.addConsumer(consumer, "MapGetFileList");
    _bus.fireDataRequest(consumer, "MapGetFileList", subPath);

    while (!_getFileListQueryDone) {
      try {
        Thread.sleep(10);
      } catch (InterruptedException ex) {}
    }

    _bus.removeConsumer(consumer);

    if (consumer.hasException()) {
      Throwable exception = consumer.getException().getCause();

      if (exception instanceof DirectoryNotFoundException) {
        throw (DirectoryNotFoundException)exception;
      }
      else if (exception instanceof InvalidCksumException) {
        throw (InvalidCksumException)exception;
      }
      throw consumer.getException();
    }
    return (List)consumer.getData();
  }

  /**
   * Returns the cached icon when the key is present and fetches with "MapGetImage" otherwise. It
   * is synchronized, so only one thread at a time touches the unsynchronized cache. A failed fetch
   * throws before the put, so failures are not cached.
   */
  public synchronized ImageIcon getImage(String subPath, String fileName)
    throws IllegalArgumentException,
           DirectoryNotFoundException,
           FileNotFoundException,
           InvalidCksumException,
           MccsException {

    ImageIcon image = null;

    if (subPath == null || subPath.length() == 0) {
      throw new IllegalArgumentException(INVALID_DIRECTORY);
    }
    if (fileName == null || fileName.length() == 0) {
      throw new IllegalArgumentException(INVALID_FILE_NAME);
    }

    // For example, subPath "icons" and fileName "a.gif" give "icons/a.gif". Pairs whose joined
    // text is the same share one entry.
    String key = subPath + "/" + fileName;

    if (_imageMap.containsKey(key)) {
      image = (ImageIcon)_imageMap.get(key);
    }
    else {
      _getImageQueryDone = false;

      IXSUtilConsumer consumer = new IXSUtilConsumer();
      ArrayList list = new ArrayList(2);
      list.add(subPath);
      list.add(fileName);
      _bus.addConsumer(consumer, "MapGetImage");
      _bus.fireDataRequest(consumer, "MapGetImage", list);

      while (!_getImageQueryDone) {
        try {
          Thread.sleep(10);
        } catch (InterruptedException ex) {}
      }

      _bus.removeConsumer(consumer);

      if (consumer.hasException()) {
        Throwable exception = consumer.getException().getCause();

        if (exception instanceof DirectoryNotFoundException) {
          throw (DirectoryNotFoundException)exception;
        }
        if (exception instanceof FileNotFoundException) {
          throw (FileNotFoundException)exception;
        }
        else if (exception instanceof InvalidCksumException) {
          throw (InvalidCksumException)exception;
        }
        throw consumer.getException();
      }

      image = (ImageIcon)consumer.getData();
      // When this put brings the map to 17 entries, the entry inserted first is evicted.
      _imageMap.put(key, image);
    }

    return image;
  }
  
  
  /**
   * This method checks to see if a product has been registered with IXS 
   * or not.
   * @param productCode  The product code of the product requesting federated data
   * @return true if product is registered; false if not.
   * @throws IllegalArgumentException
   * @throws MccsException
   */
  public boolean IsFederatedProduct(String productCode)
  throws IllegalArgumentException,
         MccsException
  {
      if( productCode == null )
          throw new IllegalArgumentException("productCode can't be null");
      
      // The client is fetched again from the channel only when the field is null, and is then
      // kept. These checks call the client directly, not through the bus, and are not
      // synchronized.
      if (_ixsClient == null) {
    		  _ixsClient = MccsSingletonFactory.getChannelInstance().getIXSClient();
      }
        return _ixsClient.isProductRegistered(productCode);
  }
  
  
  /**
   * This method checks to see if a targeted federated data has been 
   * registered with IXS or not.
   * @param federatedDataName  data name of the federated data to be checked.
   * @return true if federated data is registered; false if not.
   * @throws IllegalArgumentException
   * @throws MccsException
   */
  public boolean isFederatedDataRegistered(String federatedDataName)
  throws IllegalArgumentException,
         MccsException
  {
      if( federatedDataName == null )
          throw new IllegalArgumentException("federated data name can't be null");
      
      // Same lazy fetch of the client as in IsFederatedProduct.
      if (_ixsClient == null) {
    		  _ixsClient = MccsSingletonFactory.getChannelInstance().getIXSClient();
      }
        return _ixsClient.isFederatedDataRegistered(federatedDataName);
  }
  
  
  /**
   * Check if a product is registered with IXS, other than self. 
   * 
   * @param productCode    the code of the product validating registration
   * @return   true if one or more other products are registered
   * @throws IllegalArgumentException if the productCode is null
   * @throws MccsException
   */
  public boolean isProductRegisteredOtherThanMe(String productCode)
  throws IllegalArgumentException,
         MccsException
  {
      if( productCode == null )
          throw new IllegalArgumentException("product code can't be null");
      
      // Same lazy fetch; the answer comes from the client as is.
      if (_ixsClient == null) {
    		  _ixsClient = MccsSingletonFactory.getChannelInstance().getIXSClient();
      }
      return _ixsClient.isProductRegisteredOtherThanMe(productCode);
  }
  
  
  /**
   * Return the IXS registered Federated data objects for the component class and component instance ID 
   * pair.
   * 
   * @param componentClassName
   * @param instanceId
   * @return an array of GenericDataObjects, or null if the response was not a data object array.
   * @throws MccsException
   */
  public synchronized GenericDataObject[] getFederatedDataInContext(String componentClassName, String instanceId)
  throws IllegalArgumentException,
         MccsException
  {
    // The arguments are not checked, so null values go into the payload.
    _getFederatedDataInContextDone = false;

    IXSUtilConsumer consumer = new IXSUtilConsumer();
    ArrayList list = new ArrayList( 2 );
    list.add(componentClassName);
    list.add(instanceId);
    _bus.addConsumer(consumer, "FederatedDataInContext");
    _bus.fireDataRequest(consumer, "FederatedDataInContext", list);

    while (!_getFederatedDataInContextDone) {
      try {
        Thread.sleep(10);
      } catch (InterruptedException ex) {}
    }

    _bus.removeConsumer(consumer);

    // The MccsException is thrown as is; its cause is not unwrapped here.
    if (consumer.hasException()) 
      throw consumer.getException();
    DataObject[] dataObjs=null;
  try{
     // A reply that is not a DataObject array throws ClassCastException, which is swallowed, and
     // leaves dataObjs null.
     dataObjs = (DataObject[])consumer.getData();
  }
  catch(Exception e){
          // an unexpected response type leaves dataObjs null
  }

    // This cast succeeds only when the array's runtime type is GenericDataObject[] or an array of
    // its subtype; a null passes through as null.
    return  (GenericDataObject[])dataObjs;
  }
  
   /**
    * Retrieve activation information about a federated data instance that belongs to the component class
    * and component instance ID pair.
    * 
    * @param componentClassName
    * @param componentInstanceId
    * @param datasetId
    * @param federatedInstanceId
    * @return the activation information of the federated data instance
    * @see FederatedActivateInfo
    * @throws MccsException
    */
  public synchronized FederatedActivateInfo getActivatedFederatedDataByFIID(String componentClassName, String componentInstanceId, String datasetId, String federatedInstanceId)
  throws IllegalArgumentException,
         MccsException
  {
    _getFederatedDataByFIIDDone = false;

    IXSUtilConsumer consumer = new IXSUtilConsumer();
    // The payload order follows the parameter order: class name, instance ID, dataset ID,
    // federated instance ID.
    ArrayList list = new ArrayList( 4 );
    list.add(componentClassName);
    list.add(componentInstanceId);
    list.add(datasetId);
    list.add(federatedInstanceId);
    _bus.addConsumer(consumer, "FederatedDataInfoByFIID");
    _bus.fireDataRequest(consumer, "FederatedDataInfoByFIID", list);

    while (!_getFederatedDataByFIIDDone) {
      try {
        Thread.sleep(10);
      } catch (InterruptedException ex) {}
    }

    _bus.removeConsumer(consumer);

    // The reply's exception is thrown without inspecting its cause.
    if (consumer.hasException()) 
      throw consumer.getException();
        
    return (FederatedActivateInfo)consumer.getData();
  }
  
   /**
    * Retrieve information about a federated data instance that belongs to the component class and 
    * component instance ID pair, referenced by the federated data name.
    * 
    * @param componentClassName
    * @param componentInstanceId
    * @param datasetId
    * @param federatedDataName
    * @return the activation information of the federated data instance
    * @see FederatedActivateInfo
    * @throws MccsException
    */
  public synchronized FederatedActivateInfo getActivatedFederatedDataByName(String componentClassName, String componentInstanceId, String datasetId, String federatedDataName)
  throws IllegalArgumentException,
         MccsException
  {
    _getFederatedDataByNameDone = false;

    IXSUtilConsumer consumer = new IXSUtilConsumer();
    // Same four-element layout as the FIID lookup, with the federated data name in last place.
    ArrayList list = new ArrayList( 4 );
    list.add(componentClassName);
    list.add(componentInstanceId);
    list.add(datasetId);
    list.add(federatedDataName);
    _bus.addConsumer(consumer, "FederatedDataInfoByName");
    _bus.fireDataRequest(consumer, "FederatedDataInfoByName", list);

    while (!_getFederatedDataByNameDone) {
      try {
        Thread.sleep(10);
      } catch (InterruptedException ex) {}
    }

    _bus.removeConsumer(consumer);

    if (consumer.hasException()) 
      throw consumer.getException();
        
    return (FederatedActivateInfo)consumer.getData();
  }

  /**
   * Called by IXSUtilConsumer.dataAvailable with the reply's data type. It sets the matching flag,
   * which ends the polling wait of the method that sent that type. A type not listed below changes
   * nothing.
   */
  protected void setQueryBack(String dataType) {

    if (dataType.equals("MapCreateDir")) {
      _createDirQueryDone = true;
    }
    else if (dataType.equals("MapDeleteDir")) {
      _deleteDirQueryDone = true;
    }
    else if (dataType.equals("MapDeleteFile")) {
      _deleteFileQueryDone = true;
    }
    else if (dataType.equals("MapGetFile")) {
      _getFileQueryDone = true;
    }
    else if (dataType.equals("MapGetFileList")) {
      _getFileListQueryDone = true;
    }
    else if (dataType.equals("MapGetImage")) {
      _getImageQueryDone = true;
    }
    else if (dataType.equals("MapSetFile")) {
      _setFileQueryDone = true;
    }
    else if (dataType.equals("FederatedDataInContext")) {
      _getFederatedDataInContextDone = true;
    }
    else if (dataType.equals("FederatedDataInfoByFIID")) {
      _getFederatedDataByFIIDDone = true;
    }
    else if (dataType.equals("FederatedDataInfoByName")) {
      _getFederatedDataByNameDone = true;
    }
  }

  /**
   * Consumer for the private getFile. It marks itself done and signals completion with notifyAll
   * on the object it was given.
   */
  private class IXSUConsumer implements ICBDataConsumer {

    /**
     * Per-call result holder for the private getFile; unlike IXSUtilConsumer, it signals
     * completion through its own flag and monitor.
     */
    private MccsException _ex;
    private Object _data;
    private Object _done;
    private boolean _isDone = false;

    public IXSUConsumer(Object done) {
      _done = done;
      _ex = null;
      _data = null;
    }

    public boolean hasException() {
      return _ex != null;
    }
        
    public MccsException getException() {
      return _ex;
    }
        
    public Object getData() {
      return _data;
    }

    private boolean isDone() {
      return _isDone;
    }
    
    public void dataAvailable(IComponentBusEvent cbe) {
      // Only an event whose source is this consumer is taken as the reply to the request it fired;
      // any other event is ignored.
      if (cbe.getSource() == this) {
        MccsResponseData data = (MccsResponseData)cbe.getData();
              
        // A reply counts as a failure only when it has error code 2 and an attached exception. Any
        // other reply, including code 2 without an exception, stores its data.
        if (data.getErrorCode() == 2 &&
            data.hasException()) {
          _ex = (MccsException)data.getException();
        }
        else {
          _data = data.getData();
        }
        // The flag is set and notifyAll is called while holding the waiter's monitor, so a waiting
        // getFile cannot miss the wakeup.
        synchronized ( _done )
        {
        	_isDone = true;
        	_done.notifyAll();
        }
      }
    }
    
  }
  
  /**
   * Creates a listener bound to the singleton and registers it at once for "produce_version" and
   * "ServerSwitched". getIXSListener below returns one that is not yet registered.
   */
  public static IXSLstnr setupIXSReconListener(IXSReconLstnr obj)
  {
    IXSLstnr ixl =  getInstance().new IXSLstnr(obj);
    ixl.addConnectionLstnr() ;
    return ixl;
  }
  
  public static IXSLstnr getIXSListener(IXSReconLstnr obj)
  {
    return getInstance().new IXSLstnr(obj);
  }
  
  public class IXSLstnr implements ICBDataConsumer
  {
    private IXSReconLstnr obj = null;
    public IXSLstnr(IXSReconLstnr c){ 
      obj = c ;
    }

    /**
     * Every event on either registered type calls ixsReconnect. If the event data is not
     * MccsResponseData, the cast throws ClassCastException and the callback is not run.
     */
    public synchronized void dataAvailable(IComponentBusEvent cbe)
    {
      MccsResponseData respData = (MccsResponseData)cbe.getData();
      doAction(obj) ;
    }

    public void addConnectionLstnr()
    {
      _bus.addConsumer(this,"produce_version");
      _bus.addConsumer(this,"ServerSwitched");
    }
    public void removeConnectionLstnr()
    {
      // Unregisters this listener from just the two types that addConnectionLstnr added.
      _bus.removeConsumer(this,"produce_version");
      _bus.removeConsumer(this,"ServerSwitched");
    }
    private void doAction(IXSReconLstnr lob)
    {
      lob.ixsReconnect() ;
    }
  }
  
  public IComponentBus getBus()
  {
    return _bus ;
  }
  /**
   * Callback that IXSLstnr runs whenever a "produce_version" or "ServerSwitched" event reaches it.
   */
  public interface IXSReconLstnr{
    public void ixsReconnect() ;
  }
}
