package com.solretec.event.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

/**
 * XML工具类
 */
public class XMLUtils {

	/**
	 * 默认编码为UTF-8
	 */
	public static final String ENCODING = "UTF-8";

	private XMLUtils() {
	}

	/**
	 * 通过element和path获得指定的element
	 * 
	 * @param element
	 * @param path
	 *            element的路径
	 * @return 指定的element
	 */
	public static Element getElement(Element element, String path) {
		// Null is returned for a null or empty path or a null element, so callers can chain
		// lookups without checking each step first.
		if(path == null || path.equals("") || element == null) {
			return null;
		}
		// Each segment walks one level down from the current element. A segment ending in "]"
		// selects a child by attribute value, and any other segment takes the first child with
		// that name.
		String[] propName = path.split("/");// 把path按"/"分拆一个一个解析
		for(int i = 0; i < propName.length; i++) {
			// 判断是否以"]"结尾，是则证明含有指定属性
			if(propName[i].endsWith("]")) {
				// A segment that cannot be split into name, attribute and value ends the whole
				// lookup with null rather than skipping the segment.
				String[] props = parsePath(propName[i]);
				if(props == null) {
					element = null;
					break;
				}else {
					List<Element> list = element.elements(props[0]);
					// Only the first child whose attribute equals the value exactly is kept. If
					// none matches, the result is null.
					element = null;
					for(Element e : list) {
						if(e.attribute(props[1]) != null) {
							if(e.attributeValue(props[1]).equals(props[2])) {
								element = e;
								break;
							}
						}
					}
				}
			}else {
				element = element.element(propName[i]);
			}
			// Stopping at the first missing level means later segments are never applied to a null
			// element.
			if(element == null) {
				break;
			}
		}
		return element;
	}

	/**
	 * 获得element的孩子节点值
	 * 
	 * @param element
	 * @param elementName
	 * @return
	 */
	public static String getElementValue(Element element, String elementName) {
		// A missing child element raises NullPointerException here; this method does not return
		// null.
		return element.element(elementName).getText();
	}

	/**
	 * 获得element的孩子节点Int值
	 * 
	 * @param element
	 * @param elementName
	 * @return
	 */
	public static int getElementValueInt(Element element, String elementName) {
		// NumberFormatException propagates when the text is not a plain integer, including text
		// with surrounding spaces.
		return Integer.parseInt(getElementValue(element, elementName));
	}

	/**
	 * 获得OutputFormat
	 * 
	 * @param encoding
	 * @return
	 */
	private static OutputFormat getFormat(String encoding) {
		// 美化格式输出设置
		OutputFormat format = OutputFormat.createPrettyPrint();
		// encoding
		format.setEncoding(encoding);
		return format;
	}

	/**
	 * 格式化XML输出
	 * @param doc
	 * @return 格式化后的String
	 */
	public static String getFormatXMLString(Document doc) {
		StringWriter out = null;
		try {
			// 美化格式输出设置
			OutputFormat format = OutputFormat.createPrettyPrint();
			out = new StringWriter();
			XMLWriter writer = new XMLWriter(out, format);
			writer.write(doc);
		} catch (IOException e) {
			try {
				out.close();
			} catch (Exception ex) {
			}
			return "";
		}finally {
			try {
				out.close();
			} catch (Exception e) {
			}
		}
		// On IOException the method returns an empty string, so callers cannot tell a failed write
		// from an empty document.
		return out.toString();
	}
	/**
	 * 格式化XML输出，去掉标签外的空白字符
	 * @param xmlString
	 * @return
	 */
	public static String getFormatXMLString(String xmlString)throws DocumentException {
	    StringBuilder sb = new StringBuilder();
	    char[] ca = xmlString.toCharArray();
	    int pos = 0;
	    // Everything inside <...> is copied unchanged. Spaces, CR, LF, tab, backspace and form
	    // feed outside tags are dropped, so "<a> x y </a>" becomes "<a>xy</a>". Whitespace inside
	    // text content is lost too.
	    while(pos < ca.length){
	    	if(ca[pos]=='<'){
	    		sb.append(ca[pos]);
	    		pos++;
	    		while(pos<ca.length&&ca[pos]!='>'){
	    			sb.append(ca[pos]);
		    		pos++;
	    		}
	    		// An unclosed '<' copies the rest of the input as it is.
	    		if(pos<ca.length){
	    			sb.append(ca[pos]);
		    		pos++;
	    		}
	    	}else if(ca[pos]==' '){
	    		pos++;
	    	}
	    	else if(ca[pos]=='\r'){
	    		pos++;
	    	}
	    	else if(ca[pos]=='\n'){
	    		pos++;
	    	}
	    	else if(ca[pos]=='\t'){
	    		pos++;
	    	}
	    	else if(ca[pos]=='\b'){
	    		pos++;
	    	}
	    	else if(ca[pos]=='\f'){
	    		pos++;
	    	}else {
	    		sb.append(ca[pos]);
	    		pos++;
	    	}
	    }
	    return sb.toString();
	}
	/**
	 * 获得Document中指定路径节点的节点值
	 * 
	 * @param doc
	 * @param nodePath
	 * @return 节点值
	 */

