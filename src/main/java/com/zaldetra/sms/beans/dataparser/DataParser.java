package com.zaldetra.sms.beans.dataparser;

import com.zaldetra.sms.beans.mcobject.McModel;
import com.zaldetra.sms.util.CellIdentifier;
import com.zaldetra.sms.util.CollectorIdentifier;
import com.zaldetra.sms.util.CollectorRoles;
import com.zaldetra.sms.util.DynamicCollectorTemplate;
import com.zaldetra.sms.util.SlotOrder;
import com.zaldetra.sms.util.debug.BeanDebugger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 * Facade over the per-format parsers. Most methods build a fresh sub-parser per call, so calls
 * share no parsing state; only the graph and component parsers are kept and reused by this
 * instance.
 */
public class DataParser extends AbstractDataParser
{
    /**
     * Control bytes of the protocol stream: FS separates cell role fields in parseCellRoles, and
     * SPACE and ETX end a token in the model parser's reader.
     */
    public static final byte FS = 28;
    public static final byte RS = 30;
    public static final byte GS = 29;
    public static final byte SPACE = 32;
    public static final byte ETX = 3;

    private BeanDebugger _debugger;
    private SmGraphParser _smGrfParser = null;
    private SmCompParser _smCompParser = null;

    public DataParser()
    {
    }

    /**
     * The debugger is handed to the enum type and model parsers, which report format errors
     * through it.
     */
    public DataParser(BeanDebugger debugger)
    {
        this();

        _debugger = debugger;
    }

    /**
     * Create and return a LinkedList of parsed event objects from the given
     * "as" protocol data for the given Collector.
     *
     * @param data  the "as"-protocol data received from SMS Server
     * @param slots the names of slots for the Collector data
     * @param cRoles the Collector identifier
     */
    public LinkedList parseEventData(Object data, SlotOrder slots, CollectorIdentifier cRoles)
    {

        CellEventDataParser eventParser = new CellEventDataParser(slots);
        return eventParser.parseEventData(data, cRoles);
    }

    /**
     * Create and return a LinkedList of parsed event objects from the given
     * "as" protocol data for the given Cell and its roles.
     *
     * @param data  the "as" protocol data received from SMS Server
     * @param slots the names of slots
     * @param cell  the Cell identifier
     * @param roles the Cell's roles
     */
    public LinkedList parseEventData(Object data, SlotOrder slots, CellIdentifier cell, CollectorRoles roles)
    {
        CellEventDataParser eventParser = new CellEventDataParser(slots);
        return eventParser.parseEventData(data, cell, roles);
    }

    /**
     * Create and return a LinkedList of parsed event objects from the given
     * "as" protocol data for the given Collector, starting at the given query index.
     *
     * @param data  the "as" protocol data received from SMS Server
     * @param slots the names of collector slots
     * @param startQueryIndex the index of the first query
     * @param cRoles the Collector identifier
     */
    public LinkedList parseEventData(Object data, SlotOrder slots, int startQueryIndex, CollectorIdentifier cRoles)
    {
        CellEventDataParser eventParser = new CellEventDataParser(slots);
        return eventParser.parseEventData(data, startQueryIndex, cRoles);
    }

    /**
     * Create and return a LinkedList of parsed event objects from the given
     * "as" protocol data for the given Collectors, starting at the given query index.
     *
     * @param data  the "as" protocol data received from SMS Server
     * @param slots the names of collector slots
     * @param startQueryIndex the index of the first query
     * @param cellCollectorRoles the Collectors
     */
    public LinkedList parseEventData(Object data, SlotOrder slots, int startQueryIndex, ArrayList cellCollectorRoles)
    {
        CellEventDataParser eventParser = new CellEventDataParser(slots);
        return eventParser.parseEventData(data, startQueryIndex, cellCollectorRoles);
    }

    /**
     * Create and return a LinkedList of parsed event objects from the given
     * "as" protocol data for the given Cell and its roles, starting at the
     * given query index.
     *
     * @param data  the "as" protocol data received from SMS Server
     * @param slots the names of cell slots
     * @param startQueryIndex the index of the first query
     * @param cell  the Cell identifier
     * @param roles the Cell's roles
     */
    public LinkedList parseEventData(Object data, SlotOrder slots, int startQueryIndex, CellIdentifier cell, CollectorRoles roles)
    {
        CellEventDataParser eventParser = new CellEventDataParser(slots);
        return eventParser.parseEventData(data, startQueryIndex, cell, roles);
    }

    /**
     * Create and return a LinkedList of parsed event objects from the given
     * "as" protocol data for the given Cell, starting at the given query index.
     *
     * @param data  the "as" protocol data received from SMS Server
     * @param slots the names of cell slots
     * @param startQueryIndex the index of the first query
     * @param cell  the Cell identifier
     */
    public LinkedList parseEventData(Object data, SlotOrder slots, int startQueryIndex, CellIdentifier cell)
    {
        CellEventDataParser eventParser = new CellEventDataParser(slots);
        return eventParser.parseEventData(data, startQueryIndex, cell);
    }

