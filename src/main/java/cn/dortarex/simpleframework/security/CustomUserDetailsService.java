/*
 * Bridges Spring Security's user lookup to ISecurityService: find the user by name, then wrap it
 * with the authorities the same service returns for it.
 */
package cn.dortarex.simpleframework.security;

import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

/**
 * 通过安全服务加载用户及其权限
 */
public class CustomUserDetailsService implements UserDetailsService {

  private final ISecurityService securityService;

  public CustomUserDetailsService(ISecurityService securityService) {
    this.securityService = securityService;
  }

  @Override
  public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
    // Lookup failures are not caught; the services shown throw UsernameNotFoundException for
    // unknown names, and that propagates to the login.
    ISecurityUser user = securityService.findByUsername(username);
    return new CustomUserDetails(user, securityService.getAuthorities(user));
  }
}
