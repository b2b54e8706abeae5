/*
 * Holds the map data for one intersection: id, index, name, position, lane width, and lists
 * describing lane structure, node points and path links, with separate RR and REV lists beside the
 * main ones. The nested MapLanesStruct, AiMapLanesDetail, MapPathEntry and MapNodePoints types are
 * the items of those lists, and MapData also keeps one instance of each as a single field. The
 * constructor allocates every list and nested object, so those getters return non-null values
 * until a setter replaces them. Setters store the given reference, not a copy.
 */
package com.calvebex.travelsafely.lib.models;

import java.util.ArrayList;
import java.util.List;

public class MapData
{
  /**
   * These are boxed Integers, so unboxing one that holds null throws NullPointerException.
   * mapIntersectionID starts at -1 rather than 0, and mapIntersectionLaneWidth has no initializer,
   * so it is null until it is set.
   */
  public Integer mapLaneNumber = 0, mapPointWidth = 0, prevMapLaneNumber = 0, mapIntersectionID = -1, mapIntersectionIndex = 0, mapIntersectionLaneWidth;
  /**
   * type and speed start at -1, while radius starts at 0.
   */
  public Integer type = -1, speed = -1, radius = 0;
  /**
   * Both flags start false under Java defaults.
   */
  public boolean metric, iDistanceConflict;
  public Double mapIntersectionLatitude = 0.0, mapIntersectionLongitude = 0.0, mapPointX = 0.0, mapPointY = 0.0;
  public List<MapLanesStruct> mapLanesStructList;
  public List<MapPathEntry> mapPathEntryList, mapRRPathEntryList, mapREVPathEntryList;
  public List<MapNodePoints> mapNodePointStructList, mapRRNodePointStructList, mapREVNodePointStructList;
  public long mapTimeStamp = 0;
  public MapLanesStruct mapLanesStruct;
  public MapNodePoints mapNodePointStruct;
  public MapPathEntry mapPathEntry;
  public AiMapLanesDetail aiMapLanesDetail;
  public String mapIntersectionName = "";
  public String pedStopArea = "";

  /**
   * Creating every list and nested object here lets callers add to them at once. The single
   * aiMapLanesDetail, mapPathEntry, mapNodePointStruct and mapLanesStruct objects are separate
   * instances, not entries in any of the lists.
   */
  public MapData()
  {
    mapPathEntryList = new ArrayList<>();
    mapNodePointStructList = new ArrayList<>();
    mapRRPathEntryList = new ArrayList<>();
    mapREVPathEntryList = new ArrayList<>();
    mapRRNodePointStructList = new ArrayList<>();
    mapREVNodePointStructList = new ArrayList<>();
    mapLanesStructList = new ArrayList<>();
    mapNodePointStruct = new MapNodePoints();
    mapPathEntry = new MapPathEntry();
    aiMapLanesDetail = new AiMapLanesDetail();
    mapLanesStruct = new MapLanesStruct();
  }

  public AiMapLanesDetail getAiMapLanesDetail()
  {

    return aiMapLanesDetail;

  }

  public Integer getMapIntersectionID()
  {
    return mapIntersectionID;
  }

  public Integer getMapIntersectionIndex()
  {
    return mapIntersectionIndex;
  }

  /**
   * Returns null when setMapIntersectionLaneWidth was never called, because the field has no
   * initial value.
   */
  public Integer getMapIntersectionLaneWidth()
  {
    return mapIntersectionLaneWidth;
  }

  public Double getMapIntersectionLatitude()
  {
    return mapIntersectionLatitude;
  }

  public Double getMapIntersectionLongitude()
  {
    return mapIntersectionLongitude;
  }

  public String getMapIntersectionName()
  {
    return mapIntersectionName;
  }

  public Integer getMapLaneNumber()
  {
    return mapLaneNumber;
  }

  public MapLanesStruct getMapLanesStruct()
  {
    return mapLanesStruct;
  }

  public List<MapLanesStruct> getMapLanesStructList()
  {
    return mapLanesStructList;
  }

