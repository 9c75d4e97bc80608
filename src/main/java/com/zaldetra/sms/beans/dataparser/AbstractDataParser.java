/*
 * Empty abstract base type; it declares no fields or methods.
 */
package com.zaldetra.sms.beans.dataparser;

abstract public class AbstractDataParser {
}
