/*
 * Copies a registry subtree to a new parent path by running the Windows reg tool. main picks the
 * old and new paths, clears the two temp files, exports the old subtree to one file, then writes a
 * second file in which every "[old path" text becomes "[new path". It imports that second file and
 * deletes both. The steps share the static path and file-name fields and must run in this order,
 * since each step reads the file the step before it wrote.
 */
package com.zaldetra.sms.util.registry;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/*
 * 1 - Export the original registry parent path to regOriginal.reg in the temporary directory
 * 2 - Read regOriginal.reg and create regModified.reg
 * 3 - Replace all occurences of "[<OriginalRegistryParentPath>" by "[<NewRegistryParentPath>"
 * 4 - Import regModified.reg
 * 5 - Delete tmp files
 * 
 * Usage from command line:
 *    java com.zaldetra.sms.util.registry.RegKeyExportImport "OriginalRegistryParentPath" "NewRegistryParentPath"
 */
public class RegKeyExportImport 
{
	private static String originalRegistryParentPath = "HKEY_LOCAL_MACHINE\\SOFTWARE\\BMC Software\\Patrol";
	private static String newRegistryParentPath = "HKEY_LOCAL_MACHINE\\SOFTWARE\\IntegrationService";

	/**
	 * The leading '[' matches the start of a key header line in a .reg file, so a path that
	 * appears in value data is left alone unless it also follows a '['.
	 */
	private static String searchKey   = "[" + originalRegistryParentPath; // Searches for "[" + original path
	private static String replaceKey  = "[" + newRegistryParentPath; // Replaces above with "[" + new path
	private static String tempRegOriginalFileName = System.getProperty("java.io.tmpdir") + "regOriginal.reg";
	private static String tempRegModifiedFileName = System.getProperty("java.io.tmpdir") + "regModified.reg";
	
	public static void main(String[] args) 
	{
		// Only exactly two arguments override the defaults; with none, one, or three or more
		// arguments, all are ignored and the default paths are used.
		if(args.length == 2)
		{
			originalRegistryParentPath = args[0];
			newRegistryParentPath = args[1];
			// The static initializers built the keys from the default paths, so the keys must be
			// rebuilt after the paths change.
			searchKey = "[" + originalRegistryParentPath;
			replaceKey = "[" + newRegistryParentPath;
			System.out.println("Got OriginalRegistryParentPath=" + originalRegistryParentPath);
			System.out.println("Got NewRegistryParentPath=" + newRegistryParentPath);
		}
		else
		{
			System.out.println("Syntax: java RegKeyExportImport <OldRegistryParentPath> <NewRegistryParentPath>");
			System.out.println("No values specified for OriginalRegistryParentPath. Using value=" + originalRegistryParentPath);
			System.out.println("No values specified for NewRegistryParentPath. Using value=" + newRegistryParentPath);
		}
		System.out.println("Temporary Directory " + System.getProperty("java.io.tmpdir"));
		System.out.println("Temporary Original Registry File " + tempRegOriginalFileName);
		
		// Clearing first means reg export writes a fresh file and the rewrite never reads a file
		// left by an earlier run.
		deleteTempFiles();
		exportKeys();
		System.out.println("Exported successfully to " + tempRegOriginalFileName);
		createImportFile();

		importKeys();
		deleteTempFiles();
	}
    // Use Runtime commands to do export of the file
	private static void exportKeys()
	{
		// Both paths are quoted because registry and temp paths may contain spaces, as the default
		// path does.
		String cmd = "reg export \"" + originalRegistryParentPath + "\"" + " \"" + tempRegOriginalFileName + "\"";
		System.out.println(cmd);
		try 
		{
			Process process = Runtime.getRuntime().exec(cmd);
			// Waiting blocks until reg has finished, so the export file is complete before
			// createImportFile reads it.
			process.waitFor();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		} 
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
	}
	private static void importKeys()
	{
		String cmd = "reg import \"" + tempRegModifiedFileName + "\"";
		System.out.println(cmd);
		try 
		{
			Process process = Runtime.getRuntime().exec(cmd);
			// Waiting lets the import finish before main deletes the file it reads.
			process.waitFor();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		} 
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
	}
	private static void createImportFile()
	{
		BufferedReader bufferedReader = null;
		BufferedWriter bufferedWriter = null;
		String str = null;
		try 
		{
			// Reader and writer use the same UTF-16 little-endian charset, so the copied text
			// keeps the encoding the file was read in.
			bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(tempRegOriginalFileName), "UnicodeLittleUnmarked"));
			
			bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempRegModifiedFileName), "UnicodeLittleUnmarked"));
			
			while((str=bufferedReader.readLine()) != null)
			{
				// Every occurrence on the line is replaced. For example, with old path HKLM\A and
				// new path HKLM\N, the line [HKLM\A\Sub] becomes [HKLM\N\Sub].
				if(str.contains(searchKey))
				{
					str = str.replace(searchKey, replaceKey);
				}
				System.out.println(str);
				bufferedWriter.write(str);
				bufferedWriter.newLine();
			}
		} 
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		} 
		finally
		{
			if(bufferedReader != null)
			{
				try 
				{
					bufferedReader.close();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
			if(bufferedWriter != null)
			{
				try 
				{
					// Closing the writer flushes its buffer; without the close, the end of the
					// modified file could be missing when reg import reads it.
					bufferedWriter.close();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		}
		System.out.println("Created File " + tempRegModifiedFileName + " successfully");
	}
	
	private static void deleteTempFiles()
	{
		File newFile = new File(tempRegModifiedFileName);
		File oldFile = new File(tempRegOriginalFileName);
		if(newFile.exists())
		{
			newFile.delete();
			System.out.println("Deleted NewFile " + newFile.getAbsolutePath());
		}
		if(oldFile.exists())
		{
			oldFile.delete();
			System.out.println("Deleted OldFile " + oldFile.getAbsolutePath());
		}
	}
}