  public MapNodePoints getMapNodePointStruct()
  {
    return mapNodePointStruct;
  }

  public List<MapNodePoints> getMapNodePointStructList()
  {
    return mapNodePointStructList;
  }

  public MapPathEntry getMapPathEntry()
  {
    return mapPathEntry;
  }

  public List<MapPathEntry> getMapPathEntryList()
  {
    return mapPathEntryList;
  }

  public Integer getMapPointWidth()
  {
    return mapPointWidth;
  }

  public Double getMapPointX()
  {
    return mapPointX;
  }

  public Double getMapPointY()
  {
    return mapPointY;
  }

  public List<MapNodePoints> getMapREVNodePointStructList()
  {
    return mapREVNodePointStructList;
  }

  public List<MapPathEntry> getMapREVPathEntryList()
  {
    return mapREVPathEntryList;
  }

  public List<MapNodePoints> getMapRRNodePointStructList()
  {
    return mapRRNodePointStructList;
  }

  public List<MapPathEntry> getMapRRPathEntryList()
  {
    return mapRRPathEntryList;
  }

  public long getMapTimeStamp()
  {
    return mapTimeStamp;
  }

  public String getPedStopArea()
  {
    return pedStopArea;
  }

  public Integer getPrevMapLaneNumber()
  {
    return prevMapLaneNumber;
  }

  public Integer getRadius()
  {
    return radius;
  }

  public Integer getSpeed()
  {
    return speed;
  }

  public Integer getType()
  {
    return type;
  }

  public boolean isIDistanceConflict()
  {
    return iDistanceConflict;
  }

  public boolean isMetric()
  {
    return metric;
  }

  public void setAiMapLanesDetail(AiMapLanesDetail aiMapLanesDetail)
  {
    this.aiMapLanesDetail = aiMapLanesDetail;
  }

  public void setIDistanceConflict(boolean iDistanceConflict)
  {
    this.iDistanceConflict = iDistanceConflict;
  }

  public void setMapIntersectionID(Integer mapIntersectionID)
  {
    this.mapIntersectionID = mapIntersectionID;
  }

  public void setMapIntersectionIndex(Integer mapIntersectionIndex)
  {
    this.mapIntersectionIndex = mapIntersectionIndex;
  }

  public void setMapIntersectionLaneWidth(Integer mapIntersectionLaneWidth)
  {
    this.mapIntersectionLaneWidth = mapIntersectionLaneWidth;
  }

  public void setMapIntersectionLatitude(Double mapIntersectionLatitude)
  {
    this.mapIntersectionLatitude = mapIntersectionLatitude;
  }

  public void setMapIntersectionLongitude(Double mapIntersectionLongitude)
  {
    this.mapIntersectionLongitude = mapIntersectionLongitude;
  }

  public void setMapIntersectionName(String mapIntersectionName)
  {
    this.mapIntersectionName = mapIntersectionName;
  }

  public void setMapLaneNumber(Integer mapLaneNumber)
  {
    this.mapLaneNumber = mapLaneNumber;
  }

  public void setMapLanesStruct(MapLanesStruct mapLanesStruct)
  {
    this.mapLanesStruct = mapLanesStruct;
  }

  /**
   * Replaces the list reference with the caller's own list, so changes the caller makes to that
   * list afterwards show here; the other list setters work the same way.
   */
  public void setMapLanesStructList(List<MapLanesStruct> mapLanesStructList)
  {
    this.mapLanesStructList = mapLanesStructList;
  }

  public void setMapNodePointStruct(MapNodePoints mapNodePointStruct)
  {
    this.mapNodePointStruct = mapNodePointStruct;
  }

  public void setMapNodePointStructList(List<MapNodePoints> mapNodePointStructList)
  {
    this.mapNodePointStructList = mapNodePointStructList;
  }

  public void setMapPathEntry(MapPathEntry mapPathEntry)
  {
    this.mapPathEntry = mapPathEntry;
  }

  public void setMapPathEntryList(List<MapPathEntry> mapPathEntryList)
  {
    this.mapPathEntryList = mapPathEntryList;
  }

