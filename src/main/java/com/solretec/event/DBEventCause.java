/*
 * Classifies database failures into a general operation failure, a query failure and a connection
 * failure, plus an OTHER fallback, all with type "10". Operation and query failures are level "4",
 * while a connection failure is raised to level "2".
 */
package com.solretec.event;

public enum DBEventCause implements IfEvent
{
    /**
     * Indices step by hundreds (100, 200, 300), and the error numbers pad them to four digits. For
     * example, 100 becomes "0100".
     */
    DB_OPERATION_FAILED {
        @Override
        public int getIdx()
        {
            return 100;
        }

        @Override
        public String getLevel()
        {
            return EventLevel.EVENT;
        }

        @Override
        public String getErrNo()
        {
            return "0100";
        }

        @Override
        public String getCause()
        {
            return "数据库操作失败";
        }
        
    },
    DB_QUERY_FAILED {
        @Override
        public int getIdx()
        {
            return 200;
        }

        @Override
        public String getLevel()
        {
            return EventLevel.EVENT;
        }

        @Override
        public String getErrNo()
        {
            return "0200";
        }

        @Override
        public String getCause()
        {
            return "数据库查询失败";
        }
        
    },
    /**
     * This is the only database cause at EventLevel.IMPORTANCE ("2"). The others stay at EVENT
     * ("4").
     */
    DB_CONNECTION_FAILED {
        @Override
        public int getIdx()
        {
            return 300;
        }

        @Override
        public String getLevel()
        {
            return EventLevel.IMPORTANCE;
        }

        @Override
        public String getErrNo()
        {
            return "0300";
        }

        @Override
        public String getCause()
        {
            return "数据库连接失败";
        }
        
    },
    /**
     * OTHER keeps the error number "9999" like the body default, but it returns its own index
     * instead of the body's 9999.
     */
    OTHER {
        @Override
        public int getIdx()
        {
            return 300;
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
        
    };
    
    @Override
    public int getIdx()
    {
        return 9999;
    }

    /**
     * getType and getDesc are not overridden, so each constant reports type "10" and the shared
     * description.
     */
    @Override
    public String getType()
    {
        return EventType.DB_NO;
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
