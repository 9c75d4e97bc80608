/*
 * Stand-in (stubs/) for the host platform's address checks com.quamevan.util.IPAddress. Plain
 * stand-in: literal IPv4 and IPv6 addresses (no name lookup).
 */
package com.quamevan.util;

public class IPAddress {

    public static boolean isIPv6Address(String s) {
        if (s == null) {
            return false;
        }
        String a = s.trim();
        if (a.startsWith("[") && a.endsWith("]")) {
            a = a.substring(1, a.length() - 1);
        }
        return a.indexOf(':') >= 0 && a.matches("[0-9A-Fa-f:.%a-zA-Z]+") && a.replaceAll("[^:]", "").length() >= 2;
    }

    public static boolean isIPv4Address(String s) {
        if (s == null) {
            return false;
        }
        String[] p = s.trim().split("\\.", -1);
        if (p.length != 4) {
            return false;
        }
        for (String n : p) {
            if (!n.matches("\\d{1,3}") || Integer.parseInt(n) > 255) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidIPAddress(String s) {
        return isIPv4Address(s) || isIPv6Address(s);
    }
}
