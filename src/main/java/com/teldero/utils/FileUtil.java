package com.teldero.utils;

/** Another name of {@link AppFileUtils}. */
public class FileUtil extends AppFileUtils {
}
