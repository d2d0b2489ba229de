// Stand-in for the toolkit SDK (com.obrilor.toolkits): the device makers with an OAID source.
package com.obrilor.toolkits.android.tksdk.common.oaid;

public enum ManuEnum {
    XIAOMI, REDMI, VIVO, HUAWEI, ONEPLUS, OPPO, UNSUPPORT;

    /**
     * The maker named by Build.MANUFACTURER, case ignored; UNSUPPORT for any other.
     */
    public static ManuEnum isSupported(String manufacturer) {
        for (ManuEnum manu : values()) {
            if (manu != UNSUPPORT && manu.name().equalsIgnoreCase(manufacturer)) {
                return manu;
            }
        }
        return UNSUPPORT;
    }
}
