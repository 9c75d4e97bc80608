package com.zaldetra.sas.domain;

import com.zaldetra.sas.domain.advancedfilter.AdvanceFilterObject;
import com.zaldetra.sms.util.StringUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implements Criteria
 * This class implements Criteria, refer interface Criteria comments for further information.
 * Logical flow of this class:
 * Have 5 methods to support building Query/Criteria.
 * 1) buildOnClause(), on clause of query is returned. (from Collector list).
 *
 * 2) buildWhereClause: where clause is built from filter, find criteria and quick find criteria.
 *
 * 3) buildSortClause: sort clause is built  .
 *
 * 4) buildOptionClause: option clause is built.
 *
 * 5) buildFromClause: from clause part of the query is built.
 */
public class CriteriaImpl implements Criteria
{
    /**
    ** Key used for Event Filter
    */
    public static final String EVENT_FILTER = "event.filter";

    /**
    ** Key used for Sort Criteria
    */
    public static final String EVENT_SORT_CRITERIA = "event.sort.criteria";

    /**
    ** Key used for Find Criteria
    */
    public static final String EVENT_FIND_CRITERIA = "event.find.criteria";

    /**
    ** Key used for Collector List
    */
    public static final String EVENT_COLLECTOR_LIST = "event.collector.list";

    /**
    ** Key used for Quick Find Text
    */
    public static final String EVENT_QUICK_FIND_TEXT = "event.quick.find.text";

    /**
    ** Key used for Quick Find Text modifiers.
    */
    public static final String EVENT_QUICK_FIND_TEXT_MODIFIERS = "event.quick.find.text.modifiers";

    /**
    ** Key used for Quick Find Text slot order.
    */
    public static final String EVENT_QUICK_FIND_TEXT_SLOT_ORDER = "event.quick.find.text.slotorder";

    /**
    ** Key used for Quick Find Text criteria.
    */
    public static final String EVENT_QUICK_FIND_TEXT_CRITERIA = "event.quick.find.text.criteria";


    /**
    ** Key used for Ignore case during quick Find.
    */
    public static final String EVENT_QUICK_FIND_IGNORE_CASE = "IGN_CASE";

    /**
    ** Key used for white spaces during quick Find.
    */
    public static final String EVENT_QUICK_FIND_IGNORE_WHITE_SPACES = "IGN_BLANK";


    private static final String HAS_SUBSTRING_PRIMITIVE = "has_substring";
    private static final String GET_LIST_SLOT_VALEUS_PRIMITIVE = "get_list_slotvalues";

    /**
    ** Default event class , to be used if not specified.
    */
    private static final String DEFAULT_EVENT_CLASS = "CORE_EVENT";

    /**
    ** Ascending sort order.
    */
    private static final String ASCENDING_SORT = "ASC";

    /**
    ** Descending sort order.
    */
    private static final String DESCENDING_SORT = "DESC";

    /**
    ** DataSource id
    */
    public static final String  DATA_SOURCE = "datasource";

    /**
    ** Parameter object( with all attributes)
    */
    public static final String  PARAMETER_OBJECT = "parameterobject";

    /**
    ** DB Event Criteria obj.
    */
    public static final String DATABASE_EV_CRITERIA_OBJ     = "dbeventcriteria";

    /**
    ** Key used for options.
    */
    public static final String OPTIONS  = "options";

    /**
    ** Collector list
    */
    private List<Object> mListCollectorOIDs = null;

    /**
    ** Sort criteria list
    */
    private List<Object> mListSortCriteria = null;

    /**
    ** Event filter
    */
    private EventFilter mObjEventFilter = null;

	/**
	 * Returns the event filter for the current criteria.
	 * @return The event filter for the current criteria.
	 */
	public EventFilter getEventFilter() {
		return mObjEventFilter;
	}

	/**
	 * Sets the event filter for the current criteria.
	 * @param mObjEventFilter The new event filter for the current criteria.
	 */
	public void setEventFilter(EventFilter mObjEventFilter) {
		this.mObjEventFilter = mObjEventFilter;
	}

	/**
    ** find criteria
     */
    private String mStrEventFindCriteria = null;

    /**
     * Holds the query criteria object
     */
    private HashMap<String, Object> mMapEventQueryCriteria = null ;

    /** sort criteria map */
    private HashMap<String, String> mMapEventSortCriteria = null ;