    /**
     * This overload takes slot names as a plain array, so the event parser is built without a
     * SlotOrder.
     */
    public LinkedList parseEventData(String data, String[] slots, String sev)
    {
        CellEventDataParser eventParser = new CellEventDataParser(null);
        return eventParser.parseEventData(data, slots, sev);
    }

    /**
     * Create and return LinkedList of CollectorIdentifiers
     * from the given "as" protocol data inputData for the Cell of the given
     * cell identifier (CI) and the Roles associated with Cell.
     *
     * @param inputData  the "as" protocol data received from SMS Server
     * @param cidn the Cell's CI
     * @param roles the Cell's roles
     */

    public LinkedList parseCollectors(CellIdentifier cidn, LinkedList roles, String inputData)
    {
        // A new CollectorsParser is built for each call and given this parser.
        CollectorsParser CollectorsParser = new CollectorsParser(this);
        return CollectorsParser.parseCollectorsData(cidn, roles, inputData);
    }

    public LinkedList parse2XCollectors(CellIdentifier cidn, LinkedList roles, String inputData)
    {
        CollectorsParser CollectorsParser = new CollectorsParser(this);
        return CollectorsParser.parse2XCollectorsData(cidn, roles, inputData);
    }
    /**
     * The only synchronized method here. The protocol version is passed on because the CDEF parser
     * reads version-dependent data.
     */
    public synchronized Object[] parseCDEFandAddpermissions(CellIdentifier cidn, LinkedList roles, String addpermParams, int protocolVersion)
    {
    	CdefParser CollectorsParser = new CdefParser(this);
		LinkedList cols = CollectorsParser.parseCollectorsDataAndPropagateRoles(cidn, roles, addpermParams, protocolVersion);
		
		return  separateDynamicCollectors(cols);
    }

    /**
     * Returns the same two-element array as separateDynamicCollectors.
     */
    public Object[] parseCDEF(CellIdentifier cidn, LinkedList roles, String inputData)
    {
        CdefParser CollectorsParser = new CdefParser(this);
        LinkedList cols = CollectorsParser.parseCollectorsData(cidn, roles, inputData);
		return  separateDynamicCollectors(cols);
    }

    /**
     * Splits collectors by OID. Element [0] is a LinkedList of OIDs without '*'. Element [1] is a
     * TreeMap from template OIDs ending in '*' to DynamicCollectorTemplate. An OID with an inner
     * '*' is an instance, added to the template keyed by its prefix through the last '*'. A
     * template must come before its instances in cols, or those instances are dropped.
     */
    private Object[] separateDynamicCollectors(LinkedList cols)
    {
    	
    	Object[] returnedData = new Object[2];
    	
        Iterator i = cols.iterator();
        LinkedList staticCols = new LinkedList();
        // Negated String order, so keys iterate in reverse lexicographic order, e.g. "b*" before
        // "a*".
        TreeMap<String, DynamicCollectorTemplate> dynCols = new TreeMap<String,DynamicCollectorTemplate>((new Comparator() {
				public int compare(Object o1, Object o2)
				{
					return (-1 * ((String) o1).compareTo((String) o2));
				}
				
				public boolean equals(Object obj)
				{
					return (obj.hashCode() == this.hashCode());
				}
			}));
        
        while (i.hasNext())
        {
            CollectorIdentifier ci = (CollectorIdentifier) i.next();
            if ( ci.getOid().indexOf("*")==-1 )
            	staticCols.add(ci);
            else if ( ci.getOid().endsWith("*") )
            {
            	DynamicCollectorTemplate template = new DynamicCollectorTemplate(ci);
            	// A second template with the same OID replaces the first one and any instances
            	// already added to it.
            	dynCols.put(ci.getOid(), template);
            }
            else
            {
            	Iterator dynI = dynCols.keySet().iterator();
            	String ciOid = ci.getOid();
            	// Keeps everything up to and including the last '*', e.g. "host*.cpu" gives
            	// "host*".
            	String dynCiOid = ciOid.substring(0, ciOid.lastIndexOf("*")+1);
                while (dynI.hasNext())
                {
                	String key = (String) dynI.next();
                	// Keys are unique, so at most one template receives this instance.
                	if ( key.equals(dynCiOid) )
                	{
                		DynamicCollectorTemplate template = dynCols.get(key);
            			template.addStaticCollector(ci);
                	}
                }
            }
        }    
        returnedData[0] = staticCols;
        returnedData[1] = dynCols;
        
        return returnedData;
    }

    public CollectorRoles parseRoleBitMaskSet(LinkedList cidn, String rbset)
    {
        CellRoleBitMaskParser cRoleBitParser = new CellRoleBitMaskParser();
        return cRoleBitParser.parseBitMaskSet(cidn, rbset);
    }

