/*
 * Stand-in for javax.jnlp.ServiceManager of the Java Web Start (JNLP) API, which is gone from the
 * JDK since 11 and not on Maven Central. The services are provided by a Java Web Start launcher;
 * this program is never started by one here, so lookup finds no service, as it does for any
 * program not started by Java Web Start.
 */
package javax.jnlp;

public final class ServiceManager {
    private ServiceManager() {
    }

    public static Object lookup(String name) throws UnavailableServiceException {
        throw new UnavailableServiceException(name + " is only available under Java Web Start");
    }
}
