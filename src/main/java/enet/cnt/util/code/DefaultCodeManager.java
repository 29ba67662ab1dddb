/*
 * Keeps one shared table of code groups, keyed by group id, that is loaded from a CodeReader and
 * then queried and edited through a single instance. getInstance creates that instance on first
 * use and loads it from a new XmlCodeReader. getCodeManager(reader, reload) either creates the
 * instance or reloads it from the given reader. getCodeManager() only hands back the existing
 * instance. Queries by group id go through getGroup and return an empty array, "" or null when the
 * group is absent, while searches by code id alone scan every group. All table access and creation
 * of the instance run under one static lock. Queries assume a reader has already supplied a
 * non-null map.
 */
package enet.cnt.util.code;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class DefaultCodeManager
{
    private static final Logger log = Logger.getLogger(DefaultCodeManager.class);

    /**
     * Shared instance, created lazily under lock; it stays null until getInstance or the
     * reader-taking getCodeManager runs.
     */
    private static DefaultCodeManager m_instance = null;
    /**
     * Map from group id to SimpleCodeGroup; every value is cast to SimpleCodeGroup on read,
     * readCodes replaces the map wholesale and setGroup adds to it.
     */
    private HashMap m_defaultCodes = null;
    /**
     * Shared zero-length result for id and name queries on a missing group; it has no elements, so
     * sharing it among callers exposes nothing.
     */
    private String[] emptyList = new String[0];

    public static final int DONT_CARE = -1;
    public static final int    BY_CODE = 0;
    public static final int    BY_NAME = 1;

    /**
     * Static monitor guarding creation of m_instance and every access to m_defaultCodes in this
     * class; readCodes runs inside it when called from the factory methods.
     */
    private static Object lock = new Object();


    /**
     * Leaves m_defaultCodes null; the table only exists after readCodes installs a non-null map.
     */
    protected DefaultCodeManager()
    {
        if(log.isInfoEnabled()) log.info("constructor is called!");
        //Nothing to do
        if(log.isInfoEnabled()) log.info("constructor return");
    }


    /**
     * Only the first call reads data; later calls return the same instance without rereading, even
     * if it was built by getCodeManager with another reader.
     */
    public static DefaultCodeManager getInstance()
    {
        synchronized(lock)
        {
            if (m_instance == null)
            {
                m_instance = new DefaultCodeManager();
                m_instance.readCodes(new XmlCodeReader(), false);
            }
        }
        return m_instance;
    }


    /**
     * Returns null if neither getInstance nor the reader-taking getCodeManager has run yet.
     */
    public static DefaultCodeManager getCodeManager()
    {
        //Don't try to create one if not exists from here
        synchronized(lock)
        {
            return m_instance;
        }
    }


    public static DefaultCodeManager getCodeManager(CodeReader codeReader)
    {
        // With reload false the reader is used only when no instance exists; otherwise it is
        // ignored and the current table is returned.
        return DefaultCodeManager.getCodeManager(codeReader, false);
    }


    //force to read the code data from source if true
    public static DefaultCodeManager getCodeManager(CodeReader codeReader, boolean reload)
    {
        // Example: an instance exists and reload is false, so the reader is ignored; if reload is
        // true, the same instance is kept and its table is reread from the reader.
        synchronized(lock)
        {
            if((m_instance == null) || reload)
            {
                //Force to create first
                if (m_instance == null)
                    m_instance = new DefaultCodeManager();
                // Passes false, so readCodes swaps in the new map without clearing the old one.
                m_instance.readCodes(codeReader, false);
            }
        }

        return m_instance;
    }


    //clear the current code data first if true
    protected void readCodes(CodeReader codeReader, boolean reload)
    {
        if(log.isInfoEnabled()) log.info("readCodes is called!");
        // A null reader falls back to a new XmlCodeReader.
        if(codeReader == null)
        {
            codeReader = new XmlCodeReader();
        }

        HashMap hm = codeReader.read();
        // A null result keeps the current map, which stays null if none was ever loaded.
        if(hm != null)
        {
            // The old map is emptied only when reload is true and a map already exists; with false
            // it is left as it was.
            if((m_defaultCodes != null) && reload)
                m_defaultCodes.clear();

            // The reader's map is stored as is, not copied, so later setGroup calls write into
            // that same object.
            m_defaultCodes = hm;
        }
        // Else keep current one...

        if(log.isInfoEnabled()) log.info("readCodes return");
    }


    /**
     * Maps null to "" and otherwise trims surrounding whitespace.
     */
    private String trimIt(String s)
    {
        if(s == null) return "";
        return (s.trim());
    }


    /**
     * Puts the group under its own id, so an existing group with that id is replaced; a null group
     * throws NullPointerException at getId.
     */
    public void setGroup(SimpleCodeGroup group)
    {
        if(log.isInfoEnabled()) log.info("setGroup is called!");
        synchronized(lock)
        {
            m_defaultCodes.put(group.getId(), group);
        }
        if(log.isDebugEnabled()) log.debug("setGroup group = " + group);
        if(log.isInfoEnabled()) log.info("setGroup return");
    }


    /**
     * Returns null for an unknown id; the cast fails if the map holds anything other than
     * SimpleCodeGroup.
     */
    public SimpleCodeGroup getGroup(String groupId)
    {
        if(log.isInfoEnabled()) log.info("getGroup is called!");
        SimpleCodeGroup group = null;
        synchronized(lock)
        {
            group = (SimpleCodeGroup) m_defaultCodes.get(groupId);
        }
        if(log.isDebugEnabled()) log.debug("getGroup group = " + group);
        if(log.isInfoEnabled()) log.info("getGroup return");

        return group;
    }


    /**
     * Copies every group into a private list under the lock and returns them in SimpleCodeGroup's
     * natural ordering; an empty table gives an empty array, never null.
     */
    public SimpleCodeGroup[] getGroups()
    {
        if(log.isInfoEnabled()) log.info("getGroups is called!");
        //Sort by the zorder
        ArrayList aList = new ArrayList();
        synchronized(lock)
        {
            Iterator iter = m_defaultCodes.keySet().iterator();
            while(iter.hasNext())
            {
                //Ignore the key - groupId
                SimpleCodeGroup group = (SimpleCodeGroup) m_defaultCodes.get(iter.next());
                aList.add(group);
            }
        }
        // Sorting happens after the lock is released because it only touches the private list.
        Collections.sort(aList);
        SimpleCodeGroup[] aCodeGrp = (SimpleCodeGroup[]) aList.toArray(new SimpleCodeGroup[aList.size()]);
        
        if(log.isInfoEnabled()) log.info("getGroups return");
        return aCodeGrp;
    }


    /**
     * Names follow the getGroups order, not alphabetical order; no groups yields a zero-length
     * array.
     */
    public String[] getGroupNamesOrdered()
    {
        if(log.isInfoEnabled()) log.info("getGroupNames is called!");
        SimpleCodeGroup[] grps = getGroups();
        String[] grpNames = null;
        if(grps != null && grps.length > 0)
        {
            grpNames = new String[grps.length];
            for (int i = 0; i < grps.length; i++)
            {
                grpNames[i] = grps[i].getName();
            }
        }
        else
        {
            grpNames = new String[0];
        }
        
        if(log.isInfoEnabled()) log.info("getGroupNames return");
        return grpNames;
    }


    /**
     * Unlike getGroupNamesOrdered, names are sorted as strings, so groups named "b", "a" come back
     * as "a", "b"; a null name makes the sort throw.
     */
    public String[] getGroupNames()
    {
        if(log.isInfoEnabled()) log.info("getGroupNames is called!");
        //Sort by the name
        ArrayList aList = new ArrayList();
        synchronized(lock)
        {
            Iterator iter = m_defaultCodes.keySet().iterator();
            while(iter.hasNext())
            {
                //Ignore the key - groupId
                SimpleCodeGroup group = (SimpleCodeGroup) m_defaultCodes.get(iter.next());
                aList.add(group.getName());
            }
        }
        Collections.sort(aList);
        String[] aCodeGrp = (String[]) aList.toArray(new String[aList.size()]);
        
        if(log.isInfoEnabled()) log.info("getGroupNames return");
        return aCodeGrp;
    }


    public String getGroupName(String groupId)
    {
        if(log.isInfoEnabled()) log.info("getGroupName is called!");
        SimpleCodeGroup group = getGroup(groupId);
        if(log.isDebugEnabled()) log.debug("getGroupName group = " + group);

        // A missing group yields "" rather than null.
        String groupName = (group == null) ? "": group.getName();

        if(log.isInfoEnabled()) log.info("getGroupName return");
        return groupName;
    }


    public SimpleCode[] getCodes(String groupId)
    {
        if(log.isInfoEnabled()) log.info("getCodes is called!");
        SimpleCodeGroup group = getGroup(groupId);
        if(log.isDebugEnabled()) log.debug("getCodes group = " + group);

        // A missing group yields a fresh empty array.
        SimpleCode[] codes = (group == null) ? new SimpleCode[0]: group.getCodes();

        if(log.isInfoEnabled()) log.info("getCodes return");
        return codes;
    }


    public SimpleCode getCode(String groupId, String codeId)
    {
        if(log.isInfoEnabled()) log.info("getCode is called!");
        SimpleCodeGroup group = getGroup(groupId);
        if(log.isDebugEnabled()) log.debug("getCode group = " + group);
        // A missing group yields null.
        SimpleCode code = (group == null) ? null: group.getCode(codeId);

        if(log.isInfoEnabled()) log.info("getCode return");
        return code;
    }


    public String[] getCodeIds(String groupId)
    {
        if(log.isInfoEnabled()) log.info("getCodeIds is called!");
        SimpleCodeGroup group = getGroup(groupId);
        if(log.isDebugEnabled()) log.debug("getCodeIds group = " + group);

        // A missing group yields the shared emptyList.
        String[] codeIds = (group == null) ? emptyList: group.getCodeIds();

        if(log.isInfoEnabled()) log.info("getCodeIds return");
        return codeIds;
    }


    public String[] getCodeIdsOrdered(String groupId)
    {
        if(log.isInfoEnabled()) log.info("getCodeIds is called!");
        SimpleCodeGroup group = getGroup(groupId);
        if(log.isDebugEnabled()) log.debug("getCodeIds group = " + group);

        // Same as getCodeIds but takes the group's ordered id list.
        String[] codeIds = (group == null) ? emptyList: group.getCodeIdsOrdered();

        if(log.isInfoEnabled()) log.info("getCodeIds return");
        return codeIds;
    }


    public String[] getCodeNames(String groupId)
    {
        if(log.isInfoEnabled()) log.info("getCodeNames is called!");
        SimpleCodeGroup group = getGroup(groupId);
        if(log.isDebugEnabled()) log.debug("getCodeNames group = " + group);

        String[] codeNames = (group == null) ? emptyList: group.getCodeNames();

        if(log.isInfoEnabled()) log.info("getCodeNames return");
        return codeNames;
    }


    public String[] getCodeNamesOrdered(String groupId)
    {
        if(log.isInfoEnabled()) log.info("getCodeNames is called!");
        SimpleCodeGroup group = getGroup(groupId);
        if(log.isDebugEnabled()) log.debug("getCodeNames group = " + group);

        String[] codeNames = (group == null) ? emptyList: group.getCodeNamesOrdered();

        if(log.isInfoEnabled()) log.info("getCodeNames return");
        return codeNames;
    }


    public String[] getCodeNames(String groupId, String codeId)
    {
        if(log.isInfoEnabled()) log.info("getCodeNames is called!");
        SimpleCodeGroup group = getGroup(groupId);
        if(log.isDebugEnabled()) log.debug("getCodeNames group = " + group);
        String[] codeNames = null;
        // Unlike the other name queries, a missing group gives null rather than an empty array.
        codeNames = (group == null) ? null: group.getCodeNames(codeId);
        if(log.isInfoEnabled()) log.info("getCodeNames return");

        return codeNames;
    }


    public String[] getCodeNames(String groupId, int index)
    {
        if(log.isInfoEnabled()) log.info("getCodeNames is called!");
        SimpleCodeGroup group = getGroup(groupId);
        if(log.isDebugEnabled()) log.debug("getCodeNames group = " + group);

        // Index selects which name of each code the group returns; a missing group gives
        // emptyList.
        String[] codeNames = (group == null) ? emptyList: group.getCodeNames(index);

        if(log.isInfoEnabled()) log.info("getCodeNames return");
        return codeNames;
    }


    public String[] getCodeNamesOrdered(String groupId, int index)
    {
        if(log.isInfoEnabled()) log.info("getCodeNames is called!");
        SimpleCodeGroup group = getGroup(groupId);
        if(log.isDebugEnabled()) log.debug("getCodeNames group = " + group);

        String[] codeNames = (group == null) ? emptyList: group.getCodeNamesOrdered(index);

        if(log.isInfoEnabled()) log.info("getCodeNames return");
        return codeNames;
    }


    public String getCodeName(String groupId, String codeId)
    {
        if(log.isInfoEnabled()) log.info("getCodeName is called!");
        SimpleCodeGroup group = getGroup(groupId);
        if(log.isDebugEnabled()) log.debug("getCodeName group = " + group);
        String codeName = null;
        // "" for a missing group; otherwise whatever the group returns, which may be null.
        codeName = (group == null) ? "": group.getCodeName(codeId);
        if(log.isInfoEnabled()) log.info("getCodeName return");

        return codeName;
    }


    public String getCodeName(String groupId, String codeId, int index)
    {
        if(log.isInfoEnabled()) log.info("getCodeName is called!");
        SimpleCodeGroup group = getGroup(groupId);
        if(log.isDebugEnabled()) log.debug("getCodeName group = " + group);
        String codeName = null;
        // Same as the two-argument form, but asks the group for the name at index.
        codeName = (group == null) ? "": group.getCodeName(codeId, index);
        if(log.isInfoEnabled()) log.info("getCodeName return");

        return codeName;
    }


    /**
     * Scans groups in HashMap iteration order and stops at the first non-null, non-empty name. If
     * the same code id sits in several groups, that order decides which name wins. With no match,
     * the result is whatever the last group returned, which may be null, and "" only when there
     * are no groups.
     */
    public String getCodeName(String codeId)
    {
        if(log.isInfoEnabled()) log.info("getCodeName is called!");
        String codeName = "";
        synchronized(lock)
        {
            Iterator iter = m_defaultCodes.keySet().iterator();
            while(iter.hasNext())
            {
                //Ignore the key - groupId
                SimpleCodeGroup group = (SimpleCodeGroup) m_defaultCodes.get(iter.next());
                codeName = group.getCodeName(codeId);

                if(codeName != null && codeName.length() > 0)
                    break;
            }
        }
        if(log.isDebugEnabled()) log.debug("getCodeName codeName = " + codeName);
        if(log.isInfoEnabled()) log.info("getCodeName return");
        return codeName;
    }


    /**
     * Reverse lookup from name to id within one group; "" for a missing group.
     */
    public String getCodeIdBy(String groupId, String codeName)
    {
        if(log.isInfoEnabled()) log.info("getCodeIdBy is called!");
        SimpleCodeGroup group = getGroup(groupId);
        if(log.isDebugEnabled()) log.debug("getCodeIdBy group = " + group);

        String codeId = (group == null) ? "": group.getCodeId(codeName);

        if(log.isInfoEnabled()) log.info("getCodeIdBy return");
        return codeId;
    }


    /**
     * Returns the name of the first group, in map iteration order, that holds the code id; "" when
     * no group does.
     */
    public String getGroupNameBy(String codeId)
    {
        if(log.isInfoEnabled()) log.info("getGroupNameBy is called!");
        String groupName = "";
        synchronized(lock)
        {
            Iterator iter = m_defaultCodes.keySet().iterator();
            while(iter.hasNext())
            {
                //Ignore the key - groupId
                SimpleCodeGroup group = (SimpleCodeGroup) m_defaultCodes.get(iter.next());
                SimpleCode code = group.getCode(codeId);
                if(code != null)
                {
                    groupName = group.getName();
                    break;
                }
            }
        }
        if(log.isDebugEnabled()) log.debug("getGroupNameBy groupName = " + groupName);
        if(log.isInfoEnabled()) log.info("getGroupNameBy return");
        return groupName;
    }


    /**
     * Same scan as getGroupNameBy, but returns the group's id.
     */
    public String getGroupIdBy(String codeId)
    {
        if(log.isInfoEnabled()) log.info("getGroupIdBy is called!");
        String groupId = "";
        synchronized(lock)
        {
            Iterator iter = m_defaultCodes.keySet().iterator();
            while(iter.hasNext())
            {
                //Ignore the key - groupId
                SimpleCodeGroup group = (SimpleCodeGroup) m_defaultCodes.get(iter.next());
                SimpleCode code = group.getCode(codeId);
                if(code != null)
                {
                    groupId = group.getId();
                    break;
                }
            }
        }
        if(log.isDebugEnabled()) log.debug("getGroupIdBy groupId = " + groupId);
        if(log.isInfoEnabled()) log.info("getGroupIdBy return");
        return groupId;
    }


    /**
     * A null codeName means delete. For an absent code it is a no-op, and for an existing code the
     * code is removed. Any other name creates the code or updates it in place. An empty name makes
     * the SimpleCode constructor or setName throw NullPointerException.
     */
    public void setCode(String groupId, String codeId, String codeName, int zOrder, String desc)
    {
        if(log.isInfoEnabled()) log.info("setCode is called!");
        synchronized(lock)
        {
            // getGroup takes the same lock again; Java monitors are reentrant, so this nested
            // acquire does not block.
            SimpleCodeGroup group = getGroup(groupId);
            if(log.isDebugEnabled()) log.debug("setCode group = " + group);
            // Unknown group ids are reported as NullPointerException with the id in the message,
            // not silently ignored.
            if(group == null)
            {
                throw new NullPointerException("Code group(" + groupId + ") is null.");
            }

            SimpleCode code = group.getCode(codeId);

            if(code == null)
            {
                // Returning here releases the lock and skips the closing log line.
                if (codeName == null)
                    return;
                code = new SimpleCode(codeId, codeName, zOrder, desc);
                group.addCode(code);
            }
            else
            {
                if (codeName == null)
                {
                    group.removeCode(codeId);
                }
                else
                {
                    code.setId(codeId);
                    code.setName(codeName);
                    code.setZorder(zOrder);
                    code.setDesc(desc);
                }
            }
        }
        if(log.isInfoEnabled()) log.info("setCode return");
    }


    /**
     * Array variant: the code is deleted when the array is null, empty or all null, and otherwise
     * created or updated with the whole array.
     */
    public void setCode(String groupId, String codeId, String[] codeName, int zOrder, String desc)
    {
        if(log.isInfoEnabled()) log.info("setCode is called!");
        synchronized(lock)
        {
            SimpleCodeGroup group = getGroup(groupId);
            if(log.isDebugEnabled()) log.debug("setCode group = " + group);
            if(group == null)
            {
                throw new NullPointerException("Code group(" + groupId + ") is null.");
            }

            boolean removeIt = false;
            if(codeName == null || codeName.length == 0)
            {
                removeIt = true;
            }
            else
            {
                // Start by assuming removal and clear the flag at the first non-null entry; e.g.
                // {null, null} removes, {null, "B"} keeps.
                removeIt = true; //Initially forced to be true

                for (int i = 0; i < codeName.length; i++)
                {
                    if (codeName[i] != null)
                    {
                        removeIt = false;
                        break;
                    }
                }
            }

            SimpleCode code = group.getCode(codeId);

            if(code == null)
            {
                if (removeIt)
                    return;
                // The array constructor only checks length, so {null, "B"} is stored as is and
                // that code's getName later returns null.
                code = new SimpleCode(codeId, codeName, zOrder, desc);
                group.addCode(code);
            }
            else
            {
                if (removeIt)
                {
                    group.removeCode(codeId);
                }
                else
                {
                    code.setId(codeId);
                    code.setName(codeName);
                    code.setZorder(zOrder);
                    code.setDesc(desc);
                }
            }
        }
        if(log.isInfoEnabled()) log.info("setCode return");
    }

}
