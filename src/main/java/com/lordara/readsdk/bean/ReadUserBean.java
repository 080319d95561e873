/*
 * Immutable user details (id, nickname, avatar, mobile), made through the nested Builder and
 * passed between Android components as a Parcelable. writeToParcel and CREATOR must keep the same
 * field order, because the parcel holds the four strings in sequence with no names.
 */
package com.lordara.readsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The app's user, as the reading screen gets it.
 */
public class ReadUserBean implements Parcelable {
    private final String userId;
    private final String nickName;
    private final String avatar;
    private final String mobile;

    private ReadUserBean(String userId, String nickName, String avatar, String mobile) {
        this.userId = userId;
        this.nickName = nickName;
        this.avatar = avatar;
        this.mobile = mobile;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is userId, nickName, avatar, mobile. createFromParcel reads them back in
        // that order, so adding or moving a field means changing both places.
        dest.writeString(userId);
        dest.writeString(nickName);
        dest.writeString(avatar);
        dest.writeString(mobile);
    }

    public static final Creator<ReadUserBean> CREATOR = new Creator<ReadUserBean>() {
        @Override
        public ReadUserBean createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the four reads fill the constructor's
            // parameters in the order the strings were written.
            return new ReadUserBean(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public ReadUserBean[] newArray(int size) {
            return new ReadUserBean[size];
        }
    };

    public static class Builder {
        private String userId;
        private String nickName;
        private String avatar;
        private String mobile;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public Builder setAvatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder setMobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        /**
         * Fields left unset are null in the built bean, and writeString and readString carry a
         * null string through the parcel as null.
         */
        public ReadUserBean build() {
            return new ReadUserBean(userId, nickName, avatar, mobile);
        }
    }
}
