/*
 * Builds, once per container, the shared registry that turns slot-condition operators into
 * localized labels and back, picks a default slot for a class, and writes a condition as cell
 * text. The constructor fills two operator maps from the "operators" bundle and a table of class
 * names to slot names. It also hands icons and bundles to the static setters of SlotQuickFilter
 * and SlotConditionEditor. Call init before getInstance, which otherwise returns null. The static
 * status bar set here is where getCellCondition reports a has_substring request that the protocol
 * cannot express.
 */
package com.zaldetra.sms.console.beans.slotcondition;

import com.zaldetra.sms.beans.mcobject.McClass;
import com.zaldetra.sms.beans.mcobject.RepresentationType;
import com.zaldetra.sms.console.components.services.Constants;
import com.zaldetra.sms.console.framework.IConsoleBean;
import com.zaldetra.sms.console.framework.IPluggableComponentContainer;
import com.zaldetra.sms.console.framework.IStatusbarSite;
import com.zaldetra.sms.console.framework.support.I18NCoordinator;
import com.zaldetra.sms.console.framework.support.ResourceCoordinator;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Console bean whose single instance lives in _theInstance; the operator and slot tables are
 * filled once in the constructor and only read afterwards.
 */
public class SlotCondition implements IConsoleBean {
	
	private static final String COMPONENT_NAME = "Slot Condition";
	private static final String COMPONENT_ID = "SlotCondition";
	/**
	 * Resource name used twice in the constructor; each operator constant below is both a key in
	 * that bundle and the raw operator text written into conditions.
	 */
	private static String OPERATORS_RESOURCE = "operators";
	
	public static final String EQUALS = "equals";
	private static final String NOT_EQUALS = "not_equals";
	private static final String GREATER_THAN = "greater_than";
	private static final String SMALLER_THAN = "smaller_than";
	private static final String GREATER_OR_EQUALS = "greater_or_equals";              
	private static final String SMALLER_OR_EQUALS = "smaller_or_equals";
	private static final String WITHIN = "within";
	private static final String OUTSIDE = "outside";
	private static final String BETWEEN = "between";
	private static final String HAS_PREFIX = "has_prefix";
	private static final String HAS_SUFFIX = "has_suffix";
	private static final String HAS_SUBSTRING = "has_substring";
	/**
	 * Alternate raw operator spelling that shares the has_substring label; it gets no entry of its
	 * own in the label-to-operator map.
	 */
	private static final String HAS_SUBSTRING_OP = "hassubstring";
	private static final String CONTAINS = "contains";
	private static final String CONTAINED_IN = "contained_in";
	private static final String CONTAINS_ONE_OF = "contains_one_of";
	
	private static final String CONTAINS_ALL = "contains_all";
	private static final String MATCHES = "matches";
	private static final String MATCHED_BY = "matched_by";
	private static final String IP_GREATER_OR_EQUALS = "ip_greater_or_equals";           
	private static final String IP_SMALLER_OR_EQUALS = "ip_smaller_or_equals";
	private static final String IP_MATCHES = "ip_matches";
	private static final String IP_MATCHED_BY = "ip_matched_by";
	private static final String SUPERCLASS_OF = "superclass_of";
	private static final String SUBCLASS_OF = "subclass_of";
	/**
	 * Bundle key of a MessageFormat pattern whose {0} receives the protocol version that lacks
	 * has_substring support.
	 */
	private static final String HAS_SUBSTRING_ERROR_MSG = "has_substring_error_msg";

	
	//icons for SlotQuickFilter
	private static final String SLOT_QUICKFILTER_ICON="slotQuickFilter.gif";	
	private static final String DOWN_ARROW_ICON = "downArrow.gif";
	
	/**
	 * Replaced by every call to init; stays null until the first one.
	 */
	private static SlotCondition _theInstance;
	
	private IPluggableComponentContainer _container;

	private I18NCoordinator _i18NCoord;
	private ResourceCoordinator _resourceCoord;
	private ResourceBundle _bundle;
	
	/**
	 * Static, so each new instance overwrites it; getCellCondition uses it even after destruct.
	 */
	protected static IStatusbarSite  _statusBar;

	
	/**
	 * Raw operator to localized label, also the source of getOperators.
	 */
	private HashMap _operatorsMap1;
	/**
	 * Localized label to raw operator; if two bundle entries hold the same text, the later put
	 * wins.
	 */
	private HashMap _operatorsMap2;
	/**
	 * Class name to the slot offered by default, searched up the class chain by
	 * getDefaultSlotName.
	 */
	private HashMap _defaultSlots;


