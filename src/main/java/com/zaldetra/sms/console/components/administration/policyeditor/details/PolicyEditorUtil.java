package com.zaldetra.sms.console.components.administration.policyeditor.details;

import com.zaldetra.sms.beans.mcobject.CellNotRegisteredException;
import com.zaldetra.sms.beans.mcobject.EnumerationType;
import com.zaldetra.sms.beans.mcobject.IMcObject;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McKbCache;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.McSlot;
import com.zaldetra.sms.beans.mcobject.ValueType;
import com.zaldetra.sms.console.framework.implementation.Framework;
import com.zaldetra.sms.console.util.MsgUtil;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.StringUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.ListModel;

/**
 * Static helpers for the policy editor: enumeration type lookups through the
 * shared knowledge base cache, list handling, message format parsing and
 * error display.
 */
public final class PolicyEditorUtil {
	
	private final static HashMap priorityMap= new HashMap(5);
	private final static HashMap unitConversionMap =  new HashMap();
	private final static String COMMA = ",";
	private final static String STATUS = "STATUS";
	private final static String SEVERITY = "SEVERITY";
	private final static String PRIORITY = "MC_PRIORITY";
	private final static String CATEGORY = "MC_EVENT_CATEGORY";
	private final static String REGULATE = "REGULATE_EVENT";
	private final static String TIMESCALE = "TIME_SCALING_FACTOR";
	private static final McKbCache kbCache = McKbCache.getInstance();
	private static final String IN_DELIMITER = "%";
	public static final String OUT_DELIMITER = "%";
	static String STRSUB = "%s";
	static String PERCENT = "%";
	static String SPACE = " " ;
	public static final int MAX_NAME_LENGTH = 256;
	
	private static final String SLOT_APPENDER = "$1.";
	private static final String STRING_PLACEHOLDER = "%s";
	private static final String NUMBER_PLACEHOLDER = "%d";
	private static final String REAL_PLACEHOLDER = "%f";
	public final static String MAP_SLOT_KEY = "List";
	public final static String MAP_FORMAT_KEY = "Description";
	private static final String ERROR_TITLE_KEY = "error_title_key";
	
	static{
	  // PRIORITY_1 maps to the largest value (50) and PRIORITY_5 to the smallest (10).
	  priorityMap.put("PRIORITY_5", "10");
	  priorityMap.put("PRIORITY_4", "20");
	  priorityMap.put("PRIORITY_3", "30");
	  priorityMap.put("PRIORITY_2", "40");
	  priorityMap.put("PRIORITY_1", "50");
	  // Seconds per unit. For example, 2 HOURS is 2 * 3600 = 7200 seconds.
	  unitConversionMap.put("SECONDS","1");
	  unitConversionMap.put("MINUTES","60");
	  unitConversionMap.put("HOURS","3600");
	  unitConversionMap.put("DAYS","86400");
	}
	
	/**
	 * Returns null when the cell is not registered. Only the categories are sorted; the other
	 * getAll methods keep the knowledge base order.
	 */
	public static String[] getAllEventCategories(CellIdentifier cellId){
		String[] eventCategories = null;
		  try {
			  EnumerationType categoryEnum = kbCache.getEnumType(cellId,PolicyEditorUtil.CATEGORY);
			  eventCategories = categoryEnum.getEnumValues();
			  Arrays.sort(eventCategories);//sorting arrays in ascending order
		  } catch (CellNotRegisteredException e) {
			  e.printStackTrace();	
		  }
	    return eventCategories;
	}

	public static String[] getAllPriorityValues(CellIdentifier cellId){
		String[] priorityValues = null;
		  try {
			  EnumerationType priorityEnum = kbCache.getEnumType(cellId,PolicyEditorUtil.PRIORITY);
			  priorityValues = priorityEnum.getEnumValues();
		  } catch (CellNotRegisteredException e) {
			  e.printStackTrace();	
		  }
	    return priorityValues;		
	}

	public static String[] getAllTimeScalingFactors(CellIdentifier cellId){
		String[] timeScalingFactors = null;
		  try {
			  EnumerationType timeScaleEnum = kbCache.getEnumType(cellId,PolicyEditorUtil.TIMESCALE);
			  timeScalingFactors = timeScaleEnum.getEnumValues();
		  } catch (CellNotRegisteredException e) {
			  e.printStackTrace();	
		  }
	    return timeScalingFactors;		
	}
	
