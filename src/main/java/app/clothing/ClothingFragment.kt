/*
 * Shows one clothing band page: a weather icon and state text, current, min, max and feels-like
 * temperatures, the change from an earlier temperature, advice text and up to three clothing
 * icons. The secondary constructor serializes the band into the arguments, and the data getter
 * reads it back on each access. onCreateView inflates binding and then calls initView, which must
 * run after inflation because it writes straight into binding's views. Temperatures at -100 or
 * below count as missing, and the host activity must be a ClothingByTempActivity for the dark-mode
 * lookup.
 */
package app.clothing

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.lantatix.fineadscreensdk.R
import com.lantatix.util.GraphicsUtil
import com.lantatix.util.LogUtil
import com.valdavia.weatherlibrary.activity.ClothingByTempActivity
import com.valdavia.weatherlibrary.data.ClothingItem
import weather.view.binding.FragmentClothingBinding
import app.util.WeatherUtil
import java.util.Locale
import kotlin.math.abs

class ClothingFragment() : Fragment() {
    // The page's band goes in the arguments, so the fragment manager can re-create the page.
    constructor(data: ClothingItem.Data.Clothing) : this() {
        // The data getter reads this back under the same "data" key.
        arguments = Bundle().apply { putSerializable("data", data) }
    }

    /**
     * Deserializes from the arguments on every read; requireArguments throws if the fragment was
     * created without them.
     */
    val data: ClothingItem.Data.Clothing
        get() = requireArguments().getSerializable("data") as ClothingItem.Data.Clothing
    lateinit var binding: FragmentClothingBinding
    private val weatherUtils = WeatherUtil.getInstance()

