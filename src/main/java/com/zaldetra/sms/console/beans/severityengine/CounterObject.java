/*
 * Holds one set of counts with a type: the array parsed from a string, and a second array given
 * through setCounterForMap. The type, the second array's size and its first size entries alone
 * decide equals and hashCode.
 */
package com.zaldetra.sms.console.beans.severityengine;

import java.util.StringTokenizer;

public class CounterObject
{

    private int _countSize;
    private int _countType;

    private int[] _counter;

    private int _countForMapSize;
    private int[] _counterForMap;

    public CounterObject(int countType, int countNum, String countString)
	{

	_countSize = countNum;
	_countType = countType;
	_counter = new int[countNum];
	// Whitespace-separated integers are copied into _counter in order. Fewer than countNum tokens
	// leave trailing zeros, more throw ArrayIndexOutOfBoundsException, and a non-number throws
	// NumberFormatException.
	StringTokenizer st = new StringTokenizer(countString);
	int sevNum;
	int i = 0;
	while (st.hasMoreTokens())
	    {
	    sevNum = Integer.parseInt(st.nextToken());
	    _counter[i] = sevNum;
	    i++;
	    }
	// With size 0, equals and hashCode read no map entries until setCounterForMap is called.
	_countForMapSize = 0;
    }

    public int[] getCounter()
	{
	return _counter;
    }

    public int getCounterSize()
	{
	return _countSize;
    }

    public int getCounterType()
	{
	return _countType;
    }

    public int getCountForMapSize()
	{
	return _countForMapSize;
    }

    public int[] getCounterForMap()
	{
	return _counterForMap;
    }

    public void setCounterForMap(int countForMapSize, int[] counterForMap)
	{
	_countForMapSize = countForMapSize;
	_counterForMap = counterForMap;
    }

    /**
     * Compares the type, the map size and the map entries up to that size. The parsed _counter
     * array plays no part.
     */
    public boolean equals(Object compareObj)
	{
	boolean eq = false;
	if (compareObj != null && compareObj instanceof CounterObject)
	    {
	    CounterObject counterobj = (CounterObject) compareObj;
	    boolean size = (counterobj.getCountForMapSize() == this.getCountForMapSize());
	    boolean type = (counterobj.getCounterType() == this.getCounterType());
	    eq = size & type;
	    if (eq)
	        {
	        int[] counter1 = counterobj.getCounterForMap();
	        int[] counter2 = this.getCounterForMap();
	        for (int i = 0; i < _countForMapSize; i++)
		    {
		    eq = counter1[i] == counter2[i];
		    if (!eq)
		        {
		        break;
		        }
		    }
	        }

	    }
	return eq;
    }

    /**
     * Combines type, size and each map entry with factor 31. For type 1, size 2 and entries 3 and
     * 4, the result goes 33, then 1026, then 31810.
     */
    public int hashCode()
	{
	int h = 31 * _countType + _countForMapSize;
	for (int i = 0; i < _countForMapSize; i++)
	    {
	    h = 31 * h + _counterForMap[i];
	    }
	return h;
    }

}
