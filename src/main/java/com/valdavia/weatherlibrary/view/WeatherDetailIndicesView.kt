/*
 * Builds a titled block of weather index rows from a list of IndexData. The constructor fills in
 * each entry's title, icon and indexStringType from its id, can sort the list, and adds one
 * WeatherIndicesItemView per entry, tagged with that id. Later calls find rows again by walking
 * the body container and matching those tags, so the tag is the only link between an entry and its
 * row. startEditMode switches rows to favorite picking and wires each star button to
 * favoritesListener, endEditMode switches them back, and checkedFavorites sets the star of a
 * single row. If any step of the build throws, the whole view hides itself.
 */
package com.valdavia.weatherlibrary.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.iterator
import app.ui.callback.ViewTagListener
import com.lantatix.fineadscreensdk.R
import com.lantatix.util.GraphicsUtil
import com.lantatix.util.LogUtil
import com.valdavia.weatherlibrary.activity.WeatherIndicesActivity
import weather.view.binding.WeatherDetailIndicesBinding
import app.model.FavoriteIndex
import model.IndexData
import java.util.Collections

// 생활지수, 피부질환지수, 호흡기질환지수
class WeatherDetailIndicesView constructor(
    context: Context,
    title: String?,
    listData: ArrayList<IndexData>,
    idTag: String?,
    sortType: Int,
    favoritesListener: ViewTagListener?
) : FrameLayout(context) {

    /**
     * Inflated only when listData is non-empty. checkedFavorites, endEditMode and startEditMode
     * return without doing anything on a view built from an empty list.
     */
    private lateinit var binding: WeatherDetailIndicesBinding
    /**
     * Only setOnFavoritesAddListener assigns this field; the constructor's favoritesListener
     * argument goes straight to each item view instead. The star click handlers made by
     * startEditMode read this field when clicked, so a listener set after startEditMode still
     * receives the clicks.
     */
    private var favoritesListener: ViewTagListener? = null

    /**
     * All setup runs here in one pass: inflate, title and more button, map ids to display data,
     * sort, build rows, apply the font, attach. Because the list and its entries are changed in
     * place, the caller's ArrayList ends up with filled-in fields and, for sort types 1 to 3, in
     * the new order.
     */
    init {
        // An empty list skips everything, so no child is added and the view takes up no content.
        if (listData.size > 0) {
            binding = WeatherDetailIndicesBinding.inflate(LayoutInflater.from(context))

            // A null or empty title hides both the title text and the more button, so a titleless
            // block shows only its rows.
            if (TextUtils.isEmpty(title)) {
                binding.tvViewIndicesTitle.visibility = GONE
                binding.tvMoreBtn.visibility = GONE
            } else {
                binding.tvViewIndicesTitle.text = title

                // The more button is made visible only when the title equals that one string
                // resource. For any other non-empty title, the button's visibility is left as the
                // layout defines it. A tap opens the indices screen and passes idTag along.
                if (title == context.getString(R.string.weatherlib_detail_indices_title1)) {
                    binding.tvMoreBtn.visibility = VISIBLE
                    // 라이프지수 화면 이동
                    binding.tvMoreBtn.setOnClickListener { WeatherIndicesActivity.startActivity(context, idTag) }
                }
            }

            // This catch covers the id mapping, sorting, row building and attaching. An unknown
            // id, or any other exception, hides this view and leaves binding.root unattached.
            try {
                // Stays false unless sortType is 1, 2 or 3. The value is then passed to every row
                // through setIndexData.
                var isGoodIndexValue = false
                var indexIconString: String
                for (index in listData) {
                    indexIconString = index.id
                    // An entry with an empty id is skipped by the mapping, so it keeps whatever
                    // title and image it came with. It still gets a row below, tagged with the
                    // empty string.
                    if (indexIconString.isNotEmpty()) {
                        // Each known id sets three fields: a string resource for the title, a
                        // drawable for the icon, and a fixed indexStringType. The five allergy ids
                        // also set isAllergyIndex. The mapping is exact and case-sensitive, so
                        // "weatherlib_life_Ski" would fall through to the else branch.
                        when (indexIconString) {

                            "inflWhoIndex" -> {// 감기
                                // Most branches set indexStringType to 4. foodPoisoningIndex,
                                // further down, is the only one that uses 6.
                                index.title = context.getString(R.string.weatherlib_detail_indices_health_item_text1)
                                index.imageResId = R.drawable.weatherlib_life_flu
                                index.indexStringType = 4
                            }

                            "skinWhoIndex" -> {// 피부
                                index.title = context.getString(R.string.weatherlib_detail_indices_health_item_text2)
                                index.imageResId = R.drawable.weatherlib_life_skin
                                index.indexStringType = 4
                            }

                            "asthmaWhoIndex" -> {// 천식
                                index.title = context.getString(R.string.weatherlib_detail_indices_health_item_text3)
                                index.imageResId = R.drawable.weatherlib_life_lungs
                                index.indexStringType = 4
                            }

                            "brainWhoIndex" -> {// 두통
                                index.title = context.getString(R.string.weatherlib_detail_indices_health_item_text4)
                                index.imageResId = R.drawable.weatherlib_life_brain
                                index.indexStringType = 4
                            }

                            "flowerWhoIndexs" -> {// 꽃가루
                                index.title = context.getString(R.string.weatherlib_detail_indices_health_item_text5)
                                index.imageResId = R.drawable.weatherlib_life_flower
                                index.indexStringType = 4
                            }

                            "foodPoisoningIndex" -> {// 식중독
                                index.title = context.getString(R.string.weatherlib_detail_indices_life_item_text2)
                                index.imageResId = R.drawable.weatherlib_life_food
                                index.indexStringType = 6
                            }

                            "frozenIndex" -> {// 동파
                                index.title = context.getString(R.string.weatherlib_detail_indices_life_item_text3)
                                index.imageResId = R.drawable.weatherlib_life_freezing
                                index.indexStringType = 4
                            }

                            // 항공기 상태
                            "weatherlib_life_airplane" -> {
                                index.title = context.getString(R.string.weatherlib_detail_indices_global_travel)
                                index.imageResId = R.drawable.weatherlib_life_airplane
                                // weatherlib_life_airplane is the only id mapped to
                                // indexStringType 1. Most of the activity ids that follow use 0.
                                index.indexStringType = 1
                            }

                            // 라방 상태
                            "weatherlib_life_ship" -> {
                                index.title = context.getString(R.string.weatherlib_detail_indices_global_ship)
                                index.imageResId = R.drawable.weatherlib_life_ship
                                index.indexStringType = 0
                            }

                            // 자전거
                            "weatherlib_life_bike" -> {
                                index.title = context.getString(R.string.weatherlib_detail_indices_global_bike)
                                index.imageResId = R.drawable.weatherlib_life_bike
                                index.indexStringType = 0
                            }

                            // BBQ
                            "weatherlib_life_bbq" -> {
                                index.title = context.getString(R.string.weatherlib_detail_indices_global_bbq)
                                index.imageResId = R.drawable.weatherlib_life_bbq
                                index.indexStringType = 0
                            }

                            // 비치파라솔
                            "weatherlib_life_beach" -> {
                                index.title = context.getString(R.string.weatherlib_detail_indices_global_beach)
                                index.imageResId = R.drawable.weatherlib_life_beach
                                index.indexStringType = 0
                            }

                            // 자동차
                            "weatherlib_life_car" -> {
                                index.title = context.getString(R.string.weatherlib_detail_indices_global_driving_trip)
                                index.imageResId = R.drawable.weatherlib_life_car
                                index.indexStringType = 0
                            }

                            // 고양이, 개
                            "weatherlib_life_dog" -> {
                                index.title = context.getString(R.string.weatherlib_detail_indices_global_dog_walking)
                                index.imageResId = R.drawable.weatherlib_life_dog
                                index.indexStringType = 0
                            }

                            // 낚시
                            "weatherlib_life_fishing" -> {
                                index.title = context.getString(R.string.weatherlib_detail_indices_global_fishing)
                                index.imageResId = R.drawable.weatherlib_life_fishing
                                index.indexStringType = 0
                            }

                            // 잔디깍기
                            "weatherlib_life_grass" -> {
                                index.title = context.getString(R.string.weatherlib_detail_indices_global_lawn_mowing)
                                index.imageResId = R.drawable.weatherlib_life_grass
                                index.indexStringType = 0
                            }

                            // 하이킹
                            "weatherlib_life_hiking" -> {
                                index.title = context.getString(R.string.weatherlib_detail_indices_global_hiking)
                                index.imageResId = R.drawable.weatherlib_life_hiking
                                index.indexStringType = 0
                            }

                            // 골프
                            "weatherlib_life_golf" -> {
                                index.title = context.getString(R.string.weatherlib_detail_indices_global_golf)
                                index.imageResId = R.drawable.weatherlib_life_golf
                                index.indexStringType = 0
                            }

                            // 러닝
                            "weatherlib_life_running" -> {
                                index.title = context.getString(R.string.weatherlib_detail_indices_global_running)
                                index.imageResId = R.drawable.weatherlib_life_running
                                index.indexStringType = 0
                            }

                            // 스키
                            "weatherlib_life_ski" -> {
                                index.title = context.getString(R.string.weatherlib_detail_indices_global_ski)
                                index.imageResId = R.drawable.weatherlib_life_ski
                                index.indexStringType = 0
                            }

                            // 별보기
                            "weatherlib_life_star" -> {
                                index.title = context.getString(R.string.weatherlib_detail_indices_global_star)
                                index.imageResId = R.drawable.weatherlib_life_star
                                index.indexStringType = 0
                            }

                            // 스케이트
                            "weatherlib_life_skate" -> {
                                index.title = context.getString(R.string.weatherlib_detail_indices_global_skate)
                                index.imageResId = R.drawable.weatherlib_life_skate
                                index.indexStringType = 0
                            }

                            // 학교버스
                            "weatherlib_life_schoolbus" -> {
                                index.title = context.getString(R.string.weatherlib_detail_indices_global_school_bus)
                                index.imageResId = R.drawable.weatherlib_life_schoolbus
                                index.indexStringType = 0
                            }

                            // 테니스
                            "weatherlib_life_tennis" -> {
                                index.title = context.getString(R.string.weatherlib_detail_indices_global_tennis)
                                index.imageResId = R.drawable.weatherlib_life_tennis
                                index.indexStringType = 0
                            }

                            // 갈증
                            "weatherlib_life_water" -> {
                                index.title = context.getString(R.string.weatherlib_detail_indices_global_thirst)
                                index.imageResId = R.drawable.weatherlib_life_water
                                // The water and mosquito ids are the only two mapped to
                                // indexStringType 2.
                                index.indexStringType = 2
                            }

                            // 심장 건강지수
                            "weatherlib_life_heart" -> {
                                index.title = context.getString(R.string.weatherlib_detail_indices_global_heart_health)
                                index.imageResId = R.drawable.weatherlib_life_heart
                                index.indexStringType = 0
                            }

                            // 모기
                            "weatherlib_life_mosquito" -> {
                                index.title = context.getString(R.string.weatherlib_detail_indices_global_mosquito)
                                index.imageResId = R.drawable.weatherlib_life_mosquito
                                index.indexStringType = 2
                            }

                            // 천식
                            "weatherlib_life_asthma" -> {
                                index.title = context.getString(R.string.weatherlib_detail_indices_global_asthma)
                                index.imageResId = R.drawable.weatherlib_life_asthma
                                index.indexStringType = 3
                            }

                            // 감기 독감
                            "weatherlib_life_cold" -> {
                                index.title = context.getString(R.string.weatherlib_detail_indices_global_cold)
                                // weatherlib_life_cold and weatherlib_life_flu share the flu
                                // drawable with inflWhoIndex. They differ only in their title
                                // strings.
                                index.imageResId = R.drawable.weatherlib_life_flu
                                index.indexStringType = 3
                            }

                            // 독감
                            "weatherlib_life_flu" -> {
                                index.title = context.getString(R.string.weatherlib_detail_indices_global_flu)
                                index.imageResId = R.drawable.weatherlib_life_flu
                                index.indexStringType = 3
                            }

                            // 관절염
                            "weatherlib_life_arthritis" -> {
                                index.title = context.getString(R.string.weatherlib_detail_indices_global_arthritis)
                                index.imageResId = R.drawable.weatherlib_life_arthritis
                                index.indexStringType = 3
                            }

                            // 편두통 관련
                            "weatherlib_life_headake" -> {
                                index.title = context.getString(R.string.weatherlib_detail_indices_global_migraine)
                                index.imageResId = R.drawable.weatherlib_life_headake
                                index.indexStringType = 3
                            }

                            // 비염, 축농증
                            "weatherlib_life_noise" -> {
                                index.title = context.getString(R.string.weatherlib_detail_indices_global_sinus_headache)
                                index.imageResId = R.drawable.weatherlib_life_noise
                                index.indexStringType = 3
                            }

                            // 폐
                            "weatherlib_life_lungs" -> {
                                index.title = context.getString(R.string.weatherlib_detail_indices_global_lungs)
                                index.imageResId = R.drawable.weatherlib_life_lungs
                                index.indexStringType = 3
                            }

                            "airPollutionIndex" -> {// 대기오염(생활기상지수)
                                index.title = context.getString(R.string.weatherlib_detail_indices_life_item_text1)
                                index.imageResId = R.drawable.weatherlib_life_air
                                // airPollutionIndex is the only id mapped to indexStringType 5.
                                index.indexStringType = 5
                            }

                            // 꽃가루
                            "weatherlib_life_allergy_tree" -> {
                                index.title = context.getString(R.string.weatherlib_detail_allergy_tree)
                                index.imageResId = R.drawable.weatherlib_life_allergy_tree
                                index.indexStringType = 3
                                // isAllergyIndex is set to true only in these five allergy
                                // branches. Other entries keep whatever value they already had.
                                index.isAllergyIndex = true
                            }

                            // 쑥
                            "weatherlib_life_allergy_mugwort" -> {
                                index.title = context.getString(R.string.weatherlib_detail_allergy_mugwort)
                                index.imageResId = R.drawable.weatherlib_life_allergy_mugwort
                                index.indexStringType = 3
                                index.isAllergyIndex = true
                            }

                            // 잡초
                            "weatherlib_life_allergy_grass" -> {
                                index.title = context.getString(R.string.weatherlib_detail_allergy_grass)
                                index.imageResId = R.drawable.weatherlib_life_allergy_grass
                                index.indexStringType = 3
                                index.isAllergyIndex = true
                            }

                            // 미세먼지
                            "weatherlib_life_allergy_dust" -> {
                                index.title = context.getString(R.string.weatherlib_detail_allergy_dust)
                                index.imageResId = R.drawable.weatherlib_life_allergy_dust
                                index.indexStringType = 3
                                index.isAllergyIndex = true
                            }

                            // 바이러스
                            "weatherlib_life_allergy_virus" -> {
                                index.title = context.getString(R.string.weatherlib_detail_allergy_virus)
                                index.imageResId = R.drawable.weatherlib_life_allergy_virus
                                index.indexStringType = 3
                                index.isAllergyIndex = true
                            }

                            else -> {
                                // Any id not listed above aborts the whole build. The exception is
                                // caught by the outer handler, which hides the view, so one
                                // unknown id means no rows are shown at all.
                                throw IllegalStateException(
                                    "Unexpected value: $indexIconString"
                                )
                            }
                        }
                    }
                }

                // Sort types are 1 for title, 2 for goodIndex ascending and 3 for goodIndex
                // descending. Any other value keeps the caller's order and leaves isGoodIndexValue
                // false. Collections.sort is stable, so entries that compare equal keep their
                // input order. For example, goodIndex values 2, 1, 2 sort to 1, 2, 2 with the two
                // 2s in their original order.
                when (sortType) {
                    1 -> {
                        Collections.sort(listData, TitleComparator())
                        isGoodIndexValue = true
                    }
                    2 -> {
                        Collections.sort(listData, GoodIndexComparator())
                        isGoodIndexValue = true
                    }
                    3 -> {
                        Collections.sort(listData, GoodIndexDescComparator())
                        isGoodIndexValue = true
                    }
                }

                // Clears any children the layout put in the body, so the container holds only the
                // rows added by the loop below.
                binding.llViewIndicesBody.removeAllViews()
                for (index in listData) {
                    // This catch is per row. An entry whose setIndexData throws is logged and left
                    // out, while the rows before and after it are still added.
                    try {
                        indexIconString = index.id
                        // Rows are added in list order, so after sorting, the on-screen order
                        // matches the sorted list.
                        val view = WeatherIndicesItemView(context)
                        view.setIndexData(index, isGoodIndexValue, favoritesListener)
                        // The id stored as the tag is what checkedFavorites and startEditMode
                        // match against. If two entries share an id, those lookups treat the first
                        // row with that id as the match.
                        view.tag = indexIconString
                        binding.llViewIndicesBody.addView(view)
                    } catch (e: Exception) {
                        LogUtil.printStackTrace(e)
                    }
                }

                // 폰트 적용
                GraphicsUtil.setTypepace(binding.root)

                // Attaching is the last step, so the content only appears when everything above
                // has succeeded. The font is applied just before, once all rows are already in
                // binding.root's tree.
                addView(binding.root)

            } catch (e: Exception) {
                // The content was never attached on this path, and hiding the view also removes it
                // from layout.
                visibility = GONE
                LogUtil.printStackTrace(e)
            }
        }
    }

    /**
     * Sets the listener the star buttons call in edit mode. It does not change the listener
     * already given to item views in the constructor.
     */
    fun setOnFavoritesAddListener(listener: ViewTagListener) {
        favoritesListener = listener
    }

    /**
     * Sets only the star state and stops at the first row whose tag equals id. For example,
     * checkedFavorites("weatherlib_life_golf", true) marks the golf row's star as selected. An id
     * with no row does nothing.
     */
    fun checkedFavorites(id: String, isAdd: Boolean) {
        if (!::binding.isInitialized) return
        // Walks the body container's direct children. Rows are recognised by type, so any other
        // child view is ignored.
        for (item in binding.llViewIndicesBody) {
            if (item is WeatherIndicesItemView) {
                // The tag is compared as an object. A row with a null tag never matches, and a row
                // tagged with an empty id matches only an empty id.
                if (item.tag.equals(id)) {
                    item.itemBinding.ivIndicesFavorites.isSelected = isAdd
                    break
                }
            }
        }
    }

    /**
     * Undoes startEditMode on every row: the icon group shows again, both the move and star
     * buttons are hidden, and the row becomes clickable. The star click handlers set by
     * startEditMode stay attached but cannot be tapped while the star is hidden.
     */
    fun endEditMode() {
        if (!::binding.isInitialized) return
        for (item in binding.llViewIndicesBody) {
            if (item is WeatherIndicesItemView) {
                val itemBinding = item.itemBinding
                itemBinding.groupIcon.visibility = VISIBLE
                itemBinding.ivIndicesMoveBtn.visibility = GONE
                itemBinding.ivIndicesFavorites.visibility = GONE
                itemBinding.root.isClickable = true
            }
        }
    }

    /**
     * Puts every row into favorite picking. The icon group is hidden, the star is shown, and the
     * row itself stops being clickable. A star starts selected only if the row's tag equals some
     * FavoriteIndex.indexId in favoritesData.
     */
    fun startEditMode(favoritesData: ArrayList<FavoriteIndex>, isFavoritesMaxCount: Boolean) {
        if (!::binding.isInitialized) return
        for (item in binding.llViewIndicesBody) {
            if (item is WeatherIndicesItemView) {
                val itemBinding = item.itemBinding
                // Captured once per row here, so each click handler reports the id its row had
                // when edit mode started.
                val indexIconString = item.tag.toString()
                itemBinding.groupIcon.visibility = GONE
                itemBinding.ivIndicesFavorites.visibility = VISIBLE
                // Reset first so a row left selected from an earlier call is cleared unless it is
                // found in favoritesData again.
                itemBinding.ivIndicesFavorites.isSelected = false
                // A linear scan for each row, stopping at the first match. Duplicate indexIds in
                // favoritesData therefore make no difference.
                for (favoriteIndex in favoritesData) {
                    if (item.tag.equals(favoriteIndex.indexId)) {
                        itemBinding.ivIndicesFavorites.isSelected = true
                        // The move button is only made visible, never hidden, in this method. It
                        // shows for favorite rows when isFavoritesMaxCount is true and otherwise
                        // keeps its earlier visibility, which is hidden after endEditMode.
                        if (isFavoritesMaxCount) {
                            itemBinding.ivIndicesMoveBtn.visibility = VISIBLE
                        }
                        break
                    }
                }
                // 즐겨찾기 추가 버튼 처리
                itemBinding.ivIndicesFavorites.setOnClickListener { v ->
                    if (v.isSelected) {
                        // The choice between remove and add reads the star's selected state at
                        // click time. The handler does not change that state itself, so the star
                        // changes only when checkedFavorites is called for this id. If
                        // favoritesListener is null, a click does nothing.
                        favoritesListener?.onRemove(v, indexIconString)
                    } else {
                        favoritesListener?.onAdd(v, indexIconString)
                    }
                }
                // Disables taps on the row itself while editing, so the star button is the only
                // control that responds.
                itemBinding.root.isClickable = false
            }
        }
    }

    // 그룹지수순
    internal inner class GoodIndexComparator : Comparator<IndexData> {
        /**
         * Compares by goodIndex in ascending order. A null entry throws inside the try; the
         * exception is logged and the pair is treated as equal.
         */
        override fun compare(o1: IndexData?, o2: IndexData?): Int {
            try {
                // With goodIndex 3 and 5, this returns a negative value, so the entry with 3 is
                // placed first.
                return o1?.goodIndex!!.compareTo(o2!!.goodIndex)
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
            return 0
        }
    }

    // 그룹지수역순
    internal inner class GoodIndexDescComparator : Comparator<IndexData> {
        /**
         * Compares by goodIndex in descending order, by swapping the operands of the ascending
         * version. Nulls are logged and treated as equal in the same way.
         */
        override fun compare(o1: IndexData?, o2: IndexData?): Int {
            try {
                // With goodIndex 3 and 5, this compares 5 to 3 and returns a positive value, so
                // the entry with 5 is placed first.
                return o2?.goodIndex!!.compareTo(o1!!.goodIndex)
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
            return 0
        }
    }

    // 가나다순 올림차순
    internal inner class TitleComparator : Comparator<IndexData> {
        /**
         * Orders entries by their title, which was already set from the id mapping before sorting
         * runs. A null entry or null title is logged and treated as equal to the other entry.
         */
        override fun compare(o1: IndexData?, o2: IndexData?): Int {
            try {
                // String.compareTo compares UTF-16 code units without locale collation. For
                // example, "Zebra" sorts before "apple" because 'Z' is 90 and 'a' is 97.
                return o1?.title!!.compareTo(o2!!.title)
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
            return 0
        }
    }

}
