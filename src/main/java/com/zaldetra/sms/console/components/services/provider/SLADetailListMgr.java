package com.zaldetra.sms.console.components.services.provider;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.beans.sortabletable.SortEvent;
import com.zaldetra.sms.console.components.services.SingletonFactory;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.dataiterator.FieldIterator;
import com.zaldetra.sms.util.dataiterator.RecordIterator;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Retrieves and sorts the SLA details of an object for display in a table.
 *
 */

public class SLADetailListMgr
{
  // Status meaning.
  //
  public final static int ObjectStatus_Retrieving  = -1;
  public final static int ObjectStatus_Ok          = 0;
  public final static int ObjectStatus_Modified    = 1;
  public final static int ObjectStatus_OutOfOrder  = 2;
  public final static int ObjectStatus_NotMatching = 3;
  public final static int ObjectStatus_Deleted     = 4;
  public final static int ObjectStatus_Unknown     = 5;

  private final String BASE_SLAS_CLASS = "MC_SLM_SLA";

   // lists of slots to retrieve the object details
  private static final String[] SLA_LIST_SLOTS = {"name", "frequency", "status","description"};


  /** List of the MC_SLM_SLA types slots that we care about for use */
  private List _slaSlots;


  private int _slaListCount;
  /** List of all objects for this component. */
  private ArrayList  _slaListObjects;

  /** List of all objects after sorted. */
  private ArrayList  _sortedSlaListObjects;

  /** CellIdentifier of the capsule we are interested in. */
  private CellIdentifier _cellId;

  /** ID of the capsule we are interested in. */
  private String _id;

  /** A MC Model for solution management. */
  private McModel _mcModel;

  private static final String BUNDLE_NAME       = "sla_details";
  private static final String _debugModuleName  = "SLA_Details";

  private static ResourceBundle _bundle;
  private static ComponentBusCoordinator _busCoord;
  private static DebugCoordinator _debugCoord;

  private String _mcSelectChannel;    // channel for the select request
  private String _mcGetChannel;       // channel for retrieving the query results

  private ICBDataConsumer _selectConsumer = null;
  private ICBDataConsumer _selectedSLAConsumer = null;
  private AbstractTableModel _tableModel = null;

  /** Baroc query used to find the SLAs that contain a given component. */
  private static final String _slaQueryStatement;

  // parameter used in sorting.
  int _primarySoltIndex = -1;
  /**
   * These fields hold the sort keys last applied, with -1 meaning none. sort(SortEvent) compares
   * against them to choose between a full sort and a reversal.
   */
  int _secondarySoltIndex = -1;
  int _tertiarySoltIndex = -1;
  int _primaryOrder = -1;
  int _secondaryOrder = -1;
  int _tertiaryOrder = -1;

  //////////////////////////////////////////////////////////////////////////////

  static
  {
    I18NCoordinator i18n = SingletonFactory.getI18NInstance();
    _bundle = i18n.getResource(BUNDLE_NAME);

    _busCoord = SingletonFactory.getBusInstance();
    _debugCoord = SingletonFactory.getDebugInstance();
    _debugCoord.addDebugModule(_debugModuleName,"Logs the details while retrieving SLA Details from Impact Magaer");

    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i = 0; i < SLA_LIST_SLOTS.length; i++)
    {
      sb.append(SLA_LIST_SLOTS[i]);
      if (i != SLA_LIST_SLOTS.length-1)
        sb.append(", ");
      else
        sb.append("] ");
    }
    // The doubled quotes are MessageFormat's escape for a literal single quote, so the object id
    // ends up quoted in the query. For id abc the statement reads: [name, frequency, status,
    // description]  from MC_SLM_SLA where [components: contains 'abc'] END.
    sb.append(" from MC_SLM_SLA where [components: contains ''{0}''] END");

