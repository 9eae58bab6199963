/*
 * Shows the lifestyle weather indices for one place, fetched from a remote service, next to a
 * reorderable list of the user's bookmarked indices. On creation it reads the place key, requests
 * every index for that place's coordinates and locale, matches the result against favourites
 * stored in the settings database to build the bookmark list, and then rebuilds the detail view in
 * the chosen sort order. The edit button toggles edit mode, in which bookmark rows show remove and
 * drag handles; leaving edit mode writes the new order to the database when anything changed.
 * Adding or removing a favourite from either list goes through FavoritesListener, which updates
 * the shared bookmarkedIndices list and the favoritesChanged flag. Back either asks before
 * discarding edits or finishes with a result telling the caller whether favourites changed.
 */
package com.valdavia.weatherlibrary.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.iterator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.lantatix.fineadscreensdk.R
import com.lantatix.util.GraphicsUtil
import com.lantatix.util.LogUtil
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.valdavia.weatherlibrary.view.WeatherDetailIndicesView
import com.valdavia.weatherlibrary.view.WeatherIndicesItemView
import weather.view.binding.IndicesAllBinding
import app.model.FavoriteIndex
import model.IndexData
import app.weather.dialog.LifestyleSortDialog
import app.weather.dialog.MessageDialog
import app.ui.callback.ItemMoveListener
import app.ui.callback.ViewTagListener
import app.util.ItemMoveCallback
import app.util.ServiceClient
import app.util.ToastHelper
import app.util.WeatherPreferences
import app.util.WeatherSettingDatabase
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Collections
import java.util.Locale

class WeatherIndicesActivity: WeatherBannerActivity() {

