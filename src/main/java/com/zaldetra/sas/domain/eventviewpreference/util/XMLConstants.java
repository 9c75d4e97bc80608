/*
 * Shared string constants: the element names of the preference XML used in XPath lookups and node
 * matching, the keys of the filter parse result map, and the operation text that marks an age
 * limit.
 */
package com.zaldetra.sas.domain.eventviewpreference.util;

public interface XMLConstants
{
	public static String CUSTOM_SLOT_ORDER = "CUSTOM_SLOT_ORDER";

	public static String MINE_SLOT_ORDER = "MINE_SLOT_ORDER";

	public static String MINE_SORT_ORDER = "MINE_SORT_ORDER";

	public static String COLUMN = "COLUMN";

	public static String SLOT_NAME = "SLOT_NAME";

	public static String WIDTH = "WIDTH";

	public static String DISP_ORDER = "DISP_ORDER";

	public static String STATUS = "STATUS";

	public static String DISPLAY_NAME = "DISPLAY_NAME";

	public static String DELETED = "DELETED";

	public static String ORDER = "ORDER";

	public static String TYPE = "TYPE";

	public static String NUMBER = "NUMBER";

	public static String ASCENDING = "ASCENDING";

	public static String DESCENDING = "DESCENDING";

	public static String WHERE = "where";

	public static String OPTIONS = "options";

	/**
	 * Compared ignoring case against operation text.
	 */
	public static String AGE_LIMIT = "agelimit";
}
