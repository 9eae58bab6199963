/*
 * Feeds a RecyclerView of weather places that switches between two modes: a saved-place list built
 * from the weather database by setRecyclerData, and a search-result list filled by
 * setSearchListData or setSearchListEmpty. Each PlaceData row carries a list-type code, which
 * getItemViewType returns and which onCreateViewHolder and onBindViewHolder use to pick one of the
 * inner view holders. Row clicks either act directly on the database and the hosting
 * PlaceSearchActivity (setting home, saving a searched place, turning on current location) or are
 * passed to the click and delete listeners the host registers. Drag moves arrive through
 * onItemMove, which swaps the stored ids of two saved places before swapping their rows. Each data
 * setter clears and rebuilds items, then posts notifyDataSetChanged to the UI thread.
 */
package app.places

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lantatix.finead.FineADListener
import com.lantatix.finead.data.FineADError
import com.lantatix.finead.util.FineADManager
import com.lantatix.fineadscreensdk.R
import com.lantatix.fineadscreensdk.api.ScreenAPI
import com.lantatix.util.GraphicsUtil
import com.lantatix.util.LogUtil
import com.ralvarel.english.db.AppDatabase
import com.valdavia.weatherlibrary.activity.PlaceSearchActivity
import com.valdavia.weatherlibrary.activity.WeatherMapActivity
import com.valdavia.weatherlibrary.util.WeatherNotiManager
import app.ui.callback.ItemMoveListener
import app.ui.callback.ResponseCallback
import app.util.ColorModeManager
import app.util.EventLogger
import quaveren.weather.WeatherLibraryManager
import app.model.PlaceData
import app.model.WeatherData
import weather.view.binding.LocationOffRowBinding
import weather.view.binding.PlaceSearchRowBinding
import weather.view.binding.PlacesAdRowBinding
import weather.view.binding.PlacesEmptyRowBinding
import weather.view.binding.PlacesLocationOffTipBinding
import weather.view.binding.PlacesRowBinding
import weather.view.binding.PlacesTipBinding
import java.util.SimpleTimeZone

/**
 * The recyclerView argument is optional. When it is null, every background-colour change in the
 * data setters is skipped, but the list itself still works.
 */
