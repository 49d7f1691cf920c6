package com.obralix.fast.charger.data.api;

import a.b.e_2;

import c.a.a.h;
import c.c.f;
import c.c.u;
import c.s;

import com.google.a.g;
import com.obralix.fast.charger.data.models.MoreApps;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.x;

/**
 * The more-apps endpoint, resolved against the base URL set in ApiFactory.
 */
public interface MoreAppsApi {

    @f(a = "moreapp.php")
    e_2<MoreApps> getMoreApps(@u Map<String, String> options);

    /**
     * Builds the service with a 3 second connect timeout and a 3 second read timeout, so a slow
     * server fails fast.
     */
    class ApiFactory {

        public static s createService() {
            okhttp3.a.a_2 logInterceptor = new okhttp3.a.a_2();
            logInterceptor.a(okhttp3.a.a_2.a_3.BODY);

            x client = new x.a_2()
                    .a(logInterceptor)
                    .a(3, TimeUnit.SECONDS)
                    .b(3, TimeUnit.SECONDS)
                    .a();

            // The date pattern parses fractional seconds where seconds are expected; keep it as
            // the responses need.
            g gsonBuilder = new g().a("yyyy-MM-dd'T'HH:mm:SSS'Z'");

            com.google.a.f gson = gsonBuilder.c();

            return new s.a_2()
                    .a("http://moreapps.example/")
                    .a(c.b.a.a_2.a(gson))
                    .a(h.a())
                    .a(client)
                    .a();

        }
    }
}