	public static String[] getAllStatuses(CellIdentifier cellId){
		String[] statuses = null;
		  try {
			  EnumerationType statusEnum = kbCache.getEnumType(cellId,PolicyEditorUtil.STATUS);
			  statuses = statusEnum.getEnumValues();
		  } catch (CellNotRegisteredException e) {
			  e.printStackTrace();	
		  }
	    return statuses;
	}
	
	public static EnumerationType getStatusEnum(CellIdentifier cellId){
		 return getEnum(cellId,PolicyEditorUtil.STATUS);
	}
	
	public static EnumerationType getSeverityEnum(CellIdentifier cellId){
		 return getEnum(cellId,PolicyEditorUtil.SEVERITY);
	}

	public static EnumerationType getCategoryEnum(CellIdentifier cellId){
		 return getEnum(cellId,PolicyEditorUtil.CATEGORY);
	}

	/**
	 * Returns the same enum as getSeverityEnum.
	 */
	public static EnumerationType getSevEnum(CellIdentifier cellId){
		 return getEnum(cellId,PolicyEditorUtil.SEVERITY);
	}

	public static EnumerationType getPriorityEnum(CellIdentifier cellId){
		 return getEnum(cellId,PolicyEditorUtil.PRIORITY);
	}
	
	public static EnumerationType getRegulateEnum(CellIdentifier cellId){
		 return getEnum(cellId,PolicyEditorUtil.REGULATE);
	}

	public static EnumerationType getTimeScaleEnum(CellIdentifier cellId){
		 return getEnum(cellId,PolicyEditorUtil.TIMESCALE);
	}
	
	/**
	 * Returns null when the cell is not registered.
	 */
	public static EnumerationType getEnum(CellIdentifier cellId, String enumType){
		 EnumerationType resultEnum = null;
	   try {
			resultEnum = kbCache.getEnumType(cellId,enumType);
		  } catch (CellNotRegisteredException e) {
	 		  e.printStackTrace();	
	 	  }
   	return resultEnum;
	}
	public static String[] getAllEventsToPass(CellIdentifier cellId){
		String[] eventToPass = null;
		  try {
			  EnumerationType statusEnum = kbCache.getEnumType(cellId,PolicyEditorUtil.REGULATE);
			  eventToPass = statusEnum.getEnumValues();
		  } catch (CellNotRegisteredException e) {
			  e.printStackTrace();	
		  }
	    return eventToPass;
	}
	
	/**
	 * An unknown or null unit makes parseInt throw NumberFormatException, which is caught, so the
	 * result is 0.
	 */
	public static int getConversionFactor(String units){
	  String multiplier = (String)unitConversionMap.get(units);
	  int multiplierVal = 0;
	  try{
	    multiplierVal = Integer.parseInt(multiplier);
	  }catch(NumberFormatException e){
  		  e.printStackTrace();	
	  }
	  return multiplierVal;
	}

	
	/* Using the selected items in JList this method creates a String with the selected items
	* separated by comma
	*/
	public static String createListOfSelectedStrings(JList list){
	    Object[] selectedItems = list.getSelectedValues();
	 	return createListOfSelectedStrings(selectedItems);
	 }
	        
	  
	 public static String createListOfSelectedStrings( Object[] selectedItems ){
	    ArrayList selectedList = new ArrayList(Arrays.asList(selectedItems));
	    return createDelimStringFromList(selectedList);
	 }

	/**
	* Builds a comma separated list, within [], of the BAROC quoted
	* strings in the model; an empty model gives ['']
	*/
	public static String createListOfString(ListModel listModel){
		int size = listModel.getSize();
	    StringBuffer listOfStrings = new StringBuffer();
	    if(size == 0){
	     listOfStrings.append("''");
	    } else {
	      for(int index = 0 ;index<size ;index++){
	         String timeFrame = (String)listModel.getElementAt(index);
	         timeFrame = StringUtilities.quote4Baroc(timeFrame);
	          listOfStrings.append(timeFrame);
	          listOfStrings.append(PolicyEditorUtil.COMMA);
	      } // for
	      // Drops the trailing comma.
	      listOfStrings.setLength(listOfStrings.length()-1);
	    } //else
	    listOfStrings.append(']');
		listOfStrings.insert(0,'[');
	    return listOfStrings.toString();
	 }
	/**
	* Concats the Strings in a list comma separated within []
	*/

