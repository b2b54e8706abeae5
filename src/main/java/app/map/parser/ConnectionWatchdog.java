/*
 * A timer task that on each run either spends one of the connection's retries or, once maxRetries
 * has reached zero, cancels the timer, disconnects and reports routing state 0 to the listener.
 */
package app.map.parser;

import app.tracking.session.RoutingMessageHandler;

import java.util.TimerTask;

// Counts down the connection's remaining retries and reports a failure when none are left
public class ConnectionWatchdog extends TimerTask {
    public final SocketConnection connection;

    public ConnectionWatchdog(SocketConnection con) {
        super();
        connection = con;
    }

    @Override
    public void run() {
        if (connection.maxRetries == 0) {
            connection.cancelTimer();
            connection.disconnect();
            System.out.println("Connection failed");
            ((RoutingMessageHandler) connection.listener).onRoutingAgentStateChanged(0);
        } else {
            System.out.println(">> Tick");
            // With maxRetries at 3, the first three runs count it down to 0 and the fourth run
            // reports the failure.
            --connection.maxRetries;
        }
    }
}
