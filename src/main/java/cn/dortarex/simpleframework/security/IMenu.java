package cn.dortarex.simpleframework.security;

import java.io.Serializable;
import java.util.List;

/**
 * 菜单
 * A URL and HTTP method pair with the authorities allowed to reach it.
 */
public interface IMenu extends Serializable {

  String getUrl();

  /**
   * HTTP method the menu URL is matched with.
   */
  String getMethod();

  List<String> getAuthorities();
}
