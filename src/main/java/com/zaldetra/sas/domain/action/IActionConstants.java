/*
 * Shared key strings for IAction.putValue and getValue. A value stored under one of these keys is
 * found only by looking it up with the same string, so writer and reader should both use these
 * constants rather than literals.
 */
package com.zaldetra.sas.domain.action;

///////////////////////////////////////////////////////////////////////////////
//
// Interface: IActionConstants
//
// Description:	Constants for keys stored in IAction objects
//
///////////////////////////////////////////////////////////////////////////////
public interface IActionConstants {
	public static final String NAME = "NAME"; //$NON-NLS-1$
	public static final String CELLNAME = "CELLNAME"; //$NON-NLS-1$
	public static final String ID = "ID"; //$NON-NLS-1$
	
	public static final String ACTION_ROLES = "ACTION_ROLES";
	public static final String ACTION_CLASSES = "ACTION_CLASSES";
	public static final String ACTION_ARG_NAMES = "ACTION_ARG_NAMES";
	public static final String ACTION_ARG_TYPES = "ACTION_ARGS_TYPES";
	public static final String URL = "URL";
	public static final String ENABLED = "ENABLED";
	
}
