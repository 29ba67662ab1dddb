/*
 * Holds one code: a non-empty id, a name that is either a single string or an array of strings, an
 * integer sort order and a description that is never null. Every constructor funnels into
 * setAttrValues, which checks the id and defaults the description. Codes order by zorder, then by
 * id, and equality and hash use the id alone. Each name accessor branches on whether the stored
 * name is an array.
 */
package enet.cnt.util.code;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.lang.StringUtils;

public class SimpleCode implements Code
{
    private String id;
    /**
     * Array names passed to the constructor or setName(String[]) are stored directly, not copied.
     */
    private Object name; //String or String[]
    private int zorder;
    private String desc;

    
    public SimpleCode()
    {
        //Nothing to do
    }


    public SimpleCode(String id, String name) throws NullPointerException
    {
        this(id, name, 0);
    }


    public SimpleCode(String id, String[] name) throws NullPointerException
    {
        this(id, name, 0);
    }


    /**
     * Overloads default zorder to 0 and desc to "".
     */
    public SimpleCode(String id, String name, int zorder) throws NullPointerException
    {
        this(id, name, zorder, "");
    }


    public SimpleCode(String id, String[] name, int zorder) throws NullPointerException
    {
        this(id, name, zorder, "");
    }


    public SimpleCode(String id, String name, int zorder, String desc) throws NullPointerException
    {
        // Null or "" names are rejected before the id is checked.
        if(StringUtils.isEmpty(name))
            throw new NullPointerException("Code name can't be null!");

        setAttrValues(id, name, zorder, desc);
    }


    public SimpleCode(String id, String[] name, int zorder, String desc) throws NullPointerException
    {
        // Only a null or zero-length array is rejected; its elements may be null or empty.
        if(name == null || name.length <= 0)
            throw new NullPointerException("Code name can't be null!");

        setAttrValues(id, name, zorder, desc);
    }


    private void setAttrValues(String id, Object name, int zorder, String desc) throws NullPointerException
    {
        // Null or "" ids throw NullPointerException.
        if(StringUtils.isEmpty(id))
            throw new NullPointerException("Code id can't be null!");

        this.id = id;
        this.name = name;
        this.zorder = zorder;
        this.desc = (desc == null) ? "": desc;
    }


    /**
     * Compares zorder first, then id. Example: zorder 2 against 5 gives -3, and equal zorders fall
     * back to the id, so "A" sorts before "B". A non-SimpleCode argument throws
     * ClassCastException.
     */
    public int compareTo(Object obj) throws ClassCastException
    {
        int comp = this.zorder - ((SimpleCode) obj).zorder;
        if(comp == 0)
            comp = this.id.compareTo(((SimpleCode) obj).id);
        return comp;
    }


    /**
     * Equality uses the id only, matching the id tiebreak in compareTo; a non-SimpleCode argument
     * is not equal.
     */
    public boolean equals(Object obj)
    {
        return (obj instanceof SimpleCode) && this.id.equals(((SimpleCode) obj).id);
    }


    /**
     * Hash uses the id only, consistent with equals; setId on a code inside a hashed collection
     * changes its hash.
     */
    public int hashCode()
    {
        return id.hashCode();
    }
 
 
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("SimpleCode: id=").append(id).append(", name=").append(getNameString()).append(", zorder=").append(zorder).append(", desc=").append(desc);
        return sb.toString();
    }


    /**
     * Joins array elements with "; ", so {"A","B"} prints as "A; B" and a null element prints as
     * "null".
     */
    private String getNameString()
    {
        if (name.getClass().isArray())
        {
            StringBuffer sb = new StringBuffer();
            for(int i = 0; i < ((String[]) name).length; i++)
                sb.append((i == 0) ? "" : "; ").append(((String[]) name)[i]);
            return sb.toString();
        }

        return (String) name;
    }


    public String getId()
    {
        return id;
    }


    public String getName()
    {
        // For an array name this returns element 0, which may be null.
        return (name.getClass().isArray()) ? ((String[]) name)[0]: (String) name;
    }


    /**
     * A single-string name throws even for index 0; an array name requires 0 <= index < length.
     */
    public String getName(int index)
    {
        if (name.getClass().isArray())
        {
            String[] names = (String[]) name;
            if(index >= 0 && index < names.length)
                return names[index];
            else
                throw new ArrayIndexOutOfBoundsException(index);
        }
        else
        {
            throw new ArrayIndexOutOfBoundsException("Not an array object!");
        }
    }


    public String[] getNames()
    {
        // The stored array itself is returned, so writes to it change this code; a single string
        // is wrapped in a new one-element array.
        return (name.getClass().isArray()) ? (String[]) name: new String[] { (String) name };
    }


    public int getZorder()
    {
        return zorder;
    }


    public String getDesc()
    {
        return desc;
    }


    public void setId(String id) throws NullPointerException
    {
        if(StringUtils.isEmpty(id))
            throw new NullPointerException("Code id can't be null!");

        this.id = id;
    }


    /**
     * Replaces any existing name, including an array, with a single string.
     */
    public void setName(String name)
    {
        if(StringUtils.isEmpty(name))
            throw new NullPointerException("Code name can't be null!");

        this.name = name;
    }


    /**
     * Inserts rather than replaces, building a new array: {"A","B"} with ("X", 1) becomes
     * {"A","X","B"}. An index outside 0..length throws IndexOutOfBoundsException, and null is
     * accepted as the inserted name.
     */
    public void setName(String name, int index)
    {
        if (this.name.getClass().isArray())
        {
            ArrayList al = new ArrayList(Arrays.asList((String[]) this.name));
            al.add(index, name);
            this.name = al.toArray(new String[al.size()]);
        }
        else
        {
            throw new ArrayIndexOutOfBoundsException("Not an array object!");
        }
    }


    public void setName(String[] name)
    {
        if (name == null || name.length <= 0)
            throw new NullPointerException("Code name can't be null!");

        this.name = name;
    }


    public void setZorder(int zorder)
    {
        this.zorder = zorder;
    }


    public void setDesc(String desc)
    {
        this.desc = (desc == null) ? "": desc;
    }

}
