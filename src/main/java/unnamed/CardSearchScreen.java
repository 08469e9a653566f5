/*
 * Screen that turns a typed card name into a lookup URL and fetches it on a background thread,
 * showing progress in a scrolling status text. init must run before the other methods. startSearch
 * and showMessage flip the searching flag and the bar's search option, so only one search runs at
 * a time.
 */
package unnamed;

import com.raldazo.cactus.midlet.DeviceProfile;

public final class CardSearchScreen extends Screen {
  private LockableList container;
  ScrollPane form;
  TextList statusLabel;
  private SearchBox cardNameField;

  boolean searching;
  SoftKeyBar softKeyBar;

  public final LockableList getContainer() {
    return container;
  }

  public final void init() {
    container = new LockableList();

    // The search bar is twice the medium font's ascent tall, and the pane below it fills the rest
    // of the screen with a 5-pixel margin on each side.
    int barHeight = FontStyle.mediumPlain.getAscent() * 2;
    cardNameField = new SearchBox(0, 0, DeviceProfile.screenWidth, barHeight, 25,
                                  0, "Card to find", null);

    int x = 5;
    int y = cardNameField.barHeight;
    int w = DeviceProfile.screenWidth-10;
    int h = DeviceProfile.screenHeight - cardNameField.barHeight;
    form = new ScrollPane(x,y,w,h);
    container.add(form);

    statusLabel = new TextList(-1,-1,form.getWidth(),-1,"Search results will appear here.");
    form.addWidget(statusLabel);

    container.add(new SoftKeyListener(this));

    searching = false;

    container.add(cardNameField);

    softKeyBar = new SoftKeyBar();
    container.add(softKeyBar);
  }

  public final void showMessage(String message) {
    statusLabel.setText(message);
    searching = false;
    softKeyBar.showSearch = true;
    form.layoutEntries();
    form.scrollToSelected();
  }

  public final void startSearch() {
    // A call made while a search is running does nothing until showMessage clears the flag.
    if (!searching) {
      searching = true;
      softKeyBar.showSearch = false;
      String name = cardNameField.getText();
      String seachName = "";
      // Spaces become %20 and every other character is copied as is, so "Black Lotus" gives
      // "Black%20Lotus".
      for (int i = 0; i < name.length(); i++) {
        if (name.charAt(i) == ' ') {
          seachName += "%20";
        }
        else {
          seachName += name.charAt(i);
        }
      }
      String cardURL =
          "http://gatherer.wizards.com/Pages/Card/Details.aspx?name=";
      cardURL += seachName;

      statusLabel.setText("Searching...");
      form.layoutEntries();
      form.scrollToSelected();
      Thread searchThread;
      searchThread = new Thread(new CardFetcher(cardURL, new CardTextParser(this), this));
      searchThread.start();
    }
  }
}
