package com.umeng.update;

/**
 * Stand-in for the Umeng update service's result codes (MainActivity reads Yes as 0).
 */
public class UpdateStatus {
	public static final int Yes = 0;
	public static final int No = 1;
	public static final int NoneWifi = 2;
	public static final int Timeout = 3;
}
