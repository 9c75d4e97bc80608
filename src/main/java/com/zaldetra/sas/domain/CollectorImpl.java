/*
 * Interface, not a class, that extends Collector and declares nothing further.
 */
package com.zaldetra.sas.domain;

public abstract interface CollectorImpl
extends Collector
{
}
