/*
 * Declares a Retrofit endpoint that fetches the more-apps payload as an RxJava 2 Observable, and a
 * factory that builds the Retrofit instance it runs on. The factory wires an OkHttp client with
 * body-level logging and three-second connect and read timeouts, a Gson converter and the RxJava 2
 * call adapter. Callers then create the interface from that Retrofit. The base URL comes from the
 * moreapps.url system property, with a built-in default when it is unset.
 */
package com.obralix.fast.charger.data.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obralix.fast.charger.data.models.MoreApps;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface MoreAppsApi {

    /**
     * Sends a GET to moreapp.php, resolved against the base URL. Each map entry becomes a query
     * parameter, and the Gson converter maps the JSON body to MoreApps.
     */
    @GET("moreapp.php")
    Observable<MoreApps> getMoreApps(@QueryMap Map<String, String> options);

    class ApiFactory {

        /**
         * Builds a fresh client and Retrofit on every call, so callers share nothing. The RxJava 2
         * adapter is what allows interface methods to return Observable.
         */
        public static Retrofit createService() {
            HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(logInterceptor)
                    .connectTimeout(3, TimeUnit.SECONDS)
                    .readTimeout(3, TimeUnit.SECONDS)
                    .build();

            // The date pattern applies only to Date-typed fields during conversion.
            GsonBuilder gsonBuilder = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:SSS'Z'");

            Gson gson = gsonBuilder.create();

            return new Retrofit.Builder()
                    .baseUrl(System.getProperty("moreapps.url", "http://moreapps.example/"))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();

        }
    }
}
