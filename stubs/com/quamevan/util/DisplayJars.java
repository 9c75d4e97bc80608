/*
 * Stand-in (stubs/) for the host platform's com.quamevan.util.DisplayJars, which lists the jar files
 * of a folder. Plain stand-in.
 */
package com.quamevan.util;

import java.io.File;
import java.util.ArrayList;

public class DisplayJars {

    /** The jar paths found by the last loadJarFilesPathNames. */
    public ArrayList fileList = new ArrayList();

    public void loadJarFilesPathNames(String folder) {
        fileList = new ArrayList();
        File[] files = new File(folder).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.getName().endsWith(".jar")) {
                    fileList.add(f.getPath());
                }
            }
        }
    }
}
