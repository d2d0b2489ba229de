package com.teldero.config;

/**
 * Another name of {@link ControlConstants}.
 */
public class Constants extends ControlConstants {
}
