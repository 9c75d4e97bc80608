/*
 * Stand-in for javax.jnlp.UnavailableServiceException of the Java Web Start (JNLP) API, which is
 * gone from the JDK since 11 and not on Maven Central. Thrown by ServiceManager.lookup when a
 * service is not there.
 */
package javax.jnlp;

public class UnavailableServiceException extends Exception {
    public UnavailableServiceException(String message) {
        super(message);
    }
}
