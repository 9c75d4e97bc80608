package com.zaldetra.sms.ixscomm.util.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * Helper methods for file system access.
 */
public final class FileHelper
{
	public static final int ONE_KB = 1024;
	public static final String FILE_SEPARATOR = System.getProperty("file.separator");

	public static boolean exists(String pathName)
	{
		if (pathName == null) {
			throw new IllegalArgumentException("pathName is null.");
		}
		File file = new File(pathName);
		return file.exists();
	}

	/**
	 * Returns the current working directory.
	 *
	 * @return String - Path of the current working directory
	 */
	public static String getCurrentDirectory()
	{
		// An empty abstract path resolves against the user.dir system property.
		File dir = new File("");
		return dir.getAbsolutePath();
	}

	/**
	 * Tests whether the application can write to a file.
	 *
	 * @param fileName
	 *            pathname to file to test
	 * @return boolean true - if file can be written, false - if file cannot be
	 *         written
	 */
	public static boolean canWrite(String fileName)
	{
		if (fileName == null) {
			throw new IllegalArgumentException("fileName is null.");
		}
		if (fileName.equals("")) {
			throw new IllegalArgumentException("fileName is empty.");
		}

		File file = new File(fileName);
		return file.canWrite();
	}

	/**
	 * Tests whether the application can read from a file.
	 *
	 * @param fileName
	 *            pathname to file to test
	 * @return boolean true - if file can be read, false - if file cannot be
	 *         read
	 */
	public static boolean canRead(String fileName)
	{
		if (fileName == null) {
			throw new IllegalArgumentException("fileName is null.");
		}
		if (fileName.equals("")) {
			throw new IllegalArgumentException("fileName is empty.");
		}

		File file = new File(fileName);
		return file.canRead();
	}

	/**
	 * Reads text file
	 *
	 * @param fileName
	 *            pathname to file to read
	 * @return String containing the file contents
	 */
	public static String readTextFile(String fileName) throws IOException
	{
		if (fileName == null) {
			throw new IllegalArgumentException("fileName is null.");
		}
		if (fileName.equals("")) {
			throw new IllegalArgumentException("fileName is empty.");
		}

		return readTextFile(new File(fileName));
	}

	/**
	 * Reads text file
	 *
	 * @param file
	 *            file to read
	 * @return String containing the file contents
	 */
	public static String readTextFile(File file) throws IOException
	{
		if (file == null) {
			throw new IllegalArgumentException("file is null.");
		}
		// FileReader decodes with the platform default charset. Use the InputStreamReader overload
		// to choose another charset.
		return readTextFile(new FileReader(file));
	}

	public static String readTextFile(InputStreamReader reader) throws IOException
	{
		BufferedReader buffer = new BufferedReader(reader);
		StringBuffer stringFile = new StringBuffer();
		try {
			// readLine drops each line terminator and '\n' is appended instead. CRLF input comes
			// back with '\n' only, the last line always ends with '\n', and an empty input gives
			// "".
			for (String line = buffer.readLine(); line != null; line = buffer.readLine()) {
				stringFile.append(line);
				stringFile.append('\n');
			}
		} finally {
			// Closes the reader the caller passed in, even when reading fails.
			reader.close();
		}
		return stringFile.toString();
	}

	/*
	 * Reads text like the method above, but keeps at most the given number of
	 * characters, returning the last chunk of data when the input is larger.
	 * eg: It can be used to return the last 5MB of a 12MB file.
	 */
	public static String readTextFile(InputStreamReader reader, int fileSizeInBytes) throws IOException
	{
		BufferedReader buffer = new BufferedReader(reader);
		// The StringBuffer constructor throws for a negative limit. The capacity read on the next
		// lines is taken only once, here, and stays the same afterwards.
		StringBuffer stringFile = new StringBuffer(fileSizeInBytes);
		char[] temp = new char[10240];
		int capacity = stringFile.capacity();
		boolean exceededMaxFileSize = false;
		int charReadCount = -1;

		try {
			// Reads in chunks of 10240 characters, so the amount trimmed each time is at most one
			// chunk.
			while ((charReadCount = buffer.read(temp,0,10240)) != -1) {
				stringFile.append(temp,0,charReadCount);
				int length = stringFile.length();
				// Once the buffer goes past the limit, the characters beyond it are dropped from
				// the front. Only the newest text is kept, and the older part of the input is
				// discarded.
				if (length > capacity) {
					stringFile.delete(0, length - capacity);
					exceededMaxFileSize = true ;
				}
			}
			if (exceededMaxFileSize) {
				// The limit counts characters, not bytes, and the notice is inserted after
				// trimming, so it is not counted in the limit. For example, 5242880 gives a
				// fileSizeInMB of 5.0 and the text "limit of 5.0 MB".
				float fileSizeInMB = fileSizeInBytes/(1024f*1024f);
				stringFile.insert(0, "File size has exceeded the specified limit of "+fileSizeInMB+" MB.\nDisplaying the last "+fileSizeInMB+" MB\n");
			}
		} finally {
			if (buffer != null) {
				buffer.close();
			}
		}
		return stringFile.toString();
	}

