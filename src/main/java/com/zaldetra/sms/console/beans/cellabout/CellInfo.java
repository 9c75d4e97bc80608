/*
 * Supplies the information tab of the CellAbout dialog. start builds a CellInfoView, inserts its
 * panel at the info tab index, registers a consumer on the component bus and fires a
 * "GetRecordSlotValues" request for the cell's "MC_CELL_INFO" record. The consumer's reply fills
 * the view or shows an error, then reports to CellAbout, which counts replies before showing the
 * dialog. stop and copy both use the view that start creates.
 */
package com.zaldetra.sms.console.beans.cellabout;

import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;

import java.util.Vector;

public class CellInfo implements IController
{
  private CellAbout _cellAbout;

  private CellIdentifier _cellId;

  private CellInfoView _view;

  /**
   * Constructor
   */
  protected CellInfo(CellAbout cellAbout, CellIdentifier cellId)
  {
    _cellAbout = cellAbout;
    _cellId = cellId;
  }

  /**
   * @see com.zaldetra.sms.console.beans.cellabout.IController#start()
   */
  public void start()
  {
    CellAbout.DEBUG.debugIt("CellInfo.start()", 1);

    _view = new CellInfoView();
    _view.start();

    _cellAbout.addPanel(_view.getView(), CellAbout.INFO_TYPE);

    CellInfoConsumer consumer = new CellInfoConsumer();
    CellAbout.BUS.addConsumer(consumer, "GetRecordSlotValues");

    Vector request_data = new Vector();
    request_data.add(_cellId);
    request_data.add("MC_CELL_INFO");

    CellAbout.BUS.fireDataRequest(consumer, "GetRecordSlotValues", request_data);
  }

  /**
   * @see com.zaldetra.sms.console.beans.cellabout.IController#stop()
   */
  public void stop()
  {
    CellAbout.DEBUG.debugIt("CellInfo.stop()", 1);

    _cellAbout.removePanel(_view.getView());

    _view.stop();

    _view = null;
    _cellAbout = null;
    _cellId = null;
  }

  /**
   * Pass the copy request to CellInfoView.
   */
  public void copy()
  {
    _view.copy();
  }

  /**
   * Inner class to consume the MC_CELL_INFO record values.
   */
  private class CellInfoConsumer
    implements ICBDataConsumer
  {
    /**
     * @see com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer#dataAvailable(IComponentBusEvent)
     */
    public void dataAvailable(IComponentBusEvent cbe)
    {
      // Only events whose source is this consumer are handled.
      if (cbe.getSource() == this)
      {
        CellResponseData respData = ((CellResponseData) cbe.getData());

        // Unregistered after its first matching reply, so each request is answered once.
        CellAbout.BUS.removeConsumer(this, "GetRecordSlotValues");

        /* check if I18N or English */
        String respStr = respData.getI18NResponseStr();

        if (respData.isACK())
          _view.displayData(respStr);
        else if (respData.isNAK() || respData.isERR()) {
          CellAbout.DEBUG.debugIt(respStr, 2);
          _view.displayErrorMsg();
        }
        // Counted for every reply, whether ACK, NAK or ERR, so a failed request does not keep the
        // dialog hidden.
        _cellAbout.increaseResponseBack();
      }
    }
  }

}