class PlaceListAdapter constructor(context: Context, editText: EditText, private var recyclerView: RecyclerView?) :
    BaseWeatherAdapter(context), ItemMoveListener {
    private var itemClickListener: OnItemClickListener? = null
    private var itemDeleteListener: OnItemDeleteListener? = null

    // 아이템 타입
    private var userPlaceType = 0
    /**
     * Codes 0 through 6 are the values written into PlaceData.setListType by the data setters.
     * They are compared against getListType in every dispatch, so each row type needs its own
     * distinct number.
     */
    private val searchResultType = 1
    private val searchHeaderType = 2
    private val adType = 3
    private val curLocationType = 4
    private val emptyType = 5

    /**
     * 검색 결과형 리스트 타입
     */
    private val searchEmptyType = 6

    /**
     * 검색창 edittext
     */
    private var searchEditText: EditText
    /**
     * Backing list for every row, including synthetic rows (current-location button, placeholder,
     * tip header, ad, empty search) that are bare PlaceData objects carrying only a list type. It
     * is cleared and refilled by each data setter.
     */
    private var items: ArrayList<PlaceData>

    /**
     * True only when the host is PlaceSearchActivity. Click handlers check it before casting the
     * activity and setting its flags.
     */
    private var inPlaceSearch = false
    /**
     * Set to false by setRecyclerData and to true by both search setters. EmptyTipViewHolder reads
     * it to choose between the keyword message and the general tip.
     */
    var mIsSearchMode: Boolean = false

    constructor(context: Context, editText: EditText) : this(context, editText, null)

    private var defaultWho = true
    private var fullVersion = false

    /**
     * When false, setRecyclerData puts a current-location button at row 0. Saved places then sit
     * one position lower, which is why PlaceViewHolder subtracts one before reporting a click.
     */
    private var hasCurPlaces = false

    /**
     * Number of saved places as of the last setRecyclerData. It limits the search box above 10,
     * and it becomes the detail page position when a place or current location is added.
     */
    private var userPlaceCount: Int = 0

    /**
     * The full-version flag, default-who flag and current-place flag are read once here. Later
     * database changes are not seen until a new adapter is built.
     */
    init {
        searchEditText = editText
        items = ArrayList<PlaceData>()
        fullVersion = ScreenAPI.getInstance(context).isFullVersion()
        defaultWho = mWeatherDBManager.isDefaultWho
        hasCurPlaces = mWeatherDBManager.isExistCurPlaces
        // Hosts other than these two activities keep the default of false. Every cast to
        // PlaceSearchActivity is guarded by this flag.
        if (activity is PlaceSearchActivity) {
            inPlaceSearch = true
        } else if (activity is WeatherMapActivity) {
            inPlaceSearch = false
        }
    }

    /**
     * Returns null instead of throwing when the index is past the end. Any exception, such as one
     * from a negative index, is swallowed and also gives null.
     */
    fun getItem(index: Int): PlaceData? {
        var placeData: PlaceData? = null
        try {
            if (items.size > index) {
                placeData = items.get(index)
            }
        } catch (e: Exception) {
        }
        return placeData
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Returns the code stored on the row by the data setter that built the list, so a row
        // added without setListType reports whatever PlaceData defaults to.
        return items.get(position).getListType()
    }

    /**
     * The placeholder row is static and needs no binding; the search-empty row names the keyword.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each holder cast relies on onCreateViewHolder having built the matching class for the
        // same code. Rows with emptyType are not bound here.
        val listviewType = getItemViewType(position)
        if (listviewType == userPlaceType) {
            val data = getItem(position)
            if (data != null) (holder as PlaceViewHolder).bind(data)
        } else if (listviewType == searchResultType) {
            val data = getItem(position)
            if (data != null) (holder as SearchResultViewHolder).bind(data)
        } else if (listviewType == searchHeaderType) {
            (holder as EmptyTipViewHolder).bind()
        } else if (listviewType == adType) {
            (holder as AdViewHolder).bind()
        } else if (listviewType == curLocationType) {
            (holder as CurLocationViewHolder).bind()
        } else if (listviewType == searchEmptyType) {
            (holder as SearchEmptyViewHolder).bind()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val holder: RecyclerView.ViewHolder
        // Any code not matched below, including userPlaceType 0, falls through to a saved-place
        // row.
        if (viewType == searchResultType) {
            val binding = PlaceSearchRowBinding.inflate(layoutInflater, parent, false)
            holder = SearchResultViewHolder(binding)
        } else if (viewType == searchHeaderType) {
            val binding = PlacesTipBinding.inflate(layoutInflater, parent, false)
            holder = EmptyTipViewHolder(binding)
        } else if (viewType == adType) {
            val binding = PlacesAdRowBinding.inflate(layoutInflater, parent, false)
            holder = AdViewHolder(binding)
        } else if (viewType == curLocationType) {
            val binding = LocationOffRowBinding.inflate(layoutInflater, parent, false)
            holder = CurLocationViewHolder(binding)
        } else if (viewType == emptyType) {
            val binding = PlacesLocationOffTipBinding.inflate(layoutInflater, parent, false)
            holder = PlaceholderViewHolder(binding)
        } else if (viewType == searchEmptyType) {
            val binding = PlacesEmptyRowBinding.inflate(layoutInflater, parent, false)
            holder = SearchEmptyViewHolder(binding)
        } else {
            val binding = PlacesRowBinding.inflate(layoutInflater, parent, false)
            holder = PlaceViewHolder(binding)
        }
        return holder
    }

    // 사용자 리스트 -> 장소 리스트 타입
    inner class PlaceViewHolder(private val binding: PlacesRowBinding) :
        RecyclerView.ViewHolder(binding.getRoot()), View.OnClickListener {
        /**
         * Click listeners are attached on every bind because holders are recycled between rows.
         * One listener instance serves the row, the home button and the delete button, and onClick
         * tells them apart by view id.
         */
        fun bind(data: PlaceData) {
            GraphicsUtil.setTypepace(itemView, mCustomTypeface)
            itemView.setOnClickListener(this)
            binding.ibtnSavePlacesHome.setOnClickListener(this)
            binding.btnSavePlacesDelete.setOnClickListener(this)

            binding.ibtnSavePlacesHome.setSelected(data.isHome)

            binding.tvSavePlacesName.setVisibility(View.VISIBLE)
            val nonFormatName = data.address
            // The current-location entry shows its marker and hides the delete button with
            // INVISIBLE instead of GONE. The delete label copies the button's visibility just
            // below.
            if ("curPlaceKey".equals(data.key, ignoreCase = true)) {
                binding.tvSavePlacesCur.setVisibility(View.VISIBLE)
                binding.btnSavePlacesDelete.setVisibility(View.INVISIBLE)
            } else {
                binding.tvSavePlacesCur.setVisibility(View.GONE)
                binding.btnSavePlacesDelete.setVisibility(View.VISIBLE)
            }
            binding.root.findViewById<View>(R.id.tv_save_places_delete).visibility = binding.btnSavePlacesDelete.visibility // its word

            var svTextName: StringBuilder? = null
            // Korean addresses in the Seoul timezone are shortened by splitting on spaces. One or
            // two words are kept. With three or more, the current location keeps the first two and
            // a saved place the last two. For example, "A B C D" becomes "C D" for a saved place
            // and "A B" for the current location. Every other name is shown trimmed in full.
            if ("Asia/Seoul" == data.timezone && mWeatherUtil.isProbablyKorean(nonFormatName)) {
                if (!TextUtils.isEmpty(nonFormatName)) {
                    val names = nonFormatName.split(" ").toTypedArray()
                    val NamesLength = names.size

                    svTextName = StringBuilder()
                    if (NamesLength == 1) {
                        svTextName.append(names[0].trim { it <= ' ' })
                    } else if (NamesLength == 2) {
                        svTextName.append(names[0].trim { it <= ' ' })
                        svTextName.append(" ")
                        svTextName.append(names[1].trim { it <= ' ' })
                    } else {
                        if ("curPlaceKey".equals(data.key, ignoreCase = true)) {
                            svTextName.append(names[0].trim { it <= ' ' })
                            svTextName.append(" ")
                            svTextName.append(names[1].trim { it <= ' ' })
                        } else {
                            svTextName.append(names[NamesLength - 2])
                            svTextName.append(" ")
                            svTextName.append(names[NamesLength - 1])
                        }
                    }
                    binding.tvSavePlacesName.setText(svTextName.toString().trim { it <= ' ' })
                }
            } else {
                binding.tvSavePlacesName.setText(nonFormatName.trim { it <= ' ' })
            }

            try {
                // The night flag comes from the place key and the dark-theme flag from
                // AppDatabase. Any failure while resolving the drawable is logged and leaves the
                // previous icon in place.
                binding.ivSavePlacesWeatherIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        mWeatherUtil.getSkyImageResInt(
                            context, false, true,
                            mWeatherUtil.getIsNight(context, data.key), data.weatherStateCode, -1,
                            AppDatabase.getDatabase(context).isDarkTheme
                        )
                    )
                )
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
            // Any curTemp other than -100 is formatted through the unit converter. A value of
            // exactly -100 shows the null placeholder string.
            if (data.curTemp != -100f) {
                binding.tvSavePlacesTemperature.setText(
                    mWeatherUtil.convertWeatherUnitText(
                        context, 0,
                        data.curTemp
                    )
                )
            } else {
                binding.tvSavePlacesTemperature.setText(R.string.weatherlib_null_text)
            }

            // Start Setting Timezone
            val timezone = data.timezone

            // Set Dust Status using timezone
            if ("Asia/Seoul" == timezone) {
                // For Seoul-timezone places the grade combines the PM10 and PM2.5 values and
                // grades with the defaultWho flag captured at construction. Every other place
                // shows its UV grade text and colour instead.
                binding.tvSavePlacesDustTitle.setText(R.string.weatherlib_detail_fine_dust_pm10_short)
                val dustGrade = mWeatherUtil.getDustGrade(
                    data.pm10Value, data.pm25Value, data.pm10Grade,
                    data.pm25Grade, defaultWho
                )
                val dustGradeText = mWeatherUtil.getDustGradeText(context, dustGrade)
                val color = mWeatherUtil.getGradeColor(context, dustGrade)

                binding.tvSavePlacesDust.setText(dustGradeText)
                binding.tvSavePlacesDust.setTextColor(color)
            } else {
                binding.tvSavePlacesDustTitle.setText(R.string.weatherlib_uv_text)
                val uvGradeText = data.uvGrade
                val uvGrade = data.uvGradeInt
                val color = mWeatherUtil.getGradeColor(context, uvGrade)

                binding.tvSavePlacesDust.setText(uvGradeText)
                binding.tvSavePlacesDust.setTextColor(color)
            }

            // The local clock is hidden for the current location and for places whose timezone ID
            // equals the device default. Otherwise it shows the current HH:mm in the place's
            // timezone, computed once at bind time.
            if (("curPlaceKey".equals(data.key, ignoreCase = true)
                        || timezone == SimpleTimeZone.getDefault().getID())
            ) {
                binding.tvSavePlacesTime.setVisibility(View.GONE)
            } else {
                binding.tvSavePlacesTime.setVisibility(View.VISIBLE)
                val sdf = mWeatherUtil.getTimeZoneDateFormat("HH:mm", timezone)
                binding.tvSavePlacesTime.setText(sdf.format(System.currentTimeMillis()))
            }
        }

        override fun onClick(v: View) {
            // A negative position means the holder is no longer bound to an adapter row, so the
            // click is ignored.
            val position = bindingAdapterPosition
            if (position >= 0) {
                if (v.getId() == binding.ibtnSavePlacesHome.getId()) {
                    val data = getItem(position)
                    // Setting home only acts on a place that is not already home. It stores the
                    // new home key, then rebuilds the whole list through setRecyclerData so every
                    // home indicator updates.
                    if (!data!!.isHome) {
                        val key = data.key
                        mWeatherDBManager.updateHome(key)
                        setRecyclerData()
                        // The name for the toast is read from this row's label. The current
                        // location gets a fixed message instead, and an empty label shows no toast
                        // at all.
                        val placeName = binding.tvSavePlacesName.getText().toString()
                        /**
                         * 현재위치 아닌경우만 toast
                         */
                        if ("curPlaceKey".equals(data.key, ignoreCase = true)) {
                            mWeatherToast.showToast(R.string.weatherlib_places_cur_toast_text)
                        } else if (placeName.length > 0) {
                            mWeatherToast.showToast(
                                context.getString(
                                    R.string.weatherlib_places_toast_text,
                                    placeName
                                )
                            )
                        }
                        try {
                            // The weather notification is refreshed because the home place
                            // changed. A failure there is logged and does not undo the update.
                            WeatherNotiManager.getInstance().updateWeatherNotiData(context)
                        } catch (e: Exception) {
                            LogUtil.printStackTrace(e)
                        }
                        if (inPlaceSearch) {
                            (activity as PlaceSearchActivity).isModifiedPlace = true
                            (activity as PlaceSearchActivity).mDetailPagePosition = position
                        }
                    } // home이 아닌 경우만
                } else if (v.getId() == binding.btnSavePlacesDelete.getId()) {
                    // Deletion is left to the registered listener with the raw adapter position.
                    // No offset is applied here, unlike row clicks.
                    itemDeleteListener?.onDeleted(position)
                } else {
                    // Without a current place, row 0 is the current-location button. Reporting
                    // position minus one makes the listener's index match the saved-place order,
                    // so position 3 is reported as 2.
                    if (hasCurPlaces) {
                        itemClickListener?.onClick(position)
                    } else {
                        // 첫 줄은 현재위치 설정 버튼
                        itemClickListener?.onClick(position - 1)
                    }
                }
            }
        }
    }

    // 검색시 리스트
    inner class SearchResultViewHolder(private val binding: PlaceSearchRowBinding) :
        RecyclerView.ViewHolder(binding.getRoot()), View.OnClickListener {
        fun bind(data: PlaceData) {
            // Search rows show the full address. Clicks reuse a single listener per holder.
            val formatName = data.getFullAddress()
            binding.tvPlaceSearchAddress.setText(formatName)
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            val position = bindingAdapterPosition
            if (position >= 0) {
                // Inside the place-search screen a tap saves the result directly. In any other
                // host the position is only passed to the click listener.
                if (inPlaceSearch) {
                    (activity as PlaceSearchActivity).showProgress()
                    val data = getItem(position)
                    if (data != null) {
                        val latitude = data.latitude
                        val longitude = data.longitude
                        // convertXY turns latitude and longitude into the two grid values stored
                        // with the place, read from index 0 and index 1.
                        val findXY = mWeatherUtil.convertXY(latitude, longitude)
                        val key = data.key
                        val result = mWeatherDBManager.insertUserPlaceData(
                            key,
                            data.address,
                            data.latitude, longitude, findXY[0], findXY[1], data.timezone
                        )

                        // A result of 0 means the place was stored. Its weather is then fetched,
                        // and the activity closes only after data arrives. Results 2 and 3 hide
                        // the progress indicator and show their own toasts.
                        if (result == 0) {
                            val libraryManager =
                                WeatherLibraryManager(context, true, key)
                            libraryManager.setOnWeatherDataListener(object : ResponseCallback {
                                // Null data just hides the progress indicator and leaves the
                                // screen open. When notification setup is in progress, the
                                // activity flags are left as they are before finishing.
                                override fun onResponse(isSuccess: Boolean, data: WeatherData?) {
                                    if (data != null) {
                                        mWeatherToast.showToast(R.string.weatherlib_toast_text1)

                                        // case of set notification
                                        if ((activity as PlaceSearchActivity).isNotifySetting) {
                                        } else {
                                            (activity as PlaceSearchActivity).isModifiedPlace = true
                                            (activity as PlaceSearchActivity).isModifiedOrder = false
                                            (activity as PlaceSearchActivity).isScreenMenu = false
                                            (activity as PlaceSearchActivity).mDetailPagePosition = userPlaceCount
                                        }
                                        activity.finish()
                                    } else {
                                        (activity as PlaceSearchActivity).hideProgress()
                                    }
                                }
                            })

                            libraryManager.getWeatherData(true)
                        } else if (result == 2) {
                            (activity as PlaceSearchActivity).hideProgress()
                            mWeatherToast.showToast(R.string.weatherlib_toast_text3)
                        } else if (result == 3) {
                            (activity as PlaceSearchActivity).hideProgress()
                            mWeatherToast.showToast(R.string.weatherlib_toast_text4)
                        }
                    }
                    //keyboard hide
                    val imm =
                        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // The keyboard is hidden after any tap in search mode, whatever the insert
                    // result.
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0)
                } else {
                    itemClickListener?.onClick(position)
                }
            }
        }
    }

    inner class EmptyTipViewHolder(private val binding: PlacesTipBinding) :
        RecyclerView.ViewHolder(binding.getRoot()) {
        fun bind() {
            // Shows the typed keyword when in search mode and the general tip otherwise. In lists
            // built by setRecyclerData the flag is false, so the tip is what appears there.
            if (mIsSearchMode) {
                val keyword = searchEditText.getText().toString()
                binding.tvPlaceTip.setText(
                    context.getString(
                        R.string.weatherlib_places_search_empty_text,
                        keyword
                    )
                )
            } else {
                binding.tvPlaceTip.setText(R.string.weatherlib_places_tip_text)
            }
        }
    }

    inner class AdViewHolder(private val binding: PlacesAdRowBinding) :
        RecyclerView.ViewHolder(binding.getRoot()) {
        fun bind() {
            // A fresh banner request is built on every bind. If loading fails, the banner root is
            // hidden, so the row shrinks rather than showing an empty box.
            FineADManager.Builder(binding.fineAdviewWideBanner.root)
                .showAd(true)
                .loadWideBannerAd(true, "wide_sub", object : FineADListener.SimpleFineADListener() {
                    override fun onADFailed(fineADError: FineADError) {
                        binding.fineAdviewWideBanner.root.setVisibility(View.GONE)
                    }
                })
                .build()
        }
    }

    //현지위치 설정 버튼 bind
    inner class CurLocationViewHolder(binding: LocationOffRowBinding) :
        RecyclerView.ViewHolder(binding.getRoot()), View.OnClickListener {
        fun bind() {
            itemView.setOnClickListener(this)
        }

        /**
         * The event is logged from any host. The page position and current-location setup are
         * applied only inside PlaceSearchActivity, where the position becomes the saved-place
         * count.
         */
        override fun onClick(v: View) {
            EventLogger(context).writeLog("CLICK_PLACE_LOCATION_OFF_BTN", null)
            if (inPlaceSearch) {
                val pagerposition = userPlaceCount
                (activity as PlaceSearchActivity).mDetailPagePosition = pagerposition
                (activity as PlaceSearchActivity).setCurLocationData()
            }
        }
    }

    inner class PlaceholderViewHolder(binding: PlacesLocationOffTipBinding) :
        RecyclerView.ViewHolder(binding.getRoot())

    inner class SearchEmptyViewHolder(private val binding: PlacesEmptyRowBinding) :
        RecyclerView.ViewHolder(binding.getRoot()) {
        fun bind() {
            // The keyword is read from the search box at bind time, so the message reflects the
            // text present when the row is drawn.
            binding.tvPlaceEmpty.setText(
                context.getString(R.string.weatherlib_places_search_empty_text, searchEditText.getText().toString())
            )
        }
    }

    /**
     * Only two saved-place rows can trade places. Moves involving the button, header, ad or search
     * rows are ignored.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        try {
            val fromData = getItem(fromPosition)
            val toData = getItem(toPosition)
            if (fromData != null
                && toData != null
            ) {
                if (fromData.getListType() == userPlaceType && toData.getListType() == userPlaceType) {
                    val placeDataList = ArrayList<PlaceData>()
                    val fromId: Long = fromData.getId()

                    // The two places exchange their stored ids and are persisted together by
                    // swipePlaceData. If that fails, both ids are restored and the exception is
                    // rethrown to the outer catch, which logs it, so the rows are not moved.
                    fromData.setId(toData.getId())
                    toData.setId(fromId)

                    placeDataList.add(fromData)
                    placeDataList.add(toData)

                    try {
                        mWeatherDBManager.swipePlaceData(placeDataList)
                    } catch (e: Exception) {
                        toData.setId(fromData.getId())
                        fromData.setId(fromId)
                        throw e
                    }
                    // Rows are swapped in memory only after the database accepted the new ids,
                    // keeping list order and stored order in step.
                    items.set(fromPosition, toData)
                    items.set(toPosition, fromData)
                    notifyItemMoved(fromPosition, toPosition)

                    // Marks both the place list and its order as modified for the host screen.
                    if (inPlaceSearch) {
                        (activity as PlaceSearchActivity).isModifiedPlace = true
                        (activity as PlaceSearchActivity).isModifiedOrder = true
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    fun interface OnItemClickListener {
        fun onClick(holder: Int)
    }

    /**
     * Wraps the lambda in OnItemClickListener. A later call replaces the earlier listener.
     */
    fun setOnItemClickListener(listener: (holder: Int) -> Unit) {
        itemClickListener = object : OnItemClickListener {
            override fun onClick(position: Int) {
                listener(position)
            }

        }
    }

    fun interface OnItemDeleteListener {
        fun onDeleted(holder: Int)
    }

    /**
     * Wraps the lambda in OnItemDeleteListener. It receives the raw adapter position with no
     * offset.
     */
    fun setOnItemDeleteListener(listener: (holder: Int) -> Unit) {
        itemDeleteListener = object : OnItemDeleteListener {
            override fun onDeleted(position: Int) {
                listener(position)
            }

        }
    }

    /**
     * Builds the saved-place list in this order: an optional current-location button, then either
     * a placeholder row or the saved places followed by the tip header and an optional ad. For
     * example, with no current place, 3 saved places and the free version, the list is button, 3
     * places, header and ad, 6 rows in all.
     */
    fun setRecyclerData() {
        try {
            if (recyclerView != null) {
                // The background is reset to transparent first. It is coloured only in the empty
                // state without a current place.
                recyclerView!!.setBackgroundColor(Color.TRANSPARENT)
            }
            items.clear()
            val userPlaceItems = mWeatherDBManager.getUserPlaceData()

            if (!hasCurPlaces) {
                val data = PlaceData()
                data.setListType(curLocationType)
                items.add(data)
            }

            if (userPlaceItems.isEmpty()) {
                userPlaceCount = 0
                if (!hasCurPlaces) {
                    val emptyData = PlaceData()
                    emptyData.setListType(emptyType)
                    items.add(emptyData)

                    if (recyclerView != null) {
                        val color = ColorModeManager.getInstance(context)
                            .getModeColor("fassdk_setting_bg", "_dark")
                        recyclerView!!.setBackgroundColor(color)
                    }
                }
                // When there are no saved places, focus moves to the search box so the user can
                // type a first place right away.
                searchEditText.requestFocus()
            } else {
                userPlaceCount = userPlaceItems.size
                for (i in 0..<userPlaceCount) {
                    val data = userPlaceItems.get(i)
                    data.setListType(userPlaceType)
                }
                items.addAll(userPlaceItems)

                val header = PlaceData()
                header.setListType(searchHeaderType)
                items.add(header)

                // The ad row is added only in the free version, and only once there are more than
                // 2 saved places.
                if (!fullVersion && userPlaceItems.size > 2) {
                    val ad = PlaceData()
                    ad.setListType(adType)
                    items.add(ad)
                }
            }

            // tv_max_hint must be a sibling of the search box in its parent. If the lookup fails,
            // the exception is caught below and logged.
            val tvPlaceMax =
                (searchEditText.getParent() as ViewGroup).findViewById<TextView>(R.id.tv_max_hint)!!
            // With 11 or more saved places, the limit hint is shown and the search box is
            // disabled. At 10 or fewer, searching is allowed again.
            if (userPlaceCount > 10) {
                tvPlaceMax.setVisibility(View.VISIBLE)
                searchEditText.setEnabled(false)
            } else {
                tvPlaceMax.setVisibility(View.GONE)
                searchEditText.setEnabled(true)
            }
            mIsSearchMode = false
            // The refresh is posted through the activity so that callers off the main thread can
            // use this method.
            activity.runOnUiThread(Runnable { this.notifyDataSetChanged() })
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * The given PlaceData objects are added as they are and retagged as search results, so the
     * caller's objects are changed too. A null list gives an empty list that is still in search
     * mode.
     */
    fun setSearchListData(list: ArrayList<PlaceData>?) {
        try {
            if (recyclerView != null) {
                recyclerView!!.setBackgroundColor(Color.TRANSPARENT)
            }
            items.clear()
            if (list != null) {
                items.addAll(list)
                for (data in items) {
                    data.setListType(searchResultType)
                }
            }
            mIsSearchMode = true
            activity.runOnUiThread(Runnable { this.notifyDataSetChanged() })
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * Replaces the list with a single no-results row. Its message is built from the search box
     * text when the row is bound.
     */
    fun setSearchListEmpty() {
        try {
            if (recyclerView != null) {
                recyclerView!!.setBackgroundColor(Color.TRANSPARENT)
            }
            items.clear()
            val data = PlaceData()
            data.setListType(searchEmptyType)
            items.add(data)
            mIsSearchMode = true
            activity.runOnUiThread(Runnable { this.notifyDataSetChanged() })
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }
}
