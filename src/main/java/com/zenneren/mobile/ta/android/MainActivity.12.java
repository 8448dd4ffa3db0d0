package com.zenneren.mobile.ta.android;

import android.location.Location;
import android.speech.tts.TextToSpeech;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.json.CombineRoute;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.Remote511Route;
import com.zenneren.mobile.ta.android.json.RouteETA;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import java.util.ArrayList;

public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener,
        OnMapsSdkInitializedCallback {

  public ImageView backIcon;
  public TextView agencyNameTv;
  public LinearLayout containerLayout;
  public TextView emptyStateText;
  public ImageView followMeButton;
  public Location lastLocation = null;
  public int totalRequestCount;
  public int completedRequestCount;
  public final ArrayList<CombineRoute> combinedRoutes;
  public final ArrayList<NotificationData> notifications;

  /**
   * Starts one ETA request per route that has a remote 511 route or a local route. Each reply,
   * success or failure, counts as done, and the route adapter refreshes once the done count
   * reaches the total.
   */
  public final void requestEtas() {
    // The total is the full list size, including routes that match neither branch below. An empty
    // list sends no requests and never refreshes the adapter here.
    totalRequestCount = combinedRoutes.size();
    // Reset before any request is sent, so the count for this pass starts at zero.
    completedRequestCount = 0;

    for (int i = 0; i < combinedRoutes.size(); i++) {
      CombineRoute route = combinedRoutes.get(i);
      // A remote 511 route wins over a local route when both are set.
      if (route.getRemote511Route() != null) {
        Remote511Route remote511Route = route.getRemote511Route();
        // The remote route's polyline goes through encodeRoutePolylines first. The local branch
        // passes its polyline unchanged.
        ServerDelegate.getETARequest(
                encodeRoutePolylines(remote511Route.getEncodedPolyline()),
                new Response.Listener<String>() {
                  @Override
                  public void onResponse(String response) {
                    // Parse the response into a RouteETA object
                    if (remote511Route != null) {
                      RouteETA fetched = new Gson().fromJson(response, RouteETA.class);
                      remote511Route.setRouteETA(fetched);
                    }
                    // Increment the completed request count and check if all requests are completed
                    MainActivity activity = MainActivity.this;
                    MainActivity.setCompletedRequestCount(activity, MainActivity.getCompletedRequestCount(activity) + 1);
                    // Uses >= rather than ==, so a count that goes past the total still triggers
                    // the refresh.
                    if (MainActivity.getCompletedRequestCount(MainActivity.this) >= MainActivity.getTotalRequestCount(MainActivity.this)) {
                      // All requests are completed, notify the adapter
                      MainActivity.getRouteAdapter(MainActivity.this).notifyDataSetChanged();
                    }
                  }
                },
                new Response.ErrorListener() {
                  @Override
                  public void onErrorResponse(VolleyError error) {
                    // Request failed, increment the completed request count and check if all requests are completed
                    MainActivity activity = MainActivity.this;
                    // Failures count as done too, so one failed route still lets the refresh
                    // happen. That route keeps whatever ETA it had before.
                    MainActivity.setCompletedRequestCount(activity, MainActivity.getCompletedRequestCount(activity) + 1);
                    if (MainActivity.getCompletedRequestCount(MainActivity.this) >= MainActivity.getTotalRequestCount(MainActivity.this)) {
                      // All requests are completed, notify the adapter
                      MainActivity.getRouteAdapter(MainActivity.this).notifyDataSetChanged();
                    }
                  }
                }
        );
      } else if (route.getLocalRoute() != null) {
        // Reached only when there is no remote 511 route.
        RouteProfile localRoute = route.getLocalRoute();
        ServerDelegate.getETARequest(
                localRoute.getRoutePolyline(),
                new Response.Listener<String>() {
                  @Override
                  public void onResponse(String response) {
                    // Parse the response into a RouteETA object
                    if (localRoute != null) {
                      RouteETA fetched = new Gson().fromJson(response, RouteETA.class);
                      localRoute.setRouteETA(fetched);
                    }
                    // Increment the completed request count and check if all requests are completed
                    MainActivity activity = MainActivity.this;
                    MainActivity.setCompletedRequestCount(activity, MainActivity.getCompletedRequestCount(activity) + 1);
                    if (MainActivity.getCompletedRequestCount(MainActivity.this) >= MainActivity.getTotalRequestCount(MainActivity.this)) {
                      // All requests are completed, notify the adapter
                      MainActivity.getRouteAdapter(MainActivity.this).notifyDataSetChanged();
                    }
                  }
                },
                new Response.ErrorListener() {
                  @Override
                  public void onErrorResponse(VolleyError error) {
                    // Request failed, increment the completed request count and check if all requests are completed
                    MainActivity activity = MainActivity.this;
                    MainActivity.setCompletedRequestCount(activity, MainActivity.getCompletedRequestCount(activity) + 1);
                    if (MainActivity.getCompletedRequestCount(MainActivity.this) >= MainActivity.getTotalRequestCount(MainActivity.this)) {
                      // All requests are completed, notify the adapter
                      MainActivity.getRouteAdapter(MainActivity.this).notifyDataSetChanged();
                    }
                  }
                }
        );
      }
    }
  }

}
