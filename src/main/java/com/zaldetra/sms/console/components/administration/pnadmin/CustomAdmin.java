/*
 * Wraps a host, login and password and turns the host and login into a ClientPlatform, the User
 * for that login and a Console built from both. Each accessor builds its objects anew on every
 * call, so getConsole creates two ClientPlatform instances, one directly and one through getUser.
 */
package com.zaldetra.sms.console.components.administration.pnadmin;

import com.quamevan.api.properties.User;
import com.quamevan.apps.console.Console;
import com.quamevan.server.ClientPlatform;
import com.quamevan.util.Log;

public class CustomAdmin{

	private String app;
    private String login;
    private String host;
    private String mPassowrd;
    private ClientPlatform clientP;
    private static Log log;
    private static String CLASS_NAME;

    static {
        CustomAdmin.log = Log.getLogInstance("Admin", false);
        CustomAdmin.CLASS_NAME = CustomAdmin.class.getSimpleName();
    }

    public CustomAdmin(final String Host, final String Login,final String Password) {
        this.login = Login;
        this.host = Host;
        this.mPassowrd = Password;
        System.out.println("Inputs"+ Host +","+ Login);
    }

    /**
     * If construction throws, the trace is printed and the previous platform is returned, which is
     * null before any success.
     */
    public ClientPlatform getClient() {
        try {
            this.clientP = new ClientPlatform(null, this.host, this.login);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return this.clientP;
    }

    /**
     * Returns null when the platform or the user lookup throws.
     */
    public User getUser() {
        User mUser = null;
        try {
            mUser = User.get(this.getClient(), this.login);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return mUser;
    }

    public Console getConsole() {
        Console console = Console.getInstance(this.getClient(), null, this.getUser());
        return console;
    }
}
