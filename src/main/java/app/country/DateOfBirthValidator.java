package app.country;

import org.joda.time.LocalDate;

/**
 * Age check for registration: the user must be at least 13 years old today.
 */
public class DateOfBirthValidator {

    private static final int MINIMUM_AGE = 13;

    public static boolean isValid(LocalDate dateOfBirth) {
        return !dateOfBirth.plusYears(MINIMUM_AGE).isAfter(LocalDate.now());
    }
}
