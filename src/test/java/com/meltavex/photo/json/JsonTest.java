/*
 * Checks the JSON classes both ways: parsing escaped, nested text into JsonObject and JsonArray,
 * reading it back through typed getters that convert between strings and numbers or fall back on
 * defaults, encoding it to compact text that parses back unchanged, and getting null, not an
 * exception, for malformed input.
 */
package com.meltavex.photo.json;

import static org.junit.Assert.*;

import org.junit.Test;

public class JsonTest {

	@Test
	public void parsesAndEncodesNestedValues() {
		String text = "{ \"name\" : \"a \\\"b\\\" \\\\ c\\n\\u4e2d\", \"count\": 12, \"neg\": -3.5, \"ok\": true,"
				+ " \"none\": null, \"list\": [1, \"x,y\", {\"k\": [ ]}, [2, 3]], \"obj\": {\"id\": \"7\"} }";
		JsonObject o = (JsonObject) JsonFactory.parse(text);

		assertEquals("a \"b\" \\ c\n\u4e2d", o.getString("name"));
		assertEquals(12, o.getLong("count"));
		assertEquals("-3.5", o.getString("neg"));
		assertTrue(o.getBoolean("ok"));
		// A JSON null reads as a null string, but has still finds the key, which tells it apart
		// from a key that is missing.
		assertNull(o.getString("none"));
		assertTrue(o.has("none"));
		assertNull(o.getString("missing"));
		// A missing key gives 0 from getLong, so it looks like a stored 0, while getNum returns
		// the default it is given.
		assertEquals(0, o.getLong("missing"));
		assertEquals(5, o.getNum("missing", 5));
		// The string "7" is read as the number 7.
		assertEquals(7, o.getJsonObject("obj").getNum("id"));

		JsonArray list = o.getJsonArray("list");
		assertEquals(4, list.size());
		assertEquals("x,y", list.get(1).toString());
		assertEquals(0, ((JsonObject) list.get(2)).getArray("k").size());
		assertEquals("[2,3]", list.get(3).toJsonString());

		String encoded = o.toJsonString();
		assertEquals("{\"name\":\"a \\\"b\\\" \\\\ c\\n\u4e2d\",\"count\":12,\"neg\":-3.5,\"ok\":true,\"none\":null,"
				+ "\"list\":[1,\"x,y\",{\"k\":[]},[2,3]],\"obj\":{\"id\":\"7\"}}", encoded);
		assertEquals(encoded, JsonFactory.parse(encoded).toJsonString());

		JsonObject built = new JsonObject();
		built.putString("s", "tab\there");
		built.putLong("n", 3);
		// A null string leaves the key out: the expected text and keys below have no s2.
		built.putString("s2", null);
		JsonArray a = new JsonArray();
		a.addString("q\"");
		built.putObject("o", new JsonObject());
		assertEquals("{\"s\":\"tab\\there\",\"n\":3,\"o\":{}}", built.toJsonString());
		assertEquals("[\"q\\\"\"]", a.toJsonString());
		assertArrayEquals(new String[] { "s", "n", "o" }, built.getKeys());
	}

	@Test
	public void textThatIsNotJsonGivesNull() {
		assertNull(JsonFactory.parse("hello"));
		assertNull(JsonFactory.parse(""));
		assertNull(JsonFactory.parse(null));
		assertNull(JsonFactory.parse("{\"a\": }"));
		assertNull(JsonFactory.parse("{\"a\" 1}"));
		assertNull(JsonFactory.parse("{a: 1}"));
		assertNull(JsonFactory.parse("{\"a\": 1"));
		assertNull(JsonFactory.parse("[1, 2"));
		assertNull(JsonFactory.parse("[1, two]"));
		assertNull(JsonFactory.parse("[1,]"));
		assertNull(JsonFactory.parse("\"bad \\q escape\""));
		// parseObject gives null when the top level is an array, even though the text is valid
		// JSON.
		assertNull(JsonObject.parseObject("[1]"));
		assertEquals(0, ((JsonObject) JsonFactory.parse("{}")).getKeys().length);
	}
}
