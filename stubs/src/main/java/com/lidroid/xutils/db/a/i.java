// Replacement for xUtils 2 (com.lidroid.xutils), written for this project: only what its code calls.
package com.lidroid.xutils.db.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Transient under the short name that some callers import.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface i {}
