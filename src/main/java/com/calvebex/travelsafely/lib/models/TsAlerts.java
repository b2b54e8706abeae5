package com.calvebex.travelsafely.lib.models;

/**
 * The alert or alarm to show; type is one of the AlertType constants.
 */
public class TsAlerts
{
  public int type;
  public String message;

  public void set(int type, String message)
  {
    this.type = type;
    this.message = message;
  }

  public int getType()
  {
    return type;
  }

  public String getMessage()
  {
    return message;
  }
}
