package com.obrilor.video.entity;

public class FSADAdEntity {
    public enum AdType {
        TENCENT, TOUTIAO, KUAISHOU, BAIDU, HUAWEI, MINTEGRAL, SIGMOB
    }

    public static class AD {
        private String adId;
        private AdType adType;
        private String ad_type_thirdpart;
        private String load_Nppname;

        public String getAdId() {
            return adId;
        }

        public AdType getAdType() {
            return adType;
        }

        public String getAd_type_thirdpart() {
            return ad_type_thirdpart;
        }

        public String getLoad_Nppname() {
            return load_Nppname;
        }
    }
}