	/**
	 * Writes to a text file
	 *
	 * @param fileName
	 *            pathname to file to write
	 * @param data
	 *            String containing data to be written to the file
	 */
	public static void writeTextFile(String fileName, String data) throws IOException
	{
		if (fileName == null) {
			throw new IllegalArgumentException("fileName is null.");
		}
		if (data == null) {
			throw new IllegalArgumentException("data is null.");
		}

		writeTextFile(new File(fileName), data);
	}

	/**
	 * Writes to a text file
	 *
	 * @param file
	 *            file to write
	 * @param data
	 *            String containing data to be written to the file
	 */
	public static void writeTextFile(File file, String data) throws IOException
	{
		if (file == null) {
			throw new IllegalArgumentException("file is null.");
		}
		if (data == null) {
			throw new IllegalArgumentException("data is null.");
		}
		// FileWriter replaces any existing content and encodes with the platform default charset.
		FileWriter writer = new FileWriter(file);
		try {
			writer.write(data, 0, data.length());
		} finally {
			writer.close();
		}
	}

	/**
	 * Writes a text file using a specific character encoding.
	 *
	 * @param fileName
	 *            pathname to file to write
	 * @param data
	 *            String containing data to be written to the file
	 * @param charsetName
	 *            The name of the charset.
	 */
	public static void writeTextFile(String fileName, String data, String charsetName) throws IOException,
			UnsupportedEncodingException {
		if (fileName == null) {
			throw new IllegalArgumentException("fileName is null.");
		}
		writeTextFile(new File(fileName), data, charsetName);
	}

	/**
	 * Writes a text file using a specific character encoding.
	 *
	 * @param file
	 *            file to write
	 * @param data
	 *            String containing data to be written to the file
	 * @param charsetName
	 *            The name of the charset.
	 */
	public static void writeTextFile(File file, String data, String charsetName) throws IOException,
			UnsupportedEncodingException {
		// A null charset falls back to the default-charset writer above.
		if (charsetName == null) {
			writeTextFile(file, data);
		} else {
			if (file == null) {
				throw new IllegalArgumentException("file is null.");
			}
			// Opening the stream creates or truncates the file before data is checked for null. A
			// null data therefore throws only after the file has already been emptied.
			FileOutputStream fos = new FileOutputStream(file);
			OutputStreamWriter osw = null;
			try {
				osw = new OutputStreamWriter(fos, charsetName);
				writeTextFile(osw, data);
			} finally {
				// The inner call has already closed both writer and stream through its
				// BufferedWriter. These closes matter when the OutputStreamWriter constructor
				// throws for an unknown charset and osw stays null.
				fos.close();
				if (osw != null) {
					osw.close();
				}
			}
		}
	}

	/**
	 * Writes a text file using an output stream writer.
	 *
	 * @param writer
	 *            The output stream writer.
	 * @param data
	 *            String containing data to be written to the file
	 */
	public static void writeTextFile(OutputStreamWriter writer, String data) throws IOException
	{
		if (writer == null) {
			throw new IllegalArgumentException("writer is null.");
		}
		if (data == null) {
			throw new IllegalArgumentException("data is null.");
		}
		BufferedWriter buffer = new BufferedWriter(writer);
		try {
			buffer.write(data, 0, data.length());
		} finally {
			// Closing the BufferedWriter also closes the writer passed in, so callers cannot write
			// to it afterwards.
			buffer.close();
		}
	}

