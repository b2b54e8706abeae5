/*
 * Holds one message record keyed by vehicleID: position as int and double coordinates, speed,
 * heading, size and acceleration bytes, type codes, distances, and twenty boolean alert and alarm
 * flags. The constructor clears every flag and sets a few defaults; callers then fill the object
 * through setters or the public fields. Equality uses vehicleID alone, so a list treats two
 * records with the same id as one item.
 */
package com.calvebex.travelsafely.lib.models;

public class PSM_BSMSpatData
{

  /**
   * Starts as "Unknown" and is separate from movementStateID, which starts at 0; nothing here
   * keeps the two in step.
   */
  public String movementState;

  /**
   * The constructor does not set messageCount or angle, so they start at 0. activeVRU is set
   * through setActiveVRU, whose parameter is named pedCount.
   */
  public int messageCount, angle, activeVRU;
  /**
   * The short fields hold -32768 to 32767 and are not set in the constructor, so all start at 0.
   */
  public short secmark, shortSpeed, bearing, altitude, brakes;

  /**
   * vehicleID is the only field equals compares. It starts at 0, so two freshly built objects
   * compare equal.
   */
  public int vehicleID, intLat, intLong;
  /**
   * Both arrays stay null until their setters run. The setters store the given array, not a copy.
   */
  public byte[] accelerationSet, size;

  /**
   * Not set in the constructor, so it starts at 0 until setTime_inmills runs.
   */
  public long time_inmills;
  /**
   * msgID starts at -1, while the other four fields start at 0.
   */
  public int speedCount, movementStateID, mode_type, extended_type, msgID;
  public double dblat, dbLng;
  public float speed, accuracy, missDistance, distance;
  /**
   * All twenty flags are primitive booleans set to false in the constructor. Each getter boxes its
   * flag to Boolean and each setter unboxes, so passing null to any flag setter throws
   * NullPointerException.
   */
  public boolean proximityAlertPedestrian, proximityAlertCyclist, proximityAlertMotorist, speedingCarAlarm, speedingCarAlert, schoolBusAlert,
    evAlarm, evAlarmLeft, evAlarmRight, evAlarmRear, evAlarmFront, cyclistAheadAlarm,
    cyclistAheadAlert, pedestrianAheadAlarm, pedestrianAheadAlert, rearEndCollisionAlarm, schoolBusAheadAlarm, proximityAlertEV, stoppedBusAlert, stoppedBusAlarm;


  /**
   * Sets defaults field by field. The zero and false values repeat Java's own defaults; msgID = -1
   * and movementState = "Unknown" are the two that differ. vehicleID, messageCount, angle,
   * time_inmills, the short fields and both arrays are not listed here and keep Java's defaults of
   * 0 or null.
   */
  public PSM_BSMSpatData()
  {


    mode_type = 0;
    extended_type = 0;
    msgID = -1;
    intLat = 0;
    intLong = 0;
    speedCount = 0;
    dblat = 0.0;
    dbLng = 0.0;
    accuracy = 0;
    speed = 0;
    missDistance = 0;
    distance = 0;
    movementState = "Unknown";
    movementStateID = 0;
    proximityAlertPedestrian = false;
    proximityAlertCyclist = false;
    proximityAlertMotorist = false;
    proximityAlertEV = false;
    speedingCarAlarm = false;
    speedingCarAlert = false;
    schoolBusAlert = false;
    evAlarm = false;
    evAlarmLeft = false;
    evAlarmRight = false;
    evAlarmRear = false;
    evAlarmFront = false;
    cyclistAheadAlarm = false;
    cyclistAheadAlert = false;
    pedestrianAheadAlarm = false;
    pedestrianAheadAlert = false;
    rearEndCollisionAlarm = false;
    schoolBusAheadAlarm = false;
    stoppedBusAlert = false;
    stoppedBusAlarm = false;
    activeVRU = 0;


  }

  /**
   * Only vehicleID is compared. Two records for vehicle 42 with different positions or flags are
   * equal, so List.contains or remove given a newer record matches the older record for the same
   * vehicle.
   */
  @Override
  public boolean equals(Object o)
  {

    // Only another PSM_BSMSpatData can be equal
    if (!(o instanceof PSM_BSMSpatData))
    {

      return false;

    }

    // typecast o to PSM_BSMSpatData so that we can compare data members
    PSM_BSMSpatData mls = (PSM_BSMSpatData) o;

    // Compare the data members and return accordingly
    return (vehicleID == mls.getVehicleID());
  }

