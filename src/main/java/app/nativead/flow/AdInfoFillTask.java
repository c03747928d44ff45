package app.nativead.flow;

import android.text.TextUtils;

import ad.util.ThreadUtils;

import com.dorroto.sdk.avazusdk.data.SimpleAdData;

/**
 * 从 response 填充 holder 中的广告信息
 */

public class AdInfoFillTask implements Runnable {

    public final NativeAdFlow flow;
    public final SimpleAdData adData;

    public AdInfoFillTask(NativeAdFlow flow, SimpleAdData adData) {
        this.flow = flow;
        this.adData = adData;
    }

    /**
     * Runs on ThreadUtils.MAIN_EXECUTOR after a load passed its checks. It overwrites the flow's
     * shared AdInfo, then asks for state 2, which is accepted only while the flow is still requesting.
     */
    @Override
    public void run() {
        // 优先使用 media 地址，其次 icon 地址
        String mediaUrl = !TextUtils.isEmpty(adData.mediaUrl) ? adData.mediaUrl
                : !TextUtils.isEmpty(adData.iconUrl) ? adData.iconUrl : "";
        // mediaUrl is the empty string, never null, when neither URL is set.
        AdInfo info = flow.infoHolder;
        info.mediaUrl = mediaUrl;
        info.coverUrl = adData.coverUrl;
        info.iconUrl = adData.iconUrl;
        info.title = adData.title;
        info.description = adData.description;
        info.callToAction = adData.getActionText();
        flow.infoHolder.clickUrl = adData.clickUrl;
        // 2: loaded
        flow.transitionState(2);
    }

}