	/**
	 * Deletes a file
	 *
	 * @param pathName
	 *            pathname to file to delete
	 * @return true - file was deleted false - file was not deleted
	 */
	public static boolean delete(String pathName)
	{
		if (pathName == null) {
			throw new IllegalArgumentException("pathName is null.");
		}
		if (pathName.equals("")) {
			throw new IllegalArgumentException("pathName is empty.");
		}

		File file = new File(pathName);
		return file.delete();
	}

	/**
	 * Test whether the file is a Directory
	 *
	 * @param pathName
	 *            pathname to file to test
	 * @return true - file is a directory false - file is not a directory
	 */
	public static boolean isDirectory(String pathName)
	{
		if (pathName == null) {
			throw new IllegalArgumentException("pathName is null.");
		}

		File file = new File(pathName);
		return isDirectory(file);
	}

	/**
	 * Test whether the file is a Directory
	 *
	 * @param file
	 *            file to test
	 * @return true - file is a directory false - file is not a directory
	 */
	public static boolean isDirectory(File file)
	{
		if (file == null) {
			throw new IllegalArgumentException("file is null.");
		}

		return file.isDirectory();
	}

	/**
	 * Test whether the directory is empty
	 *
	 * @param pathName
	 *            pathname to directory to test
	 * @return true - directory is empty false - directory is not empty
	 */
	public static boolean isEmpty(String pathName)
	{
		if (pathName == null) {
			throw new IllegalArgumentException("pathName is null.");
		}

		File file = new File(pathName);
		return isEmpty(file);
	}

