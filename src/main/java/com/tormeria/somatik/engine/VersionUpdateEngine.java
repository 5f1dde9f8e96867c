package com.tormeria.somatik.engine;

import com.tormeria.somatik.AppApplication;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Asks the app's server for the newest version of an app, with its notes in a language.
 */
public class VersionUpdateEngine {

    interface VersionService {
        @GET("sys/appVersion")
        Call<VersionResult> getVersionInfo(@Query("appName") String appName, @Query("language") String language);
    }

    public Call<VersionResult> getVersionInfo(String appName, String language) {
        return AppApplication.retrofit2_2.create(VersionService.class).getVersionInfo(appName, language);
    }
}
