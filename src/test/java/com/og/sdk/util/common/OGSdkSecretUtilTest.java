package com.og.sdk.util.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.og.unite.data.OGSdkData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OGSdkSecretUtilTest {

	@Test
	public void desRoundTripsAndMd5MatchesTheKnownDigest() {
		String secret = OGSdkSecretUtil.DESEncrypt("player 1 / 密码");
		assertNotEquals("player 1 / 密码", secret);
		assertEquals("player 1 / 密码", OGSdkSecretUtil.DESDecrypt(secret));
		// Text that does not decrypt gives null rather than an exception, so callers must check
		// for null.
		assertNull(OGSdkSecretUtil.DESDecrypt("not cipher text"));
		// The well-known MD5 digest of "abc", written as lower-case hex with no separators.
		assertEquals("9098b617171e5464c43a69093fed6963", OGSdkSecretUtil.getMD5("abc"));
		// For ASCII text, the String and byte[] overloads must give the same digest.
		assertEquals(OGSdkSecretUtil.getMD5("abc"), OGSdkSecretUtil.getMD5(new byte[] {'a', 'b', 'c'}));
	}

	@Test
	public void resetAppInfoReadsTheManifestMetaData() {
		Application app = RuntimeEnvironment.getApplication();
		OGSdkAppUtil.resetAppInfo(app, false);
		// These values must match the test manifest's meta-data.
		assertEquals("100321", OGSdkData.getInstance().getAppID());
		assertEquals("a7b77d8810f426af", OGSdkData.getInstance().getAppKey());
		assertEquals("thran", OGSdkData.getInstance().getAppChannel());
		// With true the app info is cleared instead of read again, so the ID reads null
		// afterwards.
		OGSdkAppUtil.resetAppInfo(app, true);
		assertNull(OGSdkData.getInstance().getAppID());
	}
}
