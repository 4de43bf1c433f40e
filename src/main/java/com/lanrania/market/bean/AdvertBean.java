/*
 * Data-only model of a startup ad group with nested per-image types. Group dates are strings,
 * while the per-image dates in ExtraData are longs, so the two levels have to be read differently.
 * There are no setters; everything comes from deserialization.
 */
package com.lanrania.market.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 启动广告组（初始化接口 init_ad 的一项）：一组广告在 start_date 到 end_date 之间有效，
 * pack 是组内的各张广告图。AppLike 下载图片后由 UserPrefs.saveStartAdvert 保存。
 */
public class AdvertBean implements Serializable {
    /**
     * 组的有效期，秒级时间戳，按服务器原样保存为字符串。
     */
    private String start_date;
    /**
     * Same seconds-timestamp string format as start_date.
     */
    private String end_date;
    private List<AdvertPack> pack;

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    /**
     * 响应里没有广告图时为 null。
     */
    public List<AdvertPack> getPack() {
        return pack;
    }

    /**
     * 一张广告图：图片地址、点击地址、标题，以及 extra_data 里的展示时间和点击通知。
     */
    public static class AdvertPack implements Serializable {
        private String ad_image;
        private String ad_url;
        private String ad_title;
        private ExtraData extra_data;

        public String getAd_image() {
            return ad_image;
        }

        public String getAd_url() {
            return ad_url;
        }

        public String getAd_title() {
            return ad_title;
        }

        /**
         * 没有附加数据的广告图不会被下载展示（见 AppLike.downloadAdvertInfo）。
         */
        public ExtraData getExtra_data() {
            return extra_data;
        }
    }

    /**
     * 广告图的附加数据：单张的有效期（秒级时间戳）、展示秒数，以及点击后交给 MessageRouter 的通知。
     */
    public static class ExtraData implements Serializable {
        /**
         * Counted in seconds, so System.currentTimeMillis() must be divided by 1000 before
         * comparing: 1,700,000,000,000 ms matches 1,700,000,000 here.
         */
        private long start_date;
        private long end_date;
        /**
         * Display seconds kept as a string, unlike the int play_time in AdvertListBean.
         */
        private String play_time;
        private MessageBean notify;

        public long getStart_date() {
            return start_date;
        }

        public long getEnd_date() {
            return end_date;
        }

        public String getPlay_time() {
            return play_time;
        }

        public MessageBean getNotify() {
            return notify;
        }
    }
}
