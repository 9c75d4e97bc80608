/*
 * Keeps a summary widget's property table in step with its model, mapping the model's
 * severity-summary flag to the event-counter cell and back. Choosing the first event-counter entry
 * converts the widget: the model's height shrinks to two thirds, its category changes, listeners
 * are notified, and the table is not saved. Every other edit is saved, first by this class and
 * then by the inherited save, and the disabled cells are refreshed afterwards.
 */
package com.zaldetra.sms.console.beans.maptree.mapvieweditor.properties;

import com.zaldetra.sms.beans.MapRenderer.map.MapObject.DefaultMapSummaryObjectModel;
import com.zaldetra.sms.console.beans.maptree.IMapConstants;
import com.zaldetra.sms.console.beans.maptree.mapvieweditor.common.ComboBox;

import javax.swing.DefaultCellEditor;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * <p/>
 * Properties table for summary widgets.
 */
public class SummaryPropertiesPane extends ImagePropertiesPane implements CellEditorListener {

    private static final String CLASS_NAME = SummaryPropertiesPane.class.getName();
    /**
     * Entry 1 is shown only until a model is loaded, when updateValuesFromModel replaces it based
     * on the flag.
     */
    private static final int DEFAULT_EVENT_COUNTER_INDEX = 1;


    public SummaryPropertiesPane(PropertiesPanel propertiesPanel) {
        super(propertiesPanel);
        _tableModel.setValueAt(EVENT_COUNTER_TYPES[DEFAULT_EVENT_COUNTER_INDEX], EVENT_COUNTER_ROW, VALUE_COLUMN);
    }

    @Override
    public void editingStopped(ChangeEvent e) {
        super.editingStopped(e);
        if (e.getSource() == _showEventCounterEditor) {
            int newWidgetType = ((ComboBox) ((DefaultCellEditor) e.getSource()).getComponent()).getSelectedIndex();
            // The height is cut to two thirds and truncated, so 60 becomes 40 and 61 also becomes
            // 40. An icon of height 41, enlarged to 61, therefore comes back at 40.
            if (newWidgetType == 0) // "no (hide)"
            {
                // Event counter hidden: turn the summary back into a status icon
                _model.setHeight((int)(_model.getHeight() * (2d / 3d)));
                _model.setCategory(IMapConstants.WIDGET_TYPE_VALUES[1]);
                _model.updated();
                return;
            }
        }
        saveValuesToModel();
        setDisables();
    }

    @Override
    public void updateValuesFromModel() {
        DefaultMapSummaryObjectModel model = (DefaultMapSummaryObjectModel)_model;
        // A true flag shows entry 1 and a false flag shows entry 2, so entry 0 never appears after
        // a model load.
        int summaryMetric = model.isSeveritySummaryMetric() ? 1 : 2;
        _tableModel.setValueAt(EVENT_COUNTER_TYPES[summaryMetric], EVENT_COUNTER_ROW, VALUE_COLUMN);
        super.updateValuesFromModel();
    }

    @Override
    public void saveValuesToModel() {
        DefaultMapSummaryObjectModel model = (DefaultMapSummaryObjectModel)_model;
        final String eventCounterString = (String)_tableModel.getValueAt(EVENT_COUNTER_ROW, VALUE_COLUMN);
        // Only entry 1 sets the flag; entry 2 or any other string clears it.
        model.setIsSeveritySummaryMetric(EVENT_COUNTER_TYPES[1].equals(eventCounterString));
        super.saveValuesToModel();
    }
}
