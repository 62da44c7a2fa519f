package com.og.unite.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.og.unite.common.OGSdkConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.GameServer;
import testsupport.SdkHost;
import valnonix.PayParams;
import valnonix.ServerInfoCenter;

/** The charge request itself: the server's answer, the center's refusals and its timeout retry. */
@RunWith(RobolectricTestRunner.class)
public class OGSdkPayCenterTest {
	private final List<String> heard = new ArrayList<String>();
	/**
	 * Each answer is stored as "code result", so codes() can cut off the code at the first space.
	 */
	private final OGSdkIPayCenter game = (code, result) -> heard.add(code + " " + result);
	/**
	 * The center is one shared instance, so state left by one test carries into the next.
	 */
	private final OGSdkPayCenter center = OGSdkPayCenter.getInstance();
	private Activity host;
	private String chargeUrl;

	@Before
	public void startSdk() throws Exception {
		host = SdkHost.startSdk();
		// Marks the shared center as not mid-payment, so no test starts refused by a pay left open
		// elsewhere.
		center.mPayFinish = true;
		// The charge address is saved here and put back afterwards, because some tests blank or
		// redirect it.
		chargeUrl = OGSdkConstant.CHARGEURL;
	}

	@After
	public void restore() {
		OGSdkConstant.CHARGEURL = chargeUrl;
		// Cleared so no later test starts with a charge address set here.
		OGSdkConstant.CHARGE_URL = "";
	}

	/** Waits until the game has heard n answers and gives their codes. */
	private String codes(int n) throws Exception {
		// Blocks until at least n answers are in. Every heard code is returned, so one extra
		// answer also fails the comparison.
		SdkHost.await(() -> heard.size() >= n ? heard : null);
		StringBuilder codes = new StringBuilder();
		for (String answer : heard) {
			// Keeps only the code, so "40 {...}" becomes "40".
			codes.append(answer.substring(0, answer.indexOf(' '))).append(' ');
		}
		return codes.toString().trim();
	}

	@Test
	public void serverCodeReachesTheGameWithTheThranOrder() throws Exception {
		center.pay(host, "SENDSMS", "role", "no_such_product", "c-1", "ext", "{\"vip\":1}", game);
		// The product is unknown, yet the server's code is what reaches the game, and the order
		// fields must be in the result.
		assertEquals("1", codes(1));
		assertTrue(heard.get(0), heard.get(0).contains("\"thranorder\":\"c-1\"") && heard.get(0).contains("\"clientExData\":{\"vip\":1}")
				&& heard.get(0).contains("\"product\":\"no_such_product\""));
	}

	@Test
	public void busyBadParametersNoAdapterNoAddressAndBadAnswer() throws Exception {
		center.pay(host, "ALIPAY", "role", "gold_60", "c-2", "ext", game);
		center.pay(host, "SENDSMS", "role", "gold_60", "c-3", "ext", game);
		// Codes build up over the whole test in the order the game heard them, which need not be
		// the order of the calls.
		assertEquals("40 20", codes(2));

		// A null activity and an empty product are each refused, and both give the same code.
		center.pay(null, "SENDSMS", "role", "gold_60", "c-4", "ext", game);
		center.pay(host, "SENDSMS", "role", "", "c-4", "ext", game);
		assertEquals("40 20 21 21", codes(4));

		// With an empty charge address the pay stops before any request goes out.
		OGSdkConstant.CHARGEURL = "";
		center.pay(host, "SENDSMS", "role", "gold_60", "c-5", "ext", game);
		assertEquals("40 20 21 21 25", codes(5));

		// An unsent pay leaves the center free; an answer that is not an order (the log endpoint's) is malformed
		OGSdkConstant.CHARGEURL = GameServer.BASE + "/logmsg";
		center.pay(host, "SENDSMS", "role", "gold_60", "c-6", "ext", game);
		assertEquals("40 20 21 21 25 2", codes(6));
	}

	@Test
	public void payUiWithNoDescriptionAndNoCallbackReturns() {
		PayParams params = new PayParams();
		params.setActivity(host);
		center.payUI(params);
	}

	@Test
	public void timeoutRetriesOnceOnTheBackupAddress() throws Exception {
		// The backup charge address as the server info gives it
		Field props = ServerInfoCenter.class.getDeclaredField("propMap");
		props.setAccessible(true);
		((Map) props.get(ServerInfoCenter.getSecondInstance())).put("charge_url", GameServer.BASE + "/chargeBackup");
		// readUrl takes the backup address from propMap, so the map is filled first.
		ServerInfoCenter.getSecondInstance().readUrl("charge_url");

		center.pay(host, "ALIPAY", "role", "gold_60", "c-7", "ext", game);
		assertEquals("20", codes(1));
		// Acts as if the first request timed out. The order is sent again, to the backup address.
		center.onTimeOut(1);
		assertEquals("20 20", codes(2));
		assertTrue(SdkHost.server.lastForm("/chargeBackup").get("product").contains("\"orderId\":\"c-7\""));
		// A second timeout is not retried and ends the pay with its own code.
		center.onTimeOut(1);
		assertEquals("20 20 1004", codes(3));
	}
}
