/*
 * Single callback that takes a row count and a starting row.
 */
package com.zaldetra.sms.console.components.administration.policyeditor;

public interface IJump {
   void willGetRows(int numRows, int startRow);
}
