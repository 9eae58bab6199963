/*
 * Shows a dust-level explanation popup with two tabs, PM10 and PM2.5. Each tab's five grade rows
 * are filled from one of two boundary sets, chosen by the constructor's standard flag. The init
 * block inflates the layout, picks the title, wires both tab buttons and then clicks the first
 * tab, so PM10 is the tab shown on open. Each tab handler rewrites every field on the shared
 * binding: tab styling, advisory box, range labels and descriptions. Because of that, switching
 * tabs leaves no text from the other tab visible.
 */
package app.weather.dialog

import android.content.Context
import android.graphics.Typeface
import android.view.View

import com.lantatix.fineadscreensdk.R
import com.lantatix.util.LogUtil

import weather.view.binding.DustPopupBinding

/**
 * Passing true for standard selects the WHO-labelled boundaries and advisory box; false selects
 * the other set. The choice holds for the dialog's whole life, because only init writes
 * whoStandard.
 */
class DustDetailDialog(
    context: Context,
    standard: Boolean,
) : BaseDialog(context) {

    /**
     * Copy of the constructor's standard flag. Both tab handlers read it each time a tab is
     * clicked.
     */
    private var whoStandard: Boolean = false

    init {
        // The binding is local to init. The click lambdas capture it, so both handlers edit the
        // same view tree that setDialogContentView installs.
        val binding = DustPopupBinding.inflate(layoutInflater)
        setDialogContentView(binding.root)

        // This must be assigned before the title check and before performClick below, because both
        // read it synchronously.
        whoStandard = standard
        loadTopAD()

        if (whoStandard) {
            binding.tvWeatherPopupDustTitle.setText(R.string.weatherlib_detail_popup_dust_title2)
        } else {
            binding.tvWeatherPopupDustTitle.setText(R.string.weatherlib_detail_popup_dust_title1)
        }

        // The listeners pass this dialog, for its mCustomTypeface, and the constructor context
        // into the handlers.
        val self = this
        val ctx = context
        binding.btnWeatherPopupDustTab1.setOnClickListener {
            showPm10Tab(binding, self, ctx, it)
        }
        binding.btnWeatherPopupDustTab2.setOnClickListener {
            showPm25Tab(binding, self, ctx, it)
        }
        // performClick runs the PM10 listener right away, so the grade rows are filled before the
        // dialog is first shown. Without it the rows keep whatever the layout defines.
        binding.btnWeatherPopupDustTab1.performClick()
    }

    /**
     * Switches the popup to PM10. It resets the scroll, marks tab 1 as selected in bold with its
     * divider visible and hides tab 2's divider. It then writes five range labels and five
     * descriptions for the current standard.
     */
    private fun showPm10Tab(binding: DustPopupBinding, self: DustDetailDialog, context: Context, it: View) {
        try {
            //스크롤이 되어 있을경우 상위로 이동한다.
            if (binding.scrollWeatherPopupDust.scrollY != 0) {
                binding.scrollWeatherPopupDust.scrollY = 0
            }
            binding.dustPopupTabText1.isSelected = true
            binding.dustPopupTabText1.setTypeface(self.mCustomTypeface, Typeface.BOLD)
            binding.dustPopupTabText2.isSelected = false
            binding.dustPopupTabText2.setTypeface(self.mCustomTypeface, Typeface.NORMAL)
            binding.dustPopupTabDiv1.visibility = View.VISIBLE
            binding.dustPopupTabDiv2.visibility = View.GONE

            // Both branches share the first two PM10 rows (0–15 and 16–30) and differ from grade 3
            // up. WHO uses 31–50, 51–100 and 101+, while the other branch uses 31–80, 81–150 and
            // 151+. Keep each row starting one above the previous row's upper bound.
            if (whoStandard) {
                binding.llWeatherPopupDustWhoAdvisoryContainer.visibility = View.VISIBLE
                binding.tvWeatherPopupDustWhoAdvisory.setText(R.string.weatherlib_detail_popup_dust_who_advisory_pm10)

                // WHO 기준
                binding.tvWeatherPopupDustIndices1.text = context.getString(R.string.weatherlib_detail_popup_indices_dust_grade1, 0, 15)
                binding.tvWeatherPopupDustIndices2.text = context.getString(R.string.weatherlib_detail_popup_indices_dust_grade2, 16, 30)
                binding.tvWeatherPopupDustIndices3.text = context.getString(R.string.weatherlib_detail_popup_indices_dust_grade3, 31, 50)
                binding.tvWeatherPopupDustIndices4.text = context.getString(R.string.weatherlib_detail_popup_indices_dust_grade4, 51, 100)
                // The top grade receives only one value, its lower bound, while grades 1–4 each
                // receive a minimum and a maximum.
                binding.tvWeatherPopupDustIndices5.text = context.getString(R.string.weatherlib_detail_popup_indices_dust_grade5, 101)

                binding.tvWeatherPopupDustDesc1.setText(R.string.weatherlib_detail_popup_dust_desc_pm10_who1)
                binding.tvWeatherPopupDustDesc2.setText(R.string.weatherlib_detail_popup_dust_desc_pm10_who2)
                binding.tvWeatherPopupDustDesc3.setText(R.string.weatherlib_detail_popup_dust_desc_pm10_who3)
                binding.tvWeatherPopupDustDesc4.setText(R.string.weatherlib_detail_popup_dust_desc_pm10_who4)
                binding.tvWeatherPopupDustDesc5.setText(R.string.weatherlib_detail_popup_dust_desc_pm10_who5)
            } else {
                binding.llWeatherPopupDustWhoAdvisoryContainer.visibility = View.GONE
                // 환경부 기준
                binding.tvWeatherPopupDustIndices1.text = context.getString(R.string.weatherlib_detail_popup_indices_dust_grade1, 0, 15)
                binding.tvWeatherPopupDustIndices2.text = context.getString(R.string.weatherlib_detail_popup_indices_dust_grade2, 16, 30)
                binding.tvWeatherPopupDustIndices3.text = context.getString(R.string.weatherlib_detail_popup_indices_dust_grade3, 31, 80)
                binding.tvWeatherPopupDustIndices4.text = context.getString(R.string.weatherlib_detail_popup_indices_dust_grade4, 81, 150)
                binding.tvWeatherPopupDustIndices5.text = context.getString(R.string.weatherlib_detail_popup_indices_dust_grade5, 151)

                binding.tvWeatherPopupDustDesc1.setText(R.string.weatherlib_detail_popup_dust_desc_pm10_env1)
                binding.tvWeatherPopupDustDesc2.setText(R.string.weatherlib_detail_popup_dust_desc_pm10_env2)
                binding.tvWeatherPopupDustDesc3.setText(R.string.weatherlib_detail_popup_dust_desc_pm10_env3)
                binding.tvWeatherPopupDustDesc4.setText(R.string.weatherlib_detail_popup_dust_desc_pm10_env4)
                binding.tvWeatherPopupDustDesc5.setText(R.string.weatherlib_detail_popup_dust_desc_pm10_env5)
            }
        } catch (e: Exception) {
            // Any exception is logged and swallowed. Fields already written before the failure
            // stay as they are.
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * Mirror of showPm10Tab for PM2.5. Tab 2 becomes selected and bold with its divider, and the
     * rows get PM2.5 boundaries and the pm25 strings.
     */
    private fun showPm25Tab(binding: DustPopupBinding, self: DustDetailDialog, context: Context, it: View){
        try {
            //스크롤이 되어 있을경우 상위로 이동한다.
            if (binding.scrollWeatherPopupDust.scrollY != 0) {
                binding.scrollWeatherPopupDust.scrollY = 0
            }
            binding.dustPopupTabText1.isSelected = false
            binding.dustPopupTabText1.setTypeface(self.mCustomTypeface, Typeface.NORMAL)
            binding.dustPopupTabText2.isSelected = true
            binding.dustPopupTabText2.setTypeface(self.mCustomTypeface, Typeface.BOLD)
            binding.dustPopupTabDiv1.visibility = View.GONE
            binding.dustPopupTabDiv2.visibility = View.VISIBLE
            // The shared lower PM2.5 rows are 0–7 and 8–15. WHO then uses 16–25, 26–50 and 51+;
            // the other branch uses 16–35, 36–75 and 76+. The rows are contiguous, just like the
            // PM10 set.
            if (whoStandard) {
                binding.llWeatherPopupDustWhoAdvisoryContainer.visibility = View.VISIBLE
                binding.tvWeatherPopupDustWhoAdvisory.setText(R.string.weatherlib_detail_popup_dust_who_advisory_pm25)

                // WHO 기준
                binding.tvWeatherPopupDustIndices1.text = context.getString(R.string.weatherlib_detail_popup_indices_dust_grade1, 0, 7)
                binding.tvWeatherPopupDustIndices2.text = context.getString(R.string.weatherlib_detail_popup_indices_dust_grade2, 8, 15)
                binding.tvWeatherPopupDustIndices3.text = context.getString(R.string.weatherlib_detail_popup_indices_dust_grade3, 16, 25)
                binding.tvWeatherPopupDustIndices4.text = context.getString(R.string.weatherlib_detail_popup_indices_dust_grade4, 26, 50)
                binding.tvWeatherPopupDustIndices5.text = context.getString(R.string.weatherlib_detail_popup_indices_dust_grade5, 51)

                binding.tvWeatherPopupDustDesc1.setText(R.string.weatherlib_detail_popup_dust_desc_pm25_who1)
                binding.tvWeatherPopupDustDesc2.setText(R.string.weatherlib_detail_popup_dust_desc_pm25_who2)
                binding.tvWeatherPopupDustDesc3.setText(R.string.weatherlib_detail_popup_dust_desc_pm25_who3)
                binding.tvWeatherPopupDustDesc4.setText(R.string.weatherlib_detail_popup_dust_desc_pm25_who4)
                binding.tvWeatherPopupDustDesc5.setText(R.string.weatherlib_detail_popup_dust_desc_pm25_who5)
            } else {
                binding.llWeatherPopupDustWhoAdvisoryContainer.visibility = View.GONE
                // 환경부 기준
                binding.tvWeatherPopupDustIndices1.text = context.getString(R.string.weatherlib_detail_popup_indices_dust_grade1, 0, 7)
                binding.tvWeatherPopupDustIndices2.text = context.getString(R.string.weatherlib_detail_popup_indices_dust_grade2, 8, 15)
                binding.tvWeatherPopupDustIndices3.text = context.getString(R.string.weatherlib_detail_popup_indices_dust_grade3, 16, 35)
                binding.tvWeatherPopupDustIndices4.text = context.getString(R.string.weatherlib_detail_popup_indices_dust_grade4, 36, 75)
                binding.tvWeatherPopupDustIndices5.text = context.getString(R.string.weatherlib_detail_popup_indices_dust_grade5, 76)

                binding.tvWeatherPopupDustDesc1.setText(R.string.weatherlib_detail_popup_dust_desc_pm25_env1)
                binding.tvWeatherPopupDustDesc2.setText(R.string.weatherlib_detail_popup_dust_desc_pm25_env2)
                binding.tvWeatherPopupDustDesc3.setText(R.string.weatherlib_detail_popup_dust_desc_pm25_env3)
                binding.tvWeatherPopupDustDesc4.setText(R.string.weatherlib_detail_popup_dust_desc_pm25_env4)
                binding.tvWeatherPopupDustDesc5.setText(R.string.weatherlib_detail_popup_dust_desc_pm25_env5)
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }
}
