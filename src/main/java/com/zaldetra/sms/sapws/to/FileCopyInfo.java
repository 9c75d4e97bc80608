/*
 * Carries one file copy request: a map of FileCopyInfoParameters to string values, the file body
 * held either as text in a StringBuilder or as raw bytes, and a ContentType tag. Every field
 * starts null, and the map is created lazily on the first setFileRequestParameter call.
 */
package com.zaldetra.sms.sapws.to;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FileCopyInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public enum ContentType {
		PLAIN_TEXT, BINARY
	}

	private Map<FileCopyInfoParameters, String> parameters;
	private StringBuilder strContent;
	private byte[] content;
	private ContentType contentType;

	public Map<FileCopyInfoParameters, String> getParameters() {
		return parameters;
	}

	public void setParameters(Map<FileCopyInfoParameters, String> parameters) {
		this.parameters = parameters;
	}

	public ContentType getContentType() {
		return contentType;
	}

	public void setContentType(ContentType contentType) {
		this.contentType = contentType;
	}

	public StringBuilder getStrContent() {
		return strContent;
	}

	public byte[] getContent() {
		return content;
	}

	public void setStrContent(StringBuilder strContent) {
		this.strContent = strContent;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}

	/**
	 * Throws NullPointerException if neither setParameters nor setFileRequestParameter has
	 * supplied a map yet; a key that was never set yields null.
	 */
	public String getFileRequestParameter(FileCopyInfoParameters requestedParam) {
		return parameters.get(requestedParam);
	}

	public void setFileRequestParameter(FileCopyInfoParameters requestedParam, String paramValue) {
		if (parameters == null) {
			parameters = new HashMap<FileCopyInfoParameters, String>();
		}
		parameters.put(requestedParam, paramValue);
	}
}
