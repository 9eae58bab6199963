package fontscale;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Keeps the SDK screens readable with very large system fonts: the font scale is capped at MAX_SCALE.
 */
public class FontScaleUtil {
    public static final float MAX_SCALE = 1.3f;

    /** The context itself, or one whose configuration has the font scale capped. */
    public static Context fontScaleWrap(Context context) {
        Configuration config = context.getResources().getConfiguration();
        if (config.fontScale <= MAX_SCALE) {
            return context;
        }
        Configuration capped = new Configuration(config);
        capped.fontScale = MAX_SCALE;
        return context.createConfigurationContext(capped);
    }
}
