/*
 * Plain holder of a video's ID, duration, size, title and file path.
 */
package com.norderia.userclient.activity.my.message;

public class VideoEntity {
	public int ID;
	public int duration;
	public int size;
	public String title;
	public String filePath;
}
