/*
 * A result event that exposes only its type code, which both constructors pass up to TypedResult.
 */
package app.result;

import com.draledor.sevenminuteworkout.models.userSettings.SettingsProfile;

import retrofit2.Response;

public class ProfileSyncEvent extends TypedResult {
    public ProfileSyncEvent(int type) {
        super(type);
    }

    public ProfileSyncEvent(int type, Response<SettingsProfile> response) {
        super(type);
    }
}
