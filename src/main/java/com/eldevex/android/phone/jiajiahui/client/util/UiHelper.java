/*
 * Static helpers shared by the screens. Login builds an XML parameter block and sends it through
 * RequestManager, and LoginResultListener handles the reply. Session keys and the session id are
 * read from the AppConfig singleton first, then from the application object after the stored init
 * content has been parsed again. The remaining helpers style tabs and selection rows, fill
 * facility icons, configure location and image loading, offer a share chooser and test text for
 * Chinese characters.
 */
package com.eldevex.android.phone.jiajiahui.client.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.imageloader.ImageLoader;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.eldevex.android.phone.jiajiahui.client.R;
import com.eldevex.android.phone.jiajiahui.client.application.MyApplication;
import com.eldevex.android.phone.jiajiahui.client.config.AppConfig;
import com.eldevex.android.phone.jiajiahui.client.model.Airport;
import com.eldevex.android.phone.jiajiahui.client.model.CatalogItem;
import com.eldevex.android.phone.jiajiahui.client.model.OrderInfo;
import com.eldevex.android.phone.jiajiahui.client.model.SearchResult;
import com.eldevex.android.phone.jiajiahui.client.base.RequestManager;
import com.eldevex.android.phone.jiajiahui.client.parser.XmlResponseParser;
import com.eldevex.android.phone.jiajiahui.client.widget.LoadingDialog2;
import com.eldevex.android.phone.jiajiahui.client.widget.PullDownListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UiHelper {
    /**
     * Tab icons in tab order. selectTab indexes these pairs by layout position, so each array
     * needs at least as many entries as there are tabs.
     */
    private static int[] homeTabIcons = {R.drawable.button_home, R.drawable.button_me, R.drawable.button_nearby,
            R.drawable.button_classify, R.drawable.button_more};
    private static int[] homeTabIconsPressed = {R.drawable.button_home_pre, R.drawable.button_me_pre,
            R.drawable.button_nearby_pre, R.drawable.button_classify_pre, R.drawable.button_more_pre};

    /**
     * Rounds count/3 up. For example, 7 gives 2.33 > 2, so 3 pages; 6 gives 2.0, which is not > 2,
     * so 2 pages; 0 gives 0.
     */
    public static int pageCount(int count) {
        return count / 3.0 > count / 3 ? (count / 3 + 1) : (count / 3);
    }

    /**
     * Always returns 1. The login outcome arrives later, through LoginResultListener. The account
     * is HTML-encoded and the password is wrapped in CDATA, so XML special characters in the
     * password are sent as they are. The timestamp is the MD5 of the current minute.
     */
    public static int loginWithCredentials(Activity activity, String userAccount, String password, Handler handler,
                                           LoadingDialog2 ldialog) {
        String timestamp = getTimestamp();
        int returnValue = 1;
        String cdataPassword = "<![CDATA[" + password + "]]>";
        String parameters = "<Parameters>" + "<Timestamp>" + timestamp + "</Timestamp>"
                + "<UserID>" + TextUtils.htmlEncode(userAccount) + "</UserID>" + "<Password>" + cdataPassword
                + "</Password></Parameters>";
        RequestManager.sendSecureRequest(activity, "CTR_Login", parameters, "",
                new LoginResultListener(ldialog, activity, userAccount, password, handler));
        return returnValue;
    }

    /**
     * Card type "11" maps to the golden icon and "6" to the silvery icon. Any other value returns
     * 0, which is no drawable.
     */
    public static int getCardIconSmall(String cardType) {
        int returnValue = 0;
        if (cardType.equals("11")) {
            returnValue = R.drawable.icon_card_golden_small;
        } else if (cardType.equals("6")) {
            returnValue = R.drawable.icon_card_silvery_small;
        }
        return returnValue;
    }

    public static View inflateView(Context context, int layoutId) {
        return View.inflate(context, layoutId, null);
    }

    /**
     * Highlights the tab at index and makes it unclickable, and resets every other tab to its
     * normal icon and makes it clickable. Returns true only if index fell within the layouts. For
     * example, index 2 of 5 gives true, while index 5 resets all five tabs and gives false.
     */
    public static Boolean selectTab(int index, RelativeLayout[] layouts, Button[] buttons) {
        int i = 0;
        Boolean isSelected = false;
        while (i < layouts.length) {
            if (i == index) {
                layouts[i].setBackgroundColor(Color.rgb(239, 239, 239));
                buttons[i].setBackgroundResource(homeTabIconsPressed[i]);
                layouts[i].setClickable(false);
                buttons[i].setClickable(false);
                isSelected= true;
            } else {
                layouts[i].setBackgroundResource(0);
                buttons[i].setBackgroundResource(homeTabIcons[i]);
                layouts[i].setClickable(true);
                buttons[i].setClickable(true);
            }
            i++;
        }
        return isSelected;
    }

    /**
     * The MD5 hex of the time to the minute, so the value changes once a minute.
     */
    public static String getTimestamp() {
        return Md5Util.md5(DateUtils.getFormattedNow("yyyyMMddHHmm"));
    }

    /**
     * An empty AppConfig key triggers a reload of the stored init content, and the key is then
     * read from the application's init info. The result is still empty or null if nothing was ever
     * stored.
     */
    public static String getSessionEncryptKey(Activity activity) {
        String key = AppConfig.getInstance().c2sKey;
        if (StringUtil.isEmpty(key)) {
            restoreInitContent(activity);
            CatalogItem cm = ((MyApplication) activity.getApplication()).getInitInfo();
            if (cm != null) {
                key = cm.getC2sKey();
            }
        }
        return key;
    }

    public static String getSessionDecryptKey(Activity activity) {
        String key = AppConfig.getInstance().s2cKey;
        if (StringUtil.isEmpty(key)) {
            restoreInitContent(activity);
            CatalogItem cm = ((MyApplication) activity.getApplication()).getInitInfo();
            if (cm != null) {
                key = cm.getS2cKey();
            }
        }
        return key;
    }

    /**
     * Unlike the key lookups, this does not reload the stored init content; it only falls back to
     * the session id held by the application.
     */
    public static String getSessionId(Activity activity) {
        String sessionId = AppConfig.getInstance().sessionId;
        if (StringUtil.isEmpty(sessionId)) {
            sessionId = ((MyApplication) activity.getApplication()).getSessionId();
        }
        return sessionId;
    }

    /**
     * A blank line separates the hours from the traffic line, and the traffic line is left out
     * when it is empty.
     */
    public static String buildBusinessHours(OrderInfo oi) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("营业时间：").append(oi.getShopTime())
                .append("\n\n")
                .append(StringUtil.isEmpty(oi.getTraffic()) ? "" : "交通：" + oi.getTraffic());
        return buffer.toString();
    }

    /**
     * Linear scan of Airport entries that returns the cityCode of the first entry whose cityName
     * equals key. A null list, an empty key or no match gives an empty string.
     */
    public static String findValueByKey(String key, ArrayList al) {
        String str = "";
        if ((al == null) || (TextUtils.isEmpty(key))) {
            return "";
        }
        int i = al.size();
        for (int j = 0; ; j++) {
            if (j >= i){
                return str;
            }
            Airport airport = (Airport) al.get(j);
            if (key.equals(airport.cityName)){
                return airport.cityCode;
            }
        }
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Positions are requested every 100 ms with a 10,000 ms timeout, the cache is disabled, and
     * address and POI details are included. The coordinate type is entry 3 of
     * AppConfig.locationTypes.
     */
    public static void configureLocation(LocationClient client, Context context) {
        LocationClientOption option = new LocationClientOption();
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        // GPS is only switched on when not connected over Wi-Fi
        if (!(activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
            option.setOpenGps(true);
        }
        option.setCoorType(AppConfig.locationTypes[3]);
        option.setPoiExtraInfo(true);
        option.setScanSpan(100);
        option.setAddrType("all");
        option.disableCache(true);
        option.setTimeOut(10000);
        client.setLocOption(option);
    }

    /**
     * Each flag is compared to "true" ignoring case. Any other value, an empty one included, shows
     * the "none" icon and text in the description color.
     */
    public static void bindFacilityIcons(OrderInfo oi, ImageView cardIcon, ImageView wifiIcon, ImageView parkingIcon, TextView cardText, TextView wifiText, TextView parkingText) {
        if (oi.getIsCard().equalsIgnoreCase("true")) {
            cardIcon.setBackgroundResource(R.drawable.icon_have_card);
            cardText.setText("可刷卡");
            cardText.setTextColor(cardText.getResources().getColor(R.color.black));
        } else {
            cardIcon.setBackgroundResource(R.drawable.icon_no_card);
            cardText.setText("无刷卡");
            cardText.setTextColor(cardText.getResources().getColor(R.color.text_color_descirption));
        }
        if (oi.getIsWifi().equalsIgnoreCase("true")) {
            wifiIcon.setBackgroundResource(R.drawable.icon_have_wifi);
            wifiText.setText("有Wifi");
            wifiText.setTextColor(wifiText.getResources().getColor(R.color.black));
        } else {
            wifiIcon.setBackgroundResource(R.drawable.icon_no_wifi);
            wifiText.setText("无Wifi");
            wifiText.setTextColor(wifiText.getResources().getColor(R.color.text_color_descirption));
        }
        if (oi.getIsPark().equalsIgnoreCase("true")) {
            parkingIcon.setBackgroundResource(R.drawable.icon_have_parking);
            parkingText.setText("有停车场");
            parkingText.setTextColor(parkingText.getResources().getColor(R.color.black));
        } else {
            parkingIcon.setBackgroundResource(R.drawable.icon_no_parking);
            parkingText.setText("无停车场");
            parkingText.setTextColor(parkingText.getResources().getColor(R.color.text_color_descirption));
        }
    }

    /**
     * Ends both the pull-to-refresh and the load-more states, then stamps the list with the
     * current date and time.
     */
    public static void refreshListView(PullDownListView pdlv) {
        pdlv.stopRefresh();
        pdlv.stopLoadMore();
        pdlv.setRefreshTime(DateUtils.getCurrentDateTime());
    }

    /**
     * Every title in typeList must have a layout in layoutByType. The row matching selected gets
     * the highlighted background and all other rows get the transparent one.
     */
    public static void highlightSelected(ArrayList typeList, HashMap layoutByType, String selected) {
        String type;
        RelativeLayout layout;
        for (int i = 0; i < typeList.size(); i++) {
            type = ((SearchResult) typeList.get(i)).title;
            if (type.equals(selected)) {
                layout = (RelativeLayout) layoutByType.get(selected);
                layout.setBackgroundResource(R.drawable.view_home_top_change_background);
            } else {
                layout = (RelativeLayout) layoutByType.get(type);
                layout.setBackgroundResource(R.drawable.view_home_top_change_background_tran);
            }
        }
    }

    /**
     * Same mapping as getCardIconSmall, using the alternate icon set.
     */
    public static int getCardIconSmallLight(String cardType) {
        int returnValue = 0;
        if (cardType.equals("11")) {
            returnValue = R.drawable.icon_card_golden_small_2;
        } else if (cardType.equals("6")) {
            returnValue = R.drawable.icon_card_silvery_small_2;
        }
        return returnValue;
    }

    /**
     * loadingImage is passed as both the thread count and the thread priority. The disk cache is
     * set to 50 × 1024 × 1024 = 52,428,800 bytes.
     */
    public static ImageLoader createImageLoader(Context context, int loadingImage) {
        ImageLoader loader = ImageLoader.getInstance(context);
        loader.setThreadCount(loadingImage);
        loader.setThreadPriority(loadingImage);
        loader.config.diskCacheSize = (50 * 1024 * 1024);
        return loader;
    }

    /**
     * Finds every activity that accepts plain-text SEND and keeps those whose package contains one
     * of the listed package names. It builds an explicit intent for each one it keeps. If no
     * activity accepts the intent at all, nothing happens; if none were kept, or the chooser fails
     * to start, a toast appears.
     */
    public static void shareText(Context context, String text) {
        Intent sendIntent = new Intent("android.intent.action.SEND");
        sendIntent.setType("text/plain");
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(sendIntent, 0);
        String[] sharePackages = { "com.sina.weibo",
                "com.tencent.mm",
                "com.tencent.mobileqq", "com.android.mms",
                "com.renren.mobile" };
        if (!resolveInfos.isEmpty()) {
            List targetIntents = new ArrayList();
            for (ResolveInfo resolveInfo : resolveInfos) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                String packageName = activityInfo.packageName;
                String className = activityInfo.name;
                boolean isShared = false;
                for (int j = 0; j < sharePackages.length; j++) {
                    if (packageName.contains(sharePackages[j])) {
                        // QQ is only offered through its JumpActivity
                        isShared = !packageName.contains("tencent.mobileqq")
                                || className.contains(".JumpActivity");
                        break;
                    }
                }
                if (isShared) {
                    Intent targetIntent = new Intent("android.intent.action.SEND");
                    targetIntent.setType("text/plain");
                    targetIntent.setClassName(
                            activityInfo.packageName, className);
                    targetIntent.putExtra("android.intent.extra.TEXT",
                            text + "\n");
                    targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    targetIntent
                            .setPackage(activityInfo.packageName);
                    targetIntents.add(targetIntent);
                }
            }
            if (targetIntents.isEmpty()) {
                Toast.makeText(context, "无法调用分享功能",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // The first target becomes the chooser's main intent and is taken out of the list, so
            // it is not listed a second time among the initial intents.
            Intent chooser =Intent.createChooser((Intent) targetIntents.remove(0), "分享");
            if (chooser == null) {
            	return;
            }else{
	            chooser.putExtra("android.intent.extra.INITIAL_INTENTS",
	                    (Parcelable[]) targetIntents.toArray(new Parcelable[0]));
	            try {
	                context.startActivity(chooser);
	                return;
	            } catch (ActivityNotFoundException e) {
	                    Toast.makeText(context, "无法调用分享功能",
	                            Toast.LENGTH_SHORT).show();
	            }
            }
        }
    }

    /**
     * Counts matches in the CJK Unified Ideographs range U+4E00–U+9FA5. The pattern has no groups,
     * so each match adds 1, and "abc中" gives 1, which is true.
     */
    public static Boolean containsChinese(String text) {
        int i = 0;
        String regex = "[\\u4e00-\\u9fa5]";
        Pattern pattern = Pattern.compile(regex);
        Boolean isContain;
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            int j = 0;
            while (j <= matcher.groupCount()) {
                j++;
                i++;
            }
        }
        if (i > 0)
            isContain = true;
        else
            isContain = false;
        return isContain;
    }

    /**
     * Parses the stored init content and copies both keys and the session id into AppConfig and
     * the application object. Nothing changes when no content has been stored.
     */
    private static void restoreInitContent(Activity activity) {
        String initContent = (String) PreferenceUtil.getPreference(
                activity, "PER_INIT_CONTENT", "KEY_INIT_CONTENT", "");
        if (!TextUtils.isEmpty(initContent)) {
            CatalogItem cm = XmlResponseParser
                    .parseMobileInitInfo(initContent);
            String encryptKey=cm.getC2sKey();
            String decryptKey = cm.getS2cKey();
            String sessionId = cm.getSessionId();
            AppConfig.getInstance().c2sKey =encryptKey;
            AppConfig.getInstance().s2cKey =decryptKey;
            AppConfig.getInstance().sessionId=sessionId;
            MyApplication app= (MyApplication) activity.getApplication();
            app.setC2sKey(encryptKey);
            app.setS2cKey(decryptKey);
            app.setSessionId(sessionId);
            app.setInitInfo(cm);
        }
    }
}
