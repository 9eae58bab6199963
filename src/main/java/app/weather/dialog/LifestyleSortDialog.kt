/*
 * Lets the user pick one of three lifestyle-index sort options, stored as 1, 2 or 3 under the
 * preference key lifestyleIndexSort. On open, init marks the stored option, or 1 if nothing is
 * stored. Each row click marks, saves and closes in one step through applySort, so the preference
 * changes as soon as a row is tapped.
 */
package app.weather.dialog

import android.content.Context
import android.view.View

import androidx.core.content.ContextCompat

import com.lantatix.fineadscreensdk.R

import app.util.WeatherPreferences

import weather.view.binding.SortSelectionDialogBinding

class LifestyleSortDialog(context : Context): BaseDialog(context) {

    var binding: SortSelectionDialogBinding

    init {
        binding = SortSelectionDialogBinding.inflate(layoutInflater)
        binding.tvSortItem1.setOnClickListener { onSortItem1Click(it) }
        binding.tvSortItem2.setOnClickListener { onSortItem2Click(it) }
        binding.tvSortItem3.setOnClickListener { onSortItem3Click(it) }

        // This works before setDialogContentView because applySort only touches the inflated
        // binding. The call also writes the read value straight back to preferences.
        applySort(WeatherPreferences.getInstance(context).preferences.getInt("lifestyleIndexSort", 1))

        setDialogContentView(binding.root)
        loadTopAD()
    }

    private fun onSortItem1Click(v: View) {
        applySort(1)
        dismiss()
    }

    private fun onSortItem2Click(v: View) {
        applySort(2)
        dismiss()
    }

    private fun onSortItem3Click(v: View) {
        applySort(3)
        dismiss()
    }

    /**
     * Clears the check icon from all three rows first, so after options 1–3 exactly one row
     * carries it, in the end slot that follows layout direction. An option outside 1–3 clears
     * every icon, leaves isSelected unchanged, and is still saved.
     */
    private fun applySort(option: Int){
        binding.tvSortItem1.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        binding.tvSortItem2.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        binding.tvSortItem3.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        when (option) {
            1 -> {
                binding.tvSortItem1.isSelected = true
                binding.tvSortItem2.isSelected = false
                binding.tvSortItem3.isSelected = false
                binding.tvSortItem1.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.weatherlib_btn_check), null)
            }
            2 -> {
                binding.tvSortItem1.isSelected = false
                binding.tvSortItem2.isSelected = true
                binding.tvSortItem3.isSelected = false
                binding.tvSortItem2.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.weatherlib_btn_check), null)
            }
            3 -> {
                binding.tvSortItem1.isSelected = false
                binding.tvSortItem2.isSelected = false
                binding.tvSortItem3.isSelected = true
                binding.tvSortItem3.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.weatherlib_btn_check), null)
            }
        }
        // apply() writes asynchronously, so the dismiss() that follows in the click handlers does
        // not wait for the disk write.
        WeatherPreferences.getInstance(context).preferencesEditor.putInt("lifestyleIndexSort", option).apply()
    }

}
