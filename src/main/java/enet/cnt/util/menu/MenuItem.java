/*
 * Represents one node of a menu tree: display fields, an ordered list of child MenuItem nodes,
 * optional name/value Param entries and the roles allowed to see it. Roles are held twice, as a
 * joined string and as an array, and setRole and setRoles keep the two in step so that hasRole can
 * test the array whenever the string is non-blank. The params feed getFullUrl and getQueryString
 * for links and getHiddenTag for forms. clear and toString walk the whole subtree recursively.
 */
package enet.cnt.util.menu;

import enet.cnt.util.vo.Param;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MenuItem implements Serializable {
	private String	id;
	private String	name;
	private String	url;
	private String  target;
	private String	icon;
	private String  tooltip;
	private String	role;
	private String[] roles;
	private List  params;
	/**
	 * Starts empty; setSubMenu(List) may replace it with null, and setSubMenu(MenuItem) recreates
	 * a list on the next add.
	 */
	private List	subMenu = new ArrayList();

    /**
     * Regex in which any single comma, semicolon, colon or space separates roles, so
     * "admin,user:guest" gives three roles; adjacent separators give empty entries, as "a, b"
     * gives "a", "", "b".
     */
    private static final String ROLE_PATTERN_SPLITTER   = ",|;|:| " ;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List getSubMenu() {
		return subMenu;
	}

	public void setSubMenu(List subMenu) {
		this.subMenu = subMenu;
	}

	/**
	 * Any exception, such as an index out of range or a non-MenuItem element, is turned into a
	 * null result.
	 */
	public MenuItem getSubMenu(int idx) {
	    try {
			return (MenuItem)subMenu.get(idx);
		} catch (Exception e) {
		    return null;
		}
	}

	/**
	 * Linear scan of direct children only, with no recursion; returns the first child whose id
	 * equals menuId and skips children with a null id.
	 */
	public MenuItem getSubMenu(String menuId) {
		Iterator its = subMenu.iterator();
		MenuItem tSub;
		String   tSubId;
		while( its.hasNext() ) {
			tSub = (MenuItem) its.next();
			tSubId = tSub.getId();
			if(tSubId!=null && tSubId.equals(menuId))
				return tSub;
		}
		return null;
	}

	/**
	 * Appends one child and does not replace the list; the XML reader's add-child rule calls this
	 * once per nested item.
	 */
	public void setSubMenu(MenuItem menu) {
		if(subMenu==null)
			subMenu = new ArrayList();
		subMenu.add(menu);
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public List getParams() {
		return params;
	}

	public void setParams(List params) {
		this.params = params;
	}

	/**
	 * Appends; duplicate names are kept, and getParam and getParamValue return the first one.
	 */
	public void setParam(Param param) {
		if ( params == null ) {
			params = new ArrayList();
		}
		params.add(param);
	}

	/**
	 * name must be non-null because equals is called on it; the first Param with that name wins.
	 */
	public Param getParam( String name ) {
		if ( params == null ) {
			return null;
		}
        Iterator iterator = params.iterator();
        while ( iterator.hasNext() ) {
			Param param = (Param) iterator.next();
			if ( name.equals(param.getName()) ) {
				return param;
			}
		}
		return null;
	}

	public String getParamValue( String name ) {
		if ( params == null ) {
			return null;
		}
        Iterator iterator = params.iterator();
        while ( iterator.hasNext() ) {
			Param param = (Param) iterator.next();
			if ( name.equals(param.getName()) ) {
				// The value is cast to String, so a Param holding another type throws
				// ClassCastException here.
				return (String )param.getValue();
			}
		}
		return null;
	}

	public void setParam( String name, String value ) {
		if ( params == null ) {
			params = new ArrayList();
		}
		params.add(new Param(name, value));
	}

	public String[] getRoles() {
		return roles;
	}

	/**
	 * The array is stored as given and joined with commas, so {"admin","user"} sets role to
	 * "admin,user"; null clears both forms.
	 */
	public void setRoles(String[] roles) {
		this.roles = roles;
		if(roles==null) {
			role = null;
			return;
		}
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<roles.length; i++){
			if(i>0) sb.append(",");
			sb.append(roles[i]);
		}
		this.role = sb.toString();
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
		if(StringUtils.isBlank(role)) {
			this.role = null;
			roles = null;
			return;
		}
		// For "admin;user" roles becomes {"admin","user"}, while role keeps the original text.
		String[] r = role.split(ROLE_PATTERN_SPLITTER) ;
		roles = r;
	}

	public boolean hasRole(String role) {
		// Defaults to true, so an item with no roles matches any caller.
		return hasRole(role, true) ;
	}

	/**
	 * With no roles set, defaultValue decides. Otherwise the role must equal one of the roles, so
	 * "min" does not match "admin".
	 */
	public boolean hasRole(String role, boolean defaultValue) {
        if(StringUtils.isBlank(this.role)) return defaultValue;

	    if(StringUtils.isBlank(role)) return false;
	    // roles is non-null here because both setters set it whenever role is non-blank.
	    for(int i=0; i<roles.length; i++)
	        if(role.equals(roles[i])) return true;
	    return false;
	}

	public String getTooltip() {
		return tooltip;
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	/**
	 * With params a=1 and b=2: "list.do" gives "list.do?a=1&b=2", "list.do?x=0" gives
	 * "list.do?x=0&a=1&b=2", "list.do?" gives "list.do?a=1&b=2", and a blank url gives just
	 * "a=1&b=2"; with no params the url is returned unchanged.
	 */
	public String getFullUrl() {
	    if(StringUtils.isBlank(url))
	        return getQueryString();
	    char lastC = url.charAt(url.length()-1);
	    if(lastC=='?' || lastC=='&')
	        return url + getQueryString();

	    int pos = url.lastIndexOf("?");
	    if(pos>=0) // url already has a query part
	        return url + getQueryString("&");
	    return url + getQueryString("?");
	}

	public String getQueryString() {
	    return getQueryString("");
	}

	/**
	 * The prefix appears only when at least one param exists, so a null or empty list gives ""
	 * rather than a bare "?".
	 */
	public String getQueryString(String prefix) {
	    if ( params == null ) {
	        return "";
	    }
	    StringBuffer	sb = new StringBuffer( prefix );
	    boolean			isExist = false;
        Iterator iterator = params.iterator();
        while ( iterator.hasNext() ) {
			Param param = (Param) iterator.next();
			if ( isExist == false ) {
				isExist = true;
			} else {
				sb.append("&");
			}
			sb.append(param.getName()).append("=").append((String )param.getValue());
		}
	    return (isExist) ? sb.toString() : "";
	}

	/**
	 * Writes one hidden input line per Param in list order; values go through the same String cast
	 * as getQueryString.
	 */
	public String getHiddenTag() {
	    StringBuffer	sb = new StringBuffer();
	    if ( params == null ) {
	        return sb.toString();
	    }
        Iterator iterator = params.iterator();
        while ( iterator.hasNext() ) {
			Param param = (Param) iterator.next();
			sb.append("<input type=\"hidden\" name=\"").append(param.getName()).append("\" value=\"").append((String )param.getValue()).append("\">\n");
		}
		return sb.toString();
	}

	/**
	 * Depth-first: each child's subtree is emptied before this node's own list, while params and
	 * roles are left as they are.
	 */
	public void clear() {
		if ( subMenu != null ) {
			Iterator iter = subMenu.iterator();
			MenuItem menu;
			while( iter.hasNext() ) {
				menu = (MenuItem) iter.next();
				menu.clear();
			}
			subMenu.clear();
		}
	}

	public String toString(){
		return toString("");
	}

    /**
     * Each nesting level adds one tab to prefix, and roles print from the joined role string.
     */
    public String toString( String prefix ){
    	StringBuffer	sb = new StringBuffer();
        sb.append("\n").append(prefix).append("id: ").append(id);
        sb.append("\n").append(prefix).append("name: ").append(name);
        sb.append("\n").append(prefix).append("url: ").append(url);
        sb.append("\n").append(prefix).append("target: ").append(target);
        sb.append("\n").append(prefix).append("icon: ").append(icon);
        sb.append("\n").append(prefix).append("tooltip: ").append(tooltip);
        sb.append("\n").append(prefix).append("roles: ").append(role);
        sb.append("\n").append(prefix).append("params: ");
		if ( params != null ) {
	        Iterator iterator = params.iterator();
	        while ( iterator.hasNext() ) {
				Param param = (Param) iterator.next();
		        sb.append("\n").append(prefix).append("\t").append(param.getName()).append("=").append(param.getValue());
			}
		}
        if( subMenu != null ) {
        	sb.append("\n").append(prefix).append("Sub Menus:");
			Iterator iter = subMenu.iterator();
			MenuItem menu;
			while( iter.hasNext() ) {
				menu = (MenuItem) iter.next();
			    sb.append(menu.toString(new StringBuffer().append(prefix).append("\t").toString()));
			}
        }
        sb.append("\n");
    	return sb.toString();
    }
}
