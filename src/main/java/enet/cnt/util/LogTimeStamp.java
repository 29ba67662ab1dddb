/*
 * Logs the milliseconds between one thread's successive logMsg calls, and only when debug logging
 * is on. A map keyed by thread name holds each thread's last timestamp and step counter. A call
 * with start set resets the counter, so that call logs nothing and just records the time.
 */
package enet.cnt.util;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 *	각 로그리퀘스트의 실행단위마다 실행시간을 계산, 로그로 남기기 위한 기능을 지원.
 */
public class LogTimeStamp  {
	private static Logger logger = Logger.getLogger(LogTimeStamp.class);

	private static class ThreadExecInfo {
        long	timestamp;
        int		stepno;
    }

	/**
	 * Shared by all threads and read or written only under its own lock; entries are never
	 * removed, so a reused thread name carries on its old count.
	 */
	private static HashMap ht = new HashMap();

	/**
	 * 로그출력
   	 *@param	msg	로그
	 */
    public static void logMsg(String msg) {
    	logMsg(msg, false);
    }

	/**
	 * 로그출력
   	 *@param	msg	로그
   	 *@param	start	시작여부(초기화용)
	 */
    public static void logMsg(String msg, boolean start) {

	   if (logger.isDebugEnabled()) {
	        long timestamp = System.currentTimeMillis();

	        ThreadExecInfo thr = null;

	        String threadName = Thread.currentThread().getName();
	        synchronized ( ht ) {
	            thr = (ThreadExecInfo) ht.get(threadName);
	            if (thr == null) {
	                thr = new ThreadExecInfo();
	                ht.put(threadName, thr);
	            }
	        }

	        if (start) thr.stepno = 0;

	        // Step 0 only stores the time; e.g. start at 1000 ms, then a call at 1250 logs step 1
	        // with 250.
	        if (thr.stepno != 0) {
	            logger.debug(threadName + ":"+ thr.stepno+":" + msg + ":" + (timestamp - thr.timestamp));
	        }

	        thr.stepno++;
	        thr.timestamp = timestamp;
	    }
    }

	public static void main(String[] args) {
		
		try {

	        LogTimeStamp.logMsg("Init log", true);                                   // 초기화한다.
	        LogTimeStamp.logMsg("First log");
	        Thread.sleep(1000);
	        LogTimeStamp.logMsg("Second log");
	        Thread.sleep(1500);
	        LogTimeStamp.logMsg("Last log");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