    private fun initView() {
        GraphicsUtil.setTypepace(binding.root)

        // Icon codes 11 through 16 count as precipitation when the sky image is chosen.
        val havePrecipitation = data.weatherIcon == 11 || data.weatherIcon == 12 || data.weatherIcon == 13 ||
                data.weatherIcon == 14 || data.weatherIcon == 15 || data.weatherIcon == 16

        // The cast throws ClassCastException when any other activity hosts the fragment.
        binding.ivWeatherIcon.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                weatherUtils.getSkyImageResInt(
                    requireContext(), false, true, havePrecipitation,
                    data.weatherIcon, -1, (activity as ClothingByTempActivity).isDarkMode
                ))
        )

        binding.tvWeatherText.text = weatherUtils.getWeatherStateText(requireContext(), data.weatherIcon)

        // A value of -100 or lower marks a missing reading and shows the placeholder text.
        if (data.temperature <= -100) {
            binding.tvCurTemp.setText(R.string.weatherlib_null_text)
        } else {
            val temp = weatherUtils.convertWeatherUnit(requireContext(), 0, data.temperature.toFloat()).toInt()
            // In Arabic the formatted string carries the unit itself, so the separate unit view is
            // hidden; other locales show the bare number beside that view.
            if("ar" == Locale.getDefault().language){
                binding.tvTempUnit.visibility = View.GONE
                binding.tvCurTemp.text = getString(R.string.weatherlib_temperature_unit_text2,temp)
            }else{
                binding.tvTempUnit.visibility = View.VISIBLE
                binding.tvCurTemp.text = temp.toString()
            }
        }

        if (data.minTemperature <= -100) {
            binding.tvMinTemp.setText(R.string.weatherlib_null_text)
        } else {
            binding.tvMinTemp.text = weatherUtils.convertWeatherUnitText(
                requireContext(), 0, data.minTemperature.toFloat()
            )
        }

        if (data.maxTemperature <= -100) {
            binding.tvMaxTemp.setText(R.string.weatherlib_null_text)
        } else {
            binding.tvMaxTemp.text = weatherUtils.convertWeatherUnitText(
                requireContext(), 0, data.maxTemperature.toFloat()
            )
        }


        // A formatting failure is only logged, and the feels-like view then keeps whatever text it
        // already has, as it also does for missing readings.
        try{
            if (data.sensibleTemperature > -100) {
                binding.tvSensibleTemp.text = getString(
                    R.string.weatherlib_sensible_temperature_text,
                    weatherUtils.convertWeatherUnitText(requireContext(), 0, data.sensibleTemperature.toFloat())
                )
            }
        }catch (e : Exception){
            LogUtil.printStackTrace(e)
        }

        if (data.temperatureChange <= -100) {
            binding.tvTempCompare.visibility = View.GONE
        } else {
            binding.tvTempCompare.visibility = View.VISIBLE
            // Both the current and the earlier temperature (current minus change) are converted,
            // and the difference is taken in display units; for temperature 20 and change 5 it
            // converts 20 and 15 and subtracts.
            val curTemp = weatherUtils.convertWeatherUnit(
                requireContext(), 0, data.temperature.toFloat()
            ).toFloat()
            val changeTemp = curTemp -
                    weatherUtils.convertWeatherUnit(
                        requireContext(), 0,
                        (data.temperature - data.temperatureChange).toFloat()
                    ).toFloat()

            // toInt truncates toward zero, so a difference of 0.8 shows the no-change text and
            // -3.6 shows text2 with 3.
            when {
                changeTemp.toInt() > 0 -> {
                    binding.tvTempCompare.text =
                            getString(R.string.weatherlib_temperature_change_text1, changeTemp.toInt())
                }
                changeTemp.toInt() == 0 -> {
                    binding.tvTempCompare.setText(R.string.weatherlib_temperature_change_text3)
                }
                else -> {
                    binding.tvTempCompare.text =
                        getString(R.string.weatherlib_temperature_change_text2, abs(changeTemp.toInt()))
                }
            }
        }

        binding.tvClothingInfo.text = data.text

        // Each of the three slots is filled only when the list reaches it and its string is
        // non-empty; otherwise the slot stays as inflated. Filled slots get a 62dp image and a
        // 13sp label.
        if (data.icons.isNotEmpty() && data.icons[0].isNotEmpty()) {
            binding.layoutIcon1.ivClothing.layoutParams.height = weatherUtils.convertDpToPx(requireContext(), 62f)
            binding.layoutIcon1.ivClothing.layoutParams.width = weatherUtils.convertDpToPx(requireContext(), 62f)
            binding.layoutIcon1.tvClothing.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)

            weatherUtils.setClothesIcon(
                requireContext(), binding.layoutIcon1.ivClothing,
                binding.layoutIcon1.tvClothing, data.icons[0]
            )
        }

        if (data.icons.size > 1 && data.icons[1].isNotEmpty()) {
            binding.layoutIcon2.ivClothing.layoutParams.height = weatherUtils.convertDpToPx(requireContext(), 62f)
            binding.layoutIcon2.ivClothing.layoutParams.width = weatherUtils.convertDpToPx(requireContext(), 62f)
            binding.layoutIcon2.tvClothing.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)

            weatherUtils.setClothesIcon(
                requireContext(), binding.layoutIcon2.ivClothing,
                binding.layoutIcon2.tvClothing, data.icons[1]
            )
        }

        if (data.icons.size > 2 && data.icons[2].isNotEmpty()) {
            binding.layoutIcon3.ivClothing.layoutParams.height = weatherUtils.convertDpToPx(requireContext(), 62f)
            binding.layoutIcon3.ivClothing.layoutParams.width = weatherUtils.convertDpToPx(requireContext(), 62f)
            binding.layoutIcon3.tvClothing.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)

            weatherUtils.setClothesIcon(
                requireContext(), binding.layoutIcon3.ivClothing,
                binding.layoutIcon3.tvClothing, data.icons[2]
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's own layoutInflater rather than the inflater parameter, with
        // attachToRoot false because the fragment manager adds the returned root.
        binding = FragmentClothingBinding.inflate(layoutInflater, container, false)
        initView()
        return binding.root
    }
}
