package com.teldero.utils;

/** Another name of {@link AppFileUtils}. */
public class ApkFileUtils extends AppFileUtils {
}