  public byte[] getAccelerationSet()
  {
    return accelerationSet;
  }

  public float getAccuracy()
  {
    return accuracy;
  }

  public int getActiveVRU()
  {
    return activeVRU;
  }

  public short getAltitude()
  {
    return altitude;
  }

  public int getAngle()
  {
    return angle;
  }

  public short getBearing()
  {
    return bearing;
  }

  public short getBrakes()
  {
    return brakes;
  }

  public Boolean getCyclistAheadAlarm()
  {
    return cyclistAheadAlarm;
  }

  public Boolean getCyclistAheadAlert()
  {
    return cyclistAheadAlert;
  }

  public double getDbLng()
  {
    return dbLng;
  }

  public double getDblat()
  {
    return dblat;
  }

  public float getDistance()
  {
    return distance;
  }

  public Boolean getEvAlarm()
  {
    return evAlarm;
  }

  public Boolean getEvAlarmFront()
  {
    return evAlarmFront;
  }

  public Boolean getEvAlarmLeft()
  {
    return evAlarmLeft;
  }

  public Boolean getEvAlarmRear()
  {
    return evAlarmRear;
  }

  public Boolean getEvAlarmRight()
  {
    return evAlarmRight;
  }

  public int getExtended_type()
  {
    return extended_type;
  }

  public int getIntLat()
  {
    return intLat;
  }

  public int getIntLong()
  {
    return intLong;
  }

  public int getMessageCount()
  {
    return messageCount;
  }

  public float getMissDistance()
  {
    return missDistance;
  }

  public int getMode_type()
  {
    return mode_type;
  }

  public String getMovementState()
  {
    return movementState;
  }

  public int getMovementStateID()
  {
    return movementStateID;
  }

  public int getMsgID()
  {
    return msgID;
  }

  public Boolean getPedestrianAheadAlarm()
  {
    return pedestrianAheadAlarm;
  }

  public Boolean getPedestrianAheadAlert()
  {
    return pedestrianAheadAlert;
  }

  public Boolean getProximityAlertCyclist()
  {
    return proximityAlertCyclist;
  }

  public Boolean getProximityAlertEV()
  {
    return proximityAlertEV;
  }

  public Boolean getProximityAlertMotorist()
  {
    return proximityAlertMotorist;
  }

  public Boolean getProximityAlertPedestrian()
  {
    return proximityAlertPedestrian;
  }

  public Boolean getRearEndCollisionAlarm()
  {
    return rearEndCollisionAlarm;
  }

  public Boolean getSchoolBusAheadAlarm()
  {
    return schoolBusAheadAlarm;
  }

  public Boolean getSchoolBusAlert()
  {
    return schoolBusAlert;
  }

  public short getSecmark()
  {
    return secmark;
  }

  public short getShortSpeed()
  {
    return shortSpeed;
  }

  public byte[] getSize()
  {
    return size;
  }

  public float getSpeed()
  {
    return speed;
  }

  public int getSpeedCount()
  {
    return speedCount;
  }

  public Boolean getSpeedingCarAlarm()
  {
    return speedingCarAlarm;
  }

  public Boolean getSpeedingCarAlert()
  {
    return speedingCarAlert;
  }

  public Boolean getStoppedBusAlarm()
  {
    return stoppedBusAlarm;
  }

  public Boolean getStoppedBusAlert()
  {
    return stoppedBusAlert;
  }

  public long getTime_inmills()
  {
    return time_inmills;
  }

  public int getVehicleID()
  {
    return vehicleID;
  }

  public void setAccelerationSet(byte[] accelerationSet)
  {
    this.accelerationSet = accelerationSet;
  }

  public void setAccuracy(float accuracy)
  {
    this.accuracy = accuracy;
  }

  /**
   * Stores the given count into activeVRU, even though the parameter is named pedCount.
   */
  public void setActiveVRU(int pedCount)
  {
    this.activeVRU = pedCount;
  }

  public void setAltitude(short altitude)
  {
    this.altitude = altitude;
  }

  public void setAngle(int angle)
  {
    this.angle = angle;
  }

  public void setBearing(short bearing)
  {
    this.bearing = bearing;
  }

  public void setBrakes(short brakes)
  {
    this.brakes = brakes;
  }

  public void setCyclistAheadAlarm(Boolean cyclistAheadAlarm)
  {
    this.cyclistAheadAlarm = cyclistAheadAlarm;
  }

  public void setCyclistAheadAlert(Boolean cyclistAheadAlert)
  {
    this.cyclistAheadAlert = cyclistAheadAlert;
  }

