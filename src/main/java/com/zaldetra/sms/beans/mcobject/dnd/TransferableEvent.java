package com.zaldetra.sms.beans.mcobject.dnd;

import com.zaldetra.sms.beans.mcobject.CellEvent;
import com.zaldetra.sms.util.dnd.AbstractTransferable;

import java.awt.datatransfer.DataFlavor;

/**
 * The <code>TransferableEvent</code> class provides a transferable data
 * structure for CellEvent objects.
 *
 */
public class TransferableEvent extends AbstractTransferable
{

  /**
   * Data flavor of CellEvent objects
   */
  public static final DataFlavor EVENT_DATA_FLAVOR =
    new DataFlavor(TransferableEvent.class, "TransferableCellEventIdentifier flavor");


  //Class variable
  static DataFlavor[] myFlavors = {EVENT_DATA_FLAVOR,
                                   DataFlavor.stringFlavor};

  private CellEvent _event;

  /**
   * Construct a TransferableEvent from a CellEvent object
   *
   * param event CellEvent object to put in Transferable container
   */
  public TransferableEvent(CellEvent event)
  {
    // Every instance shares one flavor list: the cell-event flavor first, then plain text.
    super(myFlavors);
    _event = event;
  }

  public Object getWrapped()
  {
    return _event;
  }

  /**
   * Flavors are matched by reference to the two constants. Any other flavor returns null rather
   * than throwing. The text flavor needs a non-null event.
   */
  public Object getTransferData(DataFlavor flavor)
  {
    Object retObj = null;

    if (flavor == EVENT_DATA_FLAVOR)
    {
      retObj = _event;
    }
    else if (flavor == DataFlavor.stringFlavor)
    {
      retObj = _event.toString();
    }

    return retObj;
  }
}
