// Stand-in for com.lantatix.notice.FineNoticeManager of the maker's notice library (not served by
// any registry): only the callback that the app's notice popup reports through.
package com.lantatix.notice;

public class FineNoticeManager {

    /** Told when a notice popup is closed, or when its action asks the app to update. */
    public interface UpdateViewCloseListener {
        void onClose();

        void doUpdate();
    }
}
