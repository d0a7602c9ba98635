package com.wellebex.lightdb.utils;

import com.wellebex.lightdb.core.KeyValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.tuple.Triple;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StrategyUtils {

	final static Logger log = LoggerFactory.getLogger(StrategyUtils.class);

    /**
     * 获取create view的类型
     *
     * @param ddlSQL
     * @return
     */
	public static int  getCreateViewTypeCode(KeyValuePair ddlSQL) {
		//默认为简单视图
		int typeView =  1;

        String sql=ddlSQL.getValue();

        //获取自定义的类型
        String regex = "(?s)(?i)(/\\*\\*.*?\\*|/\\*\\*.*?\\*/)";
        // 创建 Pattern 对象
        Pattern compile = Pattern.compile(regex);
        Matcher matcher=compile.matcher(sql);
        boolean bool=matcher.find();

        if(bool){
            //指聚合视图
            typeView =  3;

            return typeView ;
        }

        //todo 判断是否为union view
        if (sql.toUpperCase().contains("UNION") || sql.toUpperCase().contains("UNION ALL")){
            //指union视图
            typeView =  1;

            return typeView ;
        }
        return typeView ;
    }



    /**
     * 获取create procedure 的类型
     *
     * @param ddlSQL
     * @return
     */
    public static int  getCreateProcedureTypeCode(KeyValuePair ddlSQL) {

        //默认为简单
        int type =  1;

        String sql=ddlSQL.getValue();

        //获取简单类型
        String regex = "(?s)(?i)(/\\*\\*.*?\\*|/\\*\\*.*?\\*/)";
        // 创建 Pattern 对象
        Pattern compile = Pattern.compile(regex);
        Matcher matcher=compile.matcher(sql);
        boolean bool=matcher.find();

        if(bool){
            //带注释的类型
            type =  3;

            return type ;
        }

        return type ;
    }


	/**
	 *  对字符串做正则转义。
	 *  ".*" 原样返回；含有 "|" 的字符串（如 (IS|AS)）保留首尾字符，中间各项分别转义。
	 *
	 * @return 转义后的正则表达式，空串或 null 时返回 ""
	 */
	public static String quoteWithMultiLetter(String braceStr){

		if((braceStr==null) || braceStr.equalsIgnoreCase("")) return"";

		if (".*".equals(braceStr)){
			return ".*";
		}

        // 定义正则表达式
        String regex = "\\|";

        // 创建 Pattern 对象
        Pattern pattern = Pattern.compile(regex);

        // 创建 Matcher 对象
        Matcher matcher = pattern.matcher(braceStr);


        // 使用 Matcher 对象进行查找操作
		int count=0;
        while (matcher.find()) {
			count=count+1;
        }

        // Only the count of "|" matters; with none, the whole string is quoted as one literal,
        // e.g. "From" becomes \QFrom\E.
        if (count <= 0){
			if(log.isDebugEnabled()) log.debug("\u5b57\u7b26\u4e32\u4e2d\u7684 \"|\" \u5c0f\u4e8e\u7b49\u4e8e0\u4e2a");


            return Pattern.quote(braceStr);
        }

       // With at least one "|", the first and last characters are treated as brackets and kept
       // unquoted, so "(IS|AS)" becomes "(" + \QIS\E|\QAS\E + ")", a real alternation group.
       char firstChar= braceStr.charAt(0);
       char lastChar = braceStr.charAt(braceStr.length()-1);

		String noBraceSQl = braceStr.substring(1,braceStr.length()-1);
        if (log.isInfoEnabled())
        log.info("noBraceSQl is:{}",noBraceSQl);

       String[] quotes= noBraceSQl.split("\\|");

		StringBuffer buf = new StringBuffer();
		for(String val:quotes){
			String quot=Pattern.quote(val);
			buf.append(quot+"|");
		}

		String strs=buf.substring(0,buf.length()-1);
		return firstChar+strs.trim()+lastChar;
	}





    /**
     * 根据union 分拆语句，然后经过 removeQuoteForDDLObject处理,生成ddl语句
     *
     * @param selectSQL
     * @return
     */
    public static String getSplitDLLObjectByUnion(String selectSQL, String ddlType){

        List<String> strs = new ArrayList<>();

        StringBuffer sb = new StringBuffer();
        //解析sql
        String[] stmts=null;
        // Splits case-insensitively on the original text, so the pieces keep their case and any
        // "UNION" inside a name or string literal also splits.
        stmts=selectSQL.split("(?i)UNION");

        // Length 1 means no UNION was found; length 0 occurs when the text is only "UNION", since
        // split drops trailing empty pieces. Either way the whole statement is stripped between
        // ddlType and the first IS or AS.
        if (stmts.length <=0 || stmts.length ==1){
            return  removeQuoteForDDLObject(selectSQL,ddlType,".*","(IS|AS)");
        }else if(stmts.length >1 ){
            for(int i = 0; i < stmts.length ; i++) {
                String str = stmts[i];
                // Later pieces start just after a UNION, e.g. " ALL select ..." for UNION ALL.
                // Their quotes are stripped between Select and From, and " UNION " is put back in
                // front. Empty pieces from adjacent UNIONs are dropped.
                if(i > 0 && !str.isEmpty()){
                    str = removeQuoteForDDLObject(str,"Select",".*","From");
                    strs.add(" UNION "+ str);
                    continue;
                }

                // i <=0 (非UNION 或第一条语句)

                str = removeQuoteForDDLObject(str,ddlType,"(IS|AS)","SELECT");
                strs.add(str);
            }
        }
        // Text beginning with UNION leaves an empty first piece, so the keyword is restored in
        // front of it here.
        if(strs.size() >0 && selectSQL.toUpperCase().startsWith("UNION")){
            strs.set(0, "UNION" + strs.get(0));
        }

        for(String ele : strs){
            sb.append(ele);
        }

        return sb.toString();
    }


    /**
     * 去除双引号
     * @param source
     * @param firstKeyWord
     * @param middleKeyWord
     * @param lastKeyWord
     * @return
     */
    public static String removeQuoteForDDLObject(String source, String firstKeyWord, String middleKeyWord, String lastKeyWord ){

		String begin;//开始字符串
		String middle;//中间字符串
		String end;//结束字符串

		int posBeign=0;
		int posEnd=0;



		// Keywords match as plain substrings, case-insensitive and across lines, with no word
		// boundaries. Middle and last go through quoteWithMultiLetter, so "(IS|AS)" stays an
		// alternation and ".*" stays a wildcard.
		String pattern = "(?s)(?i)(" +

				Pattern.quote(firstKeyWord)
				+".*?"
				+StrategyUtils.quoteWithMultiLetter(middleKeyWord)
				+".*?"
				+StrategyUtils.quoteWithMultiLetter(lastKeyWord)
				+
				")";



		if(log.isDebugEnabled()) log.debug("==============================================================");

		if(log.isDebugEnabled()) log.debug("=====removeQuoteForDDLObject pattern is:{}==========",pattern);

		if(log.isDebugEnabled()) log.debug("***************************************************************");


		Pattern regexPattern = Pattern.compile(pattern);
		Matcher matcher = regexPattern.matcher(source);

		// Only the first match is used, and only quotes inside it are removed. With first "VIEW",
		// middle ".*" and last "(IS|AS)", CREATE VIEW "v" AS SELECT "a" becomes CREATE VIEW v AS
		// SELECT "a".
		if (matcher.find()){
			posBeign=matcher.start();
			posEnd=matcher.end();

			begin = source.substring(0, posBeign);
			middle = source.substring(posBeign, posEnd);

			char ch = '"';
			if (middle.indexOf(ch) != -1){
				middle = middle.replaceAll("\"", "");
			}
			end = source.substring(posEnd);


		}else{

			return source;		}



		return begin + middle + end;


	}



	/**
	 * 替换词典
	 * @param ddlType
	 * @return
	 */
    public static List<Triple<String,String,String>> getDictionary(String ddlType){
        // Every list starts with the two IN/OUT triples; PROCEDURE then adds two comparison
        // triples and FUNCTION one foreign-key triple. A null ddlType makes the string switch
        // throw NullPointerException.
        List<Triple<String,String,String>> list = new ArrayList<>();

        Triple<String,String,String> left = Triple.of("IN ","OUT","INOUT");
        list.add(left);
        Triple<String,String,String> right = Triple.of(" OUT ","", " INOUT ");
        list.add(right);

        //根据ddlType并提供解决方案
        switch (ddlType){
            case "PROCEDURE":
                Triple<String,String,String> great = Triple.of("> ","=", ">=");
                list.add(great);
                Triple<String,String,String> less = Triple.of("< ","=", "<=");
                list.add(less);
                break;
            case "FUNCTION":
                Triple<String,String,String> function = Triple.of("CONSTRAINT FOREIGN KEY","", " FOREIGN KEY ");
                list.add(function);
                break;
            default:
                break;
        }
        return list;
    }


	/**
	 * 允许正则表达式多次匹配/替换。
	 * 比如语句: 表A,表B匹配多种语句合并后，允许多次表替换
	 * @param source
	 * @param firstKeyWord
	 * @param lastKeyWord
	 * @return
	 */
	public static String regexReplace(String source, String firstKeyWord,String lastKeyWord ,String replacement){


		// Replaces every non-overlapping span from firstKeyWord to the nearest following
		// lastKeyWord, e.g. both FROM ... WHERE spans in a merged statement. A span cannot cross a
		// line break, and $ or \ in replacement act as group references or escapes.
		Matcher matcher = getMatcher(source, firstKeyWord, lastKeyWord);

		return matcher.replaceAll(replacement);
	}


	/**
	 * 获取Matcher
	 * @param source
	 * @param firstKeyWord
	 * @param lastKeyWord
	 * @return
	 */
	private static Matcher getMatcher(String source, String firstKeyWord,String lastKeyWord){

		// Both keywords are quoted as literals and matched case-insensitively, without DOTALL.
		Pattern pattern = Pattern.compile(
				"(?i)("
				+ Pattern.quote(firstKeyWord)
				+ ".*?"
				+ Pattern.quote(lastKeyWord)
						+")"
		);
		return pattern.matcher(source);
	}

	/**
	 * 去除双引号
	 *
	 * @param source
	 * @param firstKeyWord
	 * @param lastKeyWord
	 * @return
	 */
	public static String removeQuoteForDDL(String source, String firstKeyWord, String lastKeyWord) {

		String begin;//开始字符串
		String middle;//中间字符串
		String end;//结束字符串

		int posBeign = 0;
		int posEnd = 0;


		// Keywords go in unquoted, so regex characters in them take effect. The last keyword must
		// be a whole word, e.g. "RETURN" does not match inside "RETURNS".
		String pattern = String.format("(?si)%s.*?\\b%s\\b", firstKeyWord, lastKeyWord);

		if (log.isDebugEnabled()) log.debug("==============================================================");

		if (log.isDebugEnabled()) log.debug("=====removeQuoteForDDLObject pattern is:{}==========", pattern);

		if (log.isDebugEnabled()) log.debug("***************************************************************");


		Pattern regexPattern = Pattern.compile(pattern);
		Matcher matcher = regexPattern.matcher(source);

		// CREATE FUNCTION "f"() RETURN int with FUNCTION and RETURN becomes CREATE FUNCTION f()
		// RETURN int; quotes after the span stay.
		if (matcher.find()) {
			posBeign = matcher.start();
			posEnd = matcher.end();

			begin = source.substring(0, posBeign);
			middle = source.substring(posBeign, posEnd);

			char ch = '"';
			if (middle.indexOf(ch) != -1) {
				middle = middle.replaceAll("\"", "");
			}
			end = source.substring(posEnd);


		} else {
            // With no match, every double quote in the source is removed, whereas
            // removeQuoteForDDLObject returns the text unchanged.
            return source.replaceAll("\"", "");
        }


		return begin + middle + end;


	}
}
