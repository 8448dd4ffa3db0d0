/*
 * Holds the app's latest server data in memory: one list per kind of map feature, three polyline
 * lists, a bus-stop direction map, a raw road-condition string and a server timestamp. Callers
 * reach the shared object through getInstance, replace whole lists through the setters and read
 * them back through the getters, which hand out the stored list itself rather than a copy. The
 * get...Data methods find the first item whose latitude and longitude both lie within 0.000001 of
 * a tapped point and return it as Gson JSON, or null. getAllEvents merges six of the lists into
 * one list of AllEvents, each tagged with a numeric type.
 */
package com.zenneren.mobile.ta.android.cache;

import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.json.Aerodromes;
import com.zenneren.mobile.ta.android.json.AllEvents;
import com.zenneren.mobile.ta.android.json.BorderCrossing;
import com.zenneren.mobile.ta.android.json.BorderWaitTime;
import com.zenneren.mobile.ta.android.json.BorderWaitTimePort;
import com.zenneren.mobile.ta.android.json.Cameras;
import com.zenneren.mobile.ta.android.json.Closure;
import com.zenneren.mobile.ta.android.json.Construction;
import com.zenneren.mobile.ta.android.json.EvacuationRoutes;
import com.zenneren.mobile.ta.android.json.ExpressLanes;
import com.zenneren.mobile.ta.android.json.Ferry;
import com.zenneren.mobile.ta.android.json.Incidents;
import com.zenneren.mobile.ta.android.json.MessageSigns;
import com.zenneren.mobile.ta.android.json.Polylines;
import com.zenneren.mobile.ta.android.json.RestArea;
import com.zenneren.mobile.ta.android.json.RoadWork;
import com.zenneren.mobile.ta.android.json.Roundabout;
import com.zenneren.mobile.ta.android.json.SeasonalLoad;
import com.zenneren.mobile.ta.android.json.Snowplow;
import com.zenneren.mobile.ta.android.json.SpecialEvent;
import com.zenneren.mobile.ta.android.json.TowYard;
import com.zenneren.mobile.ta.android.json.TowZone;
import com.zenneren.mobile.ta.android.json.TrackMyPlow;
import com.zenneren.mobile.ta.android.json.TruckInspection;
import com.zenneren.mobile.ta.android.json.TruckParking;
import com.zenneren.mobile.ta.android.json.TruckRest;
import com.zenneren.mobile.ta.android.json.TruckRestriction;
import com.zenneren.mobile.ta.android.json.WeatherAlert;
import com.zenneren.mobile.ta.android.json.WeatherIncident;
import com.zenneren.mobile.ta.android.json.WeightRestriction;
import com.zenneren.mobile.ta.android.json.WelcomeCenters;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Most list fields are created empty at declaration or in the constructor, so the lookups and
 * getAllEvents can iterate them right away. messageSigns, ferries, borderWaitTime and
 * highwayRoadConditionResponse start null and stay null until their setters run.
 */
public class CurrentServerResponses {
    /**
     * Shared object handed out by getInstance. It is public and non-final, so code can also read
     * or overwrite it directly, and it stays null until getInstance first runs or something
     * assigns it.
     */
    public static CurrentServerResponses instance;
    //Bus stop name -> direction
    public HashMap<String, String> busStopDirections = new HashMap<String,String>();
    /**
     * Starts at 0 and changes only through setServerTimestamp or direct assignment; nothing in
     * this class reads it.
     */
    public long serverTimestamp = 0;

