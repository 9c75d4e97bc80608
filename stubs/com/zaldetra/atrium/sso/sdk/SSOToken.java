/*
 * Stand-in for the SSOToken type of the single-sign-on client SDK (a sign-in service that cannot be
 * had here). The console only stores and returns such a token (SsoTokenPrincipal), so the stand-in is
 * an opaque type with no members.
 */
package com.zaldetra.atrium.sso.sdk;

public interface SSOToken {
}
