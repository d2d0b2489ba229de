package com.teldero.utils;

/** Another name of {@link AnimUtils}. */
public class AnimationUtil extends AnimUtils {
}
