/*
 * Starts a demo application whose users, authorities, menus and dictionary all live in fixed
 * in-memory maps. Before Spring starts, main installs a dictionary lookup for @DicCode
 * serialization. The ISecurityService bean then answers user lookups, password checks and URL
 * rules from those same maps. A second bean turns on CORS for the token endpoint.
 */
package cn.dortarex.example;

import cn.dortarex.simpleframework.security.AuthorizationServerHttpSecurityConfigurerAdapter;
import cn.dortarex.simpleframework.security.IMenu;
import cn.dortarex.simpleframework.security.ISecurityService;
import cn.dortarex.simpleframework.security.ISecurityUser;
import cn.dortarex.simpleframework.web.serializer.DataDicEntrySerializer;
import cn.dortarex.simpleframework.web.serializer.IDataDicEntryService;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

/**
 * 示例应用：内存中的用户、菜单和字典
 */
@SpringBootApplication
public class ExampleApplication {

  /**
   * The components are named like getters because a record's accessor takes the component's name,
   * so getUsername() and getPassword() implement ISecurityUser directly.
   */
  record User(String getUsername, String getPassword) implements ISecurityUser {
  }

  /**
   * A menu rule: requests matching this Ant URL pattern and HTTP method need one of the listed
   * authorities.
   */
  record Menu(String getUrl, String getMethod, List<String> getAuthorities) implements IMenu {
  }

  /**
   * Keys are the only known usernames; bob maps to an empty list, so he can sign in but holds no
   * authority.
   */
  private static final Map<String, List<String>> AUTHORITIES =
      Map.of("alice", List.of("menu:read", "order:write"), "bob", List.of());

  /**
   * Dictionary code to (entry code to display name); only the dictionary named sex exists.
   */
  private static final Map<String, Map<String, String>> DICTIONARY =
      Map.of("sex", Map.of("1", "male", "2", "female"));

  public static void main(String[] args) {
    // The service is set through a static setter before the application runs, so it is in place
    // before any response is serialized.
    DataDicEntrySerializer.setDataDicEntryService(new IDataDicEntryService() {
      @Override
      public String getName(String dicCode, String code) {
        // Looks up the entry in the named dictionary, e.g. ("sex", "2") gives "female".
        return DICTIONARY.get(dicCode).get(code);
      }
    });
    SpringApplication.run(ExampleApplication.class, args);
  }

  @Bean
  public ISecurityService securityService() {
    return new ISecurityService() {
      @Override
      public Collection<? extends GrantedAuthority> getAuthorities(ISecurityUser user) {
        // Converts the user's authority strings into GrantedAuthority objects; for bob this yields
        // an empty list.
        return AuthorityUtils.createAuthorityList(
            AUTHORITIES.get(user.getUsername()).toArray(new String[0]));
      }

      @Override
      public ISecurityUser findByUsername(String username) {
        // Unknown names fail here, so the password grant rejects them before any password check.
        if (!AUTHORITIES.containsKey(username)) {
          throw new UsernameNotFoundException(username);
        }
        // The {noop} prefix tells Spring Security's delegating encoder the password is plain text,
        // so alice signs in with alice-pw.
        return new User(username, "{noop}" + username + "-pw");
      }

      @Override
      public List<Menu> findAllMenus() {
        // The only menu rule: GET under /menus/ needs menu:read.
        return List.of(new Menu("/menus/**", "GET", List.of("menu:read")));
      }
    };
  }

  /**
   * 令牌端点也应答浏览器的跨域预检
   */
  @Bean
  public AuthorizationServerHttpSecurityConfigurerAdapter tokenEndpointCors() {
    // Applied to the authorization server's HttpSecurity so /oauth/token answers CORS preflight
    // like the resource URLs do.
    return http -> http.cors();
  }
}
