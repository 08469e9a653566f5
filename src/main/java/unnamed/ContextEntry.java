/*
 * Position record whose row, column and cell indices start at -1.
 */
package unnamed;

public final class ContextEntry {
  public int rowIndex = -1;
  public int columnIndex = -1;
  public int cellIndex = -1;
  public Screen owner = null;
  public Object payload = null;

}
