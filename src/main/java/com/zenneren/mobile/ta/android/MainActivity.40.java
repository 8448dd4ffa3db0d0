package com.zenneren.mobile.ta.android;

import android.speech.tts.TextToSpeech;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.Aerodromes;
import com.zenneren.mobile.ta.android.json.BorderCrossing;
import com.zenneren.mobile.ta.android.json.BorderWaitTimePort;
import com.zenneren.mobile.ta.android.json.Cameras;
import com.zenneren.mobile.ta.android.json.Closure;
import com.zenneren.mobile.ta.android.json.Construction;
import com.zenneren.mobile.ta.android.json.ExpressLanes;
import com.zenneren.mobile.ta.android.json.Ferry;
import com.zenneren.mobile.ta.android.json.Incidents;
import com.zenneren.mobile.ta.android.json.MessageSigns;
import com.zenneren.mobile.ta.android.json.RestArea;
import com.zenneren.mobile.ta.android.json.RoadWork;
import com.zenneren.mobile.ta.android.json.Roundabout;
import com.zenneren.mobile.ta.android.json.SeasonalLoad;
import com.zenneren.mobile.ta.android.json.Snowplow;
import com.zenneren.mobile.ta.android.json.SpecialEvent;
import com.zenneren.mobile.ta.android.json.TowYard;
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

/**
 * Screen that also receives the text-to-speech engine's init callback and the Maps SDK's
 * initialization callback. Of its members, this part holds only the two public views and the
 * overlap-marking pass below.
 */
