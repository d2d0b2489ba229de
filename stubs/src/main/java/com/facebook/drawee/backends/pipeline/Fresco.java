// Replaces Fresco's Fresco entry point (com.facebook.drawee.backends.pipeline), whose served version
// needs native code that does not load on this JVM host: hands out controller builders.
package com.facebook.drawee.backends.pipeline;

public class Fresco {

    private Fresco() {
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
