/*
 * Loads the monitor's settings from conf/jms.xml under the working directory into one lazily
 * created shared instance. The first getInstance call builds the instance under the class lock,
 * and the constructor ends the JVM with status 1 when init reports failure. init decodes the file
 * as gb2312 with JDOM and copies the appInfo entries and the optional top-level settings over the
 * field defaults. It then picks a start script listed under versionClass and takes a process
 * identifier from that script's java -D option. Callers read the results through getters, and the
 * setters change the values every holder of the instance sees.
 */
package com.talrivex.waitmonitor.common;

import com.talrivex.utility.log.LoggerFactory;
import com.talrivex.waitmonitor.util.Tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * JMS配置文件处理类（单实例） 
 */

public class Config {
    private static Logger log = LoggerFactory.getLogger(Config.class.getName());

    /**
     * The shared instance, assigned only inside getInstance.
     */
    private static Config config;

    /**
     * Kept after init so other code can read further entries through getRootEle.
     */
    private Element rootEle; // 配置文件的根节点

    /**
     * Each numeric and boolean default below stays in force when its element is absent from the
     * file.
     */
    private int perfPeriod = 300; // 性能统计周期
    
    private boolean useJMS = true; // 是否启用JMS
    
    private boolean hbExceptionExit = true; // 心跳超时是否退出
    
    private String delimiter = ":"; // 分隔符

    private int msgLifeCycle = 3600; // 消息的生命时长（秒）
    
    /**
     * Stays null when no listed script exists for the current operating system.
     */
    private String startCmd; // 启动脚本
    
    /**
     * Stays empty until a -D option is found, and the check after the script scan tests for
     * exactly that empty value.
     */
    private String identifier = "";    // 标识进程的唯一性
    
    private int initSleep = 5;     // 启动后的休眠时长（秒）

    private int initNum = 3; // 启动时初始化的JMS重试链接次数
    
    private int sleepTime = 300; // JMS队列等待的时长
    
    /**
     * These appInfo defaults are overwritten unconditionally by init; getChildTextTrim returns
     * null for a missing child, so an absent entry leaves the field null, not the default shown.
     */
    private String processType = "2";

    private String type = "1";

    private String appName = "华为N2000";

    private String appDomain = "1020002";

    private String appSpec = "6";

    private String appManufacturer = "3";// 厂商

    private String appVersion = "1.0.0.0"; // 版本



    /**
     * A failed init stops the whole process here instead of throwing to the caller.
     */
    private Config() {
        if (!init()){
            System.exit(1);
        }
    }

    /**
     * Synchronized so concurrent first calls still create a single instance and run init once.
     */
    public static synchronized Config getInstance() {
        if (config == null){
            config = new Config();
        }

        return config;
    }
    
