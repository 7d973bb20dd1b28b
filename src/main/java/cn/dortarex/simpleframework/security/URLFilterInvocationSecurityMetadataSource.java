/*
 * Decides, for each secured request, which access rule applies by checking three sources in a
 * fixed order. Ignored patterns come first and return no attributes, which makes the request
 * public. Next come menu rules from ISecurityService, then @ClientAuthorize annotations found on
 * Spring MVC handler methods or their classes. Anything left only needs a fully authenticated
 * caller. The first match wins, so an ignored URL stays public even when a menu also covers it.
 */
package cn.dortarex.simpleframework.security;

import java.util.Collection;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.access.SecurityConfig;
import org.springframework.security.access.vote.AuthenticatedVoter;
import org.springframework.security.web.FilterInvocation;
import org.springframework.security.web.access.intercept.FilterInvocationSecurityMetadataSource;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.mvc.method.RequestMappingInfo;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

/**
 * URL 鉴权：忽略的 URL 谁都可访问；匹配的菜单或 {@link ClientAuthorize} 接口需要其中一个权限；其余只需登录
 */
public class URLFilterInvocationSecurityMetadataSource implements
    FilterInvocationSecurityMetadataSource {

  /**
   * Shared fallback for every request that no rule matches.
   */
  private static final Collection<ConfigAttribute> AUTHENTICATED =
      SecurityConfig.createList(AuthenticatedVoter.IS_AUTHENTICATED_FULLY);

  private final ISecurityService securityService;
  private final RequestMappingHandlerMapping requestMappingHandlerMapping;
  private final String[] ignored;

  public URLFilterInvocationSecurityMetadataSource(ISecurityService securityService,
      RequestMappingHandlerMapping requestMappingHandlerMapping, String[] ignored) {
    this.securityService = securityService;
    this.requestMappingHandlerMapping = requestMappingHandlerMapping;
    this.ignored = ignored;
  }

  /**
   * No attributes (null) make the request public; otherwise the attributes are the authorities of
   * which the caller needs one, or {@link AuthenticatedVoter#IS_AUTHENTICATED_FULLY}.
   */
  @Override
  public Collection<ConfigAttribute> getAttributes(Object object) {
    // The cast holds because supports() admits only FilterInvocation.
    HttpServletRequest request = ((FilterInvocation) object).getRequest();
    for (String pattern : ignored) {
      if (new AntPathRequestMatcher(pattern).matches(request)) {
        return null;
      }
    }
    // Menus are fetched from the service on every request, so changes there apply without a
    // restart.
    for (IMenu menu : securityService.findAllMenus()) {
      if (new AntPathRequestMatcher(menu.getUrl(), menu.getMethod()).matches(request)) {
        return SecurityConfig.createList(menu.getAuthorities().toArray(new String[0]));
      }
    }
    // The handler is not resolved here: the path is not parsed inside the security filter.
    for (Map.Entry<RequestMappingInfo, HandlerMethod> entry :
        requestMappingHandlerMapping.getHandlerMethods().entrySet()) {
      HandlerMethod handlerMethod = entry.getValue();
      // The method annotation is checked first and the class annotation only when it is absent. On
      // a class marked order:write, a method marked report:write needs report:write alone.
      ClientAuthorize clientAuthorize = handlerMethod.getMethodAnnotation(ClientAuthorize.class);
      if (clientAuthorize == null) {
        clientAuthorize =
            AnnotationUtils.findAnnotation(handlerMethod.getBeanType(), ClientAuthorize.class);
      }
      if (clientAuthorize != null) {
        // Each URL pattern of the mapping is matched with the HTTP method named by the annotation,
        // not the mapping's own methods.
        for (String pattern : entry.getKey().getPatternValues()) {
          if (new AntPathRequestMatcher(pattern, clientAuthorize.method().name())
              .matches(request)) {
            return SecurityConfig.createList(clientAuthorize.value());
          }
        }
      }
    }
    return AUTHENTICATED;
  }

  @Override
  public Collection<ConfigAttribute> getAllConfigAttributes() {
    return null;
  }

  @Override
  public boolean supports(Class<?> clazz) {
    // Limits this source to web filter invocations, the only kind getAttributes can cast.
    return FilterInvocation.class.isAssignableFrom(clazz);
  }
}
