package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.console.framework.IConfigurationChangeListener;
import com.zaldetra.sms.console.framework.IConfigurationLoadListener;
import com.zaldetra.sms.console.framework.IConfigurationSite;
import com.zaldetra.sms.console.framework.IDebugSite;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/*************************************************************
  This class defines the debug site for the framework.
  It is used for aiding in developing and debugging
  console components. Only modules listed in the
  "valid_debug_modules" system property are accepted.
 ************************************************************/

public abstract class AbstractDebugSite implements IDebugSite, IConfigurationChangeListener, IConfigurationLoadListener {

  private  HashMap<Integer,String> levels = new HashMap<Integer,String>();

  private  IConfigurationSite _config_site;
  private  Map _modules;
  private  DebugPanel _dpanel;
  private  boolean _debug_on;
  private ArrayList<String> _alValidDebugModules=new ArrayList<String>();
  private String VALID_MODULE_LIST_SEPARATOR=",";


  private SimpleDateFormat formatter = new SimpleDateFormat();


  //Associated strings with the different debug levels
  protected static final String INFO_STRING    = "INFO";
  protected static final String WARN_STRING    = "WARNING";
  protected static final String ERR_STRING     = "ERROR";

  protected static final String DEBUG_STATE_CFG_SUFFIX =  "_debug_state";
  protected static final String DEBUG_SEVERITY_CFG_SUFFIX =  "_debug_severity";

  protected AbstractDebugSite()
  {

     // S prints milliseconds unpadded, so 7 ms ends in :7 and 70 ms in :70. TimeZone falls back to
     // GMT for IDs it cannot parse, so the zone is GMT in any case, matching the UTC label.
     formatter.applyPattern("yyyy-MM-dd HH:mm:ss:S");

    // set to UTC
     formatter.setTimeZone(TimeZone.getTimeZone("GMT:00"));

     // Keys 1 to 3 match the severity numbers DebugModule uses and the default threshold of 3 used
     // elsewhere.
     levels.put(SEV_INFO, INFO_STRING);
     levels.put(SEV_WARN, WARN_STRING);
     levels.put(SEV_ERR, ERR_STRING);

    // The registry is a synchronized map, and the methods that test and then change it also lock
    // it explicitly. framework_debug turns debugging on only for the text true in any case; an
    // unset property leaves it off.
    _modules = Collections.synchronizedMap(new HashMap());
    //Used to turn the debug mechanism on or off
    _debug_on = new Boolean(System.getProperty("framework_debug"));

    _dpanel = new DebugPanel();

    String strValidDebugModules=System.getProperty("valid_debug_modules",null);

    if(null != strValidDebugModules)
    {
       strValidDebugModules=strValidDebugModules.trim();

       StringTokenizer st =new StringTokenizer(strValidDebugModules,VALID_MODULE_LIST_SEPARATOR);


       // Tokens are trimmed, so "net, ui" gives net and ui. A value made only of separators, such
       // as ",", yields no tokens and is stored whole as one name.
       if(st.countTokens()>0)
       {
          while(st.hasMoreTokens())
               _alValidDebugModules.add(st.nextToken().trim());

       }
       else if(strValidDebugModules.length()>0)
            _alValidDebugModules.add(strValidDebugModules);

       if(_alValidDebugModules.size()>0 && _debug_on)
       {
         System.out.println("Loaded " +_alValidDebugModules+ " valid debug modules." );
       }
       else if(_debug_on)
       {
         System.out.println("Unable to find any valid debug modules to load. No debug module loaded." );
       }
  }
  else if(_debug_on)
  {
         System.out.println("Unable to find any valid debug modules to load. No debug module loaded." );
  }

    }

    //Needs to be called after all key sites have been set up
    public void init()
    {
        // Until this runs _config_site is null, so addDebugModule for a valid name must come after
        // it. The panel and load listener are registered only when debugging is on and at least
        // one valid module is listed.
        _config_site = Framework.getInstance().getConfigurationSite();
        if(_debug_on && this._alValidDebugModules.size()>0)
        {
           _config_site.addMyPanel(this,_dpanel);
           _config_site.addConfigurationLoadListener(this);
        }
    }

