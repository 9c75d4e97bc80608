package com.zaldetra.sms.console.framework.implementation;

import com.zaldetra.sms.console.framework.ConsoleScriptable;
import com.zaldetra.sms.console.framework.JSException;
import com.zaldetra.sms.console.framework.JSInterpreter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.WrappedException;

/**
 * The macro site's script interpreter. Every method name that a registered ConsoleScriptable
 * lists in getMethodNames() is a top-level function of the scripts, e.g. logon(), 
 * openServiceView(cell, id, mode), selectComponent(name), displayMessage(text). A call goes to
 * the first scriptable, in the order the macro site registered them, that lists the name and has
 * a public method of that name taking as many arguments as the call passes; the arguments are
 * converted to the method's parameter types. Scriptables registered after start are picked up
 * when the next script is evaluated.
 */
public class ComponentJSInterpreter extends JSInterpreter
{
    /**
     * Names already defined as functions in this scope.
     */
    private Set _functionNames = new HashSet();

    public ComponentJSInterpreter()
    {
        super();
    }

    public Object evaluate(String script) throws JSException
    {
        defineScriptableFunctions();
        return super.evaluate(script);
    }

    /**
     * Defines a function for each name listed by the scriptables registered now.
     */
    private void defineScriptableFunctions()
    {
        Iterator it = Framework.getInstance().getMacroSite().listScriptables().iterator();
        while (it.hasNext())
        {
            String[] names = ((ConsoleScriptable) it.next()).getMethodNames();
            for (int i = 0; names != null && i < names.length; i++)
            {
                if (_functionNames.add(names[i]))
                {
                    defineProperty(names[i], new ScriptableFunction(names[i]), ScriptableObject.DONTENUM);
                }
            }
        }
    }

    /**
     * A script function that calls the scriptable method of the same name.
     */
    private static class ScriptableFunction extends BaseFunction
    {
        private String _name;

        ScriptableFunction(String name)
        {
            _name = name;
        }

        public String getFunctionName()
        {
            return _name;
        }

        public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
        {
            List scriptables = Framework.getInstance().getMacroSite().listScriptables();
            Iterator it = scriptables.iterator();
            while (it.hasNext())
            {
                ConsoleScriptable scriptable = (ConsoleScriptable) it.next();
                String[] names = scriptable.getMethodNames();
                if (names == null || !Arrays.asList(names).contains(_name))
                {
                    continue;
                }
                Method[] methods = scriptable.getClass().getMethods();
                for (int m = 0; m < methods.length; m++)
                {
                    Method method = methods[m];
                    Class[] types = method.getParameterTypes();
                    if (!method.getName().equals(_name) || types.length != args.length)
                    {
                        continue;
                    }
                    Object[] values = new Object[args.length];
                    try
                    {
                        for (int i = 0; i < args.length; i++)
                        {
                            values[i] = Context.jsToJava(args[i], types[i]);
                        }
                    }
                    catch (EvaluatorException e)
                    {
                        // arguments do not fit this method; try the next one
                        continue;
                    }
                    try
                    {
                        method.setAccessible(true);
                        Object result = method.invoke(scriptable, values);
                        if (method.getReturnType() == Void.TYPE)
                        {
                            return Context.getUndefinedValue();
                        }
                        return Context.javaToJS(result, scope);
                    }
                    catch (InvocationTargetException e)
                    {
                        throw new WrappedException(e.getTargetException());
                    }
                    catch (IllegalAccessException e)
                    {
                        throw new WrappedException(e);
                    }
                }
            }
            throw new WrappedException(new JSException(
                "No scriptable provides " + _name + " with " + args.length + " argument(s)"));
        }
    }
}
