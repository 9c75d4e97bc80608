/*
 * Stand-in (stubs/) for the host platform's database access com.quamevan.api.database.DatabaseDAO.
 * Plain stand-in: discover() reads the platform database's user from the setting
 * pronet.database.username ("" when unset).
 */
package com.quamevan.api.database;

import com.quamevan.util.Util;

public class DatabaseDAO {

    private String username = "";

    public void discover() {
        username = Util.getProperty("pronet.database.username", "");
    }

    public String getUsername() {
        return username;
    }
}
