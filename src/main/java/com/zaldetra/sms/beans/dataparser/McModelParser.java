/*
 * Builds an McModel class tree from a space-separated class-info stream by recursive descent.
 * parse drops the leading level token, then readMcClass creates the root class and the model.
 * readMcClassDetails reads optional class flags, a slot count with that many slot entries, then a
 * child count with that many nested class entries, each recursing the same way. What each slot
 * entry holds grows with the level: only a name at level 1, plus encoding type and resource name
 * at level 2, plus slot flags and a length-prefixed default value above 2. Every step reads from
 * the shared _sr reader, so tokens must arrive in exactly this order.
 */
package com.zaldetra.sms.beans.dataparser;

import com.zaldetra.sms.beans.mcobject.EnumerationType;
import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.beans.mcobject.TypeStructure;
import com.zaldetra.sms.beans.mcobject.ValueType;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.util.debug.BeanDebugger;

import java.io.IOException;
import java.io.StringReader;
import java.util.Map;
import java.util.Set;

class McModelParser 
{
	private BeanDebugger _debugger;
	private McModel _model;
	private int _protocolVersion;
	private int _level;
	private int _rootOid;
	private byte _modelType;
	private Map _enumTypes;
	private Set _nonExistantEnumTypes;
	/**
	 * Protocol versions up to this value send no class-flags token; publishability is then worked
	 * out from ancestry of the SMO class.
	 */
	private static int NO_CLASS_FLAGS_PROTOCOL = 8;

	public McModelParser(BeanDebugger debugger, int level, int protocolVersion, byte modelType, int rootOid, Map enumTypes, Set nonExistantEnumTypes)
	{
		_debugger = debugger;
		_level = level;
		_rootOid = rootOid;
		_modelType= modelType;
		_enumTypes = enumTypes;
		_protocolVersion = protocolVersion;
		_nonExistantEnumTypes = nonExistantEnumTypes;
	}
	
	public McModel parse(String dataInfoStream)
	{
		// A fresh reader is made for each call, and every read method below consumes from it in
		// sequence.
		_sr = new DataInfoReader(dataInfoStream); 
		try
		{
			_sr.nextToken();  // skip the classinfo level field

            // read the classinfo entry
            readMcClass();
        }  
        catch (IOException e)
        {
        	_debugger.debugIt(
        		"IOException when parsing McModel",
        		3);
        }

        // After an IOException, the model built up to that point is returned, or null if the root
        // class was never created.
        return _model;
	}
	
	private void readMcClass() throws IOException
	{
		String name = _sr.nextToken();
		// The root class has no parent and takes rootOid in the position where child classes take
		// their child number.
		McClass mcClass = new McClass(_modelType, name, null, _rootOid);
		_model = new McModel(_modelType, mcClass);
		
		readMcClassDetails(mcClass);
		
	}
	
	private void readMcClass(McClass parentClass, int childNr) throws IOException
	{
		String name = _sr.nextToken();
		// childNr is the 1-based position among siblings, passed as i + 1 by readMcClassDetails.
		McClass mcClass = new McClass(_modelType, name, parentClass, childNr);
		_model.addClass(mcClass);
		
		readMcClassDetails(mcClass);
		
	}

	private void readMcClassFlags(McClass mcClass) throws IOException
	{
	    // With protocol 8 or lower, no flags token is read at any level. With newer protocols, the
	    // token is read only from level 2 on; at level 0 or 1 publishability is left untouched.
	    if (_protocolVersion <= NO_CLASS_FLAGS_PROTOCOL ){
			mcClass.setPublishable(mcClass.hasAncestorClass(Constants.SMO_CLASS) ||  mcClass.getName().equals(Constants.SMO_CLASS));
	    } else if (_level >= 2) {
			// class flags are present from level 2 on
			String flagsString = _sr.nextToken();
			char[] flags = flagsString.toCharArray();
			for(int i = 0; i < flags.length; i++)
			{
				switch (flags[i]) 
				{
					case 'P':
					case 'p':
						// An uppercase P marks the class publishable and a lowercase p clears it;
						// other characters are ignored, and the last P or p wins.
						mcClass.setPublishable(Character.isUpperCase(flags[i]));
						break;
					default:
						break;
				}
			}
	    } 
	}

	
	private void readMcClassDetails(McClass mcClass) throws IOException
	{
		// read class flags
		readMcClassFlags(mcClass);
		
		// read slots
		int numberOfSlots = Integer.parseInt(_sr.nextToken());
		// All of a class's slots come before its subclasses, so the stream lists classes
		// depth-first.
		for(int i = 0; i < numberOfSlots; i++)
		{
			readMcSlot(mcClass);
		}

		// read children
		int numberOfChilds = Integer.parseInt(_sr.nextToken());
		for(int i = 0; i < numberOfChilds; i++)
		{
			readMcClass(mcClass, i + 1);
		}
	}
	
