/*
 * Turns a Retrofit error response body into an ErrorResponse using the app component's Gson, then
 * reads a code, message or title from it. Each reader falls back to null or to the caller's
 * default when a piece is missing. A parse failure yields null, so every reader accepts a null
 * ErrorResponse.
 */
package app.country;

import android.text.TextUtils;
import android.util.Log;

import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.models.ErrorResponse;

import retrofit2.Response;

public class ErrorMessages {

    private static final String LOG_TAG = "j";

    /**
     * Returns null when the body is missing or cannot be read or parsed, because parseErrorBody
     * catches and logs every exception.
     */
    public static ErrorResponse parseErrorResponse(Response<?> response) {
        return parseErrorBody(response);
    }

    public static String getErrorCode(ErrorResponse errorResponse) {
        // Each level of the chain is null-checked, so a null response, a null detail or a null
        // code all give null rather than throwing.
        if (errorResponse != null && errorResponse.getDetail() != null && errorResponse.getDetail().getCode() != null) {
            return errorResponse.getDetail().getCode();
        }
        return null;
    }

    public static String getErrorMessage(ErrorResponse errorResponse, String defaultMessage) {
        // An empty error string counts as absent, so the default is returned for both a null and
        // an empty message.
        if (errorResponse != null && !TextUtils.isEmpty(errorResponse.getError())) {
            return errorResponse.getError();
        }

        return defaultMessage;
    }

    public static String getErrorMessageFromResponse(Response<?> response, String defaultMessage) {
        return getErrorMessage(parseErrorBody(response), defaultMessage);
    }

    private static ErrorResponse parseErrorJson(String errorBodyString) {
        return WorkoutApp.requireAppComponent().getGson().fromJson(errorBodyString, ErrorResponse.class);
    }

    private static ErrorResponse parseErrorBody(Response<?> response) {
        ErrorResponse errorResponse = null;

        try {
            // When there is no error body, the NullPointerException is caught below like any read
            // or Gson failure, and the result stays null.
            errorResponse = parseErrorJson(response.errorBody().string());
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage(), e);
        }

        return errorResponse;
    }

    public static String getErrorTitle(ErrorResponse errorResponse, String defaultTitle) {
        if (errorResponse != null && errorResponse.getDetail() != null && !TextUtils.isEmpty(errorResponse.getDetail().getTitle())) {
            return errorResponse.getDetail().getTitle();
        }
        return defaultTitle;
    }
}
