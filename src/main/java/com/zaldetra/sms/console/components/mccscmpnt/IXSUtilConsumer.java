/*
 * Collects the single bus reply for a request fired by IXSUtil, keeping either its MccsException
 * or its data. It then reports the reply's data type to the singleton through setQueryBack.
 */
package com.zaldetra.sms.console.components.mccscmpnt;

import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;
import com.zaldetra.sms.util.MccsResponseData;

public class IXSUtilConsumer implements ICBDataConsumer {

  private MccsException _ex = null;

  private Object _data = null;

  public IXSUtilConsumer() {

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
    
  public void dataAvailable(IComponentBusEvent cbe) {

    if (cbe.getSource() == this) {
      MccsResponseData data = (MccsResponseData)cbe.getData();
              
      if (data.getErrorCode() == 2 &&
          data.hasException()) {
        _ex = (MccsException)data.getException();
      }
      else {
        _data = data.getData();
      }

      // Called after _ex or _data is set. The volatile flag write in setQueryBack then makes these
      // fields visible to the polling thread.
      IXSUtil.getInstance().setQueryBack(cbe.getDataType());
    }
  }
}
