/*
 * Works out, once per process, which of a fixed family of apps the host is, and from which store
 * it was installed, then answers yes/no questions about it. The identity comes from the host's
 * manifest metadata category first, then from its package name. Both are kept in a singleton built
 * from the application context, whose constructor also switches on logging through metadata.
 * Static helpers read and cache SDK type and global mode separately, the latter persisted through
 * the app database.
 */
package app.firstscreen;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.lantatix.finead.FineAD;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.config.LibraryConfig;
import com.lantatix.util.CommonUtil;
import com.lantatix.util.LogUtil;
import com.ralvarel.english.db.AppDatabase;

/**
 * 어플리케이션 정보 class
 */
public class FirstScreenSdkConfig {
	/**
	 * Values 0 to 12 double as indexes into packageNames, so the order of these constants and that
	 * array must stay aligned.
	 */
	public static final int PKG_ENGLISH = 0;
	public static final int PKG_NEWS = 1;
	public static final int PKG_TODO = 2;
	public static final int PKG_HUMOR = 3;
	public static final int PKG_BATTERY = 4;
	public static final int PKG_ALBUM = 5;
	public static final int PKG_TRIP = 6;
	public static final int PKG_WEATHER = 7;
	public static final int PKG_BRAVOLOR = 8;
	public static final int PKG_IDIOM = 9;
	public static final int PKG_BRANETO = 10;
	public static final int PKG_HEALTH = 11;
	public static final int PKG_ALL = 12;
	public static final int PKG_BEEN_TOGETHER = 13;
	public static final int PKG_TTALK = 14;
    public static final int PKG_DEVELOPE = 15;
	public static final int PKG_SDK = -1;
	public static final int PKG_NONE = -2;

	public static final int MARKET_GOOGLE = 0;
	public static final int MARKET_ONESTORE = 1;

    public static final int SDK_TYPE_BUITIN = 1;
    public static final int SDK_TYPE_INDEPENDENCE = 2;
    public static final int SDK_TYPE_PUBLIC = 3;
    private static int sdkType = 0;

	/**
	 * Index k here must equal the PKG_ constant with value k; getPackageId returns the matched
	 * index directly as the package ID.
	 */
	private static final String packageNames[] = { "com.ralvarel.english", "com.firstscreen.news", "com.firstscreen.todo", "com.firstscreen.humor", "com.firstscreen.battery", "com.firstscreen.album",
			"com.firstscreen.trip", "com.firstscreen.weather", "com.firstscreen.bravolor", "com.firstscreen.idiom", "com.firstscreen.braneto", "com.firstscreen.health", "com.firstscreen.all" };
	/**
	 * Has one fewer entry than packageNames, so getCategoryID finds no name for PKG_ALL (12) and
	 * beyond.
	 */
	private static final String categoryNames[] = { "english", "news", "todo", "humor", "optimization", "album", "domesticTrip", "weather", "bravolor", "idiom", "braneto", "health" };
	/**
	 * Index order matches MARKET_GOOGLE (0) and MARKET_ONESTORE (1), because getMarketId returns
	 * the matched index as the market ID.
	 */
	private static final String installerNames[] = { "com.android.vending", "com.skt.skaf.A000Z00040" };
	private static FirstScreenSdkConfig instance = null;

	private final static int removeCurtainPackageIds[] = { PKG_NEWS, PKG_TRIP, PKG_HUMOR, PKG_ALBUM };
	private final static int analyticsPackageIds[] = { PKG_WEATHER, PKG_TODO, PKG_ENGLISH, PKG_BATTERY, PKG_BRAVOLOR, PKG_IDIOM, PKG_BRANETO };
	private final static int selectContentsPackageIds[] = { PKG_SDK, PKG_ALL, PKG_DEVELOPE };

    /** 국가 글로벌버전 모드 여부 (-1:확인되지 않음, 0 : NO 글로벌, 1 : 글로벌) */
    private static int globalMode = -1;

	/** 현재 package명 */
	public String PACKAGE_NAME;

	/** 현재 package ID */
	public final int PACKAGE_ID;

	/** 현재 마켓 ID (Google, Onestore) */
	public final int MARKET_ID;