	/**
	 * A missing key in the operators bundle makes getString throw MissingResourceException, which
	 * aborts construction and leaves the earlier instance in place.
	 */
	private SlotCondition(IPluggableComponentContainer container) {
		_container = container;
		_i18NCoord = new I18NCoordinator(this, container.getI18NSite());
		_resourceCoord = new ResourceCoordinator(this,container.getResourceSite());
		_bundle=_i18NCoord.getResource(OPERATORS_RESOURCE);
		_statusBar=container.getStatusbarSite();
		_operatorsMap1 = new HashMap();
		_operatorsMap2 = new HashMap();
		
		// Loads the same resource already held in _bundle, so both lookups read identical labels.
		ResourceBundle bundle = _i18NCoord.getResource(OPERATORS_RESOURCE);
		String i18nOperator = bundle.getString(EQUALS);
		_operatorsMap1.put(EQUALS, i18nOperator);
		_operatorsMap2.put(i18nOperator, EQUALS);

		i18nOperator = bundle.getString(NOT_EQUALS);
		_operatorsMap1.put(NOT_EQUALS, i18nOperator);
		_operatorsMap2.put(i18nOperator, NOT_EQUALS);

		i18nOperator = bundle.getString(GREATER_THAN);
		_operatorsMap1.put(GREATER_THAN, i18nOperator);
		_operatorsMap2.put(i18nOperator, GREATER_THAN);

		i18nOperator = bundle.getString(SMALLER_THAN);
		_operatorsMap1.put(SMALLER_THAN, i18nOperator);
		_operatorsMap2.put(i18nOperator, SMALLER_THAN);

		i18nOperator = bundle.getString(GREATER_OR_EQUALS);
		_operatorsMap1.put(GREATER_OR_EQUALS, i18nOperator);
		_operatorsMap2.put(i18nOperator, GREATER_OR_EQUALS);
		
		i18nOperator = bundle.getString(SMALLER_OR_EQUALS);
		_operatorsMap1.put(SMALLER_OR_EQUALS, i18nOperator);
		_operatorsMap2.put(i18nOperator, SMALLER_OR_EQUALS);
		
		i18nOperator = bundle.getString(WITHIN);
		_operatorsMap1.put(WITHIN, i18nOperator);
		_operatorsMap2.put(i18nOperator, WITHIN);
		
		i18nOperator = bundle.getString(OUTSIDE);
		_operatorsMap1.put(OUTSIDE, i18nOperator);
		_operatorsMap2.put(i18nOperator, OUTSIDE);
		
		i18nOperator = bundle.getString(BETWEEN);
		_operatorsMap1.put(BETWEEN, i18nOperator);
		_operatorsMap2.put(i18nOperator, BETWEEN);		

		i18nOperator = bundle.getString(HAS_PREFIX);
		_operatorsMap1.put(HAS_PREFIX, i18nOperator);
		_operatorsMap2.put(i18nOperator, HAS_PREFIX);
		
		i18nOperator = bundle.getString(HAS_SUFFIX);
		_operatorsMap1.put(HAS_SUFFIX, i18nOperator);
		_operatorsMap2.put(i18nOperator, HAS_SUFFIX);

		//Note different value maps to same raw_label 
		i18nOperator = bundle.getString(HAS_SUBSTRING);
		_operatorsMap1.put(HAS_SUBSTRING, i18nOperator);
		_operatorsMap2.put(i18nOperator, HAS_SUBSTRING);
		// The alias enters only the forward map, so getOperators lists it, while the shared label
		// maps back to has_substring.
		_operatorsMap1.put(HAS_SUBSTRING_OP, i18nOperator);

		i18nOperator = bundle.getString(CONTAINS);
		_operatorsMap1.put(CONTAINS, i18nOperator);
		_operatorsMap2.put(i18nOperator, CONTAINS);
		
		i18nOperator = bundle.getString(CONTAINED_IN);
		_operatorsMap1.put(CONTAINED_IN, i18nOperator);
		_operatorsMap2.put(i18nOperator, CONTAINED_IN);
		
		i18nOperator = bundle.getString(CONTAINS_ONE_OF);
		_operatorsMap1.put(CONTAINS_ONE_OF, i18nOperator);
		_operatorsMap2.put(i18nOperator, CONTAINS_ONE_OF);
		
		i18nOperator = bundle.getString(CONTAINS_ALL);
		_operatorsMap1.put(CONTAINS_ALL, i18nOperator);
		_operatorsMap2.put(i18nOperator, CONTAINS_ALL);
		
		i18nOperator = bundle.getString(MATCHES);
		_operatorsMap1.put(MATCHES, i18nOperator);
		_operatorsMap2.put(i18nOperator, MATCHES);
		
		i18nOperator = bundle.getString(MATCHED_BY);
		_operatorsMap1.put(MATCHED_BY, i18nOperator);
		_operatorsMap2.put(i18nOperator, MATCHED_BY);
		
		i18nOperator = bundle.getString(IP_GREATER_OR_EQUALS);
		_operatorsMap1.put(IP_GREATER_OR_EQUALS, i18nOperator);
		_operatorsMap2.put(i18nOperator, IP_GREATER_OR_EQUALS);
		
		i18nOperator = bundle.getString(IP_SMALLER_OR_EQUALS);
		_operatorsMap1.put(IP_SMALLER_OR_EQUALS, i18nOperator);
		_operatorsMap2.put(i18nOperator, IP_SMALLER_OR_EQUALS);
		
		i18nOperator = bundle.getString(IP_MATCHES);
		_operatorsMap1.put(IP_MATCHES, i18nOperator);
		_operatorsMap2.put(i18nOperator, IP_MATCHES);
		
		i18nOperator = bundle.getString(IP_MATCHED_BY);
		_operatorsMap1.put(IP_MATCHED_BY, i18nOperator);
		_operatorsMap2.put(i18nOperator, IP_MATCHED_BY);
		
		i18nOperator = bundle.getString(SUPERCLASS_OF);
		_operatorsMap1.put(SUPERCLASS_OF, i18nOperator);
		_operatorsMap2.put(i18nOperator, SUPERCLASS_OF);
		
		i18nOperator = bundle.getString(SUBCLASS_OF);
		_operatorsMap1.put(SUBCLASS_OF, i18nOperator);
		_operatorsMap2.put(i18nOperator, SUBCLASS_OF);
		
		
		// Keys are class names as McClass.getName returns them; a subclass with no entry falls
		// back to its nearest listed ancestor.
		_defaultSlots = new HashMap();
		_defaultSlots.put("CORE_EVENT", "msg");
		_defaultSlots.put("EVENT", "msg");
		_defaultSlots.put("CORE_DATA", "mc_udid");
		_defaultSlots.put("MC_ACL", "name");
		_defaultSlots.put("MC_CELL_DIR_COMPONENT", "name");
		_defaultSlots.put("MC_CELL_HEARTBEAT", "cell");
		_defaultSlots.put("MC_CELL_METRIC", "subject");
		_defaultSlots.put("MC_CELL_REGULATE", "class");
		_defaultSlots.put("FILTER_STRINGS", "name");
		_defaultSlots.put("BMC_PROPAGATION_MAP", "name");
		_defaultSlots.put("BMC_SEVERITY_TO_STATUS", "severity");
		_defaultSlots.put("BMC_SIM_ALIAS", "ComponentAlias");		
		_defaultSlots.put("BMC_STATUS_COMPUTATION", "model_name");
		_defaultSlots.put(Constants.SMR_ALLOW_CLASS, "name");
		//Overriding
		_defaultSlots.put(Constants.SMR_ALLOW_CLASS, "name");
		_defaultSlots.put("BMC_STATUS_TO_SEVERITY", "status");
		_defaultSlots.put("BMC_SLOT_FORMULAS", "event_class");
		_defaultSlots.put("MC_SM_COMPONENT", "mc_udid");
		_defaultSlots.put(Constants.SMO_COMPONENT_CLASS, "Name");
		_defaultSlots.put(Constants.SMO_RELATIONSHIP_CLASS, "consumer_id");
		
		_defaultSlots.put("NOTIFICATION_LIST", "severity");
		_defaultSlots.put("PROPAGATION_POLICY", "class");
		_defaultSlots.put("MC_SM_CLASS_TO_TYPE", "component_type");
		_defaultSlots.put("MC_SM_PROP_MODEL", "name");
		_defaultSlots.put("MC_SM_PROPAGATION_MAP", "name");
		_defaultSlots.put("MC_SM_SLOT_MAPPING", "raw_class");
		_defaultSlots.put("MC_SM_STATUS_MODEL", "model_name");
		_defaultSlots.put("MC_SMC_SUBTYPE", "component_type");
		_defaultSlots.put("MC_SM_S2S_MAP", "severity");
		
		//Set icons for SlotQuickFilter
		
		ImageIcon downArrayIcon = _resourceCoord.getImageResource(DOWN_ARROW_ICON);
		// Icons are fetched by file name through the resource coordinator before being handed on.
		ImageIcon slotQuickFilterIcon = _resourceCoord.getImageResource(SLOT_QUICKFILTER_ICON);
		// These setters are static, so a later init replaces the icons and bundles for every quick
		// filter and editor.
		SlotQuickFilter.setResources(_i18NCoord.getResource("QuickFilter"));
		SlotQuickFilter.setSlotQuickFilterIcon(slotQuickFilterIcon);
		SlotQuickFilter.setDownArrowIcon(downArrayIcon);
		SlotConditionEditor.setResources(_i18NCoord.getResource("QuickFilterDialog"));
	}
	
	
	//Destructor
	public void destruct(){
		// Only the two coordinators are cleared; the operator maps, _bundle and the static status
		// bar stay usable.
		if (null != _i18NCoord) {
			_i18NCoord = null;
		}	
		if (null != _resourceCoord) {
			_resourceCoord = null;
		}
	}



