/*
 * Builds the widget for one map DOM node. A generic component model first reads the node's
 * category, and that category picks which specific object model and widget are made, each built
 * from the mediator's map model and the same node. The map model is read once in the constructor,
 * so a model registered with the mediator later is not seen by an existing factory.
 */
package com.zaldetra.sms.beans.MapRenderer.map;

import com.zaldetra.sms.beans.MapRenderer.map.MapObject.DefaultMapImageObjectModel;
import com.zaldetra.sms.beans.MapRenderer.map.MapObject.DefaultMapLabelObjectModel;
import com.zaldetra.sms.beans.MapRenderer.map.MapObject.DefaultMapPageModel;
import com.zaldetra.sms.beans.MapRenderer.map.MapObject.DefaultMapSummaryObjectModel;
import com.zaldetra.sms.beans.MapRenderer.map.MapObject.MapImageWidget;
import com.zaldetra.sms.beans.MapRenderer.map.MapObject.MapLabelWidget;
import com.zaldetra.sms.beans.MapRenderer.map.MapObject.MapPageWidget;
import com.zaldetra.sms.beans.MapRenderer.map.MapObject.MapSummaryWidget;

import org.w3c.dom.Node;

public class MapWidgetFactory {

    Node node;
    MapModel model;
    MapMediator med;

    /**
     * Default Constructor
     *
     * @param _med MapMediator
     * @param _node Node : Node for MapComponentModel
     */
    public MapWidgetFactory(MapMediator _med, Node _node) {
        med = _med;
        node = _node;
        model = med.getMapModel();
    }

    /**
     * Create MapWidget based on the category
     *
     * @return MapWidget
     */
    public MapWidget createMapWidget() {
        // This model is used only to read the category and is not kept.
        DefaultMapComponentModel mapComponentModel = new DefaultMapComponentModel(model, node);
        String category = mapComponentModel.getCategory();

        MapWidget mapWidget = null;

        // A null category returns null; so does any category matching none of the four strings,
        // such as "state", because equals is case-sensitive and mapWidget stays null.
        if (category == null) {
            return null;
        } else if (category.equals("STATE")) {
            // Create Image Widget
            DefaultMapImageObjectModel mapObjectModel = new DefaultMapImageObjectModel(model, node);
            mapWidget = new MapImageWidget(mapObjectModel, med);

        } else if (category.equals("SUMMARY")) {
            // Create Summary Widget
            DefaultMapSummaryObjectModel mapObjectModel = new DefaultMapSummaryObjectModel(model, node);
            mapWidget = new MapSummaryWidget(mapObjectModel, med);

        } else if(category.equals("LABEL")) {
            // Create Label Widget
            DefaultMapLabelObjectModel mapObjectModel = new DefaultMapLabelObjectModel(model, node);
            mapWidget = new MapLabelWidget(mapObjectModel, med);

        } else if(category.equals("MAPPAGE")) {
            // Create MapPage Widget
            DefaultMapPageModel mapPageModel = new DefaultMapPageModel(model, node);
            // Makes the page model reachable through MapMediator.getMapPageModel; each MAPPAGE
            // widget built replaces the one registered before.
            med.register(mapPageModel);
            mapWidget = new MapPageWidget(mapPageModel, med);
        }

        return mapWidget;
    }
}
