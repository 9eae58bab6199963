package com.valdavia.weatherlibrary.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.lantatix.fineadscreensdk.R
import com.lantatix.util.LogUtil
import com.ralvarel.english.db.AppDatabase
import databinding.NotifyTimePickerBinding
import app.util.KeyboardUtils
import java.util.Calendar

/**
 * 알림 시간 설정 화면 뷰.
 *
 * 시간과 분 설정을 [WheelPicker] 로 제어를 한다. <br/>
 * AM / PM 모드를 들어간다면 시간 설정 항목에 `AM` 혹은 `PM` 설정을 할 수 있는 선택 모드가 추가가 된다. <br/>
 * 24 시간 모드를 사용한다면 `AM/PM` 설정이 없는 형태로 표시가 된다. <br/>
 * 시간을 Text 로 입력을 받기 위해서 휠 피커 중앙 부분을 클릭하면 입력 모드로 전환이 된다. <br/>
 */
@SuppressLint("PrivateApi")
class WeatherNotifyTimePicker constructor(context: Context, attrs: AttributeSet? = null): FrameLayout(context, attrs) {

    // 피커 뷰 바인딩 객체
    var binding = NotifyTimePickerBinding.inflate(LayoutInflater.from(context))

    // 전체 시간 모드 여부
    val is24HoursMode = AppDatabase.getDatabase(context).is24HoursMode()

    /**
     * The layout is inflated without a parent, so any existing children are cleared first and only
     * the inflated root is added.
     */
    init {
        removeAllViews()

        if (is24HoursMode) {
            // 전체 시간이면 AM/PM 필요 없음
            binding.wpAmPm.visibility = GONE
            // In 24-hour mode the hour wheel spans positions 0 to 23, so a position equals the
            // hour.
            binding.wpHour.maxValue = 23

            binding.wpHour.setAdapter(HourValueFormatter())
        } else {
            binding.wpAmPm.setAdapter(AmPmWheelAdapter(context))
            binding.wpHour.setAdapter(MonthValueFormatter())
        }
        binding.wpMinute.setAdapter(MinuteWheelAdapter())

        addView(binding.root)

        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)

        if (is24HoursMode) {
            // The wheel is moved by text: getValue turns the position into its label, and setValue
            // selects it.
            binding.wpHour.setValue(binding.wpHour.getValue(hour))
        } else {
            // AM / PM 설정 (현재 시각 기준)
            binding.wpAmPm.setValue(binding.wpAmPm.getValue(calendar.get(Calendar.AM_PM)))

            // 시간 설정
            val timeHour = calendar.get(Calendar.HOUR)
            // Calendar.HOUR gives 0 for 12 o'clock, so 0 maps to position 11 and 1 to 11 map to
            // positions 0 to 10. For example, 3:xx maps to position 2.
            if (timeHour == 0) {
                binding.wpHour.setValue(binding.wpHour.getValue(11))
            } else {
                binding.wpHour.setValue(binding.wpHour.getValue(timeHour - 1))
            }
        }

        binding.wpMinute.setValue(binding.wpMinute.getValue(minute))

        // 중앙 부분을 클릭하면 Edit 모드로 변경
        binding.wpHour.setOnMidClickListener {
            showEdit(true)
        }

