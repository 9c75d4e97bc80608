package com.zaldetra.sms.console.framework.support;

import com.zaldetra.sms.console.framework.IPolicySite;

/**
 * This class is used to hide the access to the console Policy site interface.
 * Every component does not have to know, how to access the site interface.
 *
 * Furthermore this class can be easily modified or extended without affecting
 * to much other components.
 *
 */
public class PolicyCoordinator {


  private IPolicySite _policySite;

  /**
   * Create a new PolicyCoordinator.
   *
   * @param policySite the policy site that should be coordinated
   */
  public PolicyCoordinator(IPolicySite policySite) {
    _policySite = policySite;
  }

  public String getPolicy(String policy) {
    // No default is given here; what an unknown policy yields is left to the site.
    return _policySite.getPolicy(policy);
  }

  public String getPolicy(String policy, String policyDefault) {
    // policyDefault is passed through, and the site decides when to use it.
    return _policySite.getPolicy(policy, policyDefault);
  }
}
