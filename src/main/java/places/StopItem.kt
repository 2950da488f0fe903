package places

/**
 * A row of the optimized route; duration and distance are the texts of the leg that ends here.
 */
data class StopItem(
    val id: String,
    val lat: Double,
    val lng: Double,
    val name: String,
    val address: String,
    val duration: String,
    val distance: String,
    val kind: StopKind
)
