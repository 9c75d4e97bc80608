package com.zaldetra.sms.util.log4j;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.PatternLayout;

/**
 *
 * RollingFileAppender extends the functionality of the Log4j RollingFileAppender by providing
 * a constructor that does not require the use of a configuration file.
 *
 *
 */
public class RollingFileAppender extends org.apache.log4j.RollingFileAppender {

  /**
   * Creates a RollingFileAppender instance.
   * 
   * @param dir
   *            The directory for the appender to write to
   * @param fileName
   *            The name of the file to which the appender will append
   * @throws IOException File not found
   */
  public RollingFileAppender(File dir, String fileName) throws IOException {
    // Joins the directory's absolute path and the file name with the platform separator; the
    // no-argument PatternLayout uses log4j's default conversion pattern.
    super(new PatternLayout(), dir.getAbsolutePath() + File.separatorChar + fileName);
  }

}
