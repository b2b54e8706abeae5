package app.tracking.sdk.session.util;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the routing-agent frame decoder; RoutingMessageHandler runs the state machine over it.
 */
public class FrameDecoder {
    public int state = 0;
    public int length = 0;
    public int expectedChecksum = 0;
    public int checksum = 0;
    public boolean frameComplete = false;
    public byte[] payload;
    public final List<Byte> buffer = new ArrayList<>();
}
