/*
 * Dependency configuration for the SDK. The protected constructor passes fixed false and null
 * arguments to DependencyConfig. A static shared TaskSet.TaskInfo is returned by getConfig and
 * stays null until something assigns it.
 */
package app.sdk;

import androidx.annotation.Nullable;

import java.util.HashSet;

import app.plugin.DependencyConfig;
import app.update.store.TaskSet;

public class SdkConfig extends DependencyConfig {

    @Nullable
    public SdkConfig.AssetDependency fallbackBuilder = null;

    protected SdkConfig() {
        super(false,
                false,
                null,
                null);
    }


    public static TaskSet.TaskInfo sharedConfig = null;

    // 未被使用的集合
    static {
        new HashSet<String>();
    }

    public static TaskSet.TaskInfo getConfig() {
        return sharedConfig;
    }

}
