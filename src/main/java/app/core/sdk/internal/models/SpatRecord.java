package app.core.sdk.internal.models;

/**
 * Common base of the records TravelSafely.findIndex searches by device id.
 */
public class SpatRecord {
}
