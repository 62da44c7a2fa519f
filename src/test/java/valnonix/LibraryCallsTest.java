package valnonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.og.unite.common.OGSdkPub;
import com.og.unite.main.OGSdkThran;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

	@Test
	public void md5HexGivesTheKnownDigests() throws Exception {
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Digest.md5Hex(""));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Digest.md5Hex("abc"));
		// 56..63 bytes need a second block for the length; longer text spans whole blocks.
		for (int length : new int[] { 55, 56, 64, 200 }) {
			// 55 bytes plus 1 padding byte plus 8 length bytes make 64, which is one block. At 56
			// bytes the length moves into a second block.
			char[] text = new char[length];
			Arrays.fill(text, 'q');
			// The JDK digest is the reference. %032x keeps leading zeros so the hex always has 32
			// digits.
			byte[] digest = MessageDigest.getInstance("MD5").digest(new String(text).getBytes());
			assertEquals(String.format("%032x", new BigInteger(1, digest)), Md5Digest.md5Hex(new String(text)));
		}
	}

	@Test
	public void xmlValueIsTheFirstTagsTextOrEmpty() {
		String xml = "<r><a>1</a><b>two</b><b>three</b></r>";
		assertEquals("two", XmlValueParser.getValueByTagName(xml, "b"));
		assertEquals("", XmlValueParser.getValueByTagName(xml, "c"));
		// Unclosed XML gives an empty string, not an exception.
		assertEquals("", XmlValueParser.getValueByTagName("<r><a>1</a", "z"));
	}

	static class Item {
		String id = "i1";
	}

	/**
	 * Covers each kind of field toJson writes: null String, primitives, lists of strings and mixed
	 * objects, empty list, JSONObject, nested object, null objects, short, char and map.
	 */
	static class Order {
		/**
		 * The quote and slash check that string values are escaped.
		 */
		String name = "a\"/b";
		String note;
		int level = 3;
		boolean vip = true;
		List<String> tags = Arrays.asList("x", "y");
		List<Object> items = new ArrayList<Object>(Arrays.asList(new Item(), 5));
		List<String> none = new ArrayList<String>();
		JSONObject extra = new JSONObject();
		Item leader = new Item();
		List<Object> ids = Arrays.asList((Object) 7L);
		JSONObject gone;
		Item nobody;
		short rank = 2;
		char grade = 'A';
		Map<String, Integer> scores = Collections.singletonMap("s", 1);
	}

	@Test
	public void toJsonWritesTheDeclaredFields() throws Exception {
		// null gives an empty object.
		assertEquals("{}", JsonUtils.toJson(null));
		Order order = new Order();
		order.extra.put("k", 1);
		JSONObject json = new JSONObject(JsonUtils.toJson(order));
		assertEquals("a\"/b", json.getString("name"));
		// A null String field is written as an empty string, unlike null object fields, which are
		// left out.
		assertEquals("", json.getString("note"));
		assertEquals(3, json.getInt("level"));
		assertEquals(true, json.getBoolean("vip"));
		assertEquals("y", json.getJSONArray("tags").getString(1));
		assertEquals("i1", json.getJSONArray("items").getJSONObject(0).getString("id"));
		assertEquals(5, json.getJSONArray("items").getInt(1));
		// An empty list is left out.
		assertFalse(json.has("none"));
		assertEquals(1, json.getJSONObject("extra").getInt("k"));
		assertEquals("i1", json.getJSONObject("leader").getString("id"));
		// Null object fields are left out; a Long in a list is a number.
		assertEquals("[7]", json.getJSONArray("ids").toString());
		assertFalse(json.has("gone") || json.has("nobody"));
		assertEquals(2, json.getInt("rank"));
		assertEquals("A", json.getString("grade"));
		assertEquals(1, json.getJSONObject("scores").getInt("s"));
	}

	@Test
	public void uniqueIdLeavesTheUsersWifiOff() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		// getUniqueID is given its Activity through this static, without initSDK.
		OGSdkThran.activity = act;
		WifiManager wifi = (WifiManager) act.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		OGSdkPub.getUniqueID(1);
		// Wi-Fi that was off before the call must still be off after it.
		assertFalse(wifi.isWifiEnabled());
	}
}
