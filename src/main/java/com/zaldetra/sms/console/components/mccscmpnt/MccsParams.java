/*
 * Implements IMccsParams without adding any members of its own.
 */
package com.zaldetra.sms.console.components.mccscmpnt;

public class MccsParams  implements IMccsParams 
{
}
