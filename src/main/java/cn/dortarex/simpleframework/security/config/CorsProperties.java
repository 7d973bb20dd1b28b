/*
 * Binds security.cors.* onto a CorsConfiguration, so inherited settings such as allowed-origins
 * come from properties. It adds an on/off switch and the path the rules apply to.
 */
package cn.dortarex.simpleframework.security.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.web.cors.CorsConfiguration;

/**
 * 跨域配置，作用于 path 下的请求
 */
@ConfigurationProperties("security.cors")
public class CorsProperties extends CorsConfiguration {

  /**
   * Defaults to false, so CORS stays off unless security.cors.enable is set.
   */
  private boolean enable;

  /**
   * Defaults to every path.
   */
  private String path = "/**";

  public boolean isEnable() {
    return enable;
  }

  public void setEnable(boolean enable) {
    this.enable = enable;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }
}
