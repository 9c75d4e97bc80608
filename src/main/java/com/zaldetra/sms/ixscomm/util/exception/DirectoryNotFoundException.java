package com.zaldetra.sms.ixscomm.util.exception;

import java.io.IOException;

/**
 * Signals that a directory encountered in a file path was not found
 *
 */
public class DirectoryNotFoundException extends IOException {
    /** Directory */
    private String _dir = null;
	/**  Create a new <code>DirectoryNotFoundException</code>. */
	public DirectoryNotFoundException() {
		super();
	}

	/**
	 * Create a new <code>DirectoryNotFoundException</code> with the
	 * specified detail message.
	 *
	 * @param message the detail message
	 */
	public DirectoryNotFoundException(String message) {
		super(message);
	}
	/**
	 * Sets the directory in which the error occurred
	 * @param dir The invalid directory
	 */
	public void setDirectory(String dir) {
	    // Neither constructor sets the directory, so it stays null until this is called.
	    _dir = dir;
	}
	/**
	 * Retrieves the directory in which the error occurred
	 * @return the invalid directory
	 */
	public String getDirectory() {
	    return _dir;
	}
}
