package com.og.unite.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderDataParserTest {

	@Test
	public void anOrderWithItsPayInfos() throws Exception {
		OrderDataParser parser = new OrderDataParser();
		OrderDataServer order = parser.getObject("{\"payCode\":\"P1\",\"price\":600,\"group\":true,"
				+ "\"payInfos\":[{\"index\":2,\"delay\":30,\"sendCode\":\"S\"},\"{\\\"index\\\":3}\"]}");
		assertEquals("P1", order.getPayCode());
		assertEquals(600, order.getPrice());
		assertTrue(order.getGroup());
		OrderDataServer.PayInfos first = (OrderDataServer.PayInfos) order.getPayInfos().get(0);
		assertEquals(2, first.getIndex());
		assertEquals(30, first.getDelay());
		assertEquals("S", first.getSendCode());
		assertEquals(3, ((OrderDataServer.PayInfos) order.getPayInfos().get(1)).getIndex());
		// A missing cost reads as NaN, not 0.
		assertTrue(Double.isNaN(parser.getObject("{}").getCost()));
		// An empty payInfos array gives an empty list.
		assertEquals(0, parser.getObject("{\"payInfos\":[]}").getPayInfos().size());
		try {
			// A bare number in payInfos is neither form, so it throws JSONException.
			parser.getObject("{\"payInfos\":[7]}");
			throw new AssertionError("a pay info that is no object parses");
		} catch (JSONException expected) {
		}
	}
}
