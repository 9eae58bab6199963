package model

/** A rain box of the hourly graph: its x range and label. */
class PrecipitationData {
    var startX: Int = 0
    var endX: Int = 0
    var value: String = ""
}
