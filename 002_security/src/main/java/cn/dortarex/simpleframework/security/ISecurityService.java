package cn.dortarex.simpleframework.security;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.transaction.annotation.Transactional;

/**
 * Defaults give no authorities and no menus, so only findByUsername must be implemented.
 */
public interface ISecurityService {

  @Transactional
  default Collection<? extends GrantedAuthority> getAuthorities(ISecurityUser user) {
    return Collections.emptySet();
  }

  /**
   * Throws UsernameNotFoundException when no user has this name.
   */
  @Transactional
  ISecurityUser findByUsername(String username) throws UsernameNotFoundException;

  @Transactional
  default List<? extends IMenu> findAllMenus() {
    return Collections.emptyList();
  }
}