	private FirstScreenSdkConfig(final Context context) {
        // PACKAGE_ID is computed before PACKAGE_NAME is set; getMarketId below reads PACKAGE_NAME,
        // so it must stay after the try block.
        PACKAGE_ID = getPackageId(context);
        try {
            PACKAGE_NAME = context.getPackageName();
            applyLogSettings(context);
        }catch(Exception e) {
            LogUtil.printStackTrace(e);
        }
        MARKET_ID = getMarketId(context);
	}

    /**
     * 로그 설정을 적용한다.
     */
    private void applyLogSettings(Context context) {

        // 리스트에 없는 경우에만 설정값을 적용한다.
        boolean hasPackage = false;
        // Metadata logging switches are honoured only for hosts outside the group package list,
        // compared case-insensitively.
        String packageName = context.getPackageName();
        for (String pkg: packageNames) {
            if (pkg.equalsIgnoreCase(packageName)) {
                hasPackage = true;
                break;
            }
        }

        // 포함되무로 설정값 설정 하지 않는다.
        if (hasPackage) {
            return;
        }

        String onValue = readMetaData(context, "com.lantatix.screen.sdk.enable.log");
        if (TextUtils.isEmpty(onValue)) {
            return;
        }

        // Only the value "on" (any case) changes anything; any other value leaves the current log
        // settings untouched rather than turning them off.
        if ("on".equalsIgnoreCase(onValue)) {
            LibraryConfig.setEnableADLog(true);
            FineAD.enableLog(true);
            LibraryConfig.ENABLE_FORCE_AD = true;
        }
    }

