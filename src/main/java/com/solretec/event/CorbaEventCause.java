/*
 * Enumerates failure causes on the CORBA link as IfEvent values with type "30": network, port,
 * login, heartbeat, command and interface-call problems. Each constant pairs an integer index with
 * the same digits as a string error number, and all use level "2". OTHER catches anything else
 * with index 0 and "0000". All constants share the description from the enum body.
 */
package com.solretec.event;

public enum CorbaEventCause implements IfEvent
{
	/**
	 * The indices fall into blocks. 2101 to 2104 cover connection-side failures (network, port,
	 * login, heartbeat), 2201 and 2202 cover command execution, and 2301 and 2302 cover interface
	 * calls.
	 */
	CORBA_NET_INVAILD{
        @Override
        public int getIdx()
        {
            return 2101;
        }

        @Override
        public String getLevel()
        {
            return EventLevel.IMPORTANCE;
        }

        @Override
        public String getErrNo()
        {
            return "2101";
        }

        @Override
        public String getCause()
        {
            return "网络不通";
        }
        
    },
    CORBA_PORT_INVAILD{
        @Override
        public int getIdx()
        {
            return 2102;
        }

        @Override
        public String getLevel()
        {
            return EventLevel.IMPORTANCE;
        }

        @Override
        public String getErrNo()
        {
            return "2102";
        }

        @Override
        public String getCause()
        {
            return "端口不通";
        }
        
    },
    CORBA_LOGIN_FAILED{
        @Override
        public int getIdx()
        {
            return 2103;
        }

        @Override
        public String getLevel()
        {
            return EventLevel.IMPORTANCE;
        }

        @Override
        public String getErrNo()
        {
            return "2103";
        }

        @Override
        public String getCause()
        {
            return "登录失败";
        }
        
    },
    CORBA_HB_LOST{
        @Override
        public int getIdx()
        {
            return 2104;
        }

        @Override
        public String getLevel()
        {
            return EventLevel.IMPORTANCE;
        }

        @Override
        public String getErrNo()
        {
            return "2104";
        }

        @Override
        public String getCause()
        {
            return "心跳异常";
        }
        
    },
    CORBA_CMD_FAILED{
        @Override
        public int getIdx()
        {
            return 2201;
        }

        @Override
        public String getLevel()
        {
            return EventLevel.IMPORTANCE;
        }

        @Override
        public String getErrNo()
        {
            return "2201";
        }

        @Override
        public String getCause()
        {
            return "命令执行失败";
        }
        
    },
    /**
     * This is the timeout counterpart of CORBA_CMD_FAILED. It uses index and error number 2202
     * instead of 2201 and keeps the same level.
     */
    CORBA_CMD_TIMEOUT{
        @Override
        public int getIdx()
        {
            return 2202;
        }

        @Override
        public String getLevel()
        {
            return EventLevel.IMPORTANCE;
        }

        @Override
        public String getErrNo()
        {
            return "2202";
        }

        @Override
        public String getCause()
        {
            return "命令执行超时";
        }
        
    },
    CORBA_INTERFACE_FAILED{
        @Override
        public int getIdx()
        {
            return 2301;
        }

        @Override
        public String getLevel()
        {
            return EventLevel.IMPORTANCE;
        }

        @Override
        public String getErrNo()
        {
            return "2301";
        }

        @Override
        public String getCause()
        {
            return "调用接口失败";
        }
        
    },
    CORBA_INTERFACE_TIMEOUT{
        @Override
        public int getIdx()
        {
            return 2302;
        }

        @Override
        public String getLevel()
        {
            return EventLevel.IMPORTANCE;
        }

        @Override
        public String getErrNo()
        {
            return "2302";
        }

        @Override
        public String getCause()
        {
            return "调用接口失败";
        }
        
    },
	/**
	 * OTHER sets level "2" itself, whereas the body's getLevel would give "4". Because every
	 * constant overrides getLevel, each CORBA cause reports "2".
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
			return EventLevel.IMPORTANCE;
		}

		@Override
		public String getErrNo()
		{
			return "0000";
		}

		@Override
		public String getCause()
		{
			return "其他异常";
		}
		
	};
	
	/**
	 * Body defaults apply only to constants without overrides. All nine constants override index,
	 * level, error number and cause, so only getType and getDesc actually come from the body.
	 */
	@Override
    public int getIdx(){
        return 0;
    }

    /**
     * Every constant reports EventType.CORBA_NO, which is "30".
     */
    @Override
    public String getType()
    {
        return EventType.CORBA_NO;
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
        return "其他异常";
    }

    /**
     * This description is shared by all CORBA causes and asks for the exception message to be
     * analysed.
     */
    @Override
    public String getDesc()
    {
        return "未归纳原因引起的异常，请分析异常报文";
    }

}
