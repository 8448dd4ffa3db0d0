/*
 * Static helpers with no instance state, most of them driven by values read from TAConfigurations
 * on every call. Resource-name maps are built once by reflection when the class loads. URL
 * templates get their placeholders replaced from stored configuration. Geometry helpers cover
 * distance, bearing, map tiles and encoded polylines. File helpers work in the app's private files
 * directory and serve the report log, the TTS table and the unpacked splash images. The splash
 * folder name and the TTS file name are both derived from configured URLs, so a changed URL leads
 * to a different file or folder.
 */
package com.zenneren.mobile.ta.android.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;
import com.zenneren.mobile.ta.android.MyApplication;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.XYZCoordinate;
import com.zenneren.mobile.ta.android.managers.ConfigManager;
import com.zenneren.mobile.ta.android.setup.TAContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

// Static helpers shared by the screens, managers and caches.
public class Utilities {

    /**
     * Returned when multi-language support is off, and compared against by
     * isCurrentLanguageDefault.
     */
    public static final String DEFAULT_LANGUAGE = "en";
    /**
     * A plain file name in the private files directory, shared by the write, read and delete
     * helpers of the report log.
     */
    public static final String REPORT_LOG_FILE = "report_log.txt";

    // Config names (icon, legend, title and text keys) resolved to resource ids by name.
    // Legend entries name the image file, e.g. "ic_layer_aerodrome.png".
    public static Map<String, Integer> titleIconMapping = resourceIds(R.drawable.class, "");
    /**
     * Holds the same drawable ids as titleIconMapping; only the keys differ, by the ".png" suffix.
     */
    public static Map<String, Integer> legendImageMapping = resourceIds(R.drawable.class, ".png");
    public static Map<String, Integer> titleStringMapping = resourceIds(R.string.class, "");
    /**
     * The same map instance as titleStringMapping, not a copy, so a put into one shows in the
     * other.
     */
    public static Map<String, Integer> textStringMapping = titleStringMapping;