    companion object {
        /**
         * From an Activity this uses request code 30001, so the caller gets the RESULT_OK or
         * RESULT_CANCELED set in handleBack. From any other context it starts the screen without
         * expecting a result.
         */
        fun startActivity(context: Context, placeKey: String?) {
            LogUtil.e("WeatherLibrary", "WeatherIndicesActivity >> startActivity")
            val intent = Intent(context, WeatherIndicesActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("placeKey", placeKey)
            if (context is Activity) {
                context.startActivityForResult(intent, 30001)
            } else {
                context.startActivity(intent)
            }
        }
    }

    private lateinit var binding: IndicesAllBinding
    private  lateinit var weatherToast: ToastHelper
    private var adapter: IndicesAdapter?=null
    private var repository: WeatherSettingDatabase?=null
    private var itemTouchHelper: ItemTouchHelper? = null

    private var placeKey: String?=null
    /**
     * Every index returned by the service. It stays null until a response arrives with resultCode
     * "0000", and until then the detail view and bookmark list are not built from it.
     */
    private var allIndices: ArrayList<IndexData>?=null
    /**
     * Favourites as last read from the database. checkEditChanged compares bookmarkedIndices
     * against this saved baseline.
     */
    private var favoriteIndices: ArrayList<FavoriteIndex>?=null
    /**
     * Working favourites list shown by the adapter. Adds, removes and drags change it directly,
     * and it is written to the database only when edit mode is closed with changes.
     */
    private var bookmarkedIndices: ArrayList<IndexData>?=null
    private var editMode: Boolean = false
    /**
     * favoritesChanged marks unsaved edits, and favoritesSaved marks that a save happened on this
     * screen. Either one makes handleBack return RESULT_OK.
     */
    private var favoritesChanged: Boolean = false
    private var favoritesSaved: Boolean = false
    /**
     * Read from preferences with a default of 1. Values 1 to 3 choose the sort button label.
     */
    private var sortType: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initViews(){
        applyStatusBarColor(false)
        applyTheme("WeatherTheme.LightMode", "WeatherTheme.DarkMode")
        weatherToast = ToastHelper(this)
        binding = IndicesAllBinding.inflate(layoutInflater)
        setContentViewWithAd(binding.root,false)

        repository = WeatherSettingDatabase.getInstance(this)
        intent.extras?.let { bundle ->
            placeKey = bundle.getString("placeKey")
        }
        // Falls back to "curPlaceKey" when the extra is missing or empty, so getPlaceData always
        // gets a key.
        if(TextUtils.isEmpty(placeKey)) placeKey = "curPlaceKey"

        binding.btnBack.setOnClickListener {
            onBackPressed()
        }
        if(mWeatherUtil.isRtl()) {
            binding.btnBack.rotationY = 180f
        }

        binding.tvEditBtn.setOnClickListener {
            if(editMode) {
                // Drags only swap items and do not set favoritesChanged, so this comparison is
                // what catches a pure reorder before the save check.
                checkEditChanged()
                try {
                    //즐겨찾기 정보 변경사항 있으면 업데이트
                    if (favoritesChanged && bookmarkedIndices!=null) {
                        // Each bookmark becomes a row holding its id and its list position as
                        // sortNo, so the on-screen order is what gets stored. For example,
                        // bookmarks [A, B, C] are saved with sortNo 0, 1 and 2.
                        val list = ArrayList<ContentValues>()
                        var idx = 0
                        bookmarkedIndices?.forEach {
                            val value = ContentValues()
                            value.put("indexId", it.id)
                            value.put("sortNo", idx++)
                            list.add(value)
                        }
                        repository?.updateFavorites(list)
                        mWeatherDBManager.changeIndicesFavorites()
                        // Reloading makes the saved baseline match what was just written, so later
                        // comparisons start from the new order.
                        favoriteIndices = repository?.getIndicesIndexFavorites()
                        favoritesSaved = true
                        favoritesChanged = false
                    }
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                }
                (it as TextView).text = getString(R.string.weatherlib_life_edit_text)
                // Rebinds every row so that onBindViewHolder switches the row handles for the new
                // mode.
                adapter?.notifyDataSetChanged()
                for (view in binding.llAllContainer) {
                    if(view is WeatherDetailIndicesView) {
                        view.endEditMode()
                    }
                }
                binding.tvSortBtn.visibility = View.VISIBLE
                editMode = false
            } else {
                (it as TextView).text = getString(R.string.weatherlib_share_dialog_btn_text1)
                adapter?.notifyDataSetChanged()
                for (view in binding.llAllContainer) {
                    if(view is WeatherDetailIndicesView && favoriteIndices != null) {
                        // The detail view receives the saved favourites. It is skipped while
                        // favoriteIndices is null.
                        view.startEditMode(favoriteIndices!!, false)
                    }
                }
                binding.tvSortBtn.visibility = View.GONE
                editMode = true
            }

        }

        // Reads sortType from preferences before fetchIndices builds the detail view with it.
        updateSortButtonText()
        binding.tvSortBtn.setOnClickListener {
            val dialog = LifestyleSortDialog(this)
            // The sort value is read back from preferences only when the dialog closes, and then
            // the detail view is rebuilt with it.
            dialog.setOnDismissListener {
                //정렬상태에 따라 text 변경
                updateSortButtonText()
                //리스트 갱신
                refreshIndicesView()
            }
            dialog.show()
        }

        fetchIndices()
    }

    private fun fetchIndices(){
        try {
            hideErrorView()
            showProgress()

            mWeatherDBManager.getPlaceData(placeKey)?.let { placeKey ->
                val params = JsonObject()
                // The request body carries the place's coordinates and timezone, plus the language
                // and country codes of the device locale.
                params.addProperty("lat", placeKey.latitude)
                params.addProperty("lng", placeKey.longitude)
                params.addProperty("timezone", placeKey.timezone)
                params.addProperty("langCode", Locale.getDefault().language)
                params.addProperty("countryCode", Locale.getDefault().country)

                ServiceClient.getInstance().service.getIndicesAllGlobal(params).enqueue(
                    object : Callback<JsonObject> {
                        override fun onFailure(call: Call<JsonObject>, throwable: Throwable) {
                            LogUtil.printStackTrace(throwable)
                            // On failure the bookmark list is still built from whatever allIndices
                            // already holds. The error view's retry calls fetchIndices again.
                            setupBookmarkList()
                            showErrorView { fetchIndices() }
                        }

                        override fun onResponse(
                            call: Call<JsonObject>,
                            response: Response<JsonObject>
                        ) {
                            try {
                                if (response.isSuccessful) {
                                    response.body()?.let { body ->
                                        if(body.get("resultCode").asString == "0000") {
                                            allIndices = Gson().fromJson(body.get("indices")?.asJsonArray, object : TypeToken<List<IndexData>>() {}.type)
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                LogUtil.printStackTrace(e)
                            } finally {
                                setupBookmarkList()
                            }
                        }

                    }
                )
            }

        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * Builds bookmarkedIndices in stored favourite order. For each favourite it takes the first
     * index whose id matches, ignoring case, and marks that index as a favourite; favourites
     * missing from the response are dropped. For example, favourites [B, A] with indices [A, B, C]
     * give [B, A]. A fresh adapter and ItemTouchHelper are then attached, and the finally block
     * shows the container and rebuilds the detail view even if this step threw.
     */
    private fun setupBookmarkList() {
        try {
            favoriteIndices = repository?.getIndicesIndexFavorites()

            favoriteIndices?.let { favorites ->
                //api에서 조회된 지수정보 리스트에서 즐겨찾기설정된 리스트 만듬
                allIndices?.let { indices ->
                    val updatedList = ArrayList<IndexData>()
                    for (favorite in favorites) {
                        for (index in indices) {
                            if(index.id.equals(favorite.indexId, ignoreCase = true)) {
                                updatedList.add(index)
                                index.isFavorites = true
                                break
                            }
                        }
                    }
                    bookmarkedIndices = updatedList
                }

                // When allIndices is null, bookmarkedIndices keeps its earlier value, which may be
                // null and then leaves the list without an adapter.
                adapter = bookmarkedIndices?.let { IndicesAdapter(it) }
                binding.rvBookmark.adapter = adapter

                val callback = adapter?.let { ItemMoveCallback(it) }
                itemTouchHelper = callback?.let { ItemTouchHelper(it) }
                itemTouchHelper?.attachToRecyclerView(binding.rvBookmark)
            }

        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        } finally {
            binding.svIndicesContainer.visibility = View.VISIBLE
            refreshIndicesView()
        }
    }

    /**
     * Replaces the container's content with a new detail view built from allIndices and the
     * current sortType. When allIndices is null the old content stays. In both cases the progress
     * indicator started in fetchIndices is hidden here.
     */
    private fun refreshIndicesView() {
        allIndices?.let {
            val indicesView = WeatherDetailIndicesView(this, null, it, null, sortType, FavoritesListener()) //favoritesListener: 즐겨찾기 add 시 bookmark 영역 추가
            indicesView.setOnFavoritesAddListener(FavoritesListener())  //adapter: 상세영역에서의 즐겨찾기클릭이벤트 처리용도
            binding.llAllContainer.removeAllViews()
            binding.llAllContainer.addView(indicesView)
        }
        hideProgress()
    }

    /**
     * A value outside 1 to 3 leaves the label text unchanged.
     */
    private fun updateSortButtonText() {
        sortType = WeatherPreferences.getInstance(this).preferences.getInt("lifestyleIndexSort", 1)
        when(sortType) {
            1 -> {
                binding.tvSortBtn.setText(R.string.weatherlib_life_sort_item1)
            }
            2 -> {
                binding.tvSortBtn.setText(R.string.weatherlib_life_sort_item2)
            }
            3 -> {
                binding.tvSortBtn.setText(R.string.weatherlib_life_sort_item3)
            }
        }
    }

    /**
     * Adapter for the bookmark rows. When setupBookmarkList creates it, items is the same list
     * object as bookmarkedIndices, so removing through either name changes both.
     */
    inner class IndicesAdapter(
        val items: ArrayList<IndexData>
    ): RecyclerView.Adapter<IndicesAdapter.IndicesViewHolder>(), ItemMoveListener {

        inner class IndicesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            @SuppressLint("ClickableViewAccessibility")
            fun bind(item: IndexData) {
                (itemView as WeatherIndicesItemView).setIndexData(item, true, FavoritesListener())

                val favoriteButton = (itemView as WeatherIndicesItemView).itemBinding.ivIndicesFavorites
                favoriteButton.setOnClickListener {
                    // At least one bookmark must remain. With only one left, the tap just shows
                    // the minimum toast.
                    if((bookmarkedIndices?.size ?: 0) > 1) {
                        it.isSelected = !it.isSelected
                        if(!it.isSelected) {
                            //북마크에서 해제한 항목을 상세 목록에서도 즐겨찾기 해제 처리
                            val position = this.bindingAdapterPosition
                            for (view in binding.llAllContainer) {
                                if(view is WeatherDetailIndicesView) {
                                    view.checkedFavorites(item.id, false)
                                }
                            }
                            bookmarkedIndices?.removeAt(position)
                            notifyItemRemoved(position)
                            weatherToast.showToast(R.string.weatherlib_life_bookmark_toast_msg_remove)

                        }
                    } else weatherToast.showToast(R.string.weatherlib_life_bookmark_toast_msg_min)

                }
                val dragButton = (itemView as WeatherIndicesItemView).itemBinding.ivIndicesMoveBtn
                dragButton.setOnTouchListener { _, event ->
                    //드래그 눌러있는동안 동작
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        // Starting the drag on ACTION_DOWN lets the handle move the row without a
                        // long press. Returning false leaves the event for other handlers.
                        itemTouchHelper?.startDrag(this)
                    }
                    false
                }

                GraphicsUtil.setTypepace(itemView)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IndicesViewHolder {
            val binding = WeatherIndicesItemView(this@WeatherIndicesActivity)
            binding.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            return IndicesViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onBindViewHolder(holder: IndicesViewHolder, position: Int) {
            holder.bind(items[position])
            // In edit mode a row shows a selected remove toggle and a drag handle and is not
            // clickable. Otherwise the icon group shows, the move handle is hidden while keeping
            // its space, and the toggle is removed.
            val itemBinding = (holder.itemView as WeatherIndicesItemView).itemBinding
            if (editMode) {
                itemBinding.groupIcon.visibility = View.GONE
                itemBinding.ivIndicesFavorites.visibility = View.VISIBLE
                itemBinding.ivIndicesFavorites.isSelected = true
                itemBinding.ivIndicesMoveBtn.visibility = View.VISIBLE
                itemBinding.root.isClickable = false
            } else {
                itemBinding.groupIcon.visibility = View.VISIBLE
                itemBinding.ivIndicesMoveBtn.visibility = View.INVISIBLE
                itemBinding.ivIndicesFavorites.visibility = View.GONE
                itemBinding.root.isClickable = true
            }
        }

        /**
         * Called by ItemMoveCallback during a drag. This swaps the two positions in
         * bookmarkedIndices but does not set favoritesChanged; checkEditChanged finds the order
         * difference later.
         */
        override fun onItemMove(fromPosition: Int, toPosition: Int) {
            bookmarkedIndices?.let { Collections.swap(it, fromPosition, toPosition) }
            notifyItemMoved(fromPosition, toPosition)
        }

    }

    /**
     * Given to the detail view and to every bookmark row. Each add or remove marks
     * favoritesChanged, even when addFavorite or removeFavorite refused the change because of its
     * limits.
     */
    inner class FavoritesListener: ViewTagListener {
        override fun onAdd(view: View, id: String) {
            addFavorite(view, id)
            favoritesChanged = true
        }

        override fun onRemove(view: View, id: String) {
            removeFavorite(view, id)
            favoritesChanged = true
        }
    }

    /** 지수 즐겨찾기 추가 */
    private fun addFavorite(view: View, id: String) {
        // Returns without doing anything while the bookmark list does not exist. Up to seven
        // bookmarks are allowed; adding an eighth shows the maximum toast instead.
        val size = bookmarkedIndices?.size ?: return
        if(size < 7 && allIndices != null) {
            view.isSelected = true
            for (index in allIndices!!) {
                if(index.id.equals(id, ignoreCase = true)) {
                    index.isFavorites = true
                    bookmarkedIndices?.add(index)
                    adapter?.notifyItemInserted(bookmarkedIndices!!.size-1)
                    weatherToast.showToast(R.string.weatherlib_life_bookmark_toast_msg_insert)
                    break
                }
            }
            // Nothing was written to the database here, so this reload keeps favoriteIndices as
            // the saved baseline.
            favoriteIndices = repository?.getIndicesIndexFavorites()
        } else weatherToast.showToast(R.string.weatherlib_life_bookmark_toast_msg_max)
    }

    /** 지수 즐겨찾기 해제 */
    private fun removeFavorite(view: View, id: String) {
        // Finds the first bookmark whose id matches, ignoring case, with idx counting the position
        // alongside the iterator. It removes by index and then breaks, so the iterator is not
        // advanced after the list changes.
        val size = bookmarkedIndices?.size ?: return
        if(size > 1) {
            view.isSelected = false
            val iterator = bookmarkedIndices?.iterator()
            if(iterator != null) {
                var idx = 0
                while (iterator.hasNext()) {
                    if(iterator.next().id.equals(id, ignoreCase = true)) {
                        bookmarkedIndices?.removeAt(idx)
                        adapter?.notifyItemRemoved(idx)
                        weatherToast.showToast(R.string.weatherlib_life_bookmark_toast_msg_remove)
                        break
                    }
                    idx++
                }
            }
            favoriteIndices = repository?.getIndicesIndexFavorites()
        } else weatherToast.showToast(R.string.weatherlib_life_bookmark_toast_msg_min)
    }

    /**
     * Sets favoritesChanged when the saved and current lists differ in size or have a different
     * id, ignoring case, at any position. For example, saved [A, B] against current [B, A] differs
     * at position 0. It only ever sets the flag to true, and it does nothing when either list is
     * null or empty.
     */
    private fun checkEditChanged() {
        try {
            if(!favoriteIndices.isNullOrEmpty() && !bookmarkedIndices.isNullOrEmpty()) {
                if(favoriteIndices!!.size == bookmarkedIndices!!.size) {
                    var idx = 0
                    favoriteIndices?.forEach {
                        val chkId = it.indexId
                        val realId = bookmarkedIndices?.get(idx)?.id
                        if(!chkId.equals(realId, ignoreCase = true)) {
                            favoritesChanged = true
                            return
                        }
                        idx++
                    }
                } else favoritesChanged = true
            }
        }  catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * In edit mode with changes, this asks before leaving. The positive button recreates the
     * screen, which reloads favourites from the database and so drops unsaved edits; the negative
     * button stays in edit mode. With no changes it only leaves edit mode. Outside edit mode it
     * finishes with the result.
     */
    private fun handleBack() {
        if(editMode) {
            checkEditChanged()
            if (favoritesChanged) {
                val dialog = MessageDialog(this,true)
                val message= getString(R.string.weatherlib_dialog_life_edit_back_msg)
                dialog.setMessage(message)
                dialog.setPositiveButton(getString(R.string.weatherlib_dialog_btn_text5)) {
                    dialog.dismiss()
                    recreate()
                }
                dialog.setNegativeButton(getString(R.string.weatherlib_dialog_btn_text2)) {
                    dialog.dismiss()
                }
                dialog.setPositiveButtonTextColor(R.color.apps_theme_color)
                dialog.show()
            } else {
                //Edit Mode 처리
                binding.tvEditBtn.text = getString(R.string.weatherlib_life_edit_text)
                adapter?.notifyDataSetChanged()
                for (view in binding.llAllContainer) {
                    if(view is WeatherDetailIndicesView) {
                        view.endEditMode()
                    }
                }
                binding.tvSortBtn.visibility = View.VISIBLE
                editMode = false
            }
        } else {
            //결과넘기고 종료
            if(favoritesChanged || favoritesSaved) setResult(Activity.RESULT_OK)
            else setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    override fun onBackPressed() {
        // The system back action and the on-screen back button both end up here.
        handleBack()
    }
}
