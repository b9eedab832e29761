/*
 * Loads the wait monitor's settings through MultipleUtilityConf under a space id and keeps them in
 * one lazily created, process-wide instance with getters. Each constructor logs its inputs, sets
 * the space id, optionally adds the app XML file and then the main XML file, and calls init. init
 * opens its own MultipleUtilityConf for the same space id and copies app info, timing, JMS and
 * version settings into fields, keeping the field defaults for several optional keys. It then
 * picks a start script in the working directory to fit the OS and takes the process identifier
 * from that script's -D argument.
 */
package com.talrivex.waitmonitor.common;

import com.solretec.pub.conf2.MultipleUtilityConf;
import com.talrivex.waitmonitor.util.Tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

import org.dom4j.DocumentException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 配置管理类...
 */
public class Config {

	private static Logger log = LoggerFactory.getLogger(Config.class.getName());
	
	/**
	 * Set only by the first getInstance call that finds it null; every later call returns the same
	 * object whatever arguments it passes.
	 */
	private static Config config;
	
	/**性能采集周期*/
	private int perfPeriod = 300;
	/**心跳上送周期*/
	private int statisticPeriod = 60;
	/**是否使用JMS*/
	private boolean useJMS = true;
	/**心跳异常退出*/
	private boolean hbExceptionExit = true;
	
	private String delimiter = ":"; // 分隔符
	
	/**JMS消息有效阈值*/
	private int msgLifeCycle = 3600;
	/*启动脚本**/
	private String startCmd;
	/*程序唯一标识**/
	private String identifier = "";
	
	/**jms启动初始数量*/
	private int initNum = 3;
	/**jms回收线检查程状态的时间间隔*/
	private int sleepTime = 300;
	
	/**进程类型*/
	private String processType = "2";
	/**数据源*/
	private String type = "1";
	
	/**应用软件名*/
    private String appName = "华为N2000";
    /**应用域*/
    private String appDomain = "1020002";
    /**应用软件规格号*/
    private String appSpec = "6";
    /**应用软件厂家*/
    private String appManufacturer = "3";
    /**应用软件版本*/
    private String appVersion = "1.0.0.0";
	/**相对路径下程序名称...*/
    private String procName = "";
    /**监控对象名称*/
    private String processObjName = "";
    
    ////////JMS
    //jms 地址
 	private String jmsUrl;
 	//主题
 	private String jmsTheme;
 	//用户名
 	private String jmsUser;
 	//密码
 	private String jmsPassword;
 	
	 /**版本信息获取类路径*/
	private String versionClass;
 	
	/**
	 * Used as-is only by the no-argument constructor; the other two constructors overwrite it
	 * before init reads it.
	 */
	private String spaceId = "waitmonitor";
 	
	
	 /**
     * 配置文件构造函数
     * 配置文件加载出错时，程序退出
     */
    private Config() {
    	
    	// Relative paths, so they resolve against the process working directory; the app file is
    	// added before the main file.
    	String appFile = "./conf/waitmonitor_app_conf.xml";
    	String cfgFile = "./conf/waitmonitor_conf.xml";
    	
    	log.info("cfgFile:"+cfgFile);
    	log.info("appFile:"+appFile);
    	log.info("spaceId:"+this.spaceId);
    	MultipleUtilityConf appconf = new MultipleUtilityConf(this.spaceId);
    	try {
    		appconf.addXMLFile(appFile);
        	appconf.addXMLFile(cfgFile);
		} catch (DocumentException e) {
			log.error("加载配置文件出错！！！",e);
			// A parse failure in either file ends the process with status 1 instead of running
			// with defaults.
			System.exit(1);
		}
    	this.init();
    }
    
    
    /**
     * Adds no XML files itself; init reads whatever MultipleUtilityConf gives for this space id.
     */
    private Config(String spaceId) {
    	log.info("spaceId:"+spaceId);
    	this.spaceId = spaceId;
    	boolean isInit = this.init();
    	//如果初始化失败，那么进程退出...
    	if(!isInit){
    		System.exit(1);
    	}
    }
    
   /**
    * 带有文件名的构造函数
    * @param cfgFile
    * @param appFile
    * @param spaceId
    */
	private Config(String cfgFile, String appFile, String spaceId) {
		
		log.info("cfgFile:"+cfgFile);
    	log.info("appFile:"+appFile);
    	log.info("spaceId:"+spaceId);
    	this.spaceId = spaceId;
		MultipleUtilityConf appconf = new MultipleUtilityConf(this.spaceId);
		try {
    		appconf.addXMLFile(appFile);
        	appconf.addXMLFile(cfgFile);
		} catch (DocumentException e) {
			log.error("加载配置文件出错！！！",e);
			System.exit(1);
		}
    	this.init();
	}


	/**
	 * First call wins: if an instance already exists, cfgFile, appFile and spaceId are ignored and
	 * nothing is reloaded.
	 */
	public static synchronized Config getInstance(String cfgFile, String appFile,
			String spaceId) {
		if (config == null) {
            config = new Config(cfgFile,appFile,spaceId);
        }
        return config;
	}