	public static String getNodeValue(Document doc, String nodePath) {
		// selectSingleNode takes an XPath expression. A path that matches nothing leads to
		// NullPointerException here.
		return doc.selectSingleNode(nodePath).getText();
	}

	/**
	 * 获得Document中指定路径节点的节点Int值
	 * 
	 * @param doc
	 * @param nodePath
	 * @return
	 */
	public static int getNodeValueInt(Document doc, String nodePath) {
		return Integer.parseInt(getNodeValue(doc, nodePath));
	}

	/**
	 * 解析属性节点地址，如key[@name=value]，把它分成一个String[3]数组,
	 * String[0]=key,String[1]=name,String[2]=value
	 * 
	 * @param path
	 *            路径中的一段，例如 key2[@name=value]
	 * @return 成功返回parts，出错返回null
	 */
	private static String[] parsePath(String path) {
		String[] prop = null;
		if(path == null || "".equals(path)) {
			return prop;
		}else {
			try {
				prop = new String[3];
				// The parts are cut by the first '[', '@', '=' and ']'. Given "key[@name=value]"
				// it yields {"key","name","value"}. A '=' or ']' inside the value would cut it
				// short, and a missing marker makes substring throw, which the catch turns into
				// null.
				int end = path.indexOf("[");
				prop[0] = path.substring(0, end).trim();
				int begin = path.indexOf("@");
				end = path.indexOf("=");
				prop[1] = path.substring(begin + 1, end).trim();
				begin = path.indexOf("=");
				end = path.indexOf("]");
				prop[2] = path.substring(begin + 1, end).trim();
				end = path.indexOf("[");
			} catch (Exception e) {
				prop = null;
			}
			return prop;
		}
	}

	/**
	 * 创建不加载外部实体和外部DTD的SAXReader
	 * 
	 * @return SAXReader
	 */
	private static SAXReader createReader() {
		SAXReader reader = new SAXReader();
		try {
			// External general and parameter entities and external DTDs are switched off on every
			// reader this class creates. All read* methods and toMap(String) go through here.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// 解析器不支持这些特性时沿用默认设置
		}
		return reader;
	}

	/**
	 * 读入xml格式的文件，转换成Document对象
	 * 
	 * @param file
	 * @throws DocumentException
	 */
	public static Document readXMLFile(File file) throws DocumentException{
		SAXReader reader = createReader();
		return reader.read(file);
		
	}

	/**
	 * 读入xml格式的文件流，转换成Document对象
	 * 
	 * @param in
	 * @throws DocumentException
	 */
	public static Document readXMLInputStream(InputStream in) throws DocumentException{
		SAXReader reader = createReader();
		return reader.read(in);
	}

	/**
	 * 输入一般文件路径，读取文件生成Document对象
	 * 
	 * @param path
	 * @return 生成的Document对象
	 * @throws DocumentException
	 */
	public static Document readXMLPath(String path) throws DocumentException{
		return readXMLFile(new File(path));
	}

	/**
	 * 读入xml格式的字符串，转换成Document对象
	 * 
	 * @param xmlString
	 * @throws DocumentException
	 */
	public static Document readXMLString(String xmlString)
			throws DocumentException {
		return createReader().read(new StringReader(xmlString));
	}

	/**
	 * 读入xml格式的URL，转换成Document对象
	 * 
	 * @param url
	 * @throws DocumentException
	 */
	public static Document readXMLUrl(URL url) throws DocumentException {
		SAXReader reader = createReader();
		return reader.read(url);
	}

