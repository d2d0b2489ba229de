/*
 * Caches a hostname-to-IPv4 table so HTTP code can resolve hosts without DNS. The table is read
 * from a private file that is encrypted with the DES_EDE3 cipher type. loadOrFetch is the entry
 * point: it reads the file through readFromFile and fromJson, and when that yields nothing or an
 * expired table, it downloads a JSON config with fetchConfig. It then parses that config with
 * parseHostMap and writes it back with saveToFile and toJson. Every address string passes through
 * parseAddressList, parseAddress and parseIpv4, which keep only dotted IPv4 values. The cache file
 * is written and read under a lock on the class object during loadOrFetch.
 */
package app.net.http;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.file.FileUtils;
import app.log.ThrowableIgnorer;

import com.obrilor.toolkits.android.tksdk.common.crypto.CipherFactory;
import com.obrilor.toolkits.android.tksdk.http.HttpRequests;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个 HTTP 域名表对象
 */
public final class HostMap
{
    /**
     * 数据过期时限(1天)
     *
     * @return true 过期, false 未过期
     */
    public final boolean isExpired()
    {
        // The limit is 86,400,000 ms. A table generated 25 hours ago is expired, and so is an
        // empty table of any age, which forces a refetch.
        return System.currentTimeMillis() - generateTime >= 24 * 60 * 60 * 1000L || hosts.isEmpty();
    }

    public Map<String, List<InetAddress>> getHosts()
    {
        // Returns the internal map itself, so changes made by the caller alter this table.
        return hosts;
    }

    public HostMap(long generateTime, Map<String, List<InetAddress>> hosts)
    {
        this.generateTime = generateTime;
        // Copies the entries into a fresh HashMap so that later changes to the caller's map are
        // not seen here; the address lists themselves are shared, not copied.
        this.hosts = new HashMap<>();
        this.hosts.putAll(hosts);
    }

    /**
     * 域名表生成时间
     */
    public long generateTime;

    /**
     * 域名与IP 映射关系
     */
    public Map<String, List<InetAddress>> hosts;

    /**
     * 缓存文件
     *
     * @param context Context对象
     * @return 缓存文件
     */
    public static File getCacheFile(Context context)
    {
        // The file sits in the app-private directory returned by getDir. readFromFile and
        // saveToFile both resolve it through this method, so they always agree on the path.
        File root = context.getDir("com.obrilor.toolkits.android", Context.MODE_PRIVATE);
        return new File(root, "host_map.dat");
    }

    /**
     * 删除缓存数据
     *
     * @param context Context对象
     */
    public static void deleteCache(Context context)
    {
        // The boolean result is ignored; a missing file just means the next load will fetch.
        getCacheFile(context).delete();
    }

    /**
     * 重新读取 "自定义域名解析配置" 或者从服务器上加载 "自定义域名解析配置"
     *
     * @param context 上下文对象
     * @return 域名表, 出错时返回 null
     */
    @Nullable
    public static HostMap loadOrFetch(Context context, @Nullable String confServer)
    {
        // The lock makes concurrent callers run the check-read-fetch-write sequence one at a time,
        // so only one of them downloads and writes the file while the others wait and then read
        // it.
        synchronized (HostMap.class)
        {
            try
            {
                HostMap hostMap = readFromFile(context);
                if (hostMap == null || hostMap.isExpired())
                {
                    // With no config server there is nothing to refresh from, so a stale or null
                    // cached table is returned as is.
                    if (TextUtils.isEmpty(confServer))
                    {
                        return hostMap;
                    }
                    JSONObject jsonObject = fetchConfig(confServer);
                    Map<String, List<InetAddress>> hostMapping = parseHostMap(jsonObject);
                    // An empty or invalid download never overwrites the cache; the previous,
                    // possibly expired, table is returned instead.
                    if (hostMapping != null && !hostMapping.isEmpty())
                    {
                        return saveToFile(context, hostMapping);
                    }
                    return hostMap;
                }
                return hostMap;
            }
            catch (Exception e)
            {
                // Any exception here, such as a network error, a bad status code or malformed
                // JSON, makes the result null, even when a stale cached table had been read.
                ThrowableIgnorer.ignore(e);
                return null;
            }
        }
    }

