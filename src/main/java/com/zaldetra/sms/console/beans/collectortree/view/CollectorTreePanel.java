/*
 * Shows one CollectorTree in a scroll pane that fills this BorderLayout panel. addCollectorTree
 * wraps the tree, attaches a mouse-release listener to the vertical scroll bar and adds the pane
 * on the Swing event thread, and removeCollectorTree removes that pane the same way. Each release
 * on the scroll bar starts a background thread that walks the connected cells from CellCache and
 * has SeverityEngine and PriorityEngine update each one. The two fields hold the latest tree and
 * pane, which removal and getCollectorTree rely on.
 */
package com.zaldetra.sms.console.beans.collectortree.view;

import com.zaldetra.sms.beans.collectortree.CollectorTree;
import com.zaldetra.sms.console.beans.priorityengine.PriorityEngine;
import com.zaldetra.sms.console.beans.severityengine.SeverityEngine;
import com.zaldetra.sms.console.components.services.cache.CellCache;
import com.zaldetra.sms.util.CellIdentifier;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * <p/>
 * This class represents the basic collector tree functionality inside a scroll pane.
 * It adds a mouse listener to the vertical scroll bar so that cell severities and
 * priorities are updated after scrolling.
 * <p/>
 */
public class CollectorTreePanel extends AbstractCollectorTreePanel {
    private CollectorTree _cTree;

    private JScrollPane _scrollPane;

    @Override
    public void addCollectorTree(final CollectorTree cTree) {

      _cTree = cTree;
      // Each call builds a new pane and overwrites the field, so after two adds with no remove
      // between them only the second pane can be removed.
      _scrollPane = new JScrollPane(_cTree);

      _scrollPane.getVerticalScrollBar().addMouseListener(new MouseAdapter() {

        @Override
        public void mouseReleased(MouseEvent e) {
            // The cell updates run on a new thread for each release, not on the event thread that
            // delivered the mouse event.
            Thread t = new Thread() {
                @Override
                public void run() {
                    Iterator<CellIdentifier> iter = null;
                    try {
                        // If reading the cache throws, iter stays null and the loop below does
                        // nothing.
                        iter = CellCache.getInstance().getConnectedCells();
                    } catch (Exception e) {
                    }
                    // Filter all the connected cells, even if they are not yet on card (need update)
                    while (iter != null && iter.hasNext()) {
                        CellIdentifier cell = iter.next();
                        SeverityEngine.getInstance().updateCellSeverity(cell, false);
                        PriorityEngine.getInstance().updateCellPriority(cell, false);
                    }
                }
            };
            t.start();
        }

      });

    	// On the event thread the pane is added directly, and from any other thread invokeAndWait
    	// blocks until the add has run there.
    	if (SwingUtilities.isEventDispatchThread()) {
            add(_scrollPane);
        } else {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        add(_scrollPane);
                    }
                  });
            } catch (InterruptedException e1) {
            } catch (InvocationTargetException ite) {
                ite.printStackTrace();
            }
        }



      revalidate();
      return;
    }

    @Override
    public void removeCollectorTree(){
      if (SwingUtilities.isEventDispatchThread()) {
        remove(_scrollPane);
      } else {
        try {
          SwingUtilities.invokeAndWait(new Runnable() {
              @Override
              public void run() {
            	  remove(_scrollPane);
              }
            });
        } catch (InterruptedException e1) {
        } catch (InvocationTargetException ite){
          ite.printStackTrace();
        }
      }
      revalidate();
    }

	@Override
	public CollectorTree getCollectorTree() {
		return _cTree;
	}

}
