/*
 * Callback telling whether handleCommand processed an incoming sync command.
 */
package quaveren.appinfo;

public interface SyncResultListener {
	void onHandle(boolean isSuccess);
}
