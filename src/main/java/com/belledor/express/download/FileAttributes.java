/*
 * Mutable bean for one download task holding an id, a file name and a URL. The no-argument
 * constructor allows it to be filled through setters one field at a time, while the three-argument
 * constructor sets all three fields at once.
 */
package com.belledor.express.download;

/**
 * 一个下载任务：DownloadManager 的下载 ID、文件名和地址（以 JSON 存在 DOWNLOAD_FILE_CASH 中）
 */
public class FileAttributes {

	private long fileId;
	private String fileName;
	private String fileUrl;

	public FileAttributes() {
	}

	public FileAttributes(long fileId, String fileName, String fileUrl) {
		this.fileId = fileId;
		this.fileName = fileName;
		this.fileUrl = fileUrl;
	}

	public long getFileId() {
		return fileId;
	}

	public void setFileId(long fileId) {
		this.fileId = fileId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
}
