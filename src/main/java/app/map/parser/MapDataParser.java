package app.map.parser;

import com.calvebex.travelsafely.lib.models.MapData;

import java.util.ArrayList;
import java.util.List;

public class MapDataParser {

    /**
     * Returns null instead of throwing whenever any step below raises an exception, including a
     * malformed number in a lane's pedestrian list, so callers must handle a null result.
     */
    public MapData parseMapData(String jsonString) {
        try {

            // Prints the whole raw payload to standard output on every call.
            System.out.println("" + jsonString);

            b.a.c jsonResponse = new b.a.c(jsonString);
            b.a.c jConnectedVehicles = jsonResponse.f("ConnectedVehicles");

            b.a.c jMapData = jConnectedVehicles.f("mapData");

            b.a.c jIntersection = jMapData.f("mapIntersectionEntry");

            MapData mapData = new MapData();

            // Every field guarded by one of these key checks is optional, and its setter is
            // skipped when the key is absent. The unguarded reads on the intersection object run
            // on every call, so an exception from any of them abandons the whole parse.
            if (jConnectedVehicles.i("IDistanceConflict")) {
                mapData.setIDistanceConflict((jConnectedVehicles.b("IDistanceConflict")));
            }

            // This radius is set before the one inside RegulatorySpeedLimit. When both are
            // present, the speed-limit radius overwrites this value.
            if (jMapData.i("radius")) {
                mapData.setRadius(jMapData.d("radius"));
            }

            mapData.setMapIntersectionID(jIntersection.d("mapIntersectionId"));
            mapData.setMapIntersectionName(jIntersection.h("mapIntersectionName"));
            mapData.setMapIntersectionLatitude(CoordinateRounder.roundCoordinate(jIntersection.c("mapIntersectionLatitude")));

            mapData.setMapIntersectionLongitude(CoordinateRounder.roundCoordinate(jIntersection.c("mapIntersectionLongitude")));

            mapData.setMapIntersectionLaneWidth(jIntersection.d("mapIntersectionLaneWidth"));
            mapData.setMapIntersectionIndex(jIntersection.d("mapIntersectionIndex"));


            if (jMapData.i("RegulatorySpeedLimit")) {
                mapData.setType(jMapData.f("RegulatorySpeedLimit").d("type"));
                mapData.setSpeed(jMapData.f("RegulatorySpeedLimit").d("speed"));


                // Runs after the map-level radius on purpose, so this value takes precedence over
                // it.
                if (jMapData.f("RegulatorySpeedLimit").i("radius")) {
                    mapData.setRadius(jMapData.f("RegulatorySpeedLimit").d("radius"));
                }
                if (jMapData.f("RegulatorySpeedLimit").i("isMetric")) {
                    mapData.setMetric((jMapData.f("RegulatorySpeedLimit").b("isMetric")));
                }
            }

            if (jMapData.i("mapLaneEntry")) {
                // The same lane-building steps appear in both branches below. A change to how one
                // lane is read has to be made in both places.
                ArrayList<MapData.MapLanesStruct > arrMapLanesStruct = new ArrayList<>();
                // "mapLaneEntry" may be either an array of lanes or a single lane object
                if (jMapData.a("mapLaneEntry") instanceof b.a.a_2) {
                    b.a.a_2 jLaneEntries = jMapData.e("mapLaneEntry");
                    if (!jLaneEntries.b(0)) {
                        for (int i = 0; i < jLaneEntries.a(); i++) {
                            b.a.c jmapLaneEntry = jLaneEntries.a(i);
                            // A fresh MapData is created here only to obtain an empty nested lane
                            // struct; that MapData itself is discarded.
                            MapData.MapLanesStruct mapLanesStruct = new MapData().getMapLanesStruct();
                            mapLanesStruct.setMapLaneName(jmapLaneEntry.h("mapLaneName"));
                            mapLanesStruct.setMapLaneNumber(jmapLaneEntry.d("mapLaneNumber"));

                            if (jmapLaneEntry.i("alarmStraightPed")) {
                                // The value is turned into text and split on commas, so "3,5"
                                // becomes [3, 5]. A space or an empty piece, as in "3, 5" or
                                // "3,,5", makes the integer conversion throw, and the whole parse
                                // then returns null.
                                mapLanesStruct.setAlarmStraightPed(splitToIntList(String.valueOf(jmapLaneEntry.a("alarmStraightPed")).split(",")));
                            }
                            if (jmapLaneEntry.i("alertLeftPed")) {
                                mapLanesStruct.setAlertLeftPed(splitToIntList(String.valueOf(jmapLaneEntry.a("alertLeftPed")).split(",")));
                            }
                            if (jmapLaneEntry.i("alertRightPed")) {
                                mapLanesStruct.setAlertRightPed(splitToIntList(String.valueOf(jmapLaneEntry.a("alertRightPed")).split(",")));
                            }
                            if (jmapLaneEntry.i("allowedManeuvers")) {
                                // The value read here is not stored on the lane.
                                jmapLaneEntry.d("allowedManeuvers");
                            }

                            if (jmapLaneEntry.i("aiMapLaneDetail")) {
                                b.a.a_2 jLaneDetails = jmapLaneEntry.e("aiMapLaneDetail");
                                ArrayList<MapData.AiMapLanesDetail> arrAiMapLanesDetail = new ArrayList<>();
                                if (!jLaneDetails.b(0)) {
                                    for (int j = 0; j < jLaneDetails.a(); j++) {
                                        b.a.c jaiMapLaneDetail = jLaneDetails.a(j);
                                        MapData.AiMapLanesDetail aiMapLanesDetail = new MapData().getAiMapLanesDetail();

                                        aiMapLanesDetail.setAiMapLaneDetailId(jaiMapLaneDetail.d("aiMapLaneDetailID"));
                                        aiMapLanesDetail.setAiMapLanePhase(jaiMapLaneDetail.d("aiMapLanePhase"));
                                        aiMapLanesDetail.setAiMapLaneRyg(jaiMapLaneDetail.d("aiMapLaneRYG"));
                                        aiMapLanesDetail.setAiMapLaneIconGroup(jaiMapLaneDetail.d("aiMapLaneIconGroup"));

                                        if (jaiMapLaneDetail.i("aiMapLaneWatch")) {
                                            aiMapLanesDetail.setAiMapLaneWatch(jaiMapLaneDetail.d("aiMapLaneWatch"));
                                        }

                                        if (jaiMapLaneDetail.i("aiMapLaneAdvancePed")) {
                                            // The incoming value is multiplied by ten before it is
                                            // stored, so 3 is stored as 30. The single-lane branch
                                            // applies the same factor.
                                            aiMapLanesDetail.setAiMapLaneAdvancePed(jaiMapLaneDetail.d("aiMapLaneAdvancePed") * 10);
                                        }
                                        arrAiMapLanesDetail.add(aiMapLanesDetail);
                                    }
                                    // Details are attached only when the detail array passes the
                                    // check above. Otherwise the lane keeps whatever default its
                                    // struct starts with.
                                    mapLanesStruct.setAiMapLaneDetails(arrAiMapLanesDetail);
                                }
                            }

                            arrMapLanesStruct.add(mapLanesStruct);
                            // Keep the lanes ordered by lane number
                            for (int m = 0; m < arrMapLanesStruct.size(); m++) {
                                for (int n = m + 1; n < arrMapLanesStruct.size(); n++) {
                                    if (arrMapLanesStruct.get(m).getMapLaneNumber() > arrMapLanesStruct.get(n).getMapLaneNumber()) {
                                        MapData.MapLanesStruct temp = arrMapLanesStruct.get(m);
                                        arrMapLanesStruct.set(m, arrMapLanesStruct.get(n));
                                        arrMapLanesStruct.set(n, temp);
                                    }
                                }
                            }
                        }
                    }

                } else if (jMapData.a("mapLaneEntry") instanceof b.a.c) {
                    // In this branch there is exactly one lane, so no sorting is needed.
                    b.a.c jmapLaneEntry = jMapData.f("mapLaneEntry");
                    MapData.MapLanesStruct mapLanesStruct = new MapData().getMapLanesStruct();
                    mapLanesStruct.setMapLaneName(jmapLaneEntry.h("mapLaneName"));
                    mapLanesStruct.setMapLaneNumber(jmapLaneEntry.d("mapLaneNumber"));

                    if (jmapLaneEntry.i("alarmStraightPed")) {
                        mapLanesStruct.setAlarmStraightPed(splitToIntList(String.valueOf(jmapLaneEntry.a("alarmStraightPed")).split(",")));
                    }
                    if (jmapLaneEntry.i("alertLeftPed")) {
                        mapLanesStruct.setAlertLeftPed(splitToIntList(String.valueOf(jmapLaneEntry.a("alertLeftPed")).split(",")));
                    }
                    if (jmapLaneEntry.i("alertRightPed")) {
                        mapLanesStruct.setAlertRightPed(splitToIntList(String.valueOf(jmapLaneEntry.a("alertRightPed")).split(",")));
                    }
                    if (jmapLaneEntry.i("allowedManeuvers")) {
                        jmapLaneEntry.d("allowedManeuvers");
                    }
                    if (jmapLaneEntry.i("aiMapLaneDetail")) {
                        b.a.a_2 jLaneDetails = jmapLaneEntry.e("aiMapLaneDetail");
                        ArrayList<MapData.AiMapLanesDetail> arrAiMapLanesDetail = new ArrayList<>();
                        if (!jLaneDetails.b(0)) {
                            for (int j = 0; j < jLaneDetails.a(); j++) {
                                b.a.c jaiMapLaneDetail = jLaneDetails.a(j);
                                MapData.AiMapLanesDetail aiMapLanesDetail = new MapData().getAiMapLanesDetail();

                                aiMapLanesDetail.setAiMapLaneDetailId(jaiMapLaneDetail.d("aiMapLaneDetailID"));
                                aiMapLanesDetail.setAiMapLanePhase(jaiMapLaneDetail.d("aiMapLanePhase"));
                                aiMapLanesDetail.setAiMapLaneRyg(jaiMapLaneDetail.d("aiMapLaneRYG"));
                                aiMapLanesDetail.setAiMapLaneIconGroup(jaiMapLaneDetail.d("aiMapLaneIconGroup"));

                                if (jaiMapLaneDetail.i("aiMapLaneWatch")) {
                                    aiMapLanesDetail.setAiMapLaneWatch(jaiMapLaneDetail.d("aiMapLaneWatch"));
                                }

                                if (jaiMapLaneDetail.i("aiMapLaneAdvancePed")) {
                                    aiMapLanesDetail.setAiMapLaneAdvancePed(jaiMapLaneDetail.d("aiMapLaneAdvancePed") * 10);
                                }
                                arrAiMapLanesDetail.add(aiMapLanesDetail);
                            }
                            mapLanesStruct.setAiMapLaneDetails(arrAiMapLanesDetail);
                        }
                    }
                    arrMapLanesStruct.add(mapLanesStruct);
                }
                // The list is set even when it is empty, for example when the array branch skips
                // every entry.
                mapData.setMapLanesStructList(arrMapLanesStruct);

            }

            if (jMapData.i("mapPathEntry")) {
                b.a.a_2 jPathEntries = jMapData.e("mapPathEntry");
                if (!jPathEntries.b(0)) {
                    ArrayList<MapData.MapPathEntry> arrMapPathEntry = new ArrayList<>();
                    List<Integer> nodePointNumber = new ArrayList<>();
                    List<Double> nodePointX = new ArrayList<>();
                    List<Double> nodePointY = new ArrayList<>();
                    List<Integer> aiMapLaneNumber = new ArrayList<>();
                    List<Integer> aiMapLaneEdgeWidth = new ArrayList<>();
                    List<Integer> Lsb = new ArrayList<>();
                    List<Integer> Rsb = new ArrayList<>();
                    ArrayList<MapData.MapNodePoints> mapPathWidth = new ArrayList<>();
                    // The index of the last entry is used to close the final group when the loop
                    // reaches it.
                    int endOfDataIndex = jPathEntries.a() - 1;
                    // Seeded from the first entry when i is 0, before any comparison, so the first
                    // point never looks like a lane change.
                    int current_mapLaneNumber = 0;
                    for (int i = 0; i < jPathEntries.a(); i++) {
                        b.a.c jmapPathEntry = jPathEntries.a(i);
                        MapData.MapPathEntry mapPathEntry = new MapData().getMapPathEntry();
                        mapPathEntry.setMapNodePointNumber(jmapPathEntry.d("mapNodePointNumber"));

                        mapPathEntry.setMapNodePointX(CoordinateRounder.roundCoordinate(jmapPathEntry.c("mapNodePointX")));

                        mapPathEntry.setMapNodePointY(CoordinateRounder.roundCoordinate(jmapPathEntry.c("mapNodePointY")));
                        mapPathEntry.setAiMapLaneNumber(jmapPathEntry.d("aiMapLaneNumber"));
                        mapPathEntry.setMapNodePointWidth(jmapPathEntry.d("mapNodePointWidth"));
                        // The side values always start at 0 here. Each node-point group receives
                        // these zeros, one per point.
                        mapPathEntry.setRsb(0);
                        mapPathEntry.setLsb(0);

                        arrMapPathEntry.add(mapPathEntry);
                        if (i == 0) {
                            current_mapLaneNumber = mapPathEntry.getAiMapLaneNumber();
                        }

                        // Points are grouped per lane; a group is closed when the lane changes or the last point is reached
                        if (mapPathEntry.getAiMapLaneNumber() != current_mapLaneNumber || (i == endOfDataIndex && mapPathEntry.getAiMapLaneNumber() == current_mapLaneNumber)) {
                            // On a lane change this check is false. The new point is then left out
                            // of the group being closed and becomes the first point of the next
                            // group.
                            if (mapPathEntry.getAiMapLaneNumber() == current_mapLaneNumber) {
                                nodePointNumber.add(mapPathEntry.getAiMapLaneNumber());
                                aiMapLaneNumber.add(mapPathEntry.getMapNodePointNumber());
                                nodePointX.add(mapPathEntry.getMapNodePointX());
                                nodePointY.add(mapPathEntry.getMapNodePointY());
                                aiMapLaneEdgeWidth.add(mapPathEntry.getMapNodePointWidth());
                                Lsb.add(mapPathEntry.getLsb());
                                Rsb.add(mapPathEntry.getRsb());
                            }
                            MapData.MapNodePoints mapNodePoints = new MapData().getMapNodePointStruct();
                            mapNodePoints.setNodePointNumbers(nodePointNumber);
                            mapNodePoints.setAiMapLaneNumbers(aiMapLaneNumber);
                            mapNodePoints.setNodePointXs(nodePointX);
                            mapNodePoints.setNodePointYs(nodePointY);
                            mapNodePoints.setLsbs(Lsb);
                            mapNodePoints.setRsbs(Rsb);
                            mapPathWidth.add(mapNodePoints);

                            // New list instances are required here because the closed group keeps
                            // references to the previous ones. Clearing those lists instead would
                            // empty the group that was just stored.
                            nodePointNumber = new ArrayList<>();
                            aiMapLaneNumber = new ArrayList<>();
                            nodePointX = new ArrayList<>();
                            nodePointY = new ArrayList<>();
                            aiMapLaneEdgeWidth = new ArrayList<>();
                            Lsb = new ArrayList<>();
                            Rsb = new ArrayList<>();

                            current_mapLaneNumber = mapPathEntry.getAiMapLaneNumber();
                        }
                        nodePointNumber.add(mapPathEntry.getAiMapLaneNumber());
                        aiMapLaneNumber.add(mapPathEntry.getMapNodePointNumber());
                        nodePointX.add(mapPathEntry.getMapNodePointX());
                        nodePointY.add(mapPathEntry.getMapNodePointY());
                        aiMapLaneEdgeWidth.add(mapPathEntry.getMapNodePointWidth());
                        Lsb.add(mapPathEntry.getLsb());
                        Rsb.add(mapPathEntry.getRsb());
                    }
                    // The list is set before it is sorted below. The sort reorders this same list
                    // object in place, so the stored list ends up sorted too.
                    mapData.setMapNodePointStructList(mapPathWidth);
                    mapData.setMapPathEntryList(arrMapPathEntry);

                    for (int m = 0; m < mapPathWidth.size(); m++) {
                        for (int n = m + 1; n < mapPathWidth.size(); n++) {
                            // Groups are ordered ascending by the first value each group returns
                            // from getPointIds.
                            if (mapPathWidth.get(m).getPointIds().get(0) > mapPathWidth.get(n).getPointIds().get(0)) {
                                MapData.MapNodePoints temp = mapPathWidth.get(m);
                                mapPathWidth.set(m, mapPathWidth.get(n));
                                mapPathWidth.set(n, temp);
                            }
                        }
                    }
                }
            }

            // Follows the same per-lane grouping as the path entries above, but reads the
            // RR-prefixed keys. Unlike the path groups, these groups are not sorted afterwards.
            if (jMapData.i("mapRRPathEntry")) {
                b.a.a_2 jPathEntries = jMapData.e("mapRRPathEntry");
                if (!jPathEntries.b(0)) {
                    ArrayList<MapData.MapPathEntry> arrMapRRPathEntry = new ArrayList<>();
                    List<Integer> mapRRNodePointNumber = new ArrayList<>();
                    List<Integer> mapRRAiMapLaneNumber = new ArrayList<>();
                    List<Double> mapRRNodePointX = new ArrayList<>();
                    List<Double> mapRRNodePointY = new ArrayList<>();
                    List<Integer> aiMapRRLaneEdgeWidth = new ArrayList<>();
                    List<Integer> mapRRLsb = new ArrayList<>();
                    List<Integer> mapRRRsb = new ArrayList<>();
                    ArrayList<MapData.MapNodePoints> arrRRNodePoint = new ArrayList<>();
                    // Same last-entry rule as the path grouping above: the final group is closed
                    // when this index is reached.
                    int endOfDataIndex = jPathEntries.a() - 1;
                    int current_mapLaneNumber = 0;
                    for (int i = 0; i < jPathEntries.a(); i++) {
                        b.a.c jmapRRPathEntry = jPathEntries.a(i);
                        MapData.MapPathEntry mapRRPathEntry = new MapData().getMapPathEntry();

                        mapRRPathEntry.setMapNodePointNumber(jmapRRPathEntry.d("mapRRNodePointNumber"));

                        mapRRPathEntry.setMapNodePointX(CoordinateRounder.roundCoordinate(jmapRRPathEntry.c("mapRRNodePointX")));
                        mapRRPathEntry.setMapNodePointY(CoordinateRounder.roundCoordinate(jmapRRPathEntry.c("mapRRNodePointY")));
                        mapRRPathEntry.setAiMapLaneNumber(jmapRRPathEntry.d("aiMapRRLaneNumber"));
                        mapRRPathEntry.setMapNodePointWidth(jmapRRPathEntry.d("mapRRNodePointWidth"));
                        mapRRPathEntry.setRsb(0);
                        mapRRPathEntry.setLsb(0);

                        arrMapRRPathEntry.add(mapRRPathEntry);
                        if (i == 0) {
                            current_mapLaneNumber = mapRRPathEntry.getAiMapLaneNumber();
                        }

                        if (mapRRPathEntry.getAiMapLaneNumber() != current_mapLaneNumber || (i == endOfDataIndex && mapRRPathEntry.getAiMapLaneNumber() == current_mapLaneNumber)) {
                            if (mapRRPathEntry.getAiMapLaneNumber() == current_mapLaneNumber) {
                                mapRRNodePointNumber.add(mapRRPathEntry.getAiMapLaneNumber());
                                mapRRAiMapLaneNumber.add(mapRRPathEntry.getMapNodePointNumber());
                                mapRRNodePointX.add(mapRRPathEntry.getMapNodePointX());
                                mapRRNodePointY.add(mapRRPathEntry.getMapNodePointY());
                                aiMapRRLaneEdgeWidth.add(mapRRPathEntry.getMapNodePointWidth());
                                mapRRLsb.add(mapRRPathEntry.getLsb());
                                mapRRRsb.add(mapRRPathEntry.getRsb());
                            }
                            MapData.MapNodePoints mapRRNodePoints = new MapData().getMapNodePointStruct();
                            mapRRNodePoints.setNodePointNumbers(mapRRNodePointNumber);
                            mapRRNodePoints.setAiMapLaneNumbers(mapRRAiMapLaneNumber);
                            mapRRNodePoints.setNodePointXs(mapRRNodePointX);
                            mapRRNodePoints.setNodePointYs(mapRRNodePointY);
                            mapRRNodePoints.setLsbs(mapRRLsb);
                            mapRRNodePoints.setRsbs(mapRRRsb);
                            arrRRNodePoint.add(mapRRNodePoints);

                            // Fresh lists are needed for the same reason as above, because the
                            // stored group still references the old ones.
                            mapRRNodePointNumber = new ArrayList<>();
                            mapRRAiMapLaneNumber = new ArrayList<>();
                            mapRRNodePointX = new ArrayList<>();
                            mapRRNodePointY = new ArrayList<>();
                            aiMapRRLaneEdgeWidth = new ArrayList<>();
                            mapRRLsb = new ArrayList<>();
                            mapRRRsb = new ArrayList<>();
                            current_mapLaneNumber = mapRRPathEntry.getAiMapLaneNumber();
                        }
                        mapRRNodePointNumber.add(mapRRPathEntry.getAiMapLaneNumber());
                        mapRRAiMapLaneNumber.add(mapRRPathEntry.getMapNodePointNumber());
                        mapRRNodePointX.add(mapRRPathEntry.getMapNodePointX());
                        mapRRNodePointY.add(mapRRPathEntry.getMapNodePointY());
                        aiMapRRLaneEdgeWidth.add(mapRRPathEntry.getMapNodePointWidth());
                        mapRRLsb.add(mapRRPathEntry.getLsb());
                        mapRRRsb.add(mapRRPathEntry.getRsb());
                    }
                    mapData.setMapRRNodePointStructList(arrRRNodePoint);
                    mapData.setMapRRPathEntryList(arrMapRRPathEntry);
                }
            }

            // Follows the same per-lane grouping as the path entries above, but reads the
            // REV-prefixed keys, and the groups are not sorted.
            if (jMapData.i("mapREVPathEntry")) {
                b.a.a_2 jPathEntries = jMapData.e("mapREVPathEntry");
                if (!jPathEntries.b(0)) {
                    ArrayList<MapData.MapPathEntry> arrMapREVPathEntry = new ArrayList<>();
                    List<Integer> mapREVNodePointNumber = new ArrayList<>();
                    List<Integer> mapREVAiMapLaneNumber = new ArrayList<>();
                    List<Double> mapREVNodePointX = new ArrayList<>();
                    List<Double> mapREVNodePointY = new ArrayList<>();
                    List<Integer> aiMapREVLaneEdgeWidth = new ArrayList<>();
                    List<Integer> mapREVLsb = new ArrayList<>();
                    List<Integer> mapREVRsb = new ArrayList<>();
                    ArrayList<MapData.MapNodePoints> arrREVNodePoint = new ArrayList<>();
                    int endOfDataIndex = jPathEntries.a() - 1;
                    int current_mapLaneNumber = 0;
                    for (int i = 0; i < jPathEntries.a(); i++) {
                        b.a.c jmapREVPathEntry = jPathEntries.a(i);
                        MapData.MapPathEntry mapRREVPathEntry = new MapData().getMapPathEntry();

                        mapRREVPathEntry.setMapNodePointNumber(jmapREVPathEntry.d("mapREVNodePointNumber"));

                        mapRREVPathEntry.setMapNodePointX(CoordinateRounder.roundCoordinate(jmapREVPathEntry.c("mapREVNodePointX")));

                        mapRREVPathEntry.setMapNodePointY(CoordinateRounder.roundCoordinate(jmapREVPathEntry.c("mapREVNodePointY")));

                        mapRREVPathEntry.setAiMapLaneNumber(jmapREVPathEntry.d("aiMapREVLaneNumber"));
                        mapRREVPathEntry.setMapNodePointWidth(jmapREVPathEntry.d("mapREVNodePointWidth"));
                        mapRREVPathEntry.setRsb(0);
                        mapRREVPathEntry.setLsb(0);

                        arrMapREVPathEntry.add(mapRREVPathEntry);

                        if (i == 0) {
                            current_mapLaneNumber = mapRREVPathEntry.getAiMapLaneNumber();
                        }

                        if (mapRREVPathEntry.getAiMapLaneNumber() != current_mapLaneNumber || (i == endOfDataIndex && mapRREVPathEntry.getAiMapLaneNumber() == current_mapLaneNumber)) {
                            if (mapRREVPathEntry.getAiMapLaneNumber() == current_mapLaneNumber) {
                                mapREVNodePointNumber.add(mapRREVPathEntry.getAiMapLaneNumber());
                                mapREVAiMapLaneNumber.add(mapRREVPathEntry.getMapNodePointNumber());
                                mapREVNodePointX.add(mapRREVPathEntry.getMapNodePointX());
                                mapREVNodePointY.add(mapRREVPathEntry.getMapNodePointY());
                                aiMapREVLaneEdgeWidth.add(mapRREVPathEntry.getMapNodePointWidth());
                                mapREVLsb.add(mapRREVPathEntry.getLsb());
                                mapREVRsb.add(mapRREVPathEntry.getRsb());
                            }
                            MapData.MapNodePoints mapREVNodePoints = new MapData().getMapNodePointStruct();
                            mapREVNodePoints.setNodePointNumbers(mapREVNodePointNumber);
                            mapREVNodePoints.setAiMapLaneNumbers(mapREVAiMapLaneNumber);
                            mapREVNodePoints.setNodePointXs(mapREVNodePointX);
                            mapREVNodePoints.setNodePointYs(mapREVNodePointY);
                            mapREVNodePoints.setLsbs(mapREVLsb);
                            mapREVNodePoints.setRsbs(mapREVRsb);
                            arrREVNodePoint.add(mapREVNodePoints);

                            // Fresh lists are needed for the same reason as above, because the
                            // stored group still references the old ones.
                            mapREVNodePointNumber = new ArrayList<>();
                            mapREVAiMapLaneNumber = new ArrayList<>();
                            mapREVNodePointX = new ArrayList<>();
                            mapREVNodePointY = new ArrayList<>();
                            aiMapREVLaneEdgeWidth = new ArrayList<>();
                            mapREVLsb = new ArrayList<>();
                            mapREVRsb = new ArrayList<>();
                            current_mapLaneNumber = mapRREVPathEntry.getAiMapLaneNumber();
                        }
                        mapREVNodePointNumber.add(mapRREVPathEntry.getAiMapLaneNumber());
                        mapREVAiMapLaneNumber.add(mapRREVPathEntry.getMapNodePointNumber());
                        mapREVNodePointX.add(mapRREVPathEntry.getMapNodePointX());
                        mapREVNodePointY.add(mapRREVPathEntry.getMapNodePointY());
                        aiMapREVLaneEdgeWidth.add(mapRREVPathEntry.getMapNodePointWidth());
                        mapREVLsb.add(mapRREVPathEntry.getLsb());
                        mapREVRsb.add(mapRREVPathEntry.getRsb());
                    }
                    mapData.setMapREVNodePointStructList(arrREVNodePoint);
                    mapData.setMapREVPathEntryList(arrMapREVPathEntry);
                }
            }

            if (jMapData.i("PedStopArea")) {
                // The nested object is stored in its string form rather than being parsed into
                // fields.
                mapData.setPedStopArea("" + jMapData.f("PedStopArea").toString());
            }

            return mapData;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Converts each piece with Integer.parseInt, so [" 4"] or [""] throws NumberFormatException.
     * An input of ["7", "2"] yields [7, 2] in the same order.
     */
    public final ArrayList<Integer> splitToIntList(String[] arr) {
        ArrayList<Integer> array = new ArrayList<>();
        for (String element : arr) {
            array.add(Integer.parseInt(element));
        }

        return array;
    }
}
