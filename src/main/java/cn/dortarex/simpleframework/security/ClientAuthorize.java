/*
 * Runtime-retained annotation for methods or types, inherited by subclasses, that carries a string
 * array and an HTTP method for endpoint authorization.
 */
package cn.dortarex.simpleframework.security;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.http.HttpMethod;

/**
 * 接口鉴权配置
 */
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface ClientAuthorize {

  String[] value() default {};

  // Defaults to POST when omitted.
  HttpMethod method() default HttpMethod.POST;
}
