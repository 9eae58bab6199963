/*
 * Turns a list of clothing entries into ViewPager2 pages, one ClothingFragment per entry, created
 * on demand through FragmentStateAdapter.
 */
package app.places

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.clothing.ClothingFragment
import com.valdavia.weatherlibrary.data.ClothingItem

class ClothingPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    data: ArrayList<ClothingItem.Data.Clothing>
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * Keeps the caller's list reference, so later changes to it change positions and count.
     */
    private val clothingList: ArrayList<ClothingItem.Data.Clothing> = data

    override fun createFragment(position: Int): Fragment {
        val clothingData: ClothingItem.Data.Clothing = clothingList[position]
        return ClothingFragment(clothingData)
    }

    override fun getItemCount(): Int {
        return clothingList.size
    }
}
