package com.tormeria.somatik.bean;

import java.util.List;

/**
 * A page of articles of one class (WakeupService.getClassNews, getMoreNews): num is the number of
 * pages.
 */
public class NewsBean {

    private int num;
    private List<InfoBean> info;

    public int getNum() {
        return num;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String articleid, title, arctime, classname, cic, renum, reg;

        public String getArticleid() {
            return articleid;
        }

        public String getTitle() {
            return title;
        }

        /** Seconds since 1970. */
        public String getArctime() {
            return arctime;
        }

        public String getClassname() {
            return classname;
        }

        /** How many collected it. */
        public String getCic() {
            return cic;
        }

        /** How many replied. */
        public String getRenum() {
            return renum;
        }

        /** The picture's address, or null. */
        public String getReg() {
            return reg;
        }
    }
}
