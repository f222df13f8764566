/*
 * Collects the registration fields through setters before the request is sent; only the date of
 * birth and email have getters, so nothing here reads the others back.
 */
package com.draledor.sevenminuteworkout.models;

import java.util.List;

/**
 * Body of the registration call. dateOfBirth is an ISO date, yyyy-MM-dd.
 */
public class RegisterRequest {

    private String username;
    private String email;
    private String password;
    private String firstName;
    private String lastName;
    /**
     * Text in yyyy-MM-dd form, so a birth date of 14 March 1990 is "1990-03-14"; the setter stores
     * whatever text it gets without checking it.
     */
    private String dateOfBirth;
    private String country;
    private String locale;
    /**
     * The setter keeps the list reference it is given, so later changes to the caller's list are
     * seen in this request.
     */
    private List<String> acceptedLegalTermsVersions;

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getEmail() {
        return email;
    }

    public void setAcceptedLegalTermsVersions(List<String> acceptedLegalTermsVersions) {
        this.acceptedLegalTermsVersions = acceptedLegalTermsVersions;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
