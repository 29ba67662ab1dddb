package enet.cnt.io;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 간이 FilenameFilter
 * 파일명 대상으로 접두(prifix)나 접미(surfix)를 적용해 사용
 *
 */
public class SimpleFilenameFilter implements FilenameFilter {

	private String prifix;
	private String surfix;
	
	/**
	 * 생성자
	 * 
	 * @param 파일명 접두어(prifix)
	 * @param 파일명 접미어(surfix)
	 */
	public SimpleFilenameFilter(String prifix, String surfix) {
		this.prifix = prifix;
		this.surfix = surfix;
	}
	
	
	/**
	 * (non-Javadoc)
	 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
	 */
	public boolean accept(File dir, String name) {
		boolean rv;
		
		// The prefix must start the name exactly, for example "log" accepts "log1.txt" but not
		// "mylog.txt"; a null prefix or suffix puts no limit on that end.
		if(prifix != null){
			rv = (name.indexOf(prifix) == 0);
		}else{
			rv = true;
		}
		if(surfix != null){
			rv &=  name.endsWith(surfix);
		}
		return rv;
	}
}
