/*
 * Answers app calls in memory: handle() is synchronized and dispatches on the route name to one
 * method per call, which reads parameters from the decrypted XML and builds the reply with
 * Xml.Out. Users are held twice, by login id and by member code, and each carries its favourites,
 * allotted gifts, cards and records. The constructor seeds users, allots gifts through addUser,
 * then replays pre-used trade codes through consume() in time order, failing start-up if any is
 * rejected. consume() is the only path that changes spend, cards, credit and used codes. The
 * merchant and activity lists share merchantFilter, merchantOrder and page.
 */
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import stubserver.StubData.Activity;
import stubserver.StubData.Area;
import stubserver.StubData.BusinessArea;
import stubserver.StubData.City;
import stubserver.StubData.Gift;
import stubserver.StubData.Level;
import stubserver.StubData.Merchant;
import stubserver.StubData.MerchantType;
import stubserver.StubData.Trade;

/**
 * The routes of the stand-in backend: each takes the decrypted Parameters (and AppInfo) of one
 * call and computes the plaintext reply from {@link StubData} and the in-memory state (users,
 * favourites, gifts received, VIP cards, consumption records, feedback).
 *
 * <p>Reply envelope (plaintext, before encryption): {@code <Response><RetCode>0</RetCode>
 * <RetMsg>..</RetMsg><RetData>..</RetData></Response>}. Business failures use the route's own
 * flag (IsLogined, IsRegisterOK, IsUpdateOK, IsSendOK, IsRecOK, IsConsumpOK) with RetCode 0;
 * malformed or unauthorised calls get RetCode 1 and a RetMsg.
 */
final class Backend {

    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final int MAX_TRADE_CODES = 6;

    /** One request, as the transport layer decoded it. */
    static final class Call {
        String route = "";
        String params = "";
        String appInfo = "";
        String userAccount = "";
        /** "http://host[:port]" from the request's Host header. */
        String base = "";
        /** Session handed out by CTR_Init (filled by the transport for that route only). */
        String sessionId = "", c2sKey = "", s2cKey = "";

        String p(String tag) {
            return Xml.value(params, tag);
        }
    }

    static final class User {
        String id, pwd, memberCode, otherName = "", phone = "", email = "", xingMing = "", address = "";
        String status = "0";
        String deviceId = "";
        long credit;
        final Set<String> favorites = new LinkedHashSet<>();
        final Map<String, GiftState> gifts = new LinkedHashMap<>();
        final Map<String, Card> cards = new LinkedHashMap<>();
        final List<Record> records = new ArrayList<>();
    }

    static final class GiftState {
        Gift gift;
        LocalDateTime allottedAt;
        LocalDateTime receivedAt;
    }

    static final class Card {
        String merchantCode;
        BigDecimal spent = BigDecimal.ZERO;
        long credit;
        LocalDateTime issuedAt, lastAt;
    }

    static final class Record {
        String tradeCode, merchantCode, consumeNo;
        BigDecimal money;
        LocalDateTime time;
    }

    static final class Feedback {
        String userId, title, content, email;
        LocalDateTime time;
    }

    final StubData data;
    private final Map<String, User> usersById = new LinkedHashMap<>();
    private final Map<String, User> usersByMember = new HashMap<>();
    private final Map<String, User> quickByDevice = new HashMap<>();
    private final Set<String> usedTrades = new HashSet<>();
    final List<Feedback> feedback = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long nextMember = 100001;
    private int consumeSeq;

    Backend(StubData data) {
        this.data = data;
        for (StubData.UserSeed s : data.users) {
            User u = new User();
            u.id = s.id;
            u.pwd = s.pwd;
            u.memberCode = s.memberCode;
            u.otherName = s.otherName;
            u.phone = s.phone;
            u.email = s.email;
            u.xingMing = s.xingMing;
            u.address = s.address;
            u.status = s.status.isEmpty() ? "0" : s.status;
            u.credit = s.credit;
            u.favorites.addAll(s.favorites);
            addUser(u, null);
            nextMember = Math.max(nextMember, parseLong(u.memberCode, 0) + 1);
        }
        // Codes the data marks as already redeemed go through the normal consumption path.
        Map<String, Map<LocalDateTime, List<String>>> pre = new LinkedHashMap<>();
        for (Trade t : data.trades.values()) {
            if (!t.usedBy.isEmpty()) {
                pre.computeIfAbsent(t.usedBy, k -> new LinkedHashMap<>())
                        .computeIfAbsent(t.usedAt == null ? data.loadedAt : t.usedAt, k -> new ArrayList<>())
                        .add(t.code);
            }
        }
        pre.forEach((userId, byTime) -> byTime.entrySet().stream()
                .sorted(Map.Entry.comparingByKey())
                .forEach(e -> {
                    User u = usersById.get(userId);
                    if (u == null) {
                        throw new IllegalStateException("trade code used by unknown user " + userId);
                    }
                    ConsumeResult r = consume(u, e.getValue(), e.getKey());
                    if (!r.ok) {
                        throw new IllegalStateException("pre-used trade codes rejected: " + r.msg);
                    }
                }));
    }

    private void addUser(User u, LocalDateTime registeredAt) {
        usersById.put(u.id, u);
        usersByMember.put(u.memberCode, u);
        for (Gift g : data.gifts.values()) {
            if (g.to.equals("*") || g.to.equals(u.id)) {
                GiftState gs = new GiftState();
                gs.gift = g;
                gs.allottedAt = registeredAt != null && g.to.equals("*") ? registeredAt
                        : (g.allottedAt == null ? data.loadedAt : g.allottedAt);
                u.gifts.put(g.code, gs);
            }
        }
    }

    // ------------------------------------------------------------------------------------------
    // dispatch

