/*
 * Serializable pair of a file name and its raw bytes. getContent returns the stored array and
 * setContent keeps the array it is given, so a caller's later change to that array shows in this
 * object.
 */
package com.zaldetra.sas.domain.autoprov;

import java.io.Serializable;

/**
 * Content of a software package file.
 */
public class PackageData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fileName;
	private byte[] content;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}

}
