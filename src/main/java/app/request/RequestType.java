package app.request;

/**
 * Server files; ResourceFetcher picks the endpoint by ordinal, so the order is fixed. The first
 * two are the login requests, which go through AuthTask and not ResourceFetcher.
 */
public enum RequestType {
    Authentication,
    Refresh,
    ServiceArea,
    ServiceArea_Time,
    BusStopLocService,
    DeviceFile,
    DeviceFile_Time,
    AlarmThresholds
}