	public static String createDelimStringFromList(ArrayList list){
		Object[] selectedItems = list.toArray();
		int size = selectedItems.length;
	    StringBuffer listOfStrings = new StringBuffer();
	    if(size > 0 ){
	      for(int index = 0 ;index<size ;index++){
	         String timeFrame = (String)selectedItems[index];
	         timeFrame = StringUtilities.quote4Baroc(timeFrame);
	          listOfStrings.append(timeFrame);
	          listOfStrings.append(PolicyEditorUtil.COMMA);
	      } // for
	      listOfStrings.setLength(listOfStrings.length()-1);
	    }
	    listOfStrings.append(']');
		listOfStrings.insert(0,'[');
	    return listOfStrings.toString();
	 }// createDelimStringFromList ends
     
	 /**
	* Selects the list entries that match (ignoring case)
	* the given items
	*/

	   public static void selectListItems(List items, JList itemList){
	    	if(items== null || items.size()==0)
		   return;
		 
	    	// get the model of the list, need DefaultListModel to read its elements.
		DefaultListModel listModel = (DefaultListModel) itemList.getModel();
		int[] selectedIndices = new int[items.size()];
		Arrays.fill(selectedIndices, -1);
	    for(int itemListCount = 0; itemListCount < items.size(); itemListCount++) {
		String itemToSet = items.get(itemListCount).toString();
		for(int index = 0 ;index <listModel.getSize(); index++){
	          String listElem = listModel.getElementAt(index).toString();
	          if( listElem.equalsIgnoreCase(itemToSet) ){
	            selectedIndices[itemListCount] = index;
			}//if name equal
	       } // for
		}//for items
	    itemList.setSelectedIndices(selectedIndices);
	  } //selectListItems ends 
	      
	    /**
	     * Sorts the caller's list in place, ignoring case, then replaces the whole content of the
	     * model. The list must use a DefaultListModel.
	     */
	    public static void setListItems(List items, JList itemList){
		// sort the elements
		Collections.sort(items, new Comparator() {
		    public int compare(Object o1, Object o2) {
			return o1.toString().compareToIgnoreCase(o2.toString());
		    }
		});
		// get the model of the list, need DefaultListModel so elements can be added.
		DefaultListModel listModel = (DefaultListModel) itemList.getModel();
		listModel.clear();
		Iterator iter = items.iterator();
		while(iter.hasNext())
		    listModel.addElement(iter.next());
   	    }

	public static McModel getDataModel(CellIdentifier cellId){
	   // Type 1 is the data model and type 0 is the event model, as passed to the cache.
	   return getModel(cellId, (byte) 1);	
	}

	public static McModel getEventModel(CellIdentifier cellId){
	  return getModel(cellId, (byte) 0);
	}

	/**
	* Gets the cached model and returns it
	* @param cellId
	* @param modelType
	* @return
	*/
	private static McModel getModel(CellIdentifier cellId, byte modelType){
		McModel _eventModel= null;
		try {
			_eventModel = McKbCache.getInstance().getModel(cellId, modelType);
		} catch (CellNotRegisteredException e) {
			System.out.println("CellNotRegisteredException");
			e.printStackTrace();
		}
		return _eventModel;
  }// getModel ends
  
