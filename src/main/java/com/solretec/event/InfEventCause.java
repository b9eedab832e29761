/*
 * Event constants for network connection failures, with type code "10". Both constants override
 * all six methods, so the enum-level defaults (type "Socket", level "4", number "0000") are
 * returned by neither; e.g. NETWORK_CONNECTION_TIME_OUT gives event number "2"+"10"+"0002" =
 * "2100002".
 */
package com.solretec.event;

public enum InfEventCause implements IfEvent {
	NETWORK_CONNECTION_IS_FAILED {
		@Override
		public int getIdx() {
			return 1;
		}

		@Override
		public String getDesc() {
			// The description repeats the cause text.
			return getCause();
		}

		@Override
		public String getErrNo() {
			return "0001";
		}

		@Override
		public String getLevel() {
			return "2";
		}

		@Override
		public String getType() {
			return TYPE;
		}

		@Override
		public String getCause() {
			return "网络连接失败";
		}
	},
	NETWORK_CONNECTION_TIME_OUT {
		@Override
		public int getIdx() {
			return 2;
		}

		@Override
		public String getDesc() {
			return getCause();
		}

		@Override
		public String getErrNo() {
			return "0002";
		}

		@Override
		public String getLevel() {
			return "2";
		}

		@Override
		public String getType() {
			return TYPE;
		}

		@Override
		public String getCause() {
			return "网络连接超时";
		}
	};

	/**
	 * Type code shared by both constants through their getType() overrides.
	 */
	public static final String TYPE = "10";

	@Override
	public int getIdx() {
		return 0;
	}

	@Override
	public String getType() {
		return "Socket";
	}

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
		return "其他Socket异常";
	}

	@Override
	public String getDesc() {
		return "未知原因引起的Socket异常";
	}
}
