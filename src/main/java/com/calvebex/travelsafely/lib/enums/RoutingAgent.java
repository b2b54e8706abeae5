package com.calvebex.travelsafely.lib.enums;

/**
 * State of the routing-agent link: 0 disconnected, 1 connecting, 2 connected.
 */
public class RoutingAgent {

  public final int state;

  public RoutingAgent(int state) {
    this.state = state;
  }

  @Override
  public String toString() {
    return state == 2 ? "Connected" : state == 1 ? "Connecting" : "Disconnected";
  }
}
