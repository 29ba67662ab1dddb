/*
 * Generates one DAO source file per SQL category held by the SqlRepository singleton. Optionally,
 * it also writes an SQL script of every generated query. System properties read in the constructor
 * turn on the log, SQL numbering and explain-plan prefixes. generate() opens the log, walks the
 * categories through createClass(), and closes the log afterwards. For each category,
 * createClass() writes the DaoClassInfo head, then one MethodInfo per Sql through
 * printMethodInfo(), then the tail, all into a single buffered file. logSqlCount is shared across
 * every category of one instance, so log numbering runs on through the whole run.
 */
package enet.cnt.jdbc.dao.generator;

import enet.cnt.jdbc.util.FileWriteUtils;
import enet.cnt.sql.repository.Category;
import enet.cnt.sql.repository.Sql;
import enet.cnt.sql.repository.SqlRepository;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class DaoGenerator 
{
	private String packagePrefix = null;
	private SqlRepository sqlRepository = null;
	private boolean logEnabled;
	private BufferedOutputStream boutLog = null;
	private int logSqlCount = 0;
	private boolean sqlnoEnabled = false;
	private boolean explanEnabled = false;
	private String explanTable = "PLAN_TABLE";

	public DaoGenerator()
	{
		// Each flag is enabled only by "true" or "yes" in any letter case. Any other value leaves
		// it off.
		String logProp = System.getProperty("daogen.log.enabled", "false");

		if ( logProp.equalsIgnoreCase("true") || logProp.equalsIgnoreCase("yes") )
			logEnabled = true;
		else
			logEnabled = false;

		String sqlnoProp = System.getProperty("daogen.enable.sqlno", "false");
		if ( sqlnoProp.equalsIgnoreCase("true") || sqlnoProp.equalsIgnoreCase("yes") )
			sqlnoEnabled = true;
		else
			sqlnoEnabled = false;

		String explanProp = System.getProperty("daogen.enable.explan", "false");
		if ( explanProp.equalsIgnoreCase("true") || explanProp.equalsIgnoreCase("yes") )
			explanEnabled = true;
		else
			explanEnabled = false;

		// A blank or whitespace-only value keeps the default table name.
		String tableProp = System.getProperty("daogen.explan.table", "");
		if ( tableProp!=null && tableProp.trim().length()>0 )
			explanTable = tableProp;
	}

	public void generate( String toDir, String packagePrefix, String categName )
	{
		this.packagePrefix = StringUtils.defaultString(packagePrefix);
		sqlRepository = SqlRepository.getRepository();
		
		Map categs = sqlRepository.getCategoryMap();

		if ( logEnabled )
		{
			String logFile = System.getProperty("log.file", "./sql.out");

			try
			{
				// If opening the log fails, boutLog stays null, and every later log write is
				// skipped by the boutLog!=null checks.
				boutLog = new BufferedOutputStream( new FileOutputStream(logFile) );
				System.out.println("sql.out file is created.");
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
		}
		
		createClass( toDir, categs, categName );

		if ( logEnabled && boutLog!=null )
		{
			try
			{
				boutLog.close();
				System.out.println("sql.out file is closed.");
			}
			catch( Exception e )
			{
			}
		}
	}

	private void createClass( String toDir, Map categs, String categName )
	{
		if ( categs==null )
			return ;

		Category categ = null;
		DaoClassInfo classInfo = null;

		Iterator iter = categs.keySet().iterator();

		int nCreated=0;
		int nMCount=0, nTotMCount=0;
		FileOutputStream fout = null;
		
		while ( iter.hasNext() )
		{
			categ = (Category)categs.get(iter.next());
			
			// Categories marked noGen are always skipped, even when they are named explicitly.
			if ( categ.isNoGen() )
				continue;

			// A blank categName means every category is generated. Otherwise only the category
			// whose name matches exactly is generated.
			if ( (StringUtils.isNotBlank(categName)) && !categName.equals(categ.getName()) )
				continue;

			System.out.println( categ.getName()+" - Category is processing ..." );
			classInfo = getClassInfo( categ );
			
			fout=null;
			try
			{
				String dir = FileWriteUtils.mergeDirectoryStr( toDir, classInfo.getPackageDef() );
				int result = FileWriteUtils.checkAndCreateDir(dir);
				if ( result!=FileWriteUtils.NO_ERR )
				{
					if ( result==FileWriteUtils.CANT_CREATE_DIR )
					{
						System.out.println("Can't create file for '"+classInfo.getClassName()+"' because dir '"+dir+"' is not created!");
					}
					if ( result==FileWriteUtils.NOT_A_DIR )
					{
						System.out.println("Can't create file for '"+classInfo.getClassName()+"' because '"+dir+"' is not a directory!");
					}
					// The continue passes through the finally block, where fout is still null, and
					// the category is left out of nCreated.
					continue;	//dir 생성이 문제가 있으면, 다음 class 정의로 넘어간다.
				}
				
				//make file name with dir
				String filePath = dir+"/"+classInfo.getClassName()+".java";
				fout = new FileOutputStream(filePath);
				BufferedOutputStream bout = new BufferedOutputStream(fout);
				
				// The order matters: the head, then the method bodies, then the closing brace, all
				// through the same buffered stream.
				classInfo.printoutClassInfo(bout);
				nMCount = printMethodInfo( categ.getName(), classInfo, categ.getSqls(), bout );
				classInfo.printoutClassTail(bout);
				
				// Closing bout flushes it and closes fout as well. The second close in finally is
				// there for the failure paths.
				bout.close();
				
				System.out.println("a file is created for '"+classInfo.getClassName()+"'");
		}
			catch (Exception e)
			{
				System.out.println("Can't create file for '"+classInfo.getClassName()+"' - "+e.getMessage());
				// A failed category is not counted, and its partly written file is left on disk.
				continue;
			}
			finally
			{
				try
				{
					if (fout!=null)
						fout.close();
				}
				catch ( Exception e )
				{
				}
			}
			
			nTotMCount += nMCount;
			nCreated++;
			System.out.println( classInfo.getClassName()+" - DAO class is created("+nMCount+" methods).\n" );
		}
		
		System.out.println( "Total "+nCreated+" classes are created("+nTotMCount+" methods).\n" );
	}

	private DaoClassInfo getClassInfo( Category categ )
	{
		return new DaoClassInfo( categ.getName(), packagePrefix, categ.getDescription() );
	}

	/**
	 * 카테고리별 Sql map내에 있는 Sql 마다 해당 메소드 정보를 구성하여
	 * 그 메소드 하나의 정보 내용을 주어진 OutputStream에 바로 출력한다.
	 * @param categName 카테고리의 이름
	 * @param classInfo 해당 아웃풋을 받아줄 전체적 class 정보
	 * @param sqls Sql 정보들의 map
	 * @param out Output Stream
	 * @return 프린트된 method 정보의 갯수
	 */
	private int printMethodInfo( String categName, DaoClassInfo classInfo, Map sqls, OutputStream out ) throws IOException
	{
		if ( sqls==null )
			return 0;

		Sql sql = null;
		Iterator iter = sqls.keySet().iterator();
		int nMethodCount=0;
		MethodInfo mi = null;
		
		while ( iter.hasNext() )
		{
			sql = (Sql)sqls.get( iter.next() );

			mi = getMethodInfo( categName, sql );
			// Each method's source is written straight to the output as it is built, instead of
			// being collected in classInfo.
			out.write(mi.toString().getBytes());
			
			if ( logEnabled && boutLog!=null )
			{
				try
				{
					// For example, with both numbering and explain enabled, the third logged SQL
					// gets "SQL 00003 :" followed by "explain plan set statement_id = 'SQL00003'
					// into PLAN_TABLE for", then the query, then a line holding ";".
					logSqlCount++;
					
					if ( sqlnoEnabled )
						boutLog.write( ("SQL "+padToFiveDigits(logSqlCount)+" :\n").getBytes() );

					if ( explanEnabled )
						boutLog.write( ("explain plan set statement_id = 'SQL"+padToFiveDigits(logSqlCount)+"' into "+explanTable+" for\n").getBytes() );

					boutLog.write( removeReplaceParamForLog( mi.getLogQueryStr() ).getBytes() );
					boutLog.write( "\n;\n\n".getBytes() );
					System.out.println( "write output to sql.out." );
				}
				catch( Exception e )
				{
					// A log write failure is only printed. The method still counts and generation
					// continues.
					e.printStackTrace();
				}
			}
			System.out.println("\t"+sql.getName()+" - Method is added." );
			nMethodCount++;
		}
		
		return nMethodCount;
	}

	private String removeReplaceParamForLog( String logQueryStr )
	{
		String original = logQueryStr;
		
		if ( logQueryStr==null )
			return "";

		// This cuts out one Java-concatenated parameter span per pass and recurses until no span
		// is left. For example, the text a = ").append(x).append(" b becomes "a = ", then " ? ",
		// then " b". When no closing marker follows, after is empty and the string is returned
		// unchanged.
		String before = StringUtils.substringBefore(logQueryStr, "\").append(");
		String after = StringUtils.substringAfter(logQueryStr, ").append(\"");

		if ( before.length()>0 && after.length()>0 )
			return removeReplaceParamForLog( before+" ? "+after );
		else
			return original;
	}

	private MethodInfo getMethodInfo( String categName, Sql sql )
	{
		return new MethodInfo( categName, sql.getName(), sql.getDescription(), sql.getType(),
				sql.getParamType(), sql.getBeanType(), sql.isPaginate(), sql.isBatch(), sql.getBatchType(),
				sql.getAuthor(), sql.getSqlStr(), sql.getParams(),
				sqlRepository.getDatasource(sql.getDataSourceRef()), sqlRepository );
	}
	
	private String padToFiveDigits( int n )
	{
		String digits = Integer.toString(n, 10);
		// Pads with leading zeros up to five characters. For example, 42 becomes "00042", and
		// numbers with five or more digits are returned as they are.
		for ( int i=0, padding=5-digits.length(); i<padding; i++ )
		{
			digits = "0"+digits;
		}
		return digits;
	}
	
	public static void main(String[] args)
	{
		// Only toDir is required. A missing prefix or category stays null: generate() defaults the
		// prefix to "", and a null category means all categories.
		if ( args.length<1 )
		{
			System.out.println("\tUsage: DaoGenerator [toDir] [packagePrefix] [categoryName]\n");
			return;
		}
		
		String toDir=null;
		String packagePrefix=null;
		String categName=null;
		
		toDir = args[0];
		if ( args.length>1 )
			packagePrefix = args[1];
		if ( args.length>2 )
			categName = args[2];

		System.out.println("===== START.");
		new DaoGenerator().generate( toDir, packagePrefix, categName );
		System.out.println("===== END.");
	}

}
