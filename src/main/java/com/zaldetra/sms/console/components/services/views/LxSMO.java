package com.zaldetra.sms.console.components.services.views;

import com.zaldetra.sms.console.beans.common.views.LxCMO;

/**
 * Specific SMO description for the lx service tree
 */
public interface LxSMO extends LxCMO
{
}
