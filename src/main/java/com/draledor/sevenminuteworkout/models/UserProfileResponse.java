package com.draledor.sevenminuteworkout.models;

/**
 * The profile part the profile endpoints read and write; dateOfBirth is ISO text.
 */
public class UserProfileResponse {

    private String firstName;
    private String lastName;
    private String dateOfBirth;
    private UserProfile.Contact contact;

    public UserProfile.Contact getContact() {
        return contact;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
