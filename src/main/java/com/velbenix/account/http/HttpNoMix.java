package com.velbenix.account.http;

/**
 * 防混淆
 */
public interface HttpNoMix {
}
