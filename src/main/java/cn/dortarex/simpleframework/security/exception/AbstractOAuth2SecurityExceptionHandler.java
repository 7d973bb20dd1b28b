/*
 * Localizes OAuth2 error bodies. The error code is the message key, and the request's locale picks
 * the language. When no message exists, the exception's own message is kept.
 */
package cn.dortarex.simpleframework.security.exception;

import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.http.ResponseEntity;
import org.springframework.security.oauth2.common.exceptions.OAuth2Exception;

/**
 * oauth2安全异常处理，错误描述按错误码从 MessageSource 取请求语言的文本，取不到时用异常信息
 */
public abstract class AbstractOAuth2SecurityExceptionHandler extends
    org.springframework.security.oauth2.provider.error.AbstractOAuth2SecurityExceptionHandler {

  private final MessageSource messageSource;

  protected AbstractOAuth2SecurityExceptionHandler(MessageSource messageSource) {
    this.messageSource = messageSource;
  }

  @Override
  protected ResponseEntity<?> enhanceResponse(ResponseEntity<?> response, Exception exception) {
    // The default translator always answers with an OAuth2Exception body.
    OAuth2Exception error = (OAuth2Exception) response.getBody();
    // The exception message is the default text, so a missing key never fails; the locale comes
    // from LocaleContextHolder for the current request.
    String description = messageSource.getMessage(error.getOAuth2ErrorCode(), null,
        error.getMessage(), LocaleContextHolder.getLocale());
    // Only the description changes; the error code, headers and HTTP status are carried over from
    // the original response.
    return new ResponseEntity<>(OAuth2Exception.create(error.getOAuth2ErrorCode(), description),
        response.getHeaders(), response.getStatusCode());
  }
}
