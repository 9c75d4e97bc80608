/*
 * JAXB binding for the topology descriptor. Unmarshalling fills one TopologyInfo whose public
 * fields mirror the document's top-level sections; each section is a static nested class, with
 * further nested classes for its repeated elements. Every mapped class uses field access, so each
 * annotated public field binds directly: attributes take the field's name, and elements take the
 * name given in @XmlElement. Cross-references between sections, such as a ClassRef's ref or an
 * Aggregate's class names, are plain strings that JAXB does not resolve, so code reading the model
 * must match them itself. The two @XmlTransient bases, NameValue and ThresholdValue, pass their
 * attributes on to the subclasses that extend them.
 */
package com.zaldetra.sas.domain.topology.jaxbClasses;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * Root of the topology descriptor document (namespace in package-info): the classes of the
 * topology, the cloud constructs and relationships, the monitor types and their aggregation, and
 * the thresholds. The xmldescriptor classes give the same model in code form. Nested types are
 * named as ObjectFactory creates them; lists start empty.
 */
@XmlRootElement(name = "TopologyInfo")
@XmlType(name = "")
@XmlAccessorType(XmlAccessType.FIELD)
public class TopologyInfo {

    /**
     * Null when the document has no Tenant element; each single-valued section field below is
     * likewise null when its element is missing.
     */
    @XmlElement(name = "Tenant")
    public Tenant tenant;
    @XmlElement(name = "TopologyClasses")
    public TopologyClasses topologyClasses;
    @XmlElement(name = "LeafClasses")
    public LeafClasses leafClasses;
    @XmlElement(name = "CloudConstructs")
    public CloudConstructs cloudConstructs;
    @XmlElement(name = "Relationships")
    public Relationships relationships;
    @XmlElement(name = "MonitorTypes")
    public MonitorTypes monitorTypes;
    @XmlElement(name = "MOAttributes")
    public MOAttributes moAttributes;
    @XmlElement(name = "AggMonitorTypes")
    public AggMonitorTypes aggMonitorTypes;
    /**
     * Holds only the Aggregate entries; the aggregate monitors they name are defined separately in
     * aggMonitorTypes.
     */
    @XmlElement(name = "Aggregation")
    public Aggregation aggregation;
    @XmlElement(name = "AggColumns")
    public AggColumns aggColumns;
    @XmlElement(name = "Thresholds")
    public Thresholds thresholds;
    @XmlElement(name = "ThresholdsToAttribs")
    public ThresholdsToAttribs thresholdsToAttribs;
    /**
     * Null when the document has no DataToSendToCSI element, in which case no RPM entries are
     * bound.
     */
    @XmlElement(name = "DataToSendToCSI")
    public DataToSendToCSI dataToSendToCSI;
    @XmlElement(name = "RelationshipDetailsForRPMUpdate")
    public RelationshipDetailsForRPMUpdate relationshipDetailsForRPMUpdate;

    /** A name and value, as attributes of classes and relationships carry them. */
    @XmlTransient
    public static class NameValue {
        @XmlAttribute
        public String name;
        @XmlAttribute
        public String value;
    }

    /** The class that stands for the tenant. */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Tenant {
        /**
         * A plain string read as written; nothing here checks it against the classes listed in
         * TopologyClasses.
         */
        @XmlAttribute
        public String relatedClass;
    }

