// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): an ad image.
package com.kwad.sdk.api;

public interface KsImage {

    int getWidth();

    int getHeight();
}
