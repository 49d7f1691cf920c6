/*
 * Lazily created singleton holding the app's preferences store and the more-apps repository, both
 * built from one Context in init.
 */
package com.obralix.fast.charger.data;

import android.content.Context;

import com.obralix.fast.charger.data.api.MoreAppsApi;
import com.obralix.fast.charger.data.api.MoreAppsRepository;
import com.obralix.fast.charger.data.local.preferences.AppPreferences;

public class DataManager {

    private static DataManager mInstance;
    private AppPreferences appPreferences;
    private MoreAppsRepository repository;
    private Context context;


    public static DataManager getInstance() {
        if (mInstance == null) {
            mInstance = new DataManager();
        }
        return mInstance;
    }

    /**
     * Returns null until init has run on the current instance.
     */
    public AppPreferences getAppPreferences() {
        return appPreferences;
    }

    public MoreAppsRepository getRepository() {
        return repository;
    }

    public void init(Context context) {
        this.context = context;
        appPreferences = new AppPreferences(context);
        repository = new MoreAppsRepository(MoreAppsApi.ApiFactory.createService().create(MoreAppsApi.class), appPreferences);
    }

    public void reset() {
        // Only drops the static reference; the next getInstance builds a new, uninitialized
        // instance whose getters return null until init is called again.
        mInstance = null;
    }
}
