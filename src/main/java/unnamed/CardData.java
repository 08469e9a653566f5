/*
 * Plain holder pairing an array of names with a property table.
 */
package unnamed;

import java.util.Hashtable;

public final class CardData {
  public String[] names;
  public Hashtable properties;
}
