/*
 * Holds three video playback settings: whether autoplay is muted, whether the detail page starts
 * muted, and the network policy for playing. Instances can only be made through Builder, which
 * starts from defaults, lets callers override any of them by chained setters, and copies its
 * current values into a new VideoOption on build.
 */
package com.evrovan.feedads.api.opensdk;

import com.evrovan.feedads.Persisted;

/**
 * 用于视频选项的详细配置
 * <br/>
 * 1.AutoPlayMuted 声明视频自动播放的时候是否静音
 * <br/>
 * 2.DetailPageMuted 声明视频进入详情页的初始静音状态
 * <br/>
 * 3.AutoPlayPolicy 声明视频在怎样的网络环境下才会播放
 */
@Persisted
public class VideoOption {

    /**
     * No method here changes these after construction.
     */
    private boolean autoPlayMuted;
    private AutoPlayPolicy autoPlayPolicy;
    private boolean detailPageMuted;

    /**
     * Copies the builder's values, so later builder changes do not affect an option already built.
     */
    private VideoOption(Builder builder) {
        this.autoPlayMuted = builder.autoPlayMuted;
        this.autoPlayPolicy = builder.autoPlayPolicy;
        this.detailPageMuted = builder.detailPageMuted;
    }

    public boolean isAutoPlayMuted() {
        return autoPlayMuted;
    }

    public boolean isDetailPageMuted() {
        return detailPageMuted;
    }

    public AutoPlayPolicy getAutoPlayPolicy() {
        return autoPlayPolicy;
    }

    @Persisted
    public enum AutoPlayPolicy {
        WIFI,
        ALWAYS,
        NEVER
    }

    @Persisted
    public final static class Builder {
        private boolean autoPlayMuted;
        private boolean detailPageMuted;
        private AutoPlayPolicy autoPlayPolicy;


        /**
         * Defaults: autoplay muted, detail page not muted, and policy ALWAYS, so a plain new
         * Builder().build() gives exactly these.
         */
        public Builder() {
            autoPlayMuted = true;
            detailPageMuted = false;
            autoPlayPolicy = AutoPlayPolicy.ALWAYS;
        }

        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            this.autoPlayMuted = autoPlayMuted;
            return this;
        }

        public Builder setDetailPageMuted(boolean detailPageMuted) {
            this.detailPageMuted = detailPageMuted;
            return this;
        }

        /**
         * A null policy is stored as given, so getAutoPlayPolicy can then return null.
         */
        public Builder setAutoPlayPolicy(AutoPlayPolicy autoPlayPolicy) {
            this.autoPlayPolicy = autoPlayPolicy;
            return this;
        }

        /**
         * Each call makes a new instance, so one builder can produce several options with
         * different settings.
         */
        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
