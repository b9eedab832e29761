/*
 * Defines the configuration event causes: a load failure at the urgent level "1" and an unknown
 * fallback at level "4". Both report type "60".
 */
package com.solretec.event;

public enum ConfEventCause implements IfEvent
{
    /**
     * This is the only urgent-level cause in this enum. Index 1 maps to error number "0001".
     */
    XML_LOAD_FAILED{
        @Override
        public int getIdx()
        {
            return 1;
        }

        @Override
        public String getLevel()
        {
            return EventLevel.URGENCY;
        }

        @Override
        public String getErrNo()
        {
            return "0001";
        }

        @Override
        public String getCause()
        {
            return "配置加载失败";
        }
        
    },
	OTHER {
		@Override
		public int getIdx()
		{
			return 9999;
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
			return "未知异常";
		}
		
	};
	
	/**
	 * These body defaults of 9999 match what OTHER sets itself. getType and getDesc are never
	 * overridden, so both constants share type "60" and the generic description.
	 */
	@Override
    public int getIdx(){
        return 9999;
    }

    @Override
    public String getType()
    {
        return EventType.CONF_NO;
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