    //Cached server responses
    public ArrayList<Polylines> trafficPolylines = new ArrayList<Polylines>();
    /**
     * The three polyline lists are created at declaration, not in the constructor, so every new
     * instance has them non-null; their setters may still store null.
     */
    public ArrayList<Polylines> transitPolylines = new ArrayList<Polylines>();
    public ArrayList<Polylines> highwayTrafficConditionPolylines = new ArrayList<Polylines>();
    /**
     * The constructor does not create this list, so it is null until setMessageSignsArrayList
     * runs; getMessageSignsData checks for that before looping.
     */
    public ArrayList<MessageSigns> messageSigns;
    /**
     * Searched by getCameraData and merged into getAllEvents; favCamerasData below is a separate
     * list that neither of them reads.
     */
    public ArrayList<Cameras> amaCameras;
    public ArrayList<Cameras> favCamerasData;
    public ArrayList<Incidents> incidents;
    public ArrayList<RoadWork> roadWorks;
    public ArrayList<Construction> constructions;
    public ArrayList<SpecialEvent> specialEvents;
    public ArrayList<WeatherAlert> weatherAlerts;
    public ArrayList<RestArea> restAreas;
    public ArrayList<WeatherIncident> weatherIncidents;
    public ArrayList<Closure> closures;
    public ArrayList<TruckParking> truckParkings;
    public ArrayList<TruckRestriction> truckRestrictions;
    public ArrayList<Aerodromes> aerodromes;
    public ArrayList<WelcomeCenters> welcomeCenters;
    public ArrayList<TowZone> towZones;
    public ArrayList<TowYard> towYards;
    public ArrayList<WeightRestriction> weightRestrictions;
    public ArrayList<Roundabout> roundabouts;
    public ArrayList<TruckInspection> truckInspections;
    public ArrayList<TruckRest> truckRests;
    public ArrayList<TruckRest> publicRests;
    public ArrayList<Snowplow> snowPlows;
    public ArrayList<SeasonalLoad> seasonalLoads;
    public ArrayList<BorderCrossing> borderCrossings;
    public ArrayList<EvacuationRoutes> evacuationRoutes;
    /**
     * Left null by the constructor, unlike most lists here, so getFerries returns null before
     * setFerries is called.
     */
    public ArrayList<Ferry> ferries;
    /**
     * trackMyPlows and trackMyPlowMarkers share an element type, but only trackMyPlowMarkers is
     * searched by getTrackMyPlowData.
     */
    public ArrayList<TrackMyPlow> trackMyPlows;
    public ArrayList<TrackMyPlow> trackMyPlowMarkers;
    public ArrayList<ExpressLanes> expressLanes;
    /**
     * A single object rather than a list; getBorderWaitTimeData searches the ports inside it. Null
     * until setBorderWaitTime runs.
     */
    public BorderWaitTime borderWaitTime;
    /**
     * Kept as an unparsed string, null until set; this class stores and returns it without
     * decoding it.
     */
    public String highwayRoadConditionResponse;

    /**
     * Returns the stored list itself, so adding to or clearing the result changes what
     * getWeightRestrictionData sees.
     */
    public ArrayList<WeightRestriction> getWeightRestrictions() {
        return weightRestrictions;
    }
    
    /**
     * Keeps the caller's list by reference, so later changes the caller makes to it show up here.
     * Storing null makes getWeightRestrictionData return null.
     */
    public void setWeightRestrictions(final ArrayList<WeightRestriction> weightRestrictions) {
        this.weightRestrictions = weightRestrictions;
    }
    
    /**
     * Scans in list order and returns the first item whose latitude and longitude each differ from
     * the given point by less than 0.000001. For example, a tap at latitude 45.1234567 against a
     * stored 45.1234560 leaves a gap of 0.0000007, which matches if the longitude gap is also
     * under the limit. The match is serialized by a new Gson instance and returned as JSON. A null
     * list, an empty list or no match gives null.
     */
    public String getWeightRestrictionData(double lat, double lon) {
        if(weightRestrictions != null) {
            for (WeightRestriction weightRestriction : weightRestrictions) {
                // Both tests use strict less-than, so a point exactly 0.000001 away on either axis
                // does not match. The same limit applies to latitude and longitude alike.
                if(Math.abs(weightRestriction.getLatitude() - lat) < .000001 && Math.abs(weightRestriction.getLongitude() - lon) < .000001) {
                    return new Gson().toJson(weightRestriction);
                }
            }
        }
        return null;
    }

	public ArrayList<Snowplow> getSnowPlows(){
    	return this.snowPlows;
    }
    
    public void setSnowPlows(final ArrayList<Snowplow> snowPlows){
    	this.snowPlows = snowPlows;
    }

    /**
     * Same coordinate match over snowPlows. When two plows lie within the limit of the point, the
     * one earlier in the list wins.
     */
    public String getSnowPlowData(double lat, double lon) {
        if(snowPlows != null) {
            for (Snowplow snowPlow : snowPlows) {
                if(Math.abs(snowPlow.getLatitude() - lat) < .000001 && Math.abs(snowPlow.getLongitude() - lon) < .000001) {
                    return new Gson().toJson(snowPlow);
                }
            }
        }
        return null;
    }

    public ArrayList<Aerodromes> getAerodromes() {
        return aerodromes;
    }
    
    public void setAerodromes(final ArrayList<Aerodromes> aerodromes) {
        this.aerodromes = aerodromes;
    }
    
