/*
 * Guesses whether the app runs on an emulator by combining EmulatorDetectUtil with its own score
 * over system properties, Build fields, CPU info, a light sensor and a dial intent. isSimulator
 * resets the shared outLineBuilder and lets deviceInfoCheck append comma-separated "key : value"
 * text to it. It then rewrites that text into a flat JSON-like object in outMessage, which
 * getDetectInfo returns. deviceInfoCheck relies on isSimulator having created the builder first,
 * and both fields live in the one instance, so concurrent calls share them.
 */
package com.cyvatix.extension.common.manager;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.cyvatix.extension.common.utils.Logger;
import com.snail.antifake.jni.EmulatorDetectUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class SimulatorManager {

    /**
     * Holds the text from the last completed rewrite; until one happens it is null, so
     * getDetectInfo returns "NULL".
     */
    private String outMessage;
    private StringBuilder outLineBuilder;
    private static SimulatorManager instance;
    private SimulatorManager(){
    }

    public static SimulatorManager getInstance(){
        if(instance == null){
            synchronized (SimulatorManager.class){
                if(instance == null){
                    instance = new SimulatorManager();
                }
            }
        }
        return instance;
    }


    /**
     * 判断当前设备是否模拟器，并记录检测信息
     */
    public boolean isSimulator(Context baseContext){
        boolean isSimulator = false;
        try {
            // A new builder each call; deviceInfoCheck appends its groups before the summary line
            // added below.
            outLineBuilder = new StringBuilder();
            boolean emulatorDetect = EmulatorDetectUtil.isEmulator(baseContext);
            boolean deviceCheck = deviceInfoCheck(baseContext);
            String log =  "Emulator Detect : "+emulatorDetect+" , Device Check : "+deviceCheck;
            outLineBuilder.append(log);
            Logger.log(log);
            if(outLineBuilder.length() > 0){
                String outStr = outLineBuilder.toString();
                outLineBuilder = new StringBuilder("{");
                // Splitting on commas and then removing spaces turns "cpu : true" into key cpu and
                // value true, giving "cpu":"true",. The key ends at the first colon, so later
                // colons stay in the value; a value containing a comma is split, and pieces with
                // no colon after index 0 are dropped.
                String[] pairs = outStr.split(",");
                for (String str : pairs){
                    str = str.replaceAll(" ","");
                    int index = str.indexOf(":");
                    if(index > 0){
                        String key = str.substring(0,index);
                        String value = str.substring(index+1);
                        outLineBuilder.append("\"").append(key).append("\"").append(":").append("\"").append(value).append("\"").append(",");
                    }
                }
                // Drops the comma after the last pair; a pair always exists because the summary
                // line contains colons.
                outLineBuilder.deleteCharAt(outLineBuilder.length()-1);
                outLineBuilder.append("}");
                outMessage = outLineBuilder.toString().trim();
            }
            // Either detector alone marks the device as an emulator.
            isSimulator = emulatorDetect || deviceCheck;
        }catch (Exception e){
            Logger.error(e);
            // A failure counts as a real device, and outMessage keeps whatever an earlier call
            // stored.
            isSimulator = false;
        }
        return isSimulator;
    }

    public String getDetectInfo(){
        try {
            if(!TextUtils.isEmpty(outMessage)){
                return outMessage;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "NULL";
    }

    /**
     * 尝试判断是否模拟器
     */
    private boolean deviceInfoCheck(Context context) {
        try {
            // SystemProperties is read by reflection; String.valueOf keeps each result non-null,
            // so the isEmpty and contains checks below cannot throw on null.
            String baseBand = String.valueOf(Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, "gsm.version.baseband"));
            String platform = String.valueOf(Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, "ro.board.platform"));
            String flavor = String.valueOf(Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, "ro.build.flavor"));
            String log =  "baseBand : " + baseBand + " , platform : " + platform + " , flavor : " + flavor;
            // Each group ends with a comma so that its last pair splits apart from the next group
            // in isSimulator.
            outLineBuilder.append(log).append(",");
            Logger.log(log);
            String board = Build.BOARD;
            String brand = Build.BRAND;
            String model = Build.MODEL;
            String fingerPrint = Build.FINGERPRINT;
            String manufacturer = Build.MANUFACTURER;
            log =  "board : " + board + " , brand : " + brand + " , model : " + model + " , fingerPrint : " + fingerPrint + " , manufacturer : "+manufacturer;
            outLineBuilder.append(log).append(",");
            Logger.log(log);
            boolean isIntelOrAmdCpu = checkIfIsIntelOrAmdCpu();
            boolean lightSensorManager = hasLightSensorManager(context);
            boolean resolveIntent = canResolveIntent(context);
            log = "cpu : " + isIntelOrAmdCpu + " , lightSensorManager : " + lightSensorManager + " , resolveIntent : " + resolveIntent;
            outLineBuilder.append(log).append(",");
            Logger.log(log);
            // An empty baseband property decides the result alone, before any scoring.
            if (TextUtils.isEmpty(baseBand)) {
                Logger.log("Device BaseBand Info is Null , this device is Simulator");
                return true;
            }
            // Seven checks each add one, and more than 3 means at least 4. A test-keys
            // fingerprint, no light sensor, no dial handler and an Intel CPU give 4 and return
            // true; any three give false.
            int suspectedNumber = 0;
            // Only an empty board value scores here.
            if (TextUtils.isEmpty(board)) {
                Logger.log("Device Board Info is Null or Platform Info is Null , or the Board Info is not equals the Platform Info , this device maybe Simulator");
                suspectedNumber++;
            }
            if (flavor.isEmpty() || flavor.contains("vbox")) {
                Logger.log("Device Flavor Info is Null or the Flavor Info contains 'vbox' , this device maybe is Simulator");
                suspectedNumber++;
            }
            if (fingerPrint.contains("test-keys") || fingerPrint.contains("vbox")) {
                Logger.log("Device FingerPrint Info contains 'vbox' or contains 'test-keys' , this device maybe is Simulator");
                suspectedNumber++;
            }
            if(manufacturer.contains("Tencent")){
                Logger.log("Device Manufacturer contains 'Tencent' , this device maybe is Simulator");
                suspectedNumber++;
            }
            if (!resolveIntent) {
                Logger.log("Device can't open the Dial-Up Interface , this device maybe is Simulator");
                suspectedNumber++;
            }
            if(!lightSensorManager){
                Logger.log("Device has no Light Sensor , this device maybe is Simulator");
                suspectedNumber++;
            }
            if(isIntelOrAmdCpu){
                Logger.log("Device Cpu Info contains Intel or AMD , this device maybe is Simulator");
                suspectedNumber++;
            }
            if(suspectedNumber > 3){
                Logger.log("Device Suspected Number more than 3 , this device mostly is Simulator");
                return true;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        // Reached when the score is 3 or less, or when any step threw.
        return false;
    }

    /** 检测CPU信息是否包含Intel/AMD **/
    private boolean checkIfIsIntelOrAmdCpu(){
        try {
            String cpuInfo = readCpuInfo();
            Logger.log("Cpu Info : "+cpuInfo);
            // readCpuInfo lowercases its output, so these lowercase literals match any case; a
            // failed read yields "" and scores false.
            return cpuInfo.contains("intel") || cpuInfo.contains("amd");
        }catch (Exception e){
            Logger.error(e);
        }
        return false;
    }

    private String readCpuInfo() {
        String result = "";
        Process process = null;
        try {
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);
            process = cmd.start();
            StringBuilder sb = new StringBuilder();
            String str;
            // Lines are joined with no separator, so a match can span the end of one line and the
            // start of the next.
            try (BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                while ((str = br.readLine()) != null) {
                    sb.append(str);
                }
            }
            result = sb.toString();
            result = result.toLowerCase();
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            // Destroyed in finally so the cat process does not outlive the read, even when reading
            // fails.
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    private boolean hasLightSensorManager(Context context) {
        try {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            return lightSensor != null;
        } catch (Exception e) {
            Logger.error(e);
        }
        // If the lookup throws, the device counts as having a light sensor, so this check adds no
        // suspicion.
        return true;
    }

    /** 查看是否能打开拨号界面 **/
    private boolean canResolveIntent(Context context) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse("tel:" + 10000));
            intent.setAction(Intent.ACTION_DIAL);
            // Null means no installed activity handles ACTION_DIAL for a tel: URI.
            return intent.resolveActivity(context.getPackageManager()) != null;
        } catch (Exception e) {
            Logger.error(e);
            // Unlike the sensor check, a failure here counts as suspicious.
            return false;
        }
    }
}
