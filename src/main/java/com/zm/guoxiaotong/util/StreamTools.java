/*
 * Reads an InputStream to its end and decodes the bytes as text, choosing the charset from what
 * the text itself contains, and returns a fixed failure text on error.
 */
package com.zm.guoxiaotong.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamTools {
	
	/**
	 * 读取流中的数据
	 * @param is
	 * @return
	 */

	
	public static String readInputStream(InputStream is){
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			// Copies in 1024-byte chunks until read returns -1.
			while((len=is.read(buffer))!=-1){
				baos.write(buffer, 0, len);
			}
			is.close();
			baos.close();
			byte[]result = baos.toByteArray();
			// First decodes with the platform default charset; if that text contains the exact
			// lowercase "gb2312", the same bytes are decoded again as GB2312. Otherwise the
			// default decoding is returned, including when the text mentions "utf-8".
			String str = new String(result);
			if(str.contains("utf-8")){
				return str;
			}else if(str.contains("gb2312")){
				String temp= new String(result, "gb2312");
				return temp;
			}else{
				return str;
			}

		} catch (Exception e) {
			e.printStackTrace();
			try {
				// Any read or decode error returns the fixed failure text instead of throwing;
				// finally closes the stream again even if it was already closed above.
				return "解析字符失败";
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}
		return "解析字符失败";

		
	}

}