    /**
     * Reads every public field of the given R class; each int field maps from its name plus suffix
     * to its resource id, and fields of other types, such as int arrays, are skipped.
     */
    private static Map<String, Integer> resourceIds(Class<?> rClass, String suffix) {
        Map<String, Integer> map = new HashMap<String, Integer>();
        for (Field field : rClass.getFields()) {
            try {
                // The null receiver reads the field as a static field.
                if (field.getType() == int.class) map.put(field.getName() + suffix, field.getInt(null));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    //region language, theme
    public static String getCurrentLanguageCode() {
        // The flag defaults to true, so the device language is used unless configuration turns the
        // feature off.
        if (!TAConfigurations.getBoolean("enable_feature_support_multilanguage", true)) return DEFAULT_LANGUAGE;
        return Locale.getDefault().getLanguage();
    }

    public static boolean isCurrentLanguageDefault() {
        return DEFAULT_LANGUAGE.equals(getCurrentLanguageCode());
    }

    // Without multi-language support the app runs in the default language whatever the device uses.
    public static Context setLocaleOnAttach(Context context) {
        // The inverse of the check in getCurrentLanguageCode: with the feature on, the context is
        // returned unchanged.
        if (TAConfigurations.getBoolean("enable_feature_support_multilanguage", true)) return context;
        Locale locale = new Locale(DEFAULT_LANGUAGE);
        // Changes the process-wide default, so formatters built with Locale.getDefault(), such as
        // those in getArrivalTime, also use the default language afterwards.
        Locale.setDefault(locale);
        // Works on a copy, so the configuration of the given context's resources is left as it
        // was.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        // Callers must use the returned context in place of the given one for resources to resolve
        // in the default language.
        return context.createConfigurationContext(configuration);
    }

    public static boolean isDarkMode() {
        Context context = TAContext.getAppContext();
        // Without an app context, light mode is assumed.
        if (context == null) return false;
        // The mask isolates the night bits of uiMode from the other mode bits.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Rebuilds MyApplication.configTheme from the stored theme configuration (the bundled one when
     * none is stored); true when a theme is loaded afterwards.
     */
    public static boolean reinitCurrentTheme() {
        try {
            // A stored theme takes precedence; an empty string means none is stored.
            String theme = TAConfigurations.getString("theme", "");
            // loadDataFromAsset returns null when the asset can't be read, and any exception from
            // reading or parsing is printed and swallowed below.
            if (theme.isEmpty()) theme = loadDataFromAsset(TAContext.getAppContext(), "json/theme_configs.json");
            ConfigManager.parsingTheme(theme);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result comes from the field, not from whether this call's parse succeeded.
        return MyApplication.getInstance().configTheme != null;
    }
    //endregion

    //region urls
    // Expands the host and key placeholders: $<web_url>, $<base_url> (without trailing "/"),
    // $<web_api_key> and $<api_key>.
    public static String reconstructWebUrl(String url) {
        // A null template gives an empty string, so callers always get a string back.
        if (url == null) return "";
        url = url.trim();
        // The trailing slash is dropped so that a template with its own slash does not double it,
        // e.g. web_url "host/" and "$<web_url>/map" give "host/map".
        url = url.replace("$<web_url>", withoutTrailingSlash(TAConfigurations.getString("web_url", "")));
        url = url.replace("$<base_url>", withoutTrailingSlash(TAConfigurations.getString("base_url", "")));
        // Key values are inserted as stored, with no slash trimming.
        url = url.replace("$<web_api_key>", TAConfigurations.getString("web_api_key", ""));
        return url.replace("$<api_key>", TAConfigurations.getString("api_key", ""));
    }

    private static String withoutTrailingSlash(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    // "$<key>rest" becomes the configured value of key followed by rest.
    public static String parsingAndConstructUrl(String url) {
        // The url must start with "$<" and contain '>' after it; e.g. "$<base_url>/x" with
        // base_url "host" gives "host/x", and with no trimming here "host/" would give "host//x".
        int close = url.indexOf('>');
        String key = url.substring(2, close);
        return TAConfigurations.getString(key, "") + url.substring(close + 1);
    }

    public static String getUrlWithLanguageFor511Web(String url) {
        String code = getCurrentLanguageCode();
        // Three placeholder spellings are all replaced with the same code, such as "en".
        return url.replace("$<lang_code>", code).replace("[langCode]", code).replace("$<LANG>", code);
    }

    public static String formTileURL(String url, int x, int y, int z) {
        // The url is a format string whose first three specifiers get x, y and z in that order,
        // e.g. "%d/%d/%d" with 3, 5, 4 gives "3/5/4"; Locale.ENGLISH keeps ASCII digits whatever
        // the device locale.
        return String.format(Locale.ENGLISH, url, x, y, z);
    }

    public static boolean isDataLakeFeed(String feed) {
        // The key is built from the feed name, e.g. feed "f" reads "f_marker_feeds_type"; the
        // match ignores case and an unset key is false.
        return TAConfigurations.getString(feed + "_marker_feeds_type", "").equalsIgnoreCase("datalake");
    }

    // Opens the page in the device browser.
    public static void GotoTheUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The new-task flag lets this be started from a non-activity context such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void makeACall(Context context, String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in and places no call itself.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent);
    }

    public static boolean needShowAdsActivity() {
        // Ads need the global flag, which defaults to off, and the launch-flow flag, which
        // defaults to on.
        if (!TAConfigurations.getBoolean("enable_feature_ads", false)
                || !TAConfigurations.getBoolean("enable_launch_flow_ads", true)) return false;
        // In ad-network mode only the interstitial id must be set; otherwise the launch-flow URL
        // must be set.
        if (TAConfigurations.getBoolean("use_google_ads", false))
            return !TAConfigurations.getString("google_interstitial_id", "").isEmpty();
        return !TAConfigurations.getString("launch_flow_ads_url", "").isEmpty();
    }
    //endregion

    //region network, location, dialogs
    public static boolean hasInternetConnectivity() {
        // Uses the app context, so it can be called without an activity; a missing service counts
        // as no connection.
        ConnectivityManager cm = (ConnectivityManager) TAContext.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The settings button opens the system wireless settings; cancel only closes the dialog.
     */
    public static void showInternetConnectionDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.network_error_retry)
                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public static boolean checkIfLocationServiceIsOn(Context context) {
        android.location.LocationManager lm = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider being enabled counts as on.
        return lm != null && (lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER));
    }

    // When location is off, the message is shown with a way to the location settings.
    public static boolean checkIfLocationServiceIsOn(final Context context, String messageIfOff) {
        // The dialog is shown only when location is off, and the return value does not wait for
        // the user's choice.
        boolean on = checkIfLocationServiceIsOn(context);
        if (!on) {
            new AlertDialog.Builder(context)
                    .setMessage(messageIfOff)
                    .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
        return on;
    }

    public static void generalVolleyErrorHandler(Context context, VolleyError error, String url) {
        // The status is -1 when there is no error object or no network response, as with a timeout
        // or no connection.
        int status = error != null && error.networkResponse != null ? error.networkResponse.statusCode : -1;
        Logger.e("volley", "request failed (" + status + "): " + url + " " + error);
        // The user sees the same generic message whatever the status; the details go only to the
        // log.
        Toast.makeText(context, R.string.network_error_retry, Toast.LENGTH_SHORT).show();
    }

    public static void keepScreenOn(Activity activity) {
        // The flag keeps the display on while this activity's window is visible.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // The list gets the height of all its rows, at most maxHeight pixels.
    public static void setTotalHeightToListView(ListView listView, int maxHeight) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return;
        int total = 0;
        // Rows are measured against the list's current width, which is 0 if the list has not been
        // laid out yet.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh view for every row, just for
            // measuring.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            total += item.getMeasuredHeight();
        }
        // n rows have n-1 dividers; max keeps an empty adapter at zero dividers.
        total += listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // E.g. five rows of 100 px with 1 px dividers total 504; with maxHeight 300 the list gets
        // 300 and scrolls.
        params.height = Math.min(total, maxHeight);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
    //endregion

    //region geometry
    public static double getDistance(LatLng from, LatLng to) {
        float[] result = new float[1];
        // distanceBetween writes the distance in metres into result[0] as a float, widened here to
        // double.
        android.location.Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result);
        return result[0];
    }

    /**
     * The same metres as above, with the start point taken from a json Location.
     */
    public static double getDistance(com.zenneren.mobile.ta.android.json.Location from, double lat, double lng) {
        float[] result = new float[1];
        android.location.Location.distanceBetween(from.getLat(), from.getLng(), lat, lng, result);
        return result[0];
    }

    // Initial bearing in degrees, 0..360 clockwise from north.
    public static double bearingTo(double lat1, double lng1, double lat2, double lng2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dLng = Math.toRadians(lng2 - lng1);
        double y = Math.sin(dLng) * Math.cos(phi2);
        double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(dLng);
        // atan2 gives -180..180 degrees; adding 360 and taking %360 maps it to 0..360, e.g. from
        // (0,0) to (0,1) y = sin 1°, x = 0, so 90, due east.
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    public static double bearingTo(com.zenneren.mobile.ta.android.json.Location from, com.zenneren.mobile.ta.android.json.Location to) {
        return bearingTo(from.getLat(), from.getLng(), to.getLat(), to.getLng());
    }

    // The web-map tile holding the point at the zoom.
    public static XYZCoordinate mappingXYCoordinates(double lat, double lng, int zoom) {
        // n tiles per axis, e.g. zoom 3 gives 8.
        int n = 1 << zoom;
        double latRad = Math.toRadians(lat);
        // E.g. lng 0 at zoom 3 gives 180/360*8 = 4.
        int x = (int) Math.floor((lng + 180.0) / 360.0 * n);
        // Mercator row: at lat 0, tan 0 + 1/cos 0 = 1 and log 1 = 0, so (1-0)/2*8 = 4 at zoom 3.
        int y = (int) Math.floor((1 - Math.log(Math.tan(latRad) + 1 / Math.cos(latRad)) / Math.PI) / 2 * n);
        // Clamping keeps lng 180, which would give n, and latitudes beyond the projection's range
        // inside 0..n-1.
        x = Math.max(0, Math.min(n - 1, x));
        y = Math.max(0, Math.min(n - 1, y));
        return new XYZCoordinate(x, y, zoom);
    }

    // Encoded-polyline text (precision 1e-5) to points.
    public static List<Point> decodeGPSPointsForRoute(String encoded) {
        List<Point> points = new ArrayList<Point>();
        for (LatLng latLng : PolylineEncoding.decode(encoded)) {
            // Each decoded LatLng becomes a Point built from its longitude first, then its
            // latitude.
            points.add(new Point(latLng.longitude, latLng.latitude));
        }
        return points;
    }

    /**
     * Writes each point as a latitude delta then a longitude delta from the previous point, the
     * first from 0,0; an empty list gives "".
     */
    public static String encodeGPSPointsForOverviewPolyline(List<Point> points) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (Point point : points) {
            // Rounded to 1e-5 degrees, e.g. 38.5 becomes 3850000.
            long lat = Math.round(point.getLat() * 1e5);
            long lng = Math.round(point.getLog() * 1e5);
            // Deltas keep most values small, so they need few characters; the first point encodes
            // its full value.
            encodeValue(lat - lastLat, sb);
            encodeValue(lng - lastLng, sb);
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }

    private static void encodeValue(long v, StringBuilder sb) {
        // Folds the sign into the lowest bit, e.g. -1 becomes 1 and 1 becomes 2.
        v = v < 0 ? ~(v << 1) : v << 1;
        // Emits 5-bit chunks, lowest first, with 0x20 set while more follow, offset by 63 into
        // printable characters; e.g. 17 folds to 34, giving 'a' (34+63) then '@' (1+63).
        while (v >= 0x20) {
            sb.append(Character.toChars((int) ((0x20 | (v & 0x1f)) + 63)));
            v >>= 5;
        }
        sb.append(Character.toChars((int) (v + 63)));
    }

    public static float convertPxToDp(Resources resources, int px) {
        // E.g. 300 px at density 2 gives 150 dp.
        return px / resources.getDisplayMetrics().density;
    }
    //endregion

    //region text, time
    public static String stripHtml(String html) {
        // null passes through; fromHtml drops tags and decodes entities, and trim removes the
        // whitespace left at the edges.
        if (html == null) return null;
        return Html.fromHtml(html).toString().trim();
    }

    public static boolean isInteger(String s) {
        try {
            // Null, blanks, signs with no digits and values outside int range all give false, e.g.
            // " 5" and "2147483648".
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static int convertSecondsToMinutes(int seconds) {
        // Rounds to the nearest minute with halves up, e.g. 90 s gives 2 and 89 s gives 1.
        return (int) Math.round(seconds / 60.0);
    }

    // Clock time (e.g. "5:42 PM") minutes from now.
    public static String getArrivalTime(int minutes) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries over into the next hour or day.
        calendar.add(Calendar.MINUTE, minutes);
        // A 12-hour clock with the AM/PM marker in the device locale.
        return new SimpleDateFormat("h:mm a", Locale.getDefault()).format(calendar.getTime());
    }

    public static String getFormattedDateFromTimestamp(long timestampMillis, String pattern) {
        // Uses the device's default time zone and locale with any SimpleDateFormat pattern.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timestampMillis));
    }

    public static String getFormattedDateTimeForLastUpdated(long timestampMillis) {
        return getFormattedDateFromTimestamp(timestampMillis, "MMM d, yyyy h:mm a");
    }
    //endregion

    //region files
    public static String loadDataFromAsset(Context context, String fileName) {
        try {
            // The name is a path under the assets root, e.g. "json/theme_configs.json".
            InputStream in = context.getAssets().open(fileName);
            // Decoded as UTF-8; readAll closes the stream, and any read failure gives null.
            return new String(readAll(in), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            // Copies in 8 KB chunks until read returns -1; the finally block closes the given
            // stream even on failure, so callers hand over ownership.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    // Content of a file in the app's private files directory, null when it does not exist.
    public static String readFromFile(Context context, String fileName) {
        // The name must be a plain file name without separators, resolved inside the private files
        // directory.
        File file = context.getFileStreamPath(fileName);
        // A missing file gives null without attempting a read.
        if (!file.exists()) return null;
        try {
            return new String(readAll(new FileInputStream(file)), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Writes into the app's private files directory; overwrite false appends.
    public static void writeToFile(Context context, byte[] data, String fileName, boolean overwrite) {
        try {
            // MODE_PRIVATE truncates an existing file and MODE_APPEND adds at its end; both create
            // a missing file.
            FileOutputStream out = context.openFileOutput(fileName, overwrite ? Context.MODE_PRIVATE : Context.MODE_APPEND);
            try {
                out.write(data);
            } finally {
                // Closed even if the write fails; the IOException is swallowed, so callers can't
                // tell that the write failed.
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteFile(Context context, String fileName) {
        context.deleteFile(fileName);
    }

    public static void deleteRecursive(File file) {
        // listFiles is null for a plain file or an unreadable directory; children are deleted
        // first because a directory must be empty to delete.
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteRecursive(child);
        // A failed delete is ignored.
        file.delete();
    }

    public static void unzip(File zipFile, File targetFolder) throws IOException {
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            // The trailing separator stops a sibling such as "out2" from passing as inside "out".
            String root = targetFolder.getCanonicalPath() + File.separator;
            while ((entry = zis.getNextEntry()) != null) {
                File file = new File(targetFolder, entry.getName());
                // Entries that resolve outside the target folder, e.g. "../x", are skipped.
                if (!file.getCanonicalPath().startsWith(root)) continue;
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created because an archive may list files without directory
                // entries.
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                try {
                    int n;
                    while ((n = zis.read(buffer)) != -1) out.write(buffer, 0, n);
                } finally {
                    out.close();
                }
            }
        } finally {
            // Closes the zip stream together with the file stream under it.
            zis.close();
        }
    }

    // Volley hands text over as ISO-8859-1; its bytes are the server's UTF-8 bytes.
    public static byte[] convertISOToUTF8(String text) {
        // Each char 0..255 maps back to exactly one byte, restoring the raw bytes for the caller
        // to decode as UTF-8.
        return text.getBytes(Charset.forName("ISO-8859-1"));
    }

    public static String readReportLogFromFile(Context context) {
        // null when no log has been written.
        return readFromFile(context, REPORT_LOG_FILE);
    }

    // Appends one time-stamped line; the log is sent and deleted at the next start.
    public static void writeReportLogToFile(Context context, String message) {
        // Local time in 24-hour form; each message becomes one line ending in "\n".
        String line = getFormattedDateFromTimestamp(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + " " + message + "\n";
        // overwrite false selects append mode, so earlier lines are kept.
        writeToFile(context, line.getBytes(Charset.forName("UTF-8")), REPORT_LOG_FILE, false);
    }

    public static void deleteReportLogFile(Context context) {
        context.deleteFile(REPORT_LOG_FILE);
    }

    // The TTS table is saved under the last segment of its URL, so a new table URL downloads again.
    public static String getTTSMappingUrl() {
        return TAConfigurations.getString("tts_table_url", "");
    }

    public static String getTTSMappingFileName() {
        String url = getTTSMappingUrl();
        int idx = url.lastIndexOf('/');
        // No slash, or a trailing slash, gives null, and loadTTSTable then falls back to a fixed
        // name.
        if (idx == -1 || idx == url.length() - 1) return null;
        String name = url.substring(idx + 1);
        int query = name.indexOf('?');
        // The query is cut off, e.g. ".../tts_v3.json?k=1" gives "tts_v3.json".
        return query == -1 ? name : name.substring(0, query);
    }

    public static String loadTTSTable(Context context) {
        String fileName = getTTSMappingFileName();
        return readFromFile(context, fileName == null ? "server_tts_table.json" : fileName);
    }

    // The splash zip unpacks into a folder named after it, e.g. ".../splash_v2.zip" -> "splash_v2".
    public static String getSplashImageFolder() {
        String url = TAConfigurations.getString("splash_zip_url", "");
        int idx = url.lastIndexOf('/');
        // A file segment must follow the last slash; an empty or unset URL falls through to
        // "splash".
        if (idx != -1 && idx < url.length() - 1) {
            String name = url.substring(idx + 1);
            int dot = name.lastIndexOf('.');
            // Only the last extension is removed, e.g. "a.b.zip" gives "a.b"; a name with no dot
            // also falls through.
            if (dot != -1) return name.substring(0, dot);
        }
        return "splash";
    }

    // The unpacked image for the orientation: a file whose name contains "land" or "port"; null if none.
    public static String getSplashImagePath(int orientation) {
        File folder = TAContext.getAppContext().getFileStreamPath(getSplashImageFolder());
        // Any orientation other than landscape, including undefined, looks for "port".
        String wanted = orientation == Configuration.ORIENTATION_LANDSCAPE ? "land" : "port";
        return findFile(folder, wanted);
    }

    /**
     * Depth-first, returning the first match in listFiles order, which is unsorted, so with
     * several matches the choice is not fixed.
     */
    private static String findFile(File folder, String part) {
        File[] files = folder.listFiles();
        if (files == null) return null;
        for (File file : files) {
            if (file.isDirectory()) {
                String found = findFile(file, part);
                if (found != null) return found;
            } else if (file.getName().toLowerCase(Locale.ENGLISH).contains(part)) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }
    //endregion
}