	private void readMcSlot(McClass mcClass) throws IOException
	{
		String name = _sr.nextToken();
		// At level 1 a slot entry is just the name, so no type token is read.
		if(_level == 1)
		{
			mcClass.addSlot(name);
			return;
		}
		
		TypeStructure typeStructure = null;
		ValueType valueType = null;
		EnumerationType enumType = null;
		String enumOrEcfClassName = null;
		
		// The encoding looks like "Le:Color": first character is the structure (S or L), second is
		// the value type, and an optional name follows the colon from index 3.
		String encType = _sr.nextToken();
		
		// An unknown structure character is logged, typeStructure stays null, and parsing goes on.
		switch (encType.charAt(0))
		{
			case 'S':
				typeStructure = TypeStructure.Simple;
				break;
			  case 'L':
				typeStructure = TypeStructure.List;
				break;
			 default:
				_debugger.debugIt("Class Info Format Error", 3);
				break;
		}

		String enumTypeName = "";
		switch (encType.charAt(1))
		{
			case 'e':
				valueType = ValueType.Enumeration;
				if (encType.charAt(2) != ':')
				{
					_debugger.debugIt("Class Info Format Error", 3);
				}
				// For "Le:Color" this gives the enumeration name "Color", which is then looked up
				// in the map handed in by the caller.
				enumTypeName = encType.substring(3);
				enumType = (EnumerationType) _enumTypes.get(enumTypeName);
				if (enumType == null)
				{
					// A name missing from the map gets the shared placeholder type; the name is
					// added to the caller's set when one was given and only logged otherwise.
					enumType = EnumerationType.getNonExistantEnumType();
					if (_nonExistantEnumTypes == null)
					{
						_debugger.debugIt(
							mcClass.getName() +
							"." + 
							name +
							" : non existant Enumeration Type " +
							enumTypeName,
							3);
					}
					else
					{
						_nonExistantEnumTypes.add(enumTypeName);
					}
				}
				break;
			case 'r':
				valueType = ValueType.Real;
				break;
			case 'i':
				valueType = ValueType.Integer;
				break;
			case 's':
				valueType = ValueType.String;
				break;
			case 'p':
				valueType = ValueType.Pointer;
				break;
			case 'c':
				valueType = ValueType.Ecf;
				// Ecf and query encodings may leave out the class name: "Sc" leaves
				// enumOrEcfClassName null, while "Sc:Foo" gives "Foo".
				if (encType.length() > 2)
				{
					if (encType.charAt(2) != ':')
					{
						_debugger.debugIt("Class Info Format Error", 3);
					}
					enumOrEcfClassName = encType.substring(3);
				}
				break;
			case 'q':
				valueType = ValueType.Query;
				if (encType.length() > 2)
				{
					if (encType.charAt(2) != ':')
					{
						_debugger.debugIt("Class Info Format Error", 3);
					}
					enumOrEcfClassName = encType.substring(3);
				}
				break;
			default:
				_debugger.debugIt("Class Info Format Error", 3);
				break;
		}
		
		String resourceName = _sr.nextToken();
		// A single "*" in the stream stands for an empty resource name.
		if(resourceName.equals("*"))
		{
			resourceName = "";
		}
		// The identity check against the placeholder singleton catches missing enumeration types;
		// for those, the resource name becomes the enumeration type name.
		if(enumType == EnumerationType.getNonExistantEnumType())
		{
			resourceName = enumTypeName;
		}
		
		// Level 2 entries end here; any higher level goes on to read flags and a default value.
		if(_level == 2)
		{
			mcClass.addSlot(name, typeStructure, valueType, enumType,
					enumOrEcfClassName, resourceName);
			return;
		}
		
		String flagsString = _sr.nextToken();
		char[] flags = flagsString.toCharArray();
		boolean isReadOnly = false;
		// Only isParse is true by default; a flag letter absent from the token keeps its default.
		boolean isParse = true;
		boolean isDupDetect = false;
		boolean isKey= false;
		boolean isHidden= false;
		for(int i = 0; i < flags.length; i++)
		{
			switch (flags[i]) 
			{
				case 'R':
				case 'r':
					// Each flag letter works the same way, uppercase for true and lowercase for
					// false; for example "Rk" makes the slot read-only and not a key.
					isReadOnly = Character.isUpperCase(flags[i]);
					break;
				case 'P':
				case 'p':
					isParse = Character.isUpperCase(flags[i]);
					break;
				case 'D':
				case 'd':
					isDupDetect = Character.isUpperCase(flags[i]);
					break;
				case 'K':
				case 'k':
					isKey = Character.isUpperCase(flags[i]);
					break;
				case 'H':
				case 'h':
					isHidden = Character.isUpperCase(flags[i]);
					break;
				default:
					break;
			}
			
		}
		// The default value is length-prefixed so it may contain spaces: the length token's
		// trailing space is already consumed, so "11 hello world" yields "hello world".
		int length = Integer.parseInt(_sr.nextToken());
		String defaultValue = _sr.nextToken(length);
		
		mcClass.addSlot(name, typeStructure, valueType, enumType,
			enumOrEcfClassName, resourceName, isReadOnly, isKey, isParse,
			isDupDetect, isHidden, defaultValue);
	}

	
	/***********************************************************
	 ***********************************************************
	 * Inner class DataInfoReader
	 ***********************************************************
	 ***********************************************************/
	private class DataInfoReader extends StringReader
	{
		public DataInfoReader(String stream)
		{
			super(stream);
		}
		
		public String nextToken() throws IOException
		{
			// Skips leading spaces, then gathers characters up to a space, ETX or end of stream,
			// consuming that terminator; at end of stream it returns "".
			StringBuffer sb = new StringBuffer();
			int i;
			for (i = read(); i == DataParser.SPACE &&
				i != DataParser.ETX &&
				i != -1;
				i = read());
			for (;i != DataParser.SPACE &&
				i != DataParser.ETX &&
				i != -1;
				i = read())
			{
				sb.append((char) i);
			}
			
			return sb.toString();
		}
		public String nextToken(int num) throws IOException
		{
			StringBuffer sb = new StringBuffer(num);
			
			
			for (int i = 0; i < num; i++)
			{
				sb.append((char) read());
			}
		
			
			return sb.toString();
		}
	}
	
	private  DataInfoReader _sr;
	private  byte _dataOut [];
}
