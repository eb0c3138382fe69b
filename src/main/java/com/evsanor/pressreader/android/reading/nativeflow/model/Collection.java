/*
 * Models a user's article collection, filled from a JSON object or from a Parcel and written back
 * to a Parcel in the same field order. The JSON constructor takes the server id when present and
 * otherwise an offline id, then normalizes the read-later collection to type 1. collectIds turns a
 * set of collections into their id strings.
 */
package com.evsanor.pressreader.android.reading.nativeflow.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import static app.view.util.AppUtils.getBoolean;
import static app.view.util.AppUtils.getInt;
import static app.view.util.AppUtils.getLong;
import static app.view.util.AppUtils.getString;

import java.util.HashSet;
import java.util.Set;

public class Collection implements Parcelable {

    public String id;
    public int order;
    public String name;
    public String contentCount;
    public int type;
    public boolean isPublic;
    public boolean isSelected;
    /**
     * Stays -1 unless the JSON carries offline_id and no id; being a boxed Long, it crosses a
     * Parcel through writeValue, which can also carry null.
     */
    public Long offlineId = -1L;


    public Collection(JsonObject obj) {
        if (obj.has("id")) {
            this.id = getString(obj,"id");
        } else if (obj.has("offline_id")) {
            this.offlineId = getLong(obj, "offline_id");
        }
        contentCount = getString(obj, "contentCount");
        name = getString(obj, "name");
        isPublic = getBoolean(obj, "isPublic");
        type = getInt(obj, "type");

        // The read-later collection is forced to type 1 whatever the JSON says, so it also gets
        // the capitalization below.
        if (isReadLater()) {
            type = 1;
        }

        // capitalize the first letter of the name for these collection types
        if (type == 1 || type == 3) {
            name = name.substring(0, 1).toUpperCase() + name.substring(1);
        }
    }

    public Collection() {
    }

    public boolean isAll() {
        return "all".equals(id);
    }

    public boolean isReadLater() {
        return "readlater".equals(id);
    }

    @Override
    public String toString() {
        return !TextUtils.isEmpty(name) ? name : super.toString();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * without the other scrambles every field after the change.
     */
    public Collection(Parcel in) {
        order = in.readInt();
        id = in.readString();
        contentCount = in.readString();
        name = in.readString();
        isPublic = in.readByte() != 0;
        isSelected = in.readByte() != 0;
        type = in.readInt();
        offlineId = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<Collection> CREATOR = new Creator<Collection>() {
        @Override
        public Collection createFromParcel(Parcel in) {
            return new Collection(in);
        }

        @Override
        public Collection[] newArray(int size) {
            return new Collection[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(order);
        dest.writeString(id);
        dest.writeString(contentCount);
        dest.writeString(name);
        dest.writeByte((byte) (isPublic ? 1 : 0));
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeInt(type);
        dest.writeValue(offlineId);
    }

    /**
     * A null set yields an empty set rather than null. Collections without an id each add null,
     * which the set keeps as a single entry.
     */
    public static Set<String> collectIds(Set<Collection> cList) {
        Set<String> idSet;
        if (cList != null) {
            idSet = new HashSet<>(cList.size());
            for (Collection collection : cList) {
                idSet.add(collection.id);
            }
        } else {
            idSet = new HashSet<>(0);
        }
        return idSet;
    }
}
