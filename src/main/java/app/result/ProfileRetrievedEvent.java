/*
 * A result event that exposes only its type code, which both constructors pass up to TypedResult.
 */
package app.result;

import com.draledor.sevenminuteworkout.models.UserProfileResponse;

import retrofit2.Response;

public class ProfileRetrievedEvent extends TypedResult {
    public ProfileRetrievedEvent(int type) {
        super(type);
    }

    public ProfileRetrievedEvent(int type, Response<UserProfileResponse> response) {
        super(type);
    }
}