    /*
      Loop through the modules on record and update their state and severity based upon
      what the configuration manager says
    */
    public void reloadConfig()
    {
        DebugModule module = null;
        Boolean state = null;
        Integer sev = null;
        Iterator iter = _modules.values().iterator();

        while(iter.hasNext())
        {
            module = (DebugModule) iter.next();
            // Keys are the module name plus a suffix, such as net_debug_state and
            // net_debug_severity. Missing keys mean disabled with threshold 3, so only ERROR
            // passes. A non-numeric severity throws NumberFormatException. Panel copies are not
            // touched here; resetGUI does that.
            state = new Boolean(_config_site.getConfParam(module.getName() +
             DEBUG_STATE_CFG_SUFFIX , "false"));
            sev  = new Integer(_config_site.getConfParam(module.getName() + DEBUG_SEVERITY_CFG_SUFFIX ,
                           String.valueOf(SEV_ERR)));
            module.setState(state);
            module.setSeverity(sev);
        }
    }

    public void loadDefaults()
    {
        DebugModule module = null;
        Iterator iter = _modules.values().iterator();

        while(iter.hasNext())
        {
            module = (DebugModule) iter.next();
            // Threshold 3 lets only ERROR messages through once a module is enabled again.
            module.setState(new Boolean(false));
            module.setSeverity(new Integer(SEV_ERR));
        }
    }


    /****************************************************************************
       OBJECTIVE: This Method builds the debug message and passes it to sendoutMsg
       @param
          String message -  message to output
            String module_name - this is the name of the module that this info belongs to
            int severity - the criticality of this message
    *****************************************************************************/

    public  void debugIt(String message,String module_name, int severity)
    {

        if (_debug_on)
        {
            if(_alValidDebugModules.contains(module_name))
            {
               // Holding the registry lock through formatting and sendoutMsg serializes use of the
               // shared SimpleDateFormat, which is not thread-safe, and keeps calls to sendoutMsg
               // from running at the same time.
               synchronized(_modules)
               {
               DebugModule module = (DebugModule) _modules.get(module_name);

               if (module != null)
               {
                   // A message passes only when the module is enabled and its severity is at or
                   // above the module's threshold. With threshold 2, WARNING and ERROR go out and
                   // INFO is dropped.
                   if(module.getState() && severity >= module.getSeverity().intValue())
                   {
                    StringBuffer msgOutbuffer = new StringBuffer(1000);
                    msgOutbuffer.append(formatter.format(new Date()) + " UTC ");
                    // A severity outside 1 to 3 has no label and is written as null.
                    msgOutbuffer.append(levels.get(new Integer(severity)));
                    //thread info
                    msgOutbuffer.append(" [" + Thread.currentThread().getName() + "] ");
                    msgOutbuffer.append("[thId=" + Thread.currentThread().getId() + " ] ");
                    msgOutbuffer.append("[thState=" + Thread.currentThread().getState() + "] ");
                    msgOutbuffer.append("[thGrpName=" + Thread.currentThread().getThreadGroup().getName() + "] ");
                    msgOutbuffer.append("[thActiveCount=" + Thread.activeCount() + "] ");

                    msgOutbuffer.append(" Module:[" + module_name + "] ");
                    msgOutbuffer.append( "Msg:[" + message + "] ");
                    sendoutMsg(msgOutbuffer.toString());
                    }
                }
               else
                   System.out.println("debugIt error: Debug module \"" + module_name + "\" does not exist.");
               }
            }
        }

    }


    /****************************************************************************
       OBJECTIVE: This Method builds the debug message including the stack trace
                  and passes it to sendoutMsg
       @param
           String message -  message to output
           Exception e - error that occurred
           String module_name - this is the name of the module that this info belongs to
           int severity - the criticality of this message
    *****************************************************************************/

