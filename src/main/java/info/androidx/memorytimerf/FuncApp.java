/*
 * Holds the app's settings and theme colors in static fields, and supplies ad identifiers and
 * resource ids through the FuncAppImple interface. getSharedPreferences fills the static fields
 * from a SharedPreferences instance. For each color it takes the string stored under that color's
 * key. When the key is absent, it takes the entry of a ConstApp array picked by the theme index in
 * color_key. It then parses the string with Color.parseColor and afterwards replaces many of these
 * colors with fixed values. The fields are static and shared, so they hold Java defaults (0,
 * false, null) until getSharedPreferences has run, and each later call overwrites every field it
 * sets.
 */
package info.androidx.memorytimerf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Vibrator;

import info.androidx.library.FuncAppImple;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 *  環境系
 *
 */
public class FuncApp implements FuncAppImple {

    /* 広告コード */
    public static final String ADSTIR = "YOUR_ADSTIR_MEDIA_ID";
    public static final String ADSURL = "YOUR_ADS_URL";

    public static final String ADSITEID = "YOUR_ADSITEID";
    public static final String ADZONEID = "YOUR_ADZONEID";
    public static final String ADVISION = "YOUR_ADVISION_ID";
    public static final String ADMOB = "YOUR_ADMOB_UNIT_ID";
    public static final String SEARCHTERIA_ID = "YOUR_SEARCHTERIA_ID";
    public static final String MEDIBA = "YOUR_MEDIBA_ID";
    public static final String MORAS_ID = "YOUR_MORAS_ID";
    public static final String ADRESULT = "YOUR_ADRESULT_ID";

    public static final String AMOAD = "YOUR_AMOAD_ID";
    public static final String NEND_APIKEY =  "YOUR_NEND_APIKEY";
    public static final int NEND_SPOTID =  0;
    public static final String NEND_IAPIKEY =  "YOUR_NEND_IAPIKEY";
    public static final int NEND_ISPOTID=  0;
    public static final String IMOBILE_publishId =  "YOUR_IMOBILE_PUBLISH_ID";
    public static final int IMOBILE_mediaId =  0;
    public static final int IMOBILE_spotId =  0;
    public static final int IMOBILE_ImediaId =  0;
    public static final int IMOBILE_IspotId =  0;
    public static final String FLUCT ="";
    public static final String AMAZON ="";


    /**
     * 時刻書式
     */
    static public SimpleDateFormat mTimeSdf = new SimpleDateFormat("HH:mm");

    /**
     * 週の基準
     */
    static public int mStartweek_key;

    /**
     * 金額小数
     */
    static public int mPricedecimalpoint_key;

    /**
     * スクリーン　key
     */
    static public String mScreen;

    /**
     * パスワード
     */
    static public String mPassword;

    /**
     * メール添付画像
     */
    static public String mMailpic;

    /**
     * 事前通知
     */
    static public String mPrenotification;


    static private Calendar mTmpcal = Calendar.getInstance();
    /**
     * Theme index kept as the stored string; getSharedPreferences parses it to choose the default
     * entry in each ConstApp color array.
     */
    static public String mColor_key;

    /**
     * タッチ感度
     */
    static public int mTouchsensitivity;

    /**
     * 簡単入力
     */
    static public boolean mIsInputEasy;

    /**
     * サウンド・バイブレータ
     */
    static public int mSelectSound;
    /**
     * Read with getInt under the key "mAlermVibrator", with 1 when the key is absent, unlike most
     * settings here, which are stored as strings.
     */
    static public int mAlermVibrator;
    static public int mAlermVolume;
    static public int mAlermOldVolume;

    /**
     * Read from "standbyoff_key"; defaults to false when the key is absent.
     */
    static public boolean mStandbyoff_key;

    static public int mCountSound;
    static public Vibrator vibrator;

    /**
     * 予定日マーク
     */
    static public int mYoteiIcon;

    /**
     * バイブレーション
     */
    static public boolean mIsVibrate;

    /**
     * 服薬
     */
    static public boolean mIsMedicineName;
    static public boolean mIsMedicineIcon;

    /**
     * The color fields from here down hold packed ARGB ints, produced by Color.parseColor or taken
     * from Color constants inside getSharedPreferences.
     */
    static public int mFontNoColor;
    static public int mFontSunColor;
    static public int mFontSatColor;
    static public int mFontTodayColor;

    static public int mFontTodayNowColor;
    static public int mFontTodayNowSeleColor;

