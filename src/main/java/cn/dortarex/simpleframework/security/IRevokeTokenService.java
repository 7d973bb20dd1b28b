package cn.dortarex.simpleframework.security;

/**
 * 撤销令牌service
 */
public interface IRevokeTokenService {
  /**
   * 撤销令牌
   *
   * @param user  user
   * @param token token
   */
  void revokeToken(ISecurityUser user, String token);
}
