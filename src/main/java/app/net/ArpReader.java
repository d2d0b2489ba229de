/*
 * Reads the kernel ARP table into a map from IPv4 address to lowercase MAC. It also picks, from a
 * set of addresses, the first whose last octet is 1. readArpTable returns an empty map when the
 * table file is missing or unreadable. findGateway works on any collection, such as that map's
 * keys.
 */
package app.net;

import android.text.TextUtils;

import app.sdk.StreamUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/** Arp Reader utility class */
public class ArpReader {

    /**
     * Each octet accepts 0 to 255, including zero-padded three-digit forms such as "010".
     */
    public static final Pattern IPV4_PATTERN =
            Pattern.compile(
                    "(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\."
                            + "(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\."
                            + "(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\.(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)");
    public static final Pattern MAC_PATTERN =
            Pattern.compile("[a-fA-F0-9]{2}:[a-fA-F0-9]{2}:[a-fA-F0-9]{2}:[a-fA-F0-9]{2}:[a-fA-F0-9]{2}:[a-fA-F0-9]{2}");

    public static String findGateway(Collection<String> gatewayIps) {
        String gatewayIp = "";
        for (String ip : gatewayIps) {
            String portion = ip.substring(1 + ip.lastIndexOf("."));
            if (portion.equals("1")) {
                gatewayIp = ip;
                break;
            }
        }
        return gatewayIp;
    }

    public static Map<String, String> readArpTable() throws IOException {
        Map<String, String> ret = new HashMap<>();

        FileInputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        try {
            File arpFile = new File("/proc/net/arp");
            if (arpFile.isFile() && arpFile.canRead()) {
                is = new FileInputStream(arpFile);
                isr = new InputStreamReader(is, "UTF-8");
                br = new BufferedReader(isr);
                String line;
                while ((line = br.readLine()) != null) {
                    // Splitting on a single space leaves empty tokens for runs of spaces, and
                    // those are skipped. Matches must cover the whole token. Once both an IP and a
                    // MAC are found, the next unmatched token ends the scan of that line.
                    String[] parts = line.split(" ");
                    String ip = "";
                    String mac = "";
                    for (String part : parts) {
                        if (!TextUtils.isEmpty(part)) {
                            if (Pattern.matches(IPV4_PATTERN.pattern(), part)) {
                                ip = part.trim();
                            } else if (Pattern.matches(MAC_PATTERN.pattern(), part)) {
                                mac = part.trim().toLowerCase();
                            } else if (!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(mac)) {
                                break;
                            }
                        }
                    }
                    // Lines without both values, such as the header, and entries with an all-zero
                    // MAC are dropped; a repeated IP keeps the later line's MAC.
                    if (!ip.isEmpty() && !mac.isEmpty() && !mac.equalsIgnoreCase("00:00:00:00:00:00")) {
                        ret.put(ip, mac);
                    }
                }
            }
        } finally {
            StreamUtils.closeQuietly(br);
            StreamUtils.closeQuietly(isr);
            StreamUtils.closeQuietly(is);
        }
        return ret;
    }
}
