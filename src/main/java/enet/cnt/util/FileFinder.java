package enet.cnt.util;

import enet.cnt.util.vo.ConfigFileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;

import org.apache.log4j.Logger;

/**
 * 서블리셋이나 자바어플리케이션에서 입력으로 받은 파일이 프로젝트 폴더나
 * 클래스패스안에 있는지를 체크하는 역활을 한다.
 */
public class FileFinder {
	private static final Logger log = Logger.getLogger(FileFinder.class);
	private File file;
	private int  locationType;

	public final static int LOCATION_UNKNOWN 	= 0;		//File object 가 생성되지 않은 상태.
	public final static int LOCATION_FILE 	= 1;			//File 로 찾았을때
	public final static int LOCATION_CLASSPATH	= 2;	//Classpath 에서 찾았을때

	/**
	 * Classpath URLs percent-encode characters such as spaces, so the path is decoded before a
	 * File is built from it.
	 */
	private final String PATH_ENCODING = "UTF-8";			//파일 path 설정시 사용할 인코딩
	private final String PATH_PROTOCOL = "file:///";		//파일 path 설정시 사용할 프로토콜

	/** 생성자 */
	public FileFinder() {
		log.info("constructor is called!");
		this.file = null;
		this.locationType = LOCATION_UNKNOWN;
		log.info("constructor return");
	}

	/**
	 * 생성자
	 * @param fileName  찾고자하는 파일명
	 */
	public FileFinder(String fileName) {
		log.info("constructor is called!");
		this.findFile(fileName);
		log.info("constructor return");
	}

	/**
	 * 파일의 존재 유무를 확인한다.
	 * @return 파일 존재 유무
	 */
	public boolean isFileExist() {
		log.info("isFileExist is called!");
		boolean b = (this.file == null) ? false : this.file.exists();
		log.info("isFileExist return " + b);
		return b;
	}

	/**
	 * 생성된 파일로 부터 InputStream을 반환한다.
	 * @return InputStream
	 */
	public InputStream getInputStream() {
		log.info("getInputStream is called!");
		InputStream is =null;
		// No stream when findFile found no file.
		if (this.file == null) return null;
		try {
			is = new FileInputStream(this.file);
		} catch (FileNotFoundException e) {
			log.warn("File named '" + this.file.getPath() + "' does not exist.");
		}
		log.info("getInputStream return "+is);
		return is;
	}

	/**
	 * 생성된 파일을 반환한다.
	 * @return File
	 */
	public File getFile() {
		return this.file;
	}

	/**
	 * 생성된 파일의 경로를 반환한다.
	 * @return String
	 */
	public String getPath() {
		// getPath, getPathUrl and getName throw NullPointerException when no file was found,
		// because file is set to null in that case.
		return this.file.getPath();
	}

	/**
	 * 생성된 파일의 url path를 반환한다.
	 * @return String
	 */
	public String getPathUrl() {
		return this.PATH_PROTOCOL + this.file.getAbsolutePath();
	}


	/**
	 * 생성된 파일의 이름을 반환한다.
	 * @return String
	 */
	public String getName() {
		return this.file.getName();
	}

	/**
	 * 생성된 파일의 마지막 수정시간을 반환한다.
	 * @return long : 1970년 1월 1일 이후로부터 시간을 millisecond로 반환
	 */
	public long lastModified() {
		return (this.file == null) ? -1 : this.file.lastModified();
	}


	/**
	 * 파일이 어디서 찾아졌는지 반환한다. (파일, 클래스패스, 찾지못함)
	 * @return int
	 */
	public int getLocationType() {
		return this.locationType;
	}

	/**
	 * 입력으로 받은 파일명으로 파일을 찾은후 File생성하고, locationType를 설정한다.
	 */
	public void findFile(String fileName) {
		log.info("findFile is called!");
		InputStream f = null;
		this.file = new File(fileName);
		log.debug("file = " + file);
		// A path on the file system takes priority over a classpath resource with the same name.
		if (file != null && file.exists()) {
			this.locationType = LOCATION_FILE;
		} else {
			URL url = Thread.currentThread().getContextClassLoader().getResource(fileName);
			log.debug("url = " + url);
			if (url != null) {
				String urlPath = url.getPath();
				String decodedPath = null;
				try {
					decodedPath = URLDecoder.decode(urlPath, PATH_ENCODING);
				} catch (Exception e) {
					log.warn("Can't get decodedPath!", e);
					// If decoding fails, the raw URL path is used as a fallback.
					decodedPath = urlPath;
				}
				log.debug("urlPath = " + urlPath);
				log.debug("decodedPath = " + decodedPath);

				file = new File(decodedPath);
				log.debug("file from url = " + file);
				this.locationType = LOCATION_CLASSPATH;
			}
		}
		// Opening the file confirms it is readable. A resource found inside a jar has no real file
		// path, so it ends up as LOCATION_UNKNOWN with file set to null.
		try {
			f = new FileInputStream(this.file);
		} catch (FileNotFoundException e) {
		}
		if (f == null) {
			log.warn("File named '" + fileName + "' does not exist.");
			this.file = null;
			this.locationType = LOCATION_UNKNOWN;
		} else {
			try {
				f.close();
			} catch (IOException ioe) {
				log.warn("Error closing file named '" + fileName, ioe);
			}
		}
		log.info("findFile return ");
	}

	/**
	 * 지정요소가 설정된 파일이 수정되었는지 검사하고 수정되었으면, true를 반환한다.
	 * @param configFileInfo ConfigFileInfo: 수정여부를 알고자하는 파일의 ConfigFileInfo 객체.
	 * @return boolean : Config파일이 수정되었는지 여부
	 */
    public static boolean isModified(ConfigFileInfo configFileInfo){
        log.info("isModified called");
        if (configFileInfo.getFilePath()== null) {
            log.info("isModified return false");
            return false;
        }

        File f = new File(configFileInfo.getFilePath());

        long lastModified = f.lastModified();
        log.debug("lastModified = " + lastModified);
        long oldLastModified = configFileInfo.getLastModified();
        // 이전 수정시간이 -1 이면 비교할 수 없으므로 수정되지 않은 것으로 본다.
        boolean bModified = (oldLastModified != -1) && oldLastModified < lastModified ;

        log.debug("bModified = " + bModified);
        configFileInfo.setLastModified(lastModified);
        log.info("isModified return "+bModified);
        return bModified;
    }
}
