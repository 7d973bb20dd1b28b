package cn.dortarex.simpleframework.security;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.options;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;

import java.security.Principal;
import java.util.Base64;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Tokens, URL authorization and CORS through an application that only depends on the library and
 * sets properties.
 */
@SpringBootTest(properties = {"security.oauth2.client.client-id=client",
    "security.oauth2.client.client-secret=secret", "security.oauth2.client.scope=trust",
    "security.url-filter.ignored=/public/**",
    "security.cors.enable=true", "security.cors.allowed-origins=http://example.com",
    "security.cors.allowed-methods=GET,POST"})
@AutoConfigureMockMvc
class SecurityConfigurationTest {

  // Component names match the interface's getters, so record accessors implement ISecurityUser.
  record User(String getUsername, String getPassword) implements ISecurityUser {
  }

  record Menu(String getUrl, String getMethod, List<String> getAuthorities) implements IMenu {
  }

  @SpringBootConfiguration
  @EnableAutoConfiguration
  @Import(Api.class)
  static class App {

    /**
     * Unknown users fail in findByUsername, so login for carol is rejected.
     */
    @Bean
    ISecurityService securityService() {
      Map<String, List<String>> authorities =
          Map.of("alice", List.of("menu:read", "order:write"), "bob", List.of("report:write"));
      return new ISecurityService() {
        @Override
        public Collection<? extends GrantedAuthority> getAuthorities(ISecurityUser user) {
          return AuthorityUtils.createAuthorityList(
              authorities.get(user.getUsername()).toArray(new String[0]));
        }

        @Override
        public ISecurityUser findByUsername(String username) {
          if (!authorities.containsKey(username)) {
            throw new UsernameNotFoundException(username);
          }
          return new User(username, "{noop}" + username + "-pw");
        }

        @Override
        public List<Menu> findAllMenus() {
          return List.of(new Menu("/menu/**", "GET", List.of("menu:read")));
        }
      };
    }

    /**
     * Without this adapter, the token endpoint preflight in the CORS test would not get CORS
     * headers.
     */
    @Bean
    AuthorizationServerHttpSecurityConfigurerAdapter corsOnTokenEndpoint() {
      return http -> http.cors();
    }
  }

  // The class-level rule covers every mapping here unless a method carries its own.
  @RestController
  @ClientAuthorize("order:write")
  static class Api {

    /**
     * One handler for three cases: a menu URL, an ignored URL and a URL covered by no rule.
     */
    @GetMapping({"/menu/list", "/public/ping", "/me"})
    String name(Principal principal) {
      // On the ignored URL no token is sent, so the principal is null.
      return principal == null ? "anonymous" : principal.getName();
    }

    @PostMapping("/orders")
    String order() {
      return "ordered";
    }

    /**
     * Overrides the class-level order:write rule for this mapping.
     */
    @ClientAuthorize("report:write")
    @PostMapping("/reports")
    String report() {
      return "reported";
    }
  }

  @Autowired
  MockMvc mvc;

  @Autowired
  AccessTokenService accessTokenService;

  // Password grant, with the client authenticated by HTTP Basic using the client id and secret
  // from the properties.
  ResultActions login(String username, String password) throws Exception {
    return mvc.perform(post("/oauth/token").param("grant_type", "password")
        .param("username", username).param("password", password)
        .header("Authorization",
            "Basic " + Base64.getEncoder().encodeToString("client:secret".getBytes())));
  }

  // Returns the value ready for an Authorization header, e.g. "Bearer <token>".
  String token(String username) throws Exception {
    String body = login(username, username + "-pw").andExpect(status().isOk())
        .andReturn().getResponse().getContentAsString();
    return "Bearer " + JsonPath.read(body, "$.access_token");
  }

  @Test
  void passwordLoginRejectsBadPasswordAndUnknownUser() throws Exception {
    // A successful login yields a token string longer than ten characters.
    assertThat(token("alice")).hasSizeGreaterThan(10);
    // A wrong password and an unknown user give the same 400 invalid_grant body.
    login("alice", "wrong").andExpect(status().isBadRequest())
        .andExpect(jsonPath("$.error").value("invalid_grant"));
    login("carol", "carol-pw").andExpect(status().isBadRequest())
        .andExpect(jsonPath("$.error").value("invalid_grant"));
  }

  @Test
  void accessTokenServiceTokensAreAcceptedAsBearer() throws Exception {
    // A token issued by username alone is accepted and resolves to alice.
    String byName = accessTokenService.getAccessToken("alice").getValue();
    mvc.perform(get("/me").header("Authorization", "Bearer " + byName))
        .andExpect(content().string("alice"));
    // The overload taking a user and two nulls issues a token too; bob's report:write then passes
    // the method-level rule.
    String byUser = accessTokenService.getAccessToken(new User("bob", "{noop}bob-pw"),
        null, null).getValue();
    mvc.perform(post("/reports").header("Authorization", "Bearer " + byUser))
        .andExpect(content().string("reported"));
  }

  @Test
  void urlAuthorizationFollowsIgnoredMenusAndClientAuthorize() throws Exception {
    String alice = token("alice");
    String bob = token("bob");
    mvc.perform(get("/menu/list").header("Authorization", alice)).andExpect(status().isOk());
    // bob lacks menu:read, so he gets 403 with an access_denied body and a readable description.
    mvc.perform(get("/menu/list").header("Authorization", bob))
        .andExpect(status().isForbidden())
        .andExpect(jsonPath("$.error").value("access_denied"))
        .andExpect(jsonPath("$.error_description").value("No authority for this URL"));
    // class-level rule, and the method-level rule that stands before it
    mvc.perform(post("/orders").header("Authorization", alice)).andExpect(status().isOk());
    // bob lacks order:write from the class-level rule.
    mvc.perform(post("/orders").header("Authorization", bob)).andExpect(status().isForbidden());
    // The method-level rule replaces order:write with report:write, so alice is refused here.
    mvc.perform(post("/reports").header("Authorization", alice))
        .andExpect(status().isForbidden());
    // The ignored pattern makes this public, so no token is needed.
    mvc.perform(get("/public/ping")).andExpect(content().string("anonymous"));
    // No rule matches /me, so it falls back to authentication only; without a token the answer is
    // 401 unauthorized.
    mvc.perform(get("/me")).andExpect(status().isUnauthorized())
        .andExpect(jsonPath("$.error").value("unauthorized"));
    // bob is let in even though the class carries order:write, so that rule does not reach this
    // GET mapping.
    mvc.perform(get("/me").header("Authorization", bob)).andExpect(content().string("bob"));
  }

  @Test
  void corsPreflightIsAnsweredOnResourcesAndOnTheTokenEndpointThroughTheAdapter()
      throws Exception {
    // Preflight is checked both on a resource URL and on the token endpoint, where CORS depends on
    // the adapter bean.
    for (String path : new String[] {"/menu/list", "/oauth/token"}) {
      mvc.perform(options(path).header("Origin", "http://example.com")
              .header("Access-Control-Request-Method", "POST"))
          .andExpect(status().isOk())
          .andExpect(header().string("Access-Control-Allow-Origin", "http://example.com"));
    }
  }
}
