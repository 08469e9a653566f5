/*
 * Turns a fetched card page's HTML into plain text by searching for labels, then sends it to the
 * search screen. parseCard cuts the page at the first "Card Name:", reads each labelled value up
 * to a closing div and cleans it with stripTags. The helpers turn images into mana codes through
 * mapManaSymbol and build the multi-part card text and rulings blocks. The result goes out as one
 * message at the end.
 */
package unnamed;

import java.util.Vector;

public final class CardTextParser {
    private CardSearchScreen listener;

    public CardTextParser(CardSearchScreen listener) {
        this.listener = listener;
    }

    public final void parseCard(String cardText) {
        String text = "";
        // Every later search runs on the page from the first "Card Name:" onward; without that
        // label, substring gets -1 and throws.
        String section = cardText.substring(cardText.indexOf("Card Name:"));
        // each value starts a fixed number of characters after its label and ends at the next closing div
        int i1 = section.indexOf("Card Name:") + 16;
        String name = stripTags(section.substring(i1, section.indexOf("</div>", i1)));
        // Name, types and rarity are always read; every other section is added only when its label
        // is found, each followed by a blank line.
        text += "Card Name: " + name + "\n\n";
        String manaCost = this.extractManaCost(section);
        if (manaCost != null) {
            text += manaCost + "\n\n";
        }
        String cmc;
        if (section.indexOf("Converted Mana Cost:") >= 0) {
            int cmcStart = section.indexOf("Converted Mana Cost:") + 26;
            cmc = "Converted Mana Cost: " + stripTags(section.substring(cmcStart, section.indexOf("</div>", cmcStart)));
        } else {
            cmc = null;
        }
        if (cmc != null) {
            text += cmc + "\n\n";
        }
        int typesStart = section.indexOf("Types:") + 12;
        String types = stripTags(section.substring(typesStart, section.indexOf("</div>", typesStart)));
        text += "Types: " + types + "\n\n";
        int rarityStart = section.indexOf("Rarity:") + 13;
        String rarity = stripTags(section.substring(rarityStart, section.indexOf("</div>", rarityStart)));
        text += "Rarity: " + rarity + "\n\n";
        String cardTextBody = this.extractCardText(section);
        if (cardTextBody != null) {
            text += cardTextBody;
        }
        String pt;
        if (section.indexOf("P/T:") > 0) {
            int ptStart = section.indexOf("P/T:") + 10;
            pt = "P/T: " + stripTags(section.substring(ptStart, section.indexOf("</div>", ptStart)));
        } else {
            pt = null;
        }
        if (pt != null) {
            text += pt + "\n\n";
        }
        String loyalty;
        if (section.indexOf("Loyalty:") >= 0) {
            int loyaltyStart = section.indexOf("Loyalty:") + 14;
            loyalty = "Loyalty: " + stripTags(section.substring(loyaltyStart, section.indexOf("</div>", loyaltyStart)));
        } else {
            loyalty = null;
        }
        if (loyalty != null) {
            text += loyalty + "\n\n";
        }
        String flavor;
        if (section.indexOf("Flavor Text:") >= 0) {
            int flavorStart = section.indexOf("Flavor Text:") + 18;
            // Flavor text ends at the first double closing div, so single closing divs inside it
            // are kept and then removed by stripTags.
            flavor = "Flavor Text: " + stripTags(section.substring(flavorStart, section.indexOf("</div></div>", flavorStart)));
        } else {
            flavor = null;
        }
        if (flavor != null) {
            text += flavor + "\n\n";
        }
        String rulings = this.extractRulings(section);
        if (rulings != null) {
            text += rulings;
        }
        this.listener.showMessage(text);
    }

    /**
     * Reads the images between the "Mana Cost:" label and its closing div and maps each alt value.
     * The value starts five characters after "alt", past the '="', and ends at the next quote;
     * e.g. alt="Two or Red" then alt="Blue" gives "Mana Cost: (2/R)U". Returns null without the
     * label.
     */
    private String extractManaCost(String source) {
        String manaCost = "";
        if (source.indexOf("Mana Cost:") >= 0) {
            int i1 = source.indexOf("Mana Cost:") + 16;
            source = source.substring(i1, source.indexOf("</div>", i1));
            while (source.indexOf("alt") >= 0) {
                String alt = source.substring(source.indexOf("alt") + 5, source.indexOf("\"", source.indexOf("alt") + 5));
                manaCost += mapManaSymbol(alt);
                // Cutting the source past this alt lets the loop find the next one; it stops once
                // no "alt" remains.
                source = source.substring(source.indexOf("alt") + 5);
            }
            return "Mana Cost: " + manaCost;
        }
        return null;
    }

