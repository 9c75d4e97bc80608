/*
 * Turns a space-separated enumeration-types stream into a map from enumeration name to
 * EnumerationType, using the token layout picked by the level given at construction. The stream
 * starts with a type count. Level 0 follows the count with bare names. Level 1 gives name, value
 * count and symbolic values. Any other level gives name, value count and symbolic/numeric value
 * pairs. A bad type count yields an empty map, a bad value count returns the types read so far,
 * and running out of tokens is logged while the partial map is still returned.
 */
package com.zaldetra.sms.beans.dataparser;

import com.zaldetra.sms.beans.mcobject.EnumerationType;
import com.zaldetra.sms.util.debug.BeanDebugger;
import com.zaldetra.sms.util.tokenizers.QuotedStringTokenizer;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

class EnumTypesParser
{
     private BeanDebugger _debugger;
     /**
      * Selects the token layout: 0 means names only, 1 means names with symbolic values, and any
      * other value means symbolic values each followed by a number.
      */
     private int _level;
     public EnumTypesParser(BeanDebugger debugger, int level)
     {
         _debugger = debugger;
         _level = level;
     }

     public Map parse(String enumsInfoStream)
     {
         int enumsCount = 0;
         QuotedStringTokenizer st = new QuotedStringTokenizer(enumsInfoStream, " ");
         String enumsCountString = st.nextToken();
         try
         {
             enumsCount = Integer.parseInt(enumsCountString);
         }
         catch (NumberFormatException e)
         {
             // A non-numeric leading count is logged at debug level 3, and an empty map comes back
             // instead of an exception.
             _debugger.debugIt(
                 "Error (NumberFormatException) in parsing enumsCount of enumsInfo stream: ",
                 3);
             return new HashMap(0);
         }

         if(enumsCount == 0)
         {
         	 return new HashMap(0);
         }

         // The initial capacity comes from the declared count; the map can still end up with fewer
         // entries if the stream runs short or repeats a name, because a later put replaces an
         // earlier one.
         HashMap<String, EnumerationType> enumTypes = new HashMap<String, EnumerationType>(enumsCount);

         if (_level == 0)
         {
         	 try
         	 {
                 // Level 0 example: "2 Color Size" yields two EnumerationTypes, Color and Size,
                 // with no values.
                 for (int i = 0; i < enumsCount; i++)
                 {
                     String enumName = st.nextToken();
                     EnumerationType enumType = new EnumerationType(enumName);
                     enumTypes.put(enumName, enumType);
                 }
         	 }
         	 catch (NoSuchElementException e)
         	 {
                 _debugger.debugIt(
                 	"Error (NoSuchElement) in parsing (level 0) " +
                 	"enumsInfo stream: ",
                     3);
         	 }
         }
         else
         {
             int enumValCount = 0;
             if (_level == 1)
             {
             	 try
             	 {
                     // Level 1 example: "1 Color 2 RED GREEN" yields Color holding the values RED
                     // and GREEN.
                     for (int i = 0; i < enumsCount; i++)
                     {
                          String enumName = st.nextToken();
                          String enumValCountString = st.nextToken();
                          try
                          {
                              enumValCount = Integer.parseInt(enumValCountString);
                          }
                          catch (NumberFormatException e)
                          {
                              // A non-numeric value count ends parsing without a debug message,
                              // returning the types collected before it.
                              return enumTypes;
                          }
                          EnumerationType enumType = new EnumerationType(enumName, enumValCount);
                          // The type is stored before its values are read, so a stream that ends
                          // partway through the values leaves a partly filled type in the map.
                          enumTypes.put(enumName, enumType);
                          for (int j = 0; j < enumValCount; j++)
                          {
                              String enumSymValue = st.nextToken();
                              enumType.addEnumValue(enumSymValue);
                          }
                     }
                 }
         	 	 catch (NoSuchElementException e)
         	 	 {
	                 _debugger.debugIt(
	                 	"Error (NoSuchElement) in parsing (level 1) " +
	                 	"enumsInfo stream: ",
	                     3);
         	 	 }
             } 
             else
             {
             	 try
             	 {
	        	                 // Level 2 and above example: "1 Sev 2 LOW 10 HIGH 20" yields Sev
	        	                 // mapping LOW to 10 and HIGH to 20, with LOW and HIGH added as
	        	                 // values.
	        	                 for (int i = 0; i < enumsCount; i++)
	        	                 {
	        	                     String enumName = st.nextToken();
	        	                     String enumValCountString = st.nextToken();
	        	                     try
	        	                     {
	        	                         enumValCount = Integer.parseInt(enumValCountString);
	        	                     }
	        	                     catch (NumberFormatException e)
	        	                     {
	        	                         return enumTypes;
	        	                     }
	        	                     EnumerationType enumType = new EnumerationType(enumName, enumValCount);
	        	                     enumTypes.put(enumName, enumType);
	        	                     for (int j = 0; j < enumValCount; j++)
	        	                     {
	        	                         String enumSymValue = st.nextToken();
	        	                         String enumNumValue = st.nextToken();
	        	                         try {
	        	                             enumType.addEnumKeyWithEnumNumericValue(enumSymValue, Integer.valueOf(enumNumValue));
	        	                         } catch (NumberFormatException e){
	        	                         	// When the numeric token is not a number, both tokens
	        	                         	// of the pair are already consumed, so the stream
	        	                         	// stays aligned; continue skips addEnumValue, so that
	        	                         	// symbol is left out of the value list.
	        	                         	continue;
	        	                         	}
	        	                         enumType.addEnumValue(enumSymValue);
	        	                     }
	        	                 }
             	 }
         	 	catch (NoSuchElementException e)
         	 	{
	                 _debugger.debugIt(
	                 	"Error (NoSuchElement) in parsing (level 2) enumsInfo stream",
	                     3);
         	 	}
             } 
         } 
         return enumTypes;
     }
}
