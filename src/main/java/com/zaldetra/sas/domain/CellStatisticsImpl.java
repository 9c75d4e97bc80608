/*
 * Implements CellStatistics while adding no state or behaviour at all.
 */
package com.zaldetra.sas.domain;

public class CellStatisticsImpl implements CellStatistics
{
}
