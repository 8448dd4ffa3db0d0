/*
 * Keeps the map's drawn objects in one lazily created instance, so every screen that touches the
 * map works on the same lists and single markers. Each layer list is final and created with the
 * instance, so its getter returns the same list object for the instance's whole life; only its
 * contents change. The single markers, the bounds, the coordinate and the breadcrumb string are
 * plain fields that stay null until a setter stores a value. getAllMarkers is the only method that
 * combines layers, and it reads only the Marker lists.
 */
package com.zenneren.mobile.ta.android.cache;

import com.androidmapsextensions.Marker;
import com.androidmapsextensions.Polygon;
import com.androidmapsextensions.Polyline;
import com.google.android.gms.maps.model.LatLngBounds;
import com.zenneren.mobile.ta.android.json.XYZCoordinate;

import java.util.ArrayList;

// The map objects currently drawn, per layer. Each list is live: callers add to it and clear it.
public class CurrentMapObjects {

    /**
     * Created by the first getInstance call and then kept; nothing here clears it or creates a
     * second one.
     */
    private static CurrentMapObjects instance;

    /**
     * Each layer list is final and initialized here, so it exists from construction. List getters
     * therefore never return null, and a caller may keep the reference.
     */
    private final ArrayList<Marker> aerodromeMarkers = new ArrayList<Marker>();
    private final ArrayList<Marker> borderCrossingMarkers = new ArrayList<Marker>();
    private final ArrayList<Marker> borderWaitTimeMarkers = new ArrayList<Marker>();
    private final ArrayList<Marker> cameraMarkers = new ArrayList<Marker>();
    private final ArrayList<Marker> closureMarkers = new ArrayList<Marker>();
    private final ArrayList<Marker> constructionMarkers = new ArrayList<Marker>();
    /**
     * One of three non-Marker layers, with towZonePolylines and weatherAlertPolygon. These are
     * left out of getAllMarkers, so going through that list alone never reaches them.
     */
    private final ArrayList<Polyline> evacuationRoutesPolylines = new ArrayList<Polyline>();
    private final ArrayList<Marker> expressLanesMarkers = new ArrayList<Marker>();
    private final ArrayList<Marker> ferryMarkers = new ArrayList<Marker>();
    private final ArrayList<Marker> incidentMarkers = new ArrayList<Marker>();
    private final ArrayList<Marker> messageSignMarkers = new ArrayList<Marker>();
    private final ArrayList<Marker> publicRestMarkers = new ArrayList<Marker>();
    private final ArrayList<Marker> restAreaMarkers = new ArrayList<Marker>();
    private final ArrayList<Marker> roadWorkMarkers = new ArrayList<Marker>();
    private final ArrayList<Marker> roundaboutMarkers = new ArrayList<Marker>();
    private final ArrayList<Marker> seasonalLoadMarkers = new ArrayList<Marker>();
    /**
     * snowPlowMarkers and trackMyPlowMarkers are separate lists; nothing here moves or copies
     * markers between them.
     */
    private final ArrayList<Marker> snowPlowMarkers = new ArrayList<Marker>();
    private final ArrayList<Marker> specialEventMarkers = new ArrayList<Marker>();
    private final ArrayList<Marker> towYardMarkers = new ArrayList<Marker>();
    /**
     * A Polyline layer, so it is also absent from getAllMarkers.
     */
    private final ArrayList<Polyline> towZonePolylines = new ArrayList<Polyline>();
    private final ArrayList<Marker> trackMyPlowMarkers = new ArrayList<Marker>();
    private final ArrayList<Marker> truckInspectionMarkers = new ArrayList<Marker>();
    private final ArrayList<Marker> truckParkingMarkers = new ArrayList<Marker>();
    private final ArrayList<Marker> truckRestMarkers = new ArrayList<Marker>();
    private final ArrayList<Marker> truckRestrictionMarkers = new ArrayList<Marker>();
    /**
     * wayPointMapWayPointMarkers and wayPointMarkers are distinct lists, and both are copied into
     * getAllMarkers.
     */
    private final ArrayList<Marker> wayPointMapWayPointMarkers = new ArrayList<Marker>();
    private final ArrayList<Marker> wayPointMarkers = new ArrayList<Marker>();
    private final ArrayList<Marker> weatherAlertMarkers = new ArrayList<Marker>();
    /**
     * Holds Polygon objects beside the Marker list weatherAlertMarkers; only that Marker list goes
     * into getAllMarkers.
     */
    private final ArrayList<Polygon> weatherAlertPolygon = new ArrayList<Polygon>();
    private final ArrayList<Marker> weatherIncidentMarkers = new ArrayList<Marker>();
    private final ArrayList<Marker> weightRestrictionMarkers = new ArrayList<Marker>();
    private final ArrayList<Marker> welcomeCenterMarkers = new ArrayList<Marker>();

