package cn.dortarex.simpleframework.security.config;

import cn.dortarex.simpleframework.security.CustomUserDetailsService;
import cn.dortarex.simpleframework.security.ISecurityService;
import cn.dortarex.simpleframework.security.URLFilterInvocationSecurityMetadataSource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

/**
 * 安全
 *
 */
@Configuration
@ConditionalOnWebApplication
public class SecurityConfiguration {

  /**
   * Comma-separated patterns; the empty default binds to an empty array, so nothing is ignored.
   */
  @Value("${security.url-filter.ignored:}")
  private String[] ignored;

  private final ISecurityService securityService;

  private final RequestMappingHandlerMapping requestMappingHandlerMapping;

  public SecurityConfiguration(ISecurityService securityService,
                               RequestMappingHandlerMapping requestMappingHandlerMapping) {
    this.securityService = securityService;
    this.requestMappingHandlerMapping = requestMappingHandlerMapping;
  }

  @Bean
  public CustomUserDetailsService userDetailsService(ISecurityService securityService) {
    return new CustomUserDetailsService(securityService);
  }

  @Bean
  public URLFilterInvocationSecurityMetadataSource securityMetadataSource() {

    return new URLFilterInvocationSecurityMetadataSource(securityService,
        requestMappingHandlerMapping, ignored);
  }

}
