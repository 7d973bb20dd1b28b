/*
 * Names the dictionary code that DataDicEntryConverter uses for a field or getter in Excel
 * conversion.
 */
package cn.dortarex.simpleframework.support.excel.converter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字典码
 *
 */
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ExcelDicCode {

  String value() default "";
}
