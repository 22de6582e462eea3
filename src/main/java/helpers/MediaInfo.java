/*
 * Holds a media item's title, caption and thumbnail, together with the key strings used for the
 * backend's JSON reply and for dialog arguments. Like MediaFormat, it is Parcelable so it can sit
 * in a Bundle. Its three fields are written and read in one fixed order.
 */
package helpers;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Title, caption and thumbnail of one media item as the backend describes it. The KEY_ names are the
 * keys of the backend's JSON reply; KEY_FORMATS and KEY_MEDIA_INFO also name the quality dialog's
 * arguments.
 */
public class MediaInfo implements Parcelable {

    public static final String KEY_TITLE = "title";
    public static final String KEY_CAPTION = "caption";
    public static final String KEY_THUMBNAIL = "thumbnail";
    public static final String KEY_FORMATS = "formats";
    public static final String KEY_QUALITY = "quality";
    public static final String KEY_URL = "url";
    public static final String KEY_TYPE = "type";
    public static final String KEY_SIZE = "size";
    public static final String KEY_MEDIA_INFO = "media_info";

    /**
     * Empty by default, so an unset field reads as an empty string and not null.
     */
    private String title = "";
    private String caption = "";
    private String thumbnail = "";

    public MediaInfo() {
    }

    /**
     * The order must match writeToParcel: title, caption, thumbnail. A mismatch would swap the
     * values silently.
     */
    protected MediaInfo(Parcel in) {
        title = in.readString();
        caption = in.readString();
        thumbnail = in.readString();
    }

    /**
     * The static CREATOR that Parcelable requires for rebuilding objects and arrays.
     */
    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel in) {
            return new MediaInfo(in);
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The caption is stored and parcelled, but it has no getter here.
     */
    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(caption);
        dest.writeString(thumbnail);
    }
}
