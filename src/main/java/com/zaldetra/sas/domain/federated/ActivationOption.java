/*
 * Enumerates three activation choices: NONE, EXPAND and LAUNCH.
 */
package com.zaldetra.sas.domain.federated;

public enum ActivationOption {
  NONE,
  EXPAND,
  LAUNCH
}
