/*
 * Collects a user's profile settings in one object. It nests step totals, height and weight
 * measurements, an external id, a list of reminder settings, and audio and social settings,
 * alongside locale, country and two int levels. All accessors store and return references
 * directly, so editing a returned list or nested object changes this profile. Nested objects and
 * lists stay null until they are set.
 */
package com.draledor.sevenminuteworkout.models.userSettings;

import java.util.List;

public class SettingsProfile {

    private String locale;
    private String country;
    private Steps steps;
    /**
     * The field is public, so it can also be read or replaced directly, bypassing the getter and
     * setter.
     */
    public List<String> acceptedLegalTermsVersions;
    private UnitMeasurement height;
    private UnitMeasurement weight;
    private ExternalID externalID;
    /**
     * The list is kept by reference, so adding to the list returned by getSettingsReminders adds
     * to this profile.
     */
    private List<SettingsReminders> settingsReminders;
    private SettingsAudio settingsAudio;
    private SettingsSocial settingsSocial;
    /**
     * Both levels default to 0 when they have never been set.
     */
    private int motivationLevel;
    private int fitnessLevel;

    public List<String> getAcceptedLegalTermsVersions() {
        return acceptedLegalTermsVersions;
    }

    public String getCountry() {
        return country;
    }

    public ExternalID getExternalID() {
        return externalID;
    }

    public int getFitnessLevel() {
        return fitnessLevel;
    }

    public UnitMeasurement getHeight() {
        return height;
    }

    public String getLocale() {
        return locale;
    }

    public int getMotivationLevel() {
        return motivationLevel;
    }

    public SettingsAudio getSettingsAudio() {
        return settingsAudio;
    }

    public List<SettingsReminders> getSettingsReminders() {
        return settingsReminders;
    }

    public SettingsSocial getSettingsSocial() {
        return settingsSocial;
    }

    public Steps getSteps() {
        return steps;
    }

    public UnitMeasurement getWeight() {
        return weight;
    }

    public void setAcceptedLegalTermsVersions(List<String> acceptedLegalTermsVersions) {
        this.acceptedLegalTermsVersions = acceptedLegalTermsVersions;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setExternalID(ExternalID externalID) {
        this.externalID = externalID;
    }

    public void setFitnessLevel(int fitnessLevel) {
        this.fitnessLevel = fitnessLevel;
    }

    public void setHeight(UnitMeasurement height) {
        this.height = height;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setMotivationLevel(int motivationLevel) {
        this.motivationLevel = motivationLevel;
    }

    public void setSettingsAudio(SettingsAudio settingsAudio) {
        this.settingsAudio = settingsAudio;
    }

    public void setSettingsReminders(List<SettingsReminders> settingsReminders) {
        this.settingsReminders = settingsReminders;
    }

    public void setSettingsSocial(SettingsSocial settingsSocial) {
        this.settingsSocial = settingsSocial;
    }

    public void setSteps(Steps steps) {
        this.steps = steps;
    }

    public void setWeight(UnitMeasurement weight) {
        this.weight = weight;
    }
}
