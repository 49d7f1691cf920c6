/*
 * Gson model for the moreapp field of the more-apps response; it stays an empty string when the
 * response leaves the field out.
 */
package com.obralix.fast.charger.data.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MoreApps implements Serializable {
    @SerializedName("moreapp")
    public String moreApps = "";
}
