package com.zaldetra.sms.console.beans.mappage.view;

import javax.swing.JPanel;

/**
 * The view part of a map page; the page itself is drawn by the map renderer, so this holds
 * nothing of its own.
 */
public class MapPageView extends JPanel {
}