     public  void debugItException(String message,Exception e,String module_name,int severity)
    {
        if (_debug_on)
        {
            if(_alValidDebugModules.contains(module_name))
            {
              // Same lock as debugIt, for the shared formatter and one-at-a-time output.
              synchronized(_modules)
              {
               DebugModule module = (DebugModule) _modules.get(module_name);

               if (module != null)
               {
                   if(module.getState() && severity >= module.getSeverity().intValue())
                   {
                        CharArrayWriter caw = new CharArrayWriter();
                        // e must not be null. The trace text begins with e.toString() again, so
                        // that line appears twice in the output.
                        e.printStackTrace(new PrintWriter(caw));
                        StringBuffer msgOutbuffer = new StringBuffer(1000);
                        msgOutbuffer.append(formatter.format(new Date()) + " UTC " );
                        msgOutbuffer.append(levels.get(new Integer(severity)));
                        //thread info
                        msgOutbuffer.append(" [" + Thread.currentThread().getName() + "] ");

                        msgOutbuffer.append(module_name+ " : " + message);
                        msgOutbuffer.append(e.toString() + " \n" );
                        msgOutbuffer.append(caw.toString() );
                        sendoutMsg(msgOutbuffer.toString());
                   }
               }
               else
                   System.out.println("debugItException error: Debug module \"" + module_name + "\" does not exist.");
            }
           }
        }

    }

    /*********************************************************************************
       OBJECTIVE: This Method creates a new debug module and adds it to the
                  debug module list

       @param
            String module_name - this is the name of the module to add to the list
                               - which is also the identifier for this debug module
            String description - gives a description of the module and the type of info
                                  that a module outputs
            int severity - the severity associated with the console framework, and how
                         - critical the message is
    *********************************************************************************/

    public void addDebugModule(String module_name, String description, int severity)
    {

      synchronized(_modules)
      {

      // Duplicate names are ignored, so the first registration's description and severity stay.
      // Names outside valid_debug_modules are never registered, so debug calls for them are always
      // dropped.
      if(_modules.containsKey(module_name) || !_alValidDebugModules.contains(module_name))
      {
       if(!_alValidDebugModules.contains(module_name) && _debug_on)
       {
         System.out.println("Unable to add " + module_name + " as it is not present in the valid modules list.");
         }
	      return;
      }

      Boolean state;
      Integer sev_out;
      DebugModule new_module;
      // Stored configuration wins, and the severity argument is only the fallback when
      // <name>_debug_severity is absent. Modules start disabled unless <name>_debug_state is true.
      // This needs init to have set _config_site.
      state   = new Boolean(_config_site.getConfParam(module_name + DEBUG_STATE_CFG_SUFFIX, "false"));
      sev_out = new Integer(_config_site.getConfParam(module_name + DEBUG_SEVERITY_CFG_SUFFIX,
                             String.valueOf(severity)));

      new_module  = new DebugModule(module_name, description, sev_out,state);

      if(_debug_on)
          _dpanel.addModule(new_module);

      _modules.put(module_name,new_module);

      }
    }


    public void addDebugModule(String module_name,String description)
    {
        // Default threshold 3, so only ERROR messages pass unless configuration says otherwise.
        addDebugModule(module_name,description,SEV_ERR);
    }
    /*********************************************************************************
       OBJECTIVE: This Method removes a debug module by its identifier

       @param
            String module_name - this is the name of the module to remove
    *********************************************************************************/
    public void removeDebugModule(String module_name)
    {
        // The panel row with this name goes too, so every row keeps a registry entry.
        DebugModule module = (DebugModule) _modules.remove(module_name);
        if(module != null)
            _dpanel.removeModule(module);
    }

