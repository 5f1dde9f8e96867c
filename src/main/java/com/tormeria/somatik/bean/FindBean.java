/*
 * Answer types for the discover page, parsed by the Gson converter. Only the nested HotBean holds
 * fields: a count and a list of InfoBean articles, each with an id, a title, a creation time in
 * seconds and other text fields.
 */
package com.tormeria.somatik.bean;

import java.util.List;

/**
 * The answer of the discover page (WakeupService.getFindCotent); HotBean is a page of its hot
 * articles (getMoreNews2).
 */
public class FindBean {

    public static class HotBean {
        private int num;
        /**
         * No field is initialised, so info stays null when the answer lacks it.
         */
        private List<InfoBean> info;

        public int getNum() {
            return num;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {
            /**
             * Every field is a string, including the time, so callers parse it before doing
             * arithmetic.
             */
            private String articleid, title, createtime, classname, cic, rec, reg;

            public String getArticleid() {
                return articleid;
            }

            public String getTitle() {
                return title;
            }

            /** Seconds since 1970. */
            public String getCreatetime() {
                return createtime;
            }

            public String getClassname() {
                return classname;
            }

            public String getCic() {
                return cic;
            }

            public String getRec() {
                return rec;
            }

            public String getReg() {
                return reg;
            }
        }
    }
}
