/*
 * Lists the two access methods, NATIVE and WEB, that FederatedARInfo carries.
 */
package com.zaldetra.sas.domain.federated;

public enum ARAccessMethod {
  NATIVE,
  WEB
}