public class MainActivity extends BaseActivity
        implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {

    public TextView textView;
    public ImageView imageView;

    // For each enabled layer, clears the overlap flags of its items, then flags items whose
    // positions match another item of the same layer, or for which isNearOtherAlertType holds.
    public final void markOverlappedItems() {
        // Incidents, under the key "incident". getIncidents() is iterated with no null check, so
        // while this layer is enabled it must return a list and not null. A disabled layer's flags
        // are not cleared here and keep the value from the last pass that ran with the layer on.
        if (isLayerEnabled("incident")) {
            // Every flag of the layer is cleared before any pair is compared, and this order is
            // required. The pairing loop skips items whose flag is already true, so a flag left
            // over from the previous pass would exclude that item as markerOne. It could then
            // never be compared against later items or checked against other layer types.
            for (final Incidents incidents : CurrentServerResponses.getInstance().getIncidents()) {
                incidents.setOverLapped(false);
            }
            // Each unordered pair is compared once, because j starts at i + 1. For n items that is
            // n * (n - 1) / 2 calls to coordinatesEqual, so 100 incidents cost 4950 comparisons.
            // Example with items A, B, C where only A and C share a point: i = 0 compares A-B and
            // A-C, and A and C are flagged. i = 1 compares B-C, finds no match, and moves on to
            // the cross-type check for B. i = 2 skips C because it is already flagged.
            for (int i = 0; i < CurrentServerResponses.getInstance().getIncidents().size(); i++) {
                final Incidents markerOne = CurrentServerResponses.getInstance().getIncidents().get(i);
                // Null entries in the list are never used as markerOne. An item flagged by an
                // earlier i has already been paired with the item that flagged it, so it is
                // skipped here. Skipping it also means it never reaches the cross-type check,
                // which it does not need because it is already flagged.
                if (markerOne == null || markerOne.isOverLapped()) {
                    continue;
                }
                // markerTwo is compared even if an earlier pass of i already flagged it. This lets
                // markerOne still be flagged when it sits on the same point as an item that was
                // marked before it.
                for (int j = i + 1; j < CurrentServerResponses.getInstance().getIncidents().size(); j++) {
                    final Incidents markerTwo = CurrentServerResponses.getInstance().getIncidents().get(j);
                    // Null entries are ignored as the second item of a pair as well.
                    if (markerTwo == null) {
                        continue;
                    }
                    // Both items of a matching pair are flagged, not only one of them. So every
                    // item at a shared point reports itself as overlapped, and markerTwo is then
                    // skipped when its own turn as markerOne comes.
                    if (coordinatesEqual(markerTwo.getLatitude(), markerTwo.getLongitude(),
                            markerOne.getLatitude(), markerOne.getLongitude())) {
                        markerOne.setOverLapped(true);
                        markerTwo.setOverLapped(true);
                    }
                }
                // The check against other alert types runs only when no same-layer match was
                // found, because a flagged item gains nothing from it. The key passed is the same
                // string given to isLayerEnabled for this layer, and every later block keeps that
                // pairing.
                if (!markerOne.isOverLapped()
                        && isNearOtherAlertType("incident", markerOne.getLatitude(), markerOne.getLongitude())) {
                    markerOne.setOverLapped(true);
                }
            }
        }

        // Cameras, taken from getAmaCameras() under the key "camera", with the same reset, pairing
        // and cross-type steps as incidents. Like incidents, the list is read without a null
        // check, so it must be non-null while the layer is enabled.
        if (isLayerEnabled("camera")) {
            for (final Cameras cameras : CurrentServerResponses.getInstance().getAmaCameras()) {
                cameras.setOverLapped(false);
            }
            for (int i = 0; i < CurrentServerResponses.getInstance().getAmaCameras().size(); i++) {
                final Cameras markerOne = CurrentServerResponses.getInstance().getAmaCameras().get(i);
                if (markerOne == null || markerOne.isOverLapped()) {
                    continue;
                }
                for (int j = i + 1; j < CurrentServerResponses.getInstance().getAmaCameras().size(); j++) {
                    final Cameras markerTwo = CurrentServerResponses.getInstance().getAmaCameras().get(j);
                    if (markerTwo == null) {
                        continue;
                    }
                    if (coordinatesEqual(markerTwo.getLatitude(), markerTwo.getLongitude(),
                            markerOne.getLatitude(), markerOne.getLongitude())) {
                        markerOne.setOverLapped(true);
                        markerTwo.setOverLapped(true);
                    }
                }
                if (!markerOne.isOverLapped()
                        && isNearOtherAlertType("camera", markerOne.getLatitude(), markerOne.getLongitude())) {
                    markerOne.setOverLapped(true);
                }
            }
        }

        // Ferries under the key "ferry". The list from getFerries() is not null-checked either, so
        // the same non-null precondition applies.
        if (isLayerEnabled("ferry")) {
            for (final Ferry ferry : CurrentServerResponses.getInstance().getFerries()) {
                ferry.setOverLapped(false);
            }
            for (int i = 0; i < CurrentServerResponses.getInstance().getFerries().size(); i++) {
                final Ferry markerOne = CurrentServerResponses.getInstance().getFerries().get(i);
                if (markerOne == null || markerOne.isOverLapped()) {
                    continue;
                }
                for (int j = i + 1; j < CurrentServerResponses.getInstance().getFerries().size(); j++) {
                    final Ferry markerTwo = CurrentServerResponses.getInstance().getFerries().get(j);
                    if (markerTwo == null) {
                        continue;
                    }
                    if (coordinatesEqual(markerTwo.getLatitude(), markerTwo.getLongitude(),
                            markerOne.getLatitude(), markerOne.getLongitude())) {
                        markerOne.setOverLapped(true);
                        markerTwo.setOverLapped(true);
                    }
                }
                if (!markerOne.isOverLapped()
                        && isNearOtherAlertType("ferry", markerOne.getLatitude(), markerOne.getLongitude())) {
                    markerOne.setOverLapped(true);
                }
            }
        }

        // Border wait time ports live one level down, inside the border wait time response. Both
        // that response and its port list are checked for null before use, and a null at either
        // level skips the layer without touching any flags.
        if (isLayerEnabled("border_wait_times")
                && CurrentServerResponses.getInstance().getBorderWaitTime() != null
                && CurrentServerResponses.getInstance().getBorderWaitTime().getPort() != null) {
            for (final BorderWaitTimePort portLocation : CurrentServerResponses.getInstance().getBorderWaitTime().getPort()) {
                portLocation.setOverLapped(false);
            }
            for (int i = 0; i < CurrentServerResponses.getInstance().getBorderWaitTime().getPort().size(); i++) {
                final BorderWaitTimePort markerOne = CurrentServerResponses.getInstance().getBorderWaitTime().getPort().get(i);
                if (markerOne == null || markerOne.isOverLapped()) {
                    continue;
                }
                for (int j = i + 1; j < CurrentServerResponses.getInstance().getBorderWaitTime().getPort().size(); j++) {
                    final BorderWaitTimePort markerTwo = CurrentServerResponses.getInstance().getBorderWaitTime().getPort().get(j);
                    if (markerTwo == null) {
                        continue;
                    }
                    // Ports expose their position through getLat and getLng rather than
                    // getLatitude and getLongitude. The same pair of getters feeds both the
                    // same-layer comparison and the cross-type check below.
                    if (coordinatesEqual(markerTwo.getLat(), markerTwo.getLng(), markerOne.getLat(), markerOne.getLng())) {
                        markerOne.setOverLapped(true);
                        markerTwo.setOverLapped(true);
                    }
                }
                if (!markerOne.isOverLapped()
                        && isNearOtherAlertType("border_wait_times", markerOne.getLat(), markerOne.getLng())) {
                    markerOne.setOverLapped(true);
                }
            }
        }

        // Border crossings under the key "bordercrossing". From this block on, a null list from
        // the response skips the layer entirely, leaving any previous flags as they were.
        if (isLayerEnabled("bordercrossing") && CurrentServerResponses.getInstance().getBorderCrossings() != null) {
            for (final BorderCrossing borderCrossing : CurrentServerResponses.getInstance().getBorderCrossings()) {
                borderCrossing.setOverLapped(false);
            }
            for (int i = 0; i < CurrentServerResponses.getInstance().getBorderCrossings().size(); i++) {
                final BorderCrossing markerOne = CurrentServerResponses.getInstance().getBorderCrossings().get(i);
                if (markerOne == null || markerOne.isOverLapped()) {
                    continue;
                }
                for (int j = i + 1; j < CurrentServerResponses.getInstance().getBorderCrossings().size(); j++) {
                    final BorderCrossing markerTwo = CurrentServerResponses.getInstance().getBorderCrossings().get(j);
                    if (markerTwo == null) {
                        continue;
                    }
                    if (coordinatesEqual(markerTwo.getLatitude(), markerTwo.getLongitude(),
                            markerOne.getLatitude(), markerOne.getLongitude())) {
                        markerOne.setOverLapped(true);
                        markerTwo.setOverLapped(true);
                    }
                }
                if (!markerOne.isOverLapped()
                        && isNearOtherAlertType("bordercrossing", markerOne.getLatitude(), markerOne.getLongitude())) {
                    markerOne.setOverLapped(true);
                }
            }
        }

        // Weight restrictions under the key "weightrestrictions". The list is null-checked through
        // a second getWeightRestrictions() call, and every later step fetches the list again from
        // the singleton.
        if (isLayerEnabled("weightrestrictions") && CurrentServerResponses.getInstance().getWeightRestrictions() != null) {
            for (final WeightRestriction weightRestriction : CurrentServerResponses.getInstance().getWeightRestrictions()) {
                weightRestriction.setOverLapped(false);
            }
            for (int i = 0; i < CurrentServerResponses.getInstance().getWeightRestrictions().size(); i++) {
                final WeightRestriction markerOne = CurrentServerResponses.getInstance().getWeightRestrictions().get(i);
                if (markerOne == null || markerOne.isOverLapped()) {
                    continue;
                }
                for (int j = i + 1; j < CurrentServerResponses.getInstance().getWeightRestrictions().size(); j++) {
                    final WeightRestriction markerTwo = CurrentServerResponses.getInstance().getWeightRestrictions().get(j);
                    if (markerTwo == null) {
                        continue;
                    }
                    if (coordinatesEqual(markerTwo.getLatitude(), markerTwo.getLongitude(),
                            markerOne.getLatitude(), markerOne.getLongitude())) {
                        markerOne.setOverLapped(true);
                        markerTwo.setOverLapped(true);
                    }
                }
                if (!markerOne.isOverLapped()
                        && isNearOtherAlertType("weightrestrictions", markerOne.getLatitude(), markerOne.getLongitude())) {
                    markerOne.setOverLapped(true);
                }
            }
        }

        // Message signs under the key "message_signs", null-checked on getMessageSignsArrayList().
        // The list is re-read from the singleton on every access inside the loops.
        if (isLayerEnabled("message_signs")
                && CurrentServerResponses.getInstance().getMessageSignsArrayList() != null) {
            for (final MessageSigns messageSigns : CurrentServerResponses.getInstance().getMessageSignsArrayList()) {
                messageSigns.setOverLapped(false);
            }
            for (int i = 0; i < CurrentServerResponses.getInstance().getMessageSignsArrayList().size(); i++) {
                final MessageSigns markerOne = CurrentServerResponses.getInstance().getMessageSignsArrayList().get(i);
                if (markerOne == null || markerOne.isOverLapped()) {
                    continue;
                }
                for (int j = i + 1; j < CurrentServerResponses.getInstance().getMessageSignsArrayList().size(); j++) {
                    final MessageSigns markerTwo = CurrentServerResponses.getInstance().getMessageSignsArrayList().get(j);
                    if (markerTwo == null) {
                        continue;
                    }
                    if (coordinatesEqual(markerTwo.getLatitude(), markerTwo.getLongitude(),
                            markerOne.getLatitude(), markerOne.getLongitude())) {
                        markerOne.setOverLapped(true);
                        markerTwo.setOverLapped(true);
                    }
                }
                if (!markerOne.isOverLapped()
                        && isNearOtherAlertType("message_signs", markerOne.getLatitude(), markerOne.getLongitude())) {
                    markerOne.setOverLapped(true);
                }
            }
        }

        // Snowplows under the key "snowplow". From here on, each block reads its list once into a
        // local variable. The reset loop, the pairing loops and the size bound then all work on
        // that same list object.
        if (isLayerEnabled("snowplow")) {
            final ArrayList<Snowplow> snowPlows = CurrentServerResponses.getInstance().getSnowPlows();
            // A null snowplow list leaves the layer's flags untouched. An empty list passes this
            // check and simply runs none of the loops.
            if (snowPlows != null) {
                for (final Snowplow snowplow : snowPlows) {
                    snowplow.setOverLapped(false);
                }
                for (int i = 0; i < snowPlows.size(); i++) {
                    final Snowplow markerOne = snowPlows.get(i);
                    if (markerOne == null || markerOne.isOverLapped()) {
                        continue;
                    }
                    for (int j = i + 1; j < snowPlows.size(); j++) {
                        final Snowplow markerTwo = snowPlows.get(j);
                        if (markerTwo == null) {
                            continue;
                        }
                        if (coordinatesEqual(markerTwo.getLatitude(), markerTwo.getLongitude(),
                                markerOne.getLatitude(), markerOne.getLongitude())) {
                            markerOne.setOverLapped(true);
                            markerTwo.setOverLapped(true);
                        }
                    }
                    if (!markerOne.isOverLapped()
                            && isNearOtherAlertType("snowplow", markerOne.getLatitude(), markerOne.getLongitude())) {
                        markerOne.setOverLapped(true);
                    }
                }
            }
        }

        // Express lanes under the key "express_lanes", following the same scheme. A null list
        // skips the layer.
        if (isLayerEnabled("express_lanes")) {
            final ArrayList<ExpressLanes> expressLanes = CurrentServerResponses.getInstance().getExpressLanes();
            if (expressLanes != null) {
                for (final ExpressLanes lanes : expressLanes) {
                    lanes.setOverLapped(false);
                }
                for (int i = 0; i < expressLanes.size(); i++) {
                    final ExpressLanes markerOne = expressLanes.get(i);
                    if (markerOne == null || markerOne.isOverLapped()) {
                        continue;
                    }
                    for (int j = i + 1; j < expressLanes.size(); j++) {
                        final ExpressLanes markerTwo = expressLanes.get(j);
                        if (markerTwo == null) {
                            continue;
                        }
                        if (coordinatesEqual(markerTwo.getLatitude(), markerTwo.getLongitude(),
                                markerOne.getLatitude(), markerOne.getLongitude())) {
                            markerOne.setOverLapped(true);
                            markerTwo.setOverLapped(true);
                        }
                    }
                    if (!markerOne.isOverLapped()
                            && isNearOtherAlertType("express_lanes", markerOne.getLatitude(), markerOne.getLongitude())) {
                        markerOne.setOverLapped(true);
                    }
                }
            }
        }

        // Aerodromes under the key "aerodrome". Items that match each other are flagged in pairs,
        // and the rest are then checked against other types.
        if (isLayerEnabled("aerodrome")) {
            final ArrayList<Aerodromes> aerodromes = CurrentServerResponses.getInstance().getAerodromes();
            if (aerodromes != null) {
                for (final Aerodromes aerodrome : aerodromes) {
                    aerodrome.setOverLapped(false);
                }
                for (int i = 0; i < aerodromes.size(); i++) {
                    final Aerodromes markerOne = aerodromes.get(i);
                    if (markerOne == null || markerOne.isOverLapped()) {
                        continue;
                    }
                    for (int j = i + 1; j < aerodromes.size(); j++) {
                        final Aerodromes markerTwo = aerodromes.get(j);
                        if (markerTwo == null) {
                            continue;
                        }
                        if (coordinatesEqual(markerTwo.getLatitude(), markerTwo.getLongitude(),
                                markerOne.getLatitude(), markerOne.getLongitude())) {
                            markerOne.setOverLapped(true);
                            markerTwo.setOverLapped(true);
                        }
                    }
                    if (!markerOne.isOverLapped()
                            && isNearOtherAlertType("aerodrome", markerOne.getLatitude(), markerOne.getLongitude())) {
                        markerOne.setOverLapped(true);
                    }
                }
            }
        }

        // Welcome centers under the key "infocenter". The key string differs from the type name,
        // and it is this key that both isLayerEnabled and isNearOtherAlertType receive.
        if (isLayerEnabled("infocenter")) {
            final ArrayList<WelcomeCenters> welcomeCenters = CurrentServerResponses.getInstance().getWelcomeCenters();
            if (welcomeCenters != null) {
                for (final WelcomeCenters welcomeCenter : welcomeCenters) {
                    welcomeCenter.setOverLapped(false);
                }
                for (int i = 0; i < welcomeCenters.size(); i++) {
                    final WelcomeCenters markerOne = welcomeCenters.get(i);
                    if (markerOne == null || markerOne.isOverLapped()) {
                        continue;
                    }
                    for (int j = i + 1; j < welcomeCenters.size(); j++) {
                        final WelcomeCenters markerTwo = welcomeCenters.get(j);
                        if (markerTwo == null) {
                            continue;
                        }
                        if (coordinatesEqual(markerTwo.getLatitude(), markerTwo.getLongitude(),
                                markerOne.getLatitude(), markerOne.getLongitude())) {
                            markerOne.setOverLapped(true);
                            markerTwo.setOverLapped(true);
                        }
                    }
                    if (!markerOne.isOverLapped()
                            && isNearOtherAlertType("infocenter", markerOne.getLatitude(), markerOne.getLongitude())) {
                        markerOne.setOverLapped(true);
                    }
                }
            }
        }

        // Tow yards under the key "towyard", following the same reset, then pairing, then
        // cross-type order.
        if (isLayerEnabled("towyard")) {
            final ArrayList<TowYard> towYards = CurrentServerResponses.getInstance().getTowYards();
            if (towYards != null) {
                for (final TowYard towYard : towYards) {
                    towYard.setOverLapped(false);
                }
                for (int i = 0; i < towYards.size(); i++) {
                    final TowYard markerOne = towYards.get(i);
                    if (markerOne == null || markerOne.isOverLapped()) {
                        continue;
                    }
                    for (int j = i + 1; j < towYards.size(); j++) {
                        final TowYard markerTwo = towYards.get(j);
                        if (markerTwo == null) {
                            continue;
                        }
                        if (coordinatesEqual(markerTwo.getLatitude(), markerTwo.getLongitude(),
                                markerOne.getLatitude(), markerOne.getLongitude())) {
                            markerOne.setOverLapped(true);
                            markerTwo.setOverLapped(true);
                        }
                    }
                    if (!markerOne.isOverLapped()
                            && isNearOtherAlertType("towyard", markerOne.getLatitude(), markerOne.getLongitude())) {
                        markerOne.setOverLapped(true);
                    }
                }
            }
        }

        // Road work under the key "roadwork". A null list from getRoadWorks() skips the layer,
        // leaving its flags as they were.
        if (isLayerEnabled("roadwork")) {
            final ArrayList<RoadWork> roadWorks = CurrentServerResponses.getInstance().getRoadWorks();
            if (roadWorks != null) {
                for (final RoadWork roadWork : roadWorks) {
                    roadWork.setOverLapped(false);
                }
                for (int i = 0; i < roadWorks.size(); i++) {
                    final RoadWork markerOne = roadWorks.get(i);
                    if (markerOne == null || markerOne.isOverLapped()) {
                        continue;
                    }
                    for (int j = i + 1; j < roadWorks.size(); j++) {
                        final RoadWork markerTwo = roadWorks.get(j);
                        if (markerTwo == null) {
                            continue;
                        }
                        if (coordinatesEqual(markerTwo.getLatitude(), markerTwo.getLongitude(),
                                markerOne.getLatitude(), markerOne.getLongitude())) {
                            markerOne.setOverLapped(true);
                            markerTwo.setOverLapped(true);
                        }
                    }
                    if (!markerOne.isOverLapped()
                            && isNearOtherAlertType("roadwork", markerOne.getLatitude(), markerOne.getLongitude())) {
                        markerOne.setOverLapped(true);
                    }
                }
            }
        }

        // Construction items under the key "construction". They are compared only against each
        // other here; any match with road work or other types is left to isNearOtherAlertType.
        if (isLayerEnabled("construction")) {
            final ArrayList<Construction> constructions = CurrentServerResponses.getInstance().getConstructions();
            if (constructions != null) {
                for (final Construction construction : constructions) {
                    construction.setOverLapped(false);
                }
                for (int i = 0; i < constructions.size(); i++) {
                    final Construction markerOne = constructions.get(i);
                    if (markerOne == null || markerOne.isOverLapped()) {
                        continue;
                    }
                    for (int j = i + 1; j < constructions.size(); j++) {
                        final Construction markerTwo = constructions.get(j);
                        if (markerTwo == null) {
                            continue;
                        }
                        if (coordinatesEqual(markerTwo.getLatitude(), markerTwo.getLongitude(),
                                markerOne.getLatitude(), markerOne.getLongitude())) {
                            markerOne.setOverLapped(true);
                            markerTwo.setOverLapped(true);
                        }
                    }
                    if (!markerOne.isOverLapped()
                            && isNearOtherAlertType("construction", markerOne.getLatitude(), markerOne.getLongitude())) {
                        markerOne.setOverLapped(true);
                    }
                }
            }
        }

        // Closures under the key "closures", null-checked on the list from getClosures().
        if (isLayerEnabled("closures")) {
            final ArrayList<Closure> closures = CurrentServerResponses.getInstance().getClosures();
            if (closures != null) {
                for (final Closure closure : closures) {
                    closure.setOverLapped(false);
                }
                for (int i = 0; i < closures.size(); i++) {
                    final Closure markerOne = closures.get(i);
                    if (markerOne == null || markerOne.isOverLapped()) {
                        continue;
                    }
                    for (int j = i + 1; j < closures.size(); j++) {
                        final Closure markerTwo = closures.get(j);
                        if (markerTwo == null) {
                            continue;
                        }
                        if (coordinatesEqual(markerTwo.getLatitude(), markerTwo.getLongitude(),
                                markerOne.getLatitude(), markerOne.getLongitude())) {
                            markerOne.setOverLapped(true);
                            markerTwo.setOverLapped(true);
                        }
                    }
                    if (!markerOne.isOverLapped()
                            && isNearOtherAlertType("closures", markerOne.getLatitude(), markerOne.getLongitude())) {
                        markerOne.setOverLapped(true);
                    }
                }
            }
        }

        // Special events under the key "special_events", following the same scheme as the other
        // list-backed layers.
        if (isLayerEnabled("special_events")) {
            final ArrayList<SpecialEvent> specialEvents = CurrentServerResponses.getInstance().getSpecialEvents();
            if (specialEvents != null) {
                for (final SpecialEvent specialEvent : specialEvents) {
                    specialEvent.setOverLapped(false);
                }
                for (int i = 0; i < specialEvents.size(); i++) {
                    final SpecialEvent markerOne = specialEvents.get(i);
                    if (markerOne == null || markerOne.isOverLapped()) {
                        continue;
                    }
                    for (int j = i + 1; j < specialEvents.size(); j++) {
                        final SpecialEvent markerTwo = specialEvents.get(j);
                        if (markerTwo == null) {
                            continue;
                        }
                        if (coordinatesEqual(markerTwo.getLatitude(), markerTwo.getLongitude(),
                                markerOne.getLatitude(), markerOne.getLongitude())) {
                            markerOne.setOverLapped(true);
                            markerTwo.setOverLapped(true);
                        }
                    }
                    if (!markerOne.isOverLapped()
                            && isNearOtherAlertType("special_events", markerOne.getLatitude(), markerOne.getLongitude())) {
                        markerOne.setOverLapped(true);
                    }
                }
            }
        }

        // Weather alerts under the key "weatheralert". The pass is kept separate from weather
        // incidents below, which use a different key and list.
        if (isLayerEnabled("weatheralert")) {
            final ArrayList<WeatherAlert> weatherAlerts = CurrentServerResponses.getInstance().getWeatherAlerts();
            if (weatherAlerts != null) {
                for (final WeatherAlert weatherAlert : weatherAlerts) {
                    weatherAlert.setOverLapped(false);
                }
                for (int i = 0; i < weatherAlerts.size(); i++) {
                    final WeatherAlert markerOne = weatherAlerts.get(i);
                    if (markerOne == null || markerOne.isOverLapped()) {
                        continue;
                    }
                    for (int j = i + 1; j < weatherAlerts.size(); j++) {
                        final WeatherAlert markerTwo = weatherAlerts.get(j);
                        if (markerTwo == null) {
                            continue;
                        }
                        if (coordinatesEqual(markerTwo.getLatitude(), markerTwo.getLongitude(),
                                markerOne.getLatitude(), markerOne.getLongitude())) {
                            markerOne.setOverLapped(true);
                            markerTwo.setOverLapped(true);
                        }
                    }
                    if (!markerOne.isOverLapped()
                            && isNearOtherAlertType("weatheralert", markerOne.getLatitude(), markerOne.getLongitude())) {
                        markerOne.setOverLapped(true);
                    }
                }
            }
        }

        // Weather incidents under the key "weatherIncident". This is the only key in this method
        // in camel case, and it must match the string used for the same layer in isLayerEnabled
        // and isNearOtherAlertType.
        if (isLayerEnabled("weatherIncident")) {
            final ArrayList<WeatherIncident> weatherIncidents = CurrentServerResponses.getInstance().getWeatherIncidents();
            if (weatherIncidents != null) {
                for (final WeatherIncident weatherIncident : weatherIncidents) {
                    weatherIncident.setOverLapped(false);
                }
                for (int i = 0; i < weatherIncidents.size(); i++) {
                    final WeatherIncident markerOne = weatherIncidents.get(i);
                    if (markerOne == null || markerOne.isOverLapped()) {
                        continue;
                    }
                    for (int j = i + 1; j < weatherIncidents.size(); j++) {
                        final WeatherIncident markerTwo = weatherIncidents.get(j);
                        if (markerTwo == null) {
                            continue;
                        }
                        if (coordinatesEqual(markerTwo.getLatitude(), markerTwo.getLongitude(),
                                markerOne.getLatitude(), markerOne.getLongitude())) {
                            markerOne.setOverLapped(true);
                            markerTwo.setOverLapped(true);
                        }
                    }
                    if (!markerOne.isOverLapped()
                            && isNearOtherAlertType("weatherIncident", markerOne.getLatitude(), markerOne.getLongitude())) {
                        markerOne.setOverLapped(true);
                    }
                }
            }
        }

        // Truck parking under the key "truck_parking". A null list skips the layer, and an empty
        // one runs no loops.
        if (isLayerEnabled("truck_parking")) {
            final ArrayList<TruckParking> truckParkings = CurrentServerResponses.getInstance().getTruckParkings();
            if (truckParkings != null) {
                for (final TruckParking truckParking : truckParkings) {
                    truckParking.setOverLapped(false);
                }

                for (int i = 0; i < truckParkings.size(); i++) {
                    final TruckParking markerOne = truckParkings.get(i);
                    if (markerOne == null || markerOne.isOverLapped()) {
                        continue;
                    }
                    for (int j = i + 1; j < truckParkings.size(); j++) {
                        final TruckParking markerTwo = truckParkings.get(j);
                        if (markerTwo == null) {
                            continue;
                        }
                        if (coordinatesEqual(markerTwo.getLatitude(), markerTwo.getLongitude(),
                                markerOne.getLatitude(), markerOne.getLongitude())) {
                            markerOne.setOverLapped(true);
                            markerTwo.setOverLapped(true);
                        }
                    }
                    if (!markerOne.isOverLapped()
                            && isNearOtherAlertType("truck_parking", markerOne.getLatitude(), markerOne.getLongitude())) {
                        markerOne.setOverLapped(true);
                    }
                }
            }
        }

        // Truck restrictions under the key "truck_restriction", following the same
        // reset-before-pairing order as every other layer.
        if (isLayerEnabled("truck_restriction")) {
            final ArrayList<TruckRestriction> truckRestrictions = CurrentServerResponses.getInstance().getTruckRestrictions();
            if (truckRestrictions != null) {
                for (final TruckRestriction truckRestriction : truckRestrictions) {
                    truckRestriction.setOverLapped(false);
                }

                for (int i = 0; i < truckRestrictions.size(); i++) {
                    final TruckRestriction markerOne = truckRestrictions.get(i);
                    if (markerOne == null || markerOne.isOverLapped()) {
                        continue;
                    }
                    for (int j = i + 1; j < truckRestrictions.size(); j++) {
                        final TruckRestriction markerTwo = truckRestrictions.get(j);
                        if (markerTwo == null) {
                            continue;
                        }
                        if (coordinatesEqual(markerTwo.getLatitude(), markerTwo.getLongitude(),
                                markerOne.getLatitude(), markerOne.getLongitude())) {
                            markerOne.setOverLapped(true);
                            markerTwo.setOverLapped(true);
                        }
                    }
                    if (!markerOne.isOverLapped()
                            && isNearOtherAlertType("truck_restriction", markerOne.getLatitude(), markerOne.getLongitude())) {
                        markerOne.setOverLapped(true);
                    }
                }
            }
        }

        // Seasonal load items under the key "seasonal_load".
        if (isLayerEnabled("seasonal_load")) {
            final ArrayList<SeasonalLoad> seasonalLoads = CurrentServerResponses.getInstance().getSeasonalLoads();
            if (seasonalLoads != null) {
                for (final SeasonalLoad seasonalLoad : seasonalLoads) {
                    seasonalLoad.setOverLapped(false);
                }
                for (int i = 0; i < seasonalLoads.size(); i++) {
                    final SeasonalLoad markerOne = seasonalLoads.get(i);
                    if (markerOne == null || markerOne.isOverLapped()) {
                        continue;
                    }
                    for (int j = i + 1; j < seasonalLoads.size(); j++) {
                        final SeasonalLoad markerTwo = seasonalLoads.get(j);
                        if (markerTwo == null) {
                            continue;
                        }
                        if (coordinatesEqual(markerTwo.getLatitude(), markerTwo.getLongitude(),
                                markerOne.getLatitude(), markerOne.getLongitude())) {
                            markerOne.setOverLapped(true);
                            markerTwo.setOverLapped(true);
                        }
                    }
                    if (!markerOne.isOverLapped()
                            && isNearOtherAlertType("seasonal_load", markerOne.getLatitude(), markerOne.getLongitude())) {
                        markerOne.setOverLapped(true);
                    }
                }
            }
        }

        // Truck inspection sites under the key "truck_inspection", null-checked on
        // getTruckInspections().
        if (isLayerEnabled("truck_inspection")) {
            final ArrayList<TruckInspection> truckInspections = CurrentServerResponses.getInstance().getTruckInspections();
            if (truckInspections != null) {
                for (final TruckInspection truckInspection : truckInspections) {
                    truckInspection.setOverLapped(false);
                }

                for (int i = 0; i < truckInspections.size(); i++) {
                    final TruckInspection markerOne = truckInspections.get(i);
                    if (markerOne == null || markerOne.isOverLapped()) {
                        continue;
                    }

                    for (int j = i + 1; j < truckInspections.size(); j++) {
                        final TruckInspection markerTwo = truckInspections.get(j);
                        if (markerTwo == null) {
                            continue;
                        }
                        if (coordinatesEqual(markerTwo.getLatitude(), markerTwo.getLongitude(),
                                markerOne.getLatitude(), markerOne.getLongitude())) {
                            markerOne.setOverLapped(true);
                            markerTwo.setOverLapped(true);
                        }
                    }
                    if (!markerOne.isOverLapped()
                            && isNearOtherAlertType("truck_inspection", markerOne.getLatitude(), markerOne.getLongitude())) {
                        markerOne.setOverLapped(true);
                    }
                }
            }
        }

        // Truck rest areas under the key "truck_rest_area", read from getTruckRests().
        if (isLayerEnabled("truck_rest_area")) {
            final ArrayList<TruckRest> truckRests = CurrentServerResponses.getInstance().getTruckRests();
            if (truckRests != null) {
                for (final TruckRest truckRest : truckRests) {
                    truckRest.setOverLapped(false);
                }
                for (int i = 0; i < truckRests.size(); i++) {
                    final TruckRest markerOne = truckRests.get(i);
                    if (markerOne == null || markerOne.isOverLapped()) {
                        continue;
                    }
                    for (int j = i + 1; j < truckRests.size(); j++) {
                        final TruckRest markerTwo = truckRests.get(j);
                        if (markerTwo == null) {
                            continue;
                        }
                        if (coordinatesEqual(markerTwo.getLatitude(), markerTwo.getLongitude(),
                                markerOne.getLatitude(), markerOne.getLongitude())) {
                            markerOne.setOverLapped(true);
                            markerTwo.setOverLapped(true);
                        }
                    }
                    if (!markerOne.isOverLapped()
                            && isNearOtherAlertType("truck_rest_area", markerOne.getLatitude(), markerOne.getLongitude())) {
                        markerOne.setOverLapped(true);
                    }
                }
            }
        }

        // Roundabouts under the key "roundabout", following the same pairing and cross-type steps.
        if (isLayerEnabled("roundabout")) {
            final ArrayList<Roundabout> roundabouts = CurrentServerResponses.getInstance().getRoundabouts();
            if (roundabouts != null) {
                for (final Roundabout roundabout : roundabouts) {
                    roundabout.setOverLapped(false);
                }

                for (int i = 0; i < roundabouts.size(); i++) {
                    final Roundabout markerOne = roundabouts.get(i);
                    if (markerOne == null || markerOne.isOverLapped()) {
                        continue;
                    }

                    for (int j = i + 1; j < roundabouts.size(); j++) {
                        final Roundabout markerTwo = roundabouts.get(j);
                        if (markerTwo == null) {
                            continue;
                        }

                        if (coordinatesEqual(markerTwo.getLatitude(), markerTwo.getLongitude(),
                                markerOne.getLatitude(), markerOne.getLongitude())) {
                            markerOne.setOverLapped(true);
                            markerTwo.setOverLapped(true);
                        }
                    }
                    if (!markerOne.isOverLapped()
                            && isNearOtherAlertType("roundabout", markerOne.getLatitude(), markerOne.getLongitude())) {
                        markerOne.setOverLapped(true);
                    }
                }
            }
        }

        // Public rest areas use the TruckRest type, like truck rest areas above, but are read from
        // getPublicRests() and checked under the key "public_rest_area". Only items within this
        // list are compared with each other here.
        if (isLayerEnabled("public_rest_area")) {
            final ArrayList<TruckRest> publicRests = CurrentServerResponses.getInstance().getPublicRests();
            if (publicRests != null) {
                for (final TruckRest truckUserReport : publicRests) {
                    truckUserReport.setOverLapped(false);
                }

                for (int i = 0; i < publicRests.size(); i++) {
                    final TruckRest markerOne = publicRests.get(i);
                    if (markerOne == null || markerOne.isOverLapped()) {
                        continue;
                    }

                    for (int j = i + 1; j < publicRests.size(); j++) {
                        final TruckRest markerTwo = publicRests.get(j);
                        if (markerTwo == null) {
                            continue;
                        }

                        if (coordinatesEqual(markerTwo.getLatitude(), markerTwo.getLongitude(),
                                markerOne.getLatitude(), markerOne.getLongitude())) {
                            markerOne.setOverLapped(true);
                            markerTwo.setOverLapped(true);
                        }
                    }
                    if (!markerOne.isOverLapped()
                            && isNearOtherAlertType("public_rest_area", markerOne.getLatitude(), markerOne.getLongitude())) {
                        markerOne.setOverLapped(true);
                    }
                }
            }
        }

        // Rest areas under the key "rest_area", with the RestArea type from getRestAreas(). This
        // layer is separate from both TruckRest-based layers above.
        if (isLayerEnabled("rest_area")) {
            final ArrayList<RestArea> restAreas = CurrentServerResponses.getInstance().getRestAreas();
            if (restAreas != null) {
                for (final RestArea restArea : restAreas) {
                    restArea.setOverLapped(false);
                }
                for (int i = 0; i < restAreas.size(); i++) {
                    final RestArea markerOne = restAreas.get(i);
                    if (markerOne == null || markerOne.isOverLapped()) {
                        continue;
                    }
                    for (int j = i + 1; j < restAreas.size(); j++) {
                        final RestArea markerTwo = restAreas.get(j);
                        if (markerTwo == null) {
                            continue;
                        }
                        if (coordinatesEqual(markerTwo.getLatitude(), markerTwo.getLongitude(),
                                markerOne.getLatitude(), markerOne.getLongitude())) {
                            markerOne.setOverLapped(true);
                            markerTwo.setOverLapped(true);
                        }
                    }
                    if (!markerOne.isOverLapped()
                            && isNearOtherAlertType("rest_area", markerOne.getLatitude(), markerOne.getLongitude())) {
                        markerOne.setOverLapped(true);
                    }
                }
            }
        }

        // Tracked plows under the key "track_my_plow", read from getTrackMyPlows(). This is the
        // last layer pass. Flags of every enabled layer with a non-null list have been recomputed
        // by the time the method returns.
        if (isLayerEnabled("track_my_plow")) {
            final ArrayList<TrackMyPlow> trackMyPlows = CurrentServerResponses.getInstance().getTrackMyPlows();
            if (trackMyPlows != null) {
                for (final TrackMyPlow trackMyPlow : trackMyPlows) {
                    trackMyPlow.setOverLapped(false);
                }
                for (int i = 0; i < trackMyPlows.size(); i++) {
                    final TrackMyPlow markerOne = trackMyPlows.get(i);
                    if (markerOne == null || markerOne.isOverLapped()) {
                        continue;
                    }

                    for (int j = i + 1; j < trackMyPlows.size(); j++) {
                        final TrackMyPlow markerTwo = trackMyPlows.get(j);
                        if (markerTwo == null) {
                            continue;
                        }
                        if (coordinatesEqual(markerTwo.getLatitude(), markerTwo.getLongitude(),
                                markerOne.getLatitude(), markerOne.getLongitude())) {
                            markerOne.setOverLapped(true);
                            markerTwo.setOverLapped(true);
                        }
                    }
                    if (!markerOne.isOverLapped()
                            && isNearOtherAlertType("track_my_plow", markerOne.getLatitude(), markerOne.getLongitude())) {
                        markerOne.setOverLapped(true);
                    }
                }
            }
        }
    }
}
