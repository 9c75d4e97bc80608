/*
 * Turns an XML context config node into a provider-specific layout object.
 */
package com.zaldetra.sms.console.beans.extdetails;

import org.w3c.dom.Node;

public interface IContextConfigParser
{

   public Object parse(Node node);
   
}