    /**
     * Searches the aerodromes field despite the different spelling of the method name, with the
     * same limit. It returns the match as JSON or null.
     */
    public String getAerdromesData(double lat, double lon) {
        if(aerodromes != null) {
            for (Aerodromes aerodrome : aerodromes) {
                if(Math.abs(aerodrome.getLatitude() - lat) < .000001 && Math.abs(aerodrome.getLongitude() - lon) < .000001) {
                    return new Gson().toJson(aerodrome);
                }
            }
        }
        return null;
    }
    
    public ArrayList<ExpressLanes> getExpressLanes() {
        return expressLanes;
    }
    
    public void setExpressLanes(final ArrayList<ExpressLanes> expressLanes) {
        this.expressLanes = expressLanes;
    }

    /**
     * Matches on each lane's single latitude and longitude pair. The list starts empty, so this
     * returns null until setExpressLanes stores entries.
     */
    public String getExpressLanesData(double lat, double lon) {
        if(expressLanes != null) {
            for (ExpressLanes expressLane : expressLanes) {
                if(Math.abs(expressLane.getLatitude() - lat) < .000001 && Math.abs(expressLane.getLongitude() - lon) < .000001) {
                    return new Gson().toJson(expressLane);
                }
            }
        }
        return null;
    }
    
    /**
     * A list distinct from trackMyPlowMarkers, even though both hold TrackMyPlow; replacing one
     * leaves the other untouched.
     */
    public ArrayList<TrackMyPlow> getTrackMyPlows() {
        return trackMyPlows;
    }
    
    public void setTrackMyPlows(final ArrayList<TrackMyPlow> trackMyPlows) {
        this.trackMyPlows = trackMyPlows;
    }    
    
    public ArrayList<TrackMyPlow> getTrackMyPlowMarkers() {
        return trackMyPlowMarkers;
    }
    
    public void setTrackMyPlowMarkers(final ArrayList<TrackMyPlow> trackMyPlowMarkers) {
        this.trackMyPlowMarkers = trackMyPlowMarkers;
    }
    
    /**
     * Looks only in trackMyPlowMarkers, so items stored only through setTrackMyPlows are never
     * found here.
     */
    public String getTrackMyPlowData(double lat, double lon) {
        if(trackMyPlowMarkers != null) {
            for (TrackMyPlow trackMyPlow : trackMyPlowMarkers) {
                if(Math.abs(trackMyPlow.getLatitude() - lat) < .000001 && Math.abs(trackMyPlow.getLongitude() - lon) < .000001) {
                    return new Gson().toJson(trackMyPlow);
                }
            }
        }
        return null;
    }

    public ArrayList<Ferry> getFerries() {
        return ferries;
    }
    
    public void setFerries(final ArrayList<Ferry> ferries) {
        this.ferries = ferries;
    }

    /**
     * ferries is not created by the constructor, so the null check is what lets this return null
     * before setFerries runs. After that it behaves like the other lookups.
     */
    public String getFerryData(double lat, double lon) {
        if(ferries != null) {
            for (Ferry ferry : ferries) {
                if(Math.abs(ferry.getLatitude() - lat) < .000001 && Math.abs(ferry.getLongitude() - lon) < .000001) {
                    return new Gson().toJson(ferry);
                }
            }
        }
        return null;
    }
    
    public BorderWaitTime getBorderWaitTime() {
        return borderWaitTime;
    }
    
    /**
     * Replaces the whole wait-time object, with all of its ports, in one assignment.
     */
    public void setBorderWaitTime(final BorderWaitTime borderWaitTimes) {
        this.borderWaitTime = borderWaitTimes;
    }

    /**
     * Unlike the other lookups, this walks the port list inside borderWaitTime, compares getLat
     * and getLng, and serializes only the matching port rather than the whole wait-time object.
     * Returns null while borderWaitTime has not been set.
     */
    public String getBorderWaitTimeData(double lat, double lon) {
        if(borderWaitTime != null) {
            for (BorderWaitTimePort port : borderWaitTime.getPort()) {
                if(Math.abs(port.getLat() - lat) < .000001 && Math.abs(port.getLng() - lon) < .000001) {
                    return new Gson().toJson(port);
                }
            }
        }
        return null;
    }

    /**
     * Only stored and returned; getAllEvents and the coordinate lookups leave this list alone.
     */
    public ArrayList<EvacuationRoutes> getEvacuationRoutes() {
        return evacuationRoutes;
    }
    
