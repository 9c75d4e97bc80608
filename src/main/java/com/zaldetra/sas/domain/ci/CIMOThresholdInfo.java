/*
 * Pairs a CI identifier with its list of MO threshold details.
 */
package com.zaldetra.sas.domain.ci;

import java.util.List;

public interface CIMOThresholdInfo
{
   List<MOThresholdInfo> getMOThresholdInfoList();
   String getCIId();


}