    /**
     * The single markers below sit outside every list, so getAllMarkers never includes them. Each
     * setter replaces the previous value rather than adding to it.
     */
    private Marker endMarker;
    private Marker myLocationMarker;
    private Marker startMarker;
    /**
     * The way-point map keeps its own start and end pair, apart from startMarker and endMarker;
     * setting one pair leaves the other unchanged.
     */
    private Marker wayPointMapEndMarker;
    private Marker wayPointMapStartMarker;
    private Marker actualEndMarker;
    private LatLngBounds latLngBounds;
    private XYZCoordinate xyzCoordinate;
    private String currentSnowPlowBreadCrumbData;

    /**
     * Synchronized on the class, so two threads calling at once cannot each create an instance.
     * Later calls find the stored instance and return it.
     */
    public static synchronized CurrentMapObjects getInstance() {
        if (instance == null) instance = new CurrentMapObjects();
        return instance;
    }

    public ArrayList<Marker> getAerodromeMarkers() {
        return aerodromeMarkers;
    }

    public ArrayList<Marker> getBorderCrossingMarkers() {
        return borderCrossingMarkers;
    }

    public ArrayList<Marker> getBorderWaitTimeMarkers() {
        return borderWaitTimeMarkers;
    }

    public ArrayList<Marker> getCameraMarkers() {
        return cameraMarkers;
    }

    public ArrayList<Marker> getClosureMarkers() {
        return closureMarkers;
    }

    public ArrayList<Marker> getConstructionMarkers() {
        return constructionMarkers;
    }

    public ArrayList<Polyline> getEvacuationRoutesPolylines() {
        return evacuationRoutesPolylines;
    }

    public ArrayList<Marker> getExpressLanesMarkers() {
        return expressLanesMarkers;
    }

    public ArrayList<Marker> getFerryMarkers() {
        return ferryMarkers;
    }

    public ArrayList<Marker> getIncidentMarkers() {
        return incidentMarkers;
    }

    public ArrayList<Marker> getMessageSignMarkers() {
        return messageSignMarkers;
    }

    public ArrayList<Marker> getPublicRestMarkers() {
        return publicRestMarkers;
    }

    public ArrayList<Marker> getRestAreaMarkers() {
        return restAreaMarkers;
    }

    public ArrayList<Marker> getRoadWorkMarkers() {
        return roadWorkMarkers;
    }

    public ArrayList<Marker> getRoundaboutMarkers() {
        return roundaboutMarkers;
    }

    public ArrayList<Marker> getSeasonalLoadMarkers() {
        return seasonalLoadMarkers;
    }

    public ArrayList<Marker> getSnowPlowMarkers() {
        return snowPlowMarkers;
    }

    public ArrayList<Marker> getSpecialEventMarkers() {
        return specialEventMarkers;
    }

    public ArrayList<Marker> getTowYardMarkers() {
        return towYardMarkers;
    }

    public ArrayList<Polyline> getTowZonePolylines() {
        return towZonePolylines;
    }

    public ArrayList<Marker> getTrackMyPlowMarkers() {
        return trackMyPlowMarkers;
    }

    public ArrayList<Marker> getTruckInspectionMarkers() {
        return truckInspectionMarkers;
    }

    public ArrayList<Marker> getTruckParkingMarkers() {
        return truckParkingMarkers;
    }

    public ArrayList<Marker> getTruckRestMarkers() {
        return truckRestMarkers;
    }

    public ArrayList<Marker> getTruckRestrictionMarkers() {
        return truckRestrictionMarkers;
    }

    public ArrayList<Marker> getWayPointMapWayPointMarkers() {
        return wayPointMapWayPointMarkers;
    }

    public ArrayList<Marker> getWayPointMarkers() {
        return wayPointMarkers;
    }

    public ArrayList<Marker> getWeatherAlertMarkers() {
        return weatherAlertMarkers;
    }

    public ArrayList<Polygon> getWeatherAlertPolygon() {
        return weatherAlertPolygon;
    }

