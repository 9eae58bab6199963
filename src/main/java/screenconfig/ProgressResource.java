package screenconfig;

import android.content.Context;

import theme.ProgressViewHelper;

/**
 * Loading animation of the theme editor (the same as the theme screens').
 */
public class ProgressResource {
    public static int getProgressFileRes(Context context) {
        return ProgressViewHelper.getProgressFileRes(context);
    }
}
