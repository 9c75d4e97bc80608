/*
 * Gathers shared constants: a source/target relation enum, plain key names for parent, agent,
 * instance and CI identifiers, and dotted property keys under one common prefix. Each dotted key
 * is paired with a constant ending in _DEFAULT that holds a value of the matching type. As
 * interface fields, all of them are implicitly public, static and final.
 */
package com.zaldetra.sas.domain.csa;

public interface Constants {

	/**
	 * A nested enum in an interface is implicitly static, so callers refer to it as
	 * Constants.Relation.
	 */
	enum Relation {
		SOURCE, TARGET
	};

	public static final String IS_CSA_ENABLED = "isCSAEnabled";

	public static final String IS_CLOUD_DEPLOYMENT = "isCloudDeployment";

	public static final String IS_CENTRAL_SERVER = "isCentralServer";

	public static final String PARENT_ID = "PARENT_ID";

	public static final String PARENT_PATH = "PARENT_PATH";

	public static final String PATROL_AGENT_NAME = "PATROL_AGENT_NAME";

	public static final String APP_INSTANCE_NAME = "APP_INSTANCE_NAME";
	
	public static final String INSTANCE_NAME = "INSTANCE_NAME";

	public static final String CI_ID = "CI_ID";

	public static final String CI_ALIAS = "CI_ALIAS";

	public static final String CI_TOKEN_ID = "CI_TOKEN_ID";

	public static final String APP_DEF_NAME = "APP_DEF_NAME";

	public static final String DEVICE_CLASS_NAME = "BMC_ComputerSystem";

	public static final String PROP_FILE_NAME = "pronet.conf";

	public static final String IS_ASM_ENABLE_FLAG = "pronet.infrastructure.model.crud.enable";

	public static final boolean IS_ASM_ENABLE_DEFAULT = true;

	public static final String INIT_DIFF_FORCE_FLAG = "pronet.infrastructure.model.init.diff.force";

	/**
	 * This default keeps the _FLAG part of its key's name, unlike IS_ASM_ENABLE_DEFAULT above, so
	 * the pairing can't be derived by one naming rule.
	 */
	public static final boolean INIT_DIFF_FORCE_FLAG_DEFAULT = false;

	public static final String UPDATE_DIFF_FORCE_FLAG = "pronet.infrastructure.model.update.diff.force";

	public static final boolean UPDATE_DIFF_FORCE_FLAG_DEFAULT = false;

	public static final String IS_PERSIST_FLAG = "pronet.infrastructure.model.enable.persistence";

	public static final boolean IS_PERSIST_DEFAULT = true;

	public static final String IS_DISABLE_COMPUTER_SYSTEM_CI_FLAG = "pronet.infrastructure.model.disable.computersystem.ci";

	/**
	 * Unlike the diff-force and relationship-notification switches, this default is true.
	 */
	public static final boolean IS_DISABLE_COMPUTER_SYSTEM_CI_DEFAULT = true;

	public static final String IS_CREATE_RELATION_WITH_MO_NOTIFICATION_FLAG = "pronet.infrastructure.model.create.relationship.with.mo.notification";

	/**
	 * Both relationship-with-notification switches default to false.
	 */
	public static final boolean IS_CREATE_RELATION_WITH_MO_NOTIFICATION_DEFAULT = false;

	public static final String IS_DELETE_RELATION_WITH_MO_NOTIFICATION_FLAG = "pronet.infrastructure.model.delete.relationship.with.mo.notification";

	public static final boolean IS_DELETE_RELATION_WITH_MO_NOTIFICATION_DEFAULT = false;

	public static final String UPDATE_DIFF_INTERVAL = "pronet.infrastructure.model.update.diff.interval";

	/**
	 * The only integer default, so its key holds a number rather than a boolean switch.
	 */
	public static final int UPDATE_DIFF_INTERVAL_DEFAULT = 168;

	public static final String ADMIN_USER = "pronet.infrastructure.model.admin.user";

	public static final String ADMIN_USER_DEFAULT = "PCA";

	public static final String RELATIONSHIP_SEPARATOR = "pronet.infrastructure.model.relationship.separator";

	public static final String RELATIONSHIP_SEPARATOR_DEFAULT = ",";
}
