/*
 * Holds a typed row of integer counts parsed from a whitespace-separated string, plus a second
 * array of counts that decides equality and hashing. equals and hashCode look only at the type and
 * the first _countForMapSize entries of that second array, never at the parsed counts.
 */
package com.zaldetra.sms.util;

import java.io.Serializable;
import java.util.StringTokenizer;

public class CounterObject implements Serializable {


    public static final int COUNTER_SEVERITY = 0;
    public static final int COUNTER_PRIORITY = 1;
    public static final int COUNTER_STATUS = 2;

    private int _countSize;
    private int _countType;
    private int[] _counter;

    /**
     * setCounterForMap sets this to the array length, and setCountForMapSize can change it on its
     * own.
     */
    private int _countForMapSize;

    private int[] _counterForMap;

    public CounterObject(int countType, int countNum, String countString) {
        _countSize = countNum;
        _countType = countType;
        _counter = new int[countNum];
        // Tokens fill the slots in order: "3 0 1" with countNum 4 gives {3, 0, 1, 0}, while more
        // tokens than countNum run past the array and throw ArrayIndexOutOfBoundsException.
        StringTokenizer st = new StringTokenizer(countString);
        int i = 0;
        while (st.hasMoreTokens()) {
            int sevNum = Integer.parseInt(st.nextToken());
            _counter[i] = sevNum;
            i++;
        }
        _countForMapSize = 0;
    }

    public int[] getCounter() {
        return _counter;
    }

    public int getCounterSize() {
        return _countSize;
    }

    public int getCounterType() {
        return _countType;
    }

    public int getCountForMapSize() {
        return _countForMapSize;
    }

    public int[] getCounterForMap() {
        return _counterForMap;
    }

    public CounterObject() {

    }

    public void setCounterForMap(int[] counterForMap) {
        _countForMapSize = counterForMap.length;
        _counterForMap = counterForMap;
    }

    public void setCountForMapSize(int countForMapSize) {
        _countForMapSize = countForMapSize;
    }

    public void setCountSize(int size) {
        _countSize = size;
    }

    public void setCountType(int type) {
        _countType = type;
    }

    public void setCounter(int[] counter) {
        _counter = counter;
    }

    public boolean equals(Object compareObj) {
        boolean eq = false;
        if (compareObj != null && compareObj instanceof CounterObject) {
            CounterObject counterobj = (CounterObject) compareObj;
            boolean size = counterobj.getCountForMapSize() == this.getCountForMapSize();
            boolean type = counterobj.getCounterType() == this.getCounterType();
            // When both sizes are 0, the objects are equal on type alone, and neither map array is
            // read.
            eq = size & type;
            if (eq) {
                int[] counter1 = counterobj.getCounterForMap();
                int[] counter2 = this.getCounterForMap();
                for (int i = 0; i < _countForMapSize; i++) {
                    eq = counter1[i] == counter2[i];
                    if (!eq)
                        return eq;
                }
            }

        }
        return eq;
    }

    public int hashCode() {
        // Uses the same fields as equals, so equal objects hash alike; type 1 with map {2, 3}
        // gives 33, then 1025, then 31778.
        int hash = 31 * _countType + _countForMapSize;
        if (_counterForMap != null) {
            int n = Math.min(_countForMapSize, _counterForMap.length);
            for (int i = 0; i < n; i++)
                hash = 31 * hash + _counterForMap[i];
        }
        return hash;
    }

    public String toString() {
        String str = "CountType:" + _countType + ", Counts:[ ";
        StringBuilder sb = new StringBuilder(str);
        // Prints the parsed counts, not the map array.
        for (int count : _counter)
        {
            sb.append(count + " ");
        }
        sb.append("]");
        str = sb.toString();
        return str;
    }
}
