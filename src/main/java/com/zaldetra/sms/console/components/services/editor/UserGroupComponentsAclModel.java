package com.zaldetra.sms.console.components.services.editor;

import com.zaldetra.sms.console.components.services.SMOComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the components whose ACLs mention one user group. Callers pass row indexes, and
 * these are valid only against _lines as last built.
 */
public class UserGroupComponentsAclModel
extends AbstractTableModel
{
  /**********************************************************************
   *
   * A Comparator class for map entry objects
   *
   *********************************************************************/
  class NameComparator
  implements Comparator<Map.Entry<String, SMOComponent>>
  {
    @Override
    public int compare(Map.Entry<String, SMOComponent> o1, Map.Entry<String, SMOComponent> o2)
    {
      // Sorts rows by component name. Every component in _cis needs a non-null name, or the sort
      // throws.
      return o1.getValue().getName().compareTo(o2.getValue().getName());
    }
  }

  private NameComparator _comp = new NameComparator();

  //The usergroup name or id for the acl's

  String _userGroup = null;

  // A list of entries which represent the rows of the result table

  List<Line> _lines = null;

  // an array identifying the rows which represent rows in the result table having BPPM component entries as content

  int[] _bLines = null;

  // flag to show whether components from ATRIUM are selected

  public boolean _hasAtriumCis;

  // Map id of component ====> objects of aType CI (with properties localRead, localWrite, readAcl and writeAcl)

  Map<String, SMOComponent> _cis = null;

  // Set of ids of CIs that have usergroup in readACL (Atrium)

  Set<String> _aReadCis = null;

  // Set of ids of CIs that have usergroup in writeACL (Atrium)

  Set<String> _aWriteCis = null;

  // Set of ids of CIs that have usergroup in localReadACL (BPPM)

  Set<String> _bReadCis = null;

  // Set of ids of CIs that have usergroup in localWriteACL (BPPM)

  Set<String> _bWriteCis = null;

  // set that contains CIs that are not yet contained in local model

  Set<String> _newCis = null;

  // set that contains CIs whose access rights have been modified

  Set<String> _modCis = null;

  // set that contains CIs that shall be removed

  Set<String> _delCis = null;

  // map id of component ====> List of strings of usergroup names being in the BPPM readACL of that component when contained in table model

  Map<String, List<String>> _eReadCisM;

  // map id of component ====> List of strings of usergroup names being in the BPPM writeACL of that component when contained in table model

  Map<String, List<String>> _eWriteCisM;

  // flag to indicate that lines shall not show components

  boolean _empty;

  // flag to indicate modifications of the rights settings

  boolean _modified;

  /**********************************************************************
   *
   * Constructor. Initializes the underlying list of Line objects from
   * the arguments.
   *
   * Constructs a model for starting of the dialog
   *
   *********************************************************************/
  public UserGroupComponentsAclModel(String userGroup)
  {
    // handle model data

    _userGroup = userGroup;

    // display data

    _empty  = true;

    // modified data

    _modified  = false;


    // model data

    _cis        = new HashMap<String, SMOComponent>();
    _eReadCisM  = new HashMap<String, List<String>>();
    _eWriteCisM = new HashMap<String, List<String>>();
    _aReadCis   = new HashSet<String>();
    _aWriteCis  = new HashSet<String>();
    _hasAtriumCis     = false;
    _bReadCis   = new HashSet<String>();
    _bWriteCis  = new HashSet<String>();
    _newCis     = new HashSet<String>();
    _modCis     = new HashSet<String>();
    _delCis     = new HashSet<String>();

    // display data

    getLines();

    return;
  }

  /**********************************************************************
   *
   * Constructor. Initializes the underlying list of Line objects from
   * the arguments.
   *
   *  @param  cis                    list of components associated to the user group in
   *                                 readACL, writeACL, locReadAcl (BPPM) , locWriteAcl (BPPM)
   *
   * @param  aReadCis                List of udids of CIs to which the user group is connected through the read acl
   *
   * @param  aWriteCis               List of udids of CIs to which the user group is connected through the write acl
   *
   * @param  bReadCis                List of udids of CIs to which the user group is connected through the localRead acl
   *
   * @param  bWriteCis               List of udids of CIs to which the user group is connected through the localWrite acl
   *
   * Constructs a model for updating the dialog content after selection of components
   * Components added by selection have to be added to the model state to ensure correct
   * processing of the model
   *
   *********************************************************************/
  public UserGroupComponentsAclModel(String userGroup,
      Map<String, SMOComponent> cis,
      Set<String> aReadCis,  Set<String> aWriteCis,
      Set<String> bReadCis,  Set<String> bWriteCis)
  {
    // handle model data

    _userGroup = userGroup;

    // display data

    _empty   = false;

    // modified data

    _modified  = false;

    // model data

    _cis        = cis;
    _eReadCisM  = new HashMap<String, List<String>> ();
    _eWriteCisM = new HashMap<String, List<String>> ();
    _aReadCis   = aReadCis;
    _aWriteCis  = aWriteCis;
    // The Atrium column is shown if either Atrium set is non-empty here. addComponents may switch
    // it on later, but no method of this class resets it to false.
    _hasAtriumCis     = ((aReadCis.size() != 0) || (aWriteCis.size() != 0));
    _bReadCis   = bReadCis;
    _bWriteCis  = bWriteCis;

    // Every id in bReadCis and bWriteCis must be a key of cis, or the lookup returns null and
    // throws. An id in both sets is simply stored twice with the same lists.
    for (String id : bReadCis)
    {
      // The local ACL lists are kept per id so that applyChanges can later add the group to them
      // or remove it.
      _eReadCisM.put (id, _cis.get(id).getLocalReadAcl());
      _eWriteCisM.put(id, _cis.get(id).getLocalWriteAcl());
    }

    for (String id : bWriteCis)
    {
      _eReadCisM.put (id, _cis.get(id).getLocalReadAcl());
      _eWriteCisM.put(id, _cis.get(id).getLocalWriteAcl());
    }

    _newCis     = new HashSet<String> ();
    _modCis     = new HashSet<String> ();
    _delCis     = new HashSet<String> ();

    // display data

    getLines();

    return;
  }

  /**********************************************************************
   *
   * For resetting the reference to the selected usergroup
   *
   *********************************************************************/
  public void setUserGroup(String userGroup)
  {
    // Only the name changes. The id sets were derived for the previous group and stay as they are,
    // while applyChanges edits the ACL lists with this new name.
    _userGroup = userGroup;
  }

  /**********************************************************************
   *
   * @return      true  if there are components from BPPM connected
   *                    which are or can be edited within the table
   *              false if there are none
   *
   *********************************************************************/
  public boolean hasBppmCis ()
  {
    // Components added without any local access count as well, since they get an editable
    // placeholder row.
    return ((_bReadCis.size() > 0) || (_bWriteCis.size() > 0) || (_newCis.size() > 0));
  }

  /**********************************************************************
   *
   * @return      indexes of all rows in the table resembling BPPM items
   *
   *********************************************************************/
  public int [] getBppmCis ()
  {
    // This is the array itself, and every rebuild replaces it with a new one. An earlier reference
    // keeps the old row indexes.
    return _bLines;
  }

  /**********************************************************************
   *
   * Add components to the model
   *
   *********************************************************************/
  public void addComponents(List<SMOComponent> cis)
  {
    _modified = true;

    // handle all components from param

    String  id     = null;
    boolean bRead  = false;
    boolean bWrite = false;

    for (SMOComponent ci : cis)
    {
      // Re-adding a component first cancels its pending removal. A component still in a local set
      // is then skipped, so its entry in _cis stays as it was.
      id = ci.getId();

      // check to not interfere with marked for remove data

      _delCis.remove(id);

      // skip if ci is already handled by the model

      if (_bReadCis.contains(id) || _bWriteCis.contains(id))
        continue;

      // add ci data

      _cis.put(id, ci);

      // check whether components are atrium components and handle accordingly

      if (ci.getReadAcl ().contains(_userGroup))
      {
        // Nothing in this class removes ids from the Atrium sets.
        _aReadCis.add(id);
        _hasAtriumCis = true;
      }

      if (ci.getWriteAcl().contains(_userGroup))
      {
        _aWriteCis.add(id);
        _hasAtriumCis = true;
      }

      // store public locRead and locWrite acls to be able to remove the user group id from there
      // if modified

      _eReadCisM. put(id, ci.getLocalReadAcl());
      _eWriteCisM.put(id, ci.getLocalWriteAcl());

      // check whether CIs already contain the user group in its local read acl or local write acl ...

      bRead  = ci.getLocalReadAcl ().contains(_userGroup);
      // A component can be in both local sets, and the table shows that as full access.
      if (bRead)
        _bReadCis.add(id);

      bWrite = ci.getLocalWriteAcl().contains(_userGroup);
      if (bWrite)
        _bWriteCis.add(id);

      // CIs which are not yet member of the user group so far

      if ((!bRead) && (!bWrite))
        _newCis.add(id);
    }

    // regenerate table content

    getLines();

    return;
  }

  /**********************************************************************
   *
   * Removes components from model. Affects only BPPM acl's.
   *
   *********************************************************************/
  public void rmvComponents(List<Integer> lineIndexes)
  {
    _modified = true;

    // process each line given by the caller

    Line    l  = null;
    String id = null;

    // Indexes refer to _lines as built before this call. The table is rebuilt only after the loop,
    // so removing one row does not shift the indexes of the others.
    for (int i : lineIndexes)
    {
      l = _lines.get(i);

      // ensure that atrium data is not affected

      if (l.isA())
      {
        // Atrium rows cannot be removed here. They are reported on standard output and skipped.
        System.out.println("Cannot delete UserGroup from Atrium Acl of Component " + _lines.get(i).getUdid());
        continue;
      }

      id = l.getUdid();

      // update status of component

      if (!l.hasAccessDefined())
        _newCis.remove(id);

      // A placeholder row also leaves _newCis, and its id still goes to _delCis. There
      // applyChanges finds no group to remove, so it reports no change. Dropping the id from
      // _modCis keeps applyChanges from re-adding the group after an earlier setAccess.
      _delCis.add(id);

      // ensure that modified data is relevant afterwards

      _modCis.remove(id);

      // update the state of the model data, i.e. remove all access rights

      if (l.hasReadAccess ())
        _bReadCis. remove(id);
      // With both local sets cleared the component gets no row on rebuild, although it stays in
      // _cis.
      if (l.hasWriteAccess())
        _bWriteCis.remove(id);
    }

    // regenerate table content

    getLines();

    return;
  }

  /**********************************************************************
   *
   * Sets access rights of selected components. Affects only BPPM acl's.
   *
   *********************************************************************/
  public void setAccess(ComponentAclModel.Access a, List<Integer> lines)
  {
    // The Line objects are edited in place and _lines is not rebuilt, so the caller's row indexes
    // stay valid. Each id goes into _modCis, where applyChanges compares it against the stored
    // lists.
    _modified = true;

    Line   l = null;
    String u = null;

    // handle each selected line

    for (int i : lines)
    {
      // retrieve data from model

      l = _lines.get(i);
      u = l.getUdid();

      // store that user touched the data

      _modCis.add(u);

      // if no data so far simply remove CI from list of new CIs

      if (!l.hasAccessDefined())
        _newCis.remove(u);

      // set the access locally, i.e. set modified flags

      if (a == ComponentAclModel.Access.READ)
      {
        // READ means read without write, so the id also leaves the write set.
        l.setReadAccess ();
        _bReadCis. add   (u);
        _bWriteCis.remove(u);
      }

      else
      {
        l.setFullAccess ();
        _bReadCis. add(u);
        _bWriteCis.add(u);
      }
    }

    return;
  }

  /**********************************************************************
   *
   * @return        the delta changes relative to the original component acl's
   *                as string lists
   *
   * Resets the modification indicator
   *
   *********************************************************************/
  public Map<String, List<String>[]> applyChanges()
  {
    // Result per component id: slot 0 is the changed local read ACL and slot 1 the changed local
    // write ACL. A null slot means that list did not change, and ids with no actual change are
    // absent.
    Map<String, List<String>[]> changes = new HashMap<String, List<String>[]> ();

    List<String>   acl  = null;
    List<String>[] acls = null;

    // Changes are applied to the stored lists themselves. A second call without new edits
    // therefore finds nothing left to change and returns an empty map.
    for (String id : _delCis)
    {
      // One array per id serves both slots. The entry stored after a read change therefore also
      // carries a later write change.
      acls = new List[2];
      acls[0] = null;
      acls[1] = null;

      // remove user group from the locReadACL

      acl = _eReadCisM.get(id);

      if (acl != null)
      {
        int[] x = new int[2];

        // remove returns false when the group is absent, and then nothing is recorded.
        if (acl.remove(_userGroup))
        {
          acls[0] = acl;

          changes.put(id, acls);
        }
      }

      // remove user group from the locWriteACL

      acl = _eWriteCisM.get(id);

      if (acl != null)
        if (acl.remove(_userGroup))
        {
          acls[1] = acl;

          changes.put(id, acls);
        }
    }

    for (String id : _modCis)
    {
      acls = new List[2];
      acls[0] = null;
      acls[1] = null;

      // add or remove user group in the locReadACL

      acl = _eReadCisM.get(id);

      if (acl != null)
      {
        // The group is added only when wanted and absent, and removed only when present and not
        // wanted. An ACL already in the wanted state yields no entry.
        if ((!acl.contains(_userGroup)) && (_bReadCis.contains(id)))
        {
          acl.add(_userGroup);
          acls[0] = acl;

          changes.put(id, acls);
        }

        else
          if ((acl.contains(_userGroup)) && (!_bReadCis.contains(id)))
          {
            acl.remove(_userGroup);
            acls[0] = acl;

            changes.put(id, acls);
          }
      }

      // add or remove user group in the locWriteACL

      acl = _eWriteCisM.get(id);

      if (acl != null)
      {
        if ((!acl.contains(_userGroup)) && (_bWriteCis.contains(id)))
        {
          acl.add(_userGroup);
          acls[1] = acl;

          changes.put(id, acls);
        }

        else
          if ((acl.contains(_userGroup)) && (!_bWriteCis.contains(id)))
          {
            acl.remove(_userGroup);
            acls[1] = acl;

            changes.put(id, acls);
          }
      }
    }

    // Only the flag is reset; the id sets are kept.
    _modified = false;

    return changes;
  }

  /**********************************************************************
   *
   * @return        true  if model data has been modified during processing
   *                false if not
   *
   *********************************************************************/
  public boolean isModified()
  {
    return _modified;
  }

  /**********************************************************************
   *
   * @param     udid        id of the component of interest
   * @return                associated component or null if not available
   *
   *********************************************************************/
  public SMOComponent getComponent(String udid)
  {
    return _cis.get(udid);
  }

  /**********************************************************************
   *
   * @param     udid        id of the component of interest
   * @return                class/type of the component or null if not available
   *
   *********************************************************************/
  public String getCl(String udid)
  {
    if (!_cis.containsKey(udid))
      return null;

    return _cis.get(udid).getCl();
  }

  /**********************************************************************
   *
   * @param     udid        id of the component of interest
   * @return                name of the component or null if not available
   *
   *********************************************************************/
  public String getName(String udid)
  {
    if (!_cis.containsKey(udid))
      return null;

    return _cis.get(udid).getName();
  }

  /**********************************************************************
   *
   * Generates the data for showing in the table and stores the data internally.
   *
   *********************************************************************/
  private void getLines()
  {
    // transform input map to list of key-value pairs

    List<Map.Entry<String, SMOComponent>> cis = new ArrayList<Map.Entry<String, SMOComponent>> ();

    for (Map.Entry<String, SMOComponent> e : _cis.entrySet())
      cis.add(e);

    // Rows follow component name order, not insertion order.
    Collections.sort(cis, _comp);


    // handle all components will be connected through the display table

    // empty the current list of lines

    _lines = new ArrayList<Line> ();

    // Collects the indexes of editable rows, which are local rows and placeholder rows.
    List<Integer> bLines = new ArrayList<Integer> ();

    String  udid = null;
    Line    line = null;
    // i always equals _lines.size(), which is the index the next row will get.
    int i = 0;

    // Each component yields up to three rows in this order: Atrium, local, placeholder. Example:
    // alpha is in aRead and bRead and beta is new. The rows are then 0 Atrium alpha, 1 local alpha
    // and 2 placeholder beta, and _bLines is [1, 2]. A component in no set yields no row.
    for (Map.Entry<String, SMOComponent> e : cis)
    {
      udid = e.getKey();

      boolean aRead  = _aReadCis. contains(udid);
      boolean aWrite = _aWriteCis.contains(udid);
      boolean bRead  = _bReadCis. contains(udid);
      boolean bWrite = _bWriteCis.contains(udid);

      if (aRead || aWrite)
      {
        // create entry representing the atrium settings of that component

        line = new Line(udid, true, aRead, aWrite);

        _lines.add(line);

        i++;
      }

      if (bRead || bWrite)
      {
        // create entry representing bppm settings of that component

        line = new Line(udid, false, bRead, bWrite);

        _lines.add(line);

        bLines.add(i);

        i++;
      }

      if (_newCis.contains(udid))
      {
        // create entry representing absent bppm settings of that component

        line = new Line(udid);

        _lines.add(line);

        bLines.add(i);

        i++;
      }
    }

    _bLines = new int [bLines.size()];

    for (int j = 0; j < bLines.size(); j++)
      _bLines[j] = bLines.get(j);

    return;
  }

  /**********************************************************************
   *
   * @return    number of components to display in the table
   *
   *********************************************************************/
  public int getNoLines()
  {
    // -1 marks a model built for the initial empty dialog, while getRowCount still returns the
    // real size.
    if (_empty)
      return -1;

    return _lines.size();
  }

  /**********************************************************************
   *
   * @return                true  if there is at least one CI selected from ATRIUM
   *                        false if not
   *
   *********************************************************************/
  public boolean hasAtrium()
  {
    return _hasAtriumCis;
  }

  /**********************************************************************
   *
   * @return the number of columns the table will have
   *
   *********************************************************************/
  @Override
  public int getColumnCount()
  {
    // Column 0 holds the Atrium marker and exists only with Atrium components. Without it
    // getValueAt adds one to the view column, so view column 0 shows the component. Column 3 marks
    // write access. Column 4 marks read only when write is absent, so a full-access row shows a
    // single x in column 3. Placeholder rows show neither mark.
    if (_hasAtriumCis)
      return 5;
    else
      return 4;
  }

  /**********************************************************************
   *
   * @return the number of entries or rows the table will have
   *
   *********************************************************************/
  @Override
  public int getRowCount()
  {
    return _lines.size();
  }

  /**********************************************************************
   *
   * @return the value at the given coordinates of the table
   *
   *********************************************************************/
  @Override
  public Object getValueAt(int r, int c)
  {
    // retrieve the line (row) to be processed

    Line line = _lines.get(r);

    // if there is no atrium data to be handled

    if (!_hasAtriumCis)
      c++;

    // column 0 : (A)tium entry marker or empty if (B)ppm entry

    if      (c == 0) return line.isA () ? "*" : "";

    // column 1 : component

    else
      if      (c == 1) return line.getComponent ();

    // column 2 : component name

      else
        if      (c == 2) return line.getName ();

    // column 3 : write acl marker

        else
          if      (c == 3) return (line.hasAccessDefined ()) ? ((line.hasWriteAccess ()) ? "x" : "") : "";

    // column 4 : read acl marker if no write acl marker set

          else
            if      (c == 4) return (line.hasAccessDefined ()) ? ((!line.hasWriteAccess () && line.hasReadAccess ()) ? "x" : "") : "";

            else            return "";
  }

  /**********************************************************************
   *
   * @return the string displayed as column name, currently set to empty
   *
   *********************************************************************/
  @Override
  public String getColumnName(int c)
  {
    // Headers are left blank.
    return "";
  }

  /**********************************************************************
   *
   * @param r               line number in table
   * @return                true  if line is a (B)ppm entry
   *                        false if line is a (A)trium entry
   *
   *********************************************************************/
  public boolean isBppm(int r)
  {
    // retrieve the line (row) to be processed

    Line line = _lines.get(r);

    return line.isB();
  }

  /**********************************************************************
   *
   * @param r               line number in table
   * @return                true  if line is a (A)trium entry
   *                        false if line is a (B)ppm entry
   *
   *********************************************************************/
  public boolean isAtrium(int r)
  {
    // retrieve the line (row) to be processed

    Line line = _lines.get(r);

    return line.isA();
  }

  /**********************************************************************
   * Internal class representing a row of the table
   *
   *********************************************************************/
  private class Line
  {
    private String  _udid;
    /**
     * True for a placeholder row whose access has not been chosen yet.
     */
    private boolean _n;
    /**
     * True for an Atrium row. Placeholder rows are false here, so they count as local rows.
     */
    private boolean _a;
    private boolean _r;
    private boolean _w;

    /**********************************************************************
     *
     * @param udid  udid of CI
     * @param a     list represents atrium entries
     * @param read  list represents that item has read access
     * @param write list represents that item has write access
     *
     *********************************************************************/
    public Line(String udid, boolean a, boolean read, boolean write)
    {
      _udid  = udid;
      _n     = false;
      _a     = a;
      _r     = read;
      _w     = write;

      return;
    }

    /**********************************************************************
     *
     * @param udid  udid of CI
     *
     *********************************************************************/
    public Line(String udid)
    {
      _udid  = udid;
      // A placeholder is neither Atrium nor has access until setReadAccess or setFullAccess clears
      // the flag.
      _n     = true;
      _a     = false;
      _r     = false;
      _w     = false;

      return;
    }

    /**********************************************************************
     *
     * @return        udid of CI
     *
     *********************************************************************/
    public String getUdid()
    {
      return _udid;
    }

    /**********************************************************************
     *
     * @return        CI associated to the table line
     *
     *********************************************************************/
    public SMOComponent getComponent()
    {
      return _cis.get(getUdid());
    }

    /**********************************************************************
     *
     * @return        name of CI associated to the table line
     *
     *********************************************************************/
    public String getName()
    {
      // getLines builds rows only from keys of _cis, and no code here removes keys, so the lookup
      // finds an entry.
      return _cis.get(getUdid()).getName();
    }

    /**********************************************************************
     *
     * @return        true  if line is (A)trium entry
     *                false if line is (B)ppm entry
     *
     *********************************************************************/
    public boolean isA()
    {
      return _a;
    }

    /**********************************************************************
     *
     * @return        true  if line is (B)ppm entry
     *                false if line is (A)trium entry
     *
     *********************************************************************/
    public boolean isB()
    {
      return !_a;
    }

    /**********************************************************************
     *
     *  set access option to READ in field and set internal acc. fields accordingly
     *
     *********************************************************************/
    public void setReadAccess ()
    {
      // status anyhow relevant

      _n = false;

      _r = true;
      _w = false;

      return;
    }

    /**********************************************************************
     *
     *  set access option to READ and WRITE in field and set internal acc. fields accordingly
     *
     *********************************************************************/
    public void setFullAccess ()
    {
      // status anyhow relevant

      _n = false;

      _r = true;
      _w = true;

      return;
    }

    /**********************************************************************
     *
     * @return        true  if read access is selected (for a (B)PPM entry)
     *                false if not
     *
     *********************************************************************/
    public boolean hasReadAccess()
    {
      return _r;
    }

    /**********************************************************************
     *
     * @return        true  if write access is selected (for a (B)PPM entry)
     *                false if not
     *
     *********************************************************************/
    public boolean hasWriteAccess()
    {
      if (_w)
        return true;

      return false;
    }

    /**********************************************************************
     *
     * @return        true  if a ci is selected and thus an access level to be displayed
     *                false if not
     *
     *********************************************************************/
    public boolean hasAccessDefined()
    {
      return !_n;
    }
  }
}
