/*
 * Shows the notification settings screen: a sound/vibration switch, a notify-type radio group and
 * one row per saved notification item, all read from and written back to the settings repository.
 * onCreateView gets the repository before inflating the binding and calling initView, which reads
 * it. Switching a row writes isOn back and either schedules its work or cancels its WorkManager
 * work by tag. Tapping a row or the add button hands a NotifySettingFragment to the hosting
 * WeatherNotifySettingActivity, which the code casts to directly.
 */
package app.clothing

import android.content.ContentValues
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.work.WorkManager
import com.ralvarel.english.db.AppDatabase
import com.lantatix.fineadscreensdk.R
import com.lantatix.util.LogUtil
import com.valdavia.weatherlibrary.activity.WeatherNotifySettingActivity
import app.datetime.DateFormatUtil
import app.model.NotifyItem
import app.util.EventLogger
import app.util.NotifyScheduler
import app.util.WeatherDBManager
import app.util.WeatherSettingDatabase
import weather.view.binding.NotifyItemBinding
import weather.view.binding.NotifySettingBinding
import java.util.Calendar

/**
 * 알림 설정 프래그먼트
 */
class NotifySettingFragment2 : Fragment() {

    /**
     * Set only between onCreateView and onDestroyView; null outside that window.
     */
    private var _binding: NotifySettingBinding? = null

    private var repository: WeatherSettingDatabase? = null

    /**
     * checkNotNull throws IllegalStateException if read after onDestroyView or before inflation.
     */
    private val binding: NotifySettingBinding
        get() = checkNotNull(_binding)

    /**
     * Editing with a null item opens nothing, while adding passes no item; any exception, such as
     * a failed activity cast, is only logged.
     */
    private fun openNotifyFragment(
        isEdit: Boolean,
        notifyItem: NotifyItem?,
    ) {
        try {
            val fragment = if (isEdit) {
                if (notifyItem != null) {
                    NotifySettingFragment(true, notifyItem)
                } else {
                    null
                }
            } else {
                NotifySettingFragment(false, null)
            }
            val title = if (isEdit) {
                getString(R.string.weatherlib_life_edit_text)
            } else {
                getString(R.string.weatherlib_screen_location_add)
            }
            if (fragment != null) {
                (this.activity as WeatherNotifySettingActivity).replaceFragment(fragment)
                (this.activity as WeatherNotifySettingActivity).setTitle(title)
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * Init View
     */
    fun initView() {
        val binding = binding
        if (repository != null) {
            binding.switchSoundVibration.isChecked = repository!!.isSound()
        }
        binding.switchSoundVibration.setOnCheckedChangeListener { compoundButton, isInit ->
            repository?.updateSettingSound(isInit)
        }

        // Type 0 selects the everyday radio; any other value, or no repository, selects the
        // specific-weather radio.
        if (repository != null && repository!!.getNotifyType() == 0) {
            binding.rgNotifyType.check(binding.radioEveryday.id)
        } else {
            binding.rgNotifyType.check(binding.radioSpecificWeather.id)
        }
        // Saves type 0 or 1 to match the checked radio; other ids change nothing.
        binding.rgNotifyType.setOnCheckedChangeListener { radioGroup, id ->
            if (id == binding.radioEveryday.id) {
                repository?.updateSettingType(0, true)
            } else if (id == binding.radioSpecificWeather.id) {
                repository?.updateSettingType(1, true)
            }
        }

        // Clears old rows first, so running initView again does not duplicate them.
        binding.llListContainer.removeAllViews()

        val notifyItemList = repository?.getNotifyItemList()
        notifyItemList?.forEachIndexed { index, item ->
            val addedItemBinding = NotifyItemBinding.inflate(layoutInflater)
            // The key "curPlaceKey" gets the current-location label; other keys look up a saved
            // place, whose address may be null.
            val address: String? = if (item.placeKey == "curPlaceKey") {
                getString(R.string.weatherlib_places_cur_text)
            } else {
                WeatherDBManager.getInstance(requireContext()).getPlaceData(item.placeKey)?.address
            }
            // Keeps today's date and sets only hour and minute, since only the time is shown; for
            // example, hour 14 and minute 5 give "14:05" in 24-hour mode.
            val cal: Calendar = Calendar.getInstance()
            cal.set(Calendar.HOUR_OF_DAY, item.hour)
            cal.set(Calendar.MINUTE, item.minute)
            var timeStr: String? = if (AppDatabase.getDatabase(context).is24HoursMode) {
                DateFormatUtil.getDatePatternText(cal.time, "HH:mm")
            } else {
                DateFormatUtil.getDatePatternText(cal.time, "aa hh:mm")
            }
            // The row tag holds its list index, which both listeners read back to find their item.
            addedItemBinding.root.tag = index
            addedItemBinding.tvLocationName.text = address
            addedItemBinding.tvNotifyTime.text = timeStr
            addedItemBinding.switchNotify.isChecked = item.isOn
            // Gives each inflated row's switch its own id, so the rows do not share the layout's
            // id.
            addedItemBinding.switchNotify.id = View.generateViewId()
            // Turning on stores isOn 1 and schedules the item; turning off stores 0 and cancels
            // all work tagged with its notifyTag; both save by item id.
            addedItemBinding.switchNotify.setOnCheckedChangeListener { compoundButton, isChecked ->
                val notifyItem = notifyItemList[addedItemBinding.root.tag.toString().toInt()]
                val contentValues = ContentValues()
                if (isChecked) {
                    contentValues.put("isOn", 1)
                    NotifyScheduler().enqueueWorkManager(requireContext(), notifyItem)
                    EventLogger(requireContext()).writeLog("SETTING_NOTIFY_LIST_ITEM_ON", null)
                } else {
                    contentValues.put("isOn", 0)
                    WorkManager.getInstance(requireContext()).cancelAllWorkByTag(notifyItem.notifyTag)
                    EventLogger(requireContext()).writeLog("SETTING_NOTIFY_LIST_ITEM_OFF", null)
                }
                repository?.updateNotifyItem(notifyItem.id.toLong(), contentValues)
            }
            addedItemBinding.root.setOnClickListener { view ->
                val notifyItem = notifyItemList[view.tag.toString().toInt()]
                openNotifyFragment(true, notifyItem)
            }
            addedItemBinding.root.id = View.generateViewId()
            binding.llListContainer.addView(addedItemBinding.root)
        }

        // The empty view is only made visible here, never hidden.
        if (notifyItemList == null || notifyItemList.isEmpty()) {
            binding.llEmptyContainer.visibility = View.VISIBLE
        }

        binding.addBtn.setOnClickListener {
            openNotifyFragment(false, null)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Must be set before initView runs, since initView reads it.
        repository = WeatherSettingDatabase.getInstance(requireContext())
        _binding = NotifySettingBinding.inflate(inflater, container, false)
        initView()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Resets the delete button and title each time this screen returns, for example after the edit
     * screen.
     */
    override fun onResume() {
        super.onResume()
        (this.activity as WeatherNotifySettingActivity).visibleDeleteBtn(false)
        (this.activity as WeatherNotifySettingActivity).setTitle(getString(R.string.weatherlib_notify_setting_title))
    }
}
