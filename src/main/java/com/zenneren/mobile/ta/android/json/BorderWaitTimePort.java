/*
 * Describes one border crossing port: name, date, time and hours strings, a border and a crossing
 * name, a construction notice, coordinates, three nested lane objects and an overlap flag. Field
 * names use snake_case, so a mapper that binds by field name expects keys such as port_name and
 * last_updated_date.
 */
package com.zenneren.mobile.ta.android.json;

public class BorderWaitTimePort {

	private String date;
	private String port_name;
	private double lng;
	private String hours;
	private String last_updated_date;
	private String border;
	private String construction_notice;
	/**
	 * The explicit null is the same as the default and changes nothing.
	 */
	private String crossing_name = null;
	private String last_updated_time;
	/**
	 * lat and lng stay 0.0 when absent, and that cannot be told apart from a real zero coordinate.
	 */
	private double lat;
	/**
	 * Each of the three lane objects stays null when its data is absent, so callers have to check
	 * for null before reading it.
	 */
	private BorderWaitTimePassengerVehicleLanes passenger_vehicle_lanes;
    /**
     * Starts false and changes only through setOverLapped or a matching key.
     */
    private boolean isOverLapped = false;

	public String getBorder() {
		return border;
	}

	public BorderWaitTimeCommercialVehicleLanes getCommercial_vehicle_lanes() {
		return commercial_vehicle_lanes;
	}

	public String getConstruction_notice() {
		return construction_notice;
	}

	public String  getCrossing_name() {
		return crossing_name;
	}

	public String getDate() {
		return date;
	}

	public String getHours() {
		return hours;
	}

	public String getLast_updated_date() {
		return last_updated_date;
	}

	public String getLast_updated_time() {
		return last_updated_time;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public BorderWaitTimePassengerVehicleLanes getPassenger_vehicle_lanes() {
		return passenger_vehicle_lanes;
	}

	public BorderWaitTimePedestrianLanes getPedestrian_lanes() {
		return pedestrian_lanes;
	}

	public String getPort_name() {
		return port_name;
	}

	public boolean isOverLapped() {
		return isOverLapped;
	}

	public void setBorder(String border) {
		this.border = border;
	}

	public void setCommercial_vehicle_lanes(BorderWaitTimeCommercialVehicleLanes commercial_vehicle_lanes) {
		this.commercial_vehicle_lanes = commercial_vehicle_lanes;
	}

	public void setConstruction_notice(String construction_notice) {
		this.construction_notice = construction_notice;
	}

	public void setCrossing_name(String crossing_name) {
		this.crossing_name = crossing_name;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public void setLast_updated_date(String last_updated_date) {
		this.last_updated_date = last_updated_date;
	}

	public void setLast_updated_time(String last_updated_time) {
		this.last_updated_time = last_updated_time;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setOverLapped(boolean overLapped) {
		isOverLapped = overLapped;
	}

	public void setPassenger_vehicle_lanes(BorderWaitTimePassengerVehicleLanes passenger_vehicle_lanes) {
		this.passenger_vehicle_lanes = passenger_vehicle_lanes;
	}

	public void setPedestrian_lanes(BorderWaitTimePedestrianLanes pedestrian_lanes) {
		this.pedestrian_lanes = pedestrian_lanes;
	}

	public void setPort_name(String port_name) {
		this.port_name = port_name;
	}

	/**
	 * Declared after the methods, but these are ordinary instance fields like the rest; the
	 * getters and setters above read and write them.
	 */
	private BorderWaitTimePedestrianLanes pedestrian_lanes;
	private BorderWaitTimeCommercialVehicleLanes commercial_vehicle_lanes;

}
