package model

/** Answer of the past-weather endpoint: one month of days, and the years/months that can be asked. */
class PastWeatherResponse(val resultCode: String?, val data: PastWeatherData) {
    class PastWeatherData(
        val selectedYear: Int, val selectedMonth: Int,
        val pastYearList: List<Int>, val pastMonthList: List<Int>,
        val pastWeatherCalList: List<PastWeatherDay>
    ) {
        class PastWeatherDay(val dayOfWeek: Int, val date: Int, val month: Int, val thisMonth: Boolean, val pastWeather: PastWeather)
        class PastWeather(val weatherIcon: Int, val maxTemperature: Float, val minTemperature: Float, val precipitation: Float)
    }
}

/** A fetched month kept by PastWeatherView. */
class PastWeatherResponseHolder(val data: PastWeatherResponse)
