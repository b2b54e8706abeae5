package app.map.parser;

import android.content.Context;
import android.location.Location;

import com.calvebex.travelsafely.lib.R;
import com.calvebex.travelsafely.lib.models.BeaconSpatData;
import com.calvebex.travelsafely.lib.models.MapData;
import com.calvebex.travelsafely.lib.models.PSM_BSMSpatData;
import com.calvebex.travelsafely.lib.models.SpatData;
import com.calvebex.travelsafely.lib.utils.TravelSafely;

import java.util.List;
import java.util.Locale;

public class MovementCalculator {

    //region Fields


    public PrefsManager settings;

    public final Context context;

    //endregion

    //region Constructor
    public MovementCalculator(Context context) {
        this.context = context;
        PrefsManager.getInstance(this.context);
        settings = PrefsManager.instance;
    }


    public MapData computeNodeBearings(int laneType, MapData mapData) {
        try {
            float headingTo;
            Location locIntersection = TravelSafely.getInstance().createLocation("mapIntersection_loc", mapData.getMapIntersectionLatitude(), mapData.getMapIntersectionLongitude());
            List<MapData.MapNodePoints> temp_MapNodePointsList;

            // A laneType of 1 selects the normal lane list and 2 selects the REV list. Any other
            // value, including 0, falls back to the RR list.
            if (laneType == 1)
                temp_MapNodePointsList = mapData.getMapNodePointStructList();
            else if (laneType == 2)
                temp_MapNodePointsList = mapData.getMapREVNodePointStructList();
            else
                temp_MapNodePointsList = mapData.getMapRRNodePointStructList();

            // Indexes 9 down to 0, so only the first ten points of each lane are handled and any
            // point past index 9 keeps its old values. Every lane is processed at index j before
            // any lane moves to j-1. A lane with fewer points skips the indexes it lacks.
            for (int j = 9; j >= 0; --j) // compute bearings going in reverse order so that you get bearing from end point to the point just previous to it.
                for (int i = 0; i < temp_MapNodePointsList.size(); i++) {
                    if (j >= temp_MapNodePointsList.get(i).pointXs.size())
                        continue;

                    Location laneLocation = TravelSafely.getInstance().createLocation("0", temp_MapNodePointsList.get(i).pointXs.get(j), temp_MapNodePointsList.get(i).pointYs.get(j));

                    if (j > 0)
                        headingTo = laneLocation.bearingTo(TravelSafely.getInstance().createLocation("1", temp_MapNodePointsList.get(i).pointXs.get(j - 1), temp_MapNodePointsList.get(i).pointYs.get(j - 1)));
                    else // Computing bearing from the first node point to the intersection
                        headingTo = laneLocation.bearingTo(TravelSafely.getInstance().createLocation("mapIntersection_loc", mapData.getMapIntersectionLatitude(), mapData.getMapIntersectionLongitude()));
                    // The bearing is truncated to an int and written into laneIds at the same
                    // index, which overwrites whatever was there. laneIds must already hold at
                    // least as many entries as pointXs, or set throws and the catch below ends the
                    // whole pass.
                    temp_MapNodePointsList.get(i).laneIds.set(j, (int) headingTo);

                    float distance = locIntersection.distanceTo(TravelSafely.getInstance().createLocation("2", temp_MapNodePointsList.get(i).pointXs.get(j), temp_MapNodePointsList.get(i).pointYs.get(j)));
                    // The distance in metres from the intersection is truncated and stored in
                    // laneTypes at the same index. For example, 37.9 m is stored as 37. Like
                    // laneIds, this list must already be long enough to take the index.
                    temp_MapNodePointsList.get(i).laneTypes.set(j, (int) distance);
                }


        } catch (Exception e) {
            // If an exception is thrown partway, lanes and indexes already handled keep their new
            // values and the rest stay unchanged. The same mapData is returned either way.
            e.printStackTrace();
        }

        return mapData;
    }

    //endregion

    //region Methods

