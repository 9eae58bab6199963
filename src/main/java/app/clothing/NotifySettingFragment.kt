/*
 * Edits or creates one weather notification: the user picks a place from radio buttons built from
 * the saved place list, sets a time, and on finish the place key, hour and minute are written to
 * the settings database and a WorkManager job is queued. The edit flag and item travel in the
 * arguments bundle. placeList is loaded in onCreateView before initView runs, and mRadioButtonId
 * lines up with it by index so a checked button can be mapped back to its place. isPlaceAdd makes
 * onResume reload places after place search returns. Deleting confirms in a dialog, removes the
 * row, cancels the item's work by tag and pops the back stack.
 */
package app.clothing

import android.content.ContentValues
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.work.WorkManager
import weather.view.binding.NotifyEditBinding
import com.lantatix.fineadscreensdk.R
import com.lantatix.util.LogUtil
import com.valdavia.weatherlibrary.activity.PlaceSearchActivity
import com.valdavia.weatherlibrary.activity.WeatherNotifySettingActivity
import app.model.NotifyItem
import app.model.PlaceData
import app.weather.dialog.MessageDialog
import app.util.ColorModeManager
import app.util.EventLogger
import app.util.KeyboardUtils
import app.util.NotifyScheduler
import app.util.WeatherDBManager
import app.util.WeatherSettingDatabase
import app.util.WeatherUtil

class NotifySettingFragment() : Fragment() {
    // Both go in the arguments, so the fragment manager can re-create the page.
    constructor(isEditMode: Boolean, notifyItem: NotifyItem?) : this() {
        arguments = Bundle().apply {
            putBoolean("isEditMode", isEditMode)
            putSerializable("notifyItem", notifyItem)
        }
    }

    /**
     * Read from the arguments on every access, so requireArguments throws if the fragment was
     * built with the no-argument constructor and given no arguments.
     */
    val isEditMode: Boolean
        get() = requireArguments().getBoolean("isEditMode")
    /**
     * Deserialized on each access; methods copy it into a local first so the null check
     * smart-casts.
     */
    private val notifyItem: NotifyItem?
        get() = requireArguments().getSerializable("notifyItem") as NotifyItem?

    private var _binding: NotifyEditBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding get() = _binding!!

    /**
     * Set when place search is opened. It is reset on the next onResume, which reloads the
     * places and rebuilds the list once.
     */
    var isPlaceAdd = false
    /**
     * Entry i is the view id of the radio button made for placeList[i]; this index match is how a
     * checked button is turned back into a PlaceData.
     */
    var mRadioButtonId = arrayListOf<Int>()
    /**
     * Assigned in onCreateView before initView, and again in onResume after a place is added.
     */
    lateinit var placeList: ArrayList<PlaceData>

    /**
     * Can run more than once (onCreateView and after a place is added), so it empties the radio
     * group and id list before rebuilding them.
     */
    fun initView() {
        val notifyItem = notifyItem
        KeyboardUtils.addKeyboardToggleListener(requireActivity(),
            object : KeyboardUtils.KeyboardToggleListener {
                override fun onToggleSoftKeyboard(isVisible: Boolean) {
                    if (isVisible.not()) {
                        // The time picker's edit field is hidden whenever the soft keyboard
                        // closes; the listeners are removed in onDestroyView.
                        binding.timePicker.hideEdit()
                    }
                }
            }
        )

        // 편집 모드일 경우 초기화
        if (isEditMode && notifyItem != null) {
            // Edit mode restores the stored time, also on a rebuild after adding a place.
            binding.timePicker.setTime(notifyItem.hour, notifyItem.minute)
        }

        // 기존 라디오버튼 초기화
        binding.rgLocation.removeAllViews()
        // Cleared together with the views so ids stay aligned with placeList positions.
        mRadioButtonId.clear()

        // 사용자 설정 지역 리스트에 대한 라디오 버튼 생성
        for (placeData in placeList) {
            // 라디오 버튼 생성
            val radioButton = layoutInflater.inflate(
                R.layout.weatherlib_view_notify_radio_button,
                binding.rgLocation,
                false
            ) as AppCompatRadioButton

            // 현재 위치에 대한 특수 처리
            if ("curPlaceKey" == placeData.key) {
                // The current-location entry gets a fixed label and is checked by default; the
                // selection step below may check another button.
                radioButton.text = getString(R.string.weatherlib_places_cur_text)
                radioButton.isChecked = true
            } else {
                radioButton.text = placeData.address
            }

            // 라디오 버튼에 고유 ID 설정
            radioButton.id = View.generateViewId()
            // Appended in placeList order, keeping mRadioButtonId[i] paired with placeList[i].
            mRadioButtonId.add(radioButton.id)

            // 구분선 추가
            val underline = View(context)
            // A divider 0.5dp high, converted to pixels, spanning the group width.
            underline.layoutParams = RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                WeatherUtil.getInstance().convertDpToPx(requireContext(), 0.5f)
            )

            // 테마에 따른 텍스트 색상 및 구분선 색상 설정
            context?.let {
                radioButton.setTextColor(
                    ColorModeManager.getInstance(it).getModeColor(
                        "fassdk_setting_list_text",
                        "_dark"
                    )
                )
                underline.setBackgroundColor(
                    ColorModeManager.getInstance(it).getModeColor(
                        "fassdk_setting_btn_line2",
                        "_dark"
                    )
                )
            }

            // 레이아웃에 뷰 추가
            binding.rgLocation.addView(radioButton)
            // The group's children alternate button, divider, so a child position is not a place
            // index; lookups go through the id list instead.
            binding.rgLocation.addView(underline)
        }

