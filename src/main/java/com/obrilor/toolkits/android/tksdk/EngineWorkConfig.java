/*
 * Holds the engine's execution settings: a static set of registered built-in task infos and a
 * static built-in engine info with a getter, shared by all instances. Each instance also carries
 * an optional test task, and the base WorkConfig gets false, false, null, null.
 */
package com.obrilor.toolkits.android.tksdk;

import androidx.annotation.Nullable;

import com.obrilor.toolkits.android.tksdk.common.hotload.WorkConfig;
import com.obrilor.toolkits.android.tksdk.common.hotload.manager.BuildInTaskManager;

import java.util.HashSet;
import java.util.Set;

/**
 * 执行配置
 */
public class EngineWorkConfig extends WorkConfig {
    private static final Set<BuildInTaskManager.Info> registerBuildInTasks = new HashSet<>();

    private static BuildInTaskManager.Info _buildInEngine = null;
    public static BuildInTaskManager.Info getBuildInEngine() {
        return _buildInEngine;
    }

    @Nullable public AssetTestTask testEngineImplTask;

    protected EngineWorkConfig() {
        super(false, false, null, null);
    }
}
