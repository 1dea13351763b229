/*
 * Turns SQL with ":NAME" markers into JDBC form. The constructor parses at once, storing the names
 * in order and the SQL with each marker replaced by "?".
 */
package com.valvalio.uip.filecore.db;

import com.valvalio.util.common.StringRange;
import com.valvalio.util.common.StringTools;

import java.util.List;

/**
 * sql语句解析器 解析sql语句，提取其中的变量名及去除冒号，变量名以“:”开头
 * 
 */
public class SqlParser
{
    private String sourceSql = null;

    private String parsedSql = null;

    private String[] names = null;

    public SqlParser(String sourceSql)
    {
        this.sourceSql = sourceSql;
        parseSql();
    }

    public String[] getNames()
    {
        return names;
    }

    public String getParsedSql()
    {
        return parsedSql;
    }

    public String getSourceSql()
    {
        return sourceSql;
    }

    /**
     * 解析sql
     */
    private void parseSql()
    {
        // A name is a run of word characters, "^", "." or "$" after a colon, with single-quoted
        // literals passed as the exception pattern. For example, "b=:B1 and c=:C" gives names [B1,
        // C] and "b=? and c=?".
        String fromStr = "(?<=:)[\\w^.\\$]{1,}";
        String toStr = "?";
        String exceptStr = "\'[^\']*\'";

        List<StringRange> rangeList = StringTools.getStringRangeList(sourceSql, fromStr, exceptStr);
        names = new String[rangeList.size()];
        StringRange range = null;

        for (int i = 0; i < rangeList.size(); i++)
        {
            range = rangeList.get(i);
            names[i] = range.getContent();
        }

        fromStr = ":[\\w^.\\$]{1,}";
        parsedSql = StringTools.replaceAllString(sourceSql, fromStr, toStr, exceptStr);
    }
}
