/*
 * Builds the JSON reply for a monitoring profile request. Callers set the success flag, status
 * code, monitoring location and per-category results, then call toJsonString, which nests all of
 * them under one root key. The defaults describe a successful local run with no results, so a
 * fresh instance serializes as a success with an empty result list. Each MonitoringResult renders
 * itself, and this class only wraps those objects in an array.
 */
package com.zaldetra.sas.domain.autoprov;

import com.zaldetra.sas.domain.user.StringValuedEnum;

import java.io.Serializable;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class MonitoringProfileResult implements Serializable {



    private static final long serialVersionUID = 1L;
    /**
     * These are the JSON key names written by toJsonString, so renaming any of them changes the
     * output a client reads.
     */
    private static final String MONITORING_RESULT = "MonitoringResult";
    private static final String SUCCESS = "Success";
    private static final String RETURN_CODE = "ReturnCode";
    private static final String MONITORING_LOCATION = "MonitoringLocation";


    private static final String MONITORING_PROFILE_RESULT = "MonitoringProfileResult";


    private boolean success = true;
    private MonitoringProfileStatus code = MonitoringProfileStatus.Success;
    private Package.MonitoringLocation monitoringLocation = Package.MonitoringLocation.Local;
    /**
     * This stays null until it is set. toJsonString treats null and an empty array alike: it
     * writes an empty MonitoringResult array rather than leaving the key out.
     */
    private MonitoringResult[] monitoringResults = null;

    public boolean isSuccess() {
        return success;
    }


    public void setSuccess(boolean success) {
        this.success = success;
    }


    public MonitoringProfileStatus getCode() {
        return code;
    }


    public void setCode(MonitoringProfileStatus code) {
        this.code = code;
    }


    public MonitoringResult[] getMonitoringResult() {
        return monitoringResults;
    }


    public void setMonitoringResult(MonitoringResult[] monitoringResult) {
        this.monitoringResults = monitoringResult;
    }


    public Package.MonitoringLocation getMonitoringLocation() {
        return monitoringLocation;
    }



    public void setMonitoringLocation(Package.MonitoringLocation monitoringLocation) {
        this.monitoringLocation = monitoringLocation;
    }



    /**
     * With the defaults the result is
     * {"MonitoringProfileResult":{"Success":true,"ReturnCode":"Success","MonitoringLocation":"Local","MonitoringResult":[]}},
     * where ReturnCode and MonitoringLocation come from each enum's getValue.
     */
    public String toJsonString() {


        JSONObject mpRootResult = new JSONObject();
        JSONObject rootReturnNode = new JSONObject();

        rootReturnNode.put(SUCCESS, success);
        rootReturnNode.put(RETURN_CODE, code.getValue());
        rootReturnNode.put(MONITORING_LOCATION, monitoringLocation.getValue());



        JSONArray monResultNode = new JSONArray();


        if (monitoringResults != null && monitoringResults.length > 0) {
            for (MonitoringResult monitoringResult : monitoringResults) {

                JSONObject monitoringElement = monitoringResult.toJsonObject();

                monResultNode.add(monitoringElement);


            }
        }

        rootReturnNode.put(MONITORING_RESULT, monResultNode);
        mpRootResult.put(MONITORING_PROFILE_RESULT, rootReturnNode);

        return mpRootResult.toString();

    }


    /**
     * These are the status codes written as ReturnCode. getValue returns the constant name
     * unchanged, underscores included, so Error_Create_Job_With_Null_Host is sent as that exact
     * text, and renaming a constant changes the value clients receive.
     */
    public static enum MonitoringProfileStatus implements StringValuedEnum {

        Success,
        Empty_Monitoring_Profile,
        Undefined_Platform,
        Undefined_Category,
        Invalid_Number_Of_Packages_Return,
        Invalid_Format,
        Database_Query_Problem,
        Error_Create_Or_Execute_Job,
        Error_Create_Job_With_Null_Host,
           Unknown;


        @Override
        public String getValue() {
            return toString();
        }
    }


}
