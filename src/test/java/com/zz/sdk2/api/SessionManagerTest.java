/*
 * Checks SessionManager's login, register and password change against a local HTTP server started
 * by StubServer, reached through ApiConfig's URL list. Before each test, Sdk2Reset drops the SDK
 * singletons so they bind to this test's Context, and a server is started on a free port. After
 * each test, Sdk2Reset.stopServer waits for any device sync a login started, stops the server and
 * drops the singletons again. The cases cover an unreachable server, an error status, an
 * unparseable body, the server's error codes, log contents and the stored account list.
 */
package com.zz.sdk2.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;
import com.zz.sdk2.model.BindResult;
import com.zz.sdk2.model.LoginResponse;
import com.zz.sdk2.model.UserResult;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubserver.AccountEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private HttpServer server;
  private SessionManager sm;

  @Before
  public void setUp() throws Exception {
    // Runs before getInstance below, so the SessionManager it returns is a new instance built with
    // this test's Context.
    Sdk2Reset.reset();
    // Port 0 lets the system pick a free port; StubServer.url then reports the one that was
    // chosen.
    server = StubServer.start(0);
    ApiConfig.setUrls(new String[] {StubServer.url(server) + "/"});
    sm = SessionManager.getInstance(context);
  }

  @After
  public void tearDown() throws Exception {
    Sdk2Reset.stopServer(server);
  }

  @Test
  public void anUnreachableServerGivesNoReplyAndKeepsNoAccount() throws Exception {
    int port;
    // Binds a free loopback port and closes it at once, so the login below meets a refused
    // connection instead of a server.
    try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      port = s.getLocalPort();
    }
    ApiConfig.setUrls(new String[] {"http://127.0.0.1:" + port + "/"});
    LoginResponse r = sm.login("player01", "secret1");
    assertFalse(r.hasResponse());
    assertFalse(r.isSuccess());
    // Saving after a failed login adds nothing to the stored accounts.
    sm.saveCurrentAccount();
    assertTrue(SessionManager.getAccounts(context).isEmpty());
  }

  @Test
  public void aServerErrorIsNoReplyAndBadJsonAReplyWithoutSuccess() throws Exception {
    HttpServer odd = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    // A 500 status counts as no reply at all, so hasResponse is false.
    odd.createContext("/sdkcom/auth/", ex -> StubServer.reply(ex, 500, "text/plain", "down"));
    // A 200 status carrying HTML counts as a reply, but not a successful one.
    odd.createContext("/sdkcom/reg.lg", ex -> StubServer.reply(ex, 200, "text/html", "<html>"));
    odd.start();
    try {
      ApiConfig.setUrls(new String[] {StubServer.url(odd) + "/"});
      assertFalse(sm.login("player01", "secret1").hasResponse());
      UserResult reg = sm.register("player01", "secret1", "");
      assertTrue(reg.hasResponse());
      assertFalse(reg.isSuccess());
    } finally {
      // Stopped in finally so the port is freed even when an assertion fails.
      odd.stop(0);
    }
  }

  @Test
  public void theServersCodesReachTheCaller() {
    assertTrue(sm.register("player01", "secret1", "").isSuccess());
    UserResult taken = sm.register("player01", "other22", "");
    // The server's code and its error text reach the caller unchanged.
    assertEquals(2, taken.getCode());
    assertEquals("用户名已经存在", taken.getErrorDesc());

    LoginResponse noUser = sm.login("nobody99", "secret1");
    assertEquals(1, noUser.getCode());
    assertEquals("用户不存在", noUser.getErrorDesc());
    LoginResponse wrong = sm.login("player01", "secret2");
    assertEquals(2, wrong.getCode());
    // A wrong password gives code 2, the same code as a taken name, and is not reported as a
    // locked account.
    assertFalse(wrong.isAccountLocked());

    AccountEndpoints.block("player01");
    assertTrue(sm.login("player01", "secret1").isAccountLocked());
  }

  @Test
  public void aLogInLeavesNoPasswordInTheLog() {
    sm.login("player01", "secret1");
    // Checked first so that the loop below cannot pass on an empty log.
    assertFalse(ShadowLog.getLogsForTag("zz_sdk2").isEmpty());
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("zz_sdk2")) {
      assertFalse(item.msg, item.msg.contains("password="));
    }
  }

  @Test
  public void aChangedPasswordIsStoredAndAWrongOldOneRefused() throws Exception {
    sm.register("player01", "secret1", "");
    sm.saveCurrentAccount();
    // Polls SyncLock for up to 20 s so that the sync started by the save has ended before the
    // password changes.
    Sdk2Reset.awaitSync();

    BindResult refused = sm.changePassword("player01", "secret9", "newpass1");
    assertEquals(2, refused.getCode());
    // The refused change leaves the stored password at its old value.
    assertEquals("secret1", SessionManager.getAccounts(context).get(0).password);

    assertTrue(sm.changePassword("player01", "secret1", "newpass1").isSuccess());
    assertEquals("newpass1", SessionManager.getAccounts(context).get(0).password);
    // After the change, the old password fails with code 2 and only the new one logs in.
    assertEquals(2, sm.login("player01", "secret1").getCode());
    assertTrue(sm.login("player01", "newpass1").isSuccess());
  }
}
