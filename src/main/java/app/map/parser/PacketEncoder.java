/*
 * Turns a GpsReading into a framed byte list. encode lays out big-endian fields in one of two
 * layouts chosen by messageType, and frame joins them, appends a two-byte checksum, escapes
 * delimiter bytes and wraps everything in 126 markers. A sequence counter held on the instance
 * advances on every encode and is written into each message.
 */
package app.map.parser;

import android.content.Context;

import app.tracking.session.model.GpsReading;

import com.calvebex.travelsafely.lib.utils.TsSettings;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class PacketEncoder {

    /**
     * Advanced before each message and wrapped from 128 back to 1, so messages carry values 1 to
     * 127 and the first one carries 1.
     */
    public int sequence;
    public int flags;
    public int retryCount = 0;
    public int errorCount = 0;
    public int ackCount = 0;
    public boolean ready = false;
    public byte[] payload = new byte[0];
    public final List<Byte> frameBuffer = new ArrayList<>();

    public PacketEncoder() {
    }

    public ArrayList<Byte> encode(Context context, GpsReading reading) {
        ArrayList<byte[]> chunks;
        ArrayList<Byte> frameBytes;
        sequence++;

        if (sequence == 128) {
            sequence = 1;
        }

        // Type 20 layout, 39 bytes before escaping: type, sequence, timestamp, two zero bytes,
        // latitude, longitude, accuracy, speed, status, heading, then 13 zero bytes.
        if (reading.messageType == 20) {
            chunks = new ArrayList<>();
            chunks.add(ByteBuffer.allocate(1).order(ByteOrder.BIG_ENDIAN).put((byte) reading.messageType).array());
            chunks.add(ByteBuffer.allocate(1).order(ByteOrder.BIG_ENDIAN).put((byte) sequence).array());

            short status = reading.status;
            // The return value is ignored; the next line reads PrefsManager.preferences directly.
            PrefsManager.getInstance(context);
            if (PrefsManager.preferences.getBoolean("ProStatusBool", false)) {
                // Sets the top status bit, so 0x0005 becomes 0x8005; the short becomes negative,
                // but the two bytes written are the same.
                status = (short) (status | 0x8000);
            }

            chunks.add(ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(reading.timestamp).array());
            chunks.add(new byte[]{0, 0});
            // Degrees are scaled by 10^7 into an int, so 45.5 gives 455000000; going through float
            // keeps only about seven significant digits.
            chunks.add(ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN)
                    .putInt((int) (reading.latitude.floatValue() * 10000000.0f)).array());
            chunks.add(ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN)
                    .putInt((int) (reading.longitude.floatValue() * 10000000.0f)).array());
            chunks.add(ByteBuffer.allocate(2).order(ByteOrder.BIG_ENDIAN)
                    .putShort(reading.accuracy.shortValue()).array());
            chunks.add(ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN)
                    .putFloat(reading.speed.floatValue()).array());
            chunks.add(ByteBuffer.allocate(2).order(ByteOrder.BIG_ENDIAN)
                    .putShort(status).array());
            chunks.add(ByteBuffer.allocate(2).order(ByteOrder.BIG_ENDIAN)
                    .putShort(reading.heading.shortValue()).array());
            chunks.add(ByteBuffer.allocate(1).order(ByteOrder.BIG_ENDIAN)
                    .put((byte) 0).array());
            chunks.add(new byte[]{0, 0, 0, 0, 0, 0, 0});
            chunks.add(new byte[]{0, 0});
            chunks.add(new byte[]{0, 0, 0});

            frameBytes = this.frame(chunks);
            return frameBytes;
        } else {
            // Other layout: type, an optional vehicle byte, two zero bytes, sequence, timestamp,
            // latitude, longitude, accuracy, speed, status and heading, for 26 bytes, or 27 with
            // the vehicle byte.
            chunks = new ArrayList<>();
            chunks.add(ByteBuffer.allocate(1).order(ByteOrder.BIG_ENDIAN).put((byte) reading.messageType).array());

            // Vehicle type 1 sends the configured VRU value when it is positive and 1 otherwise;
            // type 2 sends 2; any other type omits the byte.
            if (reading.vehicleType == 1) {
                int vru = TsSettings.getInstance().getVRU(context);
                if (vru > 0) {
                    chunks.add(ByteBuffer.allocate(1).order(ByteOrder.BIG_ENDIAN).put((byte) vru).array());
                } else {
                    chunks.add(ByteBuffer.allocate(1).order(ByteOrder.BIG_ENDIAN).put((byte) reading.vehicleType).array());
                }
            }

            if (reading.vehicleType == 2) {
                chunks.add(ByteBuffer.allocate(1).order(ByteOrder.BIG_ENDIAN).put((byte) reading.vehicleType).array());
            }

            chunks.add(new byte[]{0, 0});
            chunks.add(ByteBuffer.allocate(1).order(ByteOrder.BIG_ENDIAN).put((byte) sequence).array());
            chunks.add(ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(reading.timestamp).array());
            chunks.add(ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN)
                    .putInt((int) (reading.latitude.floatValue() * 10000000.0f)).array());
            chunks.add(ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN)
                    .putInt((int) (reading.longitude.floatValue() * 10000000.0f)).array());
            chunks.add(ByteBuffer.allocate(2).order(ByteOrder.BIG_ENDIAN)
                    .putShort(reading.accuracy.shortValue()).array());
            chunks.add(ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN)
                    .putFloat(reading.speed.floatValue()).array());
            // Unlike type 20, this layout does not apply the pro status bit.
            chunks.add(ByteBuffer.allocate(2).order(ByteOrder.BIG_ENDIAN)
                    .putShort(reading.status.shortValue()).array());
            chunks.add(ByteBuffer.allocate(2).order(ByteOrder.BIG_ENDIAN)
                    .putShort(reading.heading.shortValue()).array());

            frameBytes = this.frame(chunks);
            return frameBytes;
        }
    }

    /**
     * Joins the chunks, computes the checksum over the unescaped bytes, escapes 126 and 125, and
     * brackets the result with 126. For example, data {126, 1} becomes 126, 125, 94, 1, checksum
     * high, checksum low, 126.
     */
    public final ArrayList<Byte> frame(ArrayList<byte[]> chunks) {
        // Join chunks
        byte[] concat = new byte[0];
        try {
            int totalLen = 0;
            for (int i = 0; i < chunks.size(); ++i) {
                totalLen += chunks.get(i).length;
            }
            concat = new byte[totalLen];

            int idx = 0;
            for (int i = 0; i < chunks.size(); ++i) {
                System.arraycopy(chunks.get(i), 0, concat, idx, chunks.get(i).length);
                idx = idx + chunks.get(i).length;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Calculate the checksum
        Checksum cksumObj = Checksum.getInstance();
        // Only the low 16 bits of the result are sent below.
        int checksum = cksumObj.computeChecksum(concat, concat.length);

        // Frame the data and escape bytes
        ArrayList<Byte> frame = new ArrayList<>();
        frame.add((byte) 126);
        byte b;
        for (byte datum : concat) {
            // The escape byte 125 is followed by the byte XOR 0x20: 126 becomes 125, 94 and 125
            // becomes 125, 93.
            if (datum == 126) {
                frame.add((byte) 125);
                b = (byte) 94;
            } else if (datum == 125) {
                frame.add((byte) 125);
                b = (byte) 93;
            } else {
                b = datum;
            }
            frame.add(b);
        }

        // The checksum is added high byte first, outside the escaping loop.
        frame.add((byte) (checksum >> 8));
        frame.add((byte) (checksum & 0xff));
        frame.add((byte) 126);
        return frame;
    }
}
