/*
 * Names the component-bus channel used to request extended-details providers and hidden configs.
 */
package com.zaldetra.sms.console.beans.extdetails;

public interface ExtendedDetailsChannel {

  /**
   * The reply data is a Vector whose element 1 is the providers list and element 2 the hidden
   * configs list.
   */
  String GET_PROVIDERS = ("extendedDetails_get_providers");
}