        try {
            if (binding.rgLocation.childCount > 0) {

                // 알림 아이템에 지역 키가 있는 경우
                if (notifyItem != null && notifyItem.placeKey.isNotEmpty()) {
                    // index follows placeList; for places [current, A, B] and stored key B the
                    // loop stops at index 2 and checks mRadioButtonId[2]. With no matching key
                    // nothing is checked here and the default check stays.
                    var index = 0
                    // 키 값으로 해당 위치 라디오 버튼 찾기
                    for (place in placeList) {
                        if (place.key == notifyItem.placeKey) {
                            binding.rgLocation.check(mRadioButtonId[index])
                            break
                        }
                        index++
                    }
                } else {
                    // 첫 번째 라디오 버튼 선택
                    binding.rgLocation.check(mRadioButtonId[0])
                }
            }
        } catch (e: Exception) {
            // Guards the id-list lookups during selection.
            LogUtil.printStackTrace(e)
        }

        // 지역 추가 버튼 클릭 이벤트
        binding.addBtn.setOnClickListener {
            // Set before launching place search so the next onResume reloads places and rebuilds
            // the list.
            isPlaceAdd = true

            context?.let { context ->
                PlaceSearchActivity.startActivityNotifySetting(context)
                EventLogger(requireContext()).writeLog("CLICK_NOTIFY_LOCATION_ADD_BTN", null)
            }
        }

