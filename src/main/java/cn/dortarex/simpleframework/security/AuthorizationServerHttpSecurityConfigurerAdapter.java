/*
 * Single callback that receives an HttpSecurity so implementations can customize
 * authorization-server request security.
 */
package cn.dortarex.simpleframework.security;

import org.springframework.security.config.annotation.web.builders.HttpSecurity;

/**
 * 通过该类可以拦截授权服务配置安全授权认证
 */
public interface AuthorizationServerHttpSecurityConfigurerAdapter {

  void configure(HttpSecurity http) throws Exception;
}
