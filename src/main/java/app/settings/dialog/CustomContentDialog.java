/*
 * A settings dialog whose body is a layout inflated by name, with helpers that fill its title,
 * message and icon views found by resource id. The setters look views up in the dialog's current
 * content, so setCustomContentsView, or a content view with those ids, must come first.
 */
package app.settings.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.util.CommonUtil;
import com.lantatix.util.LogUtil;

public class CustomContentDialog extends BaseSettingDialog {

    private View contentView;

    public CustomContentDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Makes the view visible and sets its text only when the view exists and the text is
     * non-empty; otherwise the view keeps its visibility and text.
     */
    protected void setTextIfNotEmpty(TextView textView, String text){
        try{
            if (textView != null && !TextUtils.isEmpty(text)){
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
            }
        }catch (Exception e){
            LogUtil.printStackTrace(e);
        }
    }

    public View getContentView() {
        return contentView;
    }

    public void setCustomContentsView(String layoutName) {
        // Kept in contentView so callers can reach views of the inflated layout through
        // getContentView.
        contentView = resourceLoader.inflateLayout(this.context, layoutName);
        setContentView(contentView);
    }

    public void setCustomMessage(String msg) {
        TextView tv_message = (TextView) findViewById(resourceLoader.id.get("tv_contents"));
        setTextIfNotEmpty(tv_message, msg);
    }

    /**
     * Expects a tv_contents view in the content. Links in the HTML are made tappable and drawn in
     * the theme colour.
     */
    public void setCustomMessageHtml(String html) {
        TextView tv_message = (TextView) findViewById(resourceLoader.id.get("tv_contents"));
        tv_message.setMovementMethod(LinkMovementMethod.getInstance());
        tv_message.setLinkTextColor(ResourceLoader.createInstance(getContext()).getColor(context, "apps_theme_color"));
        CommonUtil.setHtmlString(tv_message,html);
    }

    public void setCustomTitle(String title) {
        TextView tv_title = (TextView) findViewById(resourceLoader.id.get("tv_title"));
        setTextIfNotEmpty(tv_title, title);
    }

    /**
     * A null drawable or a missing icon view leaves the icon unchanged.
     */
    public void setIcon(Drawable drawable) {
        if (drawable != null) {
            ImageView iv_icon = findViewById(resourceLoader.id.get("iv_icon"));
            if(iv_icon != null)
                iv_icon.setImageDrawable(drawable);
        }
    }
}