        // 완료 버튼 클릭 이벤트
        binding.finishBtn.root.setOnClickListener {
            // Saves before popping, so the database write and scheduling finish while the fragment
            // still has its context.
            saveNotifyItem()
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    // 날씨 알림 설정 아이템 저장
    private fun saveNotifyItem() {
        val notifyItem = notifyItem
        // The loop checks every child; a RadioGroup keeps at most one button checked, and indexOf
        // on its id gives the placeList position.
        var selectedPlace: PlaceData? = null

        // 선택된 라디오 버튼에 해당하는 지역 정보 가져오기
        for (childView in binding.rgLocation.children) {
            if (childView is AppCompatRadioButton && childView.isChecked) {
                selectedPlace = placeList[mRadioButtonId.indexOf(childView.id)]
            }
        }

        // If no button is checked (for example an empty place list) nothing is saved, yet the
        // finish button still pops the screen.
        if (selectedPlace != null) {
            val contentValues = ContentValues()

            // 선택된 시간 정보 가져오기
            val hour = binding.timePicker.selectedHour
            val minute = binding.timePicker.selectedMinute

            // DB 저장을 위한 콘텐츠 값 설정
            contentValues.put("placeKey", selectedPlace.key)
            contentValues.put("hour", hour)
            contentValues.put("minute", minute)

            var result: Long

            // An edit keeps the item's on/off state, updates its row by id and cancels work tagged
            // for the item, so the old schedule does not outlive the new time.
            if (isEditMode && notifyItem != null) {
                if (notifyItem.isOn) {
                    contentValues.put("isOn", 1)
                } else {
                    contentValues.put("isOn", 0)
                }
                result = notifyItem.id.toLong()
                WeatherSettingDatabase.getInstance(requireContext())
                    .updateNotifyItem(result, contentValues)

                // 기존 작업 취소
                WorkManager.getInstance(requireContext()).cancelAllWorkByTag(notifyItem.notifyTag)
            } else {
                // New items start switched on; result becomes the row id returned by the insert.
                contentValues.put("isOn", 1)
                result =
                    WeatherSettingDatabase.getInstance(requireContext())
                        .insertNotifyItem(contentValues)
                EventLogger(requireContext()).writeLog("SETTING_NOTIFY_ADD", null)
            }

            // 데이터 저장 성공 여부 확인(-1은 실패)
            // A switched-off item is saved but not scheduled.
            if (result > -1 && contentValues.getAsInteger("isOn") == 1) {
                // The item is rebuilt from the saved id, place and time, with on set to true since
                // only switched-on items reach this point.
                val savedNotifyItem =
                    NotifyItem(result.toInt(), selectedPlace.key, hour, minute, true)
                NotifyScheduler().enqueueWorkManager(requireContext(), savedNotifyItem)
            }

            // 사용자 설정 지역 로그 기록
            if ("curPlaceKey" != selectedPlace.key) {
                EventLogger(requireContext()).writeLog("SETTING_NOTIFY_USER_LOCATION_ADD", null)
            }
        }
    }

    /**
     * Returns true only in edit mode when place, hour or minute differ from the stored item; a new
     * item always yields false. Example: stored 7:30, picker at 8:30 gives true; no checked button
     * makes placeKey null, which also differs.
     */
    fun checkCancelDialog(): Boolean {
        val notifyItem = notifyItem
        var selectedPlace: PlaceData? = null
        if (notifyItem != null) {
            // 선택된 라디오 버튼에 해당하는 지역 정보 가져오기
            for (childView in binding.rgLocation.children) {
                if (childView is AppCompatRadioButton && childView.isChecked) {
                    selectedPlace = placeList[mRadioButtonId.indexOf(childView.id)]
                }
            }

            val placeKey = selectedPlace?.key
            val hour = binding.timePicker.selectedHour
            val minute = binding.timePicker.selectedMinute
            if (placeKey != notifyItem.placeKey
                || hour != notifyItem.hour || minute != notifyItem.minute
            ) {
                return true
            }
            return false
        }
        return false
    }

    // 알림 삭제 다이얼로그 표시
    fun deleteNotifyItem() {
        // Confirm runs onDeleteConfirmed, cancel only dismisses.
        val messageDialog = MessageDialog(requireContext(), true)
        messageDialog.setFontEnable(false)
        messageDialog.setMessage(getString(R.string.weatherlib_notify_dialog_delete_text))
        messageDialog.setPositiveButton(getString(R.string.weatherlib_dialog_btn_text1)) {
            onDeleteConfirmed(
                messageDialog,
                it
            )
        }
        messageDialog.setNegativeButton(getString(R.string.weatherlib_dialog_btn_text2)) {
            onDeleteCancelled(
                messageDialog,
                it
            )
        }
        messageDialog.setPositiveButtonTextColor(R.color.apps_theme_color)
        messageDialog.show()
    }

    // 알림 삭제 확인 처리
    private fun onDeleteConfirmed(alertDialog: MessageDialog, v: View) {
        // A new item has no stored row, so confirming only closes the screen.
        notifyItem?.let {
            try {
                WeatherSettingDatabase.getInstance(requireContext())
                    .deleteNotifyItem(it.id.toString())
                WorkManager.getInstance(requireContext())
                    .cancelAllWorkByTag(it.notifyTag)
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }

        // The screen pops even when the delete or the cancel threw.
        activity?.supportFragmentManager?.popBackStack()
        alertDialog.dismiss()
    }

    // 알림 삭제 취소 처리
    private fun onDeleteCancelled(alertDialog: MessageDialog, v: View) {
        alertDialog.dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The place list must be loaded before initView, which iterates it.
        _binding = NotifyEditBinding.inflate(inflater, container, false)
        placeList = WeatherDBManager.getInstance(requireContext()).userPlaceData
        initView()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        try {
            // Closes the keyboard and drops every toggle listener added by initView; failures are
            // only logged.
            KeyboardUtils.forceCloseKeyboard(requireContext(), activity?.currentFocus)
            KeyboardUtils.removeAllKeyboardToggleListeners()
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // 편집 모드인 경우 삭제 버튼 표시
        if (isEditMode) {
            (activity as WeatherNotifySettingActivity).visibleDeleteBtn(true)
        }

        if (isPlaceAdd) {
            // Reset first so the reload happens once per return from place search.
            isPlaceAdd = false
            placeList = WeatherDBManager.getInstance(requireContext()).userPlaceData
            initView()
        }
    }

}
