package com.teldero.utils;

/** Another name of {@link ResponseParser}. */
public class NewsParser extends ResponseParser {
}
