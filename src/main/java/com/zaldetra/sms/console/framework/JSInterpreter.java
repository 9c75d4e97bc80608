/*
 * Rhino script host whose own object is the top-level scope, holding the standard objects plus the
 * print and defineClass functions. The constructor creates one Context and keeps it. Every
 * evaluate overload re-enters that Context, runs code against this scope under the source name
 * "<ECONSOLE>", turns Rhino and I/O errors into JSException, and exits again. Overloads taking
 * argv expose them to the script as a temporary arguments array. The class is abstract with a
 * protected constructor, so only subclasses create interpreters.
 */
package com.zaldetra.sms.console.framework;

import com.zaldetra.sms.console.framework.implementation.Framework;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;

import org.mozilla.javascript.ClassDefinitionException;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.ImporterTopLevel;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.PropertyException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.WrappedException;

public abstract class JSInterpreter extends ImporterTopLevel {

    private static final String privateName = "JSInterpreter private";

    protected Context context = null;

    private NativeArray history;

    private String[] func =
    {
	"print", "defineClass"
    };
    private IDebugSite _debug_site;
    
    protected JSInterpreter() {
		super();

		// Context.enter binds a Context to the current thread. It is exited in the finally block
		// below, but the reference is kept in context for later evaluations.
		context = Context.enter();

		try {
		    context.initStandardObjects(this);
		    // Binds this class's static print and defineClass methods as script functions.
		    // DONTENUM keeps them out of for-in enumeration of the scope.
		    defineFunctionProperties(func, JSInterpreter.class, ScriptableObject.DONTENUM);
		    // Exposes this interpreter object itself as a hidden property of the scope.
		    defineProperty(privateName, this, ScriptableObject.DONTENUM);
		    // history starts as an empty script array and is published under the hidden name
		    // history.
		    history = (NativeArray) context.newArray(this, 0);
		    defineProperty("history", history, ScriptableObject.DONTENUM);
		} catch (PropertyException exc) {
		    System.out.println(exc);
		} finally {
		    Context.exit();
		}
    	// Fetched after script setup. Framework.getInstance() must already supply a debug site,
    	// because every evaluate uses it when no Context can be entered.
    	_debug_site = Framework.getInstance().getDebugSite();
    }

    public Object evaluate(Reader in) throws JSException {
		Object val = null;
		Context ctx = Context.enter(context);
		// With no Context the call is logged at info level and returns null instead of throwing.
		if( ctx==null ) {
			_debug_site.debugIt("Script engine is not available.", "Framework", IDebugSite.SEV_INFO );
			return null;
		} 
		try {
		    val = ctx.evaluateReader(this, in, "<ECONSOLE>", 1, null);
		} catch (JavaScriptException exc) {
		    throw new JSException(exc, exc.getMessage());
		} catch (WrappedException wexc) {
		    // Unwraps the Java exception thrown inside the script, so the JSException carries it
		    // and its message rather than Rhino's wrapper.
		    throw new JSException((Exception)wexc.getWrappedException(), wexc.getWrappedException().getMessage());
		} catch (IOException exc) {
		    throw new JSException(exc, exc.getMessage());
		} finally {
		    // Balances the Context.enter above, even when evaluation throws.
		    Context.exit();
		}
		return val;
    }

    public Object evaluate(Reader in, String[] argv) throws JSException {
	Object val = null;
	Context ctx = Context.enter(context);
	if( ctx==null ) {
		_debug_site.debugIt("Script engine is not available.", "Framework", IDebugSite.SEV_INFO );
		return val;
	}

	// argv becomes a script array bound as arguments on this scope for this call only. With argv
	// {"a","b"}, the script sees arguments[0] as "a".
	Scriptable av = context.newArray(this, argv);
	defineProperty("arguments", av, ScriptableObject.DONTENUM);
	try {
	    val = ctx.evaluateReader(this, in, "<ECONSOLE>", 1, null);
	} catch (JavaScriptException exc) {
	    throw new JSException(exc, exc.getMessage());
	} catch (WrappedException wexc) {
	    throw new JSException((Exception)wexc.getWrappedException(), wexc.getWrappedException().getMessage());
	} catch (IOException exc) {
	    throw new JSException(exc, exc.getMessage());
	} finally {
	    // Removing arguments keeps one call's argv from showing up in the next evaluation on the
	    // same scope.
	    delete("arguments");
	    Context.exit();
	}
	return val;
    }