  public void setDbLng(double dbLng)
  {
    this.dbLng = dbLng;
  }

  public void setDblat(double dblat)
  {
    this.dblat = dblat;
  }

  public void setDistance(float distance)
  {
    this.distance = distance;
  }

  public void setEvAlarm(Boolean evAlarm)
  {
    this.evAlarm = evAlarm;
  }

  public void setEvAlarmFront(Boolean evAlarmFront)
  {
    this.evAlarmFront = evAlarmFront;
  }

  public void setEvAlarmLeft(Boolean evAlarmLeft)
  {
    this.evAlarmLeft = evAlarmLeft;
  }

  public void setEvAlarmRear(Boolean evAlarmRear)
  {
    this.evAlarmRear = evAlarmRear;
  }

  public void setEvAlarmRight(Boolean evAlarmRight)
  {
    this.evAlarmRight = evAlarmRight;
  }

  public void setExtended_type(int extended_type)
  {
    this.extended_type = extended_type;
  }

  public void setIntLat(int intLat)
  {
    this.intLat = intLat;
  }

  public void setIntLong(int intLong)
  {
    this.intLong = intLong;
  }

  public void setMessageCount(int messageCount)
  {
    this.messageCount = messageCount;
  }

  public void setMissDistance(float missDistance)
  {
    this.missDistance = missDistance;
  }

  public void setMode_type(int mode_type)
  {
    this.mode_type = mode_type;
  }

  public void setMovementState(String movementState)
  {
    this.movementState = movementState;
  }

  public void setMovementStateID(int movementStateID)
  {
    this.movementStateID = movementStateID;
  }

  public void setMsgID(int msgID)
  {
    this.msgID = msgID;
  }

  public void setPedestrianAheadAlarm(Boolean pedestrianAheadAlarm)
  {
    this.pedestrianAheadAlarm = pedestrianAheadAlarm;
  }

  public void setPedestrianAheadAlert(Boolean pedestrianAheadAlert)
  {
    this.pedestrianAheadAlert = pedestrianAheadAlert;
  }

  public void setProximityAlertCyclist(Boolean proximityAlertCyclist)
  {
    this.proximityAlertCyclist = proximityAlertCyclist;
  }

  public void setProximityAlertEV(Boolean proximityAlertEV)
  {
    this.proximityAlertEV = proximityAlertEV;
  }

  public void setProximityAlertMotorist(Boolean proximityAlertMotorist)
  {
    this.proximityAlertMotorist = proximityAlertMotorist;
  }

  public void setProximityAlertPedestrian(Boolean proximityAlertPedestrian)
  {
    this.proximityAlertPedestrian = proximityAlertPedestrian;
  }

  public void setRearEndCollisionAlarm(Boolean rearEndCollisionAlarm)
  {
    this.rearEndCollisionAlarm = rearEndCollisionAlarm;
  }

  public void setSchoolBusAheadAlarm(Boolean schoolBusAheadAlarm)
  {
    this.schoolBusAheadAlarm = schoolBusAheadAlarm;
  }

  public void setSchoolBusAlert(Boolean schoolBusAlert)
  {
    this.schoolBusAlert = schoolBusAlert;
  }

  public void setSecmark(short secmark)
  {
    this.secmark = secmark;
  }

  public void setShortSpeed(short shortSpeed)
  {
    this.shortSpeed = shortSpeed;
  }

  /**
   * Stores the caller's array itself, so later writes to that array show through getSize.
   */
  public void setSize(byte[] size)
  {
    this.size = size;
  }

  public void setSpeed(float speed)
  {
    this.speed = speed;
  }

  public void setSpeedCount(int speedCount)
  {
    this.speedCount = speedCount;
  }

  public void setSpeedingCarAlarm(Boolean speedingCarAlarm)
  {
    this.speedingCarAlarm = speedingCarAlarm;
  }

  public void setSpeedingCarAlert(Boolean speedingCarAlert)
  {
    this.speedingCarAlert = speedingCarAlert;
  }

  public void setStoppedBusAlarm(Boolean stoppedBusAlarm)
  {
    this.stoppedBusAlarm = stoppedBusAlarm;
  }

  public void setStoppedBusAlert(Boolean stoppedBusAlert)
  {
    this.stoppedBusAlert = stoppedBusAlert;
  }

  public void setTime_inmills(long time_inmills)
  {
    this.time_inmills = time_inmills;
  }

  public void setVehicleID(int vehicleID)
  {
    this.vehicleID = vehicleID;
  }

}
