/*
 * Collects per-function call counts and total elapsed times from StopWatch events and lists them
 * ordered by average time per call. addCallEvent adds to a HashMap keyed by function name. Sort
 * copies that map into a TreeMap whose comparator reads the same HashMap, and iterator walks that
 * sorted copy. Sort must run after recording and before iterating, because only Sort refreshes the
 * sorted copy.
 */
package com.samsung.android.sdk.pen.util;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class Profiler {
    private final Map profilingMap;
    private final TreeMap sortedProfilingMap;
    /**
     * Created on the first getInstance call and shared by every caller after that.
     */
    private static Profiler singleton = null;

    Profiler() {
        profilingMap = new HashMap();
        ValueComparator bvc = new ValueComparator(profilingMap);
        sortedProfilingMap = new TreeMap(bvc);
    }

    public static Profiler getInstance() {
        if (singleton == null)
            singleton = new Profiler();

        return singleton;
    }

    public void Sort() {
        sortedProfilingMap.clear();
        sortedProfilingMap.putAll(profilingMap);
    }

    /**
     * Empties only the unsorted map; the sorted copy keeps its entries until the next Sort.
     */
    public void clear() {
        profilingMap.clear();
    }

    public void addCallEvent(StopWatch se) {
        Accumulation accumulation = null;
        String functionName = se.getFunctionName();
        accumulation = (Accumulation) profilingMap.get(functionName);

        // The first event for a name creates its entry and adds to it at once, so every stored
        // Accumulation has a call count of at least 1.
        if (accumulation == null) {
            accumulation = new Accumulation();
            profilingMap.put(functionName, accumulation);
        }

        accumulation.add(se.getEllapsedTime());
    }

    public Iterator iterator() {
        return sortedProfilingMap.entrySet().iterator();
    }

    static class Accumulation {
        long callNumber;
        long accumaltedRunningTime;

        public Accumulation() {
            callNumber = 0;
            accumaltedRunningTime = 0;
        }

        public void add(long stopWatch) {
            callNumber++;
            accumaltedRunningTime += stopWatch;
        }

        public long getCallNumber() {
            return callNumber;
        }

        public long getAccumulatedRunningTime() {
            return accumaltedRunningTime;
        }
    }

    class ValueComparator implements Comparator<String> {
        Map base;

        public ValueComparator(Map base) {
            this.base = base;
        }

        // Orders by average running time per call, slowest first.
        public int compare(String a, String b) {

            // Averages use long integer division, e.g. 10 total over 3 calls is 3. Equal averages
            // return -1, so the comparator never returns 0 and names with equal averages stay as
            // separate keys.
            if (((Accumulation) base.get(a)).accumaltedRunningTime / ((Accumulation) base.get(a)).callNumber >= ((Accumulation) base
                    .get(b)).accumaltedRunningTime / ((Accumulation) base.get(b)).callNumber)
                return -1;
            else
                return 1;

        }
    }

}
