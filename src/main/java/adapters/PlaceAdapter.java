/*
 * Shows a list of MapAction items as one-TextView rows. Each row's text and top icon come from the
 * item, and a tap passes the bound item to the listener. The list is kept by reference, so changes
 * to it show only after the matching notify call.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.prefs.MapAction;

import realtime.gps.maps.mapas.navigation.traffic.directions.online.R;

/**
 * Kinds of places, each an icon above its title; a tap hands the kind to the listener.
 */
public final class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.Holder> {
    private final List<MapAction> actions;
    private final PlaceClickListener listener;

    public PlaceAdapter(List<MapAction> actions, PlaceClickListener listener) {
        this.actions = actions;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; passing parent still
        // gives the row its layout params.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_place_action, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MapAction action = actions.get(position);
        holder.title.setText(action.getTitle());
        // The zeros leave the start, end and bottom drawables empty.
        holder.title.setCompoundDrawablesWithIntrinsicBounds(0, action.getIcon(), 0, 0);
        // The lambda captures this position's action, and each bind replaces the listener on a
        // recycled row.
        holder.itemView.setOnClickListener(v -> listener.onMapActionSelected(action));
    }

    @Override
    public int getItemCount() {
        return actions.size();
    }

    public interface PlaceClickListener {
        void onMapActionSelected(MapAction mapAction);
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            // The cast throws ClassCastException unless item_place_action's root is a TextView.
            title = (TextView) itemView;
        }
    }
}
