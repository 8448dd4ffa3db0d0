package com.zenneren.mobile.ta.android;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {

    public static final Map<String, Integer> iconResourceMap = new HashMap<String, Integer>() {{
        put("ic_car_map_view", R.drawable.img_car_mode);
        put("ic_truck_map_view", R.drawable.img_truck_mode);
    }};
    public FrameLayout contentFrame;
    public RecyclerView routeRecyclerView;
    public RelativeLayout driveModeLayout;
    public RelativeLayout bottomPanel4;
    public LinearLayout controlPanel;
    public RelativeLayout accountPanel;
    public View alertPanel2;
    public LinearLayout bottomPanel;
    public RelativeLayout activeRouteLayout;
    public ImageView menuButton;
    public ImageView firstIcon;
    public ImageView camerasRefreshIcon;
    public ImageView iconThree;
    public ImageView fourthIcon;
    public TextView titleText;
    public ImageView backButtonImage;
    public RelativeLayout alertHeaderLayout;
    public RelativeLayout alertDetailLayout;
    public ImageView cameraImageHolder;
    public TextView distanceText;
    public LinearLayout actionContainer2;
    public TextView nameText;
    public TextView detailText;

    public LinearLayout addAlertsPopup;
    public TextView addAlertsTitle;
    public TextView addAlertsRepeatContent;
    public TextView repeatWednesdayLabel;
    public TextView dividerView;
    public TextView addAlertsDivider;
    public TextView addAlertsActivateLabel;
    public TextView addAlertsCancelButton;
    public TextView addAlertsSaveButton;
    public SwitchCompat activeToggle;
    public SwitchCompat mondaySwitch;
    public SwitchCompat tuesdaySwitch;
    public SwitchCompat wednesdaySwitch;
    public SwitchCompat thursdaySwitch;
    public SwitchCompat fridaySwitch;
    public SwitchCompat saturdaySwitch;
    public SwitchCompat sundaySwitch;
    public RelativeLayout mainPanel;
    public ImageView layerTypeIcon;
    public ImageView inspectionStationsIcon;
    public TextView advanceMonitorTitle;
    public TextView layerTitleView;
    public LinearLayout addAlertsActivatePanel0;
    public RelativeLayout addAlertsActivatePanel;
    public TimePicker timePicker;
    public TextView addressText;
    public TextView phoneText;

    public ImageView cameraImage;

    public ImageLoadingListener imageLoadingListener;

    /**
     * Shows the camera image inside mainLayout, and does nothing if mainLayout or cameraName is
     * null. cameraName is required even when cameraUrl is given, although it is only used to build
     * a missing URL.
     */
    public final void loadCameraImage(RelativeLayout mainLayout, String cameraUrl, String cameraName) {
        if (mainLayout == null) {
            return;
        }
        if (cameraName == null) {
            return;
        }
        // A missing URL is built as web_url + camera_url_prefix + cameraName. For example, web_url
        // "base/", the default prefix "map/Cctv/" and name "c1" give "base/map/Cctv/c1".
        if (cameraUrl == null) {
            // build the image URL from the configured web URL
            String webUrl = TAConfigurations.getString("web_url", "");
            if (webUrl != null) {
                // A web_url without a trailing slash gets one and is written back to the
                // configuration. Later reads then get the normalised value, and the prefix is not
                // glued onto the last path segment.
                if (!webUrl.endsWith("/")) {
                    webUrl += "/";
                    TAConfigurations.setString("web_url", webUrl);
                }
            }
            String cameraUrlPrefix = TAConfigurations.getString("camera_url_prefix", "map/Cctv/");
            cameraUrl = webUrl + cameraUrlPrefix + cameraName;

        }
        ImageView cameraImageView = (ImageView) mainLayout.findViewById(R.id.iv_camera);
        // The field is overwritten on every call, even when the layout has no iv_camera and the
        // result is null.
        cameraImage = cameraImageView;
        ProgressBar progressBarCamera = (ProgressBar) mainLayout.findViewById(R.id.pb_camera);
        if (cameraImage != null && progressBarCamera != null) {
            // The progress bar is stored as the image view's tag. The loader's listener callbacks
            // receive the view, so this is how they can reach the bar.
            cameraImage.setTag(progressBarCamera);
            progressBarCamera.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(cameraUrl, cameraImage, imageLoadingListener);
        }
    }

    /**
     * Styles the add-alert popup, the detail panels and the day switches from the current theme.
     * It returns without styling anything when there is no theme and it cannot be reinitialised.
     * Every view field used here must already be bound, and Color.parseColor throws
     * IllegalArgumentException on a malformed colour string.
     */
    public final void applyThemeStyles() {

        // Fetch the theme data and application font
        if (MyApplication.getInstance().configTheme == null) {
            if (!Utilities.reinitCurrentTheme()) {
                return;
            }
        }
        ConfigTheme theme = MyApplication.getInstance().configTheme;
        // Extract the theme colors
        theme.getColor().getPrimaryColor();
        theme.getColor().getSecondaryColor();
        String primaryBackgroundColor = theme.getColor().getPrimaryBackgroundColor();
        String secondaryBackgroundColor = theme.getColor().getSecondaryBackgroundColor();
        String foregroundColor = theme.getColor().getForegroundColor();
        String primaryFontFamily = theme.getFont().getPrimaryFontFamily();
        int bodySize = theme.getFont().getBodyFontSize();
        GradientDrawable drawableAddAlertTitleBackground = new GradientDrawable();
        drawableAddAlertTitleBackground.setShape(GradientDrawable.RECTANGLE);
        drawableAddAlertTitleBackground.setColor(Color.parseColor(primaryBackgroundColor));
        // The radii array holds x/y pairs for top-left, top-right, bottom-right and bottom-left.
        // This gives rounded 10dp top corners and square bottom corners.
        float radiusInPixels = Convert.dpToPx(10);
        drawableAddAlertTitleBackground.setCornerRadii(new float[]{radiusInPixels, radiusInPixels, radiusInPixels, radiusInPixels, 0, 0, 0, 0});

        addAlertsPopup.setBackground(drawableAddAlertTitleBackground);
        GradientDrawable drawableAddAlertActivateBackground = new GradientDrawable();
        drawableAddAlertActivateBackground.setShape(GradientDrawable.RECTANGLE);
        drawableAddAlertActivateBackground.setColor(Color.parseColor(primaryBackgroundColor));
        drawableAddAlertActivateBackground.setCornerRadii(new float[]{radiusInPixels, radiusInPixels, radiusInPixels, radiusInPixels, 0, 0, 0, 0});
        contentFrame.setBackground(drawableAddAlertActivateBackground);
        GradientDrawable drawableAddAlertTimePapaerBackground = new GradientDrawable();
        // A 2dp outline in the foreground colour with 6dp corners. The same shape is built
        // separately for each view so that no two views share one drawable instance.
        drawableAddAlertTimePapaerBackground.setStroke(Convert.dpToPx(2), Color.parseColor(foregroundColor));
        drawableAddAlertTimePapaerBackground.setCornerRadius(Convert.dpToPx(6));
        timePicker.setBackground(drawableAddAlertTimePapaerBackground);
        GradientDrawable drawableAddAlertActivateBackground0 = new GradientDrawable();
        drawableAddAlertActivateBackground0.setStroke(Convert.dpToPx(2), Color.parseColor(foregroundColor));
        drawableAddAlertActivateBackground0.setCornerRadius(Convert.dpToPx(6));
        addAlertsActivatePanel0.setBackground(drawableAddAlertActivateBackground0);
        GradientDrawable drawableAddAlertActivateBackground1 = new GradientDrawable();
        drawableAddAlertActivateBackground1.setStroke(Convert.dpToPx(2), Color.parseColor(foregroundColor));
        drawableAddAlertActivateBackground1.setCornerRadius(Convert.dpToPx(6));
        addAlertsActivatePanel.setBackground(drawableAddAlertActivateBackground1);
        addAlertsTitle.setTextColor(Color.parseColor(foregroundColor));
        // The font is loaded from assets as "fonts/<primaryFontFamily>.ttf". createFromAsset
        // throws if that file does not exist, and each call here builds a new Typeface.
        addAlertsTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        // Sizes are in sp, so the theme's body size follows the user's font scale setting.
        addAlertsTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodySize);
        titleText.setTextColor(Color.parseColor(foregroundColor));
        titleText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodySize);

        addAlertsActivateLabel.setTextColor(Color.parseColor(foregroundColor));
        addAlertsActivateLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        addAlertsActivateLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodySize);

        addAlertsCancelButton.setTextColor(Color.parseColor(foregroundColor));
        addAlertsCancelButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        addAlertsCancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodySize);
        addAlertsSaveButton.setTextColor(Color.parseColor(foregroundColor));
        addAlertsSaveButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        addAlertsSaveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodySize);

        addAlertsRepeatContent.setTextColor(Color.parseColor(foregroundColor));
        addAlertsRepeatContent.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        addAlertsRepeatContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodySize);

        addAlertsDivider.setBackgroundColor(Color.parseColor(secondaryBackgroundColor));
        dividerView.setBackgroundColor(Color.parseColor(secondaryBackgroundColor));
        layerTypeIcon.setColorFilter(Color.parseColor(foregroundColor));
        inspectionStationsIcon.setColorFilter(Color.parseColor(foregroundColor));

        distanceText.setTextColor(Color.parseColor(foregroundColor));
        distanceText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        distanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodySize);
        addressText.setTextColor(Color.parseColor(foregroundColor));
        addressText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        addressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodySize);
        phoneText.setTextColor(Color.parseColor(foregroundColor));
        phoneText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        phoneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodySize);
        repeatWednesdayLabel.setTextColor(Color.parseColor(foregroundColor));
        repeatWednesdayLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        repeatWednesdayLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodySize);
        layerTitleView.setTextColor(Color.parseColor(foregroundColor));
        layerTitleView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        layerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodySize);
        nameText.setTextColor(Color.parseColor(foregroundColor));
        nameText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodySize);

        detailText.setTextColor(Color.parseColor(foregroundColor));
        detailText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        detailText.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodySize);

        advanceMonitorTitle.setTextColor(Color.parseColor(foregroundColor));
        advanceMonitorTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        advanceMonitorTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodySize);

        int onColor;
        // A null or empty toggle colour in the theme falls back to the colour resource defaults.
        if (theme.getColor().getToggleOnColor() != null && !theme.getColor().getToggleOnColor().isEmpty()) {
            onColor = Color.parseColor(theme.getColor().getToggleOnColor());
        } else {
            onColor = getResources().getColor(R.color.default_toggle_on_color);
        }

        int offColor;
        if (theme.getColor().getToggleOffColor() != null && !theme.getColor().getToggleOffColor().isEmpty()) {
            offColor = Color.parseColor(theme.getColor().getToggleOffColor());
        } else {
            offColor = getResources().getColor(R.color.default_toggle_off_color);
        }

        // added to the colour so that the alpha byte wraps round and the track becomes translucent
        int opacity = 0x4F000000;
        // ColorStateList uses the first state set that matches. A disabled switch therefore shows
        // onColor even when it is unchecked. The empty set matches every state, so it must stay
        // last or it would hide the entries after it.
        ColorStateList thumbColorStateList = new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_enabled},
                new int[]{android.R.attr.state_checked},
                new int[]{}
        }, new int[]{
                onColor,
                onColor,
                offColor
        });
        // Worked example for an opaque colour: 0xFF2196F3 + 0x4F000000 = 0x14E2196F3. In int
        // arithmetic this wraps to 0x4E2196F3, which keeps the RGB and sets alpha to 0x4E.
        ColorStateList trackColorStateList = new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_enabled},
                new int[]{android.R.attr.state_checked},
                new int[]{}
        }, new int[]{
                onColor + opacity,
                onColor + opacity,
                offColor + opacity
        });
        // From API 23 (M) the tints are set on the switch itself. Below that, each switch's thumb
        // and track drawables are tinted directly. Both branches apply the same two lists to all
        // eight switches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activeToggle.setThumbTintList(thumbColorStateList);
            mondaySwitch.setThumbTintList(thumbColorStateList);
            tuesdaySwitch.setThumbTintList(thumbColorStateList);
            wednesdaySwitch.setThumbTintList(thumbColorStateList);
            thursdaySwitch.setThumbTintList(thumbColorStateList);
            fridaySwitch.setThumbTintList(thumbColorStateList);
            saturdaySwitch.setThumbTintList(thumbColorStateList);
            sundaySwitch.setThumbTintList(thumbColorStateList);
            activeToggle.setTrackTintList(trackColorStateList);
            mondaySwitch.setTrackTintList(trackColorStateList);
            tuesdaySwitch.setTrackTintList(trackColorStateList);
            wednesdaySwitch.setTrackTintList(trackColorStateList);
            thursdaySwitch.setTrackTintList(trackColorStateList);
            fridaySwitch.setTrackTintList(trackColorStateList);
            saturdaySwitch.setTrackTintList(trackColorStateList);
            sundaySwitch.setTrackTintList(trackColorStateList);
        } else {
            activeToggle.getThumbDrawable().setTintList(thumbColorStateList);
            mondaySwitch.getThumbDrawable().setTintList(thumbColorStateList);
            tuesdaySwitch.getThumbDrawable().setTintList(thumbColorStateList);
            wednesdaySwitch.getThumbDrawable().setTintList(thumbColorStateList);
            thursdaySwitch.getThumbDrawable().setTintList(thumbColorStateList);
            fridaySwitch.getThumbDrawable().setTintList(thumbColorStateList);
            saturdaySwitch.getThumbDrawable().setTintList(thumbColorStateList);
            sundaySwitch.getThumbDrawable().setTintList(thumbColorStateList);
            activeToggle.getTrackDrawable().setTintList(trackColorStateList);
            mondaySwitch.getTrackDrawable().setTintList(trackColorStateList);
            tuesdaySwitch.getTrackDrawable().setTintList(trackColorStateList);
            wednesdaySwitch.getTrackDrawable().setTintList(trackColorStateList);
            thursdaySwitch.getTrackDrawable().setTintList(trackColorStateList);
            fridaySwitch.getTrackDrawable().setTintList(trackColorStateList);
            saturdaySwitch.getTrackDrawable().setTintList(trackColorStateList);
            sundaySwitch.getTrackDrawable().setTintList(trackColorStateList);
        }
    }

    /**
     * Switches the screen to the route list. The list, drive-mode, active-route and bottom panels
     * and the four header icons are shown, while the account, alert, control and detail panels are
     * hidden.
     */
    public final void showListLayout() {
        driveModeLayout.setVisibility(View.VISIBLE);
        activeRouteLayout.setVisibility(View.VISIBLE);
        bottomPanel.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE, so the menu button still takes up its space and the header
        // icons do not shift.
        menuButton.setVisibility(View.INVISIBLE);
        firstIcon.setVisibility(View.VISIBLE);
        camerasRefreshIcon.setVisibility(View.VISIBLE);
        iconThree.setVisibility(View.VISIBLE);
        fourthIcon.setVisibility(View.VISIBLE);
        accountPanel.setVisibility(View.GONE);
        alertHeaderLayout.setVisibility(View.GONE);
        alertDetailLayout.setVisibility(View.GONE);
        backButtonImage.setVisibility(View.GONE);
        controlPanel.setVisibility(View.GONE);
        bottomPanel4.setVisibility(View.GONE);
        // Tow-zone markers are removed whenever the list is shown.
        clearTowZoneMarkers();
        routeRecyclerView.setVisibility(View.VISIBLE);
        mainPanel.setVisibility(View.GONE);
        alertPanel2.setVisibility(View.GONE);
    }
}