    /*********************************************************************************
       OBJECTIVE: This Method returns the list of modules that this class knows about

       @return LinkedList -A linked list of modules that are known be this class
    *********************************************************************************/
    public LinkedList getDebugModules()
    {
        // Returns a snapshot of the names as Strings, while getActiveDebugModules returns
        // DebugModule objects.
        LinkedList lst = new LinkedList(_modules.keySet());
        return lst;
    }


    /*********************************************************************************
       OBJECTIVE: This Method returns the list of modules whose state is active

       @return LinkedList -A linked list of active modules
    *********************************************************************************/
    public LinkedList getActiveDebugModules()
    {
        LinkedList output_list = new LinkedList();
        DebugModule module = null;
        Iterator iter = _modules.values().iterator();
        while(iter.hasNext())
        {
          module = (DebugModule) iter.next();
          if(module.getState())
            output_list.add(module);
        }
        return output_list;
    }

    /*********************************************************************************
       OBJECTIVE: This Method activates a debug module for this console component
                  by setting its state to true
       @param
            String module_name - this is the name of the module to activate
    *********************************************************************************/
    public void activateDebugModule(String module_name)
    {
      DebugModule module = null;
      synchronized(_modules)
      {
        // Only the in-memory state changes. Nothing is written to configuration, so reloadConfig
        // reverts it.
        module = (DebugModule) _modules.get(module_name);
        if(module != null)
          module.setState(new Boolean(true));
        else
          System.out.println("activateDebugModule error: Debug module \"" + module_name + "\" does not exist.");
      }
    }

    /*********************************************************************************
       OBJECTIVE: This Method de-activates a debug module for the console client
                  by setting its state to false
       @param
            String module_name - this is the name of the module to deactivate
    *********************************************************************************/

    public void deactivateDebugModule(String module_name)
    {
      DebugModule module = null;
      // Changes in-memory state only, like activateDebugModule.
      module = (DebugModule) _modules.get(module_name);
      if(module != null)
        module.setState(new Boolean(false));
      else
        System.out.println("deactivateDebugModule error: Debug module \"" + module_name + "\" does not exist.");
    }


    /**************************************************************************
        OBJECTIVE: This Method send the debug message to it's appropriate location
        @param
              String message -  message to output
      **************************************************************************/
    protected abstract void sendoutMsg(String message);


    public void resetGUI()
    {
        DebugModule panel_dm = null;
        DebugModule global_dm = null;

        // Copies registry values onto the panel copies, discarding unsaved table edits. Every
        // panel row must have a registry entry with the same name.
        Iterator panel_iter = _dpanel.getData().iterator();
        while(panel_iter.hasNext())
        {
            panel_dm = (DebugModule) panel_iter.next();
            global_dm = (DebugModule) _modules.get(panel_dm.getName());
            if(panel_dm.getSeverity() != global_dm.getSeverity())
            {
                panel_dm.setSeverity(global_dm.getSeverity());
            }
            if(panel_dm.getState() != global_dm.getState())
                panel_dm.setState(global_dm.getState());
         }
    }

    /*
        Copy the state and severity of every module in the panel table to the
        registered modules and store them in the configuration.
    */
    public void checkPropertyChange()
    {
        DebugModule paneldm = null;
        DebugModule configdm = null;

        // getData returns the table's live row list, so these are the copies the user edited.
        // Values are saved as text, such as true and 2, the form reloadConfig parses.
        Iterator panel_iter = _dpanel.getData().iterator();
        while(panel_iter.hasNext())
        {
            paneldm = (DebugModule)panel_iter.next();
            configdm = (DebugModule)_modules.get(paneldm.getName());
            configdm.setState(paneldm.getState());
            configdm.setSeverity(paneldm.getSeverity());
            _config_site.setConfParam(configdm.getName() + DEBUG_STATE_CFG_SUFFIX,
                                             configdm.getState().toString());
            _config_site.setConfParam(configdm.getName() + DEBUG_SEVERITY_CFG_SUFFIX,
                                              configdm.getSeverity().toString());
        }
    }

