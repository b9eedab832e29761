/*
 * Event constants for socket problems, grouped by error number: 11xx connection, 12xx command,
 * 13xx interface, and OTHER as the catch-all "0000". Each constant overrides index, level, number
 * and cause, while type "20" and the generic description come from the enum body for all of them.
 * Each index equals the numeric error number, and EventUtils.createEventNo gives e.g.
 * "2"+"20"+"1103" = "2201103" for SOCKET_LOGIN_FAILED.
 */
package com.solretec.event;

public enum SocketEventCause implements IfEvent {
	// 连接
	SOCKET_NET_INVAILD {
		@Override
		public int getIdx() {
			return 1101;
		}

		@Override
		public String getLevel() {
			return "2";
		}

		@Override
		public String getErrNo() {
			return "1101";
		}

		@Override
		public String getCause() {
			return "网络不通";
		}
	},
	SOCKET_PORT_INVAILD {
		@Override
		public int getIdx() {
			return 1102;
		}

		@Override
		public String getLevel() {
			return "2";
		}

		@Override
		public String getErrNo() {
			return "1102";
		}

		@Override
		public String getCause() {
			return "端口不通";
		}
	},
	SOCKET_LOGIN_FAILED {
		@Override
		public int getIdx() {
			return 1103;
		}

		@Override
		public String getLevel() {
			return "2";
		}

		@Override
		public String getErrNo() {
			return "1103";
		}

		@Override
		public String getCause() {
			return "登录失败";
		}
	},
	SOCKET_HB_LOST {
		@Override
		public int getIdx() {
			return 1104;
		}

		@Override
		public String getLevel() {
			return "2";
		}

		@Override
		public String getErrNo() {
			return "1104";
		}

		@Override
		public String getCause() {
			return "心跳异常";
		}
	},
	// 命令、接口
	SOCKET_CMD_FAILED {
		@Override
		public int getIdx() {
			return 1201;
		}

		@Override
		public String getLevel() {
			return "2";
		}

		@Override
		public String getErrNo() {
			return "1201";
		}

		@Override
		public String getCause() {
			return "命令执行失败";
		}
	},
	SOCKET_CMD_TIMEOUT {
		@Override
		public int getIdx() {
			return 1202;
		}

		@Override
		public String getLevel() {
			return "2";
		}

		@Override
		public String getErrNo() {
			return "1202";
		}

		@Override
		public String getCause() {
			return "命令执行超时";
		}
	},
	SOCKET_INTERFACE_FAILED {
		@Override
		public int getIdx() {
			return 1301;
		}

		@Override
		public String getLevel() {
			return "2";
		}

		@Override
		public String getErrNo() {
			return "1301";
		}

		@Override
		public String getCause() {
			return "调用接口失败";
		}
	},
	// 其他
	OTHER {
		@Override
		public int getIdx() {
			return 0;
		}

		@Override
		public String getLevel() {
			return "2";
		}

		@Override
		public String getErrNo() {
			return "0000";
		}

		@Override
		public String getCause() {
			return "其他异常";
		}
	};

	/**
	 * Every constant overrides this; a new constant that did not would report 0 like OTHER.
	 */
	@Override
	public int getIdx() {
		return 0;
	}

	@Override
	public String getType() {
		return "20";
	}

	/**
	 * Every constant overrides the level with "2", so this "4" is returned by none of them.
	 */
	@Override
	public String getLevel() {
		return "4";
	}

	@Override
	public String getErrNo() {
		return "0000";
	}

	@Override
	public String getCause() {
		return "其他异常";
	}

	/**
	 * No constant overrides this, so every constant returns the same generic text.
	 */
	@Override
	public String getDesc() {
		return "未归纳原因引起的异常，请分析异常报文";
	}
}
