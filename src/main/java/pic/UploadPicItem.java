/*
 * Holds the state of one picture-list entry. The upload status and the upload count are the only
 * fields with setters. The other fields can only be read from outside.
 */
package pic;

/**
 * 待上传图片列表中的一项（或“添加”按钮）
 */
public class UploadPicItem {
	private boolean btn;// 是否为添加按钮
	private boolean location;// 本地文件（true）或服务器文件
	private String filePathSource;// 本地原图路径
	private String filePath;
	private String smallPic;// 服务器缩略图的相对路径
	/**
	 * This is set from outside while an upload runs, since nothing in this class moves it between
	 * states.
	 */
	private int upLoadStatus;// 0等待 1上传中 2成功 其它失败
	private int process;// 上传进度（百分比）
	private int upCount;// 上传次数

	public boolean isBtn() {
		return btn;
	}

	public boolean isLocation() {
		return location;
	}

	public String getFilePathSource() {
		return filePathSource;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getSmallPic() {
		return smallPic;
	}

	public int getUpLoadStatus() {
		return upLoadStatus;
	}

	public void setUpLoadStatus(int upLoadStatus) {
		this.upLoadStatus = upLoadStatus;
	}

	public int getProcess() {
		return process;
	}

	public void setUpCount(int upCount) {
		this.upCount = upCount;
	}
}