	/**
	 * Test whether the directory is empty
	 *
	 * @param dirName
	 *            directory to test
	 * @return true - yes file/dir is empty false - file/dir is not empty
	 */
	public static boolean isEmpty(File dirName)
	{
		if (dirName == null) {
			throw new IllegalArgumentException("argument dirName is null.");
		}
		// Only directories are accepted here. A plain file throws instead of returning false.
		if (!isDirectory(dirName)) {
			throw new IllegalArgumentException("Input argument dirName is not a directory.");
		}

		String[] directoryEntries = dirName.list();
		// list returns null when the directory cannot be read. That case is reported as not empty.
		if (directoryEntries == null) {
			// unable to list the contents of this directory, assume not empty.
			return false;
		} else if (directoryEntries.length == 0) {
			// no failure, but our length is zero, so we are empty
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Renames the file
	 *
	 * @param pathName
	 *            path name of the original file
	 * @param renameTo
	 *            new path name for the renamed file
	 * @return true file was renamed
	 */
	public static boolean rename(String pathName, String renameTo)
	{
		if (pathName == null) {
			throw new IllegalArgumentException("pathName is null.");
		}
		if (renameTo == null) {
			throw new IllegalArgumentException("renameTo is null.");
		}

		File file = new File(pathName);
		// Never overwrites: returns false if the source is missing or the target already exists.
		// Otherwise the result of File.renameTo is passed through.
		if (!file.exists()) {
			return false;
		}
		File renameToFile = new File(renameTo);
		if (renameToFile.exists()) {
			return false;
		}
		return file.renameTo(renameToFile);
	}

	/**
	 * find files in a given directory which match the given extension.
	 *
	 * @param dir
	 *            the directory to find the files
	 * @param dotExtension
	 *            the extension of the files to find with the dot, e.g. ".txt"
	 * @return a java.util.List of files that match using the default FileFilter
	 */
	public static List find(String dir, String dotExtension)
	{
		if (dir == null) {
			throw new IllegalArgumentException("dir is null.");
		}
		if (dir.equals("")) {
			throw new IllegalArgumentException("dir is empty.");
		}

		return find(new File(dir), dotExtension);
	}

	/**
	 * find files in a given directory which match the given extension.
	 *
	 * @param dir
	 *            the directory to find the files
	 * @param dotExtension
	 *            the extension of the files to find with the dot, e.g. ".txt"
	 * @return a java.util.List of files that match using the default FileFilter
	 */
	public static List find(File dir, String dotExtension)
	{
		// The same exception is also thrown for an extension without the leading dot, despite the
		// message text.
		if (dotExtension == null || !dotExtension.startsWith(".")) {
			throw new IllegalArgumentException("ext is null.");
		}
		return find(dir, new FilePatternFilter(buildExtensionPatternString(dotExtension)));
	}

	/**
	 * find files in a given directory whose names match the given pattern.
	 *
	 * @param dir
	 *            the directory to find the files
	 * @param compiledPattern
	 *            the pre-compiled pattern the file names must match
	 * @return a java.util.List of files that match using the default FileFilter
	 */
	public static List find(String dir, Pattern compiledPattern)
	{
		if (dir == null) {
			throw new IllegalArgumentException("dir is null.");
		}
		if (dir.equals("")) {
			throw new IllegalArgumentException("dir is empty.");
		}
		if (compiledPattern == null) {
			throw new IllegalArgumentException("compiledPattern is null.");
		}

		return find(new File(dir), compiledPattern);
	}

	/**
	 * find files in a given directory whose names match the given pattern.
	 *
	 * @param dir
	 *            the directory to find the files
	 * @param compiledPattern
	 *            the pre-compiled pattern the file names must match
	 * @return a java.util.List of files that match using the default FileFilter
	 */
	public static List find(File dir, Pattern compiledPattern)
	{
		return find(dir, new FilePatternFilter(compiledPattern));
	}

	/**
	 * find files in a given directory using a FileFilter
	 *
	 * @param dir
	 *            the directory to find the files
	 * @param filter
	 *            a reference to a java.io.FileFilter
	 * @return a java.util.List of files that match using the given FileFilter
	 */
	public static List find(File dir, FileFilter filter)
	{
		if (dir != null && dir.isDirectory()) {
			return find(dir, filter, false);
		} else {
			throw new IllegalArgumentException("dir must be a directory and not null.");
		}
	}

	/**
	 * find files in a directory and its subdirectories using a default
	 * FileFilter
	 *
	 * @param startDir
	 *            the directory to begin searching.
	 * @param dotExtension
	 *            the extension of the files to find with the dot, e.g. ".txt"
	 * @return a java.util.List of files that match using the default FileFilter
	 *         and all of the subdirectories from the given starting directory
	 */
	public static List findRecursive(String startDir, String dotExtension)
	{
		if (startDir == null) {
			throw new IllegalArgumentException("startDir is null.");
		}
		if (startDir.equals("")) {
			throw new IllegalArgumentException("startDir is empty.");
		}

		return findRecursive(new File(startDir), dotExtension);
	}

	/**
	 * find files in a directory and its subdirectories using a default
	 * FileFilter
	 *
	 * @param startDir
	 *            the directory to begin searching.
	 * @param dotExtension
	 *            the extension of the files to find with the dot, e.g. ".txt"
	 * @return a java.util.List of files that match using the default FileFilter
	 *         and all of the subdirectories from the given starting directory
	 */
	public static List findRecursive(File startDir, String dotExtension)
	{
		if (dotExtension == null || !dotExtension.startsWith(".")) {
			throw new IllegalArgumentException("ext is null.");
		}
		return findRecursive(startDir, new FilePatternFilter(buildExtensionPatternString(dotExtension)));
	}

	/**
	 * find files in a directory and its subdirectories using a default
	 * FileFilter
	 *
	 * @param startDir
	 *            the directory to begin searching.
	 * @param compiledPattern
	 *            the pre-compiled pattern the file names must match
	 * @return a java.util.List of files that match using the default FileFilter
	 *         and all of the subdirectories from the given starting directory
	 */
	public static List findRecursive(String startDir, Pattern compiledPattern)
	{
		if (startDir == null) {
			throw new IllegalArgumentException("startDir is null.");
		}
		if (startDir.equals("")) {
			throw new IllegalArgumentException("startDir is empty.");
		}
		if (compiledPattern == null) {
			throw new IllegalArgumentException("compiledPattern is null.");
		}

		return findRecursive(new File(startDir), compiledPattern);
	}

	/**
	 * find files in a directory and its subdirectories using a default
	 * FileFilter
	 *
	 * @param startDir
	 *            the directory to begin searching.
	 * @param compiledPattern
	 *            the pre-compiled pattern the file names must match
	 * @return a java.util.List of files that match using the default FileFilter
	 *         and all of the subdirectories from the given starting directory
	 */
	public static List findRecursive(File startDir, Pattern compiledPattern)
	{
		return findRecursive(startDir, new FilePatternFilter(compiledPattern));
	}

	/**
	 * find files in a directory and its subdirectories using a FileFilter
	 *
	 * @param startDir
	 *            the directory to begin searching.
	 * @param filter
	 *            a reference to a java.io.FileFilter
	 * @return a java.util.List of files that match using the given FileFilter
	 *         and all of the subdirectories from the given starting directory
	 */
	public static List findRecursive(File startDir, FileFilter filter)
	{
		if (startDir != null && startDir.isDirectory()) {
			return find(startDir, filter, true);
		} else {
			throw new IllegalArgumentException("startDir must be a directory and not null.");
		}
	}

	/**
	 * Get all of the directories in a given directory
	 *
	 * @param startDir
	 *            the directory to begin searching.
	 * @return a java.util.List of java.io.File objects that represent a
	 *         directory
	 */
	public static List getDirectories(File startDir)
	{
		List fileList = new LinkedList();

		// A path that is not a directory yields an empty list, while a null startDir throws from
		// isDirectory.
		if (isDirectory(startDir)) {
			File[] dirs = startDir.listFiles(DIRECTORY_FILTER);
			if (dirs != null) {
				fileList.addAll(Arrays.asList(dirs));
			}
		}

		return fileList;
	}

	public static class FilePatternFilter implements FileFilter
	{
		/**
		 * Builds a FileFilter to compare against a pre-compiled pattern like the
		 * results of calling compile on the java.util.regex.Pattern
		 *
		 * @param compiledPattern -
		 * 			the pre-compiled file pattern to match against
		 */
		public FilePatternFilter(Pattern compiledPattern) {
			pattern_ = compiledPattern;
		}

		/**
		 * Builds a FileFilter to compare against a pattern.
		 *
		 * @param pattern -
		 *           the file pattern to match against
		 */
		public FilePatternFilter(String pattern) {
			this(Pattern.compile(pattern));
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see java.io.FileFilter#accept(java.io.File)
		 */
		public boolean accept(File pathName)
		{
			boolean matches = false;

			if (pathName == null) {
				return matches;
			}

			// Only the file's name is tested, never its path, and matches() needs the whole name
			// to fit the pattern. Directories with a matching name are accepted too.
			matches = pattern_.matcher(pathName.getName()).matches();
			if (matches) {
				// Matching entries that cannot be read are dropped and a warning is logged, so
				// they never show up in find results.
				if (!pathName.canRead()) {
					matches = false;
					LOGGER.log(Level.WARNING, "Ignoring file {0} because of lack of read permissions.", pathName.getAbsolutePath());
				}
			}
			return matches;
		}

		// //////////////////// CLASS VARIABLES /////////////

		/**
		 * The pattern that is being used to filter the file
		 * names that will be accepted.
		 */
		private Pattern pattern_ = null;

	}

	private FileHelper()
	{
	}

	private static String buildExtensionPatternString(String ext)
	{
		// \Q...\E quotes the extension, so its dot is literal and the match is case-sensitive. For
		// example, ".txt" becomes ^.*?\Q.txt\E$. It matches "a.txt" but not "atxt" or "a.TXT".
		return "^.*?\\Q" + ext + "\\E$";
	}

	/**
	 * With shouldRecurse, a directory's own matches come before those of its subdirectories,
	 * giving a depth-first, pre-order list. Without it, only direct children are listed.
	 */
	protected static List find(File startDir, FileFilter filter, boolean shouldRecurse)
	{
		List fileList = new LinkedList();

		// this filter applies some logic for us
		File[] entries = startDir.listFiles(filter);
		if (entries == null) {
			return fileList;
		}
		fileList.addAll(Arrays.asList(entries));

		// if we are recursing, then lets recurse. Helper will check for null
		if (shouldRecurse) {
			// get a list of all directories and recurse
			List files = getDirectories(startDir);

			for (Iterator iter = files.iterator(); iter.hasNext();) {
				File f = (File) iter.next();
				// Recursion runs through findRecursive, which checks again that each entry is a
				// directory before listing it.
				fileList.addAll(findRecursive(f, filter));
			}
		}
		return fileList;
	}

	// //////////////////// CLASS VARIABLES /////////////


	/**
	 * To filter out just directories
	 */
	private static final FileFilter DIRECTORY_FILTER = new FileFilter() {

		/*
		 * (non-Javadoc)
		 *
		 * @see java.io.FileFilter#accept(java.io.File)
		 */
		public boolean accept(File file)
		{
			// Unlike FilePatternFilter, this keeps directories without checking read permission.
			return file.isDirectory();
		}

	}; // end DIRECTORY_FILTER

	private static final String CLASS_NAME = FileHelper.class.getName();

	static final Logger LOGGER = Logger.getLogger(CLASS_NAME);

}