  public void setMapPointWidth(Integer mapPointWidth)
  {
    this.mapPointWidth = mapPointWidth;
  }

  public void setMapPointX(Double mapPointX)
  {
    this.mapPointX = mapPointX;
  }

  public void setMapPointY(Double mapPointY)
  {
    this.mapPointY = mapPointY;
  }

  public void setMapREVNodePointStructList(List<MapNodePoints> mapREVNodePointStructList)
  {
    this.mapREVNodePointStructList = mapREVNodePointStructList;
  }

  public void setMapREVPathEntryList(List<MapPathEntry> mapREVPathEntryList)
  {
    this.mapREVPathEntryList = mapREVPathEntryList;
  }

  public void setMapRRNodePointStructList(List<MapNodePoints> mapRRNodePointStructList)
  {
    this.mapRRNodePointStructList = mapRRNodePointStructList;
  }

  public void setMapRRPathEntryList(List<MapPathEntry> mapRRPathEntryList)
  {
    this.mapRRPathEntryList = mapRRPathEntryList;
  }

  public void setMapTimeStamp(long mapTimeStamp)
  {
    this.mapTimeStamp = mapTimeStamp;
  }

  public void setMetric(boolean metric)
  {
    this.metric = metric;
  }

  public void setPedStopArea(String pedStopArea)
  {
    this.pedStopArea = pedStopArea;
  }

  public void setPrevMapLaneNumber(Integer prevMapLaneNumber)
  {
    this.prevMapLaneNumber = prevMapLaneNumber;
  }

  public void setRadius(Integer radius)
  {
    this.radius = radius;
  }

  public void setSpeed(Integer speed)
  {
    this.speed = speed;
  }

  public void setType(Integer type)
  {
    this.type = type;
  }

  @Override

  public String toString()

  {
    // Returns only the intersection name, which is empty until set, so any text built from this
    // object shows that name and nothing else.
    return mapIntersectionName;
  }

  /**
   * Lane-group record. Its three ArrayList fields and laneDetails stay null until their setters
   * run, and having no getters, they are read through the public fields.
   */
  public static class MapLanesStruct
  {
    public String name;
    public int laneCount;
    public ArrayList<Integer> laneIndexes;
    public ArrayList<Integer> laneTypes;
    public ArrayList<Integer> laneFlags;
    public List<AiMapLanesDetail> laneDetails;

    /**
     * Equality rests on laneCount alone. Two structs named "A" and "B" that both have laneCount 3
     * are equal, and List.contains and indexOf use this test.
     */
    @Override
    public boolean equals(Object o)
    {

      // Only another MapLanesStruct can be equal
      if (!(o instanceof MapLanesStruct))
      {

        return false;

      }

      // typecast o to MapLanesStruct so that we can compare data members
      MapLanesStruct mls = (MapLanesStruct) o;

      // Compare the data members and return accordingly
      return (laneCount == mls.laneCount);

    }

    public String getName()
    {
      return name;
    }

    public void setLaneFlags(ArrayList<Integer> laneFlags)
    {
      this.laneFlags = laneFlags;
    }

    public void setLaneDetails(List<AiMapLanesDetail> laneDetails)
    {
      this.laneDetails = laneDetails;
    }

    public void setName(String name)
    {
      this.name = name;
    }

    public void setLaneCount(int laneCount)
    {
      this.laneCount = laneCount;
    }

    public int getLaneCount()
    {
      return laneCount;
    }

    public void setLaneTypes(ArrayList<Integer> laneTypes)
    {
      this.laneTypes = laneTypes;
    }

    public void setLaneIndexes(ArrayList<Integer> laneIndexes)
    {
      this.laneIndexes = laneIndexes;
    }

    @Override

    public String toString()

    {
      return name;
    }
  }

  /**
   * The ints default to 0, except aiLaneSign, which starts at -1. Only setters are provided, so
   * reads go through the public fields.
   */
  public static class AiMapLanesDetail
  {
    public int aiLaneType = 0, aiLaneCount, aiLaneDepth, aiLaneStart, aiLaneEnd, aiLaneSign = -1;

