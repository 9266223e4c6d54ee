package com.zenvalin.magazine.managers;

import android.util.Patterns;

/**
 * Checks the values the account forms send to the server.
 */
public class ValidationManager {

    /**
     * @return true when email is a well-formed email address
     */
    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * @return true when text has at least minimumLength characters
     */
    public static boolean isValidLength(String text, int minimumLength) {
        return text != null && text.length() >= minimumLength;
    }
}
