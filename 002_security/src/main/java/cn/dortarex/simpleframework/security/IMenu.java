package cn.dortarex.simpleframework.security;

import java.io.Serializable;

/**
 * A URL and HTTP method pair with the authorities allowed to reach it.
 */
public interface IMenu extends Serializable {
  String getUrl();

  String getMethod();

  String[] getAuthorities();
}
