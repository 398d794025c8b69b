package com.prirolor.greenFinger.article.category;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * An article category: its id, name and sub-categories (none for a leaf). Parcelable because the
 * chosen one is handed back in the result Intent.
 */
public class EntityArticleCategory implements Parcelable {
    private String id;
    private String name;
    private List<EntityArticleCategory> sub;

    protected EntityArticleCategory(Parcel in) {
        id = in.readString();
        name = in.readString();
        sub = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<EntityArticleCategory> CREATOR = new Creator<EntityArticleCategory>() {
        @Override
        public EntityArticleCategory createFromParcel(Parcel in) {
            return new EntityArticleCategory(in);
        }

        @Override
        public EntityArticleCategory[] newArray(int size) {
            return new EntityArticleCategory[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<EntityArticleCategory> getSub() {
        return sub;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeTypedList(sub == null ? new ArrayList<EntityArticleCategory>() : sub);
    }
}
