/*
 * Keys naming the source, destination and overwrite values held by FileCopyInfo.
 */
package com.zaldetra.sms.sapws.to;

public enum FileCopyInfoParameters {
	SOURCE_FILE_PATH,
	SOURCE_SYSTEM_PROPERTY,
	DESTINATION_FILE_PATH,
	DESTINATION_SYSTEM_PROPERTY,
	OVERWRITE_FILE;
}