    synchronized String handle(Call c) {
        switch (c.route) {
            case "CTR_Init": return init(c);
            case "CTR_Login": return login(c);
            case "CTR_LoginOut": return logout(c);
            case "CTR_QuitLogin": return quickLogin(c);
            case "CTR_CheckAppVesion": return checkVersion(c);
            case "BL_GetMerchantTypeList": return merchantTypes(c);
            case "BL_GetBusinessActivitieList": return activityList(c);
            case "BL_GetBusinessActivitieDetail": return activityDetail(c);
            case "BL_GetBusinessActivitieListForMerchant": return activitiesForMerchant(c);
            case "BL_GetCityInfoList": return cityList(c);
            case "BL_GetBusinessAreaList": return businessAreas(c);
            case "BL_GetMerchantList": return merchantList(c, false);
            case "BL_QueryMerchantList": return merchantList(c, true);
            case "BL_GetMerchantInfo": return merchantInfo(c);
            case "BL_GetMostFavouredMerchantInfoList": return mostFavoured(c);
            case "BL_GetFavoriteOfMerchant": return favoriteList(c);
            case "BL_SetMerchantToFavorite": return setFavorite(c);
            case "BL_GetGiftList": return giftList(c);
            case "BL_RecGift": return receiveGift(c);
            case "BL_GetConsumptionRecordList": return consumptionRecords(c);
            case "BL_ClientVipConsumption": return vipConsumption(c);
            case "BL_VipCardList": return vipCardList(c);
            case "BL_VipCardDetail": return vipCardDetail(c);
            case "BL_VipFavorableStrategy": return favorableStrategy(c);
            case "BL_SendFeedback": return sendFeedback(c);
            case "BL_UpdateUserInfo": return updateUserInfo(c);
            case "BL_UpdateUserPwd": return updateUserPwd(c);
            case "BL_UserRegister": return register(c);
            default: return fail("1", "未知的接口：" + c.route);
        }
    }

    static String ok(String retData) {
        return "<Response><RetCode>0</RetCode><RetMsg>成功</RetMsg><RetData>" + retData + "</RetData></Response>";
    }

    static String fail(String code, String msg) {
        return "<Response><RetCode>" + Xml.escape(code) + "</RetCode><RetMsg>" + Xml.escape(msg)
                + "</RetMsg><RetData></RetData></Response>";
    }

    // ------------------------------------------------------------------------------------------
    // version and start-up

    String latestVersion() {
        String v = System.getProperty("stubserver.version");
        return v == null || v.isBlank() ? data.releaseVersion : v.trim();
    }

    String updateLevel() {
        String v = System.getProperty("stubserver.updateLevel");
        if (v != null && !v.isBlank()) {
            return v.trim();
        }
        return data.releaseLevel == null || data.releaseLevel.isEmpty() ? "1" : data.releaseLevel;
    }

    String packageName(String version) {
        return data.packagePattern.replace("{version}", version);
    }

