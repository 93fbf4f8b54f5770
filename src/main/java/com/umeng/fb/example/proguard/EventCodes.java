/*
 * Integer codes for events posted on the app's event bus. The download code posts 28 and 30 as
 * literal values, not through these names. Codes are compared as plain ints, so a new constant
 * must not reuse an existing value.
 */
package com.umeng.fb.example.proguard;

/**
 * Event codes posted on the app's event bus.
 */
public class EventCodes {

	public static final int EVENT_CODE_101 = 101;
	public static final int EVENT_CODE_1011 = 1011;
	public static final int EVENT_CODE_102 = 102;
	public static final int EVENT_CODE_103 = 103;
	public static final int EVENT_CODE_104 = 104;
	public static final int EVENT_CODE_105 = 105;
	public static final int EVENT_CODE_106 = 106;
	public static final int EVENT_CODE_1061 = 1061;
	public static final int EVENT_CODE_1062 = 1062;
	public static final int EVENT_CODE_107 = 107;
	public static final int EVENT_CODE_1071 = 1071;
	public static final int EVENT_CODE_108 = 108;
	public static final int EVENT_CODE_1081 = 1081;

	public static final int EVENT_CODE_109 = 109;
	public static final int EVENT_CODE_110 = 110;
	public static final int EVENT_CODE_111 = 111;
	public static final int EVENT_CODE_112 = 112;
	public static final int EVENT_CODE_1121 = 1121;
	public static final int EVENT_CODE_113 = 113;
	public static final int EVENT_CODE_114 = 114;

	public static final int EVENT_CODE_115 = 115;
	public static final int EVENT_CODE_1141 = 1141;
	public static final int EVENT_CODE_116 = 116;
	public static final int EVENT_CODE_117 = 117;
	public static final int EVENT_CODE_1171 = 1171;
	public static final int EVENT_CODE_118 = 118;

	public static final int EVENT_CODE_200 = 200;

	public static final int EVENT_CODE_119 = 119;

	public static final int EVENT_CODE_0 = 0;

	public static final int EVENT_CODE_18 = 18;
	public static final int EVENT_CODE_19 = 19;

	/**
	 * Payload order is pid, total bytes as Long, current bytes as Long, then speed text.
	 * ApkTaskRegistry posts 1000 and 0 for a fresh entry.
	 */
	public static final int EVENT_DOWNLOAD_PROGRESS = 28;
	public static final int EVENT_CODE_29 = 29;
	/**
	 * Posted with no arguments after a new LoadInfo is stored and after a download finishes.
	 */
	public static final int EVENT_LIST_REFRESH = 30;

	public static final int EVENT_CODE_121 = 121;
	public static final int EVENT_CODE_1211 = 1211;
	public static final int EVENT_CODE_122 = 122;
	public static final int EVENT_CODE_123 = 123;
	public static final int EVENT_CODE_124 = 124;
	public static final int EVENT_CODE_126 = 126;
	public static final int EVENT_CODE_1260 = 1260;
	public static final int EVENT_CODE_127 = 127;
	public static final int EVENT_CODE_555 = 555;

	public static final int EVENT_CODE_130 = 130;
	public static final int EVENT_CODE_132 = 132;
	public static final int EVENT_CODE_133 = 133;
}
