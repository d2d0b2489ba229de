package com.teldero.utils;

/** Another name of {@link AppUtils}. */
public class VersionUtil extends AppUtils {
}