    static public int mTodoColor;
    static public int mEtcTodoColor;
    static public int mNoColor;
    static public int mNoTodoColor;

    static public int mCalenderbackcolor;
    static public int mCalendertitlecolor;
    static public int mCalendertitle_Fontcolor;
    static public int mCalendertitleSuncolor;
    static public int mCalendertitleSatcolor;
    static public int mCalenderlistbackcolor;
    static public int mTodayTitleColor;
    static public int mTodayTitle_FontColor;

    static public int mFont_WeekTitleColor;
    static public int mFont_WeekTitleSunColor;
    static public int mFont_WeekTitleSatColor;


    static public int mBuyMainBackColor;
    /**
     * Kept as the stored string rather than parsed; defaults to "3" when the key is absent.
     */
    static public String mCalenfontsize;

    /**
     * These getters return either the constants declared above or ids from the generated R class,
     * so code that holds only a FuncAppImple can read this app's values.
     */
    @Override
    public int getAds() {
        // A view id, not a string; getFree and getAppid below return string resource ids instead.
        return R.id.ads;
    }

    @Override
    public int getFree() {
        return R.string.FREE;
    };

    @Override
    public int getAppid()  {
        return R.string.appid;
    }

    @Override
    public String getADSURL() { return ADSURL;  }

    @Override
    public String getADSITEID() { return ADSITEID;  }

    @Override
    public String getADZONEID()  { return ADZONEID;  }

    @Override
    public String getADVISION()  { return ADVISION;  }

    @Override
    public String getADMOB() { return ADMOB;  }

    @Override
    public String getSEARCHTERIA_ID() {  return  SEARCHTERIA_ID ; }

    @Override
    public String getMORAS_ID() {  return MORAS_ID ; }

    @Override
    public String getMEDIBA() { return  MEDIBA ; }

    @Override
    public String getADRESULT() {return  ADRESULT  ; }

    @Override
    public String getAMOAD() { return  AMOAD  ; }

    @Override
    public String getADSTIR() { return  ADSTIR  ; }

    @Override
    public int getIMOBILE_mediaId() {  return  IMOBILE_mediaId ; }

    @Override
    public int getIMOBILE_spotId() {  return  IMOBILE_spotId ; }

    @Override
    public int getIMOBILE_ImediaId() {  return  IMOBILE_ImediaId ; }

    @Override
    public int getIMOBILE_IspotId() {  return  IMOBILE_IspotId ; }

    @Override
    public String getNEND_APIKEY() {  return  NEND_APIKEY ; }

    @Override
    public int getNEND_SPOTID() {  return  NEND_SPOTID ; }

    @Override
    public String getIMOBILE_publishId() {  return  IMOBILE_publishId ; }

    @Override
    public String getNEND_IAPIKEY() {  return  NEND_IAPIKEY ; }

    @Override
    public int getNEND_ISPOTID() {  return  NEND_ISPOTID ; }

    @Override
    public String getAmazon() {  return  AMAZON ; }

    @Override
    public String getFluct() {  return  FLUCT ; }

