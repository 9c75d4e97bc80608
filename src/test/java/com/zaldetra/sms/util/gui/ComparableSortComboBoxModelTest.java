/*
 * Checks that ComparableSortComboBoxModel keeps its elements in natural String order whatever
 * order they are added in, and that addElementUniquely skips a value already present.
 */
package com.zaldetra.sms.util.gui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ComparableSortComboBoxModelTest {

    @Test
    public void elementsStaySortedAndUniqueAddsSkipDuplicates() {
        ComparableSortComboBoxModel model = new ComparableSortComboBoxModel();
        model.addElement("MINOR");
        model.addElement("CRITICAL");
        model.addElementUniquely("MAJOR");
        // CRITICAL is already present, so this call adds nothing and the size ends at 4 rather
        // than 5.
        model.addElementUniquely("CRITICAL");
        model.addElement("WARNING");

        assertEquals(4, model.getSize());
        assertEquals("CRITICAL", model.getElementAt(0));
        assertEquals("MAJOR", model.getElementAt(1));
        assertEquals("MINOR", model.getElementAt(2));
        assertEquals("WARNING", model.getElementAt(3));
        // as in the default model, the first element added is the selected one
        assertEquals("MINOR", model.getSelectedItem());
    }
}
