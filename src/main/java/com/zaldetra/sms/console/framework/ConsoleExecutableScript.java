package com.zaldetra.sms.console.framework;

import com.zaldetra.sms.console.framework.implementation.Framework;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.mozilla.javascript.ScriptableObject;

/********************************************************************
 * Serves as the topmost scriptable object for JS script execution. 
 ********************************************************************/
public class ConsoleExecutableScript
    extends ScriptableObject
{
    private List scriptables;

    /** Creates a new instance of ConsoleExecutableScript */
    public ConsoleExecutableScript ()
    {
        // the constructor does not take any arguments -> scriptable objects are not passed in
        // instead, we use the macrosite
        IMacroSite macro_site = Framework.getInstance().getMacroSite();

        // Taken once at construction as a copy. Scriptables registered later are never seen by
        // this instance.
        scriptables = macro_site.listScriptables();
    }

    @Override
    public String getClassName ()
    {
        // Rhino uses this as the JavaScript class name.
        return "ConsoleExecutableScript";
    }

    public void jsFunction_openEventList (String macrosite, String param)
    {
        execute("openEventList", new Class[] {String.class, String.class},
                                 new Object[] {macrosite, param});
    }

    public void jsFunction_openEventList (String param)
    {
        // The single argument is passed as both the macro site and the parameter.
        execute("openEventList", new Class[] {String.class, String.class},
                                 new Object[] {param, param});
    }

    public boolean jsFunction_connect (String param)
    {
        Object obj = execute("connect", new Class[] {String.class}, new Object[] {param});
        // Also false when no scriptable provides connect, since execute then returns null.
        if (!(obj instanceof Boolean))
        {
            return false;
        }

        return ((Boolean)obj).booleanValue();
    }

    public void jsFunction_displayMessage (String param)
    {
        execute("displayMessage", new Class[] {String.class}, new Object[] {param});
    }

    public void jsFunction_selectEventView (String macrosite,
                                            String cfg, 
                                            String shortname, 
                                            String name) 
    {
        execute("selectEventView", new Class[] 
                                          {String.class, String.class, 
                                           String.class, String.class}, 
                                   new Object[] 
                                         {macrosite, cfg, shortname, name});
    }

    public void jsFunction_selectComponent (String param)
    {
        execute("selectComponent", new Class[] {String.class}, 
                                   new Object[] {param});
    }
    
    public boolean jsFunction_logon (String user, 
                              String pw, 
                              String role,
                              String intraServer)
    {
        Object retObject = execute 
            ("logon", new Class[]{String.class, String.class, String.class, String.class}, 
             new Object[]{user, pw, role,intraServer});

        // A missing handler or a non-Boolean result counts as a failed logon.
        if(!(retObject instanceof Boolean))
        {
            return false;
        }
        return ((Boolean)retObject).booleanValue();
    }
    
    /**
     * Invokes the named method on the first registered scriptable that
     * provides it; returns null when none does.
     */
    private Object execute(String functionName, Class[] params, Object[] values)
    {
        Iterator i = scriptables.iterator();
        while (i.hasNext())
        {
            Object scriptable = i.next();
            Class c = scriptable.getClass();

            try
            {
                // Matches only a public method with exactly these parameter types. An exception
                // from lookup moves on to the next scriptable in the macro site's order; an
                // exception thrown by the called method is passed on to the caller.
                Method fn = c.getMethod(functionName, params);
                return fn.invoke(scriptable, values);
            }
            catch (InvocationTargetException ex)
            {
                throw new RuntimeException(ex.getCause());
            }
            catch (Exception ex)
            {
            }
        }
        
        return null;
    }

}
