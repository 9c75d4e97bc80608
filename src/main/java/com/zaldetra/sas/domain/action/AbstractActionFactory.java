package com.zaldetra.sas.domain.action;

/**
 * A factory for an arbitrary action
 */
public abstract class AbstractActionFactory {
	/**
	 * Each subclass decides which IAction it builds and what it holds.
	 */
	public abstract IAction createAction();
}
