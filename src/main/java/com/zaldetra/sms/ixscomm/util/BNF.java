package com.zaldetra.sms.ixscomm.util;

/**
 * Constants of the BNF message protocol spoken between the console and the IXS.
 */
public final class BNF {

    /**
     * The protocol version this client speaks, given in answer to a <code>&lt;ver_req&gt;</code>
     * in the form of the server's own version reply: name, then major.minor.fix.
     */
    public static final String VERSION = "BNF 7.1.00";

    /** Tag of the reply that checks the connection between the platform server and the IXS. */
    public static final String CHECK_JSERVER_IAS_COMM = "<CheckJServerIASComm>";

    /** Tag of the request for every registered remote action. */
    public static final String GET_ALL_REMOTE_ACTION = "<GetAllRemoteActions>";

    private BNF() {
    }
}
