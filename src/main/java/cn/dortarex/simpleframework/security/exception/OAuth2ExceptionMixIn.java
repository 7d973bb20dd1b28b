package cn.dortarex.simpleframework.security.exception;

import cn.dortarex.simpleframework.web.serializer.MixIn;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import org.springframework.security.oauth2.common.exceptions.OAuth2Exception;
import org.springframework.security.oauth2.common.exceptions.OAuth2ExceptionJackson2Serializer;

/**
 * OAuth异常序列化
 */
@JsonSerialize(using = OAuth2ExceptionJackson2Serializer.class)
public interface OAuth2ExceptionMixIn extends MixIn<OAuth2Exception> {

}