    /**
     * SharedPreferencesから値を取得する
     *
     * @param sharedPreferences SharedPreferences
     * @param context           Context
     */
    static public void getSharedPreferences(final SharedPreferences sharedPreferences, final Context context) {
        // Must run before any of the static fields are read; calling it again, for example after
        // preferences change, refreshes every field it assigns.
        mStandbyoff_key = sharedPreferences.getBoolean("standbyoff_key", false);


        // カラー

        mColor_key = sharedPreferences.getString("color_key", "4");

        // With no stored theme, "4" parses to index 4, so each default below is entry 4 of its
        // ConstApp array. A non-numeric value throws NumberFormatException, and an index past an
        // array's end throws ArrayIndexOutOfBoundsException.
        int colorIndex = Integer.parseInt(mColor_key);
        // 全体背景色
        String color = sharedPreferences.getString("BUYMAINBACKCOLOR_key", ConstApp.BUYMAINBACKCOLOR[colorIndex]);
        // A stored string takes precedence over the theme default. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse, which stops the whole load
        // partway.
        mBuyMainBackColor = Color.parseColor(color);

        // カレンダー背景色
        color = sharedPreferences.getString("CALENDERBACKCOLOR_key", ConstApp.CALENDERBACKCOLOR[colorIndex]);
        mCalenderbackcolor = Color.parseColor(color);

        // カレンダータイトル色
        color = sharedPreferences.getString("CALENDERTITLECOLOR_key", ConstApp.CALENDERTITLECOLOR[colorIndex]);
        mCalendertitlecolor = Color.parseColor(color);

        // カレンダータイトルフォント 色
        color = sharedPreferences.getString("CALENDERTITLE_FONTCOLOR_key", ConstApp.CALENDERTITLE_FONTCOLOR[colorIndex]);
        mCalendertitle_Fontcolor = Color.parseColor(color);

        // カレンダー日曜色
        color = sharedPreferences.getString("CALENDERTITLESUNCOLOR_key", ConstApp.CALENDERTITLESUNCOLOR[colorIndex]);
        mCalendertitleSuncolor = Color.parseColor(color);

        // カレンダー土曜色
        color = sharedPreferences.getString("CALENDERTITLESATCOLOR_key", ConstApp.CALENDERTITLESATCOLOR[colorIndex]);
        mCalendertitleSatcolor= Color.parseColor(color);

        // カレンダーリスト色
        color = sharedPreferences.getString("CALENDERLISTBACKCOLOR_key", ConstApp.CALENDERLISTBACKCOLOR[colorIndex]);
        mCalenderlistbackcolor = Color.parseColor(color);

        // 予定日色
        color = sharedPreferences.getString("TODOCOLOR_key", ConstApp.TODOCOLOR[colorIndex]);
        mTodoColor = Color.parseColor(color);

        // 他の月の予定色
        color = sharedPreferences.getString("ETCTODOCOLOR_key", ConstApp.ETCTODOCOLOR[colorIndex]);
        mEtcTodoColor = Color.parseColor(color);

        // 予定のない日色
        color = sharedPreferences.getString("NOTODOCOLOR_key", ConstApp.NOTODOCOLOR[colorIndex]);
        mNoTodoColor = Color.parseColor(color);

        // ふつうの日の色
        color = sharedPreferences.getString("NOCOLOR_key", ConstApp.NOCOLOR[colorIndex]);
        mNoColor = Color.parseColor(color);

        // 今日フォント色
        color = sharedPreferences.getString("FONT_TODAYCOLOR_key", ConstApp.FONT_TODAYCOLOR[colorIndex]);
        mFontTodayColor = Color.parseColor(color);

        // 今日今のフォント色
        color = sharedPreferences.getString("FONT_TODAYNOWCOLOR_key", ConstApp.FONT_TODAYNOWCOLOR[colorIndex]);
        mFontTodayNowColor = Color.parseColor(color);

        // 今日今の選択フォント色
        color = sharedPreferences.getString("FONT_TODAYNOWSELECOLOR_key", ConstApp.FONT_TODAYNOWSELECOLOR[colorIndex]);
        mFontTodayNowSeleColor = Color.parseColor(color);

        // 日曜のフォント色
        color = sharedPreferences.getString("FONT_SUNCOLOR_key", ConstApp.FONT_SUNCOLOR[colorIndex]);
        mFontSunColor = Color.parseColor(color);

        // 土曜
        color = sharedPreferences.getString("FONT_SATCOLOR_key", ConstApp.FONT_SATCOLOR[colorIndex]);
        mFontSatColor = Color.parseColor(color);

        // 普通フォント色
        color = sharedPreferences.getString("FONT_NOCOLOR_key", ConstApp.FONT_NOCOLOR[colorIndex]);
        mFontNoColor = Color.parseColor(color);


        // 曜日タイトル全体
        color = sharedPreferences.getString("FONT_WEEKTITLECOLOR_key", ConstApp.FONT_WEEKTITLECOLOR[colorIndex]);
        mFont_WeekTitleColor = Color.parseColor(color);


        // 日曜
        color = sharedPreferences.getString("FONT_WEEKTITLESUNCOLOR_key", ConstApp.FONT_WEEKTITLESUNCOLOR[colorIndex]);
        mFont_WeekTitleSunColor = Color.parseColor(color);

        // 土曜
        color = sharedPreferences.getString("FONT_WEEKTITLESATCOLOR_key", ConstApp.FONT_WEEKTITLESATCOLOR[colorIndex]);
        mFont_WeekTitleSatColor = Color.parseColor(color);

        // 今日ウィンドウ背景ー
        color = sharedPreferences.getString("TODAYTITLECOLOR_key", ConstApp.TODAYTITLECOLOR[colorIndex]);
        mTodayTitleColor = Color.parseColor(color);

        // 今日ウィンドウタイトルフォント色
        color = sharedPreferences.getString("TODAYTITLE_FONTCOLOR_key", ConstApp.TODAYTITLE_FONTCOLOR[colorIndex]);
        mTodayTitle_FontColor = Color.parseColor(color);

        // 下全体背景色
        color = sharedPreferences.getString("BUYMAINBACKCOLOR_key", ConstApp.BUYMAINBACKCOLOR[colorIndex]);
        mBuyMainBackColor = Color.parseColor(color);

        // Defaults to an empty string when no password has been stored.
        mPassword = sharedPreferences.getString("password_key", "");

        // 固定配色で上書き
        mFontSunColor = Color.parseColor("#F15A24");
        // From here, fixed colors replace the values just read for the fields assigned below, so
        // neither the stored keys nor the theme index affect those fields. mCalenderbackcolor,
        // mEtcTodoColor, mTodayTitleColor and mTodayTitle_FontColor are not assigned again and
        // keep the stored or theme color.
        mFontSatColor = Color.parseColor("#FBB03B");
        mBuyMainBackColor = Color.parseColor("#FFFFFF");
        mTodoColor = Color.parseColor("#42210B");

        mFontTodayColor = Color.parseColor("#42210B");
        mFontNoColor = Color.parseColor("#42210B");
        mCalendertitle_Fontcolor = Color.parseColor("#42210B");

        mCalendertitlecolor = Color.parseColor("#ffffff");
        mCalendertitleSuncolor =   Color.parseColor("#ffffff");
        mCalendertitleSatcolor =  Color.parseColor("#ffffff");
        mCalenderlistbackcolor =  Color.parseColor("#ffffff");

        mFont_WeekTitleColor = Color.parseColor("#ffffff");
        mFont_WeekTitleSunColor = Color.parseColor("#ffffff");
        mFont_WeekTitleSatColor = Color.parseColor("#ffffff");

        // Color.TRANSPARENT is 0, so days without plans and ordinary days get no background color
        // of their own and the view behind them shows through.
        mNoTodoColor = Color.TRANSPARENT;
        mNoColor = Color.TRANSPARENT;

        // The chained assignment gives the selected and unselected "today now" font the same
        // color.
        mFontTodayNowSeleColor = mFontTodayNowColor = Color.parseColor("#B51D23");

        // The default number of price decimals depends on the device locale's country. With
        // country "US" and nothing stored, the result is 2; in any other country it is 0. A stored
        // value is used as-is in both cases and must parse as an integer.
        mPricedecimalpoint_key = Integer.valueOf(context.getResources().getConfiguration().locale.getCountry().equals("US") ? sharedPreferences.getString("pricedecimalpoint_key", "2") : sharedPreferences.getString("pricedecimalpoint_key", "0"));
        mIsInputEasy = sharedPreferences.getBoolean("inputeasy_key", false);
        mIsVibrate = sharedPreferences.getBoolean("vibrate_key", true);
        mScreen = sharedPreferences.getString("screen_key", "0");
        mMailpic = sharedPreferences.getString("mailpic_key", "0");

        // These settings are stored as strings and parsed here. An empty or non-numeric stored
        // value throws NumberFormatException.
        mStartweek_key = Integer.valueOf(sharedPreferences.getString("startweek_key", "0"));
        mTouchsensitivity = Integer.valueOf(sharedPreferences.getString("touchsensitivity_key", "3"));
        mYoteiIcon = Integer.valueOf(sharedPreferences.getString("yoteiicon_key", "0"));

        // These keys are read with getInt, so each must have been written as an int;
        // SharedPreferences throws ClassCastException if the key holds another type.
        mSelectSound = sharedPreferences.getInt("mSelectSound", 0);
        mAlermVibrator = sharedPreferences.getInt("mAlermVibrator", 1);
        mAlermVolume = sharedPreferences.getInt("mAlermVolume", 0);
        mAlermOldVolume = sharedPreferences.getInt("mAlermOldVolume", 0);
        mCountSound = sharedPreferences.getInt("mCountSound", 1);
        mIsMedicineIcon = sharedPreferences.getBoolean("medicineicon_key",true);
        mIsMedicineName = sharedPreferences.getBoolean("medicinename_key", true);

        mCalenfontsize = sharedPreferences.getString("calenfontsize_key", "3");
        // Stays an empty string when no pre-notification setting has been saved.
        mPrenotification = sharedPreferences.getString("prenotif", "");
    }
}
