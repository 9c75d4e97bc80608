package com.zaldetra.sms.ixscomm.util.env;

import com.zaldetra.sms.ixscomm.util.io.FileHelper;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *
 * This class provides full paths to various IAS Dirs.
 *
 */
public class PathFinder {

	/** IAS Home Dir */
	private String ixsHome_ = null;
	/** conf sub Directory Under IAS_HOME */
	private File configDir_ = null;
	/** Data sub Directory Under IAS_HOME */
	private File dataDir_ = null;
	/** Temporary sub Directory Under IAS_HOME */
	private File tempDir_ = null;
	/** Log sub Directory Under IAS_HOME */
	private File logDir_ = null;
	/** PathFinder instance */
	private static PathFinder instance_;

	private static final String CLASS_NAME = PathFinder.class.getName();
	private static final Logger LOGGER = Logger.getLogger(CLASS_NAME);

	/**
	 * Method to return the PathFinder instance
	 * @return the PathFinder instance
	 */
	public static PathFinder getInstance(){
		// The first call builds the instance, which reads ias.home and creates directories. Later
		// changes to the property are not seen.
		if (instance_ == null) {
			instance_ =  new PathFinder();
		}
		return instance_;
	}
	/**
	 * Constructor
	 */
	private PathFinder() {
		LOGGER.logp(Level.INFO,CLASS_NAME,"PathFinder","In PathFinder");
		ixsHome_ = System.getProperty("ias.home", null);
		LOGGER.logp(Level.INFO,CLASS_NAME,"PathFinder","IAS Home " + ixsHome_);
		if(ixsHome_ == null) {
			// The current directory is used when ias.home is unset.
			ixsHome_ = FileHelper.getCurrentDirectory();
			LOGGER.logp(Level.WARNING,CLASS_NAME,"PathFinder","For NULL Cureent dir IAS Home " + ixsHome_);
		}
		// Paths are joined with '/'. Only tmp/ias and logs/ias are created below; conf and data
		// must already exist.
		configDir_ = new File(ixsHome_ + "/conf");
		dataDir_ = new File(ixsHome_+ "/data");
		tempDir_ = new File(ixsHome_+ "/tmp/ias");
		logDir_ = new File(ixsHome_+ "/logs/ias");
		if (tempDir_.isDirectory() == false) {
			// mkdirs also creates missing parents. Its boolean result is ignored.
			tempDir_.mkdirs();
		}
		if (logDir_.isDirectory() == false) {
			logDir_.mkdirs();
		}
	}
	/**
	 * Method to return IASHome Dir
	 * @return IAS Home Dir
	 */
	public String getIXSHome() {
		return ixsHome_;
	}

	/**
	 * Method to return ConfigDir
	 * @return IAS Config Dir
	 */
	public File getConfigDir() {
		return configDir_;
	}
	/**
	 * Method to return DataDir
	 * @return IAS Data Dir
	 */
	public File getDataDir() {
		return dataDir_;
	}
	/**
	 * Method to return TempDir
	 * @return IAS Temporary Dir
	 */
	public File getTempDir() {
		return tempDir_;
	}
	/**
	 * Method to return LogDir
	 * @return IXS Log Dir
	 */
	public File getLogDir() {
		return logDir_;
	}
}
