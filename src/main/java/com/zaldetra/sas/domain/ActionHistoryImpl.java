/*
 * Implements ActionHistory with no fields or behaviour of its own.
 */
package com.zaldetra.sas.domain;

public class ActionHistoryImpl implements ActionHistory
{

}
