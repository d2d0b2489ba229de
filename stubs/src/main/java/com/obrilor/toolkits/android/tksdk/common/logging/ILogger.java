// Stand-in for the toolkit SDK (com.obrilor.toolkits): its logger interface.
package com.obrilor.toolkits.android.tksdk.common.logging;

public interface ILogger {

    void setEnabled(boolean enabled);

    void setTAG(String tag);

    String getTAG();

    void infoStartSection(String section);

    void infoStartSection(String fmt, Object... args);

    void info(String fmt, Object... args);

    void info(String message);

    void handleException(Throwable t);
}
