/*
 * Issues OAuth2 access tokens for a user without checking a password. Each full getAccessToken
 * overload builds an approved OAuth2Request for the configured client and wraps the user's details
 * and authorities in an authentication. It places that authentication in the
 * SecurityContextHolder's context and asks the token services to create the token. The String path
 * loads the user through UserDetailsService. The ISecurityUser path builds CustomUserDetails from
 * authorities that the security service supplies. The shorter overloads fill in defaults and end
 * in the username version.
 */
package cn.dortarex.simpleframework.security;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.security.oauth2.provider.ClientDetails;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.oauth2.provider.OAuth2Request;
import org.springframework.security.oauth2.provider.token.AuthorizationServerTokenServices;

public class AccessTokenService {
  private final ISecurityService securityService;
  private final ClientDetails clientDetails;
  private final UserDetailsService userDetailsService;
  private final AuthorizationServerTokenServices authorizationServerTokenServices;

  public AccessTokenService(ISecurityService securityService,
                            ClientDetails clientDetails,
                            UserDetailsService userDetailsService,
                            AuthorizationServerTokenServices authorizationServerTokenServices) {
    this.securityService = securityService;
    this.clientDetails = clientDetails;
    this.userDetailsService = userDetailsService;
    this.authorizationServerTokenServices = authorizationServerTokenServices;
  }

  public OAuth2AccessToken getAccessToken(String username,
                                          Set<String> scope,
                                          Map<String, String> requestParameters) {
    // Marked approved by the true argument and bound to the configured client's id, with the given
    // scope as the token's scope; every other field is left null.
    OAuth2Request oAuth2Request = new
        OAuth2Request(requestParameters,
        clientDetails.getClientId(),
        null,
        true,
        scope,
        null,
        null,
        null,
        null);
    // Under the UserDetailsService contract, an unknown username throws UsernameNotFoundException,
    // so no token is created.
    UserDetails userDetails = userDetailsService.loadUserByUsername(username);
    // "N/A" is a placeholder credential; the constructor that takes authorities marks the token as
    // already authenticated.
    OAuth2Authentication auth2Authentication =
        new OAuth2Authentication(
            oAuth2Request,
            new UsernamePasswordAuthenticationToken(userDetails, "N/A", userDetails.getAuthorities()));
    // The authentication stays in the context after this method returns, replacing whatever was
    // there.
    SecurityContextHolder.getContext().setAuthentication(auth2Authentication);
    return authorizationServerTokenServices.createAccessToken(auth2Authentication);
  }

  public OAuth2AccessToken getAccessToken(ISecurityUser securityUser,
                                          Set<String> scope,
                                          Map<String, String> requestParameters) {
    OAuth2Request oAuth2Request = new
        OAuth2Request(requestParameters,
        clientDetails.getClientId(),
        null,
        true,
        scope,
        null,
        null,
        null,
        null);
    // Authorities come from securityService rather than a user lookup, so no UserDetailsService
    // call is made.
    CustomUserDetails userDetails = new CustomUserDetails(securityUser, securityService.getAuthorities(securityUser));
    OAuth2Authentication auth2Authentication =
        new OAuth2Authentication(
            oAuth2Request,
            new UsernamePasswordAuthenticationToken(userDetails, "N/A", userDetails.getAuthorities()));
    SecurityContextHolder.getContext().setAuthentication(auth2Authentication);
    return authorizationServerTokenServices.createAccessToken(auth2Authentication);
  }


  public OAuth2AccessToken getAccessToken(String username,
                                          Set<String> scope) {
    // Passes null request parameters to the request.
    return getAccessToken(username, scope, null);
  }

  public OAuth2AccessToken getAccessToken(String username) {
    // Defaults the scope to the single value "trust".
    return getAccessToken(username, Collections.singleton("trust"));
  }
}
