package enet.cnt.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.StringTokenizer;

import pat.core.io.filefilter.FilenamePatternFilter;

/**
 *	파일복사등의 기본적인 파일제어 Util.
 */
public class FileUtility {

	/** 파일복사조절을 위한 파일IO조절값(10K)  */
	private static final int BUFFER_SIZE	= 1024 * 10;

	/**
	 * 파일을 복사한다.
	 * @param srcPath 원본파일
	 * @param desPath 복사될 파일명
	 * @exception IOException
	 * @return 파일복사성공 여부
	 */
	public static boolean copy(String srcPath, String desPath) throws IOException {
		return copy(new File(srcPath), new File(desPath), false);
	}

	/**
	 * 파일을 복사한다.
	 * @param srcPath 원본파일
	 * @param desPath 복사될 파일명
	 * @param overWrite 복사 대상파일이 존재할때 overwrite 시킬것인지 여부(기본값=false)
	 * @exception IOException
	 * @return 파일복사성공 여부
	 */
	public static boolean copy(String srcPath, String desPath, boolean overWrite) throws IOException {
		return copy(new File(srcPath), new File(desPath), overWrite);
	}

	/**
	 * 파일을 복사한다.
	 * @param srcPath 원본파일
	 * @param desPath 복사될 파일명
	 * @exception IOException
	 * @return 파일복사성공 여부
	 */
	public static boolean copy(File src, String desPath) throws IOException {
		return copy(src, new File(desPath), false);
	}
	/**
	 * 파일을 복사한다.
	 * @param srcPath 원본파일
	 * @param desPath 복사될 파일명
	 * @param overWrite 복사 대상파일이 존재할때 overwrite 시킬것인지 여부(기본값=false)
	 * @exception IOException
	 * @return 파일복사성공 여부
	 */
	public static boolean copy(File src, String desPath, boolean overWrite) throws IOException {
		return copy(src, new File(desPath), overWrite);
	}
	/**
	 * 파일을 복사한다.
	 * @param srcPath 원본파일
	 * @param desPath 복사될 파일명
	 * @exception IOException
	 * @return 파일복사성공 여부
	 */
	public static boolean copy(File src, File des) throws IOException {
		return copy(src, des, false);
	}

    /**
     * 파일을 복사한다.
     * @param srcPath 원본파일
     * @param desPath 복사될 파일명
     * @param overWrite 복사 대상파일이 존재할때 overwrite 시킬것인지 여부(기본값=false)
     * @exception IOException
     * @return 파일복사성공 여부
     */
    public static boolean copy(File src, File des, boolean overWrite)
            throws IOException {

    	// Without overWrite, an existing destination makes the copy return false. Read or write
    	// errors are thrown as IOException instead.
    	if (!overWrite && des.exists()) return false;

        FileInputStream fin = new FileInputStream(src);
        try {
            FileOutputStream fout = new FileOutputStream(des);
            try {
                int rSize = 0;
                byte[] buf = new byte[BUFFER_SIZE];
                while ((rSize = fin.read(buf, 0, buf.length)) != -1) {
                    fout.write(buf, 0, rSize);
                }
            } finally {
                fout.close();
            }
        } finally {
            fin.close();
        }
        return true;
    }

	/**
	 * 파일을 이동시킨다.
	 * @param srcPath 원본파일
	 * @param desPath 이동될 파일명
	 * @exception IOException
	 * @return 파일이동성공 여부
	 */
	public static boolean rename(String srcPath, String desPath) throws IOException {
		return rename(new File(srcPath), new File(desPath), false);
	}
	/**
	 * 파일을 이동시킨다.
	 * @param srcPath 원본파일
	 * @param desPath 이동될 파일명
	 * @param overWrite 이동 대상파일이 존재할때 overwrite 시킬것인지 여부(기본값=false)
	 * @exception IOException
	 * @return 파일이동성공 여부
	 */
	public static boolean rename(String srcPath, String desPath, boolean overWrite) throws IOException {
		return rename(new File(srcPath), new File(desPath), overWrite);
	}
	/**
	 * 파일을 이동시킨다.
	 * @param srcPath 원본파일
	 * @param desPath 이동될 파일명
	 * @exception IOException
	 * @return 파일이동성공 여부
	 */
	public static boolean rename(File src, String desPath) throws IOException {
		return rename(src, new File(desPath), false);
	}
	/**
	 * 파일을 이동시킨다.
	 * @param srcPath 원본파일
	 * @param desPath 이동될 파일명
	 * @param overWrite 이동 대상파일이 존재할때 overwrite 시킬것인지 여부(기본값=false)
	 * @exception IOException
	 * @return 파일이동성공 여부
	 */
	public static boolean rename(File src, String desPath, boolean overWrite) throws IOException {
		return rename(src, new File(desPath), overWrite);
	}
	/**
	 * 파일을 이동시킨다.
	 * @param srcPath 원본파일
	 * @param desPath 이동될 파일명
	 * @exception IOException
	 * @return 파일이동성공 여부
	 */
	public static boolean rename(File src, File des) throws IOException {
		return rename(src, des, false);
	}