    /** Classes of the topology, from the root down. */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class TopologyClasses {
        /**
         * Inside TopologyClasses the name Class means the nested type below, not java.lang.Class.
         * LeafClasses and CloudConstructs each declare their own Class, so code outside must
         * qualify the name, for example TopologyInfo.TopologyClasses.Class.
         */
        @XmlElement(name = "Class")
        public List<Class> clazz = new ArrayList<Class>();

        /**
         * Differs from the Class types of LeafClasses and CloudConstructs only in carrying
         * aggregationPriority and rootElement.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Class {
            @XmlAttribute
            public String id;
            @XmlAttribute
            public String className;
            @XmlAttribute
            public String nodeName;
            /**
             * An Integer, so a missing attribute reads as null rather than zero.
             */
            @XmlAttribute
            public Integer aggregationPriority;
            /**
             * A primitive boolean, so an absent attribute reads as false and only a true value
             * marks a root.
             */
            @XmlAttribute
            public boolean rootElement;
            /**
             * Null when the Class element has no ComponentType child.
             */
            @XmlElement(name = "ComponentType")
            public ComponentType componentType;

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class ComponentType {
                /**
                 * Each Attribute carries the name and value attributes it inherits from NameValue.
                 */
                @XmlElement(name = "Attribute")
                public List<Attribute> attribute = new ArrayList<Attribute>();

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class Attribute extends NameValue {
                }
            }
        }
    }

    /** Classes at the leaves of the topology, where aggregation starts. */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class LeafClasses {
        /**
         * Uses the same element name Class as TopologyClasses but is a separate Java type without
         * aggregationPriority or rootElement. If a leaf Class carries attributes with those names,
         * they are not bound.
         */
        @XmlElement(name = "Class")
        public List<Class> clazz = new ArrayList<Class>();

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Class {
            @XmlAttribute
            public String id;
            @XmlAttribute
            public String className;
            @XmlAttribute
            public String nodeName;
            @XmlElement(name = "ComponentType")
            public ComponentType componentType;

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class ComponentType {
                @XmlElement(name = "Attribute")
                public List<Attribute> attribute = new ArrayList<Attribute>();

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class Attribute extends NameValue {
                }
            }
        }
    }

    /** Cloud constructs (utility, dynamic CI, cloud fabric) and references to topology classes. */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class CloudConstructs {
        @XmlElement(name = "Class")
        public List<Class> clazz = new ArrayList<Class>();
        /**
         * Class and ClassRef children bind into two separate lists, so the relative order of the
         * two kinds in the document is not kept.
         */
        @XmlElement(name = "ClassRef")
        public List<ClassRef> classRef = new ArrayList<ClassRef>();

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Class {
            @XmlAttribute
            public String id;
            @XmlAttribute
            public String className;
            @XmlAttribute
            public String nodeName;
            @XmlElement(name = "ComponentType")
            public ComponentType componentType;

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class ComponentType {
                @XmlElement(name = "Attribute")
                public List<Attribute> attribute = new ArrayList<Attribute>();

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class Attribute extends NameValue {
                }
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class ClassRef {
            @XmlAttribute
            public String ref;
        }
    }

    /** Relationships, grouped by type (Direct, Indirect). */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Relationships {
        @XmlElement(name = "RelationshipType")
        public List<RelationshipType> relationshipType = new ArrayList<RelationshipType>();

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class RelationshipType {
            /**
             * Free text, not an enum, so any value in the document binds as written.
             */
            @XmlAttribute
            public String type;
            @XmlElement(name = "Relationship")
            public List<Relationship> relationship = new ArrayList<Relationship>();

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Relationship {
                /**
                 * The relationship's class, held as a plain string; its Attribute children get
                 * name and value from NameValue.
                 */
                @XmlAttribute
                public String className;
                @XmlElement(name = "Attribute")
                public List<Attribute> attribute = new ArrayList<Attribute>();

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class Attribute extends NameValue {
                }
            }
        }
    }

    /** The monitor types (MO) known to the topology. */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class MonitorTypes {
        @XmlElement(name = "MO")
        public List<MO> mo = new ArrayList<MO>();

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class MO {
            @XmlAttribute
            public String id;
            @XmlAttribute
            public String type;
            @XmlAttribute
            public String name;
            @XmlAttribute
            public String instanceInfo;
            /**
             * An Integer, so it is null when the attribute is absent.
             */
            @XmlAttribute
            public Integer priority;
            /**
             * A single attribute string; whatever list it may hold is not split here.
             */
            @XmlAttribute
            public String fallBackTypes;
        }
    }

    /** Attributes of the monitor types. */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class MOAttributes {
        /**
         * Each Attribute names its monitor type through the monitorType string instead of being
         * nested under an MO.
         */
        @XmlElement(name = "Attribute")
        public List<Attribute> attribute = new ArrayList<Attribute>();

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Attribute {
            @XmlAttribute
            public String id;
            @XmlAttribute
            public String name;
            /**
             * A plain string; nothing here ties it to an MO id or type.
             */
            @XmlAttribute
            public String monitorType;
        }
    }

    /** Aggregate monitors, their logical attributes and the monitor attributes they map to. */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class AggMonitorTypes {
        @XmlElement(name = "AggMonitorType")
        public List<AggMonitorType> aggMonitorType = new ArrayList<AggMonitorType>();

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class AggMonitorType {
            @XmlAttribute
            public String id;
            @XmlAttribute
            public String name;
            @XmlAttribute
            public String displayName;
            @XmlElement(name = "AggMonAttrib")
            public List<AggMonAttrib> aggMonAttrib = new ArrayList<AggMonAttrib>();

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class AggMonAttrib {
                @XmlAttribute
                public String id;
                @XmlAttribute
                public String name;
                @XmlAttribute
                public String unit;
                /**
                 * Any number of MOAttrib entries, each holding a monitor type string and an
                 * attribute string.
                 */
                @XmlElement(name = "MOAttrib")
                public List<MOAttrib> moAttrib = new ArrayList<MOAttrib>();

                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class MOAttrib {
                    @XmlAttribute
                    public String monitorType;
                    @XmlAttribute
                    public String attribute;
                }
            }
        }
    }

    /** Which class an aggregate monitor is aggregated into from which class. */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Aggregation {
        @XmlElement(name = "Aggregate")
        public List<Aggregate> aggregate = new ArrayList<Aggregate>();

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Aggregate {
            /**
             * Names an aggregate monitor as a string, and fromClass and toClass are plain names
             * too, so an Aggregate whose names match nothing still binds.
             */
            @XmlAttribute
            public String aggMonitor;
            @XmlAttribute
            public String fromClass;
            @XmlAttribute
            public String toClass;
        }
    }

    /** Aggregation columns of the aggregate monitor attributes. */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class AggColumns {
        @XmlElement(name = "AggColumn")
        public List<AggColumn> aggColumn = new ArrayList<AggColumn>();

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class AggColumn {
            @XmlAttribute
            public String aggMonitor;
            @XmlAttribute
            public String attribute;
            /**
             * The column name is kept as text and checked against nothing.
             */
            @XmlAttribute
            public String column;
        }
    }

    /** One threshold: its id, severity and value. */
    @XmlTransient
    public static class ThresholdValue {
        @XmlAttribute
        public String id;
        @XmlAttribute
        public String severity;
        /**
         * Kept as text; this class does no numeric parsing, so a reader must convert the value and
         * handle a malformed one itself.
         */
        @XmlAttribute
        public String value;
    }

    /** Thresholds by kind (IMonitorThreshold.THRESHOLD_TYPE). */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Thresholds {
        /**
         * Null when Thresholds lacks this child; the three kinds are independent, so any of them
         * may be present or absent.
         */
        @XmlElement(name = "AbsoluteThreshold")
        public AbsoluteThreshold absoluteThreshold;
        @XmlElement(name = "SignatureThreshold")
        public SignatureThreshold signatureThreshold;
        @XmlElement(name = "Abnormality")
        public Abnormality abnormality;

        /**
         * The three Threshold types below are distinct Java classes with the same fields, so code
         * handling every kind can work through ThresholdValue.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class AbsoluteThreshold {
            @XmlElement(name = "Threshold")
            public List<Threshold> threshold = new ArrayList<Threshold>();

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Threshold extends ThresholdValue {
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class SignatureThreshold {
            @XmlElement(name = "Threshold")
            public List<Threshold> threshold = new ArrayList<Threshold>();

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Threshold extends ThresholdValue {
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Abnormality {
            @XmlElement(name = "Threshold")
            public List<Threshold> threshold = new ArrayList<Threshold>();

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Threshold extends ThresholdValue {
            }
        }
    }

    /** Which thresholds apply to which aggregate monitor attribute. */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ThresholdsToAttribs {
        @XmlElement(name = "ThresholdAttrib")
        public List<ThresholdAttrib> thresholdAttrib = new ArrayList<ThresholdAttrib>();

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class ThresholdAttrib {
            @XmlAttribute
            public String aggMonitor;
            @XmlAttribute
            public String attribute;
            /**
             * A single attribute string; if it names several thresholds, this binding does not
             * split them.
             */
            @XmlAttribute
            public String thresholds;
        }
    }

    /** Classes whose data is sent to the CSI. */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DataToSendToCSI {
        @XmlElement(name = "RPM")
        public List<RPM> rpm = new ArrayList<RPM>();

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class RPM {
            /**
             * A plain class name string, checked against nothing.
             */
            @XmlAttribute
            public String className;
        }
    }

    /** For a provider and consumer class, the classes to update when they are related. */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class RelationshipDetailsForRPMUpdate {
        @XmlElement(name = "Relation")
        public List<Relation> relation = new ArrayList<Relation>();

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Relation {
            @XmlAttribute
            public String provider;
            @XmlAttribute
            public String consumer;
            /**
             * The element name must match the documents exactly as written here; changing its
             * spelling stops existing UpdateDeatils elements from binding.
             */
            @XmlElement(name = "UpdateDeatils")
            public List<UpdateDeatils> updateDeatils = new ArrayList<UpdateDeatils>();

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class UpdateDeatils {
                @XmlAttribute
                public String providerToReplaceWith;
                @XmlAttribute
                public String consumerToUpdate;
                /**
                 * Integer levels, so each is null when its attribute is absent.
                 */
                @XmlAttribute
                public Integer providerLevel;
                @XmlAttribute
                public Integer consumerLevel;
            }
        }
    }
}
