package com.zenneren.mobile.ta.android;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.json.CombineRoute;
import com.zenneren.mobile.ta.android.json.Remote511Route;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener,
        OnMapsSdkInitializedCallback {

    /**
     * UI Items
     */

    public LinearLayout controlsPanel, recentSearchesLayout, driveModeTipsLayout, bottomContainer2,
            logoutLayout;
    public View dividerLine;
    public ImageView backIcon;
    public SwitchCompat autoMoveToggle, autoZoomToggle;
    public Button actionButton;
    public TextView favTipsText;


    /**
     * Internal Vars
     */
    public com.zenneren.mobile.ta.android.json.Location location = null;

    public RecentSearchAdapter recentAdapter;
    public FavouriteRouteAdapter savedRoutesAdapter;

    public RecyclerViewHorizontalListAdapter routeListAdapter;

    public RelativeLayout mapAndBottomLayout;
    public RelativeLayout bottomSection;
    public RelativeLayout autoTogglesLayout;

    /**
     * Row adapter for the favourite route list; rows come from the activity's getSignLayoutAlt
     * list, not from the data passed to the constructor.
     */
    public class FavoriteListAdapter extends SimpleAdapter {
        public final LayoutInflater inflater;

        public FavoriteListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Count follows the activity's list, so removing an entry there and invalidating the
            // adapter shrinks the list shown without rebuilding the adapter.
            return MainActivity.getSignLayoutAlt(MainActivity.this).size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each entry is a CombineRoute holding either a remote 511 route or a local route
            // profile, which picks the branch used to fill the row below.
            final CombineRoute combineRoute = (CombineRoute) MainActivity.getSignLayoutAlt(MainActivity.this).get(position);
            final Remote511Route r511Route = combineRoute.getRemote511Route();
            final RouteProfile routeProfile = combineRoute.getLocalRoute();

            View view;


            // Recycled rows keep text, colours and visibility from their previous position, so
            // every field that differs between routes is set again in both branches below.
            if (convertView == null) {
                view = inflater.inflate(R.layout.layout_my_511_route_list_item, null);
            } else {
                view = convertView;
            }

            ImageView logo = view.findViewById(R.id.iv_logo);
            TextView title = view.findViewById(R.id.tv_title);
            TextView distance = view.findViewById(R.id.tv_distance);
            TextView timeWithNoTraffic = view.findViewById(R.id.tv_no_traffic_time);
            TextView travelTime = view.findViewById(R.id.tv_delay_time);
            ImageView showRouteDetail = view.findViewById(R.id.iv_show_route_detail);
            ImageView icon = view.findViewById(R.id.iv_fav);
            ImageView alertIcon = view.findViewById(R.id.iv_alert);
            RelativeLayout congestionLayout = view.findViewById(R.id.rl_route_status);
            LinearLayout routeItem = view.findViewById(R.id.ll_route_item);

            ConfigTheme configTheme = MyApplication.getInstance().configTheme;

            // Without a theme the row keeps its layout defaults. Color.parseColor throws
            // IllegalArgumentException on an unparseable colour string, and createFromAsset fails
            // if no matching font file exists under fonts/.
            if (configTheme != null) {
                String secondaryColorStr = configTheme.getColor().getForegroundColor();
                String primaryBackgroundColorStr = configTheme.getColor().getPrimaryBackgroundColor();
                String fontFamilyPrimary = configTheme.getFont().getPrimaryFontFamily();
                int normalFontSize = configTheme.getFont().getBodyFontSize();

                title.setTextColor(Color.parseColor(secondaryColorStr));
                title.setTypeface(Typeface.createFromAsset(MainActivity.this.getAssets(),
                        "fonts/" + fontFamilyPrimary + ".ttf"), Typeface.BOLD);
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalFontSize);

                distance.setTextColor(Color.parseColor(secondaryColorStr));
                distance.setTypeface(Typeface.createFromAsset(MainActivity.this.getAssets(),
                        "fonts/" + fontFamilyPrimary + ".ttf"));
                distance.setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalFontSize);

                timeWithNoTraffic.setTextColor(Color.parseColor(secondaryColorStr));
                timeWithNoTraffic.setTypeface(Typeface.createFromAsset(MainActivity.this.getAssets(),
                        "fonts/" + fontFamilyPrimary + ".ttf"));
                timeWithNoTraffic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalFontSize);

                travelTime.setTypeface(Typeface.createFromAsset(MainActivity.this.getAssets(),
                        "fonts/" + fontFamilyPrimary + ".ttf"));
                travelTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, normalFontSize);

                icon.setColorFilter(Color.parseColor(secondaryColorStr));
                showRouteDetail.setColorFilter(Color.parseColor(secondaryColorStr));
                routeItem.setBackgroundColor(Color.parseColor(primaryBackgroundColorStr));
            }

            // The row position travels in the view tag, so a single shared listener serves every
            // row. The tag is reset on each bind because the view may be recycled for another
            // position.
            showRouteDetail.setTag(position);
            // The listener is created once and stored on the activity, so later binds reuse it
            // instead of allocating one per row.
            if (MainActivity.getShowRouteDetailClickListener(MainActivity.this) == null) {
                MainActivity.setShowRouteDetailClickListener(MainActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        int showRouteDetailClickPosition = (int) arg0.getTag();

                        // The list can shrink after this row was bound, so a stale tag is checked
                        // against the current size before opening the detail.
                        if (showRouteDetailClickPosition < MainActivity.getSignLayoutAlt(MainActivity.this).size()) {
                            MainActivity.showRouteDetail(MainActivity.this, showRouteDetailClickPosition);
                        }
                    }
                });
            }
            showRouteDetail.setOnClickListener(MainActivity.getShowRouteDetailClickListener(MainActivity.this));

            icon.setTag(position);
            if(MainActivity.getLongPressRouteItemListener(MainActivity.this) == null) {
                MainActivity.setLongPressRouteItemListener(MainActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tapped position is recorded on the activity before the confirmation
                        // opens. The message and the later removal both use the entry at index
                        // getRouteCount.
                        MainActivity.setLongPressSelectedPosition(MainActivity.this, (int) view.getTag());

                        // Index and size are checked again at each step (here, on confirm, on
                        // server reply) because the list can change while the dialog is open or
                        // the request is in flight.
                        if (MainActivity.getRouteCount(MainActivity.this) < MainActivity.getSignLayoutAlt(MainActivity.this).size()) {
                            CombineRoute currentCombineRoute = (CombineRoute) MainActivity.getSignLayoutAlt(MainActivity.this)
                                    .get(MainActivity.getRouteCount(MainActivity.this));
                            String messageID;
                            if (currentCombineRoute.getRemote511Route() != null) {
                                Remote511Route temRemote511Route = currentCombineRoute.getRemote511Route();
                                String routeName = temRemote511Route.getRouteName();
                                messageID = getString(R.string.remove_favorite_route_from_list, routeName);
                            } else if (currentCombineRoute.getLocalRoute() != null) {
                                RouteProfile tempLocalRoute = currentCombineRoute.getLocalRoute();
                                String routeName = tempLocalRoute.getName();
                                // For a local route with notifications attached, the warning about
                                // how many will go is put in front of the usual removal text.
                                int numberNotNotSet = CurrentFavouriteLists.getInstance().notificationsCountSetToRoute(currentCombineRoute.getLocalRoute().getId());
                                if (numberNotNotSet > 0) {
                                    messageID = getString(R.string.remove_favorite_notifications_associated_message, numberNotNotSet)
                                            + " " + getString(R.string.remove_favorite_route_from_list, routeName);
                                } else {
                                    messageID = getString(R.string.remove_favorite_route_from_list, routeName);
                                }
                            } else {
                                //not correct case
                                String routeName = "";
                                messageID = getString(R.string.remove_favorite_route_from_list, routeName);
                            }


                            MainActivity.showConfirmDialog(MainActivity.this, "", messageID,
                                    Html.fromHtml(getString(R.string.yes)),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // The dialog closes before the index is checked, so it
                                            // closes even when there is nothing left to remove.
                                            dialogInterface.dismiss();

                                            if(MainActivity.getRouteCount(MainActivity.this) < MainActivity.getSignLayoutAlt(MainActivity.this).size()) {
                                                CombineRoute currentCombineRoute = (CombineRoute) MainActivity.getSignLayoutAlt(MainActivity.this)
                                                        .get(MainActivity.getRouteCount(MainActivity.this));
                                                if(currentCombineRoute.getRemote511Route() !=  null) {
                                                    //remove combine route from list
                                                    String web_url = TAConfigurations.getString("web_url", "");
                                                    // web_url is made to end in "/" and the fixed value
                                                    // is stored back, so joining it with the endpoint
                                                    // always yields a single separator. Example:
                                                    // "host/app" becomes "host/app/".
                                                    if (web_url != null) {
                                                        if (!web_url.endsWith("/")) {
                                                            web_url += "/";
                                                            TAConfigurations.setString("web_url", web_url);
                                                        }
                                                    }
                                                    String endpoint = TAConfigurations.getString("delete_user_route_url", "api/my511/DeleteUserRoute");
                                                    // The remote route is deleted by its segment ID
                                                    // passed as a query parameter.
                                                    String url = web_url + endpoint + "?" + "segmentID=" + currentCombineRoute.getRemote511Route().getSegmentId();
                                                    if(MainActivity.getLengthText(MainActivity.this) != null) {
                                                        MainActivity.getLengthText(MainActivity.this).setText(getString(R.string.deleting));
                                                    }
                                                    // The busy panel stays visible for the whole request
                                                    // and is hidden in both the success and error
                                                    // callbacks.
                                                    MainActivity.getWayPanel(MainActivity.this).setVisibility(View.VISIBLE);
                                                    ServerDelegate.delMy511RouteRequest(url,
                                                            "",
                                                            new Response.Listener<String>() {
                                                                @Override
                                                                public void onResponse(String result) {
                                                                    if (MainActivity.getRouteCount(MainActivity.this) < MainActivity.getSignLayoutAlt(MainActivity.this).size()) {
                                                                        CombineRoute tempCombineRoute = (CombineRoute) MainActivity.getSignLayoutAlt(MainActivity.this)
                                                                                .get(MainActivity.getRouteCount(MainActivity.this));
                                                                        if (tempCombineRoute.getRemote511Route() != null) {
                                                                            Remote511Route temRemote511Route = tempCombineRoute.getRemote511Route();
                                                                            String routeName = temRemote511Route.getRouteName();
                                                                            // The success message reads the route name before
                                                                            // removal, since the entry is gone once removed.
                                                                            MainActivity.showMessage(MainActivity.this, getString(R.string.remove_route_successfully,
                                                                                    routeName));
                                                                        }
                                                                        MainActivity.getSignLayoutAlt(MainActivity.this).remove(MainActivity.getRouteCount(MainActivity.this));
                                                                    }
                                                                    // Invalidation runs even when the index check fails,
                                                                    // so the list is redrawn from its current contents.
                                                                    MainActivity.getFavoriteAdapter(MainActivity.this).notifyDataSetInvalidated();
                                                                    MainActivity.getWayPanel(MainActivity.this).setVisibility(View.GONE);
                                                                }
                                                            },
                                                            new Response.ErrorListener() {
                                                                @Override
                                                                public void onErrorResponse(VolleyError error) {
                                                                    // On failure the entry stays in the list; only the
                                                                    // panel is hidden and the error passed on.
                                                                    MainActivity.getWayPanel(MainActivity.this).setVisibility(View.GONE);
                                                                    MainActivity.forwardShowError(MainActivity.this, error);
                                                                }
                                                            });
                                                } else if(currentCombineRoute.getLocalRoute() != null) {
                                                    // A local route is removed by its ID through the
                                                    // activity, with no server request made here.
                                                    MainActivity.removeLocalRoute(MainActivity.this, currentCombineRoute.getLocalRoute().getId());
                                                }
                                            }
                                        }
                                    },
                                    Html.fromHtml(getString(R.string.no)),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    },
                                    false);
                        }

                    }
                });
            }
            icon.setOnClickListener(MainActivity.getLongPressRouteItemListener(MainActivity.this));

            if(r511Route != null) {
                logo.setImageResource(R.drawable.ic_web511);
                logo.setColorFilter(MainActivity.this.getResources().getColor(R.color.web_icon_color));
                title.setText(r511Route.getRouteName());
                if(TAConfigurations.getBoolean("metric_system_enabled", true)) {
                    // Lengths over 1000 m are shown in km with two decimals, otherwise as whole
                    // metres. Example: 1500 gives "1.50 km", and exactly 1000 gives "1000 m".
                    distance.setText(r511Route.getLengthMeters() > 1000 ? String.format(Locale.CANADA, "%.2f km", r511Route.getLengthMeters() / 1000.0) : r511Route.getLengthMeters() + " m");
                } else {
                    // In imperial mode only lengths over 1000 m switch to miles; shorter ones
                    // still read in metres. Example: 2000 / 1609.34 gives "1.24 mi".
                    distance.setText(r511Route.getLengthMeters() > 1000 ? String.format(Locale.US, "%.2f mi", r511Route.getLengthMeters() / 1609.34f) : r511Route.getLengthMeters() + " m");
                }
                // A route with no ETA is shown as green with no delay, and the travel time field
                // is hidden.
                if (r511Route.getRouteETA() == null) {
                    timeWithNoTraffic.setText("");
                    timeWithNoTraffic.setVisibility(View.GONE);
                    travelTime.setText(getString(R.string.no_delay));
                    travelTime.setTextColor(MainActivity.this.getResources().getColor(R.color.route_green));
                    congestionLayout.setBackgroundResource(R.drawable.left_round_corner_green_bg);
                } else {
                    String timeWithNoTrafficString = MainActivity.formatTravelTime(MainActivity.this, r511Route.getRouteETA().getTravelTimeMinsNoTraffic());
                    String travelTimeString = MainActivity.formatTravelTime(MainActivity.this, r511Route.getRouteETA().getTravelTimeMins());

                    // Delay is travel time with traffic minus travel time without, in minutes.
                    // Example: 25 - 18 = 7.
                    int delayTime = r511Route.getRouteETA().getTravelTimeMins() - r511Route.getRouteETA().getTravelTimeMinsNoTraffic();
                    // This field shows the time with traffic, not the no-traffic time.
                    timeWithNoTraffic.setText(travelTimeString);
                    timeWithNoTraffic.setVisibility(View.VISIBLE);
                    // Defaults are 1 and 5 minutes. With them, a delay over 5 is red, 2 to 5 is
                    // yellow, and anything at or below 1 is green.
                    int noDelayLessThanMinsNum = TAConfigurations.getInt("no_delay_less_than_mins_green", 1);

                    int heavyDelayGreaterThanMinsNum = TAConfigurations.getInt("heavy_traffic_larger_than_mins_red", 5);
                    // The red check must come before the yellow one, since any delay above the
                    // upper threshold is also above the lower one.
                    if (delayTime > heavyDelayGreaterThanMinsNum) {
                        travelTime.setText(getString(R.string.delay_with_time, delayTime));
                        travelTime.setTextColor(MainActivity.this.getResources().getColor(R.color.route_red));
                        congestionLayout.setBackgroundResource(R.drawable.left_round_corner_red_bg);
                    } else if (delayTime > noDelayLessThanMinsNum) {
                        travelTime.setText(getString(R.string.delay_with_time, delayTime));
                        travelTime.setTextColor(MainActivity.this.getResources().getColor(R.color.route_yellow));
                        congestionLayout.setBackgroundResource(R.drawable.left_round_corner_yellow_bg);
                    } else {
                        // Within the green range only exactly 0 reads as no delay. A delay of 1 or
                        // a negative value is still shown with its number.
                        if (delayTime == 0) {
                            travelTime.setText(getString(R.string.no_delay));
                        } else {
                            travelTime.setText(getString(R.string.delay_with_time, delayTime));
                        }
                        travelTime.setTextColor(MainActivity.this.getResources().getColor(R.color.route_green));
                        congestionLayout.setBackgroundResource(R.drawable.left_round_corner_green_bg);
                    }
                }
                // Alert icons are shown only for local routes, so 511 rows always hide it to clear
                // a recycled view.
                alertIcon.setVisibility(View.GONE);
            } else if(routeProfile != null) {
                logo.setImageResource(R.drawable.ic_mobile511);
                logo.setColorFilter(MainActivity.this.getResources().getColor(R.color.mobile_icon_color));
                title.setText(routeProfile.getName());
                // Local route distance is used as the text already stored on the profile, without
                // the unit conversion applied to 511 routes.
                distance.setText(routeProfile.getTotalDistance());

                // Same ETA colouring rules as the 511 branch, using the local route's ETA.
                if (routeProfile.getRouteETA() == null) {
                    timeWithNoTraffic.setText("");
                    timeWithNoTraffic.setVisibility(View.GONE);
                    travelTime.setText(getString(R.string.no_delay));
                    travelTime.setTextColor(MainActivity.this.getResources().getColor(R.color.route_green));
                    congestionLayout.setBackgroundResource(R.drawable.left_round_corner_green_bg);
                } else {
                    String timeWithNoTrafficString = MainActivity.formatTravelTime(MainActivity.this, routeProfile.getRouteETA().getTravelTimeMinsNoTraffic());
                    String travelTimeString = MainActivity.formatTravelTime(MainActivity.this, routeProfile.getRouteETA().getTravelTimeMins());

                    int delayTime = routeProfile.getRouteETA().getTravelTimeMins() - routeProfile.getRouteETA().getTravelTimeMinsNoTraffic();
                    timeWithNoTraffic.setText(travelTimeString);
                    timeWithNoTraffic.setVisibility(View.VISIBLE);
                    int noDelayLessThanMinsNum = TAConfigurations.getInt("no_delay_less_than_mins_green", 1);

                    int heavyDelayGreaterThanMinsNum = TAConfigurations.getInt("heavy_traffic_larger_than_mins_red", 5);
                    if (delayTime > heavyDelayGreaterThanMinsNum) {
                        travelTime.setText(getString(R.string.delay_with_time, delayTime));
                        travelTime.setTextColor(MainActivity.this.getResources().getColor(R.color.route_red));
                        congestionLayout.setBackgroundResource(R.drawable.left_round_corner_red_bg);
                    } else if (delayTime > noDelayLessThanMinsNum) {
                        travelTime.setText(getString(R.string.delay_with_time, delayTime));
                        travelTime.setTextColor(MainActivity.this.getResources().getColor(R.color.route_yellow));
                        congestionLayout.setBackgroundResource(R.drawable.left_round_corner_yellow_bg);
                    } else {
                        if (delayTime == 0) {
                            travelTime.setText(getString(R.string.no_delay));
                        } else {
                            travelTime.setText(getString(R.string.delay_with_time, delayTime));
                        }
                        travelTime.setTextColor(MainActivity.this.getResources().getColor(R.color.route_green));
                        congestionLayout.setBackgroundResource(R.drawable.left_round_corner_green_bg);
                    }
                }
                // The alert icon marks local routes that have at least one notification set. It is
                // hidden otherwise, so a recycled row does not keep it.
                boolean alertIconShow = CurrentFavouriteLists.getInstance().notificationSetToRouteExist(routeProfile.getId());
                if(alertIconShow) {
                    alertIcon.setVisibility(View.VISIBLE);
                } else {
                    alertIcon.setVisibility(View.GONE);
                }
            }
            return view;
        }
    }
}