    /*********************************************************************************
       OBJECTIVE: This inner class holds information on a particular debug module.
                  This includes the identifier, description, state, and severity
    *********************************************************************************/

    private class DebugModule implements Comparable
    {
       private String name, description;
       private Boolean state;
       private Integer severity;

       public DebugModule(String name, String description, Integer severity, Boolean state)
       {
           this.name           = name;
           this.description    = description;
           this.severity       = severity;
           this.state          = state;
       }

       public String getName()
       {
          return name;
       }

       public String getDescription()
       {
           return description;
       }

       public Boolean getState()
       {
           return state;
       }

       public Integer getSeverity()
       {
           return severity;
       }
       public String getSeverityString()
       {
           String value = null;
           // Null for any severity outside 1 to 3.
           switch(severity.intValue())
           {
               case SEV_INFO : //info
                        value = INFO_STRING;
                        break;
               case SEV_WARN : //warning
                        value = WARN_STRING;
                        break;
               case SEV_ERR : //error
                        value = ERR_STRING;
                        break;
             }
           return value;
        }

       public void setName(String new_name)
       {
          name = new_name;
       }

       public void setDescription(String new_desc)
       {
           description = new_desc;
       }

       public void setState(Boolean new_state)
       {
           state = new_state;
       }

       public void setSeverity(Integer new_severity)
       {
           severity = new_severity;
       }

        public void setSeverity(String new_severity)
        {
            // Labels other than the three known ones leave the severity unchanged.
            if(new_severity.equals(INFO_STRING))
                this.severity = new Integer(SEV_INFO);
            else if(new_severity.equals(WARN_STRING))
                this.severity = new Integer(SEV_WARN);
            else if (new_severity.equals(ERR_STRING))
                this.severity = new Integer(SEV_ERR);
        }

        public int compareTo(Object o)
        {
            int comp = -1;
            if(o instanceof DebugModule)
            {
                DebugModule mod = (DebugModule)o;
                // Negating the reversed comparison gives ascending order by name, ignoring case,
                // so the panel lists a, B, c. This module sorts before any object that is not a
                // DebugModule.
                comp = -1 * mod.getName().toUpperCase().compareTo(getName().toUpperCase());
            }
           return comp;
        }

     }

/*******************************************************************************************
*  This panel holds info on a particular debug console module.  This includes the name,
*   description, state(on or off), and severity associated with it. Methods have also
*   been provided to allow other objects to add modules, remove them, or get/set the list.
********************************************************************************************/
private class DebugPanel extends JPanel
{
        private JTable table;
        private DebugTableModel table_model;

        public DebugPanel()
        {
            super(new BorderLayout());
            setName("Debug");
            table_model = new DebugTableModel();
            table = new JTable(table_model);
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            table.getTableHeader().setReorderingAllowed(false);
            table.getTableHeader().setResizingAllowed(false);
            JScrollPane scrollpane = new JScrollPane(table);
            JComboBox sev_cb = new JComboBox();
            sev_cb.addItem(INFO_STRING);
            sev_cb.addItem(WARN_STRING);
            sev_cb.addItem(ERR_STRING);
            // The editor offers the same three labels that setSeverity(String) accepts.
            table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(sev_cb));
            add(scrollpane, BorderLayout.CENTER);

        }

         public void addModule(DebugModule module)
        {
            // The panel keeps its own copy, so edits in the table change nothing in the registry
            // until checkPropertyChange copies them back.
            DebugModule new_module = new DebugModule(module.getName(),
                                                     module.getDescription(),
                                                     module.getSeverity(),
                                                     module.getState());
            table_model.addRow(new_module);
            setColumnWidths();
        }

        public void removeModule(DebugModule module)
        {
            table_model.removeRow(module);
            setColumnWidths();
        }

