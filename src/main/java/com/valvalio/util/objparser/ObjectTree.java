/*
 * Holds one node of the tree that ObjectParser builds: its type tag, name, value, simple class
 * name, member count, escaped path and, once expanded, its child nodes. toString renders the node
 * and its subtree as indented text, one line per node, with containers shown by size and other
 * values by their string form.
 */
package com.valvalio.util.objparser;

import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.util.common.StringTools;

import java.util.List;

public class ObjectTree
{
    /**
     * ObjectParser writes these type tags into objType. toString treats the five container tags as
     * the ones to print as a size.
     */
    public static String OBJTYPE_STRING = "String";
    
    public static String OBJTYPE_NUMBER = "Number";
    
    public static String OBJTYPE_DATE = "Date";
    
    public static String OBJTYPE_BOOLEAN = "Boolean";
    
    public static String OBJTYPE_MAP = "Map";
    
    public static String OBJTYPE_COLLECTION = "Collection";
    
    public static String OBJTYPE_ARRAY = "Array";
    
    public static String OBJTYPE_BML = "BML";
    
    public static String OBJTYPE_OBJECT = "Object";
    
    public static String OBJTYPE_NULL = "null";
    
    //类型
    private String objType;
    
    //对象名称
    private String objName;
    
    //对象值
    private Object objValue;
    
    //对象所属类的名字
    private String objSClass;
    
    //值长度
    private int objSize;
    
    //子列表
    private List<ObjectTree> subList;
    
    //当前对象路径
    private String objPath;
    
    public String getObjType()
    {
        return objType;
    }
    
    public void setObjType(String objType)
    {
        this.objType = objType;
    }
    
    public String getObjName()
    {
        return objName;
    }
    
    public void setObjName(String objName)
    {
        this.objName = objName;
    }
    
    public Object getObjValue()
    {
        return objValue;
    }
    
    public void setObjValue(Object objValue)
    {
        this.objValue = objValue;
    }
    
    public int getObjSize()
    {
        return objSize;
    }
    
    public void setObjSize(int objSize)
    {
        this.objSize = objSize;
    }
    
    public String getObjSClass()
    {
        return objSClass;
    }
    
    public void setObjSClass(String objSClass)
    {
        this.objSClass = objSClass;
    }
    
    public List<ObjectTree> getSubList()
    {
        return subList;
    }
    
    public void setSubList(List<ObjectTree> subList)
    {
        this.subList = subList;
    }
    
    public String getObjPath()
    {
        return objPath;
    }
    
    public void setObjPath(String objPath)
    {
        this.objPath = objPath;
    }
    
    @Override
    public String toString()
    {
        return toString(false);
    }
    
    /**
     * With includeNull false, a node whose value is null is dropped together with its whole
     * subtree, and a null root gives a null result. The trim removes the final newline.
     */
    public String toString(boolean includeNull)
    {
        String tmp = toString(0, includeNull);
        return tmp == null ? null : tmp.trim();
    }
    
    /**
     * Each line starts with "|-" padded by addBlank to deep*8 (the root has no prefix), then
     * "[class] " and "name = " when set, then the value. For example, a child HashMap named m with
     * two members renders as "[HashMap] m = size:2". Children follow at deep+1, and those that
     * return null are skipped.
     */
    private String toString(int deep, boolean includeNull)
    {
        if (!includeNull && objValue == null)
        {
            return null;
        }
        
        StringBuilder sb = new StringBuilder();
        String str = deep > 0 ? "|-" : "";
        sb.append(StringTools.addBlank(str, deep * 8, true));
        if (objSClass != null)
        {
            sb.append("[").append(objSClass).append("] ");
        }
        if (objName != null)
        {
            sb.append(objName).append(" = ");
        }
        // StringTools.decode is given the five container tags, each paired with "size:N", and
        // objValue + "" as the last argument, so a null value prints as "null".
        sb.append(StringTools
            .decode(objType, ObjectTree.OBJTYPE_MAP, "size:" + objSize, ObjectTree.OBJTYPE_OBJECT, "size:" + objSize,
                ObjectTree.OBJTYPE_COLLECTION, "size:" + objSize, ObjectTree.OBJTYPE_ARRAY, "size:" + objSize,
                ObjectTree.OBJTYPE_BML, "size:" + objSize, objValue + "")).append("\n");
        String tmp = null;
        for (int i = 0; i < FilecoreCommonTools.getCollectionSize(subList); i++)
        {
            tmp = subList.get(i).toString(deep + 1, includeNull);
            if (tmp != null)
            {
                sb.append(tmp);
            }
        }
        
        return sb.toString();
    }
}
