package com.wellebex.lightdb.jieba;

/**
 * One token of the segmenter: the word and its offsets in the segmented text.
 */
public class SegToken {

    /**
     * Fields are public and mutable. The offsets are the ones the library reported.
     */
    public String word;

    public int startOffset;

    public int endOffset;

    public SegToken(String word, int startOffset, int endOffset) {
        this.word = word;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    public String getWord() {
        return word;
    }

    @Override
    public String toString() {
        // A word "db" spanning characters 0 to 2 prints as [db, 0, 2].
        return "[" + word + ", " + startOffset + ", " + endOffset + "]";
    }
}
