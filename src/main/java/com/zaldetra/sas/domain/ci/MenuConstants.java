/*
 * Groups menu-related constants into nested types: string keys for filter types and menu captions,
 * int codes for menu, view and context types, and an enum of event views that pairs a number with
 * a description. Fields declared in these interfaces are implicitly public, static and final.
 */
package com.zaldetra.sas.domain.ci;

/**
 * 
 * Constants for MenuOptions
 * 
 */
public interface MenuConstants {

	
	public interface FilterTypes 
	{
		String BY_DEVICE = "byDevice";
		String BY_MONITOR = "byMonitor";
		String BY_GROUP = "byGroup";
	}
	
	/**
	 * Implicitly public as a member of an interface; each constant's number differs from its
	 * ordinal, e.g. PREDICTIONS has ordinal 1 but getNum returns 4, so code that stores or
	 * compares these numbers must use getNum rather than ordinal().
	 */
	static enum ViewEventTypes
	{
		IMPACTING(1,"IMPACTING_DIRECT_AND_PROVIDERS"),
		PREDICTIONS(4,"PREDICTIONS_DIRECT_AND_PROVIDERS"),
		ALL(2,"ALL_DIRECT_AND_PROVIDERS"),
		DIRECT(3,"DIRECT_ASSOCIATED"),
		CHANGES(5,"CHANGES_DIRECT_ONLY");
		
		 /** Description of enum */
	    private final String desc;

	    /** numeric value for enum */
	    private final int num;

	    /**
	     * Registers private members in enum
	     * @param num
	     * @param desc
	     */
	    ViewEventTypes(int num, String desc)
	    {
	        this.desc = desc;
	        this.num = num;
	    }

	    /**
	     * @return int - enum value (number) 
	     */
	    public int getNum()
	    {
	        return num;
	    }

	    /**
	     * @return String - enum description
	     */
	    public String getDesc()
	    {
	        return desc;
	    }
	}
	
	/**
	 * Each caption string equals its constant's name except ADD_CHANGE_ENTRY and SHOW_CHANGE_LOG,
	 * whose strings use the longer CONFIGURATION wording.
	 */
	public interface MenuCaptions
	{
		String DEVICE_AT_A_GLANCE ="DEVICE_AT_A_GLANCE";
		String ADD_CHANGE_ENTRY ="ADD_CONFIGURATION_CHANGE";
		String SHOW_CHANGE_LOG ="SHOW_CONFIGURATION_CHANGES";
		String MANAGE_DATA_COLLECTION ="MANAGE_DATA_COLLECTION";
		String SHOW_PARENT_GROUPS="SHOW_PARENT_GROUPS";
		String REMOTE_ACTIONS_DIAGNOSTICS="REMOTE_ACTIONS_DIAGNOSTICS";
		String DIAGNOSTICS="DIAGNOSTICS";
		String REMOTE_ACTION_RESULTS="REMOTE_ACTION_RESULTS";
		String VIEW_SERVICE_IMPACT_GRAPH="VIEW_SERVICE_IMPACT_GRAPH";
		String SHOW_MONITORS="SHOW_MONITORS";
		String VIEW_EVENTS="VIEW_EVENTS";  
		String CROSS_LAUNCH ="CROSS_LAUNCH";
		String BLADE_LOGIC_DEVIC_HISTORY_MENU ="BLADE_LOGIC_DEVIC_HISTORY_MENU";
	}
	
	/**
	 * Menu type codes run from 1 to 8 with no gaps or repeats, so each code maps to exactly one
	 * menu type.
	 */
	public interface MenuTypes
	{
		 int REMOTE_ACTION = 1;
		 int OPERATION = 2;
		 int CROSS_LAUNCH = 3;
		 int PNET_ACTION = 4;
		 int PNET_ACTION_DIAGNOSTIC = 5;
		 int PNET_ACTION_REMOTE_DIAGNOSTIC = 6;
		 int FLEX_ACTION = 7;
		 int BLADE_LOGIC_DEVICE_HISTORY = 8;
	}
	
	public interface ViewTypes
	{
		 int GRAPH_VIEW      = 1;
		 int TILE_VIEW      = 2;
		 int CANVAS_VIEW    = 3;
	}
	
	/**
	 * Context codes 1 to 4 are distinct, so a single int tells the four contexts apart.
	 */
	public interface ContextTypes
	{
    	 int DEVICE_WITH_MONITOR    = 1;
    	 int DEVICE_WITHOUT_MONITOR = 2;
    	 int CI                     = 3;
    	 int SERVICE                = 4;
	}
}
