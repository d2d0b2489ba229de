// Replaces Fresco's PipelineDraweeControllerBuilder (com.facebook.drawee.backends.pipeline), whose
// served version needs native code that does not load on this JVM host: builds a view's controller,
// reusing the old one when it is given.
package com.facebook.drawee.backends.pipeline;

import com.facebook.drawee.interfaces.DraweeController;

public class PipelineDraweeControllerBuilder {
    private DraweeController mOldController;
    private boolean mAutoPlayAnimations;

    PipelineDraweeControllerBuilder() {
    }

    public PipelineDraweeControllerBuilder setOldController(DraweeController oldController) {
        mOldController = oldController;
        return this;
    }

    public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean enabled) {
        mAutoPlayAnimations = enabled;
        return this;
    }

    public DraweeController build() {
        if (mOldController instanceof Controller) {
            ((Controller) mOldController).autoPlay = mAutoPlayAnimations;
            return mOldController;
        }
        Controller controller = new Controller();
        controller.autoPlay = mAutoPlayAnimations;
        return controller;
    }

    private static class Controller implements DraweeController {
        boolean autoPlay;

        @Override
        public boolean isAutoPlayAnimations() {
            return autoPlay;
        }
    }
}
