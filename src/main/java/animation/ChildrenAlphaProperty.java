/*
 * Exposes a ViewGroup's child alpha as an animatable Float property; set stores the value in a
 * view tag and applies it to each current child, and get reads that tag back.
 */
package animation;

import android.util.Property;
import android.view.ViewGroup;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {

    public static final Property<ViewGroup, Float> CHILDREN_ALPHA = new ChildrenAlphaProperty("childrenAlpha");

    private ChildrenAlphaProperty(String name) {
        super(Float.class, name);
    }

    @Override
    public Float get(ViewGroup object) {
        Object valueTag = object.getTag(R.id.children_alpha_tag);
        if (valueTag != null) {
            return (Float) valueTag;
        }
        // No tag means set has never run on this group, so full opacity is reported.
        return 1.0f;
    }

    @Override
    public void set(ViewGroup object, Float value) {
        float floatValue = value;
        // The tag is the only stored state, so children added later keep their own alpha until set
        // runs again.
        object.setTag(R.id.children_alpha_tag, floatValue);
        int childCount = object.getChildCount();
        for (int i = 0; i < childCount; i++) {
            object.getChildAt(i).setAlpha(floatValue);
        }
    }
}
