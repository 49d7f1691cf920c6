/*
 * Mutable snapshot of battery state that can travel between components as a Parcelable. Fields
 * hold raw values from the battery broadcast, and -1 marks a value not yet read. getTemperature
 * turns the stored tenths of a degree Celsius into whole degrees in the unit chosen in settings.
 * The parcel constructor must read the fields in exactly the order writeToParcel writes them.
 */
package com.obralix.fast.charger.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.obralix.fast.charger.BaseApplication;
import com.obralix.fast.charger.utils.AppSettings;
import com.obralix.fast.charger.utils.UiHelper;

public class BatteryInfo implements Parcelable {
    public static final Creator<BatteryInfo> CREATOR = new Creator<BatteryInfo>() {
        @Override
        public BatteryInfo createFromParcel(Parcel in) {
            return new BatteryInfo(in);
        }

        @Override
        public BatteryInfo[] newArray(int size) {
            return new BatteryInfo[size];
        }
    };

    /**
     * Defaults of -1 mark fields not yet filled from a battery broadcast. hourleft, minleft and
     * plugged start at zero instead.
     */
    public int health = -1;
    public int hourleft = 0;
    public int level = -1;
    public int minleft = 0;
    public int plugged = 0;
    public int scale = -1;
    public int status = -1;

    public String technology = "";
    public int temperature = -1;

    public int voltage = -1;

    public BatteryInfo() {
    }

    /**
     * Reads must follow writeToParcel field for field. Swapping two int reads would silently
     * exchange their values, because nothing in the parcel labels them.
     */
    protected BatteryInfo(Parcel in) {
        health = in.readInt();
        hourleft = in.readInt();
        level = in.readInt();
        minleft = in.readInt();
        plugged = in.readInt();
        scale = in.readInt();
        status = in.readInt();
        technology = in.readString();
        temperature = in.readInt();
        voltage = in.readInt();
    }

    /**
     * Reads the unit setting through the application singleton on every call. For a stored 315,
     * Celsius gives 31 by integer division, while Fahrenheit passes 31.5 to the helper, because
     * the float division keeps the fraction.
     */
    public int getTemperature() {
        if (AppSettings.getTempUnit(BaseApplication.getInstance()) == AppSettings.UNIT_FAHRENHEIT) {
            return UiHelper.toFahrenheit(temperature / 10f);
        } else {
            return temperature / 10;
        }
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must match the read order of the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(health);
        dest.writeInt(hourleft);
        dest.writeInt(level);
        dest.writeInt(minleft);
        dest.writeInt(plugged);
        dest.writeInt(scale);
        dest.writeInt(status);
        dest.writeString(technology);
        dest.writeInt(temperature);
        dest.writeInt(voltage);
    }
}
