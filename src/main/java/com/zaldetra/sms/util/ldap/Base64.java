package com.zaldetra.sms.util.ldap;

/**
 * Base64 of the encrypted values of the LDAP settings file: the console's standard Base64.
 */
class Base64 extends com.zaldetra.sms.util.Base64 {
}