    public void setAiLaneCount(int aiLaneCount)
    {
      this.aiLaneCount = aiLaneCount;
    }

    public void setAiLaneDepth(int aiLaneDepth)
    {
      this.aiLaneDepth = aiLaneDepth;
    }

    public void setAiLaneEnd(int aiLaneEnd)
    {
      this.aiLaneEnd = aiLaneEnd;
    }

    public void setAiLaneSign(int aiLaneSign)
    {
      this.aiLaneSign = aiLaneSign;
    }

    public void setAiLaneStart(int aiLaneStart)
    {
      this.aiLaneStart = aiLaneStart;
    }

    public void setAiLaneType(int aiLaneType)
    {
      this.aiLaneType = aiLaneType;
    }
  }

  /**
   * A link between two nodes and two lanes. It also carries a distance and a weight as doubles,
   * plus an int path type.
   */
  public static class MapPathEntry
  {
    public int fromNode, toNode, fromLane, toLane, pathType;
    public double distance, weight;
    public int getToLane()
    {
      return toLane;
    }

    public void setWeight(double i)
    {
      this.weight = i;
    }

    public void setToLane(int i)
    {
      this.toLane = i;
    }

    public int getPathType()
    {
      return pathType;
    }

    public void setDistance(double i)
    {
      this.distance = i;
    }

    public void setPathType(int i)
    {
      this.pathType = i;
    }

    public int getToNode()
    {
      return toNode;
    }

    public void setToNode(int i)
    {
      this.toNode = i;
    }

    public int getFromLane()
    {
      return fromLane;
    }

    public void setFromLane(int i)
    {
      this.fromLane = i;
    }

    public int getFromNode()
    {
      return fromNode;
    }

    public void setFromNode(int i)
    {
      this.fromNode = i;
    }

    public double getWeight()
    {
      return this.weight;
    }

    public double getDistance()
    {
      return this.distance;
    }

    /**
     * Equality checks toLane and fromLane only. An entry from node 1 to node 4 and one from node 7
     * to node 9 are equal if both go from lane 2 to lane 5, whatever their distance, weight or
     * path type.
     */
    @Override
    public boolean equals(Object o)
    {

      // Only another MapPathEntry can be equal
      if (!(o instanceof MapPathEntry))
      {
        return false;
      }

      // typecast o to MapPathEntry so that we can compare data members
      MapPathEntry c = (MapPathEntry) o;

      // Compare the data members and return accordingly
      return (this.toLane == c.toLane && c.fromLane == this.fromLane);

    }
  }

  /**
   * Six lists describe node points, but nothing here keeps their lengths matched. The constructor
   * starts all six empty, and each setter swaps one list on its own.
   */
  public static class MapNodePoints
  {
    public List<Integer> pointIds, laneIds, laneTypes, pointTypes;
    public List<Double> pointXs, pointYs;

    public MapNodePoints()
    {
      pointIds = new ArrayList<>();
      pointTypes = new ArrayList<>();
      pointXs = new ArrayList<>();
      pointYs = new ArrayList<>();
      laneIds = new ArrayList<>();
      laneTypes = new ArrayList<>();
    }

    public List<Integer> getPointIds()
    {
      return pointIds;
    }

    public void setLaneIds(List<Integer> items)
    {
      this.laneIds = items;
    }

    public List<Integer> getPointTypes()
    {
      return pointTypes;
    }

    public void setLaneTypes(List<Integer> items)
    {
      this.laneTypes = items;
    }

    public List<Double> getPointXs()
    {
      return pointXs;
    }

    public void setPointIds(List<Integer> items)
    {
      this.pointIds = items;
    }

    public List<Double> getPointYs()
    {
      return pointYs;
    }

    public void setPointTypes(List<Integer> pointTypes)
    {
      this.pointTypes = pointTypes;
    }

    public void setPointXs(List<Double> pointXs)
    {
      this.pointXs = pointXs;
    }

    public void setPointYs(List<Double> pointYs)
    {
      this.pointYs = pointYs;
    }
  }
}