    public void setEvacuationRoutes(final ArrayList<EvacuationRoutes> evacuationRoutes) {
        this.evacuationRoutes = evacuationRoutes;
    }
    
    public ArrayList<BorderCrossing> getBorderCrossings() {
        return borderCrossings;
    }
    
    public void setBorderCrossings(final ArrayList<BorderCrossing> borderCrossings) {
        this.borderCrossings = borderCrossings;
    }
    
    /**
     * Searches borderCrossings, which is separate from the ports searched by
     * getBorderWaitTimeData, so a point can match in one and not in the other.
     */
    public String getBorderCrossingData(double lat, double lon) {
        if(borderCrossings != null) {
            for (BorderCrossing borderCrossing : borderCrossings) {
                if(Math.abs(borderCrossing.getLatitude() - lat) < .000001 && Math.abs(borderCrossing.getLongitude() - lon) < .000001) {
                    return new Gson().toJson(borderCrossing);
                }
            }
        }
        return null;
    }
    
    public ArrayList<WelcomeCenters> getWelcomeCenters() {
        return welcomeCenters;
    }
    
    public void setWelcomeCenters(final ArrayList<WelcomeCenters> welcomeCenters) {
        this.welcomeCenters = welcomeCenters;
    }
    
    /**
     * Same first-match rule over welcomeCenters; an empty list, which is the starting state, gives
     * null.
     */
    public String getWelcomeCentersData(double lat, double lon) {
        if(welcomeCenters != null) {
            for (WelcomeCenters welcomeCenter : welcomeCenters) {
                if(Math.abs(welcomeCenter.getLatitude() - lat) < .000001 && Math.abs(welcomeCenter.getLongitude() - lon) < .000001) {
                    return new Gson().toJson(welcomeCenter);
                }
            }
        }
        return null;
    }

    public ArrayList<SeasonalLoad> getSeasonalLoads() {
        return seasonalLoads;
    }
    
    public void setSeasonalLoads(final ArrayList<SeasonalLoad> seasonalLoads) {
        this.seasonalLoads = seasonalLoads;
    }
    
    /**
     * Same coordinate match over seasonalLoads, returning the first hit as JSON.
     */
    public String getSeasonalLoadData(double lat, double lon) {
        if(seasonalLoads != null) {
            for (SeasonalLoad seasonalLoad : seasonalLoads) {
                if(Math.abs(seasonalLoad.getLatitude() - lat) < .000001 && Math.abs(seasonalLoad.getLongitude() - lon) < .000001) {
                    return new Gson().toJson(seasonalLoad);
                }
            }
        }
        return null;
    }
    
    public ArrayList<RestArea> getRestAreas() {
        return restAreas;
    }
    
    public void setRestAreas(final ArrayList<RestArea> restAreas) {
        this.restAreas = restAreas;
    }
    
    /**
     * restAreas holds RestArea items, while truckRests and publicRests hold TruckRest; each list
     * has its own lookup, and this one reads only restAreas.
     */
    public String getRestAreaData(double lat, double lon) {
        if(restAreas != null) {
            for (RestArea restArea : restAreas) {
                if(Math.abs(restArea.getLatitude() - lat) < .000001 && Math.abs(restArea.getLongitude() - lon) < .000001) {
                    return new Gson().toJson(restArea);
                }
            }
        }
        return null;
    }

    /**
     * Only stored and returned; unlike towYards, no coordinate lookup in this class reads this
     * list.
     */
    public ArrayList<TowZone> getTowZones() {
        return towZones;
    }
    
    public void setTowZones(final ArrayList<TowZone> towZones) {
        this.towZones = towZones;
    }

    public ArrayList<TowYard> getTowYards() {
        return towYards;
    }
    
    public void setTowYards(final ArrayList<TowYard> towYards) {
        this.towYards = towYards;
    }
    
    /**
     * Same coordinate match over towYards; tow zones are not searched.
     */
    public String getTowYardData(double lat, double lon) {
        if(towYards != null) {
            for (TowYard towYard : towYards) {
                if(Math.abs(towYard.getLatitude() - lat) < .000001 && Math.abs(towYard.getLongitude() - lon) < .000001) {
                    return new Gson().toJson(towYard);
                }
            }
        }
        return null;
    }

    /**
     * publicRests and truckRests share the TruckRest type but are separate lists with separate
     * lookups, so the same point can resolve differently in each.
     */
    public ArrayList<TruckRest> getPublicRests() {
        return publicRests;
    }
    
