/*
 * Holds one process-wide map from hostnames to address lists, filled by load through
 * HostMap.loadOrFetch and emptied by clear, which also deletes the HostMap cache. Lookups, load
 * and clear all lock on the single instance, so a lookup sees either the old map or the new one,
 * and before load or after clear every lookup reports no addresses.
 */
package app.net.http;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.log.ThrowableIgnorer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.util.List;
import java.util.Map;

public final class HostMapStore
{
    public static HostMapStore instance = null;

    public static HostMapStore getInstance()
    {
        synchronized (HostMapStore.class)
        {
            if (instance == null)
            {
                instance = new HostMapStore();
            }
            return instance;
        }
    }

    public boolean hasAddressesForUrl(String srcUrl)
    {
        try
        {
            URL url = new URL(srcUrl);
            return hasAddresses(url.getHost());
        }
        catch (IOException e)
        {
            ThrowableIgnorer.ignore(e);
        }
        return false;
    }

    @Nullable
    public List<InetAddress> getAddresses(String hostname)
    {
        if (TextUtils.isEmpty(hostname))
        {
            return null;
        }

        synchronized (this)
        {
            if (hostMap == null)
            {
                return null;
            }

            Map<String, List<InetAddress>> hosts = hostMap.getHosts();
            // Keys must match exactly; a host missing from the map yields null, just as an
            // unloaded map does.
            return hosts.get(hostname);
        }
    }

    public boolean hasAddresses(String hostname)
    {
        List<InetAddress> addresses = getAddresses(hostname);
        return addresses != null && !addresses.isEmpty();
    }

    public void clear(Context context)
    {
        synchronized (this)
        {
            this.hostMap = null;
            HostMap.deleteCache(context);
        }
    }

    public void load(Context context, @Nullable String confServer)
    {
        synchronized (this)
        {
            this.hostMap = HostMap.loadOrFetch(context, confServer);
        }
    }

    @Nullable
    public HostMap hostMap = null;
}
