/*
 * Carries one beacon reading on top of SpatRecord: position, distances, message counters, sign
 * text, status flags and the raw SPaT bytes. Every field is public, so callers can fill it through
 * the setters or write the fields directly, and read it back through the getters. Each method only
 * stores or returns a value, except getSpatComplete, which formats the byte array as text.
 */
package com.calvebex.travelsafely.lib.models;

import app.core.sdk.internal.models.SpatRecord;

import java.util.Arrays;

public class BeaconSpatData extends SpatRecord
{
  /**
   * Both flags start true, so a fresh object reports the status as present and the sign text as
   * read until a setter changes them.
   */
  public boolean pcssStatus = true, dmsReadBool = true;
  public String dmsMsg = "", dmsDisplayMsg = "";
  /**
   * The setters take short, so callers must cast wider counters, and values above 32767 wrap to
   * negative numbers.
   */
  public short beaconMsgCounter = 0, beaconState = 0;
  /**
   * beaconMsgId has no initializer, so under Java defaults it starts at 0 like the fields that set
   * 0 explicitly.
   */
  public int beaconMsgId, fileStatus = 0, fileTimeStatus = 0, beaconDeviceID = 0, movementState = 0, speedCounter = 0, movementStateLastLanePoint = 0;
  /**
   * Each distance has a prev partner, but nothing in this class copies the current value into the
   * prev field; any such shift happens outside this class.
   */
  public double beaconLatitude = 0, beaconLongitude = 0, distance = 0, prevDistance = 0, distanceEndPt = 0, prevDistanceEndPt = 0;
  /**
   * Stays null until setSpatComplete is called.
   */
  public byte[] spatBytes;
  public float myDistanceFromBeacon;
  public long timeInMilliseconds;

  public int getBeaconDeviceID()
  {
    return beaconDeviceID;
  }

  public double getBeaconLatitude()
  {
    return beaconLatitude;
  }

  public double getBeaconLongitude()
  {
    return beaconLongitude;
  }

  public short getBeaconMsgCounter()
  {
    return beaconMsgCounter;
  }

  public int getBeaconMsgId()

  {
    return beaconMsgId;
  }

  public short getBeaconState()
  {
    return beaconState;
  }

  public double getDistance()
  {
    return distance;
  }

  public double getDistanceEndPt()
  {
    return distanceEndPt;
  }

  public String getDmsDisplayMsg()
  {
    return dmsDisplayMsg;
  }

  public String getDmsMsg()
  {
    return dmsMsg;
  }

  public boolean getDmsReadBool()
  {
    return dmsReadBool;
  }

  public int getFileStatus()
  {
    return fileStatus;
  }

  public int getFileTimeStatus()
  {
    return fileTimeStatus;
  }

  public int getMovementState()
  {
    return movementState;
  }

  public float getMyDistanceFromBeacon()
  {
    return myDistanceFromBeacon;
  }

  public boolean getPcssStatus()
  {
    return pcssStatus;
  }

  public double getPrevDistance()
  {
    return prevDistance;
  }

  public double getPrevDistanceEndPt()
  {
    return prevDistanceEndPt;
  }

  /**
   * Returns text from Arrays.toString, not the array itself: bytes {1, -2} give "[1, -2]", and a
   * null array gives "null".
   */
  public String getSpatComplete()
  {
    return Arrays.toString(spatBytes);
  }

  public int getSpeedCounter()
  {
    return speedCounter;
  }

  public long getTimeInMilliseconds()
  {
    return timeInMilliseconds;
  }

  public int getmovementStateLastLanePoint()
  {
    return movementStateLastLanePoint;
  }

  public void setBeaconDeviceID(int beaconDeviceID)
  {
    this.beaconDeviceID = beaconDeviceID;
  }

  /**
   * The Double is unboxed on assignment, so passing null throws NullPointerException;
   * setBeaconLongitude behaves the same way.
   */
  public void setBeaconLatitude(Double beaconLatitude)
  {
    this.beaconLatitude = beaconLatitude;
  }

  public void setBeaconLongitude(Double beaconLongitude)
  {
    this.beaconLongitude = beaconLongitude;
  }

  public void setBeaconMsgCounter(short beaconMsgCounter)
  {
    this.beaconMsgCounter = beaconMsgCounter;
  }

  public void setBeaconMsgId(int beaconMsgId)
  {
    this.beaconMsgId = beaconMsgId;
  }

  public void setBeaconState(short beaconState)
  {
    this.beaconState = beaconState;
  }

  public void setDistance(double distance)
  {
    this.distance = distance;
  }

  public void setDistanceEndPt(double distanceEndPt)
  {
    this.distanceEndPt = distanceEndPt;
  }

  public void setDmsDisplayMsg(String dmsDisplayMsg)
  {
    this.dmsDisplayMsg = dmsDisplayMsg;
  }

  public void setDmsMsg(String dmsMsg)
  {
    this.dmsMsg = dmsMsg;
  }

  public void setDmsReadBool(boolean dmsReadBool)
  {
    this.dmsReadBool = dmsReadBool;
  }

  public void setFileStatus(int fileStatus)
  {
    this.fileStatus = fileStatus;
  }

  public void setFileTimeStatus(int fileTimeStatus)
  {
    this.fileTimeStatus = fileTimeStatus;
  }

  public void setMovementState(int movementState)
  {
    this.movementState = movementState;
  }

  public void setMyDistanceFromBeacon(float myDistanceFromBeacon)
  {
    this.myDistanceFromBeacon = myDistanceFromBeacon;
  }

  public void setPcssStatus(boolean pcssStatus)
  {
    this.pcssStatus = pcssStatus;
  }

  public void setPrevDistance(double prevDistance)
  {
    this.prevDistance = prevDistance;
  }

  public void setPrevDistanceEndPt(double prevDistanceEndPt)
  {
    this.prevDistanceEndPt = prevDistanceEndPt;
  }

  /**
   * Stores the caller's array itself, not a copy, so later writes to that array change what
   * getSpatComplete prints.
   */
  public void setSpatComplete(byte[] spatComplete)
  {
    this.spatBytes = spatComplete;
  }

  public void setSpeedCounter(int speedCounter)
  {
    this.speedCounter = speedCounter;
  }

  public void setTimeInMilliseconds(long timeInMilliseconds)
  {
    this.timeInMilliseconds = timeInMilliseconds;
  }

  public void setmovementStateLastLanePoint(int movementStateLastLanePoint)
  {
    this.movementStateLastLanePoint = movementStateLastLanePoint;
  }

}