	/**
	 * RepresentationType.init runs before the constructor, and any earlier instance is simply
	 * replaced.
	 */
	public static void init(IPluggableComponentContainer container) {
    	RepresentationType.init();	
    	_theInstance = new SlotCondition(container);
	}

	/**
	 * Returns null until init has run.
	 */
	public static SlotCondition getInstance() {
		return _theInstance;
	}
	
	/**
	 * A fresh list on each call, in HashMap order, so callers that show it in a menu get no stable
	 * sequence; it includes the hassubstring alias.
	 */
	public List getOperators() {
		ArrayList operators = new ArrayList(_operatorsMap1.keySet());
		return operators;
	}
	
	/**
	 * Returns null for an operator the bundle did not supply.
	 */
	public String getI18n4Operator(String Operator) {
		return (String)_operatorsMap1.get(Operator);
	}
	
	/**
	 * Expects the exact label text from the bundle; any other text yields null.
	 */
	public String getOperator4I18n(String i18nOperator) {
		return (String)_operatorsMap2.get(i18nOperator);
	}
	
	//String operator is the raw value, not the display value i.e i18nOperator
	public String getCellCondition(int protocolVersion, String slotName, String operator, String value) {
		// Versions above 4 use the $THIS.slot form, lower ones the "slot:" form; with slot msg,
		// operator equals and value 'x', version 5 gives "$THIS.msg equals 'x'" and version 4
		// gives "msg: equals 'x'". A null operator throws NullPointerException.
		if (protocolVersion > 4 ){
			// contains_all is written with the contains keyword, and matched_by swaps the sides so
			// that value 'a.*' with slot msg gives "'a.*' matches $THIS.msg".
			if(operator.equals(CONTAINS_ALL)){
				return "$THIS."+slotName+" "+CONTAINS+" "+value;
			} else if (operator.equals(MATCHED_BY)){
				return value+" "+MATCHES+" "+"$THIS."+slotName;
			}
			else if (operator.equals(HAS_SUBSTRING)){
				// From version 13 the function form is used, so slot msg, value 'abc' gives
				// "has_substring($THIS.msg,'abc',[IGN_CASE,IGN_BLANK])"; versions 5 to 12 put a
				// message on the status bar and return an empty string.
				if (protocolVersion >= 13) {
					//add [IGN_CASE,IGN_BLANK]
					return operator+"("+"$THIS."+slotName+","+value+","+"[IGN_CASE,IGN_BLANK]"+")"; 
				} else {
					Object[] msgArgs = new Object[] {Integer.valueOf(protocolVersion)};
					_statusBar.showStatus(MessageFormat.format(_bundle.getString(HAS_SUBSTRING_ERROR_MSG), msgArgs));
					return "";
				}
			}	
			
			// Every other operator, including the hassubstring alias, is written unchanged between
			// the slot reference and the value.
			return "$THIS."+slotName+" "+operator+" "+value;
		}else {
			// For versions up to 4, has_substring takes no special branch and ends up in the
			// generic "slot: operator value" form.
			if(operator.equals(CONTAINS_ALL)){
				return slotName+": "+CONTAINS+" "+value;
			} else if (operator.equals(MATCHED_BY)){
				return value+" "+MATCHES+" "+slotName+":";
			}
			return slotName+": "+operator+" "+value;
		}
	}
	
	/**
	 * Checks the given class and then each superclass in turn, stopping at the first name found in
	 * _defaultSlots; returns null when the chain ends without a match or when mcClass is null.
	 */
	public String getDefaultSlotName(McClass mcClass) {
		String defaultSlotName = null;
		
		while (mcClass != null) {
			defaultSlotName = (String) _defaultSlots.get(mcClass.getName());
			
			if (defaultSlotName != null) {
				break;
			} else {
				mcClass = mcClass.getSuperClass();
			}
		}
		
		return defaultSlotName;
	}
	
	/**
	 * Fixed identifier returned to the console framework.
	 */
	@Override
	public String getID() {
		return COMPONENT_ID;
	}
	
	/**
	 * Fixed display name, not localized through the bundles loaded above.
	 */
	@Override
	public String getName() {
		return COMPONENT_NAME;
	}

}
