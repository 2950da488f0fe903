/*
 * Binds StopItem values to item_stop rows in a RecyclerView. ListAdapter diffs each submitted list
 * through StopDiff, so only changed rows rebind. Taps on a row and on its navigate button go to
 * the StopListener given at construction, carrying the bound stop.
 */
package route

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import places.StopItem
import places.StopKind
import realtime.gps.maps.mapas.navigation.traffic.directions.online.R

/**
 * Rows of the optimized route: name, address and the time and distance of the leg to the stop.
 */
class StopAdapter(private val listener: StopListener) : ListAdapter<StopItem, StopAdapter.Holder>(StopDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_stop, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val stop = getItem(position)
        holder.name.text = stop.name
        holder.address.text = stop.address
        // The origin has no leg leading to it, so its leg text is blank; other stops show duration
        // and distance separated by a middle dot.
        holder.leg.text = if (stop.kind == StopKind.Origin) "" else "${stop.duration} · ${stop.distance}"
        // Listeners are set again on each bind, so a recycled row reports the stop it now shows,
        // not the one it showed before.
        holder.itemView.setOnClickListener { listener.onStopClick(stop) }
        holder.navigate.setOnClickListener { listener.onNavigateClick(stop) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.stopName)
        val address: TextView = view.findViewById(R.id.stopAddress)
        val leg: TextView = view.findViewById(R.id.stopLeg)
        val navigate: View = view.findViewById(R.id.navigateButton)
    }

    private object StopDiff : DiffUtil.ItemCallback<StopItem>() {
        /**
         * Identity needs both id and kind to match, so items with the same id but different kinds
         * count as different rows.
         */
        override fun areItemsTheSame(oldItem: StopItem, newItem: StopItem) =
            oldItem.id == newItem.id && oldItem.kind == newItem.kind

        /**
         * Relies on StopItem equality, so any changed field rebinds the row.
         */
        override fun areContentsTheSame(oldItem: StopItem, newItem: StopItem) = oldItem == newItem
    }
}
