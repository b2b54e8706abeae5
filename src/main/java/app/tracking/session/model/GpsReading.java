package app.tracking.session.model;

/**
 * One own-position report for the routing agent; PacketEncoder lays it out by messageType.
 */
public class GpsReading {
    public int messageType;
    public int vehicleType;
    public int timestamp;
    public Short status;
    public Double latitude;
    public Double longitude;
    public Float accuracy;
    public Float speed;
    public Float heading;
}
