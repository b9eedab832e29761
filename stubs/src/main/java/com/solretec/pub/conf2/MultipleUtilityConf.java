/*
 * Stand-in for the maker's configuration library (com.solretec.pub.conf2), which no registry
 * serves: only what this module calls, over dom4j.
 */
package com.solretec.pub.conf2;

import com.solretec.pub.connector.bean.JmsBean;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 多空间配置：同一空间标识的实例共享已加载的配置
 */
public class MultipleUtilityConf {

	private static final String DEFAULT_SPACE = "default";

	private static final Map<String, Space> spaces = new HashMap<String, Space>();

	private final Space space;

	public MultipleUtilityConf() {
		this(DEFAULT_SPACE);
	}

	public MultipleUtilityConf(String spaceId) {
		synchronized (spaces) {
			Space s = spaces.get(spaceId);
			if (s == null) {
				s = new Space();
				spaces.put(spaceId, s);
			}
			space = s;
		}
	}

	/**
	 * 加载xml配置文件：文档按路径保存，base节点转为参数表，jms节点转为JmsBean
	 */
	public void addXMLFile(String path) throws DocumentException {
		Document doc = new SAXReader().read(new File(path));
		synchronized (space) {
			space.xmlDocumentMap.put(path, doc);
			load(doc.getRootElement());
		}
	}

	private void load(Element elm) {
		String name = elm.attributeValue("name");
		if ("base".equals(elm.getName()) && name != null) {
			Map<String, String> base = new HashMap<String, String>();
			for (Iterator<Element> it = elm.elementIterator(); it.hasNext();) {
				Element child = it.next();
				base.put(child.getName(), child.getTextTrim());
			}
			space.bases.put(name, base);
		} else if ("jms".equals(elm.getName()) && name != null) {
			space.jmsBeans.put(name, new JmsBean(elm));
		} else {
			for (Iterator<Element> it = elm.elementIterator(); it.hasNext();) {
				load(it.next());
			}
		}
	}

	/**
	 * 把路径的扩展名换成ext，该文件存在时按xml加载
	 * 
	 * @return 新路径
	 */
	public String getNewFile(String path, String ext) throws DocumentException {
		int dot = path.lastIndexOf('.');
		if (dot <= path.lastIndexOf(File.separatorChar)) {
			dot = path.length();
		}
		String newPath = path.substring(0, dot) + "." + ext;
		if (new File(newPath).isFile()) {
			addXMLFile(newPath);
		}
		return newPath;
	}

	/**
	 * @return 名称为name的base参数表，未定义时为null
	 */
	public Map<String, String> getBases(String name) {
		synchronized (space) {
			return space.bases.get(name);
		}
	}

	public Space getSpace() {
		return space;
	}

	/**
	 * 配置空间
	 */
	public static class Space {

		private final Map<String, Document> xmlDocumentMap = new HashMap<String, Document>();

		private final Map<String, Map<String, String>> bases = new HashMap<String, Map<String, String>>();

		private final Map<String, JmsBean> jmsBeans = new HashMap<String, JmsBean>();

		public Map<String, Document> getXmlDocumentMap() {
			return xmlDocumentMap;
		}

		public Map<String, JmsBean> getJmsBeans() {
			return jmsBeans;
		}
	}
}
