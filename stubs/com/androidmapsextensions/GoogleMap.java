// Stand-in for Android Maps Extensions' GoogleMap (stubs/, see README): keeps the map's objects, camera and listeners in memory, draws them and answers gestures.
package com.androidmapsextensions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private static final ExecutorService TILE_LOADER = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r, "map-tiles");
        thread.setDaemon(true);
        return thread;
    });

    final Context context;
    final View view;
    private final Handler main = new Handler(Looper.getMainLooper());
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    final List<Polygon> polygons = new ArrayList<>();
    final List<GroundOverlay> groundOverlays = new ArrayList<>();
    final List<TileOverlay> tileOverlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final int[] padding = new int[4];
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private MapStyleOptions style;
    private ClusteringSettings clustering;
    private List<Marker> displayed;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnCameraIdleListener cameraIdleListener;
    private final GestureDetector gestures;
    private boolean scrolling;

    GoogleMap(View view) {
        this.view = view;
        this.context = view.getContext();
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                tap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mapLongClickListener != null) {
                    mapLongClickListener.onMapLongClick(getProjection().fromScreenLocation(new Point((int) e.getX(), (int) e.getY())));
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!scrolling) {
                    scrolling = true;
                    if (cameraMoveStartedListener != null) {
                        cameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
                    }
                }
                Projection projection = getProjection();
                Point center = projection.toScreenLocation(camera.target);
                setCamera(new CameraPosition(projection.fromScreenLocation(new Point(Math.round(center.x + dx), Math.round(center.y + dy))),
                        camera.zoom, camera.tilt, camera.bearing));
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                LatLng at = getProjection().fromScreenLocation(new Point((int) e.getX(), (int) e.getY()));
                move(new CameraPosition(at, camera.zoom + 1, camera.tilt, camera.bearing), OnCameraMoveStartedListener.REASON_GESTURE);
                return true;
            }
        });
    }

    boolean onTouch(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        if (scrolling && (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL)) {
            scrolling = false;
            cameraSettled();
        }
        return handled;
    }

    private void tap(float x, float y) {
        List<Marker> shown = new ArrayList<>(getDisplayedMarkers());
        Collections.sort(shown, (a, b) -> Float.compare(b.zIndex, a.zIndex));
        for (Marker marker : shown) {
            if (marker.visible && marker.screenRect(getProjection()).contains(x, y)) {
                // When no listener handles the click, this stub only centres the camera on the
                // marker, while Google Maps also opens the marker's info window.
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    move(new CameraPosition(marker.getPosition(), camera.zoom, camera.tilt, camera.bearing), OnCameraMoveStartedListener.REASON_API_ANIMATION);
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(getProjection().fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options, null);
        markers.add(marker);
        changed(true);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        changed(false);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(this, options);
        polygons.add(polygon);
        changed(false);
        return polygon;
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        GroundOverlay overlay = new GroundOverlay(this, options);
        groundOverlays.add(overlay);
        changed(false);
        return overlay;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(this, options);
        tileOverlays.add(overlay);
        changed(false);
        return overlay;
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polygon> getPolygons() {
        return new ArrayList<>(polygons);
    }

    public List<Marker> getDisplayedMarkers() {
        if (displayed == null) {
            displayed = cluster();
        }
        return displayed;
    }

    /**
     * This stub stores the addMarkersDynamically setting but never reads it, so every visible
     * marker is clustered and drawn. Android Maps Extensions with that setting adds only markers
     * inside the visible region.
     */
    public void setClustering(ClusteringSettings settings) {
        clustering = settings;
        changed(true);
    }

    void changed(boolean markersChanged) {
        if (markersChanged) {
            displayed = null;
        }
        view.postInvalidate();
    }

    private List<Marker> cluster() {
        List<Marker> result = new ArrayList<>();
        Map<String, List<Marker>> cells = new LinkedHashMap<>();
        double cell = clustering == null ? 0 : clustering.clusterSize * context.getResources().getDisplayMetrics().density;
        double size = getProjection().worldSize();
        for (Marker marker : markers) {
            if (!marker.visible) {
                continue;
            }
            if (clustering == null || marker.clusterGroup < 0) {
                result.add(marker);
                continue;
            }
            double x = (marker.position.longitude + 180.0) / 360.0 * size;
            double sin = Math.sin(Math.toRadians(marker.position.latitude));
            double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
            String key = marker.clusterGroup + ":" + (long) Math.floor(x / cell) + ":" + (long) Math.floor(y / cell);
            List<Marker> members = cells.get(key);
            if (members == null) {
                cells.put(key, members = new ArrayList<>());
            }
            members.add(marker);
        }
        for (List<Marker> members : cells.values()) {
            if (members.size() < 2) {
                result.addAll(members);
                continue;
            }
            double latitude = 0;
            double longitude = 0;
            for (Marker member : members) {
                latitude += member.position.latitude / members.size();
                longitude += member.position.longitude / members.size();
            }
            ClusterOptions clusterOptions = clustering.clusterOptionsProvider == null ? new ClusterOptions()
                    : clustering.clusterOptionsProvider.getClusterOptions(Collections.unmodifiableList(members));
            MarkerOptions options = new MarkerOptions().position(new LatLng(latitude, longitude))
                    .icon(clusterOptions.icon != null ? clusterOptions.icon : BitmapDescriptorFactory.fromBitmap(countIcon(members.size())))
                    .anchor(clusterOptions.anchorU, clusterOptions.anchorV).clusterGroup(members.get(0).clusterGroup);
            result.add(new Marker(this, options, members));
        }
        return result;
    }

    private Bitmap countIcon(int count) {
        float density = context.getResources().getDisplayMetrics().density;
        int size = Math.max(1, Math.round(40 * density));
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF3F7FBF);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(count), size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return bitmap;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /**
     * This stub fixes the maximum at 21, unlike Google Maps, whose maximum zoom depends on the map
     * type and the place under the camera.
     */
    public float getMaxZoomLevel() {
        return 21f;
    }

    /**
     * This stub fixes the minimum at 2, while Google Maps may report a minimum that varies between
     * devices and map sizes.
     */
    public float getMinZoomLevel() {
        return 2f;
    }

    public Projection getProjection() {
        int width = view.getWidth();
        int height = view.getHeight();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (width == 0 || height == 0) {
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        }
        return new Projection(camera, width, height, padding.clone(), metrics.density);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        move(update.apply(getProjection()), OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    /**
     * Like moveCamera, this jumps to the target at once and posts the start and idle callbacks to
     * the main looper, whereas Google Maps animates the camera over a duration.
     */
    public void animateCamera(CameraUpdate update) {
        move(update.apply(getProjection()), OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    private void move(CameraPosition position, int reason) {
        setCamera(position);
        main.post(() -> {
            if (cameraMoveStartedListener != null) {
                cameraMoveStartedListener.onCameraMoveStarted(reason);
            }
            cameraSettled();
        });
    }

    private void setCamera(CameraPosition position) {
        float zoom = Math.max(getMinZoomLevel(), Math.min(getMaxZoomLevel(), position.zoom));
        boolean zoomChanged = zoom != camera.zoom;
        camera = new CameraPosition(position.target, zoom, position.tilt, position.bearing);
        changed(zoomChanged);
    }

    private void cameraSettled() {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        view.postInvalidate();
    }

    public void setMapType(int type) {
        mapType = type;
        view.postInvalidate();
    }

    /**
     * This stub only stores the flag and draw shows no traffic layer, unlike Google Maps.
     */
    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setMapStyle(MapStyleOptions options) {
        style = options;
        view.postInvalidate();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    void draw(Canvas canvas) {
        // Only the style's geometry colour is read, and it is used as the background, whereas
        // Google Maps applies the whole style.
        Integer background = style == null ? null : style.getGeometryColor();
        canvas.drawColor(mapType == MAP_TYPE_NONE ? Color.WHITE : background != null ? background : 0xFFF2EFE9);
        Projection projection = getProjection();
        Projection flat = new Projection(new CameraPosition(camera.target, camera.zoom, 0f, 0f), view.getWidth(), view.getHeight(), padding.clone(),
                context.getResources().getDisplayMetrics().density);
        Point center = flat.toScreenLocation(camera.target);
        canvas.save();
        canvas.rotate(-camera.bearing, center.x, center.y);
        List<Object> shapes = new ArrayList<>();
        shapes.addAll(tileOverlays);
        shapes.addAll(groundOverlays);
        shapes.addAll(polygons);
        shapes.addAll(polylines);
        Collections.sort(shapes, Comparator.comparingDouble(GoogleMap::zIndexOf));
        for (Object shape : shapes) {
            if (shape instanceof TileOverlay) {
                drawTiles(canvas, flat, (TileOverlay) shape);
            } else if (shape instanceof GroundOverlay) {
                ((GroundOverlay) shape).draw(canvas, flat);
            } else if (shape instanceof Polygon) {
                ((Polygon) shape).draw(canvas, flat);
            } else {
                ((Polyline) shape).draw(canvas, flat);
            }
        }
        canvas.restore();
        List<Marker> shown = new ArrayList<>(getDisplayedMarkers());
        Collections.sort(shown, (a, b) -> Float.compare(a.zIndex, b.zIndex));
        for (Marker marker : shown) {
            marker.draw(canvas, projection);
        }
    }

    private static float zIndexOf(Object shape) {
        return shape instanceof TileOverlay ? ((TileOverlay) shape).zIndex : shape instanceof GroundOverlay ? ((GroundOverlay) shape).zIndex
                : shape instanceof Polygon ? ((Polygon) shape).zIndex : ((Polyline) shape).zIndex;
    }

    private void drawTiles(Canvas canvas, Projection projection, TileOverlay overlay) {
        int zoom = Math.round(camera.zoom);
        int count = 1 << zoom;
        double tileSize = projection.worldSize() / count;
        Point center = projection.toScreenLocation(camera.target);
        double radius = Math.hypot(view.getWidth(), view.getHeight()) / 2 + tileSize;
        double centerX = (camera.target.longitude + 180.0) / 360.0 * count;
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, camera.target.latitude))));
        double centerY = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * count;
        int reach = (int) Math.ceil(radius / tileSize);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int ty = Math.max(0, (int) centerY - reach); ty <= Math.min(count - 1, (int) centerY + reach); ty++) {
            for (int tx = (int) centerX - reach; tx <= (int) centerX + reach; tx++) {
                Bitmap bitmap = tile(overlay, ((tx % count) + count) % count, ty, zoom);
                if (bitmap != null) {
                    float left = (float) (center.x + (tx - centerX) * tileSize);
                    float top = (float) (center.y + (ty - centerY) * tileSize);
                    canvas.drawBitmap(bitmap, null, new RectF(left, top, left + (float) tileSize, top + (float) tileSize), paint);
                }
            }
        }
    }

    private Bitmap tile(TileOverlay overlay, int x, int y, int zoom) {
        String key = zoom + "/" + x + "/" + y;
        synchronized (overlay.tiles) {
            if (overlay.tiles.containsKey(key)) {
                return overlay.tiles.get(key);
            }
            overlay.tiles.put(key, null);
        }
        TileProvider provider = overlay.provider;
        TILE_LOADER.execute(() -> {
            Tile tile = provider.getTile(x, y, zoom);
            Bitmap bitmap = tile == null || tile.data == null ? null : BitmapFactory.decodeByteArray(tile.data, 0, tile.data.length);
            synchronized (overlay.tiles) {
                if (tile == null) {
                    overlay.tiles.remove(key);
                } else if (overlay.tiles.containsKey(key)) {
                    overlay.tiles.put(key, bitmap);
                }
            }
            if (bitmap != null) {
                view.postInvalidate();
            }
        });
        return null;
    }
}
