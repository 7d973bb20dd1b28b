package cn.dortarex.simpleframework.security;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.transaction.annotation.Transactional;

/**
 * 安全服务，获取安全用户用，获取安全权限用
 * Defaults give no authorities and no menus, so only findByUsername must be implemented.
 */
public interface ISecurityService {

  /**
   * 根据用户获取用户权限只标识列表
   *
   * @param user 用户
   * @return 用户权限
   */
  @Transactional
  default Collection<? extends GrantedAuthority> getAuthorities(ISecurityUser user) {
    return Collections.emptySet();
  }

  /**
   * 根据用户名获取用户
   *
   * @param username 用户名
   * @return 用户
   * @throws UsernameNotFoundException 用户名未找到
   */
  @Transactional
  ISecurityUser findByUsername(String username) throws UsernameNotFoundException;

  /**
   * 获取所有菜单
   *
   * @return 所有菜单
   */
  @Transactional
  default List<? extends IMenu> findAllMenus() {
    return Collections.emptyList();
  }
}
