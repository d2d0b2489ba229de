// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): an ad request's settings, kept as given.
package com.kwad.sdk.api;

public class KsScene {

    private final long posId;
    private int adNum;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final KsScene scene;

        public Builder(long posId) {
            scene = new KsScene(posId);
        }

        public Builder adNum(int adNum) {
            scene.adNum = adNum;
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}
