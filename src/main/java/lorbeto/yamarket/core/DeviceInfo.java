/*
 * Collects device, package, screen, telephony, channel and network details once at construction
 * and turns them into the common request query string. init fills every field, so getters return
 * construction-time values, except width and height, which setScreenSize replaces, and
 * networkType, which each getNetworkType call refreshes. buildQueryString also reads the app's
 * user id and the user's secret key at call time.
 */
package lorbeto.yamarket.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.melleno.lorbeto.android.YAThisApp;
import com.share.util.Encryptor;
import java.net.URLEncoder;

public class DeviceInfo {
	/**
	 * Both telephony ids fall back to the same fixed value when reading them throws.
	 */
	private String imsi;// subscriberId
	private String imei;// deviceId

	public String getImei() {
		return imei;
	}

	private int versionCode;

	private String versionName;
	private String model;//手机机型
	private int width;//屏幕宽度
	private int height;//屏幕高度
	private String sdkVersion;//sdk版本
	private double density;//密度
	private String channel;//渠道：UMENG_CHANNEL
	/**
	 * Holds the label from the last getNetworkType call; buildQueryString sends this stored value
	 * without rechecking.
	 */
	private String networkType;
	
	private String packageName;
	
	private YAThisApp app;
	/**
	 * init runs inside the constructor, so the app must already answer package, resource and
	 * system-service queries.
	 */
	public DeviceInfo(YAThisApp app) {
		this.app = app;
		init();
	}

	private void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	private void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	private void init() {
		ApplicationInfo info = app.getApplicationInfo();
		if (info!=null) {
			System.out.println(info);
		}
		//得到渠道
		channel = readChannel();
		//得到包名
		packageName = app.getPackageName();
		//得到屏幕大小
		DisplayMetrics dMetrics = app.getApplicationContext().getResources().getDisplayMetrics();
		width = dMetrics.widthPixels;
		height = dMetrics.heightPixels;
		density = dMetrics.density;//密度
		model = Build.MODEL;//得到机型
		sdkVersion = Build.VERSION.SDK;//得到SDK版本
		System.out.println("dpi=="+dMetrics.densityDpi);
		try {
			// Any exception here, such as a missing phone-state permission, sets both ids to the
			// fixed value below.
			TelephonyManager manager = (TelephonyManager) (app.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE));
			imei = manager.getDeviceId();
			imsi = manager.getSubscriberId();
		} catch (Exception e) {
			imei = "111111111111111";
			imsi = "111111111111111";
		}
		//得到版本
		loadPackageInfo();
		// Called for its side effect of setting networkType; the returned label is ignored.
		getNetworkType(app);
	}

	/**
	 * 程序包信息
	 */
	private void loadPackageInfo() {
		try {
			PackageManager pm = app.getApplicationContext().getPackageManager();
			PackageInfo pi = pm.getPackageInfo(app.getApplicationContext().getPackageName(), 0);
			versionCode = pi.versionCode;
			versionName = pi.versionName;

			if (pi != null) {
				setVersionName(versionName);
				setVersionCode(versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * A missing meta-data bundle throws NullPointerException and yields "channel_error", while a
	 * bundle without the channel key yields the text "null" from String.valueOf.
	 */
	private String readChannel() {
		String readChannel = "";

		try {
			ApplicationInfo appInfo = app.getPackageManager()
					.getApplicationInfo(app.getPackageName(),
							PackageManager.GET_META_DATA);
			readChannel = String.valueOf(appInfo.metaData.get("UMENG_CHANNEL"));
		} catch (PackageManager.NameNotFoundException | NullPointerException e) {
			readChannel = "channel_error";
		}
		return readChannel;

	}
	
	public int getWidth() {
		return width;
	}

	/**
	 * 网络类型
	 */
	public String getNetworkType(Context context) {
		// Mapping: no active or an unavailable network gives noNet; a type name containing MOBILE
		// gives cmWap when the extra info contains CMWAP in any case, else cmNet; WIFI gives wifi;
		// anything else gives noKnown.
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();

		if (info == null || !info.isAvailable()){
			networkType = "noNet";
		}else {
			String type = info.getTypeName().toUpperCase();
			if (type.indexOf("MOBILE") != -1) {
				if (info.getExtraInfo() != null
						&& info.getExtraInfo().toUpperCase().indexOf("CMWAP") != -1){
					type = "cmWap";
					networkType = "cmWap";
				} else{
					type = "cmNet";
					networkType = "cmNet";
				}
			} else if (type.contains("WIFI")) {
				type = "wifi";
				networkType = "wifi";
			} else {
				type = "noKnown";
				networkType = "noKnown";
			}
		}
		return networkType;
	}
	/**
	 * 更新屏幕尺寸设置
	 */
	public void setScreenSize(int screenWidth, int screenHeight) {
		width = screenWidth;
		height = screenHeight;		
	}
	/**
	 * 获取较小的屏幕尺寸的值
	 */
	public int getMinScreenSize() {
		// For a 1080 by 1920 screen this returns 1080.
		return width>height? height : width;
	}
	
	/**
	 * Only the package name is URL-encoded; other values go in raw, and every space in the
	 * finished string, sign included, becomes an underscore, so model "X 10" is sent as "X_10".
	 */
	public String buildQueryString(Context context) {
		String queryString = "";
		YAThisApp mApp = (YAThisApp)context.getApplicationContext();
		String pkg = URLEncoder.encode(getPackageName());
		long userId = mApp.getUserId();
		queryString = "cImei=" + getImei() + "&imsi=" + imsi
				+ "&globalUserId=" + userId
				+ "&pkgName=" + pkg
				+ "&versionCode=" + getVersionCode()
				+ "&versionName=" + getVersionName()
				+ "&phoneModel=" + getModel()
				+ "&osType=2"
				+ "&UMENG_CHANNEL=" + getChannel()
				+ "&netType=" + networkType
				+ "&sdkVersion=" + getSdkVersion();
		String sign;
		// The sign is the current time in milliseconds passed through Encryptor with the user's
		// secret key, so it differs per call; it is added only when a user exists and the result
		// is non-empty.
		if (mApp.getUserManager().getUser() != null) {
			String secrectKey = mApp.getUserManager().getUser().getSecretKey();
			sign = Encryptor.encrypt(String.valueOf(System.currentTimeMillis()), secrectKey);
		} else {
			sign = "";
		}
		if (sign.length() > 0) {
			queryString += "&sign=" + sign;
		}
		queryString = queryString.replace(" ", "_");
		return queryString;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getModel() {
		return model;
	}
	public String getSdkVersion() {
		return sdkVersion;
	}
	public String getPackageName() {
		return packageName;
	}

	public String getChannel() {
		return channel;
	}
}