    /**
     * holds list of slots.
     */
    private Vector<String>  mVecSlots = null ;

    /** Logger */
    private static Log LOGGER = LogFactory.getLog(CriteriaImpl.class);

    /**
     * Constuctor : Calls initializer.
     */
    public CriteriaImpl( HashMap<String, Object> mapEventQueryCriteria )
    {
        mMapEventQueryCriteria = mapEventQueryCriteria;
        init() ;
    }

    /**
     * Empty Constructor
     */
    public CriteriaImpl()
    {

    }

    /**
     * method  : setCriteriaMap
     * This method sets the critera.
     */
    @Override
    public void setCriteriaMap(HashMap<String, Object> mapEventQueryCriteria )
    {
        mMapEventQueryCriteria = mapEventQueryCriteria;
    }

    /**
     * method  : getCriteriaMap
     * This method gets the critera.
     */
    @Override
    public HashMap<String, Object> getCriteriaMap()
    {
        return mMapEventQueryCriteria;
    }

    /**
     * method  : init
     * In this method, make sure that all criteria's are set.
     */
    public void init()
    {
        if (mMapEventQueryCriteria == null) return ;

        //Event Filter
        Object objFilter = mMapEventQueryCriteria.get(EVENT_FILTER) ;
        if ( objFilter != null && objFilter instanceof EventFilter)
        {
            mObjEventFilter = (EventFilter)objFilter ;
        }

        Object objSortCriteria = mMapEventQueryCriteria.get(EVENT_SORT_CRITERIA);
        if(objSortCriteria != null && objSortCriteria instanceof List)
        {
             mListSortCriteria = (List<Object>)objSortCriteria;
        }

        //Find Criteria
        Object objExtraFindCriteria = mMapEventQueryCriteria.get(EVENT_FIND_CRITERIA) ;
        if ( objExtraFindCriteria != null && objExtraFindCriteria instanceof String)
        {
            mStrEventFindCriteria = (String)objExtraFindCriteria ;
        }

        //Collector list
        Object objArrListCollectors = mMapEventQueryCriteria.get(EVENT_COLLECTOR_LIST);
        if(objArrListCollectors != null && objArrListCollectors instanceof List)
        {
             mListCollectorOIDs = (List<Object>)objArrListCollectors;
        }
    }

    /**
     * method  : addEventCriteria
     * In this method, add event criteria
     * @param   : String strCriteriaName, Object objEventCriteria
     */
    @Override
    public void addEventCriteria( String strCriteriaName, Object objEventCriteria  )
    {
        if ( strCriteriaName == null || objEventCriteria == null )
        {
            return ;
        }
        if ( mMapEventQueryCriteria == null )
        {
            mMapEventQueryCriteria = new HashMap<String, Object>();
        }
        mMapEventQueryCriteria.put( strCriteriaName, objEventCriteria );
        init() ;
    }

    /**
     * method  : getEventQueryCriteria()
     * Builds the query and returs as string.
     */
    @Override
    public String getEventQueryCriteria()
    {
        StringBuilder sbEventQueryCriteria = new StringBuilder(500) ;

        String strOnClause = buildOnClause() ;
        if ( strOnClause != null && strOnClause.trim().length()  > 0 )
        {
            sbEventQueryCriteria.append( strOnClause.trim() );
            sbEventQueryCriteria.append( " " );
        }

        String strFromClause = buildFromClause() ;
        if ( strFromClause != null && strFromClause.trim().length()  > 0 )
        {
            sbEventQueryCriteria.append( strFromClause.trim() );
            sbEventQueryCriteria.append( " " );
        }

        String strWhereClause = buildWhereClause() ;
        if ( strWhereClause != null && strWhereClause.trim().length()  > 0 )
        {
            sbEventQueryCriteria.append( strWhereClause.trim() );
            sbEventQueryCriteria.append( " " );
        }

        String strSortClause = buildSortClause() ;
        if ( strSortClause != null && strSortClause.trim().length()  > 0 )
        {
            sbEventQueryCriteria.append( strSortClause.trim() );
            sbEventQueryCriteria.append( " " );
        }

        String strOptionClause = buildOptionClause() ;
        if ( strOptionClause != null && strOptionClause.trim().length()  > 0 )
        {
            sbEventQueryCriteria.append( strOptionClause.trim() );
            sbEventQueryCriteria.append( " " );
        }

        sbEventQueryCriteria.append( "END" );
        LOGGER.debug("Query built is " + sbEventQueryCriteria.toString());
        return sbEventQueryCriteria.toString() ;
    }

