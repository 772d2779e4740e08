package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Everything the stand-in server serves over GET: solid-colour PNG pictures generated in code for
 * the data's merchants, activities, gifts, cards, types and business areas; the HTML pages the
 * app opens (user agreement, company profile, help); and the upgrade package of the newest
 * release (a small zip named as the data names it).
 */
final class Media {

    /** A GET answer: status, content type and body. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply notFound(String what) {
            return new Reply(404, "text/plain; charset=utf-8", ("not found: " + what).getBytes(StandardCharsets.UTF_8));
        }
    }

    private final Backend backend;
    private final StubData data;
    private final Map<String, byte[]> pngCache = new ConcurrentHashMap<>();

    Media(Backend backend) {
        this.backend = backend;
        this.data = backend.data;
    }

    /** Answers a GET path, or returns null when the path is not a media path. */
    Reply get(String path, String base) throws IOException {
        if (path.startsWith("/pic/")) {
            return picture(path.substring(5));
        }
        if (path.startsWith("/download/")) {
            return download(path.substring(10));
        }
        for (StubData.Page p : data.pages) {
            if (p.path.equalsIgnoreCase(path)) {
                return page(p, base);
            }
        }
        return null;
    }

    private Reply picture(String rest) throws IOException {
        int slash = rest.indexOf('/');
        if (slash < 0 || !rest.endsWith(".png")) {
            return Reply.notFound(rest);
        }
        String kind = rest.substring(0, slash);
        String id = rest.substring(slash + 1, rest.length() - 4);
        int w;
        int h;
        boolean known;
        switch (kind) {
            case "merchant":
                w = 160; h = 120; known = data.merchants.containsKey(id); break;
            case "title":
                w = 480; h = 270; known = data.merchants.containsKey(id); break;
            case "activity":
                w = 160; h = 120; known = data.activities.containsKey(id); break;
            case "activitytitle":
                w = 480; h = 270; known = data.activities.containsKey(id); break;
            case "gift":
                w = 120; h = 120; known = data.gifts.containsKey(id); break;
            case "type":
                w = 64; h = 64; known = data.types.containsKey(id); break;
            case "area":
                w = 120; h = 90; known = data.businessAreas.containsKey(id); break;
            case "card": {
                w = 320; h = 200;
                int us = id.lastIndexOf('_');
                known = us > 0 && data.merchants.containsKey(id.substring(0, us));
                break;
            }
            default:
                return Reply.notFound(rest);
        }
        if (!known) {
            return Reply.notFound(rest);
        }
        byte[] png = pngCache.get(rest);
        if (png == null) {
            png = solidPng(w, h, colourFor(kind, id));
            pngCache.put(rest, png);
        }
        return new Reply(200, "image/png", png);
    }

    /** A stable colour per picture; card pictures are gold (11) or silver (6) tinted. */
    static Color colourFor(String kind, String id) {
        if (kind.equals("card")) {
            if (id.endsWith("_11")) {
                return new Color(0xD4, 0xAF, 0x37);
            }
            if (id.endsWith("_6")) {
                return new Color(0xC0, 0xC0, 0xC0);
            }
        }
        int hash = (kind + "/" + id).hashCode();
        float hue = ((hash >>> 8) & 0xFFFF) / 65536f;
        return Color.getHSBColor(hue, 0.45f, 0.85f);
    }

    static byte[] solidPng(int w, int h, Color colour) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        try {
            g.setColor(colour);
            g.fillRect(0, 0, w, h);
        } finally {
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private Reply page(StubData.Page p, String base) {
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
                .append("<title>").append(Xml.escape(p.title)).append("</title></head><body>")
                .append("<h3>").append(Xml.escape(p.title)).append("</h3>");
        for (String para : p.paragraphs) {
            html.append("<p>").append(Xml.escape(para.replace("{phone}", data.servicePhone))).append("</p>");
        }
        html.append("</body></html>");
        return new Reply(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The package of the newest release only; anything else is 404. */
    private Reply download(String file) throws IOException {
        String version = backend.latestVersion();
        if (!file.equals(backend.packageName(version))) {
            return Reply.notFound(file);
        }
        // The body is labelled as an Android package but is a zip holding only RELEASE.txt, with
        // no AndroidManifest.xml or code, so Android would not install it as an app.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("RELEASE.txt");
            entry.setTimeLocal(data.releaseTime); // the same bytes on every download of a release
            zip.putNextEntry(entry);
            String text = "version=" + version + "\nreleased=" + Backend.DATE.format(data.releaseTime)
                    + "\n\n" + data.releaseNotes + "\n";
            zip.write(text.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return new Reply(200, "application/vnd.android.package-archive", bytes.toByteArray());
    }
}
