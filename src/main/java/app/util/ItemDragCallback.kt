/*
 * Lets place rows in a RecyclerView be reordered by long-press dragging up or down, with swiping
 * turned off. ItemTouchHelper asks getMovementFlags, which dims a place row to half alpha; each
 * onMove passes the two adapter positions to the adapter, and clearView restores full alpha when
 * the gesture ends.
 */
package app.util

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.places.PlaceListAdapter

class ItemDragCallback(private val mAdapter: PlaceListAdapter) : ItemTouchHelper.Callback() {


    override fun isLongPressDragEnabled(): Boolean {
        return true
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder
    ): Int {
        val dragFlags = 0
        try{
            return if(viewHolder is PlaceListAdapter.PlaceViewHolder) {
                viewHolder.itemView.alpha = 0.5f
                // dragFlags (0) fills the swipe slot, so only vertical dragging is allowed; other
                // holders get 0 and cannot move.
                makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, dragFlags)
            }
            else dragFlags

        }catch (e: Exception){ e.printStackTrace() }

        return dragFlags
    }

    override fun onMove(
        recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder
    ): Boolean {
        mAdapter.onItemMove(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {}

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        viewHolder.itemView.alpha = 1.0f
    }
}
