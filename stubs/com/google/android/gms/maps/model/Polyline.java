// Stand-in for the Google Maps SDK's Polyline: a line through points, drawn in its colour and width.
package com.google.android.gms.maps.model;

import android.graphics.*;

import java.util.*;
import java.util.function.Function;

public final class Polyline extends MapObject<Polyline> {
    private final List<LatLng> points;
    private final float width;
    private final int color;

    /** Stand-in plumbing for GoogleMap: joins owner (its list) and calls onChange (redraw). */
    public Polyline(PolylineOptions options, Collection<Polyline> owner, Runnable onChange) {
        super(owner, onChange);
        points = new ArrayList<>(options.points);
        width = options.width;
        color = options.color;
        join();
    }

    /** Stand-in plumbing for GoogleMap's view. */
    public void draw(Canvas canvas, Function<LatLng, PointF> project) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        canvas.drawPath(path(points, project), paint);
    }

    static Path path(List<LatLng> points, Function<LatLng, PointF> project) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            PointF p = project.apply(points.get(i));
            if (i == 0) path.moveTo(p.x, p.y);
            else path.lineTo(p.x, p.y);
        }
        return path;
    }
}
