package com.zaldetra.sms.util.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ExtensionFilter extends FileFilter {
	/**
	 * The file extension that we accept.
	 */
	private final String extension_;
	
	/**
	 * The description of this filter.
	 */
	private final String description_;
	
	/**
	 * Instantiates a new extension filter.
	 * 
	 * @param description
	 *            a description of this filter
	 * @param extension
	 *            the file extension that we accept
	 */
	public ExtensionFilter(final String description, final String extension) {
		this.description_ = description;
		this.extension_ = extension;
	}
	
	/**
	 * Return the file extension accepted by this filter.
	 * 
	 * @return a file extension
	 */
	public String getExtension() {
		return this.extension_;
	}
	
	/**
	 * Return the file extension of the specified file.
	 * 
	 * @param f
	 *            the file
	 * @return the file extension or empty string if the file has no extension
	 */
	public static String getExtension(final File f) {
		return getExtension(f.getName());
	}
	
	/**
	 * Return the file extension of the specified filename.
	 * 
	 * @param fn
	 *            the filename
	 * @return the file extension or empty string if the file has no extension
	 */
	public static String getExtension(final String fn) {
		String ext = "";
		int i = fn.lastIndexOf('.');
		
		// i > 0 skips names that only start with a dot, and i < length - 1 skips a trailing dot.
		// ".profile" and "data." give "", while "a.tar.gz" gives "gz".
		if ((i > 0) && (i < (fn.length() - 1))) {
			ext = fn.substring(i + 1);
		}
		return ext;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
	 */
	public boolean accept(final File f) {
		// Directories are always accepted so the chooser can still navigate into them.
		if (f.isDirectory()) {
			return true;
		}
		
		final String fileExtension = getExtension(f);
		if (fileExtension == null) {
			return false;
		}
		// The comparison is case-sensitive, so "LOG" does not match a filter for "log". The
		// extension is stored without its dot, because getDescription prepends "*.".
		if (fileExtension.equals(this.extension_)) {
			return true;
		} else {
			return false;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.filechooser.FileFilter#getDescription()
	 */
	public String getDescription() {
		return this.description_ + " (*." + this.extension_ + ")";
	}
}
