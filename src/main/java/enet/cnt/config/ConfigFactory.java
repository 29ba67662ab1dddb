/*
 * Keeps one shared factory that finds the configuration file, writes its name and location kind
 * into system properties, and returns the JFig configuration. getConfig is synchronized and builds
 * the factory on its first call. The constructor runs setProperty before any JFig lookup, so the
 * properties are set first. Each later call reads system/reloadable and reprocesses the
 * configuration when that flag is true and FileFinder reports the file changed.
 */
package enet.cnt.config;

import enet.cnt.util.FileFinder;
import enet.cnt.util.vo.ConfigFileInfo;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.igfay.jfig.JFig;
import org.igfay.jfig.JFigException;

/**
 * 시스템 전체에서 사용할 수 있는 환경설정에 대한 내용을 전부 가져온다.
 *
 */
public class ConfigFactory {
	
	private static final Logger log = Logger.getLogger(ConfigFactory.class);

	private static ConfigFactory configFactory = null;
	
	private static final String FILENAME_PROPERTY	= "config.filename";
	private static final String LOCATION_PROPERTY	= "config.location";
	private static final String FILE				= "file";
	private static final String CLASSPATH			= "classpath";
	private static final String DEFAULT_FILENAME	= "config.xml";
	private static final String RELOADABLE_SECTION	= "system";
	private static final String RELOADABLE_KEY		= "reloadable";
	
	private ConfigFileInfo configFileInfo = null;
	
	private JFig jFig = null;

	/**
	 * 기본생성자<br/>
	 * memeber변수 초기화
	 *
	 */
	protected ConfigFactory() {
		if (log.isInfoEnabled()) log.info("constructor is called!");
		
		configFileInfo = new ConfigFileInfo();
		configFileInfo.setLastModified(-1L);
		setProperty();
		
		if (log.isInfoEnabled()) log.info("constructor return");
	}

	/**
	 * config 파일에 대한 환경정보를 시스템 환경변수에 설정
	 *
	 */
	private void setProperty() {
		if (log.isInfoEnabled()) log.info("setProperty is called!");

		String cfgFile = System.getProperty(FILENAME_PROPERTY);
		if (log.isDebugEnabled()) log.debug(FILENAME_PROPERTY + " = " + cfgFile);
		
		// A missing or empty config.filename falls back to config.xml, and once the file is found
		// that name is written back to the property.
		if (StringUtils.isEmpty(cfgFile)) cfgFile = DEFAULT_FILENAME;
		FileFinder ff = new FileFinder(cfgFile);
		
		if (ff.isFileExist()) {
			System.setProperty(FILENAME_PROPERTY, cfgFile);
			
			int lType = ff.getLocationType();		
			configFileInfo.setFilePath(ff.getPath());
			
			if (log.isDebugEnabled()) log.debug("filePath = " + configFileInfo.getFilePath());
			if (log.isDebugEnabled()) log.debug("lType = " + lType);
			
			// Any location type other than classpath or file clears the path, yet the file name is
			// still recorded below.
			if (lType == FileFinder.LOCATION_CLASSPATH)
				System.setProperty(LOCATION_PROPERTY, CLASSPATH);
			else {
				if (lType == FileFinder.LOCATION_FILE)
					System.setProperty(LOCATION_PROPERTY, FILE);
				else {
					log.error("Configuration file named '" + cfgFile + "' does not exist.");
					configFileInfo.setFilePath(null);
				}
			}
			configFileInfo.setConfigFile(cfgFile);
		} else {
			// Here no property is set and the path stays null.
			log.error("Configuration file named '" + cfgFile + "' does not exist.");
		}

		if (log.isInfoEnabled()) log.info("setProperty return");		
	}
	
	/**
	 * JFig Object를 리턴
	 *
	 * @return JFig Object
	 */
	private JFig getInstance() {
		if (log.isInfoEnabled()) log.info("getInstance is called");

		// The JFig object is fetched once and cached; only a reload replaces it.
		if (jFig == null) jFig = (JFig) JFig.getInstance();
		
		boolean isReloadable = false;
		try {
			// A missing key yields the "false" default, and any exception while reading is also
			// treated as not reloadable.
			isReloadable = jFig.getBooleanValue(RELOADABLE_SECTION, RELOADABLE_KEY, "false");
		} catch (Exception e) {
			isReloadable = false;
		}
		
		if (isReloadable && FileFinder.isModified(configFileInfo)) {
			if (log.isInfoEnabled()) log.info(configFileInfo.getConfigFile() + " is modified!");
			try {
				jFig.reprocessConfiguration();
				jFig = (JFig) JFig.getInstance();
			} catch (JFigException jfe) {
				// If reprocessing fails, the earlier jFig is kept and returned.
				log.error("can't reload configuration.", jfe);
			}
		}
		if (log.isDebugEnabled()) log.debug("jFig is " + jFig);
		
		if (log.isInfoEnabled()) log.info("getInstance return jFig");
		
		return jFig;
	}
	
	/**
	 * JFig Object를 구한다.
	 *
	 * @return JFig Object
	 */
	public synchronized static JFig getConfig() {
		// Synchronization makes sure concurrent first callers create only one factory.
		if (configFactory == null) configFactory = new ConfigFactory();

		return configFactory.getInstance();
	}	
}
