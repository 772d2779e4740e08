package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The stand-in server's static data, read from {@code stubserver/data.xml} (on the classpath, or
 * the file named by the system property {@code stubserver.data}). Relative dates in the file are
 * resolved against the load time.
 */
final class StubData {

    static final class City {
        String code, name, province, pinyin, initial, xy;
        final List<Area> areas = new ArrayList<>();
    }

    static final class Area {
        String code, name, xy;
        City city;
        final List<BusinessArea> businessAreas = new ArrayList<>();
    }

    static final class BusinessArea {
        String id, name, xy;
        Area area;
    }

    static final class MerchantType {
        String code, name, desc;
        MerchantType parent;
        final List<MerchantType> children = new ArrayList<>();
    }

    static final class Level {
        BigDecimal money;
        BigDecimal rebate;
        String cardType;
    }

    static final class Merchant {
        String code, name, shortName, typeCode, cityCode, areaCode, businessAreaId, xy, address, phone;
        String shopTime, traffic, description;
        BigDecimal perCapita;
        int popularity, vipBase, validMonths;
        boolean wifi, park, bankCard, perpetual;
        LocalDateTime addedAt;
        final List<Level> levels = new ArrayList<>();
    }

    static final class Activity {
        String code, merchantCode, title, content;
        LocalDateTime start, end;
    }

    static final class Gift {
        String code, name, content, merchantCode, to;
        LocalDateTime allottedAt;
    }

    static final class Trade {
        String code, merchantCode, usedBy;
        BigDecimal money;
        LocalDateTime usedAt;
    }

    static final class UserSeed {
        String id, pwd, memberCode, otherName, phone, email, xingMing, address, status;
        long credit;
        final List<String> favorites = new ArrayList<>();
    }

    static final class Page {
        String path, title, initElement;
        final List<String> paragraphs = new ArrayList<>();
    }

    final LocalDateTime loadedAt = LocalDateTime.now().withNano(0);
    String platformName = "";
    String servicePhone = "";
    String releaseVersion = "1.0";
    String releaseLevel = "1";
    String releaseNotes = "";
    String packagePattern = "client-{version}.apk";
    LocalDateTime releaseTime = loadedAt;
    final List<Page> pages = new ArrayList<>();
    final Map<String, City> cities = new LinkedHashMap<>();
    final Map<String, Area> areas = new LinkedHashMap<>();
    final Map<String, BusinessArea> businessAreas = new LinkedHashMap<>();
    final Map<String, MerchantType> types = new LinkedHashMap<>();
    final List<MerchantType> topTypes = new ArrayList<>();
    final Map<String, Merchant> merchants = new LinkedHashMap<>();
    final Map<String, Activity> activities = new LinkedHashMap<>();
    final Map<String, Gift> gifts = new LinkedHashMap<>();
    final Map<String, Trade> trades = new LinkedHashMap<>();
    final List<UserSeed> users = new ArrayList<>();

    static StubData load() {
        String path = System.getProperty("stubserver.data");
        try (InputStream in = open(path)) {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(false);
            Document doc = f.newDocumentBuilder().parse(in);
            StubData d = new StubData();
            d.read(doc.getDocumentElement());
            return d;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read stub data", e);
        }
    }

    private static InputStream open(String path) throws Exception {
        if (path != null && !path.isEmpty()) {
            return new FileInputStream(path);
        }
        InputStream in = StubData.class.getResourceAsStream("/stubserver/data.xml");
        if (in != null) {
            return in;
        }
        File f = new File("stubs/server/data/stubserver/data.xml");
        if (f.isFile()) {
            return new FileInputStream(f);
        }
        throw new IllegalStateException("stubserver/data.xml not found on the classpath; add stubs/server/data"
                + " to the classpath or set -Dstubserver.data=<file>");
    }

    private LocalDateTime daysAgo(Element e, String attr) {
        String v = e.getAttribute(attr);
        return v.isEmpty() ? null : loadedAt.minusDays(Long.parseLong(v.trim()));
    }

