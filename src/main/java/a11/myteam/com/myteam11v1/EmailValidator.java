/*
 * Matches the whole string against Android's EMAIL_ADDRESS pattern; null gives false.
 */
package a11.myteam.com.myteam11v1;

import android.util.Patterns;

/**
 * E-mail address check.
 */
public class EmailValidator {

    public static boolean isValid(String target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
