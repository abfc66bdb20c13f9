/*
 * Reads a whole file and returns its bytes as Base64.DEFAULT text; returns null if opening or
 * reading fails.
 */
package com.telnovan.mobile.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class Tools {
    public static String fileToBase64(File file){
        String base64=null;
        FileInputStream in=null;
        try {
            in=new FileInputStream(file);
            // available() sizes the buffer and reads repeat until it is full or the file ends. The
            // count read is used, so only the bytes actually read are encoded.
            byte[] bytes=new byte[in.available()];
            int length=0;
            int count;
            while(length<bytes.length&&(count=in.read(bytes,length,bytes.length-length))!=-1){
                length+=count;
            }
            base64= Base64.encodeToString(bytes,0,length, Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(in!=null){
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64;
    }
}
