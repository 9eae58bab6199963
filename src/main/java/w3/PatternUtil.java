package w3;

import com.lantatix.fineadscreensdk.view.patternlockview.PatternLockView;

import java.util.List;

/**
 * A drawn pattern as the string that is stored as the lock code: the dot numbers (row * dotCount + column).
 */
public class PatternUtil {
    public static String patternToString(PatternLockView view, List<PatternLockView.Dot> pattern) {
        StringBuilder sb = new StringBuilder();
        if (pattern != null) {
            for (PatternLockView.Dot dot : pattern) {
                sb.append(dot.getRow() * view.getDotCount() + dot.getColumn());
            }
        }
        return sb.toString();
    }
}
