/*
 * Implements the collection functions of the expression language. Each method receives a call's
 * unevaluated argument trees and picks a behaviour by argument count and, usually, by the runtime
 * type of the first evaluated argument. The work is delegated to the inherited assist helper.
 * Arguments are evaluated through invokeSubExpress or invokeExpress against the shared vars map,
 * which the short forms of get, chg/put and del read, assign and remove by name. Unsupported
 * counts or types raise ExpressionInvokeException naming the offending value.
 */
package com.valvalio.util.expression;

import com.valvalio.uip.common.exception.ExpressionInvokeException;
import com.valvalio.util.bml.BML;
import com.valvalio.util.configmanager.BusiSignManager;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.SqlManager;

import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class CollectionInvokeHandle extends ExpressionInvokeHandle {
    
    
    /**
     * With one argument, a List or Map gives its element count, and anything else is converted to
     * a string whose length is returned. With two arguments, a BML and a path string give a length
     * taken from the BML.
     */
    public Integer length(List<FunctionTree> subList) throws ExpressionInvokeException, Exception{
        if(subList.size() == 1){
            // All arguments are evaluated before any type check, so their side effects happen even
            // when the call then fails.
            Object[] objs = invokeSubExpress(subList, vars);
            Object obj = objs[0];

            if(obj instanceof List)
                return assist.listLength((List)obj);
            else if(obj instanceof Map)
                return assist.mapLength((Map)obj);
            else
                return assist.strLength(assist.toString(obj));
        }else if(subList.size() == 2){
            Object[] objs = invokeSubExpress(subList, vars);
            
            if(objs[0] instanceof BML)
                return assist.bmlLength((BML)objs[0], assist.toString(objs[1]));
            else
                throw new ExpressionInvokeException("param type2: " + (objs[0] == null ? "null" : objs[0].getClass()) + " with " + objs[0]);
        }else{
            throw new ExpressionInvokeException("param num not in 1,2");
        }
    }
    
    /**
     * Alias of length, with the same argument rules.
     */
    public Integer size(List<FunctionTree> subList) throws ExpressionInvokeException, Exception{
        return length(subList);
    }
    
    /**
     * Three arguments read from a config, SQL or business-sign manager by two string keys, or from
     * a BML by path and index. Two arguments read a List by index or a Map by key.
     */
    public Object get(List<FunctionTree> subList) throws ExpressionInvokeException, Exception{
        if(subList.size() == 3){
            Object[] objs = invokeSubExpress(subList, vars);
            
            if(objs[0] instanceof ConfigManager)
                return assist.getConfig((ConfigManager)objs[0], assist.toString(objs[1]), assist.toString(objs[2]));
            else if(objs[0] instanceof SqlManager)
                return assist.getSqlCode((SqlManager)objs[0], assist.toString(objs[1]), assist.toString(objs[2]));
            else if(objs[0] instanceof BusiSignManager)
                return assist.getBusiSign((BusiSignManager)objs[0], assist.toString(objs[1]), assist.toString(objs[2]));
            else if(objs[0] instanceof BML)
                return assist.bmlGet((BML)objs[0], assist.toString(objs[1]), assist.toInteger(objs[2]));
            else
                throw new ExpressionInvokeException("param type3: " + (objs[0] == null ? "null" : objs[0].getClass()) + " with " + objs[0]);
        }else if(subList.size() == 2){
            Object[] objs = invokeSubExpress(subList, vars);

            if(objs[0] instanceof List)
                return assist.listGet((List)objs[0], assist.toInteger(objs[1]));
            else if(objs[0] instanceof Map)
                return assist.mapGet((Map)objs[0], objs[1]);
            else
                throw new ExpressionInvokeException("param type2: " + (objs[0] == null ? "null" : objs[0].getClass()) + " with " + objs[0]);
        }else if(subList.size() == 1){
            // One argument names a variable. A bare variable reference supplies its own text as
            // the name, so get(x) reads vars["x"]; any other expression is evaluated and its
            // string form is used as the name.
            FunctionTree subRange = subList.get(0);
            String str = null;
            if(FunctionTree.PARAM_VAR.equals(subRange.getFuncType())){
                str = subRange.getContent();
            }else{
                str = assist.toString(invokeExpress(subRange, vars));
            }

            return vars.get(str);
        }else{
            throw new ExpressionInvokeException("param num not in 1,2,3");
        }
    }
    
    /**
     * Plural reads: three arguments require a ConfigManager and two a SqlManager; there is no BML,
     * List or Map form.
     */
    public Object gets(List<FunctionTree> subList) throws ExpressionInvokeException, Exception{
        if(subList.size() == 3){
            Object[] objs = invokeSubExpress(subList, vars);
            
            if(objs[0] instanceof ConfigManager)
                return assist.getConfigs((ConfigManager)objs[0], 
                        assist.toString(objs[1]), assist.toString(objs[2]));
            else
                throw new ExpressionInvokeException("param type3: " + (objs[0] == null ? "null" : objs[0].getClass()) + " with " + objs[0]);
        }else if(subList.size() == 2){
            Object[] objs = invokeSubExpress(subList, vars);
            
            if(objs[0] instanceof SqlManager)
                return assist.getSqlCodes((SqlManager)objs[0], assist.toString(objs[1]));
            else
                throw new ExpressionInvokeException("param type2: " + (objs[0] == null ? "null" : objs[0].getClass()) + " with " + objs[0]);
        }else{
            throw new ExpressionInvokeException("param num not in 2,3");
        }
    }
    
    /**
     * Four arguments change a BML node by path and index, and three set a List element by index or
     * a Map entry by key.
     */
    public Object chg(List<FunctionTree> subList) throws ExpressionInvokeException, Exception{
        if(subList.size() == 4){
            Object[] objs = invokeSubExpress(subList, vars);
            
            if(objs[0] instanceof BML)
                return assist.bmlChg((BML)objs[0], assist.toString(objs[1]), assist.toInteger(objs[2]), objs[3]);
            else
                throw new ExpressionInvokeException("param type4: " + (objs[0] == null ? "null" : objs[0].getClass()) + " with " + objs[0]);
        }else if(subList.size() == 2){
            //两个参数时,把参数2的值赋给以参数1为名的变量
            FunctionTree subRange = subList.get(0);
            // The name is resolved as in get's one-argument form; only the value argument is
            // evaluated, and the assigned value is returned.
            String str = null;
            if(FunctionTree.PARAM_VAR.equals(subRange.getFuncType())){
                str = subRange.getContent();
            }else{
                str = assist.toString(invokeExpress(subRange, vars));
            }
            
            subRange = subList.get(1);
            Object retObj =  invokeExpress(subRange, vars);
            vars.put(str, retObj);
            return retObj;
        }else if(subList.size() == 3){
            Object[] objs = invokeSubExpress(subList, vars);
            
            if(objs[0] instanceof List)
                return assist.listChg((List)objs[0], assist.toInteger(objs[1]), objs[2]);
            else if(objs[0] instanceof Map)
                return assist.mapChg((Map)objs[0], objs[1], objs[2]);
            else
                throw new ExpressionInvokeException("param type3: " + (objs[0] == null ? "null" : objs[0].getClass()) + " with " + objs[0]);
        }else{
            throw new ExpressionInvokeException("param num not in 2,3,4");
        }
    }
    
    /**
     * Alias of chg, so put(m, k, v) sets a Map entry and put(name, v) assigns a variable.
     */
    public Object put(List<FunctionTree> subList) throws ExpressionInvokeException, Exception{
        return chg(subList);
    }
    
    /**
     * Three arguments append to a BML under a path or insert into a List at an index; two append
     * to the end of a List.
     */
    public Object apd(List<FunctionTree> subList) throws ExpressionInvokeException, Exception{
        if(subList.size() == 3){
            Object[] objs = invokeSubExpress(subList, vars);
           
            // The BML-to-BML test must come first, or the next branch would turn the appended BML
            // into a string.
            if(objs[0] instanceof BML && objs[2] instanceof BML)
                return assist.bmlApd((BML)objs[0], assist.toString(objs[1]), (BML)objs[2]);
            else if(objs[0] instanceof BML)
                return assist.bmlApd((BML)objs[0], assist.toString(objs[1]), assist.toString(objs[2]));
            else if(objs[0] instanceof List)
                return assist.listApd((List)objs[0], assist.toInteger(objs[1]), objs[2]);
            else
                throw new ExpressionInvokeException("param type3: " + (objs[0] == null ? "null" : objs[0].getClass()) + " with " + objs[0]);
        }else if(subList.size() == 2){
            Object[] objs = invokeSubExpress(subList, vars);
            
            if(objs[0] instanceof List)
                return assist.listApd((List)objs[0], objs[1]);
            else
                throw new ExpressionInvokeException("param type2: " + (objs[0] == null ? "null" : objs[0].getClass()) + " with " + objs[0]);
        }else{
            throw new ExpressionInvokeException("param num not in 2,3");
        }
    }
    
    /**
     * Three arguments delete from a BML by path and index, and two from a List by index or a Map
     * by key. One argument removes a variable and returns its old value, or null if it had none.
     */
    public Object del(List<FunctionTree> subList) throws ExpressionInvokeException, Exception{
        if(subList.size() == 3){
            Object[] objs = invokeSubExpress(subList, vars);
            
            if(objs[0] instanceof BML)
                return assist.bmlDel((BML)objs[0], assist.toString(objs[1]), assist.toInteger(objs[2]));
            else
                throw new ExpressionInvokeException("param type3: " + (objs[0] == null ? "null" : objs[0].getClass()) + " with " + objs[0]);
        }else if(subList.size() == 1){
            FunctionTree subRange = subList.get(0);
            String str = null;
            if(FunctionTree.PARAM_VAR.equals(subRange.getFuncType())){
                str = subRange.getContent();
            }else{
                str = assist.toString(invokeExpress(subRange, vars));
            }

            return vars.remove(str);
        }else if(subList.size() == 2){
            Object[] objs = invokeSubExpress(subList, vars);

            if(objs[0] instanceof List)
                return assist.listDel((List)objs[0], assist.toInteger(objs[1]));
            else if(objs[0] instanceof Map)
                return assist.mapDel((Map)objs[0], objs[1]);
            else
                throw new ExpressionInvokeException("param type2: " + (objs[0] == null ? "null" : objs[0].getClass()) + " with " + objs[0]);
        }else{
            throw new ExpressionInvokeException("param num not in 1,2,3");
        }
    }
    
    /**
     * Sorts the list in place and returns it; a null first argument returns null instead of
     * raising a type error.
     */
    public Object sort(List<FunctionTree> subList) throws ExpressionInvokeException, Exception{
        if(subList.size() >= 1){
            Object[] objs = invokeSubExpress(subList, vars);
            if(objs[0] == null)
                return null;
            
            if(objs[0] instanceof List){
                String[] strs = null;
                boolean asc = true;
                
                // A trailing Boolean sets the direction, and the arguments between it and the list
                // become sort keys. Example: sort(l, "a", "b", false) evaluates four values, end
                // goes from 3 to 2, and the result is keys [a, b] in descending order.
                if(objs.length > 1){
                    int end = objs.length - 1;
                    if(objs[end] instanceof Boolean){
                        asc = (Boolean)objs[end];
                        end--;
                    }
                    
                    // With sort(l, true) the key array is empty rather than null; with sort(l)
                    // alone it stays null.
                    strs = new String[end];
                    for(int i = 0;i < strs.length;i++)
                        strs[i] = assist.toString(objs[i+1]);
                }
                
                assist.sort((List)objs[0], strs, asc);
                return objs[0];
            }else
                throw new ExpressionInvokeException("param type: " + (objs[0] == null ? "null" : objs[0].getClass()) + " with " + objs[0]);
        }else{
            throw new ExpressionInvokeException("param num not >=1");
        }
    }
    
    /**
     * Same argument rules as sort, but it sorts a copy and leaves the original list's order
     * untouched.
     */
    public Object sortcp(List<FunctionTree> subList) throws ExpressionInvokeException, Exception{
        if(subList.size() >= 1){
            Object[] objs = invokeSubExpress(subList, vars);
            if(objs[0] == null)
                return null;
            
            if(objs[0] instanceof List){
                String[] strs = null;
                boolean asc = true;
                
                if(objs.length > 1){
                    int end = objs.length - 1;
                    if(objs[end] instanceof Boolean){
                        asc = (Boolean)objs[end];
                        end--;
                    }
                    
                    strs = new String[end];
                    for(int i = 0;i < strs.length;i++)
                        strs[i] = assist.toString(objs[i+1]);
                }

                List list = (List)objs[0];
                // The copy has the list's own class and is created reflectively, so a list class
                // without an accessible no-argument constructor makes this throw. addAll copies
                // element references, not the elements.
                List listcp = (List)list.getClass().newInstance();
                listcp.addAll(list);
                
                assist.sort(listcp, strs, asc);
                return listcp;
            }else
                throw new ExpressionInvokeException("param type: " + (objs[0] == null ? "null" : objs[0].getClass()) + " with " + objs[0]);
        }else{
            throw new ExpressionInvokeException("param num not >=1");
        }
    }
}
