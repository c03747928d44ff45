/*
 * Holds the ad's text and URLs in memory. AdInfoFillTask overwrites it after a load, and
 * reportClick reads clickUrl from it.
 */
package app.nativead.flow;

import java.util.HashMap;
import java.util.Map;

/**
 * 用来临时存储广告信息，不需要持久化存储
 * 1.广告素材信息
 * 2.广告点击地址
 */

public class AdInfo {

    public String mediaUrl;
    public String coverUrl;
    public String iconUrl;
    public String title;
    public String description;
    public String callToAction;
    public String clickUrl;
    public final Map<String, Object> extras = new HashMap<>();

}
