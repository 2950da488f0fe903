/*
 * Immutable value pairing a title resource, an icon resource and an optional key, with equality
 * and hashing over all three fields.
 */
package app.prefs;

import kotlin.jvm.internal.Intrinsics;

public final class MapAction {
    private final int title;
    private final int icon;
    /**
     * May be null; equals treats two null keys as equal and hashCode counts a null key as 0.
     */
    private final String key;

    public MapAction(int title, int icon, String key) {
        this.title = title;
        this.icon = icon;
        this.key = key;
    }

    public final int getIcon() {
        return icon;
    }

    public final int getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MapAction)) {
            return false;
        }
        MapAction action = (MapAction) other;
        if (title != action.title) {
            return false;
        }
        if (icon != action.icon) {
            return false;
        }
        if (!Intrinsics.areEqual(key, action.key)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the fields as (title * 31 + icon) * 31 + key hash, using the same three fields
        // as equals, so equal actions hash alike.
        int result = (title * 31 + icon) * 31;
        return result + (key != null ? key.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "MapPair(title=" + title + ", icon=" + icon + ", key=" + key + ")";
    }
}