	/**
     *  获得本对象的唯一实例。
     * @return Config实例
     */
    public synchronized static Config getInstance() {
        if (config == null) {
            config = new Config();
        }
        return config;
    }
    
   public synchronized static Config getInstance(String spaceId) {
        if (config == null) {
            config = new Config(spaceId);
        }
        return config;
    }
    

    
    /**
     * 初始化参数
     * @return 是否初始化成功
     */
    private boolean init(){
    	
    	log.info("开始初始化配置文件...");
    	boolean flag = true;
    	Properties props = System.getProperties();
    	// The working directory, used below as the base folder when looking for start scripts.
    	String filePath = props.getProperty("user.dir");
    	
    	MultipleUtilityConf appconf = new MultipleUtilityConf(this.spaceId);
    	// These two are assigned without a null check, unlike the numeric and boolean settings
    	// below, so the lookup result replaces the default as returned.
    	this.processType = appconf.getBases("waitmonitor_appInfo").get("processType");
        this.type = appconf.getBases("waitmonitor_appInfo").get("type");

        // A RuntimeException from any of these four lookups is logged and not rethrown; the fields
        // not yet assigned keep their defaults.
        try {
            this.appName = appconf.getBases("waitmonitor_appInfo").get("appName");
	        this.appDomain = appconf.getBases("waitmonitor_appInfo").get("appDomain");
	        this.appSpec = appconf.getBases("waitmonitor_appInfo").get("appSpec");
	        this.appManufacturer = appconf.getBases("waitmonitor_appInfo").get("appManufacturer");
        } catch(RuntimeException e) {
            log.error(Tools.getStackTrace(e));
        }
        
        this.appVersion = appconf.getBases("waitmonitor_appInfo").get("appVersion");
        this.processObjName = appconf.getBases("waitmonitor_confParam").get("processObjName");
        
        // Numeric settings replace defaults only when present; a non-numeric value makes
        // Integer.parseInt throw NumberFormatException, which is not caught here.
        String tmp = appconf.getBases("waitmonitor_appParam").get("perfPeriod");
		if(tmp!=null){
			this.perfPeriod = Integer.parseInt(tmp);
		}
		tmp = appconf.getBases("waitmonitor_appParam").get("statisticPeriod");
		if(tmp!=null){
			this.statisticPeriod = Integer.parseInt(tmp);
		}
		
		// Boolean.parseBoolean gives true only for "true" in any case, so a value such as "yes"
		// turns the flag off.
		tmp = appconf.getBases("waitmonitor_appParam").get("hbExceptionExit");
		if(tmp!=null){
			this.hbExceptionExit = Boolean.parseBoolean(tmp);
		}
		log.info("心跳异常退出:"+hbExceptionExit);
		
		tmp = appconf.getBases("waitmonitor_confParam").get("useJMS");
		if(tmp!=null){
			this.useJMS = Boolean.parseBoolean(tmp);
		}
		log.info("JMS启用情况:"+useJMS);
		
		tmp = appconf.getBases("waitmonitor_jmsParam").get("msgLifeCycle");
		if(tmp!=null){
			this.msgLifeCycle = Integer.parseInt(tmp);
		}
		
		tmp = appconf.getBases("waitmonitor_jmsParam").get("initNum");
		if(tmp!=null){
			this.initNum = Integer.parseInt(tmp);
		}
		
		tmp = appconf.getBases("waitmonitor_jmsParam").get("sleepTime");
		if(tmp!=null){
			this.sleepTime = Integer.parseInt(tmp);
		}
		
		
		// All four JMS values come from the bean named "waitMonitor_jms".
		this.jmsUrl = appconf.getSpace().getJmsBeans().get("waitMonitor_jms").getUrl();
		this.jmsTheme = appconf.getSpace().getJmsBeans().get("waitMonitor_jms").getSendTheme();
		this.jmsUser = appconf.getSpace().getJmsBeans().get("waitMonitor_jms").getUser();
		this.jmsPassword = appconf.getSpace().getJmsBeans().get("waitMonitor_jms").getPassword();
		this.versionClass = appconf.getBases("waitmonitor_appParam").get("versionClass");
		
		log.info("完成初始化配置文件！");
		BufferedReader br = null;
		try {
			
			// The result is treated as a slash-separated list of candidate script names.
			tmp = (String) Tools.getFiledValue(appconf.getBases("waitmonitor_appParam").get("versionClass"), "cmd");
			
			// Example: "start.bat/start.sh" gives the candidates "start.bat" and "start.sh".
			String[] cmds=tmp.split("/");
			File f = null;
			String os=System.getProperty("os.name").toLowerCase();
			// The first candidate that exists under the working directory and fits the OS wins:
			// .bat only when os.name contains "windows", .sh only when it does not. Names whose
			// extension is not found after index 0 are logged and skipped. Example: on Linux with
			// both files present, "start.bat/start.sh" gives "start.sh".
			for(int i=0;i<cmds.length;i++){
				f = new File(filePath+"/"+cmds[i]);
				if(cmds[i].indexOf(".bat")>0){
					if(f.exists()&&os.indexOf("windows")>=0){
						this.startCmd = cmds[i];
						break;
					}
				}else if(cmds[i].indexOf(".sh")>0){
					if(f.exists()&&os.indexOf("windows")<0){
						this.startCmd = cmds[i];
						break;
					}
				}else{
					log.warn("非法的启动脚本："+cmds[i]);
					continue;
				}
				
			}
			// If no candidate matched, the defaults "start.sh" and "testIdentifier" are used and
			// no script is read.
			if(this.startCmd==null||startCmd.equals("")){
				this.startCmd="start.sh";
				identifier ="testIdentifier";
			}else{
				// f still points at the matched script because the loop breaks right after setting
				// startCmd; the file is read as GB2312.
				br=new BufferedReader(new InputStreamReader(new FileInputStream(f), "gb2312"));
				for (String line = null; (line = br.readLine()) != null;) {
					// Takes the first line that mentions java and has -D after position 0; the
					// identifier is the text between "-D" and the next space, or the line's end.
					// Example: "java -Dmon1 -jar x.jar" gives "mon1".
					if (((line.toLowerCase().indexOf("java") >= 0)) && (line.indexOf("-D") > 0)) {
						line = line.substring(line.indexOf("-D"));
						identifier = line.indexOf(" ") > 0 ? line.substring(2, line.indexOf(" ")) : line.substring(2);
						break;
					}
				}
				// identifier keeps its initial empty value when no line has both "java" and "-D".
				if("".equals(identifier)){
					log.warn(startCmd+" 无效的启动脚本或者启动脚本中没有-D参数！");
				}
			}
			
		} catch (UnsupportedEncodingException e) {
			log.error(Tools.getStackTrace(e));
		} catch (FileNotFoundException e) {
			log.error(Tools.getStackTrace(e));
		} catch (IOException e) {
			log.error(Tools.getStackTrace(e));
		}finally{
			// Closes the reader on every path, including after the I/O errors logged above.
			if(br!=null){
				try {
					br.close();
				} catch (IOException e) {
					log.error(Tools.getStackTrace(e));
				}
			}
		}
		return flag;
    }
    


