/*
 * Catalogues the failures of the alarm adapter stage as event causes. Each constant supplies its
 * own index, a matching error-number string, the importance level "2" and a short cause text. The
 * type "50" and the description come from the enum body. Callers read all of these through
 * IfEvent, so ClearEventUtils can turn any of these constants into event text without knowing
 * which enum it came from.
 */
package com.solretec.event;

public enum AlarmAdapterEventCause implements IfEvent
{
	/**
	 * Each constant repeats its index as the error-number string, as in 1101 and "1101". Nothing
	 * ties the two together, so a change to one must be mirrored in the other.
	 */
	LOAD_CONFIG_FAILED {
		@Override
		public int getIdx() {
			return 1101;
		}

		@Override
		public String getLevel() {
			return EventLevel.IMPORTANCE;
		}

		@Override
		public String getErrNo() {
			return "1101";
		}

		@Override
		public String getCause() {
			return "加载配置文件失败";
		}
		
	},
	SYNC_ALARM_FAILED {
		@Override
		public int getIdx() {
			return 1201;
		}

		@Override
		public String getLevel() {
			return EventLevel.IMPORTANCE;
		}

		@Override
		public String getErrNo() {
			return "1201";
		}

		@Override
		public String getCause() {
			return "同步告警失败";
		}
		
	},
	SYNC_RULE_FAILED {
		@Override
		public int getIdx() {
			return 1202;
		}

		@Override
		public String getLevel() {
			return EventLevel.IMPORTANCE;
		}

		@Override
		public String getErrNo() {
			return "1202";
		}

		@Override
		public String getCause() {
			return "同步规则失败";
		}
		
	},
	ALARM_COLLECT_FAILED {
		@Override
		public int getIdx() {
			return 1301;
		}

		@Override
		public String getLevel() {
			return EventLevel.IMPORTANCE;
		}

		@Override
		public String getErrNo() {
			return "1301";
		}

		@Override
		public String getCause() {
			return "告警采集失败";
		}
		
	},
	ALARM_SEND_FAILED {
		@Override
		public int getIdx() {
			return 1303;
		}

		@Override
		public String getLevel() {
			return EventLevel.IMPORTANCE;
		}

		@Override
		public String getErrNo() {
			return "1303";
		}

		@Override
		public String getCause() {
			return "告警上报失败";
		}
		
	},
	ALARM_DELETE_FAILED {
		@Override
		public int getIdx() {
			return 1304;
		}

		@Override
		public String getLevel() {
			return EventLevel.IMPORTANCE;
		}

		@Override
		public String getErrNo() {
			return "1304";
		}

		@Override
		public String getCause() {
			return "删除已处理告警失败";
		}
		
	},
	ALARM_BACKUP_FAILED {
		@Override
		public int getIdx() {
			return 1401;
		}

		@Override
		public String getLevel() {
			return EventLevel.IMPORTANCE;
		}

		@Override
		public String getErrNo() {
			return "1401";
		}

		@Override
		public String getCause() {
			return "备份异常告警失败";
		}
		
	};
	
	/**
	 * This is the fallback index for a constant that does not override getIdx. All seven constants
	 * here override it, along with getLevel, getErrNo and getCause.
	 */
	@Override
    public int getIdx(){
        return 0;
    }

    /**
     * No constant overrides this, so every alarm adapter cause reports EventType.ALARM_ADAPTER_NO,
     * which is "50".
     */
    @Override
    public String getType()
    {
        return EventType.ALARM_ADAPTER_NO;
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

    /**
     * No constant overrides this either, so every cause carries this same description, which asks
     * the reader to analyse the exception message.
     */
    @Override
    public String getDesc()
    {
        return "未归纳原因引起的异常，请分析异常报文";
    }

}
