/*
 * Supplies the FineScreen SDK with a header settings list holding a full-version purchase entry,
 * and with a market link chosen by store build. The header list is built once and cached. Later
 * calls reuse it and only strip the purchase entry once the SDK reports full version, so the entry
 * never returns in the same configurator instance.
 */
package com.ralvarel.english;

import android.content.Context;

import com.lantatix.fineadscreensdk.api.CustomSettingItem;
import com.lantatix.fineadscreensdk.api.FineScreenConfigurator;
import com.lantatix.fineadscreensdk.api.OnCustomSettingClickListener;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.external.ExtShareAdapter;

import java.util.ArrayList;
import java.util.List;

import app.firstscreen.FirstScreenSdkConfig;

public class EnglishFineScreenConfigurator extends FineScreenConfigurator {
	private ArrayList<CustomSettingItem> mCustomNormalSetting = null;
	private ArrayList<CustomSettingItem> mCustomHeaderSetting = null;
	private CustomSettingItem mFullversionSettingItem = null;

	private ExtShareAdapter mShareAppAdapter;

	public EnglishFineScreenConfigurator(Context context) {
		super(context);

	}

	@Override
	public List<CustomSettingItem> getHeaderSettingItem() {
		// Built lazily on the first call. On a non-Google build the list stays empty rather than
		// null, and mFullversionSettingItem stays null.
		if (mCustomHeaderSetting == null) {

			mCustomHeaderSetting = new ArrayList<>();
			// The full version purchase item is only offered for the Google market build
			if(FirstScreenSdkConfig.getInstance(mContext).isGoogleMarket()) {
				CustomSettingItem customSettingItem = mFullversionSettingItem = new CustomSettingItem(mContext.getString(R.string.fassdk_str_purchase_fullversion),
						mContext.getString(R.string.purchace_inapp_desc),
						R.drawable.fassdk_icon_pro_english,
						new OnCustomSettingClickListener() {
							@Override
							public void onCustomSettingClick(CustomSettingItem customSettingItem) {
								purchase();
							}
						}, null, false);

				mCustomHeaderSetting.add(customSettingItem);
			}
		}

		// Removing an item that is already absent leaves the list unchanged, so repeated calls
		// after a purchase do nothing more.
		if (mCustomHeaderSetting != null && mFullversionSettingItem != null) {
			if (ScreenAPI.getInstance(mContext).isFullVersion())
				mCustomHeaderSetting.remove(mFullversionSettingItem);
		}

		return mCustomHeaderSetting;
	}

	@Override
	public String getMarketUrl() {
		// OneStore builds get the store link; every other build gets the shortened link.
		return FirstScreenSdkConfig.getInstance(mContext).isOneStoreVersion() ? "https://onesto.re/OA00745941" : "https://bit.ly/2VAMcOz";
	}


}
