/*
 * Public-field record listed in PCAQueryResults.deviceSet. is_device starts true, the job type
 * starts as an empty string, and mc_host_id and the job end time start at zero.
 */
package com.zaldetra.sas.domain.pca;

import java.util.List;
import java.util.Map;

public class PCADeviceSet {

    public Boolean is_device = true;
    public String mc_host;
    public int mc_host_id = 0;
    public List<Map<String, Object>> children;
    public String mc_udid;
    public String cellName;
    public String severity;
    public Integer pca_score;

    public String most_recent_blade_job_type = "";
    public long most_recent_blade_job_end_time = 0;

}
