// Stand-in for the Shanyan one-key-login SDK (com.chuanglan.shanyan_sdk): picks the OAID provider for a device maker.
package com.chuanglan.shanyan_sdk.b;

public class OaidProviderFactory {

    /**
     * Xiaomi-family devices give the reflective provider, vivo its id content provider; other
     * makers have none (null).
     */
    public static OaidProvider create(String manufacturer) {
        if ("XIAOMI".equals(manufacturer) || "REDMI".equals(manufacturer) || "BLACKSHARK".equals(manufacturer)) {
            return new ReflectiveOaidProvider();
        }
        if ("VIVO".equals(manufacturer)) {
            return new ContentProviderOaidProvider("com.vivo.vms.IdProvider", "IdentifierId/OAID");
        }
        return null;
    }
}
