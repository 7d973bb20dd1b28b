/*
 * Sets up the OAuth2 resource server for web applications. Each request passes a
 * FilterSecurityInterceptor that reads its required attributes from a URL metadata source and
 * decides with an authority voter plus an authentication voter. Denied requests go to a handler
 * that is given the MessageSource. OAuth2 exceptions are serialized through a Jackson mix-in, and
 * CORS is registered for one path only when security.cors.enable is true.
 */
package cn.dortarex.simpleframework.security.config;

import cn.dortarex.simpleframework.security.CustomUserDetailsService;
import cn.dortarex.simpleframework.security.ISecurityService;
import cn.dortarex.simpleframework.security.URLFilterInvocationSecurityMetadataSource;
import cn.dortarex.simpleframework.security.exception.OAuth2AccessDeniedHandler;
import cn.dortarex.simpleframework.security.exception.OAuth2ExceptionMixIn;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.autoconfigure.jackson.Jackson2ObjectMapperBuilderCustomizer;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.MessageSource;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.access.vote.AffirmativeBased;
import org.springframework.security.access.vote.AuthenticatedVoter;
import org.springframework.security.access.vote.RoleVoter;
import org.springframework.security.config.annotation.ObjectPostProcessor;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.oauth2.common.exceptions.OAuth2Exception;
import org.springframework.security.oauth2.config.annotation.web.configuration.EnableResourceServer;
import org.springframework.security.oauth2.config.annotation.web.configuration.ResourceServerConfigurerAdapter;
import org.springframework.security.oauth2.config.annotation.web.configurers.ResourceServerSecurityConfigurer;
import org.springframework.security.web.access.intercept.FilterSecurityInterceptor;
import org.springframework.web.cors.CorsConfigurationSource;
import org.springframework.web.cors.UrlBasedCorsConfigurationSource;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

/**
 * 安全配置
 */
@Configuration
@ConditionalOnWebApplication
@EnableConfigurationProperties(CorsProperties.class)
@EnableResourceServer
public class SecurityConfiguration extends ResourceServerConfigurerAdapter {

  /**
   * Bound from security.url-filter.ignored as a comma-separated list; the trailing colon makes the
   * property optional.
   */
  @Value("${security.url-filter.ignored:}")
  private String[] ignored;

  private final ISecurityService securityService;
  private final RequestMappingHandlerMapping requestMappingHandlerMapping;
  private final MessageSource messageSource;

  public SecurityConfiguration(
      ISecurityService securityService,
      RequestMappingHandlerMapping requestMappingHandlerMapping,
      MessageSource messageSource) {
    this.securityService = securityService;
    this.requestMappingHandlerMapping = requestMappingHandlerMapping;
    this.messageSource = messageSource;
  }

  @Override
  public void configure(ResourceServerSecurityConfigurer resources) {
    // Replaces the resource server's default access-denied handling with a handler that is given
    // the MessageSource for its messages.
    resources.accessDeniedHandler(new OAuth2AccessDeniedHandler(messageSource));
  }

  /**
   * 资源服务：按 securityMetadataSource 鉴权，其属性为权限（有其一即可）或 IS_AUTHENTICATED_FULLY
   */
  @Override
  public void configure(HttpSecurity http) throws Exception {
    // With an empty prefix, the voter matches every attribute directly against authority strings,
    // so authorities need no ROLE_ prefix. It also votes deny on authentication attributes, and
    // AuthenticatedVoter can outvote that.
    RoleVoter authorityVoter = new RoleVoter();
    authorityVoter.setRolePrefix("");
    // authenticated() makes the configurer build the interceptor. The post-processor then replaces
    // the interceptor's metadata source and decision manager, so the URL metadata decides access.
    http.cors().and().authorizeRequests().anyRequest().authenticated()
        .withObjectPostProcessor(new ObjectPostProcessor<FilterSecurityInterceptor>() {
          @Override
          public <O extends FilterSecurityInterceptor> O postProcess(O interceptor) {
            // Calling the @Bean method inside a proxied @Configuration class returns the
            // container's singleton, not a new instance.
            interceptor.setSecurityMetadataSource(securityMetadataSource());
            // One grant is enough. For example, with attributes [order:read, admin] and the
            // authority order:read, the role voter grants access. If every voter abstains, access
            // is denied.
            interceptor.setAccessDecisionManager(
                new AffirmativeBased(Arrays.asList(authorityVoter, new AuthenticatedVoter())));
            return interceptor;
          }
        });
  }

  @Bean
  public Jackson2ObjectMapperBuilderCustomizer oauth2ExceptionMixIn() {
    // Boot applies this customizer to its ObjectMapper builder, so OAuth2Exception is written with
    // the serializer declared on the mix-in.
    return builder -> builder.mixIn(OAuth2Exception.class, OAuth2ExceptionMixIn.class);
  }

  @Bean
  public CustomUserDetailsService userDetailsService(ISecurityService securityService) {
    return new CustomUserDetailsService(securityService);
  }

  @Bean
  public URLFilterInvocationSecurityMetadataSource securityMetadataSource() {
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
    // CorsProperties itself serves as the CorsConfiguration. Only its single path pattern is
    // registered, so other paths get no CORS handling from this source.
    source.registerCorsConfiguration(corsProperties.getPath(), corsProperties);
    return source;
  }

}
