/*
 * Builds add and modify requests for rows of the BMC_SIM_MATCH_TABLE class on one cell, and runs a
 * select, fetch and close query over that class, all through the component bus. The constructor
 * reads the class's slot names from the cell's cached data model and seeds _values with an empty
 * string per slot. buildDataString then stages slot values, and addData or editData turns the
 * staged values into request text. Each request registers a one-shot consumer on a bus topic and
 * fires with that consumer as source, so outcomes arrive later in dataAvailable, not as return
 * values. The query id is handed from SearchSelectConsumer to SearchGetConsumer to
 * SearchCloseQueryConsumer.
 */
package com.zaldetra.sms.console.beans.AliasFormula;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.console.framework.componentbus.ICBDataConsumer;
import com.zaldetra.sms.console.framework.componentbus.IComponentBusEvent;
import com.zaldetra.sms.console.framework.support.ComponentBusCoordinator;
import com.zaldetra.sms.console.framework.support.DebugCoordinator;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CellResponseData;
import com.zaldetra.sms.util.StringUtilities;
import com.zaldetra.sms.util.dataiterator.FieldIterator;
import com.zaldetra.sms.util.dataiterator.RecordIterator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class AliasEditorBackend {

    /**
     * Cell whose data model supplies the slot list; it is also the first argument of every bus
     * request made here.
     */
    private CellIdentifier _cellId;
    private String _dataClass;
    /**
     * Static, so every instance and every consumer below registers, fires and unregisters through
     * this one coordinator.
     */
    private static ComponentBusCoordinator _busCoord =
            com.zaldetra.sms.console.beans.eventop.SingletonFactory.getBusInstance();

    private static DebugCoordinator _debugCoord =
            com.zaldetra.sms.console.beans.eventop.SingletonFactory.getDebugInstance();

    private static String ALIAS_EDITOR = "aliaseditormodule";

    
    private static String ADDDATAITEMS = "AddDataItems";
    private static String MODIFYDATAITEMS = "ModifyDataItems";
    private static String BMC_SIM_MATCH_TABLE = "BMC_SIM_MATCH_TABLE";
    private static String ADD = "ADD";
    private static String EDIT = "EDIT";
    private static String DELETE = "DELETE";
    private String _debugModule = ALIAS_EDITOR;
    /**
     * Slot names of the match table class in model order, which fixes the order of slot clauses in
     * each request; stays null if the model could not be read.
     */
    private List _listSlots;

    /**
     * Set true by an ACK reply to add or modify and false by a NAK reply; an ERR reply leaves it
     * unchanged.
     */
    private boolean _ack;
    private String _nakMsg;
    /**
     * Staged values keyed by slot name; an empty string means the slot is left out of the next
     * request.
     */
    private  HashMap _values;
    private static final String[] SEARCHSLOTS = { "name", "tag",
            "input_match", "ref_instances_classes", "output_expressions"
    };

    public AliasEditorBackend(CellIdentifier cellId) {
        _dataClass = BMC_SIM_MATCH_TABLE;
        _cellId = cellId;
        init();
        
    }

    private void init() {
                _listSlots= null;

                _values = new HashMap();
         try{
            // getDataModel throws CellNotRegisteredException for an unregistered cell; the catch
            // below swallows it, leaving _listSlots null and _values empty, and addData and
            // editData then fail on _listSlots.size().
            McModel dataModel = McKbCache.getInstance().getDataModel( _cellId );
             if (null != dataModel){
                _listSlots = dataModel.getClassByName(_dataClass).getSlots();

            }
             if (null != _listSlots){
            int size = Integer.valueOf(_listSlots.size());
                  for (int iter=0; iter<size; iter++){
             String slotName = _listSlots.get(iter).toString();
              // Seeding every slot with an empty string lets the request builders call toString on
              // each lookup and skip slots nobody set.
              _values.put(slotName,"");

             System.out.println("SlotName:" + slotName);
            }
        } 

         }
        catch(CellNotRegisteredException e){
         }

         

    }

    /**
     * Builds create text such as "- BMC_SIM_MATCH_TABLE; name = a; input_match = x; END" from
     * staged name=a, tag="" and input_match=x, where the empty tag is omitted, then sends it on
     * AddDataItems. It returns false at once; the reply later sets _ack through AddDataConsumer.
     */
    public boolean addData(){

        StringBuffer request = new StringBuffer();

        int size = Integer.valueOf(_listSlots.size());
            request.append("- ");
            request.append(BMC_SIM_MATCH_TABLE+"; ");
        for (int iter=0; iter<size; iter++){
             String slotName = _listSlots.get(iter).toString();
             String value = _values.get(slotName).toString();
             if (null != value && !value.equals("")){
            request.append(slotName+" = "+ value+"; ");
           }
        }
        request.append("END");
        String newString ="";
        newString = request.toString();
        AddDataConsumer obj = new AddDataConsumer();
        // Registering before firing means the consumer is already listening when the reply is
        // delivered.
        _busCoord.addConsumer(obj,ADDDATAITEMS);
        Vector args = new Vector();
        // Argument order is cell identity first, request text second.
        args.add(_cellId);
        args.add(newString);
        _busCoord.fireDataRequest(obj,ADDDATAITEMS,args);
        
           return false;
    }

    /**
     * Same slot encoding as addData, but the text starts with the given data handle instead of the
     * class prefix, e.g. "h1; name = a; END", and goes out on ModifyDataItems.
     */
    public boolean editData(String data_handle){

        StringBuffer request = new StringBuffer();

        int size = Integer.valueOf(_listSlots.size());
            request.append(data_handle+"; ");
        for (int iter=0; iter<size; iter++){
             String slotName = _listSlots.get(iter).toString();
             String value = _values.get(slotName).toString();
             if (null != value && !value.equals("")){
            request.append(slotName+" = "+ value+"; ");
           }
        }
        request.append("END");
        String newString ="";
        newString = request.toString();
        ModifyDataConsumer obj = new ModifyDataConsumer();
        _busCoord.addConsumer(obj,MODIFYDATAITEMS);
        Vector args = new Vector();
        args.add(_cellId);
        args.add(request.toString());
        _busCoord.fireDataRequest(obj,MODIFYDATAITEMS,args);

        return false;
    }

    private boolean deleteData(){
        return false;
    }

    /**
     * Copies every entry of map into _values, overwriting staged values; a key that is not a slot
     * name is stored but never sent, because the request builders walk only _listSlots. The
     * returned string is empty.
     */
    public String buildDataString(String mode,HashMap<String,String> map){


        String query = "";

                Iterator<String> it = map.keySet().iterator();
                while (it.hasNext()) {
            String slotName = it.next();
            String slotValue = map.get(slotName);
            _values.put(slotName, slotValue);
	}

        return query;
    }

        /**
         * Starts the three-step query chain: select all rows of the class on GetdSelections, fetch
         * them on GetDataSolutions, then close the query on CloseDataQuery.
         */
        private void queryData() {
        String query = "ALL from BMC_SIM_MATCH_TABLE END";

        SearchSelectConsumer searchSlctConsumer = new SearchSelectConsumer();
        _busCoord.addConsumer(searchSlctConsumer, "GetdSelections");
        Vector v = new Vector();
        v.add(_cellId);
        v.add(query);
        _busCoord.fireDataRequest(searchSlctConsumer,"GetdSelections",v);
    }


    public class AddDataConsumer implements ICBDataConsumer {
        /*
         * Receive the data available event
         */
        @Override
        public void dataAvailable(IComponentBusEvent cbe) {

            // Events carry the consumer that fired the request as their source, so this check
            // skips replies meant for other consumers on the same topic.
            if (cbe.getSource() == this) {
                // Unregistering on the first matching event makes the consumer one-shot; a fresh
                // one is created per request.
                _busCoord.removeConsumer(this, ADDDATAITEMS);

                CellResponseData respData = (CellResponseData)cbe.getData();

                if (respData.isACK()) {
                    _debugCoord.debugIt("AddConsumer dataAvailable (" + _cellId +") : ACK ",_debugModule,1);
                    _ack = true;
                    int iHash = respData.getI18NResponseInt();

                }
                else if (respData.isNAK()) {
                    String _nakMsg = respData.getI18NResponseStr();
                    _debugCoord.debugIt("AddConsumer dataAvailable ("+_cellId +") : NAK "+_nakMsg,_debugModule,1);
                    _ack = false;
                }
                else if (respData.isERR()) {
                    _debugCoord.debugIt("AddConsumer dataAvailable ("+_cellId +") : ERR ",_debugModule,1);
                }
            }
        }
    }

    /**
     * Handles one reply on ModifyDataItems exactly as AddDataConsumer handles add replies.
     */
    public class ModifyDataConsumer implements ICBDataConsumer {
        /*
         * Receive the data available event
         */
        @Override
        public void dataAvailable(IComponentBusEvent cbe) {

            if (cbe.getSource() == this) {
                _busCoord.removeConsumer(this, MODIFYDATAITEMS);

                CellResponseData respData = (CellResponseData)cbe.getData();

                if (respData.isACK()) {
                    _debugCoord.debugIt("AddConsumer dataAvailable (" + _cellId +") : ACK ",_debugModule,1);
                    _ack = true;
                    int iHash = respData.getI18NResponseInt();

                }
                else if (respData.isNAK()) {
                    String _nakMsg = respData.getI18NResponseStr();
                    _debugCoord.debugIt("AddConsumer dataAvailable ("+_cellId +") : NAK "+_nakMsg,_debugModule,1);
                    _ack = false;
                }
                else if (respData.isERR()) {
                    _debugCoord.debugIt("AddConsumer dataAvailable ("+_cellId +") : ERR ",_debugModule,1);
                }
            }
        }

        }

     /**
      * Receives the select reply and, when rows matched, starts fetching them.
      */
     private class SearchSelectConsumer implements ICBDataConsumer {
                /*
                 * Receive the data available event
                 */
                @Override
                public void dataAvailable(IComponentBusEvent cbe) {

                        if (cbe.getSource() == this) {
                                _busCoord.removeConsumer(this, "GetdSelections");
                                CellResponseData respData = (CellResponseData)cbe.getData();
                                if (respData.isACK()) {

                                    String data = respData.getI18NResponseStr();

                                    StringTokenizer st = new StringTokenizer(data);
                                    // The reply text begins with the query id and the row count as
                                    // whitespace-separated tokens, e.g. "17 3" gives qid 17 and
                                    // num 3; fewer tokens throw NoSuchElementException and
                                    // non-numeric ones NumberFormatException.
                                    int qid = Integer.parseInt(st.nextToken());
                                    int num = Integer.parseInt(st.nextToken());
                                    // With zero rows no fetch is fired, so no close request
                                    // follows either.
                                    if (num > 0) {

                                        Vector v = new Vector();
                                        // Fetch arguments are the replying cell's identity, the
                                        // query id, 1 and the row count.
                                        v.add(respData.getIdentity());
                                        v.add(new Integer(qid));
                                        v.add(new Integer(1));
                                        v.add(new Integer(num));

                                        SearchGetConsumer getConsum = new SearchGetConsumer(qid);

                                        _busCoord.addConsumer(getConsum, "GetDataSolutions");
                                        _busCoord.fireDataRequest(getConsum,"GetDataSolutions",v);
                                     }
                                }
                                else if (respData.isNAK()) {
                                    String msg = respData.getI18NResponseStr();
                                    System.out.println("NAK (SearchSelectConsumer): "+msg);
                                }
                                else if (respData.isERR()) {
                                    System.out.println("ERROR (SearchSelectConsumer): in search query.");
                                }
                        }
                }
        }

        /**
         * Parses fetched records into slot maps, then closes the query id it was built with.
         */
        private class SearchGetConsumer implements ICBDataConsumer {
                private int _qid;

                public SearchGetConsumer(int qid) {
                        _qid = qid;
                }

                /*
                 * Receive the data available event
                 */
                @Override
                public void dataAvailable(IComponentBusEvent cbe) {

                        if (cbe.getSource() == this) {
                                CellResponseData respData = (CellResponseData)cbe.getData();
                                if (respData.isACK()) {
                                    CellIdentifier ci = respData.getIdentity();
                                    String value = respData.getI18NResponseStr();
                                    RecordIterator ri = new RecordIterator(value);
                                    ArrayList mcObjects = new ArrayList();

                                    while(ri.hasNext()){

                                        // The first field of each record is its data handle, the
                                        // second its slot text.
                                        FieldIterator fi = new FieldIterator(ri.next());
                                           String data_handle = fi.next();
                                        HashMap obj = new HashMap();
                                        String data = fi.next();

      
                                        // The slot text is split on newline and tab; a piece
                                        // counts only if splitting it on "=" gives exactly two
                                        // tokens and splitting the second on ";" gives exactly
                                        // one. For example "name=foo;" yields name to foo, while
                                        // "a=b=c" and "name=foo;bar" are dropped, and "name=;" is
                                        // dropped because ";" leaves no token.
                                        StringTokenizer tokString = new StringTokenizer (data,"\n\t");
                       
                                          int size = tokString.countTokens();
                                          for(int i=0;i<size;i++){

                                             String data1 = tokString.nextToken();
                                           data1.trim();

                                              StringTokenizer tokString1 = new StringTokenizer (data1,"=");
                                              if (tokString1.countTokens() == 2){
                                           
                                              String slotName = tokString1.nextToken();
                                              StringTokenizer tokSlotVal = new StringTokenizer(tokString1.nextToken(),";");
                                              if (tokSlotVal.countTokens() == 1){
                                              String slotValue = tokSlotVal.nextToken();
                                              obj.put(slotName, slotValue);
                                              System.out.println("SlotName: " + slotName + "SlotValue: "+slotValue);

                                            }
                                        }
                                    }
                                        mcObjects.add(obj);
                                   }
                                    // The close request is sent only after an ACK; a NAK or ERR
                                    // reply skips it.
                                    Vector v = new Vector();
                                 v.add(respData.getIdentity());
                                 v.add(new Integer(_qid));

                                 SearchCloseQueryConsumer cqConsumer = new SearchCloseQueryConsumer(_qid);
                                 _busCoord.addConsumer(cqConsumer, "CloseDataQuery");
                                 _busCoord.fireDataRequest(cqConsumer,"CloseDataQuery",v);


                                }
                                else if (respData.isNAK()) {
                                    String msg = respData.getI18NResponseStr();
                                    System.out.println("NAK (SearchGetConsumer): "+msg);
                                }
                                else if (respData.isERR()) {
                                    System.out.println("ERROR (SearchGetConsumer): in search query.");
                                }

                                // Unregistering comes after the close request is fired, so this
                                // consumer handles a single matching event.
                                _busCoord.removeConsumer(this, "GetDataSolutions");
                        }
                }
        }

/**
 * Closes a data query on the cell.
 */
         private class SearchCloseQueryConsumer implements ICBDataConsumer {
                 private int _qid;

                 public SearchCloseQueryConsumer(int qid) {
                         _qid = qid;
                 }

                 /*
                  * Receive the data available event
                  */
                 @Override
                 public void dataAvailable(IComponentBusEvent cbe) {

                         if (cbe.getSource() == this) {
                                 CellResponseData respData = (CellResponseData)cbe.getData();
                                 // An ACK needs no further work; NAK and ERR replies are printed
                                 // with the query id.
                                 if (respData.isACK()) {

                                 }
                                 else if (respData.isNAK()) {
                                         String msg = respData.getI18NResponseStr();
                                         System.out.println("close query id "+_qid+" NAK (SearchCloseQueryConsumer): "+msg);
                                 }
                                 else if (respData.isERR()) {
                                         System.out.println("ERROR (SearchCloseQueryConsumer): in closing query id:"+_qid);
                                 }

                                 _busCoord.removeConsumer(this, "CloseDataQuery");
                         }
                 }
         }

        /**
         * Turns record-encoded text into one String[100] per record, skipping the leading data
         * handle and unquoting each remaining field with StringUtilities.unquoteBaroc. Values fill
         * indexes from 0 in field order and unused entries stay null; a record with more than 100
         * fields after the handle throws ArrayIndexOutOfBoundsException.
         */
        public ArrayList parseSlotValues(String value) {

                RecordIterator ri = new RecordIterator(value);
                ArrayList mcObjects = new ArrayList();

                while(ri.hasNext()){
                        FieldIterator fi = new FieldIterator( ri.next());
                        String[] slotValues = new String[100];
                        fi.next();  // ignore the data handle
                        int i = 0;
                        while(fi.hasNext()){
                                String slotValueString = fi.next();
                                slotValues[i] = StringUtilities.unquoteBaroc (slotValueString);
                                i++;
                        }
                        mcObjects.add(slotValues);
                }
                return mcObjects;
        }
    }
