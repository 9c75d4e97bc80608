package com.zaldetra.sas.domain.autoprov;

import java.io.Serializable;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Renders one category's outcome within a monitoring profile result: the category, the packages
 * chosen for it and an optional job. MonitoringProfileResult.toJsonString calls toJsonObject for
 * each entry, and each part here renders itself in turn.
 */
public class MonitoringResult implements Serializable {


     private static final long serialVersionUID = 1L;
    private static final String CATEGORY_NODE = "Category";
    private static final String PACKAGE_NODE = "Package";
    private static final String JOB_NODE = "Job";
    
    

    private MonitoringProfile.Category category;

    private List<Package> packages;

    private Job job;


    public MonitoringProfile.Category getCategory() {
        return category;
    }
    public void setCategory(MonitoringProfile.Category category) {
        this.category = category;
    }
    
    public List<Package> getPackages() {
        return packages;
    }
    public void setPackages(List<Package> packages) {
        this.packages = packages;
    }
    public Job getJob() {
        return job;
    }
    public void setJob(Job job) {
        this.job = job;
    }

    public JSONObject toJsonObject(){

        JSONObject monitoringElement = new JSONObject();


        // If the category renders to null, this element stays an empty object with no packages or
        // job, and the caller still adds it to the result array.
        JSONObject categoryNode = category.toJsonObject();
        if(categoryNode!=null)
        {
            monitoringElement.put(CATEGORY_NODE,categoryNode);

            JSONArray packageArray = new JSONArray();

            List<Package> packages =  this.getPackages();
            // A package with a null name gives null from Package.toJsonObject and is left out, so
            // the array can be shorter than the list. An empty list still writes "Package": [].
            for(Package packageElement : packages )
            {
                JSONObject packageNode = packageElement.toJsonObject();
                if(packageNode!=null)
                {
                    packageArray.add(packageNode);
                }
            }

            monitoringElement.put(PACKAGE_NODE, packageArray);

            // create the job node
            if (job != null) {
                // The Job key is written only when a job is set and it renders to a non-null
                // object.
                JSONObject jobNode = job.toJsonObject();

                if (jobNode != null)
                    monitoringElement.put(JOB_NODE, jobNode);

            }
        }
        return monitoringElement;
    }
}
