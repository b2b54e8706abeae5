/*
 * Feeds one MAP JSON document through MapDataParser and checks the radius, the lanes with their
 * pedestrian phase lists and details, and the node-point groups per lane.
 * MovementCalculator.computeNodeBearings then fills each group's laneIds and laneTypes in place on
 * the same MapData, so the parse has to run first. Two edited copies of the text cover a last lane
 * of a single point and an entry missing its intersection.
 */
package app.map.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calvebex.travelsafely.lib.models.MapData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapDataParserTest {

    /**
     * The mapData radius is 150 while the speed-limit entry's radius is 200, and the map reads
     * back 200. alarmStraightPed comes once as a number and once as a comma list, and both shapes
     * must parse.
     */
    private static final String MAP = """
            {"ConnectedVehicles": {"mapData": {"radius": 150,
              "RegulatorySpeedLimit": {"type": 1, "speed": 35, "radius": 200, "isMetric": false},
              "mapIntersectionEntry": {"mapIntersectionId": 1001, "mapIntersectionName": "Main St at Oak Ave",
                "mapIntersectionLatitude": 34.056254, "mapIntersectionLongitude": -84.285556,
                "mapIntersectionLaneWidth": 4, "mapIntersectionIndex": 0},
              "mapLaneEntry": [
                {"mapLaneName": "Southbound", "mapLaneNumber": 2, "alarmStraightPed": 4},
                {"mapLaneName": "Northbound", "mapLaneNumber": 1, "alarmStraightPed": "2,4",
                 "aiMapLaneDetail": [{"aiMapLaneDetailID": 11, "aiMapLanePhase": 2, "aiMapLaneRYG": 3,
                   "aiMapLaneIconGroup": 1, "aiMapLaneAdvancePed": 3}]}],
              "mapPathEntry": [
                {"mapNodePointNumber": 1, "mapNodePointX": 34.056074, "mapNodePointY": -84.285556, "aiMapLaneNumber": 1, "mapNodePointWidth": 350},
                {"mapNodePointNumber": 2, "mapNodePointX": 34.055894, "mapNodePointY": -84.285556, "aiMapLaneNumber": 1, "mapNodePointWidth": 350},
                {"mapNodePointNumber": 3, "mapNodePointX": 34.056434, "mapNodePointY": -84.285556, "aiMapLaneNumber": 2, "mapNodePointWidth": 350},
                {"mapNodePointNumber": 4, "mapNodePointX": 34.056614, "mapNodePointY": -84.285556, "aiMapLaneNumber": 2, "mapNodePointWidth": 350}]}}}
            """;

    /**
     * Lanes come back ordered by number with their pedestrian phases; the path points form one
     * group per lane (a last lane of one point too), whose bearings and distances toward the
     * intersection the calculator fills in.
     * An entry without its intersection gives no map.
     */
    @Test
    public void mapGroupsLanePointsThatGetBearingsTowardTheIntersection() {
        MapData map = new MapDataParser().parseMapData(MAP);
        assertEquals(200, (int) map.getRadius());
        List<MapData.MapLanesStruct> lanes = map.getMapLanesStructList();
        // Lane 1 (Northbound) sorts first although it is listed second. Its single aiMapLaneDetail
        // gives a count of one, and its "2,4" becomes [2, 4].
        assertEquals(1, lanes.get(0).getLaneCount());
        assertEquals(List.of(2, 4), lanes.get(0).laneIndexes);
        assertEquals(30, lanes.get(0).laneDetails.get(0).aiLaneSign);
        assertEquals(List.of(4), lanes.get(1).laneIndexes);

        // Lane 1's points lie 0.00018 and 0.00036 degrees of latitude south of the intersection,
        // roughly 20 and 40 m. Their bearing toward it is therefore 0 and their distances come out
        // as 19 and 39. Lane 2's points mirror them to the north, so its bearing has magnitude
        // 180.
        new MovementCalculator(RuntimeEnvironment.getApplication()).computeNodeBearings(1, map);
        List<MapData.MapNodePoints> groups = map.getMapNodePointStructList();
        assertEquals(2, groups.size());
        assertEquals(List.of(34.056074, 34.055894), groups.get(0).getPointXs());
        assertEquals(List.of(0, 0), groups.get(0).laneIds);
        assertEquals(List.of(19, 39), groups.get(0).laneTypes);
        assertEquals(180, Math.abs(groups.get(1).laneIds.get(0)));
        assertEquals(List.of(19, 39), groups.get(1).laneTypes);

        // a last lane of one point keeps its own group
        groups = new MapDataParser().parseMapData(MAP.replace("\"aiMapLaneNumber\": 2, \"mapNodePointWidth\": 350}]",
                "\"aiMapLaneNumber\": 3, \"mapNodePointWidth\": 350}]")).getMapNodePointStructList();
        // Moving the final point to lane 3 leaves it alone in its lane, and it still gets a third
        // group of its own instead of being dropped or merged.
        assertEquals(3, groups.size());
        assertEquals(List.of(34.056614), groups.get(2).getPointXs());

        // Renaming the intersection key leaves the entry without its intersection, and the parser
        // returns null instead of a partial map.
        assertNull(new MapDataParser().parseMapData(MAP.replace("mapIntersectionEntry", "intersection")));
    }
}
