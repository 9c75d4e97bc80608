/*
 * No-op implementation of all five mouse callbacks, so a listener can extend it and override only
 * the methods it needs.
 */
package com.zaldetra.sms.beans.eventlist;

public class EventListMouseAdapter implements EventListMouseListener {
	public EventListMouseAdapter() { }
	public void mouseClicked(EventListMouseEvent event) { }
	public void mousePressed(EventListMouseEvent event) { }
	public void mouseReleased(EventListMouseEvent event) { }
	public void mouseEntered(EventListMouseEvent event) { }
	public void mouseExited(EventListMouseEvent event) { }
}
