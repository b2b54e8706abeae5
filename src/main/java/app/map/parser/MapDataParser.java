/*
 * Turns a JSON response string into a MapData model by walking ConnectedVehicles, then its
 * mapData, then mapData's mapIntersectionEntry. It copies the intersection fields, an optional
 * speed limit block, lane entries with their per-lane detail rows, and three point lists
 * (mapPathEntry, mapRRPathEntry, mapREVPathEntry). Each point list is stored twice: once as flat
 * entries, and once split into groups of consecutive points that share a lane number.
 * Comma-separated lane attributes go through splitToIntList. Any missing required key, wrong JSON
 * type or unparseable number throws inside the single try block, and the method then returns null
 * instead of a partial model.
 */
package app.map.parser;

import com.calvebex.travelsafely.lib.models.MapData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MapDataParser {

    /**
     * Keys read with get* are required, and those guarded by has() are optional; a JSONException
     * from a required key ends parsing with null. A null or malformed string also ends in null,
     * since every Exception is caught.
     */
    public MapData parseMapData(String jsonString) {
        try {

            // The raw input is written to standard output before parsing, so every response,
            // including ones that later fail, appears in the log.
            System.out.println("" + jsonString);

            JSONObject jsonResponse = new JSONObject(jsonString);
            // ConnectedVehicles, its mapData and mapData's mapIntersectionEntry are required
            // objects; if any is missing, the parse yields null.
            JSONObject jConnectedVehicles = jsonResponse.getJSONObject("ConnectedVehicles");

            JSONObject jMapData = jConnectedVehicles.getJSONObject("mapData");

            JSONObject jIntersection = jMapData.getJSONObject("mapIntersectionEntry");

            MapData mapData = new MapData();

            // IDistanceConflict sits on ConnectedVehicles, not on mapData; when it is absent the
            // setter is not called and MapData keeps whatever default it has.
            if (jConnectedVehicles.has("IDistanceConflict")) {
                mapData.setIDistanceConflict((jConnectedVehicles.getBoolean("IDistanceConflict")));
            }

            // Radius may be set twice: here from mapData, then again below if RegulatorySpeedLimit
            // carries its own radius, so the speed-limit value wins when both are present.
            if (jMapData.has("radius")) {
                mapData.setRadius(jMapData.getInt("radius"));
            }

            // Intersection id, name, latitude, longitude, lane width and index are all required;
            // latitude and longitude pass through CoordinateRounder before being stored.
            mapData.setMapIntersectionID(jIntersection.getInt("mapIntersectionId"));
            mapData.setMapIntersectionName(jIntersection.getString("mapIntersectionName"));
            mapData.setMapIntersectionLatitude(CoordinateRounder.roundCoordinate(jIntersection.getDouble("mapIntersectionLatitude")));

            mapData.setMapIntersectionLongitude(CoordinateRounder.roundCoordinate(jIntersection.getDouble("mapIntersectionLongitude")));

            mapData.setMapIntersectionLaneWidth(jIntersection.getInt("mapIntersectionLaneWidth"));
            mapData.setMapIntersectionIndex(jIntersection.getInt("mapIntersectionIndex"));


            // When RegulatorySpeedLimit exists, its type and speed are required, while its radius
            // and isMetric are optional.
            if (jMapData.has("RegulatorySpeedLimit")) {
                mapData.setType(jMapData.getJSONObject("RegulatorySpeedLimit").getInt("type"));
                mapData.setSpeed(jMapData.getJSONObject("RegulatorySpeedLimit").getInt("speed"));


                if (jMapData.getJSONObject("RegulatorySpeedLimit").has("radius")) {
                    mapData.setRadius(jMapData.getJSONObject("RegulatorySpeedLimit").getInt("radius"));
                }
                if (jMapData.getJSONObject("RegulatorySpeedLimit").has("isMetric")) {
                    mapData.setMetric((jMapData.getJSONObject("RegulatorySpeedLimit").getBoolean("isMetric")));
                }
            }

            // The resulting lane list is stored whenever mapLaneEntry exists, even if it stays
            // empty, for example for an empty array or for a value that is neither an array nor an
            // object.
            if (jMapData.has("mapLaneEntry")) {
                ArrayList<MapData.MapLanesStruct > arrMapLanesStruct = new ArrayList<>();
                // "mapLaneEntry" may be either an array of lanes or a single lane object
                if (jMapData.get("mapLaneEntry") instanceof JSONArray) {
                    JSONArray jLaneEntries = jMapData.getJSONArray("mapLaneEntry");
                    // isNull(0) is true both for an empty array (the index is out of range) and
                    // for a null first element, so either case skips all lanes.
                    if (!jLaneEntries.isNull(0)) {
                        for (int i = 0; i < jLaneEntries.length(); i++) {
                            JSONObject jmapLaneEntry = jLaneEntries.getJSONObject(i);
                            // Each lane struct, and below each detail row, is obtained from its
                            // own new MapData whose outer object is not kept.
                            MapData.MapLanesStruct mapLanesStruct = new MapData().getMapLanesStruct();
                            mapLanesStruct.setName(jmapLaneEntry.getString("mapLaneName"));
                            mapLanesStruct.setLaneCount(jmapLaneEntry.getInt("mapLaneNumber"));

                            // Each of these three optional fields is read with get() and turned
                            // into text with String.valueOf, so both a JSON string "1,2,3" and a
                            // bare number 4 work: the first yields [1, 2, 3], the second [4]. The
                            // pairing is alarmStraightPed to laneIndexes, alertLeftPed to
                            // laneTypes and alertRightPed to laneFlags.
                            if (jmapLaneEntry.has("alarmStraightPed")) {
                                mapLanesStruct.setLaneIndexes(splitToIntList(String.valueOf(jmapLaneEntry.get("alarmStraightPed")).split(",")));
                            }
                            if (jmapLaneEntry.has("alertLeftPed")) {
                                mapLanesStruct.setLaneTypes(splitToIntList(String.valueOf(jmapLaneEntry.get("alertLeftPed")).split(",")));
                            }
                            if (jmapLaneEntry.has("alertRightPed")) {
                                mapLanesStruct.setLaneFlags(splitToIntList(String.valueOf(jmapLaneEntry.get("alertRightPed")).split(",")));
                            }
                            if (jmapLaneEntry.has("allowedManeuvers")) {
                                jmapLaneEntry.getInt("allowedManeuvers");
                            }

                            // Detail rows need aiMapLaneDetailID, aiMapLanePhase, aiMapLaneRYG and
                            // aiMapLaneIconGroup; aiMapLaneWatch and aiMapLaneAdvancePed are
                            // optional. The details list is set on the lane only when the array's
                            // first element is non-null, so an empty array leaves the lane's
                            // details unset.
                            if (jmapLaneEntry.has("aiMapLaneDetail")) {
                                JSONArray jLaneDetails = jmapLaneEntry.getJSONArray("aiMapLaneDetail");
                                ArrayList<MapData.AiMapLanesDetail> arrAiMapLanesDetail = new ArrayList<>();
                                if (!jLaneDetails.isNull(0)) {
                                    for (int j = 0; j < jLaneDetails.length(); j++) {
                                        JSONObject jaiMapLaneDetail = jLaneDetails.getJSONObject(j);
                                        MapData.AiMapLanesDetail aiMapLanesDetail = new MapData().getAiMapLanesDetail();

                                        aiMapLanesDetail.setAiLaneType(jaiMapLaneDetail.getInt("aiMapLaneDetailID"));
                                        aiMapLanesDetail.setAiLaneCount(jaiMapLaneDetail.getInt("aiMapLanePhase"));
                                        aiMapLanesDetail.setAiLaneDepth(jaiMapLaneDetail.getInt("aiMapLaneRYG"));
                                        aiMapLanesDetail.setAiLaneStart(jaiMapLaneDetail.getInt("aiMapLaneIconGroup"));

                                        if (jaiMapLaneDetail.has("aiMapLaneWatch")) {
                                            aiMapLanesDetail.setAiLaneEnd(jaiMapLaneDetail.getInt("aiMapLaneWatch"));
                                        }

                                        if (jaiMapLaneDetail.has("aiMapLaneAdvancePed")) {
                                            // The stored value is ten times the JSON integer, for
                                            // example 3 becomes 30.
                                            aiMapLanesDetail.setAiLaneSign(jaiMapLaneDetail.getInt("aiMapLaneAdvancePed") * 10);
                                        }
                                        arrAiMapLanesDetail.add(aiMapLanesDetail);
                                    }
                                    mapLanesStruct.setLaneDetails(arrAiMapLanesDetail);
                                }
                            }

                            // After every append the whole list is re-sorted with a pairwise swap
                            // pass, so it is ascending by laneCount (taken from mapLaneNumber)
                            // after each step. For example, lanes numbered 3 then 1 become [1, 3]
                            // on the second pass.
                            arrMapLanesStruct.add(mapLanesStruct);
                            // Keep the lanes ordered by lane number
                            for (int m = 0; m < arrMapLanesStruct.size(); m++) {
                                for (int n = m + 1; n < arrMapLanesStruct.size(); n++) {
                                    if (arrMapLanesStruct.get(m).getLaneCount() > arrMapLanesStruct.get(n).getLaneCount()) {
                                        MapData.MapLanesStruct temp = arrMapLanesStruct.get(m);
                                        arrMapLanesStruct.set(m, arrMapLanesStruct.get(n));
                                        arrMapLanesStruct.set(n, temp);
                                    }
                                }
                            }
                        }
                    }

                } else if (jMapData.get("mapLaneEntry") instanceof JSONObject) {
                    // The single-object form follows the same field rules as one array element and
                    // gives a one-lane list, so no sort is needed.
                    JSONObject jmapLaneEntry = jMapData.getJSONObject("mapLaneEntry");
                    MapData.MapLanesStruct mapLanesStruct = new MapData().getMapLanesStruct();
                    mapLanesStruct.setName(jmapLaneEntry.getString("mapLaneName"));
                    mapLanesStruct.setLaneCount(jmapLaneEntry.getInt("mapLaneNumber"));

                    if (jmapLaneEntry.has("alarmStraightPed")) {
                        mapLanesStruct.setLaneIndexes(splitToIntList(String.valueOf(jmapLaneEntry.get("alarmStraightPed")).split(",")));
                    }
                    if (jmapLaneEntry.has("alertLeftPed")) {
                        mapLanesStruct.setLaneTypes(splitToIntList(String.valueOf(jmapLaneEntry.get("alertLeftPed")).split(",")));
                    }
                    if (jmapLaneEntry.has("alertRightPed")) {
                        mapLanesStruct.setLaneFlags(splitToIntList(String.valueOf(jmapLaneEntry.get("alertRightPed")).split(",")));
                    }
                    if (jmapLaneEntry.has("allowedManeuvers")) {
                        jmapLaneEntry.getInt("allowedManeuvers");
                    }
                    if (jmapLaneEntry.has("aiMapLaneDetail")) {
                        JSONArray jLaneDetails = jmapLaneEntry.getJSONArray("aiMapLaneDetail");
                        ArrayList<MapData.AiMapLanesDetail> arrAiMapLanesDetail = new ArrayList<>();
                        if (!jLaneDetails.isNull(0)) {
                            for (int j = 0; j < jLaneDetails.length(); j++) {
                                JSONObject jaiMapLaneDetail = jLaneDetails.getJSONObject(j);
                                MapData.AiMapLanesDetail aiMapLanesDetail = new MapData().getAiMapLanesDetail();

                                aiMapLanesDetail.setAiLaneType(jaiMapLaneDetail.getInt("aiMapLaneDetailID"));
                                aiMapLanesDetail.setAiLaneCount(jaiMapLaneDetail.getInt("aiMapLanePhase"));
                                aiMapLanesDetail.setAiLaneDepth(jaiMapLaneDetail.getInt("aiMapLaneRYG"));
                                aiMapLanesDetail.setAiLaneStart(jaiMapLaneDetail.getInt("aiMapLaneIconGroup"));

                                if (jaiMapLaneDetail.has("aiMapLaneWatch")) {
                                    aiMapLanesDetail.setAiLaneEnd(jaiMapLaneDetail.getInt("aiMapLaneWatch"));
                                }

                                if (jaiMapLaneDetail.has("aiMapLaneAdvancePed")) {
                                    aiMapLanesDetail.setAiLaneSign(jaiMapLaneDetail.getInt("aiMapLaneAdvancePed") * 10);
                                }
                                arrAiMapLanesDetail.add(aiMapLanesDetail);
                            }
                            mapLanesStruct.setLaneDetails(arrAiMapLanesDetail);
                        }
                    }
                    arrMapLanesStruct.add(mapLanesStruct);
                }
                mapData.setMapLanesStructList(arrMapLanesStruct);

            }

            // mapPathEntry must be a JSON array; getJSONArray throws on a single object, and the
            // whole parse then returns null.
            if (jMapData.has("mapPathEntry")) {
                JSONArray jPathEntries = jMapData.getJSONArray("mapPathEntry");
                // As with lanes, an empty array or a null first element skips the block, leaving
                // mapData's node-point and path lists unset.
                if (!jPathEntries.isNull(0)) {
                    ArrayList<MapData.MapPathEntry> arrMapPathEntry = new ArrayList<>();
                    List<Integer> nodePointNumber = new ArrayList<>();
                    List<Double> nodePointX = new ArrayList<>();
                    List<Double> nodePointY = new ArrayList<>();
                    List<Integer> aiMapLaneNumber = new ArrayList<>();
                    List<Integer> aiMapLaneEdgeWidth = new ArrayList<>();
                    List<Integer> Lsb = new ArrayList<>();
                    List<Integer> Rsb = new ArrayList<>();
                    ArrayList<MapData.MapNodePoints> mapPathWidth = new ArrayList<>();
                    // endOfDataIndex is the last array index; it is used to close the final group
                    // inside the loop and again after it. For a single entry it is 0.
                    int endOfDataIndex = jPathEntries.length() - 1;
                    // current_mapLaneNumber holds the lane of the group being filled; it is seeded
                    // from the first entry at i == 0 before any comparison, so its initial 0 is
                    // never compared.
                    int current_mapLaneNumber = 0;
                    // getJSONObject(i) throws for a non-object element, which ends the parse with
                    // null.
                    for (int i = 0; i < jPathEntries.length(); i++) {
                        JSONObject jmapPathEntry = jPathEntries.getJSONObject(i);
                        MapData.MapPathEntry mapPathEntry = new MapData().getMapPathEntry();
                        // Field mapping: mapNodePointNumber goes to fromNode, X to distance and Y
                        // to weight (both through CoordinateRounder), aiMapLaneNumber to fromLane,
                        // and mapNodePointWidth to pathType. toLane and toNode are fixed at 0, so
                        // the Lsb and Rsb lists below hold only zeros.
                        mapPathEntry.setFromNode(jmapPathEntry.getInt("mapNodePointNumber"));

                        mapPathEntry.setDistance(CoordinateRounder.roundCoordinate(jmapPathEntry.getDouble("mapNodePointX")));

                        mapPathEntry.setWeight(CoordinateRounder.roundCoordinate(jmapPathEntry.getDouble("mapNodePointY")));
                        mapPathEntry.setFromLane(jmapPathEntry.getInt("aiMapLaneNumber"));
                        mapPathEntry.setPathType(jmapPathEntry.getInt("mapNodePointWidth"));
                        mapPathEntry.setToLane(0);
                        mapPathEntry.setToNode(0);

                        arrMapPathEntry.add(mapPathEntry);
                        if (i == 0) {
                            current_mapLaneNumber = mapPathEntry.getFromLane();
                        }

                        // Points are grouped per lane; a group is closed when the lane changes or the last point is reached
                        if (mapPathEntry.getFromLane() != current_mapLaneNumber || (i == endOfDataIndex && mapPathEntry.getFromLane() == current_mapLaneNumber)) {
                            // There are two ways to get here. If the lane changed, the current
                            // point belongs to the next group and is not added. If this is the
                            // last point and it still matches, it is added first so that the
                            // closing group includes it. Trace for lanes 1,1,2: at i=2 the group
                            // [p0, p1] closes, and p2 starts a new group that is closed after the
                            // loop. For lanes 1,1,1: at i=2, p2 is added and [p0, p1, p2] is
                            // closed here.
                            if (mapPathEntry.getFromLane() == current_mapLaneNumber) {
                                nodePointNumber.add(mapPathEntry.getFromLane());
                                aiMapLaneNumber.add(mapPathEntry.getFromNode());
                                nodePointX.add(mapPathEntry.getDistance());
                                nodePointY.add(mapPathEntry.getWeight());
                                aiMapLaneEdgeWidth.add(mapPathEntry.getPathType());
                                Lsb.add(mapPathEntry.getToNode());
                                Rsb.add(mapPathEntry.getToLane());
                            }
                            // The group's point ids are filled with lane numbers (fromLane) and
                            // its point types with node numbers (fromNode); the sort below relies
                            // on the first point id being the lane number.
                            MapData.MapNodePoints mapNodePoints = new MapData().getMapNodePointStruct();
                            mapNodePoints.setPointIds(nodePointNumber);
                            mapNodePoints.setPointTypes(aiMapLaneNumber);
                            mapNodePoints.setPointXs(nodePointX);
                            mapNodePoints.setPointYs(nodePointY);
                            mapNodePoints.setLaneIds(Lsb);
                            mapNodePoints.setLaneTypes(Rsb);
                            mapPathWidth.add(mapNodePoints);

                            // Fresh lists are made instead of clearing the old ones, so a group
                            // that keeps the lists it was given is not altered when the next lane
                            // fills them.
                            nodePointNumber = new ArrayList<>();
                            aiMapLaneNumber = new ArrayList<>();
                            nodePointX = new ArrayList<>();
                            nodePointY = new ArrayList<>();
                            aiMapLaneEdgeWidth = new ArrayList<>();
                            Lsb = new ArrayList<>();
                            Rsb = new ArrayList<>();

                            current_mapLaneNumber = mapPathEntry.getFromLane();
                        }
                        // Every point is appended to the open group here, including a point that
                        // has just opened a new lane.
                        nodePointNumber.add(mapPathEntry.getFromLane());
                        aiMapLaneNumber.add(mapPathEntry.getFromNode());
                        nodePointX.add(mapPathEntry.getDistance());
                        nodePointY.add(mapPathEntry.getWeight());
                        aiMapLaneEdgeWidth.add(mapPathEntry.getPathType());
                        Lsb.add(mapPathEntry.getToNode());
                        Rsb.add(mapPathEntry.getToLane());
                    }
                    // Handles the case where the last point began a new lane: it was only appended
                    // at the end of the loop, so its one-point group is closed here. With a single
                    // entry, endOfDataIndex is 0 and the close inside the loop already covered it.
                    if (endOfDataIndex > 0 && arrMapPathEntry.get(endOfDataIndex).getFromLane() != arrMapPathEntry.get(endOfDataIndex - 1).getFromLane()) {
                        MapData.MapNodePoints mapNodePoints = new MapData().getMapNodePointStruct();
                        mapNodePoints.setPointIds(nodePointNumber);
                        mapNodePoints.setPointTypes(aiMapLaneNumber);
                        mapNodePoints.setPointXs(nodePointX);
                        mapNodePoints.setPointYs(nodePointY);
                        mapNodePoints.setLaneIds(Lsb);
                        mapNodePoints.setLaneTypes(Rsb);
                        mapPathWidth.add(mapNodePoints);
                    }
                    // Both the grouped and the flat lists are handed to mapData before the groups
                    // are sorted below.
                    mapData.setMapNodePointStructList(mapPathWidth);
                    mapData.setMapPathEntryList(arrMapPathEntry);

                    // Groups are ordered ascending by their first point id, which is the group's
                    // lane number, so lanes given as 2,2,1 end up with the lane 1 group first.
                    // Only this path list is sorted; the RR and REV groups keep input order.
                    for (int m = 0; m < mapPathWidth.size(); m++) {
                        for (int n = m + 1; n < mapPathWidth.size(); n++) {
                            if (mapPathWidth.get(m).getPointIds().get(0) > mapPathWidth.get(n).getPointIds().get(0)) {
                                MapData.MapNodePoints temp = mapPathWidth.get(m);
                                mapPathWidth.set(m, mapPathWidth.get(n));
                                mapPathWidth.set(n, temp);
                            }
                        }
                    }
                }
            }

            // The same grouping as for mapPathEntry, reading mapRR-prefixed keys and
            // aiMapRRLaneNumber; an empty array or a null first element skips it, and the groups
            // are stored without sorting.
            if (jMapData.has("mapRRPathEntry")) {
                JSONArray jPathEntries = jMapData.getJSONArray("mapRRPathEntry");
                if (!jPathEntries.isNull(0)) {
                    ArrayList<MapData.MapPathEntry> arrMapRRPathEntry = new ArrayList<>();
                    List<Integer> mapRRNodePointNumber = new ArrayList<>();
                    List<Integer> mapRRAiMapLaneNumber = new ArrayList<>();
                    List<Double> mapRRNodePointX = new ArrayList<>();
                    List<Double> mapRRNodePointY = new ArrayList<>();
                    List<Integer> aiMapRRLaneEdgeWidth = new ArrayList<>();
                    List<Integer> mapRRLsb = new ArrayList<>();
                    List<Integer> mapRRRsb = new ArrayList<>();
                    ArrayList<MapData.MapNodePoints> arrRRNodePoint = new ArrayList<>();
                    int endOfDataIndex = jPathEntries.length() - 1;
                    int current_mapLaneNumber = 0;
                    for (int i = 0; i < jPathEntries.length(); i++) {
                        JSONObject jmapRRPathEntry = jPathEntries.getJSONObject(i);
                        MapData.MapPathEntry mapRRPathEntry = new MapData().getMapPathEntry();

                        mapRRPathEntry.setFromNode(jmapRRPathEntry.getInt("mapRRNodePointNumber"));

                        mapRRPathEntry.setDistance(CoordinateRounder.roundCoordinate(jmapRRPathEntry.getDouble("mapRRNodePointX")));
                        mapRRPathEntry.setWeight(CoordinateRounder.roundCoordinate(jmapRRPathEntry.getDouble("mapRRNodePointY")));
                        mapRRPathEntry.setFromLane(jmapRRPathEntry.getInt("aiMapRRLaneNumber"));
                        mapRRPathEntry.setPathType(jmapRRPathEntry.getInt("mapRRNodePointWidth"));
                        mapRRPathEntry.setToLane(0);
                        mapRRPathEntry.setToNode(0);

                        arrMapRRPathEntry.add(mapRRPathEntry);
                        if (i == 0) {
                            current_mapLaneNumber = mapRRPathEntry.getFromLane();
                        }

                        // Same close rule as for the main path: a lane change closes the open
                        // group without the current point, and a last point that matches the lane
                        // is added before the close.
                        if (mapRRPathEntry.getFromLane() != current_mapLaneNumber || (i == endOfDataIndex && mapRRPathEntry.getFromLane() == current_mapLaneNumber)) {
                            if (mapRRPathEntry.getFromLane() == current_mapLaneNumber) {
                                mapRRNodePointNumber.add(mapRRPathEntry.getFromLane());
                                mapRRAiMapLaneNumber.add(mapRRPathEntry.getFromNode());
                                mapRRNodePointX.add(mapRRPathEntry.getDistance());
                                mapRRNodePointY.add(mapRRPathEntry.getWeight());
                                aiMapRRLaneEdgeWidth.add(mapRRPathEntry.getPathType());
                                mapRRLsb.add(mapRRPathEntry.getToNode());
                                mapRRRsb.add(mapRRPathEntry.getToLane());
                            }
                            MapData.MapNodePoints mapRRNodePoints = new MapData().getMapNodePointStruct();
                            mapRRNodePoints.setPointIds(mapRRNodePointNumber);
                            mapRRNodePoints.setPointTypes(mapRRAiMapLaneNumber);
                            mapRRNodePoints.setPointXs(mapRRNodePointX);
                            mapRRNodePoints.setPointYs(mapRRNodePointY);
                            mapRRNodePoints.setLaneIds(mapRRLsb);
                            mapRRNodePoints.setLaneTypes(mapRRRsb);
                            arrRRNodePoint.add(mapRRNodePoints);

                            mapRRNodePointNumber = new ArrayList<>();
                            mapRRAiMapLaneNumber = new ArrayList<>();
                            mapRRNodePointX = new ArrayList<>();
                            mapRRNodePointY = new ArrayList<>();
                            aiMapRRLaneEdgeWidth = new ArrayList<>();
                            mapRRLsb = new ArrayList<>();
                            mapRRRsb = new ArrayList<>();
                            current_mapLaneNumber = mapRRPathEntry.getFromLane();
                        }
                        mapRRNodePointNumber.add(mapRRPathEntry.getFromLane());
                        mapRRAiMapLaneNumber.add(mapRRPathEntry.getFromNode());
                        mapRRNodePointX.add(mapRRPathEntry.getDistance());
                        mapRRNodePointY.add(mapRRPathEntry.getWeight());
                        aiMapRRLaneEdgeWidth.add(mapRRPathEntry.getPathType());
                        mapRRLsb.add(mapRRPathEntry.getToNode());
                        mapRRRsb.add(mapRRPathEntry.getToLane());
                    }
                    // Closes the one-point group of a final RR point whose lane differs from the
                    // point before it.
                    if (endOfDataIndex > 0 && arrMapRRPathEntry.get(endOfDataIndex).getFromLane() != arrMapRRPathEntry.get(endOfDataIndex - 1).getFromLane()) {
                        MapData.MapNodePoints mapRRNodePoints = new MapData().getMapNodePointStruct();
                        mapRRNodePoints.setPointIds(mapRRNodePointNumber);
                        mapRRNodePoints.setPointTypes(mapRRAiMapLaneNumber);
                        mapRRNodePoints.setPointXs(mapRRNodePointX);
                        mapRRNodePoints.setPointYs(mapRRNodePointY);
                        mapRRNodePoints.setLaneIds(mapRRLsb);
                        mapRRNodePoints.setLaneTypes(mapRRRsb);
                        arrRRNodePoint.add(mapRRNodePoints);
                    }
                    mapData.setMapRRNodePointStructList(arrRRNodePoint);
                    mapData.setMapRRPathEntryList(arrMapRRPathEntry);
                }
            }

            // The same grouping again for the REV keys (mapREVNodePointNumber, mapREVNodePointX
            // and Y, aiMapREVLaneNumber, mapREVNodePointWidth), stored without sorting.
            if (jMapData.has("mapREVPathEntry")) {
                JSONArray jPathEntries = jMapData.getJSONArray("mapREVPathEntry");
                if (!jPathEntries.isNull(0)) {
                    ArrayList<MapData.MapPathEntry> arrMapREVPathEntry = new ArrayList<>();
                    List<Integer> mapREVNodePointNumber = new ArrayList<>();
                    List<Integer> mapREVAiMapLaneNumber = new ArrayList<>();
                    List<Double> mapREVNodePointX = new ArrayList<>();
                    List<Double> mapREVNodePointY = new ArrayList<>();
                    List<Integer> aiMapREVLaneEdgeWidth = new ArrayList<>();
                    List<Integer> mapREVLsb = new ArrayList<>();
                    List<Integer> mapREVRsb = new ArrayList<>();
                    ArrayList<MapData.MapNodePoints> arrREVNodePoint = new ArrayList<>();
                    int endOfDataIndex = jPathEntries.length() - 1;
                    int current_mapLaneNumber = 0;
                    for (int i = 0; i < jPathEntries.length(); i++) {
                        JSONObject jmapREVPathEntry = jPathEntries.getJSONObject(i);
                        MapData.MapPathEntry mapRREVPathEntry = new MapData().getMapPathEntry();

                        mapRREVPathEntry.setFromNode(jmapREVPathEntry.getInt("mapREVNodePointNumber"));

                        mapRREVPathEntry.setDistance(CoordinateRounder.roundCoordinate(jmapREVPathEntry.getDouble("mapREVNodePointX")));

                        mapRREVPathEntry.setWeight(CoordinateRounder.roundCoordinate(jmapREVPathEntry.getDouble("mapREVNodePointY")));

                        mapRREVPathEntry.setFromLane(jmapREVPathEntry.getInt("aiMapREVLaneNumber"));
                        mapRREVPathEntry.setPathType(jmapREVPathEntry.getInt("mapREVNodePointWidth"));
                        mapRREVPathEntry.setToLane(0);
                        mapRREVPathEntry.setToNode(0);

                        arrMapREVPathEntry.add(mapRREVPathEntry);

                        if (i == 0) {
                            current_mapLaneNumber = mapRREVPathEntry.getFromLane();
                        }

                        if (mapRREVPathEntry.getFromLane() != current_mapLaneNumber || (i == endOfDataIndex && mapRREVPathEntry.getFromLane() == current_mapLaneNumber)) {
                            if (mapRREVPathEntry.getFromLane() == current_mapLaneNumber) {
                                mapREVNodePointNumber.add(mapRREVPathEntry.getFromLane());
                                mapREVAiMapLaneNumber.add(mapRREVPathEntry.getFromNode());
                                mapREVNodePointX.add(mapRREVPathEntry.getDistance());
                                mapREVNodePointY.add(mapRREVPathEntry.getWeight());
                                aiMapREVLaneEdgeWidth.add(mapRREVPathEntry.getPathType());
                                mapREVLsb.add(mapRREVPathEntry.getToNode());
                                mapREVRsb.add(mapRREVPathEntry.getToLane());
                            }
                            MapData.MapNodePoints mapREVNodePoints = new MapData().getMapNodePointStruct();
                            mapREVNodePoints.setPointIds(mapREVNodePointNumber);
                            mapREVNodePoints.setPointTypes(mapREVAiMapLaneNumber);
                            mapREVNodePoints.setPointXs(mapREVNodePointX);
                            mapREVNodePoints.setPointYs(mapREVNodePointY);
                            mapREVNodePoints.setLaneIds(mapREVLsb);
                            mapREVNodePoints.setLaneTypes(mapREVRsb);
                            arrREVNodePoint.add(mapREVNodePoints);

                            mapREVNodePointNumber = new ArrayList<>();
                            mapREVAiMapLaneNumber = new ArrayList<>();
                            mapREVNodePointX = new ArrayList<>();
                            mapREVNodePointY = new ArrayList<>();
                            aiMapREVLaneEdgeWidth = new ArrayList<>();
                            mapREVLsb = new ArrayList<>();
                            mapREVRsb = new ArrayList<>();
                            current_mapLaneNumber = mapRREVPathEntry.getFromLane();
                        }
                        mapREVNodePointNumber.add(mapRREVPathEntry.getFromLane());
                        mapREVAiMapLaneNumber.add(mapRREVPathEntry.getFromNode());
                        mapREVNodePointX.add(mapRREVPathEntry.getDistance());
                        mapREVNodePointY.add(mapRREVPathEntry.getWeight());
                        aiMapREVLaneEdgeWidth.add(mapRREVPathEntry.getPathType());
                        mapREVLsb.add(mapRREVPathEntry.getToNode());
                        mapREVRsb.add(mapRREVPathEntry.getToLane());
                    }
                    // Closes the one-point group of a final REV point whose lane differs from the
                    // point before it.
                    if (endOfDataIndex > 0 && arrMapREVPathEntry.get(endOfDataIndex).getFromLane() != arrMapREVPathEntry.get(endOfDataIndex - 1).getFromLane()) {
                        MapData.MapNodePoints mapREVNodePoints = new MapData().getMapNodePointStruct();
                        mapREVNodePoints.setPointIds(mapREVNodePointNumber);
                        mapREVNodePoints.setPointTypes(mapREVAiMapLaneNumber);
                        mapREVNodePoints.setPointXs(mapREVNodePointX);
                        mapREVNodePoints.setPointYs(mapREVNodePointY);
                        mapREVNodePoints.setLaneIds(mapREVLsb);
                        mapREVNodePoints.setLaneTypes(mapREVRsb);
                        arrREVNodePoint.add(mapREVNodePoints);
                    }
                    mapData.setMapREVNodePointStructList(arrREVNodePoint);
                    mapData.setMapREVPathEntryList(arrMapREVPathEntry);
                }
            }

            // PedStopArea is not parsed further; the object is kept as its JSON text.
            if (jMapData.has("PedStopArea")) {
                mapData.setPedStopArea("" + jMapData.getJSONObject("PedStopArea").toString());
            }

            // Reached only if no step threw, so a returned MapData holds every required field.
            return mapData;

        } catch (Exception ex) {
            // Any exception, including a NumberFormatException from splitToIntList, is printed and
            // discarded, which leads to the null return.
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Parses each piece with Integer.parseInt and keeps their order. A piece with spaces or no
     * digits throws: "1, 2" gives " 2", and an empty string gives "", and both fail. The throw
     * reaches parseMapData, which then returns null. Because split drops trailing empty pieces,
     * "1,2," still gives [1, 2].
     */
    public final ArrayList<Integer> splitToIntList(String[] arr) {
        ArrayList<Integer> array = new ArrayList<>();
        for (String element : arr) {
            array.add(Integer.parseInt(element));
        }

        return array;
    }
}
