/*
 * Persisted record of the signed-in user: ORMLite maps the annotated fields to user_profiles,
 * keyed by uid, while contact and acceptedLegalTermsVersions have no @DatabaseField and exist only
 * on an object built from a backend response. Tokens, levels, the Jiff flags and the sync flags
 * are written through setters and read back through getters. The fitness level is kept on the
 * stored scale, and getVisibleFitnessLevel divides it by ten to get the level shown.
 */
package com.draledor.sevenminuteworkout.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.joda.time.DateTime;

import java.util.List;

/**
 * The signed-in user as the backend returns it on login, registration and token refresh, kept
 * in the user_profiles table. The fitness level is stored ten times the level shown (30 is
 * level 3). contact and acceptedLegalTermsVersions are read from the response only.
 */
@DatabaseTable(tableName = "user_profiles")
public class UserProfile {

    /**
     * The id column, so it decides which row a profile is stored in and read back from.
     */
    @DatabaseField(id = true)
    private String uid;

    @DatabaseField
    private String username;

    @DatabaseField
    private String email;

    @DatabaseField
    private String firstName;

    @DatabaseField
    private String lastName;

    @DatabaseField
    private String accessToken;

    @DatabaseField
    private String refreshToken;

    @DatabaseField
    private String country;

    @DatabaseField
    private String locale;

    @DatabaseField
    private DateTime dateOfBirth;

    /**
     * Ten times the shown level: 30 is level 3, and 31 also shows as level 3.
     */
    @DatabaseField
    private int fitnessLevel;

    /**
     * Stored as given, without the ten-times scale that fitnessLevel uses.
     */
    @DatabaseField
    private int motivationLevel;

    @DatabaseField
    private String jiffToken;

    @DatabaseField
    private boolean jiffConnected;

    /**
     * Set when the user connects again, so every workout saved while connected is sent, not only
     * the last week's.
     */
    @DatabaseField
    private boolean jiffReconnected;

    @DatabaseField
    private boolean keepSignedIn;

    /**
     * The temporary password the user signed in with, until it is replaced.
     */
    @DatabaseField
    private String tempPassword;

    @DatabaseField
    private boolean needSync;

    /**
     * Not a database column, so it is null on a profile loaded from user_profiles.
     */
    private Contact contact;

    /**
     * Not a database column either; only a profile built from a response carries it.
     */
    private List<String> acceptedLegalTermsVersions;

    /**
     * The contact block of a profile response.
     */
    public static class Contact {

        private String email;

        public String getEmail() {
            return email;
        }
    }

    /**
     * Null on a profile read back from the table, since the list is never stored.
     */
    public List<String> getAcceptedLegalTermsVersions() {
        return acceptedLegalTermsVersions;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Null unless this object came from a response that held a contact block.
     */
    public Contact getContact() {
        return contact;
    }

    public String getCountry() {
        return country;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public int getFitnessLevel() {
        return fitnessLevel;
    }

    public String getJiffToken() {
        return jiffToken;
    }

    public boolean getKeepSignedIn() {
        return keepSignedIn;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLocale() {
        return locale;
    }

    public int getMotivationLevel() {
        return motivationLevel;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTempPassword() {
        return tempPassword;
    }

    public String getUid() {
        return uid;
    }

    /**
     * The level shown to the user, 0 to 5.
     */
    public int getVisibleFitnessLevel() {
        // Integer division drops the sub-level: 30 and 31 both give 3, and 0 gives 0.
        return fitnessLevel / 10;
    }

    public boolean isJiffConnected() {
        return jiffConnected;
    }

    public boolean isJiffReconnected() {
        return jiffReconnected;
    }

    public boolean isNeedSync() {
        return needSync;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDateOfBirth(DateTime dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Takes the stored scale, not the shown level: passing 3 for level 3 makes
     * getVisibleFitnessLevel return 0.
     */
    public void setFitnessLevel(int fitnessLevel) {
        this.fitnessLevel = fitnessLevel;
    }

    public void setJiffConnected(boolean jiffConnected) {
        this.jiffConnected = jiffConnected;
    }

    public void setJiffReconnected(boolean jiffReconnected) {
        this.jiffReconnected = jiffReconnected;
    }

    public void setJiffToken(String jiffToken) {
        this.jiffToken = jiffToken;
    }

    public void setKeepSignedIn(boolean keepSignedIn) {
        this.keepSignedIn = keepSignedIn;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setMotivationLevel(int motivationLevel) {
        this.motivationLevel = motivationLevel;
    }

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setTempPassword(String tempPassword) {
        this.tempPassword = tempPassword;
    }

    /**
     * Changing the uid changes which row a later save writes to, since uid is the id column.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
