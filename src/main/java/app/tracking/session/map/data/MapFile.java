package app.tracking.session.map.data;

import com.calvebex.travelsafely.lib.models.MapData;

/**
 * A device's MAP file as parsed; lists show it by intersection name.
 */
public class MapFile {
    public final long deviceId;
    public final MapData mapData;

    public MapFile(long deviceId, MapData mapData) {
        this.deviceId = deviceId;
        this.mapData = mapData;
    }

    @Override
    public String toString() {
        return mapData.toString();
    }
}
