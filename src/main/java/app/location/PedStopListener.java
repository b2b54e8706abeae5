/*
 * A one-method callback interface whose update carries no data.
 */
package app.location;

public interface PedStopListener {
    public void onPedStopAreaUpdate();
}
