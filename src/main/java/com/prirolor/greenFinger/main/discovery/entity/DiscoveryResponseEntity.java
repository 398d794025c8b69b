/*
 * Bundles the sections of a discovery response: a list of typed entries plus one holder object per
 * section, each reached by a plain getter and setter. Three fields share PersonEntity and two
 * share PublishEntity, so the field used, not the type, tells those sections apart. Nothing here
 * links the Type list to the section fields, so any mapping from a Type code to a section lives
 * elsewhere. Every field is an object reference, so each starts null until set.
 */
package com.prirolor.greenFinger.main.discovery.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.main.find.entity.KnowledgeTypeEntity;

import java.util.List;

public class DiscoveryResponseEntity extends BaseResponseEntity {

    /**
     * Each Type pairs an int code with a count and an untyped title, and no code values are
     * defined in this class.
     */
    private List<Type> list;

    private BannerEntity bannerEntity;

    private KnowledgeEntity knowledgeEntity;  //养花小课堂

    private DiaryEntity diaryEntity;

    /**
     * Has the same PublishEntity type as newPublishEntity, so a swapped setter call would compile
     * but fill the wrong slot.
     */
    private PublishEntity helpEntity;  //日常求助

    /**
     * This is one of three PersonEntity slots, along with sameFriendEntity and samePlantEntity,
     * and the setter chosen decides which slot a value fills.
     */
    private PersonEntity nearPersonEntity;  //附近的人

    private PersonEntity sameFriendEntity;   //共同好友

    private PersonEntity samePlantEntity;  //同种植物爱好者

    private HotTopicEntity hotTopicEntity;  //热门晒晒贴

    private HotFlowerEntity hotFlowerEntity; //热门花朵榜单

    private PublishEntity newPublishEntity;  //发布晒晒贴

    /**
     * Imported from the find package, unlike the other section types, which resolve from this
     * package with no import.
     */
    private KnowledgeTypeEntity knowledgeTypeEntity;  //养花小课堂分类

    /**
     * Declared static so a Type can be created without an enclosing response instance.
     */
    public static class Type {
        private int type;
        /**
         * As ints, all_num and type default to 0 when never set, so 0 cannot be told apart from a
         * missing value.
         */
        private int all_num;
        /**
         * Declared as Object, so callers must check or cast its runtime type before using it as
         * text or a structure.
         */
        private Object title;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Object getTitle() {
            return title;
        }

        public void setTitle(Object title) {
            this.title = title;
        }

        public int getAll_num() {
            return all_num;
        }

        public void setAll_num(int all_num) {
            this.all_num = all_num;
        }
    }

    public List<Type> getList() {
        return list;
    }

    /**
     * Stores the given reference as is, and a null argument is accepted and later returned by
     * getList.
     */
    public void setList(List<Type> list) {
        this.list = list;
    }

    public BannerEntity getBannerEntity() {
        return bannerEntity;
    }

    public void setBannerEntity(BannerEntity bannerEntity) {
        this.bannerEntity = bannerEntity;
    }

    public KnowledgeEntity getKnowledgeEntity() {
        return knowledgeEntity;
    }

    public void setKnowledgeEntity(KnowledgeEntity knowledgeEntity) {
        this.knowledgeEntity = knowledgeEntity;
    }

    public DiaryEntity getDiaryEntity() {
        return diaryEntity;
    }

    public void setDiaryEntity(DiaryEntity diaryEntity) {
        this.diaryEntity = diaryEntity;
    }

    public PublishEntity getHelpEntity() {
        return helpEntity;
    }

    public void setHelpEntity(PublishEntity helpEntity) {
        this.helpEntity = helpEntity;
    }

    public PersonEntity getNearPersonEntity() {
        return nearPersonEntity;
    }

    public void setNearPersonEntity(PersonEntity nearPersonEntity) {
        this.nearPersonEntity = nearPersonEntity;
    }

    public PersonEntity getSameFriendEntity() {
        return sameFriendEntity;
    }

    public void setSameFriendEntity(PersonEntity sameFriendEntity) {
        this.sameFriendEntity = sameFriendEntity;
    }

    public PersonEntity getSamePlantEntity() {
        return samePlantEntity;
    }

    public void setSamePlantEntity(PersonEntity samePlantEntity) {
        this.samePlantEntity = samePlantEntity;
    }

    public HotTopicEntity getHotTopicEntity() {
        return hotTopicEntity;
    }

    public void setHotTopicEntity(HotTopicEntity hotTopicEntity) {
        this.hotTopicEntity = hotTopicEntity;
    }

    public HotFlowerEntity getHotFlowerEntity() {
        return hotFlowerEntity;
    }

    public void setHotFlowerEntity(HotFlowerEntity hotFlowerEntity) {
        this.hotFlowerEntity = hotFlowerEntity;
    }

    public PublishEntity getNewPublishEntity() {
        return newPublishEntity;
    }

    public void setNewPublishEntity(PublishEntity newPublishEntity) {
        this.newPublishEntity = newPublishEntity;
    }

    public KnowledgeTypeEntity getKnowledgeTypeEntity() {
        return knowledgeTypeEntity;
    }

    public void setKnowledgeTypeEntity(KnowledgeTypeEntity knowledgeTypeEntity) {
        this.knowledgeTypeEntity = knowledgeTypeEntity;
    }
}
