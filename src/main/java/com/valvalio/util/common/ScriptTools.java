/*
 * Decides a true/false condition by running a script against the fields of a BML message, either
 * as JavaScript through Rhino or through ExpressionEvaluator. Both methods accept the literal
 * "true" without running anything and expose each field's value at index 0 to the script. The
 * result comes from a _RSLT variable when the script sets one, and otherwise from the script's own
 * value.
 */
package com.valvalio.util.common;

import com.valvalio.util.bml.BML;
import com.valvalio.util.expression.ExpressionEvaluator;
import com.valvalio.util.expression.VariableMap;
import com.valvalio.util.logger.UIPLogger;

import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

public class ScriptTools {

    private static final String _RSLT = "_RSLT";

    private static final Logger logger = UIPLogger.getLogger(ScriptTools.class);

    public static boolean judgeByJavaScript(String script, BML bml) {
        if (!StringTools.isValid(script) || bml == null)
            return false;
        // Boolean.parseBoolean ignores case, so "TRUE" also returns at once. Any other text,
        // "false" included, is run as a script.
        boolean succ = Boolean.parseBoolean(script);
        if (succ)
            return succ;
        try {
            Object retObj = null;
            Object[] objs = null;
            Object resultValue = null;
            String name = null;
            String text = null;
            boolean match = false;

            Context context = Context.enter(null);
            Scriptable scriptable = context.initStandardObjects(null);
            // Only fields with a valid value at index 0 become script variables, and all of them
            // are strings.
            ArrayList<String> al = bml.fetchNames();
            if (al != null) {
                for (String key : al) {
                    name = key;
                    text = bml.Bget(name, 0);
                    if (StringTools.isValid(text)) {
                        scriptable.put(name, scriptable, text);
                    }
                }
            }
            retObj = context.evaluateString(scriptable, script, null, 1, null);

            // 以"_"开头的脚本变量写回BML，_RSLT作为判断结果
            objs = scriptable.getIds();
            if (objs != null && objs.length > 0) {
                for (int i = 0; i < objs.length; i++) {
                    if (objs[i] == null || objs[i].getClass() != String.class)
                        continue;
                    text = objs[i].toString();
                    if (!text.startsWith("_"))
                        continue;
                    resultValue = scriptable.get((String) objs[i], scriptable);
                    if (resultValue != null) {
                        if (_RSLT.equals(text)) {
                            succ = Boolean.parseBoolean(resultValue.toString());
                            match = true;
                        }
                        else {
                            bml.Bchg(text.substring(1), 0, resultValue.toString());
                        }
                    }
                }
            }
            // The script's own value decides only when _RSLT was absent or null.
            if (!match && retObj != null) {
                succ = Boolean.parseBoolean(retObj.toString());
            }

        }
        catch (Exception e) {
            // Any script error counts as false; Context.exit runs either way to release this
            // thread's Rhino context.
            succ = false;
            logger.error("[judgeByJavaScript]脚本执行出错:" + script + "," + e.getMessage());
        }
        finally {
            Context.exit();
        }

        return succ;
    }

    public static boolean judgeByExpression(String script, BML bml, Map<String, Object> map, boolean withDb) {
        if (!StringTools.isValid(script))
            return false;
        boolean succ = Boolean.parseBoolean(script);
        if (succ)
            return succ;
        // BML values are put after the caller's map, so a field overrides a map entry of the same
        // name; the message itself is also available as "bml".
        ExpressionEvaluator evaluator = new ExpressionEvaluator(withDb);
        VariableMap vars = new VariableMap();
        if (map != null)
            vars.putAll(map);

        if (bml != null) {
            String name = null;
            vars.put("bml", bml);
            ArrayList<String> nameList = bml.fetchNames();
            for (String key : nameList) {
                name = key;
                vars.put(name, bml.BgetObject(name, 0));
            }
        }

        Object resultValue = null;

        try {
            Object retObj = evaluator.evaluate(script, vars);

            // _RSLT is read back from vars after evaluation. On an exception the result stays
            // false, because the script text was not "true".
            if (vars.containsKey(_RSLT) && (resultValue = vars.get(_RSLT)) != null) {
                succ = Boolean.parseBoolean(resultValue.toString());
            }
            else {
                succ = retObj == null ? false : Boolean.parseBoolean(retObj.toString());
            }
        }
        catch (Exception e) {
            logger.error("[judgeByExpression]脚本执行出错:" + script + "," + e.getMessage());

        }
        return succ;
    }

}
