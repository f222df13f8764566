/*
 * Declares the backend's HTTP endpoints as a Retrofit interface whose methods each return an
 * Observable of a Retrofit Response. Because of that wrapper, a non-2xx status arrives as an
 * emitted value that callers check with isSuccessful, and only transport failures reach onError.
 * Relative paths are resolved against the Retrofit base URL: most sit under 7MW/v1, the Jiff
 * upload uses its own path, and downloadVideo takes a full URL on each call.
 */
package com.draledor.sevenminuteworkout.network;

import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.CompletedCircuit;
import com.draledor.sevenminuteworkout.models.ForgotPassword;
import com.draledor.sevenminuteworkout.models.JiffWorkoutData;
import com.draledor.sevenminuteworkout.models.LoginRequest;
import com.draledor.sevenminuteworkout.models.PerformanceFitnessLevel;
import com.draledor.sevenminuteworkout.models.RefreshToken;
import com.draledor.sevenminuteworkout.models.RegisterRequest;
import com.draledor.sevenminuteworkout.models.UserProfile;
import com.draledor.sevenminuteworkout.models.UserProfileResponse;
import com.draledor.sevenminuteworkout.models.UserSummary;
import com.draledor.sevenminuteworkout.models.network.CircuitFitness;
import com.draledor.sevenminuteworkout.models.network.DeleteResponse;
import com.draledor.sevenminuteworkout.models.userSettings.AdditionalFeedback;
import com.draledor.sevenminuteworkout.models.userSettings.SettingsProfile;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface BackendService {

    /**
     * Register, login and token refresh all reply with a UserProfile, so one reply type carries
     * the account data for all three flows.
     */
    @POST("7MW/v1/users")
    Observable<Response<UserProfile>> register(
            @Body RegisterRequest request);

    @POST("7MW/v1/login")
    Observable<Response<UserProfile>> login(
            @Body LoginRequest request);

    @POST("7MW/v1/token_refresh")
    Observable<Response<UserProfile>> refreshToken(
            @Body RefreshToken refreshToken);

    /**
     * The same ForgotPassword model serves as both request and reply, for the reset request here
     * and for the password change below.
     */
    @POST("7MW/v1/forgot_password")
    Observable<Response<ForgotPassword>> forgotPassword(
            @Body ForgotPassword forgotPassword);

    @PUT("7MW/v1/users/password")
    Observable<Response<ForgotPassword>> updatePassword(
            @Body ForgotPassword forgotPassword);

    @GET("7MW/v1/circuits")
    Observable<Response<List<Circuit>>> getCircuits();

    /**
     * Takes and returns a list. WorkoutSync.sendNewCircuit sends a one-element list and reads the
     * server-assigned id from element 0 of the reply.
     */
    @POST("7MW/v1/circuit")
    Observable<Response<List<Circuit>>> sendNewCircuit(
            @Body List<Circuit> newCircuitRequest);

    /**
     * The path carries the circuit's current id, and the reply is a single Circuit whose id the
     * caller copies back.
     */
    @PUT("7MW/v1/circuit/{id}")
    Observable<Response<Circuit>> updateCircuit(
            @Path("id") String workoutID,
            @Body Circuit updatedCircuit);

    /**
     * WorkoutSync.deleteCircuit treats a 404 from this call as an already completed delete.
     */
    @DELETE("7MW/v1/circuit/{id}")
    Observable<Response<DeleteResponse>> deleteCircuit(
            @Path("id") String workoutID);

    @GET("7MW/v1/completed_circuits")
    Observable<Response<List<CompletedCircuit>>> getCompletedCircuits();

    /**
     * Batch-shaped like sendNewCircuit; the caller sends one item and reads element 0 of the
     * reply.
     */
    @POST("7MW/v1/completed_circuit")
    Observable<Response<List<CompletedCircuit>>> sendNewCompletedCircuit(
            @Body List<CompletedCircuit> completedCircuitRequest);

    @GET
    @Streaming
    Observable<Response<ResponseBody>> downloadVideo(@Url String url);

    @GET("7MW/v1/users/profile")
    Observable<Response<UserProfileResponse>> getUserProfile();

    @PUT("7MW/v1/users/profile")
    Observable<Response<UserProfileResponse>> updateUserProfile(
            @Body UserProfileResponse updatedUserProfile);

    @GET("7MW/v1/users/summary")
    Observable<Response<UserSummary>> getUserSummary();

    /**
     * WorkoutSync.sendFitnessLevel ignores the returned list and refetches through
     * getFitnessHistory when the stream completes.
     */
    @POST("7MW/v1/performance")
    Observable<Response<List<PerformanceFitnessLevel>>> sendFitnessLevels(
            @Body List<PerformanceFitnessLevel> request);

    @GET("7MW/v1/performance")
    Observable<Response<List<PerformanceFitnessLevel>>> getFitnessHistory();

    @GET("7MW/v1/users/settings")
    Observable<Response<SettingsProfile>> getAppProfile();

    @PUT("7MW/v1/users/settings")
    Observable<Response<SettingsProfile>> updateAppProfile(
            @Body SettingsProfile settingsProfile);

    /**
     * page and per_page become query parameters. fetchPaginatedPerformance asks for pages 1
     * through 50 at 50 items each and stops at the first empty or failed page.
     */
    @GET("7MW/v1/completed_circuits_performance")
    Observable<Response<List<CircuitFitness>>> getPaginatedPerformance(
            @Query("page") int page,
            @Query("per_page") int perPage);

    @GET("7MW/v1/feedback")
    Observable<Response<List<AdditionalFeedback>>> getFeedbackForExercises();

    @POST("7MW/v1/feedback")
    Observable<Response<List<AdditionalFeedback>>> setFeedbackForExercise(
            @Body List<AdditionalFeedback> request);

    /**
     * Unlike the other endpoints, this path has no 7MW/v1 prefix, and it sends a list while the
     * reply type is a single JiffWorkoutData.
     */
    @POST("7mw-jiff")
    Observable<Response<JiffWorkoutData>> sendJiffData(
            @Body List<JiffWorkoutData> request);
}
