/*
 * Tests the where clause that DynamicFilterManager builds from its static filter list. Because
 * that list is shared, each test empties it before it starts and again in finally, so one test's
 * filters never leak into the next. Each expected string shows the joining rules: OR within one
 * slot and AND between slots.
 */
package com.zaldetra.sms.console.components.dashboard.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * DashboardDynamicFilter's main adds and removes filters in the shared filter list: equal filters are
 * added once, filters of one slot stay together and are joined by OR, different slots by AND.
 */
public class DashboardDynamicFilterTest {

    @Test
    public void mainLeavesTheExpectedWhereClause() {
        DynamicFilterManager.removeAll();
        try {
            DashboardDynamicFilter.main(new String[0]);
            // The two Department filters, d and d1, stand next to each other and are joined by OR;
            // each other pair of neighbours is joined by AND.
            assertEquals("Status: equals 'Critical' AND Priority: equals '1' AND Region: equals 'x' AND Floor: equals 'y'"
                + " AND Department: equals 'd' OR Department: equals 'd1' AND ImpactCostPerSec: >= '10'"
                + " AND Cost value: >= '10' AND Name: equals 'Name7'", DynamicFilterManager.getWhereClause(false));
        } finally {
            DynamicFilterManager.removeAll();
        }
    }

    @Test
    public void removingTheFirstFilterOfASlotJoinsTheNextByAnd() {
        DynamicFilterManager.removeAll();
        try {
            DashboardDynamicFilter name1 = new DashboardDynamicFilter("Name", "equals", "a");
            DynamicFilterManager.add(new DashboardDynamicFilter("Status", "equals", "Critical"));
            DynamicFilterManager.add(name1);
            DynamicFilterManager.add(new DashboardDynamicFilter("Name", "equals", "b"));
            DynamicFilterManager.add(new DashboardDynamicFilter("Name", "equals", "c"));
            // Removing 'a' puts 'b' first in its slot, so it follows Status with AND, while 'c'
            // stays joined to 'b' by OR.
            DynamicFilterManager.remove(name1);
            assertEquals("Status: equals 'Critical' AND Name: equals 'b' OR Name: equals 'c'",
                DynamicFilterManager.getWhereClause(false));
        } finally {
            DynamicFilterManager.removeAll();
        }
    }
}
