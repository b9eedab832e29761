/*
 * Defines five custom event causes, each constant supplying its own index, level, error number and
 * cause text, while the type and the description come from the enum-wide methods shared by all of
 * them. The event utilities build an event number from a constant as level, then type, then error
 * number, so with the shared type "10" CUSTOM_URGENCY yields "1100001".
 */
package com.solretec.event;

import com.solretec.event.core.EventLevel;
import com.solretec.event.core.EventType;

public enum CustomEventCause implements IfEvent
{
  CUSTOM_URGENCY{

    @Override
    public int getIdx() {
      return 1;
    }

    @Override
    public String getLevel() {
      return EventLevel.URGENCY;
    }

    @Override
    public String getErrNo() {
      return "0001";
    }

    @Override
    public String getCause() {
      return "自定义-紧急";
    }
  },

  CUSTOM_IMPORTANCE{

    @Override
    public int getIdx() {
      return 2;
    }

    @Override
    public String getLevel() {
      return EventLevel.IMPORTANCE;
    }

    @Override
    public String getErrNo() {
      return "0002";
    }

    @Override
    public String getCause() {
      return "自定义-重要";
    }
    
  },

  CUSTOM_MINOR{

    @Override
    public int getIdx() {
      return 3;
    }

    @Override
    public String getLevel() {
      return EventLevel.MINOR;
    }

    @Override
    public String getErrNo() {
      return "0003";
    }

    @Override
    public String getCause() {
      return "自定义-次要";
    }
    
  },
  
  /**
   * Shares index 3 and error number "0003" with CUSTOM_MINOR; only the level "4" keeps its event
   * number "4100003" apart from "3100003".
   */
  CUSTOM_EVENT{

    @Override
    public int getIdx() {
      return 3;
    }

    @Override
    public String getLevel() {
      return EventLevel.EVENT;
    }

    @Override
    public String getErrNo() {
      return "0003";
    }

    @Override
    public String getCause() {
      return "自定义-事件";
    }
    
  },

  /**
   * Catch-all cause at event level, giving the event number "4109999".
   */
  OTHER{

    @Override
    public int getIdx() {
      return 9999;
    }

    @Override
    public String getLevel() {
      return EventLevel.EVENT;
    }

    @Override
    public String getErrNo() {
      return "9999";
    }

    @Override
    public String getCause() {
      return "自定义-其他事件/异常";
    }
  };

  @Override
  public int getIdx() {
    return 9999;
  }

  /**
   * No constant overrides this, so every cause reports the database type number "10".
   */
  @Override
  public String getType() {
    return EventType.DB_NO;
  }

  @Override
  public String getLevel() {
    return "4";
  }

  @Override
  public String getErrNo() {
    return "9999";
  }

  @Override
  public String getCause() {
    return "自定义-其他事件/异常";
  }

  /**
   * No constant overrides this, so all causes share this description.
   */
  @Override
  public String getDesc() {
    return "未归纳原因引起的事件/异常，请分析报文";
  }
}
