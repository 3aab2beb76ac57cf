/*
 * Plain, non-Realm holder for a feed reply. It nests a data list of posts; each post carries text,
 * time, picture, type and link fields plus author, likes and comments objects. Likes and comments
 * share the same SummaryBean shape. Nothing here initialises the object fields, so any of them can
 * be null, while a missing count reads as 0 and a missing flag as false.
 */
package com.selvelor.selvelor_new.models.response;

import java.util.List;

public class FacebookFeedsResponseModel {
    private List<DataBeanX> data;

    public List<DataBeanX> getData() {
        return data;
    }

    /**
     * One post. The snake_case field names are used as they stand, matching the getters
     * getCreated_time and getFull_picture.
     */
    public static class DataBeanX {
        private String id;
        private String message;
        private String created_time;
        private String full_picture;
        private String type;
        private String link;
        private FromBean from;
        private LikesBean likes;
        private CommentsBean comments;

        public String getId() {
            return id;
        }

        public String getMessage() {
            return message;
        }

        public String getCreated_time() {
            return created_time;
        }

        public String getFull_picture() {
            return full_picture;
        }

        public String getType() {
            return type;
        }

        public String getLink() {
            return link;
        }

        public FromBean getFrom() {
            return from;
        }

        public LikesBean getLikes() {
            return likes;
        }

        public CommentsBean getComments() {
            return comments;
        }

        /**
         * The author of a post: display name and id only.
         */
        public static class FromBean {
            private String name;
            private String id;

            public String getName() {
                return name;
            }

            public String getId() {
                return id;
            }
        }

        /**
         * Wraps only a summary. Callers reach the like total through
         * getLikes().getSummary().getTotal_count().
         */
        public static class LikesBean {
            private SummaryBean summary;

            public SummaryBean getSummary() {
                return summary;
            }
        }

        /**
         * Same shape as LikesBean, but for comments. Both hold a SummaryBean, so one helper can
         * read either count.
         */
        public static class CommentsBean {
            private SummaryBean summary;

            public SummaryBean getSummary() {
                return summary;
            }
        }

        /**
         * A total count and a flag (has_liked), shared by likes and comments. Until set,
         * total_count defaults to 0 and has_liked to false.
         */
        public static class SummaryBean {
            private int total_count;
            private boolean has_liked;

            public int getTotal_count() {
                return total_count;
            }

            public boolean isHas_liked() {
                return has_liked;
            }
        }
    }
}