	/**
	 * 把指定的Document输出到指定路径
	 * 
	 * @param doc
	 * @param savePath
	 * @param encoding
	 * @return 请求状态
	 */

	public static boolean save(Document doc, String savePath,
			String encoding) {
		// An encoding shorter than 3 characters, null included, falls back to UTF-8.
		if(encoding == null || encoding.length() < 3) {
			encoding = ENCODING;
		}
		// The bytes are written in the encoding that the XML declaration names; the file is
		// closed even when write throws.
		try (FileOutputStream out = new FileOutputStream(new File(savePath))) {
			XMLWriter output = new XMLWriter(out,
					getFormat(encoding));
			output.write(doc);
			output.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 把指定的Document输出到指定路径使用默认编码
	 * 
	 * @param doc
	 * @param savePath
	 * @return 请求状态
	 */

	public static boolean save(Document doc, String savePath) {
		return save(doc, savePath, null);
	}

	/**
	 * Element转为Map
	 * @param element
	 * @return
	 */
	public static Map<String, String> toMap(Element element) {
		// Insertion order follows document order. Children with the same name overwrite one
		// another, so only the last value is kept.
		Map<String, String> map = new LinkedHashMap<String, String>();
		List<Element> list = element.elements();
		Element e = null;
		for(int i = 0, size = list.size(); i < size; i++) {
			e = list.get(i);
			map.put(e.getName(), e.getTextTrim());
		}
		return map;
	}
	/**
	 * xmlstring转换为Map
	 * @param xmlString
	 * @return
	 * @throws DocumentException
	 */
	public static Map<String, String> toMap(String xmlString) throws DocumentException{
		Document doc = createReader().read(new StringReader(xmlString));
		return toMap(doc.getRootElement());
	}
	/**
	 *根据传入的元素和节点名，遍历其所有子节点进行查找，如找到返回相应的元素，找不到则返回null
	 * @param element
	 * @param name
	 * @return
	 */
	public Element searchElement(Element element,String name){
		// This is a depth-first, pre-order search that returns the first match, which may be the
		// element itself. It is an instance method, so it needs an instance even though the
		// constructor is private.
		Element result = null;
		if(element == null||name == null||"".equals(name)){
			return result;
		}
		if(name.equals(element.getName())){
			result = element;
		} else if(element.elements()!=null){
			for(Element e : element.elements()){
				result = searchElement(e,name);
				if(result != null){
					return result;
				}
			}
		}
		return result;
	}
	/**
	 * check the String format if it is support for xmltext.
	 * @param str
	 * @return if true donot support , false support.
	 */
	public static boolean checkXmlText(String str){
		// Returns true when any char is above 0xFFFD or is a control char other than tab, LF and
		// CR. Surrogate chars (0xD800-0xDFFF) are not flagged.
		char[] value = str.toCharArray();
		
		for(int i=0;i<value.length;i++)
		if(value[i]>0XFFFD){
			return true;
		}else if(value[i]<0X20){
			if(value[i]!='\t'&value[i]!='\n'&value[i]!='\r')
			return true;
	    }
		    return false;
	}
	/**
	 * replace invalid Character in xml text of the string to 'reChar' .
	 * @param str
	 * @param reChar
	 * @return
	 */
	public static String replaceInvalidChar(String str,char reChar){
		char[] value = str.toCharArray();
		
		// The same rules as checkXmlText apply, so a string that checkXmlText reports as true
		// comes back here with every offending char replaced.
		for(int i=0;i<value.length;i++)
		if(value[i]>0XFFFD){
			value[i]=reChar;
		}else if(value[i]<0X20){
			if(value[i]!='\t'&value[i]!='\n'&value[i]!='\r')
			value[i]=reChar;
	    }
		    return String.valueOf(value);
	}
	/**
	 * replace to ' '
	 * @param str
	 * @return
	 */
	public static String replaceInvalidChar(String str){
		return replaceInvalidChar(str,' ');
	}
	/**
	 * @param args
	 * @throws DocumentException 
	 */
	public static void main(String[] args) throws DocumentException {
		String str = "<你好>123</你好>";
		XMLUtils.readXMLString(str);
	}

}
