/*
 * Holds one intersection's SPaT fields plus the distance, movement state and speed count that
 * SpatHandler copies from the earlier reading of the same device.
 */
package com.calvebex.travelsafely.lib.models;

import app.core.sdk.internal.models.SpatRecord;

/**
 * Signal phase and timing of one intersection device. Each phase is packed as
 * phase number, state (0 dark, 1 red, 2 yellow, 3 green) and tenths of a second to the change.
 */
public class SpatData extends SpatRecord
{
  public long spatDeviceID;
  /**
   * prevDistance, movementState and speedCount live across readings; SpatHandler carries them over
   * and MovementCalculator updates them.
   */
  public double spatLatitude, spatLongitude, distance, prevDistance;
  public int movementState, speedCount;
  /**
   * Each row holds {phase, state, tenths}; the list is empty until filled, so toString then prints
   * only the device.
   */
  public int[][] phases = new int[0][];

  public long getSpatDeviceID()
  {
    return spatDeviceID;
  }

  public double getSpatLatitude()
  {
    return spatLatitude;
  }

  public double getSpatLongitude()
  {
    return spatLongitude;
  }

  public double getDistance()
  {
    return distance;
  }

  public void setDistance(double distance)
  {
    this.distance = distance;
  }

  public double getPrevDistance()
  {
    return prevDistance;
  }

  public void setPrevDistance(double prevDistance)
  {
    this.prevDistance = prevDistance;
  }

  public int getMovementState()
  {
    return movementState;
  }

  public void setMovementState(int movementState)
  {
    this.movementState = movementState;
  }

  public int getSpeedCount()
  {
    return speedCount;
  }

  public void setSpeedCount(int speedCount)
  {
    this.speedCount = speedCount;
  }

  @Override
  public String toString()
  {
    StringBuilder text = new StringBuilder("device " + spatDeviceID);
    String[] states = {"dark", "red", "yellow", "green"};
    for (int[] phase : phases)
    {
      // Example: row {2, 3, 150} prints ", phase 2 green 15.0 s"; a state of 4 or more prints "?".
      text.append(", phase ").append(phase[0]).append(' ').append(phase[1] < 4 ? states[phase[1]] : "?")
        .append(' ').append(phase[2] / 10.0).append(" s");
    }
    return text.toString();
  }
}