    /**
     * 파일을 이동시킨다.
     * @param srcPath 원본파일
     * @param desPath 이동될 파일명
     * @param overWrite 이동 대상파일이 존재할때 overwrite 시킬것인지 여부(기본값=false)
     * @exception IOException
     * @return 파일이동성공 여부
     */
    public static boolean rename(File src, File des, boolean overWrite)
            throws IOException {
        // Checked before renameTo, which replaces an existing file on some platforms.
        if (!overWrite && des.exists()) return false;
        // renameTo can fail, for example across file systems. The fallback copies the file and
        // then deletes the source, and the result of that delete is ignored.
        if (!src.renameTo(des)) {
            copy(src, des, true);
            src.delete();
        }
        return true;
    }

    /**
     * 추상경로(abstract file path. * 와 ? 같은 wildcardfilter 가 포함된 형태)에 해당하는 파일들의
     * 목록을 풀경로 형대로 목록을 배열형태로 반환한다.
     * @param abstractFilePath 추상경로 파일 path
     * @return 추상 경로에 해당하는 파일들의 목록을 어레이 형태로 반환함.
     */
    public static File[] getFileList( String abstractFilePath ){
        // Both '/' and '\' separate parts of the path. The first part is always given a leading
        // '/', so "C:\a\*.txt" becomes "/C:", "a", "*.txt".
        StringTokenizer stk = new StringTokenizer(abstractFilePath,"/\\");
        String[] pathPieces = new String[stk.countTokens()];
        for(int i=0; i<pathPieces.length; i++){
            if(i==0){ //첫째 토큰 처리
                pathPieces[i] = "/"+stk.nextToken();
            }else{
                pathPieces[i] = stk.nextToken();
            }
        }
        if(pathPieces.length == 0){
            return new File[0];
        }else if(pathPieces.length == 1){
            File file = new File(pathPieces[0]);
            File[] rv;
            if(file.exists() && file.isFile()){
               rv = new File[1];
               rv[0] = file;
            }else{
                rv = new File[0];
            }
            return rv;
        }

        ArrayList list = getFileList(new ArrayList(), new File(pathPieces[0]), 1, pathPieces);
        File[] rv=new File[list.size()];
        rv = (File[]) list.toArray(rv);

        return rv;
    }
    private static ArrayList getFileList(ArrayList rv , File base, int idx, String[] pathPieces){
   		if(!base.exists() || !base.isDirectory()) return rv;
		// Each part of the path is matched as a pattern at its own directory depth. Only the last
		// part selects files; every earlier part selects subdirectories to search.
		String pattern = pathPieces[idx++];

		FilenamePatternFilter fpf = new FilenamePatternFilter(pattern);
		// listFiles returns null when the directory cannot be read; nothing is found there then.
		File[] list = base.listFiles(fpf);
		if( list == null ) return rv;

		if( idx==pathPieces.length ){
			for(int i=0; i<list.length; i++){
				if(list[i].isFile()) rv.add(list[i]);
			}
		}else{
			for(int i=0; i<list.length; i++){
				if(list[i].isDirectory()) getFileList(rv, list[i], idx, pathPieces);
			}
		}
        return rv;
    }

    public static void main(String[] args){
        try{
        	File[] list = getFileList("C:\\Documents and Settings\\devuser\\바탕 화면\\pubStore\\com\\interpark\\action\\display\\DisplayMallManageAction\\display\\003023001001\\*.*.pub");
        	for(int i=0; i<list.length; i++){
                System.out.println(list[i].getCanonicalPath());
            }
        }catch(Throwable t){
            t.printStackTrace();
        }
    }

	/**
	 * 객체를 직렬화(Serialize)시켜 파일로 저장한다.
	 * @param obj 직렬화 시킬 객체
	 * @param filePath 생성될 파일의 full Path
	 * @exception IOException
	 */
    public static void serialize(Serializable obj, String filePath) throws IOException {
        ObjectOutput out = new ObjectOutputStream(new FileOutputStream(filePath));
        try {
            out.writeObject(obj);
        } finally {
            out.close();
        }
    }

	/**
	 * 바이트 어레이(Byte Array)를 파일화 시킨다.
	 * @param bytes 파일화 시킬 객체
	 * @param filePath 생성될 파일의 full Path
	 * @exception IOException
	 */
    public static void serializeBytes(byte[] bytes, String filePath) throws IOException {
    	FileOutputStream out = new FileOutputStream(filePath);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }
    /**
     * 직렬화(Serialize)된 파일을 객체화시킨다.
     * @param filePath 읽어들일 파일의 full Path
     * @return 
     * @exception IOException
     */
    public static Object deserialize(String filePath) throws IOException {
        File file = new File(filePath);
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
        Object obj = null;
        try {
			// An unknown class is printed rather than thrown, and the method then returns null.
			obj = in.readObject();
		} catch (ClassNotFoundException cnfe) {
			cnfe.printStackTrace();
		} finally{
	        in.close();
		}
        return obj;
    }

    /**
     *파일을 byte array로 읽어들인다.
     * @param filePath 읽어들일 파일의 full Path
     * @return 
     * @exception IOException
     */
    public static byte[] deserializeBytes(String filePath) throws IOException {
    	File f = new File(filePath);

    	// new File never returns null, so only the directory check can throw here.
    	if (f == null || f.isDirectory()) throw new IOException("Invalid file - "+filePath);

        long l = f.length();
        // The buffer is sized from the file length, and files over Integer.MAX_VALUE bytes
        // overflow the cast.
        byte[] bytes = new byte[(int)l];

        FileInputStream fis = new FileInputStream(f);
        try {
            // A single read call may fill only part of the buffer, and the count it returns is not
            // checked.
            fis.read(bytes);
        } finally {
            fis.close();
        }

        return bytes;
    }
}
