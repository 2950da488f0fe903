/*
 * Exercises the route optimizer screen under Robolectric: a route is saved through
 * RouteRepository, the activity is opened, and the edit and optimize buttons are driven while the
 * map's markers, the camera and the stop list are checked. optimize is the shared setup for an
 * optimized route; it waits for the stop list to fill and lays it out so rows can be tapped. Tests
 * that optimize start StubServers first and poll by sleeping and idling the main looper, since the
 * answer is not ready after one idle.
 */
package com.norvedex.directions.gps.feature.optimizer

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.norvedex.directions.gps.feature.optimizer.edit.EditRouteActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import places.PlaceItem
import realtime.gps.maps.mapas.navigation.traffic.directions.online.R
import route.RouteRepository
import route.StopAdapter
import testsupport.Maps
import testsupport.StubServers

@RunWith(RobolectricTestRunner::class)
class OptimizerFragmentTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The fifth value follows the name in the navigation query, as the stop-tap test shows.
     */
    private val hyde = PlaceItem("pl_hyde_park", 51.507268, -0.165730, "Hyde Park", "W2")
    private val bridge = PlaceItem("pl_tower_bridge", 51.505456, -0.075356, "Tower Bridge", "SE1")
    private val museum = PlaceItem("pl_british_museum", 51.519413, -0.126957, "British Museum", "WC1B")
    private val tower = PlaceItem("pl_tower_of_london", 51.508112, -0.075949, "Tower of London", "EC3N")
    private val palace = PlaceItem("pl_buckingham_palace", 51.501364, -0.141890, "Buckingham Palace", "SW1A")
    private lateinit var activity: OptimizerActivity
    private lateinit var fragment: OptimizerFragment

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    private fun open() {
        activity = Robolectric.buildActivity(OptimizerActivity::class.java).setup().get()
        idle()
        fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as OptimizerFragment
    }

    /** Opens the screen near a saved route whose best stop order is not the entered one, and optimizes it. */
    private fun optimize(): RecyclerView {
        // The saved stop order, tower, palace, museum, differs from the order the optimizer is
        // expected to return.
        StubServers.start()
        RouteRepository(app).apply {
            origin = hyde
            destination = bridge
            stops = listOf(tower, palace, museum)
        }
        Maps.lastFix(51.5, -0.12)
        open()
        view<View>(R.id.optimizeButton).performClick()
        val list = view<RecyclerView>(R.id.rv_stops)
        // Up to 50 passes, 100 ms apart, about 5 s; once rows arrive the remaining passes neither
        // sleep nor idle. The adapter must already be set here.
        for (i in 1..50) if (list.adapter!!.itemCount == 0) Thread.sleep(100).also { idle() }
        // RecyclerView creates view holders only during layout, so without this
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 2000)
        return list
    }

    @Test
    fun editingARouteDrawsItsMarkersAndOffersToOptimize() {
        open()
        // With no saved route, neither the stop list nor the optimize button shows.
        assertEquals(View.GONE, view<View>(R.id.rv_stops).visibility)
        assertEquals(View.GONE, view<View>(R.id.optimizeButton).visibility)

        view<View>(R.id.editButton).performClick()
        val edit = shadowOf(activity).nextStartedActivityForResult
        val editor = Robolectric.buildActivity(EditRouteActivity::class.java, edit.intent).setup().get()
        // hyde.copy gives a second stop with Hyde Park's name and position under a new id.
        for ((button, place) in listOf(R.id.originButton to hyde, R.id.destinationButton to bridge,
            R.id.addStopButton to museum, R.id.addStopButton to hyde.copy(id = "pl_big_ben"))) {
            editor.findViewById<View>(button).performClick()
            val search = shadowOf(editor).nextStartedActivityForResult
            shadowOf(editor).receiveResult(search.intent, Activity.RESULT_OK, Maps.placeResult(place.id, place.name, place.lat, place.lng))
        }
        // Child 1 is the second stop, the copy; removing it leaves only the museum, as the
        // repository check confirms.
        editor.findViewById<ViewGroup>(R.id.stopsList).getChildAt(1).findViewById<View>(R.id.removeButton).performClick()
        editor.findViewById<View>(R.id.doneButton).performClick()
        assertTrue(editor.isFinishing)
        assertEquals(listOf("pl_british_museum"), RouteRepository(app).stops.map { it.id })

        // The edits are already saved in RouteRepository, so the result carries no data.
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, null)
        idle()
        val map = Maps.map(fragment)
        assertEquals(listOf("Hyde Park", "Tower Bridge", "British Museum"), Maps.markers(map).map { it.title })
        // The camera centres on the route's bounds: latitudes 51.505456 to 51.519413 and
        // longitudes -0.165730 to -0.075356 give 51.5124345, -0.120543.
        assertEquals(LatLng((bridge.lat + museum.lat) / 2, (hyde.lng + bridge.lng) / 2), map.cameraPosition.target)
        assertEquals(View.VISIBLE, view<View>(R.id.optimizeButton).visibility)
        assertEquals(View.GONE, view<View>(R.id.rv_stops).visibility)
    }

    @Test
    fun optimizingListsTheStopsInTheBestOrderWithTheirLegs() {
        val list = optimize()
        assertEquals(listOf("Hyde Park", "Buckingham Palace", "British Museum", "Tower of London", "Tower Bridge"),
            (list.adapter as StopAdapter).currentList.map { it.name })
        val leg = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.stopLeg).text
        // Each leg shows whole minutes and the distance to one decimal, joined by a middle dot.
        assertTrue(leg.toString(), leg.matches(Regex("\\d+ mins · \\d+\\.\\d km")))
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.GONE, view<View>(R.id.optimizeButton).visibility)
        // Showing the list gives the map half the screen height.
        assertEquals(0.5f, (view<View>(R.id.mapSection).layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight)
        // After the start and end markers, each leg's marker stands where it ends, titled with that place.
        assertEquals(listOf(palace, museum, tower, bridge).map { it.name to LatLng(it.lat, it.lng) },
            Maps.markers(Maps.map(fragment)).drop(2).map { it.title to it.position })

        // Back from editing an unchanged route: the result stays.
        view<View>(R.id.openEditButton).performClick()
        // The edit screen is never built here; only its cancelled result is delivered.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals(View.VISIBLE, list.visibility)
    }

    @Test
    fun aRouteTheServerCannotFindLeavesTheScreenAsItWas() {
        StubServers.start()
        RouteRepository(app).apply {
            origin = hyde
            // Only the id differs from the working destination, so the failed lookup rests on the
            // id alone.
            destination = bridge.copy(id = "pl_nowhere")
            stops = listOf(museum)
        }
        Maps.lastFix(51.5, -0.12)
        open()
        // Titles are captured before the click so the check below shows nothing was redrawn.
        val markers = Maps.markers(Maps.map(fragment)).map { it.title }
        view<View>(R.id.optimizeButton).performClick()
        // There is no result to wait for, so this gives about 1 s for a reply to arrive and be
        // handled.
        for (i in 1..10) Thread.sleep(100).also { idle() }
        assertEquals(markers, Maps.markers(Maps.map(fragment)).map { it.title })
        assertEquals(View.GONE, view<View>(R.id.rv_stops).visibility)
        assertEquals(View.VISIBLE, view<View>(R.id.optimizeButton).visibility)
    }

    @Test
    fun anAnswerThatArrivesAfterTheScreenIsGoneIsDropped() {
        StubServers.start()
        RouteRepository(app).apply {
            origin = hyde
            destination = bridge
            stops = listOf(museum)
        }
        // A coroutine's crash on the main thread goes to its uncaught-exception handler.
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.currentThread().uncaughtExceptionHandler
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            val controller = Robolectric.buildActivity(OptimizerActivity::class.java).setup()
            idle()
            controller.get().findViewById<View>(R.id.optimizeButton).performClick()
            // Gives the request time to start before the activity is torn down.
            Thread.sleep(500)
            controller.pause().stop().destroy()
            // Further passes let a late reply reach the main looper after destroy.
            for (i in 1..5) Thread.sleep(100).also { idle() }
        } finally {
            // Restored in finally so a failure does not leave the collecting handler installed for
            // later tests.
            Thread.currentThread().uncaughtExceptionHandler = handler
        }
        // Comparing with an empty list prints any recorded crash in the failure message.
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun aStopTapCentresOnItAndItsNavigateButtonStartsNavigation() {
        // Row 2 is the British Museum in the optimized order.
        val row = optimize().findViewHolderForAdapterPosition(2)!!.itemView
        row.performClick()
        assertEquals(LatLng(museum.lat, museum.lng), Maps.map(fragment).cameraPosition.target)

        row.findViewById<View>(R.id.navigateButton).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        // Name and fifth field are joined by ", " and percent-encoded, %20 for the space and %2C
        // for the comma; mode=d asks for driving.
        assertEquals("google.navigation:q=British%20Museum%2C%20WC1B&mode=d", intent.dataString)
        assertEquals("com.google.android.apps.maps", intent.`package`)
        // With activity checks on, Robolectric throws ActivityNotFoundException for an intent no
        // installed activity handles, and Maps is not installed here; the second tap must start
        // nothing and must not throw out of performClick.
        shadowOf(app).checkActivities(true)
        row.findViewById<View>(R.id.navigateButton).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun decodePolylineReadsGooglesEncodedFormat() {
        // decodePolyline is private, so it is reached by reflection on a fresh, unattached
        // fragment.
        val decode = OptimizerFragment::class.java.getDeclaredMethod("decodePolyline", String::class.java)
        decode.isAccessible = true
        assertEquals(listOf(LatLng(38.5, -120.2), LatLng(40.7, -120.95), LatLng(43.252, -126.453)),
            decode.invoke(OptimizerFragment(), "_p~iF~ps|U_ulLnnqC_mqNvxq`@"))
        // A blank input decodes to no points.
        assertEquals(emptyList<LatLng>(), decode.invoke(OptimizerFragment(), " "))
    }
}