    /**
     * method  : buildOnClause
     * Adds "on" clause based on collector criteria.
     */
    private String buildOnClause()
    {
        // collectors criteria.
        if ( mListCollectorOIDs != null && mListCollectorOIDs.size() > 0 )
        {
            String strOnClause = buildExtraOnClause( mListCollectorOIDs ) ;
            if ( strOnClause != null && strOnClause.trim().length()  > 0 )
            {
                strOnClause = "on " + strOnClause ;
            }
            return strOnClause ;
        }
        return null ;
    }

    /**
     * method  : buildFromClause
     * Builds from clause, if event class is specified, uses else default.
     */
    private String buildFromClause( )
    {
        String strFromClause = null ;
        String strEventClass = null;
        if( mObjEventFilter == null )
        {
            strEventClass = DEFAULT_EVENT_CLASS;
        }
        else
        {
            strEventClass = mObjEventFilter.getEventClass() ;
            if ( strEventClass == null || strEventClass.trim().length() <=0 )
            {
                strEventClass = DEFAULT_EVENT_CLASS ;
            }
        }
        strFromClause = "from " + strEventClass;
        return strFromClause ;
    }

    @Override
    public void addToFindCriteria(String querytoadd)
    {
    LOGGER.debug("QueryToAdd:" + querytoadd);
    if(mMapEventQueryCriteria == null || querytoadd == null)
    {
        return;
    }

    querytoadd = "(" + querytoadd + ")";

    Object objExtraFindCriteria = mMapEventQueryCriteria.get(EVENT_FIND_CRITERIA) ;
	mStrEventFindCriteria = (String)objExtraFindCriteria ;
	if(mStrEventFindCriteria != null && mStrEventFindCriteria.length() > 0)
	{
	   mStrEventFindCriteria = "(" + mStrEventFindCriteria + ")";
       mStrEventFindCriteria =  mStrEventFindCriteria + " AND " + querytoadd;
	}
	else
	{
   	   mStrEventFindCriteria = querytoadd;
	}
	LOGGER.debug("FindCriteria" + mStrEventFindCriteria);
	mMapEventQueryCriteria.put(EVENT_FIND_CRITERIA, mStrEventFindCriteria);
    }


    /**
     * method  : buildSortClause
     * Builds the sort clause from the sort criteria list and records each slot's sort order.
     * @return  : String - sort clause would be returned.
     */
    private  String buildSortClause(  )
    {
        mMapEventSortCriteria = null;
        if ( mListSortCriteria == null )
        {
            return null ;
        }

        Iterator<Object> it = mListSortCriteria.iterator();
        if ( it == null )
        {
            return null ;
        }
        int nSortOrder = -1;
        String strSlot = null;
        String strSortOrder = null;
        boolean bHeaderAdded = false;
        StringBuilder sbSortClause = new StringBuilder(100);

        while(it.hasNext())
        {
           Object obj = it.next();
           if(obj != null && obj instanceof SortCriteria )
           {
              SortCriteria criteria = (SortCriteria)obj;
              strSlot = criteria.getAttributeName();
              nSortOrder = criteria.getSortOrder();
              if(strSlot != null && strSlot.trim().length() > 0)
              {
                if(nSortOrder < SortCriteria.OS_SORT_ASCENDING || nSortOrder > SortCriteria.OS_SORT_DESCENDING)
                {
                    nSortOrder = SortCriteria.OS_SORT_ASCENDING;//Default is ascending
                }

                if(SortCriteria.OS_SORT_ASCENDING == nSortOrder)
                {
                    strSortOrder = ASCENDING_SORT;
                }
                else
                {
                    strSortOrder = DESCENDING_SORT;
                }
                if(!bHeaderAdded)
                {
                    sbSortClause.append("sort [");
                    bHeaderAdded = true;
                }
                else//not the first item
                {
                    sbSortClause.append(",");//append comma
                }

                sbSortClause.append(strSlot);//append slot name
                sbSortClause.append(" ");//append space
                sbSortClause.append(strSortOrder);//append sort order.
                if(mMapEventSortCriteria == null)
                {
                    mMapEventSortCriteria = new LinkedHashMap<String, String>(  );
                }
                mMapEventSortCriteria.put(strSlot, strSortOrder);
              }
           }
        }
        if(sbSortClause.toString().trim().length() > 0)
        {
           sbSortClause.append("] ");
        }
        return sbSortClause.toString();
    }//end buildSortClause

