/*
 * Loads judge rules from an XML file into EventCache and matches exceptions against them.
 * getInstance builds one instance whose constructor runs init, which reads the file, tries dat and
 * catt variants, or copies a bundled template there when parsing fails. Rules are grouped by
 * eventType and tried in order until one IJudge returns non-null. judge(Throwable, String) is an
 * instance method, so callers go through getInstance, which loads the cache first.
 */
package com.solretec.event.judge;

import com.solretec.pub.conf2.MultipleUtilityConf;
import com.solretec.util.io.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;

public class JudgeEvent {

	// xml配置文件路径
	public static String path = System.getProperty("user.dir") + File.separator + "conf" + File.separator
			+ "JudgeEvent.xml";

	private static volatile JudgeEvent jev = null;// JudgeEvent单例模式

	private JudgeEvent() throws IOException {
		init();
	}

	/**
	 * 初始化xml配置
	 * 
	 * @throws IOException
	 */
	@SuppressWarnings("null")
	private void init() throws IOException {
		MultipleUtilityConf conf = new MultipleUtilityConf();
		Document doc = null;
		try {
			conf.addXMLFile(path);
			doc = conf.getSpace().getXmlDocumentMap().get(path);
			// A null lookup means no document is stored under path; each fallback reassigns path,
			// so later lookups and the error message use the last path tried.
			if (doc == null) {// 尝试加载dat格式文件
				path = conf.getNewFile(path, "dat");
				doc = conf.getSpace().getXmlDocumentMap().get(path);
			}
			if (doc == null) {// 尝试加载catt格式文件
				path = conf.getNewFile(path, "catt");
				doc = conf.getSpace().getXmlDocumentMap().get(path);
			}
		} catch (DocumentException e) {
			// On a parse failure the bundled template is written to path and init runs again; if
			// the copy fails, doc stays null and the IOException below is thrown.
			try {
				createXMLFile(path);// 拷贝到指定目录
				init();
				return;
			} catch (IOException e1) {
				System.err.println("拷贝路径：" + path);
				e1.printStackTrace();
			}
		}
		if (doc == null) {
			throw new IOException("配置文件加载失败,加载路径：" + path);
		}
		EventCache.jebs = getJudgeEventBeans(doc.getRootElement());
	}

	/**
	 * 获取判断事件bean 重复的eventType进行合并
	 * 
	 * @param root
	 * @return
	 */
	private Map<String, List<JudgeEventBean>> getJudgeEventBeans(Element root) {
		Iterator<Element> it = root.element("judgeEvents").elementIterator(
				"judgeEvent");
		Element elm = null;
		JudgeEventBean bean = null;
		String type = null;
		Map<String, List<JudgeEventBean>> map = new HashMap<String, List<JudgeEventBean>>();
		while (it.hasNext()) {
			elm = it.next();
			bean = getJudgeEventBean(elm);
			type = bean.getEventType();
			// Beans sharing an eventType go into one list in document order, which is the order
			// judge tries them, so earlier entries win.
			if (map.containsKey(type)) {
				map.get(type).add(bean);
			} else {
				List<JudgeEventBean> list = new ArrayList<JudgeEventBean>();
				list.add(bean);
				map.put(type, list);
			}
		}
		return map;
	}

	/**
	 * 获取判断事件bean
	 * 
	 * @param elm
	 * @return
	 */
	private JudgeEventBean getJudgeEventBean(Element elm) {
		// The setters below also instantiate the judge and resolve the event enum; absent child
		// elements give null.
		JudgeEventBean bean = new JudgeEventBean();
		bean.setDealClass(elm.elementTextTrim("dealClass"));
		bean.setDealParam(elm.elementTextTrim("dealParam"));
		bean.setEventType(elm.attributeValue("eventType"));
		bean.setReturnEnumClass(elm.elementTextTrim("returnEnumClass"));
		bean.setDesc(elm.elementTextTrim("desc"));
		return bean;
	}

