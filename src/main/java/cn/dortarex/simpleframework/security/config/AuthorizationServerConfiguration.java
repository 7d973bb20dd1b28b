/*
 * Sets up the OAuth2 authorization server's HTTP security by extending the library's
 * configuration. After the parent setup, it lets every registered
 * AuthorizationServerHttpSecurityConfigurerAdapter bean add to that HttpSecurity, which is how
 * applications enable CORS on the token endpoint. It also publishes an AccessTokenService built
 * from the security service, client details, user details service and token services. It is
 * ordered before Spring Boot's OAuth2 auto-configuration and is active only in web applications.
 */
package cn.dortarex.simpleframework.security.config;

import cn.dortarex.simpleframework.security.AccessTokenService;
import cn.dortarex.simpleframework.security.AuthorizationServerHttpSecurityConfigurerAdapter;
import cn.dortarex.simpleframework.security.ISecurityService;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.boot.autoconfigure.security.oauth2.OAuth2AutoConfiguration;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.oauth2.config.annotation.web.configuration.AuthorizationServerSecurityConfiguration;
import org.springframework.security.oauth2.provider.ClientDetails;
import org.springframework.security.oauth2.provider.token.AuthorizationServerTokenServices;

/**
 * 授权服务配置，客户端取自 security.oauth2.client.*
 */
@Configuration
@ConditionalOnWebApplication
@AutoConfigureBefore(OAuth2AutoConfiguration.class)
public class AuthorizationServerConfiguration extends AuthorizationServerSecurityConfiguration {

  /**
   * An ObjectProvider allows zero adapters; with none, the parent configuration is used unchanged.
   */
  private final ObjectProvider<AuthorizationServerHttpSecurityConfigurerAdapter> adapters;

  public AuthorizationServerConfiguration(
      ObjectProvider<AuthorizationServerHttpSecurityConfigurerAdapter> adapters) {
    this.adapters = adapters;
  }

  @Override
  protected void configure(HttpSecurity http) throws Exception {
    // The parent runs first, so adapters can add to or override what it set up for the token
    // endpoint.
    super.configure(http);
    for (AuthorizationServerHttpSecurityConfigurerAdapter adapter : adapters) {
      adapter.configure(http);
    }
  }

  /**
   * Lets application code issue tokens for a user directly, without a password login; the test
   * shows such tokens pass as bearer tokens.
   */
  @Bean
  public AccessTokenService accessTokenService(ISecurityService securityService,
      ClientDetails clientDetails, UserDetailsService userDetailsService,
      AuthorizationServerTokenServices authorizationServerTokenServices) {
    return new AccessTokenService(securityService, clientDetails, userDetailsService,
        authorizationServerTokenServices);
  }
}
