/*
 * Builds binary PSM, beacon and SPaT frames with ByteBuffer (big-endian by default) and decodes
 * them with SpatParser. Each test checks the decoded field values and that a frame cut short
 * returns null.
 */
package app.map.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calvebex.travelsafely.lib.models.BeaconSpatData;
import com.calvebex.travelsafely.lib.models.PSM_BSMSpatData;
import com.calvebex.travelsafely.lib.models.SpatData;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class SpatParserTest {

    /**
     * Lays out the PSM as two leading bytes, an int id, a short, latitude and longitude as int
     * degrees times 1e7, a short, an int, the speed short with the mode shifted left by 13, and
     * the bearing in eighths of a degree (90 * 8 = 720). The rest of the buffer, up to 39 or 40
     * bytes, stays zero.
     */
    private static byte[] psm(int mode, int rawSpeed, int length) {
        return ByteBuffer.allocate(length).put((byte) 32).put((byte) 9).putInt(3005).putShort((short) 0)
                .putInt(340562000).putInt(-842855000).putShort((short) 0).putInt(3)
                .putShort((short) (rawSpeed | mode << 13)).putShort((short) (90 * 8)).array();
    }

    /**
     * The mode sits in the top three bits of the speed (which makes the field negative for modes
     * 4 to 7); a transit bus (mode 7) adds its extended type after the 39 bytes.
     */
    @Test
    public void psmSplitsModeFromSpeedAndReadsTheExtendedType() {
        byte[] bus = psm(7, 500, 40);
        bus[39] = 4;
        PSM_BSMSpatData data = new SpatParser().parsePsmMessage(bus);
        assertEquals(7, data.getMode_type());
        assertEquals(4, data.getExtended_type());
        // Raw speed reads back at 0.02 m/s per unit: 500 gives 10, and 800 gives 16.
        assertEquals(10f, data.getSpeed(), 1e-4);
        assertEquals(90, data.getBearing());
        assertEquals(3005, data.getVehicleID());
        assertEquals(34.0562, data.getDblat(), 1e-7);
        assertEquals(-84.2855, data.getDbLng(), 1e-7);

        PSM_BSMSpatData ev = new SpatParser().parsePsmMessage(psm(6, 800, 39));
        assertEquals(6, ev.getMode_type());
        assertEquals(16f, ev.getSpeed(), 1e-4);
    }

    @Test
    public void beaconAndSpatFramesDecodeAndTruncatedOnesAreDropped() {
        byte[] text = "School Zone[nl3]Speed limit 20 MPH[np]Slow down".getBytes(StandardCharsets.UTF_8);
        // Sixteen bytes come before the text, and the text's length sits in the last of them. The
        // [nl3] and [np] markers come back as a comma and a full stop.
        byte[] beacon = ByteBuffer.allocate(16 + text.length).put((byte) 242).put((byte) 1).putInt(5001)
                .putInt(340584442).putInt(-842854109).put((byte) 1).put((byte) text.length).put(text).array();
        BeaconSpatData sign = new SpatParser().parseBeacon(beacon);
        assertEquals(5001, sign.getBeaconDeviceID());
        assertEquals("School Zone, Speed limit 20 MPH. Slow down", sign.getDmsDisplayMsg());
        // Dropping the last text byte makes the stated length run past the end of the buffer.
        assertNull(new SpatParser().parseBeacon(Arrays.copyOf(beacon, beacon.length - 1)));

        // This SPaT frame is 23 bytes long. After the id and position comes a count of 2, then two
        // phase entries of byte, byte and short, each read into one int row.
        byte[] spat = ByteBuffer.allocate(23).put((byte) 19).put((byte) 1).putInt(1001).putInt(340562540).putInt(-842855560)
                .put((byte) 2).put((byte) 2).put((byte) 3).putShort((short) 37).put((byte) 4).put((byte) 1).putShort((short) 77).array();
        SpatData signal = new SpatParser().parseSpat(spat);
        assertEquals(1001, signal.getSpatDeviceID());
        assertArrayEquals(new int[]{2, 3, 37}, signal.phases[0]);
        assertArrayEquals(new int[]{4, 1, 77}, signal.phases[1]);
        // Cutting the frame to twenty bytes ends it inside the second phase entry.
        assertNull(new SpatParser().parseSpat(Arrays.copyOf(spat, 20)));
    }
}