  /**
   * Reverses parseMsgFormat. Each %s, %d or %f is filled with the next slot, in order, as
   * "%NAME%", and each %% collapses to %. For example, 'SEL7102EW %s' with ['$1._ALARM_TEXT']
   * gives "SEL7102EW %_ALARM_TEXT%". A null format gives "". Null slots return msgFormat as it is,
   * without unquoting it.
   */
  public static String getFormattedOutput(String msgFormat, String msgSlots){
    if(msgFormat == null){
      return "";
    }else if(msgSlots == null){
     return msgFormat;
    }

    ArrayList msgSlotsList1 = (ArrayList) StringUtilities.parseBarocList(msgSlots); // will parse the string to array
    ArrayList msgSlotsList2 = new ArrayList();

    String revisedMsgFormat = StringUtilities.unquoteBaroc(msgFormat);
    StringBuffer strBuff = new StringBuffer(revisedMsgFormat);

    if( msgSlotsList1 != null){
       String slot;
       int listSize = msgSlotsList1.size();
       for (int i=0;i<listSize;i++){

            slot = (String)msgSlotsList1.get(i);
            //Remove the $1 Appending to each slot
            if(slot.startsWith("$1.")){
            	slot = slot.substring(SLOT_APPENDER.length());
            }   
            slot = PERCENT+slot+PERCENT;      
            msgSlotsList2.add(i,slot);
       }

       String slotSubstitution = "";
    if( msgSlotsList2.size() > 0 ){

	int slotIndx = 0;
        int scanIndx = strBuff.indexOf(PERCENT);
        String nextChar;
        while ((slotIndx <= msgSlotsList2.size()) && (scanIndx != -1)) {
            nextChar = strBuff.substring(scanIndx+1, scanIndx+2);
            if (nextChar.equalsIgnoreCase(PERCENT)){
                strBuff.replace(scanIndx,scanIndx+2,PERCENT);
                // Steps past the single % left behind, so it is not read again as the start of a
                // placeholder.
                scanIndx+=1;
            } else if (nextChar.equalsIgnoreCase("s") || nextChar.equalsIgnoreCase("d") || nextChar.equalsIgnoreCase("f") ) {
                // f is used for real-valued slots
                  if (slotIndx == msgSlotsList2.size()) {
                      break;
                  }
                  slotSubstitution = (String) msgSlotsList2.get(slotIndx);
                  slotIndx++;
                  strBuff.replace(scanIndx, scanIndx + 2, slotSubstitution);
                  // Skips over the inserted "%NAME%" so that its % signs are not scanned as
                  // placeholders.
                  scanIndx += slotSubstitution.length();
             } else {
                System.out.println("PolicyEditorUtil:getFormattedOutput: Error parsing the internal Message Format string for this policy. \n MsgFormatString=["
                +msgFormat+"].\n Current Parsing state=["+ strBuff.toString() +"]"+
                "\nPlace holders other than %%, %s, %d, %f found. Please correct the Message Format string.");
                com.zaldetra.sms.console.components.administration.SingletonFactory.getStatusbarCoord().showStatus(
                		"PolicyEditorUtil:getFormattedOutput: Error parsing the internal Message Format string for this policy. \n"+
                		"Place holders other than %%, %s, %d, %f found. Please correct the Message Format string.");
                // An unknown placeholder is left in the text and skipped.
                scanIndx+=2;
             }
            scanIndx = strBuff.indexOf(PERCENT, scanIndx);
            slotSubstitution = "";
        }// while loop
    }//main if ends
   }//outer if ends

   return strBuff.toString();
 } //getFormattedOutput ends