    public void setPublicRests(final ArrayList<TruckRest> publicRests) {
        this.publicRests = publicRests;
    }
    
    /**
     * Searches publicRests only, first match in list order.
     */
    public String getPublicRestData(double lat, double lon) {
        if(publicRests != null) {
            for (TruckRest publicRest : publicRests) {
                if(Math.abs(publicRest.getLatitude() - lat) < .000001 && Math.abs(publicRest.getLongitude() - lon) < .000001) {
                    return new Gson().toJson(publicRest);
                }
            }
        }
        return null;
    }

    public ArrayList<TruckRest> getTruckRests() {
        return truckRests;
    }
    
    public void setTruckRests(final ArrayList<TruckRest> truckRests) {
        this.truckRests = truckRests;
    }

    /**
     * Searches truckRests only; an item stored in publicRests at the same point is not found here.
     */
    public String getTruckRestData(double lat, double lon) {
        if(truckRests != null) {
            for (TruckRest truckRest : truckRests) {
                if(Math.abs(truckRest.getLatitude() - lat) < .000001 && Math.abs(truckRest.getLongitude() - lon) < .000001) {
                    return new Gson().toJson(truckRest);
                }
            }
        }
        return null;
    }

    public ArrayList<TruckInspection> getTruckInspections() {
        return truckInspections;
    }
    
    public void setTruckInspections(final ArrayList<TruckInspection> truckInspections) {
        this.truckInspections = truckInspections;
    }

    /**
     * Same coordinate match over truckInspections.
     */
    public String getTruckInspectionData(double lat, double lon) {
        if(truckInspections != null) {
            for (TruckInspection truckInspection : truckInspections) {
                if(Math.abs(truckInspection.getLatitude() - lat) < .000001 && Math.abs(truckInspection.getLongitude() - lon) < .000001) {
                    return new Gson().toJson(truckInspection);
                }
            }
        }
        return null;
    }

    public ArrayList<Roundabout> getRoundabouts() {
        return roundabouts;
    }
    
    public void setRoundabouts(final ArrayList<Roundabout> roundabouts) {
        this.roundabouts = roundabouts;
    }

    /**
     * Same coordinate match over roundabouts, returning null when no entry lies within the limit.
     */
    public String getRoundaboutData(double lat, double lon) {
        if(roundabouts != null) {
            for (Roundabout roundabout : roundabouts) {
                if(Math.abs(roundabout.getLatitude() - lat) < .000001 && Math.abs(roundabout.getLongitude() - lon) < .000001) {
                    return new Gson().toJson(roundabout);
                }
            }
        }
        return null;
    }

    public ArrayList<TruckRestriction> getTruckRestrictions() {
        return truckRestrictions;
    }
    
    public void setTruckRestrictions(final ArrayList<TruckRestriction> truckRestrictions) {
        this.truckRestrictions = truckRestrictions;
    }
    
    /**
     * Same coordinate match over truckRestrictions.
     */
    public String getTruckRestrictionData(double lat, double lon) {
        if(truckRestrictions != null) {
            for (TruckRestriction truckRestriction : truckRestrictions) {
                if(Math.abs(truckRestriction.getLatitude() - lat) < .000001 && Math.abs(truckRestriction.getLongitude() - lon) < .000001) {
                    return new Gson().toJson(truckRestriction);
                }
            }
        }
        return null;
    }

	public ArrayList<TruckParking> getTruckParkings() {
		return truckParkings;
	}

	public void setTruckParkings(final ArrayList<TruckParking> truckParkings) {
		this.truckParkings = truckParkings;
	}

    /**
     * Same coordinate match over truckParkings, first hit in list order.
     */
    public String getTruckParkingData(double lat, double lon) {
        if(truckParkings != null) {
            for (TruckParking truckParking : truckParkings) {
                if(Math.abs(truckParking.getLatitude() - lat) < .000001 && Math.abs(truckParking.getLongitude() - lon) < .000001) {
                    return new Gson().toJson(truckParking);
                }
            }
        }
        return null;
    }

	public ArrayList<Closure> getClosures() {
		return closures;
	}

	public void setClosures(final ArrayList<Closure> closures) {
		this.closures = closures;
	}
        
