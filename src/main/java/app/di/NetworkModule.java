/*
 * Builds the HTTP stack: a Gson with custom type adapters, an OkHttpClient with two interceptors
 * and a persistent cookie jar, and a Retrofit BackendService on top of both. A call made through
 * the service passes first through the headers interceptor and then through
 * TokenRefreshInterceptor, with cookies loaded from and saved to the app's shared preferences.
 * Each provide method builds a new object per call.
 */
package app.di;

import adapters.AdaptedValueSerializer;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.network.BackendService;
import com.draledor.sevenminuteworkout.network.TokenRefreshInterceptor;
import com.draledor.sevenminuteworkout.serialization.DateTimeTypeAdapter;
import com.draledor.sevenminuteworkout.serialization.LocalDateTypeAdapter;

import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

import javax.inject.Singleton;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import values.AdaptedValue;

public class NetworkModule {


    // Builds a language_COUNTRY tag (e.g. en_US) for the Locale header
    private static String localeTag() {
        return Locale.getDefault().getLanguage().toLowerCase() + "_" + Locale.getDefault().getCountry().toUpperCase();
    }

    protected static Interceptor createLoggingInterceptor() {

        return new TokenRefreshInterceptor();
    }

    protected static Interceptor createHeadersInterceptor() {
        // Returns a new anonymous interceptor; header() replaces any value of the same name
        // already on the request rather than adding a second one.
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();

                // A new random UUID is made each time a call passes through here, so no two calls
                // carry the same id.
                builder.header("JnJ-Correlation-Id", UUID.randomUUID().toString());
                builder.header("JnJ-App-Version", "Android 3.0.0+513");
                builder.header("JnJ-App-Id", "com.draledor.sevenminuteworkout");

                // For a device set to French in Canada this sends fr_CA; a default locale with no
                // country gives a tag ending in the underscore, such as fr_.
                builder.header("Locale", currentLocale());
                // Sends the device's current time in ISO 8601 with its offset, taken at the moment
                // the request passes through.
                builder.header("Current-Date-Time", DateTime.now().toDateTimeISO().toString());

                Request newRequest = builder.build();
                return chain.proceed(newRequest);
            }
        };
    }


    @Singleton
    BackendService provideBackendService(Gson gson,  OkHttpClient okHttpClient, WorkoutApp workoutApp) {
        // Retrofit expects the base URL's path to end with '/'; the converter uses the Gson passed
        // in, so bodies are read and written with the same adapters, and the RxJava 2 adapter lets
        // BackendService methods return RxJava types.
        return new Retrofit.Builder()
                .baseUrl(workoutApp.getString(R.string.smw_base_url))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build()
                .create(BackendService.class);
    }

    /**
     * Package-visible access point to localeTag, used by the headers interceptor.
     */
    static String currentLocale() {
        return localeTag();
    }


    @Singleton
    public  Gson provideGson() {
        // registerTypeAdapter matches AdaptedValue exactly, not its subclasses; nullSafe() makes
        // the date adapters write and read JSON null themselves instead of receiving null.
        return new GsonBuilder()
                .registerTypeAdapter(AdaptedValue.class, new AdaptedValueSerializer<>())
                .registerTypeAdapter(DateTime.class, new DateTimeTypeAdapter().nullSafe())
                .registerTypeAdapter(LocalDate.class, new LocalDateTypeAdapter().nullSafe())
                .create();
    }

    @Singleton
    OkHttpClient provideOkHttpClient(WorkoutApp app) {
        // The in-memory SetCookieCache is backed by SharedPrefsCookiePersistor, so cookies survive
        // an app restart.
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(app));

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Application interceptors run in the order added, so the token refresh interceptor
        // already sees the headers set by the first one.
        builder.addInterceptor(createHeadersInterceptor());
        builder.addInterceptor(createLoggingInterceptor());
        builder.cookieJar(cookieJar);
        return builder.build();
    }


}
