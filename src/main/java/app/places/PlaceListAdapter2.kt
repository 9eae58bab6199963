/*
 * Shows a list of air-quality places, one row per DustData, with its name, a current-location tag,
 * PM10 and PM2.5 grades, a sky icon and the temperature. PlaceViewHolder.bind fills each row using
 * helpers inherited from BaseWeatherAdapter. The first row, if it is not the current location and
 * is not yet stored, gets an add button that writes the place to the database and fetches its
 * weather; the fetch callback then appends the place to places and tells the listener. Every other
 * non-current row gets a delete button that, after a confirm dialog, removes the place's stored
 * data and tells the listener. Listener calls are skipped while no listener is set.
 */
package app.places

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.data.DustData
import app.model.WeatherData
import app.ui.callback.PlaceListener
import app.ui.callback.ResponseCallback
import app.util.EventLogger
import com.lantatix.fineadscreensdk.R
import com.lantatix.util.LogUtil
import com.ralvarel.english.db.AppDatabase
import com.valdavia.weatherlibrary.activity.WeatherMapActivity
import quaveren.weather.WeatherLibraryManager
import kotlin.math.roundToInt
import weather.view.binding.PlaceItemBinding

class PlaceListAdapter2(
    context: Context,
    private val places: ArrayList<DustData>
) : BaseWeatherAdapter(context) {

    private var placeModifyListener: PlaceListener? = null

    /**
     * Reads places on every call, so the count grows when the add callback appends to the list.
     */
    override fun getItemCount(): Int {
        return places.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Works only with holders made by onCreateViewHolder below; the cast fails for any other
        // holder type.
        val data = places[position]
        (holder as PlaceViewHolder).bind(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Passes parent so the row gets the parent's layout params, and passes attachToRoot false
        // so RecyclerView attaches the row itself.
        val binding = PlaceItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return PlaceViewHolder(binding)
    }

    fun setOnPlaceModifyListener(listener: PlaceListener?) {
        placeModifyListener = listener
    }

    private inner class PlaceViewHolder(private val binding: PlaceItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: DustData) {
            // Basic info
            val stationName = item.stationName
            if(stationName != null) {
                // A name that isProbablyKorean rejects is shown whole after trimming. Any other
                // name is cut to at most its last two space-separated words.
                val isFromKorea = mWeatherUtil.isProbablyKorean(stationName)
                if(!isFromKorea) {
                    binding.tvAddress.text = stationName.trim { it <= ' ' }
                } else {
                    // split always returns at least one element, so arrCount is never 0. For
                    // example "A B C D" gives 4 parts and shows "C D", "A B" shows both parts, and
                    // "" gives one empty part, which leaves station empty.
                    val arrStation = stationName.split(" ").toTypedArray()
                    val arrCount = arrStation.size
                    val station = StringBuilder()
                    if (arrCount == 1) {
                        station.append(arrStation[0].trim { it <= ' ' })
                    } else if (arrCount == 2) {
                        station.append(arrStation[0].trim { it <= ' ' })
                        station.append(" ")
                        station.append(arrStation[1].trim { it <= ' ' })
                    } else if (arrCount > 2) {
                        station.append(arrStation[arrCount - 2])
                        station.append(" ")
                        station.append(arrStation[arrCount - 1])
                    }

                    // An empty result leaves tvAddress as it was.
                    if (station.isNotEmpty()) {
                        binding.tvAddress.text = station.toString().trim { it <= ' ' }
                    }
                }
            }

            // Current location tag
            if (item.isCurrentLocation) {
                binding.tvRealTimeTag.visibility = View.VISIBLE
            } else {
                binding.tvRealTimeTag.visibility = View.GONE
            }

            // Add place button
            val locationDataKey = if(item.key.isNullOrEmpty()) {"dustMap"+item.stationName}else{item.key}
            // When item.key is null or empty, the key is "dustMap" plus the station name, and a
            // null name gives "dustMapnull". The add button appears only at position 0, only for a
            // place that is not the current location, and only when no stored place has this key.
            if (item.isCurrentLocation || this.bindingAdapterPosition != 0) {
                binding.tvAddPlaceBtn.visibility = View.GONE
            } else if(locationDataKey != null) {
                // DB
                if (mWeatherDBManager.getPlaceData(locationDataKey) == null) {
                    binding.tvAddPlaceBtn.visibility = View.VISIBLE
                    binding.tvAddPlaceBtn.setOnClickListener{ view ->
                        val lat = item.lat
                        val lng = item.lng
                        // convertXY turns lat and lng into two integers, which are stored with the
                        // raw coordinates under a fixed Asia/Seoul time zone.
                        val convertLatLng: IntArray = mWeatherUtil.convertXY(lat, lng)
                        val result: Int = mWeatherDBManager.insertUserPlaceData(
                            locationDataKey, item.stationName, lat, lng,
                            convertLatLng[0], convertLatLng[1], "Asia/Seoul"
                        )
                        // 0: added, 2: already exists, 3: refresh
                        when (result) {
                            0 -> {
                                mWeatherToast.showToast(R.string.weatherlib_toast_text1)
                                // The callback runs when the weather request answers. It appends
                                // item to places and calls onAddPlace whatever isSuccess is.
                                WeatherLibraryManager(context, true, locationDataKey).run {
                                    setOnWeatherDataListener(object : ResponseCallback {
                                        override fun onResponse(isSuccess: Boolean, response: WeatherData?) {
                                            places.add(item)

                                            if (placeModifyListener != null) {
                                                placeModifyListener!!.onAddPlace()
                                            }
                                        }
                                    })
                                    getWeatherData(true)
                                }
                                // Flags the map activity so it knows the place list changed. Other
                                // contexts skip this step.
                                if (context is WeatherMapActivity) {
                                    (context as WeatherMapActivity).mIsModifiedPlace = true
                                }
                                EventLogger(context).writeLog("LOCAL_ADD_MAP", null)
                            }
                            2 -> {
                                mWeatherToast.showToast(R.string.weatherlib_toast_text3)
                            }
                            3 -> {
                                mWeatherToast.showToast(R.string.weatherlib_toast_text4)
                            }
                        }
                    }
                } else {
                    binding.tvAddPlaceBtn.visibility = View.GONE
                }
            }

            // Delete place button
            if (this.bindingAdapterPosition != 0 && !item.isCurrentLocation) {
                // Delete is offered on every row except position 0 and never for the current
                // location.
                binding.tvDeleteBtn.visibility = View.VISIBLE
                binding.tvDeleteBtn.setOnClickListener() { view ->
                    // Confirm dialog
                    if (this@PlaceListAdapter2.activity.isFinishing) {
                        // A finishing activity gets no dialog, and the click does nothing.
                        return@setOnClickListener
                    }

                    val builder = AlertDialog.Builder(context, R.style.WeatherLibraryDialog2)
                    builder.setMessage(R.string.weatherlib_dialog_msg_text)

                    // Confirm button
                    builder.setPositiveButton(R.string.weatherlib_dialog_btn_text1) { di, which ->
                        val place = this@PlaceListAdapter2.places[this.bindingAdapterPosition]
                        // The place is read at the holder's position when confirm is pressed, not
                        // taken from the item bound earlier. A place without a key is left alone,
                        // with no toast and no callback.
                        val placeKey = place.key
                        if (placeKey != null) {
                            // DB
                            mWeatherDBManager.deleteUserPlaceData(placeKey)
                            // The saved place and its weather data are both removed under the same
                            // key. The places list is not changed here.
                            mWeatherDBManager.deleteWeatherData(placeKey)

                            mWeatherToast.showToast(R.string.weatherlib_toast_text2)

                            if (placeModifyListener != null) {
                                placeModifyListener!!.onDeletePlace(place)
                            }
                            // Unlike an add, a delete also sets the order flag on the map
                            // activity.
                            if (context is WeatherMapActivity) {
                                (context as WeatherMapActivity).mIsModifiedPlace = true
                                (context as WeatherMapActivity).mIsModifiedOrder = true
                            }
                        }
                    }

                    // Cancel button
                    builder.setNegativeButton(R.string.weatherlib_dialog_btn_text2) { di, which -> }

                    builder.show()
                }
            } else {
                binding.tvDeleteBtn.visibility = View.GONE
            }

            // Each grade comes from the measured value, the item's own grade and the isDefaultWho
            // setting. These calls are outside the try blocks, so their exceptions are not caught.
            val pm10Grade = mWeatherUtil.getDustGradePm10(item.pm10Value, item.pm10Grade, mWeatherDBManager.isDefaultWho)
            val pm25Grade = mWeatherUtil.getDustGradePm25(item.pm25Value, item.pm25Grade, mWeatherDBManager.isDefaultWho)

            // PM10 grade
            try {
                // Each pollutant has its own try, so a PM10 failure still lets PM2.5, the icon and
                // the temperature be bound. A failed block may leave views with values from an
                // earlier bind.
                val dustPm10Text = mWeatherUtil.getDustGradeText(context, pm10Grade)
                // The format string gets the grade text and the raw measured value.
                val dustPm10String = context.getString(R.string.weatherlib_weather_map_list_grade_text, dustPm10Text, item.pm10Value)
                val dustPm10Color = mWeatherUtil.getGradeColor(context, pm10Grade)
                val dustPm10ImageId = mWeatherUtil.getDustGradeDrawableId(pm10Grade)

                binding.tvGradePm10.text = dustPm10String
                binding.tvGradePm10.setTextColor(dustPm10Color)
                binding.ivGradePm10.setImageResource(dustPm10ImageId)
                // Tints the grade icon with the same color as the text.
                binding.ivGradePm10.setColorFilter(dustPm10Color)
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }

            // PM2.5 grade
            try {
                val dustPm25Text = mWeatherUtil.getDustGradeText(context, pm25Grade)
                val dustPm25String = context.getString(R.string.weatherlib_weather_map_list_grade_text, dustPm25Text, item.pm25Value)
                val dustPm25Color = mWeatherUtil.getGradeColor(context, pm25Grade)
                val dustPm25ImageId = mWeatherUtil.getDustGradeDrawableId(pm25Grade)

                binding.tvGradePm25.text = dustPm25String
                binding.tvGradePm25.setTextColor(dustPm25Color)
                binding.ivGradePm25.setImageResource(dustPm25ImageId)
                binding.ivGradePm25.setColorFilter(dustPm25Color)
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }

            // Weather
            val weatherImgId = mWeatherUtil.getSkyImageResInt(context, false,
                true, false, item.skyCode, -1, AppDatabase.getDatabase(context).isDarkTheme)
            // The icon follows the dark-theme flag, which is read from AppDatabase on every bind.
            binding.ivWeatherIcon.setImageDrawable(ContextCompat.getDrawable(context, weatherImgId))

            val temperatureValue = item.temperature
            // Only values strictly between -100 and 100 are shown. For example, 23.6 rounds to 24
            // and shows "24" followed by the unit string, while exactly -100 or 100, or anything
            // beyond, shows the null text.
            if (temperatureValue > -100.0f && temperatureValue < 100.0f) {
                val temperatureString = temperatureValue.roundToInt().toString() + context.getString(R.string.weatherlib_temperature_unit_text)
                binding.tvTemp.text = temperatureString
            } else {
                binding.tvTemp.text = context.getString(R.string.weatherlib_null_text)
            }
        }
    }
}
