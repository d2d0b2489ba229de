/*
 * Turns remote configuration into per-dimension settings on DimManager. The first
 * InstanceHolder.getInstance call creates the single instance, and its constructor registers a
 * listener and applies the current values at once. Each later onConfigChanged applies the new map
 * in the same way. applyConfig reads six keys, each in its own try block. Entries of the form
 * "name:number" or "target#dep:dep" are turned into dimension id lists by dimIdsForKey, and each
 * resulting id is written with DimManager.set.
 */
package com.getui.gtc.i.dim;

import com.getui.gtc.config.ConfigListener;
import com.getui.gtc.config.ConfigRegistry;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.internal.log.ErrorReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DimConfigLoader {

    /**
     * register returns the current config map, which is applied immediately so settings exist
     * before any change arrives.
     */
    private DimConfigLoader() {
        applyConfig(ConfigRegistry.register(new ConfigListener() {

            @Override
            public void onConfigChanged(Map<String, String> oldValues, Map<String, String> newValues) {
                // Only the new values are applied. Keys missing from newValues are left with
                // whatever DimManager already holds.
                applyConfig(newValues);
            }

            @Override
            public void onValueChanged(String key) {}
        }));
    }

    /**
     * Maps a config name to zero or more dimension ids. Unknown names return an empty list, so
     * entries that use them set nothing. Case order matters because of the fall-throughs: placing
     * a new case between a grouped key and the case below it would change that group's ids.
     */
    private static List<String> dimIdsForKey(String dimKey) {
        List<String> dimIds = new ArrayList<>();

        // 汇总类的键（imei、imsi、iccid、mac、ip、cell）会贯穿到下一分支，对应多个维度id
        switch (dimKey) {
            case "rom" :
                dimIds.add("dim-2-1-11-1");
                break;
            // For example, "cell" adds dim-2-1-19-1 and then falls into the next case, returning
            // both 19-1 and 19-2, while "cell_info" returns only 19-1.
            case "cell" :
                dimIds.add("dim-2-1-19-1");
            case "cell_info_new" :
                dimIds.add("dim-2-1-19-2");
                break;
            case "cell_info" :
                dimIds.add("dim-2-1-19-1");
                break;
            case "app_list_by_query_intent" :
                dimIds.add("dim-2-1-21-1");
                break;
            case "app_list_by_installed_package" :
                dimIds.add("dim-2-1-21-2");
                break;
            case "app_list_by_local_dirs" :
                dimIds.add("dim-2-1-21-3");
                break;
            case "app_list_by_complex_policy" :
                dimIds.add("dim-2-1-21-4");
                break;
            case "network" :
                dimIds.add("dim-2-1-15-1");
                break;
            // "imei" yields three ids (1-1, 1-3, 1-4) through the fall-through, the same set the
            // single keys imei_main, imei1 and imei2 give one at a time.
            case "imei" :
                dimIds.add("dim-2-1-1-1");
                dimIds.add("dim-2-1-1-3");
            case "imei2" :
                dimIds.add("dim-2-1-1-4");
                break;
            case "imei_main" :
                dimIds.add("dim-2-1-1-1");
                break;
            case "imei1" :
                dimIds.add("dim-2-1-1-3");
                break;
            case "mac" :
                dimIds.add("dim-2-1-3-1");
            case "mac_all" :
                dimIds.add("dim-2-1-3-2");
                break;
            case "mac_wlan0" :
                dimIds.add("dim-2-1-3-1");
                break;
            case "wifi_info" :
                dimIds.add("dim-2-1-18-1");
                break;
            case "wifi_scan_list" :
                dimIds.add("dim-2-1-18-2");
                break;
            case "wifi_mac" :
                dimIds.add("dim-2-1-18-3");
                break;
            case "iccid" :
                dimIds.add("dim-2-1-6-1");
                dimIds.add("dim-2-1-6-3");
            case "iccid2" :
                dimIds.add("dim-2-1-6-4");
                break;
            case "iccid_main" :
                dimIds.add("dim-2-1-6-1");
                break;
            case "iccid1" :
                dimIds.add("dim-2-1-6-3");
                break;
            case "oaid" :
                dimIds.add("dim-2-1-5-1");
                break;
            case "carrier" :
                dimIds.add("dim-2-1-14-1");
                break;
            case "model" :
                dimIds.add("dim-2-1-10-1");
                break;
            case "location_network" :
                dimIds.add("dim-2-1-17-2");
                break;
            case "imsi" :
                dimIds.add("dim-2-1-2-1");
                dimIds.add("dim-2-1-2-3");
            case "imsi2" :
                dimIds.add("dim-2-1-2-4");
                break;
            case "imsi_main" :
                dimIds.add("dim-2-1-2-1");
                break;
            case "imsi1" :
                dimIds.add("dim-2-1-2-3");
                break;
            case "serial_number" :
                dimIds.add("dim-2-1-4-1");
                break;
            case "location_gps" :
                dimIds.add("dim-2-1-17-1");
                break;
            case "sys" :
                dimIds.add("dim-2-1-13-1");
                break;
            case "ip" :
                dimIds.add("dim-2-1-16-1");
            case "ipv6" :
                dimIds.add("dim-2-1-16-2");
                break;
            case "brand" :
                dimIds.add("dim-2-1-9-1");
                break;
            case "advertising_id" :
                dimIds.add("dim-2-1-8-1");
                break;
            case "ipv4" :
                dimIds.add("dim-2-1-16-1");
                break;
            case "android_id" :
                dimIds.add("dim-2-1-7-1");
                break;
            case "manufacturer" :
                dimIds.add("dim-2-1-12-1");
                break;
            default:
                break;
        }

        return dimIds;
    }

    static void applyConfig(Map<String, String> config) {

        // A null or empty map is a no-op, so a listener event with nothing in it does not clear
        // anything.
        if (config == null || config.size() < 1) {
            return;
        }

        // RAM级数据 有效时间
        try {
            if (config.containsKey("sdk.gtc.dim.ram.valid.time")) {
                String value = config.get("sdk.gtc.dim.ram.valid.time");

                // The value is a comma list. Each item is either "name:seconds" for specific
                // dimensions or a bare number, which is stored under the section's own id as its
                // general value.
                for (String separate : value.split(",")) {
                    if (separate.contains(":")) {
                        // Only the first two parts are used. "imei:" splits to one element, so
                        // index 1 throws and the rest of this section is skipped, while earlier
                        // items stay applied.
                        String[] combine = separate.split(":");
                        List<String> dimIds = dimIdsForKey(combine[0]);
                        // Seconds are stored as milliseconds: "imei:60" writes "60000" for
                        // dim-2-1-1-1, dim-2-1-1-3 and dim-2-1-1-4. A non-numeric value throws
                        // NumberFormatException and is reported below.
                        long t = Long.parseLong(combine[1]);

                        for (String dimId : dimIds) {
                            DimManager.getInstance().set("dim-2-2-1-1", dimId, String.valueOf(t*1000));
                        }
                    } else {
                        long t = Long.parseLong(separate);
                        DimManager.getInstance().set("dim-2-2-1-1", "dim-2-2-1-1", String.valueOf(t*1000));
                    }
                }
            }
        } catch (Throwable e) {
            // Each section catches on its own, so a bad value here does not stop the sections
            // after it.
            ErrorReporter.report(e);
        }

        // STORAGE级数据 有效时间
        try {
            // The storage section has the same format and milliseconds scaling as the RAM section,
            // with only the first argument to set differing.
            if (config.containsKey("sdk.gtc.dim.storage.valid.time")) {
                String value = config.get("sdk.gtc.dim.storage.valid.time");

                for (String separate : value.split(",")) {
                    if (separate.contains(":")) {
                        String[] combine = separate.split(":");
                        List<String> dimIds = dimIdsForKey(combine[0]);
                        long t = Long.parseLong(combine[1]);

                        for (String dimId : dimIds) {
                            DimManager.getInstance().set("dim-2-2-2-1", dimId, String.valueOf(t*1000));
                        }
                    } else {
                        long t = Long.parseLong(separate);
                        DimManager.getInstance().set("dim-2-2-2-1", "dim-2-2-2-1", String.valueOf(t*1000));
                    }
                }
            }
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }

        // 系统调用能力
        try {
            if (config.containsKey("sdk.gtc.dim.sys.call.enable")) {
                String value = config.get("sdk.gtc.dim.sys.call.enable");

                for (String separate : value.split(",")) {
                    if (separate.contains(":")) {
                        String[] combine = separate.split(":");
                        List<String> dimIds = dimIdsForKey(combine[0]);
                        // The number is stored as given, without scaling, unlike the two time
                        // sections.
                        int t = Integer.parseInt(combine[1]);

                        for (String dimId : dimIds) {
                            DimManager.getInstance().set("dim-2-2-3-1", dimId, String.valueOf(t));
                        }
                    } else {
                        int t = Integer.parseInt(separate);
                        DimManager.getInstance().set("dim-2-2-3-1", "dim-2-2-3-1", String.valueOf(t));
                    }
                }
            }
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }

        // rom 扩展名称映射信息
        try {
            if (config.containsKey("sdk.gtc.dim.rom.map.extension")) {
                String value = config.get("sdk.gtc.dim.rom.map.extension");

                // The value is passed through unparsed, and an empty string is stored as is.
                DimManager.getInstance().set("dim-2-2-4-1", "dim-2-2-4-1", value);
            }
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }

        // 技术策略设置
        try {
            if (config.containsKey("sdk.gtc.dim.al.tech_policy")) {
                String value = config.get("sdk.gtc.dim.al.tech_policy");

                // The value is passed through unparsed, like the rom mapping above.
                DimManager.getInstance().set("dim-2-2-5-1", "dim-2-2-5-1", value);
            }
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }

        // 复杂策略设置
        try {
            if (config.containsKey("sdk.gtc.dim.complex.policy")) {
                String value = config.get("sdk.gtc.dim.complex.policy");

                for (String separate : value.split(",")) {
                    // Each item is "target#dep1:dep2". An item without '#' has no both[1] and
                    // throws, ending this section.
                    String[] both = separate.split("#");

                    List<String> dimIds = dimIdsForKey(both[0]);

                    // A new builder for each item, so dependency lists from different targets
                    // never mix.
                    StringBuilder sb = new StringBuilder();

                    // For example, "imei#mac:ip" builds
                    // "dim-2-1-3-1,dim-2-1-3-2,dim-2-1-16-1,dim-2-1-16-2," with a trailing comma.
                    // Unknown dependency names contribute nothing.
                    for (String conDimKey : both[1].split(":")) {
                        for (String dimId : dimIdsForKey(conDimKey)) {
                            sb.append(dimId).append(",");
                        }
                    }

                    for (String dimId : dimIds) {
                        // Every id of the target gets the same dependency string. An unknown
                        // target name sets nothing, even when its dependencies resolve.
                        DimManager.getInstance().set("dim-2-2-6-1", dimId, sb.toString());
                    }
                }
            }
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * The holder idiom: INSTANCE is created when InstanceHolder is first initialised, which runs
     * the listener registration exactly once per class loader.
     */
    public static final class InstanceHolder {
        private static final DimConfigLoader INSTANCE = new DimConfigLoader();

        public static DimConfigLoader getInstance() {
            return INSTANCE;
        }
    }
}
