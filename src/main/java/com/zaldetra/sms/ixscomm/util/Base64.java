package com.zaldetra.sms.ixscomm.util;

/**
 * Base64 as the IXS protocol carries it: the console's single-line standard Base64.
 */
public class Base64 extends com.zaldetra.sms.util.Base64 {
}