    /**
     * Same coordinate match over closures. Closures also feed getAllEvents, but this lookup reads
     * the list directly.
     */
    public String getClosureData(double lat, double lon) {
        if(closures != null) {
            for (Closure closure : closures) {
                if(Math.abs(closure.getLatitude() - lat) < .000001 && Math.abs(closure.getLongitude() - lon) < .000001) {
                    return new Gson().toJson(closure);
                }
            }
        }
        return null;
    }

	public ArrayList<WeatherIncident> getWeatherIncidents() {
		return weatherIncidents;
	}

	public void setWeatherIncidents(final ArrayList<WeatherIncident> weatherIncidents) {
		this.weatherIncidents = weatherIncidents;
	}

    /**
     * Same coordinate match over weatherIncidents, a list separate from weatherAlerts.
     */
    public String getWeatherIncidentData(double lat, double lon) {
        if(weatherIncidents != null) {
            for (WeatherIncident weatherIncident : weatherIncidents) {
                if(Math.abs(weatherIncident.getLatitude() - lat) < .000001 && Math.abs(weatherIncident.getLongitude() - lon) < .000001) {
                    return new Gson().toJson(weatherIncident);
                }
            }
        }
        return null;
    }

	public ArrayList<WeatherAlert> getWeatherAlerts() {
		return weatherAlerts;
	}

	public void setWeatherAlerts(final ArrayList<WeatherAlert> weatherAlerts) {
		this.weatherAlerts = weatherAlerts;
	}

    /**
     * Same coordinate match over weatherAlerts.
     */
    public String getWeatherAlertData(double lat, double lon) {
        if(weatherAlerts != null) {
            for (WeatherAlert weatherAlert : weatherAlerts) {
                if(Math.abs(weatherAlert.getLatitude() - lat) < .000001 && Math.abs(weatherAlert.getLongitude() - lon) < .000001) {
                    return new Gson().toJson(weatherAlert);
                }
            }
        }
        return null;
    }

	public ArrayList<SpecialEvent> getSpecialEvents() {
		return specialEvents;
	}

	public void setSpecialEvents(final ArrayList<SpecialEvent> specialEvents) {
		this.specialEvents = specialEvents;
	}

    /**
     * Same coordinate match over specialEvents; these are not merged into getAllEvents.
     */
    public String getSpecialEventData(double lat, double lon) {
        if(specialEvents != null) {
            for (SpecialEvent specialEvent : specialEvents) {
                if(Math.abs(specialEvent.getLatitude() - lat) < .000001 && Math.abs(specialEvent.getLongitude() - lon) < .000001) {
                    return new Gson().toJson(specialEvent);
                }
            }
        }
        return null;
    }

	public ArrayList<Construction> getConstructions() {
		return constructions;
	}

	public void setConstructions(final ArrayList<Construction> constructions) {
		this.constructions = constructions;
	}

    /**
     * Same coordinate match over constructions, a list separate from roadWorks.
     */
    public String getConstructionData(double lat, double lon) {
        if(constructions != null) {
            for (Construction construction : constructions) {
                if(Math.abs(construction.getLatitude() - lat) < .000001 && Math.abs(construction.getLongitude() - lon) < .000001) {
                    return new Gson().toJson(construction);
                }
            }
        }
        return null;
    }

	public ArrayList<RoadWork> getRoadWorks() {
		return roadWorks;
	}

	public void setRoadWorks(final ArrayList<RoadWork> roadWorks) {
		this.roadWorks = roadWorks;
	}

    /**
     * Same coordinate match over roadWorks, returning the first hit as JSON or null.
     */
    public String getRoadworkData(double lat, double lon) {
        if(roadWorks != null) {
            for (RoadWork roadWork : roadWorks) {
                if(Math.abs(roadWork.getLatitude() - lat) < .000001 && Math.abs(roadWork.getLongitude() - lon) < .000001) {
                    return new Gson().toJson(roadWork);
                }
            }
        }
        return null;
    }

	public ArrayList<Incidents> getIncidents() {
		return incidents;
	}

    /**
     * Same coordinate match over incidents. The list starts empty, so this returns null until
     * setIncidents stores entries.
     */
    public String getIncidentData(double lat, double lon) {
        if(incidents != null) {
            for (Incidents incident : incidents) {
                if(Math.abs(incident.getLatitude() - lat) < .000001 && Math.abs(incident.getLongitude() - lon) < .000001) {
                    return new Gson().toJson(incident);
                }
            }
        }
        return null;
    }

	public void setIncidents(final ArrayList<Incidents> incidents) {
		this.incidents = incidents;
	}