    /**
     * 初始化配置文件到根元素
     * @return 初始化结果
     */
    private boolean init() {
        log.info("开始初始化JMS配置文件...");
        
        boolean flag = false;
        
        Properties props=System.getProperties(); // 获取系统属性
        String filePath = props.getProperty("user.dir"); // 获取当前工作目录
        
        // With user.dir set to /opt/wm this reads /opt/wm/conf/jms.xml.
        String file = filePath + "/conf/jms.xml";
        log.info(file);
        
        Reader reader = null;
        try {
            // The file is decoded as gb2312 whatever the platform's default charset is.
            reader = new InputStreamReader(new FileInputStream(file), "gb2312");
            SAXBuilder builder = new SAXBuilder(); // 用JDOM解析配置文件
            Document doc = builder.build(reader);
            rootEle = doc.getRootElement();
            
            // The appInfo element is expected; if it is missing the following lines throw a
            // NullPointerException, which none of the catch clauses below handle.
            Element appInfo = rootEle.getChild("appInfo");
            
            processType = appInfo.getChildTextTrim("processType");
            type = appInfo.getChildTextTrim("type");
            appName = appInfo.getChildTextTrim("appName");
            appDomain = appInfo.getChildTextTrim("appDomain");
            appSpec = appInfo.getChildTextTrim("appSpec");
            appManufacturer = appInfo.getChildTextTrim("appManufacturer");
            appVersion = appInfo.getChildTextTrim("appVersion");
            
            
            // 性能周期
            String tmp = rootEle.getChildTextTrim("perfPeriod");
            if (tmp != null){
                // Non-numeric text throws NumberFormatException, which fails init.
                perfPeriod = Integer.parseInt(tmp);
            }
            
            // 心跳异常退出
            tmp = rootEle.getChildTextTrim("hbExceptionExit");
            if (tmp != null){
                // parseBoolean yields true only for "true" in any case; any other text, such as
                // "yes", yields false.
                hbExceptionExit = Boolean.parseBoolean(tmp);
            }
            log.info("心跳异常退出:" + hbExceptionExit);
            
            // JMS启用情况
            tmp = rootEle.getChildTextTrim("useJMS");
            if (tmp != null){
                useJMS = Boolean.parseBoolean(tmp);
            }
            log.info("JMS启用情况:" + useJMS);
            
            // 分隔符
            tmp = rootEle.getChildTextTrim("delimiter");
            if (tmp != null){
                // The text is trimmed, so " : " becomes ":", and an empty element replaces the
                // default with an empty string.
                delimiter = tmp;
            }
            
            // 消息的生命时长
            tmp = rootEle.getChildTextTrim("msgLifeCycle");
            if (tmp != null){
                msgLifeCycle = Integer.parseInt(tmp);
            }
            
            // 启动后的休眠时长（秒）
            tmp = rootEle.getChildTextTrim("initSleep");
            if (tmp != null){
                initSleep = Integer.parseInt(tmp);
            }
            
            // 启动时重试链接次数
            tmp = rootEle.getChildTextTrim("initNum");
            if (tmp != null){
                initNum = Integer.parseInt(tmp);
            }
            
            // 等待队列的周期时长（秒）
            tmp = rootEle.getChildTextTrim("sleepTime");
            if (tmp != null){
                sleepTime = Integer.parseInt(tmp);
            }
            
            // Reached only after every parse above succeeded; any caught exception leaves flag
            // false.
            flag = true;
        } catch (UnsupportedEncodingException e) {
            log.error(Tools.getStackTrace(e));
        } catch (FileNotFoundException e) {
            log.error(Tools.getStackTrace(e));
        } catch (JDOMException e) {
            log.error(Tools.getStackTrace(e));
        } catch (IOException e) {
            log.error(Tools.getStackTrace(e));
        } catch (NumberFormatException e) {
            log.error(Tools.getStackTrace(e));
        } finally{
            // The reader is closed on every path; a failure to close is printed to standard error
            // and does not change the result.
            try {
                if (reader != null){
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        // Start-script detection below runs only when parsing succeeded; otherwise init returns
        // false at once.
        if (flag){
            log.info("完成初始化JMS配置文件！");
        }
        else{
            return flag;
        }
        
        BufferedReader br = null;
        try {
            // The "cmd" value is read as a "/"-separated list of candidate scripts, such as
            // "start.bat/start.sh", relative to the working directory.
            String tmp = (String)Tools.getFiledValue(rootEle.getChildTextTrim("versionClass"), "cmd");
            String[] cmds = tmp.split("/");
            File f = null;
            String os = System.getProperty("os.name").toLowerCase();
            // The first candidate that exists and suits the OS wins: on Linux "start.bat/start.sh"
            // skips start.bat and picks start.sh if present. A name must contain ".bat" or ".sh"
            // after its first character, or it is only logged.
            for (int i = 0; i < cmds.length; i++) {
                f = new File(filePath + "/" + cmds[i]);
                if (cmds[i].indexOf(".bat") > 0){
                    if (f.exists() && os.indexOf("windows") >= 0){
                        startCmd = cmds[i];
                        break;
                    }
                }
                else if (cmds[i].indexOf(".sh") > 0){
                    if (f.exists() && os.indexOf("windows") < 0){
                        startCmd = cmds[i];
                        break;
                    }
                }
                else{
                    log.warn("非法的启动脚本：" + cmds[i]);
                }
            }
            
            // f still refers to the chosen script here, because the loop broke right after setting
            // startCmd.
            if (startCmd != null && !startCmd.equals("")) {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(f), "gb2312"));
                
                String line = null;
                while ((line = br.readLine()) != null) {
                    // The first line naming java with a -D option supplies the identifier: for
                    // "java -Dwm1 -cp x Main" it is "wm1", the text after -D up to the next space
                    // or the line's end.
                    if (line.toLowerCase().indexOf("java") >= 0 && line.indexOf("-D") > 0){
                        line = line.substring(line.indexOf("-D"));
                        identifier = line.indexOf(" ") > 0 ? line.substring(2, line.indexOf(" ")) : line.substring(2);
                        break;
                    }
                }
                
                // Reached when a script was found but none of its lines supplied an identifier.
                if ("".equals(identifier)){
                    log.warn(startCmd + " 无效的启动脚本或者启动脚本中没有-D参数！");
                }
            }
            
        } catch (UnsupportedEncodingException e) {
            log.error(Tools.getStackTrace(e));
        } catch (FileNotFoundException e) {
            log.error(Tools.getStackTrace(e));
        } catch (IOException e) {
            log.error(Tools.getStackTrace(e));
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return flag;
    }

    /**
     * Returns the parsed root element itself, so changes made through it affect every caller.
     */
    public Element getRootEle() {
        return rootEle;
    }

    public void setRootEle(Element rootEle) {
        this.rootEle = rootEle;
    }
    
    public String getStartCmd() {
        return startCmd;
    }

    /**
     * Replaces the value init detected, for every user of the shared instance.
     */
    public void setStartCmd(String cmd) {
        this.startCmd = cmd;
    }

    public String getIdentifier() {
        return identifier;
    }
    
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
    
    public int getPerfPeriod(){
        return perfPeriod;
    }

    public boolean isUseJMS() {
        return useJMS;
    }

    public boolean isHbExceptionExit() {
        return hbExceptionExit;
    }

    public String getDelimiter() {
        return delimiter;
    }

    public int getMsgLifeCycle() {
        return msgLifeCycle;
    }

    public int getInitNum(){
        return initNum;
    }
    
    public int getInitSleep(){
        return initSleep;
    }
    
    public int getSleepTime(){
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
}
