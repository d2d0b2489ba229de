package com.teldero.utils;

/** Another name of {@link DisplayOptions}. */
public class AppDisplayOptions extends DisplayOptions {
}
