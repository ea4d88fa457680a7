/*
 * Exercises SMSUtil as a tree of named nodes addressed by slash-separated paths. The tree is
 * filled from XML or JSON, read back by path, written out as JSON or XML, and checked, pruned and
 * entity-escaped. Most tests parse the shared fixture through tree.
 */
package srdm.cloud.common.fss.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.sf.json.JSONObject;

import org.junit.jupiter.api.Test;

// The fss copy of SMSUtil: the same cases as the common copy's test, less the colon-hex pair it lacks
class SMSUtilTest {

	/**
	 * The fixture mixes indentation whitespace, an escaped ampersand, nesting three deep, two
	 * repeated e elements and two root elements.
	 */
	static final String XML = "<device>\n  <modelName>MX-1</modelName>\n  <serialId>S&amp;1</serialId>\n"
			+ "  <location><country>JP</country></location>\n</device><list><e>aa</e><e>bb</e></list>";

	static SMSUtil tree() {
		SMSUtil sms = new SMSUtil();
		sms.set(XML);
		return sms;
	}

	@Test
	void xmlIsReadIntoTheTree() {
		SMSUtil sms = tree();
		assertEquals("MX-1", sms.get("device/modelName"));
		assertEquals("JP", sms.get("device/location/country"));
		assertEquals("aa", sms.get("list/e"));
		// A repeated sibling is stored under the same name plus an underscore, so the second e is
		// e_.
		assertEquals("bb", sms.get("list/e_"));
		assertEquals("S&amp;1", sms.get("device/serialId"));
		assertEquals("S&1", sms.getDecode("device/serialId"));
		// A missing path reads as an empty string rather than null.
		assertEquals("", sms.get("device/location/city"));
	}

	@Test
	void valuesSetByPathAreWrittenAsJson() {
		SMSUtil sms = new SMSUtil();
		// true stores the value as a number, written unquoted; setLongSMS turns an empty value
		// into 0.
		sms.setDataSMS("a/b", "1", true);
		sms.setDataSMS("a/c", "x", false);
		sms.setLongSMS("a/d", "");
		// From depth 0 each nesting level adds one tab, and every member starts on a new line.
		assertEquals("{\n\t\"a\":{\n\t\t\"b\":1,\n\t\t\"c\":\"x\",\n\t\t\"d\":0\n\t}\n}", sms.putDataJSON(0, ""));
		assertEquals("\"x\"", sms.putDataJSON(0, "a/c"));
		assertEquals("{\"device\":{\"modelName\":\"MX-1\",\"serialId\":\"S&amp;1\",\"location\":{\"country\":\"JP\"}},"
				+ "\"list\":[\"aa\",\"bb\"]}", tree().putJSONObject("").toString());
		assertEquals("{\"country\":\"JP\"}", tree().putJSONObject("device/location").toString());
		assertEquals("[\"aa\",\"bb\"]", tree().putJSONArray("list").toString());

		SMSUtil search = new SMSUtil();
		search.set("<r><a>1</a><b>2</b><c>3</c></r>");
		// A node with allSearch set is left out of putDataJSON, so only a and c appear.
		search.getSMSUtil("r").getSMSUtil("b").allSearch = true;
		assertEquals("{\n\t\"r\":{\n\t\t\"a\":\"1\",\n\t\t\"c\":\"3\"\n\t}\n}", search.putDataJSON(0, ""));
	}

	@Test
	void jsonIsReadIntoTheTree() {
		SMSUtil sms = new SMSUtil();
		sms.setJSONString("{\"a\":{\"n\":3.7,\"b\":true},\"l\":[\"p\",\"q\"],\"m\":[2,false]}");
		// 3.7 reads as 3, because numbers keep only their integer part; array items become e, then
		// e_.
		assertEquals("3", sms.get("a/n"));
		assertEquals("2", sms.get("m/e"));
		assertEquals("false", sms.get("m/e_"));
		assertEquals("true", sms.get("a/b"));
		assertEquals("q", sms.get("l/e_"));
		assertTrue(sms.getSMSUtil("l").listFlag);

		SMSUtil lib = new SMSUtil();
		lib.setJSONObject(JSONObject.fromObject("{\"a\":{\"n\":3},\"l\":[\"p\",{\"k\":\"v\"}]}"));
		assertEquals("3", lib.get("a/n"));
		assertEquals("p", lib.get("l/e"));
		// An object inside an array is reached through its item name, here e_.
		assertEquals("v", lib.get("l/e_/k"));
	}

	@Test
	void treeIsWrittenAsXml() {
		assertEquals("<device><modelName>MX-1</modelName><serialId>S&amp;1</serialId><location><country>JP</country>"
				+ "</location></device><list><e>aa</e><e>bb</e></list>", tree().putDataXML());
		SMSUtil sms = new SMSUtil();
		sms.setDataSMS("k", "a<b>&c", false);
		// putDataXMLDB escapes the raw value, while putDataXML writes stored text as it is.
		assertEquals("<k>a&lt;b&gt;&amp;c</k>", sms.putDataXMLDB());
	}

	@Test
	void pathsAreCheckedAndEdited() {
		SMSUtil sms = tree();
		assertTrue(sms.compareSMS("device/location/country"));
		assertFalse(sms.compareSMS("device/location/city"));
		assertTrue(sms.compareXML("device>location>country"));
		assertFalse(sms.compareXML("device>owner"));

		// Per the assertions below, a dummy child a is added under location, whose only child is
		// country, while list and the root keep their children.
		sms.XMLaddDummyForJsonLib(true);
		assertEquals(List.of("country", "a"), List.copyOf(sms.getSMSUtil("device").getSMSUtil("location").getChildren().keySet()));
		assertEquals(List.of("e", "e_"), List.copyOf(sms.getSMSUtil("list").getChildren().keySet()));
		assertEquals(List.of("device", "list"), List.copyOf(sms.getChildren().keySet()));

		sms.remove("device/location");
		assertFalse(sms.compareSMS("device/location"));
		assertEquals("MX-1", sms.get("device/modelName"));

		SMSUtil aster = new SMSUtil();
		// A child named * matches any name in compareSMS until deleteAster removes it.
		aster.set("<a><*></*><b>1</b></a>");
		assertTrue(aster.compareSMS("a/anything"));
		aster.deleteAster();
		assertFalse(aster.compareSMS("a/anything"));
		assertEquals("1", aster.get("a/b"));
	}

	@Test
	void entitiesAreEncodedAndDecoded() {
		SMSUtil sms = new SMSUtil();
		String text = "<a> & \"b\" 'c'";
		assertEquals("&lt;a&gt; &amp; &quot;b&quot; &apos;c&apos;", sms.encode(text));
		assertEquals(text, sms.decode(sms.encode(text)));

		sms.setDataSMS("k/v", "a<b", false);
		// dataEncode escapes every stored value in place; getDecode unescapes only on read.
		sms.dataEncode();
		assertEquals("a&lt;b", sms.get("k/v"));
		assertEquals("a<b", sms.getDecode("k/v"));
	}
}
