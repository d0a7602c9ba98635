/*
 * Splits text into Jieba tokens and turns them into strings for full-text storage, search and
 * highlighting. Each entry point uses getSegTokens, which reads join characters from the
 * lightdb_tsearch_non_stopwords setting or a config fallback. JoinCtx then glues each such
 * one-character token to the token after it. getSegmentStr builds a Redis-cached word:positions
 * string, getSearchLine rewrites a query into &/| terms, and the replaceKeyword methods
 * backslash-escape characters.
 */
package com.wellebex.lightdb.jieba;

import com.wellebex.jrescloud.common.util.ConfigUtils;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.mapper.lightdb.LemInstanceMapper;
import com.wellebex.lightdb.utils.RedisUtil;
import com.wellebex.lightdb.utils.TaShaUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JiebaUtils {
    private static Logger logger = LoggerFactory.getLogger(JiebaUtils.class);

    /**
     * Looked up once, while the class initializes, unlike redisUtil, which is fetched on first
     * use.
     */
    private static final LemInstanceMapper lemInstanceMapper = SpringContextHolder.getBean(LemInstanceMapper.class);

    private static RedisUtil redisUtil;

    /**
     * Byte budget for the tsv string; getSegmentStr stops adding entries once the string reaches
     * 2046 - 128 = 1918 UTF-8 bytes.
     */
    private static final int TSV_MAX_SIZE = 2046;

    static {
        // Loads the custom dictionary into the shared WordDictionary before any of this class's
        // methods segment text.
        loadUserDict();
    }

    static char colon = ':', dot = '\'', sigh = '!', crossbar = '-', leftParenthesis = '(', rightParenthesis = ')', leftArrow = '<', rightArrow = '>';

    /**
     * The result has the form "word:1,3 other:2 ", with one-based positions counted after
     * single-character tokens are dropped. Repeated input is served from Redis under its SHA-256
     * hash. Redis read errors are logged and segmentation goes ahead.
     */
    public static String getSegmentStr(String line) {
        String key=TaShaUtils.getSHA(line,"SHA-256");
        try {
            if(redisUtil==null){
                redisUtil = SpringContextHolder.getBean(RedisUtil.class);
            }
            if(redisUtil.hasKey("task:db:Participle:",key)){
                return redisUtil.get("task:db:Participle:",key).toString();
            }
        } catch (Exception e) {
            logger.warn("redis获取分词异常，继续走分词！",e);
        }


        List<SegToken> segTokens = getSegTokens(line);
        //分词结果去除单个字符
        segTokens.removeIf(seg -> seg.getWord().length() == 1);
        //分词及其位置
        LinkedHashMap<String, List<String>> tokens = new LinkedHashMap<>(120000);
        int size = segTokens.size();
        for (int f = 0; f < size; f++) {
            // putIfAbsent keeps the words in first-seen order while repeats collect all their
            // positions, e.g. tokens [db, lightdb, db] give db:1,3 and lightdb:2. Joined tokens
            // follow every raw token, so they get the highest positions.
            tokens.putIfAbsent(segTokens.get(f).word, new ArrayList<>());
            tokens.get(segTokens.get(f).word).add(String.valueOf(f + 1));
        }

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<String>> entry : tokens.entrySet()) {
            // 限制tsv字符串的字节长度
            if (sb.toString().getBytes(StandardCharsets.UTF_8).length >= TSV_MAX_SIZE - 128) {
                break;
            }
            sb.append(replaceKeyword(entry.getKey())).append(":").append(StringUtils.join(entry.getValue(), ',')).append(" ");
        }

        // Stored under the same prefix and hash key read above, with a lifetime of 10*60 = 600 in
        // RedisUtil's unit.
        redisUtil.set("task:db:Participle:",key,sb.toString(),10*60L);

        return sb.toString();
    }


    /**
     * Escapes ':' and the single quote with a backslash, e.g. a:b'c becomes a\:b\'c; the
     * replacement "\\\\:" is regex-replacement syntax for a literal backslash plus the character.
     */
    public static String replaceKeyword(String key){
        if (key.indexOf(colon) != -1) {
            key = key.replaceAll(":", "\\\\:");
        }

        if (key.indexOf(dot) != -1) {
            key = key.replaceAll("'", "\\\\'");
        }
        return key;
    }


    public static String replaceKeywordAlways(String key){
        //只在检索语句检测非法字符替换,并不影响存储
        if (key.indexOf(sigh) != -1) {
            key = key.replaceAll("!", "\\\\!");
        }
        if (key.indexOf(crossbar) != -1) {
            key = key.replaceAll("-", "\\\\-");
        }
        if (key.indexOf(leftParenthesis) != -1) {
            key = key.replaceAll("\\(", "\\\\(");
        }
        if (key.indexOf(rightParenthesis) != -1) {
            key = key.replaceAll("\\)", "\\\\)");
        }
        if (key.indexOf(leftArrow) != -1) {
            key = key.replaceAll("<", "\\\\<");
        }
        if (key.indexOf(rightArrow) != -1) {
            key = key.replaceAll(">", "\\\\>");
        }
        return key;
    }

    /**
     * 获取拆词列表
     *
     * @param line 一段文字
     * @return segTokens 分词列表
     */
    private static List<SegToken> getSegTokens(String line) {
        // dbs获取
        List<String> settingNameList = new ArrayList<>();
        settingNameList.add("lightdb_tsearch_non_stopwords");
        DBContextHolder.setTargetDataSource("default");
        Map<String, Map<String, String>> settingMap = lemInstanceMapper.queryAllSettings(settingNameList);
        String noneStopChars = settingMap.get("lightdb_tsearch_non_stopwords").get("setting");
        JoinCtx joinCtx=null;
        // An empty setting falls back to a comma-separated config value, so isLoaded=false tells
        // JoinCtx to split on commas. A stored setting is used character by character.
        if (StringUtils.isEmpty(noneStopChars)) {
            // 非停止词读取为空
            noneStopChars = ConfigUtils.get(JoinCtx.NONE_STOP_CHARS_CONF, JoinCtx.DEFAULT_NONE_STOP_CHARS);
            logger.error("非停止词读取为空，设置为默认值：{}", noneStopChars);
            joinCtx = new JoinCtx(noneStopChars,line,false);
        } else {
            joinCtx = new JoinCtx(noneStopChars, line,true);
        }
        joinCtx.doJoin();
        return joinCtx.fetchAll();
    }


    /**
     * 加载自定义词典
     */
    private static void loadUserDict() {
        InputStream dictIn = null;
        try {
            // 放到resources/dict下面
            dictIn = JiebaUtils.class.getClassLoader().getResourceAsStream("dict/jieba.dict");
            if (dictIn != null) {
                WordDictionary.getInstance().loadUserDict(dictIn);
            }
        } finally {
            if (dictIn != null) {
                try {
                    dictIn.close();
                } catch (IOException e) {
                    logger.error(e.getMessage(), e);
                }
            }
        }
    }


    /**
     * 处理搜索语句
     *
     * @return java.lang.String
     */
    public static String getSearchLine(String line) {
        line = StringUtils.trim(StringEscapeUtils.unescapeXml(line)).toLowerCase();
        // Example: " Foo | Bar  Baz " becomes "foo|bar&baz". Spaces around '|' are removed, '&'
        // turns into a space, and each remaining run of spaces becomes '&'.
        line = line.replaceAll("( )*\\|( )*", "|").replaceAll("&", " ").trim().replaceAll("( )+", "&");
        if (line.contains("!")||line.contains("-")||line.contains("(")||line.contains(")")||line.contains("<")||line.contains(">")) {
            //只在检索语句检测非法字符替换,并不影响存储
            line=replaceKeywordAlways(line);
        }
        // Queries with operators are only escaped, not segmented. replaceKeyword adds the ':' and
        // quote escapes on top of those from replaceKeywordAlways.
        if (line.contains("&") || line.contains("|")) {
            return replaceKeyword(line);
        } else {
            if (line.contains(" ")) {
                List<SegToken> segTokens = getSegTokens(line);
                //分词结果去除单个字符
                segTokens.removeIf(seg -> seg.getWord().length() == 1);
                String searchFields = segTokens.stream().map(SegToken::getWord).collect(Collectors.joining("&"));
                return replaceKeyword(searchFields);
            } else {
                return replaceKeyword(line);
            }
        }
    }

    /**
     * Words come in segmenter order with joined tokens after the raw ones, and single-character
     * words are removed.
     */
    public static List<String> getlistForHighLight(String line){
        List<SegToken> segTokens = getSegTokens(line);
        //分词结果去除单个字符
        segTokens.removeIf(seg -> seg.getWord().length() == 1);
        List<String> list=new ArrayList<>();

        for(SegToken seg : segTokens){
            list.add(seg.getWord());
        }
        return list;
    }


    /**
     * <p>
     * <b>说明：</b>将单个连词字符与其后一个分词拼接<p/>
     * 最终以list形式返回所有(源分词+拼接词)
     */
    static class JoinCtx {

        static String NONE_STOP_CHARS_CONF = "lightdb.jieba.noneStopChars";
        static String DEFAULT_NONE_STOP_CHARS = ":,-,_,=,.";


        /**
         * 源分词结果
         */
        private List<SegToken> rawTokens;

        /**
         * 全体连词字符
         */
        private Set<Character> joinChars = new HashSet<>();

        /**
         * 拼接结果
         */
        private List<SegToken> joinedTokens;


        /**
         * With isLoaded false, each comma-separated item contributes its first character, e.g.
         * ":,-,_,=,." yields : - _ = . and nothing else. With isLoaded true, every character of
         * the string counts, commas included. _ . : = are added in either case.
         */
        public JoinCtx(String noneStopChars,String paragraph, boolean isLoaded) {
            if (!isLoaded) {
                String[] words = noneStopChars.split(",");
                for (String word : words) {
                    joinChars.add(word.charAt(0));
                }
            } else {
                char[] words = noneStopChars.toCharArray();
                for (char word : words) {
                    joinChars.add(word);
                }
            }
            joinChars.add('_');
            joinChars.add('.');
            joinChars.add(':');
            joinChars.add('=');

            // Segmentation happens here, so doJoin must run before fetchAll reads joinedTokens.
            JiebaSegmenter segmenter = new JiebaSegmenter();
            rawTokens = segmenter.process(paragraph, JiebaSegmenter.SegMode.SEARCH);
        }

        /**
         * Walks the raw tokens and keeps the current run in joinBuf with its start and end
         * offsets. Example: for a(0,1), _(1,2), b(2,3), 'a' opens the run, then '_' appends itself
         * and consumes 'b'. The result is one joined token a_b(0,3), and a chain like a_b.c keeps
         * extending the same run.
         */
        public void doJoin() {
            joinedTokens = new ArrayList<>();
            StringBuilder joinBuf = new StringBuilder();
            int begin = 0, end = 0;
            boolean toJoin = false;

            int size = rawTokens.size();
            for (int index = 0; index < size; index++) {
                SegToken current = rawTokens.get(index);

                if (current.word.length() == 1 && joinChars.contains(current.word.charAt(0))) {
                    toJoin = true;
                    joinBuf.append(current.word);
                    end = current.endOffset;

                    // The token after a join character is appended and skipped by the loop even if
                    // it is itself a join character.
                    if (++index < size) {
                        SegToken directJoin = rawTokens.get(index);
                        joinBuf.append(directJoin.word);
                        end = directJoin.endOffset;
                    }
                } else {
                    // A non-join token emits the pending run only if a join character was added to
                    // it, then starts a new run from itself.
                    if (toJoin) {
                        joinedTokens.add(new SegToken(joinBuf.toString(), begin, end));
                    }

                    joinBuf = new StringBuilder(current.word);
                    begin = current.startOffset;
                    end = current.endOffset;
                    toJoin = false;
                }
            }

            if (toJoin) {
                joinedTokens.add(new SegToken(joinBuf.toString(), begin, end));
            }
        }

        public List<SegToken> fetchAll() {
            // Raw tokens come first and joined tokens after, so callers see every original token
            // plus each glued one.
            ArrayList<SegToken> result = new ArrayList<>(rawTokens);
            result.addAll(joinedTokens);
            return result;
        }

        public List<SegToken> getRawTokens() {
            return rawTokens;
        }

        public Set<Character> getJoinChars() {
            return joinChars;
        }

        public List<SegToken> getJoinedTokens() {
            return joinedTokens;
        }
    }

    public static void main(String[] args) {
    }
}
