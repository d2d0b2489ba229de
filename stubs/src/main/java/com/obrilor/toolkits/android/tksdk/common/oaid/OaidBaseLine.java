// Stand-in for the toolkit SDK (com.obrilor.toolkits): one maker's OAID source.
package com.obrilor.toolkits.android.tksdk.common.oaid;

public interface OaidBaseLine {

    String getOaid();

    boolean isVersionValid();
}