    /**
     * Searches amaCameras only, so a camera kept just in favCamerasData is not found. The JSON
     * holds whatever fields Gson reads from Cameras.
     */
    public String getCameraData(double lat, double lon) {
        if(amaCameras != null) {
            for (Cameras cameras : amaCameras) {
                if(Math.abs(cameras.getLatitude() - lat) < .000001 && Math.abs(cameras.getLongitude() - lon) < .000001) {
                    return new Gson().toJson(cameras);
                }
            }
        }
        return null;
    }

    public ArrayList<Cameras> getAmaCameras() {
		return amaCameras;
	}

	public void setAmaCameras(final ArrayList<Cameras> amaCameras) {
		this.amaCameras = amaCameras;
	}

	/**
	 * These accessor names carry an ArrayList suffix, but they read and write the same
	 * messageSigns field that getMessageSignsData searches.
	 */
	public ArrayList<MessageSigns> getMessageSignsArrayList() {
		return messageSigns;
	}

    public String getMessageSignsData(double lat, double lon) {
        if(messageSigns != null) {
            for (MessageSigns messageSign : messageSigns) {
                if(Math.abs(messageSign.getLatitude() - lat) < .000001 && Math.abs(messageSign.getLongitude() - lon) < .000001) {
                    return new Gson().toJson(messageSign);
                }
            }
        }
        return null;
    }
    public void setMessageSignsArrayList(final ArrayList<MessageSigns> messageSigns) {
		this.messageSigns = messageSigns;
	}

	/**
	 * Created empty in the constructor and only stored and returned; neither getCameraData nor
	 * getAllEvents reads it.
	 */
	public ArrayList<Cameras> getFavCamerasData() {
        return favCamerasData;
    }

    public void setFavCamerasData(final ArrayList<Cameras> favCamerasData) {
        this.favCamerasData = favCamerasData;
    }

    /**
     * Creates an empty list for most feature fields, so the loops in getAllEvents and the lookups
     * start from empty rather than null. messageSigns, ferries and borderWaitTime are left null.
     * Because the constructor is public, other code can build instances apart from the shared one.
     */
    public CurrentServerResponses() {
            this.evacuationRoutes = new ArrayList<EvacuationRoutes>();
            this.borderCrossings = new ArrayList<BorderCrossing>();
            this.incidents = new ArrayList<Incidents>();
            this.roadWorks = new ArrayList<RoadWork>();
            this.constructions = new ArrayList<Construction>();
            this.specialEvents = new ArrayList<SpecialEvent>();
            this.weatherAlerts = new ArrayList<WeatherAlert>();
            this.weatherIncidents = new ArrayList<WeatherIncident>();
            this.closures = new ArrayList<Closure>();
            this.snowPlows = new ArrayList<Snowplow>();
            this.amaCameras = new ArrayList<Cameras>();
            this.favCamerasData= new ArrayList<Cameras>();
            this.truckParkings = new ArrayList<TruckParking>();
            this.truckRestrictions = new ArrayList<TruckRestriction>();
            this.roundabouts = new ArrayList<Roundabout>();
            this.truckInspections = new ArrayList<TruckInspection>();        
            this.truckRests = new ArrayList<TruckRest>();
            this.seasonalLoads = new ArrayList<SeasonalLoad>();
            this.trackMyPlows = new ArrayList<TrackMyPlow>();
            this.trackMyPlowMarkers = new ArrayList<TrackMyPlow>();            
            this.publicRests = new ArrayList<TruckRest>();
            this.restAreas = new ArrayList<RestArea>();
            this.expressLanes = new ArrayList<ExpressLanes>();
            this.aerodromes = new ArrayList<Aerodromes>();
            this.welcomeCenters = new ArrayList<WelcomeCenters>();
            this.towZones = new ArrayList<TowZone>();
            this.towYards = new ArrayList<TowYard>();
            this.weightRestrictions = new ArrayList<WeightRestriction>();
    }

