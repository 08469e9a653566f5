package unnamed;

/**
 * One saved set of drawing settings, see Widget.saveState.
 */
final class DrawState {
	int color;
	FontStyle font;
	int strokeStyle;
	int clipX, clipY, clipWidth, clipHeight;
	int translateX, translateY;
}