  /**
  * Parse the Message Format String, translate from % delimit
  * to java based formatting and the slots to appropriate (type based)
  * placeholders <br>
  * eg: SEL7102EW %_ALARM_TEXT% is a syslog message translated to SEL7102EW %s
  * <br>
  * @param msgFormat string having % as delimiters
  * @param mcClass class whose slots are looked up
  * @return
  */
  public static HashMap parseMsgFormat(String msgFormat, McClass mcClass){
    HashMap map = new HashMap();
    String msgFormatString = "";
    String msgSlotsString = "";
    ArrayList listOfSlots = new ArrayList();//slot names found, prefixed with $1.
    ValueType slotType;
    StringBuffer  strBuff = new StringBuffer(msgFormat);
    String slotName = "";
    String toReplace = "";
    McSlot slot;
    int startInt = strBuff.indexOf(IN_DELIMITER);

    if ( startInt >= 0) {
    	int nextInt = strBuff.indexOf(IN_DELIMITER,startInt+1);
    	if( nextInt > startInt){
	    while (true) {
	      slotName = strBuff.substring(startInt+1,nextInt);
	      slot = mcClass.getSlotByName(slotName);
	      if (slot != null){
	        	slotType = slot.getValueType();
	        	if(ValueType.Integer.equals(slotType)) {
	          		toReplace = NUMBER_PLACEHOLDER;
	        	}
			else { //ValueType.String, ValueType.Enum and ValueType.Date
	                toReplace = STRING_PLACEHOLDER;
	        	}
			/*
			 * replace %slot% including both delimiters,
			 * hence nextInt+1 for ending
			 */
	        strBuff.replace(startInt,nextInt+1,toReplace);
	        slotName = SLOT_APPENDER.concat(slotName);
	        listOfSlots.add(slotName);
	   }
	      // Searching from startInt+1 skips the % of the placeholder just written. After an
	      // unknown name, it makes that name's closing % the next opening %.
	      startInt = strBuff.indexOf(IN_DELIMITER, startInt + 1);
	      nextInt = strBuff.indexOf(IN_DELIMITER,startInt+1);
	      if (startInt <0 || nextInt <= startInt){
                break;
              }
       }// while ends
    	}
   }// if ends

    msgFormatString = strBuff.toString();
    // An empty format is stored as "" and not quoted.
    if (!msgFormatString.equals("") ){
	msgFormatString =  StringUtilities.quote4Baroc(msgFormatString,true);
    }

    /**
     * listOfSlots holds the slots tagged with $1.; it is turned into
     * a BAROC list string so it can later be parsed back into an ArrayList
     */
    msgSlotsString = createDelimStringFromList(listOfSlots);
    map.put(PolicyEditorUtil.MAP_SLOT_KEY, msgSlotsString);
    // finally add the msgFormatString to the map and return
    map.put(PolicyEditorUtil.MAP_FORMAT_KEY,msgFormatString);
    return map;
  }//parseMsgFormat ends

  public static boolean isInternalSlot(String slotName,ArrayList<String> allSlots){
  	return allSlots.contains(slotName);
  }

  /**
   * Integer slots give %d, Real slots give %f and other types give %s. An unknown slot gives "".
   */
  public static String getValueTypeSub(String slotName,McClass mcClass){
	  ValueType slotType;
	  String toReplace = "";
	  McSlot slot = mcClass.getSlotByName(slotName);
      if (slot != null) {
    	  slotType = slot.getValueType();
          if(ValueType.Integer.equals(slotType)) {
            toReplace = NUMBER_PLACEHOLDER;
          }else if (ValueType.Real.equals(slotType)){
        	  toReplace = REAL_PLACEHOLDER;
          }else { //ValueType.String, ValueType.Enum and ValueType.Date
  		  toReplace = STRING_PLACEHOLDER;
            }
      }
  	return toReplace;
  }
  
