/*
 * Serializable Gson model carrying an identifier under the JSON key user_id, which defaults to an
 * empty string.
 */
package com.obralix.fast.charger.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {
    @Expose
    @SerializedName("user_id")
    public String user_id = "";
}
