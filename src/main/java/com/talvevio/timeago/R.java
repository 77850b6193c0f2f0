package com.talvevio.timeago;

public final class R {
	public static final class string {
		public static final int time_ago_prefix=0x7f07000a;
		public static final int time_ago_suffix=0x7f07000b;
		public static final int time_ago_seconds=0x7f07000c;
		public static final int time_ago_minute=0x7f07000d;
		public static final int time_ago_minutes=0x7f07000e;
		public static final int time_ago_hour=0x7f07000f;
		public static final int time_ago_hours=0x7f070010;
		public static final int time_ago_day=0x7f070011;
		public static final int time_ago_days=0x7f070012;
		public static final int time_ago_month=0x7f070013;
		public static final int time_ago_months=0x7f070014;
		public static final int time_ago_year=0x7f070015;
		public static final int time_ago_years=0x7f070016;
	}
}
