/*
 * Global framework settings: the log tag and a switch that isLogOn reads and setLogOn changes.
 */
package com.norderia.framework;

/**
 * 框架全局配置类，可以在此处统一配置应用的参数。
 * 
 */
public class QMFrameworkConfig {
	
	public static final String TAG="Epz";
	public static boolean isLogOn = true;
	
	
	public static boolean isLogOn(){
		return isLogOn;
	}
	
	public static void setLogOn(boolean onOff){
		isLogOn=onOff;
	}
}
