/*
 * Builds the Java source text of one generated DAO class from a category name, a package prefix
 * and a description. The constructor splits the category name at its last dot into a class name,
 * which gets the "Dao" suffix, and a package part, which is joined to the prefix. Callers add
 * import names and MethodInfo objects. Output can be produced whole through toString(), or
 * streamed in two halves: printoutClassInfo() writes everything up to the constructor and
 * printoutClassTail() writes the closing brace, so the caller writes the method bodies between the
 * two calls.
 */
package enet.cnt.jdbc.dao.generator;

import enet.cnt.lang.ClassInfo;
import enet.cnt.util.VersionPrinter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class DaoClassInfo implements ClassInfo
{
	private String categName;
	private String className;
	private String packageDef;
	private List importDefs;
	private String classDesc;
	private List methodInfos;

	private static final String suffix = "Dao";
	
	/**
	 * categName must not be null, because lastIndexOf is called on it. For example, "order.Item"
	 * with prefix "com.app." gives className "ItemDao" and packageDef "com.app.order", while
	 * "Item" alone gives "ItemDao" in package "com.app".
	 */
	public DaoClassInfo( String categName, String packagePrefix, String classDesc)
	{
		String localClassName = categName;
		String localPackageDef = "";
		
		int pos = localClassName.lastIndexOf(".");
		if ( pos>=0 )
		{
			//dot exists, there's package definition.
			localPackageDef = StringUtils.defaultString(localClassName.substring(0, pos));
			localClassName = localClassName.substring(pos+1);
		}

		this.categName = categName;
		this.className = localClassName + suffix;
		this.packageDef = getPackageDef(localPackageDef, packagePrefix);
		this.importDefs = new ArrayList(); 
		this.classDesc = StringUtils.defaultString(classDesc);
		this.methodInfos = new ArrayList();
	}
	
	/**
	 * Only a single trailing dot is removed from each part, and the joining dot is added only when
	 * both parts are non-empty. So ("", "com.app") returns "com.app", and ("a", "") returns "a".
	 */
	private String getPackageDef(String packageDef, String packagePrefix)
	{
		String pre = StringUtils.defaultString(packagePrefix);
		String pkg = StringUtils.defaultString(packageDef);
		
		if ( pre.length()>0 && pre.lastIndexOf(".")==((pre.length()-1)) )
			pre = pre.substring(0, pre.length()-1);
		
		if ( pkg.length()>0 && pkg.lastIndexOf(".")==((pkg.length()-1)) )
			pkg = pkg.substring(0, pkg.length()-1);
		
		if ( pre.length()>0 && pkg.length()>0 )
			return pre+"."+pkg;
		else
			return pre+pkg;
	}
	
	public String getClassDesc()
    {
    	return classDesc;
    }
	public void setClassDesc(String classDesc)
    {
    	this.classDesc = classDesc;
    }
	public List getImportDefs()
    {
    	return importDefs;
    }
	public void setImportDefs(List importDefs)
    {
    	this.importDefs = importDefs;
    }
	public String getPackageDef()
    {
    	return packageDef;
    }
	public void setPackageDef(String packageDef)
    {
    	this.packageDef = packageDef;
    }
	/**
     * @return Returns the className.
     */
    public String getClassName()
    {
        return className;
    }
    /**
     * @param className The className to set.
     */
    public void setClassName(String className)
    {
        this.className = className;
    }
    /**
     * @return Returns the methodInfos.
     */
    public List getMethodInfos()
    {
        return methodInfos;
    }
    /**
     * @param methodInfos The methodInfos to set.
     */
    public void setMethodInfos(List methodInfos)
    {
        this.methodInfos = methodInfos;
    }
    /**
     * 주어진 메소드 정보를 메소드 정보 리스트에 새로 추가한다.
     */
    public void setMethodInfo( MethodInfo methodInfo )
    {
    	if ( methodInfos==null ) methodInfos = new ArrayList();
    	
    	methodInfos.add(methodInfo);
    }
    
    /**
     * 주어진 아웃풋 스트림으로 class 정의를 프린트 아웃한다. 다만, 닫지는 않는다.
     * @param out 아웃풋 스트림
     * @throws IOException 
     */
    public void printoutClassInfo( OutputStream out ) throws IOException
    {
    	//class 전체적 정의를 프린트 아웃한다.
    	StringBuffer sb = new StringBuffer();
    	
    	//define package
    	writePackage(sb);
    	//define imports
    	writeImports(sb);
    	//write class description
    	writeClassDesc(sb);
    	//write class def
    	writeClassDef( sb );
    	//write constructor
    	writeConstructor( sb );
    	
    	// getBytes() encodes with the platform default charset, so non-ASCII descriptions depend
    	// on the JVM's encoding.
    	out.write(sb.toString().getBytes());
    }
    
    /**
     * 주어진 아웃풋 스트림으로 class 정의의 마무리 부분을 프린트 아웃한다. 다만, 닫지는 않는다.
     * @param out 아웃풋 스트림
     * @throws IOException 
     */
    public void printoutClassTail( OutputStream out ) throws IOException
    {
    	//class 정의의 마무리 부분을 프린트 아웃한다.
    	StringBuffer sb = new StringBuffer();
    	
    	// Writes only the closing brace, which must come after every method body the caller has
    	// already written to the same stream.
    	writeClassTail(sb);
    	
    	out.write(sb.toString().getBytes());
    }
    
    /**
     * 전체 클래스 정의 문자열을 만들어 낸다.
     */
    public String toString()
    {
    	StringBuffer sb = new StringBuffer();

    	//define package
    	writePackage(sb);
    	//define imports
    	writeImports(sb);
    	//write class description
    	writeClassDesc(sb);
    	//write class def
    	writeClassDef( sb );
    	//write constructor
    	writeConstructor( sb );
    	//write method infos
    	writeMethodInfos( sb );
    	//write class def end
    	writeClassTail( sb );
    	
    	return sb.toString();
    }
    
	private void writePackage( StringBuffer sb )
	{
    	sb.append("/*\n");
    	sb.append(" * Generated by DaoGenerator of ").append(VersionPrinter.getVersionString()).append("\n");
    	sb.append(" * Please do *NOT* modify but extend this class.\n");
    	sb.append(" */\n");
    	// The header comment is always written, but the package statement is omitted for an empty
    	// packageDef, so the class then lands in the default package.
    	if ( StringUtils.isNotEmpty(packageDef) )
    		sb.append("\npackage ").append(packageDef).append(";\n");
    	sb.append("\n");
	}
    
	private void writeImports( StringBuffer sb )
	{
    	sb.append("import java.sql.Connection;\n");
    	sb.append("import java.sql.PreparedStatement;\n");
    	sb.append("import java.sql.ResultSet;\n");
    	sb.append("import java.sql.SQLException;\n\n");
    	sb.append("import enet.cnt.jdbc.dto.BeanSet;\n");
    	sb.append("import enet.cnt.jdbc.dto.util.BeanSetUtil;\n");
    	sb.append("import enet.cnt.jdbc.util.ConnectionUtil;\n");
    	sb.append("import enet.cnt.jdbc.util.LogPreparedStatement;\n");
    	sb.append("import enet.cnt.sql.repository.Sql;\n");
    	sb.append("import enet.cnt.sql.repository.SqlRepository;\n");
    	sb.append("import enet.cnt.sql.repository.SqlDataSource;\n");

    	// If setImportDefs(null) was called, the method returns before the trailing blank line, so
    	// the fixed imports run straight into the class comment.
    	if ( importDefs==null )
    		return;
    	
    	int size = importDefs.size();
    	String strImport = null;
    	for ( int i=0; i<size; i++ )
    	{
    		// Every element must be a String, otherwise the cast throws ClassCastException.
    		// Duplicates of the fixed imports above are not filtered out.
    		strImport = (String)importDefs.get(i);
    		
    		sb.append("import ").append(strImport).append(";\n");
    	}
    	sb.append("\n");
	}
	
	private void writeClassDesc( StringBuffer sb )
	{
    	sb.append("/**\n");
		sb.append(" * Category: ").append( categName ).append(" &lt;br&gt;\n");
		// classDesc is defaulted to "" only in the constructor. A null passed later through
		// setClassDesc is appended as the text "null".
		sb.append(" * &lt;p&gt; ").append( classDesc ).append(" &lt;/p&gt;\n");
		sb.append(" *\n");
		sb.append(" */\n");
	}
	
	private void writeClassDef( StringBuffer sb )
	{
    	sb.append("public class ").append(className).append(" {\n");
	}
	
	private void writeConstructor( StringBuffer sb )
	{
    	sb.append("    public ").append(className).append("() {\n    }\n\n");
	}
	
	private void writeMethodInfos(StringBuffer sb)
	{
    	if ( methodInfos == null)
    		return;

    	Iterator iter = methodInfos.iterator();
    	while(iter.hasNext())
    	{
        	sb.append("\n");
    		// StringBuffer.append(Object) uses the element's toString(), which is expected to
    		// render a complete method.
    		sb.append(iter.next());
        	sb.append("\n");
    	}

	}
	
	private void writeClassTail(StringBuffer sb)
	{
    	sb.append("}");
	}

}