    StringBuilder sbWhereClause = null;
    /**
     * method  : buildWhereClause
     * Build where clause based on event filter.
     * The extra "find.criteria" string and the quick find criteria are appended.
     */
    private String buildWhereClause(  )
    {
        sbWhereClause = null;
        sbWhereClause = new StringBuilder(100);
        if( (null != mObjEventFilter) && (null != mObjEventFilter.getWhereClause()) && (mObjEventFilter.getWhereClause().length() > 0) &&
        		(!mObjEventFilter.getWhereClause().equals("null"))   ){
            //first add filter
            String strWhereClause = mObjEventFilter.getWhereClause() ;
            sbWhereClause.append("where [");
            sbWhereClause.append(strWhereClause);
            if ( mStrEventFindCriteria != null && mStrEventFindCriteria.trim().length() > 0 )
            {
                sbWhereClause.append(", " + mStrEventFindCriteria);
            }
        }else if ( mStrEventFindCriteria != null && mStrEventFindCriteria.trim().length() > 0 ){
             sbWhereClause.append("where [" + mStrEventFindCriteria);
        }

        StringBuilder sbQuickFind = buildQuickFindCriteria();

        if(null != sbQuickFind && ( sbQuickFind.toString().trim().length() > 0 ) ){
           if(( sbWhereClause.toString().trim().length() <= 0 )){
              sbWhereClause.append("where [" + sbQuickFind.toString().trim() );
           }else{
              sbWhereClause.append(" , " + sbQuickFind.toString().trim() );
           }//end else
        }//end if
        if(sbWhereClause.toString().trim().length() > 0)
        {
            sbWhereClause.append("] ");
        }
        return sbWhereClause.toString();

    }//end buildWhereClause

    public String getWhereClause()
    {
        if (sbWhereClause != null)
        {
            return sbWhereClause.toString();
        }
        return null;
    }