    /**
     * returns distance between two sets of lat lons
     */
    public final double roundedDistance(Location location1, Location location2) {
        float distance = location2.distanceTo(location1);

        try {
            // Rounds to two decimals by formatting and parsing back, so 12.3456 becomes 12.35.
            // Locale.US forces a '.' decimal separator, which parseFloat needs. A comma locale
            // would make parsing fail and leave the distance unrounded.
            distance = Float.parseFloat(String.format(Locale.US, "%.2f", distance));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return distance;
    }

    /**
     * Call this to get distance from the current vehicle's location to the SPAT data signal location.
     */
    public final double distanceToSpat(SpatData spatData) {
        float distance = 0;
        try {
            Location currLoc = TravelSafely.getInstance().createLocation("Current", settings.getFloat("ts_lat"), settings.getFloat("ts_lng"));
            Location spatLoc = TravelSafely.getInstance().createLocation("location_received", spatData.getSpatLatitude(), spatData.getSpatLongitude());

            distance = currLoc.distanceTo(spatLoc);

            // Rounding off the value to two decimal places.
            try {
                distance = Float.parseFloat(String.format(Locale.US, "%.2f", distance));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as missing coordinates, is reported as 0.0. Callers treat a
            // distance of 0 as unknown, so this does not look like a real reading.
            return 0.0;
        }

        return distance;
    }

    /**
     * returns the measure of speed of an object along a straight line towards or away from another object
     */
    public float relativeSpeed(PSM_BSMSpatData psm_bsm) {
        float relSpeed = 0;

        Location loc = TravelSafely.getInstance().createLocation("A", psm_bsm.getDblat(), psm_bsm.getDbLng());

        Location CurrentLoc = TravelSafely.getInstance().createLocation("Current", settings.getFloat("ts_lat"), settings.getFloat("ts_lng"));

        float brng = CurrentLoc.bearingTo(loc);

        // The bearing to the other object is taken relative to our own heading. Math.cos of that
        // angle gives the part of our speed that points at the other object.
        float brngBtoA = (float) Math.toRadians(brng - settings.getFloat("ts_bearing"));

        float brngAtoC = (float) Math.toRadians(brng - psm_bsm.getBearing());

        // This is our closing component minus the other object's component along the same line.
        // For example, going 10 straight at it while it moves 4 along the line gives 10·cos0 −
        // 4·cos0 = 6. The sign is kept: closing is positive, receding negative.
        relSpeed = (float) ((settings.getFloat("ts_speed") * Math.cos(brngBtoA)) - (psm_bsm.getSpeed() * Math.cos(brngAtoC)));

        return relSpeed;
    }

    /**
     * returns the measure between a vector and a line that passes through a given point, and is perpendicular
     * to the vector.
     */

    public float crossTrackDistance(PSM_BSMSpatData psm_bsm, float speed, float angle) {
        float crossTrackDist = 0.0f;

        try {
            Location locIncomingVehicle = TravelSafely.getInstance().createLocation("A", psm_bsm.getDblat(), psm_bsm.getDbLng());
            Location locCurrentVehicle = TravelSafely.getInstance().createLocation("Current", settings.getFloat("ts_lat"), settings.getFloat("ts_lng"));

            float angleDiff = (float) Math.toRadians(angle) - (float) Math.toRadians(locCurrentVehicle.bearingTo(locIncomingVehicle));

            angleDiff = Math.abs(angleDiff);

            // The result is sin of the angle difference times speed. For example, a 30° difference
            // at speed 10 gives 5. Taking the absolute value first means sin can still be negative
            // for differences between 180° and 360°, which is why abs is applied again.
            crossTrackDist = (float) Math.sin(angleDiff) * speed;

            crossTrackDist = Math.abs(crossTrackDist);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return crossTrackDist;
    }

    public final int resolveMovementState(int movementState, double currentDistance, double previousDistance, float currentSpeed, int speedCount) {


        // only when a previous distance is known and the current distance is positive
        if (previousDistance != 0 && currentDistance > 0) {

            if (currentSpeed >= 2) {
                try {
                    // Changes smaller than 1 m are ignored, so GPS jitter does not flip the state
                    // between 1 (towards) and 2 (away).
                    if (Math.abs(currentDistance - previousDistance) >= 1) {
                        if (currentDistance > previousDistance) {
                            movementState = 2;
                        } else {
                            movementState = 1;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            } // end if current speed is 2 or above


            // check if vehicle stopped
            else if (currentSpeed < 2 && speedCount > 3) { // speed has stayed below 2 for more than 3 updates, so show a stopped state
                if (movementState == 1)
                    movementState = 4;
                else if (movementState == 2)
                    movementState = 3;
                else if (movementState == 3 || movementState == 4)
                {
                }
                // leave unchanged
                else movementState = 0;
            }// end if showing stopped
        }// end if previous distance is not 0 and current distance is greater than 0

        return movementState;
    }


    // Like updateBeaconMovement, but tracks the distance and movement state of the last lane point.
    public BeaconSpatData updateLastLanePoint(BeaconSpatData spatData, Location vehicleLoc, Location bcnLoc) {
        try {
            float currentSpeed = settings.getFloat("ts_speed");

            // OnDesk pretends the vehicle is moving at 6, above the threshold of 2, so the moving
            // path is always taken.
            if (settings.getBoolean("OnDesk"))
                currentSpeed = 6;

            double distance = roundedDistance(vehicleLoc, bcnLoc);
            spatData.setDistanceEndPt(distance);

            // first track the speed state
            if (currentSpeed > 2) {
                spatData.setSpeedCounter(0);
            } else if (currentSpeed < 2) { // Note: if current speed is exactly 2, then do nothing

                int speedCount = spatData.getSpeedCounter();
                // The counter is capped at 5. This is enough to pass the "more than 3" stopped
                // test and keeps the value from growing without bound.
                if (speedCount < 5)
                    spatData.setSpeedCounter(++speedCount);
            }

            // OnDesk and DemoEnabled both skip the real logic and force state 1.
            if (!settings.getBoolean("OnDesk") && !settings.getBoolean("DemoEnabled")) {
                int movementState = resolveMovementState(spatData.getmovementStateLastLanePoint(), spatData.getDistanceEndPt(), spatData.getPrevDistanceEndPt(), currentSpeed, spatData.getSpeedCounter());
                spatData.setmovementStateLastLanePoint(movementState);
            }
            else
                spatData.setmovementStateLastLanePoint(1);

            // This must run after the state is resolved, since resolveMovementState compares
            // against the previous value.
            spatData.setPrevDistanceEndPt(spatData.getDistanceEndPt());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return spatData;
    }


    public PSM_BSMSpatData updateMovementDescription(float P_Distance, PSM_BSMSpatData pm_bsm) {

        int movementState;
        String movementDesc = "";

        if (settings.getBoolean("OnDesk")) {

            movementDesc = context.getString(R.string.TOWARDS_);
            movementState = 1;

            pm_bsm.setMovementState(movementDesc);
            pm_bsm.setMovementStateID(movementState);

        } else {
            float distance = pm_bsm.getDistance();
            // A distance of 0 here means no earlier distance was stored yet, so the state is reset
            // to unknown (0).
            if (distance == 0) {
                movementDesc = context.getString(R.string.NOT_KNOWN);
                movementState = 0;

                pm_bsm.setMovementState(movementDesc);
                pm_bsm.setMovementStateID(movementState);

            } else {
                // This compares the difference between our speed and the other object's speed, not
                // our own speed alone. Two objects moving at the same speed therefore count as
                // stopped.
                float speedDiff = Math.abs(settings.getFloat("ts_speed") - pm_bsm.getSpeed());
                if (P_Distance > 0) {

                    if (speedDiff >= 2) {
                        pm_bsm.setSpeedCount(0); //reset speed count

                        if (Math.abs(P_Distance - distance) >= 1) {

                            // P_Distance is the new distance and distance is the stored old one. A
                            // larger new value means the object is moving away.
                            if (P_Distance > distance) {
                                movementDesc = context.getString(R.string.AWAY);
                                movementState = 2;

                            } else {
                                movementDesc = context.getString(R.string.TOWARDS_);
                                movementState = 1;
                            }

                            pm_bsm.setMovementState(movementDesc);
                            pm_bsm.setMovementStateID(movementState);
                        }
                    } else { // SPEED DIFFERENCE LESS THAN 2 FOR MORE THAN 3 UPDATES: SHOW STOP
                        int speedCount = pm_bsm.getSpeedCount();
                        if (speedCount < 5)
                            pm_bsm.setSpeedCount(++speedCount);

                        if (speedCount > 3) {

                            String state = pm_bsm.getMovementState();
                            boolean isAway = false;
                            boolean isTowards = false;

                            // The earlier state is read back from its localized text, so this
                            // logic depends on the string resources staying distinct. A null state
                            // throws here.
                            if (state.equalsIgnoreCase(context.getString(R.string.AWAY)) || state.equalsIgnoreCase(context.getString(R.string.STOPPED_AWAY)))
                                isAway = true;

                            if (state.equalsIgnoreCase(context.getString(R.string.TOWARDS_)) || state.equalsIgnoreCase(context.getString(R.string.STOPPED_TOWARDS)))
                                isTowards = true;

                            movementDesc = context.getString(R.string.NOT_KNOWN);
                            movementState = 0;

                            if (isAway) {
                                movementDesc = context.getString(R.string.STOPPED_AWAY); // AWAY to STOPPED_AWAY
                                movementState = 3;
                            } else if (isTowards) {
                                movementDesc = context.getString(R.string.STOPPED_TOWARDS); // TOWARDS to STOPPED_TOWARDS
                                movementState = 4;
                            }

                            pm_bsm.setMovementState(movementDesc);
                            pm_bsm.setMovementStateID(movementState);
                        }
                    } // end else speed difference less than 2

                }// P_Distance > 0
            }// end else if distance is not 0
        }// end else if is not on the desk

        // The new distance is always stored, even when the state stays the same, so it becomes the
        // old distance next call.
        pm_bsm.setDistance(P_Distance);

        return pm_bsm;
    }

    public void updateMovementStates(List<SpatData> zSPATData) {

        int movementState = 0;
        float currentSpeed = settings.getFloat("ts_speed");
        if (zSPATData.size() > 0) {
            try {
                for (int i = 0; i < zSPATData.size(); i++) {
                    zSPATData.get(i).setDistance(distanceToSpat(zSPATData.get(i)));

                    // The first reading for a signal only seeds prevDistance, and no state is
                    // worked out yet. A real distance of 0 is also treated as this first-reading
                    // case.
                    if (zSPATData.get(i).getPrevDistance() == 0)
                        zSPATData.get(i).setPrevDistance(zSPATData.get(i).getDistance());
                    else {
                        // This state is carried over from the last update, so it is kept when the
                        // change is below the thresholds.
                        movementState = zSPATData.get(i).getMovementState();

                        if (settings.getBoolean("OnDesk")) {
                            // OnDesk resets the state to 1 on every update before the normal rules
                            // run. With speed forced to 6, the result is 1 or 2.
                            currentSpeed = 6; //  greater than 2 pretend we are moving
                            movementState = 1;
                        }

                        // Resolve movement state
                        if (zSPATData.get(i).getDistance() > 0) {

                            if (currentSpeed > 2) {
                                if (Math.abs(zSPATData.get(i).getDistance() - zSPATData.get(i).getPrevDistance()) >= 1) {
                                    if (zSPATData.get(i).getDistance() > zSPATData.get(i).getPrevDistance()) {
                                        movementState = 2;
                                    } else {
                                        movementState = 1;
                                    }
                                }

                                zSPATData.get(i).setSpeedCount(0); // reset speed count

                            } // end if current speed is above 2


                            // current speed is below 2, so now check if vehicle stopped
                            else if (currentSpeed < 2) {
                                // first track the speed state for this signal
                                if (zSPATData.get(i).getSpeedCount() < 5)
                                    zSPATData.get(i).setSpeedCount(zSPATData.get(i).getSpeedCount() + 1);

                                if (zSPATData.get(i).getSpeedCount() > 3) { // speed has stayed below 2 for more than 3 updates, so show a stopped state
                                    // figure out which "stopped" condition to show
                                    if (movementState == 1)
                                        movementState = 4;

                                    else if (movementState == 2)
                                        movementState = 3;

                                    else if (movementState == 3 || movementState == 4) {
                                    }
                                    // leave unchanged
                                    else movementState = 0;
                                }

                            }// end if showing stopped

                        } // end if spat distance is above 0

                        zSPATData.get(i).setMovementState(movementState);

                        zSPATData.get(i).setPrevDistance(zSPATData.get(i).getDistance());

                        zSPATData.set(i, zSPATData.get(i));
                    }
                }   // end for loop

            } catch (Exception e) {
                // A single exception stops the loop, so signals after the failing one keep the
                // values they had before.
                e.printStackTrace();
            }
        }
    }


    // Same as "updateLastLanePoint()", but updates the beacon's distance and movement state.
    public BeaconSpatData updateBeaconMovement(BeaconSpatData spatData, Location vehicleLoc, Location bcnLoc) {
        try {
            float currentSpeed = settings.getFloat("ts_speed");

            // OnDesk forces speed 6 so the counter resets; the state is then forced to 2 below
            // instead of 1.
            if (settings.getBoolean("OnDesk"))
                currentSpeed = 6;

            double distance = roundedDistance(vehicleLoc, bcnLoc);
            spatData.setDistance(distance);


            // first track the speed state
            if (currentSpeed > 2) {
                spatData.setSpeedCounter(0);
            } else if (currentSpeed < 2) { // Note: if current speed is exactly 2, then do nothing
                int speedCount = spatData.getSpeedCounter();
                if (speedCount < 5)
                    spatData.setSpeedCounter(++speedCount);
            }

            if (!settings.getBoolean("OnDesk") && !settings.getBoolean("DemoEnabled")) {
                int movementState = resolveMovementState(spatData.getMovementState(), spatData.getDistance(), spatData.getPrevDistance(), currentSpeed, spatData.getSpeedCounter());
                spatData.setMovementState(movementState);
            }
            else
                spatData.setMovementState(2);

            spatData.setPrevDistance(spatData.getDistance());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return spatData;
    }

    //endregion

}
