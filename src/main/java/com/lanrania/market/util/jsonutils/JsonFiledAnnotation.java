/*
 * Marker annotation for fields that carries no values; it is kept at runtime so reflection can
 * detect it.
 */
package com.lanrania.market.util.jsonutils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonFiledAnnotation {
}