    /**
     * 从 {@link JSONObject} 对象中找出域名->IP对应关系
     *
     * @param jsonObject {@link JSONObject} 对象
     * @return 域名->IP对应关系, 没有有效数据会返回非空但是大小为0的对象
     * @throws JSONException JSON 解析出错
     */
    public static Map<String, List<InetAddress>> parseHostMap(JSONObject jsonObject) throws JSONException
    {
        // Expects an object under "ips" whose keys are hostnames and whose values are arrays of IP
        // strings; getJSONObject throws if the key is missing.
        JSONObject hostNode = jsonObject.getJSONObject("ips");
        Map<String, List<InetAddress>> hostMapping = new HashMap<>(hostNode.length());

        // The array is looked up with the trimmed name. Hostnames whose lists contain no valid
        // IPv4 address are dropped, so a config with no usable entry yields an empty map.
        Iterator<String> keys = hostNode.keys();
        while (keys.hasNext())
        {
            // 域名
            String hostname = keys.next().trim();
            // IP 地址列表字符串
            List<InetAddress> addresses = parseAddressList(hostNode.optJSONArray(hostname));
            if (addresses != null && !addresses.isEmpty())
            {
                hostMapping.put(hostname, addresses);
            }
        }
        return hostMapping;
    }

    /**
     * 写域名->IP对应关系到本地缓存文件
     *
     * @param context     {@link Context}对象
     * @param hostMapping 域名->IP对应关系
     * @return 保存的域名表, 失败时返回 null
     */
    @Nullable
    public static HostMap saveToFile(Context context, Map<String, List<InetAddress>> hostMapping)
    {
        try
        {
            if (hostMapping != null && !hostMapping.isEmpty())
            {
                // The timestamp is taken at save time, so a freshly fetched table starts a new
                // 24-hour validity window.
                HostMap hostMap = new HostMap(System.currentTimeMillis(), hostMapping);
                String jsonStr = hostMap.toJson();
                CipherFactory factory = CipherFactory.createCipher(CipherFactory.CipherType.DES_EDE3);
                // The bytes use the platform default charset, which matches the decoding in
                // readFromFile.
                byte[] data = factory.encrypt(jsonStr.getBytes());
                File file = getCacheFile(context);
                FileUtils.writeBytesToFile(data, file.getAbsolutePath());
                return hostMap;
            }
        }
        catch (Exception e)
        {
            // Encryption or write failures are swallowed and reported as null; loadOrFetch then
            // returns that null to its caller.
            ThrowableIgnorer.ignore(e);
        }
        return null;
    }

    /**
     * 对象保存成 JSON 对象
     *
     * @return JSON字符串对象
     * @throws JSONException JSON 生成出错
     */
    public final String toJson() throws JSONException
    {
        if (hosts == null || hosts.isEmpty())
        {
            // An empty string is what fromJson treats as "no data", so an empty table round-trips
            // to null.
            return "";
        }
        JSONArray hostMapNode = new JSONArray();
        // The cache format differs from the server format. Each entry becomes an object with
        // "hostname" and "ip-list", held in a "host-map" array next to "generate-time".
        for (String hostname : hosts.keySet())
        {
            JSONArray arr = new JSONArray();
            List<InetAddress> addresses = hosts.get(hostname);
            for (InetAddress address : addresses)
            {
                String addrStr = address.getHostAddress();
                arr.put(addrStr);
            }
            JSONObject obj = new JSONObject();
            obj.put("hostname", hostname);
            obj.put("ip-list", arr);
            hostMapNode.put(obj);
        }
        JSONObject obj = new JSONObject();
        obj.put("generate-time", generateTime);
        obj.put("host-map", hostMapNode);
        // Indenting by two spaces only affects formatting; fromJson parses it either way.
        return obj.toString(2);
    }

    /**
     * 从本地缓存文件读取域名->IP对应关系
     *
     * @param context {@link Context}对象
     * @return 域名->IP对应关系, 没有有效数据会返回 null
     */
    @Nullable
    public static HostMap readFromFile(Context context)
    {
        File file = getCacheFile(context);
        // A missing file returns null before any decryption is attempted, which loadOrFetch reads
        // as "must fetch".
        if (!file.exists())
        {
            return null;
        }

        try
        {
            byte[] data = FileUtils.readBytes(file.getAbsolutePath());
            CipherFactory factory = CipherFactory.createCipher(CipherFactory.CipherType.DES_EDE3);
            data = factory.decrypt(data);
            return fromJson(new String(data));
        }
        catch (Exception e)
        {
            // A corrupt, undecryptable or malformed file is also reported as null, so the caller
            // refetches instead of failing.
            ThrowableIgnorer.ignore(e);
        }
        return null;
    }

    /**
     * 从 json 字符串对象中恢复对象
     *
     * @param jsonStr json字符串对象
     * @return <code>HostMap</code> 对象, 如果json结构中没有有效数据时返回 null
     * @throws JSONException JSON 解析出错
     */
    public static HostMap fromJson(String jsonStr) throws JSONException
    {
        if (TextUtils.isEmpty(jsonStr))
        {
            return null;
        }
        JSONObject rootNode = new JSONObject(jsonStr);
        // getLong throws if "generate-time" is absent, and that exception propagates to
        // readFromFile.
        long generateTime = rootNode.getLong("generate-time");
        JSONArray hostMapNode = rootNode.getJSONArray("host-map");
        if (hostMapNode.length() == 0)
        {
            return null;
        }
        Map<String, List<InetAddress>> hosts = new HashMap<>();
        for (int i = 0, iLength = hostMapNode.length(); i < iLength; ++i)
        {
            JSONObject item = hostMapNode.getJSONObject(i);
            String hostname = item.getString("hostname");
            JSONArray arr = item.getJSONArray("ip-list");
            List<InetAddress> addresses = parseAddressList(arr);
            if (addresses == null || addresses.isEmpty())
            {
                // One hostname with no parseable address rejects the whole cached table, not just
                // that entry.
                return null;
            }
            hosts.put(hostname, addresses);
        }
        if (hosts.isEmpty())
        {
            return null;
        }
        return new HostMap(generateTime, hosts);
    }

