package enet.cnt.config;

import org.apache.log4j.Logger;
import org.igfay.jfig.JFig;

/**
 * 시스템에서 사용되는 DefaultConfig를 모아놓은 클래스
 *
 */
public class DefaultConfig {
	
	/**
	 * 클래스에 대한 Logger 정의
	 */
	private static final Logger log = Logger.getLogger(DefaultConfig.class);
	
	/**
	 * section과 key 값으로 value를 리턴
	 *
	 * @param section
	 * @param key
	 * @return value
	 */
	public static String getValue(String section, String key) {
		try {
			JFig jFig = ConfigFactory.getConfig();
			return jFig.getValue(section, key);
		} catch (Exception e) {
			log.warn("Can't read configuration!", e);
		}
		return null;
	}
	public static String getValue(String section, String key, String defaultValue) {
		try {
			JFig jFig = ConfigFactory.getConfig();
			return jFig.getValue(section, key, defaultValue);
		} catch (Exception e) {
			log.warn("Can't read configuration!", e);
		}
		return defaultValue;
	}

	/**
	 * section과 key 값으로 value array를 리턴
	 *
	 * @param section
	 * @param key
	 * @return value
	 */
	public static String[] getArrayValue(String section, String key) {
		try {
			JFig jFig = ConfigFactory.getConfig();
			return jFig.getArrayValue(section, key);
		} catch (Exception e) {
			log.warn("Can't read configuration!", e);
		}
		return null;
	}
	public static String[] getArrayValue(String section, String key, String defaultValue) {
		try {
			JFig jFig = ConfigFactory.getConfig();
			return jFig.getArrayValue(section, key, defaultValue);
		} catch (Exception e) {
			log.warn("Can't read configuration!", e);
		}
		return new String[] { defaultValue };
	}

	/**
	 * section과 key 값으로 boolean value 리턴
	 *
	 * @param section
	 * @param key
	 * @return value
	 */
	public static boolean getBooleanValue(String section, String key) {
		try {
			JFig jFig = ConfigFactory.getConfig();
			return jFig.getBooleanValue(section, key, "false");
		} catch (Exception e) {
			log.warn("Can't read configuration!", e);
		}
		return false;
	}
	public static boolean getBooleanValue(String section, String key, String defaultValue) {
		try {
			JFig jFig = ConfigFactory.getConfig();
			return jFig.getBooleanValue(section, key, defaultValue);
		} catch (Exception e) {
			log.warn("Can't read configuration!", e);
		}
		return Boolean.valueOf(defaultValue).booleanValue();
	}

	/**
	 * section과 key 값으로 float value 리턴
	 *
	 * @param section
	 * @param key
	 * @return value
	 */
	public static float getFloatValue(String section, String key) {
		try {
			JFig jFig = ConfigFactory.getConfig();
			return jFig.getFloatValue(section, key, "0");
		} catch (Exception e) {
			log.warn("Can't read configuration!", e);
		}
		return (float)0;
	}
	public static float getFloatValue(String section, String key, String defaultValue) {
		try {
			JFig jFig = ConfigFactory.getConfig();
			return jFig.getFloatValue(section, key, defaultValue);
		} catch (Exception e) {
			log.warn("Can't read configuration!", e);
		}
		return Float.parseFloat(defaultValue);
	}

	/**
	 * section과 key 값으로 int value 리턴
	 *
	 * @param section
	 * @param key
	 * @return value
	 */
	public static int getIntegerValue(String section, String key) {
		try {
			JFig jFig = ConfigFactory.getConfig();
			return jFig.getIntegerValue(section, key);
		} catch (Exception e) {
			log.warn("Can't read configuration!", e);
		}
		return 0;
	}
	public static int getIntegerValue(String section, String key, String defaultValue) {
		try {
			JFig jFig = ConfigFactory.getConfig();
			return jFig.getIntegerValue(section, key, defaultValue);
		} catch (Exception e) {
			log.warn("Can't read configuration!", e);
		}
		return Integer.parseInt(defaultValue);
	}
}