    /**
     * Example: "+cell r1<FS>r2<FS>r3" gives [r1, r2, r3]. If the first field has no space, it is
     * taken as the cell name alone and adds no role. The input must contain at least one non-FS
     * character, or nextToken throws NoSuchElementException.
     */
    public LinkedList parseCellRoles(String cellRoles)
    {
        LinkedList roles = new LinkedList();

        cellRoles = cellRoles.trim();
        if (cellRoles.startsWith("+"))
        {
            // The string starts with '+', so indexOf is 0 and only that first '+' is removed.
            cellRoles = cellRoles.substring(cellRoles.indexOf("+") +1, cellRoles.length());
        }

        byte [] fs = new byte [1];
        fs[0] = FS;
        String strFS = new String(fs);
        StringTokenizer st = new StringTokenizer(cellRoles, strFS);
        String str = st.nextToken();
        str = str.trim();
        if (str.indexOf(" ") != -1)
        {
            // Everything after the first space is the first role; the substring keeps the space
            // and trim removes it, e.g. "cell r1" gives "r1".
            str = str.substring(str.indexOf(" ")); // we have to skip the cellName
            roles.add(str.trim());
        }
        while (st.hasMoreTokens()) {
            str = st.nextToken();
            // Later roles are added exactly as tokenized, without trimming.
            roles.add(str);
        }
        return roles;
    }

    public ArrayList parseSlotValues(String valueStream, String[] slots)
    {
        SlotValuesParser valuesParser = new SlotValuesParser(slots);
        return valuesParser.parseSlotValues(valueStream);
    }

	public List<String[]> parseStrSlotValues(String valueStream, String[] slots)
	{
	    StrSlotValuesParser valuesParser = new StrSlotValuesParser(slots);
	    return valuesParser.parseSlotValues(valueStream);
	}	
	
	/**
	 * Example: "3 low mid high" gives {low, mid, high}. If fewer values follow than the count
	 * says, the trailing entries stay null; extra tokens are ignored. A non-numeric count returns
	 * null. A blank input throws NoSuchElementException.
	 */
	public String[] parseEnumType(String tdValues)
	{
		// Format of input: <count> <val1> <val2> <val3> 
		StringTokenizer st = new StringTokenizer(tdValues, " ");
        String enumValCountString = st.nextToken();
        int enumValCount = 0;
        try
        {
			enumValCount = Integer.parseInt(enumValCountString);
		}
		catch (NumberFormatException e)
		{
			System.out.println("Error (NumberFormatException) in parsing enumValCount of enums stream. input token: "+enumValCountString);
			return null;
		}
		String enumValues[] = new String[enumValCount];
		int i = 0;
		while ( (i < enumValCount) && (st.hasMoreTokens()) )
		{
			enumValues[i] = st.nextToken();
			i++;
		}
		return enumValues;
	}

    /**
     * The level selects the token layout read by EnumTypesParser.
     */
    public Map parseEnumTypes(int enumTypesLevel, String enumTypesStream)
    {
       EnumTypesParser enumTypesParser = new EnumTypesParser(_debugger, enumTypesLevel);
       return enumTypesParser.parse(enumTypesStream);
    }

    public McModel parseMcModel(int mcModelLevel, int protocolVersion, byte modelType, int rootOid, Map enumTypes, String dataInfoStream)
    {
        // Passing a null set makes missing enum types go to the debugger instead of being
        // collected.
        return parseMcModel(mcModelLevel, protocolVersion, modelType, rootOid, enumTypes, null, dataInfoStream);
    }

    /**
     * If nonExistantEnumTypes is not null, it receives the names of enum types that slots
     * reference but enumTypes lacks.
     */
    public McModel parseMcModel(int mcModelLevel, int protocolVersion, byte modelType, int rootOid, Map enumTypes, Set nonExistantEnumTypes, String dataInfoStream)
    {
        McModelParser modelParser = new McModelParser(
            _debugger,
            mcModelLevel,
            protocolVersion,
            modelType,
            rootOid,
            enumTypes,
            nonExistantEnumTypes);

        return modelParser.parse(dataInfoStream);
    }

    /**
     * The graph parser is created on first use and reused by later calls on this instance.
     */
    public ArrayList[] parseSmGraph(byte[] smGrdDataIn, String[] smNew, String[] smNewRel)
    {
        if (_smGrfParser == null)
        {
            _smGrfParser= new SmGraphParser();
        }
        return _smGrfParser.parse(smGrdDataIn, smNew, smNewRel);
    }

    public ArrayList[] parseSmComps(byte[] smCompDataIn, String[] smCompSlots, String[] shadowSlots)
    {
        if (_smCompParser == null)
        {
            _smCompParser= new SmCompParser();
        }
        return _smCompParser.parse(smCompDataIn, smCompSlots, shadowSlots);
    }
}
