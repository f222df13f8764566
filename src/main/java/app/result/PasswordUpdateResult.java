/*
 * A result with a type code and a Retrofit Response holding ForgotPassword. The response is stored
 * by reference and returned unchanged by getResponse.
 */
package app.result;

import com.draledor.sevenminuteworkout.models.ForgotPassword;

import retrofit2.Response;

public class PasswordUpdateResult extends TypedResult {
    private Response<ForgotPassword> response;

    public PasswordUpdateResult(int type, Response<ForgotPassword> response) {
        super(type);
        this.response = response;
    }

    public Response<ForgotPassword> getResponse() {
        return this.response;
    }
}
