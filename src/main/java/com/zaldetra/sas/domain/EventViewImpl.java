/*
 * Empty implementation of EventView that adds no state or behavior.
 */
package com.zaldetra.sas.domain;

public class EventViewImpl implements EventView {

}
