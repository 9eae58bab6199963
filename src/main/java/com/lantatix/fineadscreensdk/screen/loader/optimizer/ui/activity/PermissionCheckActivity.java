/*
 * Shows a dimmed, dialog-styled screen that explains why a permission is needed and asks the user
 * to grant it, then reports the outcome to whoever started it. onCreate builds the screen in a
 * fixed order: helpers, then layout, then views, then text and listener. StorageInfo is checked on
 * every resume and on finish. When it reports access, the activity returns RESULT_OK and closes.
 * Otherwise finishing returns RESULT_CANCELED. Callers start it through startActivityForResult and
 * match REQUEST_PERMISSION.
 */
package com.lantatix.fineadscreensdk.screen.loader.optimizer.ui.activity;

import app.monitor.StorageInfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.fineadscreensdk.util.DarkThemeUtil;
import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.util.CommonUtil;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.ralvarel.english.db.AppDatabase;

public class PermissionCheckActivity extends AppCompatActivity {

    ResourceLoader resourceLoader; //리소스 다루는 클래스
    AppDatabase database;

    private View nextButton; // 다음버튼
    private TextView explainText; // 퍼미션 사용설명

    /**
     * Request code the caller compares in onActivityResult to recognise this activity's result.
     */
    public static final int REQUEST_PERMISSION = 101;

    /**
     * Grants and checks the permission; its isAccessGranted answer decides both the result code
     * and when the screen closes itself.
     */
    private StorageInfo permissionHelper;
    private Typeface typeface;
    /**
     * Starts true and is not changed in this class, so the posted font step in setContentView
     * always runs.
     */
    private boolean fontApplied = true;
    /**
     *  각각의 view 를 불러오는 함수
     */
    @SuppressLint("CutPasteId")
    private void bindViews() {
        nextButton = findViewById(resourceLoader.id.get("tv_optimizer_permission_next")); // 다음버튼
        explainText = findViewById(resourceLoader.id.get("tv_optimizer_permission_explain")); // 퍼미션 사용설명
    }

    /**
     * View edit
     */
    private void setLayoutView() {
        setContentView(resourceLoader.inflateLayout(this,"fassdk_optimizer_activity_permission_check"));
    }

    /**
     * init code
     */
    private void init() {
        // Must run before setLayoutView and bindViews, which both look up resources through
        // resourceLoader.
        resourceLoader = ResourceLoader.createInstance(this);
        database = AppDatabase.getDatabase(this);
        permissionHelper = new StorageInfo(this);
    }

    /**
     * setting next button click listener
     */
    private void setupNextButton() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Hands control to StorageInfo; the result is picked up later by onResume, not
                 // here.
                 permissionHelper.grantPermission();
            }
        });
    }

    /**
     * set html text
     */
    private void setupExplainText() {
        CommonUtil.setHtmlString(explainText, resourceLoader.getString("fassdk_optimizer_permission_user_stat"));
    }

    /**
     * Permission check activity start
     * @param context
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, PermissionCheckActivity.class));
    }

    /**
     * if security permission, is caller receive result
     * @param activity
     */
    public static void startActivityForResult(Activity activity) {
        // With a plain startActivity the RESULT_OK or RESULT_CANCELED set here has no receiver.
        activity.startActivityForResult(new Intent(activity, PermissionCheckActivity.class), REQUEST_PERMISSION);
    }

    /**
     * If permission don't granted, also set result to caller
     */
    @Override
    public void finish() {
        // Only a missing grant sets RESULT_CANCELED here; a granted case already set RESULT_OK in
        // onResume before calling finish.
        if (!permissionHelper.isAccessGranted()) {
            // 컨트롤러 액티비티로 권한 부여 여부 결과값 전달
            setResult(Activity.RESULT_CANCELED);
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and before any content view exists, because window
        // features cannot be requested after the content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        DarkThemeUtil.apply(this);

        // Order matters: the layout needs resourceLoader, findViewById needs the layout, and the
        // text and listener setup need the bound views.
        init();
        setLayoutView();
        bindViews();
        setupExplainText();
        setupNextButton();
    }

    /**
     * if permission has granted out in resume
     * set result
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the foreground, for example after the user leaves to grant
        // access, so the screen closes itself as soon as access exists.
        if (permissionHelper.isAccessGranted()) {
            // 컨트롤러 액티비티로 권한 부여 여부 결과값 전달
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * setting content view in pre-defined font
     * @param view
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        final  View fView = view;
        // Posted so the typeface is applied after the view is attached. A font error is logged and
        // the view keeps its default look.
        view.post(new Runnable() {
            @Override
            public void run() {
                // font apply
                if(isFontApplied()) {
                    try {
                        typeface = FineFontManager.getInstance(PermissionCheckActivity.this).getCurrentTypface();
                        if(getTypeface() != null) {
                            GraphicsUtil.setTypepace(fView, getTypeface());
                        }else {
                            // Stores Typeface.DEFAULT in the field only; nothing is applied to the
                            // views in this branch.
                            setTypeface(Typeface.DEFAULT);
                        }
                    }catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }
            }
        });

        // Called on every content view change, so the dialog styling is reapplied along with the
        // new layout.
        setWindow();
    }

    /**
     * set floating dialog window style
     */
    public void setWindow() {
        if(this.getWindow() != null) {
            WindowManager.LayoutParams layoutParams  = new WindowManager.LayoutParams();
            // Starts from the current attributes so only the dim amount changes and the rest of
            // the window setup is kept.
            layoutParams.copyFrom(this.getWindow().getAttributes());
            layoutParams.dimAmount = 0.8f;
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // A transparent background plus 0.8 dimming makes the activity look like a floating
            // dialog over the previous screen.
            this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            this.getWindow().setAttributes(layoutParams);
            // Touches outside the content do not close the screen, so it can only close through
            // finish or onResume.
            setFinishOnTouchOutside(false);
        }
    }

    /**
     * is font apply?
     * @return
     */
    boolean isFontApplied(){
        return fontApplied;
    }

    /**
     * set dialog activity font-type
     * @param typeface
     */
    void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * get font-type
     * @return
     */
    Typeface getTypeface(){
        return typeface;
    }
}