	/** * 拷贝指定jar包下指定路径xml到指定路径 */
	private void createXMLFile(String path) throws IOException {
		String source = "JudgeEvent_gbk.xml";
		// Picks the template whose encoding matches the platform default, because copyJarFile
		// decodes the bytes with that default: e.g. UTF-8 gives JudgeEvent_utf8.xml, GBK gives
		// JudgeEvent_gbk.xml.
		String sysCode = System.getProperty("file.encoding");// 判断系统默认编码
		if (sysCode.startsWith("UTF"))
			source = "JudgeEvent_utf8.xml";
		copyJarFile(JudgeEvent.class, source, path);
	}

	/**
	 * 拷贝指定jar包下指定路径xml文件内容到指定文件路径下(xml文件编码需与系统默认编码一致)
	 * 
	 * @param clazz
	 *            jar包下的class
	 * @param sourcePath
	 *            xml源文件路径(相对于clazz所在位置)
	 * @param targetPath
	 *            xml目标文件路径
	 */
	public static void copyJarFile(Class clazz, String sourcePath,
			String targetPath) throws IOException {
		// The resource name is resolved relative to clazz's package; the loop reads 1024-byte
		// chunks until read returns 0 or -1.
		InputStream is = clazz.getResourceAsStream(sourcePath);
		ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
		byte[] buff = new byte[1024]; // buff用于存放循环读取的临时数据
		int rc = 0;
		try {
			while ((rc = is.read(buff, 0, 1024)) > 0) {
				swapStream.write(buff, 0, rc);
			}
		} finally {
			is.close();
		}
		byte[] arrByte = swapStream.toByteArray(); // arrByte为转换之后的结果
		// 使用默认的解码方式进行解码
		String content = new String(arrByte);
		File aimFile = FileUtils.createFile(targetPath);
		FileUtils.writeStringToFile(aimFile, content, false);

	}

	/**
	 * 获取JudgeEvent单例对象
	 * 
	 * @return
	 * @throws IOException
	 */
	public static JudgeEvent getInstance() throws IOException {
		if (jev == null) {// 提高效率，缩小范围
			// Double-checked locking; jev is volatile, so other threads see a fully built instance.
			synchronized (JudgeEvent.class) {
				if (jev == null) {// 安全
					// If the constructor throws, jev stays null, so a later call retries loading.
					jev = new JudgeEvent();
				}
			}
		}
		return jev;
	}

	/**
	 * 判断异常信息：<br>
	 * 1、首先根据eventType从缓存中找到JudgeEventBean集合 <br>
	 * 
	 * @param e
	 * @param eventType
	 *            触发事件类型
	 * @throws InstantiationException
	 * @throws ClassNotFoundException
	 * @throws IllegalAccessException
	 */
	public JudgeEventBean judge(Throwable e, String eventType)
			throws ClassNotFoundException, InstantiationException,
			IllegalAccessException {
		return judge(e, EventCache.jebs.get(eventType));

	}

	/**
	 * 判断异常信息：<br>
	 * 1、循环其中JudgeEventBean进行处理 <br>
	 * 
	 * @param e
	 * @param jebs
	 *            JudgeEventBean集合
	 * @throws InstantiationException
	 * @throws ClassNotFoundException
	 * @throws IllegalAccessException
	 */
	public static JudgeEventBean judge(Throwable e, List<JudgeEventBean> jebs)
			throws ClassNotFoundException, InstantiationException,
			IllegalAccessException {
		JudgeEventBean rejeb = null;
		for (JudgeEventBean jeb : jebs) {
			rejeb = judge(e, jeb);
			if (rejeb != null)
				break;
		}
		return rejeb;
	}

	/**
	 * 判断异常信息：<br>
	 * 
	 * @param e
	 * @param jeb
	 * @throws InstantiationException
	 * @throws ClassNotFoundException
	 * @throws IllegalAccessException
	 */
	private static JudgeEventBean judge(Throwable e, JudgeEventBean jeb)
			throws ClassNotFoundException, InstantiationException,
			IllegalAccessException {
		// A bean whose dealClass was empty or could not be instantiated has no judge and is
		// skipped as a non-match.
		IJudge judge = jeb.getJudge();
		if (judge == null)
			return null;
		return judge.judge(e, jeb);

	}

	public static void main(String[] args) {
		System.out.println(path);
	}

	public static String getPath() {
		return path;
	}

	public static void setPath(String path) {
		JudgeEvent.path = path;
	}

}
