/*
 * A light/dark choice dialog. onCreate sets the window attributes, inflates the binding, then
 * initViews sets the content and wires the listeners. Row clicks check one radio button and
 * uncheck the other, and each button's checked listener recolors the card and records the choice
 * in isDarkMode. The starting choice comes from the database's dark-theme flag. setConfirmButton
 * and any read of binding work only after onCreate, which show() triggers. dismiss stores a
 * preference saying this dialog has been seen.
 */
package app.weather.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import app.util.WeatherPreferences
import com.lantatix.fineadscreensdk.R
import com.lantatix.fineadscreensdk.config.font.FineFontManager
import com.lantatix.util.GraphicsUtil
import com.lantatix.util.LogUtil
import com.ralvarel.english.db.AppDatabase
import weather.view.binding.DarkModeDialogBinding

class DarkModeDialog(context: Context) : AppCompatDialog(context, R.style.WeatherTheme_DialogTheme) {

    /**
     * Assigned in onCreate; reading it earlier, e.g. in setConfirmButton before show(), throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DarkModeDialogBinding
    /**
     * Set only by the checked listeners, so it always matches the checked radio button; callers
     * read it, e.g. from the confirm callback.
     */
    var isDarkMode = false
        private set

    /**
     * UI 초기화
     */
    private fun initViews() {
        // Posted so the typeface is applied after the view tree is attached and set as content.
        binding.root.post (Runnable {
            applyFontToView(this, binding)})
        setContentView(binding.root)

        // Both rows set the two buttons explicitly, so a click yields exactly one checked=true
        // event on the chosen button.
        binding.radioContainerLight.setOnClickListener {
            selectLightMode(binding, it)
        }

        binding.radioContainerDark.setOnClickListener {
            selectDarkMode(binding, it)
        }

        // Listeners are attached before the initial isChecked assignment below, so that assignment
        // fires them and the starting colors match the stored theme.
        binding.radioLightMode.setOnCheckedChangeListener { compoundButton, b ->
            applyLightColors(this, binding, compoundButton, b)
        }

        binding.radioDarkMode.setOnCheckedChangeListener { compoundButton, b ->
            applyDarkColors(this, binding, compoundButton, b)
        }

        //다크모드 세팅
        isDarkMode = AppDatabase.getDatabase(context).isDarkTheme
        // Setting a button that is already checked fires no event; this relies on both starting
        // unchecked.
        if(isDarkMode)
            binding.radioDarkMode.isChecked = true
        else
            binding.radioLightMode.isChecked = true

    }

    private fun applyFontToView(dialog: DarkModeDialog, binding: DarkModeDialogBinding) {
        try {
            val customTypeface = FineFontManager.getInstance(dialog.context).currentTypface
            if (customTypeface != null) {
                GraphicsUtil.setTypepace(binding.root, customTypeface)
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    private fun selectLightMode(binding: DarkModeDialogBinding, view: View) {
        binding.radioLightMode.isChecked = true
        binding.radioDarkMode.isChecked = false
    }

    private fun selectDarkMode(binding: DarkModeDialogBinding, view: View) {
        binding.radioLightMode.isChecked = false
        binding.radioDarkMode.isChecked = true
    }

    // 흰화면 선택
    private fun applyLightColors(dialog: DarkModeDialog, binding: DarkModeDialogBinding, compoundButton: CompoundButton, b: Boolean) {
        // Unchecked events are ignored; the newly checked button's listener does the recoloring.
        if(b){
            dialog.isDarkMode = false

            binding.cardContainer.setCardBackgroundColor(ContextCompat.getColor(dialog.context, R.color.fassdk_popup_bg))
            binding.tvTitle.setTextColor(ContextCompat.getColor(dialog.context, R.color.fassdk_popup_title_text_3))
            binding.tvDes.setTextColor(ContextCompat.getColor(dialog.context, R.color.fassdk_popup_sub_text_1))
            binding.radioLightMode.setTextColor(ContextCompat.getColor(dialog.context, R.color.fassdk_popup_sub_text_1))
            binding.radioDarkMode.setTextColor(ContextCompat.getColor(dialog.context, R.color.fassdk_popup_sub_text_1))

            binding.popupLine.setBackgroundColor(ContextCompat.getColor(dialog.context, R.color.fassdk_popup_line))
        }

    }

    // 검은화면 선택
    private fun applyDarkColors(dialog: DarkModeDialog, binding: DarkModeDialogBinding, compoundButton: CompoundButton, b: Boolean) {
        // Mirror of applyLightColors using the _dark color resources.
        if(b){
            dialog.isDarkMode = true

            binding.cardContainer.setCardBackgroundColor(ContextCompat.getColor(dialog.context, R.color.fassdk_popup_bg_dark))
            binding.tvTitle.setTextColor(ContextCompat.getColor(dialog.context, R.color.fassdk_popup_title_text_3_dark))
            binding.tvDes.setTextColor(ContextCompat.getColor(dialog.context, R.color.fassdk_popup_sub_text_1_dark))
            binding.radioLightMode.setTextColor(ContextCompat.getColor(dialog.context, R.color.fassdk_popup_sub_text_1_dark))
            binding.radioDarkMode.setTextColor(ContextCompat.getColor(dialog.context, R.color.fassdk_popup_sub_text_1_dark))

            binding.popupLine.setBackgroundColor(ContextCompat.getColor(dialog.context, R.color.fassdk_popup_line_dark))
        }
    }

    /**
     * dismiss 처리
     */
    override fun dismiss() {
        // The flag is written on every dismissal path, whether or not the confirm button was
        // pressed.
        super.dismiss()
        // 다크모드 팝업을 본 것으로 저장
        WeatherPreferences.getInstance(context).preferencesEditor.putBoolean("darkModeDialogShow", true)
            .apply()
    }

    /**
     * 생성
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Apply the dim screen effect.
            val windowManager = window
            if (windowManager != null) {
                val layout = WindowManager.LayoutParams()
                // Copying keeps the theme's attributes, but the next line replaces all flags with
                // FLAG_DIM_BEHIND alone.
                layout.copyFrom(windowManager.attributes)
                layout.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
                // With 0.0 the content behind the dialog is not darkened.
                layout.dimAmount = 0.0f

                layout.gravity = Gravity.CENTER
                layout.width = ViewGroup.LayoutParams.MATCH_PARENT
                windowManager.attributes = layout
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }

        binding = DarkModeDialogBinding.inflate(layoutInflater)

        // A failure in initViews is only logged, so the dialog can still show with listeners or
        // the initial selection missing.
        try {
            initViews()
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * 버튼 이벤트 처리
     */
    fun setConfirmButton(onBtnClick: View.OnClickListener?) {
        binding.tvDarkModeConfirmBtn.setOnClickListener(onBtnClick)
    }
}
