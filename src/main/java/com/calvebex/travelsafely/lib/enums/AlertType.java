/*
 * Names six int codes, 1 to 6, and wraps one id; the constructor stores any int without checking
 * it against those codes.
 */
package com.calvebex.travelsafely.lib.enums;

public class AlertType {

  public static final int BEACON_ALERT = 1;

  public static final int BEACON_ALARM = 2;

  public static final int GENERIC_ALERT = 3;

  public static final int GENERIC_ALARM = 4;

  public static final int PSM_BSM_ALARM = 5;

  public static final int PSM_BSM_ALERT = 6;

  public final int id;

  public AlertType(int id) {
    this.id = id;
  }
}
