package com.valdavia.weatherlibrary.view

/** Values of a WheelPicker: position <-> text. getValue gives "" for a position outside the range. */
abstract class PickerValueFormatter {
    abstract fun getPosition(vale: String): Int
    abstract fun getTextWithMaximumLength(): String
    abstract fun getValue(position: Int): String
}

/** Hours 0..23 of a 24-hour clock. */
class HourValueFormatter : PickerValueFormatter() {
    override fun getPosition(vale: String): Int = vale.toIntOrNull()?.takeIf { it in 0..23 } ?: 0
    override fun getTextWithMaximumLength(): String = "00"
    override fun getValue(position: Int): String = if (position in 0..23) position.toString() else ""
}

/** Hours 1..12 of a 12-hour clock (position = hour - 1). */
class MonthValueFormatter : PickerValueFormatter() {
    override fun getPosition(vale: String): Int = (vale.toIntOrNull()?.takeIf { it in 1..12 } ?: 1) - 1
    override fun getTextWithMaximumLength(): String = "00"
    override fun getValue(position: Int): String = if (position in 0..11) (position + 1).toString() else ""
}

/** Minutes 00..59. */
class MinuteWheelAdapter : PickerValueFormatter() {
    override fun getPosition(vale: String): Int = vale.toIntOrNull()?.takeIf { it in 0..59 } ?: 0
    override fun getTextWithMaximumLength(): String = "00"
    override fun getValue(position: Int): String = if (position in 0..59) String.format("%02d", position) else ""
}