        private void setColumnWidths()
        {
            Component comp = null;
            TableColumn column = table.getColumnModel().getColumn(0);
            column.sizeWidthToFit();
            int greatest_width = 0;
            int current_width = 0;
            int header_width = 0;
            // Column 0 is sized by sizeWidthToFit. Columns 1 to 3 take the widest cell plus 5
            // pixels, or the header width if that is wider. Cells of 40 and 60 with a 50-wide
            // header give 65; with a 70-wide header, 70.
            for(int col = 1; col < 4; col++)
            {
                column = table.getColumnModel().getColumn(col);
                greatest_width  = 0;
                current_width = 0;
                header_width = 0;
                comp = table.getDefaultRenderer(table_model.getColumnClass(col)).getTableCellRendererComponent
                (table, column.getHeaderValue(),false, false,0,col);
                header_width = comp.getPreferredSize().width;
                for(int row = 0; row < table.getRowCount(); row++)
                {
                    comp = table.getDefaultRenderer(table_model.getColumnClass(col)).getTableCellRendererComponent
                    (table, table_model.getValueAt(row, col),false, false,row,col);
                    current_width = comp.getPreferredSize().width;
                    if(current_width > greatest_width)
                        greatest_width = current_width + 5;
                }
                if(header_width > greatest_width)
                    greatest_width = header_width;
                column.setPreferredWidth(greatest_width);
            }
        }

        public void setData(Vector data)
        {
            table_model.setRowData(data);
        }

        public Vector getData()
        {
            return table_model.getRowData();
        }

        private class DebugTableModel extends AbstractTableModel
        {
            private Vector row_list = new Vector();
            private final String[] column_names = {"Enabled", "Severity Level", "Name", "Description"};

            public int getRowCount()
            {
                return row_list.size();
            }

            public int getColumnCount()
            {
                return column_names.length;
            }

            public Class getColumnClass(int col)
            {
                // The class comes from row 0, so column 0 reports Boolean and renders as a check
                // box. With no rows left every column reports Object.
                if(row_list.isEmpty())
                    return Object.class;
                return getValueAt(0, col).getClass();
            }

            public boolean isCellEditable(int row, int col)
            {
                // Only Enabled and Severity Level are editable, matching the two cases setValueAt
                // handles.
                if(col < 2)
                    return true;
                else
                    return false;
            }

            public Object getValueAt(int row, int col)
            {
                DebugModule dm = (DebugModule)row_list.get(row);
                Object value = null;
                switch(col)
                {
                    case 0: //state
                            value = dm.getState();
                            break;
                    case 1: //severity level
                            value = dm.getSeverityString();
                            break;
                    case 2: //name
                            value = dm.getName();
                            break;
                    case 3: //description
                            value = dm.getDescription();
                            break;
                }
                return value;
            }
            public void setValueAt(Object value, int row, int col)
            {
                DebugModule dm = (DebugModule)row_list.get(row);
                switch(col)
                {
                    case 0: //state
                            dm.setState((Boolean)value);
                            fireTableCellUpdated(row, col);
                            break;
                    case 1: //severity level
                            dm.setSeverity((String)value);
                            fireTableCellUpdated(row, col);
                            break;
                }
            }

            public String getColumnName( int col )
            {
                return column_names[col];
            }

            public void addRow(DebugModule module)
            {
                row_list.add(module);
                // Sorting after each add keeps rows in name order, so row indices of existing
                // modules can shift.
                Collections.sort(row_list);
            }
            public void removeRow(DebugModule module)
            {
                DebugModule dm = null;
                Iterator iter = row_list.iterator();
                while(iter.hasNext())
                {
                    dm = (DebugModule)iter.next();
                    if(dm.getName().equals(module.getName()))
                        iter.remove();
                }
            }

            public void setRowData(Vector data)
            {
                // The caller's vector becomes the row list and is sorted in place.
                row_list = data;
                Collections.sort(row_list);

            }
            public Vector getRowData()
            {
                // This is the live list, not a copy; resetGUI and checkPropertyChange change its
                // modules directly.
                return row_list;
            }
        }
     }
}