  /**
   * Rewrites a mixed format in place: "%NAME%" with NAME in internalSlots becomes the slot's
   * placeholder, and "%%NAME%" becomes an escaped "%%" followed by that placeholder. Every other %
   * is doubled. For example, with X an Integer slot, "a %%X% b" gives "a %%%d b" and the slot list
   * ['$1.X'].
   */
  public static HashMap parseMsgFormatPercent(String msgFormat, McClass mcClass,ArrayList<String> internalSlots){
  	
    HashMap map = new HashMap();
    String msgFormatString = "";
    String msgSlotsString = "";
    StringBuffer strbuff = new StringBuffer(msgFormat);
    ArrayList listOfSlots = new ArrayList();
    String valueTypesub = "";
    int pNxtInd = -1;
    int pIndex = -1;
    int lastpInd = -1;//checked before escaping a single %; it stays -1 here
    String tmpNxtSlot = "";
    pIndex = strbuff.indexOf(PERCENT);
    while(pIndex != -1 && pIndex < strbuff.length()){
    	pNxtInd = strbuff.indexOf(PERCENT, pIndex+1);
			//if next % is not found this is the last %, so escape it by doubling it
		if(pNxtInd == -1 && lastpInd == -1){
			strbuff.insert(pIndex+1, PERCENT);
			pIndex = strbuff.indexOf(PERCENT,pIndex + 2);
			}
    	
		else if(pNxtInd == pIndex+1) {//a double %%
    		/*
    		 * the text up to the following % must be an internal slot,
    		 * i.e. %%INTERNALSLOT%
    		 */ 
				int pfurtherInd = strbuff.indexOf(PERCENT,pNxtInd+1);
    		if( pfurtherInd == -1 ){
				tmpNxtSlot = "";
			}else{
				tmpNxtSlot = strbuff.substring(pNxtInd+1, pfurtherInd);
				}
			if(isInternalSlot(tmpNxtSlot, internalSlots)){ 	 //%% then it is considered as a diff token
					valueTypesub = getValueTypeSub(tmpNxtSlot,mcClass);
			  	  // Doubles the first %, so the buffer is now "%%%NAME%" and the slot's own
			  	  // "%NAME%" starts at pNxtInd+1.
			  	  strbuff.insert(pIndex+1, PERCENT);
					pIndex = pNxtInd+1; //pointing to the second %
					// This is the end of the slot token after the one-character insert: the
					// closing % (pfurtherInd+1) plus one.
					pNxtInd = pfurtherInd + 2;
					//replacing the slot name with the data type placeholder
			  	  strbuff.replace(pIndex, pNxtInd, valueTypesub);
				  tmpNxtSlot = "$1."+tmpNxtSlot;
				  listOfSlots.add(tmpNxtSlot);
				  //move on to the next %
				  pIndex = strbuff.indexOf(PERCENT, pIndex + 2);
    		}else{ //this might be the case where %% and one of them doesnt have escape char
    			com.zaldetra.sms.console.components.administration.SingletonFactory.getStatusbarCoord().showStatus(
    					"PolicyEditorUtil:parseMsgFormatPercent: Parsing error !: the next string after a double %% should be a internal slot ... exiting ... ");
					System.out.println("PolicyEditorUtil:parseMsgFormatPercent: Parsing error !: the next string after a double %% should be a internal slot ... exiting ... \n"+
							" Current Parsing state=["+ strbuff.toString() +"]");
    			// The map returned here holds neither MAP_SLOT_KEY nor MAP_FORMAT_KEY, so callers
    			// get null for both.
    			return map;
    		}
    	}else if(pNxtInd > pIndex+1) {//pIndex is not actually a single % -- could be an escape char
    		// next index of % is at some other distance
    		String slotName = strbuff.substring(pIndex+1, pNxtInd);
    		// check whether there is space, if there is space then it is not a slot --- go to next %
    		if(-1 == slotName.indexOf(SPACE)){
    			if(isInternalSlot(slotName,internalSlots)){
    				//slot name
    				valueTypesub = getValueTypeSub(slotName,mcClass);
    			  // If the slot is not in mcClass, getValueTypeSub returns "", so the whole
    			  // "%NAME%" token is dropped.
    			  strbuff.replace(pIndex, pNxtInd+1, valueTypesub);
    			  slotName = "$1."+slotName;
    				listOfSlots.add(slotName);
    				//move on to the next %
    				pIndex = strbuff.indexOf(PERCENT, pIndex + 2);
    				lastpInd = -1; //turning this off
    			}else{ //internal slot doesnt exist
	            	if(lastpInd == -1){
	    		
	            	//escape the % as the token is not a slot
	    					strbuff.insert(pIndex+1, PERCENT);
	    		// The scan resumes after the inserted %, so the token's closing % is examined next
	    		// as a possible opening %.
	    		pIndex = strbuff.indexOf(PERCENT,pIndex + 2);
	            	}//check for !lastPInd
    			}// else internalslottest
    		}else if(lastpInd == -1){//token contains a space, so it is not a slot; escape the %
    			strbuff.insert(pIndex+1, PERCENT);
    			pIndex = strbuff.indexOf(PERCENT,pIndex + 2);
    		}
    	}
    }
	msgFormatString = strbuff.toString();
	  if (!msgFormatString.equals("") ){
		msgFormatString =  StringUtilities.quote4Baroc(msgFormatString,true);
	  }
    msgSlotsString = createDelimStringFromList(listOfSlots);
    map.put(PolicyEditorUtil.MAP_SLOT_KEY, msgSlotsString);
    // finally add the msgFormatString to the map and return
    map.put(PolicyEditorUtil.MAP_FORMAT_KEY,msgFormatString);
    return map;  	
  }
  
  /**
   * This method will return the default value of the slot. In the
   * case of Enum type it is the default index only!
   * @param mcClass
   * @param slotName
   */
 public static String getDefaultValueOfSlot(McClass mcClass,String slotName){
	if( (mcClass == null) || (slotName== null) ){
		return null;
	}

	
	 McSlot slot = mcClass.getSlotByName(slotName);
   	 if(slot == null)return null;
   	 
   	 return slot.getDefaultValue();
   	
}
 
