/*
 * Lets the user pick one of two idiom character modes (0 or 1) and shows a rendered preview of the
 * idiom screen for each option. onCreate inflates the layout by name and binds the views. It then
 * checks the radio button for the stored mode, posts one ThemePreviewTask per option and wires the
 * click listeners. The apply control turns the checked button into a mode, saves it to
 * IdiomPreferences and closes the activity. ThemePreviewTask and PreviewReadyListener reach into
 * this activity only through the package-level static helpers getBgOne and captureView.
 */
package com.lantatix.fineadscreensdk.screen.loader.idiom.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.fineadscreensdk.util.ViewHelper;
import com.lantatix.fineadscreensdk.view.RelativeRadioGroup;
import com.lantatix.fineadscreensdk.view.photoview.PhotoView;

import data.IdiomPreferences;

public class IdiomSettingTextSizeActivity extends AppCompatActivity {
    private ResourceLoader resourceLoader;
    private PhotoView bgOne;
    private RadioButton radioButtonOne;
    private ImageView screenOne;
    private View textOne;
    private PhotoView bgTwo;
    private RadioButton radioButtonTwo;
    private ImageView screenTwo;
    private View textTwo;
    private RelativeRadioGroup radioGroup;
    private View parentView;
    private View applyButton;
    /**
     * Selected mode: 0 is the first option and 1 is the second. It stays 0 until
     * restoreCheckedMode reads the stored value.
     */
    private int characterMode = 0;

    @SuppressLint("CutPasteId")
    private void findViews() {
        // Every id is looked up by name through resourceLoader, so this must run after
        // resourceLoader is created and after setContentView. Otherwise findViewById finds
        // nothing.
        parentView = findViewById(resourceLoader.id.get("ll_dlg_idiom_setting_ts_parent"));
        radioGroup = findViewById(resourceLoader.id.get("rg_dlg_idiom_setting_ts"));
        radioButtonOne = findViewById(resourceLoader.id.get("rb_dlg_idiom_setting_1"));
        radioButtonTwo = findViewById(resourceLoader.id.get("rb_dlg_idiom_setting_2"));
        textOne = findViewById(resourceLoader.id.get("tv_dlg_idiom_setting_1"));
        textTwo = findViewById(resourceLoader.id.get("tv_dlg_idiom_setting_2"));
        bgOne = findViewById(resourceLoader.id.get("iv_dlg_idiom_setting_1_bg"));
        bgTwo = findViewById(resourceLoader.id.get("iv_dlg_idiom_setting_2_bg"));
        screenOne = findViewById(resourceLoader.id.get("iv_dlg_idiom_setting_1_screen"));
        screenTwo = findViewById(resourceLoader.id.get("iv_dlg_idiom_setting_2_screen"));
        applyButton = findViewById(resourceLoader.id.get("ll_dlg_idiom_setting_ts_apply"));
    }

    private void restoreCheckedMode() {
        characterMode = IdiomPreferences.getInstance(this).getIdiomCharacterMode();
        // Only 0 maps to the first button. Any other stored value, for example 2, checks the
        // second button, and on apply it is saved back as 1.
        if (characterMode == 0) {
            radioGroup.check(radioButtonOne.getId());
        } else {
            radioGroup.check(radioButtonTwo.getId());
        }
    }

    private void setClickListeners() {
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The mode comes from the currently checked id rather than from the field. Any
                // state other than the first button, including no selection (-1), saves mode 1.
                if (radioGroup.getCheckedRadioButtonId() == radioButtonOne.getId()) {
                    characterMode = 0;
                } else {
                    characterMode = 1;
                }
                IdiomPreferences.getInstance(IdiomSettingTextSizeActivity.this).setIdiomCharacterMode(characterMode);
                finish();
            }
        });
        // Tapping either label text checks its own radio button, so the label acts as part of the
        // option.
        textOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioButtonOne.setChecked(true);
            }
        });
        textTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioButtonTwo.setChecked(true);
            }
        });
    }

    private void loadPreview(PhotoView bg, ImageView screen) {
        // Posting to parentView delays the preview build until after onCreate returns and the
        // hierarchy is attached. The bg and screen views passed in decide which option slot is
        // filled.
        parentView.post(new ThemePreviewTask(this, bg, screen));
    }

    /**
     * The bitmap takes the view's measured size, so the view must be measured first. A zero width
     * or height makes Bitmap.createBitmap throw. The view is laid out at its current bounds and
     * drawn through the optional matrix.
     */
    private Bitmap loadBitmapFromView(@NonNull View v, @Nullable Matrix matrix) {
        Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        if (matrix != null) {
            c.setMatrix(matrix);
        }
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        v.draw(c);
        return b;
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(context, IdiomSettingTextSizeActivity.class);
        // NEW_TASK lets callers start this screen from a non-activity context such as a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewHelper.setBottomActivity(this);
        resourceLoader = ResourceLoader.createInstance(this);
        View outerView = resourceLoader.inflateLayout("fassdk_idiom_dialog_setting_text_size");
        // If the layout cannot be inflated, the activity stays empty and no views, previews or
        // listeners are set up.
        if (outerView != null) {
            setContentView(outerView);
            findViews();
            restoreCheckedMode();
            loadPreview(bgOne, screenOne);
            loadPreview(bgTwo, screenTwo);
            setClickListeners();
        }
    }

    /**
     * Package-level accessor that ThemePreviewTask uses to tell the first preview slot from the
     * second.
     */
    static PhotoView getBgOne(IdiomSettingTextSizeActivity activity) {
        return activity.bgOne;
    }

    /**
     * Package-level bridge that lets PreviewReadyListener reuse loadBitmapFromView.
     */
    static Bitmap captureView(IdiomSettingTextSizeActivity activity, View view, Matrix matrix) {
        return activity.loadBitmapFromView(view, matrix);
    }
}
