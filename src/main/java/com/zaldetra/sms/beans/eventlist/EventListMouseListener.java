/*
 * Mouse callbacks delivered by fireEventListMouseEvent, which calls exactly one per event, chosen
 * by its type code 0 to 4.
 */
package com.zaldetra.sms.beans.eventlist;

public interface EventListMouseListener {
	public void mouseClicked(EventListMouseEvent event);
	public void mousePressed(EventListMouseEvent event);
	public void mouseReleased(EventListMouseEvent event);
	public void mouseEntered(EventListMouseEvent event);
	public void mouseExited(EventListMouseEvent event);
}
