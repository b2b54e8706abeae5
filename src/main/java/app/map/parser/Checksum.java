package app.map.parser;

/**
 * Byte helpers and the frame checksum shared by the encoder, the decoder and the parsers. The
 * checksum is CRC-16/CCITT (polynomial 0x1021, start 0xFFFF) over the unescaped payload.
 */
public class Checksum {
    public static final Checksum instance = new Checksum();

    public static Checksum getInstance() {
        return instance;
    }

    public int unsignedByte(byte b) {
        return b & 0xff;
    }

    /**
     * Throws when the range runs past the end, so parsers stop at the first missing field.
     */
    public byte[] subBytes(byte[] src, int offset, int length) {
        byte[] out = new byte[length];
        System.arraycopy(src, offset, out, 0, length);
        return out;
    }

    public int computeChecksum(byte[] data, int len) {
        int crc = 0xffff;
        for (int i = 0; i < len; i++) {
            crc ^= (data[i] & 0xff) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xffff;
    }
}
