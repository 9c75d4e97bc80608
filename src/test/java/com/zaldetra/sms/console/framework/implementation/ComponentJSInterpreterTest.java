/*
 * Registers a Recorder on the framework's macro site, runs script text through
 * ComponentJSInterpreter, and reads back the strings Recorder appended to see which Java overload
 * each script call reached. The test expects evaluate to return the value of the script's last
 * call, which is the boolean from the no-argument overload. A call whose argument count fits no
 * overload must raise JSException and leave the recorder unchanged. The scriptable is removed in
 * finally because the macro site belongs to the framework singleton, which later tests in the same
 * JVM also use.
 */
package com.zaldetra.sms.console.framework.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zaldetra.sms.console.framework.ConsoleScriptable;
import com.zaldetra.sms.console.framework.IMacroSite;
import com.zaldetra.sms.console.framework.JSException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Macros call the methods that registered scriptables list, as top-level script functions.
 */
public class ComponentJSInterpreterTest {

    /**
     * getMethodNames lists only recordOpen, so notListed should never be reachable from a script.
     * The two recordOpen overloads differ only in argument count. That difference is what the test
     * uses to pick between them.
     */
    public static class Recorder implements ConsoleScriptable {
        List calls = new ArrayList();

        public String[] getMethodNames() {
            return new String[] { "recordOpen" };
        }

        public void recordOpen(String cell, String id, String mode) {
            calls.add(cell + "/" + id + "/" + mode);
        }

        public boolean recordOpen() {
            calls.add("no arguments");
            return true;
        }

        public void notListed() {
            calls.add("not listed");
        }
    }

    @Test
    public void scriptCallsTheRegisteredScriptableByNameAndArgumentCount() throws Exception {
        // the framework's sites find their files under framework_home, which the console start
        // sets to admin_home before it creates the framework
        if (System.getProperty("framework_home") == null) {
            // The property is set only when it is unset, taking admin_home and then the literal
            // "home" as fallbacks. It must be in place before Framework.getInstance below.
            System.setProperty("framework_home", System.getProperty("admin_home", "home"));
        }
        IMacroSite site = Framework.getInstance().getMacroSite();
        Recorder recorder = new Recorder();
        site.addScriptable(recorder);
        try {
            ComponentJSInterpreter js = new ComponentJSInterpreter();
            Object result = js.evaluate("recordOpen('cell1', 'id7', 'impact'); recordOpen();");
            assertEquals(Boolean.TRUE, result);
            // The two calls are recorded in script order: first the three-argument overload, then
            // the one without arguments.
            assertEquals("[cell1/id7/impact, no arguments]", recorder.calls.toString());

            try {
                js.evaluate("recordOpen('only one');");
                fail("no method takes one argument");
            } catch (JSException expected) {
            }
            // The size stays at 2, which shows the failed one-argument call reached neither
            // overload before the exception.
            assertEquals(2, recorder.calls.size());
        } finally {
            site.removeScriptable(recorder);
        }
    }
}
