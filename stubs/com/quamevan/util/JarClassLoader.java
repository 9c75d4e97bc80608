/*
 * Stand-in (stubs/) for the host platform's com.quamevan.util.JarClassLoader, which loads platform
 * tools from their jars. Plain stand-in: a URLClassLoader that takes jars one by one; a class no jar
 * holds comes from the class path (where the stand-in's own tools are).
 */
package com.quamevan.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

public class JarClassLoader extends URLClassLoader {

    public JarClassLoader(String jars) throws MalformedURLException {
        super(new URL[0], JarClassLoader.class.getClassLoader());
        if (jars != null && jars.length() > 0) {
            addNewJars(jars);
        }
    }

    /** Adds the jars of a path list (separated by the path separator). */
    public void addNewJars(String jars) throws MalformedURLException {
        for (String j : jars.split(File.pathSeparator)) {
            if (j.length() > 0) {
                addURL(new File(j).toURI().toURL());
            }
        }
    }

    public Class<?> findClass(String name) throws ClassNotFoundException {
        try {
            return super.findClass(name);
        } catch (ClassNotFoundException e) {
            return getParent().loadClass(name);
        }
    }
}
