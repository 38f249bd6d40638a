/*
 * Holds a single string constant whose value equals its own name.
 */
package com.zalvarex.photo.video;

public class VideoClass
{
	public static final String  VR_360_MP4  = "VR_360_MP4";
}
