// Stand-in for the Google Maps SDK's Polygon: a closed area filled with its colour and outlined in black.
package com.google.android.gms.maps.model;

import android.graphics.*;

import java.util.*;
import java.util.function.Function;

public final class Polygon extends MapObject<Polygon> {
    private final List<LatLng> points;
    private final float strokeWidth;
    private final int fillColor;

    /** Stand-in plumbing for GoogleMap: joins owner (its list) and calls onChange (redraw). */
    public Polygon(PolygonOptions options, Collection<Polygon> owner, Runnable onChange) {
        super(owner, onChange);
        points = new ArrayList<>(options.points);
        strokeWidth = options.strokeWidth;
        fillColor = options.fillColor;
        join();
    }

    /** Stand-in plumbing for GoogleMap's view. */
    public void draw(Canvas canvas, Function<LatLng, PointF> project) {
        Path path = Polyline.path(points, project);
        path.close();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(fillColor);
        canvas.drawPath(path, paint);
        if (strokeWidth <= 0) return;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.BLACK);
        canvas.drawPath(path, paint);
    }
}