        // 중앙 부분을 클릭하면 Edit 모드로 변경
        binding.wpMinute.setOnMidClickListener {
            showEdit(false)
        }
    }

    /**
     * Edit Mode 로 전환.
     *
     * @param focusHour   true 는 시간 부분이 먼저 편집 모드로 전환이 되고, false 는 분 부분이 편집 모드로 전환이 된다.
     */
    fun showEdit(focusHour: Boolean) {
        binding.wpHour.visibility = GONE
        binding.wpMinute.visibility = GONE
        binding.etHour.visibility = VISIBLE
        binding.etMinute.visibility = VISIBLE

        // The edit fields start with the wheels' current labels, and select-all lets the first
        // keystroke replace them.
        binding.etHour.setText(binding.wpHour.currentItem)
        binding.etMinute.setText(binding.wpMinute.currentItem)
        binding.etHour.setSelectAllOnFocus(true)
        binding.etMinute.setSelectAllOnFocus(true)

        binding.etHour.addTextChangedListener(HourTextWatcher(binding, this))
        binding.etMinute.addTextChangedListener(MinuteTextWatcher(binding))

        if (focusHour)
            binding.etHour.requestFocusFromTouch()
        else
            binding.etMinute.requestFocusFromTouch()

        KeyboardUtils.toggleKeyboardVisibility(context)
    }

    /**
     * Edit Mode 를 해제하고 입력된 값을 휠 피커에 반영한다.
     */
    fun hideEdit() {
        try {
            // This only swaps views back while an edit field is visible, so calling it outside
            // edit mode changes nothing.
            if (binding.etHour.isShown || binding.etMinute.isShown) {
                binding.wpHour.visibility = VISIBLE
                binding.wpMinute.visibility = VISIBLE
                binding.etHour.visibility = GONE
                binding.etMinute.visibility = GONE

                val hour = binding.etHour.text.toString()
                val minute = binding.etMinute.text.toString()

                // An empty field leaves the wheel at its previous value instead of clearing it.
                if (hour.isNotEmpty()) binding.wpHour.setValue(hour)
                if (minute.isNotEmpty()) binding.wpMinute.setValue(minute)
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * 설정할 시간과 분을 설정한다.
     *
     * @param hour      시간
     * @param minute    분
     */
    fun setTime(hour: Int, minute: Int) {
        if (is24HoursMode) {
            binding.wpHour.setValue(binding.wpHour.getValue(hour))
        } else {
            // 12시 format 으로 변환
            var hour2 = if (hour == 0 || hour == 12) 11 else {
                hour % 12 - 1
            }

            // AM / PM 설정 (전달된 시간 기준)
            if (hour >= 12) {
                binding.wpAmPm.setValue(binding.wpAmPm.getValue(Calendar.PM))
            } else {
                binding.wpAmPm.setValue(binding.wpAmPm.getValue(Calendar.AM))
            }

            // 시간 설정
            binding.wpHour.setValue(binding.wpHour.getValue(hour2))
        }
        binding.wpMinute.setValue(binding.wpMinute.getValue(minute))
    }

    /**
     * 설정한 시간 정보를 반환한다.
     * @return 설정한 시간 정보
     */
    val selectedHour: Int get() {
        // currentItem must be numeric text, because toInt throws otherwise.
        var hour = binding.wpHour.currentItem.toInt()
        if (is24HoursMode) return hour
        val amPm = binding.wpAmPm.currentItem
        // 12 AM becomes 0, 12 PM stays 12, and any other PM hour gets 12 added. For example, "3"
        // with PM returns 15.
        hour = if (amPm == context.getString(R.string.weatherlib_detail_time_am_text)) {
            if (hour == 12) {
                0
            } else {
                hour
            }
        } else {
            if (hour == 12) {
                hour
            } else {
                hour + 12
            }
        }
        return hour
    }

    /**
     * 설정한 분 정보를 반환한다.
     * @return 설정한 분 정보
     */
    val selectedMinute: Int get() = binding.wpMinute.currentItem.toInt()

    /**
     * 시간 변경에 따른 [binding.wpHour] 에 Text 에 변화를 준다.
     */
    private class HourTextWatcher(private val binding: NotifyTimePickerBinding, private val picker: WeatherNotifyTimePicker) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                // A lone "-" or other non-numeric text makes toInt throw, which is caught and
                // logged without changing the text.
                if (s != null && s.isNotBlank()) {
                    val hour = s.toString().toInt()
                    if (hour < 0) {
                        binding.etHour.setText("0")
                        binding.etHour.setSelection("0".length)
                    } else {
                        if (!picker.is24HoursMode) {
                            // Replacing the text calls this watcher again with the clamped value.
                            // That value is in range, so the nested call changes nothing. The
                            // cursor is then moved to the end.
                            if (hour > 12) {
                                binding.etHour.setText("12")
                                binding.etHour.setSelection("12".length)
                            }
                        } else {
                            if (hour > 23) {
                                binding.etHour.setText("23")
                                binding.etHour.setSelection("23".length)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }

        override fun afterTextChanged(s: Editable?) {
            try {
                if (s != null && s.isNotBlank()) {
                    // Every non-blank edit moves the wheel immediately, not only when hideEdit
                    // runs.
                    binding.wpHour.setValue(s.toString())
                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }
    }

    /**
     * 분 변경에 따른 [binding.wpMinute] 에 Text 에 변화를 준다.
     */
    private class MinuteTextWatcher(private val binding: NotifyTimePickerBinding) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                if (s != null && s.isNotBlank()) {
                    val minute = s.toString().toInt()
                    // Values above 59 are cut to 59, and negative values are raised to 0. The
                    // replaced text goes back through this watcher, and the cursor is moved to the
                    // end.
                    if (minute > 59) {
                        binding.etMinute.setText("59")
                        binding.etMinute.setSelection("59".length)
                    } else if (minute < 0) {
                        binding.etMinute.setText("0")
                        binding.etMinute.setSelection("0".length)
                    }
                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }

        override fun afterTextChanged(s: Editable?) {
            try {
                if (s != null && s.isNotBlank()) {
                    // The wheel follows each non-blank edit right away.
                    binding.wpMinute.setValue(s.toString())
                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }
    }
}
