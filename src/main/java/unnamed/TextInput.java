/*
 * Turns keypad presses into an editable string with an insertion cursor. Outside legacy mode it
 * uses multi-tap: keyToIndex maps a key to a keyMap row, and a repeat of the same key within 1000
 * ms replaces the character just entered with the next one in its row. Mode 0 also lets the caps
 * key toggle capitals. In legacy mode the key code is inserted directly as a character. The static
 * block rewrites the rows for the device's space, plus and caps keys before any input is handled.
 */
package unnamed;

import com.raldazo.cactus.midlet.DeviceProfile;
import javax.microedition.lcdui.Canvas;

public final class TextInput {
  private StringBuffer text = null;
  /**
   * Time of the current press, compared with lastCommitTime to choose between cycling and a new
   * character.
   */
  private long lastKeyTime;
  private long lastCommitTime;
  private int cycleIndex;
  private int lastKey;
  private int keyGroup;

  /**
   * 0 selects letter multi-tap with the caps toggle; for a new key, any other value inserts the
   * row's last entry, or starChar and hashChar for * and #.
   */
  private int mode = 0;
  private int maxLength = 256;
  private char starChar = '+';
  private char hashChar = '+';
  /**
   * Insertion point; characters are inserted here and deletion removes the one before it.
   */
  int cursor = 0;

  private boolean capsOn = false;

  public static boolean legacyKeyMode = false;

  public TextInput() {
    text = new StringBuffer();
    cycleIndex = -1;
    text.setLength(0);
    lastCommitTime = 0;
    lastKey = 0;
  }

  /**
   * Row n holds the characters for keypad key n, with row 10 for * and row 11 for #; each digit
   * row ends with the digit itself.
   */
  private static char keyMap[][] = {  {'0'},
                                      {'.',',','?','!','/','-','_',':','@','+','1'},
                                      {'a','b','c','2'},
                                      {'d','e','f','3'},
                                      {'g','h','i','4'},
                                      {'j','k','l','5'},
                                      {'m','n','o','6'},
                                      {'p','q','r','s','7'},
                                      {'t','u','v','8'},
                                      {'w','x','y','z','9'},
                                      {'*'},
                                      {'#'} };

  static {
    // Legacy mode is switched on when the platform string contains the marker, in any letter case.
    if (DeviceProfile.platform.toLowerCase().indexOf("e61") != -1)
      legacyKeyMode = true;
    char[] temp = new char[2];
    temp[0] = ' ';
    // spaceKey, plusKey and capsKey must be key codes that keyToIndex maps to a group, or this
    // indexing fails when the class loads. The space key's group becomes a space followed by its
    // old first character.
    temp[1] = keyMap[keyToIndex(DeviceProfile.spaceKey)][0];
    // If spaceKey were KEY_NUM0, row 0 would become {' ', '0'}, so one press gives a space and a
    // quick second press gives 0.
    keyMap[keyToIndex(DeviceProfile.spaceKey)] = temp;

    temp = new char[2];
    temp[0] = '+';
    temp[1] = keyMap[keyToIndex(DeviceProfile.plusKey)][0];
    keyMap[keyToIndex(DeviceProfile.plusKey)] = temp;

    temp = new char[1];
    temp[0] = '^';
    // This rewrite runs last, so it wins if the caps key shares a group with the others.
    keyMap[keyToIndex(DeviceProfile.capsKey)] = temp;
  }