	public String getStartCmd() {
		return startCmd;
	}


	/**
	 * Replaces the script name chosen by init; identifier is not re-derived.
	 */
	public void setStartCmd(String cmd) {
		this.startCmd = cmd;
	}


	/**
	 * Empty when the chosen script has no matching -D line, and "testIdentifier" when no script
	 * was found.
	 */
	public String getIdentifier() {
		return identifier;
	}


	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}


	public int getPerfPeriod() {
		return perfPeriod;
	}

	public boolean isUseJMS() {
		return useJMS;
	}

	public boolean isHbExceptionExit() {
		return hbExceptionExit;
	}

	/**
	 * Always ":" because the field has no setter and init never assigns it.
	 */
	public String getDelimiter() {
		return delimiter;
	}
	


	public int getMsgLifeCycle() {
		return msgLifeCycle;
	}
	


	public int getInitNum() {
		return initNum;
	}


	public int getSleepTime() {
		return sleepTime;
	}


	public String getProcessType() {
		return processType;
	}
	


	public void setProcessType(String processType) {
		this.processType = processType;
	}
	


	public String getType() {
		return type;
	}
	


	public void setType(String type) {
		this.type = type;
	}
	


	public String getAppName() {
		return appName;
	}
	


	public void setAppName(String appName) {
		this.appName = appName;
	}
	


	public String getAppDomain() {
		return appDomain;
	}
	


	public void setAppDomain(String appDomain) {
		this.appDomain = appDomain;
	}
	


	public String getAppSpec() {
		return appSpec;
	}
	


	public void setAppSpec(String appSpec) {
		this.appSpec = appSpec;
	}
	


	public String getAppManufacturer() {
		return appManufacturer;
	}
	


	public void setAppManufacturer(String appManufacturer) {
		this.appManufacturer = appManufacturer;
	}
	


	public String getAppVersion() {
		return appVersion;
	}
	


	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	


	public String getProcName() {
		return procName;
	}
	


	public void setProcName(String procName) {
		this.procName = procName;
	}
	


	public int getStatisticPeriod() {
		return statisticPeriod;
	}


	public String getProcessObjName() {
		return processObjName;
	}


	public String getJmsUrl() {
		return jmsUrl;
	}


	public String getJmsTheme() {
		return jmsTheme;
	}


	public String getJmsUser() {
		return jmsUser;
	}


	public String getJmsPassword() {
		return jmsPassword;
	}


	public String getVersionClass() {
		return versionClass;
	}

	public static void main(String[] args) {
		
	}


}
