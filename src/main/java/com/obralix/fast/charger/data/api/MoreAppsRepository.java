/*
 * Builds the query for the more-apps request and passes it to the API interface, returning that
 * Observable unchanged. No request is made until a caller subscribes.
 */
package com.obralix.fast.charger.data.api;

import com.obralix.fast.charger.data.local.store.LocalStore;
import com.obralix.fast.charger.data.models.MoreApps;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

public class MoreAppsRepository {
    private MoreAppsApi apiService;
    private LocalStore localStore;

    public MoreAppsRepository(MoreAppsApi apiService, LocalStore localStore) {
        this.apiService = apiService;
        this.localStore = localStore;
    }

    public Observable<MoreApps> loadMoreApps() {
        Map<String, String> params = new HashMap<>();
        // A fixed application identifier, sent as the app_id query parameter.
        params.put("app_id", "com.appstuoro.chargerfast");
        return apiService.getMoreApps(params);
    }
}
