package com.zaldetra.sms.ixscomm.client;

import com.zaldetra.sms.ixscomm.util.CommandArgs;
import com.zaldetra.sms.ixscomm.util.exception.MccsException;

import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * BNFparser is the interface for command line server or client
 */
public class BNFparser {
    /**
     * ixscomm logging class and method names
     */
    private static final String CLASS_NAME = BNFparser.class.getName();
    private static final Logger LOGGER = Logger.getLogger(CLASS_NAME);

    /**
     * Command location type: server or client
     */
    public static final int LOC_SERVER = 0;
    public static final int LOC_CLIENT = 1;

    /**
     * Vector initialization and grow parameters
     */
    private static final int cV_INIT_SIZE = 10;
    private static final int cV_GROW_SIZE = 5;
    /**
     * Lexical analyzer implementation
     */
    private LexicalAnalyzer _la;
    /**
     * Command implementation
     */
    private CommandsIF _cFact;
    /**
     * Host name.
     * It is passed as the last parameter to the commands that take the
     * host name; kept here so it can be appended locally.
     */
    private String _hostName;
    /**
     * Client communication socket
     */
    private Socket _skt;
    /**
     * Thread number associated with client socket.
     */
    private int _threadNum;

    /**
     * Constructor
     *
     * @param skt   communication socket
     * @param cFact command implementation
     */
    BNFparser(Socket skt, CommandsIF cFact) {
        _skt = skt;
        _cFact = cFact;
        _la = new LexicalAnalyzer(_skt);
        _hostName = "";
        _threadNum = -1;
    }

    /**
     * Matches the passed character to a BNF token command.
     * This method oversees the processing of tokens that overrule the general
     * structure of BNF commands
     *
     * @param firstByte first character of MCCS command
     * @throws MccsException
     */
    String parse(byte firstByte)
            throws MccsException {
        // Tell lexical analyzer next char already read in
        _la.setFirstByte(firstByte);
        return parse();
    }

    String parse()
            throws MccsException {
        int token = -1;
        String outputString = "";

        try {
            token = _la.getNextToken();
            // Allow padding between commands
            if (token == LexicalAnalyzer.ETX)
                token = _la.getNextToken();
            while (token != LexicalAnalyzer.ETX & token != LexicalAnalyzer.EC) {
                LOGGER.logp(Level.FINE, CLASS_NAME, "parse", "token=" + token);
                CommandArgs args;
                switch (token) {
                    case LexicalAnalyzer.CTX:
                    case LexicalAnalyzer.CONFIG:
                    case LexicalAnalyzer.LOGIN:
                    case LexicalAnalyzer.SRV_STOP:
                    case LexicalAnalyzer.REMOTE_LOGIN:
                    case LexicalAnalyzer.PWD_SET_REQ:
                    case LexicalAnalyzer.PWD_CHG_REQ:
                    case LexicalAnalyzer.LOGOUT:
                    case LexicalAnalyzer.REINIT:
                    case LexicalAnalyzer.REINIT_FULLSYNC:
                    case LexicalAnalyzer.SYNC:
                        // These commands take the host name as last argument
                        args = _la.getTokenData();
                        args.addArg(_hostName);
                        outputString = outputString + _cFact.executeCommand(token, args);
                        break;
                    case LexicalAnalyzer.AK:
                        _cFact.executeCommand(token);
                        break;
                    case LexicalAnalyzer.NAK:
                    case LexicalAnalyzer.VER_REQ:
                        outputString = outputString + _cFact.executeCommand(token);
                        break;
                    default:
                        args = _la.getTokenData();
                        outputString = outputString + _cFact.executeCommand(token, args);
                }
                token = _la.getNextToken();
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            LOGGER.logp(Level.FINE, CLASS_NAME, "parse", "", e);
        }

        LOGGER.logp(Level.FINE, CLASS_NAME, "parse", "Parsed. Return output string");
        return outputString;
    }

    /**
     * inform the lowest level the new thread number
     * LexicalAnalyzer is the lowest level
     *
     * @param newSkt
     * @param threadNum
     */
    void setSocket(Socket newSkt, int threadNum) {
        _threadNum = threadNum;
        _cFact.setThreadNum(_threadNum);
        setSocket(newSkt);
    }

    /**
     * Called when the server declares it is finished listening.
     */
    void finishUp() {
        _la.finishUp();
    }

    /**
     * Sets the key string to be used for encryption of command line output.
     *
     * @param key Name of the key.
     */
    void setKey(String key) {
        _la.setKey(key);
    }

    /**
     * Resets the key string to be used for encryption of command line.
     */
    void resetKey() {
        _la.resetKey();
    }

    /**
     * inform the lowest level the socket changed
     * LexicalAnalyzer is the lowest level
     *
     * @param newSkt
     */
    void setSocket(Socket newSkt) {
        _skt = newSkt;
        _la.setSocket(_skt, _threadNum);
        LOGGER.logp(Level.FINE, CLASS_NAME, "setSocket", "set new socket");
    }

    /**
     * Create new array to include passed arguments plus the host name.
     * The host name is appended as last parameter.
     *
     * @param args list of parameters for client utility
     * @return argument array with host name
     */
    private Object[] addHostInfo(Object[] args) {
        Object[] args2 = new Object[args.length + 1];
        System.arraycopy(args, 0, args2, 0, args.length);
        args2[args2.length - 1] = _hostName;
        return args2;
    }

    /**
     * Sets the host name appended to host-aware commands.
     */
    public void setHostName(String hostName) {
        _hostName = hostName;
        LOGGER.logp(Level.FINE, CLASS_NAME, "setHostName", "set host name");
    }
}
