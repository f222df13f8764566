/*
 * Holds one piece of feedback on an object: the object id, a type string, a like or dislike value
 * and a timestamp. Gson maps likeDislike to its own JSON key, while the other fields keep their
 * field names.
 */
package com.draledor.sevenminuteworkout.models.userSettings;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class AdditionalFeedback {

    private String objectId;
    private String type;
    /**
     * Gson reads and writes this field under the JSON key "like_dislike" rather than
     * "likeDislike".
     */
    @SerializedName("like_dislike")
    private int likeDislike;
    private DateTime dateTime;

    public DateTime getDateTime() {
        return dateTime;
    }

    public int getLikeDislike(){
        return likeDislike;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getType() {
        return type;
    }

    public void setDateTime(DateTime dateTime) {
        this.dateTime = dateTime;
    }

    public void setLikeDislike(int likeDislike){
        this.likeDislike = likeDislike;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setType(String type) { this.type = type;
    }
}
