/*
 * Appends timestamped tag and message lines to a per-day text log under Constants.LogPath and
 * rolls over to a new numbered file once the newest one reaches about 1.9 MiB. The file name
 * prefix comes from Constants.MAC when it is non-null, else from the value stored by settmac, else
 * "ERROR". Each call reopens the file, appends one line and closes it again. Any IOException is
 * printed and swallowed, so logging never throws to the caller.
 */
package com.telnovan.logisticsdriver.util;

import com.telnovan.logisticsdriver.common.Constants;
import com.quaritia.baselibrary.utils.common.DateUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class TextLog {

    private static String tMac = "ERROR";
    public static void settmac(String mac) {
        // mac must be non-null; for example "aa:bb:cc" is stored as "AABBCC".
        tMac = mac.toUpperCase().replace(":", "");
    }

    public static void info(String tag, String str) {
        try {
            File file = new File(Constants.LogPath);
            if (!file.exists()) {
                // mkdir creates only the last directory, so the parent of LogPath must already
                // exist.
                file.mkdir();
            }

            String mac = tMac;
            if(Constants.MAC != null) {
                mac = Constants.MAC.toUpperCase().replace(":", "");
            }
            String filePath = Constants.LogPath + mac + "_" + DateUtil.getCurrentDate8() + "_log";
            // Scans for the first free index; with _0 and _1 present, idx ends at 2.
            Integer idx = 0;
            File myFilePath = new File(filePath + "_" + idx + ".txt");
            while (myFilePath.exists()) {
                myFilePath = new File(filePath + "_" + ++idx + ".txt");
            }

            if(idx == 0) {
                try {
                    myFilePath.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Steps back to the newest existing file so new lines are appended to it.
                myFilePath = new File(filePath + "_" + (idx - 1) + ".txt");
                float fileSize = myFilePath.length() / (1024f * 1024f);

                // Size is in MiB: 2,000,000 bytes / 1,048,576 ≈ 1.91, so logging moves on to the
                // _idx file.
                if(fileSize >= 1.9) {
                    myFilePath = new File(filePath + "_" + idx + ".txt");
                    try {
                        myFilePath.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Opens in append mode so earlier lines are kept.
            FileWriter mFileWriter = new FileWriter(myFilePath, true);
            PrintWriter mPrintWriter = new PrintWriter(mFileWriter);
            mPrintWriter.println(DateUtil.getFormatTime("yyyy/MM/dd HH:mm:ss") + " " + tag + " " + str + "\r");
            mPrintWriter.flush();
            mFileWriter.flush();
            mPrintWriter.close();
            mFileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
