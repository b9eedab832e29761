/*
 * Stand-in for the maker's utility library (com.solretec.util.io), which no registry serves:
 * only what this module calls.
 */
package com.solretec.util.io;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * 创建文件，缺少的上级目录一并创建
	 */
	public static File createFile(String path) throws IOException {
		File file = new File(path);
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
			throw new IOException("无法创建目录：" + parent);
		}
		file.createNewFile();
		return file;
	}

	/**
	 * 以系统默认编码写入字符串
	 */
	public static void writeStringToFile(File file, String content, boolean append) throws IOException {
		Writer writer = new FileWriter(file, append);
		try {
			writer.write(content);
		} finally {
			writer.close();
		}
	}
}
