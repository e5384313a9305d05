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

  public CardConfig(int i, int i2) {
    this(i, i2, CoreConstants.DEFAULT_CARDS_DATE_FORMAT);
  }

  public CardConfig(@DrawableRes int i, @DrawableRes int i2, String str) {
    this(i, i2, str, DEFAULT_ENABLED);
  }

  public CardConfig(boolean z) {
    this(-1, -1, CoreConstants.DEFAULT_CARDS_DATE_FORMAT, z);
  }

  public CardConfig(int i, int i2, String str, boolean z) {
    this.cardPlaceHolderImage = i;
    this.inboxEmptyImage = i2;
    this.cardsDateFormat = str;
    this.isSwipeRefreshEnabled = z;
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
