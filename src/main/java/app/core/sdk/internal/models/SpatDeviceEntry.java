/*
 * A SPaT record that only adds the numeric id of its device.
 */
package app.core.sdk.internal.models;

public class SpatDeviceEntry extends SpatRecord {
    public long deviceId;
}
