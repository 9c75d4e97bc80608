package com.zaldetra.sms.console.components.services.editor;

import com.zaldetra.sms.util.StringUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

/**
 * The ComponentACLModel represents the access lists for a component.
 * <p/>
 * It parses the published (Atrium) and BPPM read/write security strings into sets of group names
 * and presents them as table lines, one line per group and kind of access list.
 */
public class ComponentAclModel extends AbstractTableModel {
    /**
     * Marker in the first column of a line that holds a BPPM group.
     */
    public static final String BPPM = "";
    /**
     * Marker in the first column of a line that holds a published (Atrium) group.
     */
    private static final String Published = "*";
    private String _publishEnvId;
    // table lines: marker, group name, write flag, read flag
    private List<String[]> _lines;
    /**
     * Indexes into _lines of the BPPM lines. getLines rebuilds this whenever the lines change.
     */
    private int[] _bppmLines;
    private Set<String> _readAcls;
    private Set<String> _writeAcls;
    private Set<String> _bppmReadAcls;
    private Set<String> _bppmWriteAcls;
    /**
     * BPPM groups added through addSecurity that have no access yet. Their lines have neither flag
     * set.
     */
    private Set<String> _bppmAcls;

    /**
     * Access level that can be given to BPPM groups.
     */
    public enum Access {
        /**
         * Read and write access.
         */
        FULL, 
        /**
         * Read access only.
         */
        READ
    }

    /**
     * Constructs a new ComponentACLModel from security lists given as strings.
     *
     * @param publishEnvId    id of the publish environment
     * @param readSecurity    list of read rights in a string, will be handed to a hashset.
     * @param writeSecurity   list of write rights in a string, will be handed to a hashset.
     * @param bppmReadSecurity string list which may contain bppm read security groups
     * @param bppmWriteSecurity string list which may contain bppm write security groups
     */
    public ComponentAclModel(String publishEnvId, String readSecurity, String writeSecurity, String bppmReadSecurity, String bppmWriteSecurity) {
        _publishEnvId = publishEnvId;
        _readAcls = new HashSet<String>(StringUtilities.parseList(readSecurity));
        _writeAcls = new HashSet<String>(StringUtilities.parseList(writeSecurity));
        _bppmReadAcls = new HashSet<String>(StringUtilities.parseList(bppmReadSecurity));
        _bppmWriteAcls = new HashSet<String>(StringUtilities.parseList(bppmWriteSecurity));

        // This set always starts empty; groups only enter it through addSecurity.
        _bppmAcls = new HashSet<String>();
        // Must run after all five sets are assigned, because getLines reads every one of them.
        getLines();
    }

    /**
     * Constructs a new ComponentACLModel from security lists given as sets.
     * The given sets are used directly by this model.
     * @param publishEnvId    id of the publish environment
     * @param aReadAcl    list of read rights
     * @param aWriteAcl   list of write rights
     * @param bReadAcl string list which may contain bppm read security groups
     * @param bWriteAcl string list which may contain bppm write security groups
     */
    public ComponentAclModel(String publishEnvId, Set<String> aReadAcl, Set<String> aWriteAcl, Set<String> bReadAcl, Set<String>
            bWriteAcl) {
        _publishEnvId = publishEnvId;
        // The sets are kept as given, so rmvSecurity and setAccess change the caller's BPPM sets.
        _readAcls = aReadAcl;
        _writeAcls = aWriteAcl;
        _bppmReadAcls = bReadAcl;
        _bppmWriteAcls = bWriteAcl;

        _bppmAcls = new HashSet<String>();
        getLines();
    }

    /**
     * Returns whether there are any Atrium read or write groups.
     * 
     *@return true if Atrium read or write groups exist
     */
    public boolean hasAtrium() {
        if (_readAcls.size() > 0) {
            return true;
        } else
            if (_writeAcls.size() > 0) {
                return true;
            }
        return false;
    }

    /**
     * Returns the group represented in a given line index.
     *
     * @param index line index to retrieve group name from
     * @return name of the group at the line index
     */
    public String getGroup(int index) {
        // A group can appear on two lines (BPPM and published), so the index is a line index, not
        // a group index.
        return _lines.get(index)[1];

    }

