/*
 * Spring Security AuthenticationException subtype carrying only a message, so failure handlers
 * catch it like other authentication failures.
 */
package cn.dortarex.simpleframework.security.exception;

import org.springframework.security.core.AuthenticationException;

/**
 * 验证码
 *
 */
public class IllegalCaptchaException extends AuthenticationException {

  private static final long serialVersionUID = 4634232939775284312L;


  public IllegalCaptchaException(String msg) {
    super(msg);
  }
}
