package model

/** One cell of the past-weather calendar. */
class CalendarDay(
    val row: Int, val dayOfWeek: Int, val month: Int, val dayOfMonth: Int, val thisMonth: Boolean,
    val weatherCode: Int, val maxTemperature: Float, val minTemperature: Float, val precipitation: Float
)
