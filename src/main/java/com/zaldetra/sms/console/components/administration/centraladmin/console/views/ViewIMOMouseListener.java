/*
 * Listener contract for four kinds of mouse action tied to an IMO: press, release, popup and
 * double click, each given a ViewIMOMouseEvent.
 */
package com.zaldetra.sms.console.components.administration.centraladmin.console.views;

import java.util.EventListener;

public interface ViewIMOMouseListener extends EventListener {

       public void mousePressed(ViewIMOMouseEvent e);

       public void mouseReleased(ViewIMOMouseEvent e);

       public void mousePopup(ViewIMOMouseEvent e);

       public void mouseDoubleClicked(ViewIMOMouseEvent e);
       
}
