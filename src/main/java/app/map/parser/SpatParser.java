/*
 * Decodes big-endian binary payloads into model objects: position reports in two byte layouts,
 * beacon sign messages with text, and SPaT phase lists. Each parse method builds a new model,
 * stores it in its public field and returns it, so each call replaces the previous one; the two
 * position parsers share psmData. Coordinates are signed 32-bit counts divided by 1e7 into
 * degrees, and beacon text is run through stripMarkup for display. Failures are caught and
 * printed: the position parsers return the object filled up to the failing field, and the other
 * two return null.
 */
package app.map.parser;

import com.calvebex.travelsafely.lib.models.BeaconSpatData;
import com.calvebex.travelsafely.lib.models.PSM_BSMSpatData;
import com.calvebex.travelsafely.lib.models.SpatData;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SpatParser {

    public BeaconSpatData beaconData;
    public PSM_BSMSpatData psmData;
    public SpatData spatData;

    /**
     * Joins the bytes at two arbitrary indices as high << 8 | low, each first passed through
     * unsignedByte; the "| 0" changes nothing.
     */
    public int readUnsignedShort(byte[] bytes, int highIndex, int lowIndex) {
        return ((Checksum.getInstance().unsignedByte(ByteBuffer.wrap(Checksum.getInstance().subBytes(bytes, highIndex, 1)).order(ByteOrder.BIG_ENDIAN).get()) << 8) | 0) | Checksum.getInstance().unsignedByte(ByteBuffer.wrap(Checksum.getInstance().subBytes(bytes, lowIndex, 1)).order(ByteOrder.BIG_ENDIAN).get());
    }


    /**
     * Layout: msg id (0), count (1), vehicle id (2-5), secmark (6-7), lat (8-11), lon (12-15),
     * altitude (16-17), accuracy (18-21), speed word (22-23), bearing (24-25), angle (26), 7 raw
     * acceleration bytes (27-33), brakes (34-35), 3 raw size bytes (36-38), and for mode 7 one
     * extended byte (39). A short payload stops at the first field that does not fit, and earlier
     * fields stay set.
     */
    public PSM_BSMSpatData parsePsmMessage(byte[] bytes) {
        this.psmData = new PSM_BSMSpatData();
        try {
            int mode;
            this.psmData.setMsgID(Checksum.getInstance().unsignedByte(ByteBuffer.wrap(Checksum.getInstance().subBytes(bytes, 0, 1)).order(ByteOrder.BIG_ENDIAN).get()));
            this.psmData.setMessageCount(Checksum.getInstance().unsignedByte(ByteBuffer.wrap(Checksum.getInstance().subBytes(bytes, 1, 1)).order(ByteOrder.BIG_ENDIAN).get()));
            this.psmData.setVehicleID(ByteBuffer.wrap(Checksum.getInstance().subBytes(bytes, 2, 4)).order(ByteOrder.BIG_ENDIAN).getInt());
            this.psmData.setSecmark(ByteBuffer.wrap(Checksum.getInstance().subBytes(bytes, 6, 2)).order(ByteOrder.BIG_ENDIAN).getShort());
            this.psmData.setIntLat(ByteBuffer.wrap(Checksum.getInstance().subBytes(bytes, 8, 4)).order(ByteOrder.BIG_ENDIAN).getInt());
            // For example, 473977420 becomes 47.397742 degrees.
            this.psmData.setDblat(this.psmData.getIntLat() / 1.0E7d);
            this.psmData.setIntLong(ByteBuffer.wrap(Checksum.getInstance().subBytes(bytes, 12, 4)).order(ByteOrder.BIG_ENDIAN).getInt());
            this.psmData.setDbLng(this.psmData.getIntLong() / 1.0E7d);
            // Integer division truncates toward zero, so raw -15 stores -1 and raw 1234 stores
            // 123.
            this.psmData.setAltitude((short) (((int) ByteBuffer.wrap(Checksum.getInstance().subBytes(bytes, 16, 2)).order(ByteOrder.BIG_ENDIAN).getShort()) / 10));
            this.psmData.setAccuracy(ByteBuffer.wrap(Checksum.getInstance().subBytes(bytes, 18, 4)).order(ByteOrder.BIG_ENDIAN).getInt());
            this.psmData.setShortSpeed(ByteBuffer.wrap(Checksum.getInstance().subBytes(bytes, 22, 2)).order(ByteOrder.BIG_ENDIAN).getShort());
            // Only the low 13 bits are speed, in steps of 0.02, so raw 4000 (0x0FA0) gives 80.0.
            this.psmData.setSpeed(((float) (this.psmData.getShortSpeed() & 0x1fff)) * 0.02f);
            // This is the same truncating division, so raw 1440 stores 180.
            this.psmData.setBearing((short) (((int) ByteBuffer.wrap(Checksum.getInstance().subBytes(bytes, 24, 2)).order(ByteOrder.BIG_ENDIAN).getShort()) / 8));
            this.psmData.setAngle(Checksum.getInstance().unsignedByte(ByteBuffer.wrap(Checksum.getInstance().subBytes(bytes, 26, 1)).order(ByteOrder.BIG_ENDIAN).get()));
            // array() hands back the wrapped slice itself, so the 7 bytes are stored raw and the
            // byte order plays no part.
            this.psmData.setAccelerationSet(ByteBuffer.wrap(Checksum.getInstance().subBytes(bytes, 27, 7)).order(ByteOrder.BIG_ENDIAN).array());
            this.psmData.setBrakes(ByteBuffer.wrap(Checksum.getInstance().subBytes(bytes, 34, 2)).order(ByteOrder.BIG_ENDIAN).getShort());
            this.psmData.setSize(ByteBuffer.wrap(Checksum.getInstance().subBytes(bytes, 36, 3)).order(ByteOrder.BIG_ENDIAN).array());
            this.psmData.setTime_inmills(System.currentTimeMillis());
            try {
                // The top three bits of the speed field carry the mode type
                mode = Math.abs((int) this.psmData.getShortSpeed() & 0xffff);
                mode >>= 13;
                // Only 5, 6 and 7 are stored; any other value leaves mode_type as the new object
                // had it.
                switch (mode) {
                    case 5:
                    case 6:
                    case 7:
                        this.psmData.setMode_type(mode);
                        break;
                }
                if (this.psmData.getMode_type() == 7) {
                    // A payload of 39 bytes or fewer makes this throw, and the inner catch keeps
                    // every field read above.
                    this.psmData.setExtended_type(Array.getByte(bytes, 39));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.psmData;
    }

    public final String stripMarkup(String text) {
        String result = "";
        // Text containing "[g" skips the loop and yields the empty result.
        if (!text.contains("[g")) {
            try {
                // Each pass replaces the first bracketed tag with a separator and searches again
                // from the start. For example, "SLOW[nl]DOWN[np]AHEAD" becomes "SLOW
                // DOWN[np]AHEAD" and then "SLOW DOWN. AHEAD".
                int start = text.indexOf("[");
                while (start > -1) {
                    String separator;
                    String rest;
                    String tag;
                    // For an unclosed "[", indexOf gives -1 and end becomes 0, so substring ends
                    // up throwing. The catch then returns the text as rewritten so far, trimmed.
                    int end = text.indexOf("]", start);
                    end++;
                    if (end < text.length()) {
                        rest = text.substring(end);
                    } else {
                        rest = "";
                    }
                    tag = text.substring(start, end);
                    // "[nl3]" gives a comma, any other "[nl" tag or a tag without "[np" gives a
                    // space, and a "[np" tag gives a full stop.
                    if (tag.contains("[nl3]")) {
                        separator = ", ";
                    } else if (tag.contains("[nl") || !tag.contains("[np")) {
                        separator = " ";
                    } else {
                        separator = ". ";
                    }
                    text = text.substring(0, start) + separator + rest;
                    start = text.indexOf("[");
                }
                return text.trim().replaceAll(" +", " ");
            } catch (Exception e) {
                e.printStackTrace();
                result = text;
            }
        }
        return result.trim().replaceAll(" +", " ");
    }

    /**
     * Second position layout: msg id (0), mode type read directly (1), secmark (2-3), count (4),
     * vehicle id (5-8), lat (9-12), lon (13-16), altitude (17-18), accuracy (19-22), speed word
     * (23-24), bearing (25-26). Scaling matches parsePsmMessage, and no acceleration, brakes or
     * size are read.
     */
    public PSM_BSMSpatData parseBeaconMessage(byte[] bytes) {
        this.psmData = new PSM_BSMSpatData();
        try {
            this.psmData.setMsgID(Checksum.getInstance().unsignedByte(ByteBuffer.wrap(Checksum.getInstance().subBytes(bytes, 0, 1)).order(ByteOrder.BIG_ENDIAN).get()));
            this.psmData.setMode_type(Checksum.getInstance().unsignedByte(ByteBuffer.wrap(Checksum.getInstance().subBytes(bytes, 1, 1)).order(ByteOrder.BIG_ENDIAN).get()));
            this.psmData.setSecmark(ByteBuffer.wrap(Checksum.getInstance().subBytes(bytes, 2, 2)).order(ByteOrder.BIG_ENDIAN).getShort());
            this.psmData.setMessageCount(Checksum.getInstance().unsignedByte(ByteBuffer.wrap(Checksum.getInstance().subBytes(bytes, 4, 1)).order(ByteOrder.BIG_ENDIAN).get()));
            this.psmData.setVehicleID(ByteBuffer.wrap(Checksum.getInstance().subBytes(bytes, 5, 4)).order(ByteOrder.BIG_ENDIAN).getInt());
            this.psmData.setIntLat(ByteBuffer.wrap(Checksum.getInstance().subBytes(bytes, 9, 4)).order(ByteOrder.BIG_ENDIAN).getInt());
            this.psmData.setDblat(this.psmData.getIntLat() / 1.0E7d);
            this.psmData.setIntLong(ByteBuffer.wrap(Checksum.getInstance().subBytes(bytes, 13, 4)).order(ByteOrder.BIG_ENDIAN).getInt());
            this.psmData.setDbLng(this.psmData.getIntLong() / 1.0E7d);
            this.psmData.setAltitude((short) (((int) ByteBuffer.wrap(Checksum.getInstance().subBytes(bytes, 17, 2)).order(ByteOrder.BIG_ENDIAN).getShort()) / 10));
            this.psmData.setAccuracy(ByteBuffer.wrap(Checksum.getInstance().subBytes(bytes, 19, 4)).order(ByteOrder.BIG_ENDIAN).getInt());
            this.psmData.setShortSpeed(ByteBuffer.wrap(Checksum.getInstance().subBytes(bytes, 23, 2)).order(ByteOrder.BIG_ENDIAN).getShort());
            this.psmData.setSpeed(((float) (this.psmData.getShortSpeed() & 0x1fff)) * 0.02f);
            this.psmData.setBearing((short) (((int) ByteBuffer.wrap(Checksum.getInstance().subBytes(bytes, 25, 2)).order(ByteOrder.BIG_ENDIAN).getShort()) / 8));
            this.psmData.setTime_inmills(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.psmData;
    }

    /**
     * Beacon layout: id, message counter, device id (4 bytes), lat and lon (4 bytes each, 1e-7
     * degrees), state, text length, then the sign's text with its markup. Returns null when the
     * payload is too short.
     */
    public BeaconSpatData parseBeacon(byte[] bytes) {
        try {
            ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN);
            this.beaconData = new BeaconSpatData();
            // Absolute gets leave the buffer position alone and throw IndexOutOfBoundsException
            // past the end; the catch turns that into null.
            this.beaconData.setBeaconMsgId(Checksum.getInstance().unsignedByte(buffer.get(0)));
            this.beaconData.setBeaconMsgCounter((short) Checksum.getInstance().unsignedByte(buffer.get(1)));
            this.beaconData.setBeaconDeviceID(buffer.getInt(2));
            this.beaconData.setBeaconLatitude(buffer.getInt(6) / 1.0E7d);
            this.beaconData.setBeaconLongitude(buffer.getInt(10) / 1.0E7d);
            this.beaconData.setBeaconState((short) Checksum.getInstance().unsignedByte(buffer.get(14)));
            // The length is one unsigned byte, so the text is at most 255 bytes from offset 16. A
            // length of 12 reads bytes 16 to 27.
            String text = new String(Checksum.getInstance().subBytes(bytes, 16, Checksum.getInstance().unsignedByte(buffer.get(15))), "UTF-8");
            this.beaconData.setDmsMsg(text);
            this.beaconData.setDmsDisplayMsg(stripMarkup(text));
            // Keeps the whole raw payload alongside the decoded fields.
            this.beaconData.setSpatComplete(bytes);
            this.beaconData.setTimeInMilliseconds(System.currentTimeMillis());
            return this.beaconData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * SPaT layout: id, message counter, device id, lat and lon as in a beacon, the phase count,
     * then per phase its number, state and tenths of a second to the change (2 bytes). Returns
     * null when the payload is too short.
     */
    public SpatData parseSpat(byte[] bytes) {
        try {
            ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN);
            this.spatData = new SpatData();
            // Bytes 0 and 1 are not read here, so no id or counter is stored on SpatData.
            this.spatData.spatDeviceID = buffer.getInt(2);
            this.spatData.spatLatitude = buffer.getInt(6) / 1.0E7d;
            this.spatData.spatLongitude = buffer.getInt(10) / 1.0E7d;
            // A count of 0 gives an empty array. With count n, the payload must hold 15 + 4n
            // bytes.
            this.spatData.phases = new int[Checksum.getInstance().unsignedByte(buffer.get(14))][];
            for (int i = 0; i < this.spatData.phases.length; i++) {
                // Phase i takes 4 bytes from 15 + 4i: number, state, then an unsigned big-endian
                // short. For i = 2 that is bytes 23, 24 and 25-26, and raw 0x01F4 becomes 500.
                this.spatData.phases[i] = new int[]{Checksum.getInstance().unsignedByte(buffer.get(15 + i * 4)),
                        Checksum.getInstance().unsignedByte(buffer.get(16 + i * 4)), buffer.getShort(17 + i * 4) & 0xffff};
            }
            return this.spatData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
