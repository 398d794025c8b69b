/*
 * Opens the app's screens from any caller by building explicit intents and putting the ids or
 * entities each screen needs as extras. The extra keys used here, such as id, uid, fid and userId,
 * have to match the keys the target activities read. Most methods start the screen from a plain
 * Context; the two reply-detail methods need an Activity because they start for a result with the
 * caller's request code.
 */
package com.prirolor.greenFinger.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirolor.greenFinger.entity.BaseUserInfoEntity;
import com.prirolor.greenFinger.knowledge.KnowledgeListActivity;
import com.prirolor.greenFinger.login.LoginActivity;
import com.prirolor.greenFinger.main.discovery.dictionary.DictionaryActivity;
import com.prirolor.greenFinger.main.garden.flower.FlowerCenterActivity;
import com.prirolor.greenFinger.main.homepage.detail.knowledge.KnowledgeDetailActivity;
import com.prirolor.greenFinger.main.homepage.detail.knowledge.KnowledgeReplyDetailActivity;
import com.prirolor.greenFinger.main.homepage.detail.like.LikeActivity;
import com.prirolor.greenFinger.main.homepage.detail.publish.HomepageDetailActivity;
import com.prirolor.greenFinger.main.homepage.detail.publish.HomepageReplyDetailActivity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponseStatusLikeEntity;
import com.prirolor.greenFinger.personal.PersonalActivity;

public class UIBus {

    public static void startLikeActivity(Context cxt, ResponseStatusLikeEntity data){
        Intent intent=new Intent(cxt, LikeActivity.class);
        // The whole like entity travels under the data key, so its type must be one that putExtra
        // accepts, such as Serializable or Parcelable.
        intent.putExtra("data",data);
        cxt.startActivity(intent);
    }

    /**
     * 按类型打开知识详情或话题详情
     */
    public static void startInterestDetail(Context cxt,String id,int type){
        // Only the Constants.KNOWLEDGE type opens the article screen; every other value, including
        // unknown ones, opens the topic screen with the same id.
        if(Constants.KNOWLEDGE==type){
            UIBus.startKnowledgeDetail(cxt,id);
        }else{
            UIBus.startHomePageDetail(cxt,id);
        }
    }

    public static void startHomePageDetail(Context cxt,String id){
        Intent intent=new Intent(cxt, HomepageDetailActivity.class);
        intent.putExtra("id",id);
        cxt.startActivity(intent);
    }

    public static void startPersonal(Context cxt,String userId,BaseUserInfoEntity bean){
        Intent intent=new Intent(cxt, PersonalActivity.class);
        intent.putExtra("userId",userId);
        // The user id and the entity are sent as separate extras, userId and userInfoEntity, so a
        // caller can fill either one.
        intent.putExtra("userInfoEntity",bean);
        cxt.startActivity(intent);
    }

    /**
     * 详情页面
     */
    public static void startKnowledgeDetail(Context cxt,String id){
        Intent intent=new Intent(cxt, KnowledgeDetailActivity.class);
        intent.putExtra("id",id);
        cxt.startActivity(intent);
    }

    /**
     * 花信息
     */
    public static void startFlowerCenter(Context cxt,String uid,String fid,String watermarkType){
        Intent intent=new Intent(cxt, FlowerCenterActivity.class);
        intent.putExtra("uid",uid);
        intent.putExtra("fid",fid);
        // The watermark type is stored under watermark_type, with an underscore, unlike the
        // camel-case argument name.
        intent.putExtra("watermark_type",watermarkType);
        cxt.startActivity(intent);
    }

    public static void startDictionary(Context cxt,int type){
        Intent intent=new Intent(cxt, DictionaryActivity.class);
        intent.putExtra("type",type);
        cxt.startActivity(intent);
    }

    public static void startLoggin(Context cxt){
        cxt.startActivity(new Intent(cxt, LoginActivity.class));
    }

    public static void startKnowledgeList(Context cxt,String id,String name){
        Intent intent=new Intent(cxt, KnowledgeListActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("name",name);
        cxt.startActivity(intent);
    }

    /**
     * 话题回复
     */
    public static void startHomePageDetailReplyDetail(Activity cxt,String id,int requestCode){
        Intent intent=new Intent(cxt, HomepageReplyDetailActivity.class);
        intent.putExtra("id",id);
        // startActivityForResult needs an Activity, which is why these two methods take one; the
        // result comes back to that activity's onActivityResult with this requestCode.
        cxt.startActivityForResult(intent,requestCode);
    }
    /**
     * 文章回复
     */
    public static void startKnowledgeReplyDetail(Activity cxt,String id,int requestCode){
        Intent intent=new Intent(cxt, KnowledgeReplyDetailActivity.class);
        intent.putExtra("id",id);
        cxt.startActivityForResult(intent,requestCode);
    }

}
