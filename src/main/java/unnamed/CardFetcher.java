/*
 * Fetches a card page over HTTP and passes its text to CardTextParser, which shows the result. On
 * any other outcome a short message goes to the search screen instead. run opens the URL and reads
 * the whole body only on status 200, then decodes it as UTF-8 and calls parseCard. Other statuses
 * and IO, security or runtime errors each map to one message through showMessage.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class CardFetcher
implements Runnable {
    private String url;
    private CardTextParser parser;
    private CardSearchScreen listener;

    public CardFetcher(String url, CardTextParser parser, CardSearchScreen listener) {
        this.url = url;
        this.parser = parser;
        this.listener = listener;
    }

    public final void run() {
        try {
            HttpConnection hc = (HttpConnection)Connector.open(this.url);
            int rc = hc.getResponseCode();
            if (rc == 200) {
                DataInputStream dis = hc.openDataInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int ch;
                // read returns -1 at the end of the stream; with the test > 0, a zero byte ends
                // the body too.
                while ((ch = dis.read()) > 0) {
                    baos.write(ch);
                }
                // Decoding once, after all bytes are collected, keeps multi-byte UTF-8 characters
                // whole.
                String cardText = new String(baos.toByteArray(), "UTF8");
                this.parser.parseCard(cardText);
            } else {
                this.listener.showMessage("Card not found");
            }
            hc.close();
        }
        catch (IOException e) {
            this.listener.showMessage("Error" + e.getMessage());
        }
        catch (SecurityException e) {
            this.listener.showMessage("Internet access denied!");
        }
        catch (RuntimeException e) {
            // A page without the card's labels makes the parser throw; it holds no card.
            this.listener.showMessage("Card not found");
        }
    }
}
