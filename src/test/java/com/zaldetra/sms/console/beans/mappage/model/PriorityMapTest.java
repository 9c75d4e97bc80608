/*
 * Builds a one-child map tree from a local MapTreeNode subclass and checks the colors a
 * PriorityMap takes from it, looked up by the child's priority name. The order of the Priority
 * constructor's colors matters here: the test expects the third argument back as the priority
 * color and the second as the foreground color.
 */
package com.zaldetra.sms.console.beans.mappage.model;

import static org.junit.Assert.assertEquals;

import com.zaldetra.sms.console.beans.maptree.MapTreeNode;
import com.zaldetra.sms.util.Priority;

import java.awt.Color;

import javax.swing.ImageIcon;

import org.junit.Test;

/**
 * The priority map of a map tree node: per priority of its children, the priority (background)
 * color and the foreground color of that priority.
 */
public class PriorityMapTest {

    /**
     * Reports a fixed id and priority rather than any loaded values, and gives no icon, so the map
     * reads only what the test put in.
     */
    private static class Node extends MapTreeNode {
        private final String _nodeId;
        private final Priority _nodePriority;

        Node(String id, Priority priority) {
            super(MapTreeNode.COLLECTOR_TYPE);
            _nodeId = id;
            _nodePriority = priority;
        }

        public String getId() {
            return _nodeId;
        }

        public Priority getPriority() {
            return _nodePriority;
        }

        public ImageIcon getPriorityIconForEnum(String priorityEnum) {
            return null;
        }
    }

    @Test
    public void childrenGiveTheirPriorityAndForegroundColors() {
        // The root has a null priority; only its child's PRIORITY_1 is looked up below.
        Node map = new Node("map", null);
        map.add(new Node("c1", new Priority("PRIORITY_1", Color.white, Color.red)));

        PriorityMap priorities = new PriorityMap(map);

        assertEquals(Color.red, priorities.getPriorityColor("PRIORITY_1"));
        assertEquals(Color.white, priorities.getForeGroundColor("PRIORITY_1"));
    }
}