    /**
     * 메타데이터를 읽어온다.
     */
    private String readMetaData(Context context, String propName) {
	    // Any failure, including a manifest with no metadata bundle or an unknown package, is
	    // logged and yields null, which callers treat like an empty value.
	    try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getString(propName);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return null;
        }
    }

	/**
	 * 메타데이터의 카테고리로 패키지 ID를 가져온다.
	 * @return 카테고리 ID
	 */
	private int getPackageIdFromCategory(final Context context) {
        boolean isIncludePackage = false;

        // 그룹패키지 리스트에 포함되는 패키지명인지를 확인한다.
        String packageName = context.getPackageName();
        // The loop has no break, but the result is the same: a single match is enough to skip the
        // category lookup.
        for(String pkgName: packageNames) {
            if (pkgName.equalsIgnoreCase(packageName)) {
                isIncludePackage = true;
            }
        }

        // 그룹 패키지에 포함되면 카테고리 ID를 읽을 필요가 없음으로 설정하지 않는다.
        if (isIncludePackage) {
            return PKG_NONE;
        }

        String categoryID = readMetaData(context, "com.lantatix.screen.sdk.Category");
        if (TextUtils.isEmpty(categoryID)) {
            return PKG_NONE;
        }

        // Only these four category strings map to an ID; any other non-empty category falls
        // through to PKG_NONE, so getPackageId then tries the package name.
        if ("braneto".equalsIgnoreCase(categoryID)) {
            return PKG_BRANETO;
        }else if ("bravolor".equalsIgnoreCase(categoryID)) {
            return PKG_BRAVOLOR;
        }else if ("idiom".equalsIgnoreCase(categoryID)) {
            return PKG_IDIOM;
        }else if ("health".equalsIgnoreCase(categoryID)) {
            return PKG_HEALTH;
        }

        return PKG_NONE;
	}

	/**
	 * getMarketId
	 * Google or OT 버전을 판별한다.
	 */
	private int getMarketId(final Context context){
		try {
	    	PackageManager packageManager = context.getPackageManager();
	    	// PACKAGE_NAME must already be set; if it is null the call fails inside the try and
	    	// the default applies.
	    	String installer = packageManager.getInstallerPackageName(PACKAGE_NAME);

	    	if(!TextUtils.isEmpty(installer)){
	    		for(int k = 0 ; k < installerNames.length ; k++){
	    			if(installerNames[k].equalsIgnoreCase(installer)){
	    				return k;
	    			}
	    		}
	    	}
		}catch(Exception e){
			LogUtil.printStackTrace(e);
		}

		// Reached for an empty or unrecognised installer and on any error, so sideloaded installs
		// count as MARKET_GOOGLE.
		return MARKET_GOOGLE;
	}

	/**
	 * FirstScreenSdkConfig Package ID를 가져온다.
	 */
	public int getPackageId(final Context context) {
	    // 카테고리에서 읽기를 시도한다.
        int packageId = getPackageIdFromCategory(context);
        if (packageId != PKG_NONE) {
            return packageId;
        }

		try {
			String packageName = context.getPackageName();
			for (int k = 0 ; k < packageNames.length ; k++) {
				if(packageNames[k].equals(packageName)) {
					return k;
				}
			}

            if ("com.lantatix.fineadscreen".equalsIgnoreCase(packageName)) {
                return PKG_DEVELOPE;
            }

		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		// Any other package, or a failure reading the name, is treated as a third-party host
		// embedding the SDK.
		return PKG_SDK;
	}

	public static int getSDKType(final Context context) {
	    // Zero marks "not yet read"; the first call caches the manifest value, defaulting to
	    // SDK_TYPE_INDEPENDENCE when the key is absent or reading throws.
	    if (sdkType == 0) {
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                sdkType = info.metaData.getInt("com.lantatix.screen.sdk.type", SDK_TYPE_INDEPENDENCE);

            } catch (Exception e) {
                sdkType = SDK_TYPE_INDEPENDENCE;
                LogUtil.printStackTrace(e);
            }
        }

        return sdkType;
    }

    public static int getTargetSdkVersion(final Context context) {

        try {
            int version = context.getApplicationContext().getApplicationInfo().targetSdkVersion;
            return version;
        }catch(Exception e) {
            LogUtil.printStackTrace(e);
        }

        // Falls back to 23 only when reading the application info throws.
        return 23;
    }

	/**
	 * Returns null until getInstance(Context) has run at least once, so callers must create the
	 * instance first.
	 */
	public static FirstScreenSdkConfig getInstance() {
		return instance;
	}

	public static FirstScreenSdkConfig getInstance(final Context context) {
		// Locking on the class keeps concurrent first calls from building two instances; the
		// application context is stored so no activity is held.
		synchronized (FirstScreenSdkConfig.class) {
			if (instance == null) {
				instance = new FirstScreenSdkConfig(context.getApplicationContext());

			}
			return instance;
		}
	}

    /**
     * SDK가 초기화되었는지 (DB와 서버 설정이 있는지) 확인한다.
     */
    public static boolean isInitializedSDK(final Context context) {
        boolean empty;
        try {
            if (AppDatabase.getDatabase(context) == null) {
                return false;
            }
            // Both a database and a non-empty stored server config are required; an exception
            // counts as not initialized.
            empty = TextUtils.isEmpty(ConfigManager.getInstance(context).getServerConfig());
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return false;
        }
        return !empty;
    }

    /**
     * 잠금화면이 동작 중인지 확인한다.
     */
    public static boolean isRunningScreen(final Context context) {
        try {
            if (!isInitializedSDK(context)) {
                return false;
            }
            // Reads the lock-screen flag only after isInitializedSDK has confirmed the database
            // exists.
            return AppDatabase.getDatabase(context).isLockScreenEnabled();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return false;
        }
    }

    /**
     * 현재 어플이 분석 대상 어플인지 확인한다.
     */
    public boolean isAnalytics() {
        return isPackageIn(analyticsPackageIds);
    }

	/**
	 * 현재 어플이 Been together keyboard 인지 확인한다.
	 */
	public boolean isBeenTogetherKeyboard() {
		try {
			if ("net.milkdrops.beentogether".equalsIgnoreCase(PACKAGE_NAME)) {
				return true;
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return false;
	}

	public boolean isFirstScreenAlbumApp() {
		return isPackageIn(new int[] { PKG_ALBUM });
	}

	public boolean isFirstScreenAllApp() {
		return isPackageIn(new int[] { PKG_ALL });
	}

	public boolean isFirstScreenBatteryApp() {
		return isPackageIn(new int[] { PKG_BATTERY });
	}

	public boolean isFirstScreenBranetoApp() {
		return isPackageIn(new int[] { PKG_BRANETO });
	}

	public boolean isFirstScreenBravolorApp() {
		return isPackageIn(new int[] { PKG_BRAVOLOR });
	}

	public boolean isRalvaRelApp() {
		return isPackageIn(new int[] { PKG_ENGLISH });
	}

	public boolean isFirstScreenHealthApp() {
		return isPackageIn(new int[] { PKG_HEALTH });
	}

	public boolean isFirstScreenHumorApp() {
		return isPackageIn(new int[] { PKG_HUMOR });
	}

	public boolean isFirstScreenIdiomApp() {
		return isPackageIn(new int[] { PKG_IDIOM });
	}

	public boolean isFirstScreenNewsApp() {
		return isPackageIn(new int[] { PKG_NEWS });
	}

	public boolean isFirstScreenToDoApp() {
		return isPackageIn(new int[] { PKG_TODO });
	}

	public boolean isFirstScreenTripApp() {
		return isPackageIn(new int[] { PKG_TRIP });
	}

	public boolean isFirstScreenWeatherApp() {
		return isPackageIn(new int[] { PKG_WEATHER });
	}

	public boolean isGoogleMarket() {
		return (MARKET_ID == MARKET_GOOGLE);
	}

    /**
     * 이름대로, 국가에 따라 Global 버전으로 빌드된 어플인지 구분한다.
     */
    public static boolean isGlobalMode(final Context context) {

        try {
            // The static field caches the result for the process; -1 means undecided, so a thrown
            // exception leaves it at -1 and the next call retries.
            if (globalMode == -1) {
                AppDatabase db = AppDatabase.getDatabase(context);
                int currentGlobalMode = db.getGlobalMode();

                // 아직 Global 버전으로 결정되지 않았다면, 업그레이드 설치인 경우, 국내 기기인 경우 등을 확인하다.
                if (currentGlobalMode == -1) {
                    FirstScreenSdkConfig config = FirstScreenSdkConfig.getInstance(context);

                    // 업그레이드 설치, 대상 어플이 아닌 경우, 국내 기기인 경우 Global이 되지 않도록 한다.
                    if (db.isUpdateUser() || (!config.isFirstScreenWeatherApp() && !config.isFirstScreenToDoApp() && !config.isFirstScreenBatteryApp()) || CommonUtil.isKoreanLocale()) {
                        currentGlobalMode = 0;
                    } else { // 그렇지 않다면 Global 모드로 설정한다.
                        currentGlobalMode = 1;
                    }
                }

                globalMode = currentGlobalMode;
                // The decided value is written back so later processes read it from the database
                // instead of re-evaluating the locale.
                db.setGolobalMode(globalMode);

                // Global 모드로 결정되었다면 새소식 알림은 한국어 로케일일 때만 enable로 설정한다.
                if (globalMode == 1) {
                    // Runs on every process's first evaluation in global mode, so the notification
                    // flag follows the locale current at that moment.
                    db.setEnableRecommendAPPNoti(CommonUtil.isKoreanLocale());
                }
            }

        }catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        return (globalMode == 1);
    }

    /**
	 * 해당 패키지 List에 포함되어 있는지 확인한다.
	 */
	private boolean isPackageIn(final int[] pkgs) {
		if (pkgs != null && pkgs.length != 0) {
			// Each element is unboxed for the comparison with PACKAGE_ID, so this compares int
			// values, not references.
			for (Integer pkg : pkgs) {
				if (pkg == PACKAGE_ID) {
					return true;
				}
			}
		}

		return false;
	}

	public boolean isOneStoreVersion() {
		return (MARKET_ID == MARKET_ONESTORE);
	}

	/**
	 * SDK mode인지 확인한다.
	 * @return boolean true : SDK 개발자 모드, false : 비SDK 개발자 모드
	 */
	public boolean isSdkFor3rdParty() {
		// True only when getPackageId found neither a known category nor a known package name.
		return (PACKAGE_ID == PKG_SDK);
	}

	public boolean isSelectContents(){
        return isPackageIn(selectContentsPackageIds);
	}

    /**
     * 현재 어플이 TTalk 어플인지 확인한다.
     */
    public boolean isTTalk() {
        try {
            if ("com.lantatix.ttalk".equalsIgnoreCase(PACKAGE_NAME)) {
                return true;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return false;
    }

	/**
	 * 커텐 뉴스를 제거해야 하는지 확인한다. (SDK 21 미만이거나 해당 패키지인 경우)
	 */
	public boolean isRemoveCurtianNews(){
        // Devices below API level 21 always get true, whatever the package.
        return (Build.VERSION.SDK_INT < 21 || isPackageIn(removeCurtainPackageIds));
	}

	/**
	 * getCategoryID
	 * 현재 패키지 ID의 카테고리 값을 돌려줌
	 */
	public String getCategoryID(){
		String id = null;
		try {
			// Negative IDs such as PKG_SDK and IDs of 12 or above throw an index exception here,
			// which is logged, and null is returned.
			id = categoryNames[PACKAGE_ID];
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return id;
	}
}
