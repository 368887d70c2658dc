package com.zaldenix.core.util;

import java.io.File;
import java.util.Locale;

/**
 * Measures folders on disk and formats sizes for display.
 */
public class FileSize
{
	private static FileSize instance;

	private FileSize()
	{
	}

	public static synchronized FileSize getInstance()
	{
		if (instance == null)
		{
			instance = new FileSize();
		}
		return instance;
	}

	/**
	 * Total size of the files below the folder, e.g. "0B", "12.5KB", "3.2MB" or "1.1GB". A missing
	 * folder counts as empty.
	 */
	public String getFormatFolderSize(File folder)
	{
		return formatSize(getFolderSize(folder));
	}

	private long getFolderSize(File file)
	{
		File[] children = file.listFiles();
		if (children == null)
		{
			return file.isFile() ? file.length() : 0;
		}
		long size = 0;
		for (File child : children)
		{
			size += getFolderSize(child);
		}
		return size;
	}

	private String formatSize(long size)
	{
		if (size < 1024)
		{
			return size + "B";
		} else if (size < 1024L * 1024)
		{
			return String.format(Locale.US, "%.1fKB", size / 1024.0);
		} else if (size < 1024L * 1024 * 1024)
		{
			return String.format(Locale.US, "%.1fMB", size / (1024.0 * 1024));
		}
		return String.format(Locale.US, "%.1fGB", size / (1024.0 * 1024 * 1024));
	}
}
