/*
 * Builds a white panel with a title and one RadioButton for each name in
 * fassdk_optimizer_progress_shapes. The button whose index equals the stored progressShapeMode
 * starts checked. Choosing a button writes its index back to the settings store and dismisses the
 * dialog. The position of a name in the string array is the mode value that gets stored.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import app.monitor.OptimizerSettingsStore
import com.lantatix.fineadscreensdk.R
import com.lantatix.fineadscreensdk.screen.loader.optimizer.data.ProgressShapeData
import com.lantatix.util.GraphicsUtil

/** Picks the shape of the lock screen's battery ring; the choice is stored and the dialog closes. */
class ShapeSettingDialog(context: Context) : Dialog(context) {

    init {
        val store = OptimizerSettingsStore.getInstance(context)
        val pad = GraphicsUtil.dpToPixel(context, 20.0)
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.setPadding(pad, pad, pad, pad)
        content.setBackgroundColor(Color.WHITE)
        content.addView(TextView(context).apply {
            text = context.getString(R.string.fassdk_optimizer_menu_setting_circle_progressbar_shape)
            textSize = 18f
            setTextColor(0xFF212121.toInt())
        })
        val group = RadioGroup(context)
        for (shape in shapes(context, store.progressShapeMode)) {
            group.addView(RadioButton(context).apply {
                // View ids are the array index plus one, so the third name (index 2) gets id 3.
                // The listener subtracts the one again.
                id = shape.id + 1
                text = shape.shapeName
                isChecked = shape.isChecked
                setTextColor(0xFF212121.toInt())
            })
        }
        // The listener is registered after the buttons are added, so pre-checking the current
        // shape neither stores a value nor dismisses the dialog. With checkedId 3,
        // store.progressShapeMode becomes 2.
        group.setOnCheckedChangeListener { _, checkedId ->
            store.progressShapeMode = checkedId - 1
            dismiss()
        }
        content.addView(group)
        setContentView(content)
    }

    /**
     * Each builder entry takes its index as id and is marked checked only when that index equals
     * current. A stored mode outside the array leaves every button unchecked.
     */
    private fun shapes(context: Context, current: Int): List<ProgressShapeData> =
        context.resources.getStringArray(R.array.fassdk_optimizer_progress_shapes).mapIndexed { index, name ->
            ProgressShapeData.ProgressShapeDataBuilder.aProgressShapeData()
                .withId(index).withShapeName(name).withIsChecked(index == current).build()
        }
}
