/*
 * Two app-wide static flags, search and ads, both false at startup.
 */
package org.ixvoro.mediatubeplayer;

public class GlobalClass {
	public static boolean searchFlag=false;
	public static boolean adsFlag=false;			
}
