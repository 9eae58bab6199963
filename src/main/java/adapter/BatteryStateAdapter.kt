/*
 * Turns a list of character sequences into centred white TextViews built in code, with one text
 * size shared by all rows. setTextSize and setList each replace their state and notify the host so
 * visible rows are rebound.
 */
package adapter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

/** The battery status messages that the optimizer page rolls through, one text view each. */
class BatteryStateAdapter(private val context: Context, private var list: MutableList<CharSequence>) : BaseAdapter() {

    private var textSize = 14

    fun setTextSize(size: Int) {
        textSize = size
        notifyDataSetChanged()
    }

    fun setList(list: MutableList<CharSequence>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled view is reused only when it is a TextView; otherwise a new one is made, and
        // gravity and colour are set only on creation because recycled views already carry them.
        val view = convertView as? TextView ?: TextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(0xFFFFFFFF.toInt())
        }
        // The float property sets the size in scaled pixels.
        view.textSize = textSize.toFloat()
        view.text = list[position]
        return view
    }
}
