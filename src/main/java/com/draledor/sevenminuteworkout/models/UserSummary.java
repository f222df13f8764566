package com.draledor.sevenminuteworkout.models;

import com.draledor.sevenminuteworkout.models.userSettings.SettingsProfile;

/**
 * The user's profile and app settings in one reply.
 */
public class UserSummary {

    private UserProfileResponse profile;
    private SettingsProfile settings;

    public UserProfileResponse getProfile() {
        return profile;
    }

    public SettingsProfile getSettings() {
        return settings;
    }
}