    private void read(Element root) {
        Element service = first(root, "Service");
        if (service != null) {
            platformName = service.getAttribute("platformName");
            servicePhone = service.getAttribute("phone");
        }
        Element release = first(root, "Release");
        if (release != null) {
            releaseVersion = release.getAttribute("version");
            releaseLevel = release.getAttribute("level");
            packagePattern = release.getAttribute("package");
            LocalDateTime t = daysAgo(release, "releaseDaysAgo");
            releaseTime = t == null ? loadedAt : t;
            Element notes = first(release, "Notes");
            releaseNotes = notes == null ? "" : notes.getTextContent().trim();
        }
        for (Element p : all(first(root, "Pages"), "Page")) {
            Page page = new Page();
            page.path = p.getAttribute("path");
            page.title = p.getAttribute("title");
            page.initElement = p.getAttribute("init");
            for (Element para : all(p, "P")) {
                page.paragraphs.add(para.getTextContent().trim());
            }
            pages.add(page);
        }
        for (Element c : all(first(root, "Cities"), "City")) {
            City city = new City();
            city.code = c.getAttribute("code");
            city.name = c.getAttribute("name");
            city.province = c.getAttribute("province");
            city.pinyin = c.getAttribute("pinyin");
            city.initial = c.getAttribute("initial");
            city.xy = c.getAttribute("xy");
            for (Element a : all(c, "Area")) {
                Area area = new Area();
                area.code = a.getAttribute("code");
                area.name = a.getAttribute("name");
                area.xy = a.getAttribute("xy");
                area.city = city;
                for (Element b : all(a, "BusinessArea")) {
                    BusinessArea ba = new BusinessArea();
                    ba.id = b.getAttribute("id");
                    ba.name = b.getAttribute("name");
                    ba.xy = b.getAttribute("xy");
                    ba.area = area;
                    area.businessAreas.add(ba);
                    businessAreas.put(ba.id, ba);
                }
                city.areas.add(area);
                areas.put(area.code, area);
            }
            cities.put(city.code, city);
        }
        for (Element t : all(first(root, "MerchantTypes"), "Type")) {
            MerchantType type = type(t, null);
            topTypes.add(type);
            for (Element c : all(t, "Child")) {
                type.children.add(type(c, type));
            }
        }
        List<Level> defaults = levels(first(root, "DefaultLevels"));
        for (Element m : all(first(root, "Merchants"), "Merchant")) {
            Merchant mer = new Merchant();
            mer.code = m.getAttribute("code");
            mer.name = m.getAttribute("name");
            mer.shortName = m.getAttribute("short");
            mer.typeCode = m.getAttribute("type");
            mer.cityCode = m.getAttribute("city");
            mer.areaCode = m.getAttribute("area");
            mer.businessAreaId = m.getAttribute("businessArea");
            mer.xy = m.getAttribute("xy");
            mer.address = m.getAttribute("address");
            mer.phone = m.getAttribute("phone");
            mer.perCapita = new BigDecimal(m.getAttribute("perCapita"));
            mer.popularity = Integer.parseInt(m.getAttribute("popularity"));
            mer.vipBase = Integer.parseInt(m.getAttribute("vipBase"));
            mer.addedAt = daysAgo(m, "addedDaysAgo");
            mer.wifi = Boolean.parseBoolean(m.getAttribute("wifi"));
            mer.park = Boolean.parseBoolean(m.getAttribute("park"));
            mer.bankCard = Boolean.parseBoolean(m.getAttribute("bankCard"));
            mer.shopTime = m.getAttribute("shopTime");
            mer.traffic = m.getAttribute("traffic");
            mer.perpetual = Boolean.parseBoolean(m.getAttribute("perpetual"));
            mer.validMonths = Integer.parseInt(m.getAttribute("validMonths"));
            Element desc = first(m, "Description");
            mer.description = desc == null ? "" : desc.getTextContent().trim();
            List<Level> own = levels(m);
            mer.levels.addAll(own.isEmpty() ? defaults : own);
            if (mer.levels.isEmpty()) {
                throw new IllegalStateException("merchant " + mer.code + " has no discount levels");
            }
            merchants.put(mer.code, mer);
        }
        for (Element a : all(first(root, "Activities"), "Activity")) {
            Activity act = new Activity();
            act.code = a.getAttribute("code");
            act.merchantCode = a.getAttribute("merchant");
            act.title = a.getAttribute("title");
            act.content = a.getTextContent().trim();
            act.start = daysAgo(a, "publishedDaysAgo");
            act.end = act.start.plusDays(Long.parseLong(a.getAttribute("days")));
            activities.put(act.code, act);
        }
        for (Element g : all(first(root, "Gifts"), "Gift")) {
            Gift gift = new Gift();
            gift.code = g.getAttribute("code");
            gift.name = g.getAttribute("name");
            gift.merchantCode = g.getAttribute("merchant");
            gift.to = g.getAttribute("to");
            gift.allottedAt = daysAgo(g, "allottedDaysAgo");
            gift.content = g.getTextContent().trim();
            gifts.put(gift.code, gift);
        }
        for (Element t : all(first(root, "TradeCodes"), "Trade")) {
            Trade tr = new Trade();
            tr.code = t.getAttribute("code");
            tr.merchantCode = t.getAttribute("merchant");
            tr.money = new BigDecimal(t.getAttribute("money"));
            tr.usedBy = t.getAttribute("usedBy");
            tr.usedAt = daysAgo(t, "usedDaysAgo");
            trades.put(tr.code, tr);
        }
        for (Element u : all(first(root, "Users"), "User")) {
            UserSeed us = new UserSeed();
            us.id = u.getAttribute("id");
            us.pwd = u.getAttribute("pwd");
            us.memberCode = u.getAttribute("memberCode");
            us.otherName = u.getAttribute("otherName");
            us.phone = u.getAttribute("phone");
            us.email = u.getAttribute("email");
            us.xingMing = u.getAttribute("xingMing");
            us.address = u.getAttribute("address");
            us.status = u.getAttribute("status");
            us.credit = Long.parseLong(u.getAttribute("credit"));
            for (Element f : all(u, "Favorite")) {
                us.favorites.add(f.getAttribute("merchant"));
            }
            users.add(us);
        }
    }

    private MerchantType type(Element e, MerchantType parent) {
        MerchantType t = new MerchantType();
        t.code = e.getAttribute("code");
        t.name = e.getAttribute("name");
        t.desc = e.getAttribute("desc");
        t.parent = parent;
        types.put(t.code, t);
        return t;
    }

    private static List<Level> levels(Element parent) {
        List<Level> out = new ArrayList<>();
        for (Element l : all(parent, "Level")) {
            Level level = new Level();
            level.money = new BigDecimal(l.getAttribute("money"));
            level.rebate = new BigDecimal(l.getAttribute("rebate"));
            level.cardType = l.getAttribute("card");
            out.add(level);
        }
        out.sort((a, b) -> a.money.compareTo(b.money));
        return out;
    }

    private static Element first(Element parent, String name) {
        List<Element> l = all(parent, name);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Direct child elements with this name. */
    private static List<Element> all(Element parent, String name) {
        List<Element> out = new ArrayList<>();
        if (parent == null) {
            return out;
        }
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(name)) {
                out.add((Element) n);
            }
        }
        return out;
    }
}
