/*
 * Wraps a file path; equality and hash use only the path, so lists of selected photos match Image
 * objects made at different times for the same file.
 */
package exito.photo.frame.christmas.ImagePicker.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo on the device, known by its file path, which getPath() returns.
 */
public class Image implements Parcelable {
    private final String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Image && ((Image) other).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The path is the only field written, and createFromParcel reads it back in the same
        // order.
        dest.writeString(path);
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in.readString());
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
