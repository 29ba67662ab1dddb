package enet.cnt.io;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 간이 FilenameFilter
 * 파일명 대상으로 접두(prefix)나 접미(suffix)를 적용해 사용
 *
 */
public class SimpleFilenameFilter implements FilenameFilter {

	private String prefix;
	private String suffix;
	
	/**
	 * 생성자
	 * 
	 * @param 파일명 접두어(prefix)
	 * @param 파일명 접미어(suffix)
	 */
	public SimpleFilenameFilter(String prefix, String suffix) {
		this.prefix = prefix;
		this.suffix = suffix;
	}
	
	
	/**
	 * (non-Javadoc)
	 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
	 */
	public boolean accept(File dir, String name) {
		boolean rv;
		
		// The prefix must start the name exactly, for example "log" accepts "log1.txt" but not
		// "mylog.txt"; a null prefix or suffix puts no limit on that end.
		if(prefix != null){
			rv = (name.indexOf(prefix) == 0);
		}else{
			rv = true;
		}
		if(suffix != null){
			rv &=  name.endsWith(suffix);
		}
		return rv;
	}
}
