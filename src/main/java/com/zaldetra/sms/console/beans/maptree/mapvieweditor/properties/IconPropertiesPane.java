/*
 * Keeps a status icon's property table in step with its model and lets the event-counter choice
 * convert the widget. Picking any event-counter entry other than the first casts the model,
 * resizes it, changes its category and notifies listeners instead of saving the table. Every other
 * edit goes through the inherited save and then refreshes which cells are disabled. The
 * event-counter cell is reset to the first entry on construction and on every model load, and it
 * is editable only when the model's type is "collector".
 */
package com.zaldetra.sms.console.beans.maptree.mapvieweditor.properties;

import com.zaldetra.sms.beans.MapRenderer.map.MapObject.DefaultMapImageObjectModel;
import com.zaldetra.sms.console.beans.maptree.IMapConstants;
import com.zaldetra.sms.console.beans.maptree.mapvieweditor.common.ComboBox;

import javax.swing.DefaultCellEditor;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * <p/>
 * Properties table for status icon widgets.
 */
public class IconPropertiesPane extends ImagePropertiesPane implements CellEditorListener {

    private static final String CLASS_NAME = IconPropertiesPane.class.getName();
    private static final int DEFAULT_EVENT_COUNTER_INDEX = 0;
    private boolean _isCollector = false;

    public IconPropertiesPane(PropertiesPanel propertiesPanel) {
        super(propertiesPanel);
        _tableModel.setValueAt(EVENT_COUNTER_TYPES[DEFAULT_EVENT_COUNTER_INDEX], EVENT_COUNTER_ROW, VALUE_COLUMN);
    }

    @Override
    protected void setDisables() {
        super.setDisables();
        _tableModel.setCellDisabled(_isCollector ? false : true, EVENT_COUNTER_ROW, VALUE_COLUMN);
    }

    @Override
    public void editingStopped(ChangeEvent e) {
        super.editingStopped(e);
        if (e.getSource() == _showEventCounterEditor) {
            int newWidgetType = ((ComboBox) ((DefaultCellEditor) e.getSource()).getComponent()).getSelectedIndex();
            if (newWidgetType != 0) // not "no (hide)"
            {
                // An event counter was chosen: turn the icon into a summary widget
                DefaultMapImageObjectModel model = (DefaultMapImageObjectModel)_model;
                // Index 1 sets the severity-summary flag, and any other nonzero index clears it.
                model.setIsSeveritySummaryMetric(newWidgetType == 1);
                // The height grows by half and is truncated to an int, so 40 becomes 60 and 41
                // becomes 61.
                _model.setHeight((int)(_model.getHeight() * 1.5));
                _model.setCategory(IMapConstants.WIDGET_TYPE_VALUES[2]);
                _model.updated();
                // Returning here skips saveValuesToModel and setDisables for this edit.
                return;
            }
        }
        saveValuesToModel();
        setDisables();
    }

    @Override
    public void updateValuesFromModel()
    {
        _tableModel.setValueAt(EVENT_COUNTER_TYPES[DEFAULT_EVENT_COUNTER_INDEX], EVENT_COUNTER_ROW, VALUE_COLUMN);
        _isCollector = "collector".equals(_model.getType());
        super.updateValuesFromModel();
    }
}