  public final void handleKey(int key) {
    lastKeyTime = System.currentTimeMillis();
    keyGroup = keyToIndex(key);
    if (key == DeviceProfile.clearKey ||
        key == DeviceProfile.rightSoftKey) {
      if (text.length() > 0) {
        // Clear and the right soft key delete the character before the cursor, and at position 0
        // nothing is removed. These early returns skip the lastKey and time update at the end.
        if (cursor == 0) {
          return;
        }
        else if (cursor == text.length()) {
          text.setLength(text.length()-1);
          cursor--;
          return;
        }
        else {
          // Shifts every character from the cursor on left by one, e.g. "abcd" with cursor 2
          // becomes "acd" with cursor 1.
          for (int i = cursor-1; i < text.length()-1; i++) {
            text.setCharAt(i,text.charAt(i+1));
          }
          text.setLength(text.length()-1);
          cursor--;
        }
      }
    }
    else if (legacyKeyMode) {
      // Cap the length of the text; outside mode 0 only digits, '*' and '+' are accepted
      if (text.length() < maxLength &&
          (mode == 0 ||
           (key >= '0' && key <= '9') ||
           key == '*' || key == '+')) {
        // Keypad number codes equal the digit character codes, so the digit itself is inserted.
        char nchar = (char)key;
        text.insert(cursor++,nchar);
      }
    }
    else {
      // Toggle capitals
      if (mode == 0 && key == DeviceProfile.capsKey) {
        capsOn = !capsOn;
      }
      else {
        // Cap the length of the text
        if (maxLength <= text.length() && lastKeyTime - lastCommitTime > 1000) {
          return;
        }
        // A different key starts a fresh character. Keys outside the keypad (group -1) insert
        // nothing but still become lastKey.
        if (key != lastKey) {
          if (keyGroup != -1) {
            cycleIndex = 0;
            if (mode == 0) {
              if (text.length() < maxLength) {
                if (capsOn) {
                  text.insert(cursor,Character.toUpperCase(keyMap[keyGroup][0]));
                }
                else {
                  text.insert(cursor,keyMap[keyGroup][0]);
                }
                cursor++;
              }
            }
            else {
              if (text.length() < maxLength) {
                if (keyGroup == 10) {
                  text.insert(cursor,starChar);
                }
                else if (keyGroup == 11) {
                  text.insert(cursor,hashChar);
                }
                else {
                  // This takes the row's last entry, so key 2 gives '2' rather than 'a'.
                  text.insert(cursor,keyMap[keyGroup][keyMap[keyGroup].length-1]);
                }
                cursor++;
              }
            }
          }
        }
        else {
          if (keyGroup != -1) {
            // Mode 1 treats a repeat like a new press and inserts another character.
            if (mode == 1) {
              if (text.length() < maxLength) {
                if (keyGroup == 10) {
                  text.insert(cursor,starChar);
                }
                else if (keyGroup == 11) {
                  text.insert(cursor,hashChar);
                }
                else {
                  text.insert(cursor,keyMap[keyGroup][keyMap[keyGroup].length-1]);
                }
                cursor++;
              }
            }
            else {
              // With the default row for key 2, four quick presses give a, b, c, 2, and a fifth
              // wraps back to a.
              if (lastKeyTime - lastCommitTime < 1000) {
                cycleIndex = (cycleIndex + 1) % keyMap[keyGroup].length;
                if (capsOn) {
                  text.setCharAt(cursor-1,Character.toUpperCase(keyMap[keyGroup][cycleIndex]));
                }
                else {
                  text.setCharAt(cursor-1,keyMap[keyGroup][cycleIndex]);
                }
              }
              else {
                // After 1000 ms a repeat starts a new character at the row's first entry.
                if (text.length() < maxLength) {
                  cycleIndex = 0;
                  if (capsOn) {
                    text.insert(cursor,Character.toUpperCase(keyMap[keyGroup][cycleIndex]));
                  }
                  else {
                    text.insert(cursor,keyMap[keyGroup][cycleIndex]);
                  }
                  cursor++;
                }
              }
            }
          }
        }
      }
    }
    lastKey = key;
    // Each completed press resets the timer, so the window runs from the previous press, not from
    // the first press of a cycle.
    lastCommitTime = lastKeyTime;
  }

  public final void setText(String txt) {
    text.setLength(0);
    text.append(txt);
    cursor = txt.length();
  }

  public final void setMode(int mode) {
    this.mode = mode;
  }

  public final void setMaxLength(int maxLength) {
    this.maxLength = maxLength;
  }

  /**
   * Maps the standard keypad codes to keyMap rows; any other code gives -1.
   */
  private static int keyToIndex(int key) {
    int keyGroup;
    switch (key) {
    case Canvas.KEY_NUM0:
      keyGroup = 0;
      break;
    case Canvas.KEY_NUM1:
      keyGroup = 1;
      break;
    case Canvas.KEY_NUM2:
      keyGroup = 2;
      break;
    case Canvas.KEY_NUM3:
      keyGroup = 3;
      break;
    case Canvas.KEY_NUM4:
      keyGroup = 4;
      break;
    case Canvas.KEY_NUM5:
      keyGroup = 5;
      break;
    case Canvas.KEY_NUM6:
      keyGroup = 6;
      break;
    case Canvas.KEY_NUM7:
      keyGroup = 7;
      break;
    case Canvas.KEY_NUM8:
      keyGroup = 8;
      break;
    case Canvas.KEY_NUM9:
      keyGroup = 9;
      break;
    case Canvas.KEY_STAR:
      keyGroup = 10;
      break;
    case Canvas.KEY_POUND:
      keyGroup = 11;
      break;
    default:
      keyGroup = -1;
    }
    return keyGroup;
  }

  public final String getText() {
    return text.toString();
  }

  public final void moveCursor(int offset) {
    // The cursor is clamped to the range 0 to the text length, so offset -5 from 2 gives 0.
    cursor += offset;
    if (cursor < 0) cursor = 0;
    if (cursor > text.length()) cursor = text.length();
  }

}
