/*
 * Holds one referral record in public mutable fields, which the constructor sets all at once with
 * no checks.
 */
package com.galsanex.bizlibrary.userdata.referrers;

public class ReferrerBean {
    public String link;
    public String gaid; //Google Advertising ID
    public String channel; //渠道
    public String pixelToken;
    public String contentId;
    public String type;
    public String adId;
    public String adTime;
    public Long time;
    public Boolean hasAccountInfo;

    /**
     * The argument order differs from the field order: gaid, channel and pixelToken come last,
     * after hasAccountInfo, so positional calls must follow this list. time and hasAccountInfo are
     * boxed and may be null.
     */
    public ReferrerBean(String link, String contentId, String type, String adId, String adTime, Long time, Boolean hasAccountInfo, String gaid, String channel, String pixelToken) {
        this.link = link;
        this.gaid = gaid;
        this.channel = channel;
        this.pixelToken = pixelToken;
        this.contentId = contentId;
        this.type = type;
        this.adId = adId;
        this.adTime = adTime;
        this.time = time;
        this.hasAccountInfo = hasAccountInfo;
    }
}
