/*
 * Process-wide singleton that forwards app-open and logout calls to an optional card handler,
 * which is created once when the singleton is first requested. If no implementation can be loaded,
 * isAvailable reports false and both forwarding methods do nothing.
 */
package app.cards.bridge;

import android.content.Context;

import moengage.core.internal.logger.Logger;

public class CardManager {

  private static final String TAG = "Core_CardManager";
  /**
   * Volatile so the double-checked lock in getInstance hands other threads a fully built instance.
   */
  private static volatile CardManager instance;

  private CardHandler handler;

  private CardManager() {
    this.loadHandler();
  }

  public static CardManager getInstance() {
    if (instance == null) {
      synchronized (CardManager.class) {
        if (instance == null) {
          instance = new CardManager();
        }
      }
    }
    return instance;
  }

  // The card module is optional, so its handler is looked up by reflection.
  private void loadHandler() {
    try {
      Class<?> clazz = Class.forName("com.moengage.cards.internal.CardHandlerImpl");
      // Any failure here, from a missing class to a failed cast, leaves handler null.
      handler = (CardHandler) clazz.newInstance();
    } catch (Exception e) {
      Logger.info(TAG + " loadHandler() : Card module not found.");
    }
  }

  public boolean isAvailable() {
    return handler != null;
  }

  public void onAppOpen(Context context) {
    if (handler != null) {
      handler.onAppOpen(context);
    }
  }

  public void onLogout(Context context) {
    if (handler != null) {
      handler.onLogout(context);
    }
  }
}
