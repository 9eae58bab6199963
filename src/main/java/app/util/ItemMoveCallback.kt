package app.util

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.ui.callback.ItemMoveListener

class ItemMoveCallback(val adapter: ItemMoveListener) : ItemTouchHelper.Callback() {

    /**
     * With long-press drag off, a drag starts only when the owner calls ItemTouchHelper.startDrag.
     */
    override fun isLongPressDragEnabled(): Boolean { // LongPress Drag 가능 여부
        return false
    }

    override fun isItemViewSwipeEnabled(): Boolean { // Swipe Enable 여부
        return false
    }

    /**
     * 아이템 드래그 시 방향 지정. 스와이프가 필요 없으면 0 입력
     */
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN //드래그 플래그 (상, 하 이동은 드래그 플래그)
        // Swipe flags are 0, so onSwiped is never triggered.
        return makeMovementFlags(dragFlags, 0)
    }

    /**
     * Drag의 경우: onMove(), Swipe의 경우: onSwiped() 오버라이드
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // bindingAdapterPosition can be RecyclerView.NO_POSITION (-1) while the layout is
        // changing. It is passed on unchecked.
        adapter.onItemMove(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition) // viewHolder: 움직이고 있는 아이템, target: 놓여진 타겟 위치의 아이템
        // Returning true tells ItemTouchHelper the move took effect, so the drag continues from
        // the new position.
        return true // Item을 Swap했을 때 결과
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {
    }
}
