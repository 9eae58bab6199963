/*
 * Shows a dialog that lists five UV grades as text rows in a vertical list, with the row for the
 * given grade in bold. The constructor makes the list the dialog content and calls loadTopAD. Each
 * call to showUvPopupView then rebuilds the rows.
 */
package app.weather.dialog

import android.content.Context
import android.graphics.Typeface
import android.widget.LinearLayout
import android.widget.TextView

/** Explains the five UV grades, the current one in bold. */
class UvPopupDialog(context: Context) : BaseDialog(context) {
    private val list = LinearLayout(getContext()).apply { orientation = LinearLayout.VERTICAL }

    init {
        setDialogContentView(list)
        loadTopAD()
    }

    /** grade 1 (low) .. 5 (extreme). */
    fun showUvPopupView(grade: Int) {
        // Clears the rows from any earlier call, so calling this again does not stack a second
        // copy of the grades.
        list.removeAllViews()
        GRADES.forEachIndexed { i, text ->
            list.addView(TextView(context).apply {
                this.text = text
                setPadding(24, 12, 24, 12)
                // Grades are 1-based and i is 0-based, so grade 3 bolds the third row (i = 2). A
                // grade outside 1..5 bolds no row.
                if (i + 1 == grade) setTypeface(typeface, Typeface.BOLD)
            })
        }
    }

    companion object {
        private val GRADES = arrayOf(
            "1 Low (0-2): no protection needed",
            "2 Moderate (3-5): wear sunglasses and sunscreen",
            "3 High (6-7): cover up, seek shade at midday",
            "4 Very high (8-10): avoid the sun 11-15 h",
            "5 Extreme (11+): stay indoors at midday",
        )
    }
}
