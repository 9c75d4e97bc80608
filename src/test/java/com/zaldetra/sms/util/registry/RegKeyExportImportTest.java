package com.zaldetra.sms.util.registry;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The tool rewrites the key headers of a registry export ("[<old path>" becomes "[<new path>") and
 * leaves data lines alone. The export and import themselves are the Windows program reg.exe, so the
 * test hands the rewrite step an export file, as reg export would leave it in the temporary folder.
 */
public class RegKeyExportImportTest {

    private static final Charset UTF16LE = Charset.forName("UTF-16LE");

    @Test
    public void rewritesKeyHeadersOfTheExport() throws Exception {
        File dir = Files.createTempDirectory("regkey").toFile();
        Field original = RegKeyExportImport.class.getDeclaredField("tempRegOriginalFileName");
        Field modified = RegKeyExportImport.class.getDeclaredField("tempRegModifiedFileName");
        Field search = RegKeyExportImport.class.getDeclaredField("searchKey");
        Field replace = RegKeyExportImport.class.getDeclaredField("replaceKey");
        for (Field f : new Field[] { original, modified, search, replace }) {
            f.setAccessible(true);
        }
        original.set(null, new File(dir, "regOriginal.reg").getPath());
        modified.set(null, new File(dir, "regModified.reg").getPath());
        search.set(null, "[HKEY_LOCAL_MACHINE\\SOFTWARE\\Old");
        replace.set(null, "[HKEY_LOCAL_MACHINE\\SOFTWARE\\New");

        String export = "\uFEFFWindows Registry Editor Version 5.00\r\n\r\n"
            + "[HKEY_LOCAL_MACHINE\\SOFTWARE\\Old]\r\n"
            + "\"Home\"=\"HKEY_LOCAL_MACHINE\\\\SOFTWARE\\\\Old\"\r\n\r\n"
            + "[HKEY_LOCAL_MACHINE\\SOFTWARE\\Old\\Agent]\r\n"
            + "\"Port\"=dword:00000c1c\r\n";
        Files.write(new File(dir, "regOriginal.reg").toPath(), export.getBytes(UTF16LE));

        Method createImportFile = RegKeyExportImport.class.getDeclaredMethod("createImportFile");
        createImportFile.setAccessible(true);
        createImportFile.invoke(null);

        String sep = System.getProperty("line.separator");
        String expected = "\uFEFFWindows Registry Editor Version 5.00" + sep + sep
            + "[HKEY_LOCAL_MACHINE\\SOFTWARE\\New]" + sep
            + "\"Home\"=\"HKEY_LOCAL_MACHINE\\\\SOFTWARE\\\\Old\"" + sep + sep
            + "[HKEY_LOCAL_MACHINE\\SOFTWARE\\New\\Agent]" + sep
            + "\"Port\"=dword:00000c1c" + sep;
        assertEquals(expected, new String(Files.readAllBytes(new File(dir, "regModified.reg").toPath()), UTF16LE));
    }
}
