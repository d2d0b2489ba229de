package com.obretor.plugin;

/** The daily check for newer plugins, on the worker thread. */
class UpdateCallback implements Runnable {

    @Override
    public void run() {
        PluginManager.checkUpdate(false);
    }
}
