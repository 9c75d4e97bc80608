/*
 * Stand-in (stubs/) for the host platform's password rule com.quamevan.apps.util.UserUtil. Plain
 * stand-in: 0 for a good password, 1 shorter than 6, 2 longer than 32, 3 other than letters and
 * digits, 4 no letter.
 */
package com.quamevan.apps.util;

public class UserUtil {

    public static int isValidPassword(String password) {
        if (password == null || password.length() < 6) {
            return 1;
        }
        if (password.length() > 32) {
            return 2;
        }
        boolean letter = false;
        for (char c : password.toCharArray()) {
            if (!Character.isLetterOrDigit(c)) {
                return 3;
            }
            letter |= Character.isLetter(c);
        }
        return letter ? 0 : 4;
    }
}
