package cn.dortarex.simpleframework.security.config;

import cn.dortarex.simpleframework.security.CustomUserDetailsService;
import cn.dortarex.simpleframework.security.ISecurityService;
import cn.dortarex.simpleframework.security.URLFilterInvocationSecurityMetadataSource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.cors.CorsConfigurationSource;
import org.springframework.web.cors.UrlBasedCorsConfigurationSource;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

/**
 * 安全配置
 */
@Configuration
@ConditionalOnWebApplication
@EnableConfigurationProperties(CorsProperties.class)
public class SecurityConfiguration {

  /**
   * The empty default after the colon keeps startup working when the property is absent; the array
   * then has no entries, so no URL is ignored.
   */
  @Value("${security.url-filter.ignored:}")
  private String[] ignored;

  private final ISecurityService securityService;
  private final RequestMappingHandlerMapping requestMappingHandlerMapping;

  public SecurityConfiguration(
      ISecurityService securityService,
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
    // Passes the ignored array as bound above, so filtering uses the same menus and handler
    // mappings as the injected beans.
    return new URLFilterInvocationSecurityMetadataSource(securityService, requestMappingHandlerMapping, ignored);
  }

  /**
   * 跨域配置
   *
   * @param corsProperties 跨域配置
   * @return CorsConfigurationSource
   */
  @Bean
  @ConditionalOnProperty(prefix = "security.cors", value = "enable", havingValue = "true")
  public CorsConfigurationSource corsConfigurationSource(CorsProperties corsProperties) {
    final UrlBasedCorsConfigurationSource source = new UrlBasedCorsConfigurationSource();
    // Only the single path from the properties gets a CORS rule; CorsProperties is itself the
    // configuration applied to that path.
    source.registerCorsConfiguration(corsProperties.getPath(), corsProperties);
    return source;
  }

}
