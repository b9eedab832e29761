/*
 * Lists the causes of parsing failures as IfEvent values: empty data, failed number conversion,
 * date formatting errors and an unknown case. Every constant is at level "4" (EventLevel.EVENT)
 * and reports type "40". The index, error number and cause text differ per constant, while the
 * description is shared.
 */
package com.solretec.event;

public enum AnalyseEventCause implements IfEvent
{
    /**
     * Indices here are small (1 to 3, with OTHER at 0), and the error numbers pad them to four
     * digits. For example, index 2 becomes "0002".
     */
    NULL_POINTER_EXCEPTION{
        @Override
        public int getIdx()
        {
            return 1;
        }

        @Override
        public String getLevel()
        {
            return EventLevel.EVENT;
        }

        @Override
        public String getErrNo()
        {
            return "0001";
        }

        @Override
        public String getCause()
        {
            return "数据为空";
        }
        
    },
    NUMBER_FORAMT_EXCEPTION{
        @Override
        public int getIdx()
        {
            return 2;
        }

        @Override
        public String getLevel()
        {
            return EventLevel.EVENT;
        }

        @Override
        public String getErrNo()
        {
            return "0002";
        }

        @Override
        public String getCause()
        {
            return "字符转数值错误/格式不匹配";
        }
        
    },
    DATE_FORMAT_EXCEPTION{
        @Override
        public int getIdx()
        {
            return 3;
        }

        @Override
        public String getLevel()
        {
            return EventLevel.EVENT;
        }

        @Override
        public String getErrNo()
        {
            return "0003";
        }

        @Override
        public String getCause()
        {
            return "时间格式化错误";
        }
        
    },
    /**
     * OTHER overrides the body defaults with index 0 and error number "0000", so it does not
     * report the body's 9999 values.
     */
    OTHER {
        @Override
        public int getIdx()
        {
            return 0;
        }

        @Override
        public String getLevel()
        {
            return EventLevel.EVENT;
        }

        @Override
        public String getErrNo()
        {
            return "0000";
        }

        @Override
        public String getCause()
        {
            return "未知异常";
        }
        
    };

    /**
     * This fallback applies only to a constant without its own getIdx, and all four constants
     * define one.
     */
    @Override
    public int getIdx(){
        return 9999;
    }

    /**
     * No constant overrides getType or getDesc, so these two body methods fix the type "40" and
     * the description for every cause.
     */
    @Override
    public String getType()
    {
        return EventType.ANALYSE_NO;
    }
    
    @Override
    public String getLevel()
    {
        return EventLevel.EVENT;
    }
    
    @Override
    public String getErrNo()
    {
        return "9999";
    }
    
    @Override
    public String getCause()
    {
        return "其他异常";
    }

    @Override
    public String getDesc()
    {
        return "未知原因引起异常，请分析异常报文";
    }
}
