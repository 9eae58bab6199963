/*
 * Shows one message in a dialog: the constructor inflates the message layout through the base
 * dialog's resource loader, puts the text into its message view and sets the layout as the
 * content.
 */
package app.todo.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * 메시지 표시 다이얼로그
 */
public class MessageDialog extends TodoBaseDialog {
    private TextView messageView;

    /**
     * 다이얼로그 생성
     * @param context
     */
    public MessageDialog(Context context, String message) {
        super(context);
        View rootView = (View) resourceLoader.inflateLayout(themeContext,"fassdk_todo_dialog_view_message");

        if(rootView != null) {
            messageView = (TextView) resourceLoader.findViewById(rootView,"tv_message");
            // A null or empty message leaves whatever text the layout already holds.
            if(messageView != null && !TextUtils.isEmpty(message)){
                messageView.setText(message);
            }

            setContentView(rootView);
        }
    }
}
