package com.zoho.mickey.utils.internal;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Prefix this annotation on the declaration of a variable that may be null.
 */

@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Nullable {

}
