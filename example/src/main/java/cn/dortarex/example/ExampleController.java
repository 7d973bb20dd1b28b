/*
 * Demo REST endpoints, each covering one access rule from the URL metadata source: a menu rule, a
 * @ClientAuthorize rule, a public URL and a token reissue. The Principal parameters are filled
 * from the bearer token's user. The constructor receives an injected AccessTokenService.
 */
package cn.dortarex.example;

import cn.dortarex.simpleframework.security.AccessTokenService;
import cn.dortarex.simpleframework.security.ClientAuthorize;
import cn.dortarex.simpleframework.web.serializer.annotation.DicCode;

import java.security.Principal;

import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ExampleController {

  public static class Customer {
    public String name = "Alice";
    @DicCode
    public String sex = "2";
  }

  private final AccessTokenService accessTokenService;

  public ExampleController(AccessTokenService accessTokenService) {
    this.accessTokenService = accessTokenService;
  }

  /**
   * 菜单 /menus/**：需要 menu:read
   */
  @GetMapping("/menus/list")
  public String menus(Principal principal) {
    return "menus for " + principal.getName();
  }

  /**
   * No menu matches POST /orders, so this annotation's authority decides access; alice holds
   * order:write, bob does not.
   */
  @ClientAuthorize("order:write")
  @PostMapping("/orders")
  public String order(Principal principal) {
    return "order placed by " + principal.getName();
  }

  /**
   * 忽略的 URL，无需令牌
   */
  @GetMapping("/public/customer")
  public Customer customer() {
    return new Customer();
  }

  /**
   * 为当前用户换发新令牌
   */
  @GetMapping("/me/token")
  public OAuth2AccessToken token(Principal principal) {
    // Issues a token for the caller's username through the framework service, independent of the
    // token the request came with.
    return accessTokenService.getAccessToken(principal.getName());
  }
}
