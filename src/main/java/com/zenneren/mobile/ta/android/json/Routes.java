/*
 * Holds one route's data: start and end coordinates, addresses, length, travel times, leg details,
 * per-category event counts with image values and marker lists, incident and closure lists, and
 * Description_Mp3s and Time_Saving_Mp3s lists. The @SerializedName annotations tell Gson which
 * snake_case JSON keys fill the coordinate and overview polyline fields, while other fields keep
 * Gson's default of the field name as key. decodePolylines takes a list of encoded polyline
 * strings and fills both decodedPolylines, one Polylines per string, and sortedPoints, all their
 * points in one list. The seven marker lists stay null until initAllMarkers creates them, and
 * every getter returns the stored reference itself, not a copy.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import com.mapbox.geojson.utils.PolylineUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Routes implements Serializable
{
	private String					alerts;
	private AnnotationGeoPoint		annotationGeoPoint;
	private String					avoidReason;
	private int						cameraEvents;
	private int						cameraImage;
	/**
	 * Like the other six marker lists, this has no setter and is null until initAllMarkers runs,
	 * so adding through the getter before then throws NullPointerException.
	 */
	private ArrayList<AllEvents>	cameraMarkers;
	private int						closureEvents;
	private int						closureImage;
	private ArrayList<AllEvents>	closureMarkers;
	private ArrayList<Incidents>	closuresOnRoad;
	private ArrayList<Closure>		closuresOnWinterRoads;
	private int						constructionEvents;
	private int						constructionImage;
	private ArrayList<AllEvents>	constructionMarkers;
	private ArrayList<Polylines>	decodedPolylines;
	private ArrayList<Description_Mp3s> description_mp3s;
	private ArrayList<Time_Saving_Mp3s> time_saving_mp3s;
	private String					destinationAddress;
	/**
	 * Read from the JSON key "end_lat". It is a public boxed Double, so it stays null when never
	 * set, and code can read it directly as well as through the getter.
	 */
	@SerializedName("end_lat")
	public Double					endLat;
	@SerializedName("end_lng")
	public Double					endLng;
	private String					id;
	private int						incidentEvents;
	private int						incidentImage;
	private ArrayList<AllEvents>	incidentMarkers;
	private Incidents[]				incidents;
	private ArrayList<String>		legsInstructions;
	private ArrayList<Double>		legsLengthsKM;
	private double					lengthKM;
	private int						numOfRoadClosureMatchDirection;
	private int						numOfRoadClosureNotMatchDirection;
	private String					originalAddress;

	/**
	 * Filled from the JSON key "overview_polyline". decodePolylines does not read this field; it
	 * decodes only the list passed to it.
	 */
	@SerializedName("overview_polyline")
	private String					overviewPolyline;
	private ArrayList<String>		polylines;
	private int						roadworkEvents;
	private int						roadworkImage;
	private ArrayList<AllEvents>	roadworkMarkers;
	private int						routeType;
	/**
	 * Every point of every decoded polyline, concatenated in input order. Only decodePolylines and
	 * setSortedPoints change it, and it is null until one of them runs.
	 */
	private ArrayList<Point>		sortedPoints;
	@SerializedName("start_lat")
	public Double					startLat;
	@SerializedName("start_lng")
	public Double					startLng;
	/**
	 * Starts at -1 rather than 0, so a route whose total was never set can be told apart from one
	 * with zero events.
	 */
	private int						totalEvents					= -1;
	private int						travelTimeMins;
	private int						travelTimeMinsNoTraffic;
	private int						weatherEvents				= 0;
	private int						weatherImage;
	private ArrayList<AllEvents>	weatherMarkers;
	private int						weatherIncidentEvents		= 0;
	private int						weatherIncidentImage;
	private ArrayList<AllEvents>	weatherIncidentMarkers;
	private boolean					isSaved						= false;

	/**
	 * Class constructer.
	 */
	public Routes()
	{
		// Seeds these three lists as empty, so a new Routes returns non-null lists from their
		// getters until a setter replaces them.
		setLegsInstructions(new ArrayList<String>());
		setLegsLengthsKM(new ArrayList<Double>());
		setPolylines(new ArrayList<String>());
	}

	/**
	 * Decodes each encoded string into one Polylines and rebuilds sortedPoints from the same
	 * points. Null or empty input returns at once and leaves both fields as they were. Null or
	 * empty entries are skipped, so output indexes can drift from input indexes: for ["a", "",
	 * "b"] the result has two Polylines, for "a" and "b", and sortedPoints holds a's points
	 * followed by b's.
	 */
	public void decodePolylines(ArrayList<String> polylinesString)
	{
		if (polylinesString == null || polylinesString.isEmpty())
		{
			return;
		}

		ArrayList<Polylines> decodedPolylines = new ArrayList<Polylines>();

		// The old list is emptied before it is replaced, so any caller still holding it from
		// getSortedPoints now sees an empty list.
		if (sortedPoints != null)
			sortedPoints.clear();

		sortedPoints = new ArrayList<Point>();

		for (int i = 0; i < polylinesString.size(); i++)
		{
			String pl = polylinesString.get(i);
			if (pl == null || pl.isEmpty())
			{
				continue;
			}
			List<Point> gpsPoints;

			// The "EnableMapBoxNavigation" configuration flag, false by default, chooses the
			// decoder for every string in this call.
			if (TAConfigurations.getBoolean("EnableMapBoxNavigation", false))
			{
				// Mapbox polylines are encoded with a precision of 6 decimal places
				gpsPoints = new ArrayList<>();
				List<com.mapbox.geojson.Point> geoPoints = PolylineUtils.decode(pl, 6);

				for (int j = 0; j < geoPoints.size(); j++)
				{
		            // Each geojson point is copied into the app's Point, with longitude passed
		            // first and latitude second.
		            gpsPoints.add(new Point(geoPoints.get(j).longitude(), geoPoints.get(j).latitude()));
				}
			}
			else
			{
				// With the flag off, decoding is left entirely to
				// Utilities.decodeGPSPointsForRoute.
				gpsPoints = Utilities.decodeGPSPointsForRoute(pl);
			}

			Polylines polyline = new Polylines();

			// The decoded list is copied into an array because Polylines.setPoints takes a
			// Point[]. The array and sortedPoints share the same Point objects.
			Point[] points = new Point[gpsPoints.size()];
			for (int j = 0; j < points.length; j++)
			{
				points[j] = gpsPoints.get(j);
			}

			sortedPoints.addAll(gpsPoints);
			polyline.setPoints(points);
			decodedPolylines.add(polyline);
		}

		// As with sortedPoints, the previous list is emptied for any caller still holding it. If
		// every entry was skipped, the field becomes an empty list, not null.
		if (this.decodedPolylines != null)
		{
			this.decodedPolylines.clear();
		}

		this.decodedPolylines = decodedPolylines;
	}

	/**
	 * Replaces all seven marker lists with new empty ones and drops anything they held. Call it
	 * before adding markers through the getters; calling it again resets them.
	 */
	public void initAllMarkers()
	{
		incidentMarkers = new ArrayList<AllEvents>();
		roadworkMarkers = new ArrayList<AllEvents>();
		constructionMarkers = new ArrayList<AllEvents>();
		closureMarkers = new ArrayList<AllEvents>();
		cameraMarkers = new ArrayList<AllEvents>();
		weatherMarkers = new ArrayList<AllEvents>();
		weatherIncidentMarkers = new ArrayList<AllEvents>();
	}

	public String getAlerts()
	{
		return alerts;
	}

	public AnnotationGeoPoint getAnnotationGeoPoint()
	{
		return annotationGeoPoint;
	}

	public String getAvoidReason()
	{
		return avoidReason;
	}

	public int getCameraEvents()
	{
		return cameraEvents;
	}

	public int getCameraImage()
	{
		return cameraImage;
	}

	/**
	 * The live list is returned, so changes a caller makes to it change this route.
	 */
	public ArrayList<AllEvents> getCameraMarkers()
	{
		return cameraMarkers;
	}

	public int getClosureEvents()
	{
		return closureEvents;
	}

	public int getClosureImage()
	{
		return closureImage;
	}

	public ArrayList<AllEvents> getClosureMarkers()
	{
		return closureMarkers;
	}

	public ArrayList<Incidents> getClosuresOnRoad()
	{
		return closuresOnRoad;
	}

	public ArrayList<Closure> getClosuresOnWinterRoads()
	{
		return closuresOnWinterRoads;
	}

	public int getConstructionEvents()
	{
		return constructionEvents;
	}

	public int getConstructionImage()
	{
		return constructionImage;
	}

	public ArrayList<AllEvents> getConstructionMarkers()
	{
		return constructionMarkers;
	}

	/**
	 * Null until decodePolylines runs with non-empty input or setDecodedPolylines is called.
	 */
	public ArrayList<Polylines> getDecodedPolylines()
	{
		return decodedPolylines;
	}

	public ArrayList<Description_Mp3s> getDescription_mp3s()
	{
		return description_mp3s;
	}
	public String getDestinationAddress()
	{
		return destinationAddress;
	}

	public Double getEndLat()
	{
		return endLat;
	}

	public Double getEndLng()
	{
		return endLng;
	}

	public String getId()
	{
		return id;
	}

	public int getIncidentEvents()
	{
		return incidentEvents;
	}

	public int getIncidentImage()
	{
		return incidentImage;
	}

	public ArrayList<AllEvents> getIncidentMarkers()
	{
		return incidentMarkers;
	}

	public Incidents[] getIncidents()
	{
		return incidents;
	}

	public ArrayList<String> getLegsInstructions()
	{
		return legsInstructions;
	}

	public ArrayList<Double> getLegsLengthsKM()
	{
		return legsLengthsKM;
	}
	
	public double getLengthKM()
	{
		return this.lengthKM;
	}
	
	/**
	 * Converts kilometres at 0.621371 miles per kilometre: a lengthKM of 100 gives 62.1371.
	 */
	public double getLengthMI()
	{
		return (this.lengthKM * 0.621371);
	}

	public int getNumOfRoadClosureMatchDirection()
	{
		return numOfRoadClosureMatchDirection;
	}

	public int getNumOfRoadClosureNotMatchDirection()
	{
		return numOfRoadClosureNotMatchDirection;
	}

	public String getOriginalAddress()
	{
		return originalAddress;
	}
	public String getOverviewPolyline()
	{
		return overviewPolyline;
	}
	public ArrayList<String> getPolylines()
	{
		return polylines;
	}

	public int getRoadworkEvents()
	{
		return roadworkEvents;
	}

	public int getRoadworkImage()
	{
		return roadworkImage;
	}

	public ArrayList<AllEvents> getRoadworkMarkers()
	{
		return roadworkMarkers;
	}

	public int getRouteType()
	{
		return routeType;
	}

	/**
	 * Returns the shared list; decodePolylines empties it in place when it decodes again.
	 */
	public ArrayList<Point> getSortedPoints()
	{
		return sortedPoints;
	}

	public Double getStartLat()
	{
		return startLat;
	}

	public Double getStartLng()
	{
		return startLng;
	}

	public ArrayList<Time_Saving_Mp3s> getTime_saving_mp3s() {
		return time_saving_mp3s;
	}

	/**
	 * Returns -1 unless setTotalEvents has stored a value.
	 */
	public int getTotalEvents()
	{
		return totalEvents;
	}

	public int getTravelTimeMins()
	{
		return travelTimeMins;
	}
	public int getTravelTimeMinsNoTraffic()
	{
		return travelTimeMinsNoTraffic;
	}
	
	public int getWeatherEvents()
	{
		return weatherEvents;
	}
	
	public int getWeatherImage()
	{
		return weatherImage;
	}

	public ArrayList<AllEvents> getWeatherMarkers()
	{
		return weatherMarkers;
	}

	public int getWeatherIncidentEvents()
	{
		return weatherIncidentEvents;
	}

	public int getWeatherIncidentImage()
	{
		return weatherIncidentImage;
	}

	public ArrayList<AllEvents> getWeatherIncidentMarkers()
	{
		return weatherIncidentMarkers;
	}

	public boolean isSaved()
	{
		return isSaved;
	}

	public void setAlerts(String alerts)
	{
		this.alerts = alerts;
	}

	public void setAnnotationGeoPoint(AnnotationGeoPoint annotationGeoPoint)
	{
		this.annotationGeoPoint = annotationGeoPoint;
	}

	public void setAvoidReason(String avoidReason)
	{
		this.avoidReason = avoidReason;
	}

	public void setCameraEvents(int cameraEvents)
	{
		this.cameraEvents = cameraEvents;
	}

	public void setCameraImage(int cameraImage)
	{
		this.cameraImage = cameraImage;
	}

	public void setClosureEvents(int closureEvents)
	{
		this.closureEvents = closureEvents;
	}

	public void setClosureImage(int closureImage)
	{
		this.closureImage = closureImage;
	}

	public void setClosuresOnRoad(ArrayList<Incidents> closuresOnRoad)
	{
		this.closuresOnRoad = closuresOnRoad;
	}

	public void setClosuresOnWinterRoads(ArrayList<Closure> closuresOnWinterRoads)
	{
		this.closuresOnWinterRoads = closuresOnWinterRoads;
	}
	
	public void setConstructionEvents(int constructionEvents)
	{
		this.constructionEvents = constructionEvents;
	}

	public void setConstructionImage(int constructionImage)
	{
		this.constructionImage = constructionImage;
	}

	/**
	 * Replaces the list without emptying the old one and leaves sortedPoints as it was, so after
	 * this call the two fields no longer come from the same decode.
	 */
	public void setDecodedPolylines(ArrayList<Polylines> decodedPolylines)
	{
		this.decodedPolylines = decodedPolylines;
	}

	public void setDescription_mp3s(ArrayList<Description_Mp3s> description_mp3s)
	{
		this.description_mp3s = description_mp3s;
	}
	public void setDestinationAddress(String destinationAddress)
	{
		this.destinationAddress = destinationAddress;
	}

	public void setEndLat(Double endLat)
	{
		this.endLat = endLat;
	}

	public void setEndLng(Double endLng)
	{
		this.endLng = endLng;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setIncidentEvents(int incidentEvents)
	{
		this.incidentEvents = incidentEvents;
	}

	public void setIncidentImage(int incidentImage)
	{
		this.incidentImage = incidentImage;
	}

	public void setIncidents(Incidents[] incidents)
	{
		this.incidents = incidents;
	}

	/**
	 * Accepts null, which replaces the empty list the constructor created.
	 */
	public void setLegsInstructions(
			ArrayList<String> legsInstructions)
	{
		this.legsInstructions = legsInstructions;
	}
	public void setLegsLengthsKM(ArrayList<Double> legsLengthsKM)
	{
		this.legsLengthsKM = legsLengthsKM;
	}
	/**
	 * getLengthMI derives its value from this number, so the two always agree.
	 */
	public void setLengthKM(double lengthKM)
	{
		this.lengthKM = lengthKM;
	}
	public void setNumOfRoadClosureMatchDirection(int numOfRoadClosureMatchDirection)
	{
		this.numOfRoadClosureMatchDirection = numOfRoadClosureMatchDirection;
	}
	public void setNumOfRoadClosureNotMatchDirection(int numOfRoadClosureNotMatchDirection)
	{
		this.numOfRoadClosureNotMatchDirection = numOfRoadClosureNotMatchDirection;
	}
	public void setOriginalAddress(String originalAddress)
	{
		this.originalAddress = originalAddress;
	}

	public void setOverviewPolyline(String overviewPolyline)
	{
		this.overviewPolyline = overviewPolyline;
	}

	public void setPolylines(ArrayList<String> polylines)
	{
		this.polylines = polylines;
	}

	public void setRoadworkEvents(int roadworkEvents)
	{
		this.roadworkEvents = roadworkEvents;
	}

	public void setRoadworkImage(int roadworkImage)
	{
		this.roadworkImage = roadworkImage;
	}

	public void setRouteType(int routeType)
	{
		this.routeType = routeType;
	}

	public void setSaved(boolean isSaved)
	{
		this.isSaved = isSaved;
	}

	/**
	 * Changes only sortedPoints; decodedPolylines is left untouched.
	 */
	public void setSortedPoints(ArrayList<Point> sortedPoints)
	{
		this.sortedPoints = sortedPoints;
	}

	public void setStartLat(Double startLat)
	{
		this.startLat = startLat;
	}

	public void setStartLng(Double startLng)
	{
		this.startLng = startLng;
	}

	public void setTime_saving_mp3s(ArrayList<Time_Saving_Mp3s> time_saving_mp3s) {
		this.time_saving_mp3s = time_saving_mp3s;
	}

	public void setTotalEvents(int totalEvents)
	{
		this.totalEvents = totalEvents;
	}

	public void setTravelTimeMins(int travelTimeMins)
	{
		this.travelTimeMins = travelTimeMins;
	}

	public void setTravelTimeMinsNoTraffic(int travelTimeMinsNoTraffic)
	{
		this.travelTimeMinsNoTraffic = travelTimeMinsNoTraffic;
	}

	public void setWeatherEvents(int weatherEvents)
	{
		this.weatherEvents = weatherEvents;
	}

	public void setWeatherImage(int weatherImage)
	{
		this.weatherImage = weatherImage;
	}

	public void setWeatherIncidentEvents(int weatherIncidentEvents)
	{
		this.weatherIncidentEvents = weatherIncidentEvents;
	}

	public void setWeatherIncidentImage(int weatherIncidentImage)
	{
		this.weatherIncidentImage = weatherIncidentImage;
	}
}
