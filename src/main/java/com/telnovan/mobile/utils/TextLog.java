/*
 * Appends timestamped lines to daily log files named after a MAC address, and starts a new
 * numbered file near 1.9 MB. settmac sets the fallback used when Url.MAC is null. Either value is
 * upper-cased with its colons removed.
 */
package com.telnovan.mobile.utils;

import com.telnovan.mobile.common.Url;
import com.quaritia.baselibrary.utils.common.DateUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class TextLog {

	private static String t_mac="ERROR";
	
	public static void settmac(String mac){
		t_mac=mac.toUpperCase().replace(":", "");
	}
	
	public static void info(String level,String msg) {
		try {
			File dir = new File(Url.LogPath);
			if(!dir.exists()) {
				// mkdir creates only the last folder, so the parent of Url.LogPath must already
				// exist.
				dir.mkdir();
			}
			String mac=t_mac;
			if(Url.MAC != null) {
				mac=Url.MAC.toUpperCase().replace(":", "");
			}
			String path = Url.LogPath+mac+"_"+DateUtil.getCurrentDate8()+"_log";
			// Finds the first free number. Example: if _0 and _1 exist, num becomes 2. Then _1
			// gets the line unless it is 1.9 MB or more, in which case _2 is created. With no file
			// yet, _0 is created.
			Integer num=0;
			File logFile;
			String filename=path+"_"+num+".txt";
			logFile= new File(filename);
			while(logFile.exists()) {
				num=num+1;
				filename=path+"_"+num+".txt";
				logFile= new File(filename);
			}
			if(num==0) {
				try {
					logFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else {
				// 上一个日志文件达到约1.9MB时新建文件
				filename=path+"_"+(num-1)+".txt";
				logFile= new File(filename);
				Float flt=logFile.length()/(1024f*1024f);
				if(flt>=1.9) {
					filename=path+"_"+(num)+".txt";
					logFile= new File(filename);
					try {
						logFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			FileWriter fdir = new FileWriter(logFile,true);
			PrintWriter pdir = new PrintWriter(fdir);
			String s=DateUtil.getFormatTime("yyyy/MM/dd HH:mm:ss");
			// Each entry holds the date-time, level and message, then "\r" plus println's line
			// separator.
			pdir.println(s+" "+level +" "+msg+"\r");
			pdir.flush();
			fdir.flush();
			pdir.close();
			fdir.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
}
