/*
 * Keeps one blocking TCP link to a fixed host and port, passing each received byte to a
 * ConnectionListener and reporting state 1 before opening, 2 once the streams and timer are ready,
 * and 0 on teardown. connect runs the read loop on its caller's thread, send writes through the
 * same output stream, and disconnect closes the streams and socket and cancels the timer connect
 * started. The shared connected flag makes teardown run only once.
 */
package app.map.parser;

import app.tracking.session.RoutingMessageHandler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;
import java.util.Timer;

public class SocketConnection {
    public Socket socket;

    public final String host;
    public final ConnectionListener listener;
    public final int port;
    /**
     * connect sets this back to 10 on every received byte; the ConnectionWatchdog it schedules is
     * handed this instance.
     */
    public int maxRetries = 10;


    public DataOutputStream dataOut;
    public OutputStream out;
    public DataInputStream dataIn;
    public InputStream in;
    public Timer timer;
    public boolean connected = false;

    public SocketConnection(String _host, int port, ConnectionListener _listener) {
        this.host = _host;
        this.port = port;
        this.listener = _listener;
    }

    /**
     * Opens the socket and reads until the stream ends, on the calling thread. Every byte received
     * resets the watchdog's retries; a failed open or a dropped link reports state 0.
     */
    public void connect() {
        boolean opened = false;
        try {
            listener.onRoutingAgentStateChanged(1);
            socket = new Socket(host, port);
            opened = true;
            out = socket.getOutputStream();
            in = socket.getInputStream();
            dataOut = new DataOutputStream(out);
            dataIn = new DataInputStream(in);
            connected = true;
            timer = new Timer();
            timer.schedule(new ConnectionWatchdog(this), 1000, 1000);
            listener.onRoutingAgentStateChanged(2);
            int b;
            while ((b = dataIn.read()) != -1) {
                maxRetries = 10;
                // read returns 0 to 255, and the cast makes it signed, so a received 200 arrives
                // as -56.
                listener.onByteReceived((byte) b);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reports 0 when the socket never opened, or when the loop ended while still connected. If
        // send already tore the link down, connected is false here, so the report is not repeated.
        if (!opened || connected) {
            disconnect();
            listener.onRoutingAgentStateChanged(0);
        }
    }

    public final void cancelTimer() {
        this.timer.cancel();
        this.timer.purge();
    }

    public void send(List<Byte> data) {
        // An empty list throws instead of sending. When there is no open stream (dataOut null),
        // the bytes are dropped without error.
        if (data.size() <= 0) {
            throw new IndexOutOfBoundsException("Out of bounds: 0");
        }
        try {
            if (this.dataOut != null) {
                for (int i = 0; i < data.size(); i++) {
                    this.dataOut.writeByte(data.get(i).byteValue());
                }
                this.dataOut.flush();
            }
        } catch (Exception e) {
            // A failed write tears the link down and reports state 0 through the listener cast to
            // RoutingMessageHandler.
            disconnect();
            ((RoutingMessageHandler) this.listener).onRoutingAgentStateChanged(0);
            e.printStackTrace();
        }
    }

    public void disconnect() {
        try {
            if (this.connected) {
                this.connected = false;
                if (this.dataOut != null) {
                    // The stream is flushed before closing so buffered bytes still go out. The
                    // fields are then nulled, so a later send finds dataOut null.
                    this.dataOut.flush();
                    this.dataOut.close();
                    this.out.close();
                    this.in.close();
                }
                this.dataOut = null;
                this.dataIn = null;
                this.out = null;
                this.in = null;
                if (this.socket != null) {
                    this.socket.close();
                    this.socket = null;
                }
                cancelTimer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static interface ConnectionListener {
        void onByteReceived(byte message);

        void onRoutingAgentStateChanged(int state);
    }
}
