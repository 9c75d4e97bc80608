/*
 * JAXB object factory for the topology XML binding, where each method returns a new, empty
 * TopologyInfo or one of its nested element types. The @XmlRegistry annotation lets a JAXBContext
 * built on this package find it. Each method only calls the type's no-argument constructor and
 * does no further setup. Method names spell out the full nesting path of the type they create,
 * which keeps same-named nested types apart.
 */
package com.zaldetra.sas.domain.topology.jaxbClasses;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {


    /**
     * JAXB creates the registry reflectively, so this public no-argument constructor has to
     * remain.
     */
    public ObjectFactory() {
    }

    /**
     * Like every method here, this returns a fresh object on each call with nothing cached, so two
     * calls never share an instance.
     */
    public TopologyInfo.ThresholdsToAttribs createTopologyInfoThresholdsToAttribs() {
        return new TopologyInfo.ThresholdsToAttribs();
    }

    /**
     * MOAttributes.Attribute is one of several nested types named Attribute; the full path in each
     * method name keeps their factories apart.
     */
    public TopologyInfo.MOAttributes.Attribute createTopologyInfoMOAttributesAttribute() {
        return new TopologyInfo.MOAttributes.Attribute();
    }

    /**
     * This type sits three levels below TopologyInfo, and the method name lists each enclosing
     * class from the outside in.
     */
    public TopologyInfo.AggMonitorTypes.AggMonitorType.AggMonAttrib createTopologyInfoAggMonitorTypesAggMonitorTypeAggMonAttrib() {
        return new TopologyInfo.AggMonitorTypes.AggMonitorType.AggMonAttrib();
    }

    public TopologyInfo.MOAttributes createTopologyInfoMOAttributes() {
        return new TopologyInfo.MOAttributes();
    }

    /**
     * Abnormality, AbsoluteThreshold and SignatureThreshold each contain their own nested
     * Threshold type, so the three Threshold factories return different classes.
     */
    public TopologyInfo.Thresholds.Abnormality createTopologyInfoThresholdsAbnormality() {
        return new TopologyInfo.Thresholds.Abnormality();
    }

    /**
     * The Attribute types under LeafClasses, TopologyClasses and CloudConstructs are separate
     * classes despite sharing the Class.ComponentType.Attribute suffix.
     */
    public TopologyInfo.LeafClasses.Class.ComponentType.Attribute createTopologyInfoLeafClassesClassComponentTypeAttribute() {
        return new TopologyInfo.LeafClasses.Class.ComponentType.Attribute();
    }

    public TopologyInfo.Aggregation createTopologyInfoAggregation() {
        return new TopologyInfo.Aggregation();
    }

    public TopologyInfo.LeafClasses createTopologyInfoLeafClasses() {
        return new TopologyInfo.LeafClasses();
    }

    public TopologyInfo.TopologyClasses.Class createTopologyInfoTopologyClassesClass() {
        return new TopologyInfo.TopologyClasses.Class();
    }

    public TopologyInfo.LeafClasses.Class.ComponentType createTopologyInfoLeafClassesClassComponentType() {
        return new TopologyInfo.LeafClasses.Class.ComponentType();
    }

    public TopologyInfo.ThresholdsToAttribs.ThresholdAttrib createTopologyInfoThresholdsToAttribsThresholdAttrib() {
        return new TopologyInfo.ThresholdsToAttribs.ThresholdAttrib();
    }

    public TopologyInfo.MonitorTypes createTopologyInfoMonitorTypes() {
        return new TopologyInfo.MonitorTypes();
    }

    /**
     * Returns only the DataToSendToCSI container; its RPM child comes from a separate factory
     * method and is not attached here.
     */
    public TopologyInfo.DataToSendToCSI createTopologyInfoDataToSendToCSI() {
        return new TopologyInfo.DataToSendToCSI();
    }

    public TopologyInfo.TopologyClasses.Class.ComponentType createTopologyInfoTopologyClassesClassComponentType() {
        return new TopologyInfo.TopologyClasses.Class.ComponentType();
    }

    public TopologyInfo.Thresholds.SignatureThreshold createTopologyInfoThresholdsSignatureThreshold() {
        return new TopologyInfo.Thresholds.SignatureThreshold();
    }

    public TopologyInfo.DataToSendToCSI.RPM createTopologyInfoDataToSendToCSIRPM() {
        return new TopologyInfo.DataToSendToCSI.RPM();
    }

    /**
     * The return type must keep the spelling UpdateDeatils used by the nested class, or this line
     * will not compile.
     */
    public TopologyInfo.RelationshipDetailsForRPMUpdate.Relation.UpdateDeatils createTopologyInfoRelationshipDetailsForRPMUpdateRelationUpdateDeatils() {
        return new TopologyInfo.RelationshipDetailsForRPMUpdate.Relation.UpdateDeatils();
    }

    public TopologyInfo.RelationshipDetailsForRPMUpdate createTopologyInfoRelationshipDetailsForRPMUpdate() {
        return new TopologyInfo.RelationshipDetailsForRPMUpdate();
    }

    public TopologyInfo.Relationships.RelationshipType.Relationship createTopologyInfoRelationshipsRelationshipTypeRelationship() {
        return new TopologyInfo.Relationships.RelationshipType.Relationship();
    }

    public TopologyInfo.MonitorTypes.MO createTopologyInfoMonitorTypesMO() {
        return new TopologyInfo.MonitorTypes.MO();
    }

    public TopologyInfo.Thresholds.AbsoluteThreshold createTopologyInfoThresholdsAbsoluteThreshold() {
        return new TopologyInfo.Thresholds.AbsoluteThreshold();
    }

    /**
     * Returns the Threshold nested in Abnormality, not the ones under AbsoluteThreshold or
     * SignatureThreshold.
     */
    public TopologyInfo.Thresholds.Abnormality.Threshold createTopologyInfoThresholdsAbnormalityThreshold() {
        return new TopologyInfo.Thresholds.Abnormality.Threshold();
    }

    public TopologyInfo.AggColumns.AggColumn createTopologyInfoAggColumnsAggColumn() {
        return new TopologyInfo.AggColumns.AggColumn();
    }

    /**
     * Thresholds is the container for the three threshold kinds whose factories surround this one.
     */
    public TopologyInfo.Thresholds createTopologyInfoThresholds() {
        return new TopologyInfo.Thresholds();
    }

    public TopologyInfo.Aggregation.Aggregate createTopologyInfoAggregationAggregate() {
        return new TopologyInfo.Aggregation.Aggregate();
    }

    public TopologyInfo.AggMonitorTypes.AggMonitorType createTopologyInfoAggMonitorTypesAggMonitorType() {
        return new TopologyInfo.AggMonitorTypes.AggMonitorType();
    }

    /**
     * Returns the Threshold nested in AbsoluteThreshold, a class of its own.
     */
    public TopologyInfo.Thresholds.AbsoluteThreshold.Threshold createTopologyInfoThresholdsAbsoluteThresholdThreshold() {
        return new TopologyInfo.Thresholds.AbsoluteThreshold.Threshold();
    }

    /**
     * Four nested levels below TopologyInfo, matching the deepest paths created here.
     */
    public TopologyInfo.AggMonitorTypes.AggMonitorType.AggMonAttrib.MOAttrib createTopologyInfoAggMonitorTypesAggMonitorTypeAggMonAttribMOAttrib() {
        return new TopologyInfo.AggMonitorTypes.AggMonitorType.AggMonAttrib.MOAttrib();
    }

    public TopologyInfo.TopologyClasses.Class.ComponentType.Attribute createTopologyInfoTopologyClassesClassComponentTypeAttribute() {
        return new TopologyInfo.TopologyClasses.Class.ComponentType.Attribute();
    }

    public TopologyInfo.Tenant createTopologyInfoTenant() {
        return new TopologyInfo.Tenant();
    }

    public TopologyInfo.AggColumns createTopologyInfoAggColumns() {
        return new TopologyInfo.AggColumns();
    }

    public TopologyInfo.RelationshipDetailsForRPMUpdate.Relation createTopologyInfoRelationshipDetailsForRPMUpdateRelation() {
        return new TopologyInfo.RelationshipDetailsForRPMUpdate.Relation();
    }

    public TopologyInfo.TopologyClasses createTopologyInfoTopologyClasses() {
        return new TopologyInfo.TopologyClasses();
    }

    /**
     * Returns the outermost type. The factories for nested types do not attach what they create to
     * any TopologyInfo, so callers must link the parts themselves.
     */
    public TopologyInfo createTopologyInfo() {
        return new TopologyInfo();
    }

    public TopologyInfo.Thresholds.SignatureThreshold.Threshold createTopologyInfoThresholdsSignatureThresholdThreshold() {
        return new TopologyInfo.Thresholds.SignatureThreshold.Threshold();
    }

    public TopologyInfo.LeafClasses.Class createTopologyInfoLeafClassesClass() {
        return new TopologyInfo.LeafClasses.Class();
    }

    public TopologyInfo.AggMonitorTypes createTopologyInfoAggMonitorTypes() {
        return new TopologyInfo.AggMonitorTypes();
    }

    public TopologyInfo.Relationships createTopologyInfoRelationships() {
        return new TopologyInfo.Relationships();
    }

    /**
     * Relationship.Attribute is distinct from the Attribute types under the class groups and under
     * MOAttributes.
     */
    public TopologyInfo.Relationships.RelationshipType.Relationship.Attribute createTopologyInfoRelationshipsRelationshipTypeRelationshipAttribute() {
        return new TopologyInfo.Relationships.RelationshipType.Relationship.Attribute();
    }

    public TopologyInfo.Relationships.RelationshipType createTopologyInfoRelationshipsRelationshipType() {
        return new TopologyInfo.Relationships.RelationshipType();
    }

    /**
     * The CloudConstructs group has both a nested Class and a separate ClassRef type, each with
     * its own factory.
     */
    public TopologyInfo.CloudConstructs createTopologyInfoCloudConstructs() {
        return new TopologyInfo.CloudConstructs();
    }

    public TopologyInfo.CloudConstructs.Class.ComponentType createTopologyInfoCloudConstructsClassComponentType() {
        return new TopologyInfo.CloudConstructs.Class.ComponentType();
    }

    public TopologyInfo.CloudConstructs.Class createTopologyInfoCloudConstructsClass() {
        return new TopologyInfo.CloudConstructs.Class();
    }

    public TopologyInfo.CloudConstructs.Class.ComponentType.Attribute createTopologyInfoCloudConstructsClassComponentTypeAttribute() {
        return new TopologyInfo.CloudConstructs.Class.ComponentType.Attribute();
    }

    /**
     * ClassRef sits directly under CloudConstructs rather than inside its Class type.
     */
    public TopologyInfo.CloudConstructs.ClassRef createTopologyInfoCloudConstructsClassRef() {
        return new TopologyInfo.CloudConstructs.ClassRef();
    }

}
