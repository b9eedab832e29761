package com.solretec.event.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.junit.Test;

public class XMLUtilsTest {

	private static final String XML = "<root><jms name=\"a\"><url>u1</url></jms>"
			+ "<jms name=\"b\"><url> u2 </url><theme>t</theme></jms></root>";

	@Test
	public void readLookupMapFormatSave() throws Exception {
		Document doc = XMLUtils.readXMLString(XML);
		Element b = XMLUtils.getElement(doc.getRootElement(), "jms[@name=b]");
		assertEquals(" u2 ", XMLUtils.getElementValue(b, "url"));
		assertEquals("u1", XMLUtils.getElement(doc.getRootElement(), "jms[@name=a]/url").getText());
		assertEquals("u1", XMLUtils.getNodeValue(doc, "/root/jms[@name='a']/url"));
		Map<String, String> map = XMLUtils.toMap(b);
		assertEquals("u2", map.get("url"));
		assertEquals("t", map.get("theme"));
		assertTrue(XMLUtils.getFormatXMLString(doc).contains("\n  <jms name=\"a\">"));
		assertEquals("<a>xy</a>", XMLUtils.getFormatXMLString("<a> x\ty\r\n</a>"));

		File f = File.createTempFile("xmlutils", ".xml");
		f.deleteOnExit();
		assertTrue(XMLUtils.save(doc, f.getPath()));
		assertEquals("t", XMLUtils.getNodeValue(XMLUtils.readXMLPath(f.getPath()), "/root/jms/theme"));
		assertTrue(XMLUtils.save(XMLUtils.readXMLString("<a>中文</a>"), f.getPath(), "GBK"));
		assertEquals("中文", XMLUtils.readXMLPath(f.getPath()).getRootElement().getText());
	}

	@Test
	public void pathLookupMisses() throws Exception {
		Element root = XMLUtils.readXMLString(XML).getRootElement();
		assertNull(XMLUtils.getElement(root, "jms[@name=c]"));
		assertNull(XMLUtils.getElement(root, "jms[name]"));
		assertNull(XMLUtils.getElement(root, "nothing/url"));
		assertNull(XMLUtils.getElement(root, ""));
	}

	@Test
	public void invalidCharacters() {
		assertTrue(XMLUtils.checkXmlText("a\u0001b"));
		assertTrue(XMLUtils.checkXmlText("\uFFFE"));
		assertFalse(XMLUtils.checkXmlText("a\tb\n\r中"));
		assertEquals("a b", XMLUtils.replaceInvalidChar("a\u0002b"));
		assertEquals("a?b\n", XMLUtils.replaceInvalidChar("a\uFFFFb\n", '?'));
	}
}
