/*
 * Writes the text of a ClassInfo to a ".java" file named after its class inside a given directory,
 * and builds such a directory path from a base directory and a dotted package name. createFile
 * first calls checkAndCreateDir and writes nothing unless it gets NO_ERR. Failures are logged as
 * warnings, not thrown.
 */
package enet.cnt.jdbc.util;

import enet.cnt.lang.ClassInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class FileWriteUtils {
	
	private static Logger log = Logger.getLogger(FileWriteUtils.class);
	
	public static int NO_ERR = 0;
	public static int NOT_A_DIR = -1;
	public static int CANT_CREATE_DIR = -2;

	/**
	 * Creates any missing parent directories too; a path that already exists as a regular file
	 * gives NOT_A_DIR, and a failed mkdirs gives CANT_CREATE_DIR.
	 */
	public static int checkAndCreateDir(String dir) {
		File fDir = new File(dir);
		if (!fDir.exists()) {
			if (!fDir.mkdirs())
				return CANT_CREATE_DIR;
		}
		
		if (!fDir.isDirectory())
			return NOT_A_DIR;
		else
			return NO_ERR;
	}
	
	public static void createFile(ClassInfo classInfo, String dir) {
		String filePath = dir + "/" + classInfo.getClassName() + ".java";
		
		FileOutputStream fout = null;
		try {
			int i = checkAndCreateDir(dir);
			if (i != NO_ERR) {
				if (i == CANT_CREATE_DIR)
					log.warn("Can't create file for '" + classInfo.getClassName() + "' because dir '" + dir + "' is not created!");
				if (i == NOT_A_DIR)
					log.warn("Can't create file for '" + classInfo.getClassName() + "' because '" + dir + "' is not a directory!");
				return;
			}

			fout = new FileOutputStream(filePath);
			BufferedOutputStream bout = new BufferedOutputStream(fout);
			
			// getBytes() with no argument encodes with the platform default charset.
			bout.write(classInfo.toString().getBytes());
			
			bout.close();
			
			if (log.isInfoEnabled())
				log.info("a file is created for '" + classInfo.getClassName() + "'");
		} catch (Exception e) {
			log.warn("Can't create file for '" + classInfo.getClassName() + "'", e);
		} finally {
			// Closing fout here also covers the case where write throws before bout.close runs.
			try {
				if (fout != null)
					fout.close();
			} catch (Exception e2) {
			}
		}
	}
	
	/**
	 * Append a package definition, such as 'enet.cnt.sql', to a directory as a file-path string.
	 * 
	 * @param dir original directory string
	 * @param packageDef
	 * @return file-style string
	 */
	public static String mergeDirectoryStr(String dir, String packageDef) {
		String toDir = null;
		// dir must be non-empty, since an empty string makes charAt(-1) throw.
		char chLast = dir.charAt(dir.length() - 1);
		if (chLast != '/' && chLast != '\\')
			toDir = dir + "/";
		else
			toDir = dir;
		
		int p;
		String temp = packageDef;
		// Each dot-separated segment is appended with a trailing slash, so "out" with
		// "enet.cnt.sql" becomes "out/enet/" then "out/enet/cnt/", and the last segment "sql" is
		// added below without a slash, giving "out/enet/cnt/sql".
		while ((p = temp.indexOf(".")) >= 0) {
			toDir += temp.substring(0, p);
			toDir += "/";
			temp = temp.substring(p + 1);
		}
		
		if (StringUtils.isNotEmpty(temp)) {
			char lastChar = toDir.charAt(toDir.length() - 1);
			if (lastChar != '/' && lastChar != '\\')
				toDir += "/";
			toDir += temp;
		}
		
		return toDir;
	}
}
