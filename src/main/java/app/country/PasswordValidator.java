package app.country;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Rules for the account form fields: a valid email, a non-blank name, and a password of 8 to 128
 * characters with no spaces, at least one number and one uppercase letter.
 */
public class PasswordValidator {

    private static final int MIN_LENGTH = 8;
    private static final int MAX_LENGTH = 128;
    private static final Pattern SPACE = Pattern.compile("\\s");
    private static final Pattern NUMBER = Pattern.compile("\\d");
    private static final Pattern UPPERCASE = Pattern.compile("\\p{Lu}");

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidName(String name) {
        return name != null && !name.trim().isEmpty();
    }

    public static boolean isValidPassword(String password) {
        return hasMinimumLength(password) && isWithinMaximumLength(password) && hasNoSpaces(password)
                && containsNumber(password) && containsUppercaseLetter(password);
    }

    public static boolean hasMinimumLength(String password) {
        return password.length() >= MIN_LENGTH;
    }

    public static boolean isWithinMaximumLength(String password) {
        return password.length() <= MAX_LENGTH;
    }

    public static boolean hasNoSpaces(String password) {
        return !SPACE.matcher(password).find();
    }

    public static boolean containsNumber(String password) {
        return NUMBER.matcher(password).find();
    }

    public static boolean containsUppercaseLetter(String password) {
        return UPPERCASE.matcher(password).find();
    }

    public static boolean passwordsMatch(String password, String confirmPassword) {
        return password.equals(confirmPassword);
    }
}
