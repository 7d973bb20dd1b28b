package cn.dortarex.simpleframework.security;

import java.io.Serializable;
import java.util.List;

/**
 * 菜单
 */
public interface IMenu extends Serializable {

  String getUrl();

  /**
   * HTTP method the menu URL is matched with.
   */
  String getMethod();

  List<String> getAuthorities();
}
