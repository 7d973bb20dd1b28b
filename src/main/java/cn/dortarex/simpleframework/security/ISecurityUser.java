/*
 * Serializable user contract exposing only the username and password.
 */
package cn.dortarex.simpleframework.security;

import java.io.Serializable;

/**
 * 用户
 */
public interface ISecurityUser extends Serializable {

  String getPassword();

  String getUsername();
}
