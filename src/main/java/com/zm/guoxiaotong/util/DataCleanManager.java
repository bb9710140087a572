/*
 * Empties a folder tree and adds up file sizes below a folder, both by recursion into sub-folders.
 */
package com.zm.guoxiaotong.util;

import java.io.File;

/**
 * 缓存清理
 */
public class DataCleanManager {

	/** 删除目录下的文件 (the folder itself stays). */
	public static void cleanCustomCache(String filePath) {
		deleteFilesByDirectory(new File(filePath));
	}

	private static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			File[] files = directory.listFiles();
			// listFiles returns null when the folder cannot be read; that case is skipped.
			if (files == null) {
				return;
			}
			for (File item : files) {
				if (item.isDirectory()) {
					// A sub-folder is emptied first because File.delete does not remove a
					// non-empty directory.
					deleteFilesByDirectory(item);
				}
				item.delete();
			}
		}
	}

	/** 文件夹大小 in bytes, sub-folders included. */
	public static long getFolderSize(File file) throws Exception {
		long size = 0;
		File[] fileList = file.listFiles();
		// An unreadable folder or a plain file counts as 0 bytes.
		if (fileList == null) {
			return 0;
		}
		for (File item : fileList) {
			if (item.isDirectory()) {
				size = size + getFolderSize(item);
			} else {
				size = size + item.length();
			}
		}
		return size;
	}
}
