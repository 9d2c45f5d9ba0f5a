/*
 * Keeps the logged-in user's session fields, saves them to the SharedPrefs file named by fileName,
 * and passes them between screens as a Parcelable. isLogIn reloads the shared instance me from
 * storage, so each check overwrites me's fields. saveData and readData cover the same seven
 * fields, while ErrorCommandName travels only through the Parcel. writeToParcel and
 * createFromParcel must keep the same slot order.
 */
package com.ralderio.chaoshi.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import util.SharedPrefs;

public class LoginData implements Parcelable{

    /**
     * The prefs file used by saveData, readData and clear alike. Changing it makes data saved
     * under the old name unreachable.
     */
    public final static String fileName = "loginInfo";//保存数据的文件名
    private String Token;//标记
    private String PhoneNumber;//电话号码
    private String PerName;//用户名
    private String RoleName;//角色
    private String IMUID;
    private int PerId;
    private int MFlag;
    /**
     * saveData does not store this field; writeToParcel carries it back to the screen that asked
     * for the login.
     */
    private String ErrorCommandName;

    /**
     * A single shared, mutable instance. readData on it changes what every user of me sees, and
     * nothing here synchronizes that access.
     */
    public static final LoginData me = new LoginData();

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getPerName() {
        return PerName;
    }

    public void setPerName(String perName) {
        PerName = perName;
    }

    public int getPerId() {
        return PerId;
    }

    public void setPerId(int perId) {
        PerId = perId;
    }

    public int getMFlag() {
        return MFlag;
    }

    public void setMFlag(int MFlag) {
        this.MFlag = MFlag;
    }

    public String getIMUID() {
        return IMUID;
    }

    public void setIMUID(String IMUID) {
        this.IMUID = IMUID;
    }

    public String getErrorCommandName() {
        return ErrorCommandName;
    }

    public void setErrorCommandName(String errorCommandName) {
        ErrorCommandName = errorCommandName;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String roleName) {
        RoleName = roleName;
    }

    /**
     * Writes the seven session fields under keys that match their names. It returns true on every
     * path, so the result carries no failure information. Any key added here needs the matching
     * read in readData.
     */
    public boolean saveData(Context context){
        SharedPrefs.put(context,fileName,"Token", Token);
        SharedPrefs.put(context,fileName, "PhoneNumber", PhoneNumber);
        SharedPrefs.put(context, fileName, "PerName", PerName);
        SharedPrefs.put(context, fileName, "RoleName", RoleName);
        SharedPrefs.put(context, fileName, "IMUID", IMUID);
        SharedPrefs.putInt(context, fileName, "PerId", PerId);
        SharedPrefs.putInt(context,fileName,"MFlag",MFlag);
        return true;
    }

    /**
     * Loads into this object and returns it, so calls can chain, as isLogIn does. The string
     * fields get null as their missing-key default. For the two ints, SharedPrefs.getInt decides
     * the value when a key is absent.
     */
    public LoginData readData(Context context){
        setToken(SharedPrefs.get(context,fileName,"Token", null));
        setPhoneNumber(SharedPrefs.get(context,fileName,"PhoneNumber", null));
        setPerName(SharedPrefs.get(context,fileName,"PerName", null));
        setRoleName(SharedPrefs.get(context,fileName,"RoleName", null));
        setIMUID(SharedPrefs.get(context,fileName,"IMUID", null));
        setPerId(SharedPrefs.getInt(context,fileName,"PerId"));
        setMFlag(SharedPrefs.getInt(context,fileName,"MFlag"));
        return this;
    }

    /**
     * Empties the prefs file but leaves the fields of me as they were until readData runs again.
     * It returns true on every path.
     */
    public static boolean clear(Context context){
        SharedPrefs.clear(context,fileName);
        return true;
    }

    /**
     * Login is judged only by a non-empty stored phone number: a saved token without a phone
     * number counts as logged out. The check reloads me first, so it reflects storage, not earlier
     * in-memory edits.
     */
    public static boolean isLogIn(Context context){
        return !TextUtils.isEmpty(me.readData(context).getPhoneNumber());
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Slots 0 to 7 must stay in the same order as the reads in CREATOR. Parcel.writeString
        // accepts null, so null fields pass through.
        dest.writeString(Token);//0
        dest.writeString(PhoneNumber);//1
        dest.writeString(PerName);//2
        dest.writeString(RoleName);//3
        dest.writeString(IMUID);//4
        dest.writeInt(PerId);//5
        dest.writeInt(MFlag);//6
        dest.writeString(ErrorCommandName);//7
    }

    /**
     * Parcelable requires this field and this exact name. It builds a new LoginData rather than
     * filling me.
     */
    public static final Creator<LoginData> CREATOR = new Creator<LoginData>() {
        @Override
        public LoginData createFromParcel(Parcel source) {
            // Reads slots 0 to 7 in the order writeToParcel wrote them. Reordering either side
            // shifts every later value into the wrong field.
            LoginData data = new LoginData();
            data.setToken(source.readString());//0
            data.setPhoneNumber(source.readString());//1
            data.setPerName(source.readString());//2
            data.setRoleName(source.readString());//3
            data.setIMUID(source.readString());//4
            data.setPerId(source.readInt());//5
            data.setMFlag(source.readInt());//6
            data.setErrorCommandName(source.readString());//7
            return data;
        }

        @Override
        public LoginData[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable expects.
            return new LoginData[size];
        }
    };
}
