/*
 * Holds the fields of one listed app: its icon file name, display name, a link whose text after
 * '=' is its package name, and a description.
 */
package com.garsario.shellad.entity;

public class AppData {

	public String appIcon;

	public String appName;

	public String appUrl;
	
	public String content;
}
