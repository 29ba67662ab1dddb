/*
 * Can be filled either through the three-argument constructor or through the empty constructor and
 * the setters. Nothing is checked, so unset strings stay null and lastModified stays 0.
 */
package enet.cnt.util.vo;

import java.io.Serializable;

/**
 * 설정 파일 하나의 정보(파일명, 파일 경로, 마지막 수정시간)
 */
public class ConfigFileInfo implements Serializable {

	private String configFile;

	private String filePath;

	private long lastModified;

	public ConfigFileInfo() {
	}

	public ConfigFileInfo(String configFile, String filePath, long lastModified) {
		this.configFile = configFile;
		this.filePath = filePath;
		this.lastModified = lastModified;
	}

	public String getConfigFile() {
		return configFile;
	}

	public void setConfigFile(String configFile) {
		this.configFile = configFile;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}
}
