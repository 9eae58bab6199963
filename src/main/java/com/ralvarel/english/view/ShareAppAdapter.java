/*
 * Builds a recommendation message from string resources and the configured market URL, then hands
 * it to the inherited showShare(Context, String, String). Any failure is logged and nothing is
 * shared.
 */
package com.ralvarel.english.view;

import android.content.Context;

import com.lantatix.fineadscreensdk.api.FineScreenConfigurator;
import com.lantatix.fineadscreensdk.external.ExtShareAdapter;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

public class ShareAppAdapter extends ExtShareAdapter {

	private Context mContext;

	public ShareAppAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public void showShare() {
		try {
			// 1. 추천 제목
			String appName = "[" + RManager.getText(mContext, "app_name") + "]";
			// The app name in brackets fills the title template, so a name X becomes "[X]" inside
			// the title.
			String title = String.format(RManager.getText(mContext, "fassdk_title_recommend"), appName);
			// 2. 추천 본문
			String content = RManager.getText(mContext, "app_msg_recommend_detail1") + "\n\n" + RManager.getText(mContext, "app_msg_recommend_detail2");
			// 3. 마켓 URL
			String marketUrl = FineScreenConfigurator.getConfigurator(mContext).getMarketUrl();
			// 4. 추가 추천 문구
			content += "\n\n" + RManager.getText(mContext, "app_msg_recommend_detail3") + "\n";
			// 5. 추천 문구 + URL
			content += "\n" + RManager.getText(mContext, "app_msg_recommend_detail4") + "\n\n" + marketUrl;

			showShare(mContext, title, content);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

}
