/*
 * Adapts an ISecurityUser and its authorities into a Spring Security User, copying username and
 * password so they can be checked at login.
 */
package cn.dortarex.simpleframework.security;

import java.util.Collection;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.User;

/**
 * 用户详情：安全用户的用户名和密码，附带其权限
 */
public class CustomUserDetails extends User {

  private static final long serialVersionUID = 1L;

  public CustomUserDetails(ISecurityUser user, Collection<? extends GrantedAuthority> authorities) {
    super(user.getUsername(), user.getPassword(), authorities);
  }
}
