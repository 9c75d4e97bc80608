/*
 * Stand-in for javax.jnlp.SingleInstanceService of the Java Web Start (JNLP) API, which is gone
 * from the JDK since 11 and not on Maven Central: registers listeners for further launches.
 */
package javax.jnlp;

public interface SingleInstanceService {
    void addSingleInstanceListener(SingleInstanceListener listener);
}
