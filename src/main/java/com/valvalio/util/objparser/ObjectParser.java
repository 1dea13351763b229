/*
 * Builds an ObjectTree that describes an object graph by reflection. Each value is classed as
 * null, number, string, date, boolean, map, collection, BML, array or plain object, and the last
 * five are walked into. Every public entry point leads to parseObjectInner. That method takes the
 * first segment off a slash-separated path, goes down only into the member that segment names, and
 * passes the rest of the path on; once the path is used up, it lists every member. The level
 * argument limits how many layers get expanded, and getMode makes the call return the node at the
 * end of the path instead of the root. Child paths come from spellPath, which escapes keys with
 * specialStrEncode so that specialStrDecode can restore them after a path is split.
 */
package com.valvalio.util.objparser;

import com.valvalio.util.bml.BML;
import com.valvalio.util.common.FieldManager;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.file.FileTools;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class ObjectParser
{
    
    /**
     * The root node always gets "/" as its path, and objPath is first passed through
     * FileTools.formatFileSeparator. The level counts the layers below the root that get listed.
     * For example, with level 3 and no path, the root, its children and its grandchildren each
     * list their members, so nodes reach three layers down and the deepest ones carry no subList.
     */
    public static ObjectTree parseObject(Object obj, String objPath, int level, boolean getMode) throws Exception
    {
        return parseObjectInner(obj, FileTools.formatFileSeparator(objPath), level, getMode, "/");
    }
    
    /**
     * List mode: the result is always the root, with only the branch along objPath expanded.
     */
    public static ObjectTree parseObject(Object obj, String objPath, int level) throws Exception
    {
        return parseObject(obj, objPath, level, false);
    }
    
    /**
     * Walks the whole object from its root, three layers deep.
     */
    public static ObjectTree parseObject(Object obj) throws Exception
    {
        return parseObject(obj, null, 3, false);
    }
    
    /**
     * Returns the node at objPath itself, with its direct members listed. In get mode no level is
     * spent while the path is followed, so the target gets level 0 and lists its members, which
     * get -1 and stay unexpanded. A path of just "/" returns the root.
     */
    public static ObjectTree getObject(Object obj, String objPath) throws Exception
    {
        return parseObject(obj, objPath, 1, true);
    }
    
    /**
     * The result is null when the node at objPath is a scalar, a null value or an empty container,
     * because such nodes never get a subList.
     */
    public static List<ObjectTree> listObject(Object obj, String objPath) throws Exception
    {
        return parseObject(obj, objPath, 1, true).getSubList();
    }
    
    /**
     * Recursive core. rootPath is the escaped path of obj, already built by the caller, and
     * objPath is the part of the path still to follow. The node it returns has path, value, type,
     * class and size but no name; the caller sets the name. In get mode a match is passed straight
     * back up the stack.
     */
    private static ObjectTree parseObjectInner(Object obj, String objPath, int level, boolean getMode, String rootPath)
        throws Exception
    {
        // objPaths[0] holds the decoded first segment and objPaths[1] the remainder, which keeps
        // its leading slash for the next call. For example, "/a/b/c" gives "a" and "/b/c", and
        // "/a" gives "a" and "".
        String[] objPaths = new String[2];
        // The search starts at index 1 so that a leading slash is not taken as the separator.
        int firstsp = objPath == null ? -1 : objPath.indexOf("/", 1);
        int pathLength = objPath == null ? 0 : objPath.length();
        if (firstsp > 0)
        {
            objPaths[0] =
                ObjectParser.specialStrDecode(objPath.substring(objPath.startsWith("/") ? 1 : 0, firstsp));
            // Splitting happens before decoding, so an escaped slash inside a key never cuts the
            // segment.
            objPaths[1] = objPath.substring(firstsp, pathLength);
        }
        else
        {
            // A single segment, or a path that is only "/", leaves nothing for the next layer.
            if (pathLength > 0)
            {
                objPaths[0] =
                    ObjectParser.specialStrDecode(objPath.substring(objPath.startsWith("/") ? 1 : 0, pathLength));
                objPaths[1] = "";
            }
            else
            {
                // With no path, every member is listed at this layer and below.
                objPaths[0] = "";
                objPaths[1] = "";
            }
        }
        // The raw head tells an escaped empty key apart from the end of the path.
        boolean pathEnd = objPath == null
            || objPath.substring(objPath.startsWith("/") ? 1 : 0, firstsp > 0 ? firstsp : pathLength).length() == 0;
        // In get mode a level is spent only once the path is used up, so following a long path
        // never cuts off the target. In list mode every layer spends one, path or not, so a path
        // deeper than the level stops being followed without an error.
        if (!getMode || (getMode && pathEnd))
        {
            level--;
        }
        // The name is left unset here. The caller names the node, and the get-mode checks below
        // use a null name to recognise the target.
        ObjectTree rootTree = new ObjectTree();
        rootTree.setObjValue(obj);
        rootTree.setObjPath(rootPath);
        if (obj == null)
        {
            // A null value gets no class name and size 0. Like the scalar types below, it is never
            // expanded, and any path left over is ignored.
            rootTree.setObjType(ObjectTree.OBJTYPE_NULL);
        }
        else
        {
            // getSimpleName gives names such as "Integer" or "int[]". Callers may overwrite it
            // with a field's declared type or a primitive array's element type.
            rootTree.setObjSClass(obj.getClass().getSimpleName());
            // Scalar types are tested first, so a Number or String is never walked into as a plain
            // object with fields.
            if (obj instanceof Number)
            {
                rootTree.setObjType(ObjectTree.OBJTYPE_NUMBER);
            }
            else
            {
                if (obj instanceof String)
                {
                    rootTree.setObjType(ObjectTree.OBJTYPE_STRING);
                }
                else
                {
                    if (obj instanceof Date)
                    {
                        rootTree.setObjType(ObjectTree.OBJTYPE_DATE);
                    }
                    else
                    {
                        if (obj instanceof Boolean)
                        {
                            rootTree.setObjType(ObjectTree.OBJTYPE_BOOLEAN);
                        }
                            
                        //   Map
                        else if (obj instanceof Map)
                        {
                            rootTree.setObjType(ObjectTree.OBJTYPE_MAP);
                            // The size is recorded even when emptiness or the level stops
                            // expansion, so an unexpanded node still reports how many members it
                            // has.
                            rootTree.setObjSize(((Map) obj).size());
                            Iterator<Entry<?, ?>> it = ((Map) obj).entrySet().iterator();
                            // An empty map gets no subList and raises no error, even if the path
                            // still has segments to follow.
                            if (it.hasNext() && level >= 0)
                            {
                                List<ObjectTree> subList = new ArrayList<ObjectTree>();
                                ObjectTree tmpTree = null;
                                Entry<?, ?> entry = null;
                                String path = null;
                                //   判断获取单个值还是遍历
                                if (!pathEnd)
                                {
                                    while (it.hasNext())
                                    {
                                        entry = (Entry<?, ?>) it.next();
                                        // String.equals returns false for any key that is not a
                                        // String. So only String keys, or a null key addressed
                                        // through SPECIAL_STR_NULL, can be selected by path.
                                        if ((objPaths[0] == null && entry.getKey() == null)
                                            || (objPaths[0] != null && objPaths[0].equals(entry.getKey())))
                                        {
                                            path = spellPath(rootPath, entry.getKey());
                                            if (getMode)
                                            {
                                                tmpTree =
                                                    parseObjectInner(entry.getValue(), objPaths[1], level, getMode, path);
                                                // Only the frame that actually reached the end of
                                                // the path leaves its name null. This check
                                                // therefore names the target once and does not touch
                                                // a deeper match, which its own parent already
                                                // named.
                                                if (tmpTree.getObjName() == null)
                                                {
                                                    tmpTree.setObjPath(path);
                                                    // Names are cut by subStringByByteLength with a
                                                    // limit of 64. A null key becomes the name "null"
                                                    // through the string concatenation.
                                                    tmpTree.setObjName(StringTools.subStringByByteLength(entry.getKey()
                                                        + "", 64));
                                                }
                                                // Returns the target itself instead of this node,
                                                // which is how getObject yields the node at the path
                                                // rather than the root.
                                                return tmpTree;
                                            }
                                            else
                                            {
                                                // In list mode the matched member becomes the only
                                                // child, so the result keeps the chain from the root
                                                // down to the target.
                                                tmpTree =
                                                    parseObjectInner(entry.getValue(), objPaths[1], level, getMode, path);
                                                tmpTree.setObjPath(path);
                                                tmpTree.setObjName(StringTools.subStringByByteLength(entry.getKey()
                                                    + "", 64));
                                                subList.add(tmpTree);
                                            }
                                            break;
                                        }
                                    }
                                }
                                else
                                {
                                    // The path is used up at this layer, so every entry is listed
                                    // and gets the rest of the path. That rest is empty unless the
                                    // path held an empty segment, as in "//x", where each entry
                                    // then follows "/x".
                                    while (it.hasNext())
                                    {
                                        entry = (Entry<?, ?>) it.next();
                                        path = spellPath(rootPath, entry.getKey());
                                        tmpTree = parseObjectInner(entry.getValue(), objPaths[1], level, getMode, path);
                                        tmpTree.setObjPath(path);
                                        tmpTree.setObjName(StringTools.subStringByByteLength(entry.getKey() + "", 64));
                                        subList.add(tmpTree);
                                    }
                                }
                                // This is reached only when a segment named nothing, because a
                                // full listing of a non-empty map always has entries. For example,
                                // path "/b" on {a=1} under root "/" throws "/b not found".
                                if (subList.size() == 0)
                                {
                                    throw new ObjectNotFoundException(spellPath(rootPath, objPaths[0]) + " not found");
                                }
                                rootTree.setSubList(subList);
                            }
                        }
                        else if (obj instanceof Collection)
                        {   //collection
                            rootTree.setObjType(ObjectTree.OBJTYPE_COLLECTION);
                            rootTree.setObjSize(((Collection) obj).size());
                            // Elements are named and addressed by their 0-based position in
                            // iteration order.
                            Iterator<?> it = ((Collection<?>) obj).iterator();
                            if (it.hasNext() && level >= 0)
                            {
                                List<ObjectTree> subList = new ArrayList<ObjectTree>();
                                ObjectTree tmpTree = null;
                                int count = 0;
                                String path = null;
                                Object element = null;
                                //   判断获取单个值还是遍历
                                if ("".equals(objPaths[0]))
                                {
                                    while (it.hasNext())
                                    {
                                        path = spellPath(rootPath, count);
                                        tmpTree = parseObjectInner(it.next(), objPaths[1], level, getMode, path);
                                        tmpTree.setObjPath(path);
                                        tmpTree.setObjName(count++ + "");
                                        subList.add(tmpTree);
                                    }
                                }
                                else
                                {
                                    // A segment that decoded to null can match no index, so the
                                    // not-found check below throws.
                                    if (objPaths[0] != null)
                                    {
                                        while (it.hasNext())
                                        {
                                            element = it.next();
                                            // The segment must equal the decimal index exactly.
                                            // For example, "2" picks the third element, while "02"
                                            // or "x" match nothing and lead to the not-found
                                            // exception.
                                            if (objPaths[0].equals(count + ""))
                                            {
                                                path = spellPath(rootPath, count);
                                                if (getMode)
                                                {
                                                    tmpTree = parseObjectInner(element, objPaths[1], level, getMode, path);
                                                    if (tmpTree.getObjName() == null)
                                                    {
                                                        tmpTree.setObjPath(path);
                                                        tmpTree.setObjName(count + "");
                                                    }
                                                    // The target returns here, so in get mode the
                                                    // elements after it are never visited.
                                                    return tmpTree;
                                                }
                                                else
                                                {
                                                    tmpTree = parseObjectInner(element, objPaths[1], level, getMode, path);
                                                    tmpTree.setObjPath(path);
                                                    tmpTree.setObjName(count + "");
                                                    subList.add(tmpTree);
                                                }
                                                break;
                                            }
                                            count++;
                                        }
                                    }
                                }
                                if (subList.size() == 0)
                                {
                                    throw new ObjectNotFoundException(spellPath(rootPath, objPaths[0]) + " not found");
                                }
                                rootTree.setSubList(subList);
                            }
                        }
                        else if (obj instanceof BML)
                        {
                            //BML
                            rootTree.setObjType(ObjectTree.OBJTYPE_BML);
                            // BML keeps its members in a field named BMLData, which is read
                            // through FieldManager and then handled with the same steps as a Map,
                            // path matching and naming included.
                            Map map = (Map) FieldManager.getInstance().getField(obj, "BMLData");
                            rootTree.setObjSize(map.size());
                            Iterator<Entry<?, ?>> it = map.entrySet().iterator();
                            if (it.hasNext() && level >= 0)
                            {
                                List<ObjectTree> subList = new ArrayList<ObjectTree>();
                                ObjectTree tmpTree = null;
                                Entry<?, ?> entry = null;
                                String path = null;
                                //   判断获取单个值还是遍历
                                if (!pathEnd)
                                {
                                    while (it.hasNext())
                                    {
                                        entry = (Entry<?, ?>) it.next();
                                        if ((objPaths[0] == null && entry.getKey() == null)
                                            || (objPaths[0] != null && objPaths[0].equals(entry.getKey())))
                                        {
                                            path = spellPath(rootPath, entry.getKey());
                                            if (getMode)
                                            {
                                                tmpTree =
                                                    parseObjectInner(entry.getValue(), objPaths[1], level, getMode, path);
                                                if (tmpTree.getObjName() == null)
                                                {
                                                    tmpTree.setObjPath(path);
                                                    tmpTree.setObjName(StringTools.subStringByByteLength(entry.getKey()
                                                        + "", 64));
                                                }
                                                return tmpTree;
                                            }
                                            else
                                            {
                                                tmpTree =
                                                    parseObjectInner(entry.getValue(), objPaths[1], level, getMode, path);
                                                tmpTree.setObjPath(path);
                                                tmpTree.setObjName(StringTools.subStringByByteLength(entry.getKey()
                                                    + "", 64));
                                                subList.add(tmpTree);
                                            }
                                            break;
                                        }
                                    }
                                }
                                else
                                {
                                    while (it.hasNext())
                                    {
                                        entry = (Entry<?, ?>) it.next();
                                        path = spellPath(rootPath, entry.getKey());
                                        tmpTree = parseObjectInner(entry.getValue(), objPaths[1], level, getMode, path);
                                        tmpTree.setObjPath(path);
                                        tmpTree.setObjName(StringTools.subStringByByteLength(entry.getKey() + "", 64));
                                        subList.add(tmpTree);
                                    }
                                }
                                // As with maps, this happens only when a given key matched no
                                // entry.
                                if (subList.size() == 0)
                                {
                                    throw new ObjectNotFoundException(spellPath(rootPath, objPaths[0]) + " not found");
                                }
                                rootTree.setSubList(subList);
                            }
                        }
                        else if (obj.getClass().isArray())
                        {
                            //Array
                            rootTree.setObjType(ObjectTree.OBJTYPE_ARRAY);
                            // Array.getLength and Array.get also work on primitive arrays, where
                            // each element is boxed.
                            int length = Array.getLength(obj);
                            rootTree.setObjSize(length);
                            if (length > 0 && level >= 0)
                            {
                                List<ObjectTree> subList = new ArrayList<ObjectTree>();
                                ObjectTree tmpTree = null;
                                int count = 0;
                                String path = null;
                                Object element = null;
                                String subClass = null;
                                // For primitive arrays the boxed elements would report names such
                                // as "Integer", so the element type is taken from the array's
                                // simple name instead; "int[]" becomes "int". Object arrays,
                                // including String[] or int[][], keep each element's own runtime
                                // class.
                                if (!(obj instanceof Object[]))
                                {
                                    subClass = rootTree.getObjSClass();
                                    if (subClass.endsWith("[]"))
                                    {
                                        subClass = subClass.substring(0, subClass.length() - 2);
                                    }
                                    else
                                    {
                                        subClass = null;
                                    }
                                }
                                if ("".equals(objPaths[0]))
                                {
                                    for (int i = 0; i < length; i++)
                                    {
                                        element = Array.get(obj, i);
                                        path = spellPath(rootPath, count);
                                        tmpTree = parseObjectInner(element, objPaths[1], level, getMode, path);
                                        tmpTree.setObjPath(path);
                                        tmpTree.setObjName(count++ + "");
                                        if (subClass != null)
                                        {
                                            tmpTree.setObjSClass(subClass);
                                        }
                                        subList.add(tmpTree);
                                    }
                                }
                                else
                                {
                                    if (objPaths[0] != null)
                                    {
                                        for (int i = 0; i < length; i++)
                                        {
                                            element = Array.get(obj, i);
                                            // Same index rule as for collections. Here i and count
                                            // advance together because count grows only when no
                                            // match is found.
                                            if (objPaths[0].equals(count + ""))
                                            {
                                                path = spellPath(rootPath, count);
                                                if (getMode)
                                                {
                                                    tmpTree = parseObjectInner(element, objPaths[1], level, getMode, path);
                                                    if (tmpTree.getObjName() == null)
                                                    {
                                                        tmpTree.setObjPath(path);
                                                        tmpTree.setObjName(count + "");
                                                    }
                                                    // The element type is set outside the null-name
                                                    // check. A primitive element is a scalar with no
                                                    // deeper match, so the returned node is always this
                                                    // element.
                                                    if (subClass != null)
                                                    {
                                                        tmpTree.setObjSClass(subClass);
                                                    }
                                                    return tmpTree;
                                                }
                                                else
                                                {
                                                    tmpTree = parseObjectInner(element, objPaths[1], level, getMode, path);
                                                    tmpTree.setObjPath(path);
                                                    tmpTree.setObjName(count + "");
                                                    if (subClass != null)
                                                    {
                                                        tmpTree.setObjSClass(subClass);
                                                    }
                                                    subList.add(tmpTree);
                                                }
                                                break;
                                            }
                                            count++;
                                        }
                                    }
                                }
                                if (subList.size() == 0)
                                {
                                    throw new ObjectNotFoundException(spellPath(rootPath, objPaths[0]) + " not found");
                                }
                                rootTree.setSubList(subList);
                            }
                        }
                        else
                        {
                            rootTree.setObjType(ObjectTree.OBJTYPE_OBJECT);
                            // The fields come from FieldManager.getFieldMapDirect, and the order
                            // of its map decides the order of the children. The size counts those
                            // fields.
                            Collection<Field> fields = FieldManager.getFieldMapDirect(obj.getClass()).values();
                            rootTree.setObjSize(fields.size());
                            //从object中取fields,继续向下解析
                            if (fields.size() > 0 && level >= 0)
                            {
                                List<ObjectTree> subList = new ArrayList<ObjectTree>();
                                ObjectTree tmpTree = null;
                                String path = null;
                                //   判断获取单个值还是遍历
                                if ("".equals(objPaths[0]))
                                {
                                    for (Field f : fields)
                                    {
                                        path = spellPath(rootPath, f.getName());
                                        // Field.get reads the value reflectively. Any exception it
                                        // raises ends the whole parse, since the method declares
                                        // throws Exception.
                                        tmpTree = parseObjectInner(f.get(obj), objPaths[1], level, getMode, path);
                                        tmpTree.setObjPath(path);
                                        tmpTree.setObjName(f.getName());
                                        // The child's class becomes the field's declared type,
                                        // replacing the runtime name set by the recursive call.
                                        // For example, a field declared as List that holds an
                                        // ArrayList shows "List".
                                        tmpTree.setObjSClass(f.getType().getSimpleName());
                                        subList.add(tmpTree);
                                    }
                                }
                                else
                                {
                                    if (objPaths[0] != null)
                                    {
                                        for (Field f : fields)
                                        {
                                            if (objPaths[0].equals(f.getName()))
                                            {
                                                path = spellPath(rootPath, f.getName());
                                                if (getMode)
                                                {
                                                    tmpTree = parseObjectInner(f.get(obj), objPaths[1], level, getMode, path);
                                                    if (tmpTree.getObjName() == null)
                                                    {
                                                        tmpTree.setObjPath(path);
                                                        tmpTree.setObjName(f.getName());
                                                        // The declared type is applied only to the target
                                                        // itself; a deeper match keeps the class its own
                                                        // parent gave it.
                                                        tmpTree.setObjSClass(f.getType().getSimpleName());
                                                    }
                                                    return tmpTree;
                                                }
                                                else
                                                {
                                                    tmpTree = parseObjectInner(f.get(obj), objPaths[1], level, getMode, path);
                                                    tmpTree.setObjPath(path);
                                                    tmpTree.setObjName(f.getName());
                                                    tmpTree.setObjSClass(f.getType().getSimpleName());
                                                    subList.add(tmpTree);
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Thrown when a field name was given and no field had that name.
                                if (subList.size() == 0)
                                {
                                    throw new ObjectNotFoundException(spellPath(rootPath, objPaths[0]) + " not found");
                                }
                                rootTree.setSubList(subList);
                            }
                        }
                    }
                }
            }
        }
        // Scalars, nulls, empty containers and nodes beyond the level return here without a
        // subList.
        return rootTree;
    }
    
    /** 
     * 拼接路径，并对键中的特殊字符进行转码
     * @param rootPath
     * @param key
     * @return 
     */
    private static String spellPath(String rootPath, Object key)
    {
        // Joins the two parts without doubling the slash. For example, root "/" and key "a/b" give
        // "/a#2F#b", root "/x" and key 3 give "/x/3", and a null key under "/x" gives "/x/#NL#".
        return (rootPath.endsWith("/") ? rootPath : rootPath + "/")
            + ObjectParser.specialStrEncode(key == null ? null : key.toString());
    }
    
    //路径中的特殊字符转义字符
    private static char SPECIAL_PTAG = '#';
    
    /**
     * Escapes are whole tokens framed by '#'. Null and empty keys are replaced as a whole key, and
     * separators wherever they appear inside one.
     */
    private static char SPECIAL_STAG = '#';
    
    public static String SPECIAL_STR_NULL = SPECIAL_PTAG + "NL" + SPECIAL_STAG;
    
    public static String SPECIAL_STR_EMPTY = SPECIAL_PTAG + "EY" + SPECIAL_STAG;
    
    public static String SPECIAL_STR_SEPARATOR1 = SPECIAL_PTAG + "2F" + SPECIAL_STAG;
    
    public static String SPECIAL_STR_SEPARATOR2 = SPECIAL_PTAG + "5C" + SPECIAL_STAG;
    
    /**
     * Null and empty keys become single tokens because a bare empty segment would be read as the
     * end of the path. Slashes and backslashes are replaced, so an escaped key never splits into
     * two segments.
     */
    public static String specialStrEncode(String str)
    {
        if (str == null)
        {
            return SPECIAL_STR_NULL;
        }
        if ("".equals(str))
        {
            return SPECIAL_STR_EMPTY;
        }
        if (str.indexOf('/') > -1)
        {
            str = str.replace("/", SPECIAL_STR_SEPARATOR1);
        }
        if (str.indexOf('\\') > -1)
        {
            str = str.replace("\\", SPECIAL_STR_SEPARATOR2);
        }
        return str;
    }
    
    /**
     * Reverses specialStrEncode for one path segment. The null and empty tokens count only when
     * they form the whole segment, while separator tokens are restored anywhere; for example,
     * "a#2F#b" becomes "a/b". Strings that StringTools.isValid rejects are returned unchanged.
     */
    public static String specialStrDecode(String str)
    {
        if (!StringTools.isValid(str))
        {
            return str;
        }
        if (SPECIAL_STR_NULL.equals(str))
        {
            return null;
        }
        if (SPECIAL_STR_EMPTY.equals(str))
        {
            return "";
        }
        // The check for the '#' marker skips both replace passes when no token can be present.
        if (str.indexOf(SPECIAL_PTAG) > -1)
        {
            str = str.replace(SPECIAL_STR_SEPARATOR1, "/").replace(SPECIAL_STR_SEPARATOR2, "\\");
        }
        return str;
    }
    
}
