// Stand-in for Mapbox Navigation's MapboxNavigation (not served here), router part only: a route request goes to the
// Directions API of the local replacement server (system property "ta.server.url", as IBIConfig) in place of
// RouteOptions.baseUrl(), through mapbox-sdk-services' MapboxDirections; the callback runs on the main thread.
package com.mapbox.navigation.core;

import com.mapbox.api.directions.v5.MapboxDirections;
import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.api.directions.v5.models.RouteOptions;
import com.mapbox.navigation.base.options.NavigationOptions;
import com.mapbox.navigation.base.route.RouterCallback;
import com.mapbox.navigation.base.route.RouterFailure;
import com.mapbox.navigation.base.route.RouterOrigin;
import com.zenneren.mobile.ibilib.IBIConfig;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapboxNavigation {
    private final NavigationOptions navigationOptions;
    private final Map<Long, Runnable> cancels = new HashMap<>();
    private long lastId;

    public MapboxNavigation(NavigationOptions navigationOptions) { this.navigationOptions = navigationOptions; }

    /** Returns the request id for cancelRouteRequest. */
    public long requestRoutes(RouteOptions options, RouterCallback callback) {
        long id = ++lastId;
        RouterOrigin origin = RouterOrigin.Offboard.INSTANCE;
        URL url = null;
        try {
            url = new URL(IBIConfig.serverUrl());
            // Only the options copied below reach the server; others RouteOptions may carry, such
            // as language, bearings or radiuses, are dropped in this stub, whereas Mapbox
            // Navigation sends the whole RouteOptions.
            MapboxDirections.Builder b = MapboxDirections.builder()
                    .baseUrl(IBIConfig.serverUrl()).user(options.user()).profile(options.profile())
                    .accessToken(options.accessToken() != null ? options.accessToken() : navigationOptions.getAccessToken())
                    .waypoints(new ArrayList<>(options.coordinates()));
            if (options.alternatives() != null) b.alternatives(options.alternatives());
            if (options.steps() != null) b.steps(options.steps());
            if (options.geometries() != null) b.geometries(options.geometries());
            if (options.overview() != null) b.overview(options.overview());
            if (options.exclude() != null) b.exclude(options.exclude());
            if (options.annotations() != null) b.annotations(options.annotationsList());
            if (options.voiceInstructions() != null) b.voiceInstructions(options.voiceInstructions());
            if (options.bannerInstructions() != null) b.bannerInstructions(options.bannerInstructions());
            MapboxDirections directions = b.build();
            URL requestUrl = url;
            boolean[] cancelled = {false};
            cancels.put(id, () -> {
                cancelled[0] = true;
                directions.cancelCall();
                callback.onCanceled(options, origin);
            });
            directions.enqueueCall(new Callback<DirectionsResponse>() {
                @Override
                public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                    if (cancels.remove(id) == null || cancelled[0]) return;
                    DirectionsResponse body = response.body();
                    if (response.isSuccessful() && body != null && body.routes() != null && !body.routes().isEmpty()) {
                        callback.onRoutesReady(body.routes(), origin);
                    } else {
                        String message = body != null && body.message() != null ? body.message() : response.message();
                        callback.onFailure(Collections.singletonList(new RouterFailure(requestUrl, origin, message, response.code(), null)), options);
                    }
                }

                @Override
                public void onFailure(Call<DirectionsResponse> call, Throwable t) {
                    if (cancels.remove(id) == null || cancelled[0]) return;
                    callback.onFailure(Collections.singletonList(new RouterFailure(requestUrl, origin, String.valueOf(t.getMessage()), null, t)), options);
                }
            });
        } catch (Exception e) {
            callback.onFailure(Collections.singletonList(new RouterFailure(url, origin, String.valueOf(e.getMessage()), null, e)), options);
        }
        return id;
    }

    public void cancelRouteRequest(long requestId) {
        Runnable cancel = cancels.remove(requestId);
        if (cancel != null) cancel.run();
    }
}
