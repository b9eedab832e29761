package com.solretec.event.core;

/**
 * 事件接口
 */
public interface IfEvent
{
  /**
   * 事件序号
   * @return
   */
  public int getIdx();
  /**
   * 事件编码
   * @return
   */
  public String getErrNo();
  /**
   * 事件描述
   * @return
   */
  public String getDesc();
  /**
   * 事件原因--显示用,这里不用枚举定定了,实现接口的枚举中定义.
   * @return
   */
  public String getCause();
  /**
   * 事件级别:1 紧急,2 重要,3 次要
   * @return
   */
  public String getLevel();
  
  /**
   * Type number such as EventType.DB_NO, placed between level and error number in the event code.
   */
  public String getType();
}
