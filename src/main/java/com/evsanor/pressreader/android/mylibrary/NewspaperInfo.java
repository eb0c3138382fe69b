/*
 * A Parcelable value object describing one newspaper issue by title, date, subtitle, issue ID,
 * folder and period type. The two factories fill only the title and date, leaving issueId at 0 and
 * the other fields null. equals and hashCode cover all six fields and treat null fields as equal
 * to each other, so instances work as map keys. writeToParcel and the Parcel constructor must keep
 * exactly the same field order, because the Parcel carries no field names.
 */
package com.evsanor.pressreader.android.mylibrary;

import android.os.Parcel;
import android.os.Parcelable;

import app.issue.layout.Issue;
import app.dialog.Period;

import java.util.Date;

public class NewspaperInfo implements Parcelable {
    public String title;
    public Date date;
    public String subtitle;
    public int issueId;
    public String folder;
    public Period type;

    public static NewspaperInfo createWithDate(String title, Date date) {
        NewspaperInfo info = new NewspaperInfo();
        info.title = title;
        info.date = date;
        return info;
    }

    /**
     * Both the title and the date are derived from the same input string by Issue helpers.
     */
    public static NewspaperInfo parseFromString(String date) {
        NewspaperInfo info = new NewspaperInfo();
        info.title = Issue.getYear(date);
        info.date = Issue.parseDate(date);
        return info;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class is compared rather than using instanceof, so a subclass instance never
        // equals a NewspaperInfo.
        if (o == null || NewspaperInfo.class != o.getClass()) return false;

        NewspaperInfo that = (NewspaperInfo) o;

        if (issueId != that.issueId) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (date != null ? !date.equals(that.date) : that.date != null) return false;
        if (subtitle != null ? !subtitle.equals(that.subtitle) : that.subtitle != null)
            return false;
        if (folder != null ? !folder.equals(that.folder) : that.folder != null) return false;
        return type == that.type;
    }

    @Override
    public int hashCode() {
        // The hash uses the standard 31-multiplier fold over the same fields that equals compares,
        // with 0 standing in for each null field.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (date != null ? date.hashCode() : 0);
        result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
        result = 31 * result + issueId;
        result = 31 * result + (folder != null ? folder.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // A null date is written as -1 and turned back into null on reading, since a long slot
        // cannot carry null.
        dest.writeLong(this.date != null ? this.date.getTime() : -1);
        dest.writeString(this.subtitle);
        dest.writeInt(this.issueId);
        dest.writeString(this.folder);
        // The enum is written by ordinal, with -1 for null, so reordering Period constants changes
        // how earlier parcels decode.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
    }

    public NewspaperInfo() {
    }

    public NewspaperInfo(Parcel in) {
        this.title = in.readString();
        long tmpDate = in.readLong();
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        this.subtitle = in.readString();
        this.issueId = in.readInt();
        this.folder = in.readString();
        this.type = Period.Companion.fromOrdinal(in.readInt());
    }

    public static final Parcelable.Creator<NewspaperInfo> CREATOR = new Parcelable.Creator<NewspaperInfo>() {
        @Override
        public NewspaperInfo createFromParcel(Parcel source) {
            return new NewspaperInfo(source);
        }

        @Override
        public NewspaperInfo[] newArray(int size) {
            return new NewspaperInfo[size];
        }
    };
}