    /**
     * HTTP GET 方式读取"自定义域名解析配置"
     *
     * @param confServer "自定义域名解析配置" 服务器
     * @return json 对象
     * @throws IOException   出错
     * @throws JSONException JSON 解析出错
     */
    public static JSONObject fetchConfig(String confServer) throws IOException, JSONException
    {
        URL url = buildConfUrl(confServer);
        HttpResponse2<byte[]> response = HttpRequests.getBytes(url.toString(), null, HttpRequests.HttpCompression.None);
        if (!response.isSuccessful())
        {
            // Any non-success status becomes an IOException carrying the URL and the status code,
            // which loadOrFetch catches.
            throw new IOException(String.format("get %s fail, status code: %d", url, response.statusCode));
        }

        // json string ...
        String json = new String(response.requireContent());
        return new JSONObject(json);
    }

    /**
     * 构建读取"自定义域名解析配置"的路径
     *
     * @param server "自定义域名解析配置" 服务器
     * @return "自定义域名解析配置" 的全路径
     * @throws MalformedURLException URL 格式错误
     */
    public static URL buildConfUrl(String server) throws MalformedURLException
    {
        if (!server.startsWith("http://") && !server.startsWith("https://"))
        {
            server = "http://" + server;
        }
        if (!server.endsWith("/"))
        {
            server += "/";
        }
        String url = server + "conf.json";
        return new URL(url);
    }

    /**
     * 把IP地址列表转换为 {@link InetAddress} 列表
     *
     * @param arr IP地址数组 (如果 arr=null, 或者 arr 为空, 那么返回 null)
     * @return 返回对应关系(解析不出来的 IP 地址会被抛弃)
     */
    @Nullable
    public static List<InetAddress> parseAddressList(JSONArray arr)
    {
        // Null and empty both yield null. A non-empty array whose strings all fail to parse yields
        // an empty list, which callers also treat as no data.
        if (arr == null || arr.length() == 0)
        {
            return null;
        }
        List<InetAddress> addresses = new LinkedList<>();
        for (int i = 0, iLength = arr.length(); i < iLength; ++i)
        {
            // optString returns an empty string for a missing element; parseAddress maps that to
            // null, so the element is skipped.
            String ipStr = arr.optString(i);
            InetAddress address = parseAddress(ipStr);
            if (address != null)
            {
                addresses.add(address);
            }
        }
        return addresses;
    }

    @Nullable
    public static InetAddress parseAddress(String ipStr)
    {
        if (TextUtils.isEmpty(ipStr))
        {
            return null;
        }
        // 只支持 IPv4 格式
        return parseIpv4(ipStr);
    }

    /**
     * 把 IP 字符串地址转换为 {@link InetAddress} 对象
     *
     * @param ipStr IP字符串地址
     * @return 如果 ipStr 类型是 IPv4 并且解析无误的情况下返回相应的{@link InetAddress}对象, 否则返回 null
     */
    @Nullable
    public static InetAddress parseIpv4(String ipStr)
    {
        final String REGEX = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}";

        Pattern pattern = Pattern.compile(REGEX);
        Matcher matcher = pattern.matcher(ipStr);
        if (!matcher.find())
        {
            return null;
        }
        String ipPart = matcher.group();
        String[] parts = ipPart.split("\\.");
        if (parts.length != 4)
        {
            return null;
        }
        byte[] address = new byte[4];
        try
        {
            for (int i = 0; i < parts.length; ++i)
            {
                int value = Integer.parseInt(parts[i]);
                // The regex allows up to three digits per part, so values like 999 are possible;
                // they are rejected here rather than wrapped into a byte.
                if (value < 0 || value > 255)
                {
                    return null;
                }
                // The cast to a signed byte keeps the low eight bits, so 200 is stored as -56,
                // which getByAddress reads back as 200.
                address[i] = (byte) value;
            }
            // Given exactly four bytes, getByAddress builds the address directly without any DNS
            // lookup.
            return InetAddress.getByAddress(address);
        }
        catch (Exception e)
        {
            ThrowableIgnorer.ignore(e);
        }
        return null;
    }

}