    /** Whether the release {@code latest} is newer than the client's {@code appVer}. */
    static boolean isNewer(String latest, String appVer) {
        if (appVer == null || appVer.isBlank()) {
            return false;
        }
        String[] a = latest.split("[^0-9]+");
        String[] b = appVer.split("[^0-9]+");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? parseLong(a[i], 0) : 0;
            long y = i < b.length ? parseLong(b[i], 0) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private boolean upgradeOffered(Call c) {
        String level = updateLevel();
        return isNewer(latestVersion(), Xml.value(c.appInfo, "AppVer")) && !level.equals("3");
    }

    private String init(Call c) {
        String latest = latestVersion();
        boolean upgrade = upgradeOffered(c);
        String url = c.base + "/download/" + packageName(latest);
        Xml.Out x = new Xml.Out().open("MobileInit")
                .el("SessionID", c.sessionId)
                .el("c2sKey", c.c2sKey)
                .el("s2cKey", c.s2cKey)
                .el("c2sType", "AES")
                .el("s2cType", "AES")
                .el("AppVer", latest)
                .el("VerChangeInfo", upgrade ? data.releaseNotes : "")
                .el("DownloadURL", upgrade ? url : "")
                .el("UpdateLevelID", upgrade ? updateLevel() : "3")
                .el("ReleaseTime", DATE.format(data.releaseTime))
                .el("AppVerInfo", upgrade ? data.releaseNotes : "")
                .el("UpdateAppVer", upgrade ? latest : "")
                .el("UpdateDownloadURL", upgrade ? url : "")
                .el("UpdateAppVerInfo", upgrade ? data.releaseNotes : "")
                .el("ServicePhone", data.servicePhone)
                .el("UserAgreement", pageUrl(c, "UserAgreement"))
                .el("CompanyProfile", pageUrl(c, "CompanyProfile"))
                .close("MobileInit");
        return ok(x.toString());
    }

    private String pageUrl(Call c, String initElement) {
        for (StubData.Page p : data.pages) {
            if (initElement.equals(p.initElement)) {
                return c.base + p.path;
            }
        }
        return "";
    }

    private String checkVersion(Call c) {
        if (!upgradeOffered(c)) {
            return ok("<IsNewVersion>true</IsNewVersion>");
        }
        String latest = latestVersion();
        String url = c.base + "/download/" + packageName(latest);
        Xml.Out x = new Xml.Out().el("IsNewVersion", "false").open("AppNewVersionInfo")
                .el("AppVer", latest)
                .el("VerChangeInfo", data.releaseNotes)
                .el("DownloadURL", url)
                .el("UpdateLevelID", updateLevel())
                .el("ReleaseTime", DATE.format(data.releaseTime))
                .el("AppVerInfo", data.releaseNotes)
                .el("UpdateAppVer", latest)
                .el("UpdateDownloadURL", url)
                .el("UpdateAppVerInfo", data.releaseNotes)
                .close("AppNewVersionInfo");
        return ok(x.toString());
    }

    // ------------------------------------------------------------------------------------------
    // accounts

    private User byMember(Call c) {
        String code = c.p("MemberCode");
        return code.isEmpty() ? null : usersByMember.get(code);
    }

    private User byUserId(Call c) {
        String id = c.p("UserID");
        if (id.isEmpty()) {
            id = c.userAccount == null ? "" : c.userAccount.trim();
        }
        return id.isEmpty() ? null : usersById.get(id);
    }

    private long unreceivedGifts(User u) {
        return u.gifts.values().stream().filter(g -> g.receivedAt == null).count();
    }

    private Xml.Out loginInfo(User u, String msg, boolean withCredentials) {
        Xml.Out x = new Xml.Out().open("LoginInfo")
                .el("IsLogined", "true")
                .el("LoginedRspMsg", msg)
                .el("GiftCount", unreceivedGifts(u))
                .el("MemberCode", u.memberCode)
                .el("OtherName", u.otherName)
                .el("Phone", u.phone)
                .el("PostalAddress", u.address)
                .el("XingMing", u.xingMing)
                .el("Email", u.email)
                .el("JiaJiaHuiVipCredit", u.credit)
                .el("UserStatus", u.status);
        if (withCredentials) {
            x.el("LoginID", u.id).el("Pwd", u.pwd);
        }
        return x.close("LoginInfo");
    }

    private static String loginFailed(String msg) {
        return ok(new Xml.Out().open("LoginInfo").el("IsLogined", "false").el("LoginedRspMsg", msg)
                .close("LoginInfo").toString());
    }

    private String login(Call c) {
        String id = c.p("UserID");
        String pwd = c.p("Password");
        if (id.isEmpty() || pwd.isEmpty()) {
            return loginFailed("请输入账号和密码");
        }
        User u = usersById.get(id);
        if (u == null || !u.pwd.equals(pwd)) {
            return loginFailed("账号或密码错误");
        }
        return ok(loginInfo(u, "登录成功", false).toString());
    }

    private String logout(Call c) {
        User u = byUserId(c);
        return ok(Xml.escape(u == null ? "已退出" : u.id + "已退出登录"));
    }

    private String newMemberCode() {
        while (usersByMember.containsKey(String.valueOf(nextMember))) {
            nextMember++;
        }
        return String.valueOf(nextMember++);
    }

    private String quickLogin(Call c) {
        String device = Xml.value(c.appInfo, "DeviceID");
        User u = device.isEmpty() ? null : quickByDevice.get(device);
        if (u == null || !usersById.containsKey(u.id)) {
            u = new User();
            do {
                u.id = "m" + (10000000 + random.nextInt(90000000));
            } while (usersById.containsKey(u.id));
            u.pwd = String.valueOf(100000 + random.nextInt(900000));
            u.memberCode = newMemberCode();
            u.otherName = u.id;
            u.status = "1";
            u.deviceId = device;
            addUser(u, LocalDateTime.now());
            if (!device.isEmpty()) {
                quickByDevice.put(device, u);
            }
        }
        return ok(loginInfo(u, "登录成功", true).toString());
    }

    private static String flag(String wrapper, String flagTag, boolean okFlag, String msgTag, String msg) {
        return ok(new Xml.Out().open(wrapper).el(flagTag, okFlag ? "true" : "false").el(msgTag, msg)
                .close(wrapper).toString());
    }

    private String register(Call c) {
        String id = c.p("UserID");
        String pwd = c.p("Pwd");
        String nick = c.p("OtherName");
        String email = c.p("Email");
        String msg = null;
        if (id.length() < 4 || id.length() > 20) {
            msg = "账号长度应为4-20位";
        } else if (!id.matches("[\\x21-\\x7e]+")) {
            msg = "账号只能包含字母、数字和符号";
        } else if (pwd.isEmpty() || pwd.length() > 30) {
            msg = "密码长度应为1-30位";
        } else if (nick.isEmpty()) {
            msg = "请输入昵称";
        } else if (!email.isEmpty() && !email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$")) {
            msg = "电子邮件格式不正确";
        } else if (usersById.containsKey(id)) {
            msg = "该账号已被注册";
        }
        if (msg != null) {
            return flag("UserRegister", "IsRegisterOK", false, "RegisterRspMsg", msg);
        }
        User u = new User();
        u.id = id;
        u.pwd = pwd;
        u.otherName = nick;
        u.phone = c.p("Phone");
        u.email = email;
        u.memberCode = newMemberCode();
        addUser(u, LocalDateTime.now());
        return flag("UserRegister", "IsRegisterOK", true, "RegisterRspMsg", "注册成功");
    }

    private String updateUserInfo(Call c) {
        User u = byMember(c);
        if (u == null) {
            return flag("UpdateUserInfo", "IsUpdateOK", false, "UpdateRspMsg", "请先登录");
        }
        String newId = c.p("UserID");
        String email = c.p("Email");
        if (!newId.isEmpty() && !newId.equals(u.id)) {
            if (usersById.containsKey(newId)) {
                return flag("UpdateUserInfo", "IsUpdateOK", false, "UpdateRspMsg", "该账号已存在");
            }
            if (newId.length() < 4 || newId.length() > 20) {
                return flag("UpdateUserInfo", "IsUpdateOK", false, "UpdateRspMsg", "账号长度应为4-20位");
            }
        }
        if (!email.isEmpty() && !email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$")) {
            return flag("UpdateUserInfo", "IsUpdateOK", false, "UpdateRspMsg", "电子邮件格式不正确");
        }
        if (!newId.isEmpty() && !newId.equals(u.id)) {
            usersById.remove(u.id);
            u.id = newId;
            usersById.put(u.id, u);
            if (u.status.equals("1")) {
                u.status = "2";
            }
        }
        u.otherName = c.p("OtherName");
        u.phone = c.p("Phone");
        u.email = email;
        u.xingMing = c.p("XingMing");
        u.address = c.p("PostalAddress");
        return flag("UpdateUserInfo", "IsUpdateOK", true, "UpdateRspMsg", "修改成功");
    }

    private String updateUserPwd(Call c) {
        User u = byUserId(c);
        String old = c.p("OlderPwd");
        String pwd = c.p("Pwd");
        String msg = null;
        if (u == null) {
            msg = "用户不存在";
        } else if (!u.pwd.equals(old)) {
            msg = "原密码错误";
        } else if (pwd.isEmpty() || pwd.length() > 30) {
            msg = "新密码长度应为1-30位";
        }
        if (msg != null) {
            return flag("UpdateUserPwd", "IsUpdateOK", false, "UpdateRspMsg", msg);
        }
        u.pwd = pwd;
        return flag("UpdateUserPwd", "IsUpdateOK", true, "UpdateRspMsg", "密码修改成功");
    }

    private String sendFeedback(Call c) {
        Feedback f = new Feedback();
        f.userId = c.p("UserID");
        f.title = c.p("Title");
        f.content = c.p("Content");
        f.email = c.p("Email");
        f.time = LocalDateTime.now();
        if (f.content.isEmpty()) {
            return flag("Feedback", "IsSendOK", false, "Msg", "请输入反馈内容");
        }
        feedback.add(f);
        return flag("Feedback", "IsSendOK", true, "Msg", "感谢您的反馈");
    }

    // ------------------------------------------------------------------------------------------
    // cities, areas, types

    City findCity(String codeOrName) {
        if (codeOrName == null || codeOrName.isBlank()) {
            return null;
        }
        String v = codeOrName.trim();
        City byCode = data.cities.get(v);
        if (byCode != null) {
            return byCode;
        }
        for (City c : data.cities.values()) {
            if (c.name.equals(v) || strip(c.name).equals(strip(v)) || c.pinyin.equalsIgnoreCase(v)) {
                return c;
            }
        }
        return null;
    }

    private static String strip(String cityName) {
        return cityName.endsWith("市") ? cityName.substring(0, cityName.length() - 1) : cityName;
    }

    private void cityXml(Xml.Out x, City city, boolean withAreas) {
        x.open("City").el("Province", city.province).el("CityName", city.name).el("CityCode", city.code)
                .el("Pinyin", city.pinyin).el("Initial", city.initial).el("LocationXY", city.xy);
        if (withAreas) {
            x.open("CityAreaList");
            for (Area a : city.areas) {
                x.open("CityArea").el("AreaCode", a.code).el("AreaName", a.name).el("LocationXYArea", a.xy)
                        .close("CityArea");
            }
            x.close("CityAreaList");
        }
        x.close("City");
    }

    private String cityList(Call c) {
        boolean withAreas = "true".equalsIgnoreCase(c.p("IsGetCityArea"));
        String name = c.p("CityName");
        City wanted = findCity(name);
        List<City> out = new ArrayList<>();
        if (wanted != null) {
            out.add(wanted);
        } else if (withAreas && !data.cities.isEmpty()) {
            // The areas screen keeps only the last City it reads; an unknown city gets the first.
            out.add(data.cities.values().iterator().next());
        } else {
            out.addAll(data.cities.values());
            out.sort(Comparator.comparing((City ci) -> ci.initial).thenComparing(ci -> ci.pinyin));
        }
        Xml.Out x = new Xml.Out().open("CityList");
        for (City city : out) {
            cityXml(x, city, withAreas);
        }
        return ok(x.close("CityList").toString());
    }

    private String businessAreas(Call c) {
        City city = findCity(c.p("CityName"));
        String areaName = c.p("AreaName");
        Xml.Out x = new Xml.Out().open("CityAreaList");
        if (city != null) {
            for (Area a : city.areas) {
                if (!areaName.isEmpty() && !a.name.equals(areaName) && !a.code.equals(areaName)) {
                    continue;
                }
                x.open("CityArea").el("AreaCode", a.code).el("AreaName", a.name).open("List");
                for (BusinessArea b : a.businessAreas) {
                    x.open("N").el("BusinessAreaID", b.id).el("BusinessAreaName", b.name)
                            .el("BusinessAreaUrl", c.base + "/pic/area/" + b.id + ".png").el("LocationXY", b.xy)
                            .close("N");
                }
                x.close("List").close("CityArea");
            }
        }
        return ok(x.close("CityAreaList").toString());
    }

    private String merchantTypes(Call c) {
        boolean children = !"false".equalsIgnoreCase(c.p("IsGetChildType"));
        Xml.Out x = new Xml.Out().open("MerchantTypeList");
        for (MerchantType t : data.topTypes) {
            x.open("MerchantType").el("ClassType", t.code).el("TypeName", t.name)
                    .el("Url", c.base + "/pic/type/" + t.code + ".png").el("SimpleContent", t.desc);
            if (children) {
                x.open("ChildTypes");
                for (MerchantType ch : t.children) {
                    x.open("N").el("ClassTypeChild", ch.code).el("TypeNameChild", ch.name)
                            .el("UrlChild", c.base + "/pic/type/" + ch.code + ".png")
                            .el("SimpleContentChild", ch.desc).close("N");
                }
                x.close("ChildTypes");
            }
            x.close("MerchantType");
        }
        return ok(x.close("MerchantTypeList").toString());
    }

    // ------------------------------------------------------------------------------------------
    // merchants: filters, sorting, paging

    static double[] parseXY(String xy) {
        if (xy == null) {
            return null;
        }
        String[] parts = xy.trim().split("\\s*,\\s*");
        if (parts.length != 2) {
            return null;
        }
        try {
            double lat = Double.parseDouble(parts[0]);
            double lng = Double.parseDouble(parts[1]);
            if (Double.isNaN(lat) || Double.isNaN(lng) || Math.abs(lat) > 90 || Math.abs(lng) > 180
                    || (Math.abs(lat) < 1e-6 && Math.abs(lng) < 1e-6)) {
                return null;
            }
            return new double[] {lat, lng};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in metres. */
    static double distance(double[] a, double[] b) {
        double r = 6371000;
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a[0]))
                * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private Double distanceTo(Merchant m, double[] origin) {
        double[] p = parseXY(m.xy);
        return origin == null || p == null ? null : distance(origin, p);
    }

    int popularity(Merchant m) {
        int favs = 0;
        int consumptions = 0;
        for (User u : usersById.values()) {
            if (u.favorites.contains(m.code)) {
                favs++;
            }
            for (Record r : u.records) {
                if (r.merchantCode.equals(m.code)) {
                    consumptions++;
                }
            }
        }
        return m.popularity + favs + consumptions;
    }

    private boolean typeMatches(Merchant m, String typeCode) {
        if (typeCode.isEmpty() || typeCode.equalsIgnoreCase("ALL")) {
            return true;
        }
        for (MerchantType t = data.types.get(m.typeCode); t != null; t = t.parent) {
            if (t.code.equals(typeCode)) {
                return true;
            }
        }
        return false;
    }

    /** Filters from the common list parameters (MerchantType, CityCode, area, business area, keyword, radius). */
    private Predicate<Merchant> merchantFilter(Call c, boolean keyword, double[] origin) {
        String type = c.p("MerchantType");
        String cityParam = c.p("CityCode");
        City city = findCity(cityParam);
        String area = c.p("CityAreaCode");
        String business = c.p("BusinessAreaID");
        String word = keyword ? c.p("MerchantName").toLowerCase(Locale.ROOT) : "";
        double radius = parseDouble(c.p("Distance"), 0);
        return m -> typeMatches(m, type)
                && (cityParam.isEmpty() || (city != null && city.code.equals(m.cityCode)))
                && (area.isEmpty() || area.equals(m.areaCode))
                && (business.isEmpty() || business.equals(m.businessAreaId))
                && (word.isEmpty() || m.name.toLowerCase(Locale.ROOT).contains(word)
                        || m.shortName.toLowerCase(Locale.ROOT).contains(word))
                && (radius <= 0 || origin == null || distanceTo(m, origin) == null
                        || distanceTo(m, origin) <= radius);
    }

    /**
     * Order for a Type code: nearest (distance, needs LocationXY), activeCountH (popularity high
     * first), new (newest first), consumeL / consumeH (per-capita price low / high first).
     * Unknown or empty codes sort as "new"; ties fall back to the merchant code.
     */
    private Comparator<Merchant> merchantOrder(String type, double[] origin) {
        Comparator<Merchant> byCode = Comparator.comparing(m -> m.code);
        Comparator<Merchant> newest = Comparator.comparing((Merchant m) -> m.addedAt).reversed();
        switch (type) {
            case "nearest":
                if (origin == null) {
                    return newest.thenComparing(byCode);
                }
                return Comparator.comparing((Merchant m) -> {
                    Double d = distanceTo(m, origin);
                    return d == null ? Double.MAX_VALUE : d;
                }).thenComparing(byCode);
            case "activeCountH":
                return Comparator.comparing((Merchant m) -> -popularity(m)).thenComparing(byCode);
            case "consumeL":
                return Comparator.comparing((Merchant m) -> m.perCapita).thenComparing(byCode);
            case "consumeH":
                return Comparator.comparing((Merchant m) -> m.perCapita).reversed().thenComparing(byCode);
            case "new":
            default:
                return newest.thenComparing(byCode);
        }
    }

    static <T> List<T> page(List<T> all, Call c) {
        int index = (int) Math.max(1, parseLong(c.p("PageIndex"), 1));
        int count = (int) parseLong(c.p("PageCount"), 10);
        if (count <= 0) {
            count = 10;
        }
        long from = (long) (index - 1) * count;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + count)));
    }

    // ------------------------------------------------------------------------------------------
    // discount tiers and cards

    static Level levelFor(Merchant m, BigDecimal spent) {
        Level current = m.levels.get(0);
        for (Level l : m.levels) {
            if (spent.compareTo(l.money) >= 0) {
                current = l;
            }
        }
        return current;
    }

    static String num(BigDecimal v) {
        BigDecimal s = v.stripTrailingZeros();
        return (s.scale() < 0 ? s.setScale(0) : s).toPlainString();
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private String validText(Merchant m, Card card) {
        if (m.perpetual) {
            return "永久有效";
        }
        if (card == null) {
            return "";
        }
        return DATE.format(card.lastAt.plusMonths(m.validMonths));
    }

    private boolean cardValid(Merchant m, Card card) {
        return card != null && (m.perpetual || !card.lastAt.plusMonths(m.validMonths).isBefore(LocalDateTime.now()));
    }

    private String cardUrl(Call c, Merchant m, String cardType) {
        return c.base + "/pic/card/" + m.code + "_" + cardType + ".png";
    }

    /** Rebate, card type and validity the member sees at this merchant (entry tier if no card). */
    private String[] memberTerms(Call c, Merchant m, User u) {
        Card card = u == null ? null : u.cards.get(m.code);
        if (!cardValid(m, card)) {
            card = null;
        }
        Level l = card == null ? m.levels.get(0) : levelFor(m, card.spent);
        return new String[] {num(l.rebate), l.cardType, validText(m, card), cardUrl(c, m, l.cardType)};
    }

    private void merchantXml(Xml.Out x, Call c, Merchant m, User u, double[] origin, boolean withDistance) {
        String[] t = memberTerms(c, m, u);
        Double d = distanceTo(m, origin);
        x.open("Merchant")
                .el("MerchantName", m.name)
                .el("MerchantCode", m.code)
                .el("ShortName", m.shortName)
                .el("MerchantUrl", c.base + "/pic/merchant/" + m.code + ".png")
                .el("IsPerpetual", m.perpetual ? "true" : "false")
                .el("VipCardType", t[1])
                .el("VipCardUrl", t[3])
                .el("PerCapitaConsumeMoney", num(m.perCapita))
                .el("AreaAddress", m.address)
                .el("LocationXY", m.xy)
                .el("CurrentRebate", t[0])
                .el("ValidPeriodTime", t[2]);
        if (withDistance) {
            x.el("Distance", d == null ? "" : String.valueOf(Math.round(d)));
        }
        x.close("Merchant");
    }

    private String merchantList(Call c, boolean keyword) {
        double[] origin = parseXY(c.p("LocationXY"));
        User u = byMember(c);
        List<Merchant> list = new ArrayList<>();
        data.merchants.values().stream().filter(merchantFilter(c, keyword, origin)).forEach(list::add);
        list.sort(merchantOrder(c.p("Type"), origin));
        Xml.Out x = new Xml.Out().open("MerchantList");
        for (Merchant m : page(list, c)) {
            merchantXml(x, c, m, u, origin, true);
        }
        return ok(x.close("MerchantList").toString());
    }

    /** "Best discount" list: merchants ordered by the rebate this member gets (lowest 折 first). */
    private String mostFavoured(Call c) {
        double[] origin = parseXY(c.p("LocationXY"));
        User u = byMember(c);
        List<Merchant> list = new ArrayList<>(data.merchants.values());
        Comparator<Merchant> order = Comparator.comparing((Merchant m) -> new BigDecimal(memberTerms(c, m, u)[0]));
        order = order.thenComparing(m -> {
            Double d = distanceTo(m, origin);
            return d == null ? Double.MAX_VALUE : d;
        }).thenComparing(m -> m.code);
        list.sort(order);
        Xml.Out x = new Xml.Out().open("MostFavouredMerchantInfoList");
        for (Merchant m : page(list, c)) {
            merchantXml(x, c, m, u, origin, true);
        }
        return ok(x.close("MostFavouredMerchantInfoList").toString());
    }

    private String favoriteList(Call c) {
        User u = byUserId(c);
        if (u == null) {
            return fail("1", "请先登录");
        }
        Xml.Out x = new Xml.Out().open("MostFavouredMerchantInfoList");
        List<String> codes = new ArrayList<>(u.favorites);
        java.util.Collections.reverse(codes); // most recently added first
        for (String code : codes) {
            Merchant m = data.merchants.get(code);
            if (m != null) {
                merchantXml(x, c, m, u, null, false);
            }
        }
        return ok(x.close("MostFavouredMerchantInfoList").toString());
    }

    private String setFavorite(Call c) {
        User u = byUserId(c);
        if (u == null) {
            return flag("Favorite", "IsSendOK", false, "Msg", "请先登录");
        }
        Merchant m = data.merchants.get(c.p("MerchantCode"));
        if (m == null) {
            return flag("Favorite", "IsSendOK", false, "Msg", "商家不存在");
        }
        boolean add = !"false".equalsIgnoreCase(c.p("IsCollected"));
        if (add) {
            if (!u.favorites.add(m.code)) {
                return flag("Favorite", "IsSendOK", false, "Msg", "您已收藏过该商家");
            }
            return flag("Favorite", "IsSendOK", true, "Msg", "收藏成功");
        }
        if (!u.favorites.remove(m.code)) {
            return flag("Favorite", "IsSendOK", false, "Msg", "您尚未收藏该商家");
        }
        return flag("Favorite", "IsSendOK", true, "Msg", "已取消收藏");
    }

    private String merchantInfo(Call c) {
        Merchant m = data.merchants.get(c.p("MerchantCode"));
        if (m == null) {
            return fail("1", "商家不存在");
        }
        User u = byMember(c);
        int holders = 0;
        for (User other : usersById.values()) {
            if (cardValid(m, other.cards.get(m.code))) {
                holders++;
            }
        }
        Xml.Out x = new Xml.Out().open("MerchantInfo")
                .el("MerchantName", m.name)
                .el("MerchantCode", m.code)
                .el("ShortName", m.shortName)
                .el("MerchantUrl", c.base + "/pic/merchant/" + m.code + ".png")
                .el("MerchantDescription", m.description)
                .el("TitleUrl", c.base + "/pic/title/" + m.code + ".png")
                .el("LocationXY", m.xy)
                .el("AreaAddress", m.address)
                .el("VipCount", m.vipBase + holders)
                .el("IsWifi", m.wifi ? "true" : "false")
                .el("IsPark", m.park ? "true" : "false")
                .el("IsCard", m.bankCard ? "true" : "false")
                .el("PerCapitaConsumeMoney", num(m.perCapita))
                .el("Traffic", m.traffic)
                .el("Phone", m.phone)
                .el("IsCollected", u != null && u.favorites.contains(m.code) ? "true" : "false")
                .el("ShopTime", m.shopTime);
        Card card = u == null ? null : u.cards.get(m.code);
        if (cardValid(m, card)) {
            Level l = levelFor(m, card.spent);
            x.open("ClientVipInfo")
                    .el("CurrentRebate", num(l.rebate))
                    .el("IsPerpetual", m.perpetual ? "true" : "false")
                    .el("ValidPeriodTime", validText(m, card))
                    .el("VipCardType", l.cardType)
                    .el("VipCardUrl", cardUrl(c, m, l.cardType))
                    .el("TradeInfo", card.credit)
                    .close("ClientVipInfo");
        }
        return ok(x.close("MerchantInfo").toString());
    }

    private String favorableStrategy(Call c) {
        Merchant m = data.merchants.get(c.p("MerchantCode"));
        if (m == null) {
            return fail("1", "商家不存在");
        }
        Xml.Out x = new Xml.Out().open("FavorableStrategy");
        for (int i = 0; i < m.levels.size(); i++) {
            Level l = m.levels.get(i);
            String range = i + 1 < m.levels.size()
                    ? num(l.money) + "~" + num(m.levels.get(i + 1).money.subtract(BigDecimal.ONE))
                    : num(l.money) + "以上";
            x.open("LevelInfo").el("Level", i + 1).el("ConsumeMoney", range).el("Rebate", num(l.rebate))
                    .close("LevelInfo");
        }
        return ok(x.close("FavorableStrategy").toString());
    }

    // ------------------------------------------------------------------------------------------
    // activities

    private void activityXml(Xml.Out x, Call c, Activity a, User u, boolean detail) {
        Merchant m = data.merchants.get(a.merchantCode);
        String[] t = memberTerms(c, m, u);
        x.open("BusinessActivitie")
                .el("MerchantName", m.name)
                .el("MerchantCode", m.code)
                .el("ShortName", m.shortName)
                .el("MerchantUrl", c.base + "/pic/merchant/" + m.code + ".png")
                .el("LocationXY", m.xy)
                .el("CurrentRebate", t[0])
                .el("IsPerpetual", m.perpetual ? "true" : "false")
                .el("ValidPeriodTime", t[2])
                .el("ActivitieCode", a.code)
                .el("ActivitieTitle", a.title)
                .el("ActiveContent", a.content)
                .el("ActiveUrl", c.base + "/pic/activity/" + a.code + ".png")
                .el("StartTime", DATE_TIME.format(a.start))
                .el("EndTime", DATE_TIME.format(a.end));
        if (detail) {
            x.el("AreaAddress", m.address)
                    .el("Phone", m.phone)
                    .el("ActiveTitleUrl", c.base + "/pic/activitytitle/" + a.code + ".png")
                    .el("IsCollected", u != null && u.favorites.contains(m.code) ? "true" : "false");
        }
        x.close("BusinessActivitie");
    }

    private String activityList(Call c) {
        double[] origin = parseXY(c.p("LocationXY"));
        User u = byMember(c);
        Predicate<Merchant> filter = merchantFilter(c, false, origin);
        Comparator<Merchant> byMerchant = merchantOrder(c.p("Type"), origin);
        LocalDateTime now = LocalDateTime.now();
        List<Activity> list = new ArrayList<>();
        for (Activity a : data.activities.values()) {
            Merchant m = data.merchants.get(a.merchantCode);
            if (m != null && filter.test(m) && !a.end.isBefore(now)) {
                list.add(a);
            }
        }
        String type = c.p("Type");
        Comparator<Activity> order = type.isEmpty() || type.equals("new")
                ? Comparator.comparing((Activity a) -> a.start).reversed().thenComparing(a -> a.code)
                : Comparator.comparing((Activity a) -> data.merchants.get(a.merchantCode), byMerchant)
                        .thenComparing(Comparator.comparing((Activity a) -> a.start).reversed());
        list.sort(order);
        Xml.Out x = new Xml.Out().open("BusinessActivitieList");
        for (Activity a : page(list, c)) {
            activityXml(x, c, a, u, false);
        }
        return ok(x.close("BusinessActivitieList").toString());
    }

    private static LocalDateTime parseTime(String s) {
        if (s == null || s.isBlank()) {
            return null;
        }
        try {
            return LocalDateTime.parse(s.trim(), DATE_TIME);
        } catch (RuntimeException e) {
            try {
                return java.time.LocalDate.parse(s.trim().substring(0, Math.min(10, s.trim().length())), DATE)
                        .atStartOfDay();
            } catch (RuntimeException e2) {
                return null;
            }
        }
    }

    private String activitiesForMerchant(Call c) {
        Merchant m = data.merchants.get(c.p("MerchantCode"));
        if (m == null) {
            return fail("1", "商家不存在");
        }
        User u = byMember(c);
        LocalDateTime from = parseTime(c.p("PublishTimeS"));
        LocalDateTime to = parseTime(c.p("PublishTimeE"));
        List<Activity> list = new ArrayList<>();
        for (Activity a : data.activities.values()) {
            if (a.merchantCode.equals(m.code) && (from == null || !a.start.isBefore(from))
                    && (to == null || !a.start.isAfter(to))) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparing((Activity a) -> a.start).reversed());
        Xml.Out x = new Xml.Out().open("BusinessActivitieList");
        for (Activity a : page(list, c)) {
            activityXml(x, c, a, u, false);
        }
        return ok(x.close("BusinessActivitieList").toString());
    }

    private String activityDetail(Call c) {
        Activity a = data.activities.get(c.p("ActivitieCode"));
        if (a == null || !data.merchants.containsKey(a.merchantCode)) {
            return fail("1", "活动不存在");
        }
        Xml.Out x = new Xml.Out();
        activityXml(x, c, a, byMember(c), true);
        return ok(x.toString());
    }

    // ------------------------------------------------------------------------------------------
    // gifts

    private String giftList(Call c) {
        User u = byMember(c);
        if (u == null) {
            return fail("1", "请先登录");
        }
        List<GiftState> list = new ArrayList<>(u.gifts.values());
        list.sort(Comparator.comparing((GiftState g) -> g.allottedAt).reversed()
                .thenComparing(g -> g.gift.code));
        Xml.Out x = new Xml.Out().open("GiftList");
        for (GiftState gs : page(list, c)) {
            Gift g = gs.gift;
            Merchant m = g.merchantCode.isEmpty() ? null : data.merchants.get(g.merchantCode);
            x.open("GiftInfo")
                    .el("GiftCode", g.code)
                    .el("GiftName", g.name)
                    .el("GiftUrl", c.base + "/pic/gift/" + g.code + ".png")
                    .el("GiftContent", g.content)
                    .el("MerchantName", m == null ? data.platformName : m.name)
                    .el("MerchantCode", m == null ? "" : m.code)
                    .el("IsPresentFromJiaJiaHui", m == null ? "true" : "false")
                    .el("ShortName", m == null ? data.platformName : m.shortName)
                    .el("AllottedTime", DATE_TIME.format(gs.allottedAt))
                    .el("IsRec", gs.receivedAt != null ? "true" : "false")
                    .close("GiftInfo");
        }
        return ok(x.close("GiftList").toString());
    }

    private String receiveGift(Call c) {
        User u = byMember(c);
        if (u == null) {
            return flag("RecGift", "IsRecOK", false, "Msg", "请先登录");
        }
        GiftState gs = u.gifts.get(c.p("GiftCode"));
        if (gs == null) {
            return flag("RecGift", "IsRecOK", false, "Msg", "没有这份礼品");
        }
        if (gs.receivedAt != null) {
            return flag("RecGift", "IsRecOK", false, "Msg", "该礼品已领取");
        }
        gs.receivedAt = LocalDateTime.now();
        return flag("RecGift", "IsRecOK", true, "Msg", "礼品领取成功");
    }

    // ------------------------------------------------------------------------------------------
    // VIP cards and consumption

    static final class ConsumeResult {
        boolean ok;
        String msg = "";
        Merchant merchant;
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal rebate, nextRebate;
        long added;
        int count;
        String consumeNo = "";
    }

    /**
     * Redeems consumption codes for a member: all must exist, be unused and belong to one
     * merchant. Spend is cumulative per merchant; the rebate of this purchase is weighted over the
     * tiers it crosses; one credit point (米粒) per whole yuan. Issues or renews the card and
     * writes one record per code.
     */
    ConsumeResult consume(User u, List<String> rawCodes, LocalDateTime when) {
        ConsumeResult r = new ConsumeResult();
        LinkedHashSet<String> codes = new LinkedHashSet<>();
        for (String s : rawCodes) {
            if (!s.isBlank()) {
                codes.add(s.trim());
            }
        }
        if (codes.isEmpty()) {
            r.msg = "请先扫描消费码";
            return r;
        }
        if (codes.size() > MAX_TRADE_CODES) {
            r.msg = "一次最多提交" + MAX_TRADE_CODES + "个消费码";
            return r;
        }
        List<Trade> trades = new ArrayList<>();
        for (String code : codes) {
            Trade t = data.trades.get(code);
            if (t == null) {
                r.msg = "消费码无效：" + code;
                return r;
            }
            if (r.merchant == null) {
                r.merchant = data.merchants.get(t.merchantCode);
            } else if (!r.merchant.code.equals(t.merchantCode)) {
                r.msg = "消费码不属于同一商家";
                return r;
            }
            if (usedTrades.contains(code)) {
                r.msg = "消费码已使用：" + code;
                return r;
            }
            trades.add(t);
        }
        Merchant m = r.merchant;
        for (Trade t : trades) {
            r.total = r.total.add(t.money);
        }
        Card card = u.cards.get(m.code);
        if (card == null) {
            card = new Card();
            card.merchantCode = m.code;
            card.issuedAt = when;
            u.cards.put(m.code, card);
        }
        BigDecimal before = card.spent;
        BigDecimal after = before.add(r.total);
        // Weighted rebate: each tier's rate applies to the part of this purchase inside its range.
        BigDecimal weighted = BigDecimal.ZERO;
        for (int i = 0; i < m.levels.size(); i++) {
            BigDecimal lo = i == 0 ? BigDecimal.ZERO : m.levels.get(i).money.subtract(BigDecimal.ONE);
            BigDecimal hi = i + 1 < m.levels.size() ? m.levels.get(i + 1).money.subtract(BigDecimal.ONE) : null;
            BigDecimal segLo = before.max(lo);
            BigDecimal segHi = hi == null ? after : after.min(hi);
            if (segHi.compareTo(segLo) > 0) {
                weighted = weighted.add(segHi.subtract(segLo).multiply(m.levels.get(i).rebate));
            }
        }
        r.rebate = r.total.signum() == 0 ? levelFor(m, after).rebate
                : weighted.divide(r.total, 2, RoundingMode.HALF_UP);
        Level now = levelFor(m, after);
        int idx = m.levels.indexOf(now);
        r.nextRebate = idx + 1 < m.levels.size() ? m.levels.get(idx + 1).rebate : now.rebate;
        r.added = r.total.setScale(0, RoundingMode.DOWN).longValue();
        r.count = trades.size();
        r.consumeNo = "NO" + DateTimeFormatter.ofPattern("yyyyMMdd").format(when)
                + String.format("%04d", ++consumeSeq);
        card.spent = after;
        card.credit += r.added;
        card.lastAt = when;
        u.credit += r.added;
        for (Trade t : trades) {
            usedTrades.add(t.code);
            Record rec = new Record();
            rec.tradeCode = t.code;
            rec.merchantCode = m.code;
            rec.money = t.money;
            rec.time = when;
            rec.consumeNo = r.consumeNo;
            u.records.add(rec);
        }
        r.ok = true;
        r.msg = "消费成功";
        return r;
    }

    private String vipConsumption(Call c) {
        User u = byMember(c);
        ConsumeResult r;
        if (u == null) {
            r = new ConsumeResult();
            r.msg = "请先登录";
        } else {
            r = consume(u, List.of(c.p("TradeCode").split(",")), LocalDateTime.now().withNano(0));
        }
        Xml.Out x = new Xml.Out().open("ClientVipConsumption")
                .el("IsConsumpOK", r.ok ? "true" : "false")
                .el("Msg", r.msg);
        if (r.ok) {
            x.el("CurrentRebate", num(r.rebate))
                    .el("NextRebate", num(r.nextRebate))
                    .el("JiaJiaHuiGradeVipCredit", u.credit)
                    .el("AddJiaJiaHuiGradeVipCredit", r.added);
        }
        if (r.merchant != null) {
            x.el("MerchantName", r.merchant.name);
        }
        x.el("TradeCodeCount", r.count).el("ConsumeNo", r.consumeNo)
                .el("MerchantCode", r.merchant == null ? "" : r.merchant.code)
                .el("TradeMoney", r.ok ? money(r.total) : "");
        return ok(x.close("ClientVipConsumption").toString());
    }

    private String consumptionRecords(Call c) {
        User u = byMember(c);
        if (u == null) {
            return fail("1", "请先登录");
        }
        List<Record> list = new ArrayList<>(u.records);
        list.sort(Comparator.comparing((Record r) -> r.time).reversed().thenComparing(r -> r.tradeCode));
        Xml.Out x = new Xml.Out().open("ConsumptionRecordList");
        for (Record r : page(list, c)) {
            Merchant m = data.merchants.get(r.merchantCode);
            x.open("ConsumptionRecord")
                    .el("MerchantName", m.name)
                    .el("MerchantCode", m.code)
                    .el("ShortName", m.shortName)
                    .el("MerchantUrl", c.base + "/pic/merchant/" + m.code + ".png")
                    .el("TradeCode", r.tradeCode)
                    .el("TradeMoney", money(r.money))
                    .el("TradeTime", DATE_TIME.format(r.time))
                    .close("ConsumptionRecord");
        }
        return ok(x.close("ConsumptionRecordList").toString());
    }

    private void cardXml(Xml.Out x, Call c, Merchant m, Card card) {
        Level l = levelFor(m, card.spent);
        x.open("VipCard")
                .el("MerchantName", m.name)
                .el("MerchantCode", m.code)
                .el("ShortName", m.shortName)
                .el("MerchantUrl", c.base + "/pic/merchant/" + m.code + ".png")
                .el("CurrentRebate", num(l.rebate))
                .el("IsPerpetual", m.perpetual ? "true" : "false")
                .el("ValidPeriodTime", validText(m, card))
                .el("VipCardType", l.cardType)
                .el("VipCardUrl", cardUrl(c, m, l.cardType))
                .close("VipCard");
    }

    private String vipCardList(Call c) {
        User u = byMember(c);
        if (u == null) {
            return fail("1", "请先登录");
        }
        List<Card> cards = new ArrayList<>(u.cards.values());
        cards.sort(Comparator.comparing((Card k) -> k.lastAt).reversed());
        Xml.Out x = new Xml.Out().open("VipCardList");
        for (Card card : cards) {
            Merchant m = data.merchants.get(card.merchantCode);
            if (cardValid(m, card)) {
                cardXml(x, c, m, card);
            }
        }
        return ok(x.close("VipCardList").toString());
    }

    private String vipCardDetail(Call c) {
        Merchant m = data.merchants.get(c.p("MerchantCode"));
        if (m == null) {
            return fail("1", "商家不存在");
        }
        User u = byMember(c);
        if (u == null) {
            return ok(Xml.escape("请先登录"));
        }
        Card card = u.cards.get(m.code);
        if (!cardValid(m, card)) {
            return ok(Xml.escape(card == null ? "您还不是该商家的会员" : "您在该商家的会员卡已过期"));
        }
        Xml.Out x = new Xml.Out();
        cardXml(x, c, m, card);
        return ok(x.toString());
    }

    // ------------------------------------------------------------------------------------------

    static long parseLong(String s, long dflt) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    static double parseDouble(String s, double dflt) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    /** Read-only look-ups for the media handler and tests. */
    synchronized User user(String userId) {
        return usersById.get(userId);
    }
}
