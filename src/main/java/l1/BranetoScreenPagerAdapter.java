/*
 * Leaves paging to CommonScreenPagerAdapter and supplies only the view for each position.
 */
package l1;

import android.content.Context;

import com.lantatix.fineadscreensdk.common.adapter.CommonScreenPagerAdapter;
import com.lantatix.fineadscreensdk.common.fragment.CommonScreenView;
import com.lantatix.fineadscreensdk.screen.loader.braneto.fragment.BranetoScreenView;

import controller.AdController;

/** Lock-screen Chinese-character pages: one BranetoScreenView per list position. */
public class BranetoScreenPagerAdapter extends CommonScreenPagerAdapter {

    public BranetoScreenPagerAdapter(Context context, int size, AdController request, boolean isShowWideBanner) {
        super(context, size, request, isShowWideBanner);
    }

    @Override
    protected CommonScreenView createScreenView(int position) {
        // Each view gets the context, ad controller and wide-banner flag that the base constructor
        // stored, along with its position.
        return new BranetoScreenView(context, position, request, isShowWideBanner);
    }
}
