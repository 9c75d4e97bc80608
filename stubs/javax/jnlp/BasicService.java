/*
 * Stand-in for javax.jnlp.BasicService of the Java Web Start (JNLP) API, which is gone from the
 * JDK since 11 and not on Maven Central: the code base the application was downloaded from.
 */
package javax.jnlp;

import java.net.URL;

public interface BasicService {
    URL getCodeBase();
}
