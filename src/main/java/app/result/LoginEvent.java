/*
 * A result event that pairs a type code with a Retrofit Response holding a UserProfile. The
 * response is stored as given, which may be null, and returned unchanged by getResponse.
 */
package app.result;

import com.draledor.sevenminuteworkout.models.UserProfile;

import retrofit2.Response;

public class LoginEvent extends TypedResult {
    private Response<UserProfile> response;

    public LoginEvent(int type, Response<UserProfile> response) {
        super(type);
        this.response = response;
    }

    public Response<UserProfile> getResponse() {
        return this.response;
    }
}
