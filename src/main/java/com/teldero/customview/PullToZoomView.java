/*
 * Declares what a pull-to-zoom container exposes: its root, header and zoom views, its header,
 * zoom and parallax state, and setup from styled attributes.
 */
package com.teldero.customview;

import android.content.res.TypedArray;
import android.view.View;

public interface PullToZoomView<T extends View>
{
  public abstract T getRootView();

  public abstract boolean isHideHeader();

  public abstract boolean isPullToZoomEnabled();

  public abstract boolean isZooming();

  public abstract boolean isParallax();

  public abstract View getHeaderView();

  public abstract View getZoomView();

  public abstract void handleStyledAttributes(TypedArray typedArray);
}
