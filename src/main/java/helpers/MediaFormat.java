/*
 * Holds one format's quality label, url, extension and size as strings and can travel in a Parcel,
 * for example inside fragment arguments. Writing and reading must list the four fields in the same
 * order, since a Parcel carries no field names.
 */
package helpers;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One downloadable format of a media item: its quality label, url, file extension (the reply's type)
 * and size as the backend gives them.
 */
public class MediaFormat implements Parcelable {

    /**
     * Fields start empty, so an unset field reads as an empty string rather than null.
     */
    private String quality = "";
    private String url = "";
    private String extension = "";
    private String size = "";

    public MediaFormat() {
    }

    /**
     * Reads back in exactly the order writeToParcel wrote: quality, url, extension, size.
     */
    protected MediaFormat(Parcel in) {
        quality = in.readString();
        url = in.readString();
        extension = in.readString();
        size = in.readString();
    }

    /**
     * Parcelable needs this public static CREATOR to rebuild single objects and arrays.
     */
    public static final Creator<MediaFormat> CREATOR = new Creator<MediaFormat>() {
        @Override
        public MediaFormat createFromParcel(Parcel in) {
            return new MediaFormat(in);
        }

        @Override
        public MediaFormat[] newArray(int size) {
            return new MediaFormat[size];
        }
    };

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(quality);
        dest.writeString(url);
        dest.writeString(extension);
        dest.writeString(size);
    }
}
