/*
 * Stand-in for the maker's version utility (com.talrivex.utility.version), which no registry
 * serves: only what this module calls.
 */
package com.talrivex.utility.version;

/**
 * 程序版本信息
 */
public class Version {

	private String procName;

	private String ver;

	private String releaseTime;

	private String author;

	private String confirmVersionTime;

	private String lastModificationPersonName;

	private String versionNo;

	public Version(String procName, String ver, String releaseTime, String author) {
		this.procName = procName;
		this.ver = ver;
		this.releaseTime = releaseTime;
		this.author = author;
	}

	/**
	 * @return 参数中有-version或-v时为true
	 */
	public static boolean isPrintVersionInfo(String[] args) {
		if (args != null) {
			for (String arg : args) {
				if ("-version".equalsIgnoreCase(arg) || "-v".equalsIgnoreCase(arg)) {
					return true;
				}
			}
		}
		return false;
	}

	public void setConfirmVersionTime(String confirmVersionTime) {
		this.confirmVersionTime = confirmVersionTime;
	}

	public void setLastModificationPersonName(String lastModificationPersonName) {
		this.lastModificationPersonName = lastModificationPersonName;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	@Override
	public String toString() {
		return "程序名称:" + procName + "\n版本:" + ver + "\n版本号:" + versionNo + "\n发布时间:" + releaseTime
				+ "\n确认时间:" + confirmVersionTime + "\n作者:" + author + "\n最后修改人:"
				+ lastModificationPersonName;
	}
}
