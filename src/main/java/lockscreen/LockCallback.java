package lockscreen;

import android.view.View;

/**
 * What a lock view (password pad or pattern) reports to its host: the lock screen, the lock-setting screen and
 * the home-button lock window.
 */
public interface LockCallback {
    void onCancel();

    void onFindPassword(int lockType);

    void onInflateView(View view);

    void onScreenLockSetting();

    void onScreenUnlock();

    void onSuccessSetting(String password);
}