    /**
     * Checks whether the line at the given index holds a Bppm group.
     * 
     * @param index line to check
     * @return true if the line is a bppm line
     */
    public boolean isBppmGroup(int index) {
        return "".equals(_lines.get(index)[0]);
    }

    /**
     * Rebuilds the table lines from all group sets, sorted by group name,
     * and records the indexes of the bppm lines.
     */
    private void getLines() {
        // set up existing data
        Set<String> allGroupsS = new HashSet<String>();
        allGroupsS.addAll(_readAcls);
        allGroupsS.addAll(_writeAcls);
        allGroupsS.addAll(_bppmReadAcls);
        allGroupsS.addAll(_bppmWriteAcls);
        allGroupsS.addAll(_bppmAcls);
        List<String> allGroups = new ArrayList<String>(allGroupsS);
        // Lines come out in natural String order. Adding or removing a group therefore shifts the
        // indexes of later lines.
        Collections.sort(allGroups);

        _lines = new ArrayList<String[]>();
        List<Integer> bppmLines = new ArrayList<Integer>();
        String[] line = null;
        // populate data
        int index = 0;
        for (String group : allGroups) {
            // A group that is in both a BPPM and a published set gets two lines, BPPM first. For
            // example, "ops" in _bppmWriteAcls and _readAcls gives {BPPM, "ops", "x", null}
            // followed by {Published, "ops", null, "x"}.
            if (_bppmReadAcls.contains(group) || _bppmWriteAcls.contains(group) || _bppmAcls.contains(group)) {

                bppmLines.add(index);
                line = new String[4];
                line[0] = BPPM;
                line[1] = group;
                // Write takes precedence: a write group is flagged only in column 2, even if it is
                // also in the read set. Unflagged cells stay null, so the getters test for null
                // before calling equals.
                if (_bppmWriteAcls.contains(group)) {
                    line[2] = "x";
                } else
                    if (_bppmReadAcls.contains(group)) {
                        line[3] = "x";
                    }
                _lines.add(line); 

                index++;
            }
            // A published line always carries exactly one flag: write, or otherwise read.
            if (_readAcls.contains(group) || _writeAcls.contains(group)) {
                line = new String[4];
                line[0] = Published;
                line[1] = group;
                if (_writeAcls.contains(group)) {
                    line[2] = "x";
                } else {
                    line[3] = "x";
                }
                _lines.add(line);
                index++;
            }
        }
        // copy bppm data
        _bppmLines = new int[bppmLines.size()];
        int i = 0;
        for (int j : bppmLines) {
            _bppmLines[i] = j;
            i++;
        }

    }

    /**
     * Implements row count method of AbstractTableModel.
     *
     * @return number of rows
     */
    public int getRowCount() {
        return _lines.size();
    }

    /**
     * This getter method gets the values of a table data cell.
     * Without Atrium groups the marker column is skipped.
     *
     * @param r row index of cell to read
     * @param c col index of cell to read
     * @return content of cell with given indexes as a string
     */
    public String getValueAt(int r, int c) {
        // Without Atrium groups the marker column is hidden, so visible columns 0..2 map to array
        // columns 1..3.
        if (!hasAtrium()) {
            c++;
        }
        return _lines.get(r)[c];
    }

    /**
     * Returns the column count; the marker column is only shown when Atrium groups exist.
     *
     * @return number of columns
     */
    @Override
    public int getColumnCount() {
        // Must agree with getValueAt, which shifts columns under the same hasAtrium test.
        if (hasAtrium()) {
            return 4;
        } else {
            return 3;
        }
    }

    /**
     * Returns the column name, which is always empty.
     *
     * @param c index of column
     * @return empty string
     */
    @Override
    public String getColumnName(int c) {
        return "";
    }

    /**
     * Adds a bppm group without access rights.
     *
     * @param group name of the group to add
     */
    public void addSecurity(String group) {
        // The group is shown as a BPPM line with no access until setAccess gives it some.
        _bppmAcls.add(group);
        getLines();
    }

    /**
     * This is the bulk method for adding bppm groups using a list.
     *
     * @param groups list of group names to add
     */
    public void addSecurity(List<String> groups) {
        for (String group : groups) {
            _bppmAcls.add(group);
        }
        getLines();
    }