    public ArrayList<Marker> getWeatherIncidentMarkers() {
        return weatherIncidentMarkers;
    }

    public ArrayList<Marker> getWeightRestrictionMarkers() {
        return weightRestrictionMarkers;
    }

    public ArrayList<Marker> getWelcomeCenterMarkers() {
        return welcomeCenterMarkers;
    }

    // Every layer's markers in one new list (removing them from the map does not empty the layer lists).
    public ArrayList<Marker> getAllMarkers() {
        // Copies the 29 Marker layers in field order, from aerodromeMarkers to
        // welcomeCenterMarkers. Duplicates are kept, so a marker stored in two layers appears
        // twice. With nothing drawn, the result is an empty list, not null.
        ArrayList<Marker> all = new ArrayList<Marker>();
        all.addAll(aerodromeMarkers);
        all.addAll(borderCrossingMarkers);
        all.addAll(borderWaitTimeMarkers);
        all.addAll(cameraMarkers);
        all.addAll(closureMarkers);
        all.addAll(constructionMarkers);
        all.addAll(expressLanesMarkers);
        all.addAll(ferryMarkers);
        all.addAll(incidentMarkers);
        all.addAll(messageSignMarkers);
        all.addAll(publicRestMarkers);
        all.addAll(restAreaMarkers);
        all.addAll(roadWorkMarkers);
        all.addAll(roundaboutMarkers);
        all.addAll(seasonalLoadMarkers);
        all.addAll(snowPlowMarkers);
        all.addAll(specialEventMarkers);
        all.addAll(towYardMarkers);
        all.addAll(trackMyPlowMarkers);
        all.addAll(truckInspectionMarkers);
        all.addAll(truckParkingMarkers);
        all.addAll(truckRestMarkers);
        all.addAll(truckRestrictionMarkers);
        all.addAll(wayPointMapWayPointMarkers);
        all.addAll(wayPointMarkers);
        all.addAll(weatherAlertMarkers);
        all.addAll(weatherIncidentMarkers);
        all.addAll(weightRestrictionMarkers);
        all.addAll(welcomeCenterMarkers);
        // Example: with 3 camera markers, 2 incident markers and nothing else, the result has 5
        // entries, the cameras first and then the incidents.
        return all;
    }

    /**
     * Null until setEndMarker runs. The setter only reassigns the field and makes no call on the
     * marker it replaces.
     */
    public Marker getEndMarker() {
        return endMarker;
    }

    public void setEndMarker(Marker endMarker) {
        this.endMarker = endMarker;
    }

    /**
     * The device-position marker is in no layer list, so getAllMarkers never returns it.
     */
    public Marker getMyLocationMarker() {
        return myLocationMarker;
    }

    public void setMyLocationMarker(Marker myLocationMarker) {
        this.myLocationMarker = myLocationMarker;
    }

    public Marker getStartMarker() {
        return startMarker;
    }

    public void setStartMarker(Marker startMarker) {
        this.startMarker = startMarker;
    }

    public Marker getWayPointMapEndMarker() {
        return wayPointMapEndMarker;
    }

    public void setWayPointMapEndMarker(Marker wayPointMapEndMarker) {
        this.wayPointMapEndMarker = wayPointMapEndMarker;
    }

    public Marker getWayPointMapStartMarker() {
        return wayPointMapStartMarker;
    }

    public void setWayPointMapStartMarker(Marker wayPointMapStartMarker) {
        this.wayPointMapStartMarker = wayPointMapStartMarker;
    }

    public void setActualEndMarker(Marker actualEndMarker) {
        this.actualEndMarker = actualEndMarker;
    }

    /**
     * Null until the first setLatLngBounds call; stored exactly as given.
     */
    public LatLngBounds getLatLngBounds() {
        return latLngBounds;
    }

    public void setLatLngBounds(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }

    public void setXYZCoordinate(XYZCoordinate xyzCoordinate) {
        this.xyzCoordinate = xyzCoordinate;
    }

    /**
     * Kept as a raw String, null until set; nothing in this class parses it.
     */
    public String getCurrentSnowPlowBreadCrumbData() {
        return currentSnowPlowBreadCrumbData;
    }

    public void setCurrentSnowPlowBreadCrumbData(String currentSnowPlowBreadCrumbData) {
        this.currentSnowPlowBreadCrumbData = currentSnowPlowBreadCrumbData;
    }
}
