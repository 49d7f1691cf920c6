package com.obralix.fast.charger.data.models;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

import java.io.Serializable;

/**
 * The field defaults to empty when the JSON has no user_id.
 */
public class User implements Serializable {
    @a_2
    @c_2(a = "user_id")
    public String user_id = "";
}
