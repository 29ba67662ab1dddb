/*
 * Builds a MenuItem tree from a menu XML file with Commons Digester. The root menu element becomes
 * the returned MenuItem. Each item element at any depth becomes a MenuItem whose attributes fill
 * same-named properties and which is added to its parent through setSubMenu. Each param element
 * under an item becomes a Param added through setParam. Any failure is logged and yields null.
 */
package enet.cnt.util.menu;

import org.apache.commons.digester.Digester;
import org.apache.log4j.Logger;

public class XmlMenuReader {
	private static final String	MENU_CLASS	= "enet.cnt.util.menu.MenuItem";
	private static final String	PARAM_CLASS	= "enet.cnt.util.vo.Param";

    private static final Logger log = Logger.getLogger(XmlMenuReader.class);

	public XmlMenuReader() {
		if ( log.isInfoEnabled() ) {
			log.info("constructor is called!");
		}

		if ( log.isInfoEnabled() ) {
			log.info("constructor return");
		}
	}

	public MenuItem parse(String filePath){
		if ( log.isInfoEnabled() ) {
			log.info("parse is called!");
		}

	    MenuItem menu = null;
	    try {
	        Digester digester = new Digester();
	        digester.setValidating(false);
	        // do not resolve external entities from the menu file
	        digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

	        // The root gets no attribute rule, so attributes on the menu element are ignored.
	        digester.addObjectCreate("menu",  MENU_CLASS );

	        digester.addObjectCreate("*/item",  MENU_CLASS );
	        digester.addSetProperties("*/item");

	        digester.addObjectCreate("*/item/param",  PARAM_CLASS );
	        digester.addSetProperties("*/item/param");
	        digester.addSetNext("*/item/param", "setParam", PARAM_CLASS);

	        // This runs at an item's end tag, so a child is added only after its params and nested
	        // items are attached.
	        digester.addSetNext("*/item", "setSubMenu", MENU_CLASS);

	        // Digester treats the string as a URI, which is why MenuManager passes FileFinder's
	        // URL form of the path.
	        menu = (MenuItem) digester.parse(filePath);
	    } catch(Exception e) {
	    	log.error(new StringBuffer().append( "File named '" ).append( filePath ).append( "' can't be parsed!!" ).toString(), e );
	        // Returning null lets MenuManager keep its previously loaded menu.
	        menu = null;
	    }

		if ( log.isDebugEnabled() ) {
			log.debug(new StringBuffer().append( "menu = \n" ).append( menu ).toString());
		}

		if ( log.isInfoEnabled() ) {
			log.info("parse return menu");
		}

		return menu;
	}
}
