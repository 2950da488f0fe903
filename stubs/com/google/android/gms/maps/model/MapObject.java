// Stand-in plumbing shared by the Google Maps SDK's Marker, Polyline and Polygon: each joins its map's
// list of that kind when made, leaves it on remove(), and redraws the map on every change.
package com.google.android.gms.maps.model;

import java.util.Collection;

public abstract class MapObject<T extends MapObject<T>> {
    final Collection<T> owner;
    final Runnable onChange;

    MapObject(Collection<T> owner, Runnable onChange) {
        this.owner = owner;
        this.onChange = onChange;
    }

    /** Called last by each constructor, once the object is complete. */
    @SuppressWarnings("unchecked")
    final void join() {
        owner.add((T) this);
        onChange.run();
    }

    public void remove() {
        owner.remove(this);
        onChange.run();
    }
}
