/*
 * Stand-in for javax.jnlp.SingleInstanceListener of the Java Web Start (JNLP) API, which is gone
 * from the JDK since 11 and not on Maven Central: told when the application is launched again.
 */
package javax.jnlp;

public interface SingleInstanceListener {
    void newActivation(String[] params);
}
