package v3;

import com.lantatix.fineadscreensdk.view.patternlockview.PatternLockView;

import java.util.List;

/**
 * Events of a pattern being drawn on a PatternLockView.
 */
public interface PatternLockViewListener {
    void onStarted();

    void onProgress(List<PatternLockView.Dot> progressPattern);

    void onComplete(List<PatternLockView.Dot> pattern);

    void onCleared();
}
