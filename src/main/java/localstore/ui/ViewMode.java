/*
 * Names the five layouts a publication list can be shown in.
 */
package localstore.ui;

public enum ViewMode {
  List,
  GridSmall,
  Grid,
  Newsstand,
  Carousel;
}
