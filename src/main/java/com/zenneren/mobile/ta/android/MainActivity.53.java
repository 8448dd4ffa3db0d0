package com.zenneren.mobile.ta.android;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.TileOverlay;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.Address;
import com.zenneren.mobile.ta.android.json.DestinationProfile;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.OverlappedMarkerData;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.json.WayPoints;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.json.config.MenuItem;
import com.zenneren.mobile.ta.android.managers.SpecialEventManager;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity
        implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {

    public GoogleMap googleMap;
    public ConstraintLayout weatherRadarLayout;

    public LinearLayout bottomSheetLayout;
    public ImageView layerIcon;
    public ImageView markerDetailCloseButton;
    public TextView actionText, alertTitleText, alertCountText;
    public ImageView currentLocationIcon, fourthIcon;
    public ImageView closeIcon2;
    public LinearLayout expressLayout, bottomLayout;
    public LinearLayout contentLayout;
    public RelativeLayout bigLogoLayout;
    public ScrollView detailScrollView;
    public RelativeLayout alertListLayout;

    public TileOverlay trafficOverlay, roadConditionOverlay;

    public com.zenneren.mobile.ta.android.json.Location selectedLocation = null;
    public ArrayList<String> directions = null;

    public final ArrayList<NotificationData> notifications;

    public SpecialEventManager.SpecialEventListener specialEventListener;

    public class RecentSearchAdapter extends SimpleAdapter {

        public final LayoutInflater inflater;
        public Context context;

        public RecentSearchAdapter(@NonNull Context context, @NonNull List<? extends Map<String, ?>> data, int resource,
                                   @NonNull String[] from, @NonNull int[] to) {
            super(context, data, resource, from, to);
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * The count comes from the shared recent-search list, not from the data given to the
         * constructor. getView indexes the same list, so any change to it must be followed by
         * notifyDataSetChanged before the next bind.
         */
        @Override
        public int getCount() {
            return CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations().size();
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Every entry in the recent-search list is expected to be a DestinationProfile;
            // anything else fails this cast.
            DestinationProfile profile = (DestinationProfile) CurrentFavouriteLists.getInstance()
                    .getRecentlySearchedDestinations().get(i);

            ConfigTheme configTheme = MyApplication.getInstance().configTheme;

            final String foregroundColor = configTheme.getColor().getForegroundColor();
            final String primaryColor = configTheme.getColor().getPrimaryColor();
            final String primaryBackgroundColor = configTheme.getColor().getPrimaryBackgroundColor();
            final String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
            final int bodyFontSize = configTheme.getFont().getBodyFontSize();

            // Inflating with a null parent drops the layout_* attributes of the item layout's
            // root.
            if (null == view) {
                view = inflater.inflate(R.layout.item_search_list, null);
            }

            LinearLayout llSearchList = view.findViewById(R.id.ll_search_list);
            TextView tvAddress = view.findViewById(R.id.tv_address);
            ImageView ivType = view.findViewById(R.id.iv_type);

            // Set the background color
            llSearchList.setBackgroundColor(Color.parseColor(primaryBackgroundColor));

            // Set the value of the text view for the item.
            tvAddress.setText(profile.getAddress());

            // Set the text color of the text view
            tvAddress.setTextColor(Color.parseColor(foregroundColor));
            // The font is loaded from assets as "fonts/<primaryFontFamily>.ttf" on every bind. If
            // that asset is missing, createFromAsset throws a RuntimeException.
            tvAddress.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
            tvAddress.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSize);

            // Set the value of the image view for the item
            ivType.setImageResource(R.drawable.ic_recent_large);
            ivType.setColorFilter(Color.parseColor(primaryColor));

            return view;
        }
    }

    /**
     * Lists the favourite routes, by name, from the shared favourites list, using the same row
     * layout as recent searches.
     */
    public class FavouriteRouteAdapter extends SimpleAdapter {

        public final LayoutInflater inflater;
        public Context context;

        public FavouriteRouteAdapter(@NonNull Context context, @NonNull List<? extends Map<String, ?>> data, int resource,
                                     @NonNull String[] from, @NonNull int[] to) {
            super(context, data, resource, from, to);
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Row count follows the shared favourite routes list, not the constructor data.
         */
        @Override
        public int getCount() {
            return CurrentFavouriteLists.getInstance().getFavouriteRoutes().size();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Entries in the favourite routes list must be RouteProfile instances.
            RouteProfile profile = (RouteProfile) CurrentFavouriteLists.getInstance().getFavouriteRoutes().get(i);

            ConfigTheme configTheme = MyApplication.getInstance().configTheme;

            final String foregroundColor = configTheme.getColor().getForegroundColor();
            final String primaryColor = configTheme.getColor().getPrimaryColor();
            final String primaryBackgroundColor = configTheme.getColor().getPrimaryBackgroundColor();
            final String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
            final int bodyFontSize = configTheme.getFont().getBodyFontSize();
            final String secondaryBackgroundColor = configTheme.getColor().getSecondaryBackgroundColor();

            if (null == view) {
                view = inflater.inflate(R.layout.item_search_list, null);
            }

            LinearLayout llSearchList = view.findViewById(R.id.ll_search_list);
            TextView tvAddress = view.findViewById(R.id.tv_address);
            ImageView ivType = view.findViewById(R.id.iv_type);

            // Set the background color
            llSearchList.setBackgroundColor(Color.parseColor(primaryBackgroundColor));

            // Set the value of the text view for the item.
            tvAddress.setText(profile.getName());

            // Set the text color of the text view
            tvAddress.setTextColor(Color.parseColor(foregroundColor));
            tvAddress.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
            tvAddress.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSize);

            // Set the value of the image view for the item
            ivType.setImageResource(R.drawable.ic_saved_large);
            ivType.setColorFilter(Color.parseColor(primaryColor));

            return view;
        }
    }

    /**
     * Lists addresses held by the activity, with the destination icon, using the shared search row
     * layout.
     */
    public class AddressAdapter extends SimpleAdapter {

        public final LayoutInflater inflater;
        public Context context;

        public AddressAdapter(@NonNull Context context, @NonNull List<? extends Map<String, ?>> data, int resource,
                              @NonNull String[] from, @NonNull int[] to) {
            super(context, data, resource, from, to);
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Row count follows the activity's address list, not the constructor data.
         */
        @Override
        public int getCount() {
            return MainActivity.getAddresses(MainActivity.this).size();
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            Address address = (Address) MainActivity.getAddresses(MainActivity.this).get(i);

            ConfigTheme configTheme = MyApplication.getInstance().configTheme;

            final String foregroundColor = configTheme.getColor().getForegroundColor();
            final String primaryColor = configTheme.getColor().getPrimaryColor();
            final String primaryBackgroundColor = configTheme.getColor().getPrimaryBackgroundColor();
            final String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
            final int bodyFontSize = configTheme.getFont().getBodyFontSize();
            final String secondaryBackgroundColor = configTheme.getColor().getSecondaryBackgroundColor();

            if (null == view) {
                view = inflater.inflate(R.layout.item_search_list, null);
            }

            LinearLayout llSearchList = view.findViewById(R.id.ll_search_list);
            TextView tvAddress = view.findViewById(R.id.tv_address);
            ImageView ivType = view.findViewById(R.id.iv_type);

            // Set the background color
            llSearchList.setBackgroundColor(Color.parseColor(primaryBackgroundColor));

            // Set the value of the text view for the item.
            tvAddress.setText(address.getAddress());

            // Set the text color of the text view
            tvAddress.setTextColor(Color.parseColor(foregroundColor));
            tvAddress.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
            tvAddress.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSize);

            // Set the value of the image view for the item
            ivType.setImageResource(R.drawable.ic_destination_large);
            ivType.setColorFilter(Color.parseColor(primaryColor));

            return view;
        }
    }

    /**
     * This adapter only supplies blank item_empty rows. Its use is its filter, which reports typed
     * text and clearing to the activity. The suggestions list itself is only handed out through
     * getSuggestions.
     */
    public class AddressSuggestionAdapter extends ArrayAdapter<Address> {

        public final FragmentActivity activity;
        public final ArrayList<Address> addresses;

        public AddressSuggestionAdapter(FragmentActivity activity, int id) {
            super(activity, id);
            this.activity = activity;
            addresses = new ArrayList<>();
        }

        public static ArrayList getSuggestions(AddressSuggestionAdapter adapter) {
            return adapter.addresses;
        }

        @Override
        public int getCount() {
            return null == addresses ? 0 : addresses.size();
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            if (null == convertView) {
                convertView = activity.getLayoutInflater().inflate(R.layout.item_empty, null);
            }
            return convertView;
        }

        @Override
        public Address getItem(int i) {
            return null;
        }

        @NonNull
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                public FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();

                    if (null != constraint) {
                        MainActivity.setSearchText(MainActivity.this, constraint.toString());
                    }

                    results.values = AddressSuggestionAdapter.getSuggestions(AddressSuggestionAdapter.this);
                    results.count = 0;
                    return results;
                }

                @Override
                public void publishResults(CharSequence constraint, FilterResults results) {
                    if (null == constraint) {
                        Log.e("filter", "constraint is null");
                        if (null != MainActivity.getRequest(MainActivity.this)) {
                            MainActivity.getRequest(MainActivity.this).cancel();
                            MainActivity.setRouteRequest(MainActivity.this, null);
                        }

                        MainActivity.onSearchCleared(MainActivity.this);
                    } else {
                        Log.e("filter", "constraint:" + constraint.toString());
                    }
                }
            };
        }
    }

    /**
     * Builds drawer menu rows from the activity's location list of MenuItem entries, localising
     * titles when the current language is not the default.
     */
    public class DrawerMenuAdapter extends SimpleAdapter {

        public final LayoutInflater inflater;
        public Context context;

        public DrawerMenuAdapter(@NonNull Context context, @NonNull List<? extends Map<String, ?>> data, int resource,
                                 @NonNull String[] from, @NonNull int[] to) {
            super(context, data, resource, from, to);
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return MainActivity.getLocationList(MainActivity.this).size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuItem menuItem = (MenuItem) MainActivity.getLocationList(MainActivity.this).get(position);

            ConfigTheme configTheme = MyApplication.getInstance().configTheme;

            final String foregroundColor = configTheme.getColor().getForegroundColor();
            final String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
            final int bodyFontSize = configTheme.getFont().getBodyFontSize();
            final String secondaryBackgroundColor = configTheme.getColor().getSecondaryBackgroundColor();

            if (null == convertView) {
                convertView = inflater.inflate(R.layout.item_menu, null);
            }

            TextView tvMenuName = convertView.findViewById(R.id.tv_menu_name);
            ImageView ivMenu = convertView.findViewById(R.id.iv_menu);
            TextView tvDivider = convertView.findViewById(R.id.tv_divider);

            // Rows whose action is "trigger login" are left untouched here, in any letter case.
            // Such a row shows whatever the inflated or recycled view already holds.
            if (!menuItem.getAction().equalsIgnoreCase("trigger login")) {
                if (Utilities.isCurrentLanguageDefault()) {
                    tvMenuName.setText(menuItem.getTitle());
                } else {
                    // Outside the default language, the config title is used as a key into
                    // menuLabelResIds. Titles with no entry are shown as written.
                    if (null != menuItem.getTitle() && menuLabelResIds.containsKey(menuItem.getTitle())) {
                        tvMenuName.setText(menuLabelResIds.get(menuItem.getTitle()).intValue());
                    } else {
                        tvMenuName.setText(menuItem.getTitle());
                    }
                }
                tvMenuName.setTextColor(Color.parseColor(foregroundColor));
                tvMenuName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
                tvMenuName.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSize);

                // A missing icon name, or one not in menuIconResIds, falls back to ic_info.
                if (null == menuItem.getIcon() || !menuIconResIds.containsKey(menuItem.getIcon())) {
                    ivMenu.setImageResource(R.drawable.ic_info);
                } else {
                    ivMenu.setImageResource(menuIconResIds.get(menuItem.getIcon()).intValue());
                }
                ivMenu.setColorFilter(Color.parseColor(foregroundColor));

                tvDivider.setBackgroundColor(Color.parseColor(secondaryBackgroundColor));

                tvMenuName.setVisibility(View.VISIBLE);
                ivMenu.setVisibility(View.VISIBLE);
                tvDivider.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

    /**
     * One row per overlapped marker, showing the layer icon and a description drawn from the
     * marker's JSON data.
     */
    public class OverlappedMarkerAdapter extends SimpleAdapter {

        public final LayoutInflater inflater;
        public Context context;

        public OverlappedMarkerAdapter(@NonNull Context context, @NonNull List<? extends Map<String, ?>> data, int resource,
                                       @NonNull String[] from, @NonNull int[] to) {
            super(context, data, resource, from, to);
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return null != MainActivity.getOverlappedMarkers(MainActivity.this)
                    ? MainActivity.getOverlappedMarkers(MainActivity.this).size() : 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            if (null == view) {
                view = inflater.inflate(R.layout.item_overlapped_marker, null);
            }

            // With no overlapped marker list, the row is returned bare, without theme or text.
            // This matches getCount reporting 0 in that case.
            if (null == MainActivity.getOverlappedMarkers(MainActivity.this)) {
                return view;
            }

            OverlappedMarkerData markerData = (OverlappedMarkerData) MainActivity.getOverlappedMarkers(MainActivity.this).get(i);

            ConfigTheme configTheme = MyApplication.getInstance().configTheme;

            final String foregroundColor = configTheme.getColor().getForegroundColor();
            final String primaryColor = configTheme.getColor().getPrimaryColor();
            final String secondaryBackgroundColor = configTheme.getColor().getSecondaryBackgroundColor();
            final String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
            final int bodyFontSize = configTheme.getFont().getBodyFontSize();

            LinearLayout llOverlappedMarker = view.findViewById(R.id.ll_overlapped_marker);
            TextView tvOverlappedMarkerDescription = view.findViewById(R.id.tv_overlapped_marker_description);
            ImageView ivOverlappedMarker = view.findViewById(R.id.iv_overlapped_marker);
            ImageView ivOverlappedMarkerNext = view.findViewById(R.id.iv_overlapped_marker_next);

            // Set the background tint
            int alphaColor = Color.parseColor(secondaryBackgroundColor);
            // Adding 0x33000000 works on the whole ARGB int, so the alpha byte wraps instead of
            // stopping at full. An opaque "#112233" parses to 0xFF112233, and the sum becomes
            // 0x32112233, which is alpha 0x32. A colour with alpha 00 comes out at alpha 0x33.
            llOverlappedMarker.setBackgroundTintList(ColorStateList.valueOf(alphaColor + 0x33000000));

            tvOverlappedMarkerDescription.setTextColor(Color.parseColor(foregroundColor));
            tvOverlappedMarkerDescription.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
            tvOverlappedMarkerDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSize);

            ivOverlappedMarkerNext.setColorFilter(Color.parseColor(secondaryBackgroundColor));

            int icon = MapUtilities.getMarkerIconByLayerID(MainActivity.this, markerData.getLayerID(), markerData.getData());

            String description = "";

            // The first non-empty value wins, checked in this order: "Description", "description",
            // "Name", "name". Missing data or JSON that fails to parse leaves the description
            // empty, and the row still binds.
            if (null != markerData.getData()) {
                try {
                    JSONObject jsonObject = new JSONObject(markerData.getData());
                    description = jsonObject.optString("Description", "");
                    if (description.isEmpty()) {
                        description = jsonObject.optString("description", "");
                        if (description.isEmpty()) {
                            description = jsonObject.optString("Name", "");
                            if (description.isEmpty()) {
                                description = jsonObject.optString("name", "");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            tvOverlappedMarkerDescription.setText(Utilities.stripHtml(description));

            // An icon of 0 means no drawable was found for this layer. The image is then not set,
            // so a recycled row keeps its previous icon.
            if (0 != icon) {
                ivOverlappedMarker.setImageResource(icon);
            }

            return view;
        }
    }

    /**
     * One row per route name, with origin, middle and destination markers chosen by position.
     */
    public class DirectionsAdapter extends SimpleAdapter {

        public final LayoutInflater inflater;
        public Context context;

        public DirectionsAdapter(@NonNull Context context, @NonNull List<? extends Map<String, ?>> data, int resource,
                                 @NonNull String[] from, @NonNull int[] to) {
            super(context, data, resource, from, to);
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return null != MainActivity.getRouteNames(MainActivity.this)
                    ? MainActivity.getRouteNames(MainActivity.this).size() : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.item_trip_detail, null);
            }

            // With no route names, the inflated row is returned unbound, matching a count of 0.
            if (null == MainActivity.getRouteNames(MainActivity.this)) {
                return convertView;
            }

            String direction = (String) MainActivity.getRouteNames(MainActivity.this).get(position);

            ConfigTheme configTheme = MyApplication.getInstance().configTheme;

            final String foregroundColor = configTheme.getColor().getForegroundColor();
            final String primaryColor = configTheme.getColor().getPrimaryColor();
            final String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
            final int bodyFontSize = configTheme.getFont().getBodyFontSize();

            TextView tvTripDetailInstruction = convertView.findViewById(R.id.tv_trip_detail_instruction);
            ImageView ivTripDetail = convertView.findViewById(R.id.iv_trip_detail);
            ImageView ivTripDetailLine = convertView.findViewById(R.id.iv_trip_detail_line);

            // Position 0 is tested first, so a single-entry list shows the origin icon and never
            // the destination. With 4 entries, row 0 is the origin, rows 1 and 2 are middle steps
            // with a connecting line, and row 3 is the destination.
            if (0 == position) {
                ivTripDetail.setImageResource(R.drawable.ic_route_origin_detail);
                // The tint is cleared explicitly because a recycled middle row would otherwise
                // keep its middle-step tint.
                ivTripDetail.setColorFilter(null);

                ivTripDetailLine.setVisibility(View.GONE);
            } else if (position < (MainActivity.getRouteNames(MainActivity.this).size() - 1)) {
                ivTripDetail.setImageResource(R.drawable.ic_route_detail);
                ivTripDetail.setColorFilter(getResources().getColor(R.color.trip_detail_middle_tint_color));

                ivTripDetailLine.setVisibility(View.VISIBLE);
            } else {
                ivTripDetail.setImageResource(R.drawable.ic_route_destination_detail);
                ivTripDetail.setColorFilter(null);

                ivTripDetailLine.setVisibility(View.GONE);
            }

            tvTripDetailInstruction.setText(direction);
            tvTripDetailInstruction.setTextColor(Color.parseColor(foregroundColor));
            tvTripDetailInstruction.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
            tvTripDetailInstruction.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSize);

            ivTripDetailLine.setColorFilter(Color.parseColor(primaryColor));

            return convertView;
        }
    }

    /**
     * One row per way point, each with a numbered icon and a remove button that edits the
     * activity's way point list directly.
     */
    public class WayPointAdapter extends SimpleAdapter {

        public final LayoutInflater inflater;
        public Context context;

        public WayPointAdapter(@NonNull Context context, @NonNull List<? extends Map<String, ?>> data, int resource,
                               @NonNull String[] from, @NonNull int[] to) {
            super(context, data, resource, from, to);
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return MainActivity.getWayPoints(MainActivity.this).size();
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            if (null == view) {
                view = inflater.inflate(R.layout.item_way_point, null);
            }
            WayPoints wayPoints = (WayPoints) MainActivity.getWayPoints(MainActivity.this).get(position);

            ConfigTheme configTheme = MyApplication.getInstance().configTheme;

            final String foregroundColor = configTheme.getColor().getForegroundColor();
            final String primaryBackgroundColor = configTheme.getColor().getPrimaryBackgroundColor();
            final String secondaryBackgroundColor = configTheme.getColor().getSecondaryBackgroundColor();
            final String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
            final int bodyFontSize = configTheme.getFont().getBodyFontSize();

            LinearLayout llWayPoint = view.findViewById(R.id.ll_way_point);
            TextView tvAddress = view.findViewById(R.id.tv_way_point_address);
            ImageView ivWayPointIndex = view.findViewById(R.id.iv_way_point_index);
            ImageView ivWayPointRemove = view.findViewById(R.id.iv_way_point_remove);

            // Set the way point number image
            ivWayPointIndex.setImageResource(MainActivity.getWayPointIcon(MainActivity.this, position));
            ivWayPointIndex.setColorFilter(getResources().getColor(R.color.way_point_marker_color));

            // Set the remove icon color
            ivWayPointRemove.setColorFilter(Color.parseColor(foregroundColor));

            // Set the value of the text view for the item.
            if (null != wayPoints.getAddress()) {
                tvAddress.setText(wayPoints.getAddress());
            } else {
                tvAddress.setText("");
            }

            // Set the text color of the text view
            tvAddress.setTextColor(Color.parseColor(foregroundColor));
            tvAddress.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
            tvAddress.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSize);

            // The tag is rewritten on every bind, so a recycled row's listener reads the position
            // it was last bound to, not the one it was first created for.
            ivWayPointRemove.setTag(position);

            ivWayPointRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    // The list may have shrunk since this row was bound, for example after a
                    // second tap before the refresh. The bounds check stops an out-of-range
                    // remove.
                    if (pos < MainActivity.getWayPoints(MainActivity.this).size()) {
                        MainActivity.getWayPoints(MainActivity.this).remove(pos);
                    }
                    // Once the last way point is gone, the trip text falls back to the close
                    // label.
                    if (0 == MainActivity.getWayPoints(MainActivity.this).size()) {
                        MainActivity.getTripText(MainActivity.this).setText(getString(R.string.close));
                    }
                    // Existing way point markers are removed before refreshWayPoints, so the
                    // refresh starts from an empty marker set.
                    MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWayPointMapWayPointMarkers());

                    MainActivity.refreshWayPoints(MainActivity.this, true);

                    // A camera adapter may not exist yet; it is only notified when present.
                    if (null != MainActivity.getCameraAdapter(MainActivity.this)) {
                        MainActivity.getCameraAdapter(MainActivity.this).notifyDataSetChanged();
                    }
                }
            });

            return view;
        }
    }
}