    /**
     * Removes a single group from all bppm lists.
     *
     * @param group string representation of the group to remove
     */
    public void rmvSecurity(String group) {
        // Only the BPPM sets are changed; a published line for the same group remains.
        _bppmAcls.remove(group);
        _bppmReadAcls.remove(group);
        _bppmWriteAcls.remove(group);
        getLines();
    }

    /**
     * Removes the given groups from all bppm lists.
     *
     * @param groups list of group names to remove.
     */
    public void rmvSecurity(List<String> groups) {
        for (String group : groups) {   
            _bppmAcls.remove(group);
            _bppmReadAcls.remove(group);
            _bppmWriteAcls.remove(group);
        }
        getLines();
    }

    /**
     * Sets the bppm access level for a list of groups.
     *
     * @param a      access level to set groups to
     * @param groups names of which access level is to be set to the specified value
     */
    public void setAccess(Access a, List<String> groups) {
        for (String group : groups) {
            // The group now has an access flag, so it no longer counts as a group without access.
            _bppmAcls.remove(group);

            if (a == Access.READ) {
                _bppmReadAcls.add(group);
                // READ also removes write, which downgrades a FULL group.
                _bppmWriteAcls.remove(group);
            } else
                if (a == Access.FULL) {
                    _bppmReadAcls.add(group);
                    _bppmWriteAcls.add(group);
                }
        }
        getLines();
    }

    /**
     * Returns a string representation of the published groups with read or write access.
     * 
     *@return list of published read groups
     */
    public String getReadSecurity() {
        List<String> rGroups = new ArrayList<String>();
        for (String[] line : _lines) {
            if (!line[0].equals(BPPM)) {
                // && binds tighter than ||, so a line counts if either flag is set. Write
                // therefore implies read: every write group is also listed here.
                if (line[3] != null && line[3].equals("x") || line[2] != null && line[2].equals("x")) {
                    rGroups.add(line[1]);
                }
            }
        }
        return StringUtilities.formatList(rGroups);
    }

    /**
     * Returns a string representation of the published write security groups.
     *
     * @return list of published write groups
     */
    public String getWriteSecurity() {
        List<String> wGroups = new ArrayList<String>();
        for (String[] line : _lines) {
            if (!line[0].equals(BPPM)) {
                if (line[2] != null && line[2].equals("x")) {
                    wGroups.add(line[1]);
                }
            }
        }
        return StringUtilities.formatList(wGroups);
    }

    /**
     * Returns a string representation of the bppm groups with read or write access.
     *
     * @return list of bppm read groups
     */
    public String getBppmReadSecurity() {
        List<String> rGroups = new ArrayList<String>();
        for (String[] line : _lines) {
            if (line[0].equals(BPPM)) {
                // As for published groups, BPPM write groups are listed among the read groups too.
                if (line[3] != null && line[3].equals("x") || line[2] != null && line[2].equals("x")) {
                    rGroups.add(line[1]);
                }
            }
        }
        return StringUtilities.formatList(rGroups);
    }

    /**
     * Returns a string representation of the bppm write security groups.
     *
     * @return list of bppm write groups
     */
    public String getBppmWriteSecurity() {
        List<String> wGroups = new ArrayList<String>();
        for (String[] line : _lines) {
            if (line[0].equals(BPPM)) {
                if (line[2] != null && line[2].equals("x")) {
                    wGroups.add(line[1]);
                }
            }
        }
        return StringUtilities.formatList(wGroups);
    }

    /**
     * Checks whether any bppm groups exist.
     *
     * @return true if there are bppm groups, false otherwise
     */
    public boolean hasBppmGroups() {
        // This checks the sets rather than the lines, so it agrees with the lines only after
        // getLines has run.
        if (_bppmAcls.size() > 0) {
            return true;
        } else
            if (_bppmReadAcls.size() > 0) {
                return true;
            } else
                if (_bppmWriteAcls.size() > 0) {
                    return true;
                }
        return false;
    }

    /**
     * Returns the indexes of the bppm lines.
     *
     * @return indexes of bppm lines
     */
    public int[] getBppmGroups() {
        // The internal array is returned. Its indexes are valid only until the next add, remove or
        // setAccess.
        return _bppmLines;
    }

}
