/*
 * Mutable public fields describing one file download: address, name, path, sizes and state.
 */
package com.zaldenix.cnnnews.model;

public class DownloadFile
{

	public int id;
	public String downLoadAddress;
	public String fileName;
	public String fileAppend;
	public String filePath;
	public int fileSize;
	public int downloadSize;
	public String downloadState;
	public boolean waitBell;

}
