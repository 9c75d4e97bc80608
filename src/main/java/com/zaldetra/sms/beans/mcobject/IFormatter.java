/*
 * Turns a raw string value into its display form.
 */
package com.zaldetra.sms.beans.mcobject;

public interface IFormatter {
    public String    format(String value);
}