    /**
     * Splits the card text block into divs, each running from "<div" to the first "</div>" after
     * it, and puts each image's mana code in front of the image. Each div becomes its own
     * paragraph under "Card Text:"; returns null without the label.
     */
    private String extractCardText(String source) {
        String cardText;
        if (source.indexOf("Card Text:") >= 0) {
            cardText = "Card Text: \n";
            int start = source.indexOf("Card Text:") + 16;
            // Adding 6 keeps the first "</div>" of the closing pair, so the last div is complete.
            String section = source.substring(start, source.indexOf("</div></div>", start) + 6);
            Vector divs = new Vector();
            while (section.indexOf("<div") >= 0) {
                int s1 = section.indexOf("<div");
                int e1 = section.indexOf("</div>") + 6;
                divs.addElement(section.substring(s1, e1));
                section = section.substring(e1);
            }
            for (int j = 0; j < divs.size(); ++j) {
                String div = (String)divs.elementAt(j);
                int cursor = 0;
                // put the mana symbol in front of each image; the tag itself is stripped later
                while (div.indexOf("<img", cursor) >= 0) {
                    int i1 = div.indexOf("<img", cursor);
                    cursor = div.indexOf("alt=", i1);
                    String alt = mapManaSymbol(div.substring(cursor + 5, div.indexOf("\"", cursor + 5)));
                    div = div.substring(0, i1) + alt + div.substring(i1);
                    // The entry is kept in step with div because the stripTags call below reads
                    // the entry.
                    divs.setElementAt(div, j);
                }
                cardText += stripTags((String)divs.elementAt(j)) + "\n\n";
            }
        } else {
            cardText = null;
        }
        return cardText;
    }

    /**
     * Turns each table row after the marker into a "question: answer" paragraph. The question is
     * the first cell and the answer is the rest of the row. A marker with no rows yields just the
     * "Rulings:" heading; returns null without the marker.
     */
    private String extractRulings(String source) {
        String rulings = "";
        if (source.indexOf("'Display Rulings'") >= 0) {
            // Needs a "</table>" after the marker; the first one after it ends the rulings.
            String section = source.substring(source.indexOf("'Display Rulings'"), source.indexOf("</table>", source.indexOf("'Display Rulings'")));
            Vector items = new Vector();
            int cursor = 0;
            while (section.indexOf("<tr", cursor) >= 0) {
                int s1 = section.indexOf("<tr", cursor);
                // Each row runs up to, not including, its "</tr>", and the next search starts
                // there.
                cursor = section.indexOf("</tr>", s1);
                items.addElement(section.substring(s1, cursor));
            }
            for (int k = 0; k < items.size(); ++k) {
                String current = (String)items.elementAt(k);
                String question = stripTags(current.substring(current.indexOf("<td"), current.indexOf("</td>")));
                String answer = stripTags(current.substring(current.indexOf("</td>")));
                rulings += question + ": " + answer + "\n\n";
            }
            rulings = "Rulings: \n" + rulings;
            return rulings;
        }
        return null;
    }

    /**
     * Removes each span from the first "<" to the first ">", turns carriage returns into spaces
     * and trims. It then replaces only the first em dash with "-"; e.g. "<i>Creature — Elf</i>"
     * becomes "Creature - Elf".
     */
    private static String stripTags(String source) {
        String value = source;
        while (value.indexOf("<") >= 0) {
            int start = value.indexOf("<");
            int end = value.indexOf(">");
            value = value.substring(0, start) + value.substring(end + 1, value.length());
        }
        value = value.replace('\r', ' ');
        value = value.trim();
        if (value.indexOf("\u2014") >= 0) {
            value = value.substring(0, value.indexOf("\u2014")) + "-" + value.substring(value.indexOf("\u2014") + 1);
        }
        return value;
    }

    /**
     * Single colours map to W, U, B, R or G, and hybrid names to a bracketed pair, e.g. "White or
     * Blue" to "(W/U)". "Variable Colorless" maps to X; any other text is returned unchanged.
     */
    private static String mapManaSymbol(String symbol) {
        return symbol.equals("White") ? "W" : (symbol.equals("Blue") ? "U" : (symbol.equals("Black") ? "B" : (symbol.equals("Red") ? "R" : (symbol.equals("Green") ? "G" : (symbol.equals("Two or White") ? "(2/W)" : (symbol.equals("Two or Blue") ? "(2/U)" : (symbol.equals("Two or Black") ? "(2/B)" : (symbol.equals("Two or Red") ? "(2/R)" : (symbol.equals("Two or Green") ? "(2/G)" : (symbol.equals("White or Blue") ? "(W/U)" : (symbol.equals("White or Black") ? "(W/B)" : (symbol.equals("White or Red") ? "(W/R)" : (symbol.equals("White or Green") ? "(W/G)" : (symbol.equals("Blue or Black") ? "(U/B)" : (symbol.equals("Blue or Red") ? "(U/R)" : (symbol.equals("Blue or Green") ? "(U/G)" : (symbol.equals("Black or Red") ? "(B/R)" : (symbol.equals("Black or Green") ? "(B/G)" : (symbol.equals("Red or Green") ? "(R/G)" : (symbol.equals("Red or White") ? "(R/W)" : (symbol.equals("Green or Red") ? "(G/R)" : (symbol.equals("Green or Blue") ? "(G/U)" : (symbol.equals("Green or Black") ? "(G/B)" : (symbol.equals("Green or White") ? "(G/W)" : (symbol.equals("Variable Colorless") ? "X" : symbol)))))))))))))))))))))))));
    }
}
