/*
 * Process-wide singleton that reads device identifiers from TelephonyManager on first request and
 * keeps them for later reads, alongside brand and model taken from Build. getInstance runs
 * initialize with the Context of the first call and returns the same object afterwards. Once
 * initialized is true, later Context arguments are ignored. Initialization reads the IMEI, SIM
 * serial and IMSI in that order. Any value the telephony service returns as null leaves its field
 * at the empty-string default.
 */
package com.synero.service.model;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.Serializable;
import java.util.UUID;

/**
 * 加载 IMEI , GID/IMSI , MAC, SIM card 唯一性
 */
public class PhoneData implements Serializable {
    private static final long serialVersionUID = 1L;
    public String imei = ""; // IMEI 国际移动设备识别号
    public String imsi = ""; // IMSI 国际移动用户识别号
    public String mac = ""; // MAC 媒体访问控制地址
    public String sim = ""; // sim卡序列号
    /**
     * Brand and model are copied from Build when the instance is constructed, and initialize does
     * not refresh them.
     */
    public String brand = Build.BRAND; // 手机厂商
    public String phonemodel = Build.MODEL; // 手机型号
    /**
     * Kept after initialization and used by each loader and by generateUuid to look up the
     * telephony service.
     */
    private Context context;
    private boolean initialized = false;

    /**
     * Class loading creates the single instance the first time getInstance touches InstanceHolder.
     */
    private static class InstanceHolder {
        private static PhoneData instance = new PhoneData();
    }

    public static PhoneData getInstance(Context context) {
        if (!InstanceHolder.instance.initialized) {
            InstanceHolder.instance.initialize(context);
        }
        return InstanceHolder.instance;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getPhonemodel() {
        return phonemodel;
    }

    public void setPhonemodel(String phonemodel) {
        this.phonemodel = phonemodel;
    }

    /**
     * Initialize all the data
     *
     * @param context
     */
    private void initialize(Context context) {
        this.context = context;
        loadImei();
        loadSimSerial();
        loadSubscriberId();
        reserved();
        // Set last, so an exception from any loader leaves initialized false and the next
        // getInstance call retries with its own Context.
        initialized = true;
    }

    /**
     * Load the phone imei number
     */
    private void loadImei() {
        TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        // If the device id is null, imei stays "" and no UUID is generated. A non-null id shorter
        // than 5 characters is replaced by generateUuid's result.
        if (null != tm.getDeviceId()) {
            imei = tm.getDeviceId();
            if (imei == null) {
                imei = generateUuid();
            } else if (imei.length() < 5) {
                imei = generateUuid();
            }
        }
    }

    /**
     * Builds a substitute identifier when the device id is too short.
     *
     * @return a UUID based on the android id, device id and sim serial number
     */
    private String generateUuid() {
        TelephonyManager tManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        // Prefixing with "" turns a null result into the text "null", so hashCode below never runs
        // on null.
        String tmDevice = "" + tManager.getDeviceId();
        String tmSerial = "" + tManager.getSimSerialNumber();
        String androidId = ""
                + Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The android id's hash fills the high 64 bits. The device id's hash, shifted left by 32
        // and ORed with the SIM serial's hash, fills the low 64 bits. The same three inputs
        // therefore give the same UUID.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice
                .hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }

    /**
     * Load the phone IMSI number
     */
    private void loadSubscriberId() {
        TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null subscriber id leaves imsi at its "" default; the same holds for sim in
        // loadSimSerial.
        if (null != tm.getSubscriberId()) {
            imsi = tm.getSubscriberId();
        }
    }

    /**
     * 保留的项目
     */
    private void reserved() {
    }

    /**
     * Load the SIM serial number
     */
    private void loadSimSerial() {
        TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != tm.getSimSerialNumber()) {
            sim = tm.getSimSerialNumber();
        }
    }
}
