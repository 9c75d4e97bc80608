/*
 * Empty interface that declares no methods, so any class can implement it.
 */
package com.zaldetra.sas.domain;

public abstract interface CellStatistics
{
}
