package com.dormevo.memo.everyday.ui.ring;

import java.util.List;

/**
 * Ring server answer for a column's ringtones and for a search: one page of ringtones in data.
 */
public class ColumnListBean {
    public String retcode;
    public String retdesc;
    public List<Data> data;

    public static class Data {
        public String id;
        public String title;
        public String aword;
        public String audiourl;
        public String singer;
        /** Client-only state: this row is the one being played. */
        public transient boolean playing;

        public boolean isPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }
    }
}
