package places

/**
 * A chosen place; (0, 0) stands for a place without coordinates.
 */
data class PlaceItem(
    val id: String,
    val lat: Double,
    val lng: Double,
    val name: String,
    val address: String
)
