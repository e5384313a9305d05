/*
 * Holds card display settings: placeholder and empty-inbox drawable resource ids, a date format
 * string and the swipe-to-refresh flag. Each shorter constructor chains into the four-argument
 * one. Missing values are filled with -1 for both images, CoreConstants.DEFAULT_CARDS_DATE_FORMAT
 * for the format and DEFAULT_ENABLED, which is true, for swipe refresh.
 */
package moengage.core.config;

import androidx.annotation.DrawableRes;

import sdk.CoreConstants;

public class CardConfig {

  public String cardsDateFormat;

  @DrawableRes
  public int cardPlaceHolderImage = -1;

  @DrawableRes
  public int inboxEmptyImage = -1;

  public static final boolean DEFAULT_ENABLED = true;

  public boolean isSwipeRefreshEnabled = DEFAULT_ENABLED;

  public CardConfig() {
    this(-1, -1, CoreConstants.DEFAULT_CARDS_DATE_FORMAT, DEFAULT_ENABLED);
  }

  /**
   * Keeps the default date format and leaves swipe refresh enabled.
   */
  public CardConfig(int cardPlaceHolderImage, int inboxEmptyImage) {
    this(cardPlaceHolderImage, inboxEmptyImage, CoreConstants.DEFAULT_CARDS_DATE_FORMAT);
  }

  public CardConfig(@DrawableRes int cardPlaceHolderImage, @DrawableRes int inboxEmptyImage, String cardsDateFormat) {
    this(cardPlaceHolderImage, inboxEmptyImage, cardsDateFormat, DEFAULT_ENABLED);
  }

  public CardConfig(boolean isSwipeRefreshEnabled) {
    this(-1, -1, CoreConstants.DEFAULT_CARDS_DATE_FORMAT, isSwipeRefreshEnabled);
  }

  /**
   * Every constructor ends here, so the field initializers above are always overwritten. A null
   * date format is stored as passed.
   */
  public CardConfig(int cardPlaceHolderImage, int inboxEmptyImage, String cardsDateFormat, boolean isSwipeRefreshEnabled) {
    this.cardPlaceHolderImage = cardPlaceHolderImage;
    this.inboxEmptyImage = inboxEmptyImage;
    this.cardsDateFormat = cardsDateFormat;
    this.isSwipeRefreshEnabled = isSwipeRefreshEnabled;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("CardConfig{cardPlaceHolderImage=");
    sb.append(this.cardPlaceHolderImage);
    sb.append(", inboxEmptyImage=");
    sb.append(this.inboxEmptyImage);
    sb.append(", cardsDateFormat='");
    sb.append(this.cardsDateFormat);
    sb.append('\'');
    sb.append(", isSwipeRefreshEnabled=");
    sb.append(this.isSwipeRefreshEnabled);
    sb.append('}');
    return sb.toString();
  }
}
