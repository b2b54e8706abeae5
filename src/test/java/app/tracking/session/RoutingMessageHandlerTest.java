/*
 * Wires a TsManager by hand, setting its fields instead of calling init so no network is involved,
 * and feeds framed bytes one at a time into a RoutingMessageHandler. Decoded PSMs land in
 * manager.nearbyVehicles. The three byte streams go to the same handler in turn, so the final good
 * frame also shows that the handler recovers after the two rejected ones.
 */
package app.tracking.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.map.parser.MovementCalculator;
import app.map.parser.PacketEncoder;
import app.map.parser.PrefsManager;
import app.map.parser.SpatParser;

import com.calvebex.travelsafely.lib.StandIn;
import com.calvebex.travelsafely.lib.TsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RoutingMessageHandlerTest {

    /**
     * A PSM whose vehicle id holds the flag and escape bytes, framed by the library's encoder:
     * decoded and listed once; with one payload byte changed after framing it fails the checksum
     * and is dropped, and with a bad escape before its closing flag it is dropped too.
     */
    @Test
    public void framedPsmIsDecodedAndACorruptedOneDropped() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsManager.prefs = null;
        TsManager manager = new TsManager();
        manager.context = context;
        manager.prefs = PrefsManager.getInstance(context);
        manager.prefs.setFloat("ts_lat", StandIn.LAT);
        manager.prefs.setFloat("ts_lng", StandIn.LNG);
        manager.callback = new StandIn.Recorder().proxy;
        manager.messageParser = new SpatParser();
        manager.movementTracker = new MovementCalculator(context);
        // ViewUpdater is an inner class, so it is created on this manager instance.
        manager.viewUpdater = manager.new ViewUpdater();
        RoutingMessageHandler handler = new RoutingMessageHandler(manager);

        // Only the first 16 of the 39 bytes are written and the rest stay zero. The position is
        // the float stand position times 1e7, rounded, matching the own position saved above.
        int vehicleId = 0x7E7D0001;
        byte[] psm = ByteBuffer.allocate(39).put((byte) 32).put((byte) 1).putInt(vehicleId).putShort((short) 0)
                .putInt(Math.round(StandIn.LAT * 1e7f)).putInt(Math.round(StandIn.LNG * 1e7f)).array();
        ArrayList<byte[]> chunks = new ArrayList<>();
        chunks.add(psm);
        List<Byte> frame = new PacketEncoder().frame(chunks);
        assertEquals(psm.length + 6, frame.size());

        List<Byte> corrupted = new ArrayList<>(frame);
        // Only one byte value changes and the frame keeps its length and flags, so the rejection
        // has to come from the checksum.
        corrupted.set(10, (byte) (corrupted.get(10) + 1));
        for (byte b : corrupted)
            handler.onByteReceived(b);
        assertTrue(manager.nearbyVehicles.isEmpty());

        List<Byte> badEscape = new ArrayList<>(frame);
        // The escape byte 0x7D followed by 0 is inserted just before the last byte, the closing
        // flag.
        badEscape.addAll(frame.size() - 1, List.of((byte) 0x7D, (byte) 0));
        for (byte b : badEscape)
            handler.onByteReceived(b);
        assertTrue(manager.nearbyVehicles.isEmpty());

        for (byte b : frame)
            handler.onByteReceived(b);
        // Exactly one entry shows that the good frame is listed once and that nothing from the
        // rejected streams was kept.
        assertEquals(1, manager.nearbyVehicles.size());
        assertEquals(vehicleId, manager.nearbyVehicles.get(0).getVehicleID());
    }
}
