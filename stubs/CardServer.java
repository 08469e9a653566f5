// Stands in for the card-details site, which can't be reached from here. A small HTTP server on
// 127.0.0.1 that answers GET /Pages/Card/Details.aspx?name=... for any host, so the midlet reaches
// it through the JVM's HTTP proxy setting, with a card page built from the cards in a text file.
// Start: java stubs/CardServer.java PORT stubs/cards.txt   (PORT 0 takes a free port)
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Loads cards from a text file of "Field: value" lines, skipping lines that start with '#', where
 * a blank line closes each card and the cards are keyed by lower-cased name. The handler then
 * answers only a GET on the details path whose name parameter matches, building an HTML page with
 * the fields in FIELDS order, mana symbols as image tags and a table of rulings. Every other
 * request gets a 404 page.
 */
public class CardServer {
    /** The fields in the order the page shows them; Mana Cost comes before Converted Mana Cost. */
    static final String[] FIELDS = {"Card Name", "Mana Cost", "Converted Mana Cost", "Types",
        "Card Text", "Flavor Text", "P/T", "Loyalty", "Rarity"};

    public static void main(String[] args) throws IOException {
        Map<String, Map<String, List<String>>> cards = load(args[1]);
        HttpServer server = HttpServer.create(
            new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String name = null;
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String param : query.split("&")) {
                    if (param.startsWith("name=")) {
                        name = URLDecoder.decode(param.substring(5), "UTF-8");
                    }
                }
            }
            Map<String, List<String>> card = null;
            if ("GET".equals(exchange.getRequestMethod()) && name != null
                && "/Pages/Card/Details.aspx".equals(exchange.getRequestURI().getPath())) {
                card = cards.get(name.toLowerCase(Locale.ROOT));
            }
            byte[] body = (card == null ? "<html><body>No card by that name.</body></html>"
                : page(card)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(card == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("CardServer listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** Reads the cards, keyed by their lower-case names. */
    static Map<String, Map<String, List<String>>> load(String path) throws IOException {
        Map<String, Map<String, List<String>>> cards = new HashMap<>();
        Map<String, List<String>> card = new LinkedHashMap<>();
        List<String> lines = new ArrayList<>(Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8));
        lines.add("");
        for (String line : lines) {
            if (line.startsWith("#")) {
                continue;
            }
            int colon = line.indexOf(": ");
            if (colon > 0) {
                card.computeIfAbsent(line.substring(0, colon), k -> new ArrayList<>())
                    .add(line.substring(colon + 2).trim());
            } else if (line.trim().isEmpty() && card.containsKey("Card Name")) {
                cards.put(card.get("Card Name").get(0).toLowerCase(Locale.ROOT), card);
                card = new LinkedHashMap<>();
            }
        }
        return cards;
    }

    static String page(Map<String, List<String>> card) {
        StringBuilder page = new StringBuilder("<html><head><title>Card Details</title></head><body>\n");
        for (String field : FIELDS) {
            List<String> values = card.get(field);
            if (values == null) {
                continue;
            }
            page.append("<div class=\"label\">").append(field).append(":</div><div class=\"value\">");
            if (field.equals("Mana Cost")) {
                for (String symbol : values.get(0).split(",")) {
                    page.append(symbol(symbol.trim()));
                }
            } else if (field.equals("Card Text")) {
                for (String paragraph : values) {
                    page.append("<div class=\"cardtextbox\">").append(symbols(paragraph)).append("</div>");
                }
            } else if (field.equals("Flavor Text")) {
                page.append("<div class=\"flavortextbox\">").append(values.get(0)).append("</div>");
            } else {
                page.append(values.get(0));
            }
            page.append("</div>\n");
        }
        if (card.containsKey("Ruling")) {
            page.append("<div class=\"rulings\" title='Display Rulings'><table>\n");
            for (String ruling : card.get("Ruling")) {
                int colon = ruling.indexOf(": ");
                page.append("<tr><td>").append(ruling, 0, colon).append("</td><td>")
                    .append(ruling.substring(colon + 2)).append("</td></tr>\n");
            }
            page.append("</table></div>\n");
        }
        return page.append("</body></html>\n").toString();
    }

    /** Turns each {Name} in a paragraph into the symbol's image. */
    static String symbols(String text) {
        StringBuilder out = new StringBuilder();
        int at = 0;
        for (int open; (open = text.indexOf('{', at)) >= 0; at = text.indexOf('}', open) + 1) {
            out.append(text, at, open).append(symbol(text.substring(open + 1, text.indexOf('}', open))));
        }
        return out.append(text.substring(at)).toString();
    }

    static String symbol(String name) {
        return "<img src=\"/Handlers/Image.ashx?size=small&amp;type=symbol\" alt=\"" + name + "\" />";
    }
}
