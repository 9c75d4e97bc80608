/*
 * Stand-in (stubs/) for the host platform's MIB compiler com.quamevan.monitors.VamSnmpMon.gui.MIBCompilerImpl,
 * which the platform's SNMP monitor jar holds and the console loads through JarClassLoader. Plain
 * stand-in: a dialog that reads a MIB file, finds its module name and the objects it defines (name,
 * kind, "::= { parent number }"), and keeps each compiled module in the platform's memory.
 */
package com.quamevan.monitors.VamSnmpMon.gui;

import com.quamevan.apps.console.Console;
import com.quamevan.apps.console.IMIBCompiler;

import java.awt.BorderLayout;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class MIBCompilerImpl implements IMIBCompiler {

    /** The modules compiled so far, by name: their definitions, one line each. */
    private static final Map<String, List<String>> COMPILED = new TreeMap<String, List<String>>();

    private static final Pattern MODULE = Pattern.compile("([A-Za-z][\\w-]*)\\s+DEFINITIONS\\s*::=\\s*BEGIN");
    private static final Pattern DEFINITION = Pattern.compile(
            "([a-z][\\w-]*)\\s+(OBJECT-TYPE|NOTIFICATION-TYPE|OBJECT-IDENTITY|MODULE-IDENTITY|OBJECT IDENTIFIER)\\b"
                    + ".*?::=\\s*\\{\\s*([^}]*?)\\s*\\}", Pattern.DOTALL);

    public void showDialog(Console console, boolean modal) {
        final JDialog d = new JDialog(console == null ? null : console.getFrame(), "Compile MIBs", modal);
        final JTextField file = new JTextField(40);
        final JList<String> modules = new JList<String>();
        final JTextArea definitions = new JTextArea(20, 50);
        definitions.setEditable(false);
        modules.addListSelectionListener(e -> {
            List<String> defs = modules.getSelectedValue() == null ? null : COMPILED.get(modules.getSelectedValue());
            definitions.setText(defs == null ? "" : String.join("\n", defs));
        });
        JButton browse = new JButton("Browse...");
        browse.addActionListener(e -> {
            JFileChooser fc = new JFileChooser();
            if (fc.showOpenDialog(d) == JFileChooser.APPROVE_OPTION) {
                file.setText(fc.getSelectedFile().getPath());
            }
        });
        JButton compile = new JButton("Compile");
        compile.addActionListener(e -> {
            try {
                String module = compile(new File(file.getText().trim()));
                modules.setListData(COMPILED.keySet().toArray(new String[0]));
                modules.setSelectedValue(module, true);
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(d, ex.getMessage(), "Compile MIBs", JOptionPane.ERROR_MESSAGE);
            }
        });
        JButton close = new JButton("Close");
        close.addActionListener(e -> d.dispose());
        modules.setListData(COMPILED.keySet().toArray(new String[0]));
        JPanel top = new JPanel();
        top.add(new JLabel("MIB file:"));
        top.add(file);
        top.add(browse);
        top.add(compile);
        JPanel bottom = new JPanel();
        bottom.add(close);
        d.getContentPane().add(top, BorderLayout.NORTH);
        d.getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(modules),
                new JScrollPane(definitions)), BorderLayout.CENTER);
        d.getContentPane().add(bottom, BorderLayout.SOUTH);
        d.pack();
        d.setLocationRelativeTo(d.getOwner());
        d.setVisible(true);
    }

    /** Reads the MIB file and keeps its module; returns the module's name. */
    private static String compile(File f) throws Exception {
        if (!f.isFile()) {
            throw new Exception("No MIB file " + f);
        }
        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1).replaceAll("--[^\n]*", "");
        Matcher m = MODULE.matcher(text);
        if (!m.find()) {
            throw new Exception(f + " holds no MIB module (\"<name> DEFINITIONS ::= BEGIN\").");
        }
        List<String> defs = new ArrayList<String>();
        Matcher dm = DEFINITION.matcher(text);
        while (dm.find()) {
            defs.add(dm.group(1) + "  " + dm.group(2) + "  ::= { " + dm.group(3).replaceAll("\\s+", " ") + " }");
        }
        if (defs.isEmpty()) {
            throw new Exception("Module " + m.group(1) + " defines no objects.");
        }
        COMPILED.put(m.group(1), defs);
        return m.group(1);
    }
}
