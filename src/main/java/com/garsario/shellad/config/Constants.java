/*
 * Shared constants for the more-games module: the config file name, the base URL it is downloaded
 * from, the SharedPreferences file and key that cache it, and an image folder name.
 */
package com.garsario.shellad.config;

public class Constants {
	
	public static final String CONFIG_XML = "config.xml";
	
	public static final String LOAD_URL = "https://apps.moregame-host.example/moregame/";
	
	public static final String SPF_FILE_APP = "app_file";
	
	public static final String SPF_APP = "app";
	
	public static final String PIC_FILE = "LTPic/";
	
	public static int version = 0;
}
