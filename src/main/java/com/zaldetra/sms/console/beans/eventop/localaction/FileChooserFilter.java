package com.zaldetra.sms.console.beans.eventop.localaction;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that accepts directories and the files whose extension (compared
 * without case) was added with addExtension.
 */
public class FileChooserFilter extends FileFilter
{
    private Vector _extensions = new Vector();
    private String _description = null;

    public void addExtension(String extension)
    {
        _extensions.add(extension.toLowerCase());
    }

    public void setDescription(String description)
    {
        _description = description;
    }

    public boolean accept(File f)
    {
        if (f.isDirectory())
            return true;
        String name = f.getName();
        int i = name.lastIndexOf('.');
        return i > 0 && _extensions.contains(name.substring(i + 1).toLowerCase());
    }

    public String getDescription()
    {
        return _description;
    }
}
