/*
 * Gson target for one page of knowledge entries: a total count kept as a string, and a list of
 * entries that each wrap a category id, feed id, add time and an info item holding the content
 * shown on screen.
 */
package com.prirolor.greenFinger.knowledge;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.KnowledgeListItem;

import java.util.ArrayList;

public class KnowledgeShowResponseEntity extends BaseResponseEntity {
    /**
     * Total count as the server sends it, kept as text and not parsed.
     */
    private String all_num;
    private ArrayList<KnowledgeList> list;

    public String getAll_num() {
        return all_num;
    }

    public void setAll_num(String all_num) {
        this.all_num = all_num;
    }

    public ArrayList<KnowledgeList> getList() {
        return list;
    }

    public void setList(ArrayList<KnowledgeList> list) {
        this.list = list;
    }

    /**
     * One entry of the page; the list screen reads only info, and info's id serves as the
     * load-more cursor.
     */
    class KnowledgeList {
        private String  category_id;
        private String  feed_id;
        private String  add_time;
        private KnowledgeListItem info;

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getFeed_id() {
            return feed_id;
        }

        public void setFeed_id(String feed_id) {
            this.feed_id = feed_id;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public KnowledgeListItem getInfo() {
            return info;
        }

        public void setInfo(KnowledgeListItem info) {
            this.info = info;
        }
    }
}
