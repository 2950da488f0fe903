/*
 * Callbacks for a tap on a stop row and on its navigate button.
 */
package route

import places.StopItem

interface StopListener {
    fun onStopClick(stop: StopItem)

    fun onNavigateClick(stop: StopItem)
}
