/*
 * Keeps a list of devices and their per-device settings in the private "setting" SharedPreferences
 * file, which is reached through a static context. setAppContext must set that context before any
 * other call. Devices get ids 1, 2, 3… counted by count_device, and their fields are stored as
 * device_<id>_name, _number and _password. Deleting a device only sets device_<id>_isValid to
 * false, so ids stay fixed while an "index" counts valid devices only. active_device holds the
 * chosen id and active_device_index its index. The putValue/getValue overloads prefix keys with
 * the active id, while SavePublic and getPublicValue use keys as given.
 */
package ir.rentazo.SMG6420;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class mshDevice {

    public static Context context;
    public static void setAppContext(Context ctx) {
        context = ctx;
    }
    public static Context getAppContext() {
        return context;
    }


    public static boolean Login=false;
    /**
     * Walks ids 1..count and collects the names of valid ids, treating a missing isValid flag as
     * valid. Returned position p therefore matches index p+1 as used by setActiveDeviceIndex. The
     * array is trimmed to the j names found, or holds a single placeholder entry when none are
     * valid.
     */
    public static String[] getDeviceList(){
        SharedPreferences sp = getAppContext().getSharedPreferences("setting", 0);
        int count=sp.getInt("count_device",1);
        String[] d=new String[count];
        int j=0;
        for (int i=0;i<count;i++) {
            if(sp.getBoolean("device_" + (i + 1) + "_isValid", true)) {
                d[j++] = sp.getString("device_" + (i + 1) + "_name", "دستگاهی ثبت نشده است");
            }
        }
        if(j==0){
            String[] s2=new String[1];
            s2[0]="دستگاهی ثبت نشده است";
            return s2;
        }
        String[] s1=new String[j];
        for(int i=0;i<j;i++) s1[i]=d[i];
        return  s1;
    }
    /**
     * Marks the active id invalid without removing its fields. setActiveDeviceIndex(1) then
     * selects the first id that is still valid and rewrites active_device to it.
     */
    public static void DeleteActiveDevice(){
        SharedPreferences sp=getAppContext().getSharedPreferences("setting",0);
        int active=sp.getInt("active_device",0);
        SharedPreferences.Editor e=sp.edit();
        e.putBoolean("device_" + active + "_isValid", false);
        e.putInt("active_device", 1);
        e.commit();
        setActiveDeviceIndex(1);


    }
    public static int getDeviceCount(){
        int count=getAppContext().getSharedPreferences("setting",0).getInt("count_device",0);
        return  count;
    }
    public static int getActiveDeviceId(){
        int active=getAppContext().getSharedPreferences("setting",0).getInt("active_device",1);
        return  active;
    }
    public static int getActiveDeviceIndex(){
        int active=getAppContext().getSharedPreferences("setting",0).getInt("active_device_index",1);
        return  active;
    }
    /**
     * The index is the number of valid ids from 1 through id. For example, with device 2 deleted,
     * id 3 gives index 2.
     */
    public static void setActiveDeviceId(int id){
        SharedPreferences sp=getAppContext().getSharedPreferences("setting",0);
        int index=0;
        for (int i=1;i<=id;i++){
            if(sp.getBoolean("device_" + i + "_isValid", true))index++;
        }
        SharedPreferences.Editor e=sp.edit();
        e.putInt("active_device", id);
        e.putInt("active_device_index",index);
        e.commit();
    }
    /**
     * The inverse of setActiveDeviceId: it advances j through the ids and counts valid ones until
     * index of them are seen. For example, index 2 with device 2 deleted visits j=1 (i=1), j=2
     * (skipped) and j=3 (i=2), so active_device becomes 3. The j<=count bound ends the walk when
     * the ids run out.
     */
    public static void setActiveDeviceIndex(int index){
        SharedPreferences sp=getAppContext().getSharedPreferences("setting",0);
        int count=sp.getInt("count_device",0);
        int i=0,j=0;
        while (i<index && j<=count) {
            j++;
            if(sp.getBoolean("device_" + j + "_isValid", true))i++;

        }
        SharedPreferences.Editor e=sp.edit();
        e.putInt("active_device",j);
        e.putInt("active_device_index",index);
        e.commit();
    }

    /**
     * Each active-device getter falls back to id 1 when no device was ever chosen, and to "" when
     * the field is absent.
     */
    public static String getActiveDeviceNumber(){
        SharedPreferences sp=getAppContext().getSharedPreferences("setting",0);
        int active=sp.getInt("active_device",1);
        return sp.getString("device_"+active+"_number","");
    }

    public static String getActiveDevicePassword(){
        SharedPreferences sp=getAppContext().getSharedPreferences("setting",0);
        int active=sp.getInt("active_device",1);
        return sp.getString("device_"+active+"_password","");
    }
    public static String getActiveDeviceName(){
        SharedPreferences sp=getAppContext().getSharedPreferences("setting",0);
        int active=sp.getInt("active_device",1);
        return sp.getString("device_"+active+"_name","");
    }
    public static String getDeviceNameById(int id){
        SharedPreferences sp=getAppContext().getSharedPreferences("setting",0);
        String name=sp.getString("device_"+id+"_name","");
        return name;
    }
    public static String getDeviceNumberById(int id){
        SharedPreferences sp=getAppContext().getSharedPreferences("setting",0);
        return sp.getString("device_"+id+"_number","");
    }
    public static String getDevicePasswordById(int id){
        SharedPreferences sp=getAppContext().getSharedPreferences("setting",0);
        return sp.getString("device_"+id+"_password","");
    }
    /**
     * The new device takes id count+1, and its fields are committed before setActiveDeviceId makes
     * it active. It has no isValid flag yet, so that flag's true default counts it as valid when
     * the index is computed.
     */
    public static void addDevice(String name,String num,String pass) {
        SharedPreferences sp = getAppContext().getSharedPreferences("setting", 0);
        SharedPreferences.Editor e = sp.edit();
        int count = sp.getInt("count_device", 0);
        count++;
        e.putInt("count_device", count);
        e.putString("device_" + count + "_name", name);
        e.putString("device_" + count + "_number", num);
        e.putString("device_" + count + "_password", pass);
        e.commit();
        setActiveDeviceId(count);
    }
    /**
     * Writes to device_<activeId>_<Name>. A Name such as "name" or "number" therefore lands on the
     * same key as the device's own fields. A value must be read back with the getValue overload of
     * the same type, because SharedPreferences throws ClassCastException on a type mismatch.
     */
    public static void putValue(String Name,String Value){
        String n="device_"+getActiveDeviceId()+"_"+Name;
        SharedPreferences s = getAppContext().getSharedPreferences("setting", 0);
        SharedPreferences.Editor e=s.edit();
        e.putString(n,Value);
        e.commit();
    }
    public static void putValue(String Name,int Value){
        String n="device_"+getActiveDeviceId()+"_"+Name;
        SharedPreferences s = getAppContext().getSharedPreferences("setting", 0);
        SharedPreferences.Editor e=s.edit();
        e.putInt(n,Value);
        e.commit();
    }
    public static void putValue(String Name,Float Value){
        String n="device_"+getActiveDeviceId()+"_"+Name;
        SharedPreferences s = getAppContext().getSharedPreferences("setting", 0);
        SharedPreferences.Editor e=s.edit();
        e.putFloat(n,Value);
        e.commit();
    }
    public static void putValue(String Name,long Value){
        String n="device_"+getActiveDeviceId()+"_"+Name;
        SharedPreferences s = getAppContext().getSharedPreferences("setting", 0);
        SharedPreferences.Editor e=s.edit();
        e.putLong(n,Value);
        e.commit();
    }
    public static void putValue(String Name,boolean Value){
        String n="device_"+getActiveDeviceId()+"_"+Name;
        SharedPreferences s = getAppContext().getSharedPreferences("setting", 0);
        SharedPreferences.Editor e=s.edit();
        e.putBoolean(n,Value);
        e.commit();
    }
    /**
     * Writes directly under PublicName, with no device prefix, so the value is shared by all
     * devices.
     */
    public static void SavePublic(String PublicName,String Value){
        SharedPreferences s = getAppContext().getSharedPreferences("setting", 0);
        SharedPreferences.Editor e=s.edit();
        e.putString(PublicName,Value);
        e.commit();
    }
    public static void SavePublic(String PublicName,int Value){
        SharedPreferences s = getAppContext().getSharedPreferences("setting", 0);
        SharedPreferences.Editor e=s.edit();
        e.putInt(PublicName,Value);
        e.commit();
    }
    public static void SavePublic(String PublicName,boolean Value){
        SharedPreferences s = getAppContext().getSharedPreferences("setting", 0);
        SharedPreferences.Editor e=s.edit();
        e.putBoolean(PublicName,Value);
        e.commit();
    }

    /**
     * Reads device_<activeId>_<Name>. Switching the active device therefore switches which stored
     * values these getters see, and the given default is returned when that device has no entry.
     */
    public static String getValue(String Name,String Default){
        String n="device_"+getActiveDeviceId()+"_"+Name;
        SharedPreferences s=getAppContext().getSharedPreferences("setting",0);
        String ret=s.getString(n,Default);
        return ret;
    }
    public static int getValue(String Name,int Default){
        String n="device_"+getActiveDeviceId()+"_"+Name;
        SharedPreferences s=getAppContext().getSharedPreferences("setting",0);
        int ret=s.getInt(n,Default);
        return ret;
    }
    public static long getValue(String Name,long Default){
        String n="device_"+getActiveDeviceId()+"_"+Name;
        SharedPreferences s=getAppContext().getSharedPreferences("setting",0);
        long ret=s.getLong(n,Default);
        return ret;
    }
    public static Float getValue(String Name,Float Default){
        String n="device_"+getActiveDeviceId()+"_"+Name;
        SharedPreferences s=getAppContext().getSharedPreferences("setting",0);
        Float ret=s.getFloat(n,Default);
        return ret;
    }
    public static boolean getValue(String Name,boolean Default){
        String n="device_"+getActiveDeviceId()+"_"+Name;
        SharedPreferences s=getAppContext().getSharedPreferences("setting",0);
        boolean ret=s.getBoolean(n,Default);
        return ret;
    }
    public static String getPublicValue(String Name,String Default){
        SharedPreferences s=getAppContext().getSharedPreferences("setting",0);
        String ret=s.getString(Name,Default);
        return ret;
    }
    public static int getPublicValue(String Name,int Default){
        SharedPreferences s=getAppContext().getSharedPreferences("setting",0);
        int ret=s.getInt(Name,Default);
        return ret;
    }
    public static boolean getPublicValue(String Name,boolean Default){
        SharedPreferences s=getAppContext().getSharedPreferences("setting",0);
        boolean ret=s.getBoolean(Name,Default);
        return ret;
    }
    /**
     * Clears the whole "setting" file, including the device list, the active selection and every
     * per-device value.
     */
    public static void Reset(){
        SharedPreferences s = getAppContext().getSharedPreferences("setting", 0);
        SharedPreferences.Editor e=s.edit();
        e.clear();
        e.commit();
    }
    /**
     * Builds one "key:value" line per stored entry in the map's iteration order, and returns an
     * empty string for an empty file.
     */
    public static String getAll(){
        SharedPreferences s = getAppContext().getSharedPreferences("setting", 0);
        Map<String,?> keys=s.getAll();
        String S="";
        for(Map.Entry<String,?> entry:keys.entrySet()){
            S+=entry.getKey()+":"+entry.getValue();
            S+="\n";
        }
        return S;
    }


}
