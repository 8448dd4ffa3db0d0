// Stand-in for android-maps-extensions' GoogleMap (wrapping play-services-maps' GoogleMap; neither is on this host):
// a map without a renderer that keeps the markers, lines, areas, tile layers, camera and listeners the code gives it.
// Camera moves take effect at once and are reported to the camera listeners on the main looper, as the SDK does;
// taps and long presses come from the map view (SupportMapFragment).
package com.androidmapsextensions;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }

    public interface OnMapClickListener { void onMapClick(LatLng point); }

    public interface OnMapLongClickListener { void onMapLongClick(LatLng point); }

    public interface OnCameraChangeListener { void onCameraChange(CameraPosition position); }

    public interface OnCameraIdleListener { void onCameraIdle(); }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    final List<Polygon> polygons = new ArrayList<>();
    final List<TileOverlay> tileOverlays = new ArrayList<>();
    private final View view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), Projection.MIN_ZOOM);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private MapStyleOptions mapStyle;
    private ClusteringSettings clustering;
    private final int[] padding = new int[4];
    private OnMarkerClickListener onMarkerClick;
    private OnMapClickListener onMapClick;
    private OnMapLongClickListener onMapLongClick;
    private OnCameraChangeListener onCameraChange;
    private OnCameraIdleListener onCameraIdle;
    private OnCameraMoveStartedListener onCameraMoveStarted;

    GoogleMap(View view) { this.view = view; }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(this, options.copy(), null);
        markers.add(m);
        return m;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline(this, options);
        polylines.add(p);
        return p;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon p = new Polygon(this, options);
        polygons.add(p);
        return p;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay t = new TileOverlay(this, options);
        tileOverlays.add(t);
        return t;
    }

    public List<Marker> getMarkers() { return new ArrayList<>(markers); }

    public List<Polyline> getPolylines() { return new ArrayList<>(polylines); }

    public List<Polygon> getPolygons() { return new ArrayList<>(polygons); }

    public List<TileOverlay> getTileOverlays() { return new ArrayList<>(tileOverlays); }

    public void clear() {
        markers.clear();
        polylines.clear();
        polygons.clear();
        tileOverlays.clear();
    }

    public CameraPosition getCameraPosition() { return camera; }

    public Projection getProjection() {
        int w = view.getWidth(), h = view.getHeight();
        if (w <= 0 || h <= 0) { // not laid out yet: the map would fill the screen
            // So before layout, newLatLngBounds(bounds, padding) fits to the screen size here
            // instead of throwing as the SDK does.
            w = view.getResources().getDisplayMetrics().widthPixels;
            h = view.getResources().getDisplayMetrics().heightPixels;
        }
        return new Projection(camera, w, h, view.getResources().getDisplayMetrics().density);
    }

    public void moveCamera(CameraUpdate update) { move(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, null); }

    public void animateCamera(CameraUpdate update) { move(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, null); }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) { move(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, callback); }

    /**
     * durationMs is ignored here; the SDK animates over that many milliseconds.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) { move(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, callback); }

    private void move(CameraUpdate update, int reason, CancelableCallback callback) {
        CameraPosition to = update.applyTo(camera, getProjection());
        camera = new CameraPosition(to.target, Math.max(Projection.MIN_ZOOM, Math.min(Projection.MAX_ZOOM, to.zoom)), to.tilt, to.bearing);
        CameraPosition now = camera;
        // Moves here end at once, so callback.onCancel is never called; in the SDK a new move
        // cancels a running animation and calls it.
        main.post(() -> {
            if (onCameraMoveStarted != null) onCameraMoveStarted.onCameraMoveStarted(reason);
            if (onCameraChange != null) onCameraChange.onCameraChange(now);
            if (callback != null) callback.onFinish();
            if (onCameraIdle != null) onCameraIdle.onCameraIdle();
        });
    }

    /** The visible markers as drawn: with clustering on, several markers of one group in one grid cell become one. */
    private List<Marker> displayedMarkers(Projection projection) {
        List<Marker> shown = new ArrayList<>();
        Map<String, List<Marker>> cells = new LinkedHashMap<>();
        double cell = clustering == null || !clustering.enabled ? 0 : clustering.clusterSize * view.getResources().getDisplayMetrics().density;
        for (Marker m : markers) {
            MarkerOptions o = m.options();
            if (!o.visible || o.position == null) continue;
            if (cell <= 0 || o.clusterGroup < 0) { shown.add(m); continue; }
            Point p = projection.toScreenLocation(o.position);
            cells.computeIfAbsent(o.clusterGroup + ":" + Math.floor(p.x / cell) + ":" + Math.floor(p.y / cell), k -> new ArrayList<>()).add(m);
        }
        for (List<Marker> group : cells.values()) {
            if (group.size() == 1) { shown.add(group.get(0)); continue; }
            double lat = 0, lng = 0;
            for (Marker m : group) { lat += m.getPosition().latitude; lng += m.getPosition().longitude; }
            MarkerOptions o = new MarkerOptions().position(new LatLng(lat / group.size(), lng / group.size())).clusterGroup(group.get(0).getClusterGroup());
            shown.add(new Marker(this, o, group));
        }
        return shown;
    }

    /** A tap on the map view at x, y: the topmost displayed marker under it gets the click, else the map. */
    void tap(float x, float y) {
        Projection projection = getProjection();
        // The hit box is a fixed 48 dp square, not the icon's own size as in the SDK.
        float size = 48 * view.getResources().getDisplayMetrics().density;
        List<Marker> shown = displayedMarkers(projection);
        // The last added marker counts as topmost whatever its zIndex; the SDK orders markers by
        // zIndex.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Marker m = shown.get(i);
            MarkerOptions o = m.options();
            Point p = projection.toScreenLocation(o.position);
            float cx = p.x + (0.5f - o.anchorU) * size, cy = p.y + (0.5f - o.anchorV) * size;
            if (Math.abs(x - cx) <= size / 2 && Math.abs(y - cy) <= size / 2) {
                if (onMarkerClick == null || !onMarkerClick.onMarkerClick(m)) {
                    // Only centres the camera; the SDK also opens the marker's info window.
                    animateCamera(CameraUpdateFactory.newLatLng(o.position));
                }
                return;
            }
        }
        if (onMapClick != null) onMapClick.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
    }

    void longPress(float x, float y) {
        if (onMapLongClick != null) onMapLongClick.onMapLongClick(getProjection().fromScreenLocation(new Point((int) x, (int) y)));
    }

    /** A drag of the map view by dx, dy pixels. */
    void drag(float dx, float dy) {
        Projection projection = getProjection();
        Point c = projection.toScreenLocation(camera.target);
        LatLng target = projection.fromScreenLocation(new Point((int) (c.x + dx), (int) (c.y + dy)));
        move(CameraUpdateFactory.newLatLng(target), OnCameraMoveStartedListener.REASON_GESTURE, null);
    }

    /**
     * Fixed here; the SDK's maximum depends on the place and the map type.
     */
    public float getMaxZoomLevel() { return Projection.MAX_ZOOM; }

    public UiSettings getUiSettings() { return uiSettings; }

    public void setMapType(int type) { mapType = type; }

    public int getMapType() { return mapType; }

    public void setTrafficEnabled(boolean enabled) { trafficEnabled = enabled; }

    public boolean isTrafficEnabled() { return trafficEnabled; }

    /**
     * Always true here; the SDK returns false when the style fails to parse.
     */
    public boolean setMapStyle(MapStyleOptions style) {
        mapStyle = style;
        return true;
    }

    /**
     * Only stored: the projection, taps and newLatLngBounds ignore it, while the SDK offsets the
     * camera by it.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public void setClustering(ClusteringSettings settings) { clustering = settings; }

    public void setOnMarkerClickListener(OnMarkerClickListener l) { onMarkerClick = l; }

    public void setOnMapClickListener(OnMapClickListener l) { onMapClick = l; }

    public void setOnMapLongClickListener(OnMapLongClickListener l) { onMapLongClick = l; }

    public void setOnCameraChangeListener(OnCameraChangeListener l) { onCameraChange = l; }

    public void setOnCameraIdleListener(OnCameraIdleListener l) { onCameraIdle = l; }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener l) { onCameraMoveStarted = l; }
}