    public Object evaluate(String script) throws JSException {
	Object val = null;
	Context ctx = Context.enter(context);
	if( ctx==null ) {
		_debug_site.debugIt("Script engine is not available.", "Framework", IDebugSite.SEV_INFO );
		return val;
	}

	try {
	    val = ctx.evaluateString(this, script, "<ECONSOLE>", 1, null);
	} catch (JavaScriptException exc) {
	    throw new JSException(exc, exc.getMessage());
	} catch (WrappedException wexc) {
	    throw new JSException((Exception)wexc.getWrappedException(), wexc.getWrappedException().getMessage());
	} finally {
	    Context.exit();
	}
	return val;
    }

    public Object evaluate(String script, String[] argv) throws JSException {
	Object val = null;
	Context ctx = Context.enter(context);
	if( ctx==null ) {
		_debug_site.debugIt("Script engine is not available.", "Framework", IDebugSite.SEV_INFO );
		return val;
	}

	Scriptable av = context.newArray(this, argv);
	defineProperty("arguments", av, ScriptableObject.DONTENUM);

	try {
	    val = ctx.evaluateString(this, script, "<ECONSOLE>", 1, null);
	    // Also echoes the result, converted to a string, on standard output.
	    System.out.println("Script: " + Context.toString(val));
	} catch (JavaScriptException exc) {
	    throw new JSException(exc, exc.getMessage());
	} catch (WrappedException wexc) {
	    throw new JSException((Exception)wexc.getWrappedException(), wexc.getWrappedException().getMessage());
	} finally {

	    delete("arguments");
	    Context.exit();
	}

	return val;
    }

    public Scriptable evaluate(String name, Object obj) {
	// Wraps a Java value as a Scriptable and binds it as a top-level variable, so later scripts
	// can use it by name. The wrapper is returned to the caller.
	Scriptable script = Context.toObject(obj, this);
	put(name, this, script);
	return script;
    }
    public void addFunction(String[] name,Class clazz){
	try{
	// Each name must match a static method of clazz with Rhino's function signature. Definition
	// failures surface as IllegalArgumentException carrying Rhino's message.
	JSInterpreter.this.defineFunctionProperties(name, clazz, ScriptableObject.DONTENUM);
	} catch (PropertyException exc) {
	    throw new IllegalArgumentException(exc.getMessage());
	}

    }
    public static void defineClass(Context cx, Scriptable thisObj,
				   Object[] args, Function funObj)
	throws JSException
    {
	// Called from script as defineClass("pkg.Name"). Only the first argument is used, and calling
	// it without one is an error.
	if (args.length == 0) {
	    throw new JSException("No class name defined!");
	}
	String className = Context.toString(args[0]);
	try {
	    Class clazz = Class.forName(className);
	    // Registers the loaded class as a script constructor on the calling scope. Each reflective
	    // or definition failure is rethrown as JSException with its cause.
	    ScriptableObject.defineClass(thisObj, clazz);
	} catch (ClassNotFoundException exc) {
	    throw new JSException(exc, exc.getMessage());
	} catch (IllegalAccessException exc) {
	    throw new JSException(exc, exc.getMessage());
	} catch (InstantiationException exc) {
	    throw new JSException(exc, exc.getMessage());
	} catch (InvocationTargetException exc) {
	    throw new JSException(exc, exc.getMessage());
	} catch (ClassDefinitionException exc) {
	    throw new JSException(exc, exc.getMessage());
	} catch (PropertyException exc) {
	    throw new JSException(exc, exc.getMessage());
	}
    }

    public static void print(Context cx, Scriptable thisObj,
			     Object[] args, Function funObj)
    {

      // Arguments are separated by single spaces and followed by a newline, so print('a', 'b')
      // outputs a b.
      for (int i = 0; i < args.length; i++) {
          if (i > 0)
          System.out.print(" ");

          // Convert the arbitrary JavaScript value into a string form.
          String s = Context.toString(args[i]);

          System.out.print(s);
      }
      System.out.println();

    }


}
