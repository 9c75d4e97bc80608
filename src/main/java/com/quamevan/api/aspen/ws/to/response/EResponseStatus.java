/*
 * Defines a fixed set of response outcomes, each pairing a numeric status code with a
 * human-readable message that callers read back through the two getters. The codes are not
 * declared in numeric order, so a status should be looked up by its constant, not by its ordinal
 * or position.
 */
package com.quamevan.api.aspen.ws.to.response;

public enum EResponseStatus {

    /**
     * OK holds 700000, and every other constant uses a code in the range 700001 to 700030.
     */
    OK(700000, "ok"),
    FAILED(700024, "failed"),
    PARTIAL_SUCCESS(700028, "The request is partially successful because operation could not be executed on few resources"),
    NULL_REQUEST(700001, "Null Request"),
    NO_DATA_FOUND(700002, "No Data Found"),
    INVALID_TIME_INTERVALS(700003, "End time should be greater than Start time"),
    NO_ATTRIBUTES(700004, "No attribute information input"),
    NO_DISPLAYNAME(700005, "Mo mo type display name input"),
    NO_TARGET_INFO(700006, "No target Info"),
    ATTRIBUTE_NOT_FOUND(700007, "Attribute not found"),
    INVALID_ID_TYPE_VALUES(700008, "Invalid id-types values"),
    TARGET_NOT_FOUND(700010, "No target matching input target info found"),
    INVALID_TARGETID_INFO(700015, "Invalid TargetIDInfo"),
    NO_TARGETID_INFO(700016, "No TargetIDInfo"),
    NO_MO_INSTANCES_FOR_TARGET(700011, "No mo instances for target available"),
    NO_MO_INSTANCES_FOR_DISPLAY_NAME(700012, "No mo instances for target matching moType"),
    INVALID_DISPLAY_NAME(700013, "Invalid mo-type display name"),
    NO_ATTRIBUTES_FOUND(700014, "No attributes found"),
    DUPLICATE_TARGETS_FOUND(700017, "Multiple targets matching input target info found"),
    NO_MOTYPE_METAS_FOR_TARGET(700018, "No MOTypeMetas for target available"),
    NO_KPI_ATTRIBUTES_FOUND(700019, "No attributes found"),
    NO_METADATA_FOUND(700020, "Unable to load metadata for moType"),
    NO_USER_FOUND(700021, "Unable to find user."),
    NO_AUTHORIZATION_SERVICE(700022, "Unable to create authorization service."),
    NO_DATA_FOUND_FOR_GIVEN_TENANT_NAME(700023, "No data found for give tenant name."),
    IMPACT_MANAGER_NOT_AVAILABLE(700024, "Impact Manager Not Available"),
    DATA_NOT_AVAILABLE(700025, "Data Not Available"),
    MULTIPLE_CI_FOUND(700026, "Multiple CI found for given id type"),
    NO_CLIENT_FOUND(700030, "No client found"),
    ACCESS_DENIED(700029, "Access denied. Appropriate permission is needed to perform the operation.");


    /**
     * None of the messages above contains this newline, so each one stays a single line unless a
     * caller joins several of them.
     */
    public static final String MESSAGE_DELIM = "\n";

    /**
     * Enum constructors are implicitly private, so the constants above are the only instances, and
     * each one gets its code and message once, at class initialisation.
     */
    EResponseStatus(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * These fields are final, so each constant is immutable once built. Java allows them to be
     * declared after the constructor that assigns them.
     */
    private final int statusCode;

    private final String message;

}
