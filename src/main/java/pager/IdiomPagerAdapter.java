/*
 * Supplies the base lock-screen pager with idiom pages: for each position it builds an
 * IdiomScreenView with the context, ad controller and wide-banner flag kept by the base class.
 */
package pager;

import android.content.Context;

import com.lantatix.fineadscreensdk.common.adapter.CommonScreenPagerAdapter;
import com.lantatix.fineadscreensdk.common.fragment.CommonScreenView;
import com.lantatix.fineadscreensdk.screen.loader.idiom.fragment.IdiomScreenView;

import controller.AdController;

/** Lock-screen idiom pages: one IdiomScreenView per list position. */
public class IdiomPagerAdapter extends CommonScreenPagerAdapter {

    public IdiomPagerAdapter(Context context, int size, AdController request, boolean isShowWideBanner) {
        super(context, size, request, isShowWideBanner);
    }

    @Override
    protected CommonScreenView createScreenView(int position) {
        return new IdiomScreenView(context, position, request, isShowWideBanner);
    }
}
