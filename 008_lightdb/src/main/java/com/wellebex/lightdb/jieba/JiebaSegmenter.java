/*
 * Runs the com.huaban.analysis.jieba segmenter on a paragraph and copies each library token's word
 * and start and end offsets into this package's SegToken, keeping the library's order; each
 * instance owns one library segmenter and reuses it on every call.
 */
package com.wellebex.lightdb.jieba;

import java.util.ArrayList;
import java.util.List;

/**
 * Segmenter over com.huaban.analysis.jieba, giving its tokens as this package's SegToken.
 */
public class JiebaSegmenter {

    public enum SegMode {
        INDEX, SEARCH
    }

    private final com.huaban.analysis.jieba.JiebaSegmenter segmenter = new com.huaban.analysis.jieba.JiebaSegmenter();

    public List<SegToken> process(String paragraph, SegMode mode) {
        List<SegToken> tokens = new ArrayList<>();
        // The mode is mapped by constant name through valueOf, so each SegMode here needs a
        // same-named library constant, or valueOf throws IllegalArgumentException.
        for (com.huaban.analysis.jieba.SegToken token : segmenter.process(paragraph,
                com.huaban.analysis.jieba.JiebaSegmenter.SegMode.valueOf(mode.name()))) {
            tokens.add(new SegToken(token.word, token.startOffset, token.endOffset));
        }
        return tokens;
    }
}
