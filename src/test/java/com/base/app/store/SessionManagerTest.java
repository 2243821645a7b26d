/*
 * Checks under Robolectric that a login saved through one SessionManager, together with the Sina
 * and QQ tokens saved by their own calls, is read back whole by a fresh instance on the same
 * application, and that after removeUser no later instance finds a login.
 */
package com.base.app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welnetix.bean.LoginUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The stored login, with its tokens, is found again by a new store, and is gone after removeUser.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

	@Test
	public void keepsTheLoginAcrossInstances() {
		// The test starts from no stored login, so every value read later must come from the saves
		// made here.
		assertNull(new SessionManager(RuntimeEnvironment.getApplication()).getLoginUser());
		LoginUser user = new LoginUser();
		user.setUid("7");
		user.setUname("mom");
		user.setSessionid("s1");
		user.setSina_accesstoken("sina-token");
		user.setSina_uid("sina-7");
		user.setQq_accesstoken("qq-token");
		user.setQq_uid("qq-7");
		// All three save calls are needed, since the assertions expect the tokens that
		// saveSinaToken and saveQQToken store as well as the base login fields.
		SessionManager store = new SessionManager(RuntimeEnvironment.getApplication());
		store.saveLoginUser(user);
		store.saveSinaToken(user);
		store.saveQQToken(user);

		// A new instance is used for reading, so the values must come from the application's
		// storage and not from the saving object.
		LoginUser stored = new SessionManager(RuntimeEnvironment.getApplication()).getLoginUser();
		assertEquals("7", stored.getUid());
		assertEquals("mom", stored.getUname());
		assertEquals("s1", stored.getSessionid());
		assertEquals("sina-token", stored.getSina_accesstoken());
		assertEquals("sina-7", stored.getSina_uid());
		assertEquals("qq-token", stored.getQq_accesstoken());
		assertEquals("qq-7", stored.getQq_uid());

		// Removal goes through yet another instance, and a further one confirms the login is gone.
		new SessionManager(RuntimeEnvironment.getApplication()).removeUser(stored);
		assertNull(new SessionManager(RuntimeEnvironment.getApplication()).getLoginUser());
	}
}
