/*
 * Logs lifecycle lines at info level: whether startup succeeded, running notices, and a version
 * line. The version line comes from loading a BaseVersion class by name through reflection and
 * logging its string form. The Class-based printVersion passes only the class name on to the
 * String form.
 */
package com.solretec.event.core;

import com.solretec.pub.connector.version.BaseVersion;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RunEventUtils
{
  protected static final Logger LOG = LoggerFactory
      .getLogger(RunEventUtils.class);

  
  public static void printStart(boolean success)
  {
    LOG.info("程序启动"+(success?"成功":"失败"));
  }

  public static void printStart()
  {
    printStart(true);
  }

  public static void printVersion(String versionClass)
  {
    BaseVersion ver = null;
    String print = null;
    try
    {
      // Class.forName followed by newInstance needs a public no-argument constructor; loading
      // errors print only a stack trace, and a class that is not a BaseVersion throws an uncaught
      // ClassCastException.
      ver = (BaseVersion) instanceClass(versionClass);
      print = getPrintVersion(ver);
      LOG.info(print);
    }
    catch (ClassNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (InstantiationException e)
    {
      e.printStackTrace();
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
    }
  }

  private static String getPrintVersion(BaseVersion ver)
  {
    // The version object's own text, its toString.
    StringBuilder bud = new StringBuilder();
    bud.append(ver);

    return bud.toString();
  }

  public static <T> void printVersion(Class<T> _class)
  {
    printVersion(_class.getName());
  }

  public static void printRun(String threadName)
  {
    LOG.info("程序正常运行-"+threadName);
  }

  public static void printRun()
  {
    LOG.info("程序正常运行");
  }

  private static Object instanceClass(String _class)
      throws ClassNotFoundException, InstantiationException,
      IllegalAccessException
  {
    Class<?> aClass = Class.forName(_class);
    return aClass.newInstance();
  }

}