    _slaQueryStatement = sb.toString();
  }





  /**
   * Create an SLA detail list manager for the indicated cell and
   * object id, and start retrieving its SLAs.
   *
   * @param tableModel Table model to notify when the data changes.
   * @param cellId   Cell id for the capsule.
   * @param mc_uid   Object id of the capsule.
   *
   */
  public SLADetailListMgr(AbstractTableModel tableModel, CellIdentifier cellId, String mc_uid)
  {
     _id = mc_uid;
     // Channel names used on the component bus for the select request and the fetch of its
     // results.
     _mcSelectChannel = "GetdSelections";
     _mcGetChannel = "GetDataSolutions";
    _cellId = cellId;
    _slaSlots = new ArrayList();
    _tableModel = tableModel;

    // Create the list of service slots we worry about
    for ( int i = 0; i < SLA_LIST_SLOTS.length; i++ )
    {
      McSlot slot = new McSlot( SLA_LIST_SLOTS[i] );
      _slaSlots.add( slot );
    }

    // Initialize list of all objects we care about.
    _slaListObjects = new ArrayList();

    // The request is sent right away. Results arrive later on the bus, and the table model is
    // notified then.
    selectSlaDetails();
  }

   /**
   * Selects all SLAs that contain this object.
   */
  private void selectSlaDetails()
  {
    Object[] objs = { _id };



    Vector args = new Vector();
    args.add(_cellId);
    args.add(MessageFormat.format(_slaQueryStatement,objs));

    _selectConsumer = new ICBDataConsumer()
    {
      public void dataAvailable(IComponentBusEvent cbe)
      {

        String StrMethodName = "SLADetailListMgr::selectConsumer";

        // Only the reply addressed to this consumer is handled; events for other consumers on the
        // same channel are ignored.
        if ( cbe.getSource() != this )
          return;

        // The consumer unregisters before handling the reply, so it handles at most one response.
        _busCoord.removeConsumer(this,_mcSelectChannel);

        CellResponseData respData = (CellResponseData)cbe.getData();

        String info =              "Select SLAs Consumer dataAvailable " +
                 " for cell " + _cellId +
                 " and Object Id: " + _id;

          if (respData.isACK()) {
            String data = respData.getI18NResponseStr();
            Integer _QueryId = null;
             // An ACK reply carries the query id and the record count, separated by spaces. For
             // example, "12 3" means query 12 with 3 matching SLAs.
             StringTokenizer st = new StringTokenizer(data," ");
             try
             {
                _QueryId = new Integer(Integer.parseInt(st.nextToken()));
                _slaListCount = Integer.parseInt(st.nextToken());

               debugMessage(StrMethodName+":QueryID="+_QueryId+":SLACOunt="+_slaListCount, 1);
               // When nothing matches, no fetch is issued and the query is closed right away.
               if(_slaListCount>0)
                 getSelectedSLA(_QueryId,_slaListCount);
                else
                  closeSLAQuery(respData,_QueryId);
              }
			 catch(NumberFormatException e)
              {
                debugMessage(StrMethodName+":NumberFormatException."+e.getMessage(),
                            3 );
              e.printStackTrace();
              }
        }
        else
        {
		 if ( respData.isNAK() )
            {
            debugMessage(StrMethodName+":NAK Response from Cell."+
                                respData.getI18NResponseStr(),1 );
            }
            CellResponseNotACK(respData,info);
         }

      } /* dataAvailable() */

      } /*ICBDataConsumer*/;


    // The consumer is registered before the request is fired, so it is already listening when the
    // reply comes.
    _busCoord.addConsumer(_selectConsumer,_mcSelectChannel);
    _busCoord.fireDataRequest(_selectConsumer,_mcSelectChannel,args);
  }

	private void closeSLAQuery(CellResponseData respData,int nQueryID)
    {
       String strMethodName = "SLADetailListMgr::closeSLAQuery";
            debugMessage(strMethodName+": Query ID="+nQueryID,1);

            // A missing response or a non-positive id means there is no query to close.
            if(respData == null || nQueryID<=0)
            {
               debugMessage(strMethodName+": Invalid Input Parameters",
                            3);
               return;
            }
            Vector v = new Vector();
            v.add(respData.getIdentity());
            v.add(new Integer(nQueryID));
            CloseSLAQueryConsumer cqConsumer = new CloseSLAQueryConsumer(nQueryID);
            _busCoord.addConsumer(cqConsumer,"CloseDataQuery");
            _busCoord.fireDataRequest(cqConsumer,"CloseDataQuery",v);
    }

     private void getSelectedSLA(Integer iQuery,int iCount)
    {
      String strMethodName = "SLADetailListMgr::getSelectedSLA";
       debugMessage(strMethodName+
                        ": Input Parameters:QueryID="+iQuery+
                        ":Records Count="+iCount,1);


        Vector args = new Vector();
        args.add(_cellId);
        // Asks for iCount records starting at "1", so the whole result set comes back in one
        // reply.
        args.add(String.valueOf(iQuery));
        args.add(String.valueOf("1"));
        args.add(String.valueOf(iCount));

        _selectedSLAConsumer = new GetSLADataQueryConsumer( iQuery );

        _busCoord.addConsumer(_selectedSLAConsumer,_mcGetChannel); // Get message returns results
        _busCoord.fireDataRequest(_selectedSLAConsumer,_mcGetChannel,args);

    }

    private class CloseSLAQueryConsumer implements ICBDataConsumer
    {
      private int _nQueryID;
      public CloseSLAQueryConsumer( int qid )
      {
         _nQueryID = qid;
      }

      public void dataAvailable(IComponentBusEvent cbe)
      {
        String strMethodName = "SLADetailListMgr::CloseSLAQueryConsumer";
        if ( cbe.getSource() != this )
            return;

        CellResponseData respData = (CellResponseData)cbe.getData();

         if ( respData.isACK() )
         {
           debugMessage(strMethodName+": Query Closed Successfully="+_nQueryID,1);
         }
         else if ( respData.isNAK() )
         {
           respData.getI18NResponseStr();
           debugMessage(strMethodName+": NAK Response while Closing Query="+_nQueryID,1);
         }
         else if ( respData.isERR() )
         {
            debugMessage(strMethodName+": ERROR Response while Closing Query="+_nQueryID,1);

        }
        _busCoord.removeConsumer(this,"CloseDataQuery");
      } /* dataAvailable() */
    }

    private class GetSLADataQueryConsumer implements ICBDataConsumer
    {
      private int _nQueryID;
      public GetSLADataQueryConsumer(int qid )
      {
         _nQueryID = qid;
      }

      public void dataAvailable(IComponentBusEvent cbe)
      {
        String strMethodName = "SLADetailListMgr::GetSLADataQueryConsumer";
        if ( cbe.getSource() != this )
            return;

            _busCoord.removeConsumer( this,_mcGetChannel);

            CellResponseData respData = (CellResponseData)cbe.getData();

            String info =              "Get Selected SLAs Consumer dataAvailable " +
                 " for cell " + _cellId +
                 " and Object Id: " + _id;

            if ( respData.isACK() )
            {
              debugMessage(strMethodName+": ACK Response for Get Selected SLAs Query="+_nQueryID,1);

              String value = respData.getI18NResponseStr();


               RecordIterator ri = new RecordIterator(value);

               int i = 0;
                      while ( ri.hasNext() )
                      {
                        FieldIterator fi = new FieldIterator(ri.next());

                        // mcClass is never assigned in this loop, so every list object gets null
                        // here.
                        McClass mcClass = null;
                                String handle = null;


                                String[] slotValues = new String[_slaSlots.size()];

                                // Each record starts with a status field. If that field does not
                                // parse, status stays -1 and the record is read like any
                                // non-deleted one.
                                int status = -1;		
								try{
								
                                status = Integer.parseInt ( fi.next() );
								}
								catch(NumberFormatException e)
								{
								System.out.println("NumberFormatException");
								e.printStackTrace();
								}


                                // A deleted record has one field after its status. Its slot values
                                // stay null and its handle stays null. Any other record has the
                                // slot values in SLA_LIST_SLOTS order, followed by the handle.
                                if ( status == ObjectStatus_Deleted )
                                    fi.next();
                                else
                                {
                                   // Get the slot values for this record.
                                   getSlotValues(fi, slotValues);

                                   // the handle is included here in case we match an ouput datum.
                                    handle = fi.next();
                                }

                           SLAListDataObject listObject = new SLAListDataObject(_cellId, _slaSlots);
                                listObject.setValues(status,mcClass,handle,slotValues);
                                // Records are appended to the existing list. It is emptied only by
                                // clearSLAListObject.
                                _slaListObjects.add(listObject);

								i++;
                             }

                         // Dropping the sorted list and its sort state makes getSLADetailsListObject
                         // read the updated raw list until the next sort, which sorts it afresh.
                         initSortProperties();

                         _tableModel.fireTableDataChanged();

             
            }  
            else
            {
              debugMessage(strMethodName+": NAK Response for Get Selected SLAs Query="+_nQueryID,1);
              CellResponseNotACK(respData,info);
            }

            // The query is closed whether or not the fetch was ACKed.
            closeSLAQuery(respData,_nQueryID);

      } /* dataAvailable() */
  }

  /**
   * Convenience method to get all the slot values in this record.
   *
   * @param fi FieldIterator at the current record.
   * @param slotValues Array that will receive the slot values.
   */

  private void getSlotValues(FieldIterator fi, String[] slotValues)
  {
    for ( int j = 0; j < _slaSlots.size(); j++ )
    {
      String slotValue = getSlotValue(fi);
      slotValues[j] = slotValue;
    }
  }

  /**
   * Convenience method to get the value for a slot in this record.
   *
   * @param fi FieldIterator at the current record.
   * @return Value for the slot.
   */

  private String getSlotValue(FieldIterator fi)
  {
    // A null field becomes an empty string, so slot values read here are never null.
    String slotValueString = fi.next();      // the value

    // take off any baroc quoting, if any
    if ( slotValueString != null )
      slotValueString = StringUtilities.unquoteBaroc(slotValueString);
    else
      slotValueString = "";                  // value came as null

    return slotValueString;
  }

  /**
   * Reads the slot and order pairs from the vector; no sorting is done.
   *
   * @param vSoltAndOrder Alternating slot names and sort orders.
   */
  public void sort(Vector vSoltAndOrder)
    {
        int primarySoltIndex = -1;
        int secondarySoltIndex = -1;
        int tertiarySoltIndex = -1;

        int primaryOrder = -1;
        int secondaryOrder = -1;
        int tertiaryOrder = -1;

        Iterator iter = vSoltAndOrder.iterator();
        while(iter.hasNext())
        {
            String slot = (String)iter.next();
            if(iter.hasNext()) {
                String s = (String)iter.next();
            }
        }

    } /*sort(Vector vSoltAndOrder)*/

  /**
   * Get the list manager to sort all table model data.
   *
   * @param sortEvent Sort event object.
   */
  public void sort(SortEvent sortEvent)
  {

        int primarySoltIndex = -1;
        int secondarySoltIndex = -1;
        int tertiarySoltIndex = -1;

        int primaryOrder = -1;
        int secondaryOrder = -1;
        int tertiaryOrder = -1;

        ArrayList tempSlaListObjects = null;

        Iterator iter = sortEvent.getSortOrder();
        if(iter.hasNext())
        {
            String slotName =(String)iter.next();
            primarySoltIndex = getSlotIndex(slotName);
            primaryOrder = sortEvent.getSortDirection(slotName);
        }
        if(iter.hasNext())
        {
            String slotName =(String)iter.next();
            secondarySoltIndex = getSlotIndex(slotName);
            secondaryOrder = sortEvent.getSortDirection(slotName);
        }
        if(iter.hasNext())
        {
            String slotName =(String)iter.next();
            tertiarySoltIndex = getSlotIndex(slotName);
            tertiaryOrder = sortEvent.getSortDirection(slotName);
        }

		// An unknown or missing primary slot name yields -1, which means unsorted.
		if(	primarySoltIndex !=-1)
		{
		ArrayList listObjects ;
		
        // The sort starts from the last sorted list when there is one. That way a repeat on the
        // same primary slot only has to reverse it.
        if(_sortedSlaListObjects == null)
            listObjects = _slaListObjects;
        else
            listObjects = _sortedSlaListObjects;

        // sort a copy of the objects
        tempSlaListObjects = new ArrayList(listObjects.size());
        Iterator iter2 = listObjects.iterator();

        while (iter2.hasNext())
        {
            tempSlaListObjects.add(((SLAListDataObject)iter2.next()).cloneX());
        }

        // A new primary slot needs a full sort. The same slot with a new direction is handled by
        // reversing the list in place, because it is already ordered by that slot. The same slot
        // and direction leaves the order as it is.
        if(primarySoltIndex!=_primarySoltIndex)
        {
           qSortSolt(tempSlaListObjects, 0, tempSlaListObjects.size()-1, primarySoltIndex, primaryOrder);
        }
        else if(primaryOrder!=_primaryOrder)
        {
            //reverse the order according to the primary order
            int size = tempSlaListObjects.size();
            // Swaps mirror pairs. With size 5 it swaps 0 with 4 and 1 with 3, and the middle
            // element stays put.
            for(int i=0; i < tempSlaListObjects.size()/2; i++)
            {
                Object temp = tempSlaListObjects.get(i);
                tempSlaListObjects.set(i,tempSlaListObjects.get(size-1-i));
                tempSlaListObjects.set(size-1-i,temp);
            }
        }
		}
        else
            initSortProperties();


        // The secondary key orders only within runs of equal primary values, compared ignoring
        // case. For primary values A, A, B, B, B, positions 0..1 are sorted when the B at 2
        // appears, and 2..4 are sorted at the last record.
        if(secondarySoltIndex!=-1)
        {
            //find the records that have equal primary solts
            //then sort them
            String prev = null;
            int iLow = -1;
            int iHi = -1;
            for(int i=0; i<tempSlaListObjects.size(); i++)
            {
                if(i==0)
                {
                    prev = ((SLAListDataObject)tempSlaListObjects.get(i)).getSlotValue(primarySoltIndex);
                    iLow =i;
                    iHi = i;
                }
                else
                {
                    String current = ((SLAListDataObject)tempSlaListObjects.get(i)).getSlotValue(primarySoltIndex);

                    if(prev.compareToIgnoreCase(current) != 0)
                    {
                        // record differs from the previous one: sort the finished group
                        if(iHi-iLow > 0)
                            qSortSolt(tempSlaListObjects, iLow, iHi, secondarySoltIndex, secondaryOrder);

                        iLow = i;
                        prev = current;
                    }
                    else
                    {
                    //For other records
                        iHi =  i;

						//make sure the last record will be checked
						if( i==(tempSlaListObjects.size()-1))
							qSortSolt(tempSlaListObjects, iLow, iHi, secondarySoltIndex, secondaryOrder);
                    }
                }
            }

        }

        // sort on slot 3 inside runs of records equal on slots 1 and 2
        if(tertiarySoltIndex!=-1 && secondarySoltIndex!=-1)
        {
            int iLow = 0;
            for(int i=1; i<=tempSlaListObjects.size(); i++)
            {
                if(i==tempSlaListObjects.size()
                   || ((SLAListDataObject)tempSlaListObjects.get(iLow)).getSlotValue(primarySoltIndex)
                          .compareToIgnoreCase(((SLAListDataObject)tempSlaListObjects.get(i)).getSlotValue(primarySoltIndex)) != 0
                   || ((SLAListDataObject)tempSlaListObjects.get(iLow)).getSlotValue(secondarySoltIndex)
                          .compareToIgnoreCase(((SLAListDataObject)tempSlaListObjects.get(i)).getSlotValue(secondarySoltIndex)) != 0)
                {
                    qSortSolt(tempSlaListObjects, iLow, i-1, tertiarySoltIndex, tertiaryOrder);
                    iLow = i;
                }
            }
        }

        // The sort state is recorded only when a sorted list was built. With no valid primary
        // slot, initSortProperties has already reset it to unsorted.
        if(tempSlaListObjects != null)
        {

            _sortedSlaListObjects = tempSlaListObjects;
            _primarySoltIndex = primarySoltIndex;
            _primaryOrder = primaryOrder;

            _secondarySoltIndex = secondarySoltIndex;
            _secondaryOrder = secondaryOrder;

            _tertiarySoltIndex = tertiarySoltIndex;
            _tertiaryOrder = tertiaryOrder;
        }

  } /* sort(SortEvent sortEvent) */


    private void initSortProperties()
    {
        _sortedSlaListObjects = null;

        _primarySoltIndex = -1;
        _primaryOrder = -1;
        _secondarySoltIndex = -1;
        _secondaryOrder = -1;
        _tertiarySoltIndex = -1;
        _tertiaryOrder = -1;
    }

  /**
   * Convenience method to get the slot index. Return -1 if not found.
   *
   * @param slotName the slot name.
   * @return the slot index of the slot name.
   */

  private int getSlotIndex(String slotName)
  {
    // Returns -1 when no name matches, and callers treat -1 as "no such key".
    int index = -1;
    for ( int i = 0; i < SLA_LIST_SLOTS.length; i++ )
    {
      if ( slotName.equals(SLA_LIST_SLOTS[i]) )
      {
        index = i;
      }
    }
    return index;
  }

  
	/**
	 * Quicksort over the inclusive range lo0..hi0, ordered by the value at SoltIndex in the
	 * direction given by Order.
	 */
	private void qSortSolt(ArrayList a,
                int lo0, int hi0,
                int SoltIndex,int Order)
  {
    
    int lo = lo0;
    int hi = hi0;

    if ( lo >= hi )
      return;

    // The 'mid' value will be used to compare elements.
    int iMid = (lo+hi)/2;
	String mid = ((SLAListDataObject)a.get(iMid)).getSlotValue(SoltIndex);
    
    while( lo < hi )
    {
      // search up from the bottom until we find an object with a
      // value that compares healthily with 'mid'.  Note that we first
      // need to check for 'lo < hi', otherwise we might end up
      // looking past the end of the list.
      while ( lo < hi && compareSlot( ((SLAListDataObject)a.get(lo)).getSlotValue(SoltIndex),mid,Order) < 0 )
        lo++;

      // search down from the top until we find an object with a
      // value that compares healthily with 'mid'.
      while ( lo < hi && compareSlot( ((SLAListDataObject)a.get(hi)).getSlotValue(SoltIndex) ,mid,Order) >= 0)
        hi--;

      // If 'hi' and 'lo' haven't crossed (indicating that the objects
      // are just in the wrong order) exchange the two.
      if ( lo < hi )
      {
          	Object temp = a.get(lo);
			a.set(lo,a.get(hi));
			 a.set(hi,temp);
      }
    }

    // If 'hi' has crossed 'lo', swap them.
    if (hi < lo)
    {
    	int T;
    	T = hi;
      hi = lo;
      lo = T;
    }

    // 'lo' now splits the list: objects before it compare less than 'mid',
    // objects from it on do not.  Recursively sort both these lists.
    if (compareSlot(((SLAListDataObject)a.get(lo)).getSlotValue(SoltIndex),mid,Order) < 0)
      lo++;
    else if (lo == lo0 && compareSlot(((SLAListDataObject)a.get(lo0)).getSlotValue(SoltIndex),mid,Order) > 0)
    {
      // no object compares less than 'mid', so the 'mid' object goes first
      Object temp = a.get(lo0);
      a.set(lo0,a.get(iMid));
      a.set(iMid,temp);
    }
    qSortSolt( a, lo0, lo-1, SoltIndex,Order);
    // When 'lo' is still lo0, the right call starts one past it, so every recursion works on a
    // smaller range.
    qSortSolt( a, lo == lo0 ? lo+1 : lo, hi0, SoltIndex,Order);
  } /*qSortSolt*/

  /**
   * Convenience method that compares two strings ignoring case.
   * @param idir must be either 0 or 1
   */

  private int compareSlot(String first, String second, int idir)
  {
    // 1 gives ascending order and 0 gives descending order. Any other value makes every pair
    // equal, so a sort leaves the order unchanged.
    if ( idir == 1)
      return first.compareToIgnoreCase(second);
    else if ( idir == 0)
      return second.compareToIgnoreCase(first);
    else
      return 0;
  }

  private McModel getMcModel()
  {
    if ( _mcModel == null )
    {
      try
      {
        // The model is looked up once and cached. If the cell is not registered, it stays null and
        // the lookup is retried on the next call.
        _mcModel = McKbCache.getInstance().getModel(_cellId, (byte) 1);
      }
      catch ( CellNotRegisteredException cnre )
      {
        System.out.println("CellNotRegisteredException");
        cnre.printStackTrace();
      }
    }

     return _mcModel;
   }


   /**
    * Return the number of slots for SLA objects.
    * This method does not need to be synchronized as it
    * treats _slaSlots as read only and externally does not
    * force it to change.
    *
    * @return number of slots for SLA objects.
    */

   public int getSlotsCount()
   {
     return _slaSlots.size();
   }

   /**
    * Return the number of SLA objects.
    *
    * @return the number of SLA objects.
    */

   public synchronized int getObjectsCount()
   {
     // This is the count from the select reply. It is set before the records themselves arrive.
     return _slaListCount;
   }

   /**
    * Return the SLA list object.
    *
    * @param index The index to the object to retrieve.
    * @return the indexed object. Return null if the specified index is
    * out of the range in which we maintain SLA list objects.
    */

   public synchronized SLAListDataObject getSLADetailsListObject(int index)
   {
     if ( index < 0 )
        return null;

     // The bound is checked against the raw list even when the sorted list is returned.
     if ( index > _slaListObjects.size() -1 )
        return null;

     // Once a sort has been applied, indices refer to the sorted order rather than arrival order.
     if(_sortedSlaListObjects == null)
     return (SLAListDataObject)_slaListObjects.get(index);
         else
         return (SLAListDataObject)_sortedSlaListObjects.get(index);
   }

   /**
    * Clear the objects in the SLA list.
    *
    */

   public synchronized void clearSLAListObject()
   {
     _slaListObjects.clear();
     _tableModel.fireTableDataChanged();
   }

   // A convenience method for issuing debugging messages.
   private void debugMessage(String msg)
   {
     debugMessage(msg,1);
   }

   private void debugMessage(String msg, int severity)
   {
     _debugCoord.debugIt(msg, _debugModuleName,severity);
   }

    private void CellResponseNotACK(CellResponseData respData, String info )
             {
               // Only NAK and ERR replies are logged, at severities 2 and 3. Any other non-ACK
               // reply is ignored here.
               if ( respData.isNAK() )
               {
                 String nakMsg = respData.getI18NResponseStr();
                 debugMessage(info+ "): NAK " + nakMsg,
                              2 );
               }
               else if ( respData.isERR() )
               {
                 debugMessage(info+ "): ERR",
                              3 );
               }

             }


}
