// Stand-in for the Google Maps SDK's Marker: a map point drawn as a red circle or its icon, with its title.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.*;
import android.graphics.drawable.Drawable;

import java.util.Collection;
import java.util.function.Function;

public final class Marker extends MapObject<Marker> {
    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private boolean infoWindowShown;

    /** Stand-in plumbing for GoogleMap: joins owner (its list) and calls onChange (redraw). */
    public Marker(MarkerOptions options, Collection<Marker> owner, Runnable onChange) {
        super(owner, onChange);
        position = options.position;
        title = options.title;
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        join();
    }

    /** Shows the title (one marker's at a time). */
    public void showInfoWindow() {
        for (Marker other : owner) other.infoWindowShown = false;
        infoWindowShown = true;
        onChange.run();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /** Stand-in plumbing for GoogleMap's view. */
    public void draw(Canvas canvas, Context context, Function<LatLng, PointF> project) {
        PointF p = project.apply(position);
        Drawable drawable = icon != null ? icon.load(context) : null;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (drawable != null) {
            int left = Math.round(p.x - anchorU * 32);
            int top = Math.round(p.y - anchorV * 32);
            drawable.setBounds(left, top, left + 32, top + 32);
            drawable.draw(canvas);
        } else {
            paint.setColor(Color.RED);
            canvas.drawCircle(p.x, p.y, 12, paint);
        }
        if (infoWindowShown && title != null) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(28);
            canvas.drawText(title, p.x + 16, p.y + 10, paint);
        }
    }
}
