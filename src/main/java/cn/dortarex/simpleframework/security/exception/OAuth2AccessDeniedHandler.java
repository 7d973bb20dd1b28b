/*
 * Adapts Spring Security's access-denied callback to the shared OAuth2 exception handling in the
 * abstract base class, which receives the MessageSource at construction.
 */
package cn.dortarex.simpleframework.security.exception;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.MessageSource;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.web.access.AccessDeniedHandler;

/**
 * oauth2授权异常
 */
public class OAuth2AccessDeniedHandler extends
    AbstractOAuth2SecurityExceptionHandler implements AccessDeniedHandler {

  public OAuth2AccessDeniedHandler(MessageSource messageSource) {
    super(messageSource);
  }

  @Override
  public void handle(HttpServletRequest request, HttpServletResponse response,
      AccessDeniedException accessDeniedException) throws IOException, ServletException {
    // All response writing is left to the base class's doHandle, and this method adds no logic of
    // its own.
    doHandle(request, response, accessDeniedException);
  }

}
