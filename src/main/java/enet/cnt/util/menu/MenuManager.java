/*
 * Holds one shared menu tree loaded from an XML file, named by the system property menu.xml.file
 * or defaulting to menu.xml. getMenuManager is the entry point: under a static lock it creates the
 * instance and loads it on the first call, and on later calls it reparses when FileFinder reports
 * the file modified against the stored ConfigFileInfo. Callers then read the tree with
 * getMainMenu.
 */
package enet.cnt.util.menu;

import enet.cnt.util.FileFinder;
import enet.cnt.util.vo.ConfigFileInfo;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class MenuManager {
    private static final Logger log = Logger.getLogger(MenuManager.class);
	private static MenuManager	m_instance = null;

	private MenuItem	mainMenu;
	private ConfigFileInfo menuFileInfo = null;
	/**
	 * Guards both creation of the instance and every reload, so concurrent callers wait for a
	 * reparse to finish.
	 */
	private static Object lock = new Object();

	private static final String FILENAME_PROPERTY   = "menu.xml.file";
	private static final String DEFAULT_FILENAME    = "menu.xml";

	protected MenuManager() {
	    mainMenu = null;
		menuFileInfo = new ConfigFileInfo();
		// A time of -1 is stored before any file has been loaded.
		menuFileInfo.setLastModified(-1L);
	}

	/**
	 * Every call, not just the first, may trigger a reparse, so a reference from getMainMenu can
	 * become stale after a later call.
	 */
	public static MenuManager getMenuManager() {
		synchronized(lock) {
			if(m_instance == null) {
				m_instance = new MenuManager();
		        m_instance.reloadMenus(false);
			} else {
				if(FileFinder.isModified(m_instance.menuFileInfo))
					m_instance.reloadMenus(false);
			}
		}

		return m_instance;
	}

	public MenuItem getMainMenu() {
		return mainMenu;
	}

	protected void reloadMenus(boolean clearFirst) {
		if ( log.isInfoEnabled() ) {
			log.info("reloadMenus is called!");
		}

		// With clearFirst the current tree is emptied in place, which holders of the old root also
		// see; getMenuManager always passes false.
		if(clearFirst) {
		    mainMenu.clear();
		}
		loadXmlMenus();

		if ( log.isInfoEnabled() ) {
			log.info("reloadMenus return");
		}
	}

	private void loadXmlMenus() {
		if ( log.isInfoEnabled() ) {
			log.info("loadXmlMenus is called!");
		}
		// Read on each load, so a changed property takes effect at the next reload.
		String menuXml = System.getProperty(FILENAME_PROPERTY);
		if(StringUtils.isEmpty(menuXml)) {
		    menuXml = DEFAULT_FILENAME;
		}
		if ( log.isDebugEnabled() ) {
			log.debug(new StringBuffer().append( "menu.xml.file = " ).append( menuXml ).toString());
		}

		FileFinder ff = new FileFinder(menuXml);
		if ( log.isDebugEnabled() ) {
			log.debug(new StringBuffer().append( menuXml ).append( " is " ).append( ff.isFileExist() ? "" : "not " ).append("exist!!").toString());
		}
		if(ff.isFileExist()) {
			String filePath = ff.getPathUrl();
			XmlMenuReader xReader = new XmlMenuReader();
			MenuItem menu = xReader.parse(filePath);
			// A parse failure yields null, which keeps any earlier menu.
			if(menu != null) mainMenu = menu;
			menuFileInfo.setConfigFile(menuXml);
			menuFileInfo.setFilePath(ff.getPath());
			// Stamped with the loaded file's time, so the next getMenuManager sees a later change.
			menuFileInfo.setLastModified(ff.lastModified());
		}
		else {
			// When the file is missing, mainMenu and the stored file info stay as they were.
			log.warn(new StringBuffer().append( "Menu file named '" ).append( menuXml ).append( "' does not exist." ).toString());
		}

		if ( log.isInfoEnabled() ) {
			log.info("loadXmlMenus return");
		}
	}
}