    //Returns the shared instance, creating it on first use.
    public static CurrentServerResponses getInstance() {
            // Creates the instance only while the static field is null; after that every call
            // returns the same object, so data stored through it is seen by later callers until
            // the field is reassigned.
            if(instance == null) {
                    instance = new CurrentServerResponses();
            }
            return instance;
    }

    
	/**
	 * Builds a new list on each call and copies selected fields of incidents, road works,
	 * constructions, closures, weather alerts and cameras into fresh AllEvents objects. The source
	 * items are not modified or shared.
	 */
	public ArrayList<AllEvents> getAllEvents() {
		ArrayList<AllEvents> events = new ArrayList<AllEvents>();
		AllEvents event ;
		// Each of the six loops needs its list to be non-null. This holds from construction unless
		// a setter has stored null.
		for(Incidents incident : incidents) {
			event = new AllEvents();
			event.setLatitude(incident.getLatitude());
			event.setLongitude(incident.getLongitude());
			event.setDescription(incident.getDescription());
			// Each source gets its own fixed code: 4, 17, 18, 66, 68 and 10 in loop order. Readers
			// can tell the kinds apart after merging only by this code.
			event.setEventType(4);
			events.add(event);
		}
		for(RoadWork roadWork : this.roadWorks) {
			event = new AllEvents();
			event.setLatitude(roadWork.getLatitude());
			event.setLongitude(roadWork.getLongitude());
			event.setDescription(roadWork.getDescription());
			event.setEventType(17);	
			events.add(event);
		}
		for(Construction construction : this.constructions) {
			event = new AllEvents();
			event.setLatitude(construction.getLatitude());
			event.setLongitude(construction.getLongitude());
			event.setDescription(construction.getDescription());
			event.setEventType(18);	
			events.add(event);
		}
		for(Closure closure : this.closures) {
			event = new AllEvents();
			event.setLatitude(closure.getLatitude());
			event.setLongitude(closure.getLongitude());
			event.setDescription(closure.getDescription());
			event.setEventType(66);	
			events.add(event);
		}
		for(WeatherAlert weatherAlert : this.weatherAlerts) {
			event = new AllEvents();
			event.setLatitude(weatherAlert.getLatitude());
			event.setLongitude(weatherAlert.getLongitude());
			event.setDescription(weatherAlert.getDescription());
			event.setEventType(68);	
			events.add(event);
		}
		// Camera events copy the name, roadway name and URL rather than a description, unlike the
		// five loops above.
		for(Cameras camera : this.amaCameras) {
			event = new AllEvents();
			event.setLatitude(camera.getLatitude());
			event.setLongitude(camera.getLongitude());
			event.setName(camera.getName());
			event.setRoadwayName(camera.getRoadwayName());
			event.setUrl(camera.getUrl());
			event.setEventType(10);	
			events.add(event);
		}		
		// For example, with two incidents, one closure and three cameras, the result has six
		// entries: the incidents first and the cameras last. Special events, weather incidents and
		// the other lists are not included.
		return events;
	}
        
    /**
     * Created at declaration and returned as stored, so callers share the live list.
     */
    public ArrayList<Polylines> getTrafficPolylines() {
        return trafficPolylines;
    }

    public void setTrafficPolylines(final ArrayList<Polylines> trafficLines) {
        this.trafficPolylines = trafficLines;
    }

    public ArrayList<Polylines> getTransitPolylines() {
        return transitPolylines;
    }

    public void setTransitPolylines(final ArrayList<Polylines> transitLines) {
        this.transitPolylines = transitLines;
    }

    /**
     * put replaces any earlier direction for the same stop name, so the latest call wins.
     */
    public void setBusStopDirection(String busStopName, String direction) {
        busStopDirections.put(busStopName, direction);
    }
    
    /**
     * Returns null for a stop name that was never set.
     */
    public String getBusStopDirection(String busStopName) {
        return busStopDirections.get(busStopName);
    }
    
    public long getServerTimestamp() {
        return serverTimestamp;
    }
    
    /**
     * Stores the value as given; no unit or range is checked.
     */
    public void setServerTimestamp(long serverTimestamp) {
        this.serverTimestamp = serverTimestamp;
    }

    public ArrayList<Polylines> getHighwayTrafficConditionPolylines() {
        return highwayTrafficConditionPolylines;
    }

    /**
     * Replaces the list by reference; passing null makes the getter return null from then on.
     */
    public void setHighwayTrafficConditionPolylines(ArrayList<Polylines> highwayTrafficConditionPolylines) {
        this.highwayTrafficConditionPolylines = highwayTrafficConditionPolylines;
    }

    public String getHighwayRoadConditionResponse() {
        return highwayRoadConditionResponse;
    }

    /**
     * Stored as the raw string and returned unchanged by getHighwayRoadConditionResponse.
     */
    public void setHighwayRoadConditionResponse(String highwayRoadConditionResponse) {
        this.highwayRoadConditionResponse = highwayRoadConditionResponse;
    }

}