    /**
     * method  : buildQuickFindCriteria
     * Builds the FQNS using the quickfind text and slot order for OR.
     * @return StringBuilder (FQN's are seperated by OR)
     */
    private StringBuilder buildQuickFindCriteria( ){

       if(null == mMapEventQueryCriteria) return null;

       Object objQuickFindCriteria = mMapEventQueryCriteria.get(EVENT_QUICK_FIND_TEXT_CRITERIA);
       Map<String, Object> quickFindMapCriteria = null;
       Object[] objSlotOrder = null;

       if(null != objQuickFindCriteria && objQuickFindCriteria instanceof Map){
          quickFindMapCriteria = (Map<String, Object>)objQuickFindCriteria;

          objSlotOrder = (Object[])( quickFindMapCriteria.get(EVENT_QUICK_FIND_TEXT_SLOT_ORDER) );

          if( null == objSlotOrder || objSlotOrder.length <= 0 ) return null;

          Object objQuickFindText = quickFindMapCriteria.get(EVENT_QUICK_FIND_TEXT);
          String strQuickFindText = null;

          if( null != objQuickFindText && objQuickFindText instanceof String )
             strQuickFindText = objQuickFindText.toString();
          else
             return null;

          if(strQuickFindText.trim().length() <= 0) return null;

          strQuickFindText = strQuickFindText.trim();

          StringBuilder sbQuickFindClause = new StringBuilder(100);

          String strSlot          = null;
          Iterator<String> it        = null;
          boolean bStart          = false;
          boolean hasNextSlot     = false;
          Object objModIGNCASE    = null;
          Object objModIGNBLNK    = null;
          boolean bModIGNCASE     = false;
          boolean bModIGNBLNKS    = false;

          Object objQuickFindCriteriaModifiers = mMapEventQueryCriteria.get(EVENT_QUICK_FIND_TEXT_MODIFIERS);

          if( ( null != objQuickFindCriteriaModifiers ) && ( objQuickFindCriteriaModifiers instanceof Map ) ){
             Map<String, Boolean> mapModifiers = (Map<String, Boolean>)objQuickFindCriteriaModifiers;
             objModIGNCASE = mapModifiers.get( EVENT_QUICK_FIND_IGNORE_CASE );
             if( null != objModIGNCASE && objModIGNCASE instanceof Boolean ){
                bModIGNCASE = ((Boolean)objModIGNCASE).booleanValue();
             }
             objModIGNBLNK = mapModifiers.get( EVENT_QUICK_FIND_IGNORE_WHITE_SPACES );
             if( null != objModIGNBLNK && objModIGNBLNK instanceof Boolean ){
                bModIGNBLNKS = ((Boolean)objModIGNBLNK).booleanValue();
             }
          }//end if objQuickFindCriteriaModifiers


          //Add each slot only once
          ArrayList<String> slotOrderList = new ArrayList<String>();
          for(int i=0; i<objSlotOrder.length; i++){
             if(!slotOrderList.contains((String)objSlotOrder[i])){
                slotOrderList.add((String)objSlotOrder[i]);
             }
          }
          it = slotOrderList.iterator();
          if(it.hasNext()){
             strSlot = it.next();
             hasNextSlot = true;
          }

          while(hasNextSlot){
             bStart = false;//By default it will be false, this variable is used while buidling option list enclosed in '[' and ']'.
             hasNextSlot = false;

             if( null != strSlot && strSlot.trim().length() > 0 ) {

                sbQuickFindClause.append( HAS_SUBSTRING_PRIMITIVE );
                sbQuickFindClause.append( "($THIS." + strSlot.trim() + "," );
                sbQuickFindClause.append(StringUtilities.quote4Baroc(strQuickFindText));
                //First check case modifier
                if( bModIGNCASE ){
                   bStart = true;
                   sbQuickFindClause.append(",");
                   sbQuickFindClause.append("[");
                   sbQuickFindClause.append(EVENT_QUICK_FIND_IGNORE_CASE);
                }//end if modifier Ingore Case
                if( bModIGNBLNKS ){
                   if(!bStart){//case is false but blanks are true then, here we should append starting char
                      bStart = true;
                      sbQuickFindClause.append(",");
                      sbQuickFindClause.append("[");
                   }else{//if case(first condition) is true then we should just append ","
                      sbQuickFindClause.append(",");
                   }
                   sbQuickFindClause.append(EVENT_QUICK_FIND_IGNORE_WHITE_SPACES);
                }//end if modifier Ingore white spaces
                if(bStart){
                   sbQuickFindClause.append("]");
                }//end third if
                sbQuickFindClause.append(")");

                if(it.hasNext()){//if there is next
                   hasNextSlot = true;//next slot is there.
                   strSlot = it.next();
                   if( ( null != strSlot && strSlot.trim().length() > 0 ) && ( sbQuickFindClause.toString().trim().length() > 0 ) ){
                      sbQuickFindClause.append(" OR ");
                   }
                }//end if it.hasNext

             }else{//if the slot is null or empty , must skip the same, but check for next slot.
                if(it.hasNext()){//if there is next
                   hasNextSlot = true;//next slot is there.
                   strSlot = it.next();
                   if( ( null != strSlot && strSlot.trim().length() > 0 ) && ( sbQuickFindClause.toString().trim().length() > 0 ) ){
                      sbQuickFindClause.append(" OR ");
                   }
                }//end if it.hasNext
             }//end else
          }//end while

          if ( null != slotOrderList ){ slotOrderList.clear(); }
          return sbQuickFindClause;
       }else{
          return null;
       }
    }//end buildQuickFindCriteria

    /**
     * method  : buildExtraOnClause
     * Constructs ON criteria for collector list.
     */
    private String buildExtraOnClause( List<Object>  collectors  )

    {
        if ( collectors  == null )
        {
            return null ;
        }
        StringBuilder sb = new StringBuilder(100) ;
        Iterator<Object> iterator = collectors.iterator();
        if ( iterator == null )
        {
            return null;
        }

        while ( iterator.hasNext() )
        {
             Object obj = iterator.next();
             if ( obj!= null && obj instanceof String )
             {
                 sb.append( obj.toString() );
                 sb.append( "+" );
                 if ( iterator.hasNext() )
                 {
                     sb.append("|"); // inter collector . +|---|+
                 }
             }
        }
        return sb.toString() ;
    }

