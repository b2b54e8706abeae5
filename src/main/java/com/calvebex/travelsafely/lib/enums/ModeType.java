package com.calvebex.travelsafely.lib.enums;

/**
 * Travel mode of a road user: 1 pedestrian (41 to 43 its variants), 2 cyclist, 3 motorist,
 * 4 none, 5 school bus, 6 emergency vehicle, 7 extended (see the extended type).
 */
public class ModeType {

  public final int id;

  public ModeType(int id) {
    this.id = id;
  }
}
