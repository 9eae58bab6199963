/*
 * Host of a settings fragment: gives it contexts, fragment navigation by number, change notices,
 * delayed tasks and banner hiding.
 */
package app.lockscreen.settings;

import android.app.Activity;
import android.content.Context;

public interface SettingHost {
	Activity getActivity();

	Context getThemedContext();

	void replaceFragment(int fragment);

	void replaceFragment(int fragment, int category, String tag);

	void replaceFragment(int fragment, int category);
	void onSettingChanged();

	public void postDelayed(Runnable task, long delay);
	public void hideBannerAD();

}
