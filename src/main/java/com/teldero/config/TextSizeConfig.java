package com.teldero.config;

/**
 * Another name of {@link AppConfig} for the text size level.
 */
public class TextSizeConfig extends AppConfig {
}
