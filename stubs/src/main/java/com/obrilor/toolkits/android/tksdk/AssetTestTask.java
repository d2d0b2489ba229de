// Stand-in for the toolkit SDK (com.obrilor.toolkits): a task that tests an engine packed in the app's assets.
package com.obrilor.toolkits.android.tksdk;

public class AssetTestTask {

    public final String assetName;

    public AssetTestTask(String assetName) {
        this.assetName = assetName;
    }
}
