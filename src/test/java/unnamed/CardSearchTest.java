/*
 * Runs CardServer in a child JVM on a free port, reads the port from its first output line and
 * points the JVM's proxy properties at it. Searches go through the MIDlet as a user would: type
 * the name through the text box, press the left soft key, then poll the drawn text. Switching the
 * proxy port to a closed port or to a local socket answered by hand gives the error, no-card and
 * never-answered cases. The parser test drives CardTextParser directly and reads what the screen
 * then draws.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import javax.microedition.lcdui.Canvas;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.raldazo.cactus.midlet.DeviceProfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Searches on the started MIDlet, with stubs/CardServer.java standing in for the card-details site
 * behind the JVM's HTTP proxy setting.
 */
public class CardSearchTest {
	private static Process server;
	private static String serverPort;

	@BeforeClass
	public static void start() throws Exception {
		// Port "0" lets the server take any free port; its errors share the output stream read
		// below.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/CardServer.java", "0",
			"stubs/cards.txt").redirectErrorStream(true).start();
		String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		serverPort = line.substring(line.lastIndexOf(':') + 1);
		Phone.start();
	}

	@AfterClass
	public static void stop() {
		// Ends the child JVM so it does not outlive the test run.
		server.destroy();
	}

	private static void useProxy(String port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
	}

	/** Types the name through the field's text box. */
	private static void typeName(String name) {
		Phone.press(Phone.key(Canvas.FIRE));
		Phone.answerTextBox(name, "OK");
		// The line right after "Search For:" is the field's text, so this waits until the text box
		// answer has reached the field.
		Phone.await(() -> name.equals(Phone.shown().split("Search For:\n")[1].split("\n")[0]));
	}

	/** The shown text with its line breaks, as wrapping puts them, made single spaces. */
	private static String flat(String text) {
		// "Card not found\nSearch For:\nLotus" becomes "Card not found Search For: Lotus".
		return text.replaceAll("\\s+", " ").trim();
	}

	private static String searchFor(String name, String awaited) {
		typeName(name);
		Phone.press(DeviceProfile.leftSoftKey);
		// awaited must be text that appears only once the search has ended.
		Phone.await(() -> Phone.shown().contains(awaited));
		return flat(Phone.shown());
	}

	@Test
	public void searchShowsTheCardOrNotFoundOrTheError() throws Exception {
		useProxy(serverPort);
		assertEquals(flat("Card Name: Blazing Volley\n\nMana Cost: X(2/W)R\n\nConverted Mana Cost: 4\n\n"
			+ "Types: Instant\n\nRarity: Uncommon\n\nCard Text: \nBlazing Volley deals X damage to any target.\n\n"
			+ "You may pay (2/W) more as you cast it. If you do, you gain 3 life and add R.\n\n"
			+ "Rulings: \n2011-06-01: X is 0 in any zone other than the stack.\n\n"
			+ "2011-06-01: The life is gained only if the extra cost was paid.\n\n"
			+ "Search For:\nblazing volley\nExit\nEdit\nSearch"),
			searchFor("blazing volley", "Rulings"));

		assertEquals("Card not found Search For: Lotus Exit Edit Search", searchFor("Lotus", "Card not found"));

		int closedPort;
		// The socket is closed at once, so connecting to its port is refused and the search ends
		// in an error.
		try (ServerSocket nothing = new ServerSocket(0)) {
			closedPort = nothing.getLocalPort();
		}
		useProxy(String.valueOf(closedPort));
		// "Error" then any message before the rest of the screen.
		assertTrue(searchFor("Ember Hound", "Error").matches("Error.+ Search For: Ember Hound Exit Edit Search"));

		// A page without the card's labels, as for a name that matches no card, ends the search.
		try (ServerSocket site = new ServerSocket(0)) {
			useProxy(String.valueOf(site.getLocalPort()));
			// A 200 page that carries none of the labels.
			answerOnce(site, "<html><body>Search results</body></html>");
			assertEquals("Card not found Search For: Ember Houn Exit Edit Search", searchFor("Ember Houn", "Card not found"));
		}
	}

	/** Answers the next request to the socket with the page. */
	private static void answerOnce(ServerSocket site, String page) {
		new Thread(() -> {
			try (Socket request = site.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(request.getInputStream()));
				// Reads header lines up to the blank line that ends the request head, so the
				// request is consumed before the answer.
				for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
				}
				// No Content-Length is sent, so closing the socket at the end of the try ends the
				// body.
				request.getOutputStream().write(("HTTP/1.0 200 OK\r\nContent-Type: text/html\r\n\r\n" + page).getBytes("UTF-8"));
			} catch (IOException e) {
				// Thrown on this thread, it ends only this thread and does not fail the test by
				// itself.
				throw new AssertionError(e);
			}
		}).start();
	}

	@Test
	public void whileASearchRunsItShowsSearchingAndIgnoresAnotherSearchKey() throws Exception {
		try (ServerSocket site = new ServerSocket(0)) {
			useProxy(String.valueOf(site.getLocalPort()));
			typeName("Ember Hound");
			Phone.press(DeviceProfile.leftSoftKey);
			// The connection is accepted but never answered, so the search stays running while the
			// screen is checked.
			try (Socket request = site.accept()) {
				// While searching, the bar draws no "Search" label.
				assertEquals("Searching... Search For: Ember Hound Exit Edit", flat(Phone.shown()));
				Phone.press(DeviceProfile.leftSoftKey);
				// Within a second a second connection would mean a second search; the timeout is
				// the expected outcome.
				site.setSoTimeout(1000);
				try {
					site.accept().close();
					fail("a second search was started");
				} catch (SocketTimeoutException expected) {
				}
			}
		}
		// The site went away without an answer.
		Phone.await(() -> flat(Phone.shown()).matches("Error.+ Search For: Ember Hound Exit Edit Search"));
	}

	private static String field(String label, String value) {
		// The label and value divs, the shape the parser reads.
		return "<div class=\"label\">" + label + ":</div><div class=\"value\">" + value + "</div>\n";
	}

	private static String symbol(String name) {
		// An image whose alt text names the symbol.
		return "<img src=\"/symbol.png\" alt=\"" + name + "\" />";
	}

	@Test
	public void parserLabelsEachSectionAndLeavesOutMissingOnes() {
		CardTextParser parser = new CardTextParser(Phone.screen());
		// The card sits in a layout table that closes before the rulings.
		parser.parseCard("<html><body><table><tr><td>" + field("Card Name", "Ember <b>Hound</b>")
			+ field("Mana Cost", symbol("Two or Red") + symbol("Snow") + symbol("Green or White") + symbol("3"))
			+ field("Converted Mana Cost", "5") + field("Types", "Creature \u2014 Hound")
			+ field("Card Text", "<div class=\"cardtextbox\">" + symbol("Tap") + ": Add " + symbol("Black")
				+ ".</div><div class=\"cardtextbox\">Haste</div>")
			+ field("Flavor Text", "<div class=\"flavortextbox\">It <i>follows</i> the smoke.</div>")
			+ field("P/T", "2 / 1") + field("Loyalty", "4") + field("Rarity", "Common")
			+ "</td></tr></table><div title='Display Rulings'><table><tr><td>2010-08-15</td><td>First.</td></tr>"
			+ "<tr><td>2010-08-16</td><td>Second <i>one</i>.</td></tr></table></div></body></html>");
		// Worked: alt "Two or Red" becomes "(2/R)", "Black" becomes "B", "Snow" stays; the dash
		// becomes "-" and bold and italic tags vanish; Rarity moves after Types and Flavor Text
		// after Loyalty.
		assertEquals(flat("Card Name: Ember Hound\n\nMana Cost: (2/R)Snow(G/W)3\n\nConverted Mana Cost: 5\n\n"
			+ "Types: Creature - Hound\n\nRarity: Common\n\nCard Text: \nTap: Add B.\n\nHaste\n\n"
			+ "P/T: 2 / 1\n\nLoyalty: 4\n\nFlavor Text: It follows the smoke.\n\n"
			+ "Rulings: \n2010-08-15: First.\n\n2010-08-16: Second one.\n\n"),
			flat(Phone.shown().split("Search For:")[0]));

		parser.parseCard("<html><body>" + field("Card Name", "Quiet Marsh") + field("Types", "Land")
			+ field("Rarity", "Rare") + "</body></html>");
		// Sections the page lacks get no label at all.
		assertEquals("Card Name: Quiet Marsh Types: Land Rarity: Rare", flat(Phone.shown().split("Search For:")[0]));
	}
}
