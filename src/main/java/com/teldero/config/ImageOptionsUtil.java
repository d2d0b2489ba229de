package com.teldero.config;

import com.teldero.utils.DisplayOptions;

/**
 * Another name of {@link DisplayOptions}.
 */
public class ImageOptionsUtil extends DisplayOptions {
}
