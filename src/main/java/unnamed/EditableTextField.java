/*
 * A bordered one-line text box widget that sends keypad keys to a TextInput editor and mirrors the
 * editor's text in its own field. paint centres the text and marks the cursor with "|".
 * disableEditing changes paint to a white frame with a trailing marker and stops cursor moves.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.raldazo.cactus.midlet.DeviceProfile;

public class EditableTextField extends Widget {
    private String text = "";
    private FontStyle font = FontStyle.smallPlain;
    private TextInput editor;
    private int inset = 2;
    private boolean editable = true;

    public EditableTextField(int x, int y, int width, int height, int maxLength, int mode, String text) {
        this.editor = new TextInput();
        this.editor.setMaxLength(maxLength);
        this.editor.setMode(mode);
        this.setX(x);
        this.setY(y);
        this.setWidth(width);
        this.setHeight(height);
        this.setText(text);
    }

    public final boolean isSelectable() {
        return true;
    }

    /**
     * Digits, '#', '*' and the clear key always reach the editor, even after editing is disabled.
     * Only cursor movement (the LEFT and RIGHT game actions) depends on editable.
     */
    public boolean onKey(int keyCode, int gameAction) {
        switch (keyCode) {
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
            case '#':
            case '*': {
                this.editor.handleKey(keyCode);
                // text is copied from the editor after every edit, so getText and paint show the
                // editor's result.
                this.text = this.editor.getText();
                return true;
            }
        }
        // When clearKey is Integer.MIN_VALUE, the right soft key goes to the editor in its place.
        if (keyCode == DeviceProfile.clearKey || DeviceProfile.clearKey == Integer.MIN_VALUE && keyCode == DeviceProfile.rightSoftKey) {
            this.editor.handleKey(keyCode);
            this.text = this.editor.getText();
            return true;
        }
        if (this.editable) {
            switch (gameAction) {
                case Canvas.LEFT: {
                    // Cursor moves leave the text unchanged, so text is not read again.
                    this.editor.moveCursor(-1);
                    return true;
                }
                case Canvas.RIGHT: {
                    this.editor.moveCursor(1);
                    return true;
                }
                default: {
                    break;
                }
            }
        }
        return false;
    }

    public final boolean isEnabled() {
        return true;
    }

    public void paint(WidgetGraphics g, boolean focused) {
        g.setFont(this.font);
        String suffix = "";
        String adjustedText = "";
        if (focused) {
            if (this.editable) {
                // When visible is set, the marker is put in at editor.cursor; e.g. "abc" with
                // cursor 1 draws "a|bc". The cursor must lie between 0 and the text length.
                adjustedText = !this.visible ? this.text : this.text.substring(0, this.editor.cursor) + "|" + this.text.substring(this.editor.cursor);
            } else {
                g.setColor(0xFFFFFF);
                // The +4 matches an inset of 2 on both sides of the box.
                g.drawRect(this.x - this.inset, this.y - this.inset, this.width + 4, this.height + 4);
                suffix = "|";
            }
        } else {
            adjustedText = this.text;
        }
        // These offsets centre the text. Height 20 with line height 14 gives 3; width 60 with text
        // width 40 gives 10. The width is measured on text without the marker.
        int textVerticalOffset = (this.height - g.getFont().getLineHeight()) / 2;
        int textHorizontalOffset = (this.width - g.getFont().stringWidth(this.text)) / 2;
        g.setColor(0);
        g.drawRect(this.x, this.y, this.width, this.height);
        int oldX = g.getClipX();
        int oldY = g.getClipY();
        int oldWidth = g.getClipWidth();
        int oldHeight = g.getClipHeight();
        g.clipRect(this.x, this.y, this.width, this.height);
        if (this.editable) {
            // The baseline sits inset plus the vertical offset above the bottom edge; e.g. y 0,
            // height 20 and offset 3 give 15.
            g.drawText(adjustedText, this.x + this.inset + textHorizontalOffset, this.y + this.height - this.inset - textVerticalOffset, Graphics.BASELINE | Graphics.LEFT);
        } else {
            g.drawText(this.text + suffix, this.x + this.inset + textHorizontalOffset, this.y + this.height - this.inset - textVerticalOffset, Graphics.BASELINE | Graphics.LEFT);
        }
        g.clipRect(oldX, oldY, oldWidth, oldHeight);
    }

    public final void disableEditing(boolean b) {
        // Nothing in this class sets editable back to true.
        this.editable = false;
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String newText) {
        // The editor gets the text as well, so later keys edit from it.
        this.editor.setText(newText);
        this.text = newText;
    }
}