 /**
  * Only inner whitespace counts, because the string is trimmed first. For example, " a b " gives
  * true and " ab " gives false.
  */
 public static boolean containsSpaces(String nameString){
   boolean toReturn = false;
   if(nameString != null){
     if(nameString.trim().indexOf(" ") > 0){
       toReturn = true;
     }
     if(nameString.trim().indexOf("\t") > 0){
       toReturn = true;
     }
   }
   return toReturn;
 }

 public static boolean isEmpty(String nameString){
   boolean toReturn = false;
   // Null and whitespace-only strings both count as empty.
   if(nameString == null || nameString.trim().equals("")){
     toReturn = true;
   }
   return toReturn;
 }
 public static void showError(String errorMsgKey, IPolicyAccess editor){
	 showError(errorMsgKey, null, editor);
 }
 
 /**
  * errorMsgKey is an i18n key, looked up through editor.
  */
 public static void showError(String errorMsgKey, String[] msgParams, IPolicyAccess editor){
	  String errorMessage = editor.getI18NString(errorMsgKey, msgParams);
  	  String errorMessageTitle = editor.getI18NString(ERROR_TITLE_KEY);
	  JOptionPane.showMessageDialog(
 				 getFrame(),errorMessage,errorMessageTitle,JOptionPane.ERROR_MESSAGE);
  }
  //note don't use I18NString here as errorMsg is the actual Message
 public static void showError(String errorMsg, IPolicyAccess editor,boolean isErrCodeInMsg){
	 showError(errorMsg, null, editor,isErrCodeInMsg);
 }
  
 /**
  * When isErrCodeInMsg is false, errorMsg is treated as an i18n key, not as message text.
  */
 public static void showError(String errorMsg, String[] msgParams,  IPolicyAccess editor,boolean isErrCodeInMsg){
	 if (!isErrCodeInMsg) {
		 showError(errorMsg, msgParams, editor);
		 return;
	 }
	  if (msgParams != null) {
		  errorMsg = MsgUtil.formatMessage(errorMsg, msgParams);
	  }
	  else {
		  errorMsg = MsgUtil.formatMessage(errorMsg);
	  }
	  String errorMessageTitle = editor.getI18NString(ERROR_TITLE_KEY);
	  JOptionPane.showMessageDialog(
 				 getFrame(),errorMsg,errorMessageTitle,JOptionPane.ERROR_MESSAGE);
  }

 
 private static JFrame getFrame(){
   return Framework.getInstance().getApplicationFrame();
 }
 
 /**
  * Returns true only if every non-null toggle is selected. Null entries are skipped, and an empty
  * list gives true.
  */
 public static boolean isSelected(ArrayList toggleButtonList){
 	boolean retVal = true;
 	JToggleButton toggle = null;
 	
 	int size = toggleButtonList.size();
 	for (int index = 0; index < size; index++) {
		toggle = (JToggleButton)toggleButtonList.get(index);
		if (toggle != null){
			retVal =  toggle.isSelected();
		}
		if (retVal == false){
			return retVal;
		}
	}
	return retVal; 
 }
 
 public static void setSpinnerFocus(JSpinner spinner){
 	if (null == spinner) 
 		return;
 	
 	spinner.setFocusable(true);
 	// The cast requires the spinner to use a JSpinner.DefaultEditor.
 	javax.swing.JFormattedTextField textField = (
    ((javax.swing.JSpinner.DefaultEditor)spinner.getEditor()).getTextField());
 	textField.requestFocus();
 	return;
 	
 }
 
	public static boolean isDynamicPolicy(IMcObject pObject) {
		McClass mcClass = pObject.getMcClass();
		return isDynamicPolicy(mcClass.getName());
	}
	
	/**
	 * Only these three policy class names are dynamic.
	 */
	public static boolean isDynamicPolicy(String className){
		if (!"IM_DDEN_POLICY".equals(className) && !"IM_DDBL_POLICY".equals(className)
				 && !"IM_MULTICELL_DDEN_POLICY".equals(className) ) {
			return false;
		}else {
			return true;
		}
	}
}