    /**
     * method  : buildOptionClause
     * Builds option clause from the options criteria and the option string set in event filter.
     */
    private String buildOptionClause()
    {
        StringBuilder mStrOptionCriteria = new StringBuilder(100) ;

        if( mMapEventQueryCriteria != null || mObjEventFilter != null  )
        {
            StringBuilder optionsQuery = new StringBuilder(100);

            if( mMapEventQueryCriteria != null ){
               Object objOptionsCriteria = mMapEventQueryCriteria.get(OPTIONS);
               if ( objOptionsCriteria != null && objOptionsCriteria instanceof String && objOptionsCriteria.toString().trim().length() > 0)
               {
                   optionsQuery.append(objOptionsCriteria) ;
               }
            }

            if( mObjEventFilter != null ){

               String optionsClause = mObjEventFilter.getOptions();
               if ( optionsClause != null && optionsClause.length() > 0 ) {
                   optionsQuery.append(optionsClause) ;
               }
            }

            if(optionsQuery != null && optionsQuery.length() > 0) {
               mStrOptionCriteria.append("options {");
               mStrOptionCriteria.append(optionsQuery);
               mStrOptionCriteria.append("}");
            }
        }
        LOGGER.debug("Options Criteria" + mStrOptionCriteria) ;
        return mStrOptionCriteria.toString() ;
    }

    /**
     * method  : getSortCriteria
     * returning sort criteria map
     * @return  : HashMap
     */
    @Override
    public HashMap<String, String> getSortCriteria()
    {
        return mMapEventSortCriteria ;
    }

    /**
     * method  : destruct
     * All local variables are nulled for GC
     */
    @Override
    public void destruct()
    {
        //release memory
        if ( mObjEventFilter  != null )
        {
           mObjEventFilter  = null ;
        }

        if ( mStrEventFindCriteria  != null )
        {
           mStrEventFindCriteria  = null ;
        }

        if ( mListCollectorOIDs != null )
        {
           mListCollectorOIDs = null ;
        }

        if ( mListSortCriteria != null )
        {
           mListSortCriteria = null ;
        }

        if ( mMapEventQueryCriteria  != null )
        {
           mMapEventQueryCriteria  = null ;
        }
    }

    /**
     * method  : getListSortCriteria
     */
    @Override
    public List<Object> getListSortCriteria()
    {
        return mListSortCriteria;
    }

    /**
     * method  : setListSortCriteria
     */
    @Override
    public void setListSortCriteria(List<Object> listSortCriteria)
    {
        mListSortCriteria = listSortCriteria;
    }

    /**
     * method  : getCollectorList
     */
    @Override
    public List<Object> getCollectorList()
    {
        return mListCollectorOIDs;
    }

    /**
     * method  : setCollectorList
     */
    @Override
    public void setCollectorList(List<Object> collectorList)
    {
        mListCollectorOIDs= collectorList;
    }

    /**
     * method  : setSlots
     */
    @Override
    public void setSlots( Vector<String>  vSlots )
    {
        mVecSlots= vSlots;
    }

	public AdvanceFilterObject getFilterObject() {
		HashMap<String, Object> criteriaMap = getCriteriaMap();
		AdvanceFilterObject advanceFilterObject = null;
		if(criteriaMap!=null){
			Object advObj = criteriaMap.get("filterObject");
			if(advObj!=null && (advObj instanceof AdvanceFilterObject)){
				advanceFilterObject = (AdvanceFilterObject)advObj;
			}
		}
		return advanceFilterObject;
	}

	public List<Object> getCriteriaList(){
		HashMap<String, Object> criteriaMap = getCriteriaMap();
		List<Object> criteriaLst = null;
		if(criteriaMap!=null){
			Object criteriaLstObj = criteriaMap.get("CriteriaList");
			if(criteriaLstObj!=null && (criteriaLstObj instanceof List)){
				criteriaLst = (List<Object>)criteriaLstObj;
			}
		}
		return criteriaLst;
	}

	public String getEventIDFilter() {
		HashMap<String, Object> criteriaMap = getCriteriaMap();
		String eventIdFilter = null;
		if(criteriaMap!=null){
			eventIdFilter = (String)criteriaMap.get("EVENT_ID_FILTER");
		}
		return eventIdFilter;
	}
}//end CriteriaImpl
