/*
 * Defines the logging contract: tag control, an enable switch, plain, formatted and banner
 * messages, and throwable logging.
 */
package app.log;

import androidx.annotation.NonNull;

public interface Logger {

    void setTag(String tag);

    void logBannerFormat(String message, Object... args);

    void log(String message);

    void logThrowable(Throwable throwable);

    String getTag();

    void logFormat(String message, Object... args);

    void setEnabled(boolean enabled);

    void logBanner(@NonNull String message);
}
