// Stand-in for the Google Maps SDK's GoogleMap: draws camera and shapes on a plain View in Web Mercator.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.*;

import com.google.android.gms.maps.model.*;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    // By map type: (other) grey, normal beige, satellite dark green, terrain light green.
    private static final int[] BACKGROUNDS = {0xFFE0E0E0, 0xFFF2EFE9, 0xFF1F3D26, 0xFFD4E7C5};
    private static final double MAX_LATITUDE = 85.05112878;

    final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private boolean trafficEnabled;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;

    GoogleMap(Context context) {
        view = new RenderView(context);
    }

    public Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) throw new IllegalArgumentException("marker has no position");
        return new Marker(options, markers, view::invalidate);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline(options, polylines, view::invalidate);
    }

    public Polygon addPolygon(PolygonOptions options) {
        return new Polygon(options, polygons, view::invalidate);
    }

    /** Zoom is clamped to 2..21. */
    public void moveCamera(CameraUpdate update) {
        camera = update.bounds != null ? fit(update.bounds, update.padding)
                : new CameraPosition(update.target, clampZoom(update.zoom));
        view.invalidate();
    }

    /** Applies at once: the stand-in does not animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void clear() {
        polygons.clear();
        polylines.clear();
        markers.clear();
        view.invalidate();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
        view.invalidate();
    }

    public int getMapType() {
        return mapType;
    }

    /**
     * No location permission check here, unlike the SDK, which throws SecurityException without
     * one.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
        view.invalidate();
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    /** Ignored: the camera target stays at the view's centre. */
    public void setPadding(int left, int top, int right, int bottom) {
        view.invalidate();
    }

    /** Accepted (returns true), though the stand-in has no indoor plans to show. */
    public boolean setIndoorEnabled(boolean enabled) {
        view.invalidate();
        return true;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    private static float clampZoom(float zoom) {
        return Math.max(2f, Math.min(21f, zoom));
    }

    // Mercator position as a fraction of the world: x from 180W, y from the top (about 85N).
    private static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    // The world is 256 * 2^zoom view px wide; the camera target is at the view's centre.
    private PointF toScreen(LatLng point) {
        double world = 256.0 * Math.pow(2, camera.zoom);
        return new PointF(
                (float) (view.getWidth() / 2.0 + (worldX(point.longitude) - worldX(camera.target.longitude)) * world),
                (float) (view.getHeight() / 2.0 + (worldY(point.latitude) - worldY(camera.target.latitude)) * world));
    }

    private LatLng fromScreen(float x, float y) {
        double world = 256.0 * Math.pow(2, camera.zoom);
        double wx = worldX(camera.target.longitude) + (x - view.getWidth() / 2.0) / world;
        double wy = worldY(camera.target.latitude) + (y - view.getHeight() / 2.0) / world;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy)))), wx * 360.0 - 180.0);
    }

    // Bounds centre at the largest zoom where the bounds fit the view less padding (256x256 px before layout).
    private CameraPosition fit(LatLngBounds bounds, int pad) {
        // Before layout this stub fits the bounds to 256 by 256 px, unlike the SDK, which throws
        // IllegalStateException when the map has no size yet.
        boolean laidOut = view.getWidth() > 0 && view.getHeight() > 0;
        double width = Math.max(1, (laidOut ? view.getWidth() : 256) - 2 * pad);
        double height = Math.max(1, (laidOut ? view.getHeight() : 256) - 2 * pad);
        double dx = Math.abs(worldX(bounds.northeast.longitude) - worldX(bounds.southwest.longitude)) * 256;
        double dy = Math.abs(worldY(bounds.southwest.latitude) - worldY(bounds.northeast.latitude)) * 256;
        double zoom = Math.min(dx > 0 ? Math.log(width / dx) : 99, dy > 0 ? Math.log(height / dy) : 99) / Math.log(2);
        return new CameraPosition(bounds.getCenter(), clampZoom((float) zoom));
    }

    // A marker within 24 px takes the tap if its listener returns true; otherwise the map gets it.
    private void tap(float x, float y) {
        Marker hit = null;
        double best = 24;
        for (Marker marker : markers) {
            PointF p = toScreen(marker.getPosition());
            double distance = Math.hypot(p.x - x, p.y - y);
            if (distance <= best) {
                best = distance;
                hit = marker;
            }
        }
        // A false return from the marker listener hands the tap to the map listener here, unlike
        // the SDK, which then runs its default marker behaviour and reports no map click.
        if (hit != null && markerClickListener != null && markerClickListener.onMarkerClick(hit)) return;
        if (mapClickListener != null) mapClickListener.onMapClick(fromScreen(x, y));
    }

    private final class RenderView extends View {
        private final int touchSlop;
        private float downX;
        private float downY;

        RenderView(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(BACKGROUNDS[mapType >= 0 && mapType < BACKGROUNDS.length ? mapType : 0]);
            for (Polygon polygon : polygons) polygon.draw(canvas, GoogleMap.this::toScreen);
            for (Polyline polyline : polylines) polyline.draw(canvas, GoogleMap.this::toScreen);
            // Neither the location dot nor the traffic layer is drawn here, though the SDK draws
            // both when enabled.
            for (Marker marker : markers) marker.draw(canvas, getContext(), GoogleMap.this::toScreen);
        }

        // ACTION_DOWN then ACTION_UP within the touch slop is a tap.
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                    && Math.hypot(event.getX() - downX, event.getY() - downY) <= touchSlop) {
                performClick();
                tap(event.getX(), event.getY());
            }
            return true;
        }
    }
}
