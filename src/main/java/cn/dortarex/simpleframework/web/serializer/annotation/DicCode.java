/*
 * Bundles Jackson's JsonSerialize with DataDicEntrySerializer, so annotating a field or getter
 * both selects that serializer and names its dictionary code; an empty value falls back to the
 * property name.
 */
package cn.dortarex.simpleframework.web.serializer.annotation;

import cn.dortarex.simpleframework.web.serializer.DataDicEntrySerializer;

import com.fasterxml.jackson.annotation.JacksonAnnotationsInside;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 添加注解 在 属性 和 get方法上
 * 字典码注解 同时记录字段 FieldNameName 对应返回值为其他名称
 *
 */
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@JacksonAnnotationsInside
@JsonSerialize(using = DataDicEntrySerializer.class)
public @interface DicCode {

  String value() default "";
}
